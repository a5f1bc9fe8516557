/* Stand-in for androidx.annotation.RecentlyNonNull (an SDK annotation, not on the class path). */
package androidx.annotation;

public @interface RecentlyNonNull {
}

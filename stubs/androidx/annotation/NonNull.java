/* Stand-in for androidx.annotation.NonNull (the AndroidX annotation jar is not on the class path). */
package androidx.annotation;

public @interface NonNull {
}

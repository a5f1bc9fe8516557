/* Stand-in for Play services' Preconditions (common.Preconditions here): checkNotNull, as app/thread calls it. */
package common;

public final class Preconditions {
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}

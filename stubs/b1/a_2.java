/* Stand-in for the obfuscated Play services Preconditions (b1.a_2) that api/client calls: k = checkNotNull, c = checkArgument. */
package b1;

public class a_2 {
    public static <T> T k(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static void c(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}

/* Stand-in for the obfuscated helper (f2.a_2) api/client's ClientHandler calls to log an unknown message id. */
package f2;

import android.util.Log;

public class a_2 {
    public static void s(int capacity, String message, int value, String tag) {
        StringBuilder text = new StringBuilder(capacity);
        Log.w(tag, text.append(message).append(value).toString());
    }
}

/* Stand-in for the obfuscated Play services handler base (n4.c_2) that api/client's ClientHandler extends: a Handler on a looper. */
package n4;

import android.os.Handler;
import android.os.Looper;

public class c_2 extends Handler {
    public c_2(Looper looper) {
        super(looper);
    }
}

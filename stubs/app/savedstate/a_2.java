/* Stand-in for the obfuscated AndroidX SavedStateRegistry (a_2) that app/savedstate uses: provider map, restored bundle, restored flag. */
package app.savedstate;

import android.os.Bundle;

public final class a_2 {
    public n.b_2 a = new n.b_2();
    public Bundle b;
    public boolean c;

    public interface b_2 {
        Bundle a();
    }
}

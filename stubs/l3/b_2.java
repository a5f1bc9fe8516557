/* Stand-in for the obfuscated AndroidX class (l3.b_2) whose nested saved state j_2 app/parcel creates from a Parcel. */
package l3;

import android.os.Parcel;

public class b_2 {
    public static class j_2 {
        public j_2(Parcel in, ClassLoader loader) {
        }
    }
}

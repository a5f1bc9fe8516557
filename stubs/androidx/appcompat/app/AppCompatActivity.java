/* Stand-in for AndroidX appcompat's AppCompatActivity (not served here): the project calls only Activity members. */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}

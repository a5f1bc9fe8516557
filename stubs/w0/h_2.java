/* Stand-in for the obfuscated AndroidX LifecycleRegistry (w0.h_2) that app/savedstate uses: its state and observers. */
package w0;

import java.util.ArrayList;

public class h_2 extends d_2 {
    public d_2.b_2 b = d_2.b_2.INITIALIZED;
    public final ArrayList<Object> observers = new ArrayList<>();

    public void a(Object observer) {
        observers.add(observer);
    }
}

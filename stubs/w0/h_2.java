/* Stand-in for the obfuscated AndroidX LifecycleRegistry (w0.h_2) that app/savedstate uses: its state; addObserver keeps nothing. */
package w0;

public class h_2 extends d_2 {
    public d_2.b_2 b = d_2.b_2.INITIALIZED;
    public void a(Object observer) {
    }
}

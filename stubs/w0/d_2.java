/* Stand-in for the obfuscated AndroidX Lifecycle (w0.d_2) that app/savedstate uses: addObserver and the INITIALIZED state. */
package w0;

public abstract class d_2 {
    public abstract void a(Object observer);

    public enum b_2 {
        INITIALIZED
    }
}

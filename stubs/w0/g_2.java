/* Stand-in for the obfuscated AndroidX LifecycleOwner (w0.g_2) that app/savedstate uses. */
package w0;

public interface g_2 {
    d_2 c();
}

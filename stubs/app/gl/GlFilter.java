package app.gl;

/**
 * Stand-in for the GL renderer's base filter (a shader program): here a CPU filter over ARGB pixels.
 * The base filter leaves the pixels as they are.
 */
public class GlFilter {

    public void apply(int[] argb, int width, int height) {
    }
}

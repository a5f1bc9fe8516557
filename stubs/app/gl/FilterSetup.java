package app.gl;

/**
 * Stand-in for the GL renderer's set-filter stage: when run, the filter becomes the renderer's filter.
 */
public class FilterSetup implements Runnable {
    public final GlRenderer renderer;
    public final GlFilter filter;

    public FilterSetup(GlRenderer renderer, GlFilter filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        renderer.filter = filter;
    }
}

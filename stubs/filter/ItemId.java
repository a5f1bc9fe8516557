package filter;

import app.gl.GlFilter;

import com.yubitu.android.YouFace.NativeFunc;

/**
 * Stand-in for the GL renderer's skin-smoothing filter (built from a smoother level): on the CPU, a box
 * blur of the photo blended with the original by level (0 keeps the photo, 30 and above is the full blur).
 */
public class ItemId extends GlFilter {
    public final int level;

    public ItemId(int level) {
        this.level = level;
    }

    @Override
    public void apply(int[] argb, int width, int height) {
        NativeFunc.smooth(argb, argb, width, height, 1 + Math.min(width, height) / 200, level / 30f);
    }
}

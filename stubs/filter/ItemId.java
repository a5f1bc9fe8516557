package filter;

import app.gl.GlFilter;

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
        float a = Math.max(0f, Math.min(1f, level / 30f));
        if (a == 0f) {
            return;
        }
        int r = 1 + Math.min(width, height) / 200;
        int[] tmp = new int[argb.length];
        blur(argb, tmp, width, height, 1, width, r);
        int[] out = new int[argb.length];
        blur(tmp, out, height, width, width, 1, r);
        for (int i = 0; i < Math.min(argb.length, width * height); i++) {
            int c = argb[i], d = out[i];
            int cr = (c >> 16) & 255, cg = (c >> 8) & 255, cb = c & 255;
            cr += (int) ((((d >> 16) & 255) - cr) * a);
            cg += (int) ((((d >> 8) & 255) - cg) * a);
            cb += (int) (((d & 255) - cb) * a);
            argb[i] = (c & 0xff000000) | (cr << 16) | (cg << 8) | cb;
        }
    }

    private static void blur(int[] in, int[] out, int n, int lines, int step, int lineStep, int r) {
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < n; i++) {
                int sr = 0, sg = 0, sb = 0, cnt = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(n - 1, i + r); k++) {
                    int c = in[l * lineStep + k * step];
                    sr += (c >> 16) & 255;
                    sg += (c >> 8) & 255;
                    sb += c & 255;
                    cnt++;
                }
                int o = l * lineStep + i * step;
                out[o] = (in[o] & 0xff000000) | (sr / cnt) << 16 | (sg / cnt) << 8 | (sb / cnt);
            }
        }
    }
}

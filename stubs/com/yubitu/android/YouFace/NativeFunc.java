package com.yubitu.android.YouFace;

/**
 * Stand-in for the native face library libYouFace.so (its JNI class NativeFunc), written in plain Java.
 * stubs/YouFace.c is the empty C library built as libYouFace.so, so System.loadLibrary("YouFace") in
 * AppMain stays and runs; nothing in it is called.
 *
 * Four pixel slots of ARGB ints (w x h from init): 0 original, 1 committed state, 2 working result of
 * the operations, 3 base of the current sub-tool. A slot never written reads as slot 0.
 * facialDetect fits a face template into the box of skin-coloured pixels of slot 0 (none: no face); the
 * pixel operations are plain CPU ones.
 * Every method is synchronized and ignores out-of-range ids and rows.
 */
public class NativeFunc {

    private static int width, height;
    private static final int[][] slots = new int[4][];
    private static float[][] curves;

    private static int[] slot(int id) {
        if (slots[id] == null) {
            slots[id] = slots[0].clone();
        }
        return slots[id];
    }

    private static boolean ready(int id) {
        return slots[0] != null && id >= 0 && id < 4;
    }

    public static synchronized void init(int w, int h) {
        width = w;
        height = h;
        slots[0] = new int[w * h];
        slots[1] = slots[2] = slots[3] = null;
        curves = null;
    }

    /** The detector here reads no cascade files from the folder. */
    public static synchronized void setCacheFolder(String dir) {
    }

    public static synchronized void setRowPixels(int id, int y, int[] row) {
        if (!ready(id) || y < 0 || y >= height || row == null) return;
        System.arraycopy(row, 0, slot(id), y * width, Math.min(width, row.length));
        if (id == 3) {
            System.arraycopy(row, 0, slot(2), y * width, Math.min(width, row.length));
        }
    }

    public static synchronized void getRowPixels(int id, int y, int[] row) {
        if (!ready(id) || y < 0 || y >= height || row == null) return;
        int[] src = slots[id] != null ? slots[id] : slots[0];
        System.arraycopy(src, y * width, row, 0, Math.min(width, row.length));
    }

    public static synchronized void onStartEditor(int mode) {
        if (!ready(0)) return;
        slots[2] = slot(1).clone();
        slots[3] = slot(1).clone();
        curves = null;
    }

    public static synchronized void onEndSubMode(int keep) {
        if (!ready(0)) return;
        if (keep == 1) {
            slots[3] = slot(2).clone();
        } else {
            slots[2] = slot(3).clone();
        }
    }

    public static synchronized void onEndEditor(int keep) {
        if (!ready(0)) return;
        if (keep == 1) {
            slots[1] = slot(2).clone();
        } else {
            slots[2] = slot(1).clone();
            slots[3] = slot(1).clone();
        }
    }

    /**
     * Takes the box of the skin-coloured pixels of slot 0 as the face; under 1% of the pixels: no face (0).
     * Else fills pts (x,y interleaved: 68 face landmarks + the head-top pair) with a face template fitted
     * to the box (jaw at its sides, chin at its bottom, brows a third down) and returns 1.
     */
    public static synchronized int facialDetect(float[] pts, int len) {
        if (slots[0] == null || pts == null) return 0;
        int x0 = width, y0 = height, x1 = -1, y1 = -1, n = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (skin(slots[0][y * width + x])) {
                    x0 = Math.min(x0, x);
                    x1 = Math.max(x1, x);
                    y0 = Math.min(y0, y);
                    y1 = Math.max(y1, y);
                    n++;
                }
            }
        }
        if (n < width * height / 100) return 0;
        float sx = (x1 - x0) / 2f, sy = (y1 - y0) / 2f, cx = x0 + sx, cy = y0 + 1.2f * sy;
        float[] p = new float[140];
        for (int k = 0; k <= 16; k++) {
            put(p, k, cx - sx * (float) Math.cos(Math.PI * k / 16), cy - 0.1f * sy + 0.9f * sy * (float) Math.sin(Math.PI * k / 16));
        }
        for (int i = 0; i < 5; i++) {
            float y = cy - 0.55f * sy - 0.08f * sy * (float) Math.sin(Math.PI * i / 4);
            put(p, 17 + i, cx - 0.75f * sx + 0.15f * sx * i, y);
            put(p, 22 + i, cx + 0.15f * sx + 0.15f * sx * i, y);
            put(p, 31 + i, cx - 0.16f * sx + 0.08f * sx * i, cy + 0.08f * sy);
        }
        for (int i = 0; i < 4; i++) {
            put(p, 27 + i, cx, cy - 0.45f * sy + 0.15f * sy * i);
        }
        float[] eye = {-0.14f, 0, -0.05f, -0.05f, 0.05f, -0.05f, 0.14f, 0, 0.05f, 0.05f, -0.05f, 0.05f};
        for (int i = 0; i < 6; i++) {
            put(p, 36 + i, cx - 0.4f * sx + eye[2 * i] * sx, cy - 0.35f * sy + eye[2 * i + 1] * sy);
            put(p, 42 + i, cx + 0.4f * sx + eye[2 * i] * sx, cy - 0.35f * sy + eye[2 * i + 1] * sy);
        }
        float[] mouth = {-0.3f, 0, -0.2f, -0.08f, -0.08f, -0.11f, 0, -0.09f, 0.08f, -0.11f, 0.2f, -0.08f,
                0.3f, 0, 0.2f, 0.1f, 0.08f, 0.13f, 0, 0.14f, -0.08f, 0.13f, -0.2f, 0.1f,
                -0.25f, 0, -0.08f, -0.03f, 0, -0.03f, 0.08f, -0.03f, 0.25f, 0, 0.08f, 0.03f, 0, 0.03f, -0.08f, 0.03f};
        for (int i = 0; i < 20; i++) {
            put(p, 48 + i, cx + mouth[2 * i] * sx, cy + 0.35f * sy + mouth[2 * i + 1] * sy);
        }
        // EditorCanvas puts the hat 1.8 x (x69 - x68) wide and y69 - y68 tall, its bottom at y68:
        // 1.26 x the face's width wide, half its width tall, the brim a tenth of its height below the box top.
        put(p, 68, cx - 0.7f * sx, cy - sy);
        put(p, 69, cx + 0.7f * sx, cy - sy + sx);
        System.arraycopy(p, 0, pts, 0, Math.min(Math.min(len, pts.length), p.length));
        return 1;
    }

    /** A plain skin-colour rule: red over 95 and at least 16 above green and blue, green over 40, blue over 20. */
    private static boolean skin(int c) {
        int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
        return r > 95 && g > 40 && b > 20 && r - g > 15 && r - b > 15;
    }

    private static void put(float[] p, int i, float x, float y) {
        p[2 * i] = x;
        p[2 * i + 1] = y;
    }

    /** type 0 smooth, 1 whiten, 2 skin tone (skin pixels darker and warmer by level %); slot 3 to slot 2. */
    public static synchronized void procSkinRetouch(int type, int level) {
        if (!ready(0)) return;
        int[] src = slot(3), dst = slot(2);
        if (type == 0) {
            smooth(src, dst, width, height, 1 + Math.min(width, height) / 200, level / 100f);
            return;
        }
        for (int i = 0; i < src.length; i++) {
            int c = src[i];
            int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
            if (type == 1) {
                r += (255 - r) * level / 200;
                g += (255 - g) * level / 200;
                b += (255 - b) * level / 200;
            } else if (type == 2 && skin(c)) {
                r -= r * level / 700;
                g -= g * level / 350;
                b -= b * level / 200;
            }
            dst[i] = (c & 0xff000000) | (r << 16) | (g << 8) | b;
        }
    }

    /** kind 1: the stored curves blended by level/255; kind 5: smoothing preset index at level %. */
    public static synchronized void procImageFilter(int kind, int index, int level) {
        if (!ready(0)) return;
        int[] src = slot(3), dst = slot(2);
        if (kind == 5) {
            smooth(src, dst, width, height, 1 + Math.max(0, Math.min(index, 4)) + Math.min(width, height) / 400, level / 100f);
            return;
        }
        float a = Math.max(0f, Math.min(1f, level / 255f));
        for (int i = 0; i < src.length; i++) {
            int c = src[i];
            if (kind == 1 && curves != null) {
                int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
                int r2 = curve(0, r), g2 = curve(1, g), b2 = curve(2, b);
                c = (c & 0xff000000) | ((r + (int) ((r2 - r) * a)) << 16) | ((g + (int) ((g2 - g) * a)) << 8) | (b + (int) ((b2 - b) * a));
            }
            dst[i] = c;
        }
    }

    private static int curve(int channel, int v) {
        if (curves.length == 4) {
            return (int) curves[0][(int) curves[channel + 1][v]];
        }
        return (int) curves[channel][v];
    }

    /** Stores the curves (x,y pairs, perChannel floats per channel, master first when 4 channels) as 256-entry tables. */
    public static synchronized void procCurveFilter(float[] pts, int channels, int perChannel, int maxValue) {
        if (pts == null || channels <= 0 || perChannel < 2 || maxValue <= 0) return;
        float[][] tables = new float[channels][256];
        for (int ch = 0; ch < channels; ch++) {
            int n = Math.min(perChannel / 2, (pts.length - ch * perChannel) / 2);
            float[] xs = new float[Math.max(n, 0)], ys = new float[xs.length];
            for (int k = 0; k < xs.length; k++) {
                xs[k] = pts[ch * perChannel + 2 * k] * 255f / maxValue;
                ys[k] = pts[ch * perChannel + 2 * k + 1] * 255f / maxValue;
            }
            for (int v = 0; v < 256; v++) {
                float y = v;
                for (int k = 0; k < xs.length; k++) {
                    if (v <= xs[k]) {
                        y = k == 0 || xs[k] == xs[k - 1] ? ys[k] : ys[k - 1] + (ys[k] - ys[k - 1]) * (v - xs[k - 1]) / (xs[k] - xs[k - 1]);
                        break;
                    }
                    y = ys[k];
                }
                tables[ch][v] = Math.max(0, Math.min(255, y));
            }
        }
        curves = channels >= 3 ? tables : null;
    }

    /** Slot 3 to slot 2, then lightens ltrb weighted by the ALPHA_8 mask and strength %. */
    public static synchronized void procTeethWhiten(int[] ltrb, byte[] alpha8Mask, int strength) {
        if (!ready(0) || ltrb == null || ltrb.length < 4) return;
        int[] dst = slot(2);
        System.arraycopy(slot(3), 0, dst, 0, dst.length);
        int mh = ltrb[3] - ltrb[1];
        if (mh <= 0 || alpha8Mask == null) return;
        int stride = alpha8Mask.length / mh;
        for (int y = Math.max(0, ltrb[1]); y < Math.min(height, ltrb[3]); y++) {
            for (int x = Math.max(0, ltrb[0]); x < Math.min(width, ltrb[2]); x++) {
                int m = (y - ltrb[1]) * stride + (x - ltrb[0]);
                if (x - ltrb[0] >= stride || m >= alpha8Mask.length) continue;
                float k = (alpha8Mask[m] & 255) / 255f * strength / 100f / 2f;
                int c = dst[y * width + x];
                int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
                r += (int) ((255 - r) * k);
                g += (int) ((255 - g) * k);
                b += (int) ((255 - b) * k);
                dst[y * width + x] = (c & 0xff000000) | (r << 16) | (g << 8) | b;
            }
        }
    }

    /** On slot 2: copies the size x size patch at (x1, y1) onto (x0, y0), weighted by the ALPHA_8 mask. */
    public static synchronized void procImageHeal(int x0, int y0, int x1, int y1, int size, int flag, byte[] alpha8Mask) {
        if (!ready(0) || size <= 0 || alpha8Mask == null) return;
        int[] img = slot(2);
        int[] patch = img.clone();
        int stride = alpha8Mask.length / size;
        for (int j = 0; j < size; j++) {
            for (int i = 0; i < size && i < stride; i++) {
                int sx = x1 + i, sy = y1 + j, dx = x0 + i, dy = y0 + j;
                if (sx < 0 || sy < 0 || dx < 0 || dy < 0 || sx >= width || dx >= width || sy >= height || dy >= height) continue;
                int m = j * stride + i;
                if (m >= alpha8Mask.length) continue;
                img[dy * width + dx] = mix(patch[dy * width + dx], patch[sy * width + sx], (alpha8Mask[m] & 255) / 255f);
            }
        }
    }

    /** side 0: warps slot 2 in place; sides 1/2 start from slot 3 (side 1 copies 3 to 2 first). */
    public static synchronized void procImageSlim(int x0, int y0, int x1, int y1, int side) {
        if (!ready(0)) return;
        if (side == 1) {
            slots[2] = slot(3).clone();
        }
        warp(slot(2), width, height, x0, y0, x1, y1);
    }

    /** In place on the hair mask: the stroke (seg x0,y0,x1,y1, mask-local) pushes the mask along. */
    public static synchronized void imageSlimFilter(int[] px, int w, int h, int[] seg) {
        if (px == null || seg == null || seg.length < 4 || px.length < w * h) return;
        warp(px, w, h, seg[0], seg[1], seg[2], seg[3]);
    }

    /** In place on the mask: keeps alpha, sets RGB to the mean colour of slot 1 inside (x, y, rw, rh). */
    public static synchronized void procHealColor(int[] px, int w, int h, int x, int y, int rw, int rh) {
        if (!ready(0) || px == null) return;
        int[] img = slot(1);
        long r = 0, g = 0, b = 0, n = 0;
        for (int j = Math.max(0, y); j < Math.min(height, y + rh); j++) {
            for (int i = Math.max(0, x); i < Math.min(width, x + rw); i++) {
                int c = img[j * width + i];
                r += (c >> 16) & 255;
                g += (c >> 8) & 255;
                b += c & 255;
                n++;
            }
        }
        if (n == 0) return;
        int rgb = (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
        for (int i = 0; i < Math.min(px.length, w * h); i++) {
            px[i] = (px[i] & 0xff000000) | rgb;
        }
    }

    private static int mix(int c, int d, float a) {
        int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
        r += (int) ((((d >> 16) & 255) - r) * a);
        g += (int) ((((d >> 8) & 255) - g) * a);
        b += (int) (((d & 255) - b) * a);
        return (c & 0xff000000) | (r << 16) | (g << 8) | b;
    }

    /** Box blur of radius r (alpha kept) of a w x h image, blended into dst by a (0..1); also the smoothing filter's. */
    public static void smooth(int[] src, int[] dst, int w, int h, int r, float a) {
        a = Math.max(0f, Math.min(1f, a));
        int[] tmp = new int[src.length], blur = new int[src.length];
        blurPass(src, tmp, w, h, 1, w, r);
        blurPass(tmp, blur, h, w, w, 1, r);
        for (int i = 0; i < src.length; i++) {
            dst[i] = mix(src[i], blur[i], a);
        }
    }

    private static void blurPass(int[] in, int[] out, int n, int lines, int step, int lineStep, int r) {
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

    /** Pushes the pixels around (x0, y0) along (x1 - x0, y1 - y0), fading out at radius 2|d| (at least 1/8 of the image). */
    private static void warp(int[] px, int w, int h, int x0, int y0, int x1, int y1) {
        float dx = x1 - x0, dy = y1 - y0, d2 = dx * dx + dy * dy;
        if (d2 == 0) return;
        float rad = Math.max(2f * (float) Math.sqrt(d2), Math.min(w, h) / 8f), r2 = rad * rad;
        int[] src = px.clone();
        for (int y = Math.max(0, (int) (y0 - rad)); y < Math.min(h, (int) (y0 + rad) + 1); y++) {
            for (int x = Math.max(0, (int) (x0 - rad)); x < Math.min(w, (int) (x0 + rad) + 1); x++) {
                float q = (x - x0) * (x - x0) + (y - y0) * (y - y0);
                if (q >= r2) continue;
                float f = (r2 - q) / (r2 - q + d2);
                f *= f;
                int sx = Math.round(x - f * dx), sy = Math.round(y - f * dy);
                if (sx >= 0 && sy >= 0 && sx < w && sy < h) {
                    px[y * w + x] = src[sy * w + sx];
                }
            }
        }
    }
}

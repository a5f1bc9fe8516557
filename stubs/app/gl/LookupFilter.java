package app.gl;

import android.graphics.Bitmap;

/**
 * Stand-in for the GL renderer's lookup-table filter (the colour filter built from a texture such as
 * beauty_texfilter/*.png): a colour lookup laid out as 8 x 8 tiles (blue picks the tile, red and green
 * the cell in it), applied on the CPU and blended with the original by strength (0..1).
 */
public class LookupFilter extends GlFilter {
    public final int[] table;
    public final int tableWidth;
    public final int tableHeight;
    public final float strength;

    public LookupFilter(Bitmap texture, float strength) {
        this.tableWidth = texture.getWidth();
        this.tableHeight = texture.getHeight();
        this.table = new int[tableWidth * tableHeight];
        texture.getPixels(table, 0, tableWidth, 0, 0, tableWidth, tableHeight);
        this.strength = Math.max(0f, Math.min(1f, strength));
    }

    @Override
    public void apply(int[] argb, int width, int height) {
        int tw = Math.max(1, tableWidth / 8), th = Math.max(1, tableHeight / 8);
        for (int i = 0; i < Math.min(argb.length, width * height); i++) {
            int c = argb[i];
            int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
            int tile = b * 63 / 255;
            int x = Math.min(tableWidth - 1, (tile % 8) * tw + r * (tw - 1) / 255);
            int y = Math.min(tableHeight - 1, (tile / 8) * th + g * (th - 1) / 255);
            int d = table[y * tableWidth + x];
            r += (int) ((((d >> 16) & 255) - r) * strength);
            g += (int) ((((d >> 8) & 255) - g) * strength);
            b += (int) (((d & 255) - b) * strength);
            argb[i] = (c & 0xff000000) | (r << 16) | (g << 8) | b;
        }
    }
}

/*
 * Draws bitmaps or circles that grow and shrink at random points inside a rectangle. init must run
 * before draw: it sizes the particles array, fixes the bounds, and gives each particle a random
 * position, peak, starting size and step, in pixels converted from dp through the shared static
 * context. draw advances each live particle at most once per interval and then paints every live
 * one centred on its point at its current size. A particle is finished once its size drops to 0 or
 * below.
 */
package app.makeup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import java.util.Random;

public class ParticleEffect {
    /**
     * Static so dpToPx can reach resources; each new instance replaces it for all instances.
     */
    public static Context context = null;
    public Random random;
    public Rect bounds;
    public int interval;
    public int count = 15;
    public Particle[] particles;
    public long lastUpdate;
    public Bitmap[] bitmaps = null;

    public ParticleEffect(Context context) {
        ParticleEffect.context = context;
        random = new Random(System.currentTimeMillis());
        System.currentTimeMillis();
        interval = 33; // Milliseconds per update
        lastUpdate = 0;
    }

    /**
     * Scales by densityDpi / 160 and truncates; for example, 20 dp at 480 dpi gives 60 px.
     */
    public static int dpToPx(float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (dp * (metrics.densityDpi / 160f));
    }

    // Set how many particles you want, and the screen area
    public void init(int particleCount, RectF particleRect) {
        count = particleCount;
        particles = new Particle[count];
        // The rectangle is rounded to whole pixels; its width and height must be positive, since
        // Random.nextInt throws for a bound of 0 or less.
        bounds = new Rect(Math.round(particleRect.left), Math.round(particleRect.top), Math.round(particleRect.right), Math.round(particleRect.bottom));
        for (int i = 0; i < count; i++) {
            particles[i] = new Particle(this);
            Particle particle = particles[i];
            ParticleEffect owner = particle.owner;
            final int max_size = ParticleEffect.dpToPx(20);
            particle.x = owner.bounds.left + owner.random.nextInt(owner.bounds.width());
            particle.y = owner.bounds.top + owner.random.nextInt(owner.bounds.height());
            particle.done = false;
            // bitmaps must be assigned before init for images to be used; otherwise index -1 makes
            // draw paint a circle.
            particle.bitmapIndex = (owner.bitmaps != null) ? owner.random.nextInt(owner.bitmaps.length) : -1;
            particle.cycles = 0;
            // nextInt(1) always returns 0, so maxCycles is always 1 and a particle ends the first
            // time its size falls back to 0.
            particle.maxCycles = owner.random.nextInt(1) + 1;
            // With max_size at 60 px: peak is 60 to 179, starting size 0 to 29, and step 0 to 14
            // px plus 1 dp.
            particle.peak = owner.random.nextInt(max_size * 2) + max_size;
            particle.offset = owner.random.nextInt(max_size / 2);
            particle.step = owner.random.nextInt(max_size / 4) + ParticleEffect.dpToPx(1);
        }
    }

    // Update the particles and draw them
    public void draw(Canvas canvas) {
        long time = System.currentTimeMillis();
        // Motion is time-gated to one step per 33 ms, so calling draw more often only repaints
        // without moving anything.
        if (time > lastUpdate + interval) {
            lastUpdate = time;
            System.currentTimeMillis();
            for (int i = 0; i < count; i++) {
                if (!particles[i].done){
                    particles[i].offset += particles[i].step;
                    // Dropping to 0 or below counts one cycle; reaching the peak flips the step,
                    // so each particle rises to its peak and then shrinks back.
                    if (particles[i].offset <= 0) {
                        particles[i].cycles++;
                        if (particles[i].cycles >= particles[i].maxCycles) {
                            particles[i].done = true;
                        } else {
                            particles[i].step *= -1;
                        }
                    }
                    if (particles[i].offset >= particles[i].peak)
                        particles[i].step *= -1;
                }
            }
        }
        for (int i = 0; i < count; i++) {
            if (!particles[i].done) {
                // offset is used as the side of the drawn square in pixels, centred on (x, y), so
                // half of it goes on each side.
                int size = particles[i].offset;
                int pPosX = particles[i].x;
                int pPosY = particles[i].y;
                int pBitmapIdx = particles[i].bitmapIndex;
                if (pBitmapIdx >= 0)
                {
                    Bitmap bitmap = bitmaps[pBitmapIdx];
                    Rect source = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    Rect destination = new Rect(
                            pPosX - size / 2, pPosY - size / 2,
                            pPosX + size / 2, pPosY + size / 2);
                    canvas.drawBitmap(bitmap, source, destination, null);
                }
                else
                {
                    canvas.drawCircle(pPosX, pPosY, size / 2, null);
                }
            }
        }
    }

    // The particle class
    public class Particle
    {
        /**
         * Holds one particle's state; owner lets init reach the shared random and bounds.
         */
        public final ParticleEffect owner;
        public int x, y, offset, step, cycles, maxCycles, peak, bitmapIndex;
        public boolean done;
        public Particle(ParticleEffect holder) { this.owner = holder; }
    }
}

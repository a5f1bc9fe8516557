/*
 * Runs photo edits for an EditorCanvas on a background task: a native image filter, preceded in
 * mode 3 by a curve set parsed from a JSON asset, or followed in mode 2 by a lookup-table texture
 * drawn through an offscreen GL pipeline onto the canvas photo. applyFilterAsync ties these steps
 * together and reads the shared mode, intensity and texturePath fields. It shows one reused,
 * non-cancelable progress dialog before the work, then dismisses it and redraws the canvas
 * afterwards. The static helpers report failure by printing the exception and returning false or
 * null rather than throwing.
 */
package app.makeup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;
import com.yubitu.android.YouFace.NativeFunc;

import org.json.JSONObject;

import app.gl.BitmapTexture;
import app.gl.FilterSetup;
import app.gl.GlFilter;
import app.gl.GlRenderer;
import app.gl.LookupFilter;
import app.gl.OffscreenRenderer;
import app.util.ResourceCache;

/**
 * Applies image filters to an EditorCanvas. GL filters render offscreen into a bitmap, while curve
 * and image filters go through NativeFunc.
 */
public class EffectApplier {
    public EditorCanvas view;
    /**
     * Picks the branch in applyFilterAsync: 2 for texture filters and 3 for curve filters. The
     * initial -1 matches neither, so only the pixel load runs.
     */
    public int mode;
    /**
     * Scaled so that each 100 maps to 255: the default 200 becomes level 510, and 50 becomes 127
     * after truncation.
     */
    public int intensity;
    /**
     * Created lazily on the first run and reused on later runs.
     */
    public Dialog progressDialog;
    /**
     * The texture of the last item picked in mode 2; later runs without an item apply it again.
     */
    public String texturePath;

    public EffectApplier(EditorCanvas makeupView) {
        this.mode = -1;
        this.intensity = 200;
        this.progressDialog = null;
        this.view = makeupView;
    }

    /**
     * Builds a two-stage GL pipeline (bitmap texture, then the filter), sizes the offscreen buffer
     * to the bitmap and renders into it. Returns false if any step throws and true otherwise.
     */
    public static boolean applyFilterToBitmap(GlFilter glFilter, Bitmap bitmap) {
        try {
            GlRenderer glRenderer = new GlRenderer();
            glRenderer.addStage(new BitmapTexture(glRenderer, bitmap, false));
            glRenderer.addStage(new FilterSetup(glRenderer, glFilter));

            OffscreenRenderer offscreenRenderer = new OffscreenRenderer(bitmap.getWidth(), bitmap.getHeight());
            offscreenRenderer.renderer = glRenderer;
            // The surface callbacks are invoked directly only on the thread that owns the buffer
            if (Thread.currentThread().getName().equals(offscreenRenderer.ownerThreadName)) {
                offscreenRenderer.renderer.onSurfaceCreated(offscreenRenderer.gl, offscreenRenderer.eglConfig);
                offscreenRenderer.renderer.onSurfaceChanged(offscreenRenderer.gl, offscreenRenderer.width, offscreenRenderer.height);
            }
            offscreenRenderer.render(bitmap);
            glRenderer.addStage(glRenderer.new CleanupStage(glRenderer));
            // Each call creates and releases its own offscreen renderer, so no GL buffer is kept
            // between calls.
            offscreenRenderer.release();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Wraps the bitmap cached for the path in a LookupFilter at the given strength, or returns
     * null if loading throws.
     */
    public static GlFilter loadFilterFile(String path, float strength) {
        try {
            return new LookupFilter(ResourceCache.getBitmap(path, 1), strength);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a JSON curve file whose rgb, red, green and blue values are space-separated numbers.
     * It packs them into one float array and passes that to NativeFunc with the channel count and
     * the number of points per channel.
     */
    public static boolean applyCurveFilter(String path, int maxValue) {
        try {
            String json = new String(ResourceCache.readRawBytes(path));
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.optString("name");
            String[] masterPoints = jsonObject.optString("rgb").split(" ");
            String[] redPoints = jsonObject.optString("red").split(" ");
            String[] greenPoints = jsonObject.optString("green").split(" ");
            String[] bluePoints = jsonObject.optString("blue").split(" ");
            int channels = 3;
            int start = 0;
            // The master curve counts as a fourth channel only if one of its sampled values is
            // positive before any negative value. An all-zero rgb string keeps three channels, and
            // so does a missing key, because optString gives an empty string that splits into one
            // token and the loop never runs.
            for (int k = 0; k < masterPoints.length - 1; k += 4) {
                float value = Float.parseFloat(masterPoints[k]);
                if (value > 0.0f) {
                    channels = 4;
                } else if (value < 0.0f) {
                    break;
                }
            }
            // Sized from the red token count: 8 red tokens give (8 / 2 + 1) * channels floats.
            float[] points = new float[((redPoints.length / 2) + 1) * channels];
            if (channels == 4) {
                int pos = 0;
                // From each group of four tokens, only the first two are taken, as one pair.
                for (int k = 0; k < masterPoints.length - 1; k += 4) {
                    int next = pos + 1;
                    points[pos] = Float.parseFloat(masterPoints[k]);
                    pos = next + 1;
                    points[next] = Float.parseFloat(masterPoints[k + 1]);
                }
                start = pos;
            }
            // count is the next free slot, and the channels are written in master, red, green,
            // blue order.
            int count = start;
            for (int k = 0; k < redPoints.length - 1; k += 4) {
                int next = count + 1;
                points[count] = Float.parseFloat(redPoints[k]);
                count = next + 1;
                points[next] = Float.parseFloat(redPoints[k + 1]);
            }
            for (int k = 0; k < greenPoints.length - 1; k += 4) {
                int next = count + 1;
                points[count] = Float.parseFloat(greenPoints[k]);
                count = next + 1;
                points[next] = Float.parseFloat(greenPoints[k + 1]);
            }
            for (int k = 0; k < bluePoints.length - 1; k += 4) {
                int next = count + 1;
                points[count] = Float.parseFloat(bluePoints[k]);
                count = next + 1;
                points[next] = Float.parseFloat(bluePoints[k + 1]);
            }
            // count / channels is the number of points per channel: three channels with two pairs
            // each fill 12 floats, so 4 is passed.
            NativeFunc.procCurveFilter(points, channels, count / channels, maxValue);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @SuppressLint({"StaticFieldLeak"})
    public void applyFilterAsync(MakeupStudio.MakeupOption entry) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... params) {
                try {
                    // Integer scaling: intensity 100 gives 255.
                    int level = (int) (((double) intensity / 100.0) * 255.0);
                    if (mode == 2) {
                        if (entry != null) {
                            // The path is only remembered here; the texture itself is drawn after
                            // the native pass below.
                            texturePath = String.format("beauty_texfilter/%s.png", entry.category);
                        }
                        NativeFunc.procImageFilter(1, 0, level);
                    } else if (mode == 3) {
                        if (entry != null) {
                            // The curve result is not checked, so the native filter runs even if
                            // parsing failed.
                            applyCurveFilter("beauty_curves/" + entry.category, 255);
                        }
                        NativeFunc.procImageFilter(1, 0, level);
                    }
                    LoupeRenderer.loadPixels(view.photo, 2);
                    // The texture goes over the working image at level / 255 and back into slot 2.
                    if (mode == 2 && texturePath != null) {
                        applyFilterToBitmap(loadFilterFile(texturePath, level / 255.0F), view.photo);
                        LoupeRenderer.storePixels(view.photo, 2);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every path returns TRUE, and errors are only printed.
                return Boolean.TRUE;
            }

            @Override
            public void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // onPostExecute runs on the UI thread, where dismissing the dialog and
                // invalidating the view are permitted.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                view.invalidate();
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (progressDialog == null) {
                    progressDialog = new Dialog(view.context);
                    progressDialog.setContentView(R.layout.loading_dialog);
                    // Non-cancelable, so the dialog stays up until onPostExecute dismisses it.
                    progressDialog.setCancelable(false);
                }
                progressDialog.show();
            }
        }.execute(new Void[0]);
    }
}

/*
 * Image view base that draws its photo through two matrices: a base matrix that fits and centers
 * the bitmap, and a supplement matrix for further transforms, joined in getPhotoMatrix. setPhoto
 * needs the view to have a width; before the first layout it stores a retry runnable that onLayout
 * runs once sizes are known. Each new bitmap recycles the one it replaces, so callers must not
 * keep drawing an old photo after swapping it.
 */
package app.makeup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio.EditorListener;

public abstract class MatrixImageView extends ImageView {
    public Matrix baseMatrix;
    public Matrix supplementMatrix;
    public PhotoListener listener;
    public int viewWidth;
    public final float[] matrixValues;
    public Runnable pendingRunnable;
    public int viewHeight;
    public Bitmap photo;

    public MatrixImageView(Context context) {
        super(context);
        this.photo = null;
        this.listener = null;
        this.baseMatrix = new Matrix();
        this.supplementMatrix = new Matrix();
        new Handler();
        this.viewWidth = -1;
        this.viewHeight = -1;
        this.matrixValues = new float[9];
        this.pendingRunnable = null;
        this.setScaleType(ScaleType.MATRIX);
    }

    /**
     * The old bitmap is recycled only when it differs from the new one, so setting the same bitmap
     * again keeps it valid, while passing null recycles the current photo after the view has
     * dropped it.
     */
    private void setPhotoBitmap(final Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        final Drawable drawable = this.getDrawable();
        if (drawable != null) {
            drawable.setDither(true);
        }
        final Bitmap photo = this.photo;
        this.photo = bitmap;
        if (photo != null && photo != bitmap) {
            photo.recycle();
        }
    }

    public void setPhoto(final Bitmap bitmap, final boolean resetSupplement) {
        // Not laid out yet: retry from onLayout.
        if (super.getWidth() <= 0) {
            // Only the latest early call is kept; a second call before layout replaces the first
            // runnable.
            this.pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    MatrixImageView.this.setPhoto(bitmap, resetSupplement);
                }
            };
            return;
        }
        if (bitmap != null) {
            final Matrix baseMatrix = this.baseMatrix;
            final float width = (float) this.getWidth();
            final float height = (float) this.getHeight();
            final float bitmapWidth = (float) bitmap.getWidth();
            final float bitmapHeight = (float) bitmap.getHeight();
            baseMatrix.reset();
            // Fit scale is the smaller of the width and height ratios, each capped at 2. Example:
            // a 500x400 bitmap in a 1080x1200 view gives ratios 2.16 and 3.0, both capped to 2, so
            // it is drawn at 1000x800 and offset by (40, 200) to center it.
            final float scale = Math.min(Math.min(width / bitmapWidth, 2.0f), Math.min(height / bitmapHeight, 2.0f));
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((width - scale * bitmapWidth) / 2.0f, (height - scale * bitmapHeight) / 2.0f);
            this.setPhotoBitmap(bitmap);
        } else {
            this.baseMatrix.reset();
            this.setImageBitmap(null);
        }
        // With false, the current supplement transform stays on top of the new base fit.
        if (resetSupplement) {
            this.supplementMatrix.reset();
        }
        this.setImageMatrix(this.getPhotoMatrix());
        if (this.photo != null) {
            Math.max((float) this.photo.getWidth() / this.viewWidth, (float) this.photo.getHeight() / this.viewHeight);
        }
        // This cast requires the instance to be an EditorCanvas.
        EditorCanvas editor = (EditorCanvas) this;
        if (this.listener != null) {
            EditorListener editorListener = (EditorListener) this.listener;
        }
        editor.invalidate();
    }

    public Bitmap getBitmap() {
        return this.photo;
    }

    public Matrix getPhotoMatrix() {
        final Matrix matrix = new Matrix();
        matrix.set(this.baseMatrix);
        matrix.postConcat(this.supplementMatrix);
        return matrix;
    }

    /**
     * Returns only entry 0 of the supplement matrix (its x scale), so 1 means no extra zoom; the
     * base fit scale is not included.
     */
    public float getScale() {
        this.supplementMatrix.getValues(this.matrixValues);
        return this.matrixValues[0];
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // viewWidth and viewHeight stay -1 until the first layout.
        this.viewWidth = right - left;
        this.viewHeight = bottom - top;
        if (this.pendingRunnable != null) {
            final Runnable pendingRunnable = this.pendingRunnable;
            // The field is cleared before the run, so if the retried setPhoto still finds no
            // width, the new runnable it stores is not wiped afterwards.
            this.pendingRunnable = null;
            pendingRunnable.run();
        }
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        this.setPhotoBitmap(bitmap);
    }

    public interface PhotoListener {
    }
}

/*
 * Stand-in for Glide's RequestBuilder (request.RequestBuilder here): into() shows the placeholder,
 * decodes the model path ("file://" stripped) on the engine, sampled down to the view's size (256 px
 * before layout), centre-cropped for CenterCrop, and sets it on the target through callbackExecutor;
 * a failed decode shows the error image.
 */
package request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.widget.ImageView;

import java.util.concurrent.Executor;

import options.RequestOptions;
import target.ImageTarget;
import transform.CenterCrop;

public class RequestBuilder<T> extends RequestOptions {
    public final Executor engine;
    public final Class<T> transcodeClass;
    public Object model;
    public boolean isModelSet;
    public float thumbSizeMultiplier;

    /**
     * Unlike Glide, the request manager and context are not kept.
     */
    public RequestBuilder(Executor engine, RequestManager requestManager, Class<T> transcodeClass, Context context) {
        this.engine = engine;
        this.transcodeClass = transcodeClass;
    }

    /**
     * Unlike Glide, which clears the target's earlier request and caches results, this stub
     * decodes afresh on every call and cancels nothing, so a reused view can be set by an older,
     * slower load.
     */
    public void into(ImageTarget target, Object listener, RequestOptions options, Executor callbackExecutor) {
        ImageView view = target.view;
        if (options.placeholderId != 0) {
            view.setImageResource(options.placeholderId);
        }
        int width = view.getWidth() > 0 ? view.getWidth() : 256;
        int height = view.getHeight() > 0 ? view.getHeight() : 256;
        String path = String.valueOf(model).replaceFirst("^file://", "");
        engine.execute(() -> {
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, decode);
            decode.inSampleSize = 1;
            while (decode.outWidth / (decode.inSampleSize * 2) >= width && decode.outHeight / (decode.inSampleSize * 2) >= height) {
                decode.inSampleSize *= 2;
            }
            decode.inJustDecodeBounds = false;
            Bitmap decoded = BitmapFactory.decodeFile(path, decode);
            Bitmap bitmap = decoded != null && options.transformation instanceof CenterCrop
                    ? ThumbnailUtils.extractThumbnail(decoded, width, height) : decoded;
            callbackExecutor.execute(() -> {
                if (bitmap != null) {
                    target.onResourceReady(bitmap);
                } else if (options.errorId != 0) {
                    view.setImageResource(options.errorId);
                }
            });
        });
    }
}

/* Stand-in for Glide's ImageViewTarget (target.ImageTarget here): keeps the ImageView and sets the loaded bitmap on it. */
package target;

import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract class ImageTarget {
    public final ImageView view;

    public ImageTarget(ImageView view) {
        this.view = view;
    }

    public void onResourceReady(Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }
}

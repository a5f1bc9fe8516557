/* Stand-in for Glide's BitmapImageViewTarget (target.BitmapImageViewTarget here): sets the bitmap on the ImageView. */
package target;

import android.widget.ImageView;

public class BitmapImageViewTarget extends ImageTarget {
    public BitmapImageViewTarget(ImageView view) {
        super(view);
    }
}

/* Stand-in for Glide's DrawableImageViewTarget (target.DrawableImageViewTarget here): sets the bitmap as a BitmapDrawable on the ImageView. */
package target;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class DrawableImageViewTarget extends ImageTarget {
    public DrawableImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(Bitmap bitmap) {
        view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
    }
}

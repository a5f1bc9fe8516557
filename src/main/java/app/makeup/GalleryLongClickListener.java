package app.makeup;

import android.view.View;
import android.widget.AdapterView;

import com.evsario.virtualmakeoversprettymakeup.GalleryPhotos;

/**
 * Long presses on gallery items land here and are not consumed. The constructor keeps no
 * reference to the gallery.
 */
public class GalleryLongClickListener implements AdapterView.OnItemLongClickListener {
    public GalleryLongClickListener(GalleryPhotos gal) { }
    @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}

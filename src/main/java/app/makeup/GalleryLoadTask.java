/*
 * Builds the list of saved images for the gallery screen in the background, then shows it in a
 * grid. Image files in AppMain.appDir become TimedEntry items holding the path and last-modified
 * time. The items are sorted and stored in the static GalleryPhotos.photoList before a new
 * PhotoGridAdapter is set on the grid, and a progress dialog covers the work.
 */
package app.makeup;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.evsario.virtualmakeoversprettymakeup.AppMain;
import com.evsario.virtualmakeoversprettymakeup.GalleryPhotos;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.util.AppHelper;
import app.util.TimedEntry;

public class GalleryLoadTask extends AsyncTask<String, Bitmap, Bitmap> {
    public final GalleryPhotos photos;
    public GalleryLoadTask(GalleryPhotos gal) { this.photos = gal; }
    @Override public void onPreExecute() {
        photos.progressDialog = ProgressDialog.show(photos, null, "Loading...");
    }
    @Override public Bitmap doInBackground(String... params) {
        System.gc();
        String folderName = AppMain.appDir;
        ArrayList<TimedEntry> files = new ArrayList<TimedEntry>();
        try {
            File file = new File(folderName);
            if (file.exists() && file.isDirectory()) {
                for (File f : file.listFiles(new AppHelper.ImageFileFilter())) {
                    TimedEntry entry = new TimedEntry(f.getAbsolutePath(), f.lastModified());
                    files.add(entry);
                }
            }
            // The order comes from TimedEntry's own compareTo, which Collections.sort requires.
            Collections.sort(files);
        } catch (Exception e) { e.printStackTrace(); }
        // If the folder is missing, the list stays empty and the grid is still given an adapter.
        GalleryPhotos.photoList = files;
        return null;
    }
    @Override public void onPostExecute(Bitmap result) {
        photos.progressDialog.dismiss();
        photos.photoGrid.setAdapter(photos.new PhotoGridAdapter());
    }
}

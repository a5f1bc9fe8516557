/*
 * Scans MediaStore images on whatever thread calls run. It groups the rows into an All Photos
 * album plus one album per bucket name, then publishes the list to BackgroundState.albums in a
 * single assignment. Each Photo object is shared by All Photos and its bucket album, and the total
 * count goes to EditorState.
 */
package worker;

import android.database.Cursor;
import android.provider.MediaStore;

import com.example.opencvtest.MyApplication;

import app.makeup.EditorState;
import media.BackgroundState;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Scans MediaStore for images: "All Photos" first, then one album per bucket, newest first.
 */
public class BackgroundRunnable implements Runnable {
    public BackgroundRunnable(BackgroundState state) {
    }

    @Override
    public void run() {
        // The list is built locally and assigned at the end, so readers never see it half filled;
        // a null cursor or an error during the scan publishes an empty list.
        ArrayList<BackgroundState.Album> albums = new ArrayList<BackgroundState.Album>();
        try {
            Cursor cursor = MyApplication.appContext.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
                    null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor != null) {
                BackgroundState.Album all = new BackgroundState.Album();
                all.name = "All Photos";
                LinkedHashMap<String, BackgroundState.Album> buckets = new LinkedHashMap<String, BackgroundState.Album>();
                while (cursor.moveToNext()) {
                    BackgroundState.Photo photo = new BackgroundState.Photo();
                    photo.path = photo.uri = "file://" + cursor.getString(0);
                    all.photos.add(photo);
                    // LinkedHashMap keeps first-seen order, and rows arrive newest first, so
                    // buckets end up ordered by their newest photo.
                    BackgroundState.Album album = buckets.get(cursor.getString(1));
                    if (album == null) {
                        album = new BackgroundState.Album();
                        album.name = cursor.getString(1);
                        buckets.put(album.name, album);
                    }
                    album.photos.add(photo);
                }
                cursor.close();
                if (all.photos.size() > 0) albums.add(all);
                albums.addAll(buckets.values());
                for (BackgroundState.Album album : albums) {
                    // Every album here holds at least one photo: a bucket is made on its first row
                    // and All Photos is added only when non-empty. So get(0) is the album's newest
                    // photo.
                    album.cover = album.photos.get(0);
                    album.count = album.photos.size();
                }
                EditorState.allPhotosCount = all.photos.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BackgroundState.albums = albums;
    }
}

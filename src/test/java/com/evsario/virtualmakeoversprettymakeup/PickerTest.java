/*
 * Drives the photo picker end to end under Robolectric. The nested Media provider serves three
 * generated single-colour PNGs in two buckets, and the home screen's scan turns them into
 * BackgroundState.albums. The tests then open the album list, open one album's photos and pick a
 * photo into MakeupStudio, checking the intents and EditorState fields each step leaves behind.
 * Media.rows, BackgroundState.albums and the EditorState fields are static and outlive a test, so
 * startHome refills or clears rows and albums before each test. The views and pixel helpers find
 * views by id anywhere in a tree and tell photos apart by their colour.
 */
package com.evsario.virtualmakeoversprettymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.makeup.EditorState;
import app.util.BitmapUtils;
import media.BackgroundState;

/** The photo picker: album scan, album list, album photos, pick into the studio; content Uris. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {
    /** MediaStore stand-in for the test: rows {id, _data, bucket}, newest first; files by id. */
    public static class Media extends ContentProvider {
        /**
         * Static, so all three registered authorities read this one list; each row is {Integer id,
         * absolute file path, bucket name}, and query returns rows in list order.
         */
        static final List<Object[]> rows = new ArrayList<>();
        static Object[] row(Uri uri) {
            // Keeps only the digits of the decoded last segment: ".../media/2" gives "2", and
            // "image%3A2" decodes to "image:2", which also gives "2"; a segment with no digits
            // gives "", which matches no row.
            String id = uri.getLastPathSegment().replaceAll("\\D", "");
            // Compares as strings because r[0] is an Integer; the first match wins, and null means
            // the Uri names no row.
            for (Object[] r : rows) if (id.equals("" + r[0])) return r;
            return null;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // With no projection, the cursor carries all three columns.
            String[] cols = projection != null ? projection : new String[] {"_id", "_data", "bucket_display_name"};
            MatrixCursor cursor = new MatrixCursor(cols);
            for (Object[] r : rows) {
                if ((args != null && !args[0].equals(r[2])) || (row(uri) != null && row(uri) != r)) continue;
                MatrixCursor.RowBuilder b = cursor.newRow();
                // _id gets the id and bucket_display_name gets the bucket; any other requested
                // column, _data included, gets the file path.
                for (String c : cols) b.add(c.equals("_id") ? r[0] : c.equals("bucket_display_name") ? r[2] : r[1]);
            }
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Resolves the Uri's id to its row and opens that path read-only; Files inherits this,
            // so it can still serve bytes.
            return ParcelFileDescriptor.open(new File((String) row(uri)[1]), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes are not supported: insert returns no Uri, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A file provider as another app shares from: no _data column, no rows. */
    public static class Files extends Media {
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return new MatrixCursor(new String[] {"_display_name"});
        }
    }

    /**
     * Photo ids 1 to 3 are filled with these colours in order, so a sampled pixel shows which
     * photo a view holds.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    AppMain home;

    /**
     * Writes a 400x300 PNG filled with one colour under external storage, named by the colour's
     * hex, so the two Camera photos get separate files.
     */
    static File photo(String folder, int color) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + Integer.toHexString(color) + ".png");
        // Creates the folder so that the FileOutputStream below can open the file.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Collects the root and every descendant with the id, depth-first in child order; the tests
     * read index i as the i-th item on screen.
     */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), id));
        return found;
    }

    static int pixel(ImageView view) {
        // Assumes a BitmapDrawable; any pixel of a one-colour photo gives its colour.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(10, 10);
    }

    /** Three photos in two buckets in MediaStore; the home screen starts and its scan ends. */
    @Before
    public void startHome() throws Exception {
        // Rows are static, so rows left by an earlier test are cleared here.
        Media.rows.clear();
        // Ids 1 and 3 share the Camera bucket and id 2 is alone in Friends, which gives the albums
        // three, two and one photos.
        Media.rows.add(new Object[] {1, photo("DCIM/Camera", COLORS[0]).getPath(), "Camera"});
        Media.rows.add(new Object[] {2, photo("Pictures/Friends", COLORS[1]).getPath(), "Friends"});
        Media.rows.add(new Object[] {3, photo("DCIM/Camera", COLORS[2]).getPath(), "Camera"});
        // The same provider serves both the "media" and documents authorities, so either Uri form
        // resolves to the same rows.
        Robolectric.buildContentProvider(Media.class).create("media");
        Robolectric.buildContentProvider(Media.class).create("com.android.providers.media.documents");
        Robolectric.buildContentProvider(Files.class).create("files");
        // Emptied so that the wait below ends on this run's scan, not a list left by an earlier
        // test.
        BackgroundState.albums = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(AppMain.class).setup().get();
        // StudioRun.waitFor idles the main looper every 20 ms and fails after 10 s if no album has
        // appeared.
        StudioRun.waitFor(() -> !BackgroundState.albums.isEmpty());
    }

    DisplayPhotoActivity openAlbums() throws Exception {
        home.findViewById(R.id.ivPhotoMakeup).performClick();
        // Runs the work the click posted, so that the started activity is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(DisplayPhotoActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start, so the album list is built by hand from the captured
        // intent.
        DisplayPhotoActivity albums = Robolectric.buildActivity(DisplayPhotoActivity.class, intent).setup().get();
        // Ready once every cover ImageView holds a BitmapDrawable.
        StudioRun.waitFor(() -> views(albums.getWindow().getDecorView(), R.id.iv_coverphoto).stream().allMatch(v -> ((ImageView) v).getDrawable() instanceof BitmapDrawable));
        return albums;
    }

    @Test
    public void scanFillsAlbumsFromMediaStore() {
        List<BackgroundState.Album> albums = BackgroundState.albums;
        // "All Photos" comes first, then one album per bucket: Camera with ids 1 and 3, then
        // Friends with id 2.
        assertEquals(3, albums.size());
        String[] names = {"All Photos", "Camera", "Friends"};
        int[] counts = {3, 2, 1};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], albums.get(i).name);
            assertEquals(counts[i], albums.get(i).photos.size());
            // Each album's cover is its first photo.
            assertEquals(albums.get(i).photos.get(0), albums.get(i).cover);
        }
        assertEquals("file://" + Media.rows.get(0)[1], albums.get(0).cover.path);
        // Camera's second photo is row 3, so an album keeps the provider's row order.
        assertEquals("file://" + Media.rows.get(2)[1], albums.get(1).photos.get(1).uri);
        assertEquals(3, EditorState.allPhotosCount);
    }

    @Test
    public void albumListShowsCardsAndOpensAnAlbum() throws Exception {
        DisplayPhotoActivity albums = openAlbums();
        View root = albums.getWindow().getDecorView();
        List<View> cards = views(root, R.id.linear);
        assertEquals(3, cards.size());
        String[] names = {"All Photos", "Camera", "Friends"};
        // The All Photos count is shown bare; bucket counts are shown in "( n )".
        String[] counts = {"3", "( 2 )", "( 1 )"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) cards.get(i).findViewById(R.id.tv_bucketname)).getText().toString());
            assertEquals(counts[i], ((TextView) cards.get(i).findViewById(R.id.tv_imae)).getText().toString());
        }
        // Friends holds only id 2, so its cover is green.
        assertEquals(COLORS[1], pixel(cards.get(2).findViewById(R.id.iv_coverphoto)));
        assertEquals(View.GONE, albums.shimmerLayout.getVisibility());
        assertTrue(albums.adContainer.getChildAt(0) instanceof AdView);
        System.out.println("album list drawn to " + Screens.snap(albums, "picker-albums"));

        // The Camera card, at index 1.
        cards.get(1).performClick();
        Intent next = shadowOf(albums).getNextStartedActivity();
        assertEquals(FolderImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, EditorState.albumIndex);
        assertEquals("Camera", EditorState.albumName);
        // Opening an album also closes the album list.
        assertTrue(albums.isFinishing());
    }

    @Test
    public void albumPhotosPickOneIntoTheStudio() throws Exception {
        DisplayPhotoActivity albums = openAlbums();
        // Opens the Camera album, as in the previous test.
        views(albums.getWindow().getDecorView(), R.id.linear).get(1).performClick();
        Intent intent = shadowOf(albums).getNextStartedActivity();
        FolderImageActivity folder = Robolectric.buildActivity(FolderImageActivity.class, intent).setup().get();
        View root = folder.getWindow().getDecorView();
        List<View> photos = views(root, R.id.ivPhoto);
        // Waits for both thumbnails and for the header cover.
        StudioRun.waitFor(() -> photos.stream().allMatch(v -> ((ImageView) v).getDrawable() instanceof BitmapDrawable) && folder.cover_img.getDrawable() != null);
        assertEquals("Camera", folder.tvFolderName.getText().toString());
        assertEquals("2 Picture(s)", folder.totalText.getText().toString());
        assertEquals(2, photos.size());
        // Thumbnails keep row order: id 1 (red), then id 3 (blue).
        assertEquals(COLORS[0], pixel((ImageView) photos.get(0)));
        assertEquals(COLORS[2], pixel((ImageView) photos.get(1)));
        System.out.println("album photos drawn to " + Screens.snap(folder, "picker-photos"));

        // Picks the second photo, id 3; the studio is told which photo it is through
        // EditorState.lastUri, which is checked below.
        views(root, R.id.checkBox1).get(1).performClick();
        Intent studio = shadowOf(folder).getNextStartedActivity();
        assertEquals(MakeupStudio.class.getName(), studio.getComponent().getClassName());
        assertEquals("PH_MAKEUP", studio.getStringExtra("CoMode"));
        assertEquals(Uri.parse("file://" + Media.rows.get(2)[1]), EditorState.lastUri);
        assertTrue(folder.isFinishing());

        // A second instance from the same intent checks that the back button closes the screen.
        FolderImageActivity again = Robolectric.buildActivity(FolderImageActivity.class, intent).setup().get();
        again.findViewById(R.id.backImageF).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void loadBitmapReadsContentUris() {
        // All three forms name id 2 (green): a MediaStore item Uri, a documents id that decodes to
        // "image:2", and a Files Uri whose query gives no path.
        for (String uri : new String[] {"content://media/external/images/media/2", "content://com.android.providers.media.documents/document/image%3A2", "content://files/2"}) {
            Bitmap bitmap = BitmapUtils.loadBitmap(Uri.parse(uri), 400, 300);
            // The source is 400x300 too, so a width of 400 means it was not scaled down.
            assertEquals(400, bitmap.getWidth());
            assertEquals(COLORS[1], bitmap.getPixel(5, 5));
        }
    }
}

/*
 * Exercises the studio's save and share paths under Robolectric. studio() opens StudioRun's
 * generated face and applies a brow pattern, so there is an edit to save. Each test then presses
 * studio or share-screen buttons and checks the written file, the media scan, dialogs, toasts and
 * started intents. Saving finishes in the background, so tests wait for savePanel to become
 * visible before reading savedPath.
 */
package com.evsario.virtualmakeoversprettymakeup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;
import beautymakeup.selfiecamera.beautycam.beautyplus.activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

/** Save and share (issue 8): each job from its button in a studio holding an edited photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {
    /** The studio with StudioRun's face (dark brows), then a new brow shape from the Pattern tab. */
    static MakeupStudio studio() throws Exception {
        // StudioRun.open starts the home screen, sets EditorState.lastUri and waits until the
        // studio reports unsaved edits.
        MakeupStudio s = StudioRun.open(StudioRun.photo("face.png")).get();
        click(s, s.findViewById(R.id.vMkBrow));
        click(s, s.textureTab);
        // The first item three levels into effectsList, which applies a brow pattern.
        click(s, ((ViewGroup) ((ViewGroup) s.effectsList.getChildAt(0)).getChildAt(0)).getChildAt(0));
        return s;
    }

    static void click(MakeupStudio s, View v) {
        // performClick returns false when the view has no click listener, so this also proves one
        // is set.
        assertTrue(v.performClick());
        // With an always-true condition, waitFor idles the main looper once and returns.
        StudioRun.waitFor(() -> true);
    }

    static Intent next(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Null means no activity was started.
        assertNotNull(i);
        return i;
    }

    /** The image a share intent carries, read back through the app's ContentResolver. */
    static Bitmap sent(Intent share) throws Exception {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // Opens EXTRA_STREAM through the resolver and closes the stream once it is decoded.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void saveWritesEveryLayerAndShowsThePanel() throws Exception {
        MakeupStudio s = studio();
        click(s, s.findViewById(R.id.btSave));
        StudioRun.waitFor(() -> s.savePanel.getVisibility() == View.VISIBLE);
        String name = new File(s.savedPath).getName();
        // IFace_ plus 12 digits; the name is the assertion message, so a failure shows it.
        assertTrue(name, name.matches("IFace_\\d{12}\\.png"));
        // Joined by plain concatenation, so the appDir string must end with a separator.
        assertEquals(AppMain.appDir + name, s.savedPath);
        assertEquals(s.savedPath, MakeupStudio.lastSavedPath);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(s.savedPath));
        assertEquals("File: " + name, ((TextView) s.findViewById(R.id.tvSvFile)).getText().toString());
        Screens.snap(s, "save-panel");
        // The saved photo: the new brow over the cover that hides the old dark brow.
        Bitmap saved = BitmapFactory.decodeFile(s.savedPath);
        // The face is centred at (150, 205), so the old left brow covers x 90 to 130 and y 151 to
        // 159; (110, 155) lies inside it, and a red value above its 60 shows that the new brow was
        // drawn there.
        assertTrue(Color.red(saved.getPixel(110, 155)) > 120);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Your photo was saved.", ((TextView) d.findViewById(R.id.tvMessage)).getText().toString());
        // btAct1 dismisses the saved dialog.
        d.findViewById(R.id.btAct1).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void saveHoldsTheItemBeingPlaced() throws Exception {
        File photo = StudioRun.photo("face.png");
        MakeupStudio s = StudioRun.open(photo).get();
        click(s, s.findViewById(R.id.vMbAcce));
        click(s, s.findViewById(R.id.vDcEyeglass));
        // Placing the glasses waits until their load task has added the second child.
        StudioRun.waitFor(() -> s.itemContainer.getChildCount() == 2); // the glasses' load task is done
        click(s, DecorTest.cell(s.effectsList, 0)); // glass_1, on the eyes and still movable
        click(s, s.findViewById(R.id.btSave));
        StudioRun.waitFor(() -> s.savePanel.getVisibility() == View.VISIBLE);
        // A 100x30 crop at (100, 165) covers both eyes, which are centred at (115, 180) and (185,
        // 180) with radius 12.
        Bitmap eyes = Bitmap.createBitmap(BitmapFactory.decodeFile(s.savedPath), 100, 165, 100, 30);
        int changed = StudioRun.differing(eyes, Bitmap.createBitmap(BitmapFactory.decodeFile(photo.getPath()), 100, 165, 100, 30));
        // More than 1500 of the 3000 cropped pixels changed, so glasses still being placed were
        // drawn into the file.
        assertTrue(changed > 1500);
    }

    @Test
    public void shareSendsTheSavedImage() throws Exception {
        MakeupStudio s = studio();
        // Share before any explicit save still writes a file and opens ImageViewer with that path.
        click(s, s.findViewById(R.id.btShare));
        StudioRun.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        Intent open = next(s);
        assertEquals(ImageViewer.class.getName(), open.getComponent().getClassName());
        assertEquals(s.savedPath, open.getStringExtra("PhotoFile"));
        // The viewer stays open once it is started with that path.
        assertFalse(Robolectric.buildActivity(ImageViewer.class, open).setup().get().isFinishing());

        click(s, s.findViewById(R.id.btSave));
        StudioRun.waitFor(() -> s.savePanel.getVisibility() == View.VISIBLE);
        // Dismisses the saved dialog so the panel buttons can be reached.
        ShadowDialog.getLatestDialog().findViewById(R.id.btAct1).performClick();
        Bitmap saved = BitmapFactory.decodeFile(s.savedPath);
        // Share photo and More: the chooser with the saved image.
        for (int id : new int[] {R.id.btSvInsta, R.id.btSvShmore}) {
            click(s, s.findViewById(id));
            Intent chooser = next(s);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // sameAs compares pixels, so the shared image must match the saved file exactly.
            assertTrue(saved.sameAs(sent((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))));
        }

        // Share text keeps the comment when online, and says so when offline.
        ((TextView) s.findViewById(R.id.etSvComment)).setText("My look");
        click(s, s.findViewById(R.id.btSvFacebook));
        assertEquals("My look", s.commentText);
        // No active network makes the app treat itself as offline.
        shadowOf((ConnectivityManager) s.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(s, s.findViewById(R.id.btSvFacebook));
        assertEquals("No Internet connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAndGoOnShowsTheAdThenTheShareScreen() throws Exception {
        MakeupStudio s = studio();
        // Kept so that it can be compared with the ad held after the save below.
        Object ad = s.interstitialAd;
        assertNotNull(ad);
        click(s, s.findViewById(R.id.vBack1));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Save change?", ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
        // OK saves the photo and then opens the share screen.
        click(s, d.findViewById(R.id.btOK));
        StudioRun.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertFalse(d.isShowing());
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(ShareActivity.class.getName(), next(s).getComponent().getClassName());
        assertTrue(new File(MakeupStudio.lastSavedPath).exists());
        // The shown ad is spent: a new one was loaded.
        assertNotSame(ad, s.interstitialAd);

        // After a failed ad load, and offline, Done (btEtDone) opens the share screen without an ad.
        s.new AdHolder().onAdFailedToLoad(null);
        // The ad load failure is simulated directly, before Done is pressed.
        click(s, s.findViewById(R.id.btEtDone));
        StudioRun.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertEquals(ShareActivity.class.getName(), next(s).getComponent().getClassName());
        // The failure flag reads false again once the share screen has been opened.
        assertFalse(s.adFailed);
        shadowOf((ConnectivityManager) s.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(s, s.findViewById(R.id.btEtDone));
        StudioRun.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertEquals(ShareActivity.class.getName(), next(s).getComponent().getClassName());
    }

    @Test
    public void shareScreenShowsAndSharesTheLastSavedImage() throws Exception {
        StudioRun.home();
        // A generated face under an IFace_ name serves as the last saved image.
        MakeupStudio.lastSavedPath = StudioRun.photo("IFace_000000000000.png").getPath();
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)).setup().get();
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) a.findViewById(R.id.ivSharePhoto)).getDrawable()).getBitmap();
        // The share screen shows exactly the image at lastSavedPath.
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(MakeupStudio.lastSavedPath)));
        Screens.snap(a, "share-screen");
        a.findViewById(R.id.btShareImage).performClick();
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send of that same image.
        assertTrue(shown.sameAs(sent((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))));
        a.findViewById(R.id.btShareBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void leavingTheStudio() throws Exception {
        MakeupStudio s = studio();
        click(s, s.findViewById(R.id.btSave));
        StudioRun.waitFor(() -> s.savePanel.getVisibility() == View.VISIBLE);
        ShadowDialog.getLatestDialog().findViewById(R.id.btAct1).performClick();
        // Back from the save panel only hides it; Home finishes the studio.
        click(s, s.findViewById(R.id.btSvBack));
        assertEquals(View.GONE, s.savePanel.getVisibility());
        assertFalse(s.isFinishing());
        click(s, s.findViewById(R.id.btSvHome));
        assertTrue(s.isFinishing());
        // Cancel (btEtCancel) asks to save; Close keeps the process, No ends it.
        click(s, s.findViewById(R.id.btEtCancel));
        // Close dismisses the save prompt and leaves the process running.
        click(s, ShadowDialog.getLatestDialog().findViewById(R.id.btClose));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        click(s, s.findViewById(R.id.btEtCancel));
        Dialog d = ShadowDialog.getLatestDialog();
        // No ends the process, which Robolectric records instead of exiting.
        click(s, d.findViewById(R.id.btNo));
        assertFalse(d.isShowing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

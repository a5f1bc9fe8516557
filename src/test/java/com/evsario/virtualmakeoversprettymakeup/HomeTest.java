/*
 * Launches the home activity under Robolectric and checks what it does at start-up and when its
 * views are tapped. That covers filling static editor tables, copying engine files, keeping share
 * and launch counters in the AppPrefSave preferences, and wiring buttons only after storage
 * permission. It also covers showing an ad before opening screens, routing images sent by other
 * apps, and scheduling a reminder on exit. Most tests go through startHome, which grants storage
 * before setup so the permission gate does not block, then runs the main looper so posted work
 * finishes. Started activities, toasts, dialogs, alarms and notifications are read back from
 * Robolectric's shadows.
 */
package com.evsario.virtualmakeoversprettymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.makeup.EditorState;
import app.makeup.ReminderReceiver;
import app.util.AppHelper;
import app.util.ShareConfig;
import beautymakeup.selfiecamera.beautycam.beautyplus.R;
import beautymakeup.selfiecamera.beautycam.beautyplus.activity.EndActivity;
import beautymakeup.selfiecamera.beautycam.beautyplus.activity.StartActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import media.BackgroundState;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home screen jobs: start-up work, header icons, the two buttons, ads, shared images, launch stats, exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /**
     * Granting both of these is what lets setup wire the buttons, as the permission test shows.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the preferences file the app writes. Robolectric gives each test a fresh
     * application, so the file starts empty unless a test seeds it.
     */
    final SharedPreferences prefs = app.getSharedPreferences("AppPrefSave", Context.MODE_PRIVATE);

    AppMain startHome(Intent intent) {
        // Permission is granted before setup; without it, setup asks for permission and leaves the
        // buttons unwired.
        shadowOf(app).grantPermissions(STORAGE);
        AppMain home = Robolectric.buildActivity(AppMain.class, intent).setup().get();
        // Runs posted main-thread tasks so start-up results are in place before the test reads
        // them.
        idle();
        return home;
    }

    AppMain startHome() {
        return startHome(new Intent(app, AppMain.class));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void offline() {
        // A null active network is how the home screen detects that there is no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets posted work, such as starting an activity, run before the
        // assertions.
        idle();
    }

    @Test
    public void startUpFillsTablesCopiesEngineFilesAndScansAlbums() throws Exception {
        // The static tables are cleared and the album scan is reset to null, so the checks below
        // show that start-up fills them.
        EditorState.stickerGroups.clear();
        EditorState.filterGroups.clear();
        EditorState.recentNames.clear();
        BackgroundState.albums = null;
        String dataDir = "storage/emulated/0/Android/data/" + app.getPackageName();
        // Deleting the engine files under the emulated external data folder makes their copying
        // observable.
        new File(dataDir, "venus/model.dat").delete();
        new File(dataDir, "frontalface.xml").delete();

        AppMain home = startHome();
        assertEquals(Arrays.asList(app.getAssets().list("venus")), Arrays.asList(home.venusFiles));
        assertEquals("venus/" + home.venusFiles[0], home.venusList.get(0));
        assertEquals("Natural", EditorState.stickerGroups.get(0).get(0));
        assertEquals(36, EditorState.stickerGroups.get(0).size());
        assertEquals(35, EditorState.filterGroups.get(0).size());
        assertEquals(35, EditorState.recentNames.size());
        // On a first launch the default share config is written, and the reset time is set equal
        // to the install time.
        assertEquals("0-60-1-100-1-1-1", prefs.getString("AppShare_Config", null));
        assertTrue(prefs.getLong("AppShare_InstallTime", 0) > 0);
        assertEquals(prefs.getLong("AppShare_InstallTime", 0), prefs.getLong("AppShare_ResetTime", 1));

        assertTrue(ShadowDialog.getShownDialogs().contains(home.loadingDialog));
        // Polls for up to 500 times 20 ms, about ten seconds, idling the main looper between
        // sleeps so results posted from background threads are delivered.
        for (int i = 0; i < 500 && (home.loadingDialog.isShowing() || BackgroundState.albums == null); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(home.loadingDialog.isShowing());
        assertTrue(new File(dataDir, "venus/model.dat").length() > 0);
        assertTrue(new File(dataDir, "frontalface.xml").length() > 0);
        assertNotNull(BackgroundState.albums);
        startHome(); // a new home screen (rotation, relaunch) fills the tables anew
        // 35 again rather than 70 shows that the tables are refilled, not appended to.
        assertEquals(35, EditorState.recentNames.size());
    }

    @Test
    public void storedConfigsAreReadAndInstallTimeIsKept() {
        // Seeds a stored install time and both configs, as an earlier launch would have left them.
        prefs.edit().putLong("AppShare_InstallTime", 1000L).putString("AppShare_Config", "0-60-1-100-3-4-5")
                .putString("AppCfg_Config", "1-2-Makeup-3").commit();
        startHome();
        // A stored install time is kept and copied into the reset time.
        assertEquals(1000L, prefs.getLong("AppShare_InstallTime", 0));
        assertEquals(1000L, prefs.getLong("AppShare_ResetTime", 0));
        // The last three numbers of the share config, 3-4-5, become the share counts.
        assertEquals(Arrays.toString(new int[] {3, 4, 5}), Arrays.toString(ShareConfig.shareCounts));
        // The third dash-separated field of the app config becomes appCfgValue.
        assertEquals("Makeup", AppHelper.appCfgValue);
    }

    @Test
    public void setupWaitsForTheStoragePermission() {
        // Built without granting storage, so setup must request it with request code 1.
        AppMain home = Robolectric.buildActivity(AppMain.class).setup().get();
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        assertFalse(home.findViewById(R.id.ivPhotoMakeup).hasOnClickListeners());
        // A denial shows a toast and leaves the buttons unwired; only the grant below attaches the
        // click listeners.
        home.onRequestPermissionsResult(1, STORAGE, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("PERMISSIONS Denied", ShadowToast.getTextOfLatestToast());
        assertFalse(home.findViewById(R.id.ivPhotoMakeup).hasOnClickListeners());
        home.onRequestPermissionsResult(1, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(home.findViewById(R.id.ivPhotoMakeup).hasOnClickListeners());
    }

    @Test
    public void headerIconsRateShareMoreAndPolicy() throws Exception {
        AppMain home = startHome();
        ShadowActivity shadow = shadowOf(home);
        // Discards whatever start-up launched, so the next read sees only the icon's intent.
        shadow.getNextStartedActivity();

        click(home, R.id.iv_rate);
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate icon opens the store page for this package.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), rate.getDataString());

        click(home, R.id.iv_share);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share sends the same store link as text and writes image.png into the external cache.
        assertEquals(rate.getDataString(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new File(home.getExternalCacheDir(), "image.png").length() > 0);

        click(home, R.id.iv_more);
        // The more icon opens the link held in the start activity's ad config.
        assertEquals(StartActivity.adConfig.getMoreapps(), shadow.getNextStartedActivity().getDataString());

        click(home, R.id.iv_policy);
        Intent policy = shadow.getNextStartedActivity();
        // The policy icon passes a key in WebUrl, from which the in-app browser sets its title and
        // the address it loads.
        assertEquals("PrivacyPolicy", policy.getStringExtra("WebUrl"));
        InAppBrowser browser = Robolectric.buildActivity(InAppBrowser.class, policy).setup().get();
        assertEquals("Privacy Policy", browser.titleView.getText().toString());
        assertEquals("http://www.photoapp.example/privacy_policy.php", shadowOf(browser.webView).getLastLoadedUrl());
        // Simulates a failed load; -2 is the platform's host lookup error code.
        shadowOf(browser.webView).getWebViewClient().onReceivedError(browser.webView, -2, "net::ERR_NAME_NOT_RESOLVED", "x");
        idle();
        // The error's description is shown in the message view.
        assertEquals(View.VISIBLE, browser.messageView.getVisibility());
        assertEquals("net::ERR_NAME_NOT_RESOLVED", browser.messageView.getText().toString());
        Screens.snap(browser, "browser");
        click(browser, R.id.vBack);
        assertTrue(browser.isFinishing());
    }

    @Test
    public void headerIconsWithoutStoreOrNetworkToast() {
        AppMain home = startHome();
        shadowOf(app).checkActivities(true);
        click(home, R.id.iv_rate);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        offline();
        click(home, R.id.iv_more);
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoAndGalleryButtonsShowTheAdThenOpenTheirScreens() {
        AppMain home = startHome();
        ShadowActivity shadow = shadowOf(home);
        shadow.getNextStartedActivity();
        Object ad = home.interstitialAd;
        assertNotNull(ad);

        click(home, R.id.ivPhotoMakeup);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(DisplayPhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The photo button opens the picker for a result, with request code 12.
        assertEquals(12, pick.requestCode);
        // Once the ad has been shown, a new one replaces it.
        assertNotSame(ad, home.interstitialAd);

        click(home, R.id.ivGallery);
        assertEquals(GalleryPhotos.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buttonsOpenDirectlyOfflineOrAfterAFailedAd() {
        AppMain home = startHome();
        ShadowActivity shadow = shadowOf(home);
        shadow.getNextStartedActivity();
        // Keeps the callback attached to the loaded ad so the replacement below can report its
        // failure through it.
        FullScreenContentCallback shown = home.interstitialAd.callback;
        home.interstitialAd = new InterstitialAd() { // an ad that fails to show
            @Override public void show(Activity activity) { shown.onAdFailedToShowFullScreenContent(new AdError()); }
        };
        // Even when the ad fails to show, the click must still open the gallery.
        click(home, R.id.ivGallery);
        assertEquals(GalleryPhotos.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // A load failure clears the ad, so the next click opens the gallery with no ad at all.
        home.new InterstitialLoadCallback().onAdFailedToLoad(null);
        assertNull(home.interstitialAd);
        click(home, R.id.ivGallery);
        assertEquals(GalleryPhotos.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertFalse(home.adFailed);

        offline();
        Object ad = home.interstitialAd;
        // Offline, the photo button opens the picker directly and no new ad is loaded, so the
        // reference stays the same.
        click(home, R.id.ivPhotoMakeup);
        assertEquals(12, shadow.getNextStartedActivityForResult().requestCode);
        assertSame(ad, home.interstitialAd);
    }

    @Test
    public void imageFromAnotherAppOpensTheStudio() {
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // A view intent with an image type is forwarded to the studio with CoMode EXTERNAL and the
        // same URI, and home stays open.
        AppMain home = startHome(new Intent(Intent.ACTION_VIEW).setDataAndType(photo, "image/jpeg"));
        Intent studio = shadowOf(home).getNextStartedActivity();
        assertEquals(MakeupStudio.class.getName(), studio.getComponent().getClassName());
        assertEquals("EXTERNAL", studio.getStringExtra("CoMode"));
        assertEquals(photo, studio.getData());
        assertFalse(home.isFinishing());
    }

    @Test
    public void sharedEditOpensTheStudioAndOtherTypesClose() {
        Uri photo = Uri.parse("file:///sdcard/a.png");
        // An edit intent with an image type is forwarded the same way.
        AppMain edit = startHome(new Intent(Intent.ACTION_EDIT).setDataAndType(photo, "image/png"));
        assertEquals(photo, shadowOf(edit).getNextStartedActivity().getData());
        // A non-image type shows a toast and closes home.
        AppMain text = startHome(new Intent(Intent.ACTION_VIEW).setDataAndType(photo, "text/plain"));
        assertEquals("Action is not supported!", ShadowToast.getTextOfLatestToast());
        assertTrue(text.isFinishing());
    }

    @Test
    public void twentiethOfflineLaunchShowsTheUpdateDialog() throws Exception {
        // Seeded at 19, so this offline launch is the twentieth.
        prefs.edit().putInt("App_Offline_Count", 19).commit();
        offline();
        AppMain home = startHome();
        assertEquals(20, prefs.getInt("App_Offline_Count", 0));
        // The twentieth offline launch shows the update dialog, counted once in
        // App_ShowForce_Count; App_Launch_Total counts this launch.
        assertEquals(1, prefs.getInt("App_ShowForce_Count", 0));
        assertEquals(1, prefs.getInt("App_Launch_Total", 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btOK).getVisibility());
        // Pressing OK while offline closes the dialog and shows a toast.
        dialog.findViewById(R.id.btOK).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Not Internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateDialogIsForcedAfterFiveOfflineShows() {
        // Seeded so this launch is the twenty-fourth offline one and the fifth show of the dialog,
        // which is the forced form.
        prefs.edit().putInt("App_Offline_Count", 23).putInt("App_ShowForce_Count", 4).commit();
        offline();
        AppMain home = startHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The forced dialog hides OK and leaves the message empty; pressing No closes home.
        assertEquals(View.GONE, dialog.findViewById(R.id.btOK).getVisibility());
        assertEquals("", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        dialog.findViewById(R.id.btNo).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void onlineLaunchResetsTheOfflineCount() {
        prefs.edit().putInt("App_Offline_Count", 19).putInt("App_ShowForce_Count", 3).commit();
        // An online launch resets both counters to zero.
        startHome();
        assertEquals(0, prefs.getInt("App_Offline_Count", -1));
        assertEquals(0, prefs.getInt("App_ShowForce_Count", -1));
    }

    @Test
    public void backOpensTheExitScreenWhoseExitSetsTheReminder() throws Exception {
        AppMain home = startHome();
        shadowOf(home).getNextStartedActivity();
        // Back on the home screen opens the exit screen.
        home.onBackPressed();
        Intent end = shadowOf(home).getNextStartedActivity();
        assertEquals(EndActivity.class.getName(), end.getComponent().getClassName());

        EndActivity stay = Robolectric.buildActivity(EndActivity.class, end).setup().get();
        Screens.snap(stay, "exit");
        // Stay only finishes the exit screen.
        click(stay, R.id.btStay);
        assertTrue(stay.isFinishing());

        EndActivity exit = Robolectric.buildActivity(EndActivity.class, end).setup().get();
        // Exit finishes as well, and schedules a reminder alarm whose pending intent, with request
        // code 12345, targets ReminderReceiver.
        click(exit, R.id.btExit);
        assertTrue(exit.isFinishing());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(12345, shadowOf(alarm.operation).getRequestCode());
        assertEquals(ReminderReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Calling onReceive with the saved intent plays the part of the alarm firing.
        new ReminderReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Your new look is waiting for you!", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens home again.
        Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppMain.class.getName(), reopen.getComponent().getClassName());
        startHome(reopen);
        // A home launch from the reminder cancels the pending alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}

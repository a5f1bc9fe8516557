/*
 * Runs the app's home screen: it loads ads, reads two preset tables from JSON assets into static
 * EditorState lists, and sets up shared static helpers and storage folders. Once storage
 * permission is granted (or on versions before runtime permissions) it calls setupApp and starts a
 * low-priority background worker. checkStoragePermissions acts on pendingAction, either showing
 * the preloaded interstitial or opening the target screen directly when the last ad load failed or
 * there is no network. An image picked through DisplayPhotoActivity returns in onActivityResult,
 * where its EXIF orientation picks a rotation for rotateAndSave before MakeupStudio opens. Other
 * classes read static fields such as instance, tempPhotoFile and the screen size, so onCreate must
 * set them before setupApp and the helpers run.
 */
package com.evsario.virtualmakeoversprettymakeup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;
import beautymakeup.selfiecamera.beautycam.beautyplus.activity.EndActivity;
import beautymakeup.selfiecamera.beautycam.beautyplus.activity.StartActivity;

import com.example.opencvtest.MyApplication;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import gallery.PickedImageHolder;

import app.makeup.AdDismissCallback;
import app.makeup.AdErrorListener;
import app.makeup.FaceCascadeLoadTask;
import app.makeup.EditorState;
import app.makeup.NativeAdListener;
import app.makeup.PhotoOpenClickListener;
import app.makeup.ReminderReceiver;
import app.makeup.SignDisplayRunnable;
import app.makeup.VaultOpenClickListener;

import app.util.AppContext;
import app.util.AppHelper;
import app.util.BitmapUtils;
import util.EditControl;
import app.util.PrefsHelper;
import app.util.ResourceCache;
import app.util.ShareConfig;
import app.util.ToastUtils;

import worker.BackgroundRunnable;
import media.BackgroundState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the click handler for the four header icons, which setupApp registers with this activity as
 * listener.
 */
public class AppMain extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to 1 just before the DisplayPhotoActivity path and to 2 just before the GalleryPhotos
     * path in checkStoragePermissions, so it records the destination of the last granted request.
     */
    public int launchMode;

    /**
     * Chooses what checkStoragePermissions does after a full grant: 1 opens DisplayPhotoActivity
     * for a result, 2 opens GalleryPhotos, 3 shares the app; any other value does nothing. In this
     * class only the share icon sets it, to 3.
     */
    public int pendingAction;

    /**
     * Pixel size of the default display, filled in onCreate; static so other classes can read it
     * without a reference to this activity.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Target of the preview written by rotateAndSave. onCreate places it on the external storage
     * root when that is mounted and in the internal files folder otherwise, so it must run before
     * any image is picked.
     */
    public static File tempPhotoFile;

    /**
     * Request code for the DisplayPhotoActivity result; onActivityResult uses it to tell that
     * result from the request 1888 branch.
     */
    public static final int GALLERY_KITKAT_INTENT_CALLED = 12;

    /**
     * When true, onCreate disables ToastUtils and setupApp skips the beta toast; when false both
     * are active.
     */
    public static boolean releaseBuild = true;

    /**
     * onResume runs checkLaunchStats only while this is 0; onCreate resets it, so each new home
     * activity runs the launch check once.
     */
    public int resumeCount = 0;
    /**
     * Set by checkLaunchStats after enough offline launches; showUpdateDialog then hides both the
     * message and the Update button, leaving only Quit.
     */
    public boolean forceUpdate = false;

    /**
     * The single loading dialog; showLoadingDialog dismisses a showing one before building a
     * replacement, so two never stack.
     */
    public Dialog loadingDialog = null;

    /**
     * Most recently created home activity, set in onCreate. Dialogs, intents and helper singletons
     * use it as their context, so it must be assigned before setupApp, cancelReminder or
     * showUpdateDialog run.
     */
    public static AppMain instance = null;

    /**
     * Folder under the external storage root; setupApp creates it with mkdirs if absent.
     */
    public static String appDir = Environment.getExternalStorageDirectory() + "/InstaFace/";

    /**
     * Asset paths such as "venus/<name>" built in onCreate from the entries of the assets/venus
     * folder; venusFiles holds the same entries without the prefix.
     */
    public ArrayList<String> venusList = new ArrayList<String>();
    public String[] venusFiles;

    /**
     * Holds the last loaded interstitial; InterstitialLoadCallback sets it on success and clears
     * it on failure, and showInterstitial does nothing while it is null.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;

    /**
     * Progress row shown while the native ad loads; onCreate hides it at once when there is no
     * network, since no native ad is requested then.
     */
    public LinearLayout progressLayout;
    public NativeAd nativeAd;

    static{
        // Runs once when the class is first initialized; if the native library cannot be loaded
        // the class fails to initialize and the activity cannot start.
        System.loadLibrary("YouFace");
    }

    /**
     * Asks for both external storage permissions through Dexter. Only the all-granted case acts;
     * any denial leaves the screen unchanged. On a grant with pendingAction 1 or 2, an online
     * device shows the interstitial unless the last load failed, and an offline device goes
     * straight to the target screen.
     */
    public void checkStoragePermissions(){
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {

                            if(pendingAction == 1){
                                launchMode = 1;
                                // showInterstitial returns without effect when no ad is held, and
                                // what follows a shown ad is left to the AdDismissCallback
                                // attached when it loaded.
                                if (isNetworkAvailable(AppMain.this)) {
                                    if(adFailed){
                                        Intent gallery_intent = new Intent(AppMain.instance, DisplayPhotoActivity.class);
                                        startActivityForResult(gallery_intent, GALLERY_KITKAT_INTENT_CALLED);
                                        // Cleared so that the next tap takes the ad path again.
                                        adFailed = false;
                                    }
                                    else{
                                        showInterstitial(AppMain.this);
                                    }
                                } else {
                                    // Offline, no ad can be shown, so the picker opens directly
                                    // for a result that onActivityResult handles under
                                    // GALLERY_KITKAT_INTENT_CALLED.
                                    Intent gallery_intent = new Intent(AppMain.instance, DisplayPhotoActivity.class);
                                    startActivityForResult(gallery_intent, GALLERY_KITKAT_INTENT_CALLED);

                                }


                            }
                            else if(pendingAction == 2){
                                launchMode = 2;
                                if (isNetworkAvailable(AppMain.this)) {
                                    if(adFailed){
                                        // Started without a result code, so nothing comes back to
                                        // onActivityResult from this screen.
                                        Intent i = new Intent(AppMain.instance, GalleryPhotos.class);
                                        startActivity(i);
                                        adFailed = false;
                                    }
                                    else{
                                        showInterstitial(AppMain.this);
                                    }
                                } else {
                                    Intent i = new Intent(AppMain.instance, GalleryPhotos.class);
                                    startActivity(i);
                                }
                            }
                            else if(pendingAction == 3){
                                // Sharing sits behind the storage check because shareApp writes a
                                // PNG into the external cache folder before starting the chooser.
                                shareApp();
                            }

                        }
                    }
                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing any explanation
                        // of its own.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Copies one asset file into the venus folder under the app's external data folder. A
     * destination that already exists is kept as is and nothing is read, so each asset is copied
     * at most once. mkdir creates only the last folder level, so the package folder must already
     * exist; onCreate and onRequestPermissionsResult create it first.
     */
    public void copyAssetToVenus(String srcFolder, String destFile) {


        File destination_file = new File("storage/emulated/0/Android/data/" + getPackageName()+ "/venus/"+destFile);
        File directory = new File("storage/emulated/0/Android/data/" + getPackageName()+ "/venus");
        if(!directory.exists()){
            directory.mkdir();
        }
        if(destination_file.exists()){
            return;
        }

        AssetManager assetManager = getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(srcFolder);
            out = new FileOutputStream(destination_file);
            // Copies in 1024-byte chunks; writing only read bytes keeps the final short chunk from
            // being padded. Example: a 2500-byte asset is written as 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            // Copy failures are ignored
        }

    }

    /**
     * Helper for explicitely check network for some requests.
     */
    public final Boolean isNetworkAvailable(Context mContext) {
        // Returns true only when an active network exists and reports connected; a null active
        // network gives false.
        final ConnectivityManager conManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo net = conManager.getActiveNetworkInfo();
        if (net != null && net.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Static so callers holding only an AppMain can show the ad; the ad is displayed over the
     * given activity.
     */
    public static void showInterstitial(AppMain appMain) {
        if (appMain.interstitialAd != null) {
            appMain.interstitialAd.show(appMain);
        }
    }

    /**
     * Loads one interstitial using the unit id from StartActivity.adConfig. On failure the reference is
     * cleared and adFailed is set, which sends the next gallery or vault tap straight to its
     * screen.
     */
    public void loadInterstitialAd() {
        // The load is asynchronous and its outcome arrives in InterstitialLoadCallback. The unit
        // id comes from StartActivity.adConfig, which is dereferenced here and so must already be
        // filled when onCreate runs.
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, StartActivity.adConfig.getAdMobInter(), adRequest, new InterstitialLoadCallback());
    }

    /**
     * Inner class so its callbacks can write the outer activity's interstitialAd and adFailed
     * fields directly.
     */
    public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
        /**
         * Gives code that holds this callback a reference to the activity that requested the ad.
         */
        public final AppMain appMain = AppMain.this;

        @Override
        public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd ad) {
            interstitialAd = ad;
            // The full-screen callback is attached as soon as the ad arrives, before any show
            // call, so the dismissal is always handled.
            interstitialAd.setFullScreenContentCallback(new AdDismissCallback(this));
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // Clearing the reference makes showInterstitial a no-op, and adFailed sends the next
            // permitted gallery or picker request straight to its screen.
            interstitialAd = null;
            adFailed = true;
        }
    }

    /**
     * Set when an interstitial fails to load; checkStoragePermissions reads it and resets it after
     * bypassing the ad once.
     */
    public boolean adFailed = false;

    /**
     * Starts a new worker thread with a fresh BackgroundState on each call. Minimum priority keeps
     * it from competing with the UI thread. Each of the three permission-granted paths calls this
     * right after setupApp, so a relaunch starts another thread.
     */
    public void startBackgroundTask(){

        BackgroundState state = new BackgroundState();
        Context appContext = MyApplication.appContext;

        // create background worker
        Thread workerThread = new Thread(
                new BackgroundRunnable(state)
        );
        workerThread.setPriority(Thread.MIN_PRIORITY);
        workerThread.start();

    }

    /**
     * Second stage of startup, run only once storage access is granted. It needs instance set and
     * the app_main layout inflated, because it calls findViewById and hands instance to several
     * static helpers. Order within it: folders, helper contexts, click listeners, the delayed sign
     * runnable, reminder cancel, share settings, face cascade load, and finally handling of an
     * image handed in by another app.
     */
    public void setupApp() {

        EditControl.context = instance;

        EditControl.packageName = "com.example.android.YouFace";

        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity) EditControl.context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Init Folder
        // We make sure all the temp directory of application exists

        String[] dirList = {"files", "downloads", "items"};
        try {
            // The base path uses the fixed package name set just above rather than
            // getPackageName(), so these folders sit apart from the venus folder that onCreate
            // creates.
            EditControl.basePath = Environment.getExternalStorageDirectory() + "/Android/data/" + EditControl.packageName + "/";

            File base = new File(EditControl.basePath);
            if (!base.exists()) {
                base.mkdirs();
            }

            File file = null;
            // The bound 3 matches the length of dirList; adding a folder name means raising it
            // too.
            for (int i = 0; i < 3; i++) {
                file = new File(EditControl.basePath + dirList[i]);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }

            File nofile = new File(EditControl.basePath + "nomedia");
            // createNewFile leaves an existing file untouched and just returns false, so repeated
            // setups are harmless.
            nofile.createNewFile();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // BitmapUtils init
        if (BitmapUtils.instance == null) {
            BitmapUtils.instance = new BitmapUtils();
        }
        BitmapUtils.context = instance;

        ResourceCache.context = instance;
        // Emptied on every setup so items cached by an earlier activity are not reused with the
        // new context.
        ResourceCache.items.clear();

        File file = new File(AppMain.appDir);
        if (!file.exists()) file.mkdirs();

        // These lookups need setContentView(R.layout.app_main) to have run, which onCreate does
        // before any path reaches setupApp.
        rateIcon = findViewById(R.id.iv_rate);
        shareIcon = findViewById(R.id.iv_share);
        moreIcon = findViewById(R.id.iv_more);
        policyIcon = findViewById(R.id.iv_policy);
        rateIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        policyIcon.setOnClickListener(this);

        ImageView ivPhotoMakeup = findViewById(R.id.ivPhotoMakeup);
        ivPhotoMakeup.setOnClickListener(new PhotoOpenClickListener(this));

        ImageView galleryIcon = findViewById(R.id.ivGallery);
        galleryIcon.setOnClickListener(new VaultOpenClickListener(this));

        Handler handler = new Handler();

        // Posted on the main thread one second later, giving the layout time to measure the photo
        // button first.
        handler.postDelayed(new SignDisplayRunnable(this, ivPhotoMakeup), 1000);

        // Cancel reminder if any
        cancelReminder();

        if (ShareConfig.instance == null) {
            ShareConfig.instance = new ShareConfig();
        }

        try {
            // When nothing is stored, a built-in default string is parsed instead; a parse failure
            // is caught below together with preference errors, and startup continues.
            String reffConfig = PrefsHelper.getStringPref("AppShare_Config");
            if(reffConfig == null){
                reffConfig = "0-60-1-100-1-1-1";
            }

            ShareConfig.parseShareConfig(reffConfig);

            // Check install time
            long installTime = PrefsHelper.getLongPref("AppShare_InstallTime", 0L);
            if(installTime == 0L)
            {
                installTime = System.currentTimeMillis();
                PrefsHelper.putLongPref("AppShare_InstallTime", installTime);
            }

            // The reset time starts equal to the install time. Example: on a first launch at time
            // T, both keys end up holding T. The current-time fallback applies only if the stored
            // install time is negative.
            long lastReset = PrefsHelper.getLongPref("AppShare_ResetTime", 0L);
            if(lastReset == 0L)
            {
                if(installTime > 0)
                {
                    lastReset = installTime;
                }
                else
                {
                    lastReset = System.currentTimeMillis();
                }
                PrefsHelper.putLongPref("AppShare_ResetTime", lastReset);
            }

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        if(releaseBuild == false){
            String message = EditControl.basePath;
        }

        // Internal files path with a trailing slash; FaceCascadeLoadTask receives it and runs
        // asynchronously, so setupApp does not wait for the load.
        String path = getFilesDir().getAbsolutePath() + "/";
        loadFaceCascade(path);

        if(releaseBuild == false){
            ToastUtils.showToast("This is beta version! " + path);
        }

        try {
            Intent intents = getIntent();
            String action = intents.getAction();
            String type = intents.getType();

            // Acts only when the launching intent carries both an action and a MIME type, that is
            // when another app handed over content; a normal launcher start has no type and skips
            // this.
            if (action != null && type != null) {

                String msg = MessageFormat.format("action = {0} . mineType = {1}", action, type);

                // A non-image type closes the activity. return only leaves setupApp, so the caller
                // still starts the background worker.
                if (!type.startsWith("image/")) {
                    Toast.makeText(AppMain.instance, "Action is not supported!", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                } else if (action.equals(Intent.ACTION_VIEW)) {
                    Toast.makeText(AppMain.instance, "Action is  VIEW!", Toast.LENGTH_SHORT).show();
                    openExternalIntent(intents);
                } else if (action.equals(Intent.ACTION_EDIT)) {
                    Toast.makeText(AppMain.instance, "Action is  EDIT!", Toast.LENGTH_SHORT).show();
                    openExternalIntent(intents);
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Forwards the incoming content URI to MakeupStudio with CoMode "EXTERNAL". A missing URI does
     * nothing; an exception while starting closes this activity.
     */
    public void openExternalIntent(Intent intents){
        try {
            Uri uri = intents.getData();
            if (uri != null) {

                Intent iStart = new Intent(AppMain.instance, MakeupStudio.class);
                iStart.putExtra("CoMode", "EXTERNAL");
                iStart.setData(uri);
                startActivity(iStart);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
            finish();
        }

    }

    /**
     * Header icons found and wired in setupApp; they stay null until it runs.
     */
    public ImageView rateIcon;
    public ImageView shareIcon;
    public ImageView moreIcon;
    public ImageView policyIcon;

    /**
     * Shows a non-cancelable looping animation, so the back key cannot close it and the caller
     * must dismiss loadingDialog. It uses instance as context, so onCreate must have run. The 20
     * frames last 10 to 90 ms each, one loop taking
     * 10+50+30+70+90+70+50+30+90+70+50+70+90+30+50+90+70+50+90+30 = 1180 ms.
     */
    public void showLoadingDialog() {

        try {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            loadingDialog = new Dialog(instance, R.style.dialog_style);

            //setting custom layout to dialog
            loadingDialog.setContentView(R.layout.loading_dialog);

            final AnimationDrawable loading = new AnimationDrawable();

            loading.addFrame(getResources().getDrawable(R.drawable.loading_000), 10);

            loading.addFrame(getResources().getDrawable(R.drawable.loading_001), 50);

            loading.addFrame(getResources().getDrawable(R.drawable.loading_002), 30);

            loading.addFrame(getResources().getDrawable(R.drawable.loading_003), 70);

            loading.addFrame(getResources().getDrawable(R.drawable.loading_004), 90);

            loading.addFrame(getResources().getDrawable(R.drawable.loading_005), 70);

            loading.addFrame(getResources().getDrawable(R.drawable.loading_006), 50);

            loading.addFrame(getResources().getDrawable(R.drawable.loading_007), 30);

            loading.addFrame(getResources().getDrawable(R.drawable.loading_008), 90);

            loading.addFrame(getResources().getDrawable(R.drawable.loading_009), 70);

            loading.addFrame(getResources().getDrawable(R.drawable.loading_010), 50);

            loading.addFrame(getResources().getDrawable(R.drawable.loading_011), 70);

            loading.addFrame(getResources().getDrawable(R.drawable.loading_012), 90);

            loading.addFrame(getResources().getDrawable(R.drawable.loading_013), 30);

            loading.addFrame(getResources().getDrawable(R.drawable.loading_014), 50);

            loading.addFrame(getResources().getDrawable(R.drawable.loading_015), 90);

            loading.addFrame(getResources().getDrawable(R.drawable.loading_016), 70);

            loading.addFrame(getResources().getDrawable(R.drawable.loading_017), 50);

            loading.addFrame(getResources().getDrawable(R.drawable.loading_018), 90);

            loading.addFrame(getResources().getDrawable(R.drawable.loading_019), 30);

            // false makes the animation restart after the last frame instead of stopping on it.
            loading.setOneShot(false);

            ImageView imageView = loadingDialog.findViewById(R.id.imageView);
            imageView.setImageDrawable(loading);

            loading.start();
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void loadFaceCascade(String path) {
        // Builds a new task per call, since an AsyncTask instance can be executed only once.
        new FaceCascadeLoadTask(this, path).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Counts total launches and consecutive offline launches in preferences. Going online resets
     * both the offline and force counters. Once 20 offline launches pile up, each further offline
     * launch raises the force counter and shows the update dialog, then returns before the
     * remaining checks. Example: the 20th offline launch gives force count 1 and a dialog with
     * Update; by the 24th it reaches 5, forceUpdate turns true and only Quit remains.
     */
    public void checkLaunchStats() {
        try {
            cancelReminder();

            int OfflineCount = PrefsHelper.getIntPref("App_Offline_Count", 0);
            int forceCount = PrefsHelper.getIntPref("App_ShowForce_Count", 0);
            int legacyCount = PrefsHelper.getIntPref("App_Launch_Total", 0);

            long nowCheck = System.currentTimeMillis();
            // Defaults to now, so on the first run the elapsed days are 0 and the value is stored
            // just below. Integer division turns milliseconds into whole days: 36 hours,
            // 129,600,000 ms, gives 1.
            long lastCheck = PrefsHelper.getLongPref("App_Install_Time", nowCheck);

            long passedByDays = (nowCheck - lastCheck) / 1000 / 86400;

            if (AppHelper.isNetworkConnected() == true) {
                forceCount = 0;
                OfflineCount = 0;
            } else {
                OfflineCount++;
            }

            legacyCount++;

            PrefsHelper.putIntPref("App_Launch_Total", legacyCount);
            PrefsHelper.putIntPref("App_Offline_Count", OfflineCount);

            if (OfflineCount >= 20 && AppHelper.isNetworkConnected() == false) {
                forceCount++;
            }
            PrefsHelper.putIntPref("App_ShowForce_Count", forceCount);

            // Equal only when the key was absent, so the first-run time is stored once and kept.
            if (lastCheck == nowCheck)
                PrefsHelper.putLongPref("App_Install_Time", nowCheck);

            // Too many offline launches: ask for an update
            if (OfflineCount >= 20) {
                if (forceCount >= 5) {
                    forceUpdate = true;
                }

                showUpdateDialog();
                return;
            }

            if (AppHelper.isNetworkConnected() && legacyCount % 15 != 0) {
                int weekCheck = legacyCount % 7;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a PendingIntent for ReminderReceiver with request code 12345 and cancels any alarm
     * registered with an equal intent; the receiver class and request code must match those used
     * when the reminder was scheduled. FLAG_UPDATE_CURRENT creates the PendingIntent if none
     * exists. Failures, including a null instance, are caught and printed.
     */
    @SuppressLint("WrongConstant")
    public void cancelReminder() {
        try {
            int REQUEST_CODE_TO_LAUNCH_NOTIFICATION_TIME = 12345;
            Intent intentToFire = new Intent(AppMain.instance, ReminderReceiver.class);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(AppMain.instance, REQUEST_CODE_TO_LAUNCH_NOTIFICATION_TIME, intentToFire, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) AppMain.instance.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Non-cancelable dialog, so the user must press a visible button. With forceUpdate the message
     * and Update button are hidden and only Quit is left; otherwise Update dismisses the dialog
     * and shows a toast chosen by current connectivity. Close and Cancel are always hidden.
     */
    @SuppressLint("WrongConstant")
    public void showUpdateDialog() {
        String message = null;

        if (forceUpdate == true)
            message = null;
        else
            message = "You have not update the app for a long time. Some features were out of date and may not work properly any more. Do you want to check for update now?";

        final Dialog dialog = new Dialog(AppMain.instance, R.style.dialog_style);

        //setting custom layout to dialog
        dialog.setContentView(R.layout.app_dialog);
        dialog.setCancelable(false);

        TextView txtTitle = dialog.findViewById(R.id.tvTitle);

        String titleText = " Checking for Update";

        txtTitle.setText(titleText);

        TextView txtMessage = dialog.findViewById(R.id.tvMessage);
        txtMessage.setText(message);

        Button btnClose = dialog.findViewById(R.id.btClose);
        btnClose.setVisibility(View.GONE);

        if (forceUpdate == true)
            dialog.findViewById(R.id.btOK).setVisibility(View.GONE);
        else {
            Button btnOK = dialog.findViewById(R.id.btOK);
            btnOK.setText("Update");

            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    if (AppHelper.isNetworkConnected()) {
                        Toast.makeText(AppMain.instance, "Updated Successfully!", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(AppMain.instance, "Not Internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        Button btnNo = dialog.findViewById(R.id.btNo);
        btnNo.setText("Quit");
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only this activity; other activities in the task are left as they are.
                AppMain.this.finish();
            }
        });

        Button btnCancel = dialog.findViewById(R.id.btCancel);
        btnCancel.setVisibility(View.GONE);

        dialog.show();
    }

    /**
     * Writes a downsampled JPEG preview to tempPhotoFile and returns destinationFile. On any error
     * it shows a toast and returns null. The source file is left untouched.
     */
    @SuppressLint("WrongConstant")
    public final String rotateAndSave(int rotation, String destinationFile) {
        if (rotation <= 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();

                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(destinationFile, options);
                options.inSampleSize = EditorState.calculateInSampleSize(options, 0, -100);

                options.inJustDecodeBounds = false;
                Bitmap bmPreview = BitmapFactory.decodeFile(destinationFile, options);

                // Opening the stream truncates any earlier preview in tempPhotoFile.
                FileOutputStream previewStream = new FileOutputStream(tempPhotoFile);
                bmPreview.compress(CompressFormat.JPEG, 100, previewStream);
                previewStream.flush();
                previewStream.close();

                return destinationFile;
            } catch (Exception e) {
                Toast.makeText(this, "Error getting image, try again", Toast.LENGTH_LONG).show();
            }

            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(destinationFile, options);
            options.inSampleSize = EditorState.calculateInSampleSize(options, 0, -100);

            options.inJustDecodeBounds = false;
            Bitmap bmPreview = BitmapFactory.decodeFile(destinationFile, options);

            // This writes an unrotated JPEG, but the stream opened below on the same path
            // truncates the file again, so the second write decides the final content.
            FileOutputStream previewStream = new FileOutputStream(tempPhotoFile);
            bmPreview.compress(CompressFormat.JPEG, 100, previewStream);

            Bitmap bitmap = bmPreview;
            Matrix matrix = new Matrix();

            // Only landscape bitmaps are rotated; a portrait bitmap is written as decoded.
            // Example: a 4000x3000 decode with rotation 90 becomes 3000x4000.
            if (bitmap.getWidth() > bitmap.getHeight()) {
                matrix.setRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            FileOutputStream fOutputStream = new FileOutputStream(tempPhotoFile.getAbsolutePath());

            // The extension is the text after the last dot of the file name: "/a/b/photo.PNG"
            // gives "PNG", which matches below ignoring case. A name with no dot yields the whole
            // name, so the output is JPEG.
            String fileName = destinationFile.substring(destinationFile.lastIndexOf("/") + 1);
            String extension = fileName.substring(fileName.lastIndexOf(".") + 1);

            // The rotated bitmap is the preview, in PNG for a PNG source and JPEG otherwise; the
            // source file is left as it is.
            if (extension.equalsIgnoreCase("png")) {
                bitmap.compress(CompressFormat.PNG, 100, fOutputStream);

            } else {
                bitmap.compress(CompressFormat.JPEG, 100, fOutputStream);
            }

            fOutputStream.flush();
            fOutputStream.close();

            return destinationFile;
        } catch (Exception e) {
            Toast.makeText(this, "Error getting image, try again", Toast.LENGTH_LONG).show();
        }

        return null;
    }

    /**
     * Decodes the launcher foreground into a PNG at image.png in the external cache, then opens a
     * chooser with a send intent carrying the app's store link as text. A write failure is
     * rethrown unchecked, so the chooser is not shown.
     */
    public final void shareApp(){
        // Bitmap of the launcher icon to share
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_foreground);

        // Get the cache directory
        File cachePath = new File(getExternalCacheDir()+"/image.png");
        try {
            FileOutputStream stream = new FileOutputStream(cachePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Build the intent
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName());

        // Start the activity
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked here: a cancelled pick gives null data, the first
        // dereference throws, and the outer catch swallows it, so nothing opens.
        if (requestCode == GALLERY_KITKAT_INTENT_CALLED) {
            try {

                PickedImageHolder.imageUri = data.getData();

                Context context = getApplicationContext();
                Uri selectedImageUri = PickedImageHolder.imageUri;

                String selectedImagePath;

                // Resolves the content URI to a file path through the DATA column; without a
                // cursor the URI's own path is used, as for a file URI.
                Cursor cursor = context.getContentResolver().query(selectedImageUri, null, null, null, null);

                if (cursor == null) {
                    selectedImagePath = selectedImageUri.getPath();
                } else {
                    cursor.moveToFirst();

                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    selectedImagePath = cursor.getString(idx);
                    cursor.close();
                }

                String destinationFile = selectedImagePath;

                ExifInterface ei = null;

                String pvPath = null;

                try {
                    ei = new ExifInterface(destinationFile);
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                    // Defaults to 90 so ROTATE_90 and all other orientation values handled by
                    // default, such as flips and transposes, get 90. Example: ROTATE_270 gives
                    // 270, and NORMAL or UNDEFINED give 0, which skips rotation in rotateAndSave.
                    int rotation = 90;
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_UNDEFINED:
                        case ExifInterface.ORIENTATION_NORMAL:
                            rotation = 0;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotation = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotation = 270;
                            break;
                        default:
                            break;
                    }
                    // rotateAndSave returns null on failure, and then the editor is not opened.
                    pvPath = rotateAndSave(rotation, destinationFile);

                } catch (Exception e) {
                    Toast.makeText(this, "Error getting image, try again", Toast.LENGTH_LONG).show();
                    pvPath = null;
                }

                if (pvPath != null) {
                    startActivity(new Intent(this, MakeupStudio.class));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestCode == 1888) {
            // Only a successful result updates EditorState.lastUri; a missing or non-String "data"
            // extra returns without opening the editor. Any other result code still opens
            // MakeupStudio with CoMode "PH_MAKEUP".
            if (resultCode == Activity.RESULT_OK) {

                try {
                    Bundle extras = data.getExtras();
                    EditorState.lastUri = Uri.parse((String) extras.get("data"));
                } catch (Exception ex) {
                    return;
                }
            }

            Context context = getApplicationContext();

            Intent iStart = new Intent(context, MakeupStudio.class);
            iStart.putExtra("CoMode", "PH_MAKEUP");
            startActivity(iStart);
        }
    }

    /**
     * super is never called, so the back key never closes this activity itself; it always opens
     * EndActivity on top.
     */
    @Override
    public void onBackPressed() {
        Context context = getApplicationContext();
        Intent iStart = new  Intent(context, EndActivity.class);
        startActivity(iStart);
    }
    @Override
    public void onClick(View v) {

        // Rate opens the store page for this package, with a toast when no app can handle it.
        // Policy opens InAppBrowser with key "PrivacyPolicy". More opens the link from
        // StartActivity.adConfig, only when online.
        switch (v.getId()) {
            case R.id.iv_rate:
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_policy:
                startActivity(new Intent(this, InAppBrowser.class).putExtra("WebUrl", "PrivacyPolicy"));

                break;

            case R.id.iv_more:

                if(isNetworkAvailable(this)){
                    Uri moreUri = Uri.parse(StartActivity.adConfig.getMoreapps());
                    Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, moreUri);
                    try {
                        startActivity(moreAppsIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.iv_share:

                pendingAction = 3;
                // From Android M on, storage permission is checked first with pendingAction 3;
                // below M permissions are granted at install time, so sharing starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    checkStoragePermissions();

                } else{
                    shareApp();
                }
                break;

        }

    }

    /**
     * The order matters: window flags before setContentView, ads and asset tables next, then
     * instance and helpers, and setupApp last because it needs all of these. Permission handling
     * decides whether setupApp runs now or later from onRequestPermissionsResult.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must precede setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.app_main);

        progressLayout = findViewById(R.id.ll_progress);

        // Turns from 0 to -90 degrees around the view's centre in 500 ms, repeated 20 times for 21
        // runs (about 10.5 s), then keeps its end position because of setFillAfter.
        RotateAnimation rotate = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(500);
        rotate.setFillAfter(true);
        rotate.setRepeatCount(20);
        ImageView ivLoading = findViewById(R.id.iv_loading);
        ivLoading.startAnimation(rotate);

        // A native ad is requested only when online; NativeAdListener receives the ad and
        // AdErrorListener the failure, both holding this activity.
        if(isNetworkAvailable(this)){
            String id = StartActivity.adConfig.getAdMobNative();
            AdLoader.Builder builder = new AdLoader.Builder(this,id);

            builder.forNativeAd(new NativeAdListener(this));

            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);

            AdLoader adLoader = builder.withAdListener(new AdErrorListener(this))
                    .build();


            AdRequest adRequest = new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);
        }
        else{
            progressLayout.setVisibility(View.GONE);
        }

        // Requested whether or not a network is present; an offline load fails and sets adFailed.
        loadInterstitialAd();

        String[] venusAssets = new String[]{};
        try{
            venusAssets  = getAssets().list("venus");
        }
        catch (IOException e){
            e.printStackTrace();
        }

        // venusAssets stays empty if listing fails, so venusList then gets no entries.
        venusFiles = venusAssets;

        for (int i = 0; i < venusFiles.length; i++) {
            venusList.add("venus/" + venusFiles[i]);
        }


        AppContext.context = getApplicationContext();

        // The tables are static: a new home screen (a rotation, a relaunch) fills them anew.
        EditorState.stickerGroups.clear();
        EditorState.filterGroups.clear();
        EditorState.recentNames.clear();
        String json = null;
        //load config filter
        try {
            InputStream is = getApplicationContext().getAssets().open("filter.json");
            // Sizes the buffer from available() and reads it in one call. If opening fails, json
            // stays null and the JSON parse below throws, leaving stickerGroups empty.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            json = null;
        }
        try {
            // Each entry of the "filter" array becomes a list of 36 strings in fixed order, name
            // at index 0 and blush_color at index 35, so anything indexing these lists by position
            // depends on this order. getString throws on a missing key, and because the catch sits
            // outside the loop, one bad entry stops the parse and keeps only the earlier entries.
            JSONObject obj = new JSONObject(json);
            JSONArray m_jArry = obj.getJSONArray("filter");

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                ArrayList<String> formula_value = new ArrayList<String>();
                String name = jo_inside.getString("name");
                String type = jo_inside.getString("type");
                String beauty_level = jo_inside.getString("beauty_level");
                String filter_name = jo_inside.getString("filter_name");
                String filter_val = jo_inside.getString("filter_val");
                String face_vline = jo_inside.getString("face_vline");
                String face_whiten = jo_inside.getString("face_whiten");
                String eye_enlarge = jo_inside.getString("eye_enlarge");
                String lipcolor_id = jo_inside.getString("lipcolor_id");
                String lipcolor_val = jo_inside.getString("lipcolor_val");
                String teeth_whiten = jo_inside.getString("teeth_whiten");
                String blusher_tex = jo_inside.getString("blusher_tex");
                String blusher_tid = jo_inside.getString("blusher_tid");
                String blusher_val = jo_inside.getString("blusher_val");
                String eyebrow_tex = jo_inside.getString("eyebrow_tex");
                String eyebrow_tid = jo_inside.getString("eyebrow_tid");
                String eyebrow_cid = jo_inside.getString("eyebrow_cid");
                String eyebrow_val = jo_inside.getString("eyebrow_val");
                String eyebrow_clean = jo_inside.getString("eyebrow_clean");
                String eyelash_tex = jo_inside.getString("eyelash_tex");
                String eyelash_tid = jo_inside.getString("eyelash_tid");
                String eyelash_val = jo_inside.getString("eyelash_val");
                String eyeline_tex = jo_inside.getString("eyeline_tex");
                String eyeline_tid = jo_inside.getString("eyeline_tid");
                String eyeline_val = jo_inside.getString("eyeline_val");
                String eyedlid_tex = jo_inside.getString("eyedlid_tex");
                String eyedlid_tid = jo_inside.getString("eyedlid_tid");
                String eyedlid_val = jo_inside.getString("eyedlid_val");
                String eyeshadow_tex = jo_inside.getString("eyeshadow_tex");
                String eyeshadow_tid = jo_inside.getString("eyeshadow_tid");
                String eyeball_tex = jo_inside.getString("eyeball_tex");
                String eyeball_tid = jo_inside.getString("eyeball_tid");
                String eyeball_val = jo_inside.getString("eyeball_val");
                String deco_cover = jo_inside.getString("deco_cover");
                String deco_coverid = jo_inside.getString("deco_coverid");
                String blush_color = jo_inside.getString("blush_color");
                formula_value.add(name);
                formula_value.add(type);
                formula_value.add(beauty_level);
                formula_value.add(filter_name);
                formula_value.add(filter_val);
                formula_value.add(face_vline);
                formula_value.add(face_whiten);
                formula_value.add(eye_enlarge);
                formula_value.add(lipcolor_id);
                formula_value.add(lipcolor_val);
                formula_value.add(teeth_whiten);
                formula_value.add(blusher_tex);
                formula_value.add(blusher_tid);
                formula_value.add(blusher_val);
                formula_value.add(eyebrow_tex);
                formula_value.add(eyebrow_tid);
                formula_value.add(eyebrow_cid);
                formula_value.add(eyebrow_val);
                formula_value.add(eyebrow_clean);
                formula_value.add(eyelash_tex);
                formula_value.add(eyelash_tid);
                formula_value.add(eyelash_val);
                formula_value.add(eyeline_tex);
                formula_value.add(eyeline_tid);
                formula_value.add(eyeline_val);
                formula_value.add(eyedlid_tex);
                formula_value.add(eyedlid_tid);
                formula_value.add(eyedlid_val);
                formula_value.add(eyeshadow_tex);
                formula_value.add(eyeshadow_tid);
                formula_value.add(eyeball_tex);
                formula_value.add(eyeball_tid);
                formula_value.add(eyeball_val);
                formula_value.add(deco_cover);
                formula_value.add(deco_coverid);
                formula_value.add(blush_color);
                EditorState.stickerGroups.add(formula_value);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("filter1.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            json = null;
        }
        try {
            // Same layout as the first file but without blush_color, so each list has 35 strings,
            // and the lists go to filterGroups.
            JSONObject obj = new JSONObject(json);
            JSONArray m_jArry = obj.getJSONArray("filter");

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                ArrayList<String> formula_value = new ArrayList<String>();
                String name = jo_inside.getString("name");
                String type = jo_inside.getString("type");
                String beauty_level = jo_inside.getString("beauty_level");
                String filter_name = jo_inside.getString("filter_name");
                String filter_val = jo_inside.getString("filter_val");
                String face_vline = jo_inside.getString("face_vline");
                String face_whiten = jo_inside.getString("face_whiten");
                String eye_enlarge = jo_inside.getString("eye_enlarge");
                String lipcolor_id = jo_inside.getString("lipcolor_id");
                String lipcolor_val = jo_inside.getString("lipcolor_val");
                String teeth_whiten = jo_inside.getString("teeth_whiten");
                String blusher_tex = jo_inside.getString("blusher_tex");
                String blusher_tid = jo_inside.getString("blusher_tid");
                String blusher_val = jo_inside.getString("blusher_val");
                String eyebrow_tex = jo_inside.getString("eyebrow_tex");
                String eyebrow_tid = jo_inside.getString("eyebrow_tid");
                String eyebrow_cid = jo_inside.getString("eyebrow_cid");
                String eyebrow_val = jo_inside.getString("eyebrow_val");
                String eyebrow_clean = jo_inside.getString("eyebrow_clean");
                String eyelash_tex = jo_inside.getString("eyelash_tex");
                String eyelash_tid = jo_inside.getString("eyelash_tid");
                String eyelash_val = jo_inside.getString("eyelash_val");
                String eyeline_tex = jo_inside.getString("eyeline_tex");
                String eyeline_tid = jo_inside.getString("eyeline_tid");
                String eyeline_val = jo_inside.getString("eyeline_val");
                String eyedlid_tex = jo_inside.getString("eyedlid_tex");
                String eyedlid_tid = jo_inside.getString("eyedlid_tid");
                String eyedlid_val = jo_inside.getString("eyedlid_val");
                String eyeshadow_tex = jo_inside.getString("eyeshadow_tex");
                String eyeshadow_tid = jo_inside.getString("eyeshadow_tid");
                String eyeball_tex = jo_inside.getString("eyeball_tex");
                String eyeball_tid = jo_inside.getString("eyeball_tid");
                String eyeball_val = jo_inside.getString("eyeball_val");
                String deco_cover = jo_inside.getString("deco_cover");
                String deco_coverid = jo_inside.getString("deco_coverid");
                formula_value.add(name);
                formula_value.add(type);
                formula_value.add(beauty_level);
                formula_value.add(filter_name);
                formula_value.add(filter_val);
                formula_value.add(face_vline);
                formula_value.add(face_whiten);
                formula_value.add(eye_enlarge);
                formula_value.add(lipcolor_id);
                formula_value.add(lipcolor_val);
                formula_value.add(teeth_whiten);
                formula_value.add(blusher_tex);
                formula_value.add(blusher_tid);
                formula_value.add(blusher_val);
                formula_value.add(eyebrow_tex);
                formula_value.add(eyebrow_tid);
                formula_value.add(eyebrow_cid);
                formula_value.add(eyebrow_val);
                formula_value.add(eyebrow_clean);
                formula_value.add(eyelash_tex);
                formula_value.add(eyelash_tid);
                formula_value.add(eyelash_val);
                formula_value.add(eyeline_tex);
                formula_value.add(eyeline_tid);
                formula_value.add(eyeline_val);
                formula_value.add(eyedlid_tex);
                formula_value.add(eyedlid_tid);
                formula_value.add(eyedlid_val);
                formula_value.add(eyeshadow_tex);
                formula_value.add(eyeshadow_tid);
                formula_value.add(eyeball_tex);
                formula_value.add(eyeball_tid);
                formula_value.add(eyeball_val);
                formula_value.add(deco_cover);
                formula_value.add(deco_coverid);
                EditorState.filterGroups.add(formula_value);
            }


            // Added only when all of filter1.json parsed, since it sits inside the same try after
            // the loop; otherwise recentNames stays empty. The 35 values match the length of a
            // filter1.json row, and index 18, the "100", lines up with eyebrow_clean.
            EditorState.recentNames.add("none");
            EditorState.recentNames.add("none");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("none");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("none");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("none");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("100");
            EditorState.recentNames.add("none");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("none");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("none");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("none");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("none");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("0");
            EditorState.recentNames.add("none");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Keeps the display on while this activity is in front.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            File sdCard = Environment.getExternalStorageDirectory();
            tempPhotoFile = new File(sdCard, "temp_photo.jpg");
        }
        else
        {
            // Context to get internal storage
            File filesDir = getFilesDir();
            tempPhotoFile = new File(filesDir, "temp_photo.jpg");
        }

        // Assigned only here, after the ad and asset steps, which pass this directly; everything
        // below, including PrefsHelper, AppHelper and setupApp, relies on it.
        AppMain.instance = this;

        ToastUtils.enabled = releaseBuild?false:true;
        ToastUtils.context = this;

        // Reset on each creation so onResume runs checkLaunchStats again for this activity.
        forceUpdate = false;
        resumeCount = 0;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        AppMain.screenWidth = displaymetrics.widthPixels;
        AppMain.screenHeight = displaymetrics.heightPixels;

        // Prefs helper init
        if (PrefsHelper.instance == null) {
            PrefsHelper.instance = new PrefsHelper();
        }
        PrefsHelper.context = AppMain.instance;

        if (AppHelper.instance == null) {
            AppHelper.instance = new AppHelper();
        }

        AppHelper.activity = AppMain.instance;

        try {

            // A stored app config is parsed only if present; the product config is loaded either
            // way. Any failure is printed and onCreate continues.
            String configText = PrefsHelper.getStringPref("AppCfg_Config");
            if (configText != null) {
                AppHelper.parseAppConfig(configText, false);
            }

            AppHelper.loadProductConfig();

            AppHelper.displayMetrics = new DisplayMetrics();
            AppHelper.activity.getWindowManager().getDefaultDisplay().getMetrics(AppHelper.displayMetrics);

            int w = AppHelper.displayMetrics.widthPixels;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            // Check both storage permissions
            final String permissions[] = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

            boolean result = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationContext() != null) {
                for (String p : permissions) {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), p) != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
                }
            }

            // Request code 1 comes back in onRequestPermissionsResult, which then makes the
            // folders, runs setupApp and starts the worker.
            if (!result) {
                // Request permissions if not has been granted before
                requestPermissions(permissions, 1);
            } else {
                // The package folder is created before venus because mkdir makes only one level;
                // copyAssetToVenus needs the venus folder in place.
                File p = new File("storage/emulated/0/Android/data/" + getPackageName() + "/venus/");
                File s = new File("storage/emulated/0/Android/data/" + getPackageName());
                if(!s.exists()){
                    s.mkdir();
                }
                if(!p.exists()){
                    p.mkdir();
                }

                setupApp();
                startBackgroundTask();

            }
        } else {

            // Below Android M, storage permissions are granted at install time, so setup runs at
            // once.
            File p = new File("storage/emulated/0/Android/data/" + getPackageName() + "/venus/");
            File s = new File("storage/emulated/0/Android/data/" + getPackageName());
            if(!s.exists()){
                s.mkdir();
            }
            if(!p.exists()){
                p.mkdir();
            }
            setupApp();
            startBackgroundTask();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 looks only at the first result, the read permission. On a grant it does the same
        // folder creation, setup and worker start as onCreate; on a denial only a toast shows, and
        // the click listeners wired in setupApp stay unset.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    File venusPath = new File("storage/emulated/0/Android/data/" + getPackageName()+ "/venus/");
                    File s = new File("storage/emulated/0/Android/data/" + getPackageName());
                    if(!s.exists()){
                        s.mkdir();
                    }
                    if(!venusPath.exists()){
                        venusPath.mkdir();
                    }

                    setupApp();
                    startBackgroundTask();


                } else {
                    Toast.makeText(getApplicationContext(), "PERMISSIONS Denied", Toast.LENGTH_LONG).show();
                }
                return;
            }

            // A denial of request 2001 closes this activity; an empty result array throws inside
            // the try and is only printed.
            case 2001: {
                try {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(instance, "Permission granted!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(instance, "Permission rejected! Your app may not work properly!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                return;
            }
            // A grant of request 2002 opens CameraMain; a denial shows a toast and stays on the
            // home screen.
            case 2002: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(instance, "Permission granted!", Toast.LENGTH_SHORT).show();

                    startActivity(new Intent(instance, CameraMain.class));

                } else {
                    Toast.makeText(instance, "Permission rejected! Your app may work improperly!", Toast.LENGTH_SHORT).show();
                }
                return;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Only the first resume after onCreate runs the launch check, so returning from
            // another screen does not count as a launch.
            if (resumeCount == 0) {
                checkLaunchStats();
                boolean isNetworkConnected = AppHelper.isNetworkConnected();
            } else {
                boolean isNetworkConnected = AppHelper.isNetworkConnected();
            }

            resumeCount++;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Works only once the view has been laid out (width above 0). It builds layout params for a 15
     * dp square aligned to the parent top, whose left margin sets its right edge at the view's
     * right edge and whose top margin raises it a quarter of its size above the view's top.
     * Example: d = 45 px, view at (100, 200) and 300 px wide gives x = 400, left margin 355 and
     * top margin 200 - 11 = 189, since 45/4 is 11 in integer division.
     */
    public void showRedSign( View view ) {
        try {
            if ( view.getWidth() > 0 ) {
                int d = AppHelper.dpToPx(15.0F);

                int[] location = new int[2];
                view.getLocationOnScreen(location);

                int x = location[0] + view.getWidth();
                int y = location[1];

                RelativeLayout.LayoutParams _layoutParams = new RelativeLayout.LayoutParams(d, d);
                _layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                _layoutParams.setMargins(x - d, y - d/4, 0, 0);
            }

        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
    }
}

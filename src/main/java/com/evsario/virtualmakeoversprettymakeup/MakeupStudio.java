/*
 * Runs the makeup and cosplay editing screen. onCreate reads the intent, sets mode 1 (makeup) or
 * mode 2 (cosplay, when the "CoMode" extra is "PH_COSPLAY"), starts loading the source photo and
 * then builds every bar, tab and listener through initViews. A tab calls showCategory, which
 * stores the photo pixels, switches the EditorCanvas edit mode and the native editor, and runs a
 * loader. The loader fills the shared items list in the background and builds the item cells on
 * the UI thread; the recycler tabs instead fill the parallel listOptions and itemNames. Picks go
 * to editorView.onItemSelected or applyLook, and window touches are moved into the editor's
 * coordinates and routed by edit mode to the active overlay before pan and zoom. Saving commits
 * the layers to the photo, writes a PNG and then shows a dialog, opens the file, or goes on to an
 * ad or the share screen.
 */
package com.evsario.virtualmakeoversprettymakeup;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;
import app.anim.AnimationHelper;
import app.common.AssetUtil;
import app.makeup.AccessoryButtonListener;
import app.makeup.ActionClickListener;
import app.makeup.AltHighlightClickListener;
import app.makeup.CurvesClickListener;
import app.makeup.ApplyClickListener;
import app.makeup.ApplyEffectsTask;
import app.makeup.ApplyPreset3Listener;
import app.makeup.ApplyPreset4Listener;
import app.makeup.ColorListLoadTask;
import app.makeup.ColorSelectClickListener;
import app.makeup.ColorSwatchListener;
import app.makeup.CosplayLoadTask;
import app.makeup.DismissClickListener;
import app.makeup.EarringsClickListener;
import app.makeup.EditorCanvas;
import app.makeup.EditorState;
import app.makeup.EyeBollClick;
import app.makeup.EyeOverlay;
import app.makeup.EyelashTabClick;
import app.makeup.EyelidTabClick;
import app.makeup.EyelineTabClick;
import app.makeup.EyeshadowClick;
import app.makeup.FaceMakeupEditor;
import app.makeup.FacePaintClickListener;
import app.makeup.FaceRetouchTool;
import app.makeup.FaceTabListener;
import app.makeup.FeatureOverlay;
import app.makeup.FifthTabClick;
import app.makeup.FineTuneLoadTask;
import app.makeup.FinetuneToggleListener;
import app.makeup.FinishClick;
import app.makeup.FirstPresetClickListener;
import app.makeup.FourthTabClick;
import app.makeup.GlassesClickListener;
import app.makeup.HairButtonListener;
import app.makeup.HairCategoryClickListener;
import app.makeup.HairbandBarListener;
import app.makeup.HairbandTabListener;
import app.makeup.HatCategoryClickListener;
import app.makeup.HealRegionTask;
import app.makeup.HideOverlayClick;
import app.makeup.HidePanelClick;
import app.makeup.HighlightClickListener;
import app.makeup.Intensity1ClickListener;
import app.makeup.Intensity2ClickListener;
import app.makeup.Intensity3ClickListener;
import app.makeup.IntensitySeekListener;
import app.makeup.InterstitialAdCallback;
import app.makeup.SkinFilterTabListener;
import app.makeup.ItemClickListener;
import app.makeup.LabelSelectClickListener;
import app.makeup.LevelSelectClickListener;
import app.makeup.LipColorClick;
import app.makeup.LoadImageTask;
import app.makeup.LoupeRenderer;
import app.makeup.MaskBrush;
import app.makeup.MatrixImageView;
import app.makeup.ModeClickListener;
import app.makeup.ModeFiveClickListener;
import app.makeup.MouthTabClick;
import app.makeup.NecklaceBarListener;
import app.makeup.NecklaceTabListener;
import app.makeup.NoOpClick;
import app.makeup.PanelSwitchClickListener;
import app.makeup.ParticleEffect;
import app.makeup.PhotoLayers;
import app.makeup.ResetClickListener;
import app.makeup.ResetTabClickListener;
import app.makeup.SaveClickListener;
import app.makeup.SaveImageClick;
import app.makeup.SecondPresetClickListener;
import app.makeup.SelectItemListener;
import app.makeup.SelectTagListener;
import app.makeup.ShareImageClick;
import app.makeup.ShareTextClick;
import app.makeup.ShowLipColorListener;
import app.makeup.ShowLooksListener;
import app.makeup.SkipDrawTouchListener;
import app.makeup.SlimFilterTask;
import app.makeup.SlimOverlay;
import app.makeup.StudioEnableClickListener;
import app.makeup.StudioResetTask;
import app.makeup.StyleSelectClickListener;
import app.makeup.SwatchClickListener;
import app.makeup.SwatchSelectListener;
import app.makeup.TabClickListener;
import app.makeup.ThirdPresetClickListener;
import app.makeup.ToolButtonClickListener;
import app.makeup.TouchBlockListener;
import app.makeup.WarpRegionTask;
import app.util.AppHelper;
import app.util.BitmapUtils;
import app.util.PathConfig;
import app.util.ResourceCache;
import app.widget.EditSeekBar;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;
import beautymakeup.selfiecamera.beautycam.beautyplus.activity.ShareActivity;
import beautymakeup.selfiecamera.beautycam.beautyplus.activity.StartActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yubitu.android.YouFace.NativeFunc;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * instance, activity, prefs and mode are static and are overwritten by every onCreate. Code that
 * reaches the studio through them sees the most recently created activity, so only one studio is
 * expected to be live at a time.
 */
@SuppressLint("WrongConstant")
public class MakeupStudio extends AppCompatActivity {

    /**
     * One entry of an item list. category "Color" marks a swatch drawn from colorValue; otherwise
     * imagePath names an asset picture and category holds the file name without its extension.
     * index is compared with the editor's selected index to light a cell. colorCode and group
     * carry a hex colour and a group key for the recycler tabs. As an inner class it needs an
     * outer studio, hence studio.new MakeupOption() in the nested listeners.
     */
    public class MakeupOption {
        public String category;
        public String colorCode;
        public int colorValue;
        public int index;
        public String imagePath;
        public String group;
    }

    /**
     * Set in onCreate from the default shared preferences, the same source that isPremium is read
     * from; it is static so other classes can reach it without the activity.
     */
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Assigned near the end of onCreate, before initViews runs. initViews builds the EditorCanvas
     * with it, and populateOptionViews creates its cells with it, so both depend on that order.
     */
    public static MakeupStudio instance;
    /**
     * 1 is the makeup studio and 2 the cosplay studio. onCreate resets it to 1 and then reads the
     * intent, and initViews uses it to choose the header and which bar gets listeners.
     * loadPresetItems and selectCosplayTab take a parameter with the same name, which hides this
     * field inside them.
     */
    public static int mode = 1;
    public static boolean isPremium;
    public static SharedPreferences prefs;
    public static Activity activity;
    /**
     * One flag per category number passed to showCategory; categories 1, 3, 4 and 15 write into
     * it. onCreate clears all 50 flags, so a newly created studio starts with every category
     * unloaded even though the array is static.
     */
    public static boolean[] categoryLoaded = new boolean[50];
    public ImageView contour;
    public ImageView browView;
    public ImageView noseIcon;
    public ImageView necklace;
    public LinearLayout accessoriesLayout;
    public ImageView beautyButton;
    public ViewGroup colorListPanel;
    public ImageView hairColor;
    public TextView textureTabText;
    /**
     * Scratch listing of whichever asset folder a tab read last. Each tab overwrites it before
     * walking it with AssetUtil.addPath, so its contents only hold within one click handler.
     */
    public String[] assetNames;
    public TextView colorTabText;
    public LinearLayout botLipsLayout;
    public ImageView eyeBagIcon;
    public ViewGroup eyesBar;
    public ImageView doubleEyelid;
    public ViewGroup photoLayout;
    public LinearLayout colorTab;
    public ImageView hairStyleIcon;
    public ImageView blemish;
    public ViewGroup mainLayout;
    public InterstitialAd interstitialAd;
    public ImageView brighten;
    public ViewGroup hairBar;
    public ImageView blush;
    public ViewGroup makeupBar;
    public ImageView hairBandView;
    public TextView compareText;
    public TextView showValText;
    public ViewGroup editorLayout;
    public ImageView eyeshadowIcon;
    public ViewGroup bottomPanel;
    public ViewGroup looksTab;
    public ViewGroup itemContainer;
    public LinearLayout smoothPanel;
    public ViewGroup beautyBar;
    public ImageButton okButton;
    public ViewGroup cosplayBar;
    public ImageButton cancelButton;
    public ViewGroup cosplayEffectPanel;
    public ViewGroup browBar;
    /**
     * Slider built in code and placed inside rightBar, range 0 to 100. Each loader sets its
     * position with setNewProgress from the x of the Point that editorView.selectTool returns for
     * the chosen tool.
     */
    public EditSeekBar sideSeekBar;
    public ViewGroup mainBar;
    public ViewGroup rightBar;
    public ImageView eyelashView;
    public ImageView lookIcon;
    public ImageView eyeliner;
    public ImageView lipColorIcon;
    public ImageView redEyeIcon;
    /**
     * The photo editing view. It is created in initViews and added to photoLayout, and its photo
     * bitmap is what saving, the face thumbnail and the renderer's loadPixels and storePixels read
     * and write.
     */
    public EditorCanvas editorView;
    public ImageView teethWhitenIcon;
    public ImageView eyewearIcon;
    public LinearLayout textureTab;
    public ImageView smootherIcon;
    public ViewGroup filterBar;
    public RecyclerView effectsList;
    public ImageView eyeColor;
    public ImageView hairTabIcon;
    public ImageView hat;
    public ImageView foundationIcon;
    public ImageView earringsIcon;
    public ImageView eyeTabIcon;
    public ImageView accessoriesIcon;
    /**
     * Toggle state of the red-eye button. It starts false, so the first click takes the clearing
     * branch. Each click flips it, so the two branches alternate.
     */
    public boolean hasChanges;
    public Drawable progressDrawable = null;
    /**
     * The option list that the background loaders clear and refill and that populateOptionViews
     * turns into cells. It is a plain ArrayList, changed in doInBackground and read in
     * onPostExecute, so only one loader should be running at a time.
     */
    public List<MakeupOption> items = new ArrayList<>();
    public final int primaryColor = Color.rgb(242, 60, 121);
    /**
     * RGB 92,92,92, used as the multiply colour of a LightingColorFilter on the main bar icons and
     * the cell labels. A white pixel (255) comes out as 92 in each channel, about 36 percent
     * brightness.
     */
    public final int grayColor = Color.rgb(92, 92, 92);
    /**
     * Set true by EditorListener once a photo or look has been applied, and cleared only after a
     * successful save. The back button and vBack1 use it to choose between the save dialog and
     * finish().
     */
    public boolean unsavedEdits = false;
    /**
     * Oval thumbnail of the face, created once by renderFaceCrop and reused afterwards. The save
     * dialog shows it as its logo.
     */
    public Bitmap faceThumbnail = null;
    /**
     * The constructor gives bare names; onCreate replaces both with absolute paths under
     * getFilesDir(). The camera and crop results in onActivityResult build File objects from them.
     */
    public String cropPath;
    public String snapPath;
    public Uri imageUri;
    public String[] blushNames;
    public String currentCategory;
    /**
     * The last brush panel a tool opened. hideToolBars(false) hides it and drops the reference, so
     * a panel is hidden at most once.
     */
    public ViewGroup brushPanel;
    /**
     * Full path of the latest saved PNG: AppMain.appDir followed by savedName. It is written in
     * the save task and read again after the save for the media scan and for opening the file.
     */
    public String savedPath;
    /**
     * Made once per activity, on the first save. Later saves reuse it and so overwrite the same
     * file rather than create new ones.
     */
    public String savedName;
    /**
     * 140 floats of face coordinates. renderFaceCrop reads entries 54 and 55 as the crop centre,
     * and entry 17 to size the crop.
     */
    public float[] curvePoints;
    public String commentText;
    /**
     * Four x,y corners of the screen, clockwise from top-left, filled in onCreate from AppMain's
     * screen size.
     */
    public float[] cornerPoints;
    /**
     * Tag given to ItemAdapter together with itemNames. Each tab sets it before building its
     * adapter, because the adapter receives the value in force at that moment.
     */
    public String listTag;
    /**
     * Options for the recycler list, parallel to itemNames. The click position p indexes both
     * lists, so a tab must clear and refill them together.
     */
    public ArrayList<MakeupOption> listOptions;
    /**
     * Asset paths of the thumbnails the recycler shows. AssetUtil.addPath appends one entry for
     * each name it accepts.
     */
    public ArrayList<String> itemNames;
    /**
     * Six entries, read by position in the mouth pattern tab as each option's imagePath. That tab
     * therefore needs no more than six texture thumbnails.
     */
    public String[] featureKeys;
    /**
     * Set when the interstitial fails to load. The save-and-exit path then opens the share screen
     * directly and resets the flag, so one failure skips the ad once.
     */
    public boolean adFailed;
    public Button fineTuneButton;
    public ViewGroup compareLayout;
    public ViewGroup topBar;
    public ViewGroup vAcceBar;
    public TextView editTitleText;
    public ViewGroup editTopBar;
    public ViewGroup decorPanel;
    public ViewGroup cosplayBotBar;
    public ViewGroup lipsBar;
    public ViewGroup jewelBar;
    public SeekBar intensitySeekBar;
    public ViewGroup savePanel;
    /**
     * Static copy of savedPath, so the last saved file stays reachable after this activity is
     * gone.
     */
    public static String lastSavedPath;
    public ImageView facePaintIcon, faceShapeIcon, mouthIcon;
    public ImageView shine, eyeTunerIcon;
	public SeekBar smoothSeekBar;
	public LinearLayout redEyePanel;
	public LinearLayout faceToolLayout;
	public HorizontalScrollView demoScroll;
	public ImageView noneIcon;
	public ToggleButton redEyes;

    /**
     * Field defaults. The two photo paths are only bare names here; onCreate makes them absolute.
     * curvePoints and cornerPoints are allocated at their fixed sizes of 140 and 8.
     */
    public MakeupStudio(){
        new ArrayList<>();
        this.cropPath = "cropPhoto";
        this.snapPath = "snapPhoto";
        this.imageUri = null;
        // Four group keys, taken by position by the blush pattern tab for each listed pattern
        // file, so that tab needs no more than four files.
        this.blushNames = new String[]{"xyz","xyz1","xyz2","xyz3"};
        this.currentCategory = "look";
        this.brushPanel = null;
        this.savedPath = null;
        this.savedName = null;
        this.curvePoints = new float[140];
        this.commentText = "";
        this.cornerPoints = new float[8];
        this.listTag = "";
        this.listOptions = new ArrayList<>();
        this.itemNames = new ArrayList<>();
        this.featureKeys = new String[]{"abc","abc1","abc2","abc3","abc4","abc5"};
        this.adFailed = false;
    }

    /**
     * Makes the strip the bar that OK and Cancel bring back, through showBar, then grows its width
     * from 0 to its natural width over 500 ms. hidePanel runs the reverse.
     */
    @SuppressLint("WrongConstant")
    public void showLayoutAnimated(LinearLayout layout) {
        showBar(layout);
        // With UNSPECIFIED the layout reports its full natural width with no parent limit. The
        // width animation then grows from 0 to that value.
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The animator rewrites the layout width on every frame, so the strip starts at width 0
        // and reaches the measured width at the end of the 500 ms.
        ValueAnimator widthAnimator = createWidthAnimator(0, layout.getMeasuredWidth(), layout);
        widthAnimator.setDuration(500);
        widthAnimator.start();
    }

    /** Shows a tool's bar as the one that OK and Cancel bring back; the bar shown before it goes. */
    public void showBar(View bar) {
        // The title view's tag holds the bar shown last. It is the one shared record of the
        // current bar: hideToolBars(true) reads it too.
        View shown = (View) editTitleText.getTag();
        // Showing the bar that is already current does not hide it first, so it just stays
        // visible.
        if (shown != null && shown != bar) {
            shown.setVisibility(View.GONE);
        }
        bar.setVisibility(View.VISIBLE);
        // The tag is updated after the bar is visible, so the next showBar call hides this bar.
        editTitleText.setTag(bar);
    }

    /**
     * A tab shows its own bars: the tool bars, OK and Cancel and the item box of the tool before
     * it go. A tab of the makeup (or cosplay) bar keeps that bar and hides the bar shown last; a
     * main tab hides its strip's neighbours itself, and here the slider, Fine-tune (which it shows
     * again for a tool that has them) and the makeup bar.
     */
    public void hideToolBars(boolean keepMakeupBar) {
        // These seven panels go whichever way keepMakeupBar is set.
        for (View bar : new View[]{browBar, jewelBar, cosplayBotBar, filterBar, decorPanel, cosplayEffectPanel, bottomPanel}) {
            bar.setVisibility(View.GONE);
        }
        // The item cells of the previous tool are removed, so the next loader starts from an empty
        // box. Loaders also clear it again in onPreExecute.
        itemContainer.removeAllViews();
        if (keepMakeupBar) {
            // With the makeup bar kept, the bar last recorded by showBar is hidden, and the tag
            // keeps pointing at it until the next showBar.
            if (editTitleText.getTag() != null) {
                ((View) editTitleText.getTag()).setVisibility(View.GONE);
            }
        } else {
            // A main tab also hides the slider and Fine-tune; the loaders show them again for
            // tools that use them.
            rightBar.setVisibility(View.GONE);
            fineTuneButton.setVisibility(View.GONE);
            // Clearing the reference after hiding means a later call does not touch a panel that
            // another tool may reuse.
            if (brushPanel != null) {
                brushPanel.setVisibility(View.GONE);
                brushPanel = null;
            }
        }
    }

    /** An eye tool's item list with OK and Cancel under it. */
    public void showItemList() {
        // All four views are made visible together, so an eye tool shows its list and its confirm
        // buttons at once.
        for (View view : new View[]{colorListPanel, bottomPanel, okButton, cancelButton}) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the file names inside an assets folder, not full paths; callers prefix the folder
     * themselves.
     */
    public String[] listAssetFiles(String folder) {
        String[] empty = new String[0];
        try {
            // On IOException an empty array is returned, so a caller's loop over the names runs
            // zero times.
            return getAssets().list(folder);
        } catch (IOException e) {
            e.printStackTrace();
            return empty;
        }
    }
    /**
     * Called first in onCreate, so the ad loads while the rest of the screen is built. The result
     * arrives later through AdHolder.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Reads the ad unit id from StartActivity.adConfig at call time, so that field must be
        // set before this runs.
        InterstitialAd.load(this, StartActivity.adConfig.getAdMobInter(), adRequest, new AdHolder());
    }

    /**
     * The interstitial load callback. InterstitialAdCallback reaches the studio through its field.
     */
    public class AdHolder extends InterstitialAdLoadCallback {
        /**
         * Gives InterstitialAdCallback, which receives this holder, a path back to the activity.
         */
        public final MakeupStudio studio = MakeupStudio.this;

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Dropping the ad and setting adFailed makes the save-and-exit path go straight to
                // ShareActivity.
                interstitialAd = null;
                adFailed = true;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Kept so that saveImage(2) can show it when the device is online.
                interstitialAd = ad;
                // Inside this class, `this` is the load callback, not the activity.
                ad.setFullScreenContentCallback(new InterstitialAdCallback(this));
            }
    }

    public void scheduleDelayedCheck() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Objects.requireNonNull(MakeupStudio.this);
            }
        }, 2000);
    }

    /**
     * The editor's photo listener: after a photo loads or a look is applied, stars play over it.
     */
    public class EditorListener implements MatrixImageView.PhotoListener {
            /**
             * Runs after the editor finishes a photo load or a look; it starts the stars and marks
             * the photo as edited.
             */
            public void onEditFinished() {
                EditorCanvas view = editorView;
                // Starts the star animation over the loaded photo
                try {
                    // The effect is stored on the editor view. A failure here is caught, so the
                    // edited flag below is still set.
                    ParticleEffect effect = new ParticleEffect(view.context);
                    view.particleEffect = effect;
                    Bitmap[] bitmaps = view.animBitmaps;
                    // Only replaces the effect's bitmaps when the editor holds some, which
                    // initViews sets through setAnimBitmaps.
                    if (bitmaps != null) {
                        effect.bitmaps = bitmaps;
                    }
                    effect.init(10, view.getPhotoRect());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set after the effect is started and outside the try, so even a failed animation
                // leaves the back button asking to save.
                unsavedEdits = true;
                // Redraws the container that holds the editor.
                photoLayout.invalidate();
            }
    }

    /**
     * Sets up the editor screen: binds its views, attaches the click, touch and
     * seek listeners, and fills the panels for the current mode.
     */
    public void initViews() {
        // Root containers. photoLayout receives the editor view below, and savePanel is shown
        // after a plain save.
        photoLayout = findViewById(R.id.photoLayout);
        mainLayout = findViewById(R.id.mainLayout);
        botLipsLayout = findViewById(R.id.vEtBotLips);
        savePanel = findViewById(R.id.saveLayout);
        editorLayout = findViewById(R.id.editorLayout);

        topBar = findViewById(R.id.vTopBar);
        compareLayout = findViewById(R.id.vCompare);
        mainBar = findViewById(R.id.vMainBar);
        makeupBar = findViewById(R.id.vMakeupBar);
        beautyBar = findViewById(R.id.vBeautyBar);
        cosplayBar = findViewById(R.id.vCosplayBar);
        vAcceBar = findViewById(R.id.vAcceBar);

        ImageView headerIcon = findViewById(R.id.ivIcon);
        TextView headerText = findViewById(R.id.tvHeader);
        // mode must already be set from the intent; onCreate does that before it calls initViews.
        if (mode == 2) {
            headerIcon.setImageResource(R.drawable.icon_cosplay);
            headerText.setText("YouFace Cosplay");
        } else {
            headerIcon.setImageResource(R.drawable.icon_makeup);
            headerText.setText("YouFace Makeup");
        }

        // Uses the static instance, which onCreate assigns before calling initViews.
        editorView = new EditorCanvas(instance);
        // The three star pictures that EditorListener hands to ParticleEffect after a load.
        editorView.setAnimBitmaps(new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.star2_blue),
                BitmapFactory.decodeResource(getResources(), R.drawable.star2_red),
                BitmapFactory.decodeResource(getResources(), R.drawable.star2_yellow)
        });
        editorView.setMoveIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_dragger));
        editorView.setEtMode(0);
        editorView.setListener(new EditorListener());
        // The editor fills photoLayout, pinned to the parent's top and right edges.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        new RelativeLayout.LayoutParams(50, 200);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        photoLayout.addView(editorView, layoutParams);
        // Same choice as onBackPressed: ask to save once a photo has been edited, otherwise
        // finish.
        findViewById(R.id.vBack1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (unsavedEdits) {
                    showSaveDialog();
                } else {
                    finish();
                }
            }
        });
        // Share saves with action 1, which opens the saved file once it is written.
        findViewById(R.id.btShare).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                saveImage(1);
            }
        });
        // Save uses action 0, which shows the save panel and a dialog with the face thumbnail.
        findViewById(R.id.btSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                saveImage(0);
            }
        });
        compareText = findViewById(R.id.tvCompare);
        showValText = findViewById(R.id.tvShowVal);
        final Button compareButton = findViewById(R.id.btCompare);
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Holding the button hides the effect, with drawing skipped and applyEffect(0).
                // Releasing it restores the effect with applyEffect(1). Other actions, such as
                // moves, leave the state as it is.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    compareText.setVisibility(View.VISIBLE);
                    compareButton.setBackgroundResource(R.drawable.finetune_unpresed);
                    editorView.setSkipDraw(true);
                    applyEffect(0);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    compareText.setVisibility(View.GONE);
                    compareButton.setBackgroundResource(R.drawable.finetune_presed);
                    editorView.setSkipDraw(false);
                    applyEffect(1);
                }
                return true;
            }
        });

        // Each main tab stores its icon in its tag, and the icon stores its label, so a listener
        // holding the tab reaches both without more lookups.
        looksTab = findViewById(R.id.vMbLooks);
        looksTab.setOnClickListener(new ShowLooksListener(this));
        ImageView ivMbLooks = findViewById(R.id.ivMbLooks);
        looksTab.setTag(ivMbLooks);
        ivMbLooks.setTag(findViewById(R.id.tvMbLooks));

        ViewGroup mbMakeup = findViewById(R.id.vMbMakeup);
        mbMakeup.setOnClickListener(new ShowLipColorListener(this));
        ImageView ivMbMakeup = findViewById(R.id.ivMbMakeup);
        // Dims the icon by multiplying it with grayColor; the looks icon is left unfiltered.
        ivMbMakeup.setColorFilter(new LightingColorFilter(grayColor, 1));
        mbMakeup.setTag(ivMbMakeup);
        TextView tvMbMakeup = findViewById(R.id.tvMbMakeup);
        ivMbMakeup.setTag(tvMbMakeup);
        // In cosplay mode the second main tab is relabelled and given the cosplay icon; its
        // listener stays the same.
        if (mode == 2) {
            ivMbMakeup.setImageDrawable(getResources().getDrawable(R.drawable.ic_mbar_cosplay));
            tvMbMakeup.setText(AppHelper.getResString(R.string.mbar_cosplay));
        } else {
            ivMbMakeup.setImageDrawable(getResources().getDrawable(R.drawable.ic_mbar_makeup));
            tvMbMakeup.setText(AppHelper.getResString(R.string.mbar_makeup));
        }

        ViewGroup mbBeauty = findViewById(R.id.vMbBeauty);
        mbBeauty.setOnClickListener(new FaceTabListener(this));
        ImageView ivMbBeauty = findViewById(R.id.ivMbBeauty);
        ivMbBeauty.setColorFilter(new LightingColorFilter(grayColor, 1));
        mbBeauty.setTag(ivMbBeauty);
        ivMbBeauty.setTag(findViewById(R.id.tvMbBeauty));

        ViewGroup mbAcce = findViewById(R.id.vMbAcce);
        mbAcce.setOnClickListener(new AccessoryButtonListener(this, mbAcce));
        ImageView ivMbAcce = findViewById(R.id.ivMbAcce);
        ivMbAcce.setColorFilter(new LightingColorFilter(grayColor, 1));
        mbAcce.setTag(ivMbAcce);
        ivMbAcce.setTag(findViewById(R.id.tvMbAcce));

        findViewById(R.id.vMbHair).setOnClickListener(new HairButtonListener(this));
        findViewById(R.id.vMbMouth).setOnClickListener(new MouthTabClick(this));
        findViewById(R.id.vMbeye).setOnClickListener(new LipColorClick(this, mbMakeup));

        // Three parallel arrays: position k of the ids, values and labels belong together. Each of
        // the five listeners receives the whole value and label arrays.
        int[] beautyBarIds = {R.id.vBbFaceSmooth, R.id.vBbFaceWhiten, R.id.vBbFaceVLine, R.id.vBbSlim, R.id.vBbBlemish};
        int[] beautyBarValues = {1, 2, 4, 5, 6};
        String[] beautyBarLabels = {"Beauty Smooth", "Beauty Whitening", "Face shape", "Beauty Slimming", "Blemish Removal"};
        findViewById(beautyBarIds[0]).setOnClickListener(new FirstPresetClickListener(this, beautyBarLabels, beautyBarValues));
        findViewById(beautyBarIds[1]).setOnClickListener(new SecondPresetClickListener(this, beautyBarLabels, beautyBarValues));
        findViewById(beautyBarIds[2]).setOnClickListener(new ThirdPresetClickListener(this, beautyBarLabels, beautyBarValues));
        findViewById(beautyBarIds[3]).setOnClickListener(new ApplyPreset3Listener(this, beautyBarLabels, beautyBarValues));
        findViewById(beautyBarIds[4]).setOnClickListener(new ApplyPreset4Listener(this, beautyBarLabels, beautyBarValues));
        // Skin filter and curves each get their own listener and are not part of the arrays above.
        findViewById(R.id.vBbSkFilter).setOnClickListener(new ActionClickListener(this));
        findViewById(R.id.vBbCvFilter).setOnClickListener(new CurvesClickListener(this));

        // Six decor tabs. The value 4 appears twice, for the eyeglass and hat positions.
        int[] decorBarIds = {R.id.vDcHairBand, R.id.vDcNeckle, R.id.vDcEyeglass, R.id.vDcEarrings, R.id.vDcHat, R.id.vDcMagaz};
        int[] decorBarValues = {2, 3, 4, 6, 4, 5};
        String[] labelTexts = {"Hairband", "Neckle", "Eye-Glass", "Earrings", "Hat", "Magazine Covers"};
        findViewById(decorBarIds[0]).setOnClickListener(new HairbandTabListener(this, labelTexts, decorBarValues));
        findViewById(decorBarIds[1]).setOnClickListener(new NecklaceTabListener(this, decorBarValues));
        findViewById(decorBarIds[2]).setOnClickListener(new GlassesClickListener(this, decorBarValues));
        findViewById(decorBarIds[3]).setOnClickListener(new EarringsClickListener(this, labelTexts));
        findViewById(decorBarIds[4]).setOnClickListener(new HatCategoryClickListener(this));
        findViewById(decorBarIds[5]).setOnClickListener(new LabelSelectClickListener(this, labelTexts, decorBarValues));

        // Buttons of the save panel: back, home and done each get their own listener.
        findViewById(R.id.btSvBack).setOnClickListener(new HidePanelClick(this));
        findViewById(R.id.btSvHome).setOnClickListener(new FinishClick(this));
        findViewById(R.id.btSvDone).setOnClickListener(new HideOverlayClick(this));
        // Starts with commentText, which the constructor sets to the empty string, and is passed
        // to the text share listener.
        final EditText etSvComment = findViewById(R.id.etSvComment);
        etSvComment.setText(commentText);
        final Button btSvFacebook = findViewById(R.id.btSvFacebook);
        btSvFacebook.setVisibility(View.VISIBLE);
        btSvFacebook.setOnClickListener(new ShareTextClick(this, etSvComment));
        // The share row keeps the Facebook button and hides the G+ one.
        findViewById(R.id.btSvGPlus).setVisibility(View.GONE);
        findViewById(R.id.btSvInsta).setOnClickListener(new ShareImageClick(this));
        findViewById(R.id.btSvShmore).setOnClickListener(new SaveImageClick(this));

        // Edit bars. hideToolBars and showBar switch among them; the item box and item bar hold
        // the cells built by populateOptionViews.
        editTopBar = findViewById(R.id.vEtTopBar);
        editTitleText = findViewById(R.id.tvEtTitle);
        bottomPanel = findViewById(R.id.vEtBotSb);
        browBar = findViewById(R.id.vEtBotBrow);
        eyesBar = findViewById(R.id.vEtBotEyes);
        lipsBar = findViewById(R.id.vEtBotLips);
        hairBar = findViewById(R.id.vEtBotHair);
        jewelBar = findViewById(R.id.vEtBotJewel);
        cosplayBotBar = findViewById(R.id.vEtBotCosplay);
        filterBar = findViewById(R.id.vEtBotFilter);
        decorPanel = findViewById(R.id.vEtBotDecor);
        cosplayEffectPanel = findViewById(R.id.vEtBotEffect);
        colorListPanel = findViewById(R.id.vEtItemsBar);
        itemContainer = findViewById(R.id.vEtItemsBox);
        editorView.setHintView((ImageView) findViewById(R.id.ivEtHint));

        // Fills the right bar so the slider takes its whole area.
        RelativeLayout.LayoutParams seekBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        progressDrawable = getResources().getDrawable(R.drawable.scrubber_progress_horizontal_holo_light);
        // Built with the application context rather than the activity, range 0 to 100.
        sideSeekBar = new EditSeekBar(getApplicationContext());
        sideSeekBar.setProgressDrawable(progressDrawable);
        sideSeekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_selector));
        sideSeekBar.setMax(100);
        // Both the side slider and the intensity slider below get their own IntensitySeekListener.
        sideSeekBar.setListener(new IntensitySeekListener(this));
        rightBar = findViewById(R.id.vEtRightBar);
        rightBar.addView(sideSeekBar, seekBarParams);
        // The right bar starts hidden, with the seek bar already inside it.
        rightBar.setVisibility(View.GONE);

        // The loaders set this button's drawable and "OFF" tag together when they open a tool.
        fineTuneButton = findViewById(R.id.btKeyPoint);
        fineTuneButton.setOnClickListener(new FinetuneToggleListener(this));
        // Touches on the bottom panel go to TouchBlockListener.
        bottomPanel.setOnTouchListener(new TouchBlockListener(this));
        findViewById(R.id.btEtCompare).setOnTouchListener(new SkipDrawTouchListener(this));
        intensitySeekBar = findViewById(R.id.sbEtVal);
        intensitySeekBar.setOnSeekBarChangeListener(new IntensitySeekListener(this));
        // OK and Cancel under the item list. Some tools hide them, such as the blusher tab and the
        // filter tabs in showCategory.
        okButton = findViewById(R.id.btSubOK);
        okButton.setOnClickListener(new ApplyClickListener(this));
        cancelButton = findViewById(R.id.btSubCancel);
        cancelButton.setOnClickListener(new PanelSwitchClickListener(this));
        // Done and cancel of the edit top bar.
        findViewById(R.id.btEtDone).setOnClickListener(new StudioEnableClickListener(this));
        findViewById(R.id.btEtCancel).setOnClickListener(new SaveClickListener(this));

        // Only one of the two bars gets listeners: makeup tabs in mode 1, cosplay tabs otherwise.
        if (mode == 1) {
            // The eyebrow, lips and blush listeners are the inner classes at the end of this
            // class.
            findViewById(R.id.vMkBrow).setOnClickListener(new EyebrowButtonListener(this));
            findViewById(R.id.vMkLips).setOnClickListener(new LipsMakeupClick(this));
            findViewById(R.id.vMkBlush).setOnClickListener(new BlushButtonListener(this));
            findViewById(R.id.vMkHair).setOnClickListener(new FourthTabClick(this));
            findViewById(R.id.vMkJewel).setOnClickListener(new FifthTabClick(this));

            // Brow sub-tabs: ids, modes 1 to 3 and titles at the same positions.
            int[] browIds = {R.id.vEtBrowTexel, R.id.vEtBrowColor, R.id.vEtBrowClean};
            final int[] browModes = {1, 2, 3};
            final String[] browNames = {"Eyebrow", "Eyebrow Color", "Cleaning"};
            findViewById(browIds[0]).setOnClickListener(new HairbandBarListener(this, browNames, browModes));
            findViewById(browIds[1]).setOnClickListener(new NecklaceBarListener(this, browNames, browModes));
            findViewById(browIds[2]).setOnClickListener(new TabClickListener(this, browNames, browModes));

            // Eye sub-tabs in the order eyeline, eyelid, eyelash, eyeshadow, eyeball and big-eye.
            // The last one gets NoOpClick.
            int[] eyeIds = {R.id.vEtEyeline, R.id.vEtEyedlid, R.id.vEtEyelash, R.id.vEtEyeshadow, R.id.vEtEyeball, R.id.vEtEyeBig};
            findViewById(eyeIds[0]).setOnClickListener(new EyelineTabClick(this));
            findViewById(eyeIds[1]).setOnClickListener(new EyelidTabClick(this));
            findViewById(eyeIds[2]).setOnClickListener(new EyelashTabClick(this));
            findViewById(eyeIds[3]).setOnClickListener(new EyeshadowClick(this));
            findViewById(eyeIds[4]).setOnClickListener(new EyeBollClick(this));
            findViewById(eyeIds[5]).setOnClickListener(new NoOpClick(this));

            // Lipstick and teeth-whiten sub-tabs share the name array.
            int[] misIds = {R.id.vEtLipColor, R.id.vEtTeethWhiten};
            String[] misNames = {"Lipstick", "Teeth Whiten"};
            findViewById(misIds[0]).setOnClickListener(new ResetTabClickListener(this, misNames));
            findViewById(misIds[1]).setOnClickListener(new ToolButtonClickListener(this, misNames));
        } else {
            findViewById(R.id.vCsEyesMask).setOnClickListener(new Intensity1ClickListener(this));
            findViewById(R.id.vCsMouLips).setOnClickListener(new Intensity2ClickListener(this));
            findViewById(R.id.vCsPaint).setOnClickListener(new Intensity3ClickListener(this));
            findViewById(R.id.vCsAnimal).setOnClickListener(new ResetClickListener(this));
            findViewById(R.id.vCsHair).setOnClickListener(new ModeClickListener(this));
            findViewById(R.id.vCsJewel).setOnClickListener(new ModeFiveClickListener(this));
        }

        // These sub-tabs get listeners in both modes, whichever main bar was wired above.
        int[] cosIds = {R.id.vEtCospEyes, R.id.vEtCospLips, R.id.vEtCospDraw, R.id.vEtCospHallo};
        final int[] cosItems = {1, 2, 3, 4};
        // Kept in a variable because the draw tab's listener is given the eyes tab as well.
        ViewGroup eyesBtn = findViewById(cosIds[0]);
        eyesBtn.setOnClickListener(new ItemClickListener(this, cosItems));
        findViewById(cosIds[1]).setOnClickListener(new SwatchClickListener(this, cosItems));
        findViewById(cosIds[2]).setOnClickListener(new SwatchSelectListener(this, eyesBtn, cosItems));
        findViewById(cosIds[3]).setOnClickListener(new FacePaintClickListener(this));
        int[] hairIds = {R.id.vEtHairStyle, R.id.vEtHairColor};
        String[] hairLabels = {"Hair style", "Hair color"};
        int[] hairValues = {1, 2};
        // The hair-style tab lights the hair-style icon (menu 3, item 0) and loads tool 1 through
        // loadHairStyles.
        findViewById(hairIds[0]).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The hair-style tab: the first label and value (the colour tab takes the second).
                updateSelection(3, 0);
                editTitleText.setText(hairLabels[0]);
                loadHairStyles(hairValues[0]);
            }
        });
        // The hair colour tab uses the same labels and values.
        findViewById(hairIds[1]).setOnClickListener(new LevelSelectClickListener(this, hairLabels, hairValues));
        // Jewellery sub-tabs for earrings, hairband and necklace, with items 1 to 3.
        int[] jewIds = {R.id.vEtJewelEar, R.id.vEtJewelHBand, R.id.vEtJewelNeckle};
        final int[] jewItems = {1, 2, 3};
        findViewById(jewIds[0]).setOnClickListener(new HairCategoryClickListener(this, jewItems));
        findViewById(jewIds[1]).setOnClickListener(new ColorSelectClickListener(this, jewItems));
        findViewById(jewIds[2]).setOnClickListener(new StyleSelectClickListener(this, jewItems));
        // Beauty sub-tabs for retouch, skin filter and curve.
        int[] beaIds = {R.id.vEtBeRetouch, R.id.vEtBeFSkin, R.id.vEtBeFCurve};
        final int[] beaItems = {1, 2, 3};
        findViewById(beaIds[0]).setOnClickListener(new SelectItemListener(this, beaItems));
        findViewById(beaIds[1]).setOnClickListener(new SkinFilterTabListener(this, beaItems));
        findViewById(beaIds[2]).setOnClickListener(new ColorSwatchListener(this, beaItems));
        // Effect sub-tabs for blur, oil and displace.
        int[] effIds = {R.id.vEtEffBlur, R.id.vEtEffOil, R.id.vEtEffDisplace};
        final int[] effItems = {1, 2, 3};
        findViewById(effIds[0]).setOnClickListener(new HighlightClickListener(this, effItems));
        findViewById(effIds[1]).setOnClickListener(new AltHighlightClickListener(this, effItems));
        findViewById(effIds[2]).setOnClickListener(new SelectTagListener(this, effItems));
    }

    /**
     * EditorState.lastUri is static, so without a new data Uri this reloads the Uri set last.
     */
    public void loadSourceImage() {
        try {
            // A null lastUri makes toString throw NullPointerException, which the catch takes, so
            // nothing loads.
            new LoadImageTask(MakeupStudio.this, EditorState.lastUri.toString(), EditorState.lastUri).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The accessories tab lights the placed item (option index, 0 for none) in its list and in the
     * item box after a pick in either of them or the none icon.
     */
    public void lightPlacedItem(int index) {
        // Only the accessories category has both a recycler list and an item box to keep in step;
        // other categories do nothing here.
        if (currentCategory.equals("accessary")) {
            ((ItemAdapter) effectsList.getAdapter()).select(index - 1);
            itemContainer.removeAllViews();
            // The tag is cleared so the rebuilt cells start with no remembered selection.
            itemContainer.setTag(null);
            // Mode 5 with the active feature. When that feature is 5 the cells come out rounded,
            // and the cell whose index matches is lit.
            populateOptionViews(5, EyeOverlay.activeFeature, index);
        }
    }

    /**
     * Adds one clickable cell per entry of items to itemContainer. It does not clear the box
     * itself, so callers remove the old cells first, as every loader does in onPreExecute. The
     * box's tag holds the lit cell, and a click moves the light and passes the option to
     * editorView.onItemSelected. Cell sizes: modes 15 and 16 give 60 dp cells with 40 dp icons, 2
     * dp padding and a label; tool 5 in mode 5 gives 56 and 50 dp with 2 dp padding; all others
     * give 52 and 48 dp with 5 dp padding. It must run on the UI thread.
     */
    public void populateOptionViews(int dialogMode, int tool, int select) {
        try {
            // opts is the same list object as items, so the loop sees the options the last loader
            // left.
            List<MakeupOption> opts = items;
            final ViewGroup container = itemContainer;
            final int ps = AppHelper.dpToPx(5);
            int size;
            int iconSize;
            int iconPadding;
            Integer labelId = null;
            // Rounded cells use the item-state and itemsel backgrounds; the others use the itembar
            // off and on drawables.
            final boolean rounded = (tool == 5 && dialogMode == 5) || dialogMode == 16 || dialogMode == 15;
            LayoutParams p;
            if (dialogMode == 16 || dialogMode == 15) {
                size = AppHelper.dpToPx(60);
                iconSize = AppHelper.dpToPx(40);
                // Only modes 15 and 16 give labelId a value, and that adds a text label under each
                // icon.
                labelId = 1;
                iconPadding = AppHelper.dpToPx(2);
            } else if (tool == 5 && dialogMode == 5) {
                size = AppHelper.dpToPx(56);
                iconSize = AppHelper.dpToPx(50);
                iconPadding = AppHelper.dpToPx(2);
            } else {
                size = AppHelper.dpToPx(52);
                iconSize = AppHelper.dpToPx(48);
                iconPadding = ps;
            }
            // One LayoutParams object is shared by every cell: a square of the chosen size with a
            // 5 dp left margin.
            p = new LayoutParams(size, size);
            p.setMargins(ps, 0, 0, 0);
            for (int i = 0; i < opts.size(); i++) {
                final MakeupOption opt = opts.get(i);
                LinearLayout view = new LinearLayout(instance);
                view.setOrientation(LinearLayout.VERTICAL);
                view.setGravity(Gravity.CENTER);
                view.setLayoutParams(p);
                view.setClickable(true);
                if (rounded) {
                    view.setBackgroundResource(R.drawable.btn_item_state);
                } else {
                    view.setBackgroundResource(R.drawable.btn_itembar_off);
                }

                final boolean roundFlag = rounded;

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The box's tag holds the cell lit last. Clicking that cell again
                            // returns at once, so the editor is not sent the same option twice in
                            // a row.
                            ViewGroup tag = (ViewGroup) container.getTag();
                            if (tag != null) {
                                if (tag == v) {
                                    return;
                                }
                                // The previous cell goes back to the off background that matches
                                // its shape.
                                if (roundFlag) {
                                    tag.setBackgroundResource(R.drawable.btn_item_state);
                                } else {
                                    tag.setBackgroundResource(R.drawable.btn_itembar_off);
                                }
                            }
                            // The tag and the new background are set before the editor is called,
                            // so the light has moved even if onItemSelected throws into the catch.
                            container.setTag(v);
                            if (rounded) {
                                v.setBackgroundResource(R.drawable.btn_itemsel);
                            } else {
                                v.setBackgroundResource(R.drawable.btn_itembar_on);
                            }
                            editorView.onItemSelected(opt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Preselects the cell whose option index the editor reports. An index no option
                // has (0 in the decor and cosplay lists: nothing placed) highlights nothing.
                if (select == opt.index) {
                    if (rounded) {
                        view.setBackgroundResource(R.drawable.btn_itemsel);
                    } else {
                        view.setBackgroundResource(R.drawable.btn_itembar_on);
                    }
                    // Recording the preselected cell lets the first click on another cell turn it
                    // off.
                    container.setTag(view);

                }

                // Icon square inside the cell, padded by the size-dependent padding chosen above.
                LayoutParams t = new LayoutParams(iconSize, iconSize);
                ImageView image = new ImageView(instance);
                image.setLayoutParams(t);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);

                // "Color" options get a circle icon. A white circle, or the hair circle in mode 4,
                // is multiplied by the option's colour, and the add term of 1 raises only blue by
                // one step.
                if (opt.category.equals("Color")) {
                    // The three branches differ only in the drawable: mode 4 uses the hair circle,
                    // every other mode the white circle.
                    if (dialogMode == 3) {
                        image.setImageResource(R.drawable.ic_circle_white);
                        image.setColorFilter(new LightingColorFilter(opt.colorValue, 1));
                    } else if (dialogMode == 4) {
                        image.setImageResource(R.drawable.ic_circle_hair);
                        image.setColorFilter(new LightingColorFilter(opt.colorValue, 1));
                    } else {
                        image.setImageResource(R.drawable.ic_circle_white);
                        image.setColorFilter(new LightingColorFilter(opt.colorValue, 1));
                    }
                } else if (opt.imagePath != null) {
                    // Asset options show their own picture.
                    image.setImageBitmap(ResourceCache.getBitmap(opt.imagePath, 4));
                }

                // The cell's tag is its ImageView; the container's tag is the lit cell.
                view.setTag(image);
                view.addView(image);
                if (labelId != null) {
                    LayoutParams textlayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                    TextView text = new TextView(instance);
                    text.setLayoutParams(textlayout);
                    text.setMaxLines(1);
                    text.setTextColor(Color.rgb(92, 92, 92));
                    text.setTextSize(10);
                    // The label is the option's category: "Color" for swatches, or the file name
                    // without its extension from addAssetOptions.
                    text.setText(opt.category);
                    view.addView(text);
                }
                container.addView(view);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Builds a closed curve through the given points
    public void buildSmoothPath(List pt) {
        try {
            Path path = new Path();
            PointF p0 = (PointF) pt.get(0);
            PointF p;
            path.moveTo(p0.x, p0.y);
            // Runs once for every point. The last step takes the first point as its target, so the
            // curve closes.
            for (int i = 1; i <= pt.size(); i++) {
                p = (PointF) pt.get(i - 1);

                PointF t = null;
                if (i == pt.size()) {
                    t = p0;
                } else {
                    t = (PointF) pt.get(i);
                }

                // The second control point sits halfway across in x. Its y is the smaller of the
                // two ends when moving right, the larger otherwise. For example p = (0, 10) and t
                // = (20, 30) give xmid 10 and ymid min(30, 10) = 10.
                float xmid = (p.x + t.x) / 2;
                float ymid = (t.x > p.x) ? Math.min(t.y, p.y) : Math.max(t.y, p.y);

                // The first control point equals p, so each segment leaves p without a bend there.
                path.cubicTo(p.x, p.y, xmid, ymid, t.x, t.y);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Draws the face region of the photo into an oval thumbnail
    public void renderFaceCrop(boolean layersDrawn) {
        try {
            // 200 dp square. For example at a density of 2 that is 400 by 400 px.
            int size = AppHelper.dpToPx(200);
            if (faceThumbnail == null) {
                // Created once at 200 dp square and reused afterwards. eraseColor(Color.TRANSPARENT) clears the
                // previous thumbnail to transparent before each draw.
                faceThumbnail = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(faceThumbnail);

            faceThumbnail.eraseColor(Color.TRANSPARENT);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            paint.setStyle(Paint.Style.FILL);
            // The oval fills the square, touching it at the middle of each side.
            RectF out = new RectF(0, 0, size, size);

            // Painted opaque with the default paint. The SRC_IN mode set below then keeps photo
            // pixels only where this oval is, so the corners stay transparent.
            canvas.drawOval(out, paint);

            // The crop is a square centred on entries 54 and 55, with half-side 1.1 times the gap
            // from the centre's y to entry 17. Centre y 400 and entry 17 at 600 give a half-side
            // of 220, so the square spans 440 px each way.
            int centerX = (int) curvePoints[54];
            int centerY = (int) curvePoints[55];
            int length_half = (int) (1.1f * (curvePoints[17] - centerY));
            Rect rect_face = new Rect(centerX - length_half, centerY - length_half, centerX + length_half,
                    centerY + length_half);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // false means the overlays are not yet in the photo, so they are committed first.
            // saveImage passes true because it has just committed them.
            if (!layersDrawn) {
                editorView.commitToPhoto();
            }
            // The face square is scaled into the whole thumbnail through the oval mask.
            canvas.drawBitmap(editorView.photo, rect_face, out, paint);
            LoupeRenderer.loadPixels(editorView.photo, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * runOnUiThread runs the block at once when called on the UI thread, as from the compare
     * button's touch listener, and posts it otherwise.
     */
    public void applyEffect(final int nativeId) {
        runOnUiThread(new Runnable() {
            public void run() {
                LoupeRenderer.loadPixels(editorView.photo, nativeId);
                editorView.invalidate();
            }
        });
    }

    /**
     * Opens a brow tool: tool 1 lists brow pattern pictures and any other tool lists brow colours.
     * onPostExecute asks editorView.selectTool for a Point whose x sets the slider and whose y is
     * the option index to light.
     */
    public void loadColorOptions(final int dialogMode, final int tool) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setupViews();
                // The old cells are removed before the background work, so a half-filled box is
                // never shown.
                itemContainer.removeAllViews();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                for (int i = 0; i < items.size(); i++) {
                    MakeupOption opt = items.get(i);
                }
                // items is emptied before refilling, so repeated opens do not stack options.
                items.clear();
                MakeupOption opt = null;
                ArrayList<String> paths = new ArrayList<String>();
                // Tool 1 (brow shape) lists the eyebrows/ patterns; the other tools rebuild the
                // list with one "Color" option per renderer colour, indexed in array order.
                if (tool == 1) {
                    ResourceCache.listAssets("eyebrows", paths);
                }
                for (int j = 0; tool != 1 && j < LoupeRenderer.browColors.length; j++) {
                    opt = new MakeupOption();
                    opt.index = j;
                    opt.category = "Color";
                    opt.colorValue = LoupeRenderer.browColors[j];
                    items.add(opt);
                }

                if (paths.size() > 0) {
                    ResourceCache.getBitmap(paths.get(0), 1);
                    // one option per listed item
                    addAssetOptions(paths, 0);
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                scheduleDelayedCheck();
                Point p = editorView.selectTool(tool);
                // An empty list hides the item bar instead of showing an empty strip.
                if (items.size() > 0) {
                    populateOptionViews(dialogMode, tool, p.y);
                    colorListPanel.setVisibility(ViewGroup.VISIBLE);
                } else {
                    colorListPanel.setVisibility(ViewGroup.GONE);
                }

                // The slider is shown for every brow tool, with its position taken from
                // selectTool.
                rightBar.setVisibility(ViewGroup.VISIBLE);

                sideSeekBar.setNewProgress(p.x);
                // The tool starts disabled, with Fine-tune drawn in its pressed state and tagged
                // "OFF".
                editorView.setToolEnabled(false);
                fineTuneButton.setBackgroundResource(R.drawable.finetune_presed);
                fineTuneButton.setTag("OFF");
                fineTuneButton.setVisibility(View.VISIBLE);
                // Tool 3 keeps the slider but hides Fine-tune.
                if (tool == 3) {
                    fineTuneButton.setVisibility(View.GONE);
                }
            }

        };
        task.execute();
    }

    /**
     * start_action 0 shows the save panel and a dialog with the face thumbnail. 1 opens the saved
     * file through PathConfig. 2, used by the save dialog's Yes button, shows a toast and then an
     * ad or the share screen. The file is written in doInBackground; all the views are handled in
     * onPostExecute.
     */
    public void saveImage(final int start_action) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setupViews();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    if (savedName == null) {
                        // The pattern gives twelve digits: two each for year, month, day, hour on
                        // a 12-hour clock (hh), minute and second. The literal .png follows.
                        savedName =
                                "IFace_" + new SimpleDateFormat("yyMMddhhmmss'.png'").format(new Date());
                    }
                    // appDir is joined without a separator, so it must already end with one.
                    savedPath = AppMain.appDir + savedName;
                    lastSavedPath = savedPath;
                    // The overlays are committed first so the file holds the applied makeup rather
                    // than the bare photo.
                    editorView.commitToPhoto();
                    BitmapUtils.saveBitmap(editorView.photo, savedPath);

                    // true, since the overlays were committed just above.
                    renderFaceCrop(true);

                    LoupeRenderer.loadPixels(editorView.photo, 1);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure returns false. onPostExecute then skips everything, so
                    // unsavedEdits stays true and the back button still asks to save.
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                super.onPostExecute(saved);
                scheduleDelayedCheck();
                if (saved) {
                    try {
                        // Registers the new file with the media store so gallery apps can list it;
                        // a failure here is only printed.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[] {savedPath}, null, null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Cleared only after a successful save.
                    unsavedEdits = false;
                    editorView.invalidate();

                    if (start_action == 0) {

                        try {
                            TextView fileName = MakeupStudio.this.findViewById(R.id.tvSvFile);
                            TextView folderName = MakeupStudio.this.findViewById(R.id.tvSvFolder);


                            folderName.setText("Saved in: " + AppMain.appDir);
                            fileName.setText("File: " + savedName);

                            savePanel.setVisibility(View.VISIBLE);
                            // The dialog shows the thumbnail made by renderFaceCrop in the
                            // background step.
                            final Dialog dialog = new Dialog(MakeupStudio.this, R.style.dialog_style);
                            dialog.setContentView(R.layout.app_dialog_ads);
                            ImageView logo = dialog.findViewById(R.id.ivLogo);
                            logo.setVisibility(View.VISIBLE);
                            logo.setImageBitmap(faceThumbnail);
                            ((TextView) dialog.findViewById(R.id.tvMessage)).setText("Your photo was saved.");
                            final Button done = dialog.findViewById(R.id.btAct1);
                            done.setText("Done");
                            done.setVisibility(View.VISIBLE);
                            done.setOnClickListener(new DismissClickListener(MakeupStudio.this, dialog));
                            dialog.show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (start_action == 1) {
                        PathConfig.openSavedImage(MakeupStudio.instance, savedPath);
                    } else if (start_action == 2) {
                        Toast.makeText(MakeupStudio.instance, "Saved Successfully", Toast.LENGTH_SHORT).show();

                        ConnectivityManager conMgr = (ConnectivityManager) MakeupStudio.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                        // getActiveNetworkInfo returns null when there is no network, which counts
                        // as offline.
                        NetworkInfo activeInfo = conMgr.getActiveNetworkInfo();
                        boolean online = false;
                        if (activeInfo != null && activeInfo.isConnected()) {
                            online = true;
                        }

                        if (online) {
                            // Online, a failed ad opens the share screen and resets the flag; a
                            // loaded ad is shown instead. With neither, nothing more happens here.
                            if (adFailed) {
                                startActivity(new Intent(getApplicationContext(), ShareActivity.class));
                                adFailed = false;
                            } else if (interstitialAd != null) {
                                interstitialAd.show(MakeupStudio.this);
                            }
                        } else {
                            // Offline always goes straight to the share screen.
                            startActivity(new Intent(getApplicationContext(), ShareActivity.class));
                        }
                    }
                }
            }
        };
        task.execute();
    }


    /**
     * Loads one eye tool into the item box. Tools 1 to 5 read eyes_eyeline, eyes_eyelash,
     * eyes_eyedlid, eyes_shadow and eyes_eyeball; any other tool lists nothing and the item bar
     * stays hidden. onPostExecute lights the index selectTool reports and sets the slider from its
     * x.
     */
    public void loadEyeMakeupOptions(final int dialogMode, final int tool) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setupViews();
                itemContainer.removeAllViews();
                // Unlike loadColorOptions this also hides the item bar while loading, so the
                // previous tool's list is not seen.
                colorListPanel.setVisibility(View.GONE);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                for (int i = 0; i < items.size(); i++) {
                    MakeupOption opt = items.get(i);
                }
                items.clear();
                ArrayList<String> paths = new ArrayList<String>();
                if (tool == 1) {
                    ResourceCache.listAssets("eyes_eyeline", paths);
                } else if (tool == 3) {
                    ResourceCache.listAssets("eyes_eyedlid", paths);
                } else if (tool == 2) {
                    ResourceCache.listAssets("eyes_eyelash", paths);
                } else if (tool == 4) {
                    ResourceCache.listAssets("eyes_shadow", paths);
                } else if (tool == 5) {
                    ResourceCache.listAssets("eyes_eyeball", paths);
                }

                // An empty folder leaves items empty, and onPostExecute then hides the item bar.
                if (paths.size() > 0) {
                    ResourceCache.getBitmap(paths.get(0), 1);
                    // one option per listed item
                    addAssetOptions(paths, 0);
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                scheduleDelayedCheck();
                Point p = editorView.selectTool(tool);
                if (items.size() > 0) {
                    populateOptionViews(dialogMode, tool, p.y);
                    colorListPanel.setVisibility(ViewGroup.VISIBLE);
                } else {
                    colorListPanel.setVisibility(ViewGroup.GONE);
                }

                // Eye tools use the side slider only; the intensity bar in the bottom panel is
                // hidden.
                intensitySeekBar.setVisibility(View.GONE);
                rightBar.setVisibility(ViewGroup.VISIBLE);

                sideSeekBar.setNewProgress(p.x);
                bottomPanel.setVisibility(ViewGroup.VISIBLE);

                // Every eye tool starts with editing disabled and Fine-tune shown in the "OFF"
                // state.
                editorView.setToolEnabled(false);
                fineTuneButton.setVisibility(View.VISIBLE);
                fineTuneButton.setBackgroundResource(R.drawable.finetune_presed);
                fineTuneButton.setTag("OFF");
            }

        };
        task.execute();
    }

    /**
     * Ends the current tool. The editor gets the flag as is and the native side gets 1 to apply or
     * 0 to drop. Then the photo pixels are reloaded, the item box is cleared and the editor
     * redrawn. Any exception is printed and the rest of the steps are skipped.
     */
    public void endEditing(boolean applyChanges) {
        try {
            editorView.cancelEdit(applyChanges);
            NativeFunc.onEndEditor(applyChanges ? 1 : 0);
            LoupeRenderer.loadPixels(editorView.photo, 1);
            itemContainer.removeAllViews();
            editorView.invalidate();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tool's mode is handed to FineTuneLoadTask, which does the loading.
     */
    public void openFineTune(int dialogMode) {
        new FineTuneLoadTask(MakeupStudio.this, dialogMode).execute();
    }

    /**
     * Values 1 to 5 mark the eyeline, eyelash, eyelid, eyeshadow or eyeball tab, store it in the
     * bottom panel's tag and load that eye tool in mode 2. Other values do nothing. Only the
     * eyelash branch catches its own exceptions.
     */
    public void selectEyeTool(int dialogMode) {

        if (dialogMode == 2) {
            try {
                ViewGroup t = findViewById(R.id.vEtEyelash);
                t.setBackgroundResource(R.drawable.border_barsel);
                bottomPanel.setTag(t);
                loadEyeMakeupOptions(2, 2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (dialogMode == 1) {
            ViewGroup t = findViewById(R.id.vEtEyeline);
            t.setBackgroundResource(R.drawable.border_barsel);
            bottomPanel.setTag(t);
            loadEyeMakeupOptions(2, 1);

        } else if (dialogMode == 3) {
            ViewGroup t = findViewById(R.id.vEtEyedlid);
            t.setBackgroundResource(R.drawable.border_barsel);
            bottomPanel.setTag(t);
            loadEyeMakeupOptions(2, 3);

        }else if (dialogMode == 4) {
            ViewGroup t = findViewById(R.id.vEtEyeshadow);
            t.setBackgroundResource(R.drawable.border_barsel);
            bottomPanel.setTag(t);
            loadEyeMakeupOptions(2, 4);

        } else if (dialogMode == 5) {
            ViewGroup t = findViewById(R.id.vEtEyeball);
            t.setBackgroundResource(R.drawable.border_barsel);
            bottomPanel.setTag(t);
            loadEyeMakeupOptions(2, 5);

        }
    }

    /**
     * Closing and Cancel only dismiss. Yes dismisses and saves with action 2. No finishes and ends
     * the whole process. Touching outside the dialog does not close it.
     */
    public void showSaveDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_style);
        dialog.setContentView(R.layout.app_dialog);
        dialog.setCanceledOnTouchOutside(false);
        TextView title = dialog.findViewById(R.id.tvTitle);
        ImageView icon = dialog.findViewById(R.id.ivIcon);
        TextView message = dialog.findViewById(R.id.tvMessage);
        title.setText("Save change?");
        icon.setImageResource(R.drawable.icon_save);
        message.setText(" Do you want to save the changes? ");
        Button close = dialog.findViewById(R.id.btClose);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button okBtn = dialog.findViewById(R.id.btOK);
        okBtn.setText("Yes");
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                MakeupStudio.this.saveImage(2);
            }
        });
        Button no = dialog.findViewById(R.id.btNo);
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                MakeupStudio.this.finish();
                // Ends the app's process, not only this screen.
                Process.killProcess(Process.myPid());
            }
        });
        Button cancel = dialog.findViewById(R.id.btCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Valid range is 0..5. Tab 0 shows the pressed look icon. Tabs 1..5 put back_arrow on mouth,
     * beauty, eye, hair and accessories in that order, and reset the rest to unpressed. Other
     * values leave every icon unchanged.
     */
    public void updateTabIcons(int tabIndex) {
        if (tabIndex == 0) {
            lookIcon.setBackgroundResource(R.drawable.look_presed);
            mouthIcon.setBackgroundResource(R.drawable.mouth_unpresed);
            beautyButton.setBackgroundResource(R.drawable.face_unpresed);
            eyeTabIcon.setBackgroundResource(R.drawable.eye_unpresed);
            hairTabIcon.setBackgroundResource(R.drawable.hair_unpresed);
            accessoriesIcon.setBackgroundResource(R.drawable.accessories_unpresed);
        } else if (tabIndex == 1) {
            lookIcon.setBackgroundResource(R.drawable.look_unpresed);
            mouthIcon.setBackgroundResource(R.drawable.back_arrow);
            beautyButton.setBackgroundResource(R.drawable.face_unpresed);
            eyeTabIcon.setBackgroundResource(R.drawable.eye_unpresed);
            hairTabIcon.setBackgroundResource(R.drawable.hair_unpresed);
            accessoriesIcon.setBackgroundResource(R.drawable.accessories_unpresed);
        } else if (tabIndex == 2) {
            lookIcon.setBackgroundResource(R.drawable.look_unpresed);
            mouthIcon.setBackgroundResource(R.drawable.mouth_unpresed);
            beautyButton.setBackgroundResource(R.drawable.back_arrow);
            eyeTabIcon.setBackgroundResource(R.drawable.eye_unpresed);
            hairTabIcon.setBackgroundResource(R.drawable.hair_unpresed);
            accessoriesIcon.setBackgroundResource(R.drawable.accessories_unpresed);
        } else if (tabIndex == 3) {
            lookIcon.setBackgroundResource(R.drawable.look_unpresed);
            mouthIcon.setBackgroundResource(R.drawable.mouth_unpresed);
            beautyButton.setBackgroundResource(R.drawable.face_unpresed);
            eyeTabIcon.setBackgroundResource(R.drawable.back_arrow);
            hairTabIcon.setBackgroundResource(R.drawable.hair_unpresed);
            accessoriesIcon.setBackgroundResource(R.drawable.accessories_unpresed);
        } else if (tabIndex == 4) {
            lookIcon.setBackgroundResource(R.drawable.look_unpresed);
            mouthIcon.setBackgroundResource(R.drawable.mouth_unpresed);
            beautyButton.setBackgroundResource(R.drawable.face_unpresed);
            eyeTabIcon.setBackgroundResource(R.drawable.eye_unpresed);
            hairTabIcon.setBackgroundResource(R.drawable.back_arrow);
            accessoriesIcon.setBackgroundResource(R.drawable.accessories_unpresed);
        } else if (tabIndex == 5) {
            lookIcon.setBackgroundResource(R.drawable.look_unpresed);
            mouthIcon.setBackgroundResource(R.drawable.mouth_unpresed);
            beautyButton.setBackgroundResource(R.drawable.face_unpresed);
            eyeTabIcon.setBackgroundResource(R.drawable.eye_unpresed);
            hairTabIcon.setBackgroundResource(R.drawable.hair_unpresed);
            accessoriesIcon.setBackgroundResource(R.drawable.back_arrow);
        }

    }


    /**
     * type 1 lists lip colours and type 3 lists the face_blusher patterns; any other type leaves
     * items empty. The mode argument hides the static field and is passed to populateOptionViews
     * as the dialog mode. In onPostExecute an empty list leaves the item bar's visibility as it
     * was.
     */
    public void loadPresetItems(int mode, int type) {
        AsyncTask <Void, Void, Boolean> task = new AsyncTask <Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                MakeupStudio.this.setupViews();
                MakeupStudio.this.itemContainer.removeAllViews();
            }

            @Override
            public Boolean doInBackground(Void... params) {
                int pos = 0;
                while (pos < MakeupStudio.this.items.size()) {
                    try {
                        Objects.requireNonNull(MakeupStudio.this.items.get(pos));
                        pos++;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                MakeupStudio.this.items.clear();
                if (type == 1) {
                    int i = 0;
                    // One "Color" option per lip colour, with the index equal to its position in
                    // the colour array.
                    while (i < LoupeRenderer.lipColors.length) {
                        MakeupOption opt = new MakeupOption();
                        opt.index = i;
                        opt.category = "Color";
                        opt.colorValue = LoupeRenderer.lipColors[i];
                        MakeupStudio.this.items.add(opt);
                        i++;
                    }


                } else if (type == 3) {
                    ArrayList<String> assetList = new ArrayList<>();
                    ResourceCache.listAssets("face_blusher", assetList);
                    if (assetList.size() > 0) {
                        ResourceCache.getBitmap(assetList.get(0), 1);
                        // Blusher options are numbered from 0 in listing order.
                        addAssetOptions(assetList, 0);
                    }
                }

                return Boolean.TRUE;
            }

            @Override
            public void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                MakeupStudio.this.scheduleDelayedCheck();

                // x of the returned Point sets the slider and y lights the matching cell.
                Point cfgParams = MakeupStudio.this.editorView.selectTool(type);
                if (MakeupStudio.this.items.size() > 0) {
                    MakeupStudio.this.populateOptionViews(mode, type, cfgParams.y);
                    MakeupStudio.this.colorListPanel.setVisibility(View.VISIBLE);
                }

                MakeupStudio.this.rightBar.setVisibility(View.VISIBLE);
                MakeupStudio.this.sideSeekBar.setNewProgress(cfgParams.x);
                // The tool is turned off, and the fine-tune button's drawable and "OFF" tag are set
                // together so they agree.
                MakeupStudio.this.editorView.setToolEnabled(false);
                MakeupStudio.this.fineTuneButton.setBackgroundResource(R.drawable.finetune_unpresed);
                MakeupStudio.this.fineTuneButton.setTag("OFF");
                MakeupStudio.this.fineTuneButton.setVisibility(View.VISIBLE);
            }
        };
        task.execute(new Void[0]);
    }

    /**
     * The reset task receives the jewellery tool number (1 earrings, 2 hairband, 3 necklace).
     */
    public void loadJewelry(int feature) {
        new StudioResetTask(this, feature).execute(new Void[0]);
    }

    /**
     * Tabs 1 to 3 mark the eyes, lips or draw tab and store it in the bottom panel's tag before
     * loading. Tab 4 loads without marking a tab, and other values do nothing. The parameter hides
     * the static mode.
     */
    public void selectCosplayTab(int mode) {
        if (mode == 1) {
            try {
                ViewGroup v = MakeupStudio.this.findViewById(R.id.vEtCospEyes);
                v.setBackgroundResource(R.drawable.border_barsel);
                MakeupStudio.this.bottomPanel.setTag(v);
                loadEffects(mode);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (mode == 2) {
            ViewGroup v = MakeupStudio.this.findViewById(R.id.vEtCospLips);
            v.setBackgroundResource(R.drawable.border_barsel);
            MakeupStudio.this.bottomPanel.setTag(v);
            loadEffects(mode);
        } else if (mode == 3) {
            ViewGroup v = MakeupStudio.this.findViewById(R.id.vEtCospDraw);
            v.setBackgroundResource(R.drawable.border_barsel);
            MakeupStudio.this.bottomPanel.setTag(v);
            loadEffects(mode);
        } else if (mode == 4) {
            loadEffects(mode);
        }
    }

    /**
     * filterType 2 lists ic_beauty_texfilter as "Skin Filters" and 3 lists ic_beauty_curves as
     * "Scene Filters"; others list nothing and keep the title "Beauty Filters". The title is set
     * in the background and shown in onPostExecute.
     */
    public void loadFilterItems(final int toolId, final int filterType) {
        new AsyncTask <Void, Void, Boolean>() {
            public String title = "Beauty Filters";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                MakeupStudio.this.setupViews();
                MakeupStudio.this.itemContainer.removeAllViews();
                MakeupStudio.this.colorListPanel.setVisibility(View.GONE);
            }

            @Override
            public Boolean doInBackground(Void... params) {
                int i = 0;
                while (i < MakeupStudio.this.items.size()) {
                    try {
                        Objects.requireNonNull(MakeupStudio.this.items.get(i));
                        i++;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                MakeupStudio.this.items.clear();
                ArrayList<String> assetList = new ArrayList<>();
                if (filterType == 2) {
                    this.title = "Skin Filters";
                    ResourceCache.listAssets("ic_beauty_texfilter", assetList);
                } else if (filterType == 3) {
                    this.title = "Scene Filters";
                    ResourceCache.listAssets("ic_beauty_curves", assetList);
                }

                if (assetList.size() > 0) {
                    ResourceCache.getBitmap(assetList.get(0), 0);
                    addAssetOptions(assetList, 0);
                }

                return Boolean.TRUE;
            }

            @Override
            public void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                MakeupStudio.this.scheduleDelayedCheck();
                Point cfgParams = MakeupStudio.this.editorView.selectTool(filterType);
                if (MakeupStudio.this.items.size() > 0) {
                    // -1 lights no cell, because addAssetOptions numbers options from 0.
                    MakeupStudio.this.populateOptionViews(toolId, filterType, -1);
                    MakeupStudio.this.colorListPanel.setVisibility(View.VISIBLE);
                } else {
                    MakeupStudio.this.colorListPanel.setVisibility(View.GONE);
                }
                // The title is written only after loading, so the previous title shows while the
                // list loads.
                MakeupStudio.this.editTitleText.setText(this.title);
                MakeupStudio.this.rightBar.setVisibility(View.VISIBLE);
                MakeupStudio.this.sideSeekBar.setNewProgress(cfgParams.x);
                MakeupStudio.this.bottomPanel.setVisibility(View.VISIBLE);
            }
        }.execute(new Void[0]);
    }

    public void loadEffects(int mode) {
        new CosplayLoadTask(this, mode).execute(new Void[0]);
    }

    /**
     * Categories: 1 eyebrow, 2 eyes, 3 lips, 4 hair salon, 5 jewellery, 10 cosplay, 11 cosplay
     * effect, 15 a colour list task and 16 filters; other numbers only switch the editor mode.
     * tabIndex -1 opens the bar without a tab. Any exception, including ones from the bars, is
     * printed and the rest of the call is skipped.
     */
    public void showCategory(int category, int tabIndex) {
        try {


            // The photo pixels are stored before the editor and the native side switch to this
            // category.
            LoupeRenderer.storePixels(this.editorView.photo, 1);
            this.editorView.setEditMode(category);
            NativeFunc.onStartEditor(category);
            // These tools list their items in the item box: the list, the item box and OK and
            // Cancel of the tool before go until it loads. The accessories tabs (category 5 with a
            // tab) fill the list themselves.
            if (category != 5 || tabIndex == -1) {
                colorListPanel.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.GONE);
                colorTab.setVisibility(View.GONE);
                textureTab.setVisibility(View.GONE);
                effectsList.setVisibility(View.GONE);
            }
            // Brow opens its bar and loads brow shapes the first time, or again when tab 1 is
            // asked for. The flag is set after the load starts.
            if (category == 1) {
                editTitleText.setText("Eyebrow");
                showBar(browBar);
                AnimationHelper.animate(browBar, 600L, 2);
                if (!this.categoryLoaded[category] || tabIndex == 1) {
                    loadColorOptions(1, 1);
                }
                this.categoryLoaded[category] = true;
            } else if (category == 2) {
                editTitleText.setText("Eyes Makeup");
                showBar(eyesBar);
                // A given tab goes to selectEyeTool, which loads that eye tool.
                if (tabIndex != -1) {
                                        selectEyeTool(tabIndex);
                } else {
                    categoryLoaded[category] = true;
                    if (!categoryLoaded[category]) {
                        loadEyeMakeupOptions(2, 2);
                    }
                     categoryLoaded[category] = true;
                }
            } else if (category == 3) {
                editTitleText.setText("Lips Makeup");
                // Tab 3 is the blusher: the bottom panel is shown without OK and Cancel and the
                // lips bar stays closed.
                if (tabIndex == 3) {
                    this.bottomPanel.setVisibility(View.VISIBLE);

                      editTitleText.setText("Blusher Makeup");
                    okButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                } else {
                    showLayoutAnimated((LinearLayout) this.lipsBar);
                }
                if (tabIndex == -1) {
                    this.categoryLoaded[category] = false;
                    if (!this.categoryLoaded[category]) {
                        editTitleText.setText("Lipstick");
                        loadPresetItems(category, 1);
                    }
                         this.categoryLoaded[category] = true;
                } else if (tabIndex == 1) {
                    ViewGroup v = findViewById(R.id.vEtLipColor);
                    v.setBackgroundResource(R.drawable.border_barsel);
                    this.bottomPanel.setTag(v);
                    editTitleText.setText("Lipstick");
                    loadPresetItems(3, 1);
                } else if (tabIndex == 3) {

                    loadPresetItems(3, 3);
                }

            } else if (category == 4) {
                // Hair opens its bar and loads the hair styles, tool 1.
                editTitleText.setText("Hair Salon");
                showLayoutAnimated((LinearLayout) this.hairBar);
                this.categoryLoaded[category] = false;
                if(!this.categoryLoaded[category]) {
                    loadHairStyles(1);
                }

            } else if (category == 5) {
                // Without a tab this shows the jewellery bar; the task runs only when a tab is given.
                if (tabIndex == -1) {
                    editTitleText.setText("Jewelry Makeup");
                    showLayoutAnimated((LinearLayout) this.jewelBar);
                    return;
                }
                // Tab 1 earrings, 2 hairband, 3 necklace.
                loadJewelry(tabIndex);
            } else if (category == 10) {
                editTitleText.setText("Photo Cosplay");
                showBar(cosplayBotBar);
                AnimationHelper.animate(cosplayBotBar, 600L, 2);
                // The bar opens in every case, and a tab also loads that cosplay tool.
                if (tabIndex != -1) {
                    selectCosplayTab(tabIndex);
                }
            } else if (category == 11) {
                editTitleText.setText("Cosplay Effect");
                showBar(cosplayEffectPanel);
                AnimationHelper.animate(cosplayEffectPanel, 600L, 2);
            } else if (category == 15) {
                this.categoryLoaded[category] = true;
                if (tabIndex != -1) {
                    // Only a given tab starts the task; its dialog mode 15 gives 60 dp labelled
                    // cells.
                    new ColorListLoadTask(this, tabIndex, 15).execute(new Void[0]);
                }
            } else if (category == 16) {
                editTitleText.setText("");
                // Without a tab the filter bar opens. A tab shows the bottom panel without OK and
                // Cancel and loads its filters in mode 16, which gives 60 dp labelled cells.
                if (tabIndex == -1) {
                    showBar(filterBar);
                    AnimationHelper.animate(filterBar, 600L, 2);
                } else {
                    this.bottomPanel.setVisibility(View.VISIBLE);
                    okButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                }
                if (tabIndex != -1) {
                    loadFilterItems(16, tabIndex);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns an unstarted animator from `from` to `to`; the caller sets the duration, adds
     * listeners and starts it. Each frame writes the value into bar's layout width.
     */
    public final ValueAnimator createWidthAnimator(int from, int to, final LinearLayout bar) {
        ValueAnimator va = ValueAnimator.ofInt(new int[]{from, to});
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = ((Integer) animation.getAnimatedValue()).intValue();
                ViewGroup.LayoutParams layoutParams = bar.getLayoutParams();
                layoutParams.width = value;
                // setLayoutParams requests a new layout; changing the width field alone would not
                // resize the bar.
                bar.setLayoutParams(layoutParams);
            }
        });
        return va;
    }

    // Highlights the selected tool of the given menu and resets the others
    public void updateSelection(int menuIndex, int itemIndex) {
        // Menu 0 is the mouth bar: item 0 lights lip colour and item 1 teeth whiten.
        if (menuIndex == 0) {
            if (itemIndex == 0) {
                this.lipColorIcon.setBackgroundResource(R.drawable.lipcolor_presed);
                this.teethWhitenIcon.setBackgroundResource(R.drawable.teetwhitener_unpresed);
            } else if (itemIndex == 1) {
                this.lipColorIcon.setBackgroundResource(R.drawable.lipcolor_unpresed);
                this.teethWhitenIcon.setBackgroundResource(R.drawable.teetwhitener_presed);
            }
        } else if (menuIndex == 1) {
            // Menu 1 is the face bar. BlushButtonListener lights item 2. Items outside 0 to 8
            // change nothing.
            if (itemIndex == 0) {
                // The item index follows this drawable order.
                this.smootherIcon.setBackgroundResource(R.drawable.smoother_presed);
                this.foundationIcon.setBackgroundResource(R.drawable.foundation1_unpresed);
                this.blush.setBackgroundResource(R.drawable.blus_unpresed);
                this.contour.setBackgroundResource(R.drawable.contour_unpresed);
                this.facePaintIcon.setBackgroundResource(R.drawable.facepaint_unpresed);
                this.faceShapeIcon.setBackgroundResource(R.drawable.faceshape_unpresed);
                this.noseIcon.setBackgroundResource(R.drawable.nose_unpresed);
                this.blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                this.shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (itemIndex == 1) {
                this.smootherIcon.setBackgroundResource(R.drawable.smoother_unpresed);
                this.foundationIcon.setBackgroundResource(R.drawable.foundation1_presed);
                this.blush.setBackgroundResource(R.drawable.blus_unpresed);
                this.contour.setBackgroundResource(R.drawable.contour_unpresed);
                this.facePaintIcon.setBackgroundResource(R.drawable.facepaint_unpresed);
                this.faceShapeIcon.setBackgroundResource(R.drawable.faceshape_unpresed);
                this.noseIcon.setBackgroundResource(R.drawable.nose_unpresed);
                this.blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                this.shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (itemIndex == 2) {
                this.smootherIcon.setBackgroundResource(R.drawable.smoother_unpresed);
                this.foundationIcon.setBackgroundResource(R.drawable.foundation1_unpresed);
                this.blush.setBackgroundResource(R.drawable.blus_presed);
                this.contour.setBackgroundResource(R.drawable.contour_unpresed);
                this.facePaintIcon.setBackgroundResource(R.drawable.facepaint_unpresed);
                this.faceShapeIcon.setBackgroundResource(R.drawable.faceshape_unpresed);
                this.noseIcon.setBackgroundResource(R.drawable.nose_unpresed);
                this.blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                this.shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (itemIndex == 3) {
                this.smootherIcon.setBackgroundResource(R.drawable.smoother_unpresed);
                this.foundationIcon.setBackgroundResource(R.drawable.foundation1_unpresed);
                this.blush.setBackgroundResource(R.drawable.blus_unpresed);
                this.contour.setBackgroundResource(R.drawable.contour_presed);
                this.facePaintIcon.setBackgroundResource(R.drawable.facepaint_unpresed);
                this.faceShapeIcon.setBackgroundResource(R.drawable.faceshape_unpresed);
                this.noseIcon.setBackgroundResource(R.drawable.nose_unpresed);
                this.blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                this.shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (itemIndex == 4) {
                this.smootherIcon.setBackgroundResource(R.drawable.smoother_unpresed);
                this.foundationIcon.setBackgroundResource(R.drawable.foundation1_unpresed);
                this.blush.setBackgroundResource(R.drawable.blus_unpresed);
                this.contour.setBackgroundResource(R.drawable.contour_unpresed);
                this.facePaintIcon.setBackgroundResource(R.drawable.facepaint_presed);
                this.faceShapeIcon.setBackgroundResource(R.drawable.faceshape_unpresed);
                this.noseIcon.setBackgroundResource(R.drawable.nose_unpresed);
                this.blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                this.shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (itemIndex == 5) {
                this.smootherIcon.setBackgroundResource(R.drawable.smoother_unpresed);
                this.foundationIcon.setBackgroundResource(R.drawable.foundation1_unpresed);
                this.blush.setBackgroundResource(R.drawable.blus_unpresed);
                this.contour.setBackgroundResource(R.drawable.contour_unpresed);
                this.facePaintIcon.setBackgroundResource(R.drawable.facepaint_unpresed);
                this.faceShapeIcon.setBackgroundResource(R.drawable.faceshape_presed);
                this.noseIcon.setBackgroundResource(R.drawable.nose_unpresed);
                this.blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                this.shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (itemIndex == 6) {
                this.smootherIcon.setBackgroundResource(R.drawable.smoother_unpresed);
                this.foundationIcon.setBackgroundResource(R.drawable.foundation1_unpresed);
                this.blush.setBackgroundResource(R.drawable.blus_unpresed);
                this.contour.setBackgroundResource(R.drawable.contour_unpresed);
                this.facePaintIcon.setBackgroundResource(R.drawable.facepaint_unpresed);
                this.faceShapeIcon.setBackgroundResource(R.drawable.faceshape_unpresed);
                this.noseIcon.setBackgroundResource(R.drawable.nose_presed);
                this.blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                this.shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (itemIndex == 7) {
                this.smootherIcon.setBackgroundResource(R.drawable.smoother_unpresed);
                this.foundationIcon.setBackgroundResource(R.drawable.foundation1_unpresed);
                this.blush.setBackgroundResource(R.drawable.blus_unpresed);
                this.contour.setBackgroundResource(R.drawable.contour_unpresed);
                this.facePaintIcon.setBackgroundResource(R.drawable.facepaint_unpresed);
                this.faceShapeIcon.setBackgroundResource(R.drawable.faceshape_unpresed);
                this.noseIcon.setBackgroundResource(R.drawable.nose_unpresed);
                this.blemish.setBackgroundResource(R.drawable.blemish1_presed);
                this.shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (itemIndex == 8) {
                this.smootherIcon.setBackgroundResource(R.drawable.smoother_unpresed);
                this.foundationIcon.setBackgroundResource(R.drawable.foundation1_unpresed);
                this.blush.setBackgroundResource(R.drawable.blus_unpresed);
                this.contour.setBackgroundResource(R.drawable.contour_unpresed);
                this.facePaintIcon.setBackgroundResource(R.drawable.facepaint_unpresed);
                this.faceShapeIcon.setBackgroundResource(R.drawable.faceshape_unpresed);
                this.noseIcon.setBackgroundResource(R.drawable.nose_unpresed);
                this.blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                this.shine.setBackgroundResource(R.drawable.shine_presed);
            }
        } else if (menuIndex == 2) {
            // Menu 2 is the eye bar, items 0 to 9: eyeliner, eyelash, eyeshadow, brow, eye colour,
            // eye bag, eye tuner, brighten, double eyelid and red eye. EyebrowButtonListener
            // lights 3 and the red-eye panel lights 9.
            if (itemIndex == 0) {
                // Item index 2 is the eye-shadow tool.
                this.eyeliner.setBackgroundResource(R.drawable.eyeliner_presed);
                this.eyelashView.setBackgroundResource(R.drawable.eyelashes_unpresed);
                this.eyeshadowIcon.setBackgroundResource(R.drawable.syeshadow_unpresed);
                this.browView.setBackgroundResource(R.drawable.eyebrows_unpresed);
                this.eyeColor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                this.eyeBagIcon.setBackgroundResource(R.drawable.eyebag_unpresed);
                this.eyeTunerIcon.setBackgroundResource(R.drawable.eyetuner_unpresed);
                this.brighten.setBackgroundResource(R.drawable.brighten_unpresed);
                this.doubleEyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                this.redEyeIcon.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (itemIndex == 1) {
                this.eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                this.eyelashView.setBackgroundResource(R.drawable.eyelashes_presed);
                this.eyeshadowIcon.setBackgroundResource(R.drawable.syeshadow_unpresed);
                this.browView.setBackgroundResource(R.drawable.eyebrows_unpresed);
                this.eyeColor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                this.eyeBagIcon.setBackgroundResource(R.drawable.eyebag_unpresed);
                this.eyeTunerIcon.setBackgroundResource(R.drawable.eyetuner_unpresed);
                this.brighten.setBackgroundResource(R.drawable.brighten_unpresed);
                this.doubleEyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                this.redEyeIcon.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (itemIndex == 2) {
                this.eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                this.eyelashView.setBackgroundResource(R.drawable.eyelashes_unpresed);
                this.eyeshadowIcon.setBackgroundResource(R.drawable.eyeshadow_presed);
                this.browView.setBackgroundResource(R.drawable.eyebrows_unpresed);
                this.eyeColor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                this.eyeBagIcon.setBackgroundResource(R.drawable.eyebag_unpresed);
                this.eyeTunerIcon.setBackgroundResource(R.drawable.eyetuner_unpresed);
                this.brighten.setBackgroundResource(R.drawable.brighten_unpresed);
                this.doubleEyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                this.redEyeIcon.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (itemIndex == 3) {
                this.eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                this.eyelashView.setBackgroundResource(R.drawable.eyelashes_unpresed);
                this.eyeshadowIcon.setBackgroundResource(R.drawable.syeshadow_unpresed);
                this.browView.setBackgroundResource(R.drawable.eyebrows_presed);
                this.eyeColor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                this.eyeBagIcon.setBackgroundResource(R.drawable.eyebag_unpresed);
                this.eyeTunerIcon.setBackgroundResource(R.drawable.eyetuner_unpresed);
                this.brighten.setBackgroundResource(R.drawable.brighten_unpresed);
                this.doubleEyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                this.redEyeIcon.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (itemIndex == 4) {
                this.eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                this.eyelashView.setBackgroundResource(R.drawable.eyelashes_unpresed);
                this.eyeshadowIcon.setBackgroundResource(R.drawable.syeshadow_unpresed);
                this.browView.setBackgroundResource(R.drawable.eyebrows_unpresed);
                this.eyeColor.setBackgroundResource(R.drawable.eyecolor_presed);
                this.eyeBagIcon.setBackgroundResource(R.drawable.eyebag_unpresed);
                this.eyeTunerIcon.setBackgroundResource(R.drawable.eyetuner_unpresed);
                this.brighten.setBackgroundResource(R.drawable.brighten_unpresed);
                this.doubleEyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                this.redEyeIcon.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (itemIndex == 5) {
                this.eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                this.eyelashView.setBackgroundResource(R.drawable.eyelashes_unpresed);
                this.eyeshadowIcon.setBackgroundResource(R.drawable.syeshadow_unpresed);
                this.browView.setBackgroundResource(R.drawable.eyebrows_unpresed);
                this.eyeColor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                this.eyeBagIcon.setBackgroundResource(R.drawable.eyebag_presed);
                this.eyeTunerIcon.setBackgroundResource(R.drawable.eyetuner_unpresed);
                this.brighten.setBackgroundResource(R.drawable.brighten_unpresed);
                this.doubleEyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                this.redEyeIcon.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (itemIndex == 6) {
                this.eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                this.eyelashView.setBackgroundResource(R.drawable.eyelashes_unpresed);
                this.eyeshadowIcon.setBackgroundResource(R.drawable.syeshadow_unpresed);
                this.browView.setBackgroundResource(R.drawable.eyebrows_unpresed);
                this.eyeColor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                this.eyeBagIcon.setBackgroundResource(R.drawable.eyebag_unpresed);
                this.eyeTunerIcon.setBackgroundResource(R.drawable.eyetuner_presed);
                this.brighten.setBackgroundResource(R.drawable.brighten_unpresed);
                this.doubleEyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                this.redEyeIcon.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (itemIndex == 7) {
                this.eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                this.eyelashView.setBackgroundResource(R.drawable.eyelashes_unpresed);
                this.eyeshadowIcon.setBackgroundResource(R.drawable.syeshadow_unpresed);
                this.browView.setBackgroundResource(R.drawable.eyebrows_unpresed);
                this.eyeColor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                this.eyeBagIcon.setBackgroundResource(R.drawable.eyebag_unpresed);
                this.eyeTunerIcon.setBackgroundResource(R.drawable.eyetuner_unpresed);
                this.brighten.setBackgroundResource(R.drawable.brighten_presed);
                this.doubleEyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                this.redEyeIcon.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (itemIndex == 8) {
                this.eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                this.eyelashView.setBackgroundResource(R.drawable.eyelashes_unpresed);
                this.eyeshadowIcon.setBackgroundResource(R.drawable.syeshadow_unpresed);
                this.browView.setBackgroundResource(R.drawable.eyebrows_unpresed);
                this.eyeColor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                this.eyeBagIcon.setBackgroundResource(R.drawable.eyebag_unpresed);
                this.eyeTunerIcon.setBackgroundResource(R.drawable.eyetuner_unpresed);
                this.brighten.setBackgroundResource(R.drawable.brighten_unpresed);
                this.doubleEyelid.setBackgroundResource(R.drawable.dobleeyelid_presed);
                this.redEyeIcon.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (itemIndex == 9) {
                this.eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                this.eyelashView.setBackgroundResource(R.drawable.eyelashes_unpresed);
                this.eyeshadowIcon.setBackgroundResource(R.drawable.syeshadow_unpresed);
                this.browView.setBackgroundResource(R.drawable.eyebrows_unpresed);
                this.eyeColor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                this.eyeBagIcon.setBackgroundResource(R.drawable.eyebag_unpresed);
                this.eyeTunerIcon.setBackgroundResource(R.drawable.eyetuner_unpresed);
                this.brighten.setBackgroundResource(R.drawable.brighten_unpresed);
                this.doubleEyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                this.redEyeIcon.setBackgroundResource(R.drawable.redeye_presed);
            }
        } else if (menuIndex == 3) {
            // Menu 3 is the hair bar. The hair-style tab lights item 0 and the hair pattern tab
            // item 1.
            if (itemIndex == 0) {
                this.hairStyleIcon.setBackgroundResource(R.drawable.hairstyle_presed);
                this.hairColor.setBackgroundResource(R.drawable.haircolor_unpresed);
            } else if (itemIndex == 1) {
                this.hairStyleIcon.setBackgroundResource(R.drawable.hair1_unpresed);
                this.hairColor.setBackgroundResource(R.drawable.haircolor_presed);
            }
        } else if (menuIndex == 4) {
            if (itemIndex == 0) {
                // In menu 4, items 0 to 4 run headband, necklace, eyewear, earrings, hat.
                this.hairBandView.setBackgroundResource(R.drawable.headband_presed);
                this.necklace.setBackgroundResource(R.drawable.necklace_unpresed);
                this.eyewearIcon.setBackgroundResource(R.drawable.eyewear_unpresed);
                this.earringsIcon.setBackgroundResource(R.drawable.earrings_unpresed);
                this.hat.setBackgroundResource(R.drawable.hat_unpresed);
            } else if (itemIndex == 1) {
                this.hairBandView.setBackgroundResource(R.drawable.headband_unpresed);
                this.necklace.setBackgroundResource(R.drawable.necklace_presed);
                this.eyewearIcon.setBackgroundResource(R.drawable.eyewear_unpresed);
                this.earringsIcon.setBackgroundResource(R.drawable.earrings_unpresed);
                this.hat.setBackgroundResource(R.drawable.hat_unpresed);
            } else if (itemIndex == 2) {
                this.hairBandView.setBackgroundResource(R.drawable.headband_unpresed);
                this.necklace.setBackgroundResource(R.drawable.necklace_unpresed);
                this.eyewearIcon.setBackgroundResource(R.drawable.eyewear_presed);
                this.earringsIcon.setBackgroundResource(R.drawable.earrings_unpresed);
                this.hat.setBackgroundResource(R.drawable.hat_unpresed);
            } else if (itemIndex == 3) {
                this.hairBandView.setBackgroundResource(R.drawable.headband_unpresed);
                this.necklace.setBackgroundResource(R.drawable.necklace_unpresed);
                this.eyewearIcon.setBackgroundResource(R.drawable.eyewear_unpresed);
                this.earringsIcon.setBackgroundResource(R.drawable.earrings_presed);
                this.hat.setBackgroundResource(R.drawable.hat_unpresed);
            } else if (itemIndex == 4) {
                this.hairBandView.setBackgroundResource(R.drawable.headband_unpresed);
                this.necklace.setBackgroundResource(R.drawable.necklace_unpresed);
                this.eyewearIcon.setBackgroundResource(R.drawable.eyewear_unpresed);
                this.earringsIcon.setBackgroundResource(R.drawable.earrings_unpresed);
                this.hat.setBackgroundResource(R.drawable.hat_presed);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5001:
                // A failed read of the result is printed and leaves this screen open.
                try {
                    if (data != null) this.imageUri = data.getData();
                    // A returned URI is stored whatever the result, but only a non-OK result reaches finish(), so a cancelled pick
                    // (which returns no intent) closes this screen.
                    if (resultCode == Activity.RESULT_OK) {
                        break;
                    }
                    finish();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            // The camera result carries no data; the photo is read from the path already held in
            // snapPath, so snapPath must be set before that request is started.
            case 5004:
                if (resultCode == Activity.RESULT_OK) {
                    String strPath = this.snapPath;
                    String strCrop = this.cropPath;
                    try {
                        // The crop screen reads the camera picture from snapPath and writes into
                        // cropPath. return-data false keeps the picture out of the result intent.
                        // Its result comes back under request 5003.
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        File file = new File(strPath);
                        intent.setDataAndType(Uri.fromFile(file), "image/*");
                        intent.putExtra("crop", "true");
                        intent.putExtra("scale", true);
                        // cropPath names the file the cropped image is written to. A null
                        // snapPath or cropPath makes new File throw NullPointerException,
                        // which the generic handler below catches, so no crop screen opens and the
                        // activity stays open.
                        File fileCrop = new File(strCrop);
                        Uri outputUri = Uri.fromFile(fileCrop);
                        intent.putExtra("return-data", false);
                        intent.putExtra("output", outputUri);
                        startActivityForResult(intent, 5003);
                        break;
                    } catch (ActivityNotFoundException aNFE) {
                        // The context is the static instance, not this, so instance must point at a live activity when this
                        // runs.
                        Toast.makeText(instance, "Whoops - your device doesn't support the crop photo!", Toast.LENGTH_SHORT).show();
                        aNFE.printStackTrace();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                // A camera result that is not OK finishes this screen.
                finish();
                break;
            case 5005:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked file's path is read from the "FilePath" extra as a String.
                    String strName = (String) data.getExtras().get("FilePath");
                }
                break;
            default:
                break;
        }
    }

    // Back does what the vBack1 button does: the save dialog once a photo has loaded, else
    // finish(). super.onBackPressed() is not called.
    @Override
    public void onBackPressed() {
        if (unsavedEdits) showSaveDialog(); else finish();
    }

	/**
	 * Order matters here. The content view and ad load come first, then the static activity and
	 * preferences, the icons and the tab listeners. After that come instance and the loupe
	 * renderer, the absolute photo paths, the mode from the intent, the photo load and finally
	 * initViews. initViews relies on mode and instance already being set. Any exception from the
	 * paths step onward is printed, which can leave the screen without its listeners.
	 */
	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState)	{
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.makeup_studio);
		loadInterstitialAd();
	    // Static handle to this activity for other classes.
	    activity=this;
	    prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Kept for later writes.
		prefsEditor = prefs.edit();
		// isPremium defaults to false when the "rateUspopup" key is absent. It is passed on to
		// every applyLook call and ApplyEffectsTask.
		isPremium = prefs.getBoolean("rateUspopup", false);

		// Icons of the main tab strip. updateTabIcons and updateSelection change their
		// backgrounds.
		lookIcon = findViewById(R.id.ivMbLooks);
		mouthIcon = findViewById(R.id.ivMbMouth);
		beautyButton = findViewById(R.id.ivMbBeauty);
		eyeTabIcon = findViewById(R.id.ivMbeye);
		hairTabIcon = findViewById(R.id.ivMbHair);
		accessoriesIcon = findViewById(R.id.ivMbAcce);

		// Icons of the tool bars, grouped in the menus that updateSelection uses: mouth, face,
		// eyes, hair and accessories.
		lipColorIcon = findViewById(R.id.lipcolor);
		teethWhitenIcon = findViewById(R.id.teethwhite);
		smootherIcon = findViewById(R.id.imgsmoother);
		foundationIcon = findViewById(R.id.imgfoundation);
		blush = findViewById(R.id.ivMkBlush);
		contour = findViewById(R.id.imgcounter);
		facePaintIcon = findViewById(R.id.imgfacepaint);
		faceShapeIcon = findViewById(R.id.imgfaceshape);
		noseIcon = findViewById(R.id.imgnoise);
		blemish = findViewById(R.id.imgblamise);
		shine = findViewById(R.id.imgshine);
		eyeliner = findViewById(R.id.imgeyeliner);
		eyelashView = findViewById(R.id.imgleshesh);
		eyeshadowIcon = findViewById(R.id.imgeyeshadow);
		browView = findViewById(R.id.imgbrow);
		eyeColor = findViewById(R.id.eyecolor);
		eyeBagIcon = findViewById(R.id.imgbeg);
		eyeTunerIcon = findViewById(R.id.imgeyetuner);
		brighten = findViewById(R.id.imgbtiten);
		doubleEyelid = findViewById(R.id.imgeyelid);
		redEyeIcon = findViewById(R.id.imgredeye);
		hairStyleIcon = findViewById(R.id.imghairstyle);
		hairColor = findViewById(R.id.imagehaircolor);
		hairBandView = findViewById(R.id.imghairband);
		necklace = findViewById(R.id.imgneckless);
		eyewearIcon = findViewById(R.id.imgeyewere);
		earringsIcon = findViewById(R.id.imgearring);
		hat = findViewById(R.id.imghat);
		smoothPanel = findViewById(R.id.seeklayout);
		LinearLayout decoBox = findViewById(R.id.vDecoBox);

		smoothSeekBar = findViewById(R.id.seek_bar);
		// The smoothing slider runs from 0 to 30, and every change goes straight to
		// editorView.setSmoother.
		smoothSeekBar.setMax(30);

		
		this.redEyes = findViewById(R.id.redEyes);
		this.redEyePanel = findViewById(R.id.vEtredeye);
		redEyePanel.setOnClickListener(new View.OnClickListener() {

			

			public void onClick(View v) {
				// Switches the selection to group 2, item 9. It then shows the items bar with
				// the recycler and the smooth panel, and hides both tab headers.
				MakeupStudio.this.updateSelection(2, 9);
				colorListPanel.setVisibility(View.VISIBLE);
				fineTuneButton.setVisibility(View.VISIBLE);
				colorTabText.setText("Natural");
				textureTabText.setText("Costume");
				colorTab.setVisibility(View.GONE);
				textureTab.setVisibility(View.GONE);
				effectsList.setVisibility(View.VISIBLE);
				smoothPanel.setVisibility(View.VISIBLE);

			}
		});
		// hasChanges starts false, so the first click takes the else branch, clears the eye contact layers
		// and sets the flag. Later clicks alternate between the two branches. Both branches switch
		// to edit mode 2 and tool 5 before the item is passed on.
		this.redEyes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (hasChanges) {
					editorView.setEditMode(2);
					NativeFunc.onStartEditor(2);
					editorView.selectTool(5);
					MakeupOption item = new MakeupOption();
					item.index = 0;
					// Passes the lens picture at this asset path to the editor as the option to
					// place.
					item.imagePath = "eyecontact/Image-7512.png";
					editorView.onItemSelected(item);
					hasChanges = false;
				} else {
					editorView.setEditMode(2);
					NativeFunc.onStartEditor(2);
					editorView.selectTool(5);
					MakeupOption item = new MakeupOption();
					item.index = 0;
					item.imagePath = "sdfd";
					editorView.onItemSelected(item);
					// After the item is passed on, the eye contact layers are cleared.
					PhotoLayers.clearEyeContact();
					hasChanges = true;

				}
			}
		});

		smoothSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Called for every change, whether dragged by the user or set in code.
				editorView.setSmoother(progress);

			}
		});
		effectsList = findViewById(R.id.recyclerview1);

		noneIcon = findViewById(R.id.noneImage);
		// The none icon clears what the current category has placed. Each branch resets that
		// category's stored choice and redraws its view. Categories not listed here do nothing.
		noneIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (currentCategory.equals("blush")) {
					// Blush: the id is reset and both blush layers are recycled before the redraw.
					FaceMakeupEditor.blushId = 0;
					FaceMakeupEditor.primaryLayer.recycleBitmap();
					FaceMakeupEditor.secondaryLayer.recycleBitmap();
					FaceMakeupEditor.editor.invalidate();

				} else if (currentCategory.equals("mouth")) {

					// Mouth: setColor makes the brush fully transparent, then setAlpha raises it
					// to 1 of 255, about 0.4 percent. The order matters, because setColor also
					// replaces the alpha.
					FaceMakeupEditor.brushPaint.setColor(Color.TRANSPARENT);
					FaceMakeupEditor.brushPaint.setAlpha(1);
					FaceMakeupEditor.editor.invalidate();
				} else if (currentCategory.equals("vEtCospHallo")) {
					// Face paint: the saved value for the active feature's slot is zeroed and its
					// layer is recycled.
					int s = FeatureOverlay.slotIndex(FeatureOverlay.activeFeature);
					FeatureOverlay.savedValues[s] = 0;
					FeatureOverlay.faceLayer.recycleBitmap();
					FeatureOverlay.view.invalidate();
				} else if (currentCategory.equals("eyeline")) {
					PhotoLayers.clearPhoto();
				} else if (currentCategory.equals("eyelash")) {

					PhotoLayers.clearPhoto();
				} else if (currentCategory.equals("eyeshadow")) {
					// Eyeshadow: the slot for the current mode loses its path and id before both
					// layers are recycled.
					int s = PhotoLayers.indexForMode(PhotoLayers.currentMode);
					PhotoLayers.layerPaths[s] = null;
					PhotoLayers.layerIds[s] = 0;
					PhotoLayers.eyeshadowFront.recycleBitmap();
					PhotoLayers.eyeshadowBack.recycleBitmap();
					PhotoLayers.photoView.invalidate();
				} else if (currentCategory.equals("eyeboll")) {
					PhotoLayers.clearEyeContact();
				} else if (currentCategory.equals("eyelid")) {
					PhotoLayers.clearPhoto();
				} else if (currentCategory.equals("eyebrows")) {
					// Eyebrows: both eye masks drop to alpha 10; the left one gets the number
					// directly and the right one the field just set to it. The masks are redrawn
					// only when the left one holds something. colorIndex -1 records no colour, and
					// both brow layers are recycled.
					FaceRetouchTool.eyeAlpha = 10;
					FaceRetouchTool.leftEye.setAlpha(10);
					FaceRetouchTool.rightEye.setAlpha(FaceRetouchTool.eyeAlpha);
					if (!FaceRetouchTool.leftEye.isEmpty())
						FaceRetouchTool.renderEyeMasks();

					FaceRetouchTool.colorIndex = -1;
					FaceRetouchTool.leftBrow.recycleBitmap();
					FaceRetouchTool.rightBrow.recycleBitmap();
					FaceRetouchTool.photoView.invalidate();

				} else if (currentCategory.equals("hair")) {
					// Hair: the mask bitmap is recycled only when one exists, then every hair
					// setting goes back to its empty value, with -1 for no selection.
					if (SlimOverlay.maskBitmap != null) {
						SlimOverlay.maskBitmap.recycle();
					}
					SlimOverlay.maskBitmap = null;
					SlimOverlay.maskIndex = 0;
					SlimOverlay.selectedIndex = -1;
					SlimOverlay.tintColor = 0;
					SlimOverlay.intensity = 0;
					SlimOverlay.maskPaint.setColorFilter(null);
					SlimOverlay.canvasView.invalidate();
				} else if (currentCategory.equals("accessary")) {

					// Accessories: the active feature's slot is zeroed. Feature 5 is a frame
					// cover, removed by setting it to null; other features recycle both layers.
					// lightPlacedItem(0) then relights the lists with none.
					int s = EyeOverlay.slotIndex(EyeOverlay.activeFeature);
					EyeOverlay.savedValues[s] = 0;
					if (EyeOverlay.activeFeature == 5) {
						EyeOverlay.view.setFrameCover(null);
					} else {
						EyeOverlay.faceLayer.recycleBitmap();
						EyeOverlay.secondLayer.recycleBitmap();
					}
					EyeOverlay.view.invalidate();
					lightPlacedItem(0);
				} else if (currentCategory.equals("look")) {

					// Look: applies look 1 with the recent names.
					editorView.applyLook(1, EditorState.recentNames, 0, isPremium);

				}

			}
		});
		assetNames = listAssetFiles("filter");
		listTag = "look";

		// the helper adds the asset path to the list and returns the next index
		for (int i = 0; i < assetNames.length; ) {
			// addPath takes the folder prefix, the name at position i and the list to fill, and
			// returns the next position to read.
			i = AssetUtil.addPath(AssetUtil.pathBuilder("filter/"), assetNames[i], itemNames, i, 1);
		}

		// The first adapter shows the "filter" thumbnails, which matches listTag "look" set just
		// above. A pick applies the sticker group at the same position.
		effectsList.setAdapter(new ItemAdapter(this.getApplicationContext(), itemNames, new ItemAdapter.ItemClickListener() {
			@Override
			public void onItemClick(int p) {
                                       try {
					// p indexes EditorState.stickerGroups. A list shorter than the thumbnails
					// throws, and the catch just prints it.
					editorView.applyLook(p, EditorState.stickerGroups.get(p), p, isPremium);

					currentCategory.equals("hair");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}, listTag));
		colorTabText = findViewById(R.id.option1);
		textureTabText = findViewById(R.id.option2);

		// Horizontal, fixed-size list. Each tab replaces its adapter rather than its data.
		effectsList.setHasFixedSize(true);
		effectsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

		textureTab = findViewById(R.id.texture);

		colorTab = findViewById(R.id.color);
		// The colour tab rebuilds both lists from scratch, shows itself white and dims the other
		// tab. listTag is set in each branch before the adapter is built, since the adapter
		// receives it.
		colorTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				listOptions.clear();
				itemNames.clear();

				colorTabText.setTextColor(Color.parseColor("#eb2964"));
				colorTabText.setTextColor(getResources().getColor(R.color.text_disable_color));

				AssetUtil.tintView(MakeupStudio.this, R.color.white, colorTab);

				AssetUtil.tintView(MakeupStudio.this, R.color.disable_lay_color, textureTab);

				// Mouth: lip colour swatches plus the lipcolor thumbnails, with the none icon
				// shown.
				if (currentCategory.equals("mouth")) {
					noneIcon.setVisibility(View.VISIBLE);
					for (int i = 0; i < LoupeRenderer.lipColors.length; i++) {
						MakeupOption list_item = new MakeupOption();

						list_item.index = i;
						list_item.category = "Color";
						list_item.colorValue = LoupeRenderer.lipColors[i];
						listOptions.add(list_item);
					}
					assetNames = listAssetFiles("lipcolor");
					listTag = "lipcolorss";
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), assetNames[i], itemNames, i, 1);
					}

				} else if (currentCategory.equals("face")) {

				} else if (currentCategory.equals("blush")) {
					// Blush: one option per hexPalette entry, each carrying its hex code.
					for (int i = 0; i < LoupeRenderer.hexPalette.length; i++) {
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.group = "xyz";
						list_item.colorCode = LoupeRenderer.hexPalette[i];
						listOptions.add(list_item);
					}
					assetNames = listAssetFiles("lipcolor");
					// Reads the names only up to position 11, so the lipcolor folder must list at
					// least that many.
					for (int i = 0; i < 11; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), assetNames[i], itemNames, i, 1);
					}
					listTag = "lipcolorss";
				} else if (currentCategory.equals("hair")) {

					// Hair: the photo pixels are stored and edit mode 4 starts before the style
					// options are built from the hair folder, one per path with the index equal to
					// its position.
					LoupeRenderer.storePixels(editorView.photo, 1);
					editorView.setEditMode(4);
					NativeFunc.onStartEditor(4);
					assetNames = listAssetFiles("hair");

					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("hair/"), assetNames[i], itemNames, i, 1);
					}
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.imagePath = file;
						listOptions.add(list_item);
					}
					listTag = "blushess";
				} else if (currentCategory.equals("accessary")) {
					// Accessories: hairband pictures, with each option's index equal to its
					// thumbnail position.
					assetNames = listAssetFiles("hairband");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("hairband/"), assetNames[i], itemNames, i, 1);
					}
					listTag = "hairband";
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.imagePath = file;
						listOptions.add(list_item);
					}

				}

				else if (currentCategory.equals("eyes")) {
					// Eyes: eye colour swatches with the lipcolor thumbnails.
					for (int i = 0; i < LoupeRenderer.eyeColorValues.length; i++) {
						MakeupOption list_item = new MakeupOption();

						list_item.index = i;
						list_item.category = "Color";
						list_item.colorValue = LoupeRenderer.eyeColorValues[i];
						listOptions.add(list_item);
					}
					assetNames = listAssetFiles("lipcolor");
					listTag = "lipcolorss";
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), assetNames[i], itemNames, i, 1);
					}

				} else if (currentCategory.equals("eyeline")) {
					// Eyeline: one option per thumbnail, carrying both the path and the palette
					// colour at the same position.
					assetNames = listAssetFiles("lipcolor");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), assetNames[i], itemNames, i, 1);
					}
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.imagePath = file;
						// The index into hexPalette follows itemNames, so hexPalette must be at
						// least as long as the lipcolor listing. The same holds in the eyelash,
						// eyeboll and eyelid branches.
						list_item.colorCode = LoupeRenderer.hexPalette[i];
						listOptions.add(list_item);
					}
					listTag = "lipcolorss";

				} else if (currentCategory.equals("eyelash")) {
					assetNames = listAssetFiles("lipcolor");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), assetNames[i], itemNames, i, 1);
					}
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.imagePath = file;
						list_item.colorCode = LoupeRenderer.hexPalette[i];
						listOptions.add(list_item);
					}
					listTag = "lipcolorss";
				} else if (currentCategory.equals("eyeshadow")) {

					// Eyeshadow: options carry only paths, so a pick goes through the final else
					// branch of the click handler.
					assetNames = listAssetFiles("lipcolor");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), assetNames[i], itemNames, i, 1);
					}
					listTag = "lipcolorss";
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.imagePath = file;
						listOptions.add(list_item);
					}
				} else if (currentCategory.equals("eyeboll")) {

					assetNames = listAssetFiles("lipcolor");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), assetNames[i], itemNames, i, 1);
					}

					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.imagePath = file;
						list_item.colorCode = LoupeRenderer.hexPalette[i];
						listOptions.add(list_item);
					}
					listTag = "lipcolorss";
				} else if (currentCategory.equals("eyelid")) {

					assetNames = listAssetFiles("lipcolor");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), assetNames[i], itemNames, i, 1);
					}
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.imagePath = file;
						list_item.colorCode = LoupeRenderer.hexPalette[i];
						listOptions.add(list_item);
					}
					listTag = "lipcolorss";

				} else if (currentCategory.equals("look")) {
					// Look: back to the filter thumbnails with the none icon shown.
					noneIcon.setVisibility(View.VISIBLE);
					assetNames = listAssetFiles("filter");
					listTag = "look";
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("filter/"), assetNames[i], itemNames, i, 1);
					}

				} else if (currentCategory.equals("eyebrows")) {
					// Eyebrows: edit mode 1 with tool 2, the colour tool, and brow colour
					// swatches.
					editorView.setEditMode(1);
					NativeFunc.onStartEditor(1);
					editorView.selectTool(2);
					for (int i = 0; i < LoupeRenderer.browColors.length; i++) {
						MakeupOption list_item = new MakeupOption();

						list_item.index = i;
						list_item.category = "Color";
						list_item.colorValue = LoupeRenderer.browColors[i];
						listOptions.add(list_item);
					}
					assetNames = listAssetFiles("lipcolor");
					listTag = "lipcolorss";
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), assetNames[i], itemNames, i, 1);
					}

				}
				// The click position p indexes listOptions, EditorState.stickerGroups and the thumbnail
				// list alike. The three must stay in the same order and length for a pick to apply
				// the entry shown.
				effectsList.setAdapter(new ItemAdapter(getApplicationContext(), itemNames, new ItemAdapter.ItemClickListener() {
					@Override
					public void onItemClick(int p) {

						try {
							if (currentCategory.equals("look")) {
								// Same as the first adapter made in onCreate, so a look pick
								// behaves the same from either one.
								editorView.applyLook(p, EditorState.stickerGroups.get(p), p, isPremium);

							}

							else if (currentCategory.equals("blush")) {

								// An entry with an empty colorCode is applied as is and leaves the
								// shared colour and key untouched.
								if (!listOptions.get(p).colorCode.equals("")) {
									EditorState.selectedColor = listOptions.get(p).colorCode;
									listOptions.get(p).group = EditorState.defaultKey;
									editorView.onItemSelected(listOptions.get(p));
								} else {

									editorView.onItemSelected(listOptions.get(p));
								}
							}

							else if (currentCategory.equals("eyeline") || currentCategory.equals("eyelash")
									|| currentCategory.equals("eyeboll") || currentCategory.equals("eyelid")) {
								// The counterpart of the pattern tab: the chosen colour goes into
								// EditorState.selectedColor, and the pattern path last stored by
								// that tab is attached. This way the result keeps the earlier
								// pattern choice.
								EditorState.selectedColor = listOptions.get(p).colorCode;
								listOptions.get(p).imagePath = EditorState.patternPath;
								editorView.onItemSelected(listOptions.get(p));

							} else {

								// All other categories pass the option unchanged.
								editorView.onItemSelected(listOptions.get(p));
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, listTag));
			}
		});
		// The pattern tab mirrors the colour tab: both lists are rebuilt and the tints are
		// swapped, so this tab shows white and the colour tab dim.
		textureTab.setOnClickListener(new View.OnClickListener() {

			

			public void onClick(View v) {

				listOptions.clear();
				itemNames.clear();
				colorTabText.setTextColor(Color.parseColor("#eb2964"));

				colorTabText.setTextColor(getResources().getColor(R.color.text_disable_color));


				AssetUtil.tintView(MakeupStudio.this, R.color.disable_lay_color, colorTab);
				AssetUtil.tintView(MakeupStudio.this, R.color.white, textureTab);

				// Mouth: the none icon is hidden. Each texture thumbnail's option takes
				// featureKeys at its position as its imagePath.
				if (currentCategory.equals("mouth")) {
					noneIcon.setVisibility(View.GONE);
					assetNames = listAssetFiles("texurethumb");
					listTag = "texture_pattern";
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("texurethumb/"), assetNames[i], itemNames, i, 1);
					}

					for (int i = 0; i < itemNames.size(); i++) {
						MakeupOption list_item = new MakeupOption();
						list_item.imagePath = featureKeys[i];
						listOptions.add(list_item);
					}

				} else if (currentCategory.equals("face")) {

				} else if (currentCategory.equals("blush")) {
					// Blush: thumbnails come from blush_pattern, while the options come from the
					// blushess listing under the blush_pattern/ prefix. Each option takes the last
					// chosen colour and the group at its position in blushNames. The two listings
					// must line up, because the click position indexes both lists.
					assetNames = listAssetFiles("blush_pattern");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("blush_pattern/"), assetNames[i], itemNames, i, 1);
					}
					String[] blushFiles = listAssetFiles("blushess");
					ArrayList<String> blushPaths = new ArrayList<String>();
					for (int i = 0; i < blushFiles.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("blush_pattern/"), blushFiles[i], blushPaths, i, 1);
					}

					listTag = "eyeline";
					for (int i = 0; i < blushPaths.size(); i++) {
						String file = blushPaths.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.imagePath = file;
						list_item.colorCode = EditorState.selectedColor;
						list_item.group = blushNames[i];
						listOptions.add(list_item);
					}
				} else if (currentCategory.equals("hair")) {
					// Hair: lights the hair colour icon, selects tool 2 and builds one "Color"
					// option per hair colour, with thumbnails from the lipcolors folder.
					updateSelection(3, 1);
					editorView.selectTool(2);
					// One "Color" option per hair colour.
					for (int i = 0; i < LoupeRenderer.hairColors.length; i++) {
						MakeupOption list_item = new MakeupOption();

						list_item.index = i;
						list_item.category = "Color";
						list_item.colorValue = LoupeRenderer.hairColors[i];
						listOptions.add(list_item);

					}
					assetNames = listAssetFiles("lipcolors");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolors/"), assetNames[i], itemNames, i, 1);
					}
					listTag = "lipcolorss";
				} else if (currentCategory.equals("eyes")) {
					// Eyes: eyeline pattern pictures, paths only.
					assetNames = listAssetFiles("eyeline");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("eyeline/"), assetNames[i], itemNames, i, 1);
					}
					listTag = "eyeline";
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.imagePath = file;
						listOptions.add(list_item);
					}

				} else if (currentCategory.equals("eyeline")) {
					// Eyeline: pattern pictures, each with the palette colour at its position.
					assetNames = listAssetFiles("eyeline");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("eyeline/"), assetNames[i], itemNames, i, 1);
					}
					listTag = "eyeline";
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.imagePath = file;
						list_item.colorCode = LoupeRenderer.hexPalette[i];
						listOptions.add(list_item);
					}

				} else if (currentCategory.equals("eyelid")) {
					// Eyelid, eyelash, eyeshadow and eyeball each list their own folder, and their
					// options carry only the paths.
					assetNames = listAssetFiles("eyelid");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("eyelid/"), assetNames[i], itemNames, i, 1);
					}
					listTag = "eyeline";
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.imagePath = file;
						listOptions.add(list_item);
					}
				} else if (currentCategory.equals("eyelash")) {
					assetNames = listAssetFiles("eyelash");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("eyelash/"), assetNames[i], itemNames, i, 1);
					}
					listTag = "eyeline";
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.imagePath = file;
						listOptions.add(list_item);
					}
				} else if (currentCategory.equals("eyeshadow")) {
					assetNames = listAssetFiles("eyeshadow");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("eyeshadow/"), assetNames[i], itemNames, i, 1);
					}
					listTag = "eyeline";
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.imagePath = file;
						listOptions.add(list_item);
					}
				} else if (currentCategory.equals("eyeboll")) {
					assetNames = listAssetFiles("eyecontact");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("eyecontact/"), assetNames[i], itemNames, i, 1);
					}
					listTag = "eyeline";
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.imagePath = file;
						listOptions.add(list_item);
					}
				} else if (currentCategory.equals("look")) {
					// Look: costume thumbnails. A pick runs ApplyEffectsTask with the filter group
					// at the same position.
					noneIcon.setVisibility(View.VISIBLE);
					assetNames = listAssetFiles("costume");
					listTag = "costume";
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("costume/"), assetNames[i], itemNames, i, 1);
					}

				} else if (currentCategory.equals("eyebrows")) {
					// Eyebrows: edit mode 1 with tool 1, the shape tool, and the eyebrows pattern
					// pictures.
					editorView.setEditMode(1);
					NativeFunc.onStartEditor(1);
					editorView.selectTool(1);
					assetNames = listAssetFiles("eyebrows");
					listTag = "eyeline";
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("eyebrows/"), assetNames[i], itemNames, i, 1);
					}
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.imagePath = file;
						listOptions.add(list_item);
					}

				}

				effectsList.setAdapter(new ItemAdapter(getApplicationContext(), itemNames, new ItemAdapter.ItemClickListener() {
					@Override
					public void onItemClick(int p) {

						if (currentCategory.equals("look")) {
							EditorCanvas view = editorView;
							// p indexes filterGroups in the same way as the costume thumbnails.
							ArrayList<String> list = EditorState.filterGroups.get(p);
							// In the pattern tab "look" runs an ApplyEffectsTask with the filter
							// group at p. The colour tab instead calls applyLook directly with
							// the sticker group.
							new ApplyEffectsTask(view, isPremium, p, p, list).execute();

						}

						else if (currentCategory.equals("blush")) {

							if (!listOptions.get(p).colorCode.equals("")) {
								// A pattern pick in the blush tab saves its group as
								// EditorState.defaultKey. The colour tab later writes that key
								// back onto the item it applies.
								EditorState.defaultKey = listOptions.get(p).group;

								// The option keeps its own colour code, which was copied from
								// EditorState.selectedColor when the list was built.
								editorView.onItemSelected(listOptions.get(p));
							} else {

								editorView.onItemSelected(listOptions.get(p));
							}
						} else if (currentCategory.equals("eyeline") || currentCategory.equals("eyelash")
								|| currentCategory.equals("eyeboll") || currentCategory.equals("eyelid")) {
							// The pattern tab for the eye categories stores its path in
							// EditorState.patternPath and takes the colour last picked in the colour
							// tab. The colour tab does the reverse, so whichever tab is used
							// second combines both choices into one item.
							EditorState.patternPath = listOptions.get(p).imagePath;
							listOptions.get(p).colorCode = EditorState.selectedColor;
							editorView.onItemSelected(listOptions.get(p));

						} else {
							// All other categories pass the option unchanged.
							editorView.onItemSelected(listOptions.get(p));
						}

					}
				}, listTag));
			}
		});
		instance = this;
		// The renderer is created once and kept in a static field, so later studios reuse it.
		if (LoupeRenderer.instance == null) {
			LoupeRenderer.instance = new LoupeRenderer();
		}
		LoupeRenderer renderer = LoupeRenderer.instance;
		// The loupe size is 100 dp, recomputed on each onCreate.
		LoupeRenderer.loupeSize = AppHelper.dpToPx(100.0F);
		// Any cached bitmap from an earlier studio is recycled and dropped before the screen is
		// used again.
		Bitmap cached = LoupeRenderer.cachedBitmap;
		if (cached != null)
			cached.recycle();
		LoupeRenderer.cachedBitmap = null;
		// Screen brightness is set to 0.6 for this window.
		AppHelper.setScreenBrightness(instance, 0.6F);
		
		try {
		// For a 1080 by 1920 screen the corners are (0,0), (1080,0), (1080,1920) and (0,1920).
		this.cornerPoints[0] = 0;
		this.cornerPoints[1] = 0;
		this.cornerPoints[2] = AppMain.screenWidth;
		this.cornerPoints[3] = 0;
		this.cornerPoints[4] = AppMain.screenWidth;
		this.cornerPoints[5] = AppMain.screenHeight;
		this.cornerPoints[6] = 0;
		this.cornerPoints[7] = AppMain.screenHeight;

		int screenW = AppMain.screenWidth;
		int screenH = AppMain.screenHeight;

			AppHelper.dpToPx(90.0F);

		// Absolute paths replace the bare names set by the constructor; the camera and crop
		// results read them.
		this.snapPath = (getFilesDir().getAbsolutePath() + "/" + "snapPhoto");
		this.cropPath = (getFilesDir().getAbsolutePath() + "/" + "cropPhoto");
		// The flags are static, so they are cleared here for the new studio.
		for (int i = 0; i < categoryLoaded.length; i++)
			categoryLoaded[i] = false;
		Intent intent = getIntent();
		// An intent without extras reads as neither key given.
		String coMode = intent.getStringExtra("CoMode");
		String photoFile = intent.getStringExtra("PhotoFile");
		// mode is static, so it is reset here; only "PH_COSPLAY" selects cosplay.
		mode = 1;
		if ((coMode != null) && (coMode.equals("PH_COSPLAY"))) {
			mode = 2;
		}
		Object data = intent.getData();
		// A data Uri (a shared photo, a camera pick) is loaded as the source image. Without one,
		// loadSourceImage runs only when there is no "PhotoFile" extra.
		if (data != null) {
			if (coMode != null) {
				coMode.equals("EXTERNAL");
			}
			// The data Uri becomes the static lastUri before the load reads it.
			EditorState.lastUri = (Uri) data; loadSourceImage();
		} else {
			if (photoFile == null)
				loadSourceImage();
		}
			// Runs after mode and instance are set, since initViews reads both.
			initViews();
			
			// The face tool, accessories and demo containers are looked up here, after initViews.
			this.faceToolLayout=findViewById(R.id.faceTool);
			this.accessoriesLayout=findViewById(R.id.accessories);
			
			demoScroll=findViewById(R.id.demo);
		
		}
		catch(Exception e){
			e.printStackTrace();
		}

	}

    /**
     * Opens the lips category on tab 1. showCategory marks the lipstick tab, sets the title and
     * loads lip colours in mode 3.
     */
    public class LipsMakeupClick implements View.OnClickListener {

        public final MakeupStudio activity;

        public LipsMakeupClick(MakeupStudio activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Objects.requireNonNull(this.activity);
            this.activity.showCategory(3, 1);
        }
    }

    /**
     * Opens blush in the recycler list: it keeps the makeup bar, shows both tabs with the colour
     * tab active, switches the editor to mode 3 and fills listOptions with palette colours shown
     * over lipcolor thumbnails.
     */
    public class BlushButtonListener implements View.OnClickListener {

        public final MakeupStudio activity;

        public BlushButtonListener(MakeupStudio activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Objects.requireNonNull(this.activity);
            // true keeps the makeup bar and hides the bar shown last.
            MakeupStudio.this.hideToolBars(true);
            MakeupStudio.this.rightBar.setVisibility(View.VISIBLE);
            MakeupStudio.this.fineTuneButton.setVisibility(View.VISIBLE);
            // Both parallel lists are cleared before refilling, so click positions line up with
            // the new thumbnails.
            MakeupStudio.this.itemNames.clear();
            MakeupStudio.this.listOptions.clear();
            MakeupStudio.this.currentCategory = "blush";
            MakeupStudio.this.colorTab.setVisibility(View.VISIBLE);
            MakeupStudio.this.textureTab.setVisibility(View.VISIBLE);
            MakeupStudio.this.colorListPanel.setVisibility(View.VISIBLE);
            MakeupStudio.this.effectsList.setVisibility(View.VISIBLE);
            MakeupStudio.this.smoothPanel.setVisibility(View.GONE);
            // The colour tab is tinted white and the texture tab gets the disabled color, to
            // mark which tab is active.
            AssetUtil.tintView(MakeupStudio.this, beautymakeup.selfiecamera.beautycam.beautyplus.R.color.white, MakeupStudio.this.colorTab);
            AssetUtil.tintView(MakeupStudio.this, beautymakeup.selfiecamera.beautycam.beautyplus.R.color.disable_lay_color, MakeupStudio.this.textureTab);
            // Lights the blush icon, item 2 of the face menu.
            MakeupStudio.this.updateSelection(1, 2);
            String[] assets = MakeupStudio.this.listAssetFiles("blushess");
            ArrayList<String> list = new ArrayList<>();

            MakeupStudio studio = MakeupStudio.this;
            int i = 0;
            // addPath returns the next index. The loop only moves forward through the
            // returned value, so it must grow on each call.
            while (i < assets.length) {
                i = AssetUtil.addPath(AssetUtil.pathBuilder("blushess/"), assets[i], list, i, 1);
            }
            // The pixels are stored before edit mode 3 starts, as showCategory does, and the
            // slider is set from tool 3's Point.
            LoupeRenderer.storePixels(studio.editorView.photo, 1);
            studio.editorView.setEditMode(3);
            NativeFunc.onStartEditor(3);
            studio.sideSeekBar.setNewProgress(studio.editorView.selectTool(3).x);
            new ArrayList<>();
            // The thumbnails come from the lipcolor folder and go into the shared itemNames.
            studio.assetNames = studio.listAssetFiles("lipcolor");
            int nameIndex = 0;
            while (nameIndex < studio.assetNames.length) {
                nameIndex = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), studio.assetNames[nameIndex], studio.itemNames, nameIndex, 1);
            }
            // One option is made per palette entry, and its index equals its position in listOptions.
            int colorIndex = 0;
            while (true) {
                String[] palette = LoupeRenderer.hexPalette;
                if (colorIndex < palette.length) {
                    MakeupOption option = studio.new MakeupOption();
                    option.index = colorIndex;
                    option.group = "xyz";
                    option.colorCode = palette[colorIndex];
                    studio.listOptions.add(option);
                    colorIndex++;
                } else {
                    // Built with the "lipcolorss" tag, the same tag the colour tab gives blush.
                    studio.effectsList.setAdapter(new ItemAdapter(studio.getApplicationContext(), studio.itemNames, new ItemAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int i) {
                            try {
                                // An empty colour code still selects the option but leaves
                                // EditorState.selectedColor at its previous value.
                                if (!MakeupStudio.this.listOptions.get(i).colorCode.equals("")) {
                                    EditorState.selectedColor = MakeupStudio.this.listOptions.get(i).colorCode;
                                    MakeupStudio.this.editorView.onItemSelected(MakeupStudio.this.listOptions.get(i));
                                } else {
                                    MakeupStudio.this.editorView.onItemSelected(MakeupStudio.this.listOptions.get(i));
                                }
                                MakeupStudio.this.currentCategory.equals("hair");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, "lipcolorss"));
                    // Leaves the endless loop once the adapter is set.
                    return;
                }
            }
        }
    }

    /**
     * Opens the eyebrow colour list: edit mode 1 with tool 2. It sets the tab titles to Color and
     * Pattern, marks the colour tab active and fills listOptions with one "Color" option per lip
     * colour shown over lipcolor thumbnails.
     */
    public class EyebrowButtonListener implements View.OnClickListener {

        public final MakeupStudio activity;

        public EyebrowButtonListener(MakeupStudio activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Objects.requireNonNull(this.activity);
            MakeupStudio.this.hideToolBars(true);
            MakeupStudio.this.editorView.setEditMode(1);
            NativeFunc.onStartEditor(1);
            // Tool 2 is the colour tool; the pattern tab switches to tool 1.
            MakeupStudio.this.editorView.selectTool(2);
            // Lights the brow icon, item 3 of the eye menu.
            MakeupStudio.this.updateSelection(2, 3);
            MakeupStudio.this.colorTabText.setText("Color");
            MakeupStudio.this.textureTabText.setText("Pattern");
            MakeupStudio.this.currentCategory = "eyebrows";
            MakeupStudio.this.colorTab.setVisibility(View.VISIBLE);
            MakeupStudio.this.textureTab.setVisibility(View.VISIBLE);
            MakeupStudio.this.effectsList.setVisibility(View.VISIBLE);
            MakeupStudio.this.smoothPanel.setVisibility(View.GONE);
            AssetUtil.tintView(MakeupStudio.this, beautymakeup.selfiecamera.beautycam.beautyplus.R.color.white, MakeupStudio.this.colorTab);
            AssetUtil.tintView(MakeupStudio.this, beautymakeup.selfiecamera.beautycam.beautyplus.R.color.disable_lay_color, MakeupStudio.this.textureTab);
            MakeupStudio.this.listOptions.clear();
            MakeupStudio.this.itemNames.clear();
            MakeupStudio studio = MakeupStudio.this;
            int i = 0;
            while (true) {
                int[] colors = LoupeRenderer.lipColors;
                if (i < colors.length) {
                    MakeupOption option = studio.new MakeupOption();
                    option.index = i;
                    option.category = "Color";
                    option.colorValue = colors[i];
                    studio.listOptions.add(option);
                    i++;
                } else {
                    // The names shown are reloaded from the lipcolor folder, while the options
                    // come from the color table. Item i of the list maps to listOptions entry i.
                    studio.assetNames = studio.listAssetFiles("lipcolor");
                    int nameIndex = 0;
                    while (true) {
                        if (nameIndex < MakeupStudio.this.assetNames.length) {
                            nameIndex = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), MakeupStudio.this.assetNames[nameIndex], MakeupStudio.this.itemNames, nameIndex, 1);
                        } else {
                            MakeupStudio.this.effectsList.setAdapter(new ItemAdapter(MakeupStudio.this.getApplicationContext(), MakeupStudio.this.itemNames, new ItemAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(int i) {
                                    try {
                                        MakeupStudio.this.currentCategory.equals("hair");
                                        // The option goes straight to the editor, and exceptions
                                        // are dropped without printing.
                                        MakeupStudio.this.editorView.onItemSelected(MakeupStudio.this.listOptions.get(i));
                                    } catch (Exception ignored) {
                                    }
                                }
                            }, "lipcolorss"));
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * The reverse of showLayoutAnimated: width from the current size to 0 over 500 ms, then GONE.
     * An Animator also calls onAnimationEnd after a cancel, so a cancelled shrink still hides the
     * panel.
     */
    public void hidePanel(final LinearLayout panel) {
        ValueAnimator animator = createWidthAnimator(panel.getWidth(), 0, panel);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                panel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        animator.setDuration(500L);
        animator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The editor is taken out of the layout before its photo bitmap is recycled.
            this.photoLayout.removeAllViews();
            Bitmap bmp = this.editorView.photo;
            if (bmp != null) {
                bmp.recycle();
                // Set to null so later readers see no photo rather than a recycled bitmap.
                this.editorView.photo = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Activity.onTouchEvent only receives touches that no view under it consumed. The first
     * handler whose edit mode matches gets the event, then pan and zoom always runs on the same
     * event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        EditorCanvas editorView = this.editorView;
        // The editor sits below the top bar: the window's touch points are moved into its own.
        int[] origin = new int[2];
        editorView.getLocationInWindow(origin);
        // offsetLocation changes the event in place, so the overlays, pan and zoom, and super all
        // see editor coordinates.
        event.offsetLocation(-origin[0], -origin[1]);
        if (editorView.isBlushMode()) {
            FaceMakeupEditor blushHandler = editorView.faceMakeupEditor;
            Objects.requireNonNull(blushHandler);
            try {
                // Only the action bits are switched on (ACTION_MASK), so a second finger arrives
                // as ACTION_POINTER_DOWN rather than a value carrying the pointer index.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // Blush: the down point is kept for the drag, the point under the finger is
                    // selected, and mode 1 allows moves.
                    case MotionEvent.ACTION_DOWN:
                        blushHandler.tempPoint.set(event.getX(), event.getY());
                        blushHandler.selectPoint(event.getX(), event.getY());
                        blushHandler.touchMode = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                        blushHandler.commitDrag();
                        blushHandler.touchMode = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (blushHandler.touchMode == 1) {
                            float touchX = event.getX();
                            float touchY = event.getY();
                            try {
                                // Outside tool mode 3 a move drags the hit point by its offset
                                // from the down point, and only when a point was hit. Down at
                                // (100, 200) and a move to (130, 190) give dragX 30 and dragY -10.
                                // Tool mode 3 moves both blush layers instead.
                                if (blushHandler.toolMode != 3) {
                                    PointF downPoint = blushHandler.tempPoint;
                                    float dx = touchX - downPoint.x;
                                    float dy = touchY - downPoint.y;
                                    if (blushHandler.hitIndex >= 0) {
                                        blushHandler.dragX = dx;
                                        blushHandler.dragY = dy;
                                    }
                                } else if (blushHandler.touchMode == 1) {
                                    FaceMakeupEditor.primaryLayer.onTouchMove(touchX, touchY);
                                    FaceMakeupEditor.secondaryLayer.onTouchMove(touchX, touchY);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger sets mode 2, so later moves no longer drag.
                        blushHandler.touchMode = 2;
                        break;
                    default:
                        break;
                }
                FaceMakeupEditor.editor.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (editorView.isEyebrowMode()) {
            FaceRetouchTool eyebrowHandler = editorView.faceRetouchTool;
            Objects.requireNonNull(eyebrowHandler);
            try {
                float x;
                float y;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        eyebrowHandler.lastTouch.set(event.getX(), event.getY());
                        x = event.getX();
                        y = event.getY();
                        try {
                            // Eyebrows: touches reach the brows only when the handler's dirty flag
                            // is set. The right brow is tried only when the left one did not take
                            // the touch.
                            if (eyebrowHandler.dirty) {
                                FaceRetouchTool.leftBrow.onTouchDown(x, y);
                                if (!FaceRetouchTool.leftBrow.isActive()) {
                                    FaceRetouchTool.rightBrow.onTouchDown(x, y);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        eyebrowHandler.mode = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                        try {
                            // Both brows commit on every lift, whichever one moved.
                            FaceRetouchTool.leftBrow.commitTransform();
                            FaceRetouchTool.rightBrow.commitTransform();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        eyebrowHandler.mode = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (eyebrowHandler.mode == 1) {
                            x = event.getX();
                            y = event.getY();
                            try {
                                FaceRetouchTool.leftBrow.onTouchMove(x, y);
                                FaceRetouchTool.rightBrow.onTouchMove(x, y);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        eyebrowHandler.mode = 2;
                        break;
                    default:
                        break;
                }
                FaceRetouchTool.photoView.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (editorView.isEyeMode()) {
            PhotoLayers photoLayers = editorView.photoLayers;
            Objects.requireNonNull(photoLayers);
            try {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        photoLayers.point.set(event.getX(), event.getY());
                        // Eyes: the down point is stored and passed on, and state 1 lets moves
                        // through.
                        photoLayers.onDown(event.getX(), event.getY());
                        photoLayers.state = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                        try {
                            // On lift the layers for the current mode commit: 5 the eye contact
                            // layers, 4 the eyeshadow layers, any other mode except -1 the photo
                            // layers.
                            int i = PhotoLayers.currentMode;
                            if (i == 5) {
                                PhotoLayers.eyeContactFront.commitTransform();
                                PhotoLayers.eyeContactBack.commitTransform();
                            } else if (i == 4) {
                                PhotoLayers.eyeshadowFront.commitTransform();
                                PhotoLayers.eyeshadowBack.commitTransform();
                            } else if (i != -1) {
                                photoLayers.photoFront.commitTransform();
                                photoLayers.photoBack.commitTransform();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        photoLayers.state = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (photoLayers.state == 1) {
                            photoLayers.onMove(event.getX(), event.getY());
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        photoLayers.state = 2;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (editorView.isSlimMode()) {
            MaskBrush maskBrush = editorView.maskBrush;
            Objects.requireNonNull(maskBrush);
            try {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Slim: endPoint holds the down point, and the lift is measured from it.
                        maskBrush.endPoint.set(event.getX(), event.getY());
                        event.getX();
                        event.getY();
                        try {
                            if (maskBrush.moved) {
                                maskBrush.pointerId = -1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        maskBrush.mode = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (maskBrush.mode == 1) {
                            PointF start;
                            float startX;
                            float startY;
                            float endX;
                            float endY;
                            // Tool 5 starts a warp and tool 6 a heal, each from the down point to
                            // the lift point. A second finger sets mode 2, so that lift starts
                            // neither task.
                            if (maskBrush.tool == 5) {
                                start = maskBrush.endPoint;
                                startX = start.x;
                                startY = start.y;
                                endX = event.getX();
                                endY = event.getY();
                                new WarpRegionTask(maskBrush, startX, startY, endX, endY).execute(new Void[0]);
                            } else if (maskBrush.tool == 6) {
                                start = maskBrush.endPoint;
                                startX = start.x;
                                startY = start.y;
                                endX = event.getX();
                                endY = event.getY();
                                new HealRegionTask(maskBrush, startX, startY, endX, endY).execute(new Void[0]);
                            }
                        }
                        try {
                            // The pointer id is reset on every lift.
                            maskBrush.pointerId = -1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        maskBrush.mode = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        maskBrush.startPoint.set(event.getX(), event.getY());
                        if (maskBrush.mode == 1) {
                            event.getX();
                            event.getY();
                            try {
                                float startX = maskBrush.endPoint.x;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        maskBrush.mode = 2;
                        break;
                    default:
                        break;
                }
                maskBrush.view.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (editorView.isHairMode()) {
            SlimOverlay slimOverlay = editorView.slimOverlay;
            Objects.requireNonNull(slimOverlay);
            try {
                PointF start;
                PointF end;
                float startX;
                float startY;
                float endX;
                float endY;

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        slimOverlay.lastTouch.set(event.getX(), event.getY());
                        startX = event.getX();
                        startY = event.getY();
                        try {
                            // Hair: with handles shown, a down within handleRadius + 10 px of the
                            // handle at points 8 and 9 starts a handle drag (dragIndex 0). With a
                            // radius of 20, a touch 25 px away is under 30 and counts.
                            if (slimOverlay.showHandles) {
                                slimOverlay.dragIndex = -1;
                                slimOverlay.offsetY = 0.0f;
                                slimOverlay.offsetX = 0.0f;
                                float[] fArr = slimOverlay.points;
                                if (AppHelper.pointDistance(startX, startY, fArr[8], fArr[9]) < slimOverlay.handleRadius + 10.0f) {
                                    slimOverlay.dragIndex = 0;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        slimOverlay.dragMode = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A lift that is not a handle drag applies the hair filter only when the
                        // finger moved at least 5 dp along x or y. If 5 dp is 10 px, a move of 8
                        // px across and 12 px down passes on the y distance.
                        if (slimOverlay.dragMode == 1 && slimOverlay.dragIndex < 0) {
                            float threshold = AppHelper.dpToPx(5.0f);
                            float distX = Math.abs(event.getX() - slimOverlay.lastTouch.x);
                            float distY = Math.abs(event.getY() - slimOverlay.lastTouch.y);
                            if (distX >= threshold || distY >= threshold) {
                                start = slimOverlay.lastTouch;
                                startX = start.x;
                                startY = start.y;
                                endX = event.getX();
                                endY = event.getY();
                                // RectF.contains is given the down point as left and top and the
                                // lift point as right and bottom.
                                if (slimOverlay.bounds.contains(startX, startY, endX, endY)) {
                                    new SlimFilterTask(slimOverlay, startX, startY, endX, endY).execute(new Void[0]);
                                }
                            }
                        }
                        // The drag ends on every lift, whether or not a filter task started.
                        slimOverlay.endDrag();
                        slimOverlay.dragMode = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (slimOverlay.dragMode == 1) {
                            startX = event.getX();
                            startY = event.getY();
                            try {
                                end = slimOverlay.lastTouch;
                                endX = startX - end.x;
                                endY = startY - end.y;
                                // Only a handle drag stores the offset from the down point.
                                if (slimOverlay.dragIndex >= 0) {
                                    slimOverlay.offsetX = endX;
                                    slimOverlay.offsetY = endY;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        slimOverlay.dragMode = 2;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (editorView.isAccessoryMode()) {
            EyeOverlay eyeOverlay = editorView.eyeOverlay;
            Objects.requireNonNull(eyeOverlay);
            try {
                float touchX;
                float touchY;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        eyeOverlay.touchPoint.set(event.getX(), event.getY());
                        touchX = event.getX();
                        touchY = event.getY();
                        try {
                            // Accessories: layers take the touch only after a change and while a
                            // feature is active. Feature 1 also has a second layer, which is tried
                            // when the first did not take the touch.
                            eyeOverlay.lastFeature = -1;
                            if (eyeOverlay.changed && EyeOverlay.activeFeature != -1) {
                                EyeOverlay.faceLayer.onTouchDown(touchX, touchY);
                                if (EyeOverlay.activeFeature == 1 && !EyeOverlay.faceLayer.isActive()) {
                                    EyeOverlay.secondLayer.onTouchDown(touchX, touchY);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        eyeOverlay.mode = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                        try {
                            if (EyeOverlay.activeFeature != -1) {
                                // With a feature active both layers commit on lift.
                                EyeOverlay.faceLayer.commitTransform();
                                EyeOverlay.secondLayer.commitTransform();
                            } else {
                                eyeOverlay.lastFeature = -1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        eyeOverlay.mode = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (eyeOverlay.mode == 1) {
                            touchX = event.getX();
                            touchY = event.getY();
                            try {
                                if (EyeOverlay.activeFeature == -1) {
                                    float pointX = eyeOverlay.touchPoint.x;
                                } else if (eyeOverlay.mode == 1) {
                                    EyeOverlay.faceLayer.onTouchMove(touchX, touchY);
                                    // Feature 1 moves its second layer too.
                                    if (EyeOverlay.activeFeature == 1) {
                                        EyeOverlay.secondLayer.onTouchMove(touchX, touchY);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        eyeOverlay.mode = 2;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (editorView.isFacePaintMode()) {
            FeatureOverlay featureOverlay = editorView.featureOverlay;
            Objects.requireNonNull(featureOverlay);
            try {
                float touchX;
                float touchY;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        featureOverlay.touchPoint.set(event.getX(), event.getY());
                        touchX = event.getX();
                        touchY = event.getY();
                        try {
                            // Face paint works like accessories, with a single layer.
                            featureOverlay.lastFeature = -1;
                            if (featureOverlay.changed && FeatureOverlay.activeFeature != -1) {
                                FeatureOverlay.faceLayer.onTouchDown(touchX, touchY);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        featureOverlay.mode = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                        try {
                            if (FeatureOverlay.activeFeature != -1) {
                                FeatureOverlay.faceLayer.commitTransform();
                            } else {
                                featureOverlay.lastFeature = -1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        featureOverlay.mode = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (featureOverlay.mode == 1) {
                            touchX = event.getX();
                            touchY = event.getY();
                            try {
                                if (FeatureOverlay.activeFeature == -1) {
                                    float pointX = featureOverlay.touchPoint.x;
                                } else if (featureOverlay.mode == 1) {
                                    FeatureOverlay.faceLayer.onTouchMove(touchX, touchY);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        featureOverlay.mode = 2;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Pan and pinch-zoom of the photo itself
        try {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    event.getX();
                    event.getY();
                    // The current extra matrix is saved and the down point kept, so a pinch is
                    // applied relative to the start of the gesture.
                    editorView.touchMatrix.set(editorView.supplementMatrix);
                    editorView.startPoint.set(event.getX(), event.getY());
                    editorView.hideHint();
                    editorView.touchMode = 1;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // On lift, updateMatrices runs only at a zoom of 1 or less.
                    if (editorView.getScale() <= 1.0f) {
                        editorView.updateMatrices();
                    }
                    editorView.touchMode = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only the two-finger mode changes the matrix. Its translation is the first
                    // finger's offset from the down point.
                    if (editorView.touchMode != 1) {
                        if (editorView.touchMode == 2) {
                            // The new zoom is relative to the finger spacing saved at pointer-down
                            // in editorView.oldDistance. For example, 200 px at the start and 300 px now
                            // gives a factor of 1.5.
                            float newDist = editorView.spacing(event);
                            // A spacing of 10 px or less is skipped, so a near-zero distance does
                            // not give an extreme scale.
                            if (newDist > 10.0f) {
                                float scale = newDist / editorView.oldDistance;
                                editorView.supplementMatrix.set(editorView.touchMatrix);
                                editorView.supplementMatrix.postTranslate(event.getX(0) - editorView.startPoint.x, event.getY(0) - editorView.startPoint.y);
                                editorView.supplementMatrix.postScale(scale, scale, editorView.midPoint.x, editorView.midPoint.y);
                                editorView.setImageMatrix(editorView.getPhotoMatrix());
                                editorView.updateMatrices();
                            }
                            break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Here editorView.oldDistance holds a finger spacing in pixels, not a zoom factor.
                    // The move handler divides by it.
                    editorView.oldDistance = editorView.spacing(event);
                    // Below 10 px the pinch does not start and touchMode keeps its value.
                    if (editorView.oldDistance > 10.0f) {
                        editorView.touchMatrix.set(editorView.supplementMatrix);
                        editorView.midPoint.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
                        editorView.touchMode = 2;
                    }
                    Math.toDegrees(Math.atan2((double) (event.getY(0) - event.getY(1)), (double) (event.getX(0) - event.getX(1))));
                    break;
                default:
                    break;
            }
            // The editor and its parent are redrawn after every event, even when nothing changed.
            editorView.invalidate();
            if (editorView.getParent() != null) {
                ((ViewGroup) editorView.getParent()).invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);
    }

    /**
     * The jewelry bar: tool 1 earrings, 2 hairband, 3 necklace.
     */
    public void selectJewelryTool(int tool) {
        loadJewelry(tool);
    }

    /**
     * The hair salon loader, as loadPresetItems does for lip colours: tool 1 lists the hair
     * styles, tool 2 the hair colours.
     */
    public void loadHairStyles(final int tool) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setupViews();
                itemContainer.removeAllViews();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // items is cleared with no other step first, and addAssetOptions then numbers the
                // styles from 0.
                items.clear();
                if (tool == 1) {
                    ArrayList<String> paths = new ArrayList<String>();
                    // Each path is built by joining "hair/" and the name; AssetUtil is not used
                    // here.
                    for (String name : listAssetFiles("hair")) {
                        paths.add("hair/" + name);
                    }
                    addAssetOptions(paths, 0);
                } else {
                    for (int i = 0; i < LoupeRenderer.hairColors.length; i++) {
                        MakeupOption opt = new MakeupOption();
                        opt.index = i;
                        opt.category = "Color";
                        opt.colorValue = LoupeRenderer.hairColors[i];
                        items.add(opt);
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                scheduleDelayedCheck();
                Point p = editorView.selectTool(tool);
                // Mode 4 draws colour options on the hair circle. There is no empty check, so an
                // empty list shows an empty bar.
                populateOptionViews(4, tool, p.y);
                colorListPanel.setVisibility(View.VISIBLE);
                rightBar.setVisibility(View.VISIBLE);
                sideSeekBar.setNewProgress(p.x);
            }
        }.execute();
    }

    /**
     * Adds one option per listed asset path: index first + i, category the file name without its
     * extension, imagePath the path.
     */
    public void addAssetOptions(List<String> paths, int first) {
        for (int i = 0; i < paths.size(); i++) {
            MakeupOption opt = new MakeupOption();
            opt.index = first + i;
            // The pattern removes only the last dot and what follows. "hair/style_01.png" gives
            // "style_01" and "a.b.png" gives "a.b"; a name without a dot stays as it is.
            opt.category = new File(paths.get(i)).getName().replaceFirst("\\.[^.]*$", "");
            opt.imagePath = paths.get(i);
            // Options are added to items without clearing it first, so callers clear it
            // beforehand.
            items.add(opt);
        }
    }

    /**
     * One option per thumbnail in itemNames, with the path and the palette colour at the same
     * position. hexPalette must be at least as long as itemNames.
     */
    public void addPaletteOptions() {
        for (int i = 0; i < itemNames.size(); i++) {
            MakeupOption option = new MakeupOption();
            option.index = i;
            option.imagePath = itemNames.get(i);
            option.colorCode = LoupeRenderer.hexPalette[i];
            listOptions.add(option);
        }
    }

    public void setupViews() {
    }
}

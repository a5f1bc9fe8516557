package com.evsario.virtualmakeoversprettymakeup;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import beautymakeup.selfiecamera.beautycam.beautyplus.activity.StartActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import editing.EditSeekBar;
import app.makeup.InterstitialAdCallback;
import app.makeup.MakeupView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Activity that holds the makeup editor's state in public fields. The static fields are shared by
 * every instance and outlive any one of them.
 */
@SuppressLint("WrongConstant")
public class MakeupStudio extends AppCompatActivity {

    /**
     * This is a non-static inner class, so each instance needs an enclosing MakeupStudio to be
     * created.
     */
    public class MakeupOption {
        public String category;
        public String assetPath;
        public int colorValue;
        public int index;
        public String description;
        public String group;
    }

    public static SharedPreferences.Editor prefsEditor;
    public static MakeupStudio instance;
    public static int mode = 1;
    public static boolean isPremium;
    public static SharedPreferences preferences;
    public static String currentName;
    public static Activity activity;
    /**
     * Has a fixed size of 50, so category indices must be in the range 0 to 49.
     */
    public static boolean[] categoryLoaded = new boolean[50];
    public ImageView contour;
    public ImageView browView;
    public ImageView grainIcon;
    public SeekBar intensitySeekBar;
    public ImageView necklace;
    public LinearLayout accessoriesLayout;
    public Button actionButton;
    public ImageView beautyButton;
    public ViewGroup colorListPanel;
    public ImageView hairColor;
    public TextView captionText;
    public String[] assetNames;
    public TextView titleText;
    public LinearLayout botLipsLayout;
    public ImageView contourView;
    public ViewGroup accessoryPanel;
    public ImageView doubleEyelid;
    public ViewGroup menuPanel;
    public LinearLayout bottomBar;
    public ImageView backIcon;
    public ViewGroup faceToolPanel;
    public ImageView blemish;
    public ViewGroup mainLayout;
    public InterstitialAd interstitialAd;
    public ImageView brighten;
    public ViewGroup hairBar;
    public ImageView blush;
    public ViewGroup eyesPanel;
    public ImageView hairBandView;
    public TextView compareText;
    public TextView commentLabel;
    public TextView showValText;
    public ViewGroup detailPanel;
    public ImageView brushIcon;
    public ViewGroup bottomGroup;
    public ViewGroup commentPanel;
    public ViewGroup gridPanel;
    public ViewGroup bottomPanel;
    public ViewGroup cornerPanel;
    public ViewGroup looksTab;
    public ViewGroup itemContainer;
    public LinearLayout colorPanel;
    public ViewGroup beautyBar;
    public ImageButton okButton;
    public ViewGroup cosplayBar;
    public ImageButton cancelButton;
    public ViewGroup cosplayEffectPanel;
    public SeekBar secondarySeekBar;
    public ViewGroup browBar;
    public EditSeekBar adHelper;
    public ViewGroup cheeksPanel;
    public ViewGroup foundationPanel;
    public ViewGroup timerPanel;
    public ViewGroup lipsPanel;
    public ViewGroup cosplayToolbar;
    public ViewGroup lastToolPanel;
    public ViewGroup snapActionPanel;
    public LinearLayout filterPanel;
    public ImageView eyelashView;
    public ImageView lookIcon;
    public ImageView eyeliner;
    public ImageView galleryIcon;
    public ImageView eyeIcon;
    public ImageView editorView;
    public ImageView homeIcon;
    public ImageView contourIcon;
    public LinearLayout categoryPanel;
    public ImageView coolIcon;
    public ImageView eyeshadowIcon;
    public HorizontalScrollView filterBar;
    public RecyclerView effectsList;
    public ImageView hairBand;
    public ImageView eyeColor;
    public ImageView cameraIcon;
    public LinearLayout arrowPanel;
    public ImageView hat;
    public ImageView brightnessIcon;
    public ImageView blurIcon;
    public ImageView centerIcon;
    public ImageView erase;
    public ImageView hairIcon;
    public ImageView accessoriesIcon;
    public ToggleButton beautyToggle;
    public ImageView selectedIcon;
    public boolean hasChanges;
    public Drawable pendingDrawable = null;
    public List<MakeupOption> makeupOptions = new ArrayList<>();
    /**
     * As ARGB this is 0xFFF23C79. The gray below is 0xFF5C5C5C.
     */
    public final int primaryColor = Color.rgb(242, 60, 121);
    public final int grayColor = Color.rgb(92, 92, 92);
    public boolean adShown = false;
    public Bitmap currentBitmap = null;
    public String cropAction;
    public String snapAction;
    public Uri imageUri;
    public String[] blushNameList;
    public String currentCategoryName;
    public ViewGroup brushPanel;
    public String pendingPath;
    public String pendingName;
    public float[] curvePoints;
    public String commentText;
    public float[] cornerPoints;
    public String lastTool;
    public ArrayList<MakeupOption> loadedOptions;
    public ArrayList<String> loadedNames;
    public MakeupView editorCanvas;
    public String[] featureKeys;
    public boolean adFailed;

    public MakeupStudio(){
        new ArrayList<>();
        this.cropAction = "cropPhoto";
        this.snapAction = "snapPhoto";
        this.imageUri = null;
        this.blushNameList = new String[]{"xyz","xyz1","xyz2","xyz3"};
        this.currentCategoryName = "look";
        this.brushPanel = null;
        this.pendingPath = null;
        this.pendingName = null;
        this.curvePoints = new float[140];
        this.commentText = "";
        this.cornerPoints = new float[8];
        this.lastTool = "";
        this.loadedOptions = new ArrayList<>();
        this.loadedNames = new ArrayList<>();
        this.editorCanvas = null;
        this.featureKeys = new String[]{"abc","abc1","abc2","abc3","abc4","abc5"};
        this.adFailed = false;
    }

    @SuppressLint("WrongConstant")
    public void showLayoutAnimated(LinearLayout layout) {
        layout.setVisibility(View.VISIBLE);
        // Mode 0 is UNSPECIFIED, so the layout reports its full natural width with no parent
        // limit. The width animation then grows from 0 to that value.
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        ValueAnimator widthAnimator = createWidthAnimator(0, layout.getMeasuredWidth(), layout);
        widthAnimator.setDuration(500);
        widthAnimator.start();
    }
    /**
     * Returns an empty array instead of throwing when the asset listing fails.
     */
    public String[] listAssetFiles(String str) {
        String[] strArr = new String[0];
        try {
            return getAssets().list(str);
        } catch (IOException e) {
            e.printStackTrace();
            return strArr;
        }
    }
    public void loadInterstitialAd() {
        AdRequest build = new AdRequest.Builder().build();

        // Reads the ad unit id from StartActivity.adSettings at call time, so that field must be
        // set before this runs.
        InterstitialAd.load(this, StartActivity.adSettings.getAdMobInter(), build, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Clearing the ad means a failed load leaves no stale ad to show. In the code
                // shown, adFailed is set back to false only in the constructor.
                interstitialAd = null;
                adFailed = true;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // Inside this anonymous class, `this` is the load callback, not the activity.
                ad.setFullScreenContentCallback(new InterstitialAdCallback(this));
            }
        });
    }

    public void scheduleDelayedCheck() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Objects.requireNonNull(MakeupStudio.this);
            }
        }, 2000);
    }
}

package com.evsario.virtualmakeoversprettymakeup;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import app.makeup.AccessoryButtonListener;
import app.makeup.ActionClickListener;
import app.makeup.AltHighlightClickListener;
import app.makeup.ApplyClickListener;
import app.makeup.ApplyClickListener2;
import app.makeup.ApplyPreset3Listener;
import app.makeup.ApplyPreset4Listener;
import app.makeup.BrowCleanClick;
import app.makeup.ColorSelectClickListener;
import app.makeup.ColorSwatchListener;
import app.makeup.CospHalloClick;
import app.makeup.CosplayEyesMaskClick;
import app.makeup.EarringsClickListener;
import app.makeup.EyeBollClick;
import app.makeup.EyelashTabClick;
import app.makeup.EyelidTabClick;
import app.makeup.EyelineTabClick;
import app.makeup.EyeshadowClick;
import app.makeup.FaceTabListener;
import app.makeup.FinishClick;
import app.makeup.FirstPresetClickListener;
import app.makeup.GlassesClickListener;
import app.makeup.HairButtonListener;
import app.makeup.HairCategoryClickListener;
import app.makeup.HairbandTabListener;
import app.makeup.HatCategoryClickListener;
import app.makeup.HidePanelClick;
import app.makeup.HideOverlayClick;
import app.makeup.HighlightClickListener;
import app.makeup.Intensity1ClickListener;
import app.makeup.Intensity2ClickListener;
import app.makeup.Intensity3ClickListener;
import app.makeup.IntensitySeekListener;
import app.makeup.ItemClickListener;
import app.makeup.ItemClickListener2;
import app.makeup.JewelHairbandClick;
import app.makeup.JewelNecklaceClick;
import app.makeup.LabelSelectClickListener;
import app.makeup.LevelSelectClickListener;
import app.makeup.LipColorClick;
import app.makeup.LipstickClick;
import app.makeup.MakeupHairClick;
import app.makeup.MakeupJewelClick;
import app.makeup.MakeupView;
import app.makeup.MatrixImageView;
import app.makeup.ModeClickListener;
import app.makeup.ModeFiveClickListener;
import app.makeup.MouthTabClick;
import app.makeup.NecklaceTabListener;
import app.makeup.NoOpClick;
import app.makeup.PanelSwitchClickListener;
import app.makeup.ParticleEffect;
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
import app.makeup.StyleSelectClickListener;
import app.makeup.SwatchClickListener;
import app.makeup.SwatchSelectListener;
import app.makeup.TabClickListener;
import app.makeup.ThirdPresetClickListener;
import app.makeup.ToolButtonClickListener;
import app.makeup.TouchBlockListener;
import app.makeup.ValueSeekListener;
import app.util.AppHelper;
import app.widget.EditSeekBar;
import beautymakeup.selfiecamera.beautycam.beautyplus.R;

/**
 * Lint is silenced because raw ints stand in for framework constants. 0 and 8 mean View.VISIBLE
 * and View.GONE. 10 and 11 mean RelativeLayout.ALIGN_PARENT_TOP and ALIGN_PARENT_RIGHT. -1 means
 * MATCH_PARENT.
 */
@SuppressLint("WrongConstant")
public class MakeupStudio extends AppCompatActivity {
    public static MakeupStudio instance;
    /**
     * This is static, so it is shared by every instance of the activity. initViews reads it to
     * choose the header and tab wiring, so it must be set before initViews runs.
     */
    public static int mode = 1;
    public static boolean isPremium;
    public Button applyButton;
    public ViewGroup compareLayout;
    public TextView compareText;
    public TextView showValText;
    public ViewGroup topBar;
    public ViewGroup mainBar;
    public ImageView beautyButton;
    public ViewGroup vMakeupBar;
    public ImageView cameraIcon;
    public ViewGroup vBeautyBar;
    public ViewGroup vCosplayBar;
    public ImageView lookIcon;
    public ViewGroup vAcceBar;
    public ImageView compareIcon;
    public TextView titleText;
    public TextView editTitleText;
    public ViewGroup editTopBar;
    public ViewGroup rightBar;
    public ViewGroup decorPanel;
    public ViewGroup bottomPanel;
    public ViewGroup cosplayBotBar;
    public ViewGroup browBar;
    public ViewGroup cosplayEffectPanel;
    public ViewGroup foundationPanel;
    public ViewGroup lipsBar;
    public ImageButton okButton;
    public ViewGroup hairBar;
    public ImageButton cancelButton;
    public ViewGroup jewelBar;
    public SeekBar intensitySeekBar2;
    public ViewGroup filterBar;
    public EditSeekBar adHelper;
    public ViewGroup colorListPanel;
    public ViewGroup itemContainer;
    public ViewGroup menuPanel;
    public ViewGroup mainLayout;
    public ViewGroup looksTab;
    public ViewGroup detailPanel;
    public ViewGroup bottomPanel2;
    public LinearLayout botLipsLayout;
    public Drawable pendingDrawable = null;
    /**
     * This is the multiplier used to dim the tab icons.
     */
    public final int grayColor = Color.rgb(92, 92, 92);
    /**
     * Set once a photo finishes loading. It decides what the back button does.
     */
    public boolean adShown = false;
    public String commentText;
    public MakeupView editorView;

    /**
     * This handler is bound to vMkLips only when mode is 1.
     */
    public class LipsMakeupClick implements View.OnClickListener {
        public final MakeupStudio activity;

        public LipsMakeupClick(MakeupStudio activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.showCategory(3, 1);
        }
    }

    /**
     * Sets up the editor screen: binds its views, attaches the click, touch and
     * seek listeners, and fills the panels for the current mode.
     */
    public void initViews() {
        menuPanel = findViewById(R.id.photoLayout);
        mainLayout = findViewById(R.id.mainLayout);
        botLipsLayout = findViewById(R.id.vEtBotLips);
        bottomPanel2 = findViewById(R.id.saveLayout);
        detailPanel = findViewById(R.id.editorLayout);

        topBar = findViewById(R.id.vTopBar);
        compareLayout = findViewById(R.id.vCompare);
        mainBar = findViewById(R.id.vMainBar);
        vMakeupBar = findViewById(R.id.vMakeupBar);
        vBeautyBar = findViewById(R.id.vBeautyBar);
        vCosplayBar = findViewById(R.id.vCosplayBar);
        vAcceBar = findViewById(R.id.vAcceBar);

        ImageView headerIcon = findViewById(R.id.ivIcon);
        TextView headerText = findViewById(R.id.tvHeader);
        // Only mode 2 selects the cosplay header and icon. Any other value shows the makeup ones.
        if (mode == 2) {
            headerIcon.setImageResource(R.drawable.icon_cosplay);
            headerText.setText("YouFace Cosplay");
        } else {
            headerIcon.setImageResource(R.drawable.icon_makeup);
            headerText.setText("YouFace Makeup");
        }

        // The view is built with the static instance, not this. So instance must already refer to
        // this activity before initViews runs.
        editorView = new MakeupView(instance);
        editorView.setAnimBitmaps(new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.star2_blue),
                BitmapFactory.decodeResource(getResources(), R.drawable.star2_red),
                BitmapFactory.decodeResource(getResources(), R.drawable.star2_yellow)
        });
        editorView.setMoveIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_dragger));
        editorView.setEtMode(0);
        editorView.setListener(new MatrixImageView.PhotoListener() {
            public void onLoaded() {
                MakeupView view = editorView;
                // Starts the star animation over the loaded photo
                try {
                    ParticleEffect effect = new ParticleEffect(view.animHost);
                    view.particleEffect = effect;
                    Bitmap[] bitmaps = view.animBitmaps;
                    // If animBitmaps is null, the effect keeps the bitmaps it was constructed
                    // with.
                    if (bitmaps != null) {
                        effect.bitmaps = bitmaps;
                    }
                    effect.start(10, view.getPhotoRect());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs whether or not the animation started, because its errors are caught
                // above. Once it is true, the back button offers to save instead of closing the
                // screen.
                adShown = true;
                // Redraws the photo container once the photo has loaded.
                menuPanel.invalidate();
            }
        });
        // -1 is MATCH_PARENT for both width and height, so the editor fills menuPanel. Rules 10
        // and 11 pin it to the parent's top and right edges.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.addRule(10);
        new RelativeLayout.LayoutParams(50, 200);
        layoutParams.addRule(11);
        // The editor is added only after its listener and bitmaps are set.
        menuPanel.addView(editorView, layoutParams);
        findViewById(R.id.vBack1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // After a photo has loaded, back opens the save dialog. Before that, it just
                // closes the activity.
                if (adShown) {
                    showSaveDialog();
                } else {
                    finish();
                }
            }
        });
        findViewById(R.id.btShare).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // saveImage gets 1 for sharing and 0 for plain saving.
                saveImage(1);
            }
        });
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
                // The raw values are MotionEvent.ACTION_DOWN (0) and ACTION_UP (1). Holding the
                // button hides the effect, with drawing skipped and applyEffect(0). Releasing it
                // restores the effect with applyEffect(1). Other actions, such as moves, leave the
                // state as it is.
                if (motionEvent.getAction() == 0) {
                    // 0 is View.VISIBLE; 8 on release is View.GONE.
                    compareText.setVisibility(0);
                    compareButton.setBackgroundResource(R.drawable.finetune_unpresed);
                    editorView.setSkipDraw(true);
                    applyEffect(0);
                } else if (motionEvent.getAction() == 1) {
                    compareText.setVisibility(8);
                    compareButton.setBackgroundResource(R.drawable.finetune_presed);
                    editorView.setSkipDraw(false);
                    applyEffect(1);
                }
                // Returning true consumes the gesture. A touch listener that returns false on
                // ACTION_DOWN gets no later ACTION_UP, so the effect would stay hidden after
                // release.
                return true;
            }
        });

        looksTab = findViewById(R.id.vMbLooks);
        looksTab.setOnClickListener(new ShowLooksListener(this));
        ImageView ivMbLooks = findViewById(R.id.ivMbLooks);
        // The tab's tag holds its icon, and the icon's tag holds its label. This gives a getTag
        // chain from tab to label. The makeup, beauty and accessory tabs below use the same
        // pattern.
        looksTab.setTag(ivMbLooks);
        ivMbLooks.setTag(findViewById(R.id.tvMbLooks));

        ViewGroup mbMakeup = findViewById(R.id.vMbMakeup);
        mbMakeup.setOnClickListener(new ShowLipColorListener(this));
        ImageView ivMbMakeup = findViewById(R.id.ivMbMakeup);
        // This dims the icon. Each colour channel is scaled by 92/255, and the blue channel gets 1
        // added. A white pixel becomes (92, 92, 93).
        ivMbMakeup.setColorFilter(new LightingColorFilter(grayColor, 1));
        mbMakeup.setTag(ivMbMakeup);
        TextView tvMbMakeup = findViewById(R.id.tvMbMakeup);
        ivMbMakeup.setTag(tvMbMakeup);
        // Same rule as the header: only mode 2 gets the cosplay icon and text on this tab.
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
        // Same dimming as the makeup tab icon.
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

        // These three arrays are parallel. Index i pairs a view id with its value and label, for
        // example R.id.vBbFaceVLine with 4 and "Face shape". Every listener receives the same
        // arrays, so reordering one means reordering the others too.
        int[] beautyBarIds = {R.id.vBbFaceSmooth, R.id.vBbFaceWhiten, R.id.vBbFaceVLine, R.id.vBbSlim, R.id.vBbBlemish};
        int[] beautyBarValues = {1, 2, 4, 5, 6};
        String[] beautyBarLabels = {"Beauty Smooth", "Beauty Whitening", "Face shape", "Beauty Slimming", "Blemish Removal"};
        findViewById(beautyBarIds[0]).setOnClickListener(new FirstPresetClickListener(this, beautyBarLabels, beautyBarValues));
        findViewById(beautyBarIds[1]).setOnClickListener(new SecondPresetClickListener(this, beautyBarLabels, beautyBarValues));
        findViewById(beautyBarIds[2]).setOnClickListener(new ThirdPresetClickListener(this, beautyBarLabels, beautyBarValues));
        findViewById(beautyBarIds[3]).setOnClickListener(new ApplyPreset3Listener(this, beautyBarLabels, beautyBarValues));
        findViewById(beautyBarIds[4]).setOnClickListener(new ApplyPreset4Listener(this, beautyBarLabels, beautyBarValues));
        findViewById(R.id.vBbSkFilter).setOnClickListener(new ActionClickListener(this));
        findViewById(R.id.vBbCvFilter).setOnClickListener(new ApplyClickListener2(this));

        // decorBarValues pairs with decorBarIds by index, so both hold six entries.
        int[] decorBarIds = {R.id.vDcHairBand, R.id.vDcNeckle, R.id.vDcEyeglass, R.id.vDcEarrings, R.id.vDcHat, R.id.vDcMagaz};
        int[] decorBarValues = {2, 3, 4, 6, 4, 5};
        String[] labelTexts = {"Hairband", "Neckle", "Eye-Glass", "Magazine Covers"};
        findViewById(decorBarIds[0]).setOnClickListener(new HairbandTabListener(this, labelTexts, decorBarValues));
        findViewById(decorBarIds[1]).setOnClickListener(new NecklaceTabListener(this, decorBarValues));
        findViewById(decorBarIds[2]).setOnClickListener(new GlassesClickListener(this, decorBarValues));
        findViewById(decorBarIds[3]).setOnClickListener(new EarringsClickListener(this, labelTexts));
        findViewById(decorBarIds[4]).setOnClickListener(new HatCategoryClickListener(this));
        findViewById(decorBarIds[5]).setOnClickListener(new LabelSelectClickListener(this, labelTexts, decorBarValues));

        findViewById(R.id.btSvBack).setOnClickListener(new HidePanelClick(this));
        findViewById(R.id.btSvHome).setOnClickListener(new FinishClick(this));
        findViewById(R.id.btSvDone).setOnClickListener(new HideOverlayClick(this));
        final EditText etSvComment = findViewById(R.id.etSvComment);
        // The box is prefilled from commentText, and the same box is passed to the text-share
        // listener below.
        etSvComment.setText(commentText);
        final Button btSvFacebook = findViewById(R.id.btSvFacebook);
        // 0 is View.VISIBLE. The button after it is set to View.GONE.
        btSvFacebook.setVisibility(0);
        btSvFacebook.setOnClickListener(new ShareTextClick(this, etSvComment));
        findViewById(R.id.btSvGPlus).setVisibility(8);
        findViewById(R.id.btSvInsta).setOnClickListener(new ShareImageClick(this));
        findViewById(R.id.btSvShmore).setOnClickListener(new SaveImageClick(this));

        editTopBar = findViewById(R.id.vEtTopBar);
        editTitleText = findViewById(R.id.tvEtTitle);
        bottomPanel = findViewById(R.id.vEtBotSb);
        browBar = findViewById(R.id.vEtBotBrow);
        foundationPanel = findViewById(R.id.vEtBotEyes);
        lipsBar = findViewById(R.id.vEtBotLips);
        hairBar = findViewById(R.id.vEtBotHair);
        jewelBar = findViewById(R.id.vEtBotJewel);
        cosplayBotBar = findViewById(R.id.vEtBotCosplay);
        filterBar = findViewById(R.id.vEtBotFilter);
        decorPanel = findViewById(R.id.vEtBotDecor);
        cosplayEffectPanel = findViewById(R.id.vEtBotEffect);
        colorListPanel = findViewById(R.id.vEtItemsBar);
        itemContainer = findViewById(R.id.vEtItemsBox);
        // Runs after editorView exists, since the hint view is handed to it.
        editorView.setHintView((ImageView) findViewById(R.id.ivEtHint));

        // This seek bar fills the right bar in both directions.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
        pendingDrawable = getResources().getDrawable(R.drawable.scrubber_progress_horizontal_holo_light);
        adHelper = new EditSeekBar(getApplicationContext());
        adHelper.setProgressDrawable(pendingDrawable);
        adHelper.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_selector));
        // Progress runs from 0 to 100.
        adHelper.setMax(100);
        adHelper.setListener(new IntensitySeekListener(this));
        rightBar = findViewById(R.id.vEtRightBar);
        rightBar.addView(adHelper, layoutParams2);
        // The right bar starts hidden (8 is View.GONE), with the seek bar already inside it.
        rightBar.setVisibility(8);

        applyButton = findViewById(R.id.btKeyPoint);
        applyButton.setOnClickListener(new ResetClickListener(this));
        bottomPanel.setOnTouchListener(new TouchBlockListener(this));
        findViewById(R.id.btEtCompare).setOnTouchListener(new SkipDrawTouchListener(this));
        intensitySeekBar2 = findViewById(R.id.sbEtVal);
        intensitySeekBar2.setOnSeekBarChangeListener(new ValueSeekListener(this));
        okButton = findViewById(R.id.btSubOK);
        okButton.setOnClickListener(new ApplyClickListener(this));
        cancelButton = findViewById(R.id.btSubCancel);
        cancelButton.setOnClickListener(new PanelSwitchClickListener(this));
        findViewById(R.id.btEtDone).setOnClickListener(new SaveClickListener(this));
        findViewById(R.id.btEtCancel).setOnClickListener(new ResetTabClickListener(this));

        // Only mode 1 wires the makeup tabs. Any other value wires the cosplay tabs instead. The
        // cosplay, hair, jewel, beauty and effect panels after this block are wired in every mode.
        if (mode == 1) {
            findViewById(R.id.vMkBrow).setOnClickListener(new BrowMakeupClick(this));
            findViewById(R.id.vMkLips).setOnClickListener(new LipsMakeupClick(this));
            findViewById(R.id.vMkBlush).setOnClickListener(new BlushMakeupClick(this));
            findViewById(R.id.vMkHair).setOnClickListener(new MakeupHairClick(this));
            findViewById(R.id.vMkJewel).setOnClickListener(new MakeupJewelClick(this));

            int[] browIds = {R.id.vEtBrowTexel, R.id.vEtBrowColor, R.id.vEtBrowClean};
            final int[] browModes = {1, 2, 3};
            final String[] browNames = {"Eyebrow", "Eyebrow Color", "Cleaning"};
            findViewById(browIds[0]).setOnClickListener(new TabClickListener(this, browNames, browModes));
            findViewById(browIds[1]).setOnClickListener(new ColorSelectClickListener(this, browNames, browModes));
            findViewById(browIds[2]).setOnClickListener(new BrowCleanClick(this, browNames, browModes));

            int[] eyeIds = {R.id.vEtEyeline, R.id.vEtEyedlid, R.id.vEtEyelash, R.id.vEtEyeshadow, R.id.vEtEyeball, R.id.vEtEyeBig};
            findViewById(eyeIds[0]).setOnClickListener(new EyelineTabClick(this));
            findViewById(eyeIds[1]).setOnClickListener(new EyelidTabClick(this));
            findViewById(eyeIds[2]).setOnClickListener(new EyelashTabClick(this));
            findViewById(eyeIds[3]).setOnClickListener(new EyeshadowClick(this));
            findViewById(eyeIds[4]).setOnClickListener(new EyeBollClick(this));
            findViewById(eyeIds[5]).setOnClickListener(new NoOpClick(this));

            int[] misIds = {R.id.vEtLipColor, R.id.vEtTeethWhiten};
            String[] misNames = {"Lipstick", "Teeth Whiten"};
            findViewById(misIds[0]).setOnClickListener(new LipstickClick(this, misNames));
            findViewById(misIds[1]).setOnClickListener(new ToolButtonClickListener(this, misNames));
        } else {
            findViewById(R.id.vCsEyesMask).setOnClickListener(new CosplayEyesMaskClick(this));
            findViewById(R.id.vCsMouLips).setOnClickListener(new Intensity1ClickListener(this));
            findViewById(R.id.vCsPaint).setOnClickListener(new Intensity2ClickListener(this));
            findViewById(R.id.vCsAnimal).setOnClickListener(new Intensity3ClickListener(this));
            findViewById(R.id.vCsHair).setOnClickListener(new ModeClickListener(this));
            findViewById(R.id.vCsJewel).setOnClickListener(new ModeFiveClickListener(this));
        }

        // The four ids pair by index with items 1 to 4. The draw tab's listener also receives the
        // eyes tab view.
        int[] cosIds = {R.id.vEtCospEyes, R.id.vEtCospLips, R.id.vEtCospDraw, R.id.vEtCospHallo};
        final int[] cosItems = {1, 2, 3, 4};
        ViewGroup eyesBtn = findViewById(cosIds[0]);
        eyesBtn.setOnClickListener(new ItemClickListener(this, cosItems));
        findViewById(cosIds[1]).setOnClickListener(new SwatchClickListener(this, cosItems));
        findViewById(cosIds[2]).setOnClickListener(new SwatchSelectListener(this, eyesBtn, cosItems));
        findViewById(cosIds[3]).setOnClickListener(new CospHalloClick(this));
        int[] hairIds = {R.id.vEtHairStyle, R.id.vEtHairColor};
        String[] hairLabels = {"Hair style", "Hair color"};
        int[] hairValues = {1, 2};
        findViewById(hairIds[0]).setOnClickListener(new StyleSelectClickListener(this));
        findViewById(hairIds[1]).setOnClickListener(new LevelSelectClickListener(this, hairLabels, hairValues));
        int[] jewIds = {R.id.vEtJewelEar, R.id.vEtJewelHBand, R.id.vEtJewelNeckle};
        final int[] jewItems = {1, 2, 3};
        findViewById(jewIds[0]).setOnClickListener(new HairCategoryClickListener(this, jewItems));
        findViewById(jewIds[1]).setOnClickListener(new JewelHairbandClick(this, jewItems));
        findViewById(jewIds[2]).setOnClickListener(new JewelNecklaceClick(this, jewItems));
        int[] beaIds = {R.id.vEtBeRetouch, R.id.vEtBeFSkin, R.id.vEtBeFCurve};
        final int[] beaItems = {1, 2, 3};
        findViewById(beaIds[0]).setOnClickListener(new SelectItemListener(this, beaItems));
        findViewById(beaIds[1]).setOnClickListener(new ItemClickListener2(this, beaItems));
        findViewById(beaIds[2]).setOnClickListener(new ColorSwatchListener(this, beaItems));
        int[] effIds = {R.id.vEtEffBlur, R.id.vEtEffOil, R.id.vEtEffDisplace};
        final int[] effItems = {1, 2, 3};
        findViewById(effIds[0]).setOnClickListener(new HighlightClickListener(this, effItems));
        findViewById(effIds[1]).setOnClickListener(new AltHighlightClickListener(this, effItems));
        findViewById(effIds[2]).setOnClickListener(new SelectTagListener(this, effItems));
    }
}

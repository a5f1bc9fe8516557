package com.evsario.virtualmakeoversprettymakeup;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.makeup.EyeOverlay;
import app.makeup.FaceMakeupEditor;
import app.makeup.FaceRetouchTool;
import app.makeup.FeatureOverlay;
import app.makeup.GlobalState;
import app.makeup.HealRegionTask;
import app.makeup.LoupeRenderer;
import app.makeup.MakeupView;
import app.makeup.MaskBrush;
import app.makeup.PhotoLayers;
import app.makeup.SlimFilterTask;
import app.makeup.SlimOverlay;
import app.makeup.WarpRegionTask;
import app.util.AppHelper;
import com.yubitu.android.YouFace.NativeFunc;
import common.AssetUtil;
import widget.EditSeekBar;
import widget.ItemAdapter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Visibility and other flags are passed as raw ints (0 visible, 8 gone), which is why this lint
 * check is suppressed.
 */
@SuppressLint("WrongConstant")
public class MakeupStudio extends AppCompatActivity {
    public static MakeupStudio instance;
    public static Activity activity;
    public Button applyButton;
    public ArrayList<MakeupOption> items2;
    public TextView captionText;
    public ViewGroup colorListPanel;
    public LinearLayout colorPanel;
    public String currentCategory;
    public float[] curvePoints;

    public EditSeekBar adHelper;
    public ViewGroup mainLayout, rootGroup;
    public ViewGroup itemContainer;

    public ViewGroup bottomPanel2;

    public ViewGroup detailPanel;
    public MakeupView editorView;
    public LinearLayout categoryPanel;
    public RecyclerView effectsList;
    public ViewGroup menuPanel;
    public ImageView beforeImage, afterImage, compareIcon;
    public LinearLayout bottomBar, botLipsLayout;

    public ArrayList<String> itemNames;

    public ImageView necklace, hairBandView, brightnessIcon, grainIcon, coolIcon, backIcon;

    public String[] assetNames;
    public ToggleButton beautyToggle;
    public TextView titleText;

    public boolean hasChanges;
    public List<MakeupOption> optionList = new ArrayList<>();
    public String currentItem;

    /**
     * Inner class, so instances need an enclosing studio (studio.new MakeupOption()). Only some
     * fields are set: palette options use index, group and assetPath, and color options use index,
     * category and colorValue.
     */
    public class MakeupOption {
        public int colorValue;
        public String description;
        public String assetPath;
        public int index;
        public String category;
        public String group;
    }

    /**
     * The category and option numbers are forwarded unchanged to showCategory.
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

    public class BlushButtonListener implements View.OnClickListener {

        public final MakeupStudio activity;

        public BlushButtonListener(MakeupStudio activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Objects.requireNonNull(this.activity);
            MakeupStudio.this.applyButton.setVisibility(0);
            // Both lists are cleared first, so each tap rebuilds them instead of adding to the
            // last set.
            MakeupStudio.this.itemNames.clear();
            MakeupStudio.this.items2.clear();
            MakeupStudio makeupStudio = MakeupStudio.this;
            makeupStudio.currentCategory = "blush";
            makeupStudio.bottomBar.setVisibility(0);
            MakeupStudio.this.categoryPanel.setVisibility(0);
            MakeupStudio.this.colorListPanel.setVisibility(0);
            MakeupStudio.this.effectsList.setVisibility(0);
            MakeupStudio.this.colorPanel.setVisibility(8);
            MakeupStudio makeupStudio2 = MakeupStudio.this;
            // The bottom bar is tinted white and the category panel gets the disabled color, to
            // mark which row is active.
            AssetUtil.tintBackground(makeupStudio2, beautymakeup.selfiecamera.beautycam.beautyplus.R.color.white, makeupStudio2.bottomBar);
            MakeupStudio makeupStudio3 = MakeupStudio.this;
            AssetUtil.tintBackground(makeupStudio3, beautymakeup.selfiecamera.beautycam.beautyplus.R.color.disable_lay_color, makeupStudio3.categoryPanel);
            MakeupStudio.this.updateSelection(1, 2);
            String[] assets = MakeupStudio.this.listAssetFiles("blushess");
            ArrayList<String> list = new ArrayList<>();

            MakeupStudio studio = MakeupStudio.this;
            int i = 0;
            // addAssetPath returns the next index. The loop only moves forward through the
            // returned value, so it must grow on each call.
            while (i < assets.length) {
                i = AssetUtil.addAssetPath(AssetUtil.builderOf("blushess/"), assets[i], list, i, 1);
            }
            // The pixels are stored before edit mode 3 is entered, and the native editor and the
            // tool are switched to the same mode number.
            LoupeRenderer.storePixels(studio.editorView.photo, 1);
            studio.editorView.setEditMode(3);
            NativeFunc.onStartEditor(3);
            studio.editorView.selectTool(3);
            new ArrayList<>();
            studio.assetNames = studio.listAssetFiles("lipcolor");
            int i2 = 0;
            while (i2 < studio.assetNames.length) {
                ArrayList<String> arrayList = studio.itemNames;
                i2 = AssetUtil.addAssetPath(AssetUtil.builderOf("lipcolor/"), studio.assetNames[i2], arrayList, i2, 1);
            }
            // One option is made per palette entry, and its index equals its position in items2.
            int i3 = 0;
            while (true) {
                String[] strArr = LoupeRenderer.hexPalette;
                if (i3 < strArr.length) {
                    MakeupOption option = studio.new MakeupOption();
                    option.index = i3;
                    option.group = "xyz";
                    option.assetPath = strArr[i3];
                    studio.items2.add(option);
                    i3++;
                } else {
                    studio.effectsList.setAdapter(new ItemAdapter(studio.getApplicationContext(), studio.itemNames, new ItemAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int i) {
                            try {
                                // An empty asset path still selects the option but leaves
                                // GlobalState.selectedColor at its previous value.
                                if (!MakeupStudio.this.items2.get(i).assetPath.equals("")) {
                                    GlobalState.selectedColor = MakeupStudio.this.items2.get(i).assetPath;
                                    MakeupStudio makeupStudio = MakeupStudio.this;
                                    makeupStudio.editorView.onItemSelected(makeupStudio.items2.get(i));
                                } else {
                                    MakeupStudio makeupStudio2 = MakeupStudio.this;
                                    makeupStudio2.editorView.onItemSelected(makeupStudio2.items2.get(i));
                                }
                                MakeupStudio.this.currentCategory.equals("hair");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, "lipcolorss"));
                    return;
                }
            }
        }
    }

    public class EyebrowButtonListener implements View.OnClickListener {

        public final MakeupStudio activity;

        public EyebrowButtonListener(MakeupStudio activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Objects.requireNonNull(this.activity);
            // The mode number goes to the view, the native editor and the tool selector in this
            // order, the same as for blush.
            MakeupStudio.this.editorView.setEditMode(1);
            NativeFunc.onStartEditor(1);
            MakeupStudio.this.editorView.selectTool(1);
            MakeupStudio.this.updateSelection(2, 3);
            MakeupStudio.this.titleText.setText("Color");
            MakeupStudio.this.captionText.setText("Pattern");
            MakeupStudio makeupStudio = MakeupStudio.this;
            makeupStudio.currentCategory = "eyebrows";
            makeupStudio.bottomBar.setVisibility(0);
            MakeupStudio.this.categoryPanel.setVisibility(0);
            MakeupStudio.this.effectsList.setVisibility(0);
            MakeupStudio.this.colorPanel.setVisibility(8);
            MakeupStudio makeupStudio2 = MakeupStudio.this;
            AssetUtil.tintBackground(makeupStudio2, beautymakeup.selfiecamera.beautycam.beautyplus.R.color.white, makeupStudio2.bottomBar);
            MakeupStudio makeupStudio3 = MakeupStudio.this;
            AssetUtil.tintBackground(makeupStudio3, beautymakeup.selfiecamera.beautycam.beautyplus.R.color.disable_lay_color, makeupStudio3.categoryPanel);
            // The lists are cleared after the edit mode switch, then refilled with one color
            // option per entry in lipColors.
            MakeupStudio.this.items2.clear();
            MakeupStudio.this.itemNames.clear();
            MakeupStudio studio = MakeupStudio.this;
            int i = 0;
            while (true) {
                int[] iArr = LoupeRenderer.lipColors;
                if (i < iArr.length) {
                    MakeupOption option = studio.new MakeupOption();
                    option.index = i;
                    option.category = "Color";
                    option.colorValue = iArr[i];
                    studio.items2.add(option);
                    i++;
                } else {
                    // The names shown are reloaded from the lipcolor folder, while the options
                    // come from the color table. Item i of the list maps to items2 entry i.
                    studio.assetNames = studio.listAssetFiles("lipcolor");
                    int i2 = 0;
                    while (true) {
                        MakeupStudio makeupStudio4 = MakeupStudio.this;
                        if (i2 < makeupStudio4.assetNames.length) {
                            ArrayList<String> arrayList = makeupStudio4.itemNames;
                            i2 = AssetUtil.addAssetPath(AssetUtil.builderOf("lipcolor/"), MakeupStudio.this.assetNames[i2], arrayList, i2, 1);
                        } else {
                            makeupStudio4.effectsList.setAdapter(new ItemAdapter(makeupStudio4.getApplicationContext(), MakeupStudio.this.itemNames, new ItemAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(int i) {
                                    try {
                                        MakeupStudio.this.currentCategory.equals("hair");
                                        MakeupStudio makeupStudio = MakeupStudio.this;
                                        makeupStudio.editorView.onItemSelected(makeupStudio.items2.get(i));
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
     * The width shrinks to 0 over 500 ms and the panel is set to GONE only at the end. A cancelled
     * animation leaves it visible at its current width.
     */
    public void hidePanel(final LinearLayout panel) {
        ValueAnimator animator = createWidthAnimator(panel.getWidth(), 0, panel);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                panel.setVisibility(8);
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
            this.menuPanel.removeAllViews();
            Bitmap bmp = this.editorView.photo;
            if (bmp != null) {
                bmp.recycle();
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
     * Each touch goes first to the handler of the active editor mode, at most one of them. Then it
     * always goes to the pan and zoom block below, so a tool gesture also moves the photo matrix.
     * The result of the superclass is returned, so this method itself never claims the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MakeupView editorView = this.editorView;
        if (editorView.isBlushMode()) {
            FaceMakeupEditor blushHandler = editorView.blushHandler;
            Objects.requireNonNull(blushHandler);
            try {
                // Only the action bits are switched on (ACTION_MASK), so a second finger arrives
                // as 5 (pointer down) rather than a value carrying the pointer index. 0 is down, 1
                // is up and 2 is move.
                switch (event.getAction() & 255) {
                    case 0:
                        blushHandler.downPoint.set(event.getX(), event.getY());
                        blushHandler.beginTouch(event.getX(), event.getY());
                        blushHandler.touchMode = 1;
                        break;
                    case 1:
                        blushHandler.finishTouch();
                        blushHandler.touchMode = 0;
                        break;
                    case 2:
                        if (blushHandler.touchMode == 1) {
                            float touchX = event.getX();
                            float touchY = event.getY();
                            try {
                                // With tool type 3 the move goes straight to both layers.
                                // Otherwise the offset is the total distance from the down point,
                                // not a per-event step, and it only applies while an item is
                                // selected.
                                if (blushHandler.toolType != 3) {
                                    PointF downPoint = blushHandler.downPoint;
                                    float dx = touchX - downPoint.x;
                                    float dy = touchY - downPoint.y;
                                    if (blushHandler.selectedIndex >= 0) {
                                        blushHandler.offsetX = dx;
                                        blushHandler.offsetY = dy;
                                    }
                                } else if (blushHandler.touchMode == 1) {
                                    FaceMakeupEditor.leftLayer.onTouchMove(touchX, touchY);
                                    FaceMakeupEditor.rightLayer.onTouchMove(touchX, touchY);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 5:
                        // A second finger switches this tool to mode 2. Its move branch only acts
                        // in mode 1, so a pinch never drags the overlay. The same rule holds in
                        // every mode below.
                        blushHandler.touchMode = 2;
                        break;
                    default:
                        break;
                }
                // The canvas is redrawn after every event, even ignored ones. The catch keeps a
                // failing tool from stopping the pan and zoom handling below.
                FaceMakeupEditor.canvasView.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (editorView.isEyebrowMode()) {
            FaceRetouchTool eyebrowHandler = editorView.eyebrowHandler;
            Objects.requireNonNull(eyebrowHandler);
            try {
                float x;
                float y;
                switch (event.getAction() & 255) {
                    case 0:
                        eyebrowHandler.lastTouch.set(event.getX(), event.getY());
                        x = event.getX();
                        y = event.getY();
                        try {
                            if (eyebrowHandler.dirty) {
                                // The left brow gets the first chance at the touch. The right brow
                                // only gets it when the left one neither drags nor scales, so one
                                // touch never grabs both.
                                FaceRetouchTool.leftBrow.onTouchDown(x, y);
                                if (!FaceRetouchTool.leftBrow.isDragging() && !FaceRetouchTool.leftBrow.isScaling()) {
                                    FaceRetouchTool.rightBrow.onTouchDown(x, y);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        eyebrowHandler.mode = 1;
                        break;
                    case 1:
                        try {
                            FaceRetouchTool.leftBrow.onTouchUp();
                            FaceRetouchTool.rightBrow.onTouchUp();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        eyebrowHandler.mode = 0;
                        break;
                    case 2:
                        if (eyebrowHandler.mode == 1) {
                            x = event.getX();
                            y = event.getY();
                            try {
                                // Moves are sent to both brows, and each one acts only if its own
                                // down handler claimed the touch.
                                FaceRetouchTool.leftBrow.onTouchMove(x, y);
                                FaceRetouchTool.rightBrow.onTouchMove(x, y);
                            } catch (Exception e22) {
                                e22.printStackTrace();
                            }
                        }
                        break;
                    case 5:
                        eyebrowHandler.mode = 2;
                        break;
                    default:
                        break;
                }
                FaceRetouchTool.photoView.invalidate();
            } catch (Exception e222) {
                e222.printStackTrace();
            }
        } else if (editorView.isEyeMode()) {
            PhotoLayers photoLayers = editorView.eyeHandler;
            Objects.requireNonNull(photoLayers);
            try {
                switch (event.getAction() & 255) {
                    case 0:
                        photoLayers.point.set(event.getX(), event.getY());
                        photoLayers.onDown(event.getX(), event.getY());
                        photoLayers.state = 1;
                        break;
                    case 1:
                        try {
                            // currentMode picks which front/back pair ends the touch. At -1 no
                            // layer pair is released.
                            int i = PhotoLayers.currentMode;
                            if (i == 5) {
                                PhotoLayers.stickerFront.onTouchUp();
                                PhotoLayers.stickerBack.onTouchUp();
                            } else if (i == 4) {
                                PhotoLayers.frameFront.onTouchUp();
                                PhotoLayers.frameBack.onTouchUp();
                            } else if (i != -1) {
                                photoLayers.photoFront.onTouchUp();
                                photoLayers.photoBack.onTouchUp();
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        photoLayers.state = 0;
                        break;
                    case 2:
                        if (photoLayers.state == 1) {
                            photoLayers.onMove(event.getX(), event.getY());
                        }
                        break;
                    case 5:
                        photoLayers.state = 2;
                        break;
                    default:
                        break;
                }
            } catch (Exception e32) {
                e32.printStackTrace();
            }
        } else if (editorView.isSlimMode()) {
            MaskBrush maskBrush = editorView.slimHandler;
            Objects.requireNonNull(maskBrush);
            try {
                switch (event.getAction() & 255) {
                    case 0:
                        // endPoint stores the down position and startPoint stores the latest move
                        // position. At release, endPoint serves as the stroke start.
                        maskBrush.endPoint.set(event.getX(), event.getY());
                        event.getX();
                        event.getY();
                        try {
                            if (maskBrush.moved) {
                                maskBrush.pointerId = -1;
                            }
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                        maskBrush.mode = 1;
                        break;
                    case 1:
                        // Only a single-finger stroke applies an effect. Mode 2 means a second
                        // finger joined, so the release just clears the state.
                        if (maskBrush.mode == 1) {
                            PointF start;
                            float startX;
                            float startY;
                            float endX;
                            float endY;
                            // Tool 5 runs a warp and tool 6 a heal, off the UI thread. The
                            // coordinates are copied as floats when the finger lifts, so later
                            // touches cannot change them. Other tool values only reset the state.
                            if (maskBrush.tool == 5) {
                                start = maskBrush.endPoint;
                                startX = start.x;
                                startY = start.y;
                                endX = event.getX();
                                endY = event.getY();
                                AsyncTask<Void, Void, Boolean> task2 = new WarpRegionTask(maskBrush, startX, startY, endX, endY);
                                task2.execute(new Void[0]);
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
                            maskBrush.pointerId = -1;
                        } catch (Exception e22) {
                            e22.printStackTrace();
                        }
                        maskBrush.mode = 0;
                        break;
                    case 2:
                        maskBrush.startPoint.set(event.getX(), event.getY());
                        if (maskBrush.mode == 1) {
                            event.getX();
                            event.getY();
                            try {
                                float startX = maskBrush.endPoint.x;
                            } catch (Exception e222) {
                                e222.printStackTrace();
                            }
                        }
                        break;
                    case 5:
                        maskBrush.mode = 2;
                        break;
                    default:
                        break;
                }
                maskBrush.view.invalidate();
            } catch (Exception e5) {
                e5.printStackTrace();
            }
        } else if (editorView.isLipMode()) {
            SlimOverlay slimOverlay = editorView.lipHandler;
            Objects.requireNonNull(slimOverlay);
            try {
                PointF start;
                PointF end;
                float startX;
                float startY;
                float endX;
                float endY;

                switch (event.getAction() & 255) {
                    case 0:
                        slimOverlay.lastTouch.set(event.getX(), event.getY());
                        startX = event.getX();
                        startY = event.getY();
                        try {
                            if (slimOverlay.showHandles) {
                                slimOverlay.dragIndex = -1;
                                slimOverlay.offsetY = 0.0f;
                                slimOverlay.offsetX = 0.0f;
                                float[] fArr = slimOverlay.points;
                                // A touch within handleRadius + 10 px of the handle at points[8],
                                // points[9] grabs it, so a radius of 20 grabs within 30 px. Only
                                // that one handle can be dragged.
                                if (AppHelper.pointDistance(startX, startY, fArr[8], fArr[9]) < slimOverlay.handleRadius + 10.0f) {
                                    slimOverlay.dragIndex = 0;
                                }
                            }
                        } catch (Exception e6) {
                            e6.printStackTrace();
                        }
                        slimOverlay.dragMode = 1;
                        break;
                    case 1:
                        // A release applies the slim stroke only when no handle was grabbed and
                        // the finger moved at least 5 dp on some axis. Shorter movements count as
                        // taps.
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
                                // The stroke start is the down position and the end is the release
                                // position. The task starts only when the bounds check on both of
                                // them passes.
                                if (slimOverlay.bounds.contains(startX, startY, endX, endY)) {
                                    SlimFilterTask slimFilterTask = new SlimFilterTask(slimOverlay, startX, startY, endX, endY);
                                    slimFilterTask.execute(new Void[0]);
                                }
                            }
                        }
                        slimOverlay.endDrag();
                        slimOverlay.dragMode = 0;
                        break;
                    case 2:
                        if (slimOverlay.dragMode == 1) {
                            startX = event.getX();
                            startY = event.getY();
                            try {
                                end = slimOverlay.lastTouch;
                                endX = startX - end.x;
                                endY = startY - end.y;
                                // The drag offset is measured from the down point, not from the
                                // previous move, and it only applies while a handle is held.
                                if (slimOverlay.dragIndex >= 0) {
                                    slimOverlay.offsetX = endX;
                                    slimOverlay.offsetY = endY;
                                }
                            } catch (Exception e222) {
                                e222.printStackTrace();
                            }
                        }
                        break;
                    case 5:
                        slimOverlay.dragMode = 2;
                        break;
                    default:
                        break;
                }
            } catch (Exception e62) {
                e62.printStackTrace();
            }
        } else if (editorView.isEyeshadowMode()) {
            EyeOverlay eyeOverlay = editorView.eyeshadowHandler;
            Objects.requireNonNull(eyeOverlay);
            try {
                float touchX;
                float touchY;
                switch (event.getAction() & 255) {
                    case 0:
                        eyeOverlay.touchPoint.set(event.getX(), event.getY());
                        touchX = event.getX();
                        touchY = event.getY();
                        try {
                            eyeOverlay.lastFeature = -1;
                            // The overlay takes touches only after a change and while a feature is
                            // active. The second layer is involved only when feature 1 is active.
                            if (eyeOverlay.changed && EyeOverlay.activeFeature != -1) {
                                EyeOverlay.faceLayer.onTouchDown(touchX, touchY);
                                if (EyeOverlay.activeFeature == 1 && !EyeOverlay.faceLayer.isDragging() && !EyeOverlay.faceLayer.isScaling()) {
                                    EyeOverlay.secondLayer.onTouchDown(touchX, touchY);
                                }
                            }
                        } catch (Exception e222) {
                            e222.printStackTrace();
                        }
                        eyeOverlay.mode = 1;
                        break;
                    case 1:
                        try {
                            // With no active feature, lastFeature is reset and no layer is
                            // released.
                            if (EyeOverlay.activeFeature != -1) {
                                EyeOverlay.faceLayer.onTouchUp();
                                EyeOverlay.secondLayer.onTouchUp();
                            } else {
                                eyeOverlay.lastFeature = -1;
                            }
                        } catch (Exception e62) {
                            e62.printStackTrace();
                        }
                        eyeOverlay.mode = 0;
                        break;
                    case 2:
                        if (eyeOverlay.mode == 1) {
                            touchX = event.getX();
                            touchY = event.getY();
                            try {
                                if (EyeOverlay.activeFeature == -1) {
                                    float pointX = eyeOverlay.touchPoint.x;
                                } else if (eyeOverlay.mode == 1) {
                                    EyeOverlay.faceLayer.onTouchMove(touchX, touchY);
                                    if (EyeOverlay.activeFeature == 1) {
                                        EyeOverlay.secondLayer.onTouchMove(touchX, touchY);
                                    }
                                }
                            } catch (Exception e12) {
                                e12.printStackTrace();
                            }
                        }
                        break;
                    case 5:
                        eyeOverlay.mode = 2;
                        break;
                    default:
                        break;
                }
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        } else if (editorView.isFilterMode()) {
            FeatureOverlay featureOverlay = editorView.filterHandler;
            Objects.requireNonNull(featureOverlay);
            try {
                float touchX;
                float touchY;
                switch (event.getAction() & 255) {
                    case 0:
                        featureOverlay.touchPoint.set(event.getX(), event.getY());
                        touchX = event.getX();
                        touchY = event.getY();
                        try {
                            featureOverlay.lastFeature = -1;
                            // This is like the eye overlay but with one layer, so only faceLayer
                            // receives the touch.
                            if (featureOverlay.changed && FeatureOverlay.activeFeature != -1) {
                                FeatureOverlay.faceLayer.onTouchDown(touchX, touchY);
                            }
                        } catch (Exception e2222) {
                            e2222.printStackTrace();
                        }
                        featureOverlay.mode = 1;
                        break;
                    case 1:
                        try {
                            if (FeatureOverlay.activeFeature != -1) {
                                FeatureOverlay.faceLayer.onTouchUp();
                            } else {
                                featureOverlay.lastFeature = -1;
                            }
                        } catch (Exception e72) {
                            e72.printStackTrace();
                        }
                        featureOverlay.mode = 0;
                        break;
                    case 2:
                        if (featureOverlay.mode == 1) {
                            touchX = event.getX();
                            touchY = event.getY();
                            try {
                                if (FeatureOverlay.activeFeature == -1) {
                                    float pointX = featureOverlay.touchPoint.x;
                                } else if (featureOverlay.mode == 1) {
                                    FeatureOverlay.faceLayer.onTouchMove(touchX, touchY);
                                }
                            } catch (Exception e22222) {
                                e22222.printStackTrace();
                            }
                        }
                        break;
                    case 5:
                        featureOverlay.mode = 2;
                        break;
                    default:
                        break;
                }
            } catch (Exception e8) {
                e8.printStackTrace();
            }
        }
        // Pan and pinch-zoom of the photo itself
        try {
            PointF pointF3;
            switch (event.getAction() & 255) {
                case 0:
                    event.getX();
                    event.getY();
                    // The current supplementary matrix is saved as the baseline, so a pinch starts
                    // from where the photo is now.
                    editorView.matrix.set(editorView.supplementMatrix);
                    editorView.startPoint.set(event.getX(), event.getY());
                    editorView.hideHint();
                    editorView.touchState = 1;
                    break;
                case 1:
                case 6:
                    // A release with a zoom of 1 or less recomputes the matrices. A release while
                    // zoomed in keeps the current transform.
                    if (editorView.getScale() <= 1.0f) {
                        editorView.updateMatrices();
                    }
                    editorView.touchState = 0;
                    break;
                case 2:
                    if (editorView.touchState != 1) {
                        if (editorView.touchState == 2) {
                            // The new zoom is relative to the finger spacing saved at pointer-down
                            // in editorView.scale. For example, 200 px at the start and 300 px now
                            // gives a factor of 1.5.
                            float newDist = editorView.pointerSpacing(event);
                            // Spacings of 10 px or less are ignored, which keeps the division away
                            // from a near-zero spacing.
                            if (newDist > 10.0f) {
                                float scale = newDist / editorView.scale;
                                // The transform is rebuilt from the matrix saved at gesture start
                                // on every move, so the scale and translation are never compounded
                                // across move events.
                                editorView.supplementMatrix.set(editorView.matrix);
                                // The pan follows the first pointer's offset from startPoint, and
                                // startPoint is only set on the first finger down.
                                editorView.supplementMatrix.postTranslate(event.getX(0) - editorView.startPoint.x, event.getY(0) - editorView.startPoint.y);
                                editorView.supplementMatrix.postScale(scale, scale, editorView.endPoint.x, editorView.endPoint.y);
                                editorView.setImageMatrix(editorView.getPhotoMatrix());
                                editorView.updateMatrices();
                            }
                            break;
                        }
                    }
                    break;
                case 5:
                    // Here editorView.scale holds a finger spacing in pixels, not a zoom factor.
                    // The move handler divides by it.
                    editorView.scale = editorView.pointerSpacing(event);
                    if (editorView.scale > 10.0f) {
                        editorView.matrix.set(editorView.supplementMatrix);
                        pointF3 = editorView.endPoint;
                        // The pinch pivot is the midpoint of the first two pointers. Fingers at
                        // (100,200) and (300,400) give (200,300).
                        pointF3.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
                        editorView.touchState = 2;
                    }
                    Math.toDegrees(Math.atan2((double) (event.getY(0) - event.getY(1)), (double) (event.getX(0) - event.getX(1))));
                    break;
                default:
                    break;
            }
            editorView.invalidate();
            // The parent is redrawn as well, because drawing can reach outside the view's own
            // bounds.
            if (editorView.getParent() != null) {
                ((ViewGroup) editorView.getParent()).invalidate();
            }
        } catch (Exception e82) {
            e82.printStackTrace();
        }
        return super.onTouchEvent(event);
    }

    public void setupViews() {
    }

}

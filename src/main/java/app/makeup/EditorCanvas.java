package app.makeup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.util.AppHelper;
import app.util.BitmapUtils;
import app.util.ResourceCache;
import app.util.ToastUtils;
import beautymakeup.selfiecamera.beautycam.beautyplus.R;
import com.evsario.virtualmakeoversprettymakeup.AppMain;
import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;
import com.example.opencvtest.MyApplication;
import com.yubitu.android.YouFace.NativeFunc;
import app.common.AssetUtil;
import filter.ItemId;

import java.util.ArrayList;

/**
 * Editor view that hosts every makeup tool; the mode value picks which helper gets slider, item
 * and tool calls: 1 eyebrow, 2 eye, 3 blush, 4 lip, 5 eyeshadow, 10 filter, 11 smooth, 15 slim and
 * 16 tone, with 0 meaning no edit mode is active.
 */
public class EditorCanvas extends MatrixImageView {
    /**
     * Set by each constructor, so it always refers to the most recently created canvas; the
     * helpers below are handed this reference.
     */
    public static EditorCanvas instance;

    public float[] colorMatrixValues;

    /**
     * the view context
     */
    public Context context = null;

    /**
     * hint image view from parent activity
     */
    public ImageView hintView = null;

    /**
     * twinkle animation for the hint images
     */
    public Animation twinkleAnim = null;

    /**
     * the animation effects
     */
    public ParticleEffect particleEffect = null;
    public Bitmap[] animBitmaps = null;

    /**
     * the frame cover bitmap
     */
    public Bitmap frameCover = null;

    /**
     * the frame cover area
     */
    public Rect frameRect = new Rect();

    /**
     * Passed to ColorMatrix.setSaturation in getToneColor, where 1.0 leaves colors unchanged and 0
     * gives grayscale.
     */
    public float saturation;

    /**
     * whether to skip drawing the overlays
     */
    public boolean skipDraw;

    /**
     * current makeup operation
     */
    public int mode;

    /**
     * intermediate variables during makeup stage
     */
    public MakeupState makeupState;
    public Matrix touchMatrix;
    public int touchMode;
    public PointF startPoint;
    public PointF midPoint;
    public float oldDistance;

    /**
     * progress dialog
     */
    public Dialog loadingDialog;

    public Paint paint;

    public FaceMakeupEditor faceMakeupEditor;
    public PhotoLayers photoLayers;
    public FaceRetouchTool faceRetouchTool;
    public MaskBrush processingHost;
    public SlimOverlay slimOverlay;
    public EyeOverlay eyeOverlay;
    public FeatureOverlay featureOverlay;
    public FilterApplier filterApplier;
    public EffectApplier effectApplier;

    /**
     * Several fields are assigned twice here; only the last assignment of each one counts.
     */
    public EditorCanvas(Context ctx) {
        super(ctx);
        this.context = null;
        this.hintView = null;
        this.twinkleAnim = null;
        this.particleEffect = null;
        this.animBitmaps = null;
        this.frameCover = null;
        this.frameRect = new Rect();
        this.paint = new Paint();
        this.saturation = 1.0f;
        this.skipDraw = false;
        this.mode = 0;
        this.makeupState = new MakeupState();
        this.touchMatrix = new Matrix();
        this.touchMode = 0;
        this.startPoint = new PointF();
        this.midPoint = new PointF();
        this.oldDistance = 1.0f;
        this.loadingDialog = null;
        this.mode = 0;
        this.context = ctx;
        // Must run before the helpers are built, because they receive the static instance rather
        // than this; moved lower, they would get the previous canvas or null.
        instance = this;
        // Anti-aliasing and bitmap filtering smooth the frame cover, which is drawn scaled both on
        // screen and into the photo.
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
        // Shared by every hint that showHintAt starts.
        this.twinkleAnim = AnimationUtils.loadAnimation(ctx, R.anim.twinkle);
        this.faceMakeupEditor = new FaceMakeupEditor(instance);
        this.photoLayers = new PhotoLayers(instance);
        this.faceRetouchTool = new FaceRetouchTool(instance);
        this.processingHost = new MaskBrush(instance);
        this.slimOverlay = new SlimOverlay(instance);
        this.eyeOverlay = new EyeOverlay(instance);
        this.featureOverlay = new FeatureOverlay(instance);
        this.filterApplier = new FilterApplier(instance);
        this.effectApplier = new EffectApplier(instance);
    }

    /**
     * draw the current makeup layers and the frame cover into the photo bitmap
     */
    public void commitToPhoto() {
        // Bakes the current overlays into the photo bitmap in bitmap pixel coordinates. Later
        // draws cover earlier ones, and the order matches onDraw so the saved photo looks like the
        // preview. Any failure stops the remaining layers and is only logged.
        try {
            // Canvas needs a mutable bitmap; an immutable photo throws here, and then nothing is
            // drawn.
            Canvas canvas = new Canvas(this.photo);
            this.faceMakeupEditor.drawPreview(canvas);
            // Has its own catch so a failure while drawing the brows still lets the later layers
            // be drawn.
            try {
                Matrix matrix = new Matrix();
                // The brows are kept in view coordinates, so the inverse of the view matrix takes
                // them back to bitmap pixels.
                FaceRetouchTool.photoView.getPhotoMatrix().invert(matrix);
                // The brow covers go under the brows, as in onDraw. Both of a pair are drawn or
                // neither is, depending only on whether the left one has content.
                if (!FaceRetouchTool.leftEye.isEmpty()) {
                    FaceRetouchTool.leftEye.drawWithMatrix(canvas, matrix);
                    FaceRetouchTool.rightEye.drawWithMatrix(canvas, matrix);
                }
                if (!FaceRetouchTool.leftBrow.isEmpty()) {
                    FaceRetouchTool.leftBrow.drawWithMatrix(canvas, matrix);
                    FaceRetouchTool.rightBrow.drawWithMatrix(canvas, matrix);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.photoLayers.drawTransformed(canvas);
            this.featureOverlay.drawOnPhoto(canvas);
            this.slimOverlay.drawMask(canvas);
            this.eyeOverlay.drawOnPhoto(canvas);
            if (this.frameCover != null) {
                // The whole cover is stretched to the full photo size without keeping its aspect
                // ratio. For example, a 500x500 cover drawn onto a 1080x1440 photo is scaled by
                // 2.16 horizontally and 2.88 vertically.
                canvas.drawBitmap(frameCover, frameRect, new RectF(0, 0, photo.getWidth(), photo.getHeight()), paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dismiss the progress dialog after two seconds
     */
    public void dismissLoadingDelayed() {
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The dialog only exists after showLoading has run once, hence the null check.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        };
        handler.postDelayed(r, 2000L); // will delay for 2s
    }

    @Override
    public void setPhoto(Bitmap bmp, boolean keepScale) {
        super.setPhoto(bmp, keepScale);
        // Comes here when the photo is placed at a layout: once the face is found, its points
        // follow the photo to its new place.
        if (photoLayers.facePoints != null) {
            updateMatrices();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The photo area follows the bars shown below it, so the photo is fitted into it again.
        if (photo != null) {
            setPhoto(photo, false);
        }
    }

    /**
     * Apply a makeup look described by the parameter list in a background task.
     * Once the look has been used often enough and not rated yet, the rate dialog is shown instead.
     */
    @SuppressLint("StaticFieldLeak")
    public void applyLook(int position, final ArrayList<String> params, final int useCount, final boolean rated) {
        // Applies a saved look. Params are read by position: 2 smoother id, 3 and 4 style name and
        // value, 8 and 9 lip color index and alpha, 10 whitening, 11 to 13 blush, 14 to 18
        // eyebrow, 19 to 21 eyelash, 22 to 24 eyeline, 25 to 27 eyelid, 28 and 29 eyeshadow, 30
        // and 32 eye contact name and index, and 35 the blush asset. The list therefore needs at
        // least 36 entries.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... voids) {
                try {
                    // The same rated/useCount test gates all three callbacks. When it fails,
                    // onPreExecute shows the rate prompt, this method only returns TRUE, and
                    // onPostExecute does nothing, so the look is not applied in that run. Keep the
                    // three tests in sync.
                    if (rated || useCount < 7) {
                        params.get(0);
                        params.get(1);
                        // A short list or a non-numeric entry throws. The background step then
                        // returns null, but every step before the failure stays applied, and
                        // onPostExecute still finishes normally because it ignores the result.
                        makeupState.smootherId = Integer.parseInt(params.get(2));
                        int smootherId = makeupState.smootherId;
                        // A negative smoother id means no smoothing.
                        if (smootherId >= 0) {
                            EffectApplier.applyFilterToBitmap(new ItemId(smootherId), photo);
                        }
                        makeupState.styleName = params.get(3);
                        makeupState.styleValue = Integer.parseInt(params.get(4));
                        if (!makeupState.styleName.equals("none")) {
                            EffectApplier.applyFilterToBitmap(EffectApplier.loadFilterFile(String.format("beauty_texfilter/%s.png", makeupState.styleName), makeupState.styleValue / 100.0F), photo);
                        }
                        // This snapshot goes to slot 3 after the smoother has been applied, so
                        // later reloads of slot 3 keep the smoothing.
                        LoupeRenderer.storePixels(photo, 3);
                        makeupState.lipColorIndex = Integer.parseInt(params.get(8));
                        makeupState.lipAlpha = Integer.parseInt(params.get(9));
                        // A negative lip index skips lips, and whitening runs only for values
                        // above 0. The name-based parts below are skipped when their name is
                        // "none".
                        if (makeupState.lipColorIndex >= 0) {
                            faceMakeupEditor.applyColorPreset(makeupState.lipColorIndex, makeupState.lipAlpha);
                        }
                        makeupState.whitening = Integer.parseInt(params.get(10));
                        if (makeupState.whitening > 0) {
                            faceMakeupEditor.applyWhitening(makeupState.whitening);
                        }
                        makeupState.blushName = params.get(11);
                        makeupState.blushIndex = Integer.parseInt(params.get(12));
                        makeupState.blushAlpha = Integer.parseInt(params.get(13));
                        if (!makeupState.blushName.equals("none")) {
                            faceMakeupEditor.applyBlush(makeupState.blushIndex, makeupState.blushAlpha, params.get(35), "none");
                        }
                        makeupState.eyebrowName = params.get(14);
                        makeupState.eyebrowIndex = Integer.parseInt(params.get(15));
                        makeupState.eyebrowColor = Integer.parseInt(params.get(16));
                        makeupState.eyebrowAlpha = Integer.parseInt(params.get(17));
                        makeupState.eyebrowDepth = Integer.parseInt(params.get(18));
                        if (!makeupState.eyebrowName.equals("none")) {
                            faceRetouchTool.setParameters("eyebrows/" + makeupState.eyebrowName, makeupState.eyebrowIndex,
                                    makeupState.eyebrowColor, makeupState.eyebrowAlpha, makeupState.eyebrowDepth);
                        }
                        makeupState.eyelineName = params.get(22);
                        makeupState.eyelineIndex = Integer.parseInt(params.get(23));
                        makeupState.eyelineAlpha = Integer.parseInt(params.get(24));
                        if (!makeupState.eyelineName.equals("none")) {
                            // Layers are applied as eyeline (1), eyelid (3), eyelash (2),
                            // eyeshadow (4) and eye contact (5), which is not the order their
                            // fields appear in params.
                            photoLayers.applyLayer(1, makeupState.eyelineIndex, "eyeline/" + makeupState.eyelineName, makeupState.eyelineAlpha);
                        }
                        makeupState.eyelidName = params.get(25);
                        makeupState.eyelidIndex = Integer.parseInt(params.get(26));
                        makeupState.eyelidAlpha = Integer.parseInt(params.get(27));
                        if (!makeupState.eyelidName.equals("none")) {
                            photoLayers.applyLayer(3, makeupState.eyelidIndex, "eyelid/" + makeupState.eyelidName, makeupState.eyelidAlpha);
                        }
                        makeupState.eyelashName = params.get(19);
                        makeupState.eyelashIndex = Integer.parseInt(params.get(20));
                        makeupState.eyelashAlpha = Integer.parseInt(params.get(21));
                        if (!makeupState.eyelashName.equals("none")) {
                            photoLayers.applyLayer(2, makeupState.eyelashIndex, "eyelash/" + makeupState.eyelashName, makeupState.eyelashAlpha);
                        }
                        makeupState.eyeshadowName = params.get(28);
                        makeupState.eyeshadowIndex = Integer.parseInt(params.get(29));
                        // Eyeshadow and eye contact always use alpha 100; params hold no alpha for
                        // them.
                        makeupState.eyeshadowAlpha = 100;
                        if (!makeupState.eyeshadowName.equals("none")) {
                            photoLayers.applyLayer(4, makeupState.eyeshadowIndex, "eyeshadow_filter/" + makeupState.eyeshadowName, makeupState.eyeshadowAlpha);
                        }
                        makeupState.eyeContactName = params.get(30);
                        makeupState.eyeContactIndex = Integer.parseInt(params.get(32));
                        makeupState.eyeContactAlpha = 100;
                        if (!makeupState.eyeContactName.equals("none")) {
                            photoLayers.applyLayer(5, makeupState.eyeContactIndex, "eyecontact/" + makeupState.eyeContactName, makeupState.eyeContactAlpha);
                        }
                    }
                    return Boolean.TRUE;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // Runs on the main thread, so invalidating and posting the delayed dismiss are
                // done here rather than in the background step.
                if (rated || useCount < 7) {
                    EditorCanvas.this.invalidate();
                    EditorCanvas.this.dismissLoadingDelayed();
                    NativeFunc.onEndEditor(1);
                    LoupeRenderer.loadPixels(photo, 1);
                    // Any listener that is not a MakeupStudio.EditorListener throws
                    // ClassCastException here.
                    MatrixImageView.PhotoListener photoListener = EditorCanvas.this.listener;
                    if (photoListener != null) {
                        ((MakeupStudio.EditorListener) photoListener).onEditFinished();
                    }
                }
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // The exact complement of the gate above. Only the prompt is shown; nothing is
                // reset and no loading dialog appears.
                if (!rated && useCount >= 7) {
                    final Dialog rateDialog = new Dialog(MakeupStudio.activity, R.style.dialog_style);
                    LayoutInflater inflater = (LayoutInflater) MakeupStudio.activity.getSystemService("layout_inflater");
                    // A window feature must be requested before setContentView, which is called
                    // below.
                    rateDialog.requestWindowFeature(1);
                    View view = inflater.inflate(R.layout.whatsapp_cam_first, null);
                    ImageView rateButton = (ImageView) view.findViewById(R.id.btnedit);
                    ImageView cancelButton = (ImageView) view.findViewById(R.id.btncancel);
                    rateDialog.setContentView(view);
                    rateDialog.show();
                    rateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SuppressLint({"WrongConstant", "StaticFieldLeak"})
                        public void onClick(View v) {
                            Intent intent = new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=" + MakeupStudio.activity.getPackageName()));
                            intent.addFlags(1208483840);
                            // Opens the store app first and falls back to the web page when no app
                            // handles the market link. The fallback itself is not guarded.
                            try {
                                MakeupStudio.activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                MakeupStudio.activity.startActivity(new Intent("android.intent.action.VIEW",
                                        Uri.parse("http://play.google.com/store/apps/details?id="
                                                + MakeupStudio.activity.getPackageName())));
                            }
                            // Both buttons record the prompt as shown, in memory and in
                            // preferences, so it is not offered again. commit() writes
                            // synchronously.
                            MakeupStudio.isPremium = true;
                            MakeupStudio.prefsEditor.putBoolean("rateUspopup", true);
                            MakeupStudio.prefsEditor.commit();
                            rateDialog.dismiss();
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MakeupStudio.isPremium = true;
                            MakeupStudio.prefsEditor.putBoolean("rateUspopup", true);
                            MakeupStudio.prefsEditor.commit();
                            rateDialog.dismiss();
                        }
                    });
                } else {
                    // Clears the previous look and restores the original pixels before the new one
                    // is applied in the background.
                    EditorCanvas.this.resetAll();
                    NativeFunc.onStartEditor(20);
                    EditorCanvas.this.showLoading();
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * Calculate the distance between two points.
     */
    public final float spacing(MotionEvent motionevent) {
        // Requires at least two pointers, since pointer index 1 is read. For example, pointers at
        // (0,0) and (30,40) give 50.
        double dx = motionevent.getX(0) - motionevent.getX(1);
        double dy = motionevent.getY(0) - motionevent.getY(1);
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    /**
     * Select a sub-tool of the current makeup mode.
     *
     * @param makeup the sub-tool to select
     * @return the slider value (x) and the selected item (y) to show on the UI
     */
    public Point selectTool(final int makeup) {
        // Returns the slider value in x (mostly a 0 to 100 percentage) and the selected item in y.
        // Each branch starts from a fresh Point, so a mode with no branch returns (0,0).
        Point pt = new Point();

        if (isSlimMode()) {
            // do something about body slimming
            final MaskBrush op = this.processingHost;
            pt = new Point();
            op.tool = makeup;
            int value;
            switch (makeup) {
                case 1:
                    // Sub-tools 1 and 2 always report a fixed start value, 30 and 20.
                    value = 30;
                    break;
                case 2:
                    value = 20;
                    break;
                case 3:
                    value = op.feather;
                    break;
                case 5:
                    // The first time, sub-tool 5 shows the slim hint and reports 0. Every later
                    // time it falls through to sub-tool 6.
                    if (!op.dragging) {
                        RectF photoRect = op.view.getPhotoRect();
                        // The hint is placed at one third of the displayed photo's width and
                        // height. For example, a rect with left 90 and width 900 gives x = 390.
                        op.view.showHintAt(photoRect.width() / 3.0F + photoRect.left, photoRect.height() / 3.0F + photoRect.top, R.drawable.hints_slim);
                        op.dragging = true;
                        value = 0;
                        break;
                    }
                    // falls through once the slim hint has been shown
                case 6:
                    // This is the inverse of setIntensity, which stores brushSize as value + 30. A
                    // brush size of 70 reports 40.
                    value = op.brushSize - 30;
                    if (!op.pending) {
                        RectF photoRect = op.view.getPhotoRect();
                        op.view.showHintAt(photoRect.width() / 3.0F + photoRect.left, photoRect.height() / 3.0F + photoRect.top, R.drawable.hints_heal);
                        op.pending = true;
                    }
                    break;
                default:
                    value = 1;
                    break;
            }
            pt.x = value;
        } else if (isEyebrowMode()) {
            // do something about eyebrowing
            final FaceRetouchTool cop = this.faceRetouchTool;
            pt = new Point();
            // Both brows are deselected whenever a sub-tool is picked.
            FaceRetouchTool.leftBrow.selected = false;
            FaceRetouchTool.rightBrow.selected = false;
            cop.mode = makeup;
            if (makeup == 3) {
                // The eye alpha is kept on a 0 to 200 scale and the brow alpha on 0 to 255. For
                // example, 150 reports 75 and 128 reports 50.
                pt.x = (int) (FaceRetouchTool.eyeAlpha / 200.0F * 100.0);
            } else {
                pt.x = (int) (cop.alphaValue / 255.0 * 100.0);
                if (makeup == 1) {
                    pt.y = cop.tint;
                } else {
                    pt.y = FaceRetouchTool.colorIndex;
                }
            }
        } else if (isEyeMode()) {
            // do something about eyelashing
            final PhotoLayers eyeh = this.photoLayers;
            pt = new Point();
            try {
                // Snapshots the chosen slot's id, index, alpha, path and layers at the moment the
                // sub-tool is selected. Sub-mode 4 uses the frame layers, 5 the sticker layers,
                // and the rest the photo layers, the same mapping that setToolEnabled and
                // setIntensity use.
                PhotoLayers.currentMode = makeup;
                int i = PhotoLayers.indexForMode(makeup);
                eyeh.savedState[0] = PhotoLayers.layerIds[i];
                eyeh.savedState[1] = eyeh.layerIndices[i];
                eyeh.savedState[2] = eyeh.layerAlphas[i];
                eyeh.savedPath = PhotoLayers.layerPaths[i];
                if (PhotoLayers.currentMode == 4) {
                    eyeh.savedFront.copyDeep(PhotoLayers.frameFront);
                    eyeh.savedBack.copyDeep(PhotoLayers.frameBack);
                } else if (PhotoLayers.currentMode == 5) {
                    eyeh.savedFront.copyDeep(PhotoLayers.stickerFront);
                    eyeh.savedBack.copyDeep(PhotoLayers.stickerBack);
                } else {
                    eyeh.savedFront.copyDeep(eyeh.photoFront);
                    eyeh.savedBack.copyDeep(eyeh.photoBack);
                }
                pt.x = (int) (eyeh.layerAlphas[i] / 255.0 * 100.0);
                pt.y = PhotoLayers.layerIds[i];
                PhotoLayers.photoView.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isBlushMode()) {
            // do something about blushing
            final FaceMakeupEditor blh = this.faceMakeupEditor;
            pt = new Point();
            // Leaving sub-tool 3 clears the selection of its two layers.
            if (blh.toolMode == 3) {
                FaceMakeupEditor.primaryLayer.selected = false;
                FaceMakeupEditor.secondaryLayer.selected = false;
            }
            blh.toolMode = makeup;
            if (makeup == 1) {
                int alpha = FaceMakeupEditor.alphaLevel;
                // alphaLevel is treated as a 0 to 85 scale. For example, 85 reports 100 and 42
                // reports 49.
                pt.x = (int) (alpha / 85.0F * 100.0);
                pt.y = blh.colorIndex;
                blh.savedState[0] = blh.colorIndex;
                blh.savedState[1] = FaceMakeupEditor.color;
                blh.savedState[2] = alpha;
            } else if (makeup == 2) {
                // Sub-tool 2 reports shadowAlpha unscaled.
                pt.x = blh.shadowAlpha;
                blh.savedState[0] = blh.shadowAlpha;
            } else if (makeup == 3) {
                pt.x = (int) (blh.opacity / 255.0 * 100.0);
                pt.y = FaceMakeupEditor.blushId;
                blh.savedPrimary.copyDeep(FaceMakeupEditor.primaryLayer);
                blh.savedSecondary.copyDeep(FaceMakeupEditor.secondaryLayer);
                blh.savedState[0] = FaceMakeupEditor.blushId;
                blh.savedState[1] = blh.opacity;
            }
        } else if (isLipMode()) {
            // do something about lipsticking
            final SlimOverlay lph = this.slimOverlay;
            pt = new Point();
            lph.editMode = makeup;
            if (makeup == 1) {
                pt.x = SlimOverlay.intensity;
                pt.y = SlimOverlay.mode;
            } else if (makeup == 2) {
                pt.x = 0;
                pt.y = SlimOverlay.selectedIndex;
            }
        } else if (isEyeshadowMode()) {
            // do something about eyeshadowing
            final EyeOverlay seh = this.eyeOverlay;
            pt = new Point();
            // Loads the stored layer of the chosen feature into the shared faceLayer. Feature 5
            // has no stored layer, so faceLayer keeps its current content.
            EyeOverlay.activeFeature = makeup;
            seh.savedIndex = EyeOverlay.savedValues[EyeOverlay.slotIndex(makeup)];
            switch (EyeOverlay.activeFeature) {
                case 1:
                    EyeOverlay.faceLayer.copyDeep(seh.layerTop);
                    EyeOverlay.secondLayer.copyDeep(seh.layerTopDetail);
                    seh.layerTop.isEmpty();
                    break;
                case 2:
                    EyeOverlay.faceLayer.copyDeep(seh.layerLeft);
                    seh.layerLeft.isEmpty();
                    break;
                case 3:
                    EyeOverlay.faceLayer.copyDeep(seh.layerBottom);
                    seh.layerBottom.isEmpty();
                    break;
                case 4:
                    EyeOverlay.faceLayer.copyDeep(seh.layerRight);
                    seh.layerRight.isEmpty();
                    break;
                case 6:
                    EyeOverlay.faceLayer.copyDeep(seh.layerExtra);
                    seh.layerExtra.isEmpty();
                    break;
            }
            pt.x = (int) (EyeOverlay.faceLayer.alpha / 255.0 * 100.0);
            // Feature 5 always reports its saved item; the others report 0 while their layer is
            // empty.
            if (EyeOverlay.activeFeature == 5) {
                pt.y = seh.savedIndex;
            } else {
                pt.y = EyeOverlay.faceLayer.isEmpty() ? 0 : seh.savedIndex;
            }
        } else if (isFilterMode()) {
            // do something about mask filtering
            final FeatureOverlay fph = this.featureOverlay;
            pt = new Point();
            // ready is cleared when the chosen part has no layer yet. onItemSelected then places
            // the first picked item through placeSticker instead of only swapping the bitmap.
            FeatureOverlay.activeFeature = makeup;
            fph.ready = true;
            fph.pendingValue = FeatureOverlay.savedValues[FeatureOverlay.slotIndex(makeup)];
            switch (FeatureOverlay.activeFeature) {
                case 1:
                    FeatureOverlay.faceLayer.copyDeep(fph.partLayerA);
                    if (fph.partLayerA.isEmpty()) {
                        fph.ready = false;
                    }
                    break;
                case 2:
                    FeatureOverlay.faceLayer.copyDeep(fph.partLayerB);
                    if (fph.partLayerB.isEmpty()) {
                        fph.ready = false;
                    }
                    break;
                case 3:
                    FeatureOverlay.faceLayer.copyDeep(fph.partLayerC);
                    if (fph.partLayerC.isEmpty()) {
                        fph.ready = false;
                    }
                    break;
                case 4:
                    FeatureOverlay.faceLayer.copyDeep(fph.partLayerD);
                    if (fph.partLayerD.isEmpty()) {
                        fph.ready = false;
                    }
                    break;
            }
            pt.x = (int) (FeatureOverlay.faceLayer.alpha / 255.0 * 100.0);
            pt.y = FeatureOverlay.faceLayer.isEmpty() ? 0 : fph.pendingValue;
        } else if (isSmoothMode()) {
            // do something about image smoothing
            final FilterApplier sih = this.filterApplier;
            pt = new Point();
            sih.filterIndex = makeup;
            // Selecting a smoothing sub-tool resets intensity to 50 and starts smoothing
            // immediately.
            sih.intensity = 50;
            sih.new FilterTask(sih).execute(new Void[0]);
            pt.x = sih.intensity;
        } else if (isToneMode()) {
            // do something about image toning
            final EffectApplier tph = this.effectApplier;
            pt = new Point();
            tph.mode = makeup;
            // Tone sub-tool 1 starts at 30 and is applied at once; the others start at 50 and wait
            // for an item or the slider.
            if (makeup == 1) {
                tph.intensity = 30;
                tph.applyFilterAsync(null);
            } else {
                tph.intensity = 50;
            }
            pt.x = tph.intensity;
        }
        invalidate();
        return pt;
    }

    /**
     * Use image resource for displaying control hint.
     */
    public void showHintAt(float x, float y, int id) {
        // The margins place the hint's top-left corner at (x, y) in view pixels, with fractions
        // truncated, so hintView has to sit in a RelativeLayout. A null hintView throws, which is
        // caught, and no hint is shown.
        try {
            this.hintView.setImageResource(id);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(10);
            params.setMargins((int) x, (int) y, 0, 0);
            this.hintView.setLayoutParams(params);
            this.hintView.setVisibility(0);
            this.hintView.startAnimation(this.twinkleAnim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * commit a new bitmap and keep photo scale.
     */
    public void setBitmapKeepScale(Bitmap bmp) {
        // Same as setPhoto, always keeping the current scale.
        super.setPhoto(bmp, true);
    }

    /**
     * Routes a picked item to the active tool, using the current mode and that tool's sub-tool.
     * Indices are used directly as array positions, so opt.index must be in range for the color
     * table that is read.
     */
    public void onItemSelected(final MakeupStudio.MakeupOption opt) {
        ToastUtils.showToast("Item: " + opt.index + ". File: " + opt.description);
        if (isSlimMode()) {
            final MaskBrush op = this.processingHost;
            // In this mode only sub-tool 3 reacts to items.
            if (op.tool == 3) {
                op.phase = LoupeRenderer.skinColors[opt.index];
                op.launchTask(2, op.feather);
            }
        } else if (isEyebrowMode()) {
            final FaceRetouchTool cop = this.faceRetouchTool;
            if (cop.mode == 1) {
                cop.tint = opt.index;
                cop.loadImage(opt.description, -1);
            } else if (cop.mode == 2) {
                // A color can only be applied after a brow pattern has been loaded.
                if (FaceRetouchTool.leftBrow.isEmpty()) {
                    Toast.makeText(FaceRetouchTool.photoView.context, "Please choose a pattern!", Toast.LENGTH_LONG).show();
                } else {
                    FaceRetouchTool.colorIndex = opt.index;
                    int col = LoupeRenderer.browColors[FaceRetouchTool.colorIndex];
                    FaceRetouchTool.leftBrow.setColorTint(col, false);
                    FaceRetouchTool.rightBrow.setColorTint(col, false);
                }
            }
            FaceRetouchTool.photoView.invalidate();
        } else if (isEyeMode()) {
            final PhotoLayers eyeh = this.photoLayers;
            try {
                int i = PhotoLayers.indexForMode(PhotoLayers.currentMode);
                PhotoLayers.layerPaths[i] = opt.description;
                PhotoLayers.layerIds[i] = opt.index;
                eyeh.setImage(opt.description, opt.assetPath == null ? "" : opt.assetPath);
                PhotoLayers.photoView.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isBlushMode()) {
            final FaceMakeupEditor blh = this.faceMakeupEditor;
            if (blh.toolMode == 1) {
                blh.colorIndex = opt.index;
                blh.setPaintColor(LoupeRenderer.lipColors[opt.index]);
            } else if (blh.toolMode == 2) {
                // For sub-tool 2 the item index is used directly as a paint alpha, so it has to
                // stay within 0 to 255.
                blh.shadowAlpha = opt.index;
                blh.glowPaint.setAlpha(opt.index);
            } else if (blh.toolMode == 3) {
                blh.applyBlush(opt.index, -1, opt.assetPath, opt.group);
            }
            FaceMakeupEditor.editor.invalidate();
        } else if (isLipMode()) {
            final SlimOverlay lph = this.slimOverlay;
            if (lph.editMode == 1) {
                SlimOverlay.mode = opt.index;
                lph.loadMask(opt.description, true);
            } else if (lph.editMode == 2) {
                // Index 0 passes tint 0 instead of an entry from lipColors.
                if (opt.index == 0) {
                    SlimOverlay.selectedIndex = 0;
                    lph.applyTint(0);
                } else {
                    SlimOverlay.selectedIndex = opt.index;
                    lph.applyTint(LoupeRenderer.lipColors[opt.index]);
                }
            }
            SlimOverlay.canvasView.invalidate();
        } else if (isEyeshadowMode()) {
            final EyeOverlay seh = this.eyeOverlay;
            // Stored before the asset is loaded, so selectTool reports this item even if loading
            // fails.
            EyeOverlay.savedValues[EyeOverlay.slotIndex(EyeOverlay.activeFeature)] = opt.index;
            if (EyeOverlay.activeFeature == 5) {
                setFrameCover(ResourceCache.getBitmap(opt.description, 1));
            } else {
                final String src = opt.description;
                try {
                    final Bitmap bmp = ResourceCache.loadAsset(MyApplication.getInstance(), src);
                    final int width = bmp.getWidth();
                    final int height = bmp.getHeight();
                    Matrix ma = new Matrix();
                    EyeOverlay.view.getPhotoMatrix().invert(ma);
                    // The face points are moved into bitmap coordinates for the placement math.
                    // The mapping at the end of this block moves them back, so the two must stay
                    // paired or the points drift between coordinate spaces.
                    ma.mapPoints(seh.partPoints);
                    if (EyeOverlay.activeFeature == 1) {
                        float x1 = seh.partPoints[4];
                        float y1 = seh.partPoints[5];
                        float x2 = seh.partPoints[6];
                        float y2 = seh.partPoints[7];
                        float x3 = seh.slotPoints[0];
                        float y3 = seh.slotPoints[1];
                        float x4 = seh.slotPoints[2];
                        float y4 = seh.slotPoints[3];
                        // Bounds are worked out in bitmap pixels and then mapped into view
                        // coordinates before being set on the layer.
                        seh.firstBounds = new float[]{x1 - 60.0f, y1 + 60.0f, x2, y2};
                        EyeOverlay.view.getPhotoMatrix().mapPoints(seh.firstBounds);
                        EyeOverlay.faceLayer.setBounds(seh.firstBounds[0], seh.firstBounds[1], seh.firstBounds[2], seh.firstBounds[3]);
                        seh.secondBounds = new float[]{x3 - 50.0f, y3 + 50.0f, x4 + 20.0f, y4 + 20.0f};
                        EyeOverlay.view.getPhotoMatrix().mapPoints(seh.secondBounds);
                        EyeOverlay.secondLayer.setBounds(seh.secondBounds[0], seh.secondBounds[1], seh.secondBounds[2], seh.secondBounds[3]);
                        seh.rectLeft = EyeOverlay.faceLayer.getLeft();
                        seh.rectRight = EyeOverlay.faceLayer.getRight();
                        seh.rectBottom = EyeOverlay.faceLayer.getBottom();
                        seh.secondLeft = EyeOverlay.secondLayer.getLeft();
                        seh.secondRight = EyeOverlay.secondLayer.getRight();
                        seh.secondBottom = EyeOverlay.secondLayer.getBottom();
                        // keep the bitmap aspect ratio, anchored at the bottom edge
                        EyeOverlay.faceLayer.setBounds(seh.rectLeft, seh.rectBottom - (seh.rectRight - seh.rectLeft) / width * height, seh.rectRight, seh.rectBottom);
                        EyeOverlay.secondLayer.setBounds(seh.secondLeft, seh.secondBottom - (seh.secondRight - seh.secondLeft) / width * height, seh.secondRight, seh.secondBottom);
                    } else {
                        switch (EyeOverlay.activeFeature) {
                            case 2: {
                                if (EyeOverlay.faceLayer.isEmpty()) {
                                    // width / 5 and width / 8 are integer divisions, so they
                                    // truncate. A 503-pixel bitmap gives 100 and 62.
                                    seh.rectLeft = seh.partPoints[8] - AppMain.screenWidth * (width / 5) / 1080;
                                    seh.rectRight = seh.partPoints[10];
                                    seh.rectBottom = seh.partPoints[11];
                                    seh.rectLeft = (seh.rectRight - seh.rectLeft) * 2.0f;
                                    float h = height * (seh.rectLeft / width) / 2.0f;
                                    seh.rectLeft = seh.rectLeft / 2.0f + seh.rectRight;
                                    seh.firstBounds = new float[]{seh.rectRight - (seh.rectLeft / 2.0f), seh.rectBottom - h, seh.rectLeft, h + seh.rectBottom};
                                    EyeOverlay.view.getPhotoMatrix().mapPoints(seh.firstBounds);
                                    EyeOverlay.faceLayer.setBounds(seh.firstBounds[0] + (width / 8), seh.firstBounds[1], seh.firstBounds[2], seh.firstBounds[3]);
                                    EyeOverlay.faceLayer.setBaseAngle(seh.faceAngle);
                                    break;
                                } else {
                                    seh.rectLeft = EyeOverlay.faceLayer.getLeft();
                                    seh.rectRight = EyeOverlay.faceLayer.getRight();
                                    seh.rectBottom = EyeOverlay.faceLayer.getBottom();
                                    EyeOverlay.faceLayer.setBounds(seh.rectLeft, seh.rectBottom - (seh.rectRight - seh.rectLeft) / width * height, seh.rectRight, seh.rectBottom);
                                    break;
                                }
                            }
                            case 3: {
                                if (EyeOverlay.faceLayer.isEmpty()) {
                                    seh.rectLeft = seh.partPoints[12];
                                    seh.rectRight = seh.partPoints[13];
                                    seh.rectRight = seh.partPoints[14];
                                    float span = (seh.rectRight - seh.rectLeft) * 2.0f;
                                    seh.rectLeft = span;
                                    seh.rectLeft = span / 2.0f + seh.rectRight;
                                    seh.firstBounds = new float[]{seh.rectRight - (seh.rectLeft / 2.0f), seh.partPoints[15], seh.rectLeft, height * (span / width) + seh.partPoints[15]};
                                    EyeOverlay.view.getPhotoMatrix().mapPoints(seh.firstBounds);
                                    EyeOverlay.faceLayer.setBounds(seh.firstBounds[0], seh.firstBounds[1], seh.firstBounds[2], seh.firstBounds[3]);
                                    break;
                                } else {
                                    seh.rectLeft = EyeOverlay.faceLayer.getLeft();
                                    // In this branch rectRight holds the layer's top edge and
                                    // rectBottom its right edge. The layer keeps its top, and its
                                    // bottom is recomputed from the bitmap aspect.
                                    seh.rectRight = EyeOverlay.faceLayer.getTop();
                                    seh.rectBottom = EyeOverlay.faceLayer.getRight();
                                    EyeOverlay.faceLayer.setBounds(seh.rectLeft, seh.rectRight, seh.rectBottom, (seh.rectBottom - seh.rectLeft) / width * height + seh.rectRight);
                                    break;
                                }
                            }
                            case 4: {
                                if (EyeOverlay.faceLayer.isEmpty()) {
                                    seh.rectLeft = seh.partPoints[16];
                                    seh.rectRight = seh.partPoints[17];
                                    seh.rectBottom = seh.partPoints[18];
                                    float endY = seh.partPoints[19];
                                    // reference positions in the template bitmap
                                    float[] ref = new float[]{92.0f, 92.0f, 245.0f, 95.0f};
                                    // scale fits the template to the face: the face distance
                                    // divided by the template distance of about 153.03. For
                                    // example, face points 306 apart give scale of about 2.0.
                                    float scale = AppHelper.pointDistance(seh.rectLeft, seh.rectRight, seh.rectBottom, endY) / AppHelper.pointDistance(ref[0], ref[1], ref[2], ref[3]);
                                    // refMidX = (92 + 245) / 2 = 168.5, the template's reference
                                    // midpoint. The left edge is set so this midpoint lands on the
                                    // face midpoint faceMidX, and the top sits 92 * scale above the face
                                    // point.
                                    float refMidX = (ref[0] + ref[2]) / 2.0f;
                                    float faceMidX = (seh.rectLeft + seh.rectBottom) / 2.0f;
                                    seh.rectLeft = faceMidX;
                                    seh.rectBottom = faceMidX - refMidX * scale;
                                    seh.rectRight = seh.rectRight - ref[1] * scale;
                                    float[] faceBounds = new float[]{
                                            seh.rectBottom, seh.rectRight, AssetUtil.scaledOffset(width, refMidX, scale, faceMidX),
                                            AssetUtil.scaledOffset(height, ref[3], scale, endY)};
                                    EyeOverlay.view.getPhotoMatrix().mapPoints(faceBounds);
                                    EyeOverlay.faceLayer.setBounds(faceBounds[0], faceBounds[1], faceBounds[2], faceBounds[3]);
                                    EyeOverlay.faceLayer.setBaseAngle(seh.faceAngle);
                                    break;
                                } else {
                                    seh.rectLeft = EyeOverlay.faceLayer.getLeft();
                                    seh.rectRight = EyeOverlay.faceLayer.getTop();
                                    seh.rectBottom = EyeOverlay.faceLayer.getRight();
                                    EyeOverlay.faceLayer.setBounds(seh.rectLeft, seh.rectRight, seh.rectBottom, (seh.rectBottom - seh.rectLeft) / width * height + seh.rectRight);
                                }
                                break;
                            }
                            case 6: {
                                if (EyeOverlay.faceLayer.isEmpty()) {
                                    seh.rectLeft = seh.partPoints[8];
                                    seh.rectRight = seh.partPoints[9];
                                    seh.rectRight = seh.partPoints[10];
                                    seh.rectBottom = seh.partPoints[11];
                                    seh.rectLeft = (seh.rectRight - seh.rectLeft) * 3.0f;
                                    seh.rectLeft = seh.rectLeft / 2.0f + seh.rectRight;
                                    // The box reaches 40% of the landmark span beyond each side,
                                    // because the span is divided by 2.5. With landmarks 136 and
                                    // 138 at x = 100 and 200, it runs from x = 60 to x = 240.
                                    seh.leftX = seh.landmarkPoints[136] - (seh.landmarkPoints[138] - seh.landmarkPoints[136]) / 2.5f;
                                    seh.leftY = seh.landmarkPoints[137] - (seh.landmarkPoints[139] - seh.landmarkPoints[137]) / 1.0f;
                                    seh.rightX = (seh.landmarkPoints[138] - seh.landmarkPoints[136]) / 2.5f + seh.landmarkPoints[138];
                                    seh.rightY = seh.landmarkPoints[137];
                                    seh.anchorPoints = new float[]{seh.leftX, seh.leftY, seh.rightX, seh.rightY};
                                    EyeOverlay.view.getPhotoMatrix().mapPoints(seh.anchorPoints);
                                    EyeOverlay.faceLayer.setBounds(seh.anchorPoints[0], seh.anchorPoints[1], seh.anchorPoints[2], seh.anchorPoints[3]);
                                    EyeOverlay.faceLayer.setBaseAngle(seh.faceAngle);
                                    break;
                                } else {
                                    // When the layer already has content, the last computed anchor
                                    // box is reused.
                                    EyeOverlay.faceLayer.setBounds(seh.anchorPoints[0], seh.anchorPoints[1], seh.anchorPoints[2], seh.anchorPoints[3]);
                                    break;
                                }
                            }
                        }
                    }
                    EyeOverlay.view.getPhotoMatrix().mapPoints(seh.partPoints);
                    // The bitmap is set after the bounds, so the layer takes the box computed
                    // above.
                    EyeOverlay.faceLayer.setBitmap(bmp, false);
                    if (EyeOverlay.activeFeature == 1) {
                        // Feature 1 draws the second layer with a flipped copy of the same bitmap.
                        EyeOverlay.secondLayer.setBitmap(BitmapUtils.flipBitmap(bmp, 1), false);
                    }
                    EyeOverlay.faceLayer.setSelected(false);
                    EyeOverlay.secondLayer.setSelected(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            EyeOverlay.view.invalidate();
            MakeupStudio.instance.lightPlacedItem(opt.index);
        } else if (isFilterMode()) {
            final FeatureOverlay fph = this.featureOverlay;
            // Stored before loading, so selectTool reports this item even if the asset fails.
            FeatureOverlay.savedValues[FeatureOverlay.slotIndex(FeatureOverlay.activeFeature)] = opt.index;
            final String src = opt.description;
            try {
                Bitmap bmp = ResourceCache.loadAsset(MyApplication.context, src);
                FeatureOverlay.faceLayer.setBitmap(bmp, false);
                // The first item for an empty part is placed on the face by placeSticker. After
                // ready is set, later items only swap the bitmap and keep the placement.
                if (!fph.ready) {
                    fph.placeSticker(bmp, FeatureOverlay.activeFeature, FeatureOverlay.faceLayer);
                }
                fph.ready = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            FeatureOverlay.view.invalidate();
        } else if (isSmoothMode()) {
            // smoothing items are applied through the slider only
        } else if (isToneMode()) {
            final EffectApplier tph = this.effectApplier;
            tph.applyFilterAsync(opt);
        }
    }

    @Override
    public Bitmap getBitmap() {
        return super.getBitmap();
    }

    /**
     * return the matrix transformed frame area
     */
    public RectF getPhotoRect() {
        // Gives the photo's bounds in view coordinates. For example, a 1000x800 photo at scale 0.5
        // shifted by (40,100) gives (40,100,540,500). With rotation, mapRect returns the
        // axis-aligned box around the result.
        int width = photo.getWidth();
        int height = photo.getHeight();
        Matrix mat = getPhotoMatrix();
        RectF rects = new RectF(new Rect(0, 0, width, height));
        mat.mapRect(rects);
        return rects;
    }

    @Override
    public float getScale() {
        return super.getScale();
    }

    public ColorMatrix getToneColor() {
        // postConcat makes each later matrix act on the previous output. The chain is this matrix,
        // then the identity, then saturation, then hue. The rows of this first matrix give zero
        // red and green and keep blue and alpha.
        ColorMatrix colormatrix = new ColorMatrix();
        colormatrix.set(new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                0.0F, 0.0F, 1.0F, 0.0F, 0.0F,
                0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
        ColorMatrix stepMatrix = new ColorMatrix();
        stepMatrix.set(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                0.0F, 1.0F, 0.0F, 0.0F, 0.0F,
                0.0F, 0.0F, 1.0F, 0.0F, 0.0F,
                0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
        colormatrix.postConcat(stepMatrix);
        stepMatrix = new ColorMatrix();
        stepMatrix.setSaturation(saturation);
        colormatrix.postConcat(stepMatrix);
        ColorMatrix hueMatrix = new ColorMatrix();
        // the hue is fixed at 0, so the rotation below is not applied
        float hue = Math.min(180F, Math.max(-180F, 0.0F));
        float radians = (hue / 180F) * 3.1415927F;
        if (radians != 0.0F) {
            float cos = (float) Math.cos(radians);
            float sin = (float) Math.sin(radians);
            float[] matrix = new float[25];
            colorMatrixValues = matrix;
            matrix[10] = -1.046093E9F * cos - (0.787F * sin) + 0.213F;
            matrix[11] = -1.0605717E9F * cos + (sin * 0.715F) + 0.715F;
            matrix[12] = (cos * 0.928F) + (sin * 0.072F) + 0.072F;
            matrix[13] = 0.0F;
            matrix[14] = 0.0F;
            matrix[15] = 0.0F;
            matrix[16] = 0.0F;
            matrix[17] = 0.0F;
            matrix[18] = 1.0F;
            matrix[19] = 0.0F;
            matrix[20] = 0.0F;
            matrix[21] = 0.0F;
            matrix[22] = 0.0F;
            matrix[23] = 0.0F;
            matrix[24] = 1.0F;
            hueMatrix.postConcat(new ColorMatrix(colorMatrixValues));
        }
        colormatrix.postConcat(hueMatrix);
        return colormatrix;
    }

    /**
     * show the progress dialog
     */
    public void showLoading() {
        // The dialog is built once and reused. Its animation is started only here, at creation.
        if (loadingDialog == null) {
            // Showing a Dialog needs a context that owns a window, so the view must have been
            // created with an Activity context.
            loadingDialog = new Dialog(context, R.style.dialog_style);
            loadingDialog.setContentView(R.layout.loading_dialog);
            AnimationDrawable loadAnimation = new AnimationDrawable();
            //add the frames to animation
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_000), 10);
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_001), 50);
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_002), 30);
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_003), 70);
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_004), 90);
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_005), 70);
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_006), 50);
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_007), 30);
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_008), 90);
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_009), 70);
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_010), 50);
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_011), 70);
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_012), 90);
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_013), 30);
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_014), 50);
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_015), 90);
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_016), 70);
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_017), 50);
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_018), 90);
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_019), 30);
            //loop the animation
            loadAnimation.setOneShot(false);
            ImageView imageAnim = (ImageView) loadingDialog.findViewById(R.id.imageView);
            //setting animation on ImageView
            imageAnim.setImageDrawable(loadAnimation);
            //starting animation
            loadAnimation.start();
            // The back key cannot close it; only dismissLoadingDelayed does.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    /**
     * mark the layers of the current tool as selected or not.
     */
    public void setToolEnabled(boolean flag) {
        // Each branch stores the flag in its helper and sets the selection of the active layers.
        // In eye mode, currentMode -1 means no sub-tool, so no layer is touched.
        if (isSlimMode()) {
            MaskBrush op = this.processingHost;
            op.moved = flag;
        } else if (isEyebrowMode()) {
            FaceRetouchTool cop = this.faceRetouchTool;
            cop.dirty = flag;
            if (!FaceRetouchTool.leftBrow.isEmpty()) {
                FaceRetouchTool.leftBrow.selected = flag;
                FaceRetouchTool.rightBrow.selected = flag;
            }
            Activity activity = MakeupStudio.activity;
            if (cop.mode == 3) {
                FaceRetouchTool.leftEye.selected = flag;
                FaceRetouchTool.rightEye.selected = flag;
            } else {
                FaceRetouchTool.leftBrow.selected = flag;
                FaceRetouchTool.rightBrow.selected = flag;
            }
            FaceRetouchTool.photoView.invalidate();
        } else if (isEyeMode()) {
            PhotoLayers eyeh = this.photoLayers;
            eyeh.active = flag;
            if (PhotoLayers.currentMode == 4) {
                PhotoLayers.frameFront.selected = flag;
                PhotoLayers.frameBack.selected = flag;
            } else if (PhotoLayers.currentMode == 5) {
                PhotoLayers.stickerFront.selected = flag;
                PhotoLayers.stickerBack.selected = flag;
            } else if (PhotoLayers.currentMode != -1) {
                eyeh.photoFront.selected = flag;
                eyeh.photoBack.selected = flag;
            }
            PhotoLayers.photoView.invalidate();
        } else if (isBlushMode()) {
            FaceMakeupEditor blh = this.faceMakeupEditor;
            blh.editing = flag;
            if (blh.toolMode == 3) {
                FaceMakeupEditor.primaryLayer.selected = flag;
                FaceMakeupEditor.secondaryLayer.selected = flag;
            }
            FaceMakeupEditor.editor.invalidate();
        } else if (isLipMode()) {
            SlimOverlay lph = this.slimOverlay;
            lph.showHandles = flag;
        } else if (isEyeshadowMode()) {
            EyeOverlay seh = this.eyeOverlay;
            seh.changed = flag;
            if (EyeOverlay.activeFeature != -1) {
                EyeOverlay.faceLayer.selected = flag;
                EyeOverlay.secondLayer.selected = flag;
            }
            EyeOverlay.view.invalidate();
        } else if (isFilterMode()) {
            FeatureOverlay fph = this.featureOverlay;
            fph.changed = flag;
            if (FeatureOverlay.activeFeature != -1) {
                FeatureOverlay.faceLayer.selected = flag;
            }
            FeatureOverlay.view.invalidate();
        }
        invalidate();
    }

    /**
     * switch to the given makeup mode and reset the state of its tool.
     */
    public void setEditMode(int mode) {
        // The mode has to be set first, because the checks below read it. Each branch then returns
        // its tool to the default sub-tool: 1 for blush, eyebrow and lip, and -1 (none) for the
        // others.
        setEtMode(mode);
        if (isBlushMode()) {
            FaceMakeupEditor blh = this.faceMakeupEditor;
            try {
                blh.editing = false;
                // The blur radius is kept in bitmap pixels and scaled by the view matrix. For
                // example, 5 at a scale of 0.5 blurs 2.5 screen pixels. BlurMaskFilter rejects a
                // radius that is not above 0, and that error is caught.
                FaceMakeupEditor.brushPaint.setMaskFilter(new BlurMaskFilter(FaceMakeupEditor.editor.getPhotoMatrix().mapRadius(blh.blurRadius), BlurMaskFilter.Blur.NORMAL));
                blh.toolMode = 1;
                blh.shadowAlpha = 0;
                blh.touchMode = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isEyebrowMode()) {
            FaceRetouchTool cop = this.faceRetouchTool;
            try {
                cop.dirty = false;
                cop.transform.mapRadius(FaceRetouchTool.baseSize);
                cop.mode = 1;
                cop.dragIndex = 0;
                // The brows, tint, color, alpha and eye alpha are captured on entry as the state
                // to return to.
                cop.savedLeft.copyDeep(FaceRetouchTool.leftBrow);
                cop.savedRight.copyDeep(FaceRetouchTool.rightBrow);
                cop.savedState[0] = cop.tint;
                cop.savedState[1] = FaceRetouchTool.colorIndex;
                cop.savedState[2] = cop.alphaValue;
                cop.savedState[3] = FaceRetouchTool.eyeAlpha;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isEyeMode()) {
            PhotoLayers eyeh = this.photoLayers;
            try {
                eyeh.active = false;
                PhotoLayers.currentMode = -1;
                eyeh.state = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isSlimMode()) {
            MaskBrush op = this.processingHost;
            try {
                op.active = false;
                op.dragging = false;
                op.pending = false;
                op.moved = false;
                op.tool = -1;
                // The slim points are mapped into view coordinates with a copy of the current
                // matrix. cancelEdit maps them back with the inverse, and while active is false,
                // updateMatrices keeps them in step with zooming.
                op.transform = new Matrix(op.view.getPhotoMatrix());
                op.mode = 0;
                op.transform.mapPoints(op.points);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isLipMode()) {
            SlimOverlay lph = this.slimOverlay;
            try {
                lph.showHandles = false;
                lph.hintShown = false;
                lph.dragMode = 0;
                lph.editMode = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isEyeshadowMode()) {
            EyeOverlay seh = this.eyeOverlay;
            try {
                seh.changed = false;
                EyeOverlay.activeFeature = -1;
                seh.mode = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isFilterMode()) {
            FeatureOverlay fph = this.featureOverlay;
            try {
                fph.changed = false;
                FeatureOverlay.activeFeature = -1;
                fph.mode = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isSmoothMode()) {
            FilterApplier sih = this.filterApplier;
            try {
                sih.filterIndex = -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isToneMode()) {
            EffectApplier tph = this.effectApplier;
            try {
                tph.mode = -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        invalidate();
    }

    /**
     * Set and apply the intensity of the current tool from the seekbar value (clamped to 1-99).
     */
    public void setIntensity(int type, int value) {
        // The value is clamped to 1 to 99, so 0 and 100 never reach a tool. value / 100 * 255
        // truncates, so 50 becomes 127 and 99 becomes 252.
        if (value < 1) {
            value = 1;
        } else if (value > 99) {
            value = 99;
        }
        if (isSlimMode()) {
            MaskBrush op = this.processingHost;
            switch (op.tool) {
                case 1:
                    op.launchTask(0, value);
                    break;

                case 2:
                    op.launchTask(1, value);
                    break;

                case 3:
                    op.feather = value;
                    op.launchTask(2, op.feather);
                    break;

                case 4:
                    new SlimWarpTask(op, value).execute(new Void[0]);
                    break;

                case 6:
                    // This gives brush sizes of 31 to 129; selectTool reverses it by subtracting
                    // 30.
                    op.brushSize = value + 30;
                    break;

                // Sub-tool 5 ignores the slider.
                case 5:
                default:
                    break;
            }
            op.view.invalidate();
        } else if (isEyebrowMode()) {
            FaceRetouchTool cop = this.faceRetouchTool;
            if (cop.mode == 3) {
                // The eyes use a 0 to 200 scale, so 50 becomes 100 and the maximum is 198.
                FaceRetouchTool.eyeAlpha = (int) (value / 100.0 * 200.0);
                FaceRetouchTool.leftEye.setAlpha(FaceRetouchTool.eyeAlpha);
                FaceRetouchTool.rightEye.setAlpha(FaceRetouchTool.eyeAlpha);
                // While the eye layers are empty, RenderTask is started to fill them.
                if (FaceRetouchTool.leftEye.isEmpty()) {
                    cop.new RenderTask(cop).execute(new Void[0]);
                }
            } else if (FaceRetouchTool.leftBrow.isEmpty()) {
                Toast.makeText(FaceRetouchTool.photoView.context, "Please choose a Eyebrow!", Toast.LENGTH_LONG).show();
            } else {
                cop.alphaValue = (int) (value / 100.0 * 255.0);
                FaceRetouchTool.leftBrow.setAlpha(cop.alphaValue);
                FaceRetouchTool.rightBrow.setAlpha(cop.alphaValue);
            }
            FaceRetouchTool.photoView.invalidate();
        } else if (isEyeMode()) {
            PhotoLayers eyeh = this.photoLayers;
            // Sub-mode 6 previews through a task. Other sub-modes store the alpha, and only frames
            // (4) and stickers (5) push it into layers here.
            if (PhotoLayers.currentMode == 6) {
                new PreviewTask(eyeh, value).execute(new Void[0]);
            } else if (PhotoLayers.currentMode != -1) {
                int i = PhotoLayers.indexForMode(PhotoLayers.currentMode);
                eyeh.layerAlphas[i] = (int) (value / 100.0 * 255.0);
                if (PhotoLayers.currentMode == 4) {
                    PhotoLayers.frameFront.setAlpha(eyeh.layerAlphas[i]);
                    PhotoLayers.frameBack.setAlpha(eyeh.layerAlphas[i]);
                } else if (PhotoLayers.currentMode == 5) {
                    PhotoLayers.stickerFront.setAlpha(eyeh.layerAlphas[i]);
                    PhotoLayers.stickerBack.setAlpha(eyeh.layerAlphas[i]);
                }
            }
            PhotoLayers.photoView.invalidate();
        } else if (isBlushMode()) {
            FaceMakeupEditor blh = this.faceMakeupEditor;
            if (blh.toolMode == 1) {
                blh.setIntensity(value);
            } else if (blh.toolMode == 2) {
                blh.shadowAlpha = Math.max(value, 0);
                blh.applyWhitening(blh.shadowAlpha);
            } else if (blh.toolMode == 3) {
                blh.opacity = (int) (value / 100.0 * 255.0);
                FaceMakeupEditor.primaryLayer.setAlpha(blh.opacity);
                FaceMakeupEditor.secondaryLayer.setAlpha(blh.opacity);
            }
            FaceMakeupEditor.editor.invalidate();
        } else if (isLipMode()) {
            SlimOverlay lph = this.slimOverlay;
            lph.setSliderValue(value);
        } else if (isEyeshadowMode()) {
            if (EyeOverlay.activeFeature != -1) {
                int alpha = (int) (value / 100.0 * 255.0);
                EyeOverlay.faceLayer.setAlpha(alpha);
                EyeOverlay.secondLayer.setAlpha(alpha);
            }
            EyeOverlay.view.invalidate();
        } else if (isFilterMode()) {
            if (FeatureOverlay.activeFeature != -1) {
                FeatureOverlay.faceLayer.setAlpha((int) (value / 100.0 * 255.0));
            }
            FeatureOverlay.view.invalidate();
        } else if (isSmoothMode()) {
            FilterApplier sih = this.filterApplier;
            sih.intensity = value;
            sih.new FilterTask(sih).execute(new Void[0]);
        } else if (isToneMode()) {
            EffectApplier tph = this.effectApplier;
            tph.intensity = value;
            // Only tone sub-modes 1 to 3 re-apply the filter; any other sub-mode just stores the
            // intensity.
            if (tph.mode == 1) {
                tph.applyFilterAsync(null);
            } else if (tph.mode == 2 || tph.mode == 3) {
                tph.applyFilterAsync(null);
            }
            tph.view.invalidate();
        }
    }

    /**
     * End the current sub-mode, restoring the photo unless keep is true.
     */
    public void endSubMode(boolean keep) {
        // Discarding reloads pixels from slot 3 for slim and smooth, and from slot 1 for tone.
        hideHint();
        if (isSlimMode()) {
            MaskBrush op = this.processingHost;
            if (!keep) {
                LoupeRenderer.loadPixels(op.view.photo, 3);
            }
            op.tool = -1;
            op.moved = false;
            op.view.invalidate();
        } else if (isEyebrowMode()) {
            // nothing to end for eyebrows
        } else if (isEyeMode()) {
            PhotoLayers eyeh = this.photoLayers;
            eyeh.finish(keep);
        } else if (isBlushMode()) {
            // nothing to end for blush
        } else if (isLipMode()) {
            // nothing to end for lips
        } else if (isEyeshadowMode()) {
            EyeOverlay seh = this.eyeOverlay;
            seh.finishEdit(keep);
        } else if (isFilterMode()) {
            FeatureOverlay fph = this.featureOverlay;
            fph.finishEdit(keep);
        } else if (isSmoothMode()) {
            FilterApplier sih = this.filterApplier;
            if (!keep) {
                LoupeRenderer.loadPixels(sih.context.photo, 3);
            }
            sih.filterIndex = -1;
            sih.context.invalidate();
        } else if (isToneMode()) {
            EffectApplier tph = this.effectApplier;
            if (!keep) {
                LoupeRenderer.loadPixels(tph.view.photo, 1);
            }
            tph.mode = -1;
            tph.view.invalidate();
        }
        // Told once per call, with 1 when the changes are kept and 0 when they are discarded.
        NativeFunc.onEndSubMode(keep ? 1 : 0);
    }

    /**
     * Finish the current makeup mode, keeping or discarding its changes, and leave edit mode.
     */
    public void cancelEdit(boolean keep) {
        // Each mode has its own catch, so setEtMode(0) and hideHint still run when a branch fails.
        // Keeping changes stores the photo into slot 2 for eye, filter, smooth and tone.
        try {
            if (isBlushMode()) {
                FaceMakeupEditor blh = this.faceMakeupEditor;
                blh.applyOrRevert(keep);
            } else if (isEyebrowMode()) {
                FaceRetouchTool cop = this.faceRetouchTool;
                cop.restore(keep);
            } else if (isEyeMode()) {
                PhotoLayers eyeh = this.photoLayers;
                try {
                    if (PhotoLayers.currentMode != -1) {
                        eyeh.finish(keep);
                    }
                    if (keep) {
                        LoupeRenderer.storePixels(PhotoLayers.photoView.photo, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isSlimMode()) {
                MaskBrush op = this.processingHost;
                try {
                    // The slim points go back to bitmap coordinates, the inverse of setEditMode.
                    // Setting active stops updateMatrices from moving them again.
                    op.active = true;
                    Matrix inverse = new Matrix();
                    op.view.getPhotoMatrix().invert(inverse);
                    inverse.mapPoints(op.points);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isLipMode()) {
                SlimOverlay lph = this.slimOverlay;
                try {
                    lph.showHandles = false;
                    lph.editMode = -1;
                    if (!keep) {
                        if (SlimOverlay.maskBitmap != null) {
                            SlimOverlay.maskBitmap.recycle();
                        }
                        // The reference is cleared after recycling, so nothing draws the recycled
                        // mask.
                        SlimOverlay.maskBitmap = null;
                        SlimOverlay.tintColor = 0;
                        SlimOverlay.intensity = 0;
                        SlimOverlay.maskPaint.setColorFilter(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isEyeshadowMode()) {
                EyeOverlay seh = this.eyeOverlay;
                try {
                    seh.changed = false;
                    if (EyeOverlay.activeFeature != -1) {
                        seh.finishEdit(keep);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isFilterMode()) {
                FeatureOverlay fph = this.featureOverlay;
                try {
                    fph.changed = false;
                    if (FeatureOverlay.activeFeature != -1) {
                        fph.finishEdit(keep);
                    }
                    if (keep) {
                        LoupeRenderer.storePixels(FeatureOverlay.view.photo, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isSmoothMode()) {
                FilterApplier sih = this.filterApplier;
                try {
                    if (sih.filterIndex != -1) {
                        if (!keep) {
                            LoupeRenderer.loadPixels(sih.context.photo, 3);
                        }
                        sih.filterIndex = -1;
                        sih.context.invalidate();
                    }
                    if (keep) {
                        LoupeRenderer.storePixels(sih.context.photo, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isToneMode()) {
                EffectApplier tph = this.effectApplier;
                try {
                    if (tph.mode != -1) {
                        if (!keep) {
                            LoupeRenderer.loadPixels(tph.view.photo, 1);
                        }
                        tph.mode = -1;
                        tph.view.invalidate();
                    }
                    if (keep) {
                        LoupeRenderer.storePixels(tph.view.photo, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Always leaves edit mode, whether changes were kept or discarded.
            setEtMode(0);
            hideHint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * return whether it is on Blush sub-mode
     */
    public boolean isBlushMode() {
        return mode == 3;
    }

    /**
     * return whether it is on Eyebrow sub-mode
     */
    public boolean isEyebrowMode() {
        return mode == 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The overlays are drawn after the photo so they appear on top, in the same order that
        // commitToPhoto uses. An exception skips the rest of this frame only.
        super.onDraw(canvas);
        try {
            if (!skipDraw) {
                if (particleEffect != null) {
                    int activeCount = 0;
                    for (int i = 0; i < particleEffect.count; i++) {
                        if (particleEffect.particles[i].done) {
                            activeCount++;
                        }
                    }
                    // Frames keep being requested until every particle reports done.
                    if (activeCount != particleEffect.count) {
                        particleEffect.draw(canvas);
                        invalidate();
                    }
                }
                faceMakeupEditor.drawAll(canvas);
                faceRetouchTool.draw(canvas);
                photoLayers.drawLayers(canvas);
                featureOverlay.draw(canvas);
                slimOverlay.drawOverlay(canvas);
                eyeOverlay.draw(canvas);
                if (isSlimMode()) {
                    processingHost.drawGuides(canvas);
                }

                if (frameCover != null) {
                    // The cover is drawn into the current photo rect, so it follows zoom and pan.
                    canvas.drawBitmap(frameCover, frameRect, getPhotoRect(), paint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * return whether it is on Eye sub-mode
     */
    public boolean isEyeMode() {
        return mode == 2;
    }

    /**
     * return whether it is on BodySlim sub-mode
     */
    public boolean isSlimMode() {
        return mode == 15;
    }

    /**
     * return whether it is on Lip sub-mode
     */
    public boolean isLipMode() {
        return mode == 4;
    }

    /**
     * return whether it is on Eyeshadow sub-mode
     */
    public boolean isEyeshadowMode() {
        return mode == 5;
    }

    /**
     * set the array list of animation frames
     */
    public void setAnimBitmaps(Bitmap[] bmp) {
        animBitmaps = bmp;
    }

    /**
     * force set current operation mode
     */
    public void setEtMode(int mode) {
        // Sets the mode without resetting any tool state, unlike setEditMode.
        this.mode = mode;
    }

    /**
     * configure all the places that works with face
     *
     * @param fp the key points of face
     */
    public void setFaceLandmarks(float[] fp) {
        // for beauty module
        final MaskBrush op = this.processingHost;
        // fp is interleaved x,y, with landmark k at fp[2k] and fp[2k+1]. The highest index read in
        // this method is fp[133], so at least 134 values are needed. Each section has its own
        // catch, so a failure in one still lets the others run; the last three calls are not
        // guarded.
        try {
            // fp[44] to fp[47] are used as a left, top, right, bottom box.
            op.bounds.set((int) fp[44], (int) fp[45], (int) fp[46], (int) fp[47]);
            op.points = new float[16];
            float width = op.bounds.width();
            float height = op.bounds.height();
            float midY = (fp[27] + fp[9]) / 2.0f;
            float centerX = (fp[44] + fp[46]) / 2.0f;
            float top = fp[45] - height / 8.0f;
            // centerX is the box's centre x. For example, a 400-pixel-wide box places these points 40
            // pixels on each side of it.
            op.points[0] = centerX - width / 10.0f;
            op.points[1] = top - ((fp[27] - midY) / 2.0f);
            op.points[2] = centerX + width / 10.0f;
            op.points[3] = top + ((fp[27] - midY) / 2.0f);
            op.points[4] = fp[26] + (op.bounds.right - fp[26]) / 1.5f;
            op.points[5] = fp[27] - height / 8.0f;
            op.points[6] = fp[26] + (op.bounds.right - fp[26]) / 1.5f;
            op.points[7] = fp[27] + height / 4.0f;
            op.points[8] = fp[0] + width / 12.0f;
            op.points[9] = (fp[1] + height / 32.0f) - ((fp[9] - midY) / 2.0f);
            op.points[10] = fp[0] - width / 12.0f;
            op.points[11] = (fp[1] + height / 32.0f) + ((fp[9] - midY) / 2.0f);
            op.points[12] = fp[8] - (fp[8] - op.bounds.left) / 1.5f;
            op.points[13] = fp[9] + height / 4.0f;
            op.points[14] = fp[8] - (fp[8] - op.bounds.left) / 1.5f;
            op.points[15] = fp[9] - height / 8.0f;
            op.region = new float[]{(fp[44] + fp[32]) / 2.0f, (fp[33] + fp[39]) / 2.0f, (fp[46] + fp[36]) / 2.0f, (fp[37] + fp[39]) / 2.0f};
        } catch (Exception e) {
            e.printStackTrace();
        }
        // for eyebrows module
        final FaceRetouchTool cop = this.faceRetouchTool;
        try {
            cop.points = new float[20];
            int index = 0;
            int j = 17;
            // Landmarks 17 to 26 give ten points, or twenty floats.
            while (j <= 26) {
                cop.points[index * 2] = fp[j * 2];
                cop.points[(index * 2) + 1] = fp[(j * 2) + 1];
                j++;
                index++;
            }
            FaceRetouchTool.facePoints = new float[cop.points.length];
            for (int k = 0; k < cop.points.length; k++) {
                FaceRetouchTool.facePoints[k] = cop.points[k];
            }
            float minX = cop.points[0];
            float maxY = cop.points[1];
            float minY = maxY;
            float maxX = minX;
            // The first five points give leftEyeRect. It is padded by half their height below and
            // to the right, and by twice that above. For example, points spanning y = 100 to 140
            // give pad = 20, so top = 60 and bottom = 160.
            for (int k = 1; k < 5; k++) {
                minX = Math.min(minX, cop.points[k * 2]);
                maxX = Math.max(maxX, cop.points[k * 2]);
                minY = Math.min(minY, cop.points[(k * 2) + 1]);
                maxY = Math.max(maxY, cop.points[(k * 2) + 1]);
            }
            int pad = (int) ((maxY - minY) / 2.0f);
            FaceRetouchTool.leftEyeRect = new Rect((int) minX, ((int) minY) - (pad * 2), ((int) maxX) + pad, ((int) maxY) + pad);
            float rightMinX = cop.points[10];
            float rightMaxY = cop.points[11];
            float rightMaxX = rightMinX;
            float rightMinY = rightMaxY;
            // The last five points give rightEyeRect, padded on the left instead of the right.
            for (int k = 6; k < 10; k++) {
                rightMinX = Math.min(rightMinX, cop.points[k * 2]);
                rightMaxX = Math.max(rightMaxX, cop.points[k * 2]);
                rightMinY = Math.min(rightMinY, cop.points[(k * 2) + 1]);
                rightMaxY = Math.max(rightMaxY, cop.points[(k * 2) + 1]);
            }
            pad = (int) ((rightMaxY - rightMinY) / 2.0f);
            FaceRetouchTool.rightEyeRect = new Rect(((int) rightMinX) - pad, ((int) rightMinY) - (pad * 2), (int) rightMaxX, ((int) rightMaxY) + pad);
            cop.transformPoints();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //for face blushing
        final FaceMakeupEditor blh = this.faceMakeupEditor;
        try {
            // The upper contour runs from 48 to 54 and then back from 64 to 60.
            int[] upperIdx = new int[]{48, 49, 50, 51, 52, 53, 54, 64, 63, 62, 61, 60};
            blh.upperPoints = new float[upperIdx.length * 2];

            for (int i = 0; i < upperIdx.length; i++) {
                blh.upperPoints[(i * 2) + 0] = fp[(upperIdx[i] * 2) + 0];
                blh.upperPoints[(i * 2) + 1] = fp[(upperIdx[i] * 2) + 1];
            }

            blh.lipCornerA = 6;
            blh.ctrlIndexL = 11;
            blh.mainIndexA = 7;
            // shift only ever grows, so it also keeps the largest value from earlier faces.
            blh.shift = Math.max(blh.shift, Math.abs(fp[101] - fp[123]));

            // The lower contour skips landmarks 57 and 66.
            int[] lowerIdx = new int[]{48, 59, 58, 56, 55, 54, 64, 65, 67, 60};
            blh.lowerPoints = new float[lowerIdx.length * 2];

            for (int i = 0; i < lowerIdx.length; i++) {
                blh.lowerPoints[(i * 2) + 0] = fp[(lowerIdx[i] * 2) + 0];
                blh.lowerPoints[(i * 2) + 1] = fp[(lowerIdx[i] * 2) + 1];
            }

            blh.lipCornerB = 5;
            blh.ctrlIndexN = 9;
            blh.mainIndexB = 6;
            blh.shift = Math.max(blh.shift, Math.abs(fp[115] - fp[133]));
            // For example, shift 45 gives a radius of 5. Shift 90 would give 10, which is clamped
            // to 7.5.
            blh.blurRadius = AppHelper.clamp(blh.shift / 9.0f, 3.5f, 7.5f);
            AppHelper.angleBetweenPointsAlt(fp[96], fp[97], fp[108], fp[109]);
            Math.abs(fp[108] - fp[96]);
            Math.abs(fp[133] - fp[125]);
            float vectorA_x = (fp[120] + fp[128]) / 2.0f;
            float vectorA_y = (fp[121] + fp[129]) / 2.0f;
            Math.max(Math.abs(fp[101] - fp[103]), Math.abs(fp[101] - fp[105]));
            AppHelper.pointDistance(vectorA_x, vectorA_y, fp[102], fp[103]);
            AppHelper.pointDistance(vectorA_x, vectorA_y, fp[114], fp[115]);
            float[] pv = new float[]{fp[4], fp[81], fp[64], fp[9]};
            // The blush layer bounds are taken from the face values in bitmap coordinates and
            // mapped into view coordinates.
            FaceMakeupEditor.editor.getPhotoMatrix().mapPoints(pv);
            FaceMakeupEditor.primaryLayer.setBounds(pv[0], pv[1], pv[2], pv[3]);
            pv = new float[]{fp[68], fp[95], fp[28], fp[25]};
            FaceMakeupEditor.editor.getPhotoMatrix().mapPoints(pv);
            FaceMakeupEditor.secondaryLayer.setBounds(pv[0], pv[1], pv[2], pv[3]);
            blh.beginEdit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //for eye lashing
        final PhotoLayers eyeh = this.photoLayers;
        try {
            eyeh.facePoints = new float[16];
            eyeh.facePoints[0] = fp[72];
            eyeh.facePoints[1] = fp[73];
            eyeh.facePoints[2] = (fp[74] + fp[76]) / 2.0f;
            eyeh.facePoints[3] = (fp[75] + fp[77]) / 2.0f;
            eyeh.facePoints[4] = fp[78];
            eyeh.facePoints[5] = fp[79];
            eyeh.facePoints[6] = (fp[80] + fp[82]) / 2.0f;
            eyeh.facePoints[7] = (fp[81] + fp[83]) / 2.0f;
            eyeh.facePoints[8] = fp[84];
            eyeh.facePoints[9] = fp[85];
            eyeh.facePoints[10] = (fp[86] + fp[88]) / 2.0f;
            eyeh.facePoints[11] = (fp[87] + fp[89]) / 2.0f;
            eyeh.facePoints[12] = fp[90];
            eyeh.facePoints[13] = fp[91];
            eyeh.facePoints[14] = (fp[92] + fp[94]) / 2.0f;
            eyeh.facePoints[15] = (fp[93] + fp[95]) / 2.0f;
            // Quality is 1 when the horizontal span between the first and third stored points is
            // at least 200, and 2 otherwise.
            eyeh.quality = (Math.abs(eyeh.facePoints[4] - eyeh.facePoints[0]) >= 200.0F) ? 1 : 2;
            float cntX = (eyeh.facePoints[2] + eyeh.facePoints[6]) / 2.0f;
            float cntY = (eyeh.facePoints[3] + eyeh.facePoints[7]) / 2.0f;
            float radius = AppHelper.pointDistance(cntX, cntY, fp[74], fp[75]);

            // The sticker box is 3r wide and 2r tall around the eye centre. For example, r = 20
            // gives 60x40.
            RectF rect = new RectF(cntX - 1.5f * radius, cntY - radius, cntX + 1.5f * radius, cntY + radius);
            PhotoLayers.photoView.getPhotoMatrix().mapRect(rect);
            PhotoLayers.stickerFront.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            cntX = (eyeh.facePoints[10] + eyeh.facePoints[14]) / 2.0f;
            cntY = (eyeh.facePoints[11] + eyeh.facePoints[15]) / 2.0f;
            radius = AppHelper.pointDistance(cntX, cntY, fp[86], fp[87]);
            rect = new RectF(cntX - 1.5f * radius, cntY - radius, cntX + 1.5f * radius, cntY + radius);
            PhotoLayers.photoView.getPhotoMatrix().mapRect(rect);
            PhotoLayers.stickerBack.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            eyeh.active = false;
            PhotoLayers.currentMode = -1;
            // A copy of the current matrix is cached, and facePoints are moved into view
            // coordinates; updateMatrices re-maps them from this cache.
            eyeh.matrix = new Matrix(PhotoLayers.photoView.getPhotoMatrix());
            eyeh.state = 0;
            eyeh.matrix.mapPoints(eyeh.facePoints);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // for lip stick
        final SlimOverlay lph = this.slimOverlay;
        lph.setLandmarks(fp);
        // for eyeshadows
        final EyeOverlay seh = this.eyeOverlay;
        seh.setLandmarks(fp);
        // for face feature filters
        final FeatureOverlay fph = this.featureOverlay;
        fph.setLandmarks(fp);
    }

    /**
     * configure the frame cover appended to the original photo
     */
    public void setFrameCover(Bitmap bmp) {
        try {
            // The previous cover is recycled, so bmp must not be that same bitmap. Passing null
            // clears the cover and leaves frameRect unchanged.
            if (frameCover != null) {
                frameCover.recycle();
            }
            frameCover = bmp;
            if (frameCover != null) {
                frameRect.set(0, 0, frameCover.getWidth(), frameCover.getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set image view of the hint image
     */
    public void setHintView(ImageView iv) {
        hintView = iv;
    }

    @Override
    public void setImageBitmap(Bitmap bmp) {
        super.setImageBitmap(bmp);
    }

    /**
     * set the event listener.
     */
    public void setListener(MatrixImageView.PhotoListener listener) {
        try {
            this.listener = listener;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set the handle icon of the lip overlay
     */
    public void setMoveIcon(Bitmap bmp) {
        final SlimOverlay lph = this.slimOverlay;
        lph.handleBitmap = bmp;
    }

    /**
     * set whether skip drawing or not, true to skip. (default is false)
     */
    public void setSkipDraw(boolean skip) {
        skipDraw = skip;
        // Redrawn at once so the change shows without waiting for another event.
        invalidate();
    }

    /**
     * Apply the smoothing item with the given id to the photo.
     *
     * @param index the id of the smoothing item
     */
    public void setSmoother(int index) {
        // Runs the filter on the calling thread. dismissLoadingDelayed then needs a Looper on that
        // thread.
        EffectApplier.applyFilterToBitmap(new ItemId(index), photo);
        invalidate();
        dismissLoadingDelayed();
    }

    /**
     * return whether it is on Filter sub-mode
     */
    public boolean isFilterMode() {
        return mode == 10;
    }


    /**
     * return whether it is on Smooth sub-mode
     */
    public boolean isSmoothMode() {
        return mode == 11;
    }

    /**
     * return whether it is on Tone sub-mode
     */
    public boolean isToneMode() {
        return mode == 16;
    }

    /**
     * update the control points and other transformation matrix in the sub-views
     */
    public void updateMatrices() {
        // Each helper maps its points back to bitmap coordinates with the inverse of its cached
        // matrix, then forward with the new one, and then caches a copy. Caching newMat itself
        // would leave the cache tied to that object, so an in-place change to it would also change
        // the cached old matrix.
        final Matrix newMat = getPhotoMatrix();
        try {
            FaceMakeupEditor blh = this.faceMakeupEditor;
            FaceMakeupEditor.primaryLayer.transformBounds(blh.cachedMatrix, newMat);
            FaceMakeupEditor.secondaryLayer.transformBounds(blh.cachedMatrix, newMat);
            blh.savedPrimary.transformBounds(blh.cachedMatrix, newMat);
            blh.savedSecondary.transformBounds(blh.cachedMatrix, newMat);
            FaceMakeupEditor.brushPaint.setMaskFilter(new BlurMaskFilter(newMat.mapRadius(blh.blurRadius), BlurMaskFilter.Blur.NORMAL));
            // The touch radius follows the zoom but stays within the helper's minimum and maximum.
            blh.touchRadius = AppHelper.clamp(newMat.mapRadius(FaceMakeupEditor.density), blh.minRadius, blh.maxRadius);
            Matrix invertMat = new Matrix();
            blh.cachedMatrix.invert(invertMat);
            invertMat.mapPoints(blh.upperPoints);
            invertMat.mapPoints(blh.lowerPoints);
            newMat.mapPoints(blh.upperPoints);
            newMat.mapPoints(blh.lowerPoints);
            blh.cachedMatrix = new Matrix(newMat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //for eyebrowing
        FaceRetouchTool cop = this.faceRetouchTool;
        try {
            newMat.mapRadius(FaceRetouchTool.baseSize);
            FaceRetouchTool.leftBrow.transformBounds(cop.transform, newMat);
            FaceRetouchTool.rightBrow.transformBounds(cop.transform, newMat);
            cop.savedLeft.transformBounds(cop.transform, newMat);
            cop.savedRight.transformBounds(cop.transform, newMat);
            FaceRetouchTool.leftEye.transformBounds(cop.transform, newMat);
            FaceRetouchTool.rightEye.transformBounds(cop.transform, newMat);
            Matrix invertM = new Matrix();
            cop.transform.invert(invertM);
            invertM.mapPoints(cop.points);
            invertM.mapPoints(FaceRetouchTool.facePoints);
            newMat.mapPoints(cop.points);
            newMat.mapPoints(FaceRetouchTool.facePoints);
            cop.transform = new Matrix(newMat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PhotoLayers eyeh = this.photoLayers;
        try {
            eyeh.photoFront.transformBounds(eyeh.matrix, newMat);
            eyeh.photoBack.transformBounds(eyeh.matrix, newMat);
            PhotoLayers.stickerFront.transformBounds(eyeh.matrix, newMat);
            PhotoLayers.stickerBack.transformBounds(eyeh.matrix, newMat);
            PhotoLayers.frameFront.transformBounds(eyeh.matrix, newMat);
            PhotoLayers.frameBack.transformBounds(eyeh.matrix, newMat);
            eyeh.savedFront.transformBounds(eyeh.matrix, newMat);
            eyeh.savedBack.transformBounds(eyeh.matrix, newMat);
            Matrix tempMat = new Matrix();
            eyeh.matrix.invert(tempMat);
            tempMat.mapPoints(eyeh.facePoints);
            newMat.mapPoints(eyeh.facePoints);
            eyeh.matrix = new Matrix(newMat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SlimOverlay lph = this.slimOverlay;
        try {
            Matrix tempMat = new Matrix();
            lph.savedMatrix.invert(tempMat);
            tempMat.mapRect(lph.bounds);
            tempMat.mapPoints(lph.points);
            newMat.mapRect(lph.bounds);
            newMat.mapPoints(lph.points);
            lph.savedMatrix = new Matrix(newMat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EyeOverlay seh = this.eyeOverlay;
        try {
            EyeOverlay.faceLayer.transformBounds(seh.savedMatrix, newMat);
            EyeOverlay.secondLayer.transformBounds(seh.savedMatrix, newMat);
            seh.layerTop.transformBounds(seh.savedMatrix, newMat);
            seh.layerTopDetail.transformBounds(seh.savedMatrix, newMat);
            seh.layerBottom.transformBounds(seh.savedMatrix, newMat);
            seh.layerLeft.transformBounds(seh.savedMatrix, newMat);
            seh.layerRight.transformBounds(seh.savedMatrix, newMat);
            seh.layerExtra.transformBounds(seh.savedMatrix, newMat);
            Matrix tempMat = new Matrix();
            seh.savedMatrix.invert(tempMat);
            tempMat.mapPoints(seh.partPoints);
            newMat.mapPoints(seh.partPoints);
            seh.savedMatrix = new Matrix(newMat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FeatureOverlay fph = this.featureOverlay;
        try {
            FeatureOverlay.faceLayer.transformBounds(fph.savedMatrix, newMat);
            fph.partLayerB.transformBounds(fph.savedMatrix, newMat);
            fph.partLayerA.transformBounds(fph.savedMatrix, newMat);
            fph.partLayerC.transformBounds(fph.savedMatrix, newMat);
            fph.partLayerD.transformBounds(fph.savedMatrix, newMat);
            Matrix tempMat = new Matrix();
            fph.savedMatrix.invert(tempMat);
            fph.savedMatrix = new Matrix(newMat);
            tempMat.mapPoints(fph.facePoints);
            newMat.mapPoints(fph.facePoints);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The slim points follow the view only while that mode is active and its edit is open.
        if (isSlimMode()) {
            MaskBrush op = this.processingHost;
            try {
                if (!op.active) {
                    Matrix invertMatX = new Matrix();
                    op.transform.invert(invertMatX);
                    invertMatX.mapPoints(op.points);
                    newMat.mapPoints(op.points);
                    op.transform = new Matrix(newMat);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        invalidate();
    }

    /**
     * Stop the hint animation and hide the hint image.
     */
    public void hideHint() {
        try {
            // A null hintView throws here, which is caught.
            this.hintView.setAnimation(null);
            this.hintView.setVisibility(8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycle and release all the makeup bitmaps
     */
    public void releaseBitmaps() {
        try {
            faceMakeupEditor.reset();
            faceRetouchTool.reset();
            photoLayers.reset();
            slimOverlay.recycleMask();

            eyeOverlay.resetLayers();
            featureOverlay.resetLayers();
            // The reference is cleared after recycling, so drawing skips the cover.
            if (frameCover != null) {
                frameCover.recycle();
            }
            frameCover = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reset to the original state.
     */
    public void resetAll() {
        try {
            makeupState.reset();
            releaseBitmaps();
            // Reloads the original pixels from slot 0 and then makes them the new slot 1. Slot 1
            // is the state that a discarded tone edit returns to.
            LoupeRenderer.loadPixels(photo, 0);
            LoupeRenderer.storePixels(photo, 1);
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Hosts the photo being made up and routes every edit to one of nine helper objects, chosen by the
 * integer mode. setEditMode switches the mode and resets that helper, selectTool picks a sub-tool
 * and returns the slider value and selected item for the UI, onItemSelected and setIntensity feed
 * picks and slider values in, and endSubMode or cancelEdit keep or discard the result.
 * setFaceLandmarks turns one landmark array into control points for the brush, eyebrow, lip and
 * eye helpers and hands it on to the three overlays; updateMatrices re-maps all those points
 * whenever the photo matrix changes. onDraw paints the helpers' layers above the photo, and
 * commitToPhoto paints them in the same helper order into the bitmap itself. Much of the state is
 * shared through static fields of the helpers and the static instance, and undo relies on numbered
 * pixel slots written and read through LoupeRenderer.
 */
package app.makeup;

import android.annotation.SuppressLint;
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
import android.view.Window;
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
 * and tool calls: 1 eyebrow, 2 eye, 3 blush, 4 hair, 5 accessory, 10 face paint, 11 smooth, 15 slim and
 * 16 tone, with 0 meaning no edit mode is active.
 */
public class EditorCanvas extends MatrixImageView {
    /**
     * Last constructed canvas; it is assigned in the constructor before the helpers are built, so
     * each helper receives this view through it.
     */
    public static EditorCanvas instance;

    /**
     * Written only inside getToneColor's hue branch, which runs only for a non-zero hue.
     */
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
    /**
     * Animation frames stored exactly as handed to setAnimBitmaps.
     */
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
     * Value fed to the ColorMatrix.setSaturation step in getToneColor; the constructor sets 1.0,
     * which leaves colours unchanged, while 0 would turn the result grey.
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
    /**
     * Touch-gesture state, which the constructor sets to an identity matrix, touch mode 0, two
     * points at the origin and a distance of 1.
     */
    public Matrix touchMatrix;
    public int touchMode;
    public PointF startPoint;
    public PointF midPoint;
    public float oldDistance;

    /**
     * progress dialog
     */
    public Dialog loadingDialog;

    /**
     * Paint with anti-aliasing, dithering and bitmap filtering, used to draw the frame cover both
     * on screen and into the photo.
     */
    public Paint paint;

    /**
     * The nine mode helpers; each is built with this view, and the mode value decides which one
     * receives slider, item and tool calls.
     */
    public FaceMakeupEditor faceMakeupEditor;
    public PhotoLayers photoLayers;
    public FaceRetouchTool faceRetouchTool;
    public MaskBrush maskBrush;
    public SlimOverlay slimOverlay;
    public EyeOverlay eyeOverlay;
    public FeatureOverlay featureOverlay;
    public FilterApplier filterApplier;
    public EffectApplier effectApplier;

    /**
     * The field initialisers have already run, so most assignments below set the same values a
     * second time; what matters is the order at the end, where context and instance are set before
     * any helper is constructed.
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
        // Must come before the helper constructors, which are passed instance rather than this;
        // moving it later would hand them the previous canvas or null.
        instance = this;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
        // Loaded once here and replayed by showHintAt for every hint.
        this.twinkleAnim = AnimationUtils.loadAnimation(ctx, R.anim.twinkle);
        this.faceMakeupEditor = new FaceMakeupEditor(instance);
        this.photoLayers = new PhotoLayers(instance);
        this.faceRetouchTool = new FaceRetouchTool(instance);
        this.maskBrush = new MaskBrush(instance);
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
        // Draws through a Canvas on the photo bitmap itself, so the layers become pixels. The
        // order (makeup preview, brow covers and brows, eye layers, face paint, hair mask,
        // accessories, frame) matches onDraw, so the result looks like the preview. An exception
        // in any step after the brow block stops the remaining layers, but those already drawn
        // stay in the bitmap.
        try {
            Canvas canvas = new Canvas(this.photo);
            this.faceMakeupEditor.drawPreview(canvas);
            try {
                Matrix matrix = new Matrix();
                // Layers hold screen coordinates, and the inverted photo matrix carries them back
                // to bitmap pixels. If the matrix cannot be inverted, Matrix.invert leaves the new
                // matrix as identity and the layers are drawn unmapped.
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
                // Only the brow block is lost on failure; the eye, face paint, hair, accessory and
                // frame layers still draw after this catch.
                e.printStackTrace();
            }
            this.photoLayers.drawTransformed(canvas);
            this.featureOverlay.drawOnPhoto(canvas);
            this.slimOverlay.drawMask(canvas);
            this.eyeOverlay.drawOnPhoto(canvas);
            if (this.frameCover != null) {
                // The whole cover, as given by frameRect, is stretched to the full bitmap size
                // whatever the cover's own aspect ratio.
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
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the UI thread where onPostExecute calls it.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Checked only when the delay ends, because no dialog exists unless showLoading
                // has run.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        };
        handler.postDelayed(r, 2000L); // will delay for 2s
    }

    @Override
    public void setPhoto(Bitmap bmp, boolean keepScale) {
        // super runs first so getPhotoMatrix already reflects the new placement when
        // updateMatrices re-maps each helper's points from its cached matrix.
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
            // keepScale is false here, unlike setBitmapKeepScale; the override above then re-maps
            // the face points once they exist.
            setPhoto(photo, false);
        }
    }

    /**
     * Apply a makeup look described by the parameter list in a background task.
     * Once the look has been used often enough and not rated yet, the rate dialog is shown instead.
     */
    @SuppressLint("StaticFieldLeak")
    public void applyLook(int position, final ArrayList<String> params, final int useCount, final boolean rated) {
        // Entries are read by fixed index: 2 smoother id, 3-4 style, 8-9 lip, 10 whitening, 11-13
        // blush (plus 35 for its colour), 14-18 eyebrow, 19-21 eyelash, 22-24 eyeline, 25-27
        // eyelid, 28-29 eyeshadow, 30 and 32 eye contact. The list needs at least 33 entries, 36
        // when the blush name is not none, and the numeric ones must parse. A short list or bad
        // number throws, is caught, and ends the task after whatever was already applied. With
        // useCount 7 or more and rated false only the dialog appears; useCount 6, or rated true,
        // applies the look.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... voids) {
                try {
                    if (rated || useCount < 7) {
                        params.get(0);
                        params.get(1);
                        makeupState.smootherId = Integer.parseInt(params.get(2));
                        int smootherId = makeupState.smootherId;
                        // A negative id skips the smoother, so -1 in the list means no smoother.
                        if (smootherId >= 0) {
                            EffectApplier.applyFilterToBitmap(new ItemId(smootherId), photo);
                        }
                        makeupState.styleName = params.get(3);
                        makeupState.styleValue = Integer.parseInt(params.get(4));
                        if (!makeupState.styleName.equals("none")) {
                            // The style strength is a percentage: 75 becomes 0.75 through the
                            // float division.
                            EffectApplier.applyFilterToBitmap(EffectApplier.loadFilterFile(String.format("beauty_texfilter/%s.png", makeupState.styleName), makeupState.styleValue / 100.0F), photo);
                        }
                        // Slot 3 is written after smoother and style but before any makeup layer;
                        // endSubMode and cancelEdit read it back to discard slim and smooth edits.
                        LoupeRenderer.storePixels(photo, 3);
                        makeupState.lipColorIndex = Integer.parseInt(params.get(8));
                        makeupState.lipAlpha = Integer.parseInt(params.get(9));
                        // A negative colour index skips the lip step.
                        if (makeupState.lipColorIndex >= 0) {
                            faceMakeupEditor.applyColorPreset(makeupState.lipColorIndex, makeupState.lipAlpha);
                        }
                        makeupState.whitening = Integer.parseInt(params.get(10));
                        // Zero or a negative value skips whitening.
                        if (makeupState.whitening > 0) {
                            faceMakeupEditor.applyWhitening(makeupState.whitening);
                        }
                        makeupState.blushName = params.get(11);
                        makeupState.blushIndex = Integer.parseInt(params.get(12));
                        makeupState.blushAlpha = Integer.parseInt(params.get(13));
                        if (!makeupState.blushName.equals("none")) {
                            // The blush colour code comes from entry 35, and the group is passed
                            // as none.
                            faceMakeupEditor.applyBlush(makeupState.blushIndex, makeupState.blushAlpha, params.get(35), "none");
                        }
                        makeupState.eyebrowName = params.get(14);
                        makeupState.eyebrowIndex = Integer.parseInt(params.get(15));
                        makeupState.eyebrowColor = Integer.parseInt(params.get(16));
                        makeupState.eyebrowAlpha = Integer.parseInt(params.get(17));
                        makeupState.eyebrowDepth = Integer.parseInt(params.get(18));
                        if (!makeupState.eyebrowName.equals("none")) {
                            // Asset paths are built by prefixing the folder, so a name of x
                            // becomes eyebrows/x.
                            faceRetouchTool.setParameters("eyebrows/" + makeupState.eyebrowName, makeupState.eyebrowIndex,
                                    makeupState.eyebrowColor, makeupState.eyebrowAlpha, makeupState.eyebrowDepth);
                        }
                        makeupState.eyelineName = params.get(22);
                        makeupState.eyelineIndex = Integer.parseInt(params.get(23));
                        makeupState.eyelineAlpha = Integer.parseInt(params.get(24));
                        if (!makeupState.eyelineName.equals("none")) {
                            photoLayers.applyLayer(PhotoLayers.MODE_EYELINE, makeupState.eyelineIndex, "eyeline/" + makeupState.eyelineName, makeupState.eyelineAlpha);
                        }
                        makeupState.eyelidName = params.get(25);
                        makeupState.eyelidIndex = Integer.parseInt(params.get(26));
                        makeupState.eyelidAlpha = Integer.parseInt(params.get(27));
                        if (!makeupState.eyelidName.equals("none")) {
                            photoLayers.applyLayer(PhotoLayers.MODE_EYELID, makeupState.eyelidIndex, "eyelid/" + makeupState.eyelidName, makeupState.eyelidAlpha);
                        }
                        // Eyelash entries 19-21 are applied after eyeline and eyelid, so the
                        // layers go eyeline, eyelid, eyelash, eyeshadow, eye contact rather than
                        // in list order.
                        makeupState.eyelashName = params.get(19);
                        makeupState.eyelashIndex = Integer.parseInt(params.get(20));
                        makeupState.eyelashAlpha = Integer.parseInt(params.get(21));
                        if (!makeupState.eyelashName.equals("none")) {
                            photoLayers.applyLayer(PhotoLayers.MODE_EYELASH, makeupState.eyelashIndex, "eyelash/" + makeupState.eyelashName, makeupState.eyelashAlpha);
                        }
                        makeupState.eyeshadowName = params.get(28);
                        makeupState.eyeshadowIndex = Integer.parseInt(params.get(29));
                        // Eyeshadow and eye contact use a fixed alpha of 100 instead of a list
                        // entry.
                        makeupState.eyeshadowAlpha = 100;
                        if (!makeupState.eyeshadowName.equals("none")) {
                            photoLayers.applyLayer(PhotoLayers.MODE_EYESHADOW, makeupState.eyeshadowIndex, "eyeshadow_filter/" + makeupState.eyeshadowName, makeupState.eyeshadowAlpha);
                        }
                        makeupState.eyeContactName = params.get(30);
                        // The eye contact index comes from entry 32; entry 31 is not read.
                        makeupState.eyeContactIndex = Integer.parseInt(params.get(32));
                        makeupState.eyeContactAlpha = 100;
                        if (!makeupState.eyeContactName.equals("none")) {
                            photoLayers.applyLayer(PhotoLayers.MODE_EYE_CONTACT, makeupState.eyeContactIndex, "eyecontact/" + makeupState.eyeContactName, makeupState.eyeContactAlpha);
                        }
                    }
                    // TRUE is returned also when the gate skipped all the work.
                    return Boolean.TRUE;
                } catch (Exception e) {
                    e.printStackTrace();
                    // null marks a failure; onPostExecute does not look at the result and finishes
                    // the same way.
                    return null;
                }
            }

            @Override
            public void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // Same gate as the background step, so after the rate dialog nothing is redrawn,
                // closed or reported.
                if (rated || useCount < 7) {
                    EditorCanvas.this.invalidate();
                    EditorCanvas.this.dismissLoadingDelayed();
                    // Closes the native editor session that onPreExecute opened with
                    // onStartEditor.
                    NativeFunc.onEndEditor(1);
                    // Slot 1 is read back into the photo here, the slot that resetAll fills from
                    // slot 0 and that endSubMode reads to discard tone edits.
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
                // Runs on the UI thread before the background step. In the gated case it only
                // builds and shows the two-button dialog. Otherwise resetAll clears earlier makeup
                // and restores the photo from slot 0, so each look starts from that state, and the
                // loading dialog stays up until dismissLoadingDelayed closes it.
                if (!rated && useCount >= 7) {
                    final Dialog rateDialog = new Dialog(MakeupStudio.activity, R.style.dialog_style);
                    // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
                    LayoutInflater inflater = (LayoutInflater) MakeupStudio.activity.getSystemService("layout_inflater");
                    rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    View view = inflater.inflate(R.layout.whatsapp_cam_first, null);
                    ImageView rateButton = view.findViewById(R.id.btnedit);
                    ImageView cancelButton = view.findViewById(R.id.btncancel);
                    rateDialog.setContentView(view);
                    rateDialog.show();
                    rateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SuppressLint({"WrongConstant", "StaticFieldLeak"})
                        public void onClick(View v) {
                            // Opens this package's store page through the market scheme; if no app
                            // handles it, the catch opens the store's web page instead.
                            Intent intent = new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=" + MakeupStudio.activity.getPackageName()));
                            // NO_HISTORY keeps the store screen out of the back stack, and
                            // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                MakeupStudio.activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                MakeupStudio.activity.startActivity(new Intent("android.intent.action.VIEW",
                                        Uri.parse("http://play.google.com/store/apps/details?id="
                                                + MakeupStudio.activity.getPackageName())));
                            }
                            // Rating and cancelling end the same way: isPremium is set, the
                            // preference is written with a synchronous commit, and the dialog is
                            // dismissed.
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
        // Distance between the first two pointers; fingers at (0, 0) and (3, 4) give 5. The event
        // needs at least two pointers.
        double dx = motionevent.getX(0) - motionevent.getX(1);
        double dy = motionevent.getY(0) - motionevent.getY(1);
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    /**
     * Select a sub-tool of the current makeup mode.
     *
     * @param tool the sub-tool to select
     * @return the slider value (x) and the selected item (y) to show on the UI
     */
    public Point selectTool(final int tool) {
        // x carries the slider value and y the selected item; with mode 0 or any unlisted mode
        // both stay 0. Each branch records the sub-tool in its helper, and several also snapshot
        // the current layers and settings at the moment of selection.
        Point pt = new Point();

        if (isSlimMode()) {
            // do something about body slimming
            pt = new Point();
            // Slider defaults: tool 1 shows 30, tool 2 shows 20, tool 3 shows the stored feather,
            // and any unlisted tool shows 1.
            maskBrush.tool = tool;
            int value;
            switch (tool) {
                case 1:
                    value = 30;
                    break;
                case 2:
                    value = 20;
                    break;
                case 3:
                    value = maskBrush.feather;
                    break;
                case 5:
                    // The first pick of tool 5 shows the slim hint and returns 0; later picks fall
                    // through and behave like tool 6.
                    if (!maskBrush.slimHintShown) {
                        RectF photoRect = maskBrush.view.getPhotoRect();
                        // The hint goes one third into the photo rectangle; left 0, top 100, width
                        // 900 and height 1200 place it at (300, 500).
                        maskBrush.view.showHintAt(photoRect.width() / 3.0F + photoRect.left, photoRect.height() / 3.0F + photoRect.top, R.drawable.hints_slim);
                        maskBrush.slimHintShown = true;
                        value = 0;
                        break;
                    }
                    // falls through once the slim hint has been shown
                case 6:
                    // brushSize is kept 30 above the slider value, matching setIntensity's value +
                    // 30, so a brush of 60 shows 30.
                    value = maskBrush.brushSize - 30;
                    // Each hint appears once per visit to the mode, because setEditMode clears
                    // both flags.
                    if (!maskBrush.healHintShown) {
                        RectF photoRect = maskBrush.view.getPhotoRect();
                        maskBrush.view.showHintAt(photoRect.width() / 3.0F + photoRect.left, photoRect.height() / 3.0F + photoRect.top, R.drawable.hints_heal);
                        maskBrush.healHintShown = true;
                    }
                    break;
                default:
                    value = 1;
                    break;
            }
            pt.x = value;
        } else if (isEyebrowMode()) {
            // do something about eyebrowing
            pt = new Point();
            // Both brows are deselected on every sub-tool change; setToolEnabled selects them
            // again.
            FaceRetouchTool.leftBrow.selected = false;
            FaceRetouchTool.rightBrow.selected = false;
            faceRetouchTool.mode = tool;
            if (tool == 3) {
                // Eye-layer alpha runs 0-200, so 100 shows as 50.
                pt.x = (int) (FaceRetouchTool.eyeAlpha / 200.0F * 100.0);
            } else {
                // Brow alpha runs 0-255: 255 shows 100 and 128 shows 50. y is the tint for
                // sub-tool 1 and the colour index otherwise.
                pt.x = (int) (faceRetouchTool.alphaValue / 255.0 * 100.0);
                if (tool == 1) {
                    pt.y = faceRetouchTool.tint;
                } else {
                    pt.y = FaceRetouchTool.colorIndex;
                }
            }
        } else if (isEyeMode()) {
            // do something about eyelashing
            pt = new Point();
            try {
                // Snapshots the chosen slot's id, index, alpha, path and layers at the moment the
                // sub-tool is selected. Sub-mode 4 uses the eyeshadow layers, 5 the eye contact layers,
                // and the rest the photo layers, the same mapping that setToolEnabled and
                // setIntensity use.
                PhotoLayers.currentMode = tool;
                int i = PhotoLayers.indexForMode(tool);
                photoLayers.savedState[0] = PhotoLayers.layerIds[i];
                photoLayers.savedState[1] = photoLayers.layerIndices[i];
                photoLayers.savedState[2] = photoLayers.layerAlphas[i];
                photoLayers.savedPath = PhotoLayers.layerPaths[i];
                if (PhotoLayers.currentMode == PhotoLayers.MODE_EYESHADOW) {
                    photoLayers.savedFront.copyDeep(PhotoLayers.eyeshadowFront);
                    photoLayers.savedBack.copyDeep(PhotoLayers.eyeshadowBack);
                } else if (PhotoLayers.currentMode == PhotoLayers.MODE_EYE_CONTACT) {
                    photoLayers.savedFront.copyDeep(PhotoLayers.eyeContactFront);
                    photoLayers.savedBack.copyDeep(PhotoLayers.eyeContactBack);
                } else {
                    photoLayers.savedFront.copyDeep(photoLayers.photoFront);
                    photoLayers.savedBack.copyDeep(photoLayers.photoBack);
                }
                // Layer alpha 0-255 becomes a percentage, so 255 shows 100.
                pt.x = (int) (photoLayers.layerAlphas[i] / 255.0 * 100.0);
                pt.y = PhotoLayers.layerIds[i];
                PhotoLayers.photoView.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isBlushMode()) {
            // do something about blushing
            pt = new Point();
            // Leaving blush sub-tool 3 deselects its two layers before toolMode changes.
            if (faceMakeupEditor.toolMode == 3) {
                FaceMakeupEditor.primaryLayer.selected = false;
                FaceMakeupEditor.secondaryLayer.selected = false;
            }
            faceMakeupEditor.toolMode = tool;
            if (tool == 1) {
                int alpha = FaceMakeupEditor.alphaLevel;
                // The lip alpha level runs 0-85, so 85 shows 100 and 42 shows 49.
                pt.x = (int) (alpha / 85.0F * 100.0);
                pt.y = faceMakeupEditor.colorIndex;
                // savedState keeps index, colour and alpha as they were when the tool was picked.
                faceMakeupEditor.savedState[0] = faceMakeupEditor.colorIndex;
                faceMakeupEditor.savedState[1] = FaceMakeupEditor.color;
                faceMakeupEditor.savedState[2] = alpha;
            } else if (tool == 2) {
                // The shadow alpha is shown unscaled, because setIntensity stores the slider value
                // there as is.
                pt.x = faceMakeupEditor.shadowAlpha;
                faceMakeupEditor.savedState[0] = faceMakeupEditor.shadowAlpha;
            } else if (tool == 3) {
                // Opacity 0-255 becomes a percentage, and both blush layers are deep-copied as
                // they stand.
                pt.x = (int) (faceMakeupEditor.opacity / 255.0 * 100.0);
                pt.y = FaceMakeupEditor.blushId;
                faceMakeupEditor.savedPrimary.copyDeep(FaceMakeupEditor.primaryLayer);
                faceMakeupEditor.savedSecondary.copyDeep(FaceMakeupEditor.secondaryLayer);
                faceMakeupEditor.savedState[0] = FaceMakeupEditor.blushId;
                faceMakeupEditor.savedState[1] = faceMakeupEditor.opacity;
            }
        } else if (isHairMode()) {
            // do something about hair
            pt = new Point();
            // Hair tool 1 shows the mask intensity and index, tool 2 shows 0 with the colour
            // index, and other tools leave 0, 0.
            slimOverlay.editMode = tool;
            if (tool == 1) {
                pt.x = SlimOverlay.intensity;
                pt.y = SlimOverlay.maskIndex;
            } else if (tool == 2) {
                pt.x = 0;
                pt.y = SlimOverlay.selectedIndex;
            }
        } else if (isAccessoryMode()) {
            // do something about accessories
            pt = new Point();
            EyeOverlay.activeFeature = tool;
            // Each accessory part has a slot in savedValues, and savedIndex reloads the item last
            // picked for the chosen part.
            eyeOverlay.savedIndex = EyeOverlay.savedValues[EyeOverlay.slotIndex(tool)];
            // The part's stored layer is deep-copied into the shared faceLayer, which the other
            // methods edit; part 1 also copies its detail layer into secondLayer, and part 5
            // copies nothing.
            switch (EyeOverlay.activeFeature) {
                case 1:
                    EyeOverlay.faceLayer.copyDeep(eyeOverlay.layerTop);
                    EyeOverlay.secondLayer.copyDeep(eyeOverlay.layerTopDetail);
                    eyeOverlay.layerTop.isEmpty();
                    break;
                case 2:
                    EyeOverlay.faceLayer.copyDeep(eyeOverlay.layerLeft);
                    eyeOverlay.layerLeft.isEmpty();
                    break;
                case 3:
                    EyeOverlay.faceLayer.copyDeep(eyeOverlay.layerBottom);
                    eyeOverlay.layerBottom.isEmpty();
                    break;
                case 4:
                    EyeOverlay.faceLayer.copyDeep(eyeOverlay.layerRight);
                    eyeOverlay.layerRight.isEmpty();
                    break;
                case 6:
                    EyeOverlay.faceLayer.copyDeep(eyeOverlay.layerExtra);
                    eyeOverlay.layerExtra.isEmpty();
                    break;
            }
            pt.x = (int) (EyeOverlay.faceLayer.alpha / 255.0 * 100.0);
            // Part 5 is the frame cover (see onItemSelected), so its item is shown whatever
            // faceLayer holds; the other parts show 0 while their layer is empty.
            if (EyeOverlay.activeFeature == 5) {
                pt.y = eyeOverlay.savedIndex;
            } else {
                pt.y = EyeOverlay.faceLayer.isEmpty() ? 0 : eyeOverlay.savedIndex;
            }
        } else if (isFacePaintMode()) {
            // do something about face paint
            pt = new Point();
            // ready is cleared when the chosen part has no layer yet. onItemSelected then places
            // the first picked item through placeSticker instead of only swapping the bitmap.
            FeatureOverlay.activeFeature = tool;
            featureOverlay.ready = true;
            // pendingValue is the item last picked for this part, shown below once the part has a
            // layer.
            featureOverlay.pendingValue = FeatureOverlay.savedValues[FeatureOverlay.slotIndex(tool)];
            switch (FeatureOverlay.activeFeature) {
                case 1:
                    FeatureOverlay.faceLayer.copyDeep(featureOverlay.partLayerA);
                    if (featureOverlay.partLayerA.isEmpty()) {
                        featureOverlay.ready = false;
                    }
                    break;
                case 2:
                    FeatureOverlay.faceLayer.copyDeep(featureOverlay.partLayerB);
                    if (featureOverlay.partLayerB.isEmpty()) {
                        featureOverlay.ready = false;
                    }
                    break;
                case 3:
                    FeatureOverlay.faceLayer.copyDeep(featureOverlay.partLayerC);
                    if (featureOverlay.partLayerC.isEmpty()) {
                        featureOverlay.ready = false;
                    }
                    break;
                case 4:
                    FeatureOverlay.faceLayer.copyDeep(featureOverlay.partLayerD);
                    if (featureOverlay.partLayerD.isEmpty()) {
                        featureOverlay.ready = false;
                    }
                    break;
            }
            pt.x = (int) (FeatureOverlay.faceLayer.alpha / 255.0 * 100.0);
            // y falls back to 0 while the chosen part has no layer.
            pt.y = FeatureOverlay.faceLayer.isEmpty() ? 0 : featureOverlay.pendingValue;
        } else if (isSmoothMode()) {
            // do something about image smoothing
            pt = new Point();
            // Picking a smooth tool resets the strength to 50 and runs the filter at once;
            // FilterTask is an inner class created on filterApplier.
            filterApplier.filterIndex = tool;
            filterApplier.intensity = 50;
            filterApplier.new FilterTask(filterApplier).execute(new Void[0]);
            pt.x = filterApplier.intensity;
        } else if (isToneMode()) {
            // do something about image toning
            pt = new Point();
            effectApplier.mode = tool;
            // Only tone tool 1 applies at once, at 30; other tools set 50 and wait for a slider
            // change or item pick.
            if (tool == 1) {
                effectApplier.intensity = 30;
                effectApplier.applyFilterAsync(null);
            } else {
                effectApplier.intensity = 50;
            }
            pt.x = effectApplier.intensity;
        }
        invalidate();
        return pt;
    }

    /**
     * Use image resource for displaying control hint.
     */
    public void showHintAt(float x, float y, int id) {
        // The hint's top-left corner is placed at (x, y) inside the parent RelativeLayout through
        // its margins. A hintView never set through setHintView throws, and the catch prints it.
        try {
            this.hintView.setImageResource(id);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.setMargins((int) x, (int) y, 0, 0);
            this.hintView.setLayoutParams(params);
            this.hintView.setVisibility(View.VISIBLE);
            this.hintView.startAnimation(this.twinkleAnim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * commit a new bitmap and keep photo scale.
     */
    public void setBitmapKeepScale(Bitmap bmp) {
        // Goes straight to MatrixImageView, skipping this class's setPhoto, so updateMatrices is
        // not run for the new bitmap.
        super.setPhoto(bmp, true);
    }

    public void onItemSelected(final MakeupStudio.MakeupOption opt) {
        // A toast with the item index and file path appears for every pick.
        ToastUtils.showToast("Item: " + opt.index + ". File: " + opt.imagePath);
        if (isSlimMode()) {
            // Only slim tool 3 uses items: the index picks a skin colour and reruns task 2 with
            // the stored feather; other slim tools ignore picks.
            if (maskBrush.tool == 3) {
                maskBrush.skinColor = LoupeRenderer.skinColors[opt.index];
                maskBrush.launchTask(2, maskBrush.feather);
            }
        } else if (isEyebrowMode()) {
            // Eyebrow tool 1 loads the picked pattern and keeps its index as tint; tool 2
            // recolours both brows only once a pattern exists; tool 3 ignores picks.
            if (faceRetouchTool.mode == 1) {
                faceRetouchTool.tint = opt.index;
                faceRetouchTool.loadImage(opt.imagePath, -1);
            } else if (faceRetouchTool.mode == 2) {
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
            try {
                int i = PhotoLayers.indexForMode(PhotoLayers.currentMode);
                // The pick is stored in the slot of the current sub-mode before the image loads,
                // so the next selectTool snapshot sees it.
                PhotoLayers.layerPaths[i] = opt.imagePath;
                PhotoLayers.layerIds[i] = opt.index;
                // A null colour code is passed on as an empty string.
                photoLayers.setImage(opt.imagePath, opt.colorCode == null ? "" : opt.colorCode);
                PhotoLayers.photoView.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isBlushMode()) {
            if (faceMakeupEditor.toolMode == 1) {
                // Blush tool 1 uses the index as a lipColors index, tool 2 uses it as a raw paint
                // alpha, and tool 3 places the blush with the item's colour code and group.
                faceMakeupEditor.colorIndex = opt.index;
                faceMakeupEditor.setPaintColor(LoupeRenderer.lipColors[opt.index]);
            } else if (faceMakeupEditor.toolMode == 2) {
                faceMakeupEditor.shadowAlpha = opt.index;
                faceMakeupEditor.glowPaint.setAlpha(opt.index);
            } else if (faceMakeupEditor.toolMode == 3) {
                faceMakeupEditor.applyBlush(opt.index, -1, opt.colorCode, opt.group);
            }
            FaceMakeupEditor.editor.invalidate();
        } else if (isHairMode()) {
            if (slimOverlay.editMode == 1) {
                SlimOverlay.maskIndex = opt.index;
                slimOverlay.loadMask(opt.imagePath, true);
            } else if (slimOverlay.editMode == 2) {
                // Index 0 clears the tint by applying colour 0; any other index picks from
                // lipColors.
                if (opt.index == 0) {
                    SlimOverlay.selectedIndex = 0;
                    slimOverlay.applyTint(0);
                } else {
                    SlimOverlay.selectedIndex = opt.index;
                    slimOverlay.applyTint(LoupeRenderer.lipColors[opt.index]);
                }
            }
            SlimOverlay.canvasView.invalidate();
        } else if (isAccessoryMode()) {
            // The pick is saved for the active part first, so selectTool can show it again later.
            EyeOverlay.savedValues[EyeOverlay.slotIndex(EyeOverlay.activeFeature)] = opt.index;
            if (EyeOverlay.activeFeature == 5) {
                // Part 5 replaces the frame cover, and setFrameCover recycles the old one.
                setFrameCover(ResourceCache.getBitmap(opt.imagePath, 1));
            } else {
                final String src = opt.imagePath;
                try {
                    final Bitmap bmp = ResourceCache.loadAsset(MyApplication.getInstance(), src);
                    // The picked bitmap's size is used below to keep its aspect ratio when sizing
                    // boxes.
                    final int width = bmp.getWidth();
                    final int height = bmp.getHeight();
                    Matrix inverse = new Matrix();
                    EyeOverlay.view.getPhotoMatrix().invert(inverse);
                    // From here partPoints are in bitmap coordinates; they return to screen
                    // coordinates after the placement switch, so an exception in between leaves
                    // them in bitmap space.
                    inverse.mapPoints(eyeOverlay.partPoints);
                    if (EyeOverlay.activeFeature == 1) {
                        float x1 = eyeOverlay.partPoints[4];
                        float y1 = eyeOverlay.partPoints[5];
                        float x2 = eyeOverlay.partPoints[6];
                        float y2 = eyeOverlay.partPoints[7];
                        float x3 = eyeOverlay.slotPoints[0];
                        float y3 = eyeOverlay.slotPoints[1];
                        float x4 = eyeOverlay.slotPoints[2];
                        float y4 = eyeOverlay.slotPoints[3];
                        // Part 1 builds its boxes from partPoints 4-7 and slotPoints 0-3 with
                        // fixed offsets; x1 = 200 and y1 = 300 start the first box at (140, 360).
                        // Each box is mapped to screen before setBounds.
                        eyeOverlay.firstBounds = new float[]{x1 - 60.0f, y1 + 60.0f, x2, y2};
                        EyeOverlay.view.getPhotoMatrix().mapPoints(eyeOverlay.firstBounds);
                        EyeOverlay.faceLayer.setBounds(eyeOverlay.firstBounds[0], eyeOverlay.firstBounds[1], eyeOverlay.firstBounds[2], eyeOverlay.firstBounds[3]);
                        eyeOverlay.secondBounds = new float[]{x3 - 50.0f, y3 + 50.0f, x4 + 20.0f, y4 + 20.0f};
                        EyeOverlay.view.getPhotoMatrix().mapPoints(eyeOverlay.secondBounds);
                        EyeOverlay.secondLayer.setBounds(eyeOverlay.secondBounds[0], eyeOverlay.secondBounds[1], eyeOverlay.secondBounds[2], eyeOverlay.secondBounds[3]);
                        eyeOverlay.rectLeft = EyeOverlay.faceLayer.getLeft();
                        eyeOverlay.rectRight = EyeOverlay.faceLayer.getRight();
                        eyeOverlay.rectBottom = EyeOverlay.faceLayer.getBottom();
                        eyeOverlay.secondLeft = EyeOverlay.secondLayer.getLeft();
                        eyeOverlay.secondRight = EyeOverlay.secondLayer.getRight();
                        eyeOverlay.secondBottom = EyeOverlay.secondLayer.getBottom();
                        // keep the bitmap aspect ratio, anchored at the bottom edge
                        EyeOverlay.faceLayer.setBounds(eyeOverlay.rectLeft, eyeOverlay.rectBottom - (eyeOverlay.rectRight - eyeOverlay.rectLeft) / width * height, eyeOverlay.rectRight, eyeOverlay.rectBottom);
                        // The detail layer gets the same treatment; a box 300 wide with a 600x200
                        // bitmap becomes 100 tall, its top 100 above the kept bottom.
                        EyeOverlay.secondLayer.setBounds(eyeOverlay.secondLeft, eyeOverlay.secondBottom - (eyeOverlay.secondRight - eyeOverlay.secondLeft) / width * height, eyeOverlay.secondRight, eyeOverlay.secondBottom);
                    } else {
                        switch (EyeOverlay.activeFeature) {
                            case 2: {
                                // An empty layer gets a first placement from the face points; a
                                // placed one keeps left, right and bottom, and only its height is
                                // reset to the bitmap's aspect ratio.
                                if (EyeOverlay.faceLayer.isEmpty()) {
                                    eyeOverlay.rectLeft = eyeOverlay.partPoints[8] - AppMain.screenWidth * (width / 5) / 1080;
                                    eyeOverlay.rectRight = eyeOverlay.partPoints[10];
                                    eyeOverlay.rectBottom = eyeOverlay.partPoints[11];
                                    eyeOverlay.rectLeft = (eyeOverlay.rectRight - eyeOverlay.rectLeft) * 2.0f;
                                    // The box is centred vertically on partPoints[11] with half
                                    // height h = height * span / width / 2; a span of 200 and a
                                    // 400x100 bitmap give h = 25, a box 50 tall.
                                    float h = height * (eyeOverlay.rectLeft / width) / 2.0f;
                                    eyeOverlay.rectLeft = eyeOverlay.rectLeft / 2.0f + eyeOverlay.rectRight;
                                    eyeOverlay.firstBounds = new float[]{eyeOverlay.rectRight - (eyeOverlay.rectLeft / 2.0f), eyeOverlay.rectBottom - h, eyeOverlay.rectLeft, h + eyeOverlay.rectBottom};
                                    EyeOverlay.view.getPhotoMatrix().mapPoints(eyeOverlay.firstBounds);
                                    // The left edge moves right by width / 8 in integer division,
                                    // so a 400-wide bitmap shifts it 50.
                                    EyeOverlay.faceLayer.setBounds(eyeOverlay.firstBounds[0] + (width / 8), eyeOverlay.firstBounds[1], eyeOverlay.firstBounds[2], eyeOverlay.firstBounds[3]);
                                    // The new layer starts at the overlay's faceAngle.
                                    EyeOverlay.faceLayer.setBaseAngle(eyeOverlay.faceAngle);
                                    break;
                                } else {
                                    eyeOverlay.rectLeft = EyeOverlay.faceLayer.getLeft();
                                    eyeOverlay.rectRight = EyeOverlay.faceLayer.getRight();
                                    eyeOverlay.rectBottom = EyeOverlay.faceLayer.getBottom();
                                    EyeOverlay.faceLayer.setBounds(eyeOverlay.rectLeft, eyeOverlay.rectBottom - (eyeOverlay.rectRight - eyeOverlay.rectLeft) / width * height, eyeOverlay.rectRight, eyeOverlay.rectBottom);
                                    break;
                                }
                            }
                            case 3: {
                                if (EyeOverlay.faceLayer.isEmpty()) {
                                    eyeOverlay.rectLeft = eyeOverlay.partPoints[12];
                                    eyeOverlay.rectRight = eyeOverlay.partPoints[13];
                                    eyeOverlay.rectRight = eyeOverlay.partPoints[14];
                                    float span = (eyeOverlay.rectRight - eyeOverlay.rectLeft) * 2.0f;
                                    eyeOverlay.rectLeft = span;
                                    eyeOverlay.rectLeft = span / 2.0f + eyeOverlay.rectRight;
                                    // The box top sits at partPoints[15] and its height is height
                                    // * span / width; a span of 300 and a 600x200 bitmap give 100.
                                    eyeOverlay.firstBounds = new float[]{eyeOverlay.rectRight - (eyeOverlay.rectLeft / 2.0f), eyeOverlay.partPoints[15], eyeOverlay.rectLeft, height * (span / width) + eyeOverlay.partPoints[15]};
                                    EyeOverlay.view.getPhotoMatrix().mapPoints(eyeOverlay.firstBounds);
                                    EyeOverlay.faceLayer.setBounds(eyeOverlay.firstBounds[0], eyeOverlay.firstBounds[1], eyeOverlay.firstBounds[2], eyeOverlay.firstBounds[3]);
                                    break;
                                } else {
                                    // A placed layer keeps left, top and right, and its bottom is
                                    // reset so the box matches the bitmap's aspect ratio; part 4
                                    // below does the same.
                                    eyeOverlay.rectLeft = EyeOverlay.faceLayer.getLeft();
                                    eyeOverlay.rectRight = EyeOverlay.faceLayer.getTop();
                                    eyeOverlay.rectBottom = EyeOverlay.faceLayer.getRight();
                                    EyeOverlay.faceLayer.setBounds(eyeOverlay.rectLeft, eyeOverlay.rectRight, eyeOverlay.rectBottom, (eyeOverlay.rectBottom - eyeOverlay.rectLeft) / width * height + eyeOverlay.rectRight);
                                    break;
                                }
                            }
                            case 4: {
                                if (EyeOverlay.faceLayer.isEmpty()) {
                                    eyeOverlay.rectLeft = eyeOverlay.partPoints[16];
                                    eyeOverlay.rectRight = eyeOverlay.partPoints[17];
                                    eyeOverlay.rectBottom = eyeOverlay.partPoints[18];
                                    float endY = eyeOverlay.partPoints[19];
                                    // reference positions in the template bitmap
                                    float[] ref = new float[]{92.0f, 92.0f, 245.0f, 95.0f};
                                    // scale fits the template to the face: the face distance
                                    // divided by the template distance of about 153.03. For
                                    // example, face points 306 apart give scale of about 2.0.
                                    float scale = AppHelper.pointDistance(eyeOverlay.rectLeft, eyeOverlay.rectRight, eyeOverlay.rectBottom, endY) / AppHelper.pointDistance(ref[0], ref[1], ref[2], ref[3]);
                                    // refMidX = (92 + 245) / 2 = 168.5, the template's reference
                                    // midpoint. The left edge is set so this midpoint lands on the
                                    // face midpoint faceMidX, and the top sits 92 * scale above the face
                                    // point.
                                    float refMidX = (ref[0] + ref[2]) / 2.0f;
                                    float faceMidX = (eyeOverlay.rectLeft + eyeOverlay.rectBottom) / 2.0f;
                                    eyeOverlay.rectLeft = faceMidX;
                                    eyeOverlay.rectBottom = faceMidX - refMidX * scale;
                                    eyeOverlay.rectRight = eyeOverlay.rectRight - ref[1] * scale;
                                    float[] faceBounds = new float[]{
                                            eyeOverlay.rectBottom, eyeOverlay.rectRight, AssetUtil.scaledOffset(width, refMidX, scale, faceMidX),
                                            AssetUtil.scaledOffset(height, ref[3], scale, endY)};
                                    EyeOverlay.view.getPhotoMatrix().mapPoints(faceBounds);
                                    EyeOverlay.faceLayer.setBounds(faceBounds[0], faceBounds[1], faceBounds[2], faceBounds[3]);
                                    // The new layer starts at the overlay's faceAngle, as in part
                                    // 2.
                                    EyeOverlay.faceLayer.setBaseAngle(eyeOverlay.faceAngle);
                                    break;
                                } else {
                                    eyeOverlay.rectLeft = EyeOverlay.faceLayer.getLeft();
                                    eyeOverlay.rectRight = EyeOverlay.faceLayer.getTop();
                                    eyeOverlay.rectBottom = EyeOverlay.faceLayer.getRight();
                                    EyeOverlay.faceLayer.setBounds(eyeOverlay.rectLeft, eyeOverlay.rectRight, eyeOverlay.rectBottom, (eyeOverlay.rectBottom - eyeOverlay.rectLeft) / width * height + eyeOverlay.rectRight);
                                }
                                break;
                            }
                            case 6: {
                                if (EyeOverlay.faceLayer.isEmpty()) {
                                    eyeOverlay.rectLeft = eyeOverlay.partPoints[8];
                                    eyeOverlay.rectRight = eyeOverlay.partPoints[9];
                                    eyeOverlay.rectRight = eyeOverlay.partPoints[10];
                                    eyeOverlay.rectBottom = eyeOverlay.partPoints[11];
                                    eyeOverlay.rectLeft = (eyeOverlay.rectRight - eyeOverlay.rectLeft) * 3.0f;
                                    eyeOverlay.rectLeft = eyeOverlay.rectLeft / 2.0f + eyeOverlay.rectRight;
                                    // Part 6 spreads its box beyond landmarkPoints 136-139: x
                                    // reaches out by the horizontal gap divided by 2.5 on each
                                    // side, so x values 100 and 200 give 60 and 240, and the top y
                                    // rises by the full vertical gap.
                                    eyeOverlay.leftX = eyeOverlay.landmarkPoints[136] - (eyeOverlay.landmarkPoints[138] - eyeOverlay.landmarkPoints[136]) / 2.5f;
                                    eyeOverlay.leftY = eyeOverlay.landmarkPoints[137] - (eyeOverlay.landmarkPoints[139] - eyeOverlay.landmarkPoints[137]) / 1.0f;
                                    eyeOverlay.rightX = (eyeOverlay.landmarkPoints[138] - eyeOverlay.landmarkPoints[136]) / 2.5f + eyeOverlay.landmarkPoints[138];
                                    eyeOverlay.rightY = eyeOverlay.landmarkPoints[137];
                                    eyeOverlay.anchorPoints = new float[]{eyeOverlay.leftX, eyeOverlay.leftY, eyeOverlay.rightX, eyeOverlay.rightY};
                                    EyeOverlay.view.getPhotoMatrix().mapPoints(eyeOverlay.anchorPoints);
                                    EyeOverlay.faceLayer.setBounds(eyeOverlay.anchorPoints[0], eyeOverlay.anchorPoints[1], eyeOverlay.anchorPoints[2], eyeOverlay.anchorPoints[3]);
                                    EyeOverlay.faceLayer.setBaseAngle(eyeOverlay.faceAngle);
                                    break;
                                } else {
                                    // A placed part 6 layer is set back to the anchorPoints kept
                                    // from its first placement.
                                    EyeOverlay.faceLayer.setBounds(eyeOverlay.anchorPoints[0], eyeOverlay.anchorPoints[1], eyeOverlay.anchorPoints[2], eyeOverlay.anchorPoints[3]);
                                    break;
                                }
                            }
                        }
                    }
                    // Maps partPoints back to screen coordinates, undoing the inverse mapping
                    // above.
                    EyeOverlay.view.getPhotoMatrix().mapPoints(eyeOverlay.partPoints);
                    EyeOverlay.faceLayer.setBitmap(bmp, false);
                    if (EyeOverlay.activeFeature == 1) {
                        // Part 1's second layer gets a flipped copy of the picked bitmap.
                        EyeOverlay.secondLayer.setBitmap(BitmapUtils.flipBitmap(bmp, 1), false);
                    }
                    // Both layers are left deselected after a pick.
                    EyeOverlay.faceLayer.setSelected(false);
                    EyeOverlay.secondLayer.setSelected(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            EyeOverlay.view.invalidate();
            // Runs for every accessory pick, part 5 included.
            MakeupStudio.instance.lightPlacedItem(opt.index);
        } else if (isFacePaintMode()) {
            FeatureOverlay.savedValues[FeatureOverlay.slotIndex(FeatureOverlay.activeFeature)] = opt.index;
            final String src = opt.imagePath;
            try {
                Bitmap bmp = ResourceCache.loadAsset(MyApplication.context, src);
                FeatureOverlay.faceLayer.setBitmap(bmp, false);
                // The first item for an empty part is placed on the face by placeSticker. After
                // ready is set, later items only swap the bitmap and keep the placement.
                if (!featureOverlay.ready) {
                    featureOverlay.placeSticker(bmp, FeatureOverlay.activeFeature, FeatureOverlay.faceLayer);
                }
                featureOverlay.ready = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            FeatureOverlay.view.invalidate();
        } else if (isSmoothMode()) {
            // smoothing items are applied through the slider only
        } else if (isToneMode()) {
            // The picked tone item is applied asynchronously; smooth items do nothing here.
            effectApplier.applyFilterAsync(opt);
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
        // Maps the bitmap bounds into view coordinates: an 800x600 photo under scale 0.5 and
        // translation (10, 20) gives (10, 20, 410, 320). A photo must be set.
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

    /**
     * postConcat applies its argument after the matrix built so far, so the steps run in order:
     * the first keeps only blue and alpha and zeroes red and green, the second is the identity,
     * and the third applies saturation.
     */
    public ColorMatrix getToneColor() {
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
        // A saturation of 1 keeps the colours that are left; 0 turns them grey.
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
        // The dialog and its animation are built on the first call only; later calls show the same
        // dialog again.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context, R.style.dialog_style);
            loadingDialog.setContentView(R.layout.loading_dialog);
            AnimationDrawable loadAnimation = new AnimationDrawable();
            //add the frames to animation
            loadAnimation.addFrame(getResources().getDrawable(R.drawable.loading_000), 10);
            // Frame durations are in milliseconds, and the twenty frames add up to 1180 ms per
            // loop.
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
            ImageView imageAnim = loadingDialog.findViewById(R.id.imageView);
            //setting animation on ImageView
            imageAnim.setImageDrawable(loadAnimation);
            //starting animation
            loadAnimation.start();
            // Not cancelable, so a back press leaves it up until dismiss is called, as
            // dismissLoadingDelayed does.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    /**
     * mark the layers of the current tool as selected or not.
     */
    public void setToolEnabled(boolean flag) {
        // The flag lands in a different helper field per mode (moved, dirty, active, editing,
        // showHandles or changed), and the mode's current layers take it as their selected state.
        if (isSlimMode()) {
            maskBrush.moved = flag;
        } else if (isEyebrowMode()) {
            faceRetouchTool.dirty = flag;
            // In eyebrow sub-tool 3 the eye layers take the flag and the brows take it only when
            // the left brow has content; in the other sub-tools the brows take it whether or not
            // they have content.
            if (!FaceRetouchTool.leftBrow.isEmpty()) {
                FaceRetouchTool.leftBrow.selected = flag;
                FaceRetouchTool.rightBrow.selected = flag;
            }
            if (faceRetouchTool.mode == 3) {
                FaceRetouchTool.leftEye.selected = flag;
                FaceRetouchTool.rightEye.selected = flag;
            } else {
                FaceRetouchTool.leftBrow.selected = flag;
                FaceRetouchTool.rightBrow.selected = flag;
            }
            FaceRetouchTool.photoView.invalidate();
        } else if (isEyeMode()) {
            photoLayers.active = flag;
            if (PhotoLayers.currentMode == PhotoLayers.MODE_EYESHADOW) {
                PhotoLayers.eyeshadowFront.selected = flag;
                PhotoLayers.eyeshadowBack.selected = flag;
            } else if (PhotoLayers.currentMode == PhotoLayers.MODE_EYE_CONTACT) {
                PhotoLayers.eyeContactFront.selected = flag;
                PhotoLayers.eyeContactBack.selected = flag;
            } else if (PhotoLayers.currentMode != PhotoLayers.MODE_NONE) {
                photoLayers.photoFront.selected = flag;
                photoLayers.photoBack.selected = flag;
            }
            PhotoLayers.photoView.invalidate();
        } else if (isBlushMode()) {
            faceMakeupEditor.editing = flag;
            // Only blush sub-tool 3 has layers to select.
            if (faceMakeupEditor.toolMode == 3) {
                FaceMakeupEditor.primaryLayer.selected = flag;
                FaceMakeupEditor.secondaryLayer.selected = flag;
            }
            FaceMakeupEditor.editor.invalidate();
        } else if (isHairMode()) {
            slimOverlay.showHandles = flag;
        } else if (isAccessoryMode()) {
            eyeOverlay.changed = flag;
            // -1 means no part has been chosen since setEditMode, so only the changed flag is
            // stored.
            if (EyeOverlay.activeFeature != -1) {
                EyeOverlay.faceLayer.selected = flag;
                EyeOverlay.secondLayer.selected = flag;
            }
            EyeOverlay.view.invalidate();
        } else if (isFacePaintMode()) {
            featureOverlay.changed = flag;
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
        // its tool to the default sub-tool: 1 for blush, eyebrow and hair, and -1 (none) for the
        // others.
        setEtMode(mode);
        if (isBlushMode()) {
            try {
                faceMakeupEditor.editing = false;
                // The blur radius is mapped to screen size: blurRadius 5 at a photo scale of 2
                // becomes 10.
                FaceMakeupEditor.brushPaint.setMaskFilter(new BlurMaskFilter(FaceMakeupEditor.editor.getPhotoMatrix().mapRadius(faceMakeupEditor.blurRadius), BlurMaskFilter.Blur.NORMAL));
                faceMakeupEditor.toolMode = 1;
                faceMakeupEditor.shadowAlpha = 0;
                faceMakeupEditor.touchMode = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isEyebrowMode()) {
            try {
                faceRetouchTool.dirty = false;
                faceRetouchTool.transform.mapRadius(FaceRetouchTool.baseSize);
                faceRetouchTool.mode = 1;
                faceRetouchTool.dragIndex = 0;
                // Brow layers and settings are copied when the mode opens, before any edit.
                faceRetouchTool.savedLeft.copyDeep(FaceRetouchTool.leftBrow);
                faceRetouchTool.savedRight.copyDeep(FaceRetouchTool.rightBrow);
                faceRetouchTool.savedState[0] = faceRetouchTool.tint;
                faceRetouchTool.savedState[1] = FaceRetouchTool.colorIndex;
                faceRetouchTool.savedState[2] = faceRetouchTool.alphaValue;
                faceRetouchTool.savedState[3] = FaceRetouchTool.eyeAlpha;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isEyeMode()) {
            try {
                photoLayers.active = false;
                PhotoLayers.currentMode = PhotoLayers.MODE_NONE;
                // Eye mode opens with no sub-mode chosen, so setIntensity and setToolEnabled leave
                // the layers alone until selectTool runs.
                photoLayers.state = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isSlimMode()) {
            try {
                maskBrush.active = false;
                maskBrush.slimHintShown = false;
                maskBrush.healHintShown = false;
                maskBrush.moved = false;
                maskBrush.tool = -1;
                // The slim helper copies the current photo matrix and maps its points from bitmap
                // to screen space; cancelEdit maps them back and sets active, and updateMatrices
                // moves them only while active is false.
                maskBrush.transform = new Matrix(maskBrush.view.getPhotoMatrix());
                maskBrush.mode = 0;
                maskBrush.transform.mapPoints(maskBrush.points);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isHairMode()) {
            try {
                slimOverlay.showHandles = false;
                slimOverlay.hintShown = false;
                slimOverlay.dragMode = 0;
                // Hair opens on sub-tool 1, the mask tool.
                slimOverlay.editMode = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isAccessoryMode()) {
            try {
                eyeOverlay.changed = false;
                EyeOverlay.activeFeature = -1;
                eyeOverlay.mode = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isFacePaintMode()) {
            try {
                featureOverlay.changed = false;
                FeatureOverlay.activeFeature = -1;
                featureOverlay.mode = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isSmoothMode()) {
            try {
                filterApplier.filterIndex = -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isToneMode()) {
            try {
                effectApplier.mode = -1;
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
        // The seekbar value is clamped first: 0 becomes 1 and 120 becomes 99, so the tools below
        // get 1-99.
        if (value < 1) {
            value = 1;
        } else if (value > 99) {
            value = 99;
        }
        if (isSlimMode()) {
            // Tools 1 and 2 start tasks 0 and 1 with the value, tool 3 stores the feather that a
            // skin-colour pick reuses, tool 4 runs the warp task, tool 6 sets the brush, and tool
            // 5 does nothing.
            switch (maskBrush.tool) {
                case 1:
                    maskBrush.launchTask(0, value);
                    break;

                case 2:
                    maskBrush.launchTask(1, value);
                    break;

                case 3:
                    maskBrush.feather = value;
                    maskBrush.launchTask(2, maskBrush.feather);
                    break;

                case 4:
                    new SlimWarpTask(maskBrush, value).execute(new Void[0]);
                    break;

                case 6:
                    // Brush size stays 30 above the slider: 1 gives 31 and 99 gives 129.
                    maskBrush.brushSize = value + 30;
                    break;

                case 5:
                default:
                    break;
            }
            maskBrush.view.invalidate();
        } else if (isEyebrowMode()) {
            if (faceRetouchTool.mode == 3) {
                // The 0-200 eye range: a slider of 50 gives 100.
                FaceRetouchTool.eyeAlpha = (int) (value / 100.0 * 200.0);
                FaceRetouchTool.leftEye.setAlpha(FaceRetouchTool.eyeAlpha);
                FaceRetouchTool.rightEye.setAlpha(FaceRetouchTool.eyeAlpha);
                // While the eye layers are empty, RenderTask is started to fill them.
                if (FaceRetouchTool.leftEye.isEmpty()) {
                    faceRetouchTool.new RenderTask(faceRetouchTool).execute(new Void[0]);
                }
            } else if (FaceRetouchTool.leftBrow.isEmpty()) {
                Toast.makeText(FaceRetouchTool.photoView.context, "Please choose a Eyebrow!", Toast.LENGTH_LONG).show();
            } else {
                // A slider of 50 gives 127 after the int cast of 127.5.
                faceRetouchTool.alphaValue = (int) (value / 100.0 * 255.0);
                FaceRetouchTool.leftBrow.setAlpha(faceRetouchTool.alphaValue);
                FaceRetouchTool.rightBrow.setAlpha(faceRetouchTool.alphaValue);
            }
            FaceRetouchTool.photoView.invalidate();
        } else if (isEyeMode()) {
            // Sub-mode 6 previews through a task. Other sub-modes store the alpha, and only eyeshadow
            // (4) and eye contact (5) push it into layers here.
            if (PhotoLayers.currentMode == 6) {
                new PreviewTask(photoLayers, value).execute(new Void[0]);
            } else if (PhotoLayers.currentMode != PhotoLayers.MODE_NONE) {
                int i = PhotoLayers.indexForMode(PhotoLayers.currentMode);
                // A slider of 99 gives 252 in the 0-255 range.
                photoLayers.layerAlphas[i] = (int) (value / 100.0 * 255.0);
                if (PhotoLayers.currentMode == PhotoLayers.MODE_EYESHADOW) {
                    PhotoLayers.eyeshadowFront.setAlpha(photoLayers.layerAlphas[i]);
                    PhotoLayers.eyeshadowBack.setAlpha(photoLayers.layerAlphas[i]);
                } else if (PhotoLayers.currentMode == PhotoLayers.MODE_EYE_CONTACT) {
                    PhotoLayers.eyeContactFront.setAlpha(photoLayers.layerAlphas[i]);
                    PhotoLayers.eyeContactBack.setAlpha(photoLayers.layerAlphas[i]);
                }
            }
            PhotoLayers.photoView.invalidate();
        } else if (isBlushMode()) {
            if (faceMakeupEditor.toolMode == 1) {
                // Tool 1 hands the value to the helper, tool 2 stores it unscaled and whitens with
                // it, and tool 3 scales it to 0-255 for both layers.
                faceMakeupEditor.setIntensity(value);
            } else if (faceMakeupEditor.toolMode == 2) {
                faceMakeupEditor.shadowAlpha = Math.max(value, 0);
                faceMakeupEditor.applyWhitening(faceMakeupEditor.shadowAlpha);
            } else if (faceMakeupEditor.toolMode == 3) {
                faceMakeupEditor.opacity = (int) (value / 100.0 * 255.0);
                FaceMakeupEditor.primaryLayer.setAlpha(faceMakeupEditor.opacity);
                FaceMakeupEditor.secondaryLayer.setAlpha(faceMakeupEditor.opacity);
            }
            FaceMakeupEditor.editor.invalidate();
        } else if (isHairMode()) {
            slimOverlay.setSliderValue(value);
        } else if (isAccessoryMode()) {
            if (EyeOverlay.activeFeature != -1) {
                // Both accessory layers take the same alpha, so part 1's pair fades together.
                int alpha = (int) (value / 100.0 * 255.0);
                EyeOverlay.faceLayer.setAlpha(alpha);
                EyeOverlay.secondLayer.setAlpha(alpha);
            }
            EyeOverlay.view.invalidate();
        } else if (isFacePaintMode()) {
            if (FeatureOverlay.activeFeature != -1) {
                FeatureOverlay.faceLayer.setAlpha((int) (value / 100.0 * 255.0));
            }
            FeatureOverlay.view.invalidate();
        } else if (isSmoothMode()) {
            // Each slider change reruns the filter task with the new strength.
            filterApplier.intensity = value;
            filterApplier.new FilterTask(filterApplier).execute(new Void[0]);
        } else if (isToneMode()) {
            effectApplier.intensity = value;
            // Tone tools 1-3 reapply with the new strength; any other tool only stores it.
            if (effectApplier.mode == 1) {
                effectApplier.applyFilterAsync(null);
            } else if (effectApplier.mode == 2 || effectApplier.mode == 3) {
                effectApplier.applyFilterAsync(null);
            }
            effectApplier.view.invalidate();
        }
    }

    /**
     * End the current sub-mode, restoring the photo unless keep is true.
     */
    public void endSubMode(boolean keep) {
        // The hint is hidden first in every mode; eyebrow, blush and hair end with nothing more
        // than that and the native call.
        hideHint();
        if (isSlimMode()) {
            if (!keep) {
                // Discarding restores slot 3 for slim and smooth, and slot 1 for tone.
                LoupeRenderer.loadPixels(maskBrush.view.photo, 3);
            }
            // With tool -1 no slim tool is active, so setIntensity changes nothing until
            // selectTool runs again.
            maskBrush.tool = -1;
            maskBrush.moved = false;
            maskBrush.view.invalidate();
        } else if (isEyebrowMode()) {
            // nothing to end for eyebrows
        } else if (isEyeMode()) {
            photoLayers.finish(keep);
        } else if (isBlushMode()) {
            // nothing to end for blush
        } else if (isHairMode()) {
            // nothing to end for hair
        } else if (isAccessoryMode()) {
            eyeOverlay.finishEdit(keep);
        } else if (isFacePaintMode()) {
            featureOverlay.finishEdit(keep);
        } else if (isSmoothMode()) {
            if (!keep) {
                LoupeRenderer.loadPixels(filterApplier.view.photo, 3);
            }
            filterApplier.filterIndex = -1;
            filterApplier.view.invalidate();
        } else if (isToneMode()) {
            if (!keep) {
                LoupeRenderer.loadPixels(effectApplier.view.photo, 1);
            }
            effectApplier.mode = -1;
            effectApplier.view.invalidate();
        }
        // The native side gets 1 for keep and 0 for discard.
        NativeFunc.onEndSubMode(keep ? 1 : 0);
    }

    /**
     * Finish the current makeup mode, keeping or discarding its changes, and leave edit mode.
     */
    public void cancelEdit(boolean keep) {
        // Each mode has its own catch, so setEtMode(0) and hideHint still run when a branch fails.
        // Keeping changes stores the photo into slot 2 for eye, face paint, smooth and tone.
        try {
            if (isBlushMode()) {
                // Blush and eyebrow hand keep to their helpers, which decide what to restore.
                faceMakeupEditor.applyOrRevert(keep);
            } else if (isEyebrowMode()) {
                faceRetouchTool.restore(keep);
            } else if (isEyeMode()) {
                try {
                    // finish runs only if a sub-mode was chosen; keeping then writes the photo
                    // into slot 2 either way.
                    if (PhotoLayers.currentMode != PhotoLayers.MODE_NONE) {
                        photoLayers.finish(keep);
                    }
                    if (keep) {
                        LoupeRenderer.storePixels(PhotoLayers.photoView.photo, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isSlimMode()) {
                try {
                    // Slim points go back to bitmap coordinates and active is set, so
                    // updateMatrices stops moving them; keep makes no difference here.
                    maskBrush.active = true;
                    Matrix inverse = new Matrix();
                    maskBrush.view.getPhotoMatrix().invert(inverse);
                    inverse.mapPoints(maskBrush.points);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isHairMode()) {
                try {
                    slimOverlay.showHandles = false;
                    slimOverlay.editMode = -1;
                    if (!keep) {
                        // Discarding drops the hair mask bitmap, the tint, the intensity and the
                        // paint's colour filter.
                        if (SlimOverlay.maskBitmap != null) {
                            SlimOverlay.maskBitmap.recycle();
                        }
                        SlimOverlay.maskBitmap = null;
                        SlimOverlay.tintColor = 0;
                        SlimOverlay.intensity = 0;
                        SlimOverlay.maskPaint.setColorFilter(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isAccessoryMode()) {
                try {
                    eyeOverlay.changed = false;
                    if (EyeOverlay.activeFeature != -1) {
                        eyeOverlay.finishEdit(keep);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isFacePaintMode()) {
                try {
                    featureOverlay.changed = false;
                    if (FeatureOverlay.activeFeature != -1) {
                        featureOverlay.finishEdit(keep);
                    }
                    if (keep) {
                        LoupeRenderer.storePixels(FeatureOverlay.view.photo, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isSmoothMode()) {
                try {
                    // filterIndex -1 means no sub-tool is running, so there is nothing to restore.
                    if (filterApplier.filterIndex != -1) {
                        if (!keep) {
                            LoupeRenderer.loadPixels(filterApplier.view.photo, 3);
                        }
                        filterApplier.filterIndex = -1;
                        filterApplier.view.invalidate();
                    }
                    if (keep) {
                        LoupeRenderer.storePixels(filterApplier.view.photo, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isToneMode()) {
                try {
                    // effectApplier.mode -1 means no tone tool is running, so there is nothing to
                    // restore.
                    if (effectApplier.mode != -1) {
                        if (!keep) {
                            LoupeRenderer.loadPixels(effectApplier.view.photo, 1);
                        }
                        effectApplier.mode = -1;
                        effectApplier.view.invalidate();
                    }
                    if (keep) {
                        LoupeRenderer.storePixels(effectApplier.view.photo, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The mode goes back to 0 after any branch, so later calls match none of the mode
            // checks.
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
        // Modes 1-5, 10, 11, 15 and 16 each match exactly one check; 0 matches none.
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
        // super draws the photo first; the overlays follow in the helper order that commitToPhoto
        // uses.
        super.onDraw(canvas);
        try {
            if (!skipDraw) {
                if (particleEffect != null) {
                    // Counts finished particles; once that equals count, the effect is no longer
                    // drawn or re-requested.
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
                    // Slim guides are drawn only in slim mode and only on screen; commitToPhoto
                    // leaves them out.
                    maskBrush.drawGuides(canvas);
                }

                if (frameCover != null) {
                    // The frame follows zoom and pan because it is drawn over the on-screen photo
                    // rectangle.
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
     * return whether it is on Hair sub-mode
     */
    public boolean isHairMode() {
        return mode == 4;
    }

    /**
     * return whether it is on Accessory sub-mode
     */
    public boolean isAccessoryMode() {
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
        this.mode = mode;
    }

    /**
     * configure all the places that works with face
     *
     * @param fp the key points of face
     */
    public void setFaceLandmarks(float[] fp) {
        // for beauty module
        // fp is interleaved x,y, with landmark k at fp[2k] and fp[2k+1]. The highest index read in
        // this method is fp[133], so at least 134 values are needed. Each section has its own
        // catch, so a failure in one still lets the others run; the last three calls are not
        // guarded.
        try {
            // The bounds box takes landmarks 22 and 23 (fp[44] to fp[47]) as left, top, right and
            // bottom.
            maskBrush.bounds.set((int) fp[44], (int) fp[45], (int) fp[46], (int) fp[47]);
            maskBrush.points = new float[16];
            float width = maskBrush.bounds.width();
            float height = maskBrush.bounds.height();
            // midY is the mean of the y values of landmarks 13 and 4; points 1, 3, 9 and 11 below
            // shift by half of each side's distance from it.
            float midY = (fp[27] + fp[9]) / 2.0f;
            float centerX = (fp[44] + fp[46]) / 2.0f;
            float top = fp[45] - height / 8.0f;
            // centerX is the box's centre x. For example, a 400-pixel-wide box places these points 40
            // pixels on each side of it.
            maskBrush.points[0] = centerX - width / 10.0f;
            maskBrush.points[1] = top - ((fp[27] - midY) / 2.0f);
            maskBrush.points[2] = centerX + width / 10.0f;
            maskBrush.points[3] = top + ((fp[27] - midY) / 2.0f);
            // Points 4 and 6 sit two thirds of the way from fp[26] to the right edge: fp[26] = 300
            // and a right edge of 450 give 400. Points 12 and 14 mirror this toward the left edge.
            maskBrush.points[4] = fp[26] + (maskBrush.bounds.right - fp[26]) / 1.5f;
            maskBrush.points[5] = fp[27] - height / 8.0f;
            maskBrush.points[6] = fp[26] + (maskBrush.bounds.right - fp[26]) / 1.5f;
            maskBrush.points[7] = fp[27] + height / 4.0f;
            maskBrush.points[8] = fp[0] + width / 12.0f;
            maskBrush.points[9] = (fp[1] + height / 32.0f) - ((fp[9] - midY) / 2.0f);
            maskBrush.points[10] = fp[0] - width / 12.0f;
            maskBrush.points[11] = (fp[1] + height / 32.0f) + ((fp[9] - midY) / 2.0f);
            maskBrush.points[12] = fp[8] - (fp[8] - maskBrush.bounds.left) / 1.5f;
            maskBrush.points[13] = fp[9] + height / 4.0f;
            maskBrush.points[14] = fp[8] - (fp[8] - maskBrush.bounds.left) / 1.5f;
            maskBrush.points[15] = fp[9] - height / 8.0f;
            maskBrush.region = new float[]{(fp[44] + fp[32]) / 2.0f, (fp[33] + fp[39]) / 2.0f, (fp[46] + fp[36]) / 2.0f, (fp[37] + fp[39]) / 2.0f};
        } catch (Exception e) {
            e.printStackTrace();
        }
        // for eyebrows module
        try {
            // Landmarks 17-26 are copied as ten x,y pairs into points, and a separate copy goes
            // into the static facePoints.
            faceRetouchTool.points = new float[20];
            int index = 0;
            int j = 17;
            while (j <= 26) {
                faceRetouchTool.points[index * 2] = fp[j * 2];
                faceRetouchTool.points[(index * 2) + 1] = fp[(j * 2) + 1];
                j++;
                index++;
            }
            FaceRetouchTool.facePoints = new float[faceRetouchTool.points.length];
            for (int k = 0; k < faceRetouchTool.points.length; k++) {
                FaceRetouchTool.facePoints[k] = faceRetouchTool.points[k];
            }
            float minX = faceRetouchTool.points[0];
            float maxY = faceRetouchTool.points[1];
            float minY = maxY;
            float maxX = minX;
            // The first five pairs give the left box, padded by half its height: minY 100 and maxY
            // 140 give pad 20, top 60, right edge +20 and bottom 160.
            for (int k = 1; k < 5; k++) {
                minX = Math.min(minX, faceRetouchTool.points[k * 2]);
                maxX = Math.max(maxX, faceRetouchTool.points[k * 2]);
                minY = Math.min(minY, faceRetouchTool.points[(k * 2) + 1]);
                maxY = Math.max(maxY, faceRetouchTool.points[(k * 2) + 1]);
            }
            int pad = (int) ((maxY - minY) / 2.0f);
            FaceRetouchTool.leftEyeRect = new Rect((int) minX, ((int) minY) - (pad * 2), ((int) maxX) + pad, ((int) maxY) + pad);
            float rightMinX = faceRetouchTool.points[10];
            float rightMaxY = faceRetouchTool.points[11];
            float rightMaxX = rightMinX;
            float rightMinY = rightMaxY;
            // Pairs 5-9 give the right box, padded on the left instead of the right.
            for (int k = 6; k < 10; k++) {
                rightMinX = Math.min(rightMinX, faceRetouchTool.points[k * 2]);
                rightMaxX = Math.max(rightMaxX, faceRetouchTool.points[k * 2]);
                rightMinY = Math.min(rightMinY, faceRetouchTool.points[(k * 2) + 1]);
                rightMaxY = Math.max(rightMaxY, faceRetouchTool.points[(k * 2) + 1]);
            }
            pad = (int) ((rightMaxY - rightMinY) / 2.0f);
            FaceRetouchTool.rightEyeRect = new Rect(((int) rightMinX) - pad, ((int) rightMinY) - (pad * 2), (int) rightMaxX, ((int) rightMaxY) + pad);
            faceRetouchTool.transformPoints();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //for face blushing
        try {
            // upperPoints takes these twelve landmarks in the listed order; the index constants
            // set after it point into this list.
            int[] upperIdx = new int[]{48, 49, 50, 51, 52, 53, 54, 64, 63, 62, 61, 60};
            faceMakeupEditor.upperPoints = new float[upperIdx.length * 2];

            for (int i = 0; i < upperIdx.length; i++) {
                faceMakeupEditor.upperPoints[(i * 2) + 0] = fp[(upperIdx[i] * 2) + 0];
                faceMakeupEditor.upperPoints[(i * 2) + 1] = fp[(upperIdx[i] * 2) + 1];
            }

            faceMakeupEditor.lipCornerA = 6;
            faceMakeupEditor.ctrlIndexL = 11;
            faceMakeupEditor.mainIndexA = 7;
            // shift only grows, because each step keeps the larger of its earlier value and the
            // new vertical gap.
            faceMakeupEditor.shift = Math.max(faceMakeupEditor.shift, Math.abs(fp[101] - fp[123]));

            int[] lowerIdx = new int[]{48, 59, 58, 56, 55, 54, 64, 65, 67, 60};
            faceMakeupEditor.lowerPoints = new float[lowerIdx.length * 2];

            for (int i = 0; i < lowerIdx.length; i++) {
                faceMakeupEditor.lowerPoints[(i * 2) + 0] = fp[(lowerIdx[i] * 2) + 0];
                faceMakeupEditor.lowerPoints[(i * 2) + 1] = fp[(lowerIdx[i] * 2) + 1];
            }

            faceMakeupEditor.lipCornerB = 5;
            faceMakeupEditor.ctrlIndexN = 9;
            faceMakeupEditor.mainIndexB = 6;
            faceMakeupEditor.shift = Math.max(faceMakeupEditor.shift, Math.abs(fp[115] - fp[133]));
            // blurRadius is shift / 9 clamped to 3.5-7.5: 45 gives 5, 90 gives 7.5 and 18 gives
            // 3.5.
            faceMakeupEditor.blurRadius = AppHelper.clamp(faceMakeupEditor.shift / 9.0f, 3.5f, 7.5f);
            AppHelper.angleBetweenPointsAlt(fp[96], fp[97], fp[108], fp[109]);
            Math.abs(fp[108] - fp[96]);
            Math.abs(fp[133] - fp[125]);
            float vectorA_x = (fp[120] + fp[128]) / 2.0f;
            float vectorA_y = (fp[121] + fp[129]) / 2.0f;
            Math.max(Math.abs(fp[101] - fp[103]), Math.abs(fp[101] - fp[105]));
            AppHelper.pointDistance(vectorA_x, vectorA_y, fp[102], fp[103]);
            AppHelper.pointDistance(vectorA_x, vectorA_y, fp[114], fp[115]);
            // Both blush boxes are built from fp entries and mapped to screen before setBounds.
            float[] pv = new float[]{fp[4], fp[81], fp[64], fp[9]};
            FaceMakeupEditor.editor.getPhotoMatrix().mapPoints(pv);
            FaceMakeupEditor.primaryLayer.setBounds(pv[0], pv[1], pv[2], pv[3]);
            pv = new float[]{fp[68], fp[95], fp[28], fp[25]};
            FaceMakeupEditor.editor.getPhotoMatrix().mapPoints(pv);
            FaceMakeupEditor.secondaryLayer.setBounds(pv[0], pv[1], pv[2], pv[3]);
            faceMakeupEditor.beginEdit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //for eye lashing
        try {
            // Eight points, four per eye: a single landmark alternates with the midpoint of the
            // next two, covering landmarks 36-41 and 42-47.
            photoLayers.facePoints = new float[16];
            photoLayers.facePoints[0] = fp[72];
            photoLayers.facePoints[1] = fp[73];
            photoLayers.facePoints[2] = (fp[74] + fp[76]) / 2.0f;
            photoLayers.facePoints[3] = (fp[75] + fp[77]) / 2.0f;
            photoLayers.facePoints[4] = fp[78];
            photoLayers.facePoints[5] = fp[79];
            photoLayers.facePoints[6] = (fp[80] + fp[82]) / 2.0f;
            photoLayers.facePoints[7] = (fp[81] + fp[83]) / 2.0f;
            photoLayers.facePoints[8] = fp[84];
            photoLayers.facePoints[9] = fp[85];
            photoLayers.facePoints[10] = (fp[86] + fp[88]) / 2.0f;
            photoLayers.facePoints[11] = (fp[87] + fp[89]) / 2.0f;
            photoLayers.facePoints[12] = fp[90];
            photoLayers.facePoints[13] = fp[91];
            photoLayers.facePoints[14] = (fp[92] + fp[94]) / 2.0f;
            photoLayers.facePoints[15] = (fp[93] + fp[95]) / 2.0f;
            // quality is 1 when points 0 and 2 are at least 200 apart in x, otherwise 2; a span of
            // 150 gives 2.
            photoLayers.quality = (Math.abs(photoLayers.facePoints[4] - photoLayers.facePoints[0]) >= 200.0F) ? 1 : 2;
            float cntX = (photoLayers.facePoints[2] + photoLayers.facePoints[6]) / 2.0f;
            float cntY = (photoLayers.facePoints[3] + photoLayers.facePoints[7]) / 2.0f;
            // radius is the distance from the eye centre to landmark 37.
            float radius = AppHelper.pointDistance(cntX, cntY, fp[74], fp[75]);

            // The eye contact box is 3r wide and 2r tall around the eye centre. For example, r = 20
            // gives 60x40.
            RectF rect = new RectF(cntX - 1.5f * radius, cntY - radius, cntX + 1.5f * radius, cntY + radius);
            PhotoLayers.photoView.getPhotoMatrix().mapRect(rect);
            PhotoLayers.eyeContactFront.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            cntX = (photoLayers.facePoints[10] + photoLayers.facePoints[14]) / 2.0f;
            cntY = (photoLayers.facePoints[11] + photoLayers.facePoints[15]) / 2.0f;
            radius = AppHelper.pointDistance(cntX, cntY, fp[86], fp[87]);
            rect = new RectF(cntX - 1.5f * radius, cntY - radius, cntX + 1.5f * radius, cntY + radius);
            PhotoLayers.photoView.getPhotoMatrix().mapRect(rect);
            PhotoLayers.eyeContactBack.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            photoLayers.active = false;
            PhotoLayers.currentMode = PhotoLayers.MODE_NONE;
            // The matrix is copied before the points are mapped to screen; updateMatrices later
            // inverts this copy to move them.
            photoLayers.matrix = new Matrix(PhotoLayers.photoView.getPhotoMatrix());
            photoLayers.state = 0;
            photoLayers.matrix.mapPoints(photoLayers.facePoints);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // for hair
        slimOverlay.setLandmarks(fp);
        // for accessories
        eyeOverlay.setLandmarks(fp);
        // for face paint
        featureOverlay.setLandmarks(fp);
    }

    /**
     * configure the frame cover appended to the original photo
     */
    public void setFrameCover(Bitmap bmp) {
        // The old cover is recycled before the new one is stored, so callers must not keep using
        // it; null clears the cover and leaves frameRect as it was.
        try {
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
            // applyLook reads this field back and casts it when it finishes.
            this.listener = listener;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set the handle icon of the hair overlay
     */
    public void setMoveIcon(Bitmap bmp) {
        slimOverlay.handleBitmap = bmp;
    }

    /**
     * set whether skip drawing or not, true to skip. (default is false)
     */
    public void setSkipDraw(boolean skip) {
        // Skipping hides every overlay, the particles and the frame, while super.onDraw still
        // draws the photo.
        skipDraw = skip;
        invalidate();
    }

    /**
     * Apply the smoothing item with the given id to the photo.
     *
     * @param index the id of the smoothing item
     */
    public void setSmoother(int index) {
        // The filter runs on the calling thread and changes the photo in place; the loading dialog
        // closes two seconds later.
        EffectApplier.applyFilterToBitmap(new ItemId(index), photo);
        invalidate();
        dismissLoadingDelayed();
    }

    /**
     * return whether it is on Face paint sub-mode
     */
    public boolean isFacePaintMode() {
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
        // Each helper keeps the matrix its points were last mapped with. Each block maps old
        // screen points to bitmap space through the inverse, then to new screen points, and keeps
        // a copy of the new matrix. With an old scale of 2 and a new one of 1, (200, 100) becomes
        // (100, 50) and stays (100, 50). Each helper has its own catch, so one failure does not
        // stop the others.
        final Matrix newMat = getPhotoMatrix();
        try {
            FaceMakeupEditor.primaryLayer.transformBounds(faceMakeupEditor.cachedMatrix, newMat);
            FaceMakeupEditor.secondaryLayer.transformBounds(faceMakeupEditor.cachedMatrix, newMat);
            faceMakeupEditor.savedPrimary.transformBounds(faceMakeupEditor.cachedMatrix, newMat);
            faceMakeupEditor.savedSecondary.transformBounds(faceMakeupEditor.cachedMatrix, newMat);
            FaceMakeupEditor.brushPaint.setMaskFilter(new BlurMaskFilter(newMat.mapRadius(faceMakeupEditor.blurRadius), BlurMaskFilter.Blur.NORMAL));
            faceMakeupEditor.touchRadius = AppHelper.clamp(newMat.mapRadius(FaceMakeupEditor.density), faceMakeupEditor.minRadius, faceMakeupEditor.maxRadius);
            Matrix invertMat = new Matrix();
            faceMakeupEditor.cachedMatrix.invert(invertMat);
            invertMat.mapPoints(faceMakeupEditor.upperPoints);
            invertMat.mapPoints(faceMakeupEditor.lowerPoints);
            newMat.mapPoints(faceMakeupEditor.upperPoints);
            newMat.mapPoints(faceMakeupEditor.lowerPoints);
            // A copy is kept so the next call still has this matrix to invert even if the view's
            // matrix object changes.
            faceMakeupEditor.cachedMatrix = new Matrix(newMat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //for eyebrowing
        try {
            newMat.mapRadius(FaceRetouchTool.baseSize);
            FaceRetouchTool.leftBrow.transformBounds(faceRetouchTool.transform, newMat);
            FaceRetouchTool.rightBrow.transformBounds(faceRetouchTool.transform, newMat);
            faceRetouchTool.savedLeft.transformBounds(faceRetouchTool.transform, newMat);
            faceRetouchTool.savedRight.transformBounds(faceRetouchTool.transform, newMat);
            FaceRetouchTool.leftEye.transformBounds(faceRetouchTool.transform, newMat);
            FaceRetouchTool.rightEye.transformBounds(faceRetouchTool.transform, newMat);
            Matrix invertM = new Matrix();
            faceRetouchTool.transform.invert(invertM);
            invertM.mapPoints(faceRetouchTool.points);
            invertM.mapPoints(FaceRetouchTool.facePoints);
            newMat.mapPoints(faceRetouchTool.points);
            newMat.mapPoints(FaceRetouchTool.facePoints);
            faceRetouchTool.transform = new Matrix(newMat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            photoLayers.photoFront.transformBounds(photoLayers.matrix, newMat);
            photoLayers.photoBack.transformBounds(photoLayers.matrix, newMat);
            PhotoLayers.eyeContactFront.transformBounds(photoLayers.matrix, newMat);
            PhotoLayers.eyeContactBack.transformBounds(photoLayers.matrix, newMat);
            PhotoLayers.eyeshadowFront.transformBounds(photoLayers.matrix, newMat);
            PhotoLayers.eyeshadowBack.transformBounds(photoLayers.matrix, newMat);
            photoLayers.savedFront.transformBounds(photoLayers.matrix, newMat);
            photoLayers.savedBack.transformBounds(photoLayers.matrix, newMat);
            Matrix tempMat = new Matrix();
            photoLayers.matrix.invert(tempMat);
            tempMat.mapPoints(photoLayers.facePoints);
            newMat.mapPoints(photoLayers.facePoints);
            photoLayers.matrix = new Matrix(newMat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Matrix tempMat = new Matrix();
            slimOverlay.savedMatrix.invert(tempMat);
            tempMat.mapRect(slimOverlay.bounds);
            tempMat.mapPoints(slimOverlay.points);
            newMat.mapRect(slimOverlay.bounds);
            newMat.mapPoints(slimOverlay.points);
            slimOverlay.savedMatrix = new Matrix(newMat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EyeOverlay.faceLayer.transformBounds(eyeOverlay.savedMatrix, newMat);
            EyeOverlay.secondLayer.transformBounds(eyeOverlay.savedMatrix, newMat);
            eyeOverlay.layerTop.transformBounds(eyeOverlay.savedMatrix, newMat);
            eyeOverlay.layerTopDetail.transformBounds(eyeOverlay.savedMatrix, newMat);
            eyeOverlay.layerBottom.transformBounds(eyeOverlay.savedMatrix, newMat);
            eyeOverlay.layerLeft.transformBounds(eyeOverlay.savedMatrix, newMat);
            eyeOverlay.layerRight.transformBounds(eyeOverlay.savedMatrix, newMat);
            eyeOverlay.layerExtra.transformBounds(eyeOverlay.savedMatrix, newMat);
            Matrix tempMat = new Matrix();
            eyeOverlay.savedMatrix.invert(tempMat);
            tempMat.mapPoints(eyeOverlay.partPoints);
            newMat.mapPoints(eyeOverlay.partPoints);
            eyeOverlay.savedMatrix = new Matrix(newMat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            FeatureOverlay.faceLayer.transformBounds(featureOverlay.savedMatrix, newMat);
            featureOverlay.partLayerB.transformBounds(featureOverlay.savedMatrix, newMat);
            featureOverlay.partLayerA.transformBounds(featureOverlay.savedMatrix, newMat);
            featureOverlay.partLayerC.transformBounds(featureOverlay.savedMatrix, newMat);
            featureOverlay.partLayerD.transformBounds(featureOverlay.savedMatrix, newMat);
            Matrix tempMat = new Matrix();
            featureOverlay.savedMatrix.invert(tempMat);
            // The inverse was taken already, so storing the new matrix before mapping the points
            // does not change the result.
            featureOverlay.savedMatrix = new Matrix(newMat);
            tempMat.mapPoints(featureOverlay.facePoints);
            newMat.mapPoints(featureOverlay.facePoints);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Slim points move only in slim mode while active is false; after cancelEdit they stay in
        // bitmap space.
        if (isSlimMode()) {
            try {
                if (!maskBrush.active) {
                    Matrix invertMatX = new Matrix();
                    maskBrush.transform.invert(invertMatX);
                    invertMatX.mapPoints(maskBrush.points);
                    newMat.mapPoints(maskBrush.points);
                    maskBrush.transform = new Matrix(newMat);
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
            this.hintView.setAnimation(null);
            this.hintView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycle and release all the makeup bitmaps
     */
    public void releaseBitmaps() {
        // A single try covers every step, so a failure stops the releases that follow it.
        try {
            faceMakeupEditor.reset();
            faceRetouchTool.reset();
            photoLayers.reset();
            slimOverlay.recycleMask();

            eyeOverlay.resetLayers();
            featureOverlay.resetLayers();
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
            // Clears the look state and layers, reads slot 0 back into the photo, then writes that
            // into slot 1, so tone discards and applyLook return to what slot 0 held.
            makeupState.reset();
            releaseBitmaps();
            LoupeRenderer.loadPixels(photo, 0);
            LoupeRenderer.storePixels(photo, 1);
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Background job that replays a saved list of makeup values onto the editor's photo, storing each
 * value in the editor's makeup state and calling the matching filter, face or layer routine.
 * onPreExecute runs first on the UI thread and either resets the editor and shows a loading view,
 * or, for a non-full update with mode 6 or more, shows a rating dialog instead. doInBackground
 * then runs applyEffects on a worker thread. onPostExecute redraws, reloads pixels and notifies
 * the listener for exactly the cases that showed loading.
 */
package app.makeup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;
import com.evsario.virtualmakeoversprettymakeup.MakeupStudio.EditorListener;
import com.yubitu.android.YouFace.NativeFunc;

import filter.ItemId;

import java.util.ArrayList;

public class ApplyEffectsTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Canvas whose photo, makeup state and tools every step reads or writes; applyEffects works on
     * it from the worker thread, between onPreExecute and onPostExecute on the UI thread.
     */
    public final EditorCanvas editor;
    /**
     * When true, every phase resets and applies regardless of mode; when false, mode decides
     * between applying (below 6) and the rating dialog (6 or more).
     */
    public final boolean fullUpdate;
    public final int mode;
    public final int extra;
    /**
     * Preset fields read by position: indices 2 to 4, 8 to 29, 31 and 32 are used, so the list
     * needs at least 33 entries, and the numeric ones must parse with Integer.parseInt.
     */
    public final ArrayList<String> values;

    public ApplyEffectsTask(EditorCanvas view, boolean fullUpdate, int mode, int extra, ArrayList<String> values) {
        this.editor = view;
        this.fullUpdate = fullUpdate;
        this.mode = mode;
        this.extra = extra;
        this.values = values;
    }

    // Reads the preset values by position and applies each makeup layer to the photo.
    @SuppressLint("StaticFieldLeak")
    public Boolean applyEffects() {
        // Both branches run the same sequence of steps; a non-full update with mode 6 or more
        // skips it and still returns TRUE. Any exception, such as a list shorter than 33 entries
        // or a non-numeric field, is caught and gives a null result, but layers drawn before the
        // failure stay on the photo and state fields already set keep their new values.
        try {
            if (!fullUpdate) {
                if (mode < 6) {
                    // A negative index means no indexed filter; 0 or more is wrapped in an ItemId
                    // and drawn straight onto the photo.
                    editor.makeupState.lipIndex = Integer.parseInt(values.get(2));
                    if (editor.makeupState.lipIndex >= 0) {
                        EffectApplier.applyFilterToBitmap(new ItemId(editor.makeupState.lipIndex),
                                editor.photo);
                    }
                    editor.makeupState.lipName = values.get(3);
                    editor.makeupState.lipColor = Integer.parseInt(values.get(4));
                    if (!editor.makeupState.lipName.equals("none")) {
                        // The texture strength is the stored percentage divided by 100, so a value
                        // of 75 gives 0.75F; the name fills the asset path
                        // beauty_texfilter/<name>.png.
                        EffectApplier.applyFilterToBitmap(EffectApplier.loadFilterFile(
                                String.format("beauty_texfilter/%s.png", editor.makeupState.lipName),
                                (float) editor.makeupState.lipColor / 100.0F), editor.photo);
                    }
                    // Pixels are stored after the two bitmap filters and before the face-editor
                    // steps; onPostExecute later calls loadPixels on the same photo with argument
                    // 1.
                    LoupeRenderer.storePixels(editor.photo, 3);
                    editor.makeupState.lipAlpha = Integer.parseInt(values.get(8));
                    editor.makeupState.blushColor = Integer.parseInt(values.get(9));
                    // lipAlpha and blushColor go to applyColorPreset as a pair; a negative
                    // lipAlpha skips the call.
                    if (editor.makeupState.lipAlpha >= 0) {
                        editor.faceMakeupEditor.applyColorPreset(
                                editor.makeupState.lipAlpha,
                                editor.makeupState.blushColor);
                    }
                    editor.makeupState.blushAlpha = Integer.parseInt(values.get(10));
                    // Whitening runs only for a strictly positive strength, so 0 skips it, unlike
                    // the >= 0 checks above.
                    if (editor.makeupState.blushAlpha > 0) {
                        editor.faceMakeupEditor.applyWhitening(editor.makeupState.blushAlpha);
                    }
                    editor.makeupState.blushName = values.get(11);
                    editor.makeupState.lashColor = Integer.parseInt(values.get(12));
                    editor.makeupState.lashAlpha = Integer.parseInt(values.get(13));
                    // The blush call gets the numbers from indices 12 and 13 plus two fixed "none"
                    // strings; blushName only decides whether the call happens and is not passed
                    // on.
                    if (!editor.makeupState.blushName.equals("none")) {
                        editor.faceMakeupEditor.applyBlush(
                                editor.makeupState.lashColor,
                                editor.makeupState.lashAlpha,
                                "none",
                                "none");
                    }
                    editor.makeupState.foundationName = values.get(14);
                    editor.makeupState.foundationColor = Integer.parseInt(values.get(15));
                    editor.makeupState.contourColor = Integer.parseInt(values.get(16));
                    editor.makeupState.foundationAlpha = Integer.parseInt(values.get(17));
                    editor.makeupState.contourAlpha = Integer.parseInt(values.get(18));
                    // The five values from indices 14 to 18 go to the retouch tool together with a
                    // file under eyebrows/; the name "none" skips it.
                    if (!editor.makeupState.foundationName.equals("none")) {
                        editor.faceRetouchTool.setParameters(
                                "eyebrows/" + editor.makeupState.foundationName,
                                editor.makeupState.foundationColor,
                                editor.makeupState.contourColor,
                                editor.makeupState.foundationAlpha,
                                editor.makeupState.contourAlpha);
                    }
                    // Indices 22 to 24 are read before 19 to 21, so the layer calls run in the
                    // order eyeline, eyelid, eyelash, eyeshadow rather than in list order.
                    editor.makeupState.browName = values.get(22);
                    editor.makeupState.browColor = Integer.parseInt(values.get(23));
                    editor.makeupState.browAlpha = Integer.parseInt(values.get(24));
                    if (!editor.makeupState.browName.equals("none")) {
                        editor.photoLayers.applyLayer(PhotoLayers.MODE_EYELINE,
                                editor.makeupState.browColor,
                                "eyeline/" + editor.makeupState.browName,
                                editor.makeupState.browAlpha);
                    }
                    editor.makeupState.eyeshadowName = values.get(25);
                    editor.makeupState.eyeshadowColor = Integer.parseInt(values.get(26));
                    editor.makeupState.eyeshadowAlpha = Integer.parseInt(values.get(27));
                    if (!editor.makeupState.eyeshadowName.equals("none")) {
                        editor.photoLayers.applyLayer(PhotoLayers.MODE_EYELID,
                                editor.makeupState.eyeshadowColor,
                                "eyelid/" + editor.makeupState.eyeshadowName,
                                editor.makeupState.eyeshadowAlpha);
                    }
                    editor.makeupState.highlightName = values.get(19);
                    editor.makeupState.hairColor = Integer.parseInt(values.get(20));
                    editor.makeupState.hairAlpha = Integer.parseInt(values.get(21));
                    if (!editor.makeupState.highlightName.equals("none")) {
                        editor.photoLayers.applyLayer(PhotoLayers.MODE_EYELASH,
                                editor.makeupState.hairColor,
                                "eyelash/" + editor.makeupState.highlightName,
                                editor.makeupState.hairAlpha);
                    }
                    editor.makeupState.contourName = values.get(28);
                    editor.makeupState.highlightColor = Integer.parseInt(values.get(29));
                    // The eyeshadow layer always gets strength 100, and index 30 is never read.
                    editor.makeupState.highlightAlpha = 100;
                    if (!editor.makeupState.contourName.equals("none")) {
                        editor.photoLayers.applyLayer(PhotoLayers.MODE_EYESHADOW,
                                editor.makeupState.highlightColor,
                                "eyeshadow/" + editor.makeupState.contourName,
                                editor.makeupState.highlightAlpha);
                    }
                    editor.makeupState.eyelinerName = values.get(31);
                    editor.makeupState.eyelinerColor = Integer.parseInt(values.get(32));
                    editor.makeupState.eyelinerAlpha = 100;
                    if (!editor.makeupState.eyelinerName.equals("none")) ;
                }
                return Boolean.TRUE;
            } else {
                // Full update: the same steps as the branch above, run without the mode check
                // after onPreExecute has called resetAll.
                editor.makeupState.lipIndex = Integer.parseInt(values.get(2));
                if (editor.makeupState.lipIndex >= 0) {
                    EffectApplier.applyFilterToBitmap(new ItemId(editor.makeupState.lipIndex),
                            editor.photo);
                }
                editor.makeupState.lipName = values.get(3);
                editor.makeupState.lipColor = Integer.parseInt(values.get(4));
                if (!editor.makeupState.lipName.equals("none")) {
                    EffectApplier.applyFilterToBitmap(EffectApplier.loadFilterFile(
                            String.format("beauty_texfilter/%s.png", editor.makeupState.lipName),
                            (float) editor.makeupState.lipColor / 100.0F), editor.photo);
                }
                LoupeRenderer.storePixels(editor.photo, 3);
                editor.makeupState.lipAlpha = Integer.parseInt(values.get(8));
                editor.makeupState.blushColor = Integer.parseInt(values.get(9));
                if (editor.makeupState.lipAlpha >= 0) {
                    editor.faceMakeupEditor.applyColorPreset(
                            editor.makeupState.lipAlpha,
                            editor.makeupState.blushColor);
                }
                editor.makeupState.blushAlpha = Integer.parseInt(values.get(10));
                if (editor.makeupState.blushAlpha > 0) {
                    editor.faceMakeupEditor.applyWhitening(editor.makeupState.blushAlpha);
                }
                editor.makeupState.blushName = values.get(11);
                editor.makeupState.lashColor = Integer.parseInt(values.get(12));
                editor.makeupState.lashAlpha = Integer.parseInt(values.get(13));
                if (!editor.makeupState.blushName.equals("none")) {
                    editor.faceMakeupEditor.applyBlush(
                            editor.makeupState.lashColor,
                            editor.makeupState.lashAlpha,
                            "none",
                            "none");
                }
                editor.makeupState.foundationName = values.get(14);
                editor.makeupState.foundationColor = Integer.parseInt(values.get(15));
                editor.makeupState.contourColor = Integer.parseInt(values.get(16));
                editor.makeupState.foundationAlpha = Integer.parseInt(values.get(17));
                editor.makeupState.contourAlpha = Integer.parseInt(values.get(18));
                if (!editor.makeupState.foundationName.equals("none")) {
                    editor.faceRetouchTool.setParameters(
                            "eyebrows/" + editor.makeupState.foundationName,
                            editor.makeupState.foundationColor,
                            editor.makeupState.contourColor,
                            editor.makeupState.foundationAlpha,
                            editor.makeupState.contourAlpha);
                }
                editor.makeupState.browName = values.get(22);
                editor.makeupState.browColor = Integer.parseInt(values.get(23));
                editor.makeupState.browAlpha = Integer.parseInt(values.get(24));
                if (!editor.makeupState.browName.equals("none")) {
                    editor.photoLayers.applyLayer(PhotoLayers.MODE_EYELINE,
                            editor.makeupState.browColor,
                            "eyeline/" + editor.makeupState.browName,
                            editor.makeupState.browAlpha);
                }
                editor.makeupState.eyeshadowName = values.get(25);
                editor.makeupState.eyeshadowColor = Integer.parseInt(values.get(26));
                editor.makeupState.eyeshadowAlpha = Integer.parseInt(values.get(27));
                if (!editor.makeupState.eyeshadowName.equals("none")) {
                    editor.photoLayers.applyLayer(PhotoLayers.MODE_EYELID,
                            editor.makeupState.eyeshadowColor,
                            "eyelid/" + editor.makeupState.eyeshadowName,
                            editor.makeupState.eyeshadowAlpha);
                }
                editor.makeupState.highlightName = values.get(19);
                editor.makeupState.hairColor = Integer.parseInt(values.get(20));
                editor.makeupState.hairAlpha = Integer.parseInt(values.get(21));
                if (!editor.makeupState.highlightName.equals("none")) {
                    editor.photoLayers.applyLayer(PhotoLayers.MODE_EYELASH,
                            editor.makeupState.hairColor,
                            "eyelash/" + editor.makeupState.highlightName,
                            editor.makeupState.hairAlpha);
                }
                editor.makeupState.contourName = values.get(28);
                editor.makeupState.highlightColor = Integer.parseInt(values.get(29));
                editor.makeupState.highlightAlpha = 100;
                if (!editor.makeupState.contourName.equals("none")) {
                    editor.photoLayers.applyLayer(PhotoLayers.MODE_EYESHADOW,
                            editor.makeupState.highlightColor,
                            "eyeshadow/" + editor.makeupState.contourName,
                            editor.makeupState.highlightAlpha);
                }
                editor.makeupState.eyelinerName = values.get(31);
                editor.makeupState.eyelinerColor = Integer.parseInt(values.get(32));
                editor.makeupState.eyelinerAlpha = 100;
                if (!editor.makeupState.eyelinerName.equals("none")) ;

                return Boolean.TRUE;
            }
        } catch (Exception e) {
            // The failure result is null rather than FALSE; onPostExecute never reads the result,
            // so the editor is still redrawn and the listener notified after an error.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on the UI thread after applyEffects. For a full update or a mode below 6 it invalidates
     * the canvas, calls dismissLoadingDelayed, calls NativeFunc.onEndEditor to match the
     * onStartEditor call in onPreExecute, reloads pixels into the photo and reports
     * onEditFinished. A listener that is not an EditorListener makes the cast throw
     * ClassCastException. A non-full update with mode 6 or more does nothing here.
     */
    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (fullUpdate) {
            editor.invalidate();
            editor.dismissLoadingDelayed();
            NativeFunc.onEndEditor(1);
            LoupeRenderer.loadPixels(editor.photo, 1);
            if (editor.listener != null) {
                ((EditorListener) editor.listener).onEditFinished();
            }
        } else {
            if (mode < 6) {
                editor.invalidate();
                editor.dismissLoadingDelayed();
                NativeFunc.onEndEditor(1);
                LoupeRenderer.loadPixels(editor.photo, 1);
                if (editor.listener != null) {
                    ((EditorListener) editor.listener).onEditFinished();
                }
            }
        }
    }

    /**
     * Runs on the worker thread, so all bitmap and state work in applyEffects happens off the UI
     * thread.
     */
    @Override
    public Boolean doInBackground(final Void... objects) {
        return applyEffects();
    }


    /**
     * Runs on the UI thread before doInBackground. A full update, or any mode below 6, calls
     * resetAll before any layer is applied, then NativeFunc.onStartEditor and showLoading.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (fullUpdate) {
            editor.resetAll();
            NativeFunc.onStartEditor(20);
            editor.showLoading();
        } else {
            // In this case the dialog is the only work: doInBackground still runs but applies
            // nothing and returns TRUE, and onPostExecute skips this case, so no loading view is
            // shown or dismissed.
            if (mode >= 6) {
                // Shows the rate-us dialog instead of applying the effects.
                final Dialog dialog = new Dialog(MakeupStudio.activity, R.style.dialog_style);
                // The inflated layout must contain btnedit and btncancel, otherwise findViewById
                // returns null and setting their click listeners throws.
                LayoutInflater layoutInflater = (LayoutInflater) MakeupStudio.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View dialogView = layoutInflater.inflate(R.layout.whatsapp_cam_first, null);
                ImageView btnedit = dialogView.findViewById(R.id.btnedit);
                ImageView btncancel = dialogView.findViewById(R.id.btncancel);
                dialog.setContentView(dialogView);
                dialog.show();
                btnedit.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Tries the store app's market URI for this package first; if no activity
                        // can handle it, the catch opens the web store page for the same package.
                        @SuppressLint("WrongConstant") Intent i = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + MakeupStudio.activity.getPackageName()));
                        // These flags open the store page as a separate document in its own task
                        // and keep it out of the activity history.
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            MakeupStudio.activity.startActivity(i);
                        } catch (ActivityNotFoundException exception) {
                            MakeupStudio.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + MakeupStudio.activity.getPackageName())));
                        }
                        // Both buttons set isPremium and commit rateUspopup as true, so accepting
                        // and cancelling leave the same stored flags.
                        MakeupStudio.isPremium = true;
                        MakeupStudio.prefsEditor.putBoolean("rateUspopup", true);
                        MakeupStudio.prefsEditor.commit();
                        dialog.dismiss();
                    }
                });
                btncancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        MakeupStudio.isPremium = true;
                        MakeupStudio.prefsEditor.putBoolean("rateUspopup", true);
                        MakeupStudio.prefsEditor.commit();
                        dialog.dismiss();
                    }
                });
            } else {
                editor.resetAll();
                NativeFunc.onStartEditor(20);
                editor.showLoading();
            }
        }
    }
}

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

/**
 * Applies a preset's makeup layers to editor.photo on a worker thread, reading values by fixed
 * position. A full update resets the editor first; a partial update with mode 6 or more only shows
 * the dialog in onPreExecute and applies nothing.
 */
public class ApplyEffectsTask extends AsyncTask<Void, Void, Boolean> {
    public final MakeupView editor;
    public final boolean fullUpdate;
    public final int mode;
    public final int extra;
    public final ArrayList<String> values;

    public ApplyEffectsTask(MakeupView view, boolean fullUpdate, int mode, int extra, ArrayList<String> values) {
        this.editor = view;
        this.fullUpdate = fullUpdate;
        this.mode = mode;
        this.extra = extra;
        this.values = values;
    }

    // Reads the preset values by position and applies each makeup layer to the photo.
    @SuppressLint("StaticFieldLeak")
    public Boolean applyEffects() {
        // Any failure, such as a list with fewer than 33 entries, a non-numeric entry or a null
        // name, is caught below. Layers applied before the failure stay on the photo.
        try {
            if (!fullUpdate) {
                // Modes 6 and up skip every layer. onPostExecute also skips its refresh for them.
                if (mode < 6) {
                    // Index 2 selects a filter item. A negative value skips it.
                    editor.params.lipIndex = Integer.parseInt(values.get(2));
                    if (editor.params.lipIndex >= 0) {
                        EffectApplier.applyFilterToBitmap(new ItemId(editor.params.lipIndex),
                                editor.photo);
                    }
                    editor.params.lipName = values.get(3);
                    editor.params.lipColor = Integer.parseInt(values.get(4));
                    if (!editor.params.lipName.equals("none")) {
                        // The strength is the percentage scaled to 0..1, so 75 becomes 0.75.
                        EffectApplier.loadFilterFile(
                                String.format("beauty_texfilter/%s.png", editor.params.lipName),
                                (float) editor.params.lipColor / 100.0F);
                        EffectApplier.applyFilterToBitmap(null, editor.photo);
                    }
                    // This sits after the filter steps and before the handler layers. Moving it
                    // changes which layers are in the photo at this point.
                    LoupeRenderer.storePixels(editor.photo, 3);
                    // A negative value at index 8 skips applyColorPreset, but 0 still applies it.
                    // Index 10 is applied only when it is above 0.
                    editor.params.lipAlpha = Integer.parseInt(values.get(8));
                    editor.params.blushColor = Integer.parseInt(values.get(9));
                    if (editor.params.lipAlpha >= 0) {
                        editor.blushHandler.applyColorPreset(
                                editor.params.lipAlpha,
                                editor.params.blushColor);
                    }
                    editor.params.blushAlpha = Integer.parseInt(values.get(10));
                    if (editor.params.blushAlpha > 0) {
                        editor.blushHandler.applyWhitening(editor.params.blushAlpha);
                    }
                    editor.params.blushName = values.get(11);
                    editor.params.lashColor = Integer.parseInt(values.get(12));
                    editor.params.lashAlpha = Integer.parseInt(values.get(13));
                    // Index 11 only decides whether blush runs. Its value is not passed on; only
                    // indices 12 and 13 are, with two fixed "none" strings.
                    if (!editor.params.blushName.equals("none")) {
                        editor.blushHandler.applyBlush(
                                editor.params.lashColor,
                                editor.params.lashAlpha,
                                "none",
                                "none");
                    }
                    // Indices 14 to 18 all go into one setParameters call under the eyebrows/
                    // folder.
                    editor.params.foundationName = values.get(14);
                    editor.params.foundationColor = Integer.parseInt(values.get(15));
                    editor.params.contourColor = Integer.parseInt(values.get(16));
                    editor.params.foundationAlpha = Integer.parseInt(values.get(17));
                    editor.params.contourAlpha = Integer.parseInt(values.get(18));
                    if (!editor.params.foundationName.equals("none")) {
                        editor.eyebrowHandler.setParameters(
                                "eyebrows/" + editor.params.foundationName,
                                editor.params.foundationColor,
                                editor.params.contourColor,
                                editor.params.foundationAlpha,
                                editor.params.contourAlpha);
                    }
                    // Eye layers run in the order 1, 3, 2, 4 and read indices 22-24, 25-27, 19-21
                    // and 28-29. List order and layer order differ, so keep both when reordering.
                    editor.params.browName = values.get(22);
                    editor.params.browColor = Integer.parseInt(values.get(23));
                    editor.params.browAlpha = Integer.parseInt(values.get(24));
                    if (!editor.params.browName.equals("none")) {
                        editor.eyeHandler.applyEyeLayer(1,
                                editor.params.browColor,
                                "eyeline/" + editor.params.browName,
                                editor.params.browAlpha);
                    }
                    editor.params.eyeshadowName = values.get(25);
                    editor.params.eyeshadowColor = Integer.parseInt(values.get(26));
                    editor.params.eyeshadowAlpha = Integer.parseInt(values.get(27));
                    if (!editor.params.eyeshadowName.equals("none")) {
                        editor.eyeHandler.applyEyeLayer(3,
                                editor.params.eyeshadowColor,
                                "eyelid/" + editor.params.eyeshadowName,
                                editor.params.eyeshadowAlpha);
                    }
                    editor.params.highlightName = values.get(19);
                    editor.params.hairColor = Integer.parseInt(values.get(20));
                    editor.params.hairAlpha = Integer.parseInt(values.get(21));
                    if (!editor.params.highlightName.equals("none")) {
                        editor.eyeHandler.applyEyeLayer(2,
                                editor.params.hairColor,
                                "eyelash/" + editor.params.highlightName,
                                editor.params.hairAlpha);
                    }
                    editor.params.contourName = values.get(28);
                    editor.params.highlightColor = Integer.parseInt(values.get(29));
                    // Alpha is fixed at 100, so index 30 is never read.
                    editor.params.highlightAlpha = 100;
                    if (!editor.params.contourName.equals("none")) {
                        editor.eyeHandler.applyEyeLayer(4,
                                editor.params.highlightColor,
                                "eyeshadow/" + editor.params.contourName,
                                editor.params.highlightAlpha);
                    }
                    editor.params.eyelinerName = values.get(31);
                    editor.params.eyelinerColor = Integer.parseInt(values.get(32));
                    editor.params.eyelinerAlpha = 100;
                    if (!editor.params.eyelinerName.equals("none")) ;
                }
                // TRUE is returned even for modes 6 and up, where nothing was applied.
                return Boolean.TRUE;
            } else {
                // The full update reads the same positions in the same layer order as the partial
                // path. Keep the two in step.
                editor.params.lipIndex = Integer.parseInt(values.get(2));
                if (editor.params.lipIndex >= 0) {
                    EffectApplier.applyFilterToBitmap(new ItemId(editor.params.lipIndex),
                            editor.photo);
                }
                editor.params.lipName = values.get(3);
                editor.params.lipColor = Integer.parseInt(values.get(4));
                if (!editor.params.lipName.equals("none")) ;
                LoupeRenderer.storePixels(editor.photo, 3);
                editor.params.lipAlpha = Integer.parseInt(values.get(8));
                editor.params.blushColor = Integer.parseInt(values.get(9));
                if (editor.params.lipAlpha >= 0) {
                    editor.blushHandler.applyColorPreset(
                            editor.params.lipAlpha,
                            editor.params.blushColor);
                }
                editor.params.blushAlpha = Integer.parseInt(values.get(10));
                if (editor.params.blushAlpha > 0) {
                    editor.blushHandler.applyWhitening(editor.params.blushAlpha);
                }
                editor.params.blushName = values.get(11);
                editor.params.lashColor = Integer.parseInt(values.get(12));
                editor.params.lashAlpha = Integer.parseInt(values.get(13));
                if (!editor.params.blushName.equals("none")) {
                    editor.blushHandler.applyBlush(
                            editor.params.lashColor,
                            editor.params.lashAlpha,
                            "none",
                            "none");
                }
                editor.params.foundationName = values.get(14);
                editor.params.foundationColor = Integer.parseInt(values.get(15));
                editor.params.contourColor = Integer.parseInt(values.get(16));
                editor.params.foundationAlpha = Integer.parseInt(values.get(17));
                editor.params.contourAlpha = Integer.parseInt(values.get(18));
                if (!editor.params.foundationName.equals("none")) {
                    editor.eyebrowHandler.setParameters(
                            "eyebrows/" + editor.params.foundationName,
                            editor.params.foundationColor,
                            editor.params.contourColor,
                            editor.params.foundationAlpha,
                            editor.params.contourAlpha);
                }
                editor.params.browName = values.get(22);
                editor.params.browColor = Integer.parseInt(values.get(23));
                editor.params.browAlpha = Integer.parseInt(values.get(24));
                if (!editor.params.browName.equals("none")) {
                    editor.eyeHandler.applyEyeLayer(1,
                            editor.params.browColor,
                            "eyeline/" + editor.params.browName,
                            editor.params.browAlpha);
                }
                editor.params.eyeshadowName = values.get(25);
                editor.params.eyeshadowColor = Integer.parseInt(values.get(26));
                editor.params.eyeshadowAlpha = Integer.parseInt(values.get(27));
                if (!editor.params.eyeshadowName.equals("none")) {
                    editor.eyeHandler.applyEyeLayer(3,
                            editor.params.eyeshadowColor,
                            "eyelid/" + editor.params.eyeshadowName,
                            editor.params.eyeshadowAlpha);
                }
                editor.params.highlightName = values.get(19);
                editor.params.hairColor = Integer.parseInt(values.get(20));
                editor.params.hairAlpha = Integer.parseInt(values.get(21));
                if (!editor.params.highlightName.equals("none")) {
                    editor.eyeHandler.applyEyeLayer(2,
                            editor.params.hairColor,
                            "eyelash/" + editor.params.highlightName,
                            editor.params.hairAlpha);
                }
                editor.params.contourName = values.get(28);
                editor.params.highlightColor = Integer.parseInt(values.get(29));
                editor.params.highlightAlpha = 100;
                if (!editor.params.contourName.equals("none")) {
                    editor.eyeHandler.applyEyeLayer(4,
                            editor.params.highlightColor,
                            "eyeshadow/" + editor.params.contourName,
                            editor.params.highlightAlpha);
                }
                editor.params.eyelinerName = values.get(31);
                editor.params.eyelinerColor = Integer.parseInt(values.get(32));
                editor.params.eyelinerAlpha = 100;
                if (!editor.params.eyelinerName.equals("none")) ;

                return Boolean.TRUE;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure yields null rather than FALSE. onPostExecute ignores the result and
            // refreshes anyway.
            return null;
        }
    }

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

    @Override
    public Boolean doInBackground(final Void... objects) {
        return applyEffects();
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (fullUpdate) {
            // Runs on the UI thread before doInBackground touches the photo.
            editor.resetAll();
            NativeFunc.onStartEditor(20);
            editor.showLoading();
        } else {
            if (mode >= 6) {
                // Shows the rate-us dialog instead of applying the effects.
                final Dialog dialog = new Dialog(MakeupStudio.activity, R.style.dialog_style);
                LayoutInflater layoutInflater = (LayoutInflater) MakeupStudio.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View inflate = layoutInflater.inflate(R.layout.whatsapp_cam_first, null);
                ImageView btnedit = (ImageView) inflate.findViewById(R.id.btnedit);
                ImageView btncancel = (ImageView) inflate.findViewById(R.id.btncancel);
                dialog.setContentView(inflate);
                dialog.show();
                btnedit.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Tries the market link first and falls back to the web page when no
                        // activity handles it.
                        @SuppressLint("WrongConstant") Intent i = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + MakeupStudio.activity.getPackageName()));
                        i.addFlags(1208483840);
                        try {
                            MakeupStudio.activity.startActivity(i);
                        } catch (ActivityNotFoundException exception) {
                            MakeupStudio.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + MakeupStudio.activity.getPackageName())));
                        }
                        // Both buttons store the same flag and preference; only the store launch
                        // differs. Closing the dialog with back runs neither listener, so neither
                        // value is set.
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

package com.evsario.virtualmakeoversprettymakeup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;
import beautymakeup.selfiecamera.beautycam.beautyplus.activity.ShareActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.yubitu.android.YouFace.NativeFunc;
import app.makeup.LoupeRenderer;
import app.makeup.FineTuneLoadTask;
import app.makeup.DismissClickListener;
import app.makeup.LoadImageTask;
import app.makeup.EditorCanvas;
import app.makeup.EditorState;

import app.util.AppHelper;
import app.util.BitmapUtils;
import app.util.MakeupListStore;
import app.util.PathConfig;
import app.widget.EditSeekBar;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("WrongConstant")
public class MakeupStudio extends AppCompatActivity {

    /**
     * Used as the Context for the option cells built below, so it must be set before any option
     * list is populated.
     */
    public static MakeupStudio instance;

    public boolean adShown = false;
    public boolean hasChanges;
    public static SharedPreferences.Editor prefsEditor;
    public ViewGroup colorListPanel,
            foundationPanel,
            bottomPanel,
            bottomPanel2,
            mainLayout;

    public EditorCanvas editorView;

    public Bitmap currentBitmap = null;

    public SeekBar intensitySeekBar;

    public static String lastSavedPath;
    public static boolean[] categoryLoaded = new boolean[50];

    public ArrayList<String> itemNames;
    public List<MakeupOption> items = new ArrayList<MakeupOption>();

    public ViewGroup itemContainer;

    public float[] curvePoints;
    public String assetPath;
    public Button applyButton;
    public InterstitialAd interstitialAd;
    public String pendingPath, pendingName;
    public TextView captionText, titleText;
    public EditSeekBar adHelper;
    public boolean adFailed;

    // One selectable entry of the option bar
    public class MakeupOption {
        public String assetPath;
        public String description;
        public String group;
        public String category;
        public int index;
        public int colorValue;
    }

    public ToggleButton beautyToggle;
    public ImageView beforeImage,
            brightnessIcon,
            lookIcon,
            coolIcon,
            compareIcon,
            centerIcon,
            accessoriesIcon,
            cameraIcon,
            beautyButton,
            backIcon,
            homeIcon;
    public ViewGroup cosplayBotBar,
            itemBottomContainer,
            detailPanel;

    public void loadSourceImage() {
        try {
            // A null lastUri throws here and is only logged.
            new LoadImageTask(MakeupStudio.this, EditorState.lastUri.toString(), EditorState.lastUri).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void populateOptionViews(int dialogMode, int tool, int select) {
        try {
            List<MakeupOption> opts = items;
            final ViewGroup container = itemContainer;
            final int ps = AppHelper.dpToPx(5);
            int size;
            int iconSize;
            int labelSize;
            Integer labelId = null;
            // Eyeball options in mode 5 and modes 15 and 16 use the rounded item backgrounds.
            // Every other mode uses the bar backgrounds. The listener reads the same flag to
            // restore the look of the cell it deselects.
            final boolean rounded = (tool == 5 && dialogMode == 5) || dialogMode == 16 || dialogMode == 15;
            LayoutParams p;
            // Modes 15 and 16 use 60 dp cells with 40 dp icons and a text label. Eyeball uses
            // 56/50 dp. All others use 52/48 dp with 5 dp padding, which leaves 38 dp for the
            // drawable.
            if (dialogMode == 16 || dialogMode == 15) {
                size = AppHelper.dpToPx(60);
                iconSize = AppHelper.dpToPx(40);
                labelId = 1;
                labelSize = AppHelper.dpToPx(2);
            } else if (tool == 5 && dialogMode == 5) {
                size = AppHelper.dpToPx(56);
                iconSize = AppHelper.dpToPx(50);
                labelSize = AppHelper.dpToPx(2);
            } else {
                size = AppHelper.dpToPx(52);
                iconSize = AppHelper.dpToPx(48);
                labelSize = ps;
            }
            // One LayoutParams instance is shared by every cell, each with a 5 dp left margin.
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
                            // The container's tag holds the selected cell. Tapping it again
                            // returns without notifying the editor. Otherwise the old cell is
                            // reset before the new one is marked.
                            ViewGroup tag = (ViewGroup) container.getTag();
                            if (tag != null) {
                                if (tag == v) {
                                    return;
                                }
                                if (roundFlag) {
                                    tag.setBackgroundResource(R.drawable.btn_item_state);
                                } else {
                                    tag.setBackgroundResource(R.drawable.btn_itembar_off);
                                }
                            }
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
                // Preselects the cell at the index reported by the editor. An index outside the
                // list highlights nothing.
                if (select == i) {
                    if (rounded) {
                        view.setBackgroundResource(R.drawable.btn_itemsel);
                    } else {
                        view.setBackgroundResource(R.drawable.btn_itembar_on);
                    }
                    container.setTag(view);

                }

                LayoutParams t = new LayoutParams(iconSize, iconSize);
                ImageView image = new ImageView(instance);
                image.setLayoutParams(t);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setPadding(labelSize, labelSize, labelSize, labelSize);

                // Only "Color" options get an icon. A white circle, or the hair circle in mode 4,
                // is multiplied by the option's colour, and the add term of 1 raises only blue by
                // one step.
                if (opt.category.equals("Color")) {
                    if (dialogMode == 3) {
                        image.setImageResource(R.drawable.ic_circle_white);
                        LightingColorFilter color = new LightingColorFilter(opt.colorValue, 1);
                        image.setColorFilter(color);
                    } else if (dialogMode == 4) {
                        image.setImageResource(R.drawable.ic_circle_hair);
                        LightingColorFilter color = new LightingColorFilter(opt.colorValue, 1);
                        image.setColorFilter(color);
                    } else {
                        image.setImageResource(R.drawable.ic_circle_white);
                        LightingColorFilter color = new LightingColorFilter(opt.colorValue, 1);
                        image.setColorFilter(color);
                    }
                }

                view.setTag(image);
                view.addView(image);
                // Labels show the option's category and appear only in modes 15 and 16.
                if (labelId != null) {
                    LayoutParams textlayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                    TextView text = new TextView(instance);
                    text.setLayoutParams(textlayout);
                    text.setMaxLines(1);
                    text.setTextColor(Color.rgb(92, 92, 92));
                    text.setTextSize(10);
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
            // There is one cubic segment per point. The last segment runs back to the first point,
            // which closes the curve. An empty list fails at get(0) and is caught.
            for (int i = 1; i <= pt.size(); i++) {
                p = (PointF) pt.get(i - 1);

                PointF t = null;
                if (i == pt.size()) {
                    t = p0;
                } else {
                    t = (PointF) pt.get(i);
                }

                float xmid = (p.x + t.x) / 2;
                // The second control point sits at the x midpoint, at the higher y when moving
                // right and at the lower y otherwise. For (0,10) to (20,4) it is (10,4).
                float ymid = (t.x > p.x) ? Math.min(t.y, p.y) : Math.max(t.y, p.y);

                path.cubicTo(p.x, p.y, xmid, ymid, t.x, t.y);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Draws the face region of the photo into an oval thumbnail
    public void renderFaceCrop(boolean x) {
        try {
            int size = AppHelper.dpToPx(200);
            if (currentBitmap == null) {
                // Created once at 200 dp square and reused afterwards. eraseColor(0) clears the
                // previous thumbnail to transparent before each draw.
                currentBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(currentBitmap);

            currentBitmap.eraseColor(0);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            paint.setStyle(Paint.Style.FILL);
            RectF out = new RectF(0, 0, size, size);

            canvas.drawOval(out, paint);

            // curvePoints must hold at least 56 values. Entries 54 and 55 give the centre of the
            // crop and entry 17 a y value below it. The half side is 1.1 × (curvePoints[17] −
            // centreY), so with centreY 300 and entry 17 at 400 the crop is a 220 px square around
            // the centre. The square is positive only when entry 17 lies below the centre.
            int centerX = (int) curvePoints[54];
            int centerY = (int) curvePoints[55];
            int length_half = (int) (1.1f * (curvePoints[17] - centerY));
            Rect rect_face = new Rect(centerX - length_half, centerY - length_half, centerX + length_half,
                    centerY + length_half);
            // The opaque oval is drawn first so that SRC_IN keeps the photo only inside it and
            // leaves the corners transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // saveImage passes true because it has already drawn the edit layers just before
            // saving.
            if (!x) {
                editorView.drawEditLayers();
            }
            canvas.drawBitmap(editorView.photo, rect_face, out, paint);
            LoupeRenderer.loadPixels(editorView.photo, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void applyEffect(final int x) {
        // Posts to the UI thread, so this may be called from a worker thread.
        runOnUiThread(new Runnable() {
            public void run() {
                LoupeRenderer.loadPixels(editorView.photo, x);
                editorView.invalidate();
            }
        });
    }

    public void loadColorOptions(final int dialogMode, final int tool) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setupViews();
                itemContainer.removeAllViews();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                for (int i = 0; i < items.size(); i++) {
                    MakeupOption opt = items.get(i);
                }
                items.clear();
                MakeupOption opt = null;
                ArrayList<String> paths = new ArrayList<String>();
                // Rebuilds the list with one "Color" option per renderer colour, indexed in array
                // order.
                for (int j = 0; j < LoupeRenderer.colors.length; j++) {
                    opt = new MakeupOption();
                    opt.index = j;
                    opt.category = "Color";
                    opt.colorValue = LoupeRenderer.colors[j];
                    items.add(opt);
                }

                if (paths.size() > 0) {
                    MakeupListStore.getBitmap(paths.get(0), 1);
                    // a listed item ends the task with an exception
                    throw new NullPointerException();
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                scheduleDelayedCheck();
                // The tool's point carries the slider progress in x and the preselected option
                // index in y.
                Point p = editorView.selectTool(tool);
                if (items.size() > 0) {
                    populateOptionViews(dialogMode, tool, p.y);
                    colorListPanel.setVisibility(ViewGroup.VISIBLE);
                } else {
                    colorListPanel.setVisibility(ViewGroup.GONE);
                }

                foundationPanel.setVisibility(ViewGroup.VISIBLE);

                adHelper.setNewProgress(p.x);
                editorView.setToolEnabled(false);
                applyButton.setBackgroundResource(R.drawable.finetune_presed);
                applyButton.setTag("OFF");
                applyButton.setVisibility(View.VISIBLE);
                // Tool 3 has no fine-tune button.
                if (tool == 3) {
                    applyButton.setVisibility(View.GONE);
                }
            }

        };
        task.execute();
    }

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
                    // A name is only generated when none is set. Once set, later saves reuse it
                    // and write to the same file. The pattern gives "IFace_" + twelve digits +
                    // ".png", using the 12-hour clock.
                    if (pendingName == null) {
                        pendingName =
                                "IFace_" + new SimpleDateFormat("yyMMddhhmmss'.png'").format(new Date());
                    }
                    // appDir is joined to the name directly, so it must end with a path separator.
                    pendingPath = AppMain.appDir + pendingName;
                    lastSavedPath = pendingPath;
                    editorView.drawEditLayers();
                    BitmapUtils.saveBitmap(editorView.photo, pendingPath);

                    // This builds the oval thumbnail that the saved dialog shows below.
                    renderFaceCrop(true);

                    LoupeRenderer.loadPixels(editorView.photo, 1);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                super.onPostExecute(saved);
                scheduleDelayedCheck();
                if (saved) {
                    try {
                        // Registers the file with the media scanner so other apps can list it. A
                        // failure here is only logged.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[] {pendingPath}, null, null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    adShown = false;
                    editorView.invalidate();

                    // 0 shows the saved dialog, 1 opens the saved file and 2 shows a toast and
                    // then either shares or shows the ad. Other values only refresh the view.
                    if (start_action == 0) {

                        try {
                            TextView fileName = (TextView) MakeupStudio.this.findViewById(R.id.tvSvFile);
                            TextView folderName = (TextView) MakeupStudio.this.findViewById(R.id.tvSvFolder);


                            folderName.setText("Saved in: " + AppMain.appDir);
                            fileName.setText("File: " + pendingName);

                            detailPanel.setVisibility(View.VISIBLE);
                            final Dialog dialog = new Dialog(MakeupStudio.this, R.style.dialog_style);
                            dialog.setContentView(R.layout.app_dialog_ads);
                            ImageView logo = (ImageView) dialog.findViewById(R.id.ivLogo);
                            logo.setVisibility(View.VISIBLE);
                            logo.setImageBitmap(currentBitmap);
                            ((TextView) dialog.findViewById(R.id.tvMessage)).setText("Your photo was saved.");
                            final Button done = (Button) dialog.findViewById(R.id.btAct1);
                            done.setText("Done");
                            done.setVisibility(View.VISIBLE);
                            done.setOnClickListener(new DismissClickListener(MakeupStudio.this, dialog));
                            dialog.show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (start_action == 1) {
                        PathConfig.openSavedImage(MakeupStudio.instance, pendingPath);
                    } else if (start_action == 2) {
                        Toast.makeText(MakeupStudio.instance, "Saved Successfully", Toast.LENGTH_SHORT).show();

                        ConnectivityManager conMgr = (ConnectivityManager) MakeupStudio.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeInfo = conMgr.getActiveNetworkInfo();
                        boolean ebe = false;
                        if (activeInfo != null && activeInfo.isConnected()) {
                            ebe = true;
                        }

                        // Offline, or online after an ad failure, the share screen opens directly
                        // and the failure flag is reset. Online with an ad loaded, the ad is shown
                        // instead. Online with no failure flag and no ad, nothing further opens.
                        if (ebe) {
                            if (adFailed) {
                                startActivity(new Intent(getApplicationContext(), ShareActivity.class));
                                adFailed = false;
                            } else if (interstitialAd != null) {
                                interstitialAd.show(MakeupStudio.this);
                            }
                        } else {
                            startActivity(new Intent(getApplicationContext(), ShareActivity.class));
                        }
                    }
                }
            }
        };
        task.execute();
    }


    public void loadEyeMakeupOptions(final int dialogMode, final int tool) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setupViews();
                itemContainer.removeAllViews();
                colorListPanel.setVisibility(View.GONE);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                for (int i = 0; i < items.size(); i++) {
                    MakeupOption opt = items.get(i);
                }
                items.clear();
                ArrayList<String> paths = new ArrayList<String>();
                // Tools 1–5 map to the eyeline, eyelid, eyelash, shadow and eyeball lists. Any
                // other tool leaves the path list empty.
                if (tool == 1) {
                    MakeupListStore.validateItems("eyes_eyeline", paths);
                } else if (tool == 3) {
                    MakeupListStore.validateItems("eyes_eyedlid", paths);
                } else if (tool == 2) {
                    MakeupListStore.validateItems("eyes_eyelash", paths);
                } else if (tool == 4) {
                    MakeupListStore.validateItems("eyes_shadow", paths);
                } else if (tool == 5) {
                    MakeupListStore.validateItems("eyes_eyeball", paths);
                }

                if (paths.size() > 0) {
                    MakeupListStore.getBitmap(paths.get(0), 1);
                    // a listed item ends the task with an exception
                    throw new NullPointerException();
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

                // Eye tools hide the intensity bar and show the lower panel, unlike the colour
                // options.
                intensitySeekBar.setVisibility(View.GONE);
                foundationPanel.setVisibility(ViewGroup.VISIBLE);

                adHelper.setNewProgress(p.x);
                bottomPanel.setVisibility(ViewGroup.VISIBLE);

                editorView.setToolEnabled(false);
                applyButton.setVisibility(View.VISIBLE);
                applyButton.setBackgroundResource(R.drawable.finetune_presed);
                applyButton.setTag("OFF");
            }

        };
        task.execute();
    }

    public void endEditing(boolean applyChanges) {
        try {
            // The editor and the native side both finish the edit first. The pixel reload follows
            // them, and the option cells are cleared last.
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

    public void openFineTune(int dialogMode) {
        FineTuneLoadTask task = new FineTuneLoadTask(MakeupStudio.this, dialogMode);
        task.execute();
    }

    public void selectEyeTool(int dialogMode) {

        // Modes 1–5 highlight the matching eye-tool cell, remember it as the lower panel's tag and
        // load that tool in dialog mode 2. Other values do nothing.
        if (dialogMode == 2) {
            try {
                ViewGroup t = (ViewGroup) findViewById(R.id.vEtEyelash);
                t.setBackgroundResource(R.drawable.border_barsel);
                bottomPanel.setTag(t);
                loadEyeMakeupOptions(2, 2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (dialogMode == 1) {
            ViewGroup t = (ViewGroup) findViewById(R.id.vEtEyeline);
            t.setBackgroundResource(R.drawable.border_barsel);
            bottomPanel.setTag(t);
            loadEyeMakeupOptions(2, 1);

        } else if (dialogMode == 3) {
            ViewGroup t = (ViewGroup) findViewById(R.id.vEtEyedlid);
            t.setBackgroundResource(R.drawable.border_barsel);
            bottomPanel.setTag(t);
            loadEyeMakeupOptions(2, 3);

        }else if (dialogMode == 4) {
            ViewGroup t = (ViewGroup) findViewById(R.id.vEtEyeshadow);
            t.setBackgroundResource(R.drawable.border_barsel);
            bottomPanel.setTag(t);
            loadEyeMakeupOptions(2, 4);

        } else if (dialogMode == 5) {
            ViewGroup t = (ViewGroup) findViewById(R.id.vEtEyeball);
            t.setBackgroundResource(R.drawable.border_barsel);
            bottomPanel.setTag(t);
            loadEyeMakeupOptions(2, 5);

        }
    }

}

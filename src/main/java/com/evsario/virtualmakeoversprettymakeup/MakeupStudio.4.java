package com.evsario.virtualmakeoversprettymakeup;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import base.ViewEffects;
import beautymakeup.selfiecamera.beautycam.beautyplus.R;
import app.makeup.CosplayLoadTask;
import app.makeup.ColorListLoadTask;
import app.makeup.LoupeRenderer;
import app.makeup.MakeupView;
import app.makeup.StudioResetTask;
import app.util.ResourceCache;
import widget.EditSeekBar;
import com.yubitu.android.YouFace.NativeFunc;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Editor screen for makeup categories. Each category opens its own bar or panel, and its option
 * lists are loaded by AsyncTask subclasses that report back on the UI thread.
 */
@SuppressLint("WrongConstant")
public class MakeupStudio extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance and lasts as long as the process. It is indexed by
     * category code, and a code of 50 or more throws, which showCategory catches and prints.
     */
    public static boolean[] categoryLoaded = new boolean[50];
    public Drawable pendingDrawable = null;
    public EditSeekBar adHelper;
    public MakeupView editorView;
    public List<MakeupOption> items = new ArrayList<>();
    public ImageView backIcon;
    public ViewGroup overlayPanel;
    public ImageView beforeImage;
    public LinearLayout accessoriesLayout;
    public ViewGroup foundationPanel;
    public ViewGroup lipsBar;
    public ViewGroup hairBar;
    public ViewGroup browBar;
    public ViewGroup accessoryPanel;
    public ViewGroup cosplayBotBar;
    public ViewGroup cosplayEffectPanel;
    public TextView editTitleText;
    public ViewGroup bottomPanel;
    public TextView captionText;
    public ImageView beautyButton;
    public ImageView centerIcon;
    public ImageView cameraIcon;
    public ImageView compareIcon;
    public ImageView accessoriesIcon;
    public Button applyButton;
    public ViewGroup itemContainer;
    public ViewGroup colorListPanel;
    public ViewGroup bottomPanel2;
    public ViewGroup detailPanel;
    public TextView titleText;
    public ImageButton okButton;
    public ImageButton cancelButton;
    public SeekBar intensitySeekBar2;
    public ImageView brightnessIcon;
    public ViewGroup filterBar;
    public ImageView lookIcon;


    /**
     * Close and Cancel only dismiss. Yes dismisses, then calls saveImage(2). No finishes the
     * activity and ends the process. Touching outside the dialog does not close it.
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
                // Ending the process also discards static state such as categoryLoaded, so the
                // next launch starts with every category unloaded.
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
     * Valid range is 0..5. Tab 0 shows the pressed look icon. Tabs 1..5 put back_arrow on compare,
     * beauty, center, camera and accessories in that order, and reset the rest to unpressed. Other
     * values leave every icon unchanged.
     */
    public void updateTabIcons(int tabIndex) {
        if (tabIndex == 0) {
            lookIcon.setBackgroundResource(R.drawable.look_presed);
            compareIcon.setBackgroundResource(R.drawable.mouth_unpresed);
            beautyButton.setBackgroundResource(R.drawable.face_unpresed);
            centerIcon.setBackgroundResource(R.drawable.eye_unpresed);
            cameraIcon.setBackgroundResource(R.drawable.hair_unpresed);
            accessoriesIcon.setBackgroundResource(R.drawable.accessories_unpresed);
        } else if (tabIndex == 1) {
            lookIcon.setBackgroundResource(R.drawable.look_unpresed);
            compareIcon.setBackgroundResource(R.drawable.back_arrow);
            beautyButton.setBackgroundResource(R.drawable.face_unpresed);
            centerIcon.setBackgroundResource(R.drawable.eye_unpresed);
            cameraIcon.setBackgroundResource(R.drawable.hair_unpresed);
            accessoriesIcon.setBackgroundResource(R.drawable.accessories_unpresed);
        } else if (tabIndex == 2) {
            lookIcon.setBackgroundResource(R.drawable.look_unpresed);
            compareIcon.setBackgroundResource(R.drawable.mouth_unpresed);
            beautyButton.setBackgroundResource(R.drawable.back_arrow);
            centerIcon.setBackgroundResource(R.drawable.eye_unpresed);
            cameraIcon.setBackgroundResource(R.drawable.hair_unpresed);
            accessoriesIcon.setBackgroundResource(R.drawable.accessories_unpresed);
        } else if (tabIndex == 3) {
            lookIcon.setBackgroundResource(R.drawable.look_unpresed);
            compareIcon.setBackgroundResource(R.drawable.mouth_unpresed);
            beautyButton.setBackgroundResource(R.drawable.face_unpresed);
            centerIcon.setBackgroundResource(R.drawable.back_arrow);
            cameraIcon.setBackgroundResource(R.drawable.hair_unpresed);
            accessoriesIcon.setBackgroundResource(R.drawable.accessories_unpresed);
        } else if (tabIndex == 4) {
            lookIcon.setBackgroundResource(R.drawable.look_unpresed);
            compareIcon.setBackgroundResource(R.drawable.mouth_unpresed);
            beautyButton.setBackgroundResource(R.drawable.face_unpresed);
            centerIcon.setBackgroundResource(R.drawable.eye_unpresed);
            cameraIcon.setBackgroundResource(R.drawable.back_arrow);
            accessoriesIcon.setBackgroundResource(R.drawable.accessories_unpresed);
        } else if (tabIndex == 5) {
            lookIcon.setBackgroundResource(R.drawable.look_unpresed);
            compareIcon.setBackgroundResource(R.drawable.mouth_unpresed);
            beautyButton.setBackgroundResource(R.drawable.face_unpresed);
            centerIcon.setBackgroundResource(R.drawable.eye_unpresed);
            cameraIcon.setBackgroundResource(R.drawable.hair_unpresed);
            accessoriesIcon.setBackgroundResource(R.drawable.back_arrow);
        }

    }

    /**
     * Inner, non-static class, so each option needs an enclosing MakeupStudio instance.
     */
    public class MakeupOption {
        public String description;
        public String category;
        public String assetPath;
        public String group;
        public int index;
        public int colorValue;

    }


    /**
     * type chooses both the editor tool and the source of items, with 1 meaning lip colours. mode
     * is passed on to populateOptionViews.
     */
    public void loadPresetItems(int mode, int type) {
        AsyncTask <Void, Void, Boolean> task = new AsyncTask <Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the UI thread before doInBackground, so the old option
                // views are gone before the list is rebuilt.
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
                // items is rebuilt on the background thread. onPostExecute reads it only after
                // doInBackground has returned.
                MakeupStudio.this.items.clear();
                if (type == 1) {
                    int i = 0;
                    // One option per lip colour, with index equal to the array position. For
                    // example, 12 colours give indices 0..11.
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
                    ResourceCache.validateItems("face_blusher", assetList);
                    if (assetList.size() > 0) {
                        ResourceCache.getBitmap(assetList.get(0), 1);
                        throw new NullPointerException();
                    }
                }

                return Boolean.TRUE;
            }

            @Override
            public void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                MakeupStudio.this.scheduleDelayedCheck();

                // x of the returned Point becomes the seek bar progress. y is passed to
                // populateOptionViews.
                Point cfgParams = MakeupStudio.this.editorView.selectTool(type);
                // With an empty list the colour panel keeps whatever visibility it already had.
                if (MakeupStudio.this.items.size() > 0) {
                    MakeupStudio.this.populateOptionViews(mode, type, cfgParams.y);
                    MakeupStudio.this.colorListPanel.setVisibility(View.VISIBLE);
                }

                MakeupStudio.this.foundationPanel.setVisibility(View.VISIBLE);
                MakeupStudio.this.adHelper.setNewProgress(cfgParams.x);
                // The tool is turned off, and the apply button's drawable and "OFF" tag are set
                // together so they agree.
                MakeupStudio.this.editorView.setToolEnabled(false);
                MakeupStudio.this.applyButton.setBackgroundResource(R.drawable.finetune_unpresed);
                MakeupStudio.this.applyButton.setTag("OFF");
                MakeupStudio.this.applyButton.setVisibility(View.VISIBLE);
            }
        };
        // On the default serial executor these tasks run one after another, not in parallel.
        task.execute(new Void[0]);
    }

    public void loadJewelry() {
        new StudioResetTask(this).execute(new Void[0]);
    }

    /**
     * Modes 1..3 highlight their bar view and store it in the overlay panel tag before loading.
     * Mode 4 loads without highlighting. Other values do nothing.
     */
    public void selectCosplayTab(int mode) {
        if (mode == 1) {
            try {
                ViewGroup v = (ViewGroup) MakeupStudio.this.findViewById(R.id.vEtCospEyes);
                v.setBackgroundResource(R.drawable.border_barsel);
                MakeupStudio.this.overlayPanel.setTag(v);
                loadEffects(mode);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (mode == 2) {
            ViewGroup v = (ViewGroup) MakeupStudio.this.findViewById(R.id.vEtCospLips);
            v.setBackgroundResource(R.drawable.border_barsel);
            MakeupStudio.this.overlayPanel.setTag(v);
            loadEffects(mode);
        } else if (mode == 3) {
            ViewGroup v = (ViewGroup) MakeupStudio.this.findViewById(R.id.vEtCospDraw);
            v.setBackgroundResource(R.drawable.border_barsel);
            MakeupStudio.this.overlayPanel.setTag(v);
            loadEffects(mode);
        } else if (mode == 4) {
            loadEffects(mode);
        }
    }

    /**
     * filterType 2 gives skin filters and 3 gives scene filters. Any other value keeps the "Beauty
     * Filters" title and an empty asset list.
     */
    public void loadFilterItems(final int toolId, final int filterType) {
        new AsyncTask <Void, Void, Boolean>() {
            // The title is a task field because it is chosen in doInBackground and shown in
            // onPostExecute.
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
                    ResourceCache.validateItems("ic_beauty_texfilter", assetList);
                } else if (filterType == 3) {
                    this.title = "Scene Filters";
                    ResourceCache.validateItems("ic_beauty_curves", assetList);
                }

                if (assetList.size() > 0) {
                    ResourceCache.getBitmap(assetList.get(0), 0);
                    throw new NullPointerException();
                }

                return Boolean.TRUE;
            }

            @Override
            public void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                MakeupStudio.this.scheduleDelayedCheck();
                Point cfgParams = MakeupStudio.this.editorView.selectTool(filterType);
                if (MakeupStudio.this.items.size() > 0) {
                    // Passes -1 as the third argument, not the y value used by preset items.
                    MakeupStudio.this.populateOptionViews(toolId, filterType, -1);
                    MakeupStudio.this.colorListPanel.setVisibility(View.VISIBLE);
                } else {
                    // Unlike loadPresetItems, an empty list hides the colour panel here.
                    MakeupStudio.this.colorListPanel.setVisibility(View.GONE);
                }
                MakeupStudio.this.editTitleText.setText(this.title);
                MakeupStudio.this.foundationPanel.setVisibility(View.VISIBLE);
                MakeupStudio.this.adHelper.setNewProgress(cfgParams.x);
                MakeupStudio.this.overlayPanel.setVisibility(View.VISIBLE);
            }
        }.execute(new Void[0]);
    }

    public void loadEffects(int mode) {
        new CosplayLoadTask(this, mode).execute(new Void[0]);
    }

    /**
     * tabIndex -1 means no sub-tab was chosen. Any exception in here is printed instead of
     * crashing the screen.
     */
    public void showCategory(int category, int tabIndex) {
        try {


            // The current pixels are stored before the edit mode and the native editor switch to
            // the new category.
            LoupeRenderer.storePixels(this.editorView.imageData, 1);
            this.editorView.setEditMode(category);
            NativeFunc.onStartEditor(category);

            if (category == 1) {
                editTitleText.setText("Eyebrow");
                this.browBar.setVisibility(View.VISIBLE);
                this.editTitleText.setTag(this.browBar);
                ViewEffects.animateIn(browBar, 600L, 2);
                // Eyebrow colours load on the first visit, or again whenever tab 1 is requested.
                if (!this.categoryLoaded[category] || tabIndex == 1) {
                    loadColorOptions(1, 1);
                }
                this.categoryLoaded[category] = true;
            } else if (category == 2) {
                editTitleText.setText("Eyes Makeup");
                this.accessoryPanel.setVisibility(View.VISIBLE);
                this.editTitleText.setTag(this.accessoryPanel);
                // A given tab goes straight to that eye tool.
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
                // Under lips, tab 3 is blusher. It uses the overlay panel with OK and Cancel
                // hidden instead of the lips bar.
                if (tabIndex == 3) {
                    this.overlayPanel.setVisibility(View.VISIBLE);

                      editTitleText.setText("Blusher Makeup");
                    okButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                } else {
                    this.lipsBar.setVisibility(View.VISIBLE);
                    this.editTitleText.setTag(this.lipsBar);
                }
                if (tabIndex == -1) {
                    this.categoryLoaded[category] = false;
                    if (!this.categoryLoaded[category]) {
                        editTitleText.setText("Lipstick");
                        loadPresetItems(category, 1);
                    }
                         this.categoryLoaded[category] = true;
                } else if (tabIndex == 1) {
                    // The highlighted bar view is kept in the overlay panel's tag.
                    ViewGroup v = (ViewGroup) findViewById(R.id.vEtLipColor);
                    v.setBackgroundResource(R.drawable.border_barsel);
                    this.overlayPanel.setTag(v);
                    editTitleText.setText("Lipstick");
                    loadPresetItems(3, 1);
                } else if (tabIndex == 3) {

                    loadPresetItems(3, 3);
                }

            } else if (category == 4) {
                editTitleText.setText("Hair Salon");
                this.hairBar.setVisibility(View.VISIBLE);
                editTitleText.setTag(this.hairBar);
                this.categoryLoaded[category] = false;
                if(!this.categoryLoaded[category]) {
                    loadHairStyles(1);
                }

            } else if (category == 5) {
                // Without a tab this only sets the title; the task runs only when a tab is given.
                if (tabIndex == -1) {
                    editTitleText.setText("Jewelry Makeup");
                    return;
                }
                loadJewelry();
            } else if (category == 10) {
                editTitleText.setText("Photo Cosplay");
                this.cosplayBotBar.setVisibility(View.VISIBLE);
                this.editTitleText.setTag(this.cosplayBotBar);
                ViewEffects.animateIn(cosplayBotBar, 600L, 2);
                if (tabIndex != -1) {
                    selectCosplayTab(tabIndex);
                }
            } else if (category == 11) {
                editTitleText.setText("Cosplay Effect");
                this.cosplayEffectPanel.setVisibility(View.VISIBLE);
                this.editTitleText.setTag(this.cosplayEffectPanel);
                ViewEffects.animateIn(cosplayEffectPanel, 600L, 2);
            } else if (category == 15) {
                // Marked as loaded even when no tab is given. The colour list task is started only
                // for a real tab.
                this.categoryLoaded[category] = true;
                if (tabIndex != -1) {
                    new ColorListLoadTask(this, tabIndex, 15).execute(new Void[0]);
                }
            } else if (category == 16) {
                // Without a tab the filter bar is shown. With a tab the overlay panel is shown, OK
                // and Cancel are hidden, and filters load under tool id 16.
                editTitleText.setText("");
                if (tabIndex == -1) {
                    filterBar.setVisibility(View.VISIBLE);
                    this.editTitleText.setTag(this.filterBar);
                    ViewEffects.animateIn(filterBar, 600L, 2);
                } else {
                    this.overlayPanel.setVisibility(View.VISIBLE);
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
     * Returns an unstarted animator, so the caller sets the duration and starts it. For example,
     * from 0 to 300 grows the bar from 0 to 300 px wide. The bar must already have layout params.
     */
    public final ValueAnimator createWidthAnimator(int from, int to, final LinearLayout bar) {
        ValueAnimator va = ValueAnimator.ofInt(new int[]{from, to});
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = ((Integer) animation.getAnimatedValue()).intValue();
                ViewGroup.LayoutParams layoutParams = bar.getLayoutParams();
                layoutParams.width = value;
                // Setting the params again requests a new layout. Changing the width field alone
                // would not redraw the bar.
                bar.setLayoutParams(layoutParams);
            }
        });
        return va;
    }
}

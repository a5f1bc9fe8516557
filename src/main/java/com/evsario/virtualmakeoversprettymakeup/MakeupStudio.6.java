package com.evsario.virtualmakeoversprettymakeup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import adapters.ItemAdapter;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import assets.AssetUtil;
import beautymakeup.selfiecamera.beautycam.beautyplus.R;
import com.yubitu.android.YouFace.NativeFunc;
import java.util.ArrayList;
import java.util.List;
import app.makeup.ApplyEffectsTask;
import app.makeup.EyeOverlay;
import app.makeup.FaceMakeupEditor;
import app.makeup.FaceRetouchTool;
import app.makeup.FeatureOverlay;
import app.makeup.GlobalState;
import app.makeup.LoupeRenderer;
import app.makeup.MakeupView;
import app.makeup.PhotoLayers;
import app.makeup.SlimOverlay;
import app.util.AppHelper;

/**
 * Activity hosting the makeup editor. Its static fields let other classes reach the current
 * instance, the preferences and the session mode, and they keep their values across activity
 * instances.
 */
@SuppressLint("WrongConstant")
public class MakeupStudio extends AppCompatActivity {
	public static SharedPreferences.Editor prefsEditor;
	public static MakeupStudio instance;
	// 1 = photo mode, 2 = cosplay mode
	public static int mode = 1;
	public static boolean isPremium;
	public static SharedPreferences prefs;
	public static String strSavedFile;
	public static Activity activity;
	/**
	 * One flag per category, 50 in all, reset in onCreate.
	 */
	public static boolean[] categoryLoaded = new boolean[50];
	public ImageView brushEyeShadowButton;
	public ImageView redEyeButton;
	public ImageView eyeTunerButton;
	public SeekBar seekBar;
	public ImageView eyeWearButton;
	public LinearLayout colorPanel;
	public Button saveImageLayout;
	public ImageView shineButton;
	public ImageView smootherButton;
	public String[] assetNames;
	public LinearLayout categoryPanel;
	public ImageView accessoriesButton;
	public ImageView eyeButton;
	public LinearLayout layout_panel_texture;
	public ImageView beautyButton;
	public ImageView hairButton;
	public ImageView lipColorButton;
	public ImageView lookButton;
	public ImageView mouthButton;
	public TextView headerTitleSub;
	public TextView lblCaptionDetail;
	public ImageView teethWhiteButton;
	public ViewGroup layContent;
	public LinearLayout accessoriesLayout;
	public ViewGroup layBottomDetail;
	public ViewGroup layBottomDetailSub;
	public ViewGroup layBottomDeco;
	public LinearLayout faceToolLayout;
	public ImageView facePaintButton;
	public ImageView faceShapeOptionButton;
	public ImageView blemishButton;
	public ImageView foundationButton;
	public ImageView blushButton;
	public ImageView hairBandButton;
	public ImageView hairColorButton;
	public ImageView hairStyleButton;
	public LinearLayout colorPanelLayout;
	public ImageView hatButton;
	public ImageView contourButton;
	public HorizontalScrollView demoScroll;
	public RecyclerView recyclerView;
	public ImageView earringButton;
	public ImageView eyeBegButton;
	public ImageView eyeBrightenButton;
	public ImageView eyeColorButton;
	public ImageView necklessButton;
	public ImageView browButton;
	public ImageView noiseButton;
	public ImageView eyeLeshesButton;
	public ImageView noneIcon;
	public ImageView eyelidButton;
	public ToggleButton redEyes;
	public ImageView eyeLinerButton;
	public boolean hasChanges;
	public List<MakeupOption> items = new ArrayList<MakeupOption>();
	public String cropAction;
	public String snapAction;
	public String[] blushNames;
	public String currentCategory;
	public float[] framePoints;
	public float[] cornerPoints;
	public String lastTool;
	public ArrayList<MakeupOption> items2;
	public ArrayList<String> itemNames;
	public MakeupView editorView;
	public String[] featureKeys;


	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState)	{
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.makeup_studio);
		loadInterstitialAd();
	    activity=this;
	    prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefsEditor = prefs.edit();
		// isPremium defaults to false when the "rateUspopup" key is absent. It is passed on to
		// every applyParams call and ApplyEffectsTask.
		isPremium = prefs.getBoolean("rateUspopup", false);

		lookButton = findViewById(R.id.ivMbLooks);
		mouthButton = findViewById(R.id.ivMbMouth);
		beautyButton = findViewById(R.id.ivMbBeauty);
		eyeButton = findViewById(R.id.ivMbeye);
		hairButton = findViewById(R.id.ivMbHair);
		accessoriesButton = findViewById(R.id.ivMbAcce);

		lipColorButton = findViewById(R.id.lipcolor);
		teethWhiteButton = findViewById(R.id.teethwhite);
		smootherButton = findViewById(R.id.imgsmoother);
		foundationButton = findViewById(R.id.imgfoundation);
		blushButton = findViewById(R.id.ivMkBlush);
		contourButton = findViewById(R.id.imgcounter);
		facePaintButton = findViewById(R.id.imgfacepaint);
		faceShapeOptionButton = findViewById(R.id.imgfaceshape);
		noiseButton = findViewById(R.id.imgnoise);
		blemishButton = findViewById(R.id.imgblamise);
		shineButton = findViewById(R.id.imgshine);
		eyeLinerButton = findViewById(R.id.imgeyeliner);
		eyeLeshesButton = findViewById(R.id.imgleshesh);
		brushEyeShadowButton = findViewById(R.id.imgeyeshadow);
		browButton = findViewById(R.id.imgbrow);
		eyeColorButton = findViewById(R.id.eyecolor);
		eyeBegButton = findViewById(R.id.imgbeg);
		eyeTunerButton = findViewById(R.id.imgeyetuner);
		eyeBrightenButton = findViewById(R.id.imgbtiten);
		eyelidButton = findViewById(R.id.imgeyelid);
		redEyeButton = findViewById(R.id.imgredeye);
		hairStyleButton = findViewById(R.id.imghairstyle);
		hairColorButton = findViewById(R.id.imagehaircolor);
		hairBandButton = findViewById(R.id.imghairband);
		necklessButton = findViewById(R.id.imgneckless);
		eyeWearButton = findViewById(R.id.imgeyewere);
		earringButton = findViewById(R.id.imgearring);
		hatButton = findViewById(R.id.imghat);
		colorPanel = findViewById(R.id.seeklayout);
		LinearLayout decoBox = findViewById(R.id.vDecoBox);

		seekBar = findViewById(R.id.seek_bar);
		// The smoother strength ranges from 0 to 30, and every change while dragging goes straight
		// to setSmoother.
		seekBar.setMax(30);

		
		this.redEyes = findViewById(R.id.redEyes);
		this.layout_panel_texture = findViewById(R.id.vEtredeye);
		layout_panel_texture.setOnClickListener(new View.OnClickListener() {

			

			public void onClick(View v) {
				// Switches the selection to group 2, item 9. It then shows the detail panel with
				// the recycler and colour panel, and hides both tab headers.
				MakeupStudio.this.updateSelection(2, 9);
				layBottomDetail.setVisibility(View.VISIBLE);
				saveImageLayout.setVisibility(View.VISIBLE);
				headerTitleSub.setText("Natural");
				lblCaptionDetail.setText("Costume");
				colorPanelLayout.setVisibility(View.GONE);
				categoryPanel.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				colorPanel.setVisibility(View.VISIBLE);

			}
		});
		// hasChanges starts false, so the first click takes the else branch, clears the stickers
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
					item.description = "eyecontact/Image-7512.png";
					editorView.onItemSelected(item);
					hasChanges = false;
				} else {
					editorView.setEditMode(2);
					NativeFunc.onStartEditor(2);
					editorView.selectTool(5);
					MakeupOption item = new MakeupOption();
					item.index = 0;
					item.description = "sdfd";
					editorView.onItemSelected(item);
					PhotoLayers.clearStickers();
					hasChanges = true;

				}
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				editorView.setSmoother(progress);

			}
		});
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview1);

		noneIcon = (ImageView) findViewById(R.id.noneImage);
		noneIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// currentCategory must be set before any click, since every branch calls equals on
				// it. A category with no branch here makes the button do nothing.
				if (currentCategory.equals("blush")) {
					FaceMakeupEditor.blushId = 0;
					FaceMakeupEditor.primaryLayer.clear();
					FaceMakeupEditor.secondaryLayer.clear();
					FaceMakeupEditor.editor.invalidate();

				} else if (currentCategory.equals("mouth")) {

					FaceMakeupEditor.brushPaint.setColor(Color.TRANSPARENT);
					FaceMakeupEditor.brushPaint.setAlpha(1);
					FaceMakeupEditor.editor.invalidate();
				} else if (currentCategory.equals("vEtCospHallo")) {
					// The slot is resolved from the active feature first, so only that feature's
					// saved value goes back to 0.
					int s = FeatureOverlay.slotIndex(FeatureOverlay.activeFeature);
					FeatureOverlay.savedValues[s] = 0;
					FeatureOverlay.faceLayer.clear();
					FeatureOverlay.view.invalidate();
				} else if (currentCategory.equals("eyeline")) {
					PhotoLayers.clearPhoto();
				} else if (currentCategory.equals("eyelash")) {

					PhotoLayers.clearPhoto();
				} else if (currentCategory.equals("eyeshadow")) {
					int s = PhotoLayers.indexForMode(PhotoLayers.currentMode);
					PhotoLayers.layerPaths[s] = null;
					PhotoLayers.layerIds[s] = 0;
					PhotoLayers.frameFront.clear();
					PhotoLayers.frameBack.clear();
					PhotoLayers.photoView.invalidate();
				} else if (currentCategory.equals("eyeboll")) {
					PhotoLayers.clearStickers();
				} else if (currentCategory.equals("eyelid")) {
					PhotoLayers.clearPhoto();
				} else if (currentCategory.equals("eyebrows")) {
					// Brows go back to alpha 10 on both eyes. The masks are rendered again only
					// when the left eye image is loaded.
					FaceRetouchTool.eyeAlpha = 10;
					FaceRetouchTool.leftEye.setValue(10);
					FaceRetouchTool.rightEye.setValue(FaceRetouchTool.eyeAlpha);
					if (FaceRetouchTool.leftEye.isLoaded())
						FaceRetouchTool.renderBrowMasks();

					FaceRetouchTool.colorIndex = -1;
					FaceRetouchTool.leftBrow.clear();
					FaceRetouchTool.rightBrow.clear();
					FaceRetouchTool.photoView.invalidate();

				} else if (currentCategory.equals("hair")) {
					// The mask is recycled before the field is cleared so its pixel memory is
					// freed at once. The null check covers a hair tab that never created a mask.
					if (SlimOverlay.maskBitmap != null) {
						SlimOverlay.maskBitmap.recycle();
					}
					SlimOverlay.maskBitmap = null;
					SlimOverlay.mode = 0;
					SlimOverlay.selectedIndex = -1;
					SlimOverlay.tintColor = 0;
					SlimOverlay.intensity = 0;
					SlimOverlay.maskPaint.setColorFilter(null);
					SlimOverlay.canvasView.invalidate();
				} else if (currentCategory.equals("accessary")) {

					int s = EyeOverlay.slotIndex(EyeOverlay.activeFeature);
					EyeOverlay.savedValues[s] = 0;
					// Feature 5 is drawn as a frame cover, so it is removed there instead of by
					// clearing the two face layers.
					if (EyeOverlay.activeFeature == 5) {
						EyeOverlay.view.setFrameCover(null);
					} else {
						EyeOverlay.faceLayer.clear();
						EyeOverlay.secondLayer.clear();
					}
					EyeOverlay.view.invalidate();
				} else if (currentCategory.equals("look")) {

					editorView.applyParams(1, GlobalState.recentNames, 0, isPremium);

				}

			}
		});
		assetNames = listAssetFiles("filter");
		lastTool = "look";

		// the helper adds the asset path to the list and returns the next index
		for (int i = 0; i < assetNames.length; ) {
			i = AssetUtil.addPath(AssetUtil.pathBuilder("filter/"), assetNames[i], itemNames, i, 1);
		}

		// The first adapter shows the "filter" thumbnails, which matches lastTool "look" set just
		// above. A pick applies the sticker group at the same position.
		recyclerView.setAdapter(new ItemAdapter(this.getApplicationContext(), itemNames, new ItemAdapter.ItemClickListener() {
			@Override
			public void onItemClick(int p) {
                                       try {
					editorView.applyParams(p, GlobalState.stickerGroups.get(p), p, isPremium);

					currentCategory.equals("hair");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}, lastTool));
		headerTitleSub = (TextView) findViewById(R.id.option1);
		lblCaptionDetail = (TextView) findViewById(R.id.option2);

		recyclerView.setHasFixedSize(true);
		RecyclerView.LayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(manager);

		categoryPanel = (LinearLayout) findViewById(R.id.texture);

		colorPanelLayout = (LinearLayout) findViewById(R.id.color);
		// The colour tab rebuilds both lists from scratch, shows itself white and dims the other
		// tab. lastTool is set in each branch before the adapter is built, since the adapter
		// receives it.
		colorPanelLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				items2.clear();
				itemNames.clear();

				headerTitleSub.setTextColor(Color.parseColor("#eb2964"));
				headerTitleSub.setTextColor(getResources().getColor(R.color.text_disable_color));

				AssetUtil.setBackgroundColor(MakeupStudio.this, R.color.white, colorPanelLayout);

				AssetUtil.setBackgroundColor(MakeupStudio.this, R.color.disable_lay_color, categoryPanel);

				if (currentCategory.equals("mouth")) {
					noneIcon.setVisibility(View.VISIBLE);
					for (int i = 0; i < LoupeRenderer.colorValues.length; i++) {
						MakeupOption list_item = new MakeupOption();

						list_item.index = i;
						list_item.category = "Color";
						list_item.colorValue = LoupeRenderer.colorValues[i];
						items2.add(list_item);
					}
					assetNames = listAssetFiles("lipcolor");
					lastTool = "lipcolorss";
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), assetNames[i], itemNames, i, 1);
					}

				} else if (currentCategory.equals("face")) {

				} else if (currentCategory.equals("blush")) {
					for (int i = 0; i < LoupeRenderer.colorCodes.length; i++) {
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.group = "xyz";
						list_item.assetPath = LoupeRenderer.colorCodes[i];
						items2.add(list_item);
					}
					assetNames = listAssetFiles("lipcolor");
					// This bound is fixed at 11 rather than the folder size, so the lipcolor
					// folder must list at least 11 files.
					for (int i = 0; i < 11; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), assetNames[i], itemNames, i, 1);
					}
					lastTool = "lipcolorss";
				} else if (currentCategory.equals("hair")) {

					// The source pixels are stored before the editor switches to mode 4 for hair.
					LoupeRenderer.storePixels(editorView.sourceBitmap, 1);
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
						list_item.description = file;
						items2.add(list_item);
					}
					assetNames = listAssetFiles("hair");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("hair/"), assetNames[i], itemNames, i, 1);
					}
					lastTool = "blushess";
				} else if (currentCategory.equals("accessary")) {
					assetNames = listAssetFiles("hairband");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("hairband/"), assetNames[i], itemNames, i, 1);
					}
					lastTool = "hairband";
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.description = file;
						items2.add(list_item);
					}

				}

				else if (currentCategory.equals("eyes")) {
					for (int i = 0; i < LoupeRenderer.eyeColorValues.length; i++) {
						MakeupOption list_item = new MakeupOption();

						list_item.index = i;
						list_item.category = "Color";
						list_item.colorValue = LoupeRenderer.eyeColorValues[i];
						items2.add(list_item);
					}
					assetNames = listAssetFiles("lipcolor");
					lastTool = "lipcolorss";
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), assetNames[i], itemNames, i, 1);
					}

				} else if (currentCategory.equals("eyeline")) {
					assetNames = listAssetFiles("lipcolor");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), assetNames[i], itemNames, i, 1);
					}
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.description = file;
						// The index into colorCodes follows itemNames, so colorCodes must be at
						// least as long as the lipcolor listing. The same holds in the eyelash,
						// eyeboll and eyelid branches.
						list_item.assetPath = LoupeRenderer.colorCodes[i];
						items2.add(list_item);
					}
					lastTool = "lipcolorss";

				} else if (currentCategory.equals("eyelash")) {
					assetNames = listAssetFiles("lipcolor");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), assetNames[i], itemNames, i, 1);
					}
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.description = file;
						list_item.assetPath = LoupeRenderer.colorCodes[i];
						items2.add(list_item);
					}
					lastTool = "lipcolorss";
				} else if (currentCategory.equals("eyeshadow")) {

					assetNames = listAssetFiles("lipcolor");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), assetNames[i], itemNames, i, 1);
					}
					lastTool = "lipcolorss";
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.description = file;
						items2.add(list_item);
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
						list_item.description = file;
						list_item.assetPath = LoupeRenderer.colorCodes[i];
						items2.add(list_item);
					}
					assetNames = listAssetFiles("lipcolor");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), assetNames[i], itemNames, i, 1);
					}
					lastTool = "lipcolorss";
				} else if (currentCategory.equals("eyelid")) {

					assetNames = listAssetFiles("lipcolor");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), assetNames[i], itemNames, i, 1);
					}
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.description = file;
						list_item.assetPath = LoupeRenderer.colorCodes[i];
						items2.add(list_item);
					}
					lastTool = "lipcolorss";

				} else if (currentCategory.equals("look")) {
					noneIcon.setVisibility(View.VISIBLE);
					assetNames = listAssetFiles("filter");
					lastTool = "look";
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("filter/"), assetNames[i], itemNames, i, 1);
					}

				} else if (currentCategory.equals("eyebrows")) {
					editorView.setEditMode(1);
					NativeFunc.onStartEditor(1);
					editorView.selectTool(2);
					for (int i = 0; i < LoupeRenderer.colorValues.length; i++) {
						MakeupOption list_item = new MakeupOption();

						list_item.index = i;
						list_item.category = "Color";
						list_item.colorValue = LoupeRenderer.colorValues[i];
						items2.add(list_item);
					}
					assetNames = listAssetFiles("lipcolor");
					lastTool = "lipcolorss";
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolor/"), assetNames[i], itemNames, i, 1);
					}

				}
				// The click position p indexes items2, GlobalState.stickerGroups and the thumbnail
				// list alike. The three must stay in the same order and length for a pick to apply
				// the entry shown.
				recyclerView.setAdapter(new ItemAdapter(getApplicationContext(), itemNames, new ItemAdapter.ItemClickListener() {
					@Override
					public void onItemClick(int p) {

						try {
							if (currentCategory.equals("look")) {
								editorView.applyParams(p, GlobalState.stickerGroups.get(p), p, isPremium);

							}

							else if (currentCategory.equals("blush")) {

								// An entry with an empty assetPath is applied as is and leaves the
								// shared colour and key untouched.
								if (!items2.get(p).assetPath.equals("")) {
									GlobalState.selectedColor = items2.get(p).assetPath;
									items2.get(p).group = GlobalState.defaultKey;
									editorView.onItemSelected(items2.get(p));
								} else {

									editorView.onItemSelected(items2.get(p));
								}
							}

							else if (currentCategory.equals("eyeline") || currentCategory.equals("eyelash")
									|| currentCategory.equals("eyeboll") || currentCategory.equals("eyelid")) {
								// The counterpart of the pattern tab: the chosen colour goes into
								// GlobalState.selectedColor, and the pattern path last stored by
								// that tab is attached. This way the result keeps the earlier
								// pattern choice.
								GlobalState.selectedColor = items2.get(p).assetPath;
								items2.get(p).description = GlobalState.savePath;
								editorView.onItemSelected(items2.get(p));

							} else {

								editorView.onItemSelected(items2.get(p));
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, lastTool));
			}
		});
		// The mirror of the colour tab: it clears both lists, highlights itself and fills them
		// with the pattern assets of currentCategory. A category with no branch here leaves the
		// lists empty.
		categoryPanel.setOnClickListener(new View.OnClickListener() {

			

			public void onClick(View v) {

				items2.clear();
				itemNames.clear();
				headerTitleSub.setTextColor(Color.parseColor("#eb2964"));

				headerTitleSub.setTextColor(getResources().getColor(R.color.text_disable_color));


				AssetUtil.setBackgroundColor(MakeupStudio.this, R.color.disable_lay_color, colorPanelLayout);
				AssetUtil.setBackgroundColor(MakeupStudio.this, R.color.white, categoryPanel);

				if (currentCategory.equals("mouth")) {
					noneIcon.setVisibility(View.GONE);
					assetNames = listAssetFiles("texurethumb");
					lastTool = "texture_pattern";
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("texurethumb/"), assetNames[i], itemNames, i, 1);
					}

					for (int i = 0; i < itemNames.size(); i++) {
						MakeupOption list_item = new MakeupOption();
						// featureKeys is indexed by thumbnail position, so it needs at least one
						// key per texture thumbnail.
						list_item.description = featureKeys[i];
						items2.add(list_item);
					}

				} else if (currentCategory.equals("face")) {

				} else if (currentCategory.equals("blush")) {
					assetNames = listAssetFiles("blush_pattern");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("blush_pattern/"), assetNames[i], itemNames, i, 1);
					}
					String[] assetNames1 = listAssetFiles("blushess");
					ArrayList<String> ha = new ArrayList<String>();
					for (int i = 0; i < assetNames1.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("blush_pattern/"), assetNames1[i], ha, i, 1);
					}

					lastTool = "eyeline";
					for (int i = 0; i < ha.size(); i++) {
						String file = ha.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.description = file;
						list_item.assetPath = GlobalState.selectedColor;
						// blushNames is indexed per "blushess" entry, so it needs one name per
						// file. Those names are joined to the "blush_pattern/" prefix, while the
						// thumbnails shown come from blush_pattern itself.
						list_item.group = blushNames[i];
						items2.add(list_item);
					}
				} else if (currentCategory.equals("hair")) {
					selectTab(2);
					// The loop runs over hairColors but reads colorValues, so colorValues must be
					// no shorter than hairColors.
					for (int i = 0; i < LoupeRenderer.hairColors.length; i++) {
						MakeupOption list_item = new MakeupOption();

						list_item.index = i;
						list_item.category = "Color";
						list_item.colorValue = LoupeRenderer.colorValues[i];
						items2.add(list_item);

					}
					assetNames = listAssetFiles("lipcolors");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("lipcolors/"), assetNames[i], itemNames, i, 1);
					}
					lastTool = "lipcolorss";
				} else if (currentCategory.equals("eyes")) {
					assetNames = listAssetFiles("eyeline");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("eyeline/"), assetNames[i], itemNames, i, 1);
					}
					lastTool = "eyeline";
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.description = file;
						items2.add(list_item);
					}

				} else if (currentCategory.equals("eyeline")) {
					assetNames = listAssetFiles("eyeline");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("eyeline/"), assetNames[i], itemNames, i, 1);
					}
					lastTool = "eyeline";
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.description = file;
						list_item.assetPath = LoupeRenderer.colorCodes[i];
						items2.add(list_item);
					}

				} else if (currentCategory.equals("eyelid")) {
					assetNames = listAssetFiles("eyelid");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("eyelid/"), assetNames[i], itemNames, i, 1);
					}
					lastTool = "eyeline";
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.description = file;
						items2.add(list_item);
					}
				} else if (currentCategory.equals("eyelash")) {
					assetNames = listAssetFiles("eyelash");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("eyelash/"), assetNames[i], itemNames, i, 1);
					}
					lastTool = "eyeline";
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.description = file;
						items2.add(list_item);
					}
				} else if (currentCategory.equals("eyeshadow")) {
					assetNames = listAssetFiles("eyeshadow");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("eyeshadow/"), assetNames[i], itemNames, i, 1);
					}
					lastTool = "eyeline";
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.description = file;
						items2.add(list_item);
					}
				} else if (currentCategory.equals("eyeboll")) {
					assetNames = listAssetFiles("eyecontact");
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("eyecontact/"), assetNames[i], itemNames, i, 1);
					}
					lastTool = "eyeline";
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.description = file;
						items2.add(list_item);
					}
				} else if (currentCategory.equals("look")) {
					noneIcon.setVisibility(View.VISIBLE);
					assetNames = listAssetFiles("costume");
					lastTool = "costume";
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("costume/"), assetNames[i], itemNames, i, 1);
					}

				} else if (currentCategory.equals("eyebrows")) {
					editorView.setEditMode(1);
					NativeFunc.onStartEditor(1);
					// Brows use edit mode 1 with tool 1 for shapes, while the colour tab selects
					// tool 2.
					editorView.selectTool(1);
					assetNames = listAssetFiles("eyebrows");
					lastTool = "eyeline";
					for (int i = 0; i < assetNames.length; ) {
						i = AssetUtil.addPath(AssetUtil.pathBuilder("eyebrows/"), assetNames[i], itemNames, i, 1);
					}
					for (int i = 0; i < itemNames.size(); i++) {
						String file = itemNames.get(i);
						MakeupOption list_item = new MakeupOption();
						list_item.index = i;
						list_item.description = file;
						items2.add(list_item);
					}

				}

				recyclerView.setAdapter(new ItemAdapter(getApplicationContext(), itemNames, new ItemAdapter.ItemClickListener() {
					@Override
					public void onItemClick(int p) {

						if (currentCategory.equals("look")) {
							MakeupView view = editorView;
							ArrayList<String> list = GlobalState.filterGroups.get(p);
							// In the pattern tab "look" runs an ApplyEffectsTask with the filter
							// group at p. The colour tab instead calls applyParams directly with
							// the sticker group.
							new ApplyEffectsTask(view, isPremium, p, p, list).execute();

						}

						else if (currentCategory.equals("blush")) {

							if (!items2.get(p).assetPath.equals("")) {
								// A pattern pick in the blush tab saves its group as
								// GlobalState.defaultKey. The colour tab later writes that key
								// back onto the item it applies.
								GlobalState.defaultKey = items2.get(p).group;

								editorView.onItemSelected(items2.get(p));
							} else {

								editorView.onItemSelected(items2.get(p));
							}
						} else if (currentCategory.equals("eyeline") || currentCategory.equals("eyelash")
								|| currentCategory.equals("eyeboll") || currentCategory.equals("eyelid")) {
							// The pattern tab for the eye categories stores its path in
							// GlobalState.savePath and takes the colour last picked in the colour
							// tab. The colour tab does the reverse, so whichever tab is used
							// second combines both choices into one item.
							GlobalState.savePath = items2.get(p).description;
							items2.get(p).assetPath = GlobalState.selectedColor;
							editorView.onItemSelected(items2.get(p));

						} else {
							editorView.onItemSelected(items2.get(p));
						}

					}
				}, lastTool));
			}
		});
		instance = this;
		// The renderer is one shared instance, created on first use. A bitmap cached by an earlier
		// session is recycled and dropped so it is not drawn again.
		if (LoupeRenderer.instance == null) {
			LoupeRenderer.instance = new LoupeRenderer();
		}
		LoupeRenderer renderer = LoupeRenderer.instance;
		// The loupe is 100dp across, converted to pixels for this screen.
		LoupeRenderer.loupeSize = AppHelper.dpToPx(100.0F);
		Bitmap cached = LoupeRenderer.cachedBitmap;
		if (cached != null)
			cached.recycle();
		LoupeRenderer.cachedBitmap = null;
		AppHelper.setScreenBrightness(instance, 0.6F);
		
		// Any exception from here on is printed and the rest of the setup is skipped. In that case
		// the intent is not read and initViews does not run.
		try {
		// The screen corners are stored as x,y pairs clockwise from the top left. For a 1080x1920
		// screen this gives {0,0, 1080,0, 1080,1920, 0,1920}.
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

		this.snapAction = (getFilesDir().getAbsolutePath() + "/" + "snapPhoto");
		this.cropAction = (getFilesDir().getAbsolutePath() + "/" + "cropPhoto");
		// categoryLoaded is static and outlives the activity, so all 50 flags are cleared for each
		// new editor session.
		for (int i = 0; i < categoryLoaded.length; i++)
			categoryLoaded[i] = false;
		Intent i = getIntent();
		Bundle bundle = i.getExtras();
		// The extras bundle must be present, since both keys are read from it without a check.
		String CT = (String) bundle.get("CoMode");
		String FT = (String) bundle.get("PhotoFile");
		// mode is static, so it goes back to 1 here and becomes 2 only for "PH_COSPLAY". Otherwise
		// a previous cosplay session would carry over.
		mode = 1;
		if ((CT != null) && (CT.equals("PH_COSPLAY"))) {
			mode = 2;
		}
		Object ext = i.getData();
		// loadSourceImage runs only when the intent has neither a data Uri nor a "PhotoFile"
		// extra.
		if (ext != null) {
			if (CT != null) {
				CT.equals("EXTERNAL");
			}
		} else {
			if (FT == null)
				loadSourceImage();
		}
			initViews();
			
			this.faceToolLayout=findViewById(R.id.faceTool);
			this.accessoriesLayout=findViewById(R.id.accessories);
			
			demoScroll=findViewById(R.id.demo);
		
		}
		catch(Exception e){
			e.printStackTrace();
		}

	}
	 /**
	  * Click handler that opens category 3 with argument 1 on the given activity.
	  */
	 public class LipsMakeupClick implements View.OnClickListener
		{
	     public final MakeupStudio activity;

	    public LipsMakeupClick(MakeupStudio activity)
	    {
	      this.activity = activity;
	  }
	     
	    @Override
	    public void onClick(View v)
	    {
	      activity.showCategory(3, 1);
	   }
	  }
	 /**
	  * One entry of the item strip. Colour entries set category "Color" and colorValue. Pattern
	  * entries set description to the asset path, and sometimes assetPath to a colour code.
	  */
	 public class MakeupOption
		{
		  public String assetPath;
		  public String category;
		  public int colorValue;
		  public String description;
		  public String group;
		  public int index;
		}

}

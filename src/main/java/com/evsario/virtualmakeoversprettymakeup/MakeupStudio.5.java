package com.evsario.virtualmakeoversprettymakeup;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

/**
 * Lint's WrongConstant check is turned off for the whole class. This lets raw int literals, such
 * as the Toast duration 0 below, pass where a named constant is expected.
 */
@SuppressLint({"WrongConstant"})
public class MakeupStudio extends AppCompatActivity {
    // A static handle to the activity, used below as the Toast context. It outlives the activity
    // unless it is cleared.
    public static MakeupStudio instance;
    public ImageView eyeshadowIcon, brightnessIcon, blush, contour, blemish, shine;
    public ImageView eyelashView, brushIcon, browView, eyeliner, eyeColor;
    public ImageView hairBandView, necklace, contourIcon, blurIcon, hat;
    // snapAction is the path of the captured photo fed to the crop screen. cropAction is the path
    // the crop screen writes its result to. Both are read only when result 5004 arrives.
    public String snapAction, cropAction;
    public ImageView homeIcon, blushIcon, grainIcon, backIcon, beforeImage, afterImage, contourView, eyeIcon, doubleEyelid, brighten, hairColor;
    public ImageView galleryIcon;
    public ViewGroup bottomPanel;
    public List<MakeupItem> Items = new ArrayList();
    // Set from the result of request 5001.
    public Uri imageUri;


    // Highlights the selected tool of the given menu and resets the others
    public void updateSelection(int menuIndex, int itemIndex) {
        // Menus are numbered 0 to 4. Valid item indexes are 0–1 for menu 0, 0–8 for menu 1, 0–9
        // for menu 2, 0–1 for menu 3 and 0–4 for menu 4. Any other menu or item index leaves every
        // background unchanged.
        if (menuIndex == 0) {
            if (itemIndex == 0) {
                // Menu 0 holds two tools. The pressed one gets its presed drawable and the other
                // its unpresed drawable.
                this.galleryIcon.setBackgroundResource(R.drawable.lipcolor_presed);
                this.homeIcon.setBackgroundResource(R.drawable.teetwhitener_unpresed);
            } else if (itemIndex == 1) {
                this.galleryIcon.setBackgroundResource(R.drawable.lipcolor_unpresed);
                this.homeIcon.setBackgroundResource(R.drawable.teetwhitener_presed);
            }
        } else if (menuIndex == 1) {
            if (itemIndex == 0) {
                // The tool an icon stands for is set by its drawable, not by its field name:
                // beforeImage carries the face-paint background, afterImage carries the face-shape
                // background and grainIcon carries the nose background. The item index follows
                // this drawable order.
                this.eyeshadowIcon.setBackgroundResource(R.drawable.smoother_presed);
                this.brightnessIcon.setBackgroundResource(R.drawable.foundation1_unpresed);
                this.blush.setBackgroundResource(R.drawable.blus_unpresed);
                this.contour.setBackgroundResource(R.drawable.contour_unpresed);
                this.beforeImage.setBackgroundResource(R.drawable.facepaint_unpresed);
                this.afterImage.setBackgroundResource(R.drawable.faceshape_unpresed);
                this.grainIcon.setBackgroundResource(R.drawable.nose_unpresed);
                this.blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                this.shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (itemIndex == 1) {
                this.eyeshadowIcon.setBackgroundResource(R.drawable.smoother_unpresed);
                this.brightnessIcon.setBackgroundResource(R.drawable.foundation1_presed);
                this.blush.setBackgroundResource(R.drawable.blus_unpresed);
                this.contour.setBackgroundResource(R.drawable.contour_unpresed);
                this.beforeImage.setBackgroundResource(R.drawable.facepaint_unpresed);
                this.afterImage.setBackgroundResource(R.drawable.faceshape_unpresed);
                this.grainIcon.setBackgroundResource(R.drawable.nose_unpresed);
                this.blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                this.shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (itemIndex == 2) {
                this.eyeshadowIcon.setBackgroundResource(R.drawable.smoother_unpresed);
                this.brightnessIcon.setBackgroundResource(R.drawable.foundation1_unpresed);
                this.blush.setBackgroundResource(R.drawable.blus_presed);
                this.contour.setBackgroundResource(R.drawable.contour_unpresed);
                this.beforeImage.setBackgroundResource(R.drawable.facepaint_unpresed);
                this.afterImage.setBackgroundResource(R.drawable.faceshape_unpresed);
                this.grainIcon.setBackgroundResource(R.drawable.nose_unpresed);
                this.blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                this.shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (itemIndex == 3) {
                this.eyeshadowIcon.setBackgroundResource(R.drawable.smoother_unpresed);
                this.brightnessIcon.setBackgroundResource(R.drawable.foundation1_unpresed);
                this.blush.setBackgroundResource(R.drawable.blus_unpresed);
                this.contour.setBackgroundResource(R.drawable.contour_presed);
                this.beforeImage.setBackgroundResource(R.drawable.facepaint_unpresed);
                this.afterImage.setBackgroundResource(R.drawable.faceshape_unpresed);
                this.grainIcon.setBackgroundResource(R.drawable.nose_unpresed);
                this.blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                this.shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (itemIndex == 4) {
                this.eyeshadowIcon.setBackgroundResource(R.drawable.smoother_unpresed);
                this.brightnessIcon.setBackgroundResource(R.drawable.foundation1_unpresed);
                this.blush.setBackgroundResource(R.drawable.blus_unpresed);
                this.contour.setBackgroundResource(R.drawable.contour_unpresed);
                this.beforeImage.setBackgroundResource(R.drawable.facepaint_presed);
                this.afterImage.setBackgroundResource(R.drawable.faceshape_unpresed);
                this.grainIcon.setBackgroundResource(R.drawable.nose_unpresed);
                this.blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                this.shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (itemIndex == 5) {
                this.eyeshadowIcon.setBackgroundResource(R.drawable.smoother_unpresed);
                this.brightnessIcon.setBackgroundResource(R.drawable.foundation1_unpresed);
                this.blush.setBackgroundResource(R.drawable.blus_unpresed);
                this.contour.setBackgroundResource(R.drawable.contour_unpresed);
                this.beforeImage.setBackgroundResource(R.drawable.facepaint_unpresed);
                this.afterImage.setBackgroundResource(R.drawable.faceshape_presed);
                this.grainIcon.setBackgroundResource(R.drawable.nose_unpresed);
                this.blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                this.shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (itemIndex == 6) {
                this.eyeshadowIcon.setBackgroundResource(R.drawable.smoother_unpresed);
                this.brightnessIcon.setBackgroundResource(R.drawable.foundation1_unpresed);
                this.blush.setBackgroundResource(R.drawable.blus_unpresed);
                this.contour.setBackgroundResource(R.drawable.contour_unpresed);
                this.beforeImage.setBackgroundResource(R.drawable.facepaint_unpresed);
                this.afterImage.setBackgroundResource(R.drawable.faceshape_unpresed);
                this.grainIcon.setBackgroundResource(R.drawable.nose_presed);
                this.blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                this.shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (itemIndex == 7) {
                this.eyeshadowIcon.setBackgroundResource(R.drawable.smoother_unpresed);
                this.brightnessIcon.setBackgroundResource(R.drawable.foundation1_unpresed);
                this.blush.setBackgroundResource(R.drawable.blus_unpresed);
                this.contour.setBackgroundResource(R.drawable.contour_unpresed);
                this.beforeImage.setBackgroundResource(R.drawable.facepaint_unpresed);
                this.afterImage.setBackgroundResource(R.drawable.faceshape_unpresed);
                this.grainIcon.setBackgroundResource(R.drawable.nose_unpresed);
                this.blemish.setBackgroundResource(R.drawable.blemish1_presed);
                this.shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (itemIndex == 8) {
                this.eyeshadowIcon.setBackgroundResource(R.drawable.smoother_unpresed);
                this.brightnessIcon.setBackgroundResource(R.drawable.foundation1_unpresed);
                this.blush.setBackgroundResource(R.drawable.blus_unpresed);
                this.contour.setBackgroundResource(R.drawable.contour_unpresed);
                this.beforeImage.setBackgroundResource(R.drawable.facepaint_unpresed);
                this.afterImage.setBackgroundResource(R.drawable.faceshape_unpresed);
                this.grainIcon.setBackgroundResource(R.drawable.nose_unpresed);
                this.blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                this.shine.setBackgroundResource(R.drawable.shine_presed);
            }
        } else if (menuIndex == 2) {
            if (itemIndex == 0) {
                // In menu 2, brushIcon shows the eye-shadow drawables and blushIcon shows the
                // eye-tuner drawables. Item index 2 is the eye-shadow tool.
                this.eyeliner.setBackgroundResource(R.drawable.eyeliner_presed);
                this.eyelashView.setBackgroundResource(R.drawable.eyelashes_unpresed);
                this.brushIcon.setBackgroundResource(R.drawable.syeshadow_unpresed);
                this.browView.setBackgroundResource(R.drawable.eyebrows_unpresed);
                this.eyeColor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                this.contourView.setBackgroundResource(R.drawable.eyebag_unpresed);
                this.blushIcon.setBackgroundResource(R.drawable.eyetuner_unpresed);
                this.brighten.setBackgroundResource(R.drawable.brighten_unpresed);
                this.doubleEyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                this.eyeIcon.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (itemIndex == 1) {
                this.eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                this.eyelashView.setBackgroundResource(R.drawable.eyelashes_presed);
                this.brushIcon.setBackgroundResource(R.drawable.syeshadow_unpresed);
                this.browView.setBackgroundResource(R.drawable.eyebrows_unpresed);
                this.eyeColor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                this.contourView.setBackgroundResource(R.drawable.eyebag_unpresed);
                this.blushIcon.setBackgroundResource(R.drawable.eyetuner_unpresed);
                this.brighten.setBackgroundResource(R.drawable.brighten_unpresed);
                this.doubleEyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                this.eyeIcon.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (itemIndex == 2) {
                this.eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                this.eyelashView.setBackgroundResource(R.drawable.eyelashes_unpresed);
                this.brushIcon.setBackgroundResource(R.drawable.eyeshadow_presed);
                this.browView.setBackgroundResource(R.drawable.eyebrows_unpresed);
                this.eyeColor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                this.contourView.setBackgroundResource(R.drawable.eyebag_unpresed);
                this.blushIcon.setBackgroundResource(R.drawable.eyetuner_unpresed);
                this.brighten.setBackgroundResource(R.drawable.brighten_unpresed);
                this.doubleEyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                this.eyeIcon.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (itemIndex == 3) {
                this.eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                this.eyelashView.setBackgroundResource(R.drawable.eyelashes_unpresed);
                this.brushIcon.setBackgroundResource(R.drawable.syeshadow_unpresed);
                this.browView.setBackgroundResource(R.drawable.eyebrows_presed);
                this.eyeColor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                this.contourView.setBackgroundResource(R.drawable.eyebag_unpresed);
                this.blushIcon.setBackgroundResource(R.drawable.eyetuner_unpresed);
                this.brighten.setBackgroundResource(R.drawable.brighten_unpresed);
                this.doubleEyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                this.eyeIcon.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (itemIndex == 4) {
                this.eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                this.eyelashView.setBackgroundResource(R.drawable.eyelashes_unpresed);
                this.brushIcon.setBackgroundResource(R.drawable.syeshadow_unpresed);
                this.browView.setBackgroundResource(R.drawable.eyebrows_unpresed);
                this.eyeColor.setBackgroundResource(R.drawable.eyecolor_presed);
                this.contourView.setBackgroundResource(R.drawable.eyebag_unpresed);
                this.blushIcon.setBackgroundResource(R.drawable.eyetuner_unpresed);
                this.brighten.setBackgroundResource(R.drawable.brighten_unpresed);
                this.doubleEyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                this.eyeIcon.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (itemIndex == 5) {
                this.eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                this.eyelashView.setBackgroundResource(R.drawable.eyelashes_unpresed);
                this.brushIcon.setBackgroundResource(R.drawable.syeshadow_unpresed);
                this.browView.setBackgroundResource(R.drawable.eyebrows_unpresed);
                this.eyeColor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                this.contourView.setBackgroundResource(R.drawable.eyebag_presed);
                this.blushIcon.setBackgroundResource(R.drawable.eyetuner_unpresed);
                this.brighten.setBackgroundResource(R.drawable.brighten_unpresed);
                this.doubleEyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                this.eyeIcon.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (itemIndex == 6) {
                this.eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                this.eyelashView.setBackgroundResource(R.drawable.eyelashes_unpresed);
                this.brushIcon.setBackgroundResource(R.drawable.syeshadow_unpresed);
                this.browView.setBackgroundResource(R.drawable.eyebrows_unpresed);
                this.eyeColor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                this.contourView.setBackgroundResource(R.drawable.eyebag_unpresed);
                this.blushIcon.setBackgroundResource(R.drawable.eyetuner_presed);
                this.brighten.setBackgroundResource(R.drawable.brighten_unpresed);
                this.doubleEyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                this.eyeIcon.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (itemIndex == 7) {
                this.eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                this.eyelashView.setBackgroundResource(R.drawable.eyelashes_unpresed);
                this.brushIcon.setBackgroundResource(R.drawable.syeshadow_unpresed);
                this.browView.setBackgroundResource(R.drawable.eyebrows_unpresed);
                this.eyeColor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                this.contourView.setBackgroundResource(R.drawable.eyebag_unpresed);
                this.blushIcon.setBackgroundResource(R.drawable.eyetuner_unpresed);
                this.brighten.setBackgroundResource(R.drawable.brighten_presed);
                this.doubleEyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                this.eyeIcon.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (itemIndex == 8) {
                this.eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                this.eyelashView.setBackgroundResource(R.drawable.eyelashes_unpresed);
                this.brushIcon.setBackgroundResource(R.drawable.syeshadow_unpresed);
                this.browView.setBackgroundResource(R.drawable.eyebrows_unpresed);
                this.eyeColor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                this.contourView.setBackgroundResource(R.drawable.eyebag_unpresed);
                this.blushIcon.setBackgroundResource(R.drawable.eyetuner_unpresed);
                this.brighten.setBackgroundResource(R.drawable.brighten_unpresed);
                this.doubleEyelid.setBackgroundResource(R.drawable.dobleeyelid_presed);
                this.eyeIcon.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (itemIndex == 9) {
                this.eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                this.eyelashView.setBackgroundResource(R.drawable.eyelashes_unpresed);
                this.brushIcon.setBackgroundResource(R.drawable.syeshadow_unpresed);
                this.browView.setBackgroundResource(R.drawable.eyebrows_unpresed);
                this.eyeColor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                this.contourView.setBackgroundResource(R.drawable.eyebag_unpresed);
                this.blushIcon.setBackgroundResource(R.drawable.eyetuner_unpresed);
                this.brighten.setBackgroundResource(R.drawable.brighten_unpresed);
                this.doubleEyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                this.eyeIcon.setBackgroundResource(R.drawable.redeye_presed);
            }
        } else if (menuIndex == 3) {
            if (itemIndex == 0) {
                // Menu 3 switches between the hair-style tool and the hair-colour tool.
                this.backIcon.setBackgroundResource(R.drawable.hairstyle_presed);
                this.hairColor.setBackgroundResource(R.drawable.haircolor_unpresed);
            } else if (itemIndex == 1) {
                this.backIcon.setBackgroundResource(R.drawable.hair1_unpresed);
                this.hairColor.setBackgroundResource(R.drawable.haircolor_presed);
            }
        } else if (menuIndex == 4) {
            if (itemIndex == 0) {
                // In menu 4, contourIcon shows the eyewear drawables and blurIcon shows the
                // earrings drawables. Items 0 to 4 run headband, necklace, eyewear, earrings, hat.
                this.hairBandView.setBackgroundResource(R.drawable.headband_presed);
                this.necklace.setBackgroundResource(R.drawable.necklace_unpresed);
                this.contourIcon.setBackgroundResource(R.drawable.eyewear_unpresed);
                this.blurIcon.setBackgroundResource(R.drawable.earrings_unpresed);
                this.hat.setBackgroundResource(R.drawable.hat_unpresed);
            } else if (itemIndex == 1) {
                this.hairBandView.setBackgroundResource(R.drawable.headband_unpresed);
                this.necklace.setBackgroundResource(R.drawable.necklace_presed);
                this.contourIcon.setBackgroundResource(R.drawable.eyewear_unpresed);
                this.blurIcon.setBackgroundResource(R.drawable.earrings_unpresed);
                this.hat.setBackgroundResource(R.drawable.hat_unpresed);
            } else if (itemIndex == 2) {
                this.hairBandView.setBackgroundResource(R.drawable.headband_unpresed);
                this.necklace.setBackgroundResource(R.drawable.necklace_unpresed);
                this.contourIcon.setBackgroundResource(R.drawable.eyewear_presed);
                this.blurIcon.setBackgroundResource(R.drawable.earrings_unpresed);
                this.hat.setBackgroundResource(R.drawable.hat_unpresed);
            } else if (itemIndex == 3) {
                this.hairBandView.setBackgroundResource(R.drawable.headband_unpresed);
                this.necklace.setBackgroundResource(R.drawable.necklace_unpresed);
                this.contourIcon.setBackgroundResource(R.drawable.eyewear_unpresed);
                this.blurIcon.setBackgroundResource(R.drawable.earrings_presed);
                this.hat.setBackgroundResource(R.drawable.hat_unpresed);
            } else if (itemIndex == 4) {
                this.hairBandView.setBackgroundResource(R.drawable.headband_unpresed);
                this.necklace.setBackgroundResource(R.drawable.necklace_unpresed);
                this.contourIcon.setBackgroundResource(R.drawable.eyewear_unpresed);
                this.blurIcon.setBackgroundResource(R.drawable.earrings_unpresed);
                this.hat.setBackgroundResource(R.drawable.hat_presed);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5001:
                try {
                    this.imageUri = data.getData();
                    // A resultCode of -1 is Activity.RESULT_OK. The URI is stored whatever the
                    // result, but only a non-OK result reaches finish(), so a cancelled pick
                    // closes this screen.
                    if (resultCode == -1) {
                        break;
                    }
                    finish();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            // The camera result carries no data; the photo is read from the path already held in
            // snapAction, so snapAction must be set before that request is started.
            case 5004:
                // Every path inside this block ends in break, so the finish() below runs only when
                // the capture was not confirmed.
                if (resultCode == -1) {
                    String strPath = this.snapAction;
                    String strCrop = this.cropAction;
                    try {
                        // This hands the captured photo to an external crop activity. Its answer
                        // comes back under request code 5003, which this switch sends to the
                        // default branch.
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        File file = new File(strPath);
                        intent.setDataAndType(Uri.fromFile(file), "image/*");
                        intent.putExtra("crop", "true");
                        intent.putExtra("scale", true);
                        // cropAction names the file the cropped image is written to. A null
                        // snapAction or cropAction makes new File throw NullPointerException,
                        // which the generic handler below catches, so no crop screen opens and the
                        // activity stays open.
                        File fileCrop = new File(strCrop);
                        Uri outputUri = Uri.fromFile(fileCrop);
                        // With return-data false the crop result is written to the output URI
                        // rather than packed into the result intent as a bitmap, which keeps a
                        // large image out of the intent.
                        intent.putExtra("return-data", false);
                        intent.putExtra("output", outputUri);
                        startActivityForResult(intent, 5003);
                        break;
                    } catch (ActivityNotFoundException aNFE) {
                        // The duration 0 is Toast.LENGTH_SHORT. The context is the static
                        // instance, not this, so instance must point at a live activity when this
                        // runs.
                        Toast toast = Toast.makeText(instance, "Whoops - your device doesn't support the crop photo!", 0);
                        toast.show();
                        aNFE.printStackTrace();
                        break;
                    } catch (Exception e22) {
                        e22.printStackTrace();
                        break;
                    }
                }
                // Reached only on a non-OK capture result; leaving the screen here stops the user
                // from staying on an editor with no photo.
                finish();
                break;
            case 5005:
                // Only an OK result is read. The result intent must carry extras, because
                // getExtras() is used without a null check and nothing here catches the failure.
                if (resultCode == -1) {
                    String strName = (String) data.getExtras().get("FilePath");
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Back handling is delegated entirely to BackHandler. Because super.onBackPressed() is not
    // called, the default behaviour of finishing the activity happens only if BackHandler does it.
    @Override
    public void onBackPressed() {
        BackHandler.handleBack();
    }
}

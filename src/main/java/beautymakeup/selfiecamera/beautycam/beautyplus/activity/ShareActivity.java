/*
 * Preview and share screen for the studio's latest save; both the preview and the share button
 * read the static MakeupStudio.lastSavedPath.
 */
package beautymakeup.selfiecamera.beautycam.beautyplus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.AppMain;
import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

import app.util.BitmapUtils;
import app.util.FileSharer;

/**
 * Shows the image the studio saved last (MakeupStudio.lastSavedPath) and shares it.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        ImageView photo = findViewById(R.id.ivSharePhoto);
        // The decode is bounded by AppMain's stored screen width and height, and the path must
        // already be set when this screen is created.
        photo.setImageBitmap(BitmapUtils.decodeSampledFile(MakeupStudio.lastSavedPath, AppMain.screenWidth, AppMain.screenHeight));

        findViewById(R.id.btShareImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read again at click time and handed to FileSharer, which opens the
                // share chooser.
                FileSharer.saveImage(ShareActivity.this, MakeupStudio.lastSavedPath);
            }
        });

        findViewById(R.id.btShareBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

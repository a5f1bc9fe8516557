package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

import app.util.FileSharer;

public class ShareImageClick implements View.OnClickListener {
        public final MakeupStudio studio;
        public ShareImageClick(MakeupStudio studio) {
            this.studio = studio;
        }

        @Override
        public void onClick(View view) {
            // Shares the image at studio.savedPath through FileSharer, using the static studio
            // instance as context.
            FileSharer.shareImage(MakeupStudio.instance, studio.savedPath);
        }
    }

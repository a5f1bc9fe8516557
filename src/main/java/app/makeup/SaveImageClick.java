package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

import app.util.FileSharer;

public class SaveImageClick implements View.OnClickListener {
        public final MakeupStudio studio;
        public SaveImageClick(MakeupStudio studio) {
            this.studio = studio;
        }

        @Override
        public void onClick(View view) {
            // Saves the image at studio.savedPath through FileSharer, using the static studio
            // instance as context.
            FileSharer.saveImage(MakeupStudio.instance, studio.savedPath);
        }
    }

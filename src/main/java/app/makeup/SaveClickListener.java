/*
 * Ends the native editor session, passes the editor's photo to LoupeRenderer.loadPixels, and only
 * then opens the save dialog.
 */
package app.makeup;

import android.view.View;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;
import com.yubitu.android.YouFace.NativeFunc;

public class SaveClickListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public SaveClickListener(MakeupStudio studio) { this.studio = studio; }
    @Override public void onClick(View v) {
        NativeFunc.onEndEditor(0);
        LoupeRenderer.loadPixels(studio.editorView.photo, 1);
        studio.showSaveDialog();
    }
}

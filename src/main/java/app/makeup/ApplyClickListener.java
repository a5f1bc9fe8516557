package app.makeup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import beautymakeup.selfiecamera.beautycam.beautyplus.R;

import com.evsario.virtualmakeoversprettymakeup.MakeupStudio;

import app.anim.AnimationHelper;

public class ApplyClickListener implements View.OnClickListener {
    public final MakeupStudio studio;
    public ApplyClickListener(MakeupStudio studio) {
        this.studio = studio;
    }
    /**
     * Hides every editing panel, brings back the bar stored as editTitleText's tag, and closes the
     * editor with true. The cancel button does the same with false and no toast.
     */
    @Override public void onClick(View v) {
        try {
            studio.bottomPanel.setVisibility(View.GONE);
            studio.colorListPanel.setVisibility(View.GONE);
            studio.rightBar.setVisibility(View.GONE);
            studio.fineTuneButton.setVisibility(View.GONE);
            ViewGroup backBar = (ViewGroup) studio.editTitleText.getTag();
            backBar.setVisibility(View.VISIBLE);
            AnimationHelper.animate(backBar, 600L, 2);
            // Clears the highlight on the last selected item. Any failure in these steps is only
            // logged.
            ViewGroup prev = (ViewGroup) studio.bottomPanel.getTag();
            if (prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
            studio.editorView.endSubMode(true);
            Toast.makeText(MakeupStudio.instance, "Applied", Toast.LENGTH_SHORT).show();
        } catch (Exception ex_) { ex_.printStackTrace(); }
    }
}

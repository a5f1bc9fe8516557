package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The studio's intensity slider: user drags and releases go to the listener; setNewProgress moves
 * the thumb from code (the listener sees fromUser == false).
 */
public class EditSeekBar extends SeekBar {
    public EditSeekBar(Context context) {
        super(context);
    }

    public EditSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(SeekBar.OnSeekBarChangeListener listener) {
        setOnSeekBarChangeListener(listener);
    }

    public void setNewProgress(int progress) {
        setProgress(progress);
    }
}

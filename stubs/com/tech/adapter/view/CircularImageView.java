/* Stand-in for the outside CircularImageView (com.tech.adapter.view, not served here): a plain ImageView, inflatable from XML. */
package com.tech.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImageView extends ImageView {
    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

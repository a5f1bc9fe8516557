/*
 * A RecyclerView that accepts only a GridLayoutManager.
 */
package com.evsario.virtualmakeoversprettymakeup;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A custom implementation of {@link RecyclerView} that only accepts a {@link GridLayoutManager}.
 */
public class GridRecyclerView extends RecyclerView {

    /**
     * The constructor used when the view is inflated from an XML layout.
     */
    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // A null manager also fails instanceof, so passing null throws too.
        if (!(layoutManager instanceof GridLayoutManager)) {
            throw new ClassCastException("You should only use a GridLayoutManager with " +
                    "GridRecyclerView.");
        }
        super.setLayoutManager(layoutManager);
    }
}

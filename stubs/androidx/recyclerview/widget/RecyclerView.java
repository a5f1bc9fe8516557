/*
 * Stand-in for AndroidX recyclerview's RecyclerView (not served here): a plain scrolling list that
 * creates and binds every item of its adapter (no recycling), one column, one row, or rows of the
 * grid's span count, as the layout manager says; vertical when no layout manager is set.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Each setLayoutManager, setAdapter or notifyDataSetChanged call rebuilds every item view at once,
 * synchronously; the real widget only requests a new layout pass.
 */
public class RecyclerView extends FrameLayout {
    private Adapter adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        rebuild();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Ignored in this stub; the real widget keeps the flag to skip some relayouts.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // The real widget lays out nothing without a layout manager; this stub falls back to a
        // vertical list.
        int orientation = layoutManager != null ? layoutManager.orientation : LinearLayout.VERTICAL;
        int span = layoutManager != null ? layoutManager.spanCount : 1;
        FrameLayout scroller = orientation == LinearLayout.HORIZONTAL
                ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(orientation);
        LinearLayout row = list;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            if (span > 1 && i % span == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(span);
                list.addView(row);
            }
            row.addView(holder.itemView);
            if (span > 1) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemView.getLayoutParams();
                params.width = 0;
                params.weight = 1;
            }
        }
        scroller.addView(list);
        addView(scroller);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        int orientation = LinearLayout.VERTICAL;
        int spanCount = 1;
    }
}

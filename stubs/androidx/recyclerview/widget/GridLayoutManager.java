/* Stand-in for AndroidX recyclerview's GridLayoutManager (not served here): the stand-in RecyclerView lays items out in rows of spanCount. */
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        this.spanCount = spanCount;
    }
}

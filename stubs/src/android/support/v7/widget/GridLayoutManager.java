/*
 * Stand-in for the support library's GridLayoutManager: only the column count that RecyclerView
 * lays its items out in.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }
}

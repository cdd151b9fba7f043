/*
 * Gives every row the same inset of mSpace pixels on all four sides, so two neighbouring rows end
 * up twice mSpace apart, e.g. 16 px for a space of 8, while the outer edges get 8.
 */
package com.telnebex.trafficpolice.base;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same gap, in pixels, around every row.
 */
public class BaseSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public BaseSpacesItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mSpace, mSpace, mSpace, mSpace);
    }
}

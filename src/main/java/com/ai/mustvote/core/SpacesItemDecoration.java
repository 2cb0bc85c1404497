/*
 * Gives every RecyclerView item the same fixed offsets in pixels, with no special case for the
 * first or last item. Neighbours add their offsets together, so a top of 4 and a bottom of 6 leave
 * 10 between rows.
 */
package com.ai.mustvote.core;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Pads every item by the given pixels on each side.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;

    public SpacesItemDecoration(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mLeft, mTop, mRight, mBottom);
    }
}

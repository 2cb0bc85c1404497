package com.ai.mustvote.custom;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A vertical list (the only orientation callers use) that measures every row and takes their
 * whole height, so inside a scroll view all rows show and the scroll view does the scrolling.
 */
public class ExpandableHeightLinearLayoutManager extends LinearLayoutManager {

    public ExpandableHeightLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    /** Without predictive animations, a removal is measured on the adapter's own positions, which onMeasure walks. */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int width = 0;
        int height = getPaddingTop() + getPaddingBottom();
        Rect insets = new Rect();
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            calculateItemDecorationsForChild(child, insets);
            int horizontalUsed = horizontalPadding + params.leftMargin + params.rightMargin + insets.left + insets.right;
            child.measure(ViewGroup.getChildMeasureSpec(widthSpec, horizontalUsed, params.width),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = Math.max(width, child.getMeasuredWidth() + horizontalUsed);
            height += child.getMeasuredHeight() + params.topMargin + params.bottomMargin + insets.top + insets.bottom;
            recycler.recycleView(child);
        }
        setMeasuredDimension(chooseSize(widthSpec, width, getMinimumWidth()),
                chooseSize(heightSpec, height, getMinimumHeight()));
    }
}

package com.seltavel.chatty.custom.explore;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

// Staggered explore grid whose first headerCount items (daily reward card, gem banner) take the full width.
public class CustomStaggeredLayoutManager extends StaggeredGridLayoutManager {

    private int headerCount = 0;

    public CustomStaggeredLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setHeaderCount(int headerCount) {
        if (this.headerCount != headerCount) {
            this.headerCount = headerCount;
            invalidateSpanAssignments();
        }
    }

    @Override
    public void addView(View child, int index) {
        // Called for every child before it is measured and placed.
        if (child.getLayoutParams() instanceof LayoutParams && getPosition(child) < headerCount) {
            ((LayoutParams) child.getLayoutParams()).setFullSpan(true);
        }
        super.addView(child, index);
    }
}

/*
 * Adds space below only the last item in the adapter, and zero below the others. For example, with
 * 5 items only position 4 gets lastItemBottomSpacing.
 */
package com.seltavel.chatty.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LinearVerticalBottomPaddingItemDecoration extends RecyclerView.ItemDecoration {
    private int lastItemBottomSpacing;

    public LinearVerticalBottomPaddingItemDecoration(int lastItemBottomSpacing) {
        this.lastItemBottomSpacing = lastItemBottomSpacing;
    }

    @Override
    public void getItemOffsets(
        Rect outRect,
        View view,
        RecyclerView parent,
        RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // getAdapter is called without a null check, so an adapter must be set before layout.
        int itemCount = parent.getAdapter().getItemCount();

        boolean isLastItem = itemPosition == itemCount - 1;

        if (isLastItem) {
            outRect.bottom = lastItemBottomSpacing;
        } else {
            // Zero is set explicitly, so an item that stops being last loses the extra space when
            // its offsets are computed again.
            outRect.bottom = 0;
        }
    }
}

/*
 * Gives each item of a vertical list the same left, right and top spacing, plus bottom spacing on
 * the last item only. Any other displayMode adds no offsets.
 */
package com.seltavel.chatty.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Puts the same spacing around and between the items of a vertical list (displayMode 1, the only mode used).
public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private static final int VERTICAL = 1;

    private final int spacing;
    private final int displayMode;

    public EqualSpacingItemDecoration(int spacing, int displayMode) {
        this.spacing = spacing;
        this.displayMode = displayMode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // An item with no adapter position, such as one being removed, gets no offset.
        int position = parent.getChildAdapterPosition(view);
        if (displayMode != VERTICAL || position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.top = spacing;
        // For example, with 3 items and spacing 8, each item gets 8 on top, and only the third
        // gets 8 below.
        outRect.bottom = position == state.getItemCount() - 1 ? spacing : 0;
    }
}

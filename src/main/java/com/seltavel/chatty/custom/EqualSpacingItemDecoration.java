package com.seltavel.chatty.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// Puts the same spacing around and between items: horizontal list, vertical list or grid.
public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int GRID = 2;

    private final int spacing;
    private final int displayMode;

    public EqualSpacingItemDecoration(int spacing, int displayMode) {
        this.spacing = spacing;
        this.displayMode = displayMode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int itemCount = state.getItemCount();

        if (displayMode == HORIZONTAL) {
            outRect.left = spacing;
            outRect.right = position == itemCount - 1 ? spacing : 0;
            outRect.top = spacing;
            outRect.bottom = spacing;
        } else if (displayMode == VERTICAL) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.top = spacing;
            outRect.bottom = position == itemCount - 1 ? spacing : 0;
        } else if (displayMode == GRID && parent.getLayoutManager() instanceof GridLayoutManager) {
            int columns = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int rows = (itemCount + columns - 1) / columns;
            outRect.left = spacing;
            outRect.right = position % columns == columns - 1 ? spacing : 0;
            outRect.top = spacing;
            outRect.bottom = position / columns == rows - 1 ? spacing : 0;
        }
    }
}

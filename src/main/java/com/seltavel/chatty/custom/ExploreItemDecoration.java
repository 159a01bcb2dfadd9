/*
 * Computes item offsets for a three-column staggered explore grid, skipping leading header rows
 * set through setHeaderCount. On the first call it measures one item and its nickname view, and
 * derives the vertical gap and the middle padding from them. It then gives the first row top
 * spacing and shifts the third item down by about half an item. It also adds dp_72 of bottom space
 * under the final items, chosen by the item count modulo 3.
 */
package com.seltavel.chatty.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavel.chatty.R;
import com.seltavel.chatty.custom.explore.CustomStaggeredLayoutManager;
import com.seltavel.chatty.util.Util;

public class ExploreItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int verticalSpacing;
    private int spanCount;
    private boolean includeEdge = true;
    private int headerCount = 0;
    private int middlePadding = 0;
    private int itemHeight = 0;
    private final Context context;

    public ExploreItemDecoration(Context context, int spacing, int spanCount) {
        this.context = context;
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The position is shifted by headerCount. Headers get a negative value and receive zero
        // top and bottom offsets; their left and right offsets are left untouched.
        int position = parent.getChildAdapterPosition(view);
        position -= headerCount;

        if (position < 0) {
            outRect.top = 0;
            outRect.bottom = 0;
            return;
        }

        // Measured once and cached. The width is (screen - 4 gaps) / 3, meaning three columns with
        // four gaps: a 1080 px screen with spacing 12 gives (1080 - 48) / 3 = 344.
        if (itemHeight <= 0) {
            int itemViewWidth = (Util.getScreenWidth(context) - spacing * 4) / 3;
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(itemViewWidth,
                            View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            itemHeight = view.getMeasuredHeight();

            View tvNickname = view.findViewById(R.id.tv_nick_name);
            tvNickname.measure(
                    View.MeasureSpec.makeMeasureSpec(itemViewWidth,
                            View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));

            middlePadding = tvNickname.getMeasuredHeight() / 2;
            // The vertical gap is a quarter of the item height, so a 400 px item gives 100.
            verticalSpacing = itemHeight / 4;
        }

        CustomStaggeredLayoutManager.LayoutParams layoutParams = (CustomStaggeredLayoutManager.LayoutParams) view.getLayoutParams();
        int column = layoutParams.getSpanIndex();

        // includeEdge starts true and is never changed, so the first spanCount items get spacing
        // on top and every item gets verticalSpacing below.
        if (includeEdge) {
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }

        if (position == 2) {
            // Example: itemHeight 400, verticalSpacing 100, spacing 12 and middlePadding 20 give
            // 250 + 12 + 20 = 282.
            outRect.top = (itemHeight + verticalSpacing) / 2 + spacing + middlePadding;
        }

        // The last item always gets the extra bottom space. With a remainder of 0 the two items
        // before it get it too; with a remainder of 2 only the one before it. Example: 8 items
        // leave remainder 2, so positions 6 and 7 get it.
        int itemCount = parent.getAdapter().getItemCount() - headerCount;
        if (position == itemCount - 1) {
            outRect.bottom = context.getResources().getDimensionPixelSize(R.dimen.dp_72);
        } else if (itemCount % 3 == 0) {
            if (position == itemCount - 2 || position == itemCount - 3) {
                outRect.bottom = context.getResources().getDimensionPixelSize(R.dimen.dp_72);
            }
        } else if (itemCount % 3 == 2) {
            if (position == itemCount - 2) {
                outRect.bottom = context.getResources().getDimensionPixelSize(R.dimen.dp_72);
            }
        }
    }

    /**
     * This must equal the number of leading adapter rows that are not grid items; otherwise every
     * position, and with it the first-row and last-row rules, shifts.
     */
    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }
}

/*
 * Pages past one page width either way are hidden. Nearer pages shrink and fade with distance, but
 * not below 0.90 scale and 0.10 alpha; for example, at position 0.5 the scale is 0.90 and the
 * alpha is 0.5.
 */
package com.seltavel.chatty.custom;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class PageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.90f;
    private static final float MIN_ALPHA = 0.10f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            page.setAlpha(0);

        } else if (position <= 1) {
            page.setScaleX(Math.max(MIN_SCALE, 1 - Math.abs(position)));
            page.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));
            page.setAlpha(Math.max(MIN_ALPHA, 1 - Math.abs(position)));

        } else {
            page.setAlpha(0);
        }
    }
}

/*
 * Sets a chosen typeface on the paint both when text is measured and when it is drawn, so measured
 * widths match the drawn glyphs. When the earlier typeface's bold or italic style is missing from
 * the new one, it simulates that style.
 */
package com.seltavel.chatty.custom;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

// Draws the spanned text with the given typeface (TypefaceSpan(Typeface) needs API 28).
public class CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyTypeface(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint);
    }

    private void applyTypeface(Paint paint) {
        // A null typeface leaves the paint unchanged.
        if (typeface == null) {
            return;
        }
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? Typeface.NORMAL : old.getStyle();
        // fake holds the styles the old paint had but the new typeface lacks. For example, old
        // BOLD|ITALIC and new BOLD give ITALIC, so only the skew is applied.
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}

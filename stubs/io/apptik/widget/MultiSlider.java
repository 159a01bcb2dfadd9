// Stand-in for MultiSlider 1.3 (io.apptik.widget:multislider; only 1.2, without SimpleChangeListener, is served): a two-thumb range slider.
package io.apptik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class MultiSlider extends View {

    public interface OnThumbValueChangeListener {
        void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value);
    }

    public static class SimpleChangeListener implements OnThumbValueChangeListener {
        @Override
        public void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value) {
        }
    }

    /**
     * The library's Thumb also has getValue; this stub's Thumb offers only setValue, so a value
     * can be read here only through the change listener.
     */
    public class Thumb {
        private int value;

        /** Clamped to the range and to the neighbouring thumbs (thumbs don't cross). */
        public Thumb setValue(int value) {
            setThumbValue(this, value);
            return this;
        }
    }

    private int min = 0;
    private int max = 100;
    /**
     * This stub always has exactly two thumbs, whereas the library can change how many thumbs it
     * has.
     */
    private final Thumb[] thumbs = {new Thumb(), new Thumb()};
    private OnThumbValueChangeListener onThumbValueChangeListener;
    private Thumb draggedThumb;
    private final float radius;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only the two-argument constructor exists here; the library also offers a constructor that
     * takes just a Context.
     */
    public MultiSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 10 * density;
        TypedValue accent = new TypedValue();
        boolean hasAccent = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT;
        rangePaint.setColor(hasAccent ? accent.data : Color.DKGRAY);
        rangePaint.setStrokeWidth(4 * density);
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(2 * density);
        thumbs[0].value = min;
        thumbs[1].value = max;
    }

    public void setMin(int min) {
        this.min = min;
        if (max < min) {
            max = min;
        }
        clampThumbs();
    }

    public void setMax(int max) {
        this.max = max;
        if (min > max) {
            min = max;
        }
        clampThumbs();
    }

    public Thumb getThumb(int index) {
        return thumbs[index];
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
        onThumbValueChangeListener = listener;
    }

    private void clampThumbs() {
        for (Thumb thumb : thumbs) {
            thumb.value = Math.max(min, Math.min(max, thumb.value));
        }
        invalidate();
    }

    private void setThumbValue(Thumb thumb, int value) {
        int index = thumb == thumbs[0] ? 0 : 1;
        int low = index == 0 ? min : thumbs[0].value;
        int high = index == 1 ? max : thumbs[1].value;
        value = Math.max(low, Math.min(high, value));
        if (value == thumb.value) {
            return;
        }
        thumb.value = value;
        invalidate();
        if (onThumbValueChangeListener != null) {
            onThumbValueChangeListener.onValueChanged(this, thumb, index, value);
        }
    }

    private float trackLeft() {
        return getPaddingLeft() + radius;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * radius);
    }

    private float positionOf(Thumb thumb) {
        float fraction = max == min ? 0f : (float) (thumb.value - min) / (max - min);
        return trackLeft() + fraction * trackWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = (int) (200 * getResources().getDisplayMetrics().density) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float start = positionOf(thumbs[0]);
        float end = positionOf(thumbs[1]);
        canvas.drawLine(trackLeft(), cy, trackLeft() + trackWidth(), cy, trackPaint);
        canvas.drawLine(start, cy, end, cy, rangePaint);
        canvas.drawCircle(start, cy, radius, rangePaint);
        canvas.drawCircle(end, cy, radius, rangePaint);
    }

    /** Touching picks the nearer thumb; dragging moves it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float d0 = Math.abs(x - positionOf(thumbs[0]));
                float d1 = Math.abs(x - positionOf(thumbs[1]));
                draggedThumb = d0 < d1 || (d0 == d1 && x < positionOf(thumbs[0])) ? thumbs[0] : thumbs[1];
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
                moveThumb(x);
                // fall through
            case MotionEvent.ACTION_CANCEL:
                draggedThumb = null;
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveThumb(float x) {
        if (draggedThumb != null) {
            float fraction = Math.max(0f, Math.min(1f, (x - trackLeft()) / trackWidth()));
            setThumbValue(draggedThumb, min + Math.round(fraction * (max - min)));
        }
    }
}

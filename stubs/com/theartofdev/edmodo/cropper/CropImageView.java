// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper), not served here: shows a bitmap with a movable crop window and crops it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class CropImageView extends View {

    /**
     * The library also offers OVAL and then draws an oval window; this stub has only RECTANGLE,
     * and setCropShape ignores its argument.
     */
    public enum CropShape {
        RECTANGLE
    }

    private Bitmap bitmap;
    private boolean fixedAspectRatio = false;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private final RectF cropRect = new RectF(); // crop window in bitmap pixels
    private final RectF imageRect = new RectF(); // where the bitmap is drawn in the view
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean dragging = false;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.argb(119, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCropWindow();
    }

    /** The app asks only for the rectangle, the one shape drawn here. */
    public void setCropShape(CropShape cropShape) {
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetCropWindow();
    }

    /** Sets the window's aspect ratio and makes it fixed. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.fixedAspectRatio = true;
        resetCropWindow();
    }

    /** The crop window's pixels scaled to width x height. */
    public Bitmap getCroppedImage(int width, int height) {
        if (bitmap == null) {
            return null;
        }
        Rect src = new Rect();
        cropRect.round(src);
        // This stub stretches the window's pixels to exactly width x height, whereas the library's
        // two-argument getCroppedImage by default resizes the crop to fit inside the requested
        // size and keeps its aspect ratio.
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(bitmap, src, new Rect(0, 0, width, height), bitmapPaint);
        return cropped;
    }

    /** The largest centred window of the aspect ratio (the whole image when the ratio is free). */
    private void resetCropWindow() {
        if (bitmap == null) {
            cropRect.setEmpty();
        } else {
            float bw = bitmap.getWidth();
            float bh = bitmap.getHeight();
            float ratio = fixedAspectRatio && aspectRatioX > 0 && aspectRatioY > 0
                    ? (float) aspectRatioX / aspectRatioY : bw / bh;
            float w = bw / bh > ratio ? bh * ratio : bw;
            float h = bw / bh > ratio ? bh : bw / ratio;
            cropRect.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
        }
        invalidate();
    }

    /** Fits the bitmap in the view (centred) and returns the view pixels per bitmap pixel. */
    private float layoutImage() {
        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(availW / bitmap.getWidth(), availH / bitmap.getHeight());
        float left = getPaddingLeft() + (availW - bitmap.getWidth() * scale) / 2;
        float top = getPaddingTop() + (availH - bitmap.getHeight() * scale) / 2;
        imageRect.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        return scale;
    }

    private RectF windowRect() {
        float scale = layoutImage();
        return new RectF(imageRect.left + cropRect.left * scale, imageRect.top + cropRect.top * scale,
                imageRect.left + cropRect.right * scale, imageRect.top + cropRect.bottom * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        RectF window = windowRect();
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(imageRect, Path.Direction.CW);
        outside.addRect(window, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(window, borderPaint);
    }

    /** Dragging inside the window moves it, kept within the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The library lets the user resize the window by dragging its edges and corners; this stub
        // can only move the window.
        if (bitmap == null || !isEnabled()) {
            return false;
        }
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = windowRect().contains(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                if (dragging && parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float scale = layoutImage();
                    float dx = (event.getX() - lastX) / scale;
                    float dy = (event.getY() - lastY) / scale;
                    dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
                    dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
                    cropRect.offset(dx, dy);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return dragging;
        }
    }
}

/*
 * A dialog with no title and a transparent background that offers three choices: gallery, camera,
 * or cancel. Click bindings are made in onCreate. Gallery and camera each call their own listener
 * and then dismiss, while cancel only dismisses. Back and outside touches do not cancel it, so
 * these buttons are the way to close it, and the bindings are released when the dialog leaves its
 * window.
 */
package com.seltavel.chatty.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltavel.chatty.R;

public class ImagePickMethodDialog extends Dialog {

    private ImageGallerySelectedListener gallerySelectedListener;
    private ImageCameraSelectedListener cameraSelectedListener;

    private Unbinder unbinder;

    public ImagePickMethodDialog(
        Context context,
        ImageGallerySelectedListener gallerySelectedListener,
        ImageCameraSelectedListener cameraSelectedListener) {
        super(context, R.style.LoadingDialogTheme);
        // requestWindowFeature has to run before setContentView, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pick_or_take_photo);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.gallerySelectedListener = gallerySelectedListener;
        this.cameraSelectedListener = cameraSelectedListener;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The unbinder is kept so onDetachedFromWindow can release the click listeners.
        unbinder = ButterKnife.bind(this);
    }

    @OnClick(R.id.cl_from_gallery) public void galleryClicked() {
        // The listener runs before dismiss, and neither listener is checked for null, so callers
        // must pass both.
        gallerySelectedListener.gallerySelected();
        dismiss();
    }

    @OnClick(R.id.cl_take_photo) public void cameraClicked() {
        cameraSelectedListener.cameraSelected();
        dismiss();
    }

    @OnClick(R.id.tv_cancel) public void cancelClicked() {
        dismiss();
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This relies on onCreate having already set unbinder.
        unbinder.unbind();
    }

    /**
     * These are single-method callbacks kept separate, so a caller can supply each choice on its
     * own.
     */
    public interface ImageGallerySelectedListener {
        void gallerySelected();
    }

    public interface ImageCameraSelectedListener {
        void cameraSelected();
    }
}

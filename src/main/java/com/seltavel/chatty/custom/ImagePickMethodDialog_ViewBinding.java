/*
 * Attaches debouncing click listeners to the gallery, camera, and cancel views of an
 * ImagePickMethodDialog. Each listener forwards to the dialog's matching method. The views are
 * kept in fields so unbind can detach the listeners. Unlike bindings that fill view fields, unbind
 * here only nulls its own references, because the dialog has no bound fields.
 */
package com.seltavel.chatty.custom;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

public class ImagePickMethodDialog_ViewBinding implements Unbinder {
  private ImagePickMethodDialog target;

  private View view7f0800ad;

  private View view7f0800be;

  private View view7f0800e9;

  public ImagePickMethodDialog_ViewBinding(ImagePickMethodDialog target) {
    // Looks the views up under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ImagePickMethodDialog_ViewBinding(final ImagePickMethodDialog target, View source) {
    this.target = target;

    View view;
    // The quoted text names the handler in the error thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.cl_from_gallery, "method 'galleryClicked'");
    view7f0800ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.galleryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_take_photo, "method 'cameraClicked'");
    view7f0800be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cameraClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancelClicked'");
    view7f0800e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // After the first unbind the target is null, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0800ad.setOnClickListener(null);
    view7f0800ad = null;
    view7f0800be.setOnClickListener(null);
    view7f0800be = null;
    view7f0800e9.setOnClickListener(null);
    view7f0800e9 = null;
  }
}

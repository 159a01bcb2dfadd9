/*
 * Connects a CropImageDialog to its layout: it finds the crop view and three clickable views,
 * sends save taps to save() and cancel and close taps to onBackPressed(), and unbind() undoes all
 * of it. ButterKnife.bind in the dialog's onCreate creates it, and the dialog's
 * onDetachedFromWindow calls unbind.
 */
package com.seltavel.chatty.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropImageDialog_ViewBinding implements Unbinder {
  private CropImageDialog target;

  private View view2131296864;

  private View view2131296803;

  private View view2131296549;

  public CropImageDialog_ViewBinding(CropImageDialog target) {
    // Searches the dialog's decor view, so every id must be in the content view set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public CropImageDialog_ViewBinding(final CropImageDialog target, View source) {
    this.target = target;

    View view;
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.crop_imageview, "field 'cropImageView'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'save'");
    view2131296864 = view;
    // DebouncingOnClickListener ignores a click that arrives in the same frame as one already
    // handled, so a double tap does not run save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onBackPressed'");
    view2131296803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onBackPressed'");
    view2131296549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    CropImageDialog target = this.target;
    // target is cleared first, so a second unbind throws instead of acting on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;

    view2131296864.setOnClickListener(null);
    view2131296864 = null;
    view2131296803.setOnClickListener(null);
    view2131296803 = null;
    view2131296549.setOnClickListener(null);
    view2131296549 = null;
  }
}

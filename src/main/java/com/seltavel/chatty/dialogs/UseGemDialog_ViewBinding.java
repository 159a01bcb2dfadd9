/*
 * Resolves each UseGemDialog view field from the dialog window and routes clicks on the apply
 * button to applyClicked, and clicks on the cancel button and dialog root to onBackPressed. Every
 * lookup is required and type-checked, so a layout missing one of these IDs fails during binding.
 * unbind clears all fields and the three listeners, and a second call throws.
 */
package com.seltavel.chatty.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UseGemDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run.
   */
  private UseGemDialog target;

  /**
   * The apply button, kept so unbind can clear its listener.
   */
  private View view7f090065;

  /**
   * The cancel button, kept for the same reason.
   */
  private View view7f090066;

  /**
   * The dialog root view, kept for the same reason.
   */
  private View view7f0900d5;

  public UseGemDialog_ViewBinding(UseGemDialog target) {
    // Needs the content view already set, so that the decor view holds the layout.
    this(target, target.getWindow().getDecorView());
  }

  public UseGemDialog_ViewBinding(final UseGemDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'ivRightArrow'", ImageView.class);
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.civ_profile, "field 'ivProfile'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.ivGemImage = Utils.findRequiredViewAsType(source, R.id.iv_gem_image, "field 'ivGemImage'", ImageView.class);
    target.tvGemName = Utils.findRequiredViewAsType(source, R.id.tv_gem_name, "field 'tvGemName'", TextView.class);
    target.tvGemDescription = Utils.findRequiredViewAsType(source, R.id.tv_gem_description, "field 'tvGemDescription'", TextView.class);
    // The apply button is both a field and a click target, so it is looked up once and then cast
    // to Button.
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'applyClicked'");
    target.btnApply = Utils.castView(view, R.id.btn_apply, "field 'btnApply'", Button.class);
    view7f090065 = view;
    // Debounced, so rapid taps do not report the gem use more than once before the first click is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyClicked();
      }
    });
    target.sbBlurDrop = Utils.findRequiredViewAsType(source, R.id.sb_blur_amount, "field 'sbBlurDrop'", SeekBar.class);
    target.tvBlurdropAmount = Utils.findRequiredViewAsType(source, R.id.tv_blurdrop_amount, "field 'tvBlurdropAmount'", TextView.class);
    target.blurDropDivider = Utils.findRequiredView(source, R.id.blurdrop_divider, "field 'blurDropDivider'");
    target.blurdropSliderLayout = Utils.findRequiredView(source, R.id.cl_blurdrop_slider, "field 'blurdropSliderLayout'");
    // The cancel button and the root view both call onBackPressed, and neither has a field.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBackPressed'");
    view7f090066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_root, "method 'onBackPressed'");
    view7f0900d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    UseGemDialog target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRightArrow = null;
    target.ivProfile = null;
    target.tvNickname = null;
    target.ivGemImage = null;
    target.tvGemName = null;
    target.tvGemDescription = null;
    target.btnApply = null;
    target.sbBlurDrop = null;
    target.tvBlurdropAmount = null;
    target.blurDropDivider = null;
    target.blurdropSliderLayout = null;

    // Removing the listeners also drops the anonymous listeners' references to the dialog.
    view7f090065.setOnClickListener(null);
    view7f090065 = null;
    view7f090066.setOnClickListener(null);
    view7f090066 = null;
    view7f0900d5.setOnClickListener(null);
    view7f0900d5 = null;
  }
}

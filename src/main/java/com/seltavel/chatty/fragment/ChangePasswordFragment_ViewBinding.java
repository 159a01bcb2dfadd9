/*
 * Binds ChangePasswordFragment's three password fields and wires its change-password and back
 * buttons, then undoes all of it on unbind. Each view is required, so a layout lacking one of
 * these ids fails in the constructor rather than later. Button clicks go through debouncing
 * listeners that call the fragment's changePassword and backClicked methods.
 */
package com.seltavel.chatty.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;
import com.google.android.material.textfield.TextInputEditText;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * The button views are held only so unbind can detach their listeners.
   */
  private View view7f090067;

  private View view7f09011e;

  @UiThread
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.etCurrentPassword = Utils.findRequiredViewAsType(source, R.id.et_current_password, "field 'etCurrentPassword'", TextInputEditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", TextInputEditText.class);
    target.etNewPasswordRepeat = Utils.findRequiredViewAsType(source, R.id.et_new_password_repeat, "field 'etNewPasswordRepeat'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_change_password, "method 'changePassword'");
    view7f090067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'backClicked'");
    view7f09011e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCurrentPassword = null;
    target.etNewPassword = null;
    target.etNewPasswordRepeat = null;

    // Listeners are removed so the views no longer reference the fragment through the anonymous
    // listeners.
    view7f090067.setOnClickListener(null);
    view7f090067 = null;
    view7f09011e.setOnClickListener(null);
    view7f09011e = null;
  }
}

/*
 * Binds RegisterFragment to its layout. Three edit fields are looked up into the fragment, and
 * four clickable views get debounced listeners that call registerClicked, loginClicked,
 * termsClicked and privacyPolicyClicked. unbind nulls the fields and detaches the listeners, and
 * it may run only once.
 */
package com.seltavel.chatty.fragment.beforelogin;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind. A second unbind sees null and throws.
   */
  private RegisterFragment target;

  /**
   * Each of the four view fields is kept only so that unbind can remove that view's listener.
   */
  private View registerView;

  private View loginView;

  private View termsView;

  private View privacyPolicyView;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws at bind time, naming the field, when the id is missing or the
    // view is not an EditText.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etPasswordRepeat = Utils.findRequiredViewAsType(source, R.id.et_password_repeat, "field 'etPasswordRepeat'", EditText.class);
    // The shared `view` local is stored into the matching field before the next lookup replaces
    // it.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'registerClicked'");
    registerView = view;
    // ButterKnife's debouncing drops a click that comes too soon after another, so one double tap
    // does not send two sign-up requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'loginClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_terms, "method 'termsClicked'");
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.termsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'privacyPolicyClicked'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyPolicyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    // Copying the target and nulling the field first makes a repeated unbind fail fast rather than
    // touch released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.etPassword = null;
    target.etPasswordRepeat = null;

    // Listeners are cleared before the references are dropped, because each one holds the fragment
    // and the views may stay alive longer.
    registerView.setOnClickListener(null);
    registerView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    termsView.setOnClickListener(null);
    termsView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
  }
}

/*
 * Binds LoginFragment to its layout. Both edit fields are looked up into the fragment, and the
 * login button and the register text get debounced listeners that call loginClicked and
 * registerClicked. unbind reverses all of this and throws if it is called a second time.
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

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Kept only so that unbind can take this view's listener off. registerView serves the same
   * purpose.
   */
  private View loginView;

  private View registerView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if et_email or et_password is missing from the layout or is not an
    // EditText.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'loginClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'registerClicked'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // After the first unbind, target is null, so any repeated call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.etPassword = null;

    // Detaching the listeners drops their references to the fragment, since the views may still be
    // held elsewhere.
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}

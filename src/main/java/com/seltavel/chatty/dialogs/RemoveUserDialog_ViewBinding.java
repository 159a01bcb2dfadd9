package com.seltavel.chatty.dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

/**
 * Connects RemoveUserDialog to its layout: it stores the password field and routes the remove and
 * cancel buttons to positiveClicked and negativeClicked. Both buttons are kept so that unbind can
 * detach their listeners, and unbind throws if it is called a second time.
 */
public class RemoveUserDialog_ViewBinding implements Unbinder {
  private RemoveUserDialog target;

  private View removeUserView;

  private View negativeView;

  public RemoveUserDialog_ViewBinding(RemoveUserDialog target) {
    // Searches the dialog window's decor view, which holds the content set in the dialog's
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  public RemoveUserDialog_ViewBinding(final RemoveUserDialog target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent or the view is not an EditText.
    target.etCurrentPassword = Utils.findRequiredViewAsType(source, R.id.et_current_password, "field 'etCurrentPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_remove_user, "method 'positiveClicked'");
    removeUserView = view;
    // The debouncing matters here: a double tap would otherwise start two re-authentication
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.positiveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_negative, "method 'negativeClicked'");
    negativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.negativeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RemoveUserDialog target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field and both listeners lets the dialog and its views be released
    // independently.
    target.etCurrentPassword = null;

    removeUserView.setOnClickListener(null);
    removeUserView = null;
    negativeView.setOnClickListener(null);
    negativeView = null;
  }
}

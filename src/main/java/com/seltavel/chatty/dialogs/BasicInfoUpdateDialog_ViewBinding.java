/*
 * ButterKnife binding for BasicInfoUpdateDialog. It finds the five views in the dialog's window
 * and writes them into the dialog's fields. It also wires three click targets: save to
 * saveClicked, and both cancel and the root view to onBackPressed. unbind undoes this once,
 * nulling the fields and removing the listeners.
 */
package com.seltavel.chatty.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

public class BasicInfoUpdateDialog_ViewBinding implements Unbinder {
  private BasicInfoUpdateDialog target;

  private View saveView;

  private View cancelView;

  private View dialogRootView;

  @UiThread
  public BasicInfoUpdateDialog_ViewBinding(BasicInfoUpdateDialog target) {
    // Uses the window's decor view as the search root, so the dialog's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasicInfoUpdateDialog_ViewBinding(final BasicInfoUpdateDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or has another view type; the string names
    // the field in that error.
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    target.spAge = Utils.findRequiredViewAsType(source, R.id.sp_age, "field 'spAge'", Spinner.class);
    target.spGender = Utils.findRequiredViewAsType(source, R.id.sp_gender, "field 'spGender'", Spinner.class);
    target.spLookingFor = Utils.findRequiredViewAsType(source, R.id.sp_looking_for, "field 'spLookingFor'", Spinner.class);
    target.rvInterests = Utils.findRequiredViewAsType(source, R.id.rv_interests, "field 'rvInterests'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveClicked'");
    saveView = view;
    // DebouncingOnClickListener drops further clicks until the first one has been handled, so a
    // quick double tap does not run saveClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBackPressed'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_root, "method 'onBackPressed'");
    dialogRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BasicInfoUpdateDialog target = this.target;
    // A second unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNickname = null;
    target.spAge = null;
    target.spGender = null;
    target.spLookingFor = null;
    target.rvInterests = null;

    // The listeners are removed so the views no longer hold the dialog through them.
    saveView.setOnClickListener(null);
    saveView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    dialogRootView.setOnClickListener(null);
    dialogRootView = null;
  }
}

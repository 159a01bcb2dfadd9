/*
 * Connects LocationsDialog to its layout: it looks up the RecyclerView and stores it in the
 * dialog's field, and it routes clicks on the close icon and on the root layout to onBackPressed.
 * Both clickable views are kept so that unbind can remove their listeners. Bindings can be cleared
 * only once, because a second unbind throws.
 */
package com.seltavel.chatty.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

public class LocationsDialog_ViewBinding implements Unbinder {
  private LocationsDialog target;

  private View closeView;

  private View dialogRootView;

  public LocationsDialog_ViewBinding(LocationsDialog target) {
    // Views are found under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LocationsDialog_ViewBinding(final LocationsDialog target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing or has the wrong type, and the message names the
    // field.
    target.rvLocations = Utils.findRequiredViewAsType(source, R.id.rv_locations, "field 'rvLocations'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onBackPressed'");
    closeView = view;
    // The debouncing listener ignores a click that arrives while an earlier click is still being
    // handled.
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
  public void unbind() {
    LocationsDialog target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field and both listeners stops the views and the dialog from holding references
    // to each other.
    target.rvLocations = null;

    closeView.setOnClickListener(null);
    closeView = null;
    dialogRootView.setOnClickListener(null);
    dialogRootView = null;
  }
}

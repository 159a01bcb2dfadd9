/*
 * Connects PurchaseDialog to its layout: it stores the products RecyclerView in the dialog's field
 * and routes clicks on the root layout and the close icon to onBackPressed, which dismisses the
 * dialog. The two clickable views are kept so that unbind can detach their listeners. unbind may
 * run once; a second call throws.
 */
package com.seltavel.chatty.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

public class PurchaseDialog_ViewBinding implements Unbinder {
  private PurchaseDialog target;

  private View rootLayoutView;

  private View closeView;

  public PurchaseDialog_ViewBinding(PurchaseDialog target) {
    // The decor view is searched, so the content view must be set first, which the dialog's
    // constructor does.
    this(target, target.getWindow().getDecorView());
  }

  public PurchaseDialog_ViewBinding(final PurchaseDialog target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing or the view is not a RecyclerView.
    target.rvProducts = Utils.findRequiredViewAsType(source, R.id.rv_products, "field 'rvProducts'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onBackPressed'");
    rootLayoutView = view;
    // Debounced, so a rapid second tap is dropped while the first is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onBackPressed'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseDialog target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field and listeners breaks the links between the views and the dialog.
    target.rvProducts = null;

    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}

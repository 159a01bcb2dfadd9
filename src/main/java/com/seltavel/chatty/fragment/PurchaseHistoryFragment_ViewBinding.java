/*
 * Binds the purchase history list into its fragment and forwards debounced taps on iv_back to
 * backClicked. unbind clears the list field and the listener, and throws if it is called a second
 * time.
 */
package com.seltavel.chatty.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

public class PurchaseHistoryFragment_ViewBinding implements Unbinder {
  private PurchaseHistoryFragment target;

  /**
   * Kept only so unbind can remove the back icon's listener, which holds the fragment.
   */
  private View view7f09011e;

  public PurchaseHistoryFragment_ViewBinding(final PurchaseHistoryFragment target, View source) {
    this.target = target;

    View view;
    // Throws during construction if the layout has no RecyclerView with this id.
    target.rvPurchaseHistory = Utils.findRequiredViewAsType(source, R.id.rv_purchase_history, "field 'rvPurchaseHistory'", RecyclerView.class);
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
    PurchaseHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPurchaseHistory = null;

    view7f09011e.setOnClickListener(null);
    view7f09011e = null;
  }
}

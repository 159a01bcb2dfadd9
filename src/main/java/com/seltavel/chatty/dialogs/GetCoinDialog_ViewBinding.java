/*
 * Ties a GetCoinDialog to its layout: it fills rvProducts and tvDescription, sends watch-ad clicks
 * to watchAd, and sends root-layout and close-icon clicks to onBackPressed; unbind clears all of
 * it. watchAd is package-private, so this class must stay in the dialog's package to call it.
 */
package com.seltavel.chatty.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

public class GetCoinDialog_ViewBinding implements Unbinder {
  private GetCoinDialog target;

  private View view2131296890;

  private View view2131296668;

  private View view2131296549;

  public GetCoinDialog_ViewBinding(GetCoinDialog target) {
    // The decor view holds the layout set in the dialog's constructor, so lookups succeed once
    // that has run.
    this(target, target.getWindow().getDecorView());
  }

  public GetCoinDialog_ViewBinding(final GetCoinDialog target, View source) {
    this.target = target;

    View view;
    target.rvProducts = Utils.findRequiredViewAsType(source, R.id.rv_products, "field 'rvProducts'", RecyclerView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_watch_ad, "method 'watchAd'");
    view2131296890 = view;
    // The debounced listener drops a repeat click in the same frame, so a quick double tap reports
    // the ad once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watchAd();
      }
    });
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onBackPressed'");
    view2131296668 = view;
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
    GetCoinDialog target = this.target;
    // Nulling target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProducts = null;
    target.tvDescription = null;

    view2131296890.setOnClickListener(null);
    view2131296890 = null;
    view2131296668.setOnClickListener(null);
    view2131296668 = null;
    view2131296549.setOnClickListener(null);
    view2131296549 = null;
  }
}

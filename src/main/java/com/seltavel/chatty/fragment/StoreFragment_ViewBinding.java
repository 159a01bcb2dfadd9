/*
 * Wires a StoreFragment to its inflated layout. The constructor looks up ten views in source and
 * stores them in the fragment's fields, then attaches click handlers to four buttons that call
 * showRewardVideo, showPurchaseDialog, buyBoost and buyTraveller on the fragment. The four button
 * views are also kept here so that unbind can detach their listeners later. unbind may run once,
 * after the constructor. It nulls the fragment's view fields and the button listeners so that
 * neither side keeps the other's views reachable.
 */
package com.seltavel.chatty.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

public class StoreFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the binding as spent and
   * makes a second unbind throw.
   */
  private StoreFragment target;

  /**
   * Held only so that unbind can remove this button's listener. The next three fields serve the
   * same purpose for their buttons.
   */
  private View watchVideoView;

  private View getCoinsView;

  private View getBoostView;

  private View getTravellerView;

  @UiThread
  public StoreFragment_ViewBinding(final StoreFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the description string, when the id is missing from
    // the layout or the view has another class. A layout change therefore fails here at bind time
    // instead of leaving a null field for later.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.tvGetCoinsTitle = Utils.findRequiredViewAsType(source, R.id.tv_get_coins_title, "field 'tvGetCoinsTitle'", TextView.class);
    target.tvGetCoinsDescription = Utils.findRequiredViewAsType(source, R.id.tv_get_coins_description, "field 'tvGetCoinsDescription'", TextView.class);
    target.tvCoinAmount = Utils.findRequiredViewAsType(source, R.id.tv_coin_amount, "field 'tvCoinAmount'", TextView.class);
    target.tvLoveLetterCount = Utils.findRequiredViewAsType(source, R.id.tv_love_letter_count, "field 'tvLoveLetterCount'", TextView.class);
    target.tvBoostCount = Utils.findRequiredViewAsType(source, R.id.tv_boost_count, "field 'tvBoostCount'", TextView.class);
    target.tvTravellerCount = Utils.findRequiredViewAsType(source, R.id.tv_traveller_count, "field 'tvTravellerCount'", TextView.class);
    target.tvLoveLetterPrice = Utils.findRequiredViewAsType(source, R.id.tv_love_letter_price, "field 'tvLoveLetterPrice'", TextView.class);
    target.tvBoostPrice = Utils.findRequiredViewAsType(source, R.id.tv_boost_price, "field 'tvBoostPrice'", TextView.class);
    target.tvTravellerPrice = Utils.findRequiredViewAsType(source, R.id.tv_traveller_price, "field 'tvTravellerPrice'", TextView.class);
    // The `view` local is reused for every button, so each result is copied into its own field
    // before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.btn_watch_video, "method 'showRewardVideo'");
    watchVideoView = view;
    // ButterKnife's debouncing listener ignores a click that follows another one too closely, so a
    // quick double tap does not start the reward video twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRewardVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_coins, "method 'showPurchaseDialog'");
    getCoinsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPurchaseDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_boost, "method 'buyBoost'");
    getBoostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyBoost();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_traveller, "method 'buyTraveller'");
    getTravellerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyTraveller();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreFragment target = this.target;
    // The field is copied to a local and nulled before any cleanup, so a second call reaches the
    // null check and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.tvGetCoinsTitle = null;
    target.tvGetCoinsDescription = null;
    target.tvCoinAmount = null;
    target.tvLoveLetterCount = null;
    target.tvBoostCount = null;
    target.tvTravellerCount = null;
    target.tvLoveLetterPrice = null;
    target.tvBoostPrice = null;
    target.tvTravellerPrice = null;

    // Listeners are removed before the fields are dropped because each anonymous listener holds
    // the fragment, and the button views may outlive this binding.
    watchVideoView.setOnClickListener(null);
    watchVideoView = null;
    getCoinsView.setOnClickListener(null);
    getCoinsView = null;
    getBoostView.setOnClickListener(null);
    getBoostView = null;
    getTravellerView.setOnClickListener(null);
    getTravellerView = null;
  }
}

/*
 * Binds a HomeActivity to its layout. The filter icon, page title, coin amount, bottom navigation
 * and top toolbar are stored on the activity, and clicks are routed to openFilterDialog and
 * goToStore. The constructor finds each required view under the given root. unbind, which may run
 * only once, clears those fields and removes the four click listeners.
 */
package com.seltavel.chatty.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View view7f09012d;

  private View view7f090225;

  private View view7f090126;

  private View view7f090127;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Looks views up from the window's decor view, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_filter, "field 'filterImageView' and method 'openFilterDialog'");
    target.filterImageView = Utils.castView(view, R.id.iv_filter, "field 'filterImageView'", ImageView.class);
    view7f09012d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFilterDialog();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvTitle'", TextView.class);
    // Three views open the store: the coin amount text, the coin icon and the plus icon. Only the
    // text is kept on the activity; the other two live only in view7f090126 and view7f090127.
    view = Utils.findRequiredView(source, R.id.tv_coin_amount, "field 'tvCoinAmount' and method 'goToStore'");
    target.tvCoinAmount = Utils.castView(view, R.id.tv_coin_amount, "field 'tvCoinAmount'", TextView.class);
    view7f090225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToStore();
      }
    });
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
    // topToolbarLayout is bound as a plain View with no cast.
    target.topToolbarLayout = Utils.findRequiredView(source, R.id.top_toolbar_layout, "field 'topToolbarLayout'");
    view = Utils.findRequiredView(source, R.id.iv_coin_icon, "method 'goToStore'");
    view7f090126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToStore();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_coin_plus, "method 'goToStore'");
    view7f090127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToStore();
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterImageView = null;
    target.tvTitle = null;
    target.tvCoinAmount = null;
    target.bottomNavigationView = null;
    target.topToolbarLayout = null;

    // Detaching each listener frees the view's reference to the activity captured in the
    // constructor.
    view7f09012d.setOnClickListener(null);
    view7f09012d = null;
    view7f090225.setOnClickListener(null);
    view7f090225 = null;
    view7f090126.setOnClickListener(null);
    view7f090126 = null;
    view7f090127.setOnClickListener(null);
    view7f090127 = null;
  }
}

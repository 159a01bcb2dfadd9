/*
 * Wires the profile screen's layout into a ProfileFragment. The constructor looks up each required
 * view in the inflated source and stores typed references in the fragment's fields. It also
 * attaches debounced click listeners that forward taps to fragment methods. Each view that gets a
 * listener is also kept in a private field so unbind can detach it later. Several views share one
 * handler, so the coins, gems, picture and nickname each answer to more than one tap target. After
 * unbind clears everything, a second unbind throws.
 */
package com.seltavel.chatty.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the fragment and every clickable view from construction until unbind, and must be unbound
 * exactly once per construction.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private ProfileFragment target;

  /**
   * This field and the view fields below each keep one clickable view so unbind can remove its
   * listener; they are read nowhere else.
   */
  private View view7f09008f;

  private View view7f09024f;

  private View view7f090225;

  private View view7f090076;

  private View view7f09025c;

  private View view7f090241;

  private View view7f0900a6;

  private View view7f090122;

  private View view7f090129;

  private View view7f090224;

  private View view7f090259;

  private View view7f090256;

  private View view7f09026d;

  private View view7f090233;

  private View view7f09012f;

  private View view7f090126;

  private View view7f090127;

  private View view7f090142;

  private View view7f090276;

  /**
   * If a required view is missing from source, findRequiredView throws; if it has the wrong class,
   * castView throws. In both cases the quoted description names the field or method in the
   * message, so a layout change that removes or retypes one of these ids fails here rather than
   * later as a null field.
   */
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    View view;
    // The description names both a field and a method because this view is stored on the fragment
    // and is also clickable.
    view = Utils.findRequiredView(source, R.id.civ_profile, "field 'profileImageView' and method 'profilePictureClicked'");
    target.profileImageView = Utils.castView(view, R.id.civ_profile, "field 'profileImageView'", CircleImageView.class);
    view7f09008f = view;
    // The anonymous listener captures target, so the view holds the fragment until unbind sets the
    // listener to null. DebouncingOnClickListener drops a click that arrives before the main
    // thread re-enables clicks after the previous one, so a double tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profilePictureClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nick_name_age, "field 'nickAndAgeTextView' and method 'showBasicInfoUpdateDialog'");
    target.nickAndAgeTextView = Utils.castView(view, R.id.tv_nick_name_age, "field 'nickAndAgeTextView'", TextView.class);
    view7f09024f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBasicInfoUpdateDialog();
      }
    });
    // Display-only views use findRequiredViewAsType, which looks up and casts in one step. No
    // separate view reference is kept for them because there is no listener to remove.
    target.tvBlurDropAmount = Utils.findRequiredViewAsType(source, R.id.tv_blurdrop_amount, "field 'tvBlurDropAmount'", TextView.class);
    target.tvBoostAmount = Utils.findRequiredViewAsType(source, R.id.tv_boost_amount, "field 'tvBoostAmount'", TextView.class);
    target.tvSuperstarAmount = Utils.findRequiredViewAsType(source, R.id.tv_superstar_amount, "field 'tvSuperstarAmount'", TextView.class);
    target.tvRevealAmount = Utils.findRequiredViewAsType(source, R.id.tv_reveal_amount, "field 'tvRevealAmount'", TextView.class);
    target.tvTravellerAmount = Utils.findRequiredViewAsType(source, R.id.tv_traveller_amount, "field 'tvTravellerAmount'", TextView.class);
    // The coin amount text is one of five tap targets that all call openStore; the others are
    // tv_get_coin, iv_get_coin, iv_coin_icon and iv_coin_plus.
    view = Utils.findRequiredView(source, R.id.tv_coin_amount, "field 'tvCoinAmount' and method 'openStore'");
    target.tvCoinAmount = Utils.castView(view, R.id.tv_coin_amount, "field 'tvCoinAmount'", TextView.class);
    view7f090225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openStore();
      }
    });
    target.ivBlurDrop = Utils.findRequiredViewAsType(source, R.id.iv_blur_drop, "field 'ivBlurDrop'", ImageView.class);
    target.ivBoost = Utils.findRequiredViewAsType(source, R.id.iv_boost, "field 'ivBoost'", ImageView.class);
    target.ivSuperstar = Utils.findRequiredViewAsType(source, R.id.iv_superstar, "field 'ivSuperstar'", ImageView.class);
    target.ivReveal = Utils.findRequiredViewAsType(source, R.id.iv_reveal, "field 'ivReveal'", ImageView.class);
    target.ivTraveller = Utils.findRequiredViewAsType(source, R.id.iv_traveller, "field 'ivTraveller'", ImageView.class);
    target.tvActiveGemsTitle = Utils.findRequiredViewAsType(source, R.id.tv_active_gems_title, "field 'tvActiveGemsTitle'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    // The id is btn_select_place but the field is typed TextView; the cast succeeds for any
    // TextView subclass, Button included.
    view = Utils.findRequiredView(source, R.id.btn_select_place, "field 'tvSelectPlace' and method 'selectPlaceClicked'");
    target.tvSelectPlace = Utils.castView(view, R.id.btn_select_place, "field 'tvSelectPlace'", TextView.class);
    view7f090076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPlaceClicked();
      }
    });
    target.tvTalkRating = Utils.findRequiredViewAsType(source, R.id.tv_talkativeness_rating, "field 'tvTalkRating'", TextView.class);
    target.tvLookRating = Utils.findRequiredViewAsType(source, R.id.tv_look_rating, "field 'tvLookRating'", TextView.class);
    target.tvSophisticationRating = Utils.findRequiredViewAsType(source, R.id.tv_sophistication_rating, "field 'tvSophisticationRating'", TextView.class);
    target.ivLocationArrow = Utils.findRequiredViewAsType(source, R.id.iv_location_arrow, "field 'ivLocationArrow'", ImageView.class);
    target.tvWealthRank = Utils.findRequiredViewAsType(source, R.id.tv_wealth_rank, "field 'tvWealthRank'", TextView.class);
    target.tvPopularityRank = Utils.findRequiredViewAsType(source, R.id.tv_popularity, "field 'tvPopularityRank'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.ivShield = Utils.findRequiredViewAsType(source, R.id.iv_shield, "field 'ivShield'", ImageView.class);
    // From here on, views are bound only for their clicks, so the fragment gets no field for them
    // and the description names just the method.
    view = Utils.findRequiredView(source, R.id.tv_remove_account, "method 'removeAccount'");
    view7f09025c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_log_out, "method 'clickedLogout'");
    view7f090241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedLogout();
      }
    });
    // Both btn_select_place and cl_select_place are clickable, but they call different methods:
    // selectPlaceClicked and locationLayoutClicked.
    view = Utils.findRequiredView(source, R.id.cl_select_place, "method 'locationLayoutClicked'");
    view7f0900a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationLayoutClicked();
      }
    });
    // A second route to profilePictureClicked, alongside the circular profile image.
    view = Utils.findRequiredView(source, R.id.iv_change_profile_picture, "method 'profilePictureClicked'");
    view7f090122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profilePictureClicked();
      }
    });
    // A second route to showBasicInfoUpdateDialog, alongside the nickname and age text.
    view = Utils.findRequiredView(source, R.id.iv_edit_nick_name, "method 'showBasicInfoUpdateDialog'");
    view7f090129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBasicInfoUpdateDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_password, "method 'changePasswordClicked'");
    view7f090224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_purchase_history, "method 'purchaseHistoryClicked'");
    view7f090259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchaseHistoryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'privacyPolicyClicked'");
    view7f090256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyPolicyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_terms, "method 'termsClicked'");
    view7f09026d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.termsClicked();
      }
    });
    // This and the next three views also open the store. Each keeps its own field so its listener
    // can be cleared on its own.
    view = Utils.findRequiredView(source, R.id.tv_get_coin, "method 'openStore'");
    view7f090233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openStore();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_get_coin, "method 'openStore'");
    view7f09012f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openStore();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_coin_icon, "method 'openStore'");
    view7f090126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openStore();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_coin_plus, "method 'openStore'");
    view7f090127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openStore();
      }
    });
    // The gem icon and the gem text both open the gem inventory.
    view = Utils.findRequiredView(source, R.id.iv_use_gem, "method 'openGemInventory'");
    view7f090142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGemInventory();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use_gem, "method 'openGemInventory'");
    view7f090276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGemInventory();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to views of the hierarchy being torn down; fragment code
    // that touches these fields after unbind sees null.
    target.profileImageView = null;
    target.nickAndAgeTextView = null;
    target.tvBlurDropAmount = null;
    target.tvBoostAmount = null;
    target.tvSuperstarAmount = null;
    target.tvRevealAmount = null;
    target.tvTravellerAmount = null;
    target.tvCoinAmount = null;
    target.ivBlurDrop = null;
    target.ivBoost = null;
    target.ivSuperstar = null;
    target.ivReveal = null;
    target.ivTraveller = null;
    target.tvActiveGemsTitle = null;
    target.tvLocation = null;
    target.tvSelectPlace = null;
    target.tvTalkRating = null;
    target.tvLookRating = null;
    target.tvSophisticationRating = null;
    target.ivLocationArrow = null;
    target.tvWealthRank = null;
    target.tvPopularityRank = null;
    target.scrollView = null;
    target.ivShield = null;

    // Removing each listener breaks the chain from view to listener to fragment, and nulling the
    // field drops this object's own hold on the view. Every field here is non-null, because the
    // constructor throws before returning if any lookup fails.
    view7f09008f.setOnClickListener(null);
    view7f09008f = null;
    view7f09024f.setOnClickListener(null);
    view7f09024f = null;
    view7f090225.setOnClickListener(null);
    view7f090225 = null;
    view7f090076.setOnClickListener(null);
    view7f090076 = null;
    view7f09025c.setOnClickListener(null);
    view7f09025c = null;
    view7f090241.setOnClickListener(null);
    view7f090241 = null;
    view7f0900a6.setOnClickListener(null);
    view7f0900a6 = null;
    view7f090122.setOnClickListener(null);
    view7f090122 = null;
    view7f090129.setOnClickListener(null);
    view7f090129 = null;
    view7f090224.setOnClickListener(null);
    view7f090224 = null;
    view7f090259.setOnClickListener(null);
    view7f090259 = null;
    view7f090256.setOnClickListener(null);
    view7f090256 = null;
    view7f09026d.setOnClickListener(null);
    view7f09026d = null;
    view7f090233.setOnClickListener(null);
    view7f090233 = null;
    view7f09012f.setOnClickListener(null);
    view7f09012f = null;
    view7f090126.setOnClickListener(null);
    view7f090126 = null;
    view7f090127.setOnClickListener(null);
    view7f090127 = null;
    view7f090142.setOnClickListener(null);
    view7f090142 = null;
    view7f090276.setOnClickListener(null);
    view7f090276 = null;
  }
}

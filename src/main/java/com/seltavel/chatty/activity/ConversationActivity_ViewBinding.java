/*
 * Connects a ConversationActivity to the views of its layout and routes their clicks to the
 * activity's handler methods. The constructor looks up each required view under a source root,
 * casts it to the field's type and stores it on the activity. Views with a handler are also kept
 * in a view7f… field and given a DebouncingOnClickListener that calls the matching method. unbind
 * reverses all of this: it clears the activity's view fields, removes every listener and drops the
 * held views, and it may run only once.
 */
package com.seltavel.chatty.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;
import com.google.android.gms.ads.AdView;
import com.vanniktech.emoji.EmojiEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class ConversationActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private ConversationActivity target;

  /**
   * Views with click handlers are held in these fields only so unbind can remove their listeners.
   * Some of them, such as the send button, are never stored on the activity.
   */
  private View view7f090131;

  private View view7f0900ea;

  private View view7f090218;

  private View view7f09025d;

  private View view7f09015b;

  private View view7f090071;

  private View view7f09024d;

  private View view7f090277;

  private View view7f0900a0;

  private View view7f09013c;

  private View view7f09023b;

  private View view7f090075;

  private View view7f09011e;

  public ConversationActivity_ViewBinding(ConversationActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the source tree or the view has a
    // different type. The quoted text names the field in that error.
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.rvMessages = Utils.findRequiredViewAsType(source, R.id.rv_messages, "field 'rvMessages'", RecyclerView.class);
    // A view that is both a field and a click target is found once, then cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_keyboard_toggle, "field 'keyboardToggle' and method 'toggleKeyboard'");
    target.keyboardToggle = Utils.castView(view, R.id.iv_keyboard_toggle, "field 'keyboardToggle'", ImageView.class);
    view7f090131 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession. The listener
    // captures the final target, so the view keeps a reference to the activity until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleKeyboard();
      }
    });
    // The emoji edit text gets a click handler too, so each tap on it calls openStandardKeyboard.
    view = Utils.findRequiredView(source, R.id.et_message, "field 'messageEditText' and method 'openStandardKeyboard'");
    target.messageEditText = Utils.castView(view, R.id.et_message, "field 'messageEditText'", EmojiEditText.class);
    view7f0900ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openStandardKeyboard();
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ViewGroup.class);
    target.pbBlurLevel = Utils.findRequiredViewAsType(source, R.id.pb_blur_level, "field 'pbBlurLevel'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_block, "field 'tvBlock' and method 'blockUser'");
    target.tvBlock = Utils.castView(view, R.id.tv_block, "field 'tvBlock'", TextView.class);
    view7f090218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blockUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'reportClicked'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    view7f09025d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reportClicked();
      }
    });
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", CircleImageView.class);
    target.dropdownMenu = Utils.findRequiredViewAsType(source, R.id.dropdown_menu_layout, "field 'dropdownMenu'", ConstraintLayout.class);
    // menuBackground is kept as a plain View because only its click, which calls closeDropdown, is
    // used.
    view = Utils.findRequiredView(source, R.id.menu_background, "field 'menuBackground' and method 'closeDropdown'");
    target.menuBackground = view;
    view7f09015b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDropdown();
      }
    });
    // ratingBottomSheet and bottomSheetOverlay are bound without a cast and stay typed as View.
    target.ratingBottomSheet = Utils.findRequiredView(source, R.id.cl_rating_bottom_sheet, "field 'ratingBottomSheet'");
    target.civRatingProfile = Utils.findRequiredViewAsType(source, R.id.civ_rating_profile, "field 'civRatingProfile'", CircleImageView.class);
    target.tvRatingDescription = Utils.findRequiredViewAsType(source, R.id.tv_rating_description, "field 'tvRatingDescription'", TextView.class);
    target.bottomSheetOverlay = Utils.findRequiredView(source, R.id.bottom_sheet_overlay, "field 'bottomSheetOverlay'");
    // btn_rate_this_user's click calls rateUserClicked; btn_save_rating, further down, calls rateUser.
    view = Utils.findRequiredView(source, R.id.btn_rate_this_user, "field 'btnRateThisUser' and method 'rateUserClicked'");
    target.btnRateThisUser = Utils.castView(view, R.id.btn_rate_this_user, "field 'btnRateThisUser'", TextView.class);
    view7f090071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateUserClicked();
      }
    });
    target.messageViewGroup = Utils.findRequiredViewAsType(source, R.id.message_group, "field 'messageViewGroup'", Group.class);
    target.rbChattyRating = Utils.findRequiredViewAsType(source, R.id.chatty_rating, "field 'rbChattyRating'", RatingBar.class);
    target.rbWittyRating = Utils.findRequiredViewAsType(source, R.id.witty_rating, "field 'rbWittyRating'", RatingBar.class);
    target.rbFlirtyRating = Utils.findRequiredViewAsType(source, R.id.flirty_rating, "field 'rbFlirtyRating'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.tv_mute_notifications, "field 'tvMute' and method 'muteUser'");
    target.tvMute = Utils.castView(view, R.id.tv_mute_notifications, "field 'tvMute'", TextView.class);
    view7f09024d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.muteUser();
      }
    });
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
    // From here on, views are bound only for their click handlers and are not assigned to any
    // activity field.
    view = Utils.findRequiredView(source, R.id.tv_view_profile, "method 'viewProfileClicked'");
    view7f090277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewProfileClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_profile_layout, "method 'openDropdown'");
    view7f0900a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDropdown();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_button, "method 'sendButtonClicked'");
    view7f09013c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_leave_conversation, "method 'leaveConversationClicked'");
    view7f09023b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leaveConversationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_rating, "method 'rateUser'");
    view7f090075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateUser();
      }
    });
    // The back arrow runs the activity's own onBackPressed, the same path as the system back
    // button.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
    view7f09011e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    ConversationActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind fails at this check instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are nulled so the activity holds no view references after unbind.
    target.tvNickname = null;
    target.rvMessages = null;
    target.keyboardToggle = null;
    target.messageEditText = null;
    target.rootView = null;
    target.pbBlurLevel = null;
    target.tvBlock = null;
    target.tvReport = null;
    target.ivProfile = null;
    target.dropdownMenu = null;
    target.menuBackground = null;
    target.ratingBottomSheet = null;
    target.civRatingProfile = null;
    target.tvRatingDescription = null;
    target.bottomSheetOverlay = null;
    target.btnRateThisUser = null;
    target.messageViewGroup = null;
    target.rbChattyRating = null;
    target.rbWittyRating = null;
    target.rbFlirtyRating = null;
    target.tvMute = null;
    target.adView = null;

    // Removing each listener releases the view's hold on the activity captured in the constructor.
    // The field is then nulled so the binder holds no views either.
    view7f090131.setOnClickListener(null);
    view7f090131 = null;
    view7f0900ea.setOnClickListener(null);
    view7f0900ea = null;
    view7f090218.setOnClickListener(null);
    view7f090218 = null;
    view7f09025d.setOnClickListener(null);
    view7f09025d = null;
    view7f09015b.setOnClickListener(null);
    view7f09015b = null;
    view7f090071.setOnClickListener(null);
    view7f090071 = null;
    view7f09024d.setOnClickListener(null);
    view7f09024d = null;
    view7f090277.setOnClickListener(null);
    view7f090277 = null;
    view7f0900a0.setOnClickListener(null);
    view7f0900a0 = null;
    view7f09013c.setOnClickListener(null);
    view7f09013c = null;
    view7f09023b.setOnClickListener(null);
    view7f09023b = null;
    view7f090075.setOnClickListener(null);
    view7f090075 = null;
    view7f09011e.setOnClickListener(null);
    view7f09011e = null;
  }
}

/*
 * Connects StartChatDialog's view fields to the views in its window and routes clicks on the send
 * button and the close icon to the dialog's methods. Each lookup requires the view to exist with
 * the right type, or ButterKnife throws an error naming the field. The two clicked views are kept
 * so unbind can later remove their listeners, and unbind also clears every field, leaving the
 * dialog's view references null.
 */
package com.seltavel.chatty.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

public class StartChatDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; it becomes null after unbind, which marks this binding as used up.
   */
  private StartChatDialog target;

  /**
   * The send button, kept so unbind can clear its listener.
   */
  private View view7f090077;

  /**
   * The close icon, kept for the same reason.
   */
  private View view7f090125;

  /**
   * Reads from the window's decor view, so the content view must already be set, as the dialog's
   * constructor does.
   */
  public StartChatDialog_ViewBinding(StartChatDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartChatDialog_ViewBinding(final StartChatDialog target, View source) {
    this.target = target;

    View view;
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'profileImageView'", ImageView.class);
    target.nickNameAgeTextView = Utils.findRequiredViewAsType(source, R.id.tv_nick_name_age, "field 'nickNameAgeTextView'", TextView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.tv_location_info, "field 'locationTextView'", TextView.class);
    target.interestTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_interests_title, "field 'interestTitleTextView'", TextView.class);
    target.interestsRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_interests, "field 'interestsRecyclerView'", RecyclerView.class);
    // The send button is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_send_message, "field 'btnSendMessage' and method 'sendMessageClicked'");
    target.btnSendMessage = Utils.castView(view, R.id.btn_send_message, "field 'btnSendMessage'", Button.class);
    view7f090077 = view;
    // The debounced listener drops extra clicks that arrive before the previous one is handled, so
    // a double tap does not call sendMessageClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessageClicked();
      }
    });
    target.cardView = Utils.findRequiredView(source, R.id.card_view, "field 'cardView'");
    target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
    target.tvTalkRating = Utils.findRequiredViewAsType(source, R.id.tv_talkativeness_rating, "field 'tvTalkRating'", TextView.class);
    target.tvLookRating = Utils.findRequiredViewAsType(source, R.id.tv_look_rating, "field 'tvLookRating'", TextView.class);
    target.tvSophisticationRating = Utils.findRequiredViewAsType(source, R.id.tv_sophistication_rating, "field 'tvSophisticationRating'", TextView.class);
    target.tvWealthRank = Utils.findRequiredViewAsType(source, R.id.tv_wealth_rank, "field 'tvWealthRank'", TextView.class);
    target.tvPopularityRank = Utils.findRequiredViewAsType(source, R.id.tv_popularity, "field 'tvPopularityRank'", TextView.class);
    // The close icon has no field; it only forwards clicks to onBackPressed.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onBackPressed'");
    view7f090125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    StartChatDialog target = this.target;
    // A second unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImageView = null;
    target.nickNameAgeTextView = null;
    target.locationTextView = null;
    target.interestTitleTextView = null;
    target.interestsRecyclerView = null;
    target.btnSendMessage = null;
    target.cardView = null;
    target.background = null;
    target.tvTalkRating = null;
    target.tvLookRating = null;
    target.tvSophisticationRating = null;
    target.tvWealthRank = null;
    target.tvPopularityRank = null;

    view7f090077.setOnClickListener(null);
    view7f090077 = null;
    view7f090125.setOnClickListener(null);
    view7f090125 = null;
  }
}

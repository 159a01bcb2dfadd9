/*
 * Binds ChatSelectionFragment's gem name, gem image, item count, chat list and empty-list views,
 * and routes back-button clicks to backClicked. All lookups are required and typed, so a missing
 * id or a view of the wrong class throws in the constructor. unbind nulls every field, detaches
 * the listener and throws if called a second time.
 */
package com.seltavel.chatty.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

public class ChatSelectionFragment_ViewBinding implements Unbinder {
  private ChatSelectionFragment target;

  /**
   * Held only so unbind can detach the back button's listener.
   */
  private View view7f09011e;

  @UiThread
  public ChatSelectionFragment_ViewBinding(final ChatSelectionFragment target, View source) {
    // target is set first; unbind uses it both as the owner to clear and as the already-unbound
    // flag.
    this.target = target;

    View view;
    target.tvGemName = Utils.findRequiredViewAsType(source, R.id.tv_gem_name, "field 'tvGemName'", TextView.class);
    target.ivGemImage = Utils.findRequiredViewAsType(source, R.id.iv_gem_image, "field 'ivGemImage'", ImageView.class);
    target.tvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvItemCount'", TextView.class);
    target.rvChats = Utils.findRequiredViewAsType(source, R.id.rv_chats, "field 'rvChats'", RecyclerView.class);
    target.emptyListLayout = Utils.findRequiredView(source, R.id.empty_list_layout, "field 'emptyListLayout'");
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
    ChatSelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGemName = null;
    target.ivGemImage = null;
    target.tvItemCount = null;
    target.rvChats = null;
    target.emptyListLayout = null;

    // Clearing the listener drops the anonymous listener's reference to the fragment.
    view7f09011e.setOnClickListener(null);
    view7f09011e = null;
  }
}

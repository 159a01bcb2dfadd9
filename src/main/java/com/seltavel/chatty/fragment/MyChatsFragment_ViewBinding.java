/*
 * ButterKnife binding for MyChatsFragment. It finds the six views under the given root and writes
 * them into the fragment's fields, and unbind clears them again. No click listeners are set.
 */
package com.seltavel.chatty.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

public class MyChatsFragment_ViewBinding implements Unbinder {
  private MyChatsFragment target;

  @UiThread
  public MyChatsFragment_ViewBinding(MyChatsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. emptyListLayout is
    // taken as a plain View, so any view type fits.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.rvChats = Utils.findRequiredViewAsType(source, R.id.rv_chats, "field 'rvChats'", RecyclerView.class);
    target.rvWaitList = Utils.findRequiredViewAsType(source, R.id.rv_wait_list, "field 'rvWaitList'", RecyclerView.class);
    target.tvChatsTitle = Utils.findRequiredViewAsType(source, R.id.tv_chats_title, "field 'tvChatsTitle'", TextView.class);
    target.tvWaitListTitle = Utils.findRequiredViewAsType(source, R.id.tv_wait_list_title, "field 'tvWaitListTitle'", TextView.class);
    target.emptyListLayout = Utils.findRequiredView(source, R.id.empty_list_layout, "field 'emptyListLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyChatsFragment target = this.target;
    // Unbinding twice fails here rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that touches these fields must check for null, as scrollToTop
    // does.
    target.scrollView = null;
    target.rvChats = null;
    target.rvWaitList = null;
    target.tvChatsTitle = null;
    target.tvWaitListTitle = null;
    target.emptyListLayout = null;
  }
}

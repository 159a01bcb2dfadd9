/*
 * Assigns SearchFragment's three bound view fields from views found by id in the inflated layout,
 * and nulls them again on unbind.
 */
package com.seltavel.chatty.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when the id is missing or has
    // another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.usersRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_users, "field 'usersRecyclerView'", RecyclerView.class);
    target.emptyListLayout = Utils.findRequiredView(source, R.id.cl_empty_list, "field 'emptyListLayout'");
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // target is cleared after the first unbind, so a repeat call throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.usersRecyclerView = null;
    target.emptyListLayout = null;
  }
}

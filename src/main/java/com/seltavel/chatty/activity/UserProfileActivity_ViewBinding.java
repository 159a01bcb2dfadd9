/*
 * Fills the activity's view fields from a view tree and clears them again. The one-argument
 * constructor searches the window's decor view, and the two-argument one looks up each id in
 * source and casts it to the field's type. The helper fails when a view is missing or has another
 * type. unbind works once, because it clears the stored target before clearing the fields.
 */
package com.seltavel.chatty.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;
import com.seltavel.chatty.custom.HeaderView;
import com.google.android.material.appbar.AppBarLayout;

public class UserProfileActivity_ViewBinding implements Unbinder {
  private UserProfileActivity target;

  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    // The decor view is the root of the window, so every id from the layout set with
    // setContentView can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  public UserProfileActivity_ViewBinding(UserProfileActivity target, View source) {
    this.target = target;

    target.toolbarHeaderView = Utils.findRequiredViewAsType(source, R.id.toolbar_header_view, "field 'toolbarHeaderView'", HeaderView.class);
    target.floatHeaderView = Utils.findRequiredViewAsType(source, R.id.float_header_view, "field 'floatHeaderView'", HeaderView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.photoImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'photoImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserProfileActivity target = this.target;
    // Reading target and then nulling it first makes a second unbind call throw instead of
    // silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarHeaderView = null;
    target.floatHeaderView = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.photoImageView = null;
  }
}

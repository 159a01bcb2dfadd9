/*
 * Binds HeaderView's name and last-seen TextViews by id when constructed, and clears them in
 * unbind. A binding can be cleared only once.
 */
package com.seltavel.chatty.custom;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

public class HeaderView_ViewBinding implements Unbinder {
  private HeaderView target;

  @UiThread
  public HeaderView_ViewBinding(HeaderView target) {
    // The one-argument form searches the target's own views.
    this(target, target);
  }

  @UiThread
  public HeaderView_ViewBinding(HeaderView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is missing or has another type.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.lastSeen = Utils.findRequiredViewAsType(source, R.id.last_seen, "field 'lastSeen'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderView target = this.target;
    // target is nulled below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.lastSeen = null;
  }
}

/*
 * Attaches a GemInventoryDialog to its layout: it fills rvGems and sends clicks on the close icon
 * and the root view to onBackPressed, and unbind undoes both. The dialog binds it in onCreate and
 * unbinds it in onDetachedFromWindow.
 */
package com.seltavel.chatty.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

public class GemInventoryDialog_ViewBinding implements Unbinder {
  private GemInventoryDialog target;

  private View view2131296549;

  private View view2131296469;

  public GemInventoryDialog_ViewBinding(GemInventoryDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public GemInventoryDialog_ViewBinding(final GemInventoryDialog target, View source) {
    this.target = target;

    View view;
    target.rvGems = Utils.findRequiredViewAsType(source, R.id.rv_gems, "field 'rvGems'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onBackPressed'");
    view2131296549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // Clicks on the root view that no child handles also close the dialog.
    view = Utils.findRequiredView(source, R.id.dialog_root, "method 'onBackPressed'");
    view2131296469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    GemInventoryDialog target = this.target;
    // target is cleared before the views, so a repeat unbind throws at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGems = null;

    view2131296549.setOnClickListener(null);
    view2131296549 = null;
    view2131296469.setOnClickListener(null);
    view2131296469 = null;
  }
}

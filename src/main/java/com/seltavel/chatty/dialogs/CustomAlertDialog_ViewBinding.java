/*
 * Wires a CustomAlertDialog to its layout: it fills the image, title and message fields, fills
 * both button fields, and hooks their clicks to positiveClicked and negativeClicked. unbind clears
 * every field and listener it set. It is created when the dialog's onCreate binds, and the
 * dialog's onDetachedFromWindow calls unbind.
 */
package com.seltavel.chatty.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

public class CustomAlertDialog_ViewBinding implements Unbinder {
  private CustomAlertDialog target;

  private View view2131296367;

  private View view2131296366;

  public CustomAlertDialog_ViewBinding(CustomAlertDialog target) {
    // Looks up views in the decor view, which holds the layout set by the dialog's constructor.
    this(target, target.getWindow().getDecorView());
  }

  public CustomAlertDialog_ViewBinding(final CustomAlertDialog target, View source) {
    this.target = target;

    View view;
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    // One lookup serves both the field and the click listener; castView then checks that the found
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.btn_positive, "field 'btnPositive' and method 'positiveClicked'");
    target.btnPositive = Utils.castView(view, R.id.btn_positive, "field 'btnPositive'", TextView.class);
    view2131296367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.positiveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_negative, "field 'btnNegative' and method 'negativeClicked'");
    target.btnNegative = Utils.castView(view, R.id.btn_negative, "field 'btnNegative'", TextView.class);
    view2131296366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.negativeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CustomAlertDialog target = this.target;
    // A second call throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvMessage = null;
    target.btnPositive = null;
    target.btnNegative = null;

    view2131296367.setOnClickListener(null);
    view2131296367 = null;
    view2131296366.setOnClickListener(null);
    view2131296366 = null;
  }
}

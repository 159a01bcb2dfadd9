/*
 * Connects ReportUserDialog to its layout: it stores the message field, the title, the letter
 * counter and the reason spinner in the dialog's fields. The report button is routed to report(),
 * and the cancel button and the root layout are routed to onBackPressed. The three clickable views
 * are kept so that unbind can detach their listeners, and a second unbind throws.
 */
package com.seltavel.chatty.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

public class ReportUserDialog_ViewBinding implements Unbinder {
  private ReportUserDialog target;

  private View reportView;

  private View cancelView;

  private View dialogRootView;

  public ReportUserDialog_ViewBinding(ReportUserDialog target) {
    // Looks up views under the window's decor view, which holds the content the dialog set in its
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  public ReportUserDialog_ViewBinding(final ReportUserDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or the view has the wrong type, and the
    // message names the field.
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLetterCount = Utils.findRequiredViewAsType(source, R.id.tv_letter_count, "field 'tvLetterCount'", TextView.class);
    target.spReasons = Utils.findRequiredViewAsType(source, R.id.sp_reason, "field 'spReasons'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btn_report, "method 'report'");
    reportView = view;
    // The debouncing drops a quick second tap, so one tap submits the report only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBackPressed'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // Taps on the root layout close the dialog in the same way as the cancel button.
    view = Utils.findRequiredView(source, R.id.dialog_root, "method 'onBackPressed'");
    dialogRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    ReportUserDialog target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The four fields are cleared so that the dialog stops referencing views that belong to a
    // detached window.
    target.etMessage = null;
    target.tvTitle = null;
    target.tvLetterCount = null;
    target.spReasons = null;

    // Removing each listener drops the view's reference back to the dialog.
    reportView.setOnClickListener(null);
    reportView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    dialogRootView.setOnClickListener(null);
    dialogRootView = null;
  }
}

/*
 * Binds AgreementFragment's web view, title text, progress bar and back button from an inflated
 * layout, and clears them again on unbind. The constructor looks up each required view by id and
 * assigns it to the fragment's fields. unbind nulls those fields and detaches the click listener,
 * and it may be called only once.
 */
package com.seltavel.chatty.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

public class AgreementFragment_ViewBinding implements Unbinder {
  private AgreementFragment target;

  /**
   * Kept only so unbind can remove the back button's click listener.
   */
  private View view7f09011e;

  @UiThread
  public AgreementFragment_ViewBinding(final AgreementFragment target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'backClicked'");
    view7f09011e = view;
    // The debouncing listener forwards taps to backClicked on the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AgreementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tvTitle = null;
    target.progressBar = null;

    view7f09011e.setOnClickListener(null);
    view7f09011e = null;
  }
}

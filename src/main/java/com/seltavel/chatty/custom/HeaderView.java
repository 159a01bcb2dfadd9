/*
 * A LinearLayout that shows a name line and a last-seen line. Its two TextView children are bound
 * once inflation finishes, and bindTo and setTextSize then write to them.
 */
package com.seltavel.chatty.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltavel.chatty.R;

public class HeaderView extends LinearLayout {

  @BindView(R.id.name) TextView name;
  @BindView(R.id.last_seen) TextView lastSeen;

  public HeaderView(Context context) {
    super(context);
  }

  public HeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public HeaderView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Binding must wait until the children have been inflated; if bindTo is called before this,
    // the fields are still null.
    ButterKnife.bind(this);
  }

  public void bindTo(String nick, String lastSeen) {
    name.setText(nick);
    this.lastSeen.setText(lastSeen);
  }

  public void setTextSize(float textSize) {
    // The size is applied in raw pixels, not sp, and only to the name line.
    name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
  }
}

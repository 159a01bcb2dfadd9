/*
 * A reusable alert with an optional image, a title, a message and one or two buttons. The
 * constructor only stores the content; onCreate binds the views and fillAlert writes the content
 * into them, so values can't be changed through this class once it is shown. Each button runs its
 * optional listener and then dismisses; back dismisses only while cancellable is true.
 */
package com.seltavel.chatty.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltavel.chatty.R;

public class CustomAlertDialog extends Dialog {

    private Unbinder unbinder;

    private int imageRes;
    private CharSequence title;
    private CharSequence message;
    private CharSequence positive;
    private CharSequence negative;

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.btn_positive)
    TextView btnPositive;
    @BindView(R.id.btn_negative)
    TextView btnNegative;

    private ButtonClickListener positiveClickListener;
    private ButtonClickListener negativeClickListener;

    /**
     * Governs only the back key; touch-outside and platform cancel are switched off in the
     * constructor no matter what this holds.
     */
    private boolean cancellable = true;

    public CustomAlertDialog(Context context, int imageRes,
                             CharSequence title, CharSequence message, CharSequence positive,
                             CharSequence negative) {
        super(context, R.style.LoadingDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_alert);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.imageRes = imageRes;
        this.title = title;
        this.message = message;
        this.positive = positive;
        this.negative = negative;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        fillAlert();
    }

    private void fillAlert() {

        // Zero or a negative value means no image, and the view is hidden rather than left blank.
        if (imageRes <= 0) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setImageResource(imageRes);
        }

        tvTitle.setText(title);
        tvMessage.setText(message);

        // The positive button always shows, even with empty text; only the negative one is hidden,
        // when its text is null or empty.
        btnPositive.setText(positive);
        if (TextUtils.isEmpty(negative)) {
            btnNegative.setVisibility(View.GONE);
        } else {
            btnNegative.setText(negative);
        }

    }

    @OnClick(R.id.btn_positive)
    public void positiveClicked() {
        // The listener is optional; the dialog dismisses whether or not one is set.
        if (positiveClickListener != null) {
            positiveClickListener.clicked();
        }
        dismiss();
    }

    @OnClick(R.id.btn_negative)
    public void negativeClicked() {
        if (negativeClickListener != null) {
            negativeClickListener.clicked();
        }
        dismiss();
    }

    /**
     * Listeners are read when a button is clicked, so they can be set before or after show.
     */
    public void setPositiveClickListener(ButtonClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
    }

    public void setNegativeClickListener(ButtonClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    /**
     * Doesn't call super, so platform back handling never runs; with cancellable false the back
     * key does nothing.
     */
    @Override
    public void onBackPressed() {
        if (cancellable) {
            dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbinder.unbind();
    }

    public interface ButtonClickListener {
        void clicked();
    }

}

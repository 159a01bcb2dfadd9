/*
 * Asks the user to confirm applying a gem and shows its name, image and explanation, plus the
 * target user's nickname and photo when both are given. For the love-letter gem it also shows a
 * slider, and on apply the slider's value goes to the listener with the gem type. Apply, cancel, a
 * tap on the root view and back press all dismiss the dialog. Each dismiss posts a
 * dialog-dismissed event on the bus, and views are bound in onCreate and unbound when the window
 * detaches.
 */
package com.seltavel.chatty.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltavel.chatty.R;
import com.seltavel.chatty.bus.RxBus;
import com.seltavel.chatty.bus.event.DialogDismissedEvent;
import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.common.GemType;
import com.seltavel.chatty.common.GlideApp;
import com.seltavel.chatty.data.api.ImagesService;

import de.hdodenhof.circleimageview.CircleImageView;

public class UseGemDialog extends Dialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right_arrow)
    ImageView ivRightArrow;
    @BindView(R.id.civ_profile)
    CircleImageView ivProfile;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_gem_image)
    ImageView ivGemImage;
    @BindView(R.id.tv_gem_name)
    TextView tvGemName;
    @BindView(R.id.tv_gem_description)
    TextView tvGemDescription;
    @BindView(R.id.btn_apply)
    Button btnApply;
    @BindView(R.id.sb_blur_amount)
    SeekBar sbBlurDrop;
    @BindView(R.id.tv_blurdrop_amount)
    TextView tvBlurdropAmount;
    @BindView(R.id.blurdrop_divider)
    View blurDropDivider;
    @BindView(R.id.cl_blurdrop_slider)
    View blurdropSliderLayout;

    private Activity activity;
    private GemType gemType;
    private String nickname;
    private String profilePicture;

    private Unbinder unbinder;
    private UseGemClickListener useGemClickListener;

    public UseGemDialog(
            Activity activity,
            GemType gemType,
            String nickname,
            String profilePicture,
            UseGemClickListener useGemClickListener) {

        // The dialog is not cancelable and ignores outside touches, so closing goes through the
        // click handlers bound to the root view and the buttons.
        super(activity, R.style.LoadingDialogTheme);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_use_gem);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.gemType = gemType;
        this.nickname = nickname;
        this.profilePicture = profilePicture;
        this.useGemClickListener = useGemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);

        setTitleAndTexts();
        fillUserInfo();
        // Only the love-letter gem sets up the slider and makes it visible; for other gems its
        // visibility is whatever the layout gives.
        if (gemType == GemType.GEM_LOVE_LETTER) {
            setUpSeekbar();
            blurdropSliderLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the seek bar's padding and mirrors its progress as a number in tvBlurdropAmount.
     * Progress is set to 1 after the listener is attached, so the label updates if that changes
     * the value.
     */
    private void setUpSeekbar() {
        sbBlurDrop.setPadding(0, 0 ,0 ,0);
        sbBlurDrop.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvBlurdropAmount.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) blurDropDivider.getLayoutParams();
        blurDropDivider.setLayoutParams(layoutParams);
        sbBlurDrop.setProgress(1);
    }

    /**
     * All texts and images come from gemType through GemType helpers; the title and button strings
     * take the gem name as a format argument.
     */
    private void setTitleAndTexts() {
        Resources resources = getContext().getResources();
        tvTitle.setText(resources.getString(R.string.use_gem_dialog_title, GemType.getName(gemType)));
        tvGemName.setText(GemType.getName(gemType));
        tvGemDescription.setText(GemType.getUsageExplanation(getContext(), gemType, nickname));
        btnApply.setText(resources.getString(R.string.apply_gem_button_text, GemType.getName(gemType)));
        ivGemImage.setImageResource(GemType.getGemImageResource(gemType));
        ivGemImage.setBackgroundResource(GemType.getGemImageBackgroundResource(gemType));

    }

    private void fillUserInfo() {
        // The target user is shown only if both nickname and picture are present. If either is
        // missing, the arrow, nickname and avatar are all hidden.
        if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(profilePicture)) {
            GlideApp.with(ivProfile)
                    .load(ImagesService.getInstance().getProfilePhotosRef().child(profilePicture))
                    .into(ivProfile);
            tvNickname.setText(nickname);
        } else {
            ivRightArrow.setVisibility(View.GONE);
            tvNickname.setVisibility(View.GONE);
            ivProfile.setVisibility(View.GONE);
        }
    }

    /**
     * Bound to both the cancel button and the root view, so tapping either closes the dialog.
     * Because the dialog is not cancelable, super.onBackPressed does not close it; the explicit
     * dismiss does.
     */
    @Override
    @OnClick({ R.id.dialog_root, R.id.btn_cancel })
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    /**
     * Sends the slider's progress even for gems that hide the slider. The listener may be null,
     * and the dialog closes either way.
     */
    @OnClick(R.id.btn_apply)
    public void applyClicked() {
        if (useGemClickListener != null) {
            useGemClickListener.gemUseClicked(gemType, sbBlurDrop.getProgress());
        }
        dismiss();
    }

    /**
     * Records "ApplyGem" as the current analytics screen once the dialog is shown.
     */
    @Override
    public void show() {
        super.show();
        if (activity != null) {
            BaseApplication.getAnalyticsWorker().setCurrentScreen(
                    activity,
                    "ApplyGem",
                    getClass().getSimpleName()
            );
        }
    }

    /**
     * The event is posted after the dialog's own dismiss, on every close path.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        RxBus.get().post("TAG_DIALOG_DISMISSED", new DialogDismissedEvent());
    }

    /**
     * Unbinding sets every view field to null, so no code may touch views after the window
     * detaches.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbinder.unbind();
    }

    /**
     * gemUseClicked receives the gem type and the slider value at the moment apply is pressed.
     */
    public interface UseGemClickListener {
        void gemUseClicked(GemType gemType, int blurEffectValue);
    }
}

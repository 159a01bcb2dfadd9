/*
 * Shows a user's profile (photo, nickname, age, gender, location, ratings, rankings and interests)
 * as a bottom sheet inside a full-window dialog, and hands that user to a listener when the
 * send-message button is pressed. The constructor sets the layout and stores the user, and
 * onCreate binds the views, fills them and expands the sheet. The close icon and back press hide
 * the sheet, and the sheet's state callback then dismisses. Every dismiss posts a dialog-dismissed
 * event on the bus, and views are unbound when the window detaches.
 */
package com.seltavel.chatty.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltavel.chatty.R;
import com.seltavel.chatty.adapters.beforelogin.UserInterestsAdapter;
import com.seltavel.chatty.bus.RxBus;
import com.seltavel.chatty.bus.event.DialogDismissedEvent;
import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.common.Constants;
import com.seltavel.chatty.common.GlideApp;
import com.seltavel.chatty.data.api.ImagesService;
import com.seltavel.chatty.data.model.Interest;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class StartChatDialog extends Dialog {

    @BindView(R.id.iv_profile)
    ImageView profileImageView;
    @BindView(R.id.tv_nick_name_age)
    TextView nickNameAgeTextView;
    @BindView(R.id.tv_location_info)
    TextView locationTextView;
    @BindView(R.id.tv_interests_title)
    TextView interestTitleTextView;
    @BindView(R.id.rv_interests)
    RecyclerView interestsRecyclerView;
    @BindView(R.id.btn_send_message)
    Button btnSendMessage;
    @BindView(R.id.card_view)
    View cardView;
    @BindView(R.id.background)
    View background;


    @BindView(R.id.tv_talkativeness_rating)
    TextView tvTalkRating;
    @BindView(R.id.tv_look_rating)
    TextView tvLookRating;
    @BindView(R.id.tv_sophistication_rating)
    TextView tvSophisticationRating;
    @BindView(R.id.tv_wealth_rank)
    TextView tvWealthRank;
    @BindView(R.id.tv_popularity)
    TextView tvPopularityRank;

    private Activity activity;
    private User user;
    private Unbinder unbinder;
    private StartChatSelectedListener startChatSelectedListener;
    /**
     * Custom label for the send button, kept so onCreate can apply it when it was set before the
     * views were bound.
     */
    private String startChatButtonText;

    /**
     * Created from cardView in onCreate; the close icon and back press close the dialog by
     * changing this behavior's state.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * The dialog is not cancelable and ignores outside touches, so it closes through the sheet,
     * the close icon or the send button. The content view is set here, but views are bound later,
     * in onCreate.
     */
    public StartChatDialog(Activity activity, User user, StartChatSelectedListener startChatSelectedListener) {
        super(activity, R.style.LoadingDialogTheme);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_profile);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.user = user;
        this.startChatSelectedListener = startChatSelectedListener;
    }

    /**
     * Views stay null until ButterKnife binds them in onCreate, so an early call only stores the
     * text, and a later call also updates the button at once.
     */
    public void setStartChatButtonText(String startChatButtonText) {
        this.startChatButtonText = startChatButtonText;
        if (btnSendMessage != null) {
            btnSendMessage.setText(startChatButtonText);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);

        // A null or empty text keeps the label from the layout.
        if (!TextUtils.isEmpty(startChatButtonText)) {
            btnSendMessage.setText(startChatButtonText);
        }
        setUpInterestsRecyclerView();
        fillUserInfo();

        // BottomSheetBehavior.from needs cardView to be a CoordinatorLayout child with a bottom
        // sheet behavior, or it throws.
        bottomSheetBehavior = BottomSheetBehavior.from(cardView);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Collapsed counts as closed too, so dragging the sheet down to its peek height or
                // off screen dismisses the dialog.
                if (newState == BottomSheetBehavior.STATE_HIDDEN
                        || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The button and backdrop fade with the slide offset and are fully opaque when the
                // sheet is fully expanded (offset 1).
                btnSendMessage.setAlpha(slideOffset);
                background.setAlpha(slideOffset);

            }
        });
        // The callback is attached first, so it sees every state change from this expansion on.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * The flow layout wraps interest chips onto rows, and auto-measure lets the list size itself
     * to its content. When no interest matches, both the title and the list are hidden.
     */
    private void setUpInterestsRecyclerView() {
        FlowLayoutManager manager = new FlowLayoutManager();
        manager.setAutoMeasureEnabled(true);
        interestsRecyclerView.setLayoutManager(manager);
        List<Interest> interests = getInterests();
        UserInterestsAdapter adapter = new UserInterestsAdapter(interests, true);
        interestsRecyclerView.setAdapter(adapter);
        if (interests.isEmpty()) {
            interestTitleTextView.setVisibility(View.GONE);
            interestsRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the user's interest IDs to Interest objects from Constants.getInterestsList(), keeping
     * the user's order. Each ID becomes a probe Interest with only its ID set, and indexOf finds
     * the entry that Interest's equals matches. Unmatched IDs are skipped, so IDs [3, 99] with
     * only 3 known give one Interest. A null or empty ID list gives an empty list, and a repeated
     * ID adds its entry twice.
     */
    private List<Interest> getInterests() {
        List<Interest> interests = new ArrayList<>();
        List<Long> interestIDs = user.getInterests();
        if (interestIDs != null && !interestIDs.isEmpty()) {
            List<Interest> interestsList = Constants.getInterestsList();
            for (int i = 0; i < interestIDs.size(); i++) {
                Interest interest = new Interest();
                interest.setInterestId(interestIDs.get(i));
                int indexOfInterest = interestsList.indexOf(interest);
                if (indexOfInterest >= 0) {
                    interests.add(interestsList.get(indexOfInterest));
                }
            }
        }
        return interests;
    }

    private void fillUserInfo() {
        // The photo is loaded from profile-photo storage only when a file name is set; otherwise
        // the layout's image stays.
        if (!TextUtils.isEmpty(user.getProfilePicture())) {
            GlideApp.with(profileImageView)
                    .load(ImagesService.getInstance().getProfilePhotosRef().child(user.getProfilePicture()))
                    .into(profileImageView);
        }

        nickNameAgeTextView.setText(user.getNick() + ", " + user.getAge() + " ," + user.getGender());
        locationTextView.setText(getLocationText());
        tvLookRating.setText(Util.formatRating(user.getLookRating()));
        tvTalkRating.setText(Util.formatRating(user.getTalkRating()));
        tvSophisticationRating.setText(Util.formatRating(user.getSophisticationRating()));
        // Ratings and rankings go through separate Util formatters.
        tvPopularityRank.setText(Util.formatRanking(user.getPopularityRank()));
        tvWealthRank.setText(Util.formatRanking(user.getWealthRank()));
    }

    /**
     * Builds "city, country", else the country alone, else "Unknown Location", then capitalises
     * the words. Example: city "lyon" and country "france" give "lyon, france" before
     * capitalising. An empty city with country "peru" gives "peru".
     */
    private String getLocationText() {
        String locationText = "";
        if (!TextUtils.isEmpty(user.getCity())) {
            locationText = "" + user.getCity();

            if (!TextUtils.isEmpty(user.getCountry())) {
                locationText += ", " + user.getCountry();
            }
        }
        // This branch adds text only when the city was empty.
        if (TextUtils.isEmpty(locationText) && !TextUtils.isEmpty(user.getCountry())) {
            locationText += user.getCountry();
        }
        if (TextUtils.isEmpty(locationText)) {
            locationText = "Unknown Location";
        }
        return Util.capitalizeWords(locationText);
    }

    /**
     * Dismisses first, then passes the user to the listener, which may be null.
     */
    @OnClick(R.id.btn_send_message)
    public void sendMessageClicked() {
        dismiss();
        if (startChatSelectedListener != null) {
            startChatSelectedListener.startChatClicked(user);
        }
    }

    /**
     * Also bound to the close icon. The sheet is hidden instead of dismissed directly, so it
     * animates out and its state callback then dismisses.
     */
    @OnClick(R.id.iv_close)
    @Override
    public void onBackPressed() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * After showing, reports this dialog as the current analytics screen when an activity was
     * given.
     */
    @Override
    public void show() {
        super.show();
        if (activity != null) {
            BaseApplication.getAnalyticsWorker().setCurrentScreen(
                    activity,
                    "ProfileDialog",
                    getClass().getSimpleName()
            );
        }
    }

    /**
     * Every close path ends here, so each dismiss call posts one event.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        RxBus.get().post("TAG_DIALOG_DISMISSED", new DialogDismissedEvent());
    }

    /**
     * After this, every bound view field is null and the click listeners are removed. A second
     * unbind throws.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbinder.unbind();
    }

    /**
     * Receives the displayed user when the send button is pressed.
     */
    public interface StartChatSelectedListener {
        void startChatClicked(User user);
    }

}

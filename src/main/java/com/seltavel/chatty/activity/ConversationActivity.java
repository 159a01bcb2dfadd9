/*
 * Runs a one-to-one conversation screen with another user. It reads the chat and/or the other user
 * from the intent extras, binds the views, and builds a ConversationPresenter that loads data and
 * performs actions, then calls back through the ConversationView methods. Incoming messages go
 * through mergeMessages into one list shared with the adapter, with a parallel id set that drops
 * duplicates. openChatPage can switch the same screen to another chat: it tears down the old
 * presenter, then reruns readExtras and showConversation, which reset all per-chat state. The
 * static activeChatId holds the current chat only while the screen is resumed.
 */
package com.seltavel.chatty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltavel.chatty.R;
import com.seltavel.chatty.adapters.chats.MessagesAdapter;
import com.seltavel.chatty.bus.RxBus;
import com.seltavel.chatty.bus.event.DialogDismissedEvent;
import com.seltavel.chatty.common.BaseActivity;
import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.common.Constants;
import com.seltavel.chatty.common.GlideApp;
import com.seltavel.chatty.data.api.ImagesService;
import com.seltavel.chatty.data.api.ChatService;
import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.Message;
import com.seltavel.chatty.data.model.Participant;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.data.model.UserProperty;
import com.seltavel.chatty.dialogs.ReportUserDialog;
import com.seltavel.chatty.presenter.ConversationPresenter;
import com.seltavel.chatty.util.DialogUtil;
import com.seltavel.chatty.view.ConversationView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.StorageReference;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConversationActivity extends BaseActivity implements ConversationView {

    /**
     * Id of the chat on screen while this activity is resumed (PushMessagingService compares it with the push's
     * chatId to suppress notifications of that chat).
     */
    public static String activeChatId;

    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.rv_messages)
    RecyclerView rvMessages;
    @BindView(R.id.iv_keyboard_toggle)
    ImageView keyboardToggle;
    @BindView(R.id.et_message)
    EmojiEditText messageEditText;
    @BindView(R.id.root_view)
    ViewGroup rootView;
    @BindView(R.id.pb_blur_level)
    ProgressBar pbBlurLevel;
    @BindView(R.id.tv_block)
    TextView tvBlock;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.iv_profile)
    CircleImageView ivProfile;
    @BindView(R.id.dropdown_menu_layout)
    ConstraintLayout dropdownMenu;
    @BindView(R.id.menu_background)
    View menuBackground;
    @BindView(R.id.cl_rating_bottom_sheet)
    View ratingBottomSheet;
    @BindView(R.id.civ_rating_profile)
    CircleImageView civRatingProfile;
    @BindView(R.id.tv_rating_description)
    TextView tvRatingDescription;
    @BindView(R.id.bottom_sheet_overlay)
    View bottomSheetOverlay;
    @BindView(R.id.btn_rate_this_user)
    TextView btnRateThisUser;
    @BindView(R.id.message_group)
    Group messageViewGroup;
    @BindView(R.id.chatty_rating)
    RatingBar rbChattyRating;
    @BindView(R.id.witty_rating)
    RatingBar rbWittyRating;
    @BindView(R.id.flirty_rating)
    RatingBar rbFlirtyRating;
    @BindView(R.id.tv_mute_notifications)
    TextView tvMute;
    @BindView(R.id.ad_view)
    AdView adView;

    /**
     * Created by showConversation and replaced when the screen switches chats. It stays null when
     * onCreate finishes early, and onDestroy relies on that.
     */
    private ConversationPresenter presenter;
    private EmojiPopup emojiPopup;
    private MessagesAdapter adapter;
    /**
     * This list is handed to MessagesAdapter, so the adapter reads it directly; each change is
     * followed by notifyDataSetChanged.
     */
    private final List<Message> messages = new ArrayList<>();
    /**
     * Holds the messageId of every entry in messages so a message delivered twice is added once;
     * the two collections are always cleared together.
     */
    private final Set<String> messageIds = new HashSet<>();

    private Chat chat;
    private String chatId;
    private String otherUserId;
    private String otherNick;
    private String otherProfilePicture;
    /**
     * Null until the presenter reports the relationship; null reads as not muted, not blocked and
     * not rated.
     */
    private UserProperty userProperty;
    /**
     * Set while createChatAndSendMessage is pending, so repeated taps can't create the chat twice.
     * It is reset by setChat, showError and showConversation.
     */
    private boolean firstMessageRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing other user ends the screen before any view is bound or the bus is registered,
        // and presenter stays null.
        readExtras(getIntent());
        if (TextUtils.isEmpty(otherUserId)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_conversation);
        ButterKnife.bind(this);
        // Registration lets dialogDismissed receive bus events; onDestroy unregisters.
        RxBus.get().register(this);
        initViews();
        showConversation();
    }

    private void readExtras(Intent intent) {
        // The "otherUser" extra wins for identity; with only a chat, the other user comes from its
        // participants. Opening with just a user leaves chatId null, which marks a conversation
        // not yet created.
        chat = (Chat) intent.getSerializableExtra("chat");
        User otherUser = (User) intent.getSerializableExtra("otherUser");
        chatId = chat != null ? chat.getId() : null;
        // Cleared first so a chat switch can't keep the previous user's values.
        otherUserId = null;
        otherNick = null;
        otherProfilePicture = null;
        if (otherUser != null) {
            otherUserId = otherUser.getId();
            otherNick = otherUser.getNick();
            otherProfilePicture = otherUser.getProfilePicture();
        } else if (chat != null) {
            otherUserId = findOtherUserId(chat);
            // If participant data lacks this uid, nick and picture stay null.
            Participant participant = chat.getParticipantData() != null ? chat.getParticipantData().get(otherUserId) : null;
            if (participant != null) {
                otherNick = participant.getNick();
                otherProfilePicture = participant.getProfilePicture();
            }
        }
    }

    /**
     * Returns the first participant whose uid differs from the signed-in uid. For example,
     * participants [me, X] give X; a list holding only me gives null.
     */
    private String findOtherUserId(Chat chat) {
        String myUid = FirebaseAuth.getInstance().getUid();
        for (String uid : chat.getParticipants()) {
            if (!uid.equals(myUid)) {
                return uid;
            }
        }
        return null;
    }

    private void initViews() {
        // Messages are kept newest first; the reversed layout shows the newest at the bottom.
        rvMessages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        emojiPopup = EmojiPopup.Builder.fromRootView(rootView).build(messageEditText);
        bottomSheetOverlay.setOnClickListener(v -> closeRatingView());
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the conversation the extras name (read by readExtras) and starts its presenter.
     */
    private void showConversation() {
        // Reset so that messages and flags of a previously shown chat don't carry over.
        messages.clear();
        messageIds.clear();
        firstMessageRequested = false;
        tvNickname.setText(otherNick);
        tvRatingDescription.setText("How was your conversation with " + otherNick + "?");
        ivProfile.setImageResource(R.drawable.placeholder);
        civRatingProfile.setImageResource(R.drawable.placeholder);
        // Without a picture name both images keep the placeholder set just above.
        if (!TextUtils.isEmpty(otherProfilePicture)) {
            StorageReference photo = ImagesService.getInstance().getProfilePhotosRef().child(otherProfilePicture);
            GlideApp.with(this).load(photo).into(ivProfile);
            GlideApp.with(this).load(photo).into(civRatingProfile);
        }
        // A fresh adapter is built because the other user's nick can differ after a switch.
        adapter = new MessagesAdapter(messages, otherNick);
        rvMessages.setAdapter(adapter);
        closeDropdown();
        closeRatingView();
        updateUserProperty(null);
        // During onCreate the screen isn't resumed yet, so onResume sets activeChatId instead;
        // after a switch while resumed it must be set here.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            activeChatId = chatId;
        }
        // chatId may be null here when no chat exists yet.
        presenter = new ConversationPresenter(this, chatId, otherUserId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newChatId = intent.getStringExtra("chatId");
        // A push for a different chat reaches the running screen here. Only a non-empty chatId
        // that differs from the current one is passed to the presenter; the same chat is ignored.
        if (presenter != null && !TextUtils.isEmpty(newChatId) && !newChatId.equals(chatId)) {
            presenter.getChatById(newChatId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activeChatId = chatId;
        if (adView != null) {
            adView.resume();
        }
        sendScreenAnalytics();
    }

    @Override
    protected void onPause() {
        // Cleared so notifications of this chat show again while the screen is paused.
        activeChatId = null;
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A non-null presenter means onCreate got past the early finish, so the bus registration,
        // emojiPopup and adView all exist.
        if (presenter != null) {
            RxBus.get().unregister(this);
            emojiPopup.dismiss();
            adView.destroy();
        }
        super.onDestroy();
    }

    private void sendScreenAnalytics() {
        BaseApplication.getAnalyticsWorker().setCurrentScreen(this, "Conversation", getClass().getSimpleName());
    }

    @Subscribe(
            tags = {
                    @Tag("TAG_DIALOG_DISMISSED")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void dialogDismissed(DialogDismissedEvent event) {
        sendScreenAnalytics();
    }

    @OnClick(R.id.iv_keyboard_toggle)
    void toggleKeyboard() {
        emojiPopup.toggle();
    }

    @OnClick(R.id.et_message)
    void openStandardKeyboard() {
        if (emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
    }

    @OnClick(R.id.iv_send_button)
    void sendButtonClicked() {
        // Surrounding whitespace is trimmed, so a whitespace-only message is ignored.
        String text = messageEditText.getText() == null ? "" : messageEditText.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // With an existing chat the text is sent and the field cleared at once.
        if (chat != null) {
            presenter.sendMessage(text);
            messageEditText.setText("");
        } else if (!firstMessageRequested) {
            // No chat yet: the first message creates it; the text is cleared when the chat arrives.
            firstMessageRequested = true;
            presenter.createChatAndSendMessage(otherUserId, text);
        }
    }

    @OnClick(R.id.cl_profile_layout)
    void openDropdown() {
        dropdownMenu.setVisibility(View.VISIBLE);
        menuBackground.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.menu_background)
    void closeDropdown() {
        dropdownMenu.setVisibility(View.GONE);
        menuBackground.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_view_profile)
    void viewProfileClicked() {
        closeDropdown();
        presenter.getUser(otherUserId);
    }

    @OnClick(R.id.tv_mute_notifications)
    void muteUser() {
        closeDropdown();
        // Sends the opposite of the current state, so the same item both mutes and unmutes.
        presenter.muteUser(otherUserId, !isMuted());
    }

    @OnClick(R.id.tv_block)
    void blockUser() {
        closeDropdown();
        // Unblocking happens at once; only blocking asks for confirmation first.
        if (isBlocked()) {
            presenter.blockUser(otherUserId, false);
        } else {
            DialogUtil.showConfirmationDialog(this, "Block " + otherNick,
                    "Are you sure you want to block " + otherNick + "?", "Block", "Cancel",
                    () -> presenter.blockUser(otherUserId, true), null);
        }
    }

    @OnClick(R.id.tv_report)
    void reportClicked() {
        closeDropdown();
        new ReportUserDialog(this, otherUserId, otherNick,
                (userId, message, reasonId) -> presenter.reportUser(userId, message, reasonId)).show();
    }

    @OnClick(R.id.tv_leave_conversation)
    void leaveConversationClicked() {
        // Leaving takes me out of the chat's inParticipants, so it no longer lists among my chats.
        closeDropdown();
        if (chat != null) {
            ChatService.getInstance().leaveChat(chat);
        }
        finish();
    }

    @OnClick(R.id.btn_rate_this_user)
    void rateUserClicked() {
        bottomSheetOverlay.setVisibility(View.VISIBLE);
        ratingBottomSheet.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_save_rating)
    void rateUser() {
        // The ratings are cast to int, which drops half stars, so 2.5 becomes 2 and 0.5 becomes 0,
        // which is rejected below. Note the presenter takes them as talk, look, sophistication.
        int talk = (int) rbChattyRating.getRating();
        int sophistication = (int) rbWittyRating.getRating();
        int look = (int) rbFlirtyRating.getRating();
        if (talk == 0 || sophistication == 0 || look == 0) {
            // This goes through showError, which also resets firstMessageRequested.
            showDialog("Please rate all three before saving.");
            return;
        }
        presenter.rateUser(otherUserId, talk, look, sophistication);
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost overlay first: emoji popup, then rating sheet, then dropdown;
        // only with none open does the screen close.
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        } else if (ratingBottomSheet != null && ratingBottomSheet.getVisibility() == View.VISIBLE) {
            closeRatingView();
        } else if (dropdownMenu != null && dropdownMenu.getVisibility() == View.VISIBLE) {
            closeDropdown();
        } else {
            super.onBackPressed();
        }
    }

    private boolean isMuted() {
        // Boolean.TRUE.equals treats a null flag as false.
        return userProperty != null && Boolean.TRUE.equals(userProperty.getIsMuted());
    }

    private boolean isBlocked() {
        return userProperty != null && Boolean.TRUE.equals(userProperty.getIsBlocked());
    }

    private void updateRatingViews() {
        // Progress is capped at the threshold. For example, with a threshold of 10 and 14
        // messages, progress is 10 and the rate button shows unless the user is already rated.
        int threshold = Constants.getRatingThreshold();
        boolean rated = userProperty != null && Boolean.TRUE.equals(userProperty.getIsRated());
        pbBlurLevel.setMax(threshold);
        pbBlurLevel.setProgress(Math.min(messages.size(), threshold));
        btnRateThisUser.setVisibility(messages.size() >= threshold && !rated ? View.VISIBLE : View.GONE);
    }

    private void mergeMessages(List<Message> newMessages) {
        for (Message message : newMessages) {
            // A message is dropped only when both chat ids are known and differ; one without a
            // chat id is kept.
            if (chatId != null && message.getChatId() != null && !chatId.equals(message.getChatId())) {
                continue; // late answer for a conversation this screen showed before
            }
            // add returns false for a known id, so duplicates are skipped.
            if (messageIds.add(message.getMessageId())) {
                messages.add(message);
            }
        }
        // Newest first, as the cache and the listener deliver them (both only hold messages with a time).
        Collections.sort(messages, (first, second) -> second.getTime().compareTo(first.getTime()));
        adapter.notifyDataSetChanged();
        // With the reversed layout, position 0 is the newest message at the bottom.
        rvMessages.scrollToPosition(0);
        updateRatingViews();
    }

    @Override
    public void showMessages(List<Message> messageList) {
        // showMessages replaces the whole list, while addMessages only merges into it.
        messages.clear();
        messageIds.clear();
        mergeMessages(messageList);
    }

    @Override
    public void addMessages(List<Message> messageList) {
        mergeMessages(messageList);
    }

    @Override
    public void showError(String message) {
        // Any error re-enables sending, so a failed chat creation can be retried.
        firstMessageRequested = false;
        DialogUtil.showSimpleAlertDialog(this, message);
    }

    @Override
    public void showDialog(String message) {
        showError(message);
    }

    @Override
    public void showProfile(User user) {
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra("user", user);
        startActivity(intent);
    }

    @Override
    public void setChat(Chat chat) {
        // Adopts a created or loaded chat; if it answers the first message, the input is cleared
        // only now, so the text survives a failure.
        this.chat = chat;
        chatId = chat.getId();
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            activeChatId = chatId;
        }
        if (firstMessageRequested) {
            firstMessageRequested = false;
            messageEditText.setText("");
        }
    }

    @Override
    public void updateUserProperty(UserProperty userProperty) {
        this.userProperty = userProperty;
        // A null property gives the unmuted, unblocked defaults.
        tvMute.setText(isMuted() ? "Unmute notifications" : "Mute notifications");
        tvBlock.setText(isBlocked() ? "Unblock" : "Block");
        // A blocked user can't be written to until unblocked.
        messageViewGroup.setVisibility(isBlocked() ? View.GONE : View.VISIBLE);
        updateRatingViews();
    }

    @Override
    public void closeRatingView() {
        bottomSheetOverlay.setVisibility(View.GONE);
        ratingBottomSheet.setVisibility(View.GONE);
    }

    @Override
    public void openChatPage(Chat chat) {
        // Ignores a null chat, the chat already shown, and a chat with no other participant.
        if (chat == null || chat.getId() == null || chat.getId().equals(chatId) || findOtherUserId(chat) == null) {
            return;
        }
        // Another chat was asked for (a notification tap): this screen switches to it.
        Intent intent = new Intent(this, ConversationActivity.class);
        intent.putExtra("chat", chat);
        // setIntent makes later getIntent calls return the new chat.
        setIntent(intent);
        // The old presenter is detached and destroyed before showConversation builds a new one, so
        // its callbacks stop updating this screen.
        getLifecycle().removeObserver(presenter);
        presenter.unregisterListener();
        presenter.onDestroy();
        readExtras(intent);
        showConversation();
    }

    @Override
    public void userUpdated(User user) {
        // Nothing on this screen shows my own profile.
    }
}

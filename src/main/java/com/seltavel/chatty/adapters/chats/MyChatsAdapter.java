/*
 * Lists the user's chats with the other participant's nick, photo, last message and time. convert
 * finds the other participant in the chat's participant list and looks up their data. It picks a
 * typeface from seen state, loads or clears the avatar, toggles the select label and unseen badge,
 * and wires a row click to the listener. selectable and the listener are set from outside and read
 * during binding or clicking.
 */
package com.seltavel.chatty.adapters.chats;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavel.chatty.R;
import com.seltavel.chatty.common.GlideApp;
import com.seltavel.chatty.data.api.ImagesService;
import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.Message;
import com.seltavel.chatty.data.model.Participant;
import com.seltavel.chatty.data.model.UserProperty;
import com.seltavel.chatty.util.Util;
import com.google.firebase.auth.FirebaseAuth;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyChatsAdapter extends BaseQuickAdapter<Chat, BaseViewHolder> {
    /**
     * May be null; row clicks do nothing until a listener is set.
     */
    private ChatSelectionListener chatSelectionListener;
    private Typeface standardTypeface;
    private Typeface boldTypeface;
    private Typeface italicTypeface;
    private Map<String, UserProperty> userPropertyMap;
    private boolean selectable = false;

    public MyChatsAdapter(List<Chat> data, Context context, Map<String, UserProperty> userPropertyMap) {
        super(R.layout.item_my_chat, data);
        this.userPropertyMap = userPropertyMap;
        // Fonts are resolved once here and reused for every row.
        standardTypeface = ResourcesCompat.getFont(context, R.font.niramit_regular);
        italicTypeface = ResourcesCompat.getFont(context, R.font.niramit_italic);
        boldTypeface = ResourcesCompat.getFont(context, R.font.niramit_bold);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Chat chat) {
        CircleImageView circleImageView = baseViewHolder.getView(R.id.civ_profile);
        TextView nickTextView = baseViewHolder.getView(R.id.tv_nickname);
        // The result must be non-null because the nick is read from it straight away, so
        // participantData needs an entry for the other user's uid.
        Participant chatUserData = getChatUserData(chat);
        nickTextView.setText(chatUserData.getNick());

        TextView messageTextView = baseViewHolder.getView(R.id.tv_last_message);
        Message lastMessage = chat.getLastMessage();
        // Unseen chats get bold text whoever sent the last message. Seen chats get italic text
        // when the current user sent the last message, and regular text otherwise.
        if (!Util.isChatSeen(chat)) {
            messageTextView.setTypeface(boldTypeface);
        } else {
            if (isMyMessage(lastMessage)) {
                messageTextView.setTypeface(italicTypeface);
            } else {
                messageTextView.setTypeface(standardTypeface);
            }
        }
        // A chat with no last message shows empty text here and an empty time below.
        messageTextView.setText(lastMessage == null ? "" : lastMessage.getMessage());

        baseViewHolder.setText(R.id.tv_last_message_time, lastMessage != null ? getTimeString(lastMessage.getTime()) : "");
        if (!TextUtils.isEmpty(chatUserData.getProfilePicture())) {
            GlideApp.with(circleImageView)
                    .load(ImagesService.getInstance().getProfilePhotosRef().child(chatUserData.getProfilePicture()))
                    .into(circleImageView);
        } else {
            // Clearing cancels any pending load from a recycled row, so an earlier chat's photo
            // cannot replace the placeholder later.
            GlideApp.with(circleImageView).clear(circleImageView);
            circleImageView.setImageResource(R.drawable.placeholder);
        }
        // selectable is read at bind time, so a change shows only after the rows are rebound.
        baseViewHolder.getView(R.id.tv_select).setVisibility(selectable ? View.VISIBLE : View.GONE);
        baseViewHolder.itemView.setOnClickListener(view -> {
            // The listener field is read when the click happens, so a listener set after binding
            // still receives clicks.
            if (chatSelectionListener != null) {
                chatSelectionListener.chatSelected(chat, chatUserData, getOtherUserId(chat));
            }
        });
        baseViewHolder.setVisible(R.id.unseen_badge, !Util.isChatSeen(chat));
    }

    private boolean isMyMessage(Message lastMessage) {
        return FirebaseAuth.getInstance().getUid().equals(lastMessage.getFrom());
    }

    public void setChatSelectionListener(ChatSelectionListener chatSelectionListener) {
        this.chatSelectionListener = chatSelectionListener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public interface ChatSelectionListener {
        void chatSelected(Chat chat, Participant participant, String otherUserId);
    }

    /**
     * Reads the keys of participantData, not the participants list, and returns the first key that
     * differs from the current uid. It returns an empty string when every key is the current
     * user's.
     */
    private String getOtherUserId(Chat chat) {
        String myUid = FirebaseAuth.getInstance().getUid();
        for (String key : chat.getParticipantData().keySet()) {
            if (!key.equals(myUid)) {
                return key;
            }
        }
        return "";
    }

    public void setUserPropertyMap(Map<String, UserProperty> userPropertyMap) {
        this.userPropertyMap = userPropertyMap;
    }

    private String getTimeString(Date date) {
        if (date == null) {
            return "";
        }
        // No locale is passed, so month names follow the device's default locale.
        return new SimpleDateFormat("dd MMM HH:mm").format(date);
    }

    /**
     * Scans the participants list in order and stops at the first uid that differs from the
     * current user's. If every entry is the current user, otherUid stays empty for the lookup.
     */
    private Participant getChatUserData(Chat chat) {
        String myUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        String otherUid = "";
        for (int i = 0; i < chat.getParticipants().size(); i++) {
            if (!myUid.equals(chat.getParticipants().get(i))) {
                otherUid = chat.getParticipants().get(i);
                break;
            }
        }
        return chat.getParticipantData().get(otherUid);
    }

    private int getBorderColor(int gender) {
        if (gender == 1) {
            return Color.parseColor("#5588BB");
        } else if (gender == 2) {
            return Color.parseColor("#DF5286");
        }
        return Color.GRAY;
    }

    private String getGenderText(int gender) {
        if (gender == 1) {
            return "Male";
        } else if (gender == 2) {
            return "Female";
        }
        return "Other";
    }
}

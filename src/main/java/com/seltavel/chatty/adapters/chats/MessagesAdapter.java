/*
 * Renders chat messages; each row holds both an incoming and an outgoing layout. convert compares
 * the sender id with the signed-in user's uid, fills the sender name, text and time in the
 * matching layout, then shows that layout and hides the other. myUserId is read once, when the
 * adapter is created.
 */
package com.seltavel.chatty.adapters.chats;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavel.chatty.R;
import com.seltavel.chatty.data.model.Message;
import com.google.firebase.auth.FirebaseAuth;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessagesAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {
    /**
     * Evaluated at construction, so a user must already be signed in when the adapter is built.
     */
    private String myUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();
    private String otherUserName;

    public MessagesAdapter(List<Message> data, String otherUserName) {
        super(R.layout.item_chat_message, data);
        this.otherUserName = otherUserName;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Message message) {
        // getFrom() must be non-null, since equals is called on it.
        boolean myMessage = message.getFrom().equals(myUserId);
        View incoming = baseViewHolder.getView(R.id.incoming_layout);
        View outgoing = baseViewHolder.getView(R.id.outgoing_layout);
        View messageLayout = myMessage ? outgoing : incoming;

        TextView name = messageLayout.findViewById(R.id.tv_sender_name);
        name.setText(myMessage ? "You" : otherUserName);

        TextView messageTextView = messageLayout.findViewById(R.id.tv_received_message);
        messageTextView.setText(message.getMessage());

        TextView timeTextView = messageLayout.findViewById(R.id.tv_time);
        timeTextView.setText(getTimeString(message.getTime()));

        // Both visibilities are set on every bind because a recycled row may have shown the other
        // side before.
        incoming.setVisibility(myMessage ? View.GONE : View.VISIBLE);
        outgoing.setVisibility(myMessage ? View.VISIBLE : View.GONE);
    }

    private String getTimeString(Date date) {
        if (date == null) {
            return "";
        }
        // The pattern gives day, short month and 24-hour time. The fixed English locale keeps
        // month abbreviations in English whatever the device language.
        return new SimpleDateFormat("dd MMM HH:mm", Locale.ENGLISH).format(date);
    }
}

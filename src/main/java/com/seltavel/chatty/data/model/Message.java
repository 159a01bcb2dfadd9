/*
 * Fields are split by where they live. time is filled by the server when written as null. chatId
 * and messageId are kept out of Firestore and serve only the local table, where messageId is the
 * primary key. withId copies a document id into messageId as well as the inherited id. A message
 * read from Firestore can therefore be cached, and writing it again replaces the same row.
 */
package com.seltavel.chatty.data.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.seltavel.chatty.data.local.Converters;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

// A chat message: document of chats/{chatId}/messages and row of the local "message" table.
@TypeConverters(Converters.class)
@Entity(tableName = "message", indices = {@Index("time")})
public class Message extends Model {

    // Firestore writes the server time in place of a null value here, while the local object keeps
    // null until it is read back.
    @ServerTimestamp
    @ColumnInfo(name = "time")
    private Date time;

    @ColumnInfo(name = "chat_id")
    private String chatId;

    @ColumnInfo(name = "from")
    private String from;

    @ColumnInfo(name = "message")
    private String message;

    @ColumnInfo(name = "seen")
    private boolean seen;

    // Must stay non-null as the primary key; only a non-null id from withId or the setter replaces
    // it.
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "message_id")
    private String messageId = "";

    public Message() {
    }

    // @Ignore keeps Room from using this constructor; it leaves time, chatId and messageId unset.
    @Ignore
    public Message(String from, String message, boolean seen) {
        this.from = from;
        this.message = message;
        this.seen = seen;
    }

    @Override
    public Model withId(String id) {
        // A null id leaves messageId untouched so the key never becomes null, while the base id is
        // still set to null.
        if (id != null) {
            messageId = id;
        }
        return super.withId(id);
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    // @Exclude on getter and setter keeps chat_id out of Firestore; it must be set before caching,
    // or getAllMessages cannot find the row.
    @Exclude
    public String getChatId() {
        return chatId;
    }

    @Exclude
    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    @NonNull
    @Exclude
    public String getMessageId() {
        return messageId;
    }

    @Exclude
    public void setMessageId(@NonNull String messageId) {
        this.messageId = messageId;
    }
}

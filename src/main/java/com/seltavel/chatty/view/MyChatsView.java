/*
 * Receives chats, a separate wait list of chats, an empty state, or an error.
 */
package com.seltavel.chatty.view;

import com.seltavel.chatty.data.model.Chat;

import java.util.List;

public interface MyChatsView {
    void setChats(List<Chat> chats);

    void setWaitList(List<Chat> waitList);

    void showError(String error);

    void showNoChats();
}

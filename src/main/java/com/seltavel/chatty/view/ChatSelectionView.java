/*
 * Contract a view implements to display chats or an empty state, show errors and a user's profile,
 * and open one chat.
 */
package com.seltavel.chatty.view;

import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.data.model.UserProperty;

import java.util.List;

public interface ChatSelectionView {

    void openChatPage(Chat chat, User currentUser, User otherUser);

    void showChats(List<Chat> chats);

    void showDialog(String error);

    void showNoChats();

    void showProfileDialog(User user,UserProperty property);
}

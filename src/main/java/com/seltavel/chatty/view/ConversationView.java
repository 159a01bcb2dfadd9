/*
 * Contract a view implements for one conversation: it receives messages, errors, profile, user and
 * property updates, the current chat, and requests to close rating or open a chat.
 */
package com.seltavel.chatty.view;

import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.Message;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.data.model.UserProperty;

import java.util.List;

public interface ConversationView {

    void showMessages(List<Message> messages);

    void showError(String message);

    void addMessages(List<Message> messages);

    void showProfile(User user);

    void setChat(Chat chat);

    void updateUserProperty(UserProperty userProperty);

    void showDialog(String message);

    void closeRatingView();

    void openChatPage(Chat chat);

    void userUpdated(User user);
}

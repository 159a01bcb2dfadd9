/*
 * Contract a view implements to receive user lists, error text, a chat to open with both of its
 * users, and an end-of-loading signal.
 */
package com.seltavel.chatty.view;

import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.User;

import java.util.List;

public interface ExploreView {
    void showUsers(List<User> users);

    void loadMoreUsers(List<User> users);

    void openChatPage(Chat chat, User currentUser, User otherUser);

    void showError(String message);

    void endLoadMore();
}

package com.seltavel.chatty.view;

import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.User;

import java.util.List;

public interface SearchView {
    void showUsers(List<User> users);

    void loadMoreUsers(List<User> users);

    void openChatPage(Chat chat, User otherUser,User me);

    void showError(String s);

    void endLoadMore();
}

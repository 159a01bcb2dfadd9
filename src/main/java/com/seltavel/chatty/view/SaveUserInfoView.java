/*
 * Routes home with a user, reports errors, and creates a user from a profile-picture string.
 */
package com.seltavel.chatty.view;

import com.seltavel.chatty.data.model.User;

public interface SaveUserInfoView {
    void redirectToHomePage(User user);

    void showError(String message);

    void createUser(String profilePicture);
}

/*
 * Declares the same three methods as LoginView, but as a separate type.
 */
package com.seltavel.chatty.view;

import com.seltavel.chatty.data.model.User;

public interface RegisterView {
    void redirectToHomePage(User user);

    void redirectToSaveUserInfoFragment();

    void showError(String message);
}

/*
 * Routes home with a user or to registration or login, reports an error without detail, and
 * receives an update status.
 */
package com.seltavel.chatty.view;

import com.seltavel.chatty.common.UpdateStatus;
import com.seltavel.chatty.data.model.User;

public interface SplashView {
    void redirectToHomePage(User user);

    void redirectToRegisterPage();

    void redirectToLoginPage();

    void showError();

    void updateStatusReceived(UpdateStatus updateStatus);
}

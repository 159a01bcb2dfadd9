/*
 * Signs a user in with e-mail and password and sends them to the right screen. Input is checked
 * locally first; a valid pair goes to AuthenticationService, and a successful sign-in triggers a
 * read of the current user's profile document. A document with data leads to the home page with
 * that User, an empty one to the save-user-info screen, and any failure shows the error's message.
 */
package com.seltavel.chatty.presenter.beforelogin;

import com.seltavel.chatty.common.DocumentToObjectConverter;
import com.seltavel.chatty.data.RequestResponseHandler;
import com.seltavel.chatty.data.api.AuthenticationService;
import com.seltavel.chatty.data.api.UserService;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.util.InputValidateHelper;
import com.seltavel.chatty.view.LoginView;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.firestore.DocumentSnapshot;

public class LoginPresenter {

    private LoginView loginView;

    public LoginPresenter(LoginView loginView) {
        this.loginView = loginView;
    }

    public void loginWithEmailAndPassword(String email, String password) {
        // Checks run in order and stop at the first failure, so a bad e-mail is reported even when
        // the password is also invalid.
        if (!InputValidateHelper.isValidEmail(email)) {
            loginView.showError("Not a valid e-mail");
        } else if (!InputValidateHelper.isValidPassword(password)) {
            loginView.showError("Password should be at least 6 characters");
        } else {
            RequestResponseHandler.get().sendRequest(AuthenticationService.getInstance().signInWithEmailAndPassword(email, password), authResult -> this.loginWithEmailAndPasswordSuccess(authResult), error -> this.errorReceived(error));
        }
    }

    private void loginWithEmailAndPasswordSuccess(AuthResult authResult) {
        // A result without a user counts as a failure even though the task itself succeeded.
        if (authResult != null && authResult.getUser() != null) {
            getCurrentUser();
        } else {
            loginView.showError("Auth Error");
        }
    }

    private void getCurrentUser() {
        RequestResponseHandler.get().sendRequest(UserService.getInstance().getCurrentUser(), snapshot -> this.getCurrentUserSuccess(snapshot), error -> this.errorReceived(error));
    }

    private void getCurrentUserSuccess(DocumentSnapshot snapshot) {
        // Missing and empty data both mean no profile has been saved for this account yet.
        if (snapshot.getData() != null && !snapshot.getData().isEmpty()) {
            User currentUser = DocumentToObjectConverter.convertToObject(snapshot, User.class);
            loginView.redirectToHomePage(currentUser);
        } else {
            loginView.redirectToSaveUserInfoFragment();
        }
    }

    private void errorReceived(Throwable t) {
        loginView.showError(t.getMessage());
    }
}

/*
 * Creates an account with e-mail and password, then reads the current user's profile document to
 * decide what comes next. Input is validated before any request is sent. After creation, existing
 * profile data shows an "already exists" error, while no data sends the user to the save-user-info
 * screen. Every request failure is reported with the same "Auth Error" message.
 */
package com.seltavel.chatty.presenter.beforelogin;

import com.seltavel.chatty.data.RequestResponseHandler;
import com.seltavel.chatty.data.api.AuthenticationService;
import com.seltavel.chatty.data.api.UserService;
import com.seltavel.chatty.util.InputValidateHelper;
import com.seltavel.chatty.view.RegisterView;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.firestore.DocumentSnapshot;

public class RegisterPresenter {

    private RegisterView registerView;

    public RegisterPresenter(RegisterView registerView) {
        this.registerView = registerView;
    }

    public void registerWithEmailAndPassword(String email, String password, String confirmPassword) {
        if (!InputValidateHelper.isValidEmail(email)) {
            registerView.showError("Not a valid e-mail");
        }else if (password!=null && !password.equals(confirmPassword)) {
            registerView.showError("Typed passwords don't match");
        } else if (!InputValidateHelper.isValidPassword(password)) {
            registerView.showError("Password should be at least 6 characters");
        } else{
            RequestResponseHandler.get().sendRequest(AuthenticationService.getInstance().createUserWithEmailAndPassword(email, password), authResult -> this.createUserWithEmailAndPasswordSuccess(authResult), error -> this.errorReceived(error));
        }
    }

    private void createUserWithEmailAndPasswordSuccess(AuthResult authResult) {
        if (authResult != null && authResult.getUser() != null) {
            getCurrentUser();
        } else {
            registerView.showError("Auth Error");
        }
    }

    private void getCurrentUser() {
        RequestResponseHandler.get().sendRequest(UserService.getInstance().getCurrentUser(), snapshot -> this.getCurrentUserSuccess(snapshot), error -> this.errorReceived(error));
    }

    private void getCurrentUserSuccess(DocumentSnapshot snapshot) {
        // Data present means a profile is already stored for this account.
        if (snapshot.getData() != null && !snapshot.getData().isEmpty()){
            registerView.showError("User already exists!");
        }else {
            registerView.redirectToSaveUserInfoFragment();
        }
    }

    private void errorReceived(Throwable t) {
        // The throwable's message is not shown, so every failure reads the same to the user.
        registerView.showError("Auth Error");
    }
}

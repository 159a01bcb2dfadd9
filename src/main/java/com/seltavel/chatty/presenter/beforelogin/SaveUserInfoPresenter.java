/*
 * Validates profile fields, stores them as the current user's record through UserService, and
 * uploads a profile picture to storage. saveUserInfo writes a map of the field values and, on
 * success, gives the view a User built from the same arguments, so nothing is read back.
 * uploadProfilePicture turns the upload result into a storage path of the uid followed by the file
 * name and hands it to the view's createUser. Both flows report any failure as "Can't create
 * user".
 */
package com.seltavel.chatty.presenter.beforelogin;

import android.text.TextUtils;

import com.seltavel.chatty.data.RequestResponseHandler;
import com.seltavel.chatty.data.api.ImagesService;
import com.seltavel.chatty.data.api.UserService;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.util.InputValidateHelper;
import com.seltavel.chatty.view.SaveUserInfoView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.UploadTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveUserInfoPresenter {

    private SaveUserInfoView saveUserInfoView;

    public SaveUserInfoPresenter(SaveUserInfoView saveUserInfoView) {
        this.saveUserInfoView = saveUserInfoView;
    }

    public void saveUserInfo(String nickname, int age, String gender, String lookingForGender, String profilePicture, List<Long> interests) {
        // Checks stop at the first failure; lookingForGender and interests are not checked and may
        // be empty or null.
        if (!InputValidateHelper.isValidNickname(nickname)) {
            saveUserInfoView.showError("Nick should contain at least 3 alphabetic characters. It can't contain more than 5 digits.");
        } else if (age == 0) {
            saveUserInfoView.showError("Please select age");
        } else if (TextUtils.isEmpty(gender)) {
            saveUserInfoView.showError("Please select gender");
        } else if (TextUtils.isEmpty(profilePicture)) {
            saveUserInfoView.showError("Please select profile picture");
        } else {
            // Built before the request so the success callback can pass these same values to the
            // home page.
            User user = new User(nickname, age, gender, lookingForGender, profilePicture, interests);
            Map<String, Object> userObject = new HashMap<>();
            // These keys are the stored field names; "nick" and "preference" differ from the
            // parameter names.
            userObject.put("nick", nickname);
            userObject.put("age", age);
            userObject.put("gender", gender);
            userObject.put("preference", lookingForGender);
            userObject.put("profilePicture", profilePicture);
            userObject.put("interests", interests);
            RequestResponseHandler.get().sendRequest(UserService.getInstance().createUser(userObject), result -> this.saveUserInfoSuccess(user), error -> this.errorOccurred(error));
        }
    }

    private void saveUserInfoSuccess(User currentUser) {
        saveUserInfoView.redirectToHomePage(currentUser);
    }

    public void uploadProfilePicture(byte[] picture) {
        RequestResponseHandler.get().sendRequest(ImagesService.getInstance().uploadProfilePhoto(picture), taskSnapshot -> this.uploadProfilePictureSuccess(taskSnapshot), error -> this.errorOccurred(error));
    }

    private void uploadProfilePictureSuccess(UploadTask.TaskSnapshot taskSnapshot) {
        // Example: uid "abc" and an uploaded file named "p.jpg" give "abc/p.jpg". This needs a
        // signed-in user.
        String profilePicture = FirebaseAuth.getInstance().getCurrentUser().getUid() + "/" + taskSnapshot.getMetadata().getName();
        saveUserInfoView.createUser(profilePicture);
    }

    private void errorOccurred(Throwable t) {
        saveUserInfoView.showError("Can't create user");
    }

}

/*
 * Runs the startup sequence: load interests, then settings, then decide where to send the user.
 * Interests are stored in Constants when present, and settings supply the rating threshold and the
 * update versions; a failure in either step is logged and the sequence carries on. If the settings
 * call for an update, the view gets the update status and the sequence stops there. Otherwise the
 * sign-in state chooses between the login page, the register page and the home page, where
 * presence tracking starts. The lockScreen flag decides, for every request, whether the screen is
 * locked while it runs.
 */
package com.seltavel.chatty.presenter.beforelogin;

import android.text.TextUtils;

import com.seltavel.chatty.common.Constants;
import com.seltavel.chatty.common.DocumentToObjectConverter;
import com.seltavel.chatty.common.UpdateStatus;
import com.seltavel.chatty.common.UserPresenceManager;
import com.seltavel.chatty.data.RequestResponseHandler;
import com.seltavel.chatty.data.api.InterestService;
import com.seltavel.chatty.data.api.SettingsService;
import com.seltavel.chatty.data.api.UserService;
import com.seltavel.chatty.data.model.Interest;
import com.seltavel.chatty.data.model.Settings;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.view.SplashView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

import timber.log.Timber;

public class SplashPresenter {

    private SplashView splashView;

    private FirebaseAuth firebaseAuth;

    /**
     * When true, requests go through sendRequest; when false, through
     * sendRequestWithoutScreenLocking.
     */
    private boolean lockScreen;

    public SplashPresenter(SplashView splashView) {
        // The one-argument form never locks the screen.
        this(splashView, false);
    }

    public SplashPresenter(SplashView splashView, boolean lockScreen) {
        this.splashView = splashView;
        firebaseAuth = FirebaseAuth.getInstance();
        this.lockScreen = lockScreen;
    }

    /**
     * Called directly or as the last step after settings; with no Firebase user it skips the
     * profile read entirely.
     */
    public void checkUserLoggedIn() {
        if (firebaseAuth.getCurrentUser() == null) {
            splashView.redirectToLoginPage();
        } else {
            getCurrentUser();
        }
    }

    private void getCurrentUser() {
        if (lockScreen) {
            RequestResponseHandler.get().sendRequest(UserService.getInstance().getCurrentUser(), snapshot -> this.getCurrentUserSuccess(snapshot), error -> this.errorReceived(error));
        } else {
            RequestResponseHandler.get().sendRequestWithoutScreenLocking(UserService.getInstance().getCurrentUser(), snapshot -> this.getCurrentUserSuccess(snapshot), error -> this.errorReceived(error));
        }
    }

    private void getCurrentUserSuccess(DocumentSnapshot snapshot) {
        // A profile with data starts UserPresenceManager before going to the home page; no data
        // means registration is not finished.
        if (snapshot.getData() != null && !snapshot.getData().isEmpty()) {
            User currentUser = DocumentToObjectConverter.convertToObject(snapshot, User.class);
            UserPresenceManager.getInstance().start();
            splashView.redirectToHomePage(currentUser);
        } else {
            splashView.redirectToRegisterPage();
        }
    }

    private void errorReceived(Throwable t) {
        splashView.showError();
    }

    /**
     * Entry point of the full startup chain; each step starts the next one from its callbacks, so
     * the steps run strictly one after another.
     */
    public void getInterests() {
        if (lockScreen) {
            RequestResponseHandler.get().sendRequest(InterestService.getInstance().getInterests(), snapshot -> this.getInterestsSuccess(snapshot), error -> this.getInterestsError(error));
        } else {
            RequestResponseHandler.get().sendRequestWithoutScreenLocking(InterestService.getInstance().getInterests(), snapshot -> this.getInterestsSuccess(snapshot), error -> this.getInterestsError(error));
        }
    }

    private void getInterestsSuccess(QuerySnapshot snapshot) {
        if (snapshot != null && !snapshot.isEmpty()) {
            List<Interest> interests = DocumentToObjectConverter.convertToObjectList(snapshot, Interest.class);
            Constants.setInterestsList(interests);
        }
        // Settings are fetched whether or not any interests came back.
        getSettings();
    }

    private void getInterestsError(Throwable t) {
        Timber.d(t);
        getSettings();
    }

    private void getSettings() {
        if (lockScreen) {
            RequestResponseHandler.get().sendRequest(SettingsService.getInstance().getSettings(), snapshot -> this.getSettingsSuccess(snapshot), error -> this.getSettingsError(error));
        } else {
            RequestResponseHandler.get().sendRequestWithoutScreenLocking(SettingsService.getInstance().getSettings(), snapshot -> this.getSettingsSuccess(snapshot), error -> this.getSettingsError(error));
        }
    }

    private void getSettingsSuccess(DocumentSnapshot snapshot) {
        // Without settings data no update check is made, and the flow goes straight to the sign-in
        // check.
        if (snapshot != null && snapshot.getData() != null) {
            Settings settings = DocumentToObjectConverter.convertToObject(snapshot, Settings.class);
            if (settings != null) {
                Constants.setRatingThreshold(settings.getRatingThreshold());
            }
            UpdateStatus updateStatus = convertUpdateStatus(settings);
            // FORCE and MINOR both stop the flow here, so the sign-in check is not run.
            if (updateStatus != UpdateStatus.NONE) {
                splashView.updateStatusReceived(updateStatus);
                return;
            }
        }
        this.checkUserLoggedIn();
    }

    private void getSettingsError(Throwable t) {
        Timber.d(t);
        this.checkUserLoggedIn();
    }

    // Compares the app's version against the force and minor update versions, part by part
    private UpdateStatus convertUpdateStatus(Settings settings) {
        // Force is checked before minor, so a version below both yields FORCE. Parts are compared
        // from the left and the first differing part decides: with the current 1.0.3 and a force
        // version 1.1.0, part 0 is equal and part 1 is 0 < 1, giving FORCE; with 0.9.9, part 0 is
        // 1 > 0 and the loop stops. Equal versions fall through, and an empty version string has
        // no parts, so it never triggers.
        int[] forceUpdate = convertVersion(settings.getAndroidForceUpdate());
        int[] minorUpdate = convertVersion(settings.getAndroidMinorUpdate());
        int[] currentVersion = convertVersion("1.0.3");
        for (int i = 0; i < forceUpdate.length; i++) {
            if (currentVersion[i] > forceUpdate[i]) {
                break;
            } else if (currentVersion[i] < forceUpdate[i]) {
                return UpdateStatus.FORCE;
            }
        }
        for (int i = 0; i < minorUpdate.length; i++) {
            if (currentVersion[i] > minorUpdate[i]) {
                break;
            } else if (currentVersion[i] < minorUpdate[i]) {
                return UpdateStatus.MINOR;
            }
        }
        return UpdateStatus.NONE;
    }

    /**
     * Splits on dots and parses each part as an int: "1.0.3" becomes [1, 0, 3], and an empty or
     * null string gives an empty array.
     */
    private int[] convertVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return new int[0];
        } else {
            String[] versionSplits = version.split("\\.");
            int versionAsArray[] = new int[versionSplits.length];
            int i = 0;
            for (String split : versionSplits) {
                versionAsArray[i++] = Integer.parseInt(split);
            }
            return versionAsArray;
        }
    }
}

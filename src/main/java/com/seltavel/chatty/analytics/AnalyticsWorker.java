/*
 * Runs each AnalyticsManager call off the caller's thread by wrapping it in a Completable on
 * RxJava's io scheduler. The outcome is logged on the Android main thread. Each public method
 * mirrors the AnalyticsManager method of the same name. setCurrentScreen also makes a direct
 * Firebase call on the caller's thread. Failures are logged and swallowed, so callers never see an
 * analytics error.
 */
package com.seltavel.chatty.analytics;

import android.app.Activity;
import android.util.Log;

import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.data.model.User;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class AnalyticsWorker {

    /**
     * The manager comes from BaseApplication, so every worker feeds the same Facebook and Firebase
     * reporting.
     */
    private AnalyticsManager analyticsManager;

    public AnalyticsWorker() {
        analyticsManager = BaseApplication.getAnalyticsManagerInstance();
    }

    /**
     * Each call gets its own subscription on the io pool, so two events sent back to back, such as
     * logout then login, may run in either order.
     */
    private void logEventInBackground(Completable completable) {
        completable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onCompletableSuccess,
                        throwable -> onCompletableError(throwable)
                );
    }

    private void onCompletableSuccess() {
        Log.i("ANALYTICS", "Event sent successfully!");
    }

    /**
     * The failure message goes to Log at info level, and the throwable goes to Timber at debug
     * level.
     */
    private void onCompletableError(Throwable throwable) {
        Log.i("ANALYTICS", "Event sending failed!");
        Timber.d(throwable);
    }

    /**
     * The lambda reads the User later on an io thread, so changes made to that object after this
     * call can be what gets sent.
     */
    public void identifyUser(User user) {

        logEventInBackground(
                Completable.fromAction(() -> analyticsManager.identifyUser(user))
        );
    }

    public void sendDeviceInfo(boolean isTablet) {
        logEventInBackground(
                Completable.fromAction(() -> analyticsManager.sendDeviceInfo(isTablet))
        );
    }

    public void login(String email) {
        logEventInBackground(
                Completable.fromAction(() -> analyticsManager.login(email))
        );
    }

    public void logout() {
        logEventInBackground(Completable.fromAction(analyticsManager::logout));
    }

    public void register(Long id) {
        logEventInBackground(Completable.fromAction(() -> analyticsManager.register(id)));
    }

    /**
     * The Activity-based Firebase call runs synchronously on the caller's thread; only the
     * manager's extra event is moved to the background.
     */
    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        BaseApplication.getFirebaseAnalytics().setCurrentScreen(activity, screenName, screenClass); // main thread only
        logEventInBackground(Completable.fromAction(() -> analyticsManager.setCurrentScreen(screenName, screenClass)));
    }

    public void adReward(int amount) {
        logEventInBackground(Completable.fromAction(() -> analyticsManager.adReward(amount)));
    }

    public void dailyReward(int amount) {
        logEventInBackground(Completable.fromAction(() -> analyticsManager.dailyReward(amount)));
    }

    public void purchaseGem(String itemName, int amount, int itemPrice) {
        logEventInBackground(Completable.fromAction(() -> analyticsManager.purchaseGem(itemName, amount, itemPrice)));
    }

    public void applyGem(String itemName, int amount) {
        logEventInBackground(Completable.fromAction(() -> analyticsManager.applyGem(itemName, amount)));
    }

}

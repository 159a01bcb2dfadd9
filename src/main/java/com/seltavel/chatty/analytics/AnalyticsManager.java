/*
 * Reports app events and user identity to Firebase Analytics, to Answers, and to a
 * FacebookAnalyticsManager taken from BaseApplication. For identity, identifyUser builds one
 * Bundle that serves both as an identify event and as Facebook user data, then sets the user id
 * and some Firebase user properties. logout clears those properties and the id. The private
 * helpers skip Firebase when Util.checkPlayServices fails, while Facebook calls always run.
 * setCurrentScreen, dailyReward, purchaseGem and applyGem call Firebase directly.
 */
package com.seltavel.chatty.analytics;

import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.util.Util;
import com.google.firebase.auth.FirebaseAuth;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AnalyticsManager {

    private FacebookAnalyticsManager facebookAnalyticsManager;

    public AnalyticsManager() {
        facebookAnalyticsManager = BaseApplication.getFacebookAnalyticsManagerInstance();
    }

    /**
     * A new formatter is built on each call, so no SimpleDateFormat instance is shared across the
     * io threads that AnalyticsWorker runs these methods on.
     */
    private SimpleDateFormat getSimpleDateFormat() {
        // Produces a 14-digit timestamp running from year to seconds, in the Turkish locale.
        return new SimpleDateFormat("yyyyMMddHHmmss", new Locale("tr", "TR"));
    }

    private SimpleDateFormat getBirthdayFormat() {
        return new SimpleDateFormat("yyyyMMdd", new Locale("tr", "TR"));
    }

    /**
     * Sends only an Answers DEVICE event, with Type set to TABLET or MOBILE.
     */
    public void sendDeviceInfo(boolean isTablet) {
        Answers.getInstance().logCustom(new CustomEvent("DEVICE")
                .putCustomAttribute("Type", (isTablet ? "TABLET" : "MOBILE")));
    }

    /**
     * A Firebase user must be signed in, because the email is read from getCurrentUser(). Both
     * name fields carry the nick, and "birthday" carries the age value.
     */
    public void identifyUser(User user) {

        Bundle bundle = new Bundle();

        String id = String.valueOf(user.getId());
        bundle.putString("id", id);
        bundle.putString("first_name", user.getNick());
        bundle.putString("last_name", user.getNick());
        bundle.putString("email", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        bundle.putString("gender", "" + user.getGender());
        bundle.putString("birthday", "" + user.getAge());
        bundle.putString("district_name", user.getCountry() + ", " + user.getCity() + ", " + user.getDistrict());

        // logEvent adds a timestamp key to this same bundle before the Facebook calls run, so
        // Facebook also receives that timestamp.
        logEvent(Event.IDENTIFY, bundle);
        facebookAnalyticsManager.identifyUser(bundle);

        facebookAnalyticsManager.setUserProperty(bundle);

        setUserId(id);

        // Only id, birthday and district_name become Firebase user properties; gender travels in
        // the bundle only.
        setUserProperty("id", id);
        setUserProperty("birthday", "" + user.getAge());
        setUserProperty("district_name", user.getCountry() + ", " + user.getCity() + ", " + user.getDistrict());

    }

    /**
     * Firebase gets the id only when Play Services is available; Facebook always gets it.
     */
    private void setUserId(String userId) {

        if (Util.checkPlayServices(BaseApplication.get())) {
            BaseApplication.getFirebaseAnalytics().setUserId(userId);
        }
        facebookAnalyticsManager.setUserId(userId);
    }

    private void clearUserId() {

        if (Util.checkPlayServices(BaseApplication.get())) {
            BaseApplication.getFirebaseAnalytics().setUserId(null);
        }

        facebookAnalyticsManager.clearUserId();
    }

    /**
     * Firebase removes a user property when it is set to a null value. The matching Facebook
     * bundle carries null strings under the same names.
     */
    private void clearUserProperties(String[] userProperties) {

        Bundle bundle = new Bundle();

        for (String userProperty : userProperties) {
            setUserProperty(userProperty, null);
            bundle.putString(userProperty, null);
        }
        facebookAnalyticsManager.setUserProperty(bundle);
    }

    /**
     * The Firebase login event carries only the timestamp that logEvent adds.
     */
    public void login(String email) {
        Bundle bundle = new Bundle();

        logEvent("login", bundle);

        facebookAnalyticsManager.login();
    }

    public void logout() {

        // The list covers five names, including gender and district_id, which identifyUser never
        // sets as Firebase properties.
        clearUserProperties(new String[]{"id", "gender", "birthday", "district_name", "district_id"});
        clearUserId();
    }

    /**
     * Logs a standard sign_up event with the method fixed to email, then notifies Facebook.
     */
    public void register(Long id) {
        Bundle bundle = new Bundle();
        bundle.putString("sign_up_method", "email");
        logEvent("sign_up", bundle);

        facebookAnalyticsManager.register();
    }

    /**
     * The caller's bundle is changed in place, and it gains the timestamp even when Play Services
     * is missing and nothing reaches Firebase.
     */
    private void logEvent(String event, Bundle bundle) {

        Date date = new Date();

        bundle.putString("timestamp", getSimpleDateFormat().format(date));

        if (Util.checkPlayServices(BaseApplication.get())) {
            BaseApplication.getFirebaseAnalytics().logEvent(event, bundle);
        }

    }

    private void setUserProperty(String name, String value) {
        if (Util.checkPlayServices(BaseApplication.get())) {
            BaseApplication.getFirebaseAnalytics().setUserProperty(name, value);
        }
    }

    /**
     * Goes to Facebook only.
     */
    public void adReward(int amount) {
        facebookAnalyticsManager.adReward(amount);
    }

    /**
     * Logs a custom current_screen_changed event rather than Event.SCREEN_VIEW. It adds no
     * timestamp.
     */
    public void setCurrentScreen(String screenName, String screenClass) {

        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        bundle.putString("screen_class", screenClass);
        BaseApplication.getFirebaseAnalytics().logEvent("current_screen_changed", bundle);

        facebookAnalyticsManager.setCurrentScreen(screenName, screenClass);
    }

    /**
     * Facebook is notified first. Firebase then receives reward_value as a string, with no
     * timestamp.
     */
    public void dailyReward(int amount) {
        facebookAnalyticsManager.dailyReward(amount);

        Bundle bundle = new Bundle();
        bundle.putString("reward_value", "" + amount);
        BaseApplication.getFirebaseAnalytics().logEvent(Event.DAILY_REWARD, bundle);
    }

    /**
     * Every value is sent as a string, and price is the total. For example, itemPrice 50 and
     * amount 3 give "150".
     */
    public void purchaseGem(String itemName, int amount, int itemPrice) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", itemName);
        bundle.putString("quantity", "" + amount);
        bundle.putString("item_price", "" + itemPrice);
        bundle.putString("price", "" + itemPrice * amount);

        BaseApplication.getFirebaseAnalytics().logEvent(Event.PURCHASE_GEM, bundle);
        facebookAnalyticsManager.purchaseGem(itemName, amount, itemPrice);
    }

    /**
     * Sends the gem name and the quantity used, with no price.
     */
    public void applyGem(String itemName, int amount) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", itemName);
        bundle.putString("quantity", "" + amount);

        BaseApplication.getFirebaseAnalytics().logEvent(Event.APPLY_GEM, bundle);
        facebookAnalyticsManager.applyGem(itemName, amount);
    }
}

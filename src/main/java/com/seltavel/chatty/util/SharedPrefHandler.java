/*
 * Persists small app settings in one private SharedPreferences file named "SharedPrefHandler",
 * reached through a single lazily created shared instance. Boolean flags record one-time events
 * such as onboarding, each feature tutorial and two first-message warnings, and they read false
 * until their setter stores true. The gem info list, the in-app product list and the last applied
 * filter are stored as Gson JSON strings and rebuilt on each read. Every setter writes through the
 * one shared editor and calls commit, so the value is written to disk before the method returns.
 */
package com.seltavel.chatty.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.seltavel.chatty.common.AppliedFilter;
import com.seltavel.chatty.data.model.GemInfo;
import com.seltavel.chatty.data.model.InAppProduct;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharedPrefHandler {

    private static final String ONBOARDING_SHOWN = "ONBOARDING_SHOWN";
    private static final String SEARCH_TUTORIAL_SHOWN = "SEARCH_TUTORIAL_SHOWN";
    private static final String STORE_TUTORIAL_SHOWN = "STORE_TUTORIAL_SHOWN";
    private static final String PROFILE_TUTORIAL_SHOWN = "PROFILE_TUTORIAL_SHOWN";
    private static final String CHAT_TUTORIAL_SHOWN = "CHAT_TUTORIAL_SHOWN";
    private static final String BLURDROP_TUTORIAL_SHOWN = "BLURDROP_TUTORIAL_SHOWN";
    private static final String SHIELD_TUTORIAL_SHOWN = "SHIELD_TUTORIAL_SHOWN";
    private static final String REVEAL_TUTORIAL_SHOWN = "REVEAL_TUTORIAL_SHOWN";
    private static final String BOOST_TUTORIAL_SHOWN = "BOOST_TUTORIAL_SHOWN";
    private static final String TRAVELLER_TUTORIAL_SHOWN = "TRAVELLER_TUTORIAL_SHOWN";
    private static final String SUPERSTAR_TUTORIAL_SHOWN = "SUPERSTAR_TUTORIAL_SHOWN";
    private static final String SHOW_BOOST_BANNER = "SHOW_BOOST_BANNER";
    private static final String LAST_SEEN_MESSAGE_TIME = "LAST_SEEN_MESSAGE_TIME";
    private static final String SHOW_FIRST_MESSAGE_WARNING = "SHOW_FIRST_MESSAGE_WARNING";
    private static final String SHOW_FIRST_ANSWER_WARNING = "SHOW_FIRST_ANSWER_WARNING";

    private SharedPreferences preferences;
    /**
     * Created once in the constructor and shared by every setter; each setter stages one value and
     * commits it at once, so no staged value waits for a later call.
     */
    private SharedPreferences.Editor editor;

    private Context context;

    private SharedPrefHandler() {

    }

    /**
     * Only the context passed to the first getInstance call ever reaches this constructor, because
     * the instance is cached afterwards.
     */
    private SharedPrefHandler(Context context) {
        this.context = context;
        preferences =
                context.getSharedPreferences("SharedPrefHandler", Context.MODE_PRIVATE);

        editor = preferences.edit();
    }

    private static SharedPrefHandler instance;

    /**
     * Builds the instance on the first call; later calls return that same object and ignore their
     * context argument.
     */
    public static SharedPrefHandler getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefHandler(context);
        }
        return instance;
    }

    /**
     * A missing key (null) or an empty stored string both give a new empty list. Otherwise Gson
     * parses the text with a TypeToken, because a plain List.class would lose the GemInfo element
     * type to erasure.
     */
    public List<GemInfo> getCachedGemInfo() {
        String jsonString = preferences.getString("gemInfos", null);

        if (jsonString != null && !jsonString.isEmpty()) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<GemInfo>>() {
            }.getType();
            return gson.fromJson(jsonString, type);
        }
        return new ArrayList<>();
    }

    /**
     * Replaces the whole stored list with this one; nothing is merged with the previous value.
     */
    public void setGemInfos(List<GemInfo> gemInfos) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<GemInfo>>() {
        }.getType();
        String jsonString = gson.toJson(gemInfos, type);

        editor.putString("gemInfos", jsonString);
        editor.commit();
    }


    public AppliedFilter getLatestAppliedFilter() {
        // The empty-string default means that both a key never written and a filter cleared by
        // setLatestAppliedFilter(null) lead to the null return.
        String json = preferences.getString("filter", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Gson gson = new Gson();
        AppliedFilter filter = gson.fromJson(json, AppliedFilter.class);
        return filter;
    }

    public void setLatestAppliedFilter(AppliedFilter filter) {
        // With a null filter the empty string is stored, which getLatestAppliedFilter later reads
        // back as null.
        String json = "";
        if (filter != null) {
            Gson gson = new Gson();
            // Saves a new AppliedFilter built from the age groups and the selected gender, with 0
            // as the middle constructor argument. Whatever the caller's filter holds in that
            // position is therefore not persisted, and the caller's object is left unchanged.
            AppliedFilter copy = new AppliedFilter(filter.getAgeGroups(), 0, filter.getSelectedGender());
            json = gson.toJson(copy);
        }

        editor.putString("filter", json);
        editor.commit();
    }

    public void setOnboardingShown() {
        editor.putBoolean(ONBOARDING_SHOWN, true);
        editor.commit();
    }

    public boolean isOnboardingShown() {
        return preferences.getBoolean(ONBOARDING_SHOWN, false);
    }

    /**
     * Each tutorial pair below follows the onboarding pattern: the setter stores true and the
     * getter defaults to false. A tutorial therefore counts as unshown until its setter runs once,
     * and no method here sets it back to false.
     */
    public void setSearchTutorialShown() {
        editor.putBoolean(SEARCH_TUTORIAL_SHOWN, true);
        editor.commit();
    }

    public boolean isSearchTutorialShown() {
        return preferences.getBoolean(SEARCH_TUTORIAL_SHOWN, false);
    }

    public void setStoreTutorialShown() {
        editor.putBoolean(STORE_TUTORIAL_SHOWN, true);
        editor.commit();
    }

    public boolean isStoreTutorialShown() {
        return preferences.getBoolean(STORE_TUTORIAL_SHOWN, false);
    }

    public void setProfileTutorialShown() {
        editor.putBoolean(PROFILE_TUTORIAL_SHOWN, true);
        editor.commit();
    }

    public boolean isProfileTutorialShown() {
        return preferences.getBoolean(PROFILE_TUTORIAL_SHOWN, false);
    }

    public void setChatTutorialShown() {
        editor.putBoolean(CHAT_TUTORIAL_SHOWN, true);
        editor.commit();
    }

    public boolean isChatTutorialShown() {
        return preferences.getBoolean(CHAT_TUTORIAL_SHOWN, false);
    }

    public void setBlurdropTutorialShown() {
        editor.putBoolean(BLURDROP_TUTORIAL_SHOWN, true);
        editor.commit();
    }

    public boolean isBlurdropTutorialShown() {
        return preferences.getBoolean(BLURDROP_TUTORIAL_SHOWN, false);
    }

    public void setShieldTutorialShown() {
        editor.putBoolean(SHIELD_TUTORIAL_SHOWN, true);
        editor.commit();
    }

    public boolean isShieldTutorialShown() {
        return preferences.getBoolean(SHIELD_TUTORIAL_SHOWN, false);
    }

    public void setRevealTutorialShown() {
        editor.putBoolean(REVEAL_TUTORIAL_SHOWN, true);
        editor.commit();
    }

    public boolean isRevealTutorialShown() {
        return preferences.getBoolean(REVEAL_TUTORIAL_SHOWN, false);
    }

    public void setBoostTutorialShown() {
        editor.putBoolean(BOOST_TUTORIAL_SHOWN, true);
        editor.commit();
    }

    public boolean isBoostTutorialShown() {
        return preferences.getBoolean(BOOST_TUTORIAL_SHOWN, false);
    }

    public void setTravellerTutorialShown() {
        editor.putBoolean(TRAVELLER_TUTORIAL_SHOWN, true);
        editor.commit();
    }

    public boolean isTravellerTutorialShown() {
        return preferences.getBoolean(TRAVELLER_TUTORIAL_SHOWN, false);
    }

    public void setSuperstarTutorialShown() {
        editor.putBoolean(SUPERSTAR_TUTORIAL_SHOWN, true);
        editor.commit();
    }

    public boolean isSuperstarTutorialShown() {
        return preferences.getBoolean(SUPERSTAR_TUTORIAL_SHOWN, false);
    }

    public void setLastSeenMessageTime(long time) {
        editor.putLong(LAST_SEEN_MESSAGE_TIME, time);
        editor.commit();
    }

    /**
     * Returns 0 until a time has been stored.
     */
    public long getLastSeenMessageTime() {
        return preferences.getLong(LAST_SEEN_MESSAGE_TIME, 0);
    }

    /**
     * Defaults to true, so the banner flag reads true until toggleShowBoostBanner is first called.
     */
    public boolean getShowBoostBanner() {
        return preferences.getBoolean(SHOW_BOOST_BANNER, true);
    }

    public void toggleShowBoostBanner() {
        // Reads the current value and stores its negation: the first call stores false, and the
        // second stores true again.
        editor.putBoolean(SHOW_BOOST_BANNER, !getShowBoostBanner());
        editor.commit();
    }

    public List<InAppProduct> getInAppProducts() {
        // Same scheme as getCachedGemInfo: null or empty text gives an empty list, and anything
        // else is parsed as a list of InAppProduct.
        String jsonString = preferences.getString("inAppProducts", null);

        if (jsonString != null && !jsonString.isEmpty()) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<InAppProduct>>() {
            }.getType();
            return gson.fromJson(jsonString, type);
        }
        return new ArrayList<>();
    }

    public void setInAppProducts(List<InAppProduct> products) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<InAppProduct>>() {
        }.getType();
        String jsonString = gson.toJson(products, type);

        editor.putString("inAppProducts", jsonString);
        editor.commit();
    }

    public boolean isFirstMessageWarningShown() {
        // Despite the SHOW_ prefix on its key, this flag is false until
        // setFirstMessageWarningShown stores true.
        return preferences.getBoolean(SHOW_FIRST_MESSAGE_WARNING, false);
    }

    public void setFirstMessageWarningShown() {
        editor.putBoolean(SHOW_FIRST_MESSAGE_WARNING, true);
        editor.commit();
    }

    public boolean isFirstAnswerWarningShown() {
        // Reads false until setFirstAnswerWarningShown stores true.
        return preferences.getBoolean(SHOW_FIRST_ANSWER_WARNING, false);
    }

    public void setFirstAnswerWarningShown() {
        editor.putBoolean(SHOW_FIRST_ANSWER_WARNING, true);
        editor.commit();
    }
}

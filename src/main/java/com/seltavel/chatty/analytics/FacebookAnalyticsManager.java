/*
 * Builds parameter bundles for analytics events and sends them through the shared AppEventsLogger
 * that BaseApplication holds. Each public event method fills a Bundle with Param keys and hands it
 * to logCustomEvent. That method first derives a JSON "content" string from any items entry, then
 * turns every value into a string through createFacebookBundle, adds a timestamp and logs the
 * event. changeRequiredValueKeys runs on the caller's bundles before each conversion, so input
 * bundles are changed in place. BaseApplication.onCreate must have stored the logger first,
 * because getFacebookAnalytics does not create one.
 */
package com.seltavel.chatty.analytics;

import android.os.Bundle;
import android.util.Log;

import com.seltavel.chatty.common.BaseApplication;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.annotation.Nullable;

public class FacebookAnalyticsManager {
    private static final String TAG = "FACEBOOK_ANALYTICS";

    //region Helpers
    private String createFbContentBundle(Bundle inputBundle) {
        // Runs the key changes from changeRequiredValueKeys on the input bundle first, so the
        // Param.ID and Param.ITEM_PRICE reads below see the adjusted keys. The caller's bundle is
        // modified.
        changeRequiredValueKeys(inputBundle);
        Bundle fbBundle = new Bundle();
        // A missing id makes Bundle.get return null, and String.valueOf then yields the text
        // "null" rather than failing.
        String fbId = String.valueOf(inputBundle.get(Param.ID));
        fbBundle.putString("id", fbId);
        // A single item always counts as quantity 1.0. The price falls back to 0 when it is absent
        // or not stored as a double.
        fbBundle.putDouble(Param.QUANTITY, 1.0);
        fbBundle.putDouble(Param.ITEM_PRICE, inputBundle.getDouble(Param.ITEM_PRICE, 0));
        JsonArray fbContentArray = new JsonArray();
        // Wraps the one item in a JSON array, so a single bundle and a list both produce array
        // text.
        fbContentArray.add(generateStringJson(fbBundle));
        return fbContentArray.toString();
    }

    /**
     * List overload. A null list gives the empty string rather than "[]", and each bundle adds one
     * JSON object to the array.
     */
    private String createFbContentBundle(@Nullable ArrayList<Bundle> inputBundleArray) {
        if (inputBundleArray == null) {
            return "";
        }
        JsonArray fbContentArray = new JsonArray();
        // One fbBundle is reused for every item. All three keys are overwritten on each pass, and
        // generateStringJson builds a new JsonObject each time, so earlier array entries are not
        // affected.
        Bundle fbBundle = new Bundle();
        for (Bundle bundle : inputBundleArray) {
            changeRequiredValueKeys(bundle);
            String fbId = String.valueOf(bundle.get(Param.ID));
            fbBundle.putString("id", fbId);
            // Unlike the single-bundle overload, quantity comes from the item and defaults to 0
            // when it is missing.
            fbBundle.putDouble(Param.QUANTITY, bundle.getDouble(Param.QUANTITY, 0));
            fbBundle.putDouble(Param.ITEM_PRICE, bundle.getDouble(Param.ITEM_PRICE, 0));
            fbContentArray.add(generateStringJson(fbBundle));
        }
        return fbContentArray.toString();
    }

    /**
     * Turns every top-level value into a string. Nested bundles become JSON object text,
     * ArrayLists become JSON array text, and everything else goes through String.valueOf. For
     * example, an int 3 becomes "3" and a null value becomes "null".
     */
    private Bundle createFacebookBundle(Bundle bundle) {
        Bundle parametersBundle = new Bundle();
        changeRequiredValueKeys(bundle);
        for (String key : bundle.keySet()) {
            Object object = bundle.get(key);
            if (object instanceof Bundle) {
                Bundle nestedBundle = (Bundle) object;
                changeRequiredValueKeys(nestedBundle);
                JsonElement facebookJsonBundle = generateStringJson(nestedBundle);
                parametersBundle.putString(key, facebookJsonBundle.toString());
            } else if (object instanceof ArrayList) {
                // The list is assumed to hold only Bundles. Any other element type fails with
                // ClassCastException in the loop below.
                ArrayList<Bundle> bundleArrayList = (ArrayList<Bundle>) object;
                JsonArray jsonArray = new JsonArray();
                for (Bundle nestedBundle : bundleArrayList) {
                    changeRequiredValueKeys(nestedBundle);
                    jsonArray.add(generateStringJson(nestedBundle));
                }
                parametersBundle.putString(key, jsonArray.toString());
            } else
                parametersBundle.putString(key, String.valueOf(bundle.get(key)));
        }
        return parametersBundle;
    }

    /**
     * Calls BundleKeyChanger with pairs of (bundle, from-key, to-key): "currency" to the SDK
     * currency parameter, Param.PRICE to Param.ITEM_PRICE, and "item_id" to Param.ID. The
     * "item_id" pair runs twice, once through the string variant and once through the long
     * variant.
     */
    private void changeRequiredValueKeys(Bundle bundle) {
        BundleKeyChanger.changeStringValueKey(bundle, "currency", AppEventsConstants.EVENT_PARAM_CURRENCY);
        BundleKeyChanger.changeDoubleValueKey(bundle, Param.PRICE, Param.ITEM_PRICE);
        BundleKeyChanger.changeStringValueKey(bundle, "item_id", Param.ID);
        BundleKeyChanger.changeLongValueKey(bundle, "item_id", Param.ID);
    }

    /**
     * Converts one bundle level into a JsonObject. Strings, numbers and booleans keep their JSON
     * types, while values of any other type, such as lists or nulls, are skipped.
     */
    private JsonElement generateStringJson(Bundle bundle) {
        JsonObject jsonObject = new JsonObject();
        for (String key : bundle.keySet()) {
            Object object = bundle.get(key);
            if (object instanceof String)
                jsonObject.addProperty(key, (String) object);
            else if (object instanceof Number)
                jsonObject.addProperty(key, (Number) object);
            else if (object instanceof Boolean)
                jsonObject.addProperty(key, (Boolean) object);
            else if (object instanceof Bundle) {
                // A nested bundle is stored as a JSON string property holding its serialized text,
                // not as a nested JSON object.
                jsonObject.addProperty(key, generateStringJson((Bundle) object).toString());
            }
        }
        return jsonObject;
    }
    //endregion

    //region Analytics
    public void identifyUser(Bundle parameters) {
        // The bundle is converted here and converted again inside logCustomEvent. Its values are
        // already strings by then, so the second pass leaves them as they are.
        Bundle params = createFacebookBundle(parameters);
        logCustomEvent("identify", params);
    }

    public void setUserProperty(Bundle bundle) {
        // Sends the bundle as user properties and logs the response text at info level under TAG.
        AppEventsLogger.updateUserProperties(bundle, response -> Log.i(TAG, response.toString()));
    }

    public void setUserId(String userId) {
        AppEventsLogger.setUserID(userId);
    }

    public void clearUserId() {
        // Clears the user id by setting it to null.
        AppEventsLogger.setUserID(null);
    }

    public void login() {
        Bundle params = new Bundle();
        // logCustomEvent adds its own timestamp to a new bundle afterwards, so that later value is
        // the one that is sent.
        params = addTimeStamp(params);
        logCustomEvent("login", params);
    }

    public void register() {
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "email");
        // Calls the logger directly rather than going through logCustomEvent. It therefore sends
        // no content field and does no string conversion: only the registration method and the
        // timestamp go out, under the SDK's completed-registration event name.
        BaseApplication.getFacebookAnalytics().logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, addTimeStamp(bundle));
    }

    public void logCustomEvent(String eventName, Bundle parameters) {
        // A null name or a null bundle drops the event without logging anything.
        if (eventName == null || parameters == null)
            return;
        // The content string is written into the caller's bundle before conversion, so it becomes
        // one of the string parameters. It is "" when there are no items.
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, getFbContentAsString(parameters));
        // The order is: compute content, convert to strings, then add the timestamp to the
        // converted copy.
        BaseApplication.getFacebookAnalytics().logEvent(eventName, addTimeStamp(createFacebookBundle(parameters)));
    }

    /**
     * Same flow as the two-argument overload, but also passes valueToSum to the logger.
     */
    public void logCustomEvent(String eventName, double valueToSum, Bundle parameters) {
        if (eventName == null || parameters == null)
            return;
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, getFbContentAsString(parameters));
        BaseApplication.getFacebookAnalytics().logEvent(eventName, valueToSum, addTimeStamp(createFacebookBundle(parameters)));
    }

    /**
     * Chooses by the runtime type of the items value, either a single Bundle or an ArrayList. An
     * absent value or any other type gives "".
     */
    private String getFbContentAsString(Bundle parameters) {
        Object data = parameters.get(Param.ITEMS);
        String fbContent = "";
        if (data instanceof Bundle) {
            Bundle bundle = parameters.getBundle(Param.ITEMS);
            fbContent = createFbContentBundle(bundle);
        } else if (data instanceof ArrayList) {
            ArrayList<Bundle> bundleArrayList = parameters.getParcelableArrayList(Param.ITEMS);
            fbContent = createFbContentBundle(bundleArrayList);
        }
        return fbContent;
    }

    public void setCurrentScreen(String screenName, String screenClass) {
        Bundle bundle = new Bundle();
        bundle.putString(Param.SCREEN_NAME, screenName);
        bundle.putString(Param.SCREEN_CLASS, screenClass);
        logCustomEvent("screen_view", bundle);
    }

    private Bundle addTimeStamp(Bundle bundle) {
        Date date = new Date();
        // Formats the current time as a 14-digit string from year down to second, using a Turkish
        // locale. A new formatter is created on each call.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", new Locale("tr", "TR"));
        String timeStamp = dateFormat.format(date);
        bundle.putString(Param.TIMESTAMP, timeStamp);
        return bundle;
    }

    public void adReward(int adReward) {
        Bundle bundle = new Bundle();
        // The reward is sent as a decimal string, for example 25 becomes "25".
        bundle.putString(Param.REWARD_VALUE, "" + adReward);
        logCustomEvent("ad_reward", bundle);
    }

    public void dailyReward(int dailyReward) {
        Bundle bundle = new Bundle();
        bundle.putString(Param.REWARD_VALUE, "" + dailyReward);
        logCustomEvent("daily_reward", bundle);
    }

    public void purchaseGem(String itemName, int quantity, int unitPrice) {
        Bundle bundle = new Bundle();
        bundle.putString(Param.ITEM_NAME, itemName);
        bundle.putString(Param.QUANTITY, "" + quantity);
        bundle.putString(Param.ITEM_PRICE, "" + unitPrice);
        // The total is computed in int arithmetic before it is converted to text. For example,
        // quantity 3 at a unit price of 50 gives "150".
        bundle.putString(Param.PRICE, "" + unitPrice * quantity);
        logCustomEvent("purchase_gem", bundle);
    }

    public void applyGem(String itemName, int quantity) {
        Bundle bundle = new Bundle();
        bundle.putString(Param.ITEM_NAME, itemName);
        bundle.putString(Param.QUANTITY, "" + quantity);
        // Sends only the item name and the quantity, with no price fields.
        logCustomEvent("apply_gem", bundle);
    }
    //endregion
}

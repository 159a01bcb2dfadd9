/*
 * Static helpers that rename a key in an Android Bundle in place, with one helper per value type.
 * Each helper copies the value under newKey, overwriting any value already there, then removes
 * oldKey. The bundle is left unchanged when oldKey is missing, holds null, or does not hold the
 * expected type. The two keys must differ: if they are equal, the value is put and then removed,
 * and the entry is lost.
 */
package com.seltavel.chatty.analytics;

import android.os.Bundle;

import java.util.ArrayList;

public class BundleKeyChanger {

    public static void changeStringValueKey(Bundle bundle, String oldKey, String newKey) {
        if (bundle.containsKey(oldKey) && bundle.get(oldKey) instanceof String) {
            bundle.putString(newKey, bundle.getString(oldKey));
            bundle.remove(oldKey);
        }
    }

    /**
     * The instanceof guard matters here because getInt would return 0 for a missing key and create
     * a value that was never there.
     */
    public static void changeIntValueKey(Bundle bundle, String oldKey, String newKey) {
        if (bundle.containsKey(oldKey) && bundle.get(oldKey) instanceof Integer) {
            bundle.putInt(newKey, bundle.getInt(oldKey));
            bundle.remove(oldKey);
        }
    }

    public static void changeDoubleValueKey(Bundle bundle, String oldKey, String newKey) {
        if (bundle.containsKey(oldKey) && bundle.get(oldKey) instanceof Double) {
            bundle.putDouble(newKey, bundle.getDouble(oldKey));
            bundle.remove(oldKey);
        }
    }

    /**
     * getParcelableArrayList returns null both for a missing key and for a value of another type,
     * so the instanceof check rejects both.
     */
    public static void changeParcelableArrayListValueKey(Bundle bundle, String oldKey, String newKey) {
        if (bundle.containsKey(oldKey) && bundle.getParcelableArrayList(oldKey) instanceof ArrayList) {
            bundle.putParcelableArrayList(newKey, bundle.getParcelableArrayList(oldKey));
            bundle.remove(oldKey);
        }
    }

    public static void changeBooleanValueKey(Bundle bundle, String oldKey, String newKey) {
        if (bundle.containsKey(oldKey) && bundle.get(oldKey) instanceof Boolean) {
            bundle.putBoolean(newKey, bundle.getBoolean(oldKey));
            bundle.remove(oldKey);
        }
    }

    /**
     * This check relies only on getBundle returning null, which covers a missing key, a null value
     * and a value of another type.
     */
    public static void changeBundleValueKey(Bundle bundle, String oldKey, String newKey) {
        if (bundle.getBundle(oldKey) != null) {
            bundle.putBundle(newKey, bundle.getBundle(oldKey));
            bundle.remove(oldKey);
        }
    }

    public static void changeFloatValueKey(Bundle bundle, String oldKey, String newKey) {
        if (bundle.containsKey(oldKey) && bundle.get(oldKey) instanceof Float) {
            bundle.putFloat(newKey, bundle.getFloat(oldKey));
            bundle.remove(oldKey);
        }
    }

    /**
     * As with getBundle, a null result covers a missing key, a null value and a value that is not
     * an ArrayList.
     */
    public static void changeStringArrayListValueKey(Bundle bundle, String oldKey, String newKey) {
        if (bundle.getStringArrayList(oldKey) != null) {
            bundle.putStringArrayList(newKey, bundle.getStringArrayList(oldKey));
            bundle.remove(oldKey);
        }
    }

    public static void changeLongValueKey(Bundle bundle, String oldKey, String newKey) {
        if (bundle.containsKey(oldKey) && bundle.get(oldKey) instanceof Long) {
            bundle.putLong(newKey, bundle.getLong(oldKey));
            bundle.remove(oldKey);
        }
    }
}

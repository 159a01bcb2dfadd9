/*
 * Enum of three gem kinds, each with a lowercase string value. Static helpers map a gem to its
 * display name, explanation strings and drawable resources through if-chains. For a null gem, all
 * helpers except getName fall back to "" or 0. parse maps strings back to gems and defaults to
 * GEM_LOVE_LETTER.
 */
package com.seltavel.chatty.common;

import android.content.Context;
import android.content.res.Resources;

import com.seltavel.chatty.R;

import java.io.Serializable;

public enum GemType implements Serializable {
    GEM_LOVE_LETTER("loveletter"),
    GEM_TRAVELLER("traveller"),
    GEM_BOOST("boost");

    /**
     * parse uses this value for matching, and getName uses it to build display text.
     */
    private String value;

    GemType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static String getName(GemType gemType) {
        if (gemType == GemType.GEM_LOVE_LETTER)
            return "Love Letter";
        // Capitalizes the first letter, so "traveller" becomes "Traveller" and "boost" becomes
        // "Boost". The love letter is handled separately above. A null gemType throws here.
        return gemType.getValue().substring(0, 1).toUpperCase() + gemType.getValue().substring(1);
    }

    /**
     * Looks up a localized string resource for the gem, and returns "" for null.
     */
    public static String getUsageExplanation(Context context, GemType gemType, String name) {
        Resources res = context.getResources();
        if (gemType == GemType.GEM_LOVE_LETTER)
            return res.getString(R.string.use_blurdrop_explanation);
        else if (gemType == GemType.GEM_TRAVELLER)
            return res.getString(R.string.use_traveller_explanation);
        else if (gemType == GemType.GEM_BOOST)
            return res.getString(R.string.use_boost_explanation);
        else
            return "";
    }

    /**
     * Returns the gem's icon drawable id, or 0 for null.
     */
    public static int getGemImageResource(GemType gemType) {
        if (gemType == GEM_LOVE_LETTER)
            return R.drawable.ic_love_letter;
        else if (gemType == GEM_TRAVELLER)
            return R.drawable.ic_traveller;
        else if (gemType == GEM_BOOST)
            return R.drawable.ic_boost_me;
        else
            return 0;
    }

    /**
     * Returns the gem's image background drawable id, or 0 for null.
     */
    public static int getGemImageBackgroundResource(GemType gemType) {
        if (gemType == GEM_LOVE_LETTER)
            return R.drawable.blurdrop_background;
        else if (gemType == GEM_TRAVELLER)
            return R.drawable.traveller_background;
        else if (gemType == GEM_BOOST)
            return R.drawable.boost_background;
        else
            return 0;
    }

    /**
     * All three gems map to the same store background drawable.
     */
    public static int getGemBackgroundResource(GemType gemType) {
        if (gemType == GEM_LOVE_LETTER)
            return R.drawable.love_letter_store_background;
        else if (gemType == GEM_TRAVELLER)
            return R.drawable.love_letter_store_background;
        else if (gemType == GEM_BOOST)
            return R.drawable.love_letter_store_background;
        else
            return 0;
    }

    /**
     * Returns the gem's localized inventory text, or "" for null.
     */
    public static String getInventoryExplanation(Context context, GemType gemType) {
        Resources res = context.getResources();
        if (gemType == GEM_LOVE_LETTER)
            return res.getString(R.string.inventory_blurdrop_explanation);
        else if (gemType == GEM_TRAVELLER)
            return res.getString(R.string.inventory_traveller_explanation);
        else if (gemType == GEM_BOOST)
            return res.getString(R.string.inventory_boost_explanation);
        else
            return "";
    }

    /**
     * Matching is exact and case-sensitive. Null or any unrecognized string returns
     * GEM_LOVE_LETTER, so "Boost" gives GEM_LOVE_LETTER while "boost" gives GEM_BOOST.
     */
    public static GemType parse(String gemTypeString) {
        if (GemType.GEM_LOVE_LETTER.getValue().equals(gemTypeString))
            return GemType.GEM_LOVE_LETTER;
        else if (GemType.GEM_BOOST.getValue().equals(gemTypeString))
            return GemType.GEM_BOOST;
        else if (GemType.GEM_TRAVELLER.getValue().equals(gemTypeString))
            return GemType.GEM_TRAVELLER;
        return GemType.GEM_LOVE_LETTER;
    }
}

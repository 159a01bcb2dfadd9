/*
 * Event names passed to Firebase logEvent; AnalyticsManager logs IDENTIFY, DAILY_REWARD,
 * PURCHASE_GEM and APPLY_GEM through these constants.
 */
package com.seltavel.chatty.analytics;

/**
 * Defines string constants for Firebase Analytics events
 */
public final class Event {
    /**
     * The private constructor blocks instances, since the class exists only to hold constants.
     */
    private Event() {
    }

    public static final String IDENTIFY = "identify";
    public static final String SCREEN_VIEW = "screen_view";
    public static final String DAILY_REWARD = "daily_reward";
    public static final String PURCHASE_GEM = "purchase_gem";
    public static final String APPLY_GEM = "apply_gem";
    public static final String AD_REWARD = "ad_reward";
    public static final String VIEW_CART = "view_cart";
    public static final String SPEECH_RECOGNIZER_ACTIVATED = "speech_recognizer_activated";
    public static final String SEARCH_BAR_ACTIVATED = "search_bar_activated";
    public static final String BARCODE_SCANNER_ACTIVATED = "barcode_scanner_activated";
}

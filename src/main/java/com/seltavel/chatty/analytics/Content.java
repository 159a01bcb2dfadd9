package com.seltavel.chatty.analytics;

/**
 * Defines string constants for keys and values which are not part of the Firebase Analytics API
 */
public final class Content {
    private Content() {}

    public static final String PRODUCT = "product";

    public static final String PURCHASE = "purchase";
    public static final String CURRENCY = "TRY";
}

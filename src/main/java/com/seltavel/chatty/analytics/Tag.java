/*
 * Holds a single log-tag constant, and its private constructor prevents instances.
 */
package com.seltavel.chatty.analytics;

public class Tag {
    private Tag() {
    }

    public static final String ANALYTICS_TAG = "ANALYTICS";
}

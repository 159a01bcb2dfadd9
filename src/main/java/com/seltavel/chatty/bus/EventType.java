/*
 * String tags for event-bus messages. Each value is the same text as its constant's name, so tags
 * can be matched by that text, and the private constructor keeps the class from being
 * instantiated.
 */
package com.seltavel.chatty.bus;

public final class EventType {
    private EventType() {
    }

    public static final String TAG_TRAVELLER_LOCATION_SELECTED = "TAG_TRAVELLER_LOCATION_SELECTED";
    public static final String TAG_USER_UPDATED = "TAG_USER_UPDATED";
    public static final String TAG_USER_PROPS_UPDATED = "TAG_USER_PROPS_UPDATED";
    public static final String TAG_DIALOG_DISMISSED = "TAG_DIALOG_DISMISSED";
    public static final String TAG_TRAVELLER_APPLIED = "TAG_TRAVELLER_APPLIED";
    public static final String TAG_FILTER_APPLIED = "TAG_FILTER_APPLIED";
    public static final String TAG_PURCHASE_RESULT = "TAG_PURCHASE_RESULT";
    public static final String TAG_PURCHASE_REQUEST = "TAG_PURCHASE_REQUEST";
}

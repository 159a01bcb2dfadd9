/*
 * Holds no data, so only its type tells it apart from other events.
 */
package com.seltavel.chatty.bus.event;

public class TravellerAppliedEvent {
    public TravellerAppliedEvent() {

    }
}

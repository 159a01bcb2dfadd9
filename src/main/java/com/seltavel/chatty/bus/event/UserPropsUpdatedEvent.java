/*
 * Event holder that stores a map from string keys to UserProperty values.
 */
package com.seltavel.chatty.bus.event;

import com.seltavel.chatty.data.model.UserProperty;

import java.util.Map;

public class UserPropsUpdatedEvent {

    /**
     * The map is stored as given rather than copied, so later changes the sender makes to it are
     * visible to receivers.
     */
    private Map<String, UserProperty> userPropertyMap;

    public UserPropsUpdatedEvent(Map<String, UserProperty> userPropertyMap) {
        this.userPropertyMap = userPropertyMap;
    }

    public Map<String, UserProperty> getUserPropertyMap() {
        return userPropertyMap;
    }

    public void setUserPropertyMap(Map<String, UserProperty> userPropertyMap) {
        this.userPropertyMap = userPropertyMap;
    }
}

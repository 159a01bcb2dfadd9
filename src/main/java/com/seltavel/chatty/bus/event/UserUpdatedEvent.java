/*
 * Wraps a User so it can be posted on the bus and read with getUser.
 */
package com.seltavel.chatty.bus.event;

import com.seltavel.chatty.data.model.User;

public class UserUpdatedEvent {

    private User user;

    public UserUpdatedEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}

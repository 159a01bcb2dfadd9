/*
 * Holds a user's nickname and picture reference as stored per user in a chat. The no-argument
 * constructor and setters allow bean-style mapping, and Serializable lets it travel inside a
 * serialized Chat.
 */
package com.seltavel.chatty.data.model;

import java.io.Serializable;

public class Participant implements Serializable {

    private String nick;
    private String profilePicture;

    public Participant() {
    }

    public Participant(String nick, String profilePicture) {
        this.nick = nick;
        this.profilePicture = profilePicture;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }
}

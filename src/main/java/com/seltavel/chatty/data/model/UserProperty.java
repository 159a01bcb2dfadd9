/*
 * Plain data holder for one user's flags about another user: blocked, muted and rated. All three
 * are boxed Booleans, so a flag that was never written stays null rather than false, and callers
 * must handle null themselves.
 */
package com.seltavel.chatty.data.model;

// Document users/{me}/userProps/{otherUserId}: my relation to another user (the id is that user's uid).
public class UserProperty extends Model {

    private Boolean isBlocked;
    private Boolean isMuted;
    private Boolean isRated;

    public Boolean getIsBlocked() {
        return isBlocked;
    }

    public void setIsBlocked(Boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public Boolean getIsMuted() {
        return isMuted;
    }

    public void setIsMuted(Boolean isMuted) {
        this.isMuted = isMuted;
    }

    public Boolean getIsRated() {
        return isRated;
    }

    public void setIsRated(Boolean isRated) {
        this.isRated = isRated;
    }
}

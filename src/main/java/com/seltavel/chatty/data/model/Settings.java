/*
 * Plain data holder for the Android settings: a rating threshold and two update values, each with
 * a getter and setter and no logic of its own.
 */
package com.seltavel.chatty.data.model;

// The "settings/android" document.
public class Settings extends Model {

    private int ratingThreshold;
    /**
     * Kept as a String; nothing in this class parses or checks its content.
     */
    private String androidForceUpdate;
    private String androidMinorUpdate;

    public int getRatingThreshold() {
        return ratingThreshold;
    }

    public void setRatingThreshold(int ratingThreshold) {
        this.ratingThreshold = ratingThreshold;
    }

    public String getAndroidForceUpdate() {
        return androidForceUpdate;
    }

    public void setAndroidForceUpdate(String androidForceUpdate) {
        this.androidForceUpdate = androidForceUpdate;
    }

    public String getAndroidMinorUpdate() {
        return androidMinorUpdate;
    }

    public void setAndroidMinorUpdate(String androidMinorUpdate) {
        this.androidMinorUpdate = androidMinorUpdate;
    }
}

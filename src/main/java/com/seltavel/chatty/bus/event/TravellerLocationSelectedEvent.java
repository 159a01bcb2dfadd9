/*
 * Mutable holder that pairs a LocationModel with an isNew flag. Both are set in the constructor
 * and can be replaced through setters. The model is stored by reference.
 */
package com.seltavel.chatty.bus.event;

import com.seltavel.chatty.data.model.LocationModel;

public class TravellerLocationSelectedEvent {

    private LocationModel locationModel;
    private boolean isNew;

    public TravellerLocationSelectedEvent(LocationModel locationModel, boolean isNew) {
        this.locationModel = locationModel;
        this.isNew = isNew;
    }

    public LocationModel getLocationModel() {
        return locationModel;
    }

    public void setLocationModel(LocationModel locationModel) {
        this.locationModel = locationModel;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * The setter is named setNew but writes the same flag that isNew() returns.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }
}

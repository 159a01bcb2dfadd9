/*
 * Receives a list of locations, error text, or a request to redirect to location selection.
 */
package com.seltavel.chatty.view;

import com.seltavel.chatty.data.model.LocationModel;

import java.util.List;

public interface ProfileView {
    void redirectToLocationSelection();

    void showError(String message);

    void setLastLocations(List<LocationModel> models);
}

/*
 * Holds one explore filter. Age groups and gender are fixed by the constructor, while the location
 * granularity and the four address values are set afterwards and can change.
 */
package com.seltavel.chatty.common;

import java.util.List;

// Explore filter: age groups (1-7), gender ("m", "f" or "" for all), location granularity
// (0 everywhere .. 4 same neighborhood) and the address values the location search matches.
public class AppliedFilter {

    /**
     * Stored as given, so later changes to the caller's list show through getAgeGroups.
     */
    private List<Integer> ageGroups;
    private int locationSearchSelection;
    private String selectedGender;
    private String country;
    private String city;
    private String district;
    private String postalCode;

    public AppliedFilter(List<Integer> ageGroups, int locationSearchSelection, String selectedGender) {
        this.ageGroups = ageGroups;
        this.locationSearchSelection = locationSearchSelection;
        this.selectedGender = selectedGender;
    }

    public List<Integer> getAgeGroups() {
        return ageGroups;
    }

    public int getLocationSearchSelection() {
        return locationSearchSelection;
    }

    /**
     * Of the constructor values, only the location granularity can change afterwards.
     */
    public void setLocationSearchSelection(int locationSearchSelection) {
        this.locationSearchSelection = locationSearchSelection;
    }

    public String getSelectedGender() {
        return selectedGender;
    }

    public String getCountry() {
        return country;
    }

    /**
     * The address values stay null until set; the granularity says which of them the location
     * search uses.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}

package com.seltavel.chatty.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.seltavel.chatty.data.local.Converters;

import java.util.Date;

// A place picked with the Traveller gem: row of the local "traveller_locations" table (one row is selected).
@TypeConverters(Converters.class)
@Entity(tableName = "traveller_locations", indices = {@Index(value = {"time", "postal_code"}, unique = true)})
public class LocationModel {

    // Stored through Converters as a timestamp; DatabaseBridge sets it on insert and again on
    // select, so getLastFive orders by when a place was last picked.
    @ColumnInfo(name = "time")
    private Date time;

    // 0 means not yet stored: the insert turns 0 into NULL so SQLite assigns the next key, which
    // DatabaseBridge writes back here.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "country")
    private String country;

    @ColumnInfo(name = "city")
    private String city;

    @ColumnInfo(name = "district")
    private String district;

    // SQLite treats NULLs as distinct in a unique index, so rows with no postal code never
    // conflict on the time and postal_code pair.
    @ColumnInfo(name = "postal_code")
    private String postalCode;

    @ColumnInfo(name = "latitude")
    private double latitude;

    @ColumnInfo(name = "longitude")
    private double longitude;

    // Stored as 0 or 1; DatabaseBridge clears it on every row before setting it on one.
    @ColumnInfo(name = "selected")
    private boolean selected;

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCountry() {
        return country;
    }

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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Plain data holder for one user's profile, location, counters, ratings and status, with no logic
 * beyond getters and setters. The six-argument constructor fills only the profile fields that a
 * form supplies. Boxed fields (Boolean, Double, Integer) can stay null to mean unset, while
 * primitive fields fall back to zero.
 */
package com.seltavel.chatty.data.model;

import java.util.List;

// Document of the "users" collection (the id is the user's uid).
public class User extends Model {

    private String nick;
    /**
     * The update dialog maps this to a spinner position only when it lies between 18 and 80. Any
     * other value, including the default 0, leaves that spinner on its placeholder.
     */
    private int age;
    /**
     * The update dialog looks this up in Constants.GENDERS, and a value not found there shows the
     * placeholder.
     */
    private String gender;
    private String preference;
    private String profilePicture;
    /**
     * Interest ids, which may be null. The list is stored and returned by reference, not copied.
     */
    private List<Long> interests;
    private String country;
    private String city;
    private String district;
    private String postalCode;
    private long coin;
    private int boost;
    private int traveller;
    private int loveletter;
    /**
     * Boxed, unlike the int traveller field above, so it is null until it is set.
     */
    private Boolean isTraveller;
    private int usedBoostAmount;
    private int dailyReward;
    private int consecutiveDailyRewardClaim;
    /**
     * The ratings are boxed, so null means no value, which is not the same as a rating of 0.0.
     */
    private Double lookRating;
    private Double talkRating;
    private Double sophisticationRating;
    /**
     * The ranks are boxed as well, so a user without a rank has null rather than 0.
     */
    private Integer popularityRank;
    private Integer wealthRank;
    private int status;

    /**
     * Leaves every field at its Java default: null for objects and boxed values, 0 for numbers.
     */
    public User() {
    }

    /**
     * Fills only the six profile fields, so counters, location, ratings and status keep their
     * defaults. The interests list is kept as given, so later changes to that list show here.
     */
    public User(String nick, int age, String gender, String preference, String profilePicture, List<Long> interests) {
        this.nick = nick;
        this.age = age;
        this.gender = gender;
        this.preference = preference;
        this.profilePicture = profilePicture;
        this.interests = interests;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPreference() {
        return preference;
    }

    public void setPreference(String preference) {
        this.preference = preference;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    /**
     * Returns the stored list itself, so the update dialog copies it before the user edits it.
     */
    public List<Long> getInterests() {
        return interests;
    }

    public void setInterests(List<Long> interests) {
        this.interests = interests;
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

    /**
     * The only long counter; the other counters are int.
     */
    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public int getBoost() {
        return boost;
    }

    public void setBoost(int boost) {
        this.boost = boost;
    }

    public int getTraveller() {
        return traveller;
    }

    public void setTraveller(int traveller) {
        this.traveller = traveller;
    }

    public int getLoveletter() {
        return loveletter;
    }

    public void setLoveletter(int loveletter) {
        this.loveletter = loveletter;
    }

    public Boolean getIsTraveller() {
        return isTraveller;
    }

    public void setIsTraveller(Boolean isTraveller) {
        this.isTraveller = isTraveller;
    }

    public int getUsedBoostAmount() {
        return usedBoostAmount;
    }

    public void setUsedBoostAmount(int usedBoostAmount) {
        this.usedBoostAmount = usedBoostAmount;
    }

    public int getDailyReward() {
        return dailyReward;
    }

    public void setDailyReward(int dailyReward) {
        this.dailyReward = dailyReward;
    }

    public int getConsecutiveDailyRewardClaim() {
        return consecutiveDailyRewardClaim;
    }

    public void setConsecutiveDailyRewardClaim(int consecutiveDailyRewardClaim) {
        this.consecutiveDailyRewardClaim = consecutiveDailyRewardClaim;
    }

    public Double getLookRating() {
        return lookRating;
    }

    public void setLookRating(Double lookRating) {
        this.lookRating = lookRating;
    }

    public Double getTalkRating() {
        return talkRating;
    }

    public void setTalkRating(Double talkRating) {
        this.talkRating = talkRating;
    }

    public Double getSophisticationRating() {
        return sophisticationRating;
    }

    public void setSophisticationRating(Double sophisticationRating) {
        this.sophisticationRating = sophisticationRating;
    }

    public Integer getPopularityRank() {
        return popularityRank;
    }

    public void setPopularityRank(Integer popularityRank) {
        this.popularityRank = popularityRank;
    }

    public Integer getWealthRank() {
        return wealthRank;
    }

    public void setWealthRank(Integer wealthRank) {
        this.wealthRank = wealthRank;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

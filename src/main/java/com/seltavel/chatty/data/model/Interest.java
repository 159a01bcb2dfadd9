/*
 * Holds a numeric id and a text label for one interest. Identity ignores both the label and the
 * inherited document id, so a HashSet keeps one entry for id 5 even when the labels differ.
 */
package com.seltavel.chatty.data.model;

// Document of "interests/languages/en"; two interests are equal when their interestId is.
public class Interest extends Model {

    private long interestId;
    private String interest;

    public long getInterestId() {
        return interestId;
    }

    public void setInterestId(long interestId) {
        this.interestId = interestId;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Interest)) return false;
        return interestId == ((Interest) o).interestId;
    }

    @Override
    public int hashCode() {
        // Long.hashCode follows the equals rule, so equal interests always hash alike.
        return Long.hashCode(interestId);
    }
}

/*
 * Plain data holder for one report reason, a numeric id and its text, each read and written
 * through its own getter and setter.
 */
package com.seltavel.chatty.data.model;

// Document of "reportReasons/languages/en".
public class ReportReason extends Model {

    private long reasonId;
    private String reason;

    public long getReasonId() {
        return reasonId;
    }

    public void setReasonId(long reasonId) {
        this.reasonId = reasonId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}

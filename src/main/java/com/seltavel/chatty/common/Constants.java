/*
 * Holds app-wide values. These include fixed URLs and sizes, plus mutable static lists of
 * interests and report reasons that the setters replace and sort by id, and an adjustable rating
 * threshold.
 */
package com.seltavel.chatty.common;

import com.seltavel.chatty.data.model.Interest;
import com.seltavel.chatty.data.model.ReportReason;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Constants {

    public static final String PRIVACY_POLICY_URL = "https://chat-app.example/legal/privacy-policy-mobile.html";
    public static final String TERMS_URL = "https://chat-app.example/legal/terms-of-service-mobile.html";
    /**
     * Starts as an empty list, so getters return an empty list rather than null until a setter
     * runs.
     */
    private static List<Interest> INTERESTS_LIST = new ArrayList<>();
    private static List<ReportReason> REPORT_REASON_LIST = new ArrayList<>();
    /**
     * Defaults to 10 and can be changed at runtime through setRatingThreshold.
     */
    private static int ratingThreshold = 10;
    public static final int LOVE_LETTER_PACK_SIZE = 10;
    public static final List<String> GENDERS = Arrays.asList("", "f", "m", "o");

    public static List<Interest> getInterestsList() {
        return INTERESTS_LIST;
    }

    public static void setInterestsList(List<Interest> interestsList) {
        INTERESTS_LIST = interestsList;
        if (INTERESTS_LIST == null || INTERESTS_LIST.isEmpty()) return;
        // Stores the caller's list itself and sorts it in place in ascending id order, so the
        // caller sees the new order. With ids 3 and 1, the comparator returns 2 and 1 sorts first.
        // A null or empty list is stored without sorting, and a null makes the getter return null.
        Collections.sort(INTERESTS_LIST, (interest, other) -> (int) (interest.getInterestId() - other.getInterestId()));
    }

    public static List<ReportReason> getReportReasonList() {
        return REPORT_REASON_LIST;
    }

    public static void setReportReasonList(List<ReportReason> reportReasonList) {
        REPORT_REASON_LIST = reportReasonList;
        if (REPORT_REASON_LIST == null || REPORT_REASON_LIST.isEmpty()) return;
        // Same in-place ascending sort, here by reason id.
        Collections.sort(REPORT_REASON_LIST, (reportReason, other) -> (int) (reportReason.getReasonId() - other.getReasonId()));
    }

    public static int getRatingThreshold() {
        return ratingThreshold;
    }

    public static void setRatingThreshold(int ratingThreshold) {
        Constants.ratingThreshold = ratingThreshold;
    }
}

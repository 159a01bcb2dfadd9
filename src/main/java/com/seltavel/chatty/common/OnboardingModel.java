/*
 * Keeps one onboarding page's image resource id, title and description. They are set once in the
 * constructor and only read afterwards.
 */
package com.seltavel.chatty.common;

// One onboarding page: image, title and description.
public class OnboardingModel {

    private int imageRes;
    private String title;
    private String description;

    public OnboardingModel(int imageRes, String title, String description) {
        this.imageRes = imageRes;
        this.title = title;
        this.description = description;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}

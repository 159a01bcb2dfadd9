package com.seltavel.chatty.deeplink;

// Remembers which activity is in front, so that DeepLinkActivity can hand a notification tap to it.
public class DeepLinkManager {

    private static DeepLinkManager instance;

    private Class<?> currentActivityClass;

    private DeepLinkManager() {
    }

    public static DeepLinkManager get() {
        if (instance == null) {
            instance = new DeepLinkManager();
        }
        return instance;
    }

    public void updateCurrentActivityClass(Class<?> activityClass) {
        currentActivityClass = activityClass;
    }

    public Class<?> getCurrentActivityClass() {
        return currentActivityClass;
    }

    // Forgets the current activity: the next notification tap goes through SplashActivity.
    public void destroy() {
        currentActivityClass = null;
    }
}

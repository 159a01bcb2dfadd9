package com.seltavel.chatty;

import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.FirebaseApp;
import com.seltavel.chatty.common.BaseApplication;

/**
 * The app's BaseApplication as Robolectric hosts it. On a device the manifest's FirebaseInitProvider starts Firebase
 * before Application.onCreate; Robolectric creates manifest providers only after it, so this does that step first.
 * This host has no Play Store, so its billing service can't be bound, as on a phone without it (the served billing
 * library also lacks that service's AIDL interface, which only the unserved Play Billing Library brings).
 */
public class HostApplication extends BaseApplication {

    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        shadowOf(this).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        super.onCreate();
    }
}

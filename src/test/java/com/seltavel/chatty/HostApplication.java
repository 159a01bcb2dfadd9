package com.seltavel.chatty;

import com.google.firebase.FirebaseApp;
import com.seltavel.chatty.common.BaseApplication;

/**
 * The app's BaseApplication as Robolectric hosts it. On a device the manifest's FirebaseInitProvider starts Firebase
 * before Application.onCreate; Robolectric creates manifest providers only after it, so this does that step first.
 */
public class HostApplication extends BaseApplication {

    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}

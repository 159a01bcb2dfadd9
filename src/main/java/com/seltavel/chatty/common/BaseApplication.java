/*
 * Application subclass that sets up shared services at startup. It installs the emoji provider,
 * stores itself in a static field, configures Crashlytics through Fabric, initializes the Facebook
 * SDK and Firebase Analytics, and subscribes to a messaging topic. The static getters expose the
 * application and its analytics helpers. Most of them create their object on first use, but the
 * Facebook logger exists only after onCreate.
 */
package com.seltavel.chatty.common;

import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.seltavel.chatty.R;
import com.seltavel.chatty.analytics.AnalyticsManager;
import com.seltavel.chatty.analytics.AnalyticsWorker;
import com.seltavel.chatty.analytics.FacebookAnalyticsManager;
import com.seltavel.chatty.util.Util;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

import io.fabric.sdk.android.Fabric;

public class BaseApplication extends MultiDexApplication {

    /**
     * Set in onCreate. get() returns null before that.
     */
    private static BaseApplication instance;
    private static FirebaseAnalytics firebaseAnalytics;
    private static AppEventsLogger eventsLogger;
    private static AnalyticsWorker analyticsWorker;
    private static AnalyticsManager analyticsManagerInstance;
    private static FacebookAnalyticsManager facebookAnalyticsManagerInstance;

    public static BaseApplication get() {
        return instance;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        // Created here on demand if initializeAnalytics skipped it, for example when the Play
        // Services check failed. This depends on instance already being set.
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(BaseApplication.get());
        }
        return firebaseAnalytics;
    }

    /**
     * Unlike the other getters, this one never creates the logger. It returns null until
     * initializeAnalytics has run.
     */
    public static AppEventsLogger getFacebookAnalytics() {
        return eventsLogger;
    }

    public static AnalyticsWorker getAnalyticsWorker() {
        if (analyticsWorker == null) {
            analyticsWorker = new AnalyticsWorker();
        }
        return analyticsWorker;
    }

    public static AnalyticsManager getAnalyticsManagerInstance() {
        if (analyticsManagerInstance == null) {
            analyticsManagerInstance = new AnalyticsManager();
        }
        return analyticsManagerInstance;
    }

    public static FacebookAnalyticsManager getFacebookAnalyticsManagerInstance() {
        if (facebookAnalyticsManagerInstance == null) {
            facebookAnalyticsManagerInstance = new FacebookAnalyticsManager();
        }
        return facebookAnalyticsManagerInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EmojiManager.install(new GoogleEmojiProvider());
        // Assigned before crash reporting and analytics setup, so lazy getters such as
        // getFirebaseAnalytics can reach the application from then on.
        instance = this;

        configureCrashReporting();
        initializeAnalytics();

        // The completion listener is empty, so the subscription result is neither checked nor
        // logged.
        FirebaseMessaging.getInstance().subscribeToTopic("global_Android")
                .addOnCompleteListener(task -> {
                });
    }

    private void configureCrashReporting() {
        final CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();
        Fabric.with(this, new Crashlytics.Builder().core(crashlyticsCore).build());
    }

    private void initializeAnalytics() {
        // The SDK is initialized before activateApp and newLogger, which depend on it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        // Activates app events using the app id from the string resources.
        AppEventsLogger.activateApp(this, getString(R.string.facebook_app_id));
        eventsLogger = AppEventsLogger.newLogger(this);
        // Firebase Analytics is created here only when Util.checkPlayServices returns true.
        // Otherwise the lazy getter creates it later.
        if (Util.checkPlayServices(this))
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();

    }
}

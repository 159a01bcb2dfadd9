// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), not served here: crash reporting is a service, so reports are only logged.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";
    private static volatile Crashlytics instance;
    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    protected void onInit() {
        instance = this;
    }

    public static void logException(Throwable throwable) {
        Crashlytics kit = instance;
        if (kit == null) {
            Log.w(TAG, "Crashlytics must be initialized by calling Fabric.with(Context) prior to calling logException", throwable);
        } else {
            kit.core.logException(throwable);
        }
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        /**
         * With no core set, this stub builds a kit whose core is null, unlike Crashlytics, which
         * creates a default CrashlyticsCore.
         */
        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}

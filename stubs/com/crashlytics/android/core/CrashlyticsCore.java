// Stand-in for CrashlyticsCore (com.crashlytics.sdk.android:crashlytics-core), not served here: crash reporting is a service, so reports are only logged.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {
    private static final String TAG = "CrashlyticsCore";
    private final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Only writes to Logcat, whereas the real CrashlyticsCore records a non-fatal report for
     * upload.
     */
    public void logException(Throwable throwable) {
        if (disabled) {
            Log.d(TAG, "Crashlytics is disabled; not reporting " + throwable);
        } else {
            Log.e(TAG, "Non-fatal exception", throwable);
        }
    }

    public static class Builder {
        private boolean disabled = false;

        public Builder disabled(boolean isDisabled) {
            this.disabled = isDisabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}

/*
 * Adapts the ads SDK's rewarded-ad load callback into two single-method interfaces, so callers can
 * pass lambdas. A successful load calls adLoaded, and a failure passes its error code to
 * adFailedToLoad.
 */
package com.seltavel.chatty.common;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

// Forwards the rewarded ad load result to two callbacks.
public class RewardAdLoadListener extends RewardedAdLoadCallback {

    private AdLoadedListener adLoadedListener;
    private AdFailedToLoadListener adFailedToLoadListener;

    /**
     * Both listeners are needed; a null one throws when its callback fires.
     */
    public RewardAdLoadListener(AdLoadedListener adLoadedListener, AdFailedToLoadListener adFailedToLoadListener) {
        this.adLoadedListener = adLoadedListener;
        this.adFailedToLoadListener = adFailedToLoadListener;
    }

    @Override
    public void onRewardedAdLoaded() {
        adLoadedListener.adLoaded();
    }

    @Override
    public void onRewardedAdFailedToLoad(int errorCode) {
        adFailedToLoadListener.adFailedToLoad(errorCode);
    }

    public interface AdLoadedListener {
        void adLoaded();
    }

    public interface AdFailedToLoadListener {
        void adFailedToLoad(int errorCode);
    }
}

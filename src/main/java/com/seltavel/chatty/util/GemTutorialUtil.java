/*
 * Takes the user's coin balance and shows at most one tap-target hint per call: Boost is checked
 * before Traveller. Prices come from the gem list cached in SharedPrefHandler, and each hint's
 * "shown" flag is stored before the hint appears, so it shows once. The call returns early when
 * the activity is gone, the search tutorial is pending, or the store tab view is absent.
 */
package com.seltavel.chatty.util;

import android.app.Activity;
import android.view.View;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.seltavel.chatty.R;
import com.seltavel.chatty.common.GemType;
import com.seltavel.chatty.data.model.GemInfo;

import java.util.List;

// One-time coach mark on the Store tab when the user has enough Chattycoins for a Boost or a Traveller gem.
public class GemTutorialUtil {

    private GemTutorialUtil() {

    }

    public static void checkGemTutorial(Activity activity, long coin) {
        // A null or finishing activity cannot host the tap target, so the call returns without
        // touching any preferences.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SharedPrefHandler prefHandler = SharedPrefHandler.getInstance(activity);
        // The explore tutorial comes first; two coach marks are never shown at once.
        if (!prefHandler.isSearchTutorialShown()) {
            return;
        }
        // The tab is looked up in the activity's current view tree. Layouts without it skip the
        // tutorial entirely.
        View storeTab = activity.findViewById(R.id.storeFragment);
        if (storeTab == null) {
            return;
        }
        List<GemInfo> gemInfos = prefHandler.getCachedGemInfo();

        // Traveller is only considered when the Boost hint was already shown or Boost is
        // unaffordable. For example, with 500 coins, a Boost price of 300 and the hint not yet
        // shown, only the Boost hint appears on this call.
        if (!prefHandler.isBoostTutorialShown() && canAfford(gemInfos, GemType.GEM_BOOST, coin)) {
            // The flag is written before the hint is shown, so a repeat call cannot show it a
            // second time.
            prefHandler.setBoostTutorialShown();
            TapTargetView.showFor(activity, Util.getTapTarget(activity, storeTab, "Boost Gem",
                    "You have enough Chattycoins for a Boost Gem! Get it in the Store to show your profile " +
                            "to more people."));
        } else if (!prefHandler.isTravellerTutorialShown() && canAfford(gemInfos, GemType.GEM_TRAVELLER, coin)) {
            prefHandler.setTravellerTutorialShown();
            TapTargetView.showFor(activity, Util.getTapTarget(activity, storeTab, "Traveller Gem",
                    "You have enough Chattycoins for a Traveller Gem! Get it in the Store to pick any place " +
                            "and meet people there."));
        }
    }

    /**
     * Returns false for a null list or when no entry has the gem type's id. The first matching
     * entry decides the result. A price of 0 or below never counts as affordable. With a price of
     * 300, 300 coins gives true and 299 gives false.
     */
    private static boolean canAfford(List<GemInfo> gemInfos, GemType gemType, long coin) {
        if (gemInfos == null) {
            return false;
        }
        for (GemInfo gemInfo : gemInfos) {
            if (gemType.getValue().equals(gemInfo.getId())) {
                return gemInfo.getPrice() > 0 && coin >= gemInfo.getPrice();
            }
        }
        return false;
    }
}

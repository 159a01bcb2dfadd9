/*
 * Collects the calls fragments make back into their host. They cover reward ads, purchases and gem
 * use, the unread-message indicator, current and selected location, products, tab navigation, the
 * current user and per-user properties, stacking overlay fragments, and opening a chat.
 */
package com.seltavel.chatty.common;

import android.location.Location;

import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.InAppProduct;
import com.seltavel.chatty.data.model.LocationModel;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.data.model.UserProperty;

import java.util.List;
import java.util.Map;

// What HomeActivity offers to its tab and overlay fragments.
public interface HomeDelegate {

    void showRewardAd();

    void showPurchaseDialog();

    void buyBoost();

    void buyTraveller();

    void attemptUseGem(GemType gemType);

    void showUnreadMessageIndicator();

    void hideUnreadMessageIndicator();

    Location getCurrentLocation();

    LocationModel getSelectedLocation();

    void setSelectedLocation(LocationModel selectedLocation);

    List<InAppProduct> getProductList();

    void redirectToTab(int itemId);

    Map<String, UserProperty> getUserPropertyMap();

    User getCurrentUser();

    /**
     * Overlays opened here are later taken down with removeFragment.
     */
    void openOverlayFragment(BaseFragment fragment);

    void removeFragment(BaseFragment fragment);

    void openChatPage(Chat chat);
}

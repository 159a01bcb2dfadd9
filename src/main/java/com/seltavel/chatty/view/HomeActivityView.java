/*
 * Contract a view implements to receive errors, a selected location, gem information, a gem type
 * to use, updates to the user and its properties, and a chat to open.
 */
package com.seltavel.chatty.view;

import com.seltavel.chatty.common.GemType;
import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.GemInfo;
import com.seltavel.chatty.data.model.LocationModel;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.data.model.UserProperty;

import java.util.List;
import java.util.Map;

public interface HomeActivityView {

    void showError(String errorMessage);

    void setSelectedLocation(LocationModel locationModel);

    void showProfileToPickLocation();

    void showUseGemView(GemType gemType);

    /**
     * Receives the whole property map in one call rather than one property at a time.
     */
    void userPropsUpdated(Map<String,UserProperty> userPropertyMap);

    void openChatPage(Chat chat);

    void userUpdated(User user);

    void setGemsInfo( List<GemInfo> gemsInfo);
}

/*
 * Fetches every gem info document through GemService and passes them to the store view as GemInfo
 * objects. A null or empty result leaves the view untouched, and failures are only logged with
 * Timber, so the view never receives an error.
 */
package com.seltavel.chatty.presenter;

import com.seltavel.chatty.common.DocumentToObjectConverter;
import com.seltavel.chatty.data.RequestResponseHandler;
import com.seltavel.chatty.data.api.GemService;
import com.seltavel.chatty.data.model.GemInfo;
import com.seltavel.chatty.view.StoreView;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

import timber.log.Timber;

public class StorePresenter {

    private StoreView storeView;

    public StorePresenter(StoreView storeView) {
        this.storeView = storeView;
    }

    public void getGemsInfo() {
        RequestResponseHandler.get().sendRequest(GemService.getInstance().getAllGemInfo(), snapshot -> this.getGemsInfoSuccess(snapshot), error -> Timber.d(error));
    }

    private void getGemsInfoSuccess(QuerySnapshot snapshot) {
        if (snapshot != null && !snapshot.getDocuments().isEmpty()) {
            List<GemInfo> gemsInfo = DocumentToObjectConverter.convertToObjectList(snapshot, GemInfo.class);
            storeView.setGemsInfo(gemsInfo);
        }
    }
}

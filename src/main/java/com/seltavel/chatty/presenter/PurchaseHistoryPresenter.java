/*
 * Loads the user's purchase history in pages of 20 from a query supplied by UserService and hands
 * each page to the view. The first request fills the list through showItems. Later requests
 * continue after the last document seen, held in lastSnapshot, and append through loadMoreItems.
 * An empty page or any error clears that cursor and calls endLoadMore, after which only a new
 * first request fetches again.
 */
package com.seltavel.chatty.presenter;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.seltavel.chatty.common.DocumentToObjectConverter;
import com.seltavel.chatty.data.RequestResponseHandler;
import com.seltavel.chatty.data.api.UserService;
import com.seltavel.chatty.data.model.PurchaseHistoryItem;
import com.seltavel.chatty.view.PurchaseHistoryView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

public class PurchaseHistoryPresenter implements LifecycleObserver {

    private PurchaseHistoryView purchaseHistoryView;

    /**
     * Cursor for the next page: the last document of the most recent non-empty page, or null when
     * there is nothing more to fetch.
     */
    private DocumentSnapshot lastSnapshot;

    public PurchaseHistoryPresenter(PurchaseHistoryView purchaseHistoryView) {
        this.purchaseHistoryView = purchaseHistoryView;
        // Registers itself as a lifecycle observer only when the view is a LifecycleOwner; any
        // other view is simply kept as is.
        if (purchaseHistoryView instanceof LifecycleOwner) {
            ((LifecycleOwner) purchaseHistoryView).getLifecycle().addObserver(this);
        }
    }

    public void getPurchaseHistory(boolean isFirstRequest) {
        Query historyQuery = UserService.getInstance().getPurchaseHistoryQuery().limit(20);
        if (isFirstRequest) {
            // The first page locks the screen while it loads, unlike follow-up pages below.
            RequestResponseHandler.get().sendRequest(historyQuery.get(), snapshot -> this.getItemsSuccess(snapshot), error -> this.getItemsError(error));
        } else if (lastSnapshot != null) {
            // A follow-up with no cursor sends nothing, so a finished or failed list stops loading
            // here.
            historyQuery = historyQuery.startAfter(lastSnapshot);
            RequestResponseHandler.get().sendRequestWithoutScreenLocking(historyQuery.get(), snapshot -> this.loadMoreItemsSuccess(snapshot), error -> this.getItemsError(error));
        }
    }

    private void getItemsSuccess(QuerySnapshot snapshot) {
        if (!snapshot.isEmpty()) {
            List<PurchaseHistoryItem> purchaseHistoryItems = DocumentToObjectConverter.convertToObjectList(snapshot, PurchaseHistoryItem.class);
            // Only an empty page ends paging: a page of 7 items still stores its last document,
            // and the next call then gets an empty page and ends load-more.
            this.lastSnapshot = snapshot.getDocuments().get(snapshot.size() - 1);
            purchaseHistoryView.showItems(purchaseHistoryItems);
        } else {
            this.lastSnapshot = null;
            purchaseHistoryView.endLoadMore();
        }
    }

    private void loadMoreItemsSuccess(QuerySnapshot snapshot) {
        if (!snapshot.isEmpty()) {
            List<PurchaseHistoryItem> purchaseHistoryItems = DocumentToObjectConverter.convertToObjectList(snapshot, PurchaseHistoryItem.class);
            this.lastSnapshot = snapshot.getDocuments().get(snapshot.size() - 1);
            purchaseHistoryView.loadMoreItems(purchaseHistoryItems);
        } else {
            this.lastSnapshot = null;
            purchaseHistoryView.endLoadMore();
        }
    }

    private void getItemsError(Throwable t) {
        // Clearing the cursor means later non-first calls send nothing until a first request
        // succeeds again.
        this.lastSnapshot = null;
        purchaseHistoryView.endLoadMore();
        purchaseHistoryView.showError(t.getMessage());
    }
}

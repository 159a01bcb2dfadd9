/*
 * Receives purchase history items through show and load-more calls, error text, and an
 * end-of-loading signal.
 */
package com.seltavel.chatty.view;

import com.seltavel.chatty.data.model.PurchaseHistoryItem;

import java.util.List;

public interface PurchaseHistoryView {
    void showItems(List<PurchaseHistoryItem> items);

    void loadMoreItems(List<PurchaseHistoryItem> items);

    void showError(String message);

    void endLoadMore();
}

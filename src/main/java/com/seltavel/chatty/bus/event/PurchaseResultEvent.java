package com.seltavel.chatty.bus.event;

// Posted as "TAG_PURCHASE_RESULT" after a coin purchase; nothing subscribes to it yet, so it has no getters.
public class PurchaseResultEvent {

    private boolean success;
    private boolean showErrorDialog = true;

    public PurchaseResultEvent(boolean success) {
        this.success = success;
    }

    public void setShowErrorDialog(boolean showErrorDialog) {
        this.showErrorDialog = showErrorDialog;
    }
}

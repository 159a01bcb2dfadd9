package com.seltavel.chatty.bus.event;

public class PurchaseResultEvent {

    private boolean success;
    private boolean showErrorDialog = true;

    public PurchaseResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isShowErrorDialog() {
        return showErrorDialog;
    }

    public void setShowErrorDialog(boolean showErrorDialog) {
        this.showErrorDialog = showErrorDialog;
    }
}

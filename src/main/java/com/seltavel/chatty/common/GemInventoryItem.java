/*
 * Mutable pair of a GemType and an int amount. Neither field is validated, so a null type and zero
 * or negative amounts are accepted.
 */
package com.seltavel.chatty.common;

public class GemInventoryItem {

    private GemType gemType;
    private int amount;

    public GemInventoryItem(GemType gemType, int amount) {
        this.gemType = gemType;
        this.amount = amount;
    }

    public GemType getGemType() {
        return gemType;
    }

    public void setGemType(GemType gemType) {
        this.gemType = gemType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}

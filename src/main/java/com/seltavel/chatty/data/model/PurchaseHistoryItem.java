/*
 * Plain holder whose four fields map to document fields of the same names through the implicit
 * no-argument constructor and setters. The document id comes from Model, and time is a raw number
 * rather than a Date, so no timestamp conversion applies.
 */
package com.seltavel.chatty.data.model;

// Document of the "purchaseHistory" collection: one gem purchase (time in ms).
public class PurchaseHistoryItem extends Model {

    private String item;
    private int amount;
    private int itemPrice;
    private long time;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(int itemPrice) {
        this.itemPrice = itemPrice;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

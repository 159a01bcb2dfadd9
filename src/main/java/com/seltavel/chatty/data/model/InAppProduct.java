/*
 * Plain mutable holder with no logic: each field is set through its setter and read back
 * unchanged, and amounts and discount are kept as display text rather than numbers.
 */
package com.seltavel.chatty.data.model;

// A Play billing coin pack as shown in the purchase dialogs.
public class InAppProduct {

    private String id;
    private String coinAmount;
    private String discount;
    /**
     * An Android drawable resource id; it stays 0 until set.
     */
    private int drawable;
    private String priceText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(String coinAmount) {
        this.coinAmount = coinAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }
}

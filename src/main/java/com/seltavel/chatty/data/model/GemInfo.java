package com.seltavel.chatty.data.model;

// Document of the "gems" collection: the id is the gem type ("boost", "traveller", "loveletter").
public class GemInfo extends Model {

    private int price;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}

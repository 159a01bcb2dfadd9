/*
 * Holds the string keys used in analytics event bundles. FacebookAnalyticsManager reads and writes
 * these keys and sends them as parameter names, so changing a value changes the names that reach
 * the analytics backend.
 */
package com.seltavel.chatty.analytics;

public final class Param {

    /**
     * The private constructor prevents instantiation, because the class only holds constants.
     */
    private Param() {
    }

    //region Form Parameters
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
    public static final String GENDER = "gender";
    public static final String BIRTHDAY = "birthday";

    //endregion

    //region Default Parameters
    public static final String TIMESTAMP = "timestamp";
    /**
     * Matches the literal "id" that FacebookAnalyticsManager writes into content items. It is also
     * the key that "item_id" is changed to.
     */
    public static final String ID = "id";
    public static final String CREATED_AT = "created_at";
    /**
     * Unlike most keys here, these two use camelCase. setCurrentScreen sends them unchanged.
     */
    public static final String SCREEN_NAME = "screenName";
    public static final String SCREEN_CLASS = "screenClass";
    //endregion

    //region Product Classification Parameters
    public static final String ITEMS = "items";
    public static final String ITEM_NAME = "item_name";
    //endregion

    //region AddES Parameters
    public static final String REWARD_VALUE = "reward_value";
    //endregion

    //region Purchase Parameters
    public static final String QUANTITY = "quantity";
    public static final String DISCOUNT = "discount";
    /**
     * changeRequiredValueKeys maps this key to ITEM_PRICE through the double-value key change.
     */
    public static final String PRICE = "price";
    public static final String PRODUCT_ID = "product_id";
    /**
     * Read as a double when content items are built, with 0 as the default.
     */
    public static final String ITEM_PRICE = "item_price";
    public static final String PROMOTIONS = "promotions";
    public static final String VALUE = "value";
    public static final String TYPE = "type";
    //endregion

    //region Sort and Filter Parameters
    public static final String SORTS = "sorts";
    public static final String FILTERS = "filters";
    //endregion

    //region Delivery Parameters
    public static final String DISTRICT_NAME = "district_name";
    public static final String DISTRICT_ID = "district_id";
    //endregion

}

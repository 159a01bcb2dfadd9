package com.seltavel.chatty.fragment;

import static com.seltavel.chatty.AppTestSupport.click;
import static com.seltavel.chatty.AppTestSupport.contains;
import static com.seltavel.chatty.AppTestSupport.openHome;
import static com.seltavel.chatty.AppTestSupport.settle;
import static com.seltavel.chatty.AppTestSupport.setField;
import static com.seltavel.chatty.AppTestSupport.signUp;
import static com.seltavel.chatty.AppTestSupport.userDoc;
import static com.seltavel.chatty.AppTestSupport.waitForDialogWith;
import static com.seltavel.chatty.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.seltavel.chatty.R;
import com.seltavel.chatty.activity.HomeActivity;
import com.seltavel.chatty.data.model.InAppProduct;
import com.seltavel.chatty.util.SharedPrefHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

/** The Store tab (rewarded ad, coin packages through Play billing, gems bought with coins). */
@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {

    private String uid;

    /** Signs a new user up, opens Home as Splash does and selects the Store tab once it shows the gem prices. */
    private HomeActivity openStore(String email) {
        uid = signUp(email, "Storey", 30, "f", "m");
        HomeActivity home = openHome(uid);
        home.findViewById(R.id.storeFragment).performClick();
        waitUntil(() -> "100".equals(text(home, R.id.tv_boost_price)));
        return home;
    }

    private static String text(Activity home, int id) {
        return ((TextView) home.findViewById(R.id.fragment_container).findViewById(id)).getText().toString();
    }

    private Map<String, Object> me() {
        return userDoc(uid);
    }

    @Test
    public void watchVideoWithoutLoadedAdSaysSo() {
        HomeActivity home = openStore("ad@example.com");
        home.findViewById(R.id.btn_watch_video).performClick();
        waitForDialogWith("Ad is not loaded yet!");
        assertEquals(100L, me().get("coin"));
    }

    @Test
    public void buyingCoinsIsNeverPaidHere() {
        HomeActivity home = openStore("coins@example.com");
        // The package list Home cached the last time Play billing listed it (the dialogs fall back to it).
        InAppProduct product = new InAppProduct();
        product.setId("com.seltavel.chatty.coins.1000");
        product.setCoinAmount("1,000");
        product.setPriceText("$0.99");
        product.setDrawable(R.drawable.gold_1);
        SharedPrefHandler.getInstance(home).setInAppProducts(Collections.singletonList(product));

        home.findViewById(R.id.btn_get_coins).performClick();
        Dialog purchase = waitForDialogWith("$0.99");
        click(purchase, R.id.btn_purchase);
        waitForDialogWith("Error occurred!");

        // Play's answer for the app's own product with a signature the licence key doesn't accept: nothing happens.
        shadowOf(home).callOnActivityResult(32459, Activity.RESULT_OK, playResult(product.getId()));
        settle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && contains(dialog.getWindow().getDecorView(), "Well Done!"));
        }
        // Play's static test product passes the licence check; the server can't verify it and nothing is credited.
        shadowOf(home).callOnActivityResult(32459, Activity.RESULT_OK, playResult("android.test.purchased"));
        waitForDialogWith("Purchase can't be verified. Please try again later.");
        assertEquals(100L, me().get("coin"));
    }

    private static Intent playResult(String productId) {
        return new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"GPA.1\",\"packageName\":\"com.seltavel.chatty\","
                        + "\"productId\":\"" + productId + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"t1\"}")
                .putExtra("INAPP_DATA_SIGNATURE", productId.startsWith("android.test") ? "" : "Zm9yZ2Vk");
    }

    @Test
    public void buyGemsWithCoins() {
        HomeActivity home = openStore("gems@example.com");
        assertEquals("150", text(home, R.id.tv_traveller_price));
        assertEquals("200", text(home, R.id.tv_love_letter_price)); // a pack of 10 love letters
        home.findViewById(R.id.btn_get_traveller).performClick();
        click(waitForDialogWith("You need 50 more Chattycoins to get a Traveller Gem!"), R.id.iv_close);
        assertEquals(0L, me().get("traveller"));

        home.findViewById(R.id.btn_get_boost).performClick();
        waitForDialogWith("Apply");
        assertEquals(0L, me().get("coin"));
        assertEquals(1L, me().get("boost"));
        waitUntil(() -> "x1".equals(text(home, R.id.tv_boost_count)));
        setField(uid, "loveletter", 3L); // love letters owned are counted like the other gems
        waitUntil(() -> "x3".equals(text(home, R.id.tv_love_letter_count)));
    }

    @Test
    public void purchaseRefusedByTheServerShowsItsMessage() {
        HomeActivity home = openStore("refused@example.com");
        // The back end raises the Boost price after the app has read it.
        FirebaseFirestore.getInstance().write("gems/boost", Collections.singletonMap("price", 120L), true);
        home.findViewById(R.id.btn_get_boost).performClick();
        waitForDialogWith("You don't have enough Chattycoins. You need 20 more.");
        FirebaseFirestore.getInstance().write("gems/boost", Collections.singletonMap("price", 100L), true);
        assertEquals(100L, me().get("coin"));
    }
}

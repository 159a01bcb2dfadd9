/*
 * Sends a product id and the purchase's order id, token, data and signature to a Firebase callable
 * function. The result comes back through one of two listeners, and the success listener also
 * receives the product id so that the caller does not have to keep it.
 */
package com.seltavel.chatty.util;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;
import com.seltavel.chatty.data.RequestResponseHandler;

import java.util.HashMap;
import java.util.Map;

// Lets the back end verify a Play purchase (callable "verifyPurchase") before the coins are credited.
public class BillingUtils {

    private BillingUtils() {

    }

    public static void verifyPurchase(String productId, TransactionDetails details,
                                      VerifySuccessListener successListener, VerifyErrorListener errorListener) {
        // Missing details are reported to errorListener synchronously, before any network call,
        // and no request is sent.
        if (details == null || details.purchaseInfo == null) {
            errorListener.onError(new IllegalArgumentException("Purchase details are missing!"));
            return;
        }
        // These keys are the field names the callable receives, so renaming one changes the
        // request.
        Map<String, Object> data = new HashMap<>();
        data.put("productId", productId);
        data.put("orderId", details.orderId);
        data.put("purchaseToken", details.purchaseToken);
        data.put("purchaseData", details.purchaseInfo.responseData);
        data.put("signature", details.purchaseInfo.signature);

        // call(data) starts the request at once. RequestResponseHandler receives the pending Task
        // together with a success callback and an error callback, and the success lambda adds the
        // product id back.
        RequestResponseHandler.get().sendRequest(
                FirebaseFunctions.getInstance().getHttpsCallable("verifyPurchase").call(data),
                result -> successListener.onSuccess(result, productId),
                errorListener::onError);
    }

    public interface VerifySuccessListener {
        void onSuccess(HttpsCallableResult result, String productId);
    }

    public interface VerifyErrorListener {
        void onError(Throwable e);
    }
}

/*
 * Base activity that reports itself to two singletons: RequestResponseHandler receives the
 * activity as its context, and DeepLinkManager receives its class. It does this in onCreate,
 * onResume, onNewIntent and onRestart, so whichever BaseActivity passed through one of these
 * callbacks most recently is the one registered.
 */
package com.seltavel.chatty.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.seltavel.chatty.data.RequestResponseHandler;
import com.seltavel.chatty.deeplink.DeepLinkManager;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateActivityContext();
        updateDeepLinkDelegate();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeating the update on resume re-registers this activity when it returns after another
        // BaseActivity has registered itself.
        updateActivityContext();
        updateDeepLinkDelegate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        updateActivityContext();
        updateDeepLinkDelegate();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        updateActivityContext();
        updateDeepLinkDelegate();
    }

    private void updateActivityContext() {
        RequestResponseHandler.get().updateActivityContext(this);
    }

    private void updateDeepLinkDelegate() {
        // Passes the runtime subclass, not BaseActivity, because getClass() returns the concrete
        // type.
        DeepLinkManager.get().updateCurrentActivityClass(getClass());
    }
}

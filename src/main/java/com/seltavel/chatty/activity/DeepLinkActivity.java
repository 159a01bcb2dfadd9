/*
 * Forwards an incoming deep-link launch. If DeepLinkManager has no current activity class, the
 * extras go to SplashActivity for a full start. Otherwise they go to that class with
 * FLAG_ACTIVITY_SINGLE_TOP. In both cases this activity finishes.
 */
package com.seltavel.chatty.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.seltavel.chatty.deeplink.DeepLinkManager;

public class DeepLinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        if (DeepLinkManager.get().getCurrentActivityClass() == null) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
            return;
        }

        Intent intent = new Intent(this, DeepLinkManager.get().getCurrentActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }

}

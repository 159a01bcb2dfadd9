/*
 * Starts the app by hiding the navigation bar, reporting the Splash screen and handing control to
 * SplashPresenter. On the first onResume the presenter is created and asked for interests. Of the
 * SplashView callbacks, updateStatusReceived either shows an update dialog or calls
 * presenter.checkUserLoggedIn. Each redirect method starts the next activity and finishes this
 * one.
 */
package com.seltavel.chatty.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.seltavel.chatty.R;
import com.seltavel.chatty.common.BaseActivity;
import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.common.UpdateStatus;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.presenter.beforelogin.SplashPresenter;
import com.seltavel.chatty.util.DialogUtil;
import com.seltavel.chatty.view.SplashView;

public class SplashActivity extends BaseActivity implements SplashView {

    private SplashPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Instructs the system to hide the navigation bar.
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_splash);

        BaseApplication.getAnalyticsWorker().setCurrentScreen(this, "Splash", getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The null check stops later resumes, such as returning from the store or a dialog, from
        // creating a second presenter and repeating the request.
        if (presenter == null) {
            presenter = new SplashPresenter(this);
            presenter.getInterests();
        }
    }

    @Override
    public void redirectToLoginPage() {
        // The login redirect opens BeforeLoginActivity on its register screen.
        openBeforeLoginActivity(BeforeLoginActivity.REGISTER_FRAGMENT);
    }

    @Override
    public void redirectToRegisterPage() {
        // SAVE_INFO_FRAGMENT makes BeforeLoginActivity open Register and then the save-info screen
        // on top of it.
        openBeforeLoginActivity(BeforeLoginActivity.SAVE_INFO_FRAGMENT);
    }

    private void openBeforeLoginActivity(int firstFragment) {
        Intent intent = new Intent(SplashActivity.this, BeforeLoginActivity.class);
        intent.putExtra(BeforeLoginActivity.KEY_FIRST_FRAGMENT_OPENED, firstFragment);
        startActivity(intent);
        finish();
    }

    @Override
    public void redirectToHomePage(User user) {
        Intent launchIntent = new Intent(this, HomeActivity.class);
        // The incoming extras, such as those DeepLinkActivity forwarded on a full start, are
        // passed on, and the user is added under EXTRA_KEY_USER.
        launchIntent.putExtras(getIntent());
        launchIntent.putExtra(HomeActivity.EXTRA_KEY_USER, user);
        startActivity(launchIntent);
        finish();
    }

    @Override
    public void updateStatusReceived(UpdateStatus status) {
        if (status == UpdateStatus.FORCE) {
            // A forced update offers only download or exit, so the login check is never reached
            // from this dialog.
            DialogUtil.showConfirmationDialog(this, getString(R.string.warning_title), getString(R.string.force_update_warning_text), getString(R.string.download_text), getString(R.string.exit_text), this::openStore, this::closeApp, false);
        } else if (status == UpdateStatus.MINOR) {
            // presenter::checkUserLoggedIn binds the current presenter when the dialog is built.
            // Choosing continue proceeds as if no update were pending.
            DialogUtil.showConfirmationDialog(this, getString(R.string.warning_title), getString(R.string.minor_update_warning_text), getString(R.string.download_text), getString(R.string.continue_text), this::openStore, presenter::checkUserLoggedIn, false);
        } else {
            presenter.checkUserLoggedIn();
        }
    }

    private void closeApp() {
        // finishAndRemoveTask exists from API 21 on; older devices fall back to finishAffinity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finishAffinity();
        }
    }

    private void openStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.seltavel.chatty")));
        } catch (ActivityNotFoundException anfe) {
            Crashlytics.logException(anfe);
            DialogUtil.showSimpleAlertDialog(this, "An error occurred!");

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.seltavel.chatty")));
        }
    }

    @Override
    public void showError() {
        DialogUtil.showSimpleAlertDialog(this, "An error occurred");
    }
}

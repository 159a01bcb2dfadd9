/*
 * Hosts the pre-login screens (register, login, saving user info and two agreement pages) in one
 * fragment container and reports each screen change to analytics. onCreate picks the first screen
 * from an int extra. Every open…Fragment method replaces the container's fragment and pushes a
 * display name and a class name onto two parallel stacks, and the tops of those stacks are sent as
 * the current screen. Back presses pop both stacks and report the screen now on top, except when a
 * SaveUserInfoFragment is in the container, which handles back itself.
 */
package com.seltavel.chatty.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.seltavel.chatty.R;
import com.seltavel.chatty.common.BaseActivity;
import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.fragment.AgreementFragment;
import com.seltavel.chatty.fragment.beforelogin.LoginFragment;
import com.seltavel.chatty.fragment.beforelogin.RegisterFragment;
import com.seltavel.chatty.fragment.beforelogin.SaveUserInfoFragment;
import com.seltavel.chatty.util.FragmentUtils;

import java.util.Stack;

public class BeforeLoginActivity extends BaseActivity {

    /**
     * Intent extra read by redirectToPage. A missing extra means REGISTER_FRAGMENT, and any value
     * other than the three constants below finishes the activity.
     */
    public static final String KEY_FIRST_FRAGMENT_OPENED = "KEY_FIRST_FRAGMENT_OPENED";

    public static final int REGISTER_FRAGMENT = 0;
    public static final int LOGIN_FRAGMENT = 1;
    public static final int SAVE_INFO_FRAGMENT = 2;

    /**
     * Passed as both trailing arguments to FragmentUtils.replaceFragmentToActivity. It is false
     * while onCreate opens the first screen(s) and true for every later navigation.
     */
    private boolean addFragmentsToBackStack = false;

    /**
     * Parallel stacks of analytics screen names and fragment class names. Every open method pushes
     * one entry onto each and goBack pops one from each, so they keep the same height.
     */
    private Stack<String> screenNamesStack = new Stack<>();
    private Stack<String> screenClassnamesStack = new Stack<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_login);

        redirectToPage();
        // Set only after redirectToPage, so the initial screen or screens are opened with false.
        addFragmentsToBackStack = true;
    }

    private void redirectToPage() {
        Intent data = getIntent();

        if (data == null) {
            finish();
            return;
        }

        // For SAVE_INFO_FRAGMENT, Register is opened first. Both stacks then hold [Register,
        // Introduction] and the save-info fragment is shown.
        int openedFragment = data.getIntExtra(KEY_FIRST_FRAGMENT_OPENED, REGISTER_FRAGMENT);
        switch (openedFragment) {
            case REGISTER_FRAGMENT:
                openRegisterFragment();
                break;
            case LOGIN_FRAGMENT:
                openLoginFragment();
                break;
            case SAVE_INFO_FRAGMENT:
                openRegisterFragment();
                openSaveInfoFragment();
                break;
            default:
                finish();
                break;
        }
    }

    public void openLoginFragment() {
        screenNamesStack.push("Login");
        screenClassnamesStack.push(LoginFragment.class.getSimpleName());
        FragmentUtils.replaceFragmentToActivity(getSupportFragmentManager(), LoginFragment.newInstance(), R.id.fragment_container, addFragmentsToBackStack, addFragmentsToBackStack);

        sendScreenAnalytics();
    }

    public void openPrivacyFragment() {
        screenNamesStack.push("Privacy");
        screenClassnamesStack.push(AgreementFragment.class.getSimpleName());
        // Privacy and Terms both push the AgreementFragment class name, so analytics can tell them
        // apart only by the screen name.
        FragmentUtils.replaceFragmentToActivity(getSupportFragmentManager(), AgreementFragment.newInstance("Privacy Policy", "https://legal.example/privacy-policy-mobile.html"), R.id.fragment_container, addFragmentsToBackStack, addFragmentsToBackStack);

        sendScreenAnalytics();
    }

    public void openTermsFragment() {
        screenNamesStack.push("Terms");
        screenClassnamesStack.push(AgreementFragment.class.getSimpleName());
        FragmentUtils.replaceFragmentToActivity(getSupportFragmentManager(), AgreementFragment.newInstance("Terms of Service", "https://legal.example/terms-of-service-mobile.html"), R.id.fragment_container, addFragmentsToBackStack, addFragmentsToBackStack);

        sendScreenAnalytics();
    }

    public void openRegisterFragment() {
        screenNamesStack.push("Register");
        screenClassnamesStack.push(RegisterFragment.class.getSimpleName());
        FragmentUtils.replaceFragmentToActivity(getSupportFragmentManager(), RegisterFragment.newInstance(), R.id.fragment_container, addFragmentsToBackStack, addFragmentsToBackStack);

        sendScreenAnalytics();
    }

    public void openSaveInfoFragment() {
        screenNamesStack.push("Introduction");
        screenClassnamesStack.push(SaveUserInfoFragment.class.getSimpleName());
        FragmentUtils.replaceFragmentToActivity(getSupportFragmentManager(), SaveUserInfoFragment.newInstance(), R.id.fragment_container, addFragmentsToBackStack, addFragmentsToBackStack);

        sendScreenAnalytics();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result only to the fragment currently in the container. Nothing is
        // delivered when the container is empty.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void sendScreenAnalytics() {
        // Skips reporting once goBack has emptied the stacks, for example after backing out of the
        // only screen.
        if (!screenNamesStack.isEmpty() && !screenClassnamesStack.isEmpty()) {
            BaseApplication.getAnalyticsWorker().setCurrentScreen(this, screenNamesStack.peek(), screenClassnamesStack.peek());
        }
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Override
    public void onBackPressed() {

        Fragment currentFragment = getCurrentFragment();
        // SaveUserInfoFragment decides for itself what back does. The stacks are not popped on
        // this path.
        if (currentFragment instanceof SaveUserInfoFragment) {
            ((SaveUserInfoFragment) currentFragment).backClicked();
        } else {
            goBack();
        }

    }

    public void goBack() {
        // Framework back handling runs first. Then one entry is popped from each stack and the new
        // top is reported: [Register, Login] becomes [Register], and Register is sent.
        super.onBackPressed();
        if (!screenNamesStack.isEmpty()) {
            screenNamesStack.pop();
        }

        if (!screenClassnamesStack.isEmpty()) {
            screenClassnamesStack.pop();
        }

        sendScreenAnalytics();
    }
}

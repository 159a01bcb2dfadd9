/*
 * Fragment base that makes its root view clickable and, when the host is a HomeActivity, keeps
 * that activity as a HomeDelegate. The delegate is null under any other host and after onDestroy.
 * It also carries an overlay flag and name helpers that subclasses may override.
 */
package com.seltavel.chatty.common;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.seltavel.chatty.activity.HomeActivity;

public class BaseFragment extends Fragment {

    protected HomeDelegate delegate;
    private boolean isOverlay = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A clickable root consumes touches, so they do not pass through to views underneath this
        // fragment.
        view.setClickable(true);
        initDelegate();
    }

    private void initDelegate() {
        FragmentActivity activity = getActivity();
        // For any other host the delegate stays null, so subclasses must check it before use.
        if (activity instanceof HomeActivity) {
            delegate = (HomeActivity) activity;
        }
    }

    public boolean isOverlay() {
        return isOverlay;
    }

    public void setOverlay(boolean overlay) {
        isOverlay = overlay;
    }

    /**
     * Both this and getClassName return the simple class name by default.
     */
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    public String getClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared on destroy so the fragment no longer holds the activity.
        delegate = null;
    }

    /**
     * Does nothing by default, so subclasses override it to scroll their content to the top.
     */
    public void scrollToTop() {

    }
}

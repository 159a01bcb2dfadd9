/*
 * Two transaction helpers for activity containers. replaceFragmentToActivity swaps out whatever
 * the container holds, with optional slide animations and an optional back stack entry.
 * addFragmentToActivity always animates and never touches the back stack.
 */
package com.seltavel.chatty.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seltavel.chatty.R;

// Fragment transactions of the activities' containers.
public class FragmentUtils {

    private FragmentUtils() {

    }

    public static void replaceFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int containerId,
                                                 boolean addToBackStack, boolean animate) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animate) {
            // The four animations cover entering, exiting, and the pop enter and pop exit played
            // when the back stack is popped.
            transaction.setCustomAnimations(R.anim.slide_enter_in, R.anim.slide_enter_out, R.anim.slide_back_in,
                    R.anim.slide_back_out);
        }
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            // The entry is named after the fragment's simple class name, so two stacked fragments
            // of one class share a name.
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        // commitAllowingStateLoss goes through even after onSaveInstanceState, where commit would
        // throw IllegalStateException. The trade-off is that the change can be lost if the
        // activity is later restored from saved state.
        transaction.commitAllowingStateLoss();
    }

    // Overlay on top of the container's content; the caller removes it (HomeActivity.removeFragment).
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        // Because add does not remove the current fragment, the one below keeps its view while
        // this one is shown.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_enter_in, R.anim.slide_enter_out, R.anim.slide_back_in,
                        R.anim.slide_back_out)
                .add(containerId, fragment)
                .commitAllowingStateLoss();
    }
}

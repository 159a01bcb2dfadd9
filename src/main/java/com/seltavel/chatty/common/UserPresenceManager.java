/*
 * Keeps the server's record of this user's activity current. start() sends an active-time request
 * at once and arms a delayed runnable on the Handler. When the runnable fires it sends a request
 * and calls start() again, so requests keep repeating every twenty minutes. stop() removes the
 * pending runnable and ends the cycle.
 */
package com.seltavel.chatty.common;

import android.os.Handler;

import com.seltavel.chatty.data.RequestResponseHandler;
import com.seltavel.chatty.data.api.UserService;

public class UserPresenceManager {

    /**
     * Created on the first getInstance call; every later call returns that same object.
     */
    private static UserPresenceManager instance;
    /**
     * The no-argument Handler binds to the looper of the thread that first builds the manager, so
     * the runnable runs on that thread.
     */
    private Handler handler = new Handler();

    public static UserPresenceManager getInstance() {
        if (instance == null) {
            instance = new UserPresenceManager();
        }
        return instance;
    }

    /**
     * When this fires it sends a request and then calls start(), which sends another request and
     * re-arms this runnable.
     */
    private Runnable userPresentRunnable = () -> {
        RequestResponseHandler
                .get()
                .sendRequestWithoutScreenLocking(
                        UserService.getInstance().setUserActiveTime(),
                        null,
                        null
                );
        start();
    };

    public void start() {
        RequestResponseHandler
                .get()
                .sendRequestWithoutScreenLocking(
                        UserService.getInstance().setUserActiveTime(),
                        null,
                        null
                );

        // Removing first leaves at most one pending runnable, even when start() is called
        // repeatedly.
        handler.removeCallbacks(userPresentRunnable);
        // 20 * 60 * 1000 = 1,200,000 ms, which is twenty minutes.
        handler.postDelayed(userPresentRunnable, 20 * 60 * 1000);
    }

    public void stop() {
        // This only cancels the next tick; a request already sent is not withdrawn.
        handler.removeCallbacks(userPresentRunnable);
    }
}

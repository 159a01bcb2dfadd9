/*
 * A single shared handler. It keeps a weak reference to the current Activity, which is used only
 * to host the loading overlay. Both send methods attach a completion listener that calls
 * handleResult. handleResult calls onSuccess with the result, or onError with the failure.
 * updateActivityContext must be called beforehand for sendRequest to show any overlay.
 */
package com.seltavel.chatty.data;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.seltavel.chatty.custom.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.concurrent.CancellationException;

// Runs the callbacks of a Firebase Task on the main thread; sendRequest also locks the current screen
// with the loading overlay until the Task completes.
public class RequestResponseHandler {

    private static RequestResponseHandler instance;

    /**
     * Weak, so the handler doesn't keep a finished Activity alive; it starts empty, so no overlay
     * shows until a screen registers.
     */
    private WeakReference<Activity> activityReference = new WeakReference<>(null);

    private RequestResponseHandler() {
    }

    public static RequestResponseHandler get() {
        if (instance == null) {
            instance = new RequestResponseHandler();
        }
        return instance;
    }

    public void updateActivityContext(Activity activity) {
        activityReference = new WeakReference<>(activity);
    }

    public <T> void sendRequest(Task<T> task, SuccessListener<T> onSuccess, ErrorListener onError) {
        // An already completed task gets no overlay.
        LoadingDialog loadingDialog = task.isComplete() ? null : showLoadingDialog();
        task.addOnCompleteListener(completedTask -> {
            // The overlay is dismissed before either callback runs, on success or failure alike.
            dismissLoadingDialog(loadingDialog);
            handleResult(completedTask, onSuccess, onError);
        });
    }

    public <T> void sendRequestWithoutScreenLocking(Task<T> task, SuccessListener<T> onSuccess, ErrorListener onError) {
        task.addOnCompleteListener(completedTask -> handleResult(completedTask, onSuccess, onError));
    }

    private <T> void handleResult(Task<T> task, SuccessListener<T> onSuccess, ErrorListener onError) {
        if (task.isSuccessful()) {
            // Null listeners are skipped.
            if (onSuccess != null) onSuccess.onSuccess(task.getResult());
        } else if (onError != null) {
            Exception exception = task.getException();
            // A failed task without an exception is reported as a cancellation, so onError never
            // receives null.
            onError.onError(exception != null ? exception : new CancellationException("Request cancelled"));
        }
    }

    private LoadingDialog showLoadingDialog() {
        Activity activity = activityReference.get();
        // Without a live Activity the request still runs, only without the overlay.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        // The owner is recorded so dismissLoadingDialog can check it later.
        loadingDialog.setOwnerActivity(activity);
        loadingDialog.show();
        return loadingDialog;
    }

    private void dismissLoadingDialog(LoadingDialog loadingDialog) {
        if (loadingDialog == null || !loadingDialog.isShowing()) return;
        Activity owner = loadingDialog.getOwnerActivity();
        // If the owner is already destroyed, the overlay is left alone rather than dismissed.
        if (owner != null && owner.isDestroyed()) return;
        loadingDialog.dismiss();
    }

    public interface SuccessListener<T> {
        void onSuccess(T result);
    }

    public interface ErrorListener {
        void onError(Throwable e);
    }
}

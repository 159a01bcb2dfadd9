/*
 * Every public overload fills in defaults and calls show. The defaults are image 0, an empty
 * title, "OK" or "Yes"/"No" buttons, an empty negative text for alerts, and cancellable set to
 * true unless the caller passes a value. show drops the request when there is no usable context,
 * so callers never need their own null or finishing check.
 */
package com.seltavel.chatty.util;

import android.app.Activity;
import android.content.Context;

import com.seltavel.chatty.dialogs.CustomAlertDialog;

// One-line alert and confirmation dialogs over CustomAlertDialog. Callbacks may be null.
public class DialogUtil {

    private DialogUtil() {

    }

    /**
     * Message-only alert with no image, an empty title, an "OK" button and no close callback.
     */
    public static void showSimpleAlertDialog(Context context, String message) {
        showSimpleAlertDialog(context, message, null);
    }

    public static void showSimpleAlertDialog(Context context, String message,
                                             CustomAlertDialog.ButtonClickListener onClose) {
        // onClose becomes the positive-button listener. The negative side gets empty text and no
        // listener.
        show(context, 0, "", message, "OK", "", onClose, null, true);
    }

    /**
     * Alert with a caller-chosen image, title and button label, and no callback.
     */
    public static void showSimpleAlertDialog(Context context, int imageRes, String title, String message,
                                             String button) {
        show(context, imageRes, title, message, button, "", null, null, true);
    }

    /**
     * Confirmation with "Yes"/"No" labels, no image and cancellable set to true.
     */
    public static void showConfirmationDialog(Context context, String title, String message,
                                             CustomAlertDialog.ButtonClickListener positive,
                                             CustomAlertDialog.ButtonClickListener negative) {
        show(context, 0, title, message, "Yes", "No", positive, negative, true);
    }

    /**
     * Same as above but with caller-chosen button labels.
     */
    public static void showConfirmationDialog(Context context, String title, String message,
                                             String positiveText, String negativeText,
                                             CustomAlertDialog.ButtonClickListener positive,
                                             CustomAlertDialog.ButtonClickListener negative) {
        show(context, 0, title, message, positiveText, negativeText, positive, negative, true);
    }

    /**
     * Adds an image resource to the custom-label confirmation.
     */
    public static void showConfirmationDialog(Context context, String title, String message,
                                             String positiveText, String negativeText, int imageRes,
                                             CustomAlertDialog.ButtonClickListener positive,
                                             CustomAlertDialog.ButtonClickListener negative) {
        show(context, imageRes, title, message, positiveText, negativeText, positive, negative, true);
    }

    /**
     * The only overload that lets the caller make the dialog non-cancellable; every other path
     * passes true.
     */
    public static void showConfirmationDialog(Context context, String title, String message,
                                             String positiveText, String negativeText,
                                             CustomAlertDialog.ButtonClickListener positive,
                                             CustomAlertDialog.ButtonClickListener negative,
                                             boolean cancellable) {
        show(context, 0, title, message, positiveText, negativeText, positive, negative, cancellable);
    }

    private static void show(Context context, int imageRes, String title, String message, String positiveText,
                             String negativeText, CustomAlertDialog.ButtonClickListener positive,
                             CustomAlertDialog.ButtonClickListener negative, boolean cancellable) {
        // A null context, as from a detached fragment, or a finishing activity means no dialog is
        // shown and no listener ever fires. Showing a window over a finishing activity can fail
        // with a bad-token error.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        CustomAlertDialog dialog = new CustomAlertDialog(context, imageRes, title, message, positiveText,
                negativeText);
        // Listeners are passed on even when null; the one-button overloads rely on this for the
        // negative side.
        dialog.setPositiveClickListener(positive);
        dialog.setNegativeClickListener(negative);
        dialog.setCancellable(cancellable);
        dialog.show();
    }
}

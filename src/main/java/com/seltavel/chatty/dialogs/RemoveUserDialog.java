/*
 * Deletes the signed-in account after checking the user's current password, then signs out and
 * returns to the splash screen. The remove button re-authenticates with the email and the typed
 * password; on success it calls the "removeAccount" callable function, and on success again it
 * runs logout. A failure at either step shows an alert and leaves the dialog open. Cancel and the
 * back key simply dismiss.
 */
package com.seltavel.chatty.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltavel.chatty.R;
import com.seltavel.chatty.activity.SplashActivity;
import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.data.RequestResponseHandler;
import com.seltavel.chatty.util.DialogUtil;
import com.seltavel.chatty.util.SharedPrefHandler;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.messaging.FirebaseMessaging;

public class RemoveUserDialog extends Dialog {

    @BindView(R.id.et_current_password)
    EditText etCurrentPassword;

    /**
     * Used for shared preferences, alerts, analytics and for restarting into the splash activity.
     */
    private Activity activity;

    private Unbinder unbinder;

    public RemoveUserDialog(Activity context) {
        super(context, R.style.LoadingDialogTheme);
        this.activity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_remove_user);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Not cancelable, so back presses reach onBackPressed below, which dismisses directly.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_remove_user)
    public void positiveClicked(){
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user there is nothing to delete, so the dialog just closes.
        if (user == null){
            dismiss();
            return;
        }
        AuthCredential credential = EmailAuthProvider.getCredential(user.getEmail(), etCurrentPassword.getText().toString());
        // Deletion is attempted only after re-authentication succeeds, so an account cannot be
        // removed without its current password.
        Task<Void> task = user.reauthenticate(credential);
        RequestResponseHandler.get().sendRequest(task, unused -> deleteUser(), e -> showError("Your password is not valid!"));

    }

    private void deleteUser(){
        // The server-side callable does the deletion; the client signs out only after it reports
        // success.
        Task task = FirebaseFunctions.getInstance().getHttpsCallable("removeAccount").call();
        RequestResponseHandler.get().sendRequest(task, returnValue -> logout(), e -> showError("Can not remove user!"));
    }

    private void logout(){
        // The saved filter is reset so that the next account does not inherit it.
        SharedPrefHandler.getInstance(activity).setLatestAppliedFilter(null);
        // The uid is read before signOut, because afterwards there is no current user and the
        // topic name could not be built.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(FirebaseAuth.getInstance().getUid() + "_Android");
        FirebaseAuth.getInstance().signOut();
        Intent intent = new Intent(activity, SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK-style start clears the back stack, so the splash
        // screen becomes the only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        BaseApplication.getAnalyticsWorker().logout();
        // The current activity is finished before the splash activity is started, so the user
        // cannot navigate back into the deleted account.
        activity.finish();
        activity.startActivity(intent);
    }

    private void showError(String error){
        // Shown on the activity, on top of this dialog, which stays open so the user can try
        // again.
        DialogUtil.showSimpleAlertDialog(activity, error);
    }

    @OnClick(R.id.btn_negative)
    public void negativeClicked(){
        dismiss();
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbinder.unbind();
    }
}

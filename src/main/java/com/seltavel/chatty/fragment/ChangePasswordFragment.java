/*
 * Lets a signed-in email user change the password. The three input fields are validated, the
 * current password is checked by reauthenticating, and only on success is the new password set.
 * The Firebase user is read once when the view is created and is shared by both requests. Both
 * requests go through RequestResponseHandler, whose success callback chains reauthentication into
 * the update. Every outcome is reported in an alert dialog, and success or an unusable account
 * closes the fragment through the delegate.
 */
package com.seltavel.chatty.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltavel.chatty.R;
import com.seltavel.chatty.common.BaseFragment;
import com.seltavel.chatty.data.RequestResponseHandler;
import com.seltavel.chatty.util.DialogUtil;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class ChangePasswordFragment extends BaseFragment {

  private FirebaseUser firebaseUser;

  private Unbinder unbinder;

  @BindView(R.id.et_current_password)
  TextInputEditText etCurrentPassword;

  @BindView(R.id.et_new_password)
  TextInputEditText etNewPassword;

  @BindView(R.id.et_new_password_repeat)
  TextInputEditText etNewPasswordRepeat;

  public static ChangePasswordFragment newInstance() {
    Bundle args = new Bundle();
    ChangePasswordFragment fragment = new ChangePasswordFragment();
    fragment.setArguments(args);
    fragment.setOverlay(true);
    return fragment;
  }

  private void showError(String message) {
    DialogUtil.showSimpleAlertDialog(getContext(), message);
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_change_password, container, false);
    // The unbinder is kept so onDestroyView can release the bound views.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
    // Without a user or an email no credential can be built, so the user is told and the dialog's
    // callback leaves the page.
    if (firebaseUser == null || TextUtils.isEmpty(firebaseUser.getEmail())) {
      DialogUtil.showSimpleAlertDialog(getContext(), "You cannot perform this action now.", this::backClicked);
    }
  }

  @OnClick(R.id.btn_change_password)
  public void changePassword() {
    String email = firebaseUser.getEmail();
    String currentPassword = etCurrentPassword.getText().toString();
    String newPassword = etNewPassword.getText().toString();
    String newPasswordRepeat = etNewPasswordRepeat.getText().toString();
    // Checks run in order and stop at the first failure, so only one message shows. For example,
    // an empty current password is reported even if the new passwords also differ. The repeat must
    // equal the new password exactly, including whitespace.
    if (currentPassword.isEmpty()) {
      showError("Please enter your current password");
    } else if (newPassword.isEmpty()) {
      showError("Please enter your new password");
    } else if (!newPassword.equals(newPasswordRepeat)) {
      showError("Passwords you entered don't match!");
    } else {
      changePassword(email, currentPassword, newPassword);
    }
  }

  private void changePassword(String email, String currentPassword, String newPassword) {
    AuthCredential credential = EmailAuthProvider
        .getCredential(email, currentPassword);
    // Reauthenticating first proves the current password; the update is started only from its
    // success callback.
    RequestResponseHandler.get().sendRequest(
        firebaseUser.reauthenticate(credential),
        (success) -> setNewPassword(newPassword),
        (error) -> showError("Your password is not valid!"));
  }

  private void setNewPassword(String newPassword) {
    RequestResponseHandler.get().sendRequest(
        firebaseUser.updatePassword(newPassword),
        (success) -> DialogUtil.showSimpleAlertDialog(getContext(), "Password successfully changed!", this::backClicked),
        (error) -> showError("Cannot change password!"));
  }

  @OnClick(R.id.iv_back)
  public void backClicked() {
    delegate.removeFragment(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding clears the bound field references so the fragment no longer holds the destroyed
    // view hierarchy.
    unbinder.unbind();
  }
}

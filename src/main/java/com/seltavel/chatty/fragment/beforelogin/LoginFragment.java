/*
 * Login form for email and password. A click on the login button reads both fields and hands them
 * to LoginPresenter, which receives this fragment as its LoginView. The redirect and error methods
 * below are the view side of that exchange. The trimmed email is kept in a field between the click
 * and the callback so that either redirect can log it to analytics. The binder created in
 * onCreateView is released in onDestroyView.
 */
package com.seltavel.chatty.fragment.beforelogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltavel.chatty.R;
import com.seltavel.chatty.activity.BeforeLoginActivity;
import com.seltavel.chatty.activity.HomeActivity;
import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.presenter.beforelogin.LoginPresenter;
import com.seltavel.chatty.util.DialogUtil;
import com.seltavel.chatty.view.LoginView;

public class LoginFragment extends Fragment implements LoginView {

    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_password)
    EditText etPassword;

    private Unbinder unbinder;
    private LoginPresenter presenter;
    /**
     * Set on every login click and read by both redirects for the analytics login event. It always
     * holds the address from the latest attempt.
     */
    private String email;

    /**
     * Attaches an empty arguments bundle; nothing in this class reads from it.
     */
    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        // Fills etEmail and etPassword and hooks up the two clicks. The Unbinder is kept so that
        // onDestroyView can undo this.
        unbinder = ButterKnife.bind(this, view);
        presenter = new LoginPresenter(this);

        return view;
    }

    @OnClick(R.id.btn_login)
    void loginClicked() {
        // Only the email is trimmed. The password is passed exactly as typed, so leading and
        // trailing spaces are part of it.
        email = etEmail.getText().toString().trim();
        presenter.loginWithEmailAndPassword(email, etPassword.getText().toString());
    }

    /**
     * Casts the host to BeforeLoginActivity, so this fragment can only live in that activity; any
     * other host throws ClassCastException here.
     */
    @OnClick(R.id.tv_register)
    void registerClicked() {
        ((BeforeLoginActivity) getActivity()).openRegisterFragment();
    }

    @Override
    public void redirectToHomePage(User user) {
        BaseApplication.getAnalyticsWorker().login(email);
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // putExtra with a User compiles only because User is Serializable or Parcelable.
        // HomeActivity reads it back under EXTRA_KEY_USER.
        intent.putExtra(HomeActivity.EXTRA_KEY_USER, user);
        startActivity(intent);
        // Finishing the before-login activity keeps Back on the home screen from returning to this
        // form.
        getActivity().finish();
    }

    @Override
    public void redirectToSaveUserInfoFragment() {
        BaseApplication.getAnalyticsWorker().login(email);
        ((BeforeLoginActivity) getActivity()).openSaveInfoFragment();
    }

    @Override
    public void showError(String message) {
        DialogUtil.showSimpleAlertDialog(getContext(), message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The fragment object can outlive its view, so the bound fields and listeners are released
        // here.
        unbinder.unbind();
    }
}

/*
 * Sign-up form. The register click passes the trimmed email, the password and the repeated
 * password to RegisterPresenter, which is built with this fragment as its RegisterView and reports
 * back through redirectToHomePage, redirectToSaveUserInfoFragment or showError. Three text links
 * ask BeforeLoginActivity to swap in the login, terms or privacy screen. Views and clicks are
 * bound in onCreateView and released in onDestroyView.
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
import com.seltavel.chatty.presenter.beforelogin.RegisterPresenter;
import com.seltavel.chatty.util.DialogUtil;
import com.seltavel.chatty.view.RegisterView;

public class RegisterFragment extends Fragment implements RegisterView {

    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_repeat)
    EditText etPasswordRepeat;

    private Unbinder unbinder;
    private RegisterPresenter presenter;

    /**
     * Attaches an empty arguments bundle; nothing here reads from it.
     */
    public static RegisterFragment newInstance() {
        Bundle args = new Bundle();
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);

        // Fills the three edit fields and hooks up the four clicks, keeping the Unbinder for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        presenter = new RegisterPresenter(this);

        return view;
    }

    @OnClick(R.id.btn_register)
    void registerClicked() {
        // Only the email is trimmed. Both password strings are passed as typed, so any spaces stay
        // in them.
        presenter.registerWithEmailAndPassword(etEmail.getText().toString().trim(),
                etPassword.getText().toString(), etPasswordRepeat.getText().toString());
    }

    /**
     * This click and the two below cast the host to BeforeLoginActivity, so hosting the fragment
     * elsewhere throws ClassCastException on any of them.
     */
    @OnClick(R.id.tv_login)
    void loginClicked() {
        ((BeforeLoginActivity) getActivity()).openLoginFragment();
    }

    @OnClick(R.id.tv_terms)
    void termsClicked() {
        ((BeforeLoginActivity) getActivity()).openTermsFragment();
    }

    @OnClick(R.id.tv_privacy_policy)
    void privacyPolicyClicked() {
        ((BeforeLoginActivity) getActivity()).openPrivacyFragment();
    }

    /**
     * Unlike the save-info redirect below and the login screen's redirects, this path sends no
     * analytics event before leaving.
     */
    @Override
    public void redirectToHomePage(User user) {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // User travels as an Intent extra, which compiles only because User is Serializable or
        // Parcelable.
        intent.putExtra(HomeActivity.EXTRA_KEY_USER, user);
        startActivity(intent);
        // Finishing the before-login activity keeps Back from returning to the sign-up form.
        getActivity().finish();
    }

    @Override
    public void redirectToSaveUserInfoFragment() {
        // The account was created; the new user goes on to fill in the profile. (The event takes no id here.)
        BaseApplication.getAnalyticsWorker().register(null);
        ((BeforeLoginActivity) getActivity()).openSaveInfoFragment();
    }

    @Override
    public void showError(String message) {
        // getContext returns null once the fragment is detached. DialogUtil then shows nothing, so
        // a late error is silently dropped.
        DialogUtil.showSimpleAlertDialog(getContext(), message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the bound fields and listeners, since the fragment object can outlive its view.
        unbinder.unbind();
    }
}

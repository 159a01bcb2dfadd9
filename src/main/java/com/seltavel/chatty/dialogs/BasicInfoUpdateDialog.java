/*
 * Modal dialog that lets the user edit nickname, age, gender, preference and interests, prefilled
 * from a given User. Views are bound in onCreate and released in onDetachedFromWindow. The
 * spinners map list positions to values, with position 0 as a placeholder. Saving validates the
 * input, sends the update through UserService, and dismisses only on success; every dismiss posts
 * a dialog-dismissed event.
 */
package com.seltavel.chatty.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltavel.chatty.R;
import com.seltavel.chatty.adapters.GeneralSpinnerAdapter;
import com.seltavel.chatty.adapters.beforelogin.UserInterestsAdapter;
import com.seltavel.chatty.bus.RxBus;
import com.seltavel.chatty.bus.event.DialogDismissedEvent;
import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.common.Constants;
import com.seltavel.chatty.data.RequestResponseHandler;
import com.seltavel.chatty.data.api.UserService;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.util.DialogUtil;
import com.seltavel.chatty.util.InputValidateHelper;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class BasicInfoUpdateDialog extends Dialog {
    /**
     * This is the age range the spinner offers. Position p, for p of 1 or more, stands for age
     * MIN_AGE + p - 1.
     */
    private static final int MIN_AGE = 18;
    private static final int MAX_AGE = 80;

    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.sp_age)
    Spinner spAge;
    @BindView(R.id.sp_gender)
    Spinner spGender;
    @BindView(R.id.sp_looking_for)
    Spinner spLookingFor;
    @BindView(R.id.rv_interests)
    RecyclerView rvInterests;

    private Activity activity;
    private User user;
    private UserInterestsAdapter userInterestsAdapter;
    private Unbinder unbinder;

    /**
     * The layout is set here, so the views exist when onCreate binds them. The flags below stop
     * the framework from cancelling the dialog on its own.
     */
    public BasicInfoUpdateDialog(Activity context, User user) {
        super(context, R.style.LoadingDialogTheme);
        this.activity = context;
        this.user = user;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_basic_info_update);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before the setup calls below, because they use the bound views.
        unbinder = ButterKnife.bind(this);
        setUpSpinners();
        setUpInterests();
        etNickname.setText(user.getNick());
    }

    private void setUpSpinners() {
        // Same lists and positions as the profile form (SaveUserInfoFragment).
        List<String> ages = new ArrayList<>();
        ages.add("Please Select");
        for (int i = MIN_AGE; i <= MAX_AGE; i++) {
            ages.add(Integer.toString(i));
        }
        spAge.setAdapter(new GeneralSpinnerAdapter(getContext(), ages, "Age", R.drawable.ic_age));
        // Example: age 25 selects position 25 - 18 + 1 = 8, the item "25". Ages outside 18 to 80
        // leave the placeholder.
        if (user.getAge() >= MIN_AGE && user.getAge() <= MAX_AGE) {
            spAge.setSelection(user.getAge() - MIN_AGE + 1);
        }

        List<String> genders = new ArrayList<>();
        genders.add("Please Select");
        genders.add("Female");
        genders.add("Male");
        genders.add("Other");
        spGender.setAdapter(new GeneralSpinnerAdapter(getContext(), genders, "Gender", R.drawable.ic_gender));
        spLookingFor.setAdapter(new GeneralSpinnerAdapter(getContext(), genders, "Interested In", R.drawable.ic_preference));
        // indexOf gives -1 for a value not in Constants.GENDERS, and Math.max turns that into the
        // placeholder position 0. The spinner positions index Constants.GENDERS directly, so it
        // must keep the same order and length as the list above.
        spGender.setSelection(Math.max(0, Constants.GENDERS.indexOf(user.getGender())));
        spLookingFor.setSelection(Math.max(0, Constants.GENDERS.indexOf(user.getPreference())));
    }

    private void setUpInterests() {
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        rvInterests.setLayoutManager(flowLayoutManager);
        userInterestsAdapter = new UserInterestsAdapter(Constants.getInterestsList());
        // A copy, so that the user object is not changed before the update is saved.
        userInterestsAdapter.setSelectedList(user.getInterests() == null ? null : new ArrayList<>(user.getInterests()));
        rvInterests.setAdapter(userInterestsAdapter);
    }

    @OnClick(R.id.btn_save)
    public void saveClicked() {
        String nickname = etNickname.getText().toString().trim();
        // Position 0 is the placeholder and becomes age 0, which the checks below reject. Other
        // items are parsed from their own text.
        int age = spAge.getSelectedItemPosition() == 0 ? 0 : Integer.parseInt(spAge.getSelectedItem().toString());
        // The check below treats an empty gender as no choice. Preference is not checked and is
        // sent as it is.
        String gender = Constants.GENDERS.get(spGender.getSelectedItemPosition());
        String preference = Constants.GENDERS.get(spLookingFor.getSelectedItemPosition());
        // Only the first failing check shows an error, in this order: nickname, age, gender.
        if (!InputValidateHelper.isValidNickname(nickname)) {
            showError("Nick should contain at least 3 alphabetic characters. It can't contain more than 5 digits.");
        } else if (age == 0) {
            showError("Please select age");
        } else if (TextUtils.isEmpty(gender)) {
            showError("Please select gender");
        } else {
            // The dialog stays open until the request succeeds. On failure it shows an error and
            // keeps the entered values.
            RequestResponseHandler.get().sendRequest(
                    UserService.getInstance().updateUserInfo(nickname, age, gender, preference, userInterestsAdapter.getSelectedList()),
                    result -> dismiss(),
                    e -> showError("Can't update your info"));
        }
    }

    private void showError(String error) {
        DialogUtil.showSimpleAlertDialog(activity, error);
    }

    /**
     * Also bound to the cancel button and the root view. super does nothing while the dialog is
     * not cancelable, so the dismiss call is what closes it.
     */
    @OnClick({R.id.btn_cancel, R.id.dialog_root})
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        if (activity != null) {
            BaseApplication.getAnalyticsWorker().setCurrentScreen(activity, "BasicInfoUpdate", getClass().getSimpleName());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Posted after every close, whether by save or by cancel, so listeners cannot tell the two
        // apart.
        RxBus.get().post("TAG_DIALOG_DISMISSED", new DialogDismissedEvent());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the bound views. A second call would throw from the binding's unbind.
        unbinder.unbind();
    }
}

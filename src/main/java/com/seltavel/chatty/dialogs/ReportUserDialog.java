/*
 * Collects a reason and a message for reporting a user, and hands the user id, message and reason
 * id to a listener. onCreate binds the views, fills in the title with the nickname, keeps a live
 * character count for the message and fills the reason spinner. The first spinner entry is a
 * placeholder that is not a reason, so spinner positions are one ahead of the indices in the
 * reason list. Submitting checks both inputs before calling the listener and dismissing. Every
 * dismiss posts a dialog-dismissed event on the bus.
 */
package com.seltavel.chatty.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltavel.chatty.R;
import com.seltavel.chatty.adapters.GeneralSpinnerAdapter;
import com.seltavel.chatty.bus.RxBus;
import com.seltavel.chatty.bus.event.DialogDismissedEvent;
import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.common.Constants;
import com.seltavel.chatty.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportUserDialog extends Dialog {
    @BindView(R.id.et_message)
    EditText etMessage;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_letter_count)
    TextView tvLetterCount;

    @BindView(R.id.sp_reason)
    Spinner spReasons;

    /**
     * Used only by show() for analytics.
     */
    private Activity activity;

    private String userId;
    private String nickname;

    private ReportUserListener reportUserListener;

    private Unbinder unbinder;

    public ReportUserDialog(Activity context, String userId, String nickname, ReportUserListener reportUserListener) {
        super(context, R.style.LoadingDialogTheme);
        this.activity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_report);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setCancelable(false);
        // Because cancelling is off, closing relies on the cancel button, the root tap and the
        // back key, each of which calls dismiss().
        setCanceledOnTouchOutside(false);

        this.userId = userId;
        this.nickname = nickname;
        this.reportUserListener = reportUserListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before the views below are used.
        unbinder = ButterKnife.bind(this);
        tvTitle.setText(getContext().getResources().getString(R.string.report_text, nickname));
        etMessage.addTextChangedListener(new TextWatcher() {
                                             @Override
                                             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                             }

                                             @Override
                                             public void onTextChanged(CharSequence s, int start, int before, int count) {

                                             }

                                             @Override
                                             public void afterTextChanged(Editable editable) {
                                                 // The counter shows the current length against 250;
                                                 // for example, a 12-character message shows
                                                 // "12/250". It only displays the length and does not
                                                 // trim the text.
                                                 tvLetterCount.setText(editable.length() + "/250");
                                             }
                                         }
        );
        // Position 0 holds the "Please Select" placeholder, so reason i from the constants list
        // sits at spinner position i + 1.
        List<String> reasonList = new ArrayList<>();
        reasonList.add("Please Select");
        for (int i = 0; i < Constants.getReportReasonList().size(); i++){
            reasonList.add(Constants.getReportReasonList().get(i).getReason());
        }
        GeneralSpinnerAdapter reasonAdapter = new GeneralSpinnerAdapter(getContext(), reasonList, "Reason", R.drawable.ic_problem);
        spReasons.setAdapter(reasonAdapter);
    }

    @OnClick(R.id.btn_report)
    public void report(){
        // The reason is checked before the message, so when both are missing only the reason alert
        // is shown.
        String messageText = etMessage.getText().toString();
        if (spReasons.getSelectedItemPosition() == 0){
            DialogUtil.showSimpleAlertDialog(getContext(), "Please select the reason.");
        } else if (TextUtils.isEmpty(messageText)){
            DialogUtil.showSimpleAlertDialog(getContext(), "Message cannot be empty!");
        } else {
            if (reportUserListener != null){
                // Subtracting one undoes the placeholder offset; for example, spinner position 2
                // maps to reason index 1.
                reportUserListener.report(userId, messageText, Constants.getReportReasonList().get(spReasons.getSelectedItemPosition() - 1).getReasonId());
            }
            // The dialog closes after a valid submit even when no listener was given; after an
            // invalid one it stays open behind the alert.
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        if (activity != null) {
            // Reported after the window is shown.
            BaseApplication.getAnalyticsWorker().setCurrentScreen(activity, "ReportUser", getClass().getSimpleName());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The event is posted once for each call, including closes from the cancel button and from
        // a submit.
        RxBus.get().post("TAG_DIALOG_DISMISSED", new DialogDismissedEvent());
    }

    /**
     * Because the dialog is not cancelable, super.onBackPressed() does not close it, so the
     * following dismiss() does.
     */
    @OnClick({R.id.btn_cancel, R.id.dialog_root})
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the four bound views and the three click listeners.
        unbinder.unbind();
    }

    public interface ReportUserListener{
        void report(String userId, String message, long reasonId);
    }
}

/*
 * Lists the given gem inventory items vertically and reports the gem type the user taps. The
 * constructor stores the items and listener; onCreate binds the views and builds the list, whose
 * adapter calls gemSelected, which notifies the listener and dismisses. show records the screen
 * with the analytics worker, and dismiss posts a DialogDismissedEvent on the RxBus under
 * TAG_DIALOG_DISMISSED, so both a selection and back end with that event.
 */
package com.seltavel.chatty.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltavel.chatty.R;
import com.seltavel.chatty.adapters.profile.GemInventoryAdapter;
import com.seltavel.chatty.bus.RxBus;
import com.seltavel.chatty.bus.event.DialogDismissedEvent;
import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.common.GemInventoryItem;
import com.seltavel.chatty.common.GemType;
import com.seltavel.chatty.custom.EqualSpacingItemDecoration;
import com.seltavel.chatty.util.Util;

import java.util.List;

public class GemInventoryDialog extends Dialog {

    @BindView(R.id.rv_gems)
    RecyclerView rvGems;

    /**
     * Kept so show can pass an activity to the analytics worker.
     */
    private Activity activity;
    private List<GemInventoryItem> items;
    private Unbinder unbinder;
    private GemSelectionListener gemSelectionListener;

    public GemInventoryDialog(Activity activity, List<GemInventoryItem> items,
                              GemSelectionListener gemSelectionListener) {
        super(activity, R.style.LoadingDialogTheme);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gem_inventory);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.items = items;
        this.gemSelectionListener = gemSelectionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        rvGems.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        int spacing = (int) Util.convertDpToPixel(16f, getContext());
        rvGems.addItemDecoration(new EqualSpacingItemDecoration(spacing, 1));
        // The adapter gets a method reference to gemSelected, so a tap both reaches the listener
        // and closes the dialog.
        rvGems.setAdapter(new GemInventoryAdapter(getContext(), items, this::gemSelected));
    }

    private void gemSelected(GemType gemType) {
        if (gemSelectionListener != null) {
            gemSelectionListener.gemSelected(gemType);
        }
        dismiss();
    }

    @Override
    @OnClick({R.id.iv_close, R.id.dialog_root})
    public void onBackPressed() {
        // With cancelable set to false the super call doesn't close the dialog; the explicit
        // dismiss does, here reached also by taps on the close icon and the root view.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbinder.unbind();
    }

    @Override
    public void show() {
        super.show();
        // Analytics is skipped when no activity was given.
        if (activity != null) {
            BaseApplication.getAnalyticsWorker().setCurrentScreen(activity,
                    "GemInventory", getClass().getSimpleName());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Posted after the dialog closes, so bus subscribers see it already gone.
        RxBus.get().post("TAG_DIALOG_DISMISSED", new DialogDismissedEvent());
    }

    public interface GemSelectionListener {
        void gemSelected(GemType gemType);
    }
}

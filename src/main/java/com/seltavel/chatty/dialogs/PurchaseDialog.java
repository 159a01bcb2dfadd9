/*
 * Shows in-app products in a three-column grid and passes the id of the chosen product to a
 * listener. When the caller passes a null or empty list, the products are read from shared
 * preferences instead. The constructor sets up the window and content, onCreate binds the views
 * and builds the grid, and the close icon, the root layout and the back key all dismiss the
 * dialog. Every dismiss posts a dialog-dismissed event on the bus, and detaching from the window
 * releases the bindings.
 */
package com.seltavel.chatty.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltavel.chatty.R;
import com.seltavel.chatty.adapters.inapp.PurchaseAdapter;
import com.seltavel.chatty.bus.RxBus;
import com.seltavel.chatty.bus.event.DialogDismissedEvent;
import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.custom.GridSpacingItemDecoration;
import com.seltavel.chatty.data.model.InAppProduct;
import com.seltavel.chatty.util.SharedPrefHandler;
import com.seltavel.chatty.util.Util;

import java.util.List;

public class PurchaseDialog extends Dialog {
    @BindView(R.id.rv_products)
    RecyclerView rvProducts;

    private Activity activity;

    private List<InAppProduct> productList;

    private PurchaseClickListener purchaseClickListener;

    private Unbinder unbinder;

    public PurchaseDialog(Activity context, List<InAppProduct> productList, PurchaseClickListener purchaseClickListener) {
        super(context, R.style.LoadingDialogTheme);
        // Used only by show() for analytics.
        this.activity = context;
        this.purchaseClickListener = purchaseClickListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_purchase);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Because the dialog is not cancelable, every close has to go through dismiss() below.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The fallback covers both null and empty lists; a list with one or more items is used
        // exactly as passed.
        if (productList == null || productList.isEmpty()){
            this.productList = SharedPrefHandler.getInstance(context).getInAppProducts();
        } else {
            this.productList = productList;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before setUpRecyclerView, which needs rvProducts.
        unbinder = ButterKnife.bind(this);
        setUpRecyclerView();
    }

    private void setUpRecyclerView(){
        // The column count here must match the 3 given to the spacing decoration below, or the
        // spacing is worked out for the wrong number of columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rvProducts.setLayoutManager(layoutManager);

        // Eight dp is converted to pixels, and the cast drops the fraction.
        int spacing = (int) Util.convertDpToPixel(8, getContext());
        // The true flag asks the decoration to include spacing at the edges.
        rvProducts.addItemDecoration(new GridSpacingItemDecoration(3, spacing, true));

        // The method reference reads purchaseClickListener when the adapter is built, so the
        // listener must be non-null at that point.
        PurchaseAdapter adapter = new PurchaseAdapter(productList, purchaseClickListener::itemSelected, PurchaseAdapter.Direction.GRID);
        rvProducts.setAdapter(adapter);
    }

    @Override
    public void show() {
        super.show();
        if (activity != null) {
            // Reported after super.show(), once the window is visible.
            BaseApplication.getAnalyticsWorker().setCurrentScreen(activity, "InappItems", getClass().getSimpleName());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        RxBus.get().post("TAG_DIALOG_DISMISSED", new DialogDismissedEvent());
    }

    @OnClick({R.id.root_layout, R.id.iv_close})
    @Override
    public void onBackPressed() {
        // Called by the back key and by taps on the root layout and the close icon; it skips
        // super.onBackPressed() and closes directly.
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the bound RecyclerView and the click listeners.
        unbinder.unbind();
    }

    public interface PurchaseClickListener{
        void itemSelected(String productId);
    }
}

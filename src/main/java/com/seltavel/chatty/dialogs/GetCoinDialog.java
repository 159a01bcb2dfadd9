/*
 * Offers up to three in-app coin products and a watch-ad option, under a description from the
 * caller. The constructor picks the product list, falling back to the products stored by
 * SharedPrefHandler when none are passed, and trims it; onCreate binds the views, builds the list
 * and sets the description. Product and watch-ad taps go to their listeners without closing the
 * dialog, while back, close and root taps dismiss. Each dismiss posts a DialogDismissedEvent, and
 * show reports the screen to analytics.
 */
package com.seltavel.chatty.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.seltavel.chatty.data.model.InAppProduct;
import com.seltavel.chatty.util.SharedPrefHandler;

import java.util.ArrayList;
import java.util.List;

public class GetCoinDialog extends Dialog {

    @BindView(R.id.rv_products)
    RecyclerView rvProducts;

    @BindView(R.id.tv_description)
    TextView tvDescription;

    private Activity activity;
    private List<InAppProduct> productList;
    private Unbinder unbinder;
    private SpannableStringBuilder description;
    private PurchaseClickListener purchaseClickListener;
    private AdClickListener adClickListener;

    public GetCoinDialog(Activity activity, List<InAppProduct> productList,
                         SpannableStringBuilder description,
                         PurchaseClickListener purchaseClickListener,
                         AdClickListener adClickListener) {
        super(activity, R.style.LoadingDialogTheme);
        this.activity = activity;
        this.description = description;
        this.purchaseClickListener = purchaseClickListener;
        this.adClickListener = adClickListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_get_coin);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Null and empty both use the fallback, so a caller passing an empty list still sees the
        // stored products.
        if (productList == null || productList.isEmpty()) {
            this.productList = SharedPrefHandler.getInstance(activity).getInAppProducts();
        } else {
            this.productList = productList;
        }

        // Runs in the constructor, so the list is trimmed before onCreate hands it to the adapter.
        shrinkItems();
    }

    // Shows at most the first three products
    private void shrinkItems() {
        // With two products nothing changes; with five, indexes 0 to 2 go into a new list and the
        // rest are dropped, leaving the caller's list untouched.
        if (productList.size() < 3) {
            return;
        }
        List<InAppProduct> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add(productList.get(i));
        }
        productList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        setUpRecyclerView();
        tvDescription.setText(description);
    }

    private void setUpRecyclerView() {
        rvProducts.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // The method reference is evaluated here, so purchaseClickListener must be non-null by the
        // time onCreate runs.
        rvProducts.setAdapter(new PurchaseAdapter(productList, purchaseClickListener::itemSelected,
                PurchaseAdapter.Direction.VERTICAL));
    }

    @Override
    public void show() {
        super.show();
        if (activity != null) {
            BaseApplication.getAnalyticsWorker().setCurrentScreen(activity,
                    "GetCoinDialog", getClass().getSimpleName());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        RxBus.get().post("TAG_DIALOG_DISMISSED", new DialogDismissedEvent());
    }

    @OnClick(R.id.tv_watch_ad)
    void watchAd() {
        // Only notifies; the dialog stays open, and closing it is left to the caller.
        if (adClickListener != null) {
            adClickListener.watchAdClicked();
        }
    }

    @Override
    @OnClick({R.id.root_layout, R.id.iv_close})
    public void onBackPressed() {
        // Skips super.onBackPressed and dismisses directly, which also posts the dismissed event.
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbinder.unbind();
    }

    public interface PurchaseClickListener {
        void itemSelected(String productId);
    }

    public interface AdClickListener {
        void watchAdClicked();
    }
}

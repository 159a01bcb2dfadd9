/*
 * Binds InAppProduct items to purchase rows that show the coin amount, the price text, an image
 * resource and an optional discount badge. The row layout is chosen once, in the constructor, from
 * the Direction. Each purchase button reports its product id through PurchaseClickListener.
 */
package com.seltavel.chatty.adapters.inapp;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavel.chatty.R;
import com.seltavel.chatty.data.model.InAppProduct;

import java.util.List;

public class PurchaseAdapter extends BaseQuickAdapter<InAppProduct, BaseViewHolder> {

    private PurchaseClickListener purchaseClickListener;
    private Direction direction;

    public PurchaseAdapter(List<InAppProduct> purchaseOptions, PurchaseClickListener purchaseClickListener, Direction direction) {
        // Only GRID selects the grid item layout. VERTICAL and HORIZONTAL both fall through to the
        // linear item layout.
        super(direction == Direction.GRID ? R.layout.item_grid_in_app_product : R.layout.item_linear_in_app_product, purchaseOptions);
        this.purchaseClickListener = purchaseClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, InAppProduct item) {
        helper.setText(R.id.tv_coin_amount, item.getCoinAmount());
        helper.setText(R.id.tv_price, item.getPriceText());
        final ImageView imageView = helper.getView(R.id.iv_image);
        imageView.setImageResource(item.getDrawable());

        final TextView discountTextView = helper.getView(R.id.tv_discount);
        // A null or empty discount hides the badge with GONE, so it takes no space in the row.
        // Otherwise the badge is shown with the discount text.
        discountTextView.setVisibility(TextUtils.isEmpty(item.getDiscount()) ? View.GONE : View.VISIBLE);
        discountTextView.setText(item.getDiscount());

        // The listener gets the product id rather than the item, and it is called without a null
        // check.
        helper.getView(R.id.btn_purchase).setOnClickListener((view) -> purchaseClickListener.purchaseClicked(item.getId()));
    }

    /**
     * Decides which row layout the constructor picks; GRID is the only value that changes it.
     */
    public enum Direction {
        VERTICAL,
        HORIZONTAL,
        GRID
    }

    public interface PurchaseClickListener {
        void purchaseClicked(String item);
    }
}

/*
 * Binds purchase history entries to rows. The stored item string is parsed into a GemType, which
 * drives the background, name and image. Each row then shows the count, the purchase time and the
 * total coins spent.
 */
package com.seltavel.chatty.adapters.profile;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavel.chatty.R;
import com.seltavel.chatty.common.GemType;
import com.seltavel.chatty.data.model.PurchaseHistoryItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PurchaseHistoryAdapter extends BaseQuickAdapter<PurchaseHistoryItem, BaseViewHolder> {

    public PurchaseHistoryAdapter(List<PurchaseHistoryItem> purchaseHistoryItems) {
        super(R.layout.item_purchase_history, purchaseHistoryItems);
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchaseHistoryItem item) {

        // The parsed gem type feeds all three visual lookups that follow.
        GemType gemType = GemType.parse(item.getItem());
        helper.getView(R.id.item_background).setBackgroundResource(GemType.getGemBackgroundResource(gemType));

        helper.setText(R.id.tv_gem_name, GemType.getName(gemType));

        final ImageView imageView = helper.getView(R.id.iv_gem_image);
        imageView.setImageResource(GemType.getGemImageResource(gemType));
        helper.setText(R.id.tv_count, "x" + item.getAmount());

        // Date treats getTime as epoch milliseconds. The pattern formats it as day.month.year
        // hours:minutes in the device's default locale and time zone.
        Date date = new Date(item.getTime());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");

        String dateStr = simpleDateFormat.format(date);

        helper.setText(R.id.tv_purchase_date, dateStr);
        // Total spent is the unit price times the amount, shown with a leading minus. For example,
        // a price of 50 and an amount of 3 give "-150".
        helper.setText(R.id.tv_coin_spent, "-" + (item.getItemPrice() * item.getAmount()));
    }
}

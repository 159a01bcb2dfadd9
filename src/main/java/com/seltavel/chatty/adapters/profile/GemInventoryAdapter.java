/*
 * Binds gem inventory items to rows. The background, name, description and image of each row all
 * come from GemType lookups on the item's gem type, and the row also shows a capped count. Tapping
 * a row passes that gem type to GemSelectionListener. The stored Context is used only to build the
 * description text.
 */
package com.seltavel.chatty.adapters.profile;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavel.chatty.R;
import com.seltavel.chatty.common.GemInventoryItem;
import com.seltavel.chatty.common.GemType;

import java.util.List;

public class GemInventoryAdapter extends BaseQuickAdapter<GemInventoryItem, BaseViewHolder> {

    private GemSelectionListener gemSelectionListener;
    /**
     * GemType.getInventoryExplanation needs this Context to resolve the description for each row.
     */
    private Context context;

    public GemInventoryAdapter(Context context, List<GemInventoryItem> gemInventoryItems, GemSelectionListener gemSelectionListener) {
        super(R.layout.item_gem_inventory, gemInventoryItems);
        this.context = context;
        this.gemSelectionListener = gemSelectionListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, GemInventoryItem item) {
        helper.getView(R.id.item_background).setBackgroundResource(GemType.getGemBackgroundResource(item.getGemType()));
        helper.setText(R.id.tv_gem_name, GemType.getName(item.getGemType()));
        helper.setText(R.id.tv_gem_description, GemType.getInventoryExplanation(context, item.getGemType()));
        final ImageView imageView = helper.getView(R.id.iv_gem_image);
        imageView.setImageResource(GemType.getGemImageResource(item.getGemType()));
        // Counts of 100 or more are shown as "99+", so both 100 and 250 display "99+", while 99
        // displays "99".
        helper.setText(R.id.tv_amount, item.getAmount() >= 100 ? "99+" : String.valueOf(item.getAmount()));
        // Only the gem type is reported, not the count. The listener is invoked without a null
        // check.
        helper.itemView.setOnClickListener((v) -> gemSelectionListener.gemSelected(item.getGemType()));
    }

    public interface GemSelectionListener {
        void gemSelected(GemType gemType);
    }
}

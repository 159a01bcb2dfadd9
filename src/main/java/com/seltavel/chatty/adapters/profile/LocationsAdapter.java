/*
 * Binds LocationModel items to rows showing "city, country" with capitalized words. Each row is
 * marked selected from the model's own flag. A tap forwards the model to an optional
 * LocationSelectionListener.
 */
package com.seltavel.chatty.adapters.profile;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavel.chatty.R;
import com.seltavel.chatty.data.model.LocationModel;
import com.seltavel.chatty.util.Util;

import java.util.List;

public class LocationsAdapter extends BaseQuickAdapter<LocationModel, BaseViewHolder> {

    private LocationSelectionListener locationSelectionListener;

    public LocationsAdapter(List<LocationModel> locationModels, LocationSelectionListener locationSelectionListener) {
        super(R.layout.item_location, locationModels);
        this.locationSelectionListener = locationSelectionListener;
    }

    /**
     * The row's root view must itself be a TextView, because convert casts itemView directly. City
     * and country are joined with ", " before Util.capitalizeWords runs on the whole string.
     */
    @Override
    protected void convert(BaseViewHolder helper, LocationModel item) {

        ((TextView) helper.itemView).setText(Util.capitalizeWords(item.getCity() + ", " + item.getCountry()));
        helper.itemView.setOnClickListener((v) -> {
            // This null check lets the adapter be built without a listener; taps then do nothing.
            if (locationSelectionListener != null) {
                locationSelectionListener.locationSelected(item);
            }
        });
        // The selected state comes only from item.isSelected(). The adapter never changes it, so
        // the caller must update the models and refresh the list to move the highlight.
        helper.itemView.setSelected(item.isSelected());
    }

    public interface LocationSelectionListener {
        void locationSelected(LocationModel locationModel);
    }
}

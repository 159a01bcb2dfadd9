/*
 * Lists interests as toggleable text chips. In normal mode, each chip's selected state comes from
 * selectedList, which holds interest ids. A tap flips the chip and adds or removes its id, so the
 * list stays the source of truth when rows are rebound. In allSelected mode, every chip shows as
 * selected and no click handler is attached here.
 */
package com.seltavel.chatty.adapters.beforelogin;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavel.chatty.R;
import com.seltavel.chatty.data.model.Interest;

import java.util.ArrayList;
import java.util.List;

public class UserInterestsAdapter extends BaseQuickAdapter<Interest, BaseViewHolder> {
   /**
    * Ids are kept in tap order. getSelectedList returns this same list instance, so callers see
    * later taps.
    */
   private List<Long> selectedList = new ArrayList<>();
   private boolean allSelected = false;

    public UserInterestsAdapter(List<Interest> data) {
        super(R.layout.item_user_interest, data);
    }

    public UserInterestsAdapter(List<Interest> data, boolean allSelected) {
        super(R.layout.item_user_interest, data);
        this.allSelected = allSelected;
    }

    @Override
    protected void convert(BaseViewHolder helper, Interest item) {
        TextView textView = helper.getView(R.id.tv_interest);
        textView.setText(item.getInterest());
        if(!allSelected) {
            // State is restored from the id list on each bind because a recycled view keeps the
            // previous item's selected flag.
            textView.setSelected(selectedList.contains(item.getInterestId()));
            textView.setOnClickListener(view -> {
                if(view.isSelected()) {
                    view.setSelected(false);
                    // Passing a Long selects List.remove(Object), so the matching id is removed
                    // rather than the element at an index.
                    selectedList.remove(Long.valueOf(item.getInterestId()));
                } else {
                    view.setSelected(true);
                    selectedList.add(Long.valueOf(item.getInterestId()));
                }
            });
        } else {
            textView.setSelected(true);
        }
    }

    public List<Long> getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(List<Long> selectedList) {
        // A null argument becomes an empty list so later contains and add calls work. A non-null
        // list is kept as given, and later taps change it.
        this.selectedList = selectedList == null ? new ArrayList<>() : selectedList;
    }
}

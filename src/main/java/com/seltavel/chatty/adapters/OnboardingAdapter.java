package com.seltavel.chatty.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.seltavel.chatty.R;
import com.seltavel.chatty.common.OnboardingModel;

import java.util.List;

public class OnboardingAdapter extends PagerAdapter {
    private Context context;
    private List<OnboardingModel> items;
    private LayoutInflater inflater;

    public OnboardingAdapter(Context context, List<OnboardingModel> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Helper to create the content of a cell based on position
     * @param position Index of the cell being created
     */
    public View getView(int position) {
        OnboardingModel onboardingModel = items.get(position);
        View view = inflater.inflate(R.layout.item_onboarding, null);

        ImageView imageView = view.findViewById(R.id.iv_image);
        TextView title = view.findViewById(R.id.tv_title);
        TextView description = view.findViewById(R.id.tv_description);

        imageView.setImageResource(onboardingModel.getImageRes());
        title.setText(onboardingModel.getTitle());
        description.setText(onboardingModel.getDescription());
        return view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position); // Create the page for the given position
        container.addView(view); // Add the newly created page to the pager
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        // Remove the page for the given position
        container.removeView((View)object);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (((View)object) == view);
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }
}

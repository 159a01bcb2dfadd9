/*
 * Adapts a list of strings to a Spinner, inflating a new TextView on every call instead of reusing
 * convertView. The closed spinner (getView) can show a title placeholder at position 0 in a
 * lighter colour, with a left drawable and a selected state that marks a real choice. The open
 * dropdown (getDropDownView) shows the list text at every position, including position 0.
 */
package com.seltavel.chatty.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.seltavel.chatty.R;

import java.util.List;

public class GeneralSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private Context context;
    private List<String> data;
    private String title;
    /**
     * Drawable resource id used as the left compound drawable; 0 means no drawable.
     */
    private int leftDrawable;

    public GeneralSpinnerAdapter(Context context, List<String> data, String title, int leftDrawable) {
        this.context = context;
        this.data = data;
        this.title = title;
        this.leftDrawable = leftDrawable;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) View.inflate(context, R.layout.item_spinner_selected_item, null);
        // When a title is given, position 0 stands for "no choice" and the title replaces
        // data.get(0) in the closed view. With a null or empty title, position 0 shows its own
        // data text in the normal colour.
        if (position == 0 && !TextUtils.isEmpty(title)) {
            textView.setText(title);
            textView.setTextColor(Color.parseColor("#cfd5e6"));
        } else {
            textView.setText(data.get(position));
            textView.setTextColor(Color.parseColor("#3b4560"));
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, 0, 0);
        // Only position 0 is unselected, whether or not a title is set, so a selector in the
        // layout can style the placeholder differently.
        textView.setSelected(position > 0);
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) View.inflate(context, R.layout.item_spinner, null);
        textView.setText(data.get(position));
        return textView;
    }
}

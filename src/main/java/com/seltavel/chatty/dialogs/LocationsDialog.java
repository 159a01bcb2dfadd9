/*
 * Shows a modal list of saved locations, with a footer row for picking a new location, and reports
 * the choice through one of two optional callbacks. The constructor sets up the window and
 * content, so the views already exist when onCreate binds them and fills the RecyclerView.
 * Choosing a list item or the footer runs the matching callback, if one was given, and then
 * dismisses. Every dismiss posts a dialog-dismissed event on the bus, and detaching from the
 * window releases the view bindings.
 */
package com.seltavel.chatty.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltavel.chatty.R;
import com.seltavel.chatty.adapters.profile.LocationsAdapter;
import com.seltavel.chatty.bus.RxBus;
import com.seltavel.chatty.bus.event.DialogDismissedEvent;
import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.custom.EqualSpacingItemDecoration;
import com.seltavel.chatty.data.model.LocationModel;
import com.seltavel.chatty.util.Util;

import java.util.List;

public class LocationsDialog extends Dialog {
    @BindView(R.id.rv_locations)
    RecyclerView rvLocations;

    /**
     * Used only by show() to report the analytics screen, which is skipped when it is null.
     */
    private Activity activity;

    private List<LocationModel> locations;

    private LocationSelectionListener locationSelectionListener;

    private PickLocationClickListener pickLocationClickListener;

    private Unbinder unbinder;

    public LocationsDialog(Activity context, List<LocationModel> locations, LocationSelectionListener locationSelectionListener, PickLocationClickListener pickLocationClickListener) {
        super(context, R.style.LoadingDialogTheme);
        this.activity = context;
        // The no-title feature must be requested before setContentView, because the platform
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_locations);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // With cancelling turned off, back presses and outside touches do nothing by default;
        // every close goes through dismiss(), which also posts the bus event.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.locations = locations;
        this.locationSelectionListener = locationSelectionListener;
        this.pickLocationClickListener = pickLocationClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before setUpRecyclerView, because rvLocations stays null until then.
        unbinder = ButterKnife.bind(this);
        setUpRecyclerView();
    }

    private void setUpRecyclerView(){
        rvLocations.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Ten dp is converted for the current screen, and the cast drops any fractional pixel.
        int spacing = (int) Util.convertDpToPixel(10, getContext());
        rvLocations.addItemDecoration(new EqualSpacingItemDecoration(spacing, 1));

        // The list is handed over as received, and each row tap calls back into locationSelected.
        LocationsAdapter adapter = new LocationsAdapter(locations, this::locationSelected);
        // The footer is added before the adapter is attached, so the first layout already includes
        // it.
        adapter.addFooterView(getFooterView());
        rvLocations.setAdapter(adapter);

    }

    /**
     * The listener is optional, but the dialog closes whether or not one was supplied.
     */
    private void locationSelected(LocationModel locationModel){
        if (locationSelectionListener != null){
            locationSelectionListener.locationSelected(locationModel);
        }
        dismiss();
    }

    private View getFooterView() {
        // The RecyclerView is passed as parent so the row gets matching layout params, but it is
        // not attached because the adapter adds it; the cast requires the footer layout's root to
        // be a TextView.
        TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.location_list_footer, rvLocations, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickLocationClickListener != null){
                    pickLocationClickListener.pickLocationClicked();
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * This is also bound to the close icon and the dialog root. Because the dialog is not
     * cancelable, super.onBackPressed() does not close it, so the explicit dismiss() does the
     * closing.
     */
    @OnClick({R.id.iv_close, R.id.dialog_root})
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        if (activity != null) {
            // The screen is reported only after the window is shown.
            BaseApplication.getAnalyticsWorker().setCurrentScreen(activity, "Locations", getClass().getSimpleName());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The event is posted on every call, so each dismiss produces one event.
        RxBus.get().post("TAG_DIALOG_DISMISSED", new DialogDismissedEvent());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This clears the bound views and click listeners.
        unbinder.unbind();
    }

    public interface LocationSelectionListener{
        void locationSelected(LocationModel locationModel);
    }

    public interface PickLocationClickListener{
        void pickLocationClicked();
    }
}

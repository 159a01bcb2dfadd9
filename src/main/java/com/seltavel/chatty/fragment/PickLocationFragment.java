/*
 * Overlay screen with a map for picking a place. The point under the map centre is the pick, and
 * each new pick is reverse geocoded off the main thread into an address shown in a text view.
 * Tapping that text saves the place to the local database, posts a traveller-location event and
 * closes the screen. Each lifecycle method forwards to the MapView, and the map state is kept in
 * its own bundle. A new pick clears the address until its lookup ends.
 */
package com.seltavel.chatty.fragment;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltavel.chatty.R;
import com.seltavel.chatty.bus.RxBus;
import com.seltavel.chatty.bus.event.TravellerLocationSelectedEvent;
import com.seltavel.chatty.common.BaseFragment;
import com.seltavel.chatty.data.local.DatabaseBridge;
import com.seltavel.chatty.data.model.LocationModel;
import com.seltavel.chatty.util.DialogUtil;
import com.seltavel.chatty.util.Util;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class PickLocationFragment extends BaseFragment {

    private static final String ARG_LATITUDE = "latitude";
    private static final String ARG_LONGITUDE = "longitude";
    private static final String KEY_MAP_VIEW_STATE = "mapViewState";
    // Used when neither a selected nor a current location is known.
    private static final double DEFAULT_LATITUDE = 41.0082;
    private static final double DEFAULT_LONGITUDE = 28.9784;
    /**
     * Used for the first camera move only; after that the user's own zoom stays.
     */
    private static final float DEFAULT_ZOOM = 12f;

    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.tv_location_details)
    TextView tvLocationDetails;

    private Unbinder unbinder;
    private Disposable lookupDisposable;
    private Disposable saveDisposable;
    /**
     * Starts from the arguments and then follows the camera. The save step reads it together with
     * pickedAddress.
     */
    private LatLng pickedPoint;
    /**
     * Null while a lookup runs or when no address was found, and saving is refused while it is
     * null.
     */
    private Address pickedAddress;

    public static PickLocationFragment newInstance(double latitude, double longitude) {
        Bundle args = new Bundle();
        args.putDouble(ARG_LATITUDE, latitude);
        args.putDouble(ARG_LONGITUDE, longitude);
        PickLocationFragment fragment = new PickLocationFragment();
        fragment.setArguments(args);
        fragment.setOverlay(true);
        return fragment;
    }

    public static PickLocationFragment newInstance() {
        return newInstance(DEFAULT_LATITUDE, DEFAULT_LONGITUDE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_location, container, false);

        unbinder = ButterKnife.bind(this, view);
        // The MapView state is restored from its own sub-bundle, the one written in
        // onSaveInstanceState, not from the fragment's whole state.
        mapView.onCreate(savedInstanceState != null ? savedInstanceState.getBundle(KEY_MAP_VIEW_STATE) : null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        pickedPoint = new LatLng(args.getDouble(ARG_LATITUDE, DEFAULT_LATITUDE), args.getDouble(ARG_LONGITUDE, DEFAULT_LONGITUDE));
        // The lookup starts before the map is ready, so the text can show the start point's
        // address even if the map loads late.
        lookupAddress(pickedPoint);
        mapView.getMapAsync(this::mapReady);
    }

    private void mapReady(GoogleMap googleMap) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pickedPoint, DEFAULT_ZOOM));
        // The place under the centre of the map is the picked one.
        googleMap.setOnCameraIdleListener(() -> {
            LatLng target = googleMap.getCameraPosition().target;
            // An idle at the same point as the current pick, such as the first idle after
            // moveCamera, starts no new lookup.
            if (target.latitude != pickedPoint.latitude || target.longitude != pickedPoint.longitude) {
                pickedPoint = target;
                lookupAddress(target);
            }
        });
    }

    private void lookupAddress(LatLng point) {
        // Cleared first, so a tap during the lookup cannot save the old address with the new
        // point.
        pickedAddress = null;
        tvLocationDetails.setText("Finding the address...");
        if (lookupDisposable != null) {
            // Dropping the previous lookup keeps a slower, older result from overwriting a newer
            // one.
            lookupDisposable.dispose();
        }
        Geocoder geocoder = new Geocoder(getContext().getApplicationContext(), Locale.US);
        lookupDisposable = Maybe.fromCallable(() -> {
            // This is a blocking call, so it runs on the io scheduler. At most one result is asked
            // for, and only the first is used.
            List<Address> addresses = geocoder.getFromLocation(point.latitude, point.longitude, 1);
            // A Maybe whose callable returns null completes empty, and the third callback turns
            // that into no address.
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addressRetrieved,
                        e -> {
                            // Errors are only logged and are then handled the same as finding no
                            // address.
                            Timber.d(e);
                            addressRetrieved(null);
                        },
                        () -> addressRetrieved(null));
    }

    private void addressRetrieved(Address address) {
        pickedAddress = address;
        // A result that arrives after the views were unbound is stored but not shown.
        if (tvLocationDetails == null) {
            return;
        }
        if (address == null) {
            tvLocationDetails.setText("No address found here. Move the map to another place.");
            return;
        }
        List<String> parts = new ArrayList<>();
        // Example: with an empty district and a city and country present, the text reads "city,
        // country". Empty parts are skipped, so no stray commas appear.
        for (String part : new String[]{address.getSubAdminArea(), address.getAdminArea(), address.getCountryName()}) {
            if (!TextUtils.isEmpty(part)) {
                parts.add(part);
            }
        }
        tvLocationDetails.setText(TextUtils.join(", ", parts) + "\nTap here to select this place");
    }

    @OnClick(R.id.tv_location_details)
    public void setSelected() {
        if (pickedAddress == null) {
            DialogUtil.showSimpleAlertDialog(getContext(), "No address is found for this place yet. Please wait a moment or move the map to another place.");
            return;
        }
        LocationModel locationModel = new LocationModel();
        locationModel.setCountry(Util.toEnglishLowercase(pickedAddress.getCountryName()));
        locationModel.setCity(Util.toEnglishLowercase(pickedAddress.getAdminArea()));
        locationModel.setDistrict(Util.toEnglishLowercase(pickedAddress.getSubAdminArea()));
        locationModel.setPostalCode(Util.toEnglishLowercase(pickedAddress.getPostalCode()));
        // The coordinates come from the picked point rather than the address, so they match the
        // map centre.
        locationModel.setLatitude(pickedPoint.latitude);
        locationModel.setLongitude(pickedPoint.longitude);
        saveDisposable = DatabaseBridge.getInstance().insertLocation(locationModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::locationSaved,
                        e -> DialogUtil.showSimpleAlertDialog(getContext(), "Can't save this place. Please try again."));
    }

    private void locationSaved(LocationModel savedLocation) {
        // The event carries the model emitted by insertLocation, not the one built in setSelected.
        RxBus.get().post("TAG_TRAVELLER_LOCATION_SELECTED", new TravellerLocationSelectedEvent(savedLocation, true));
        backClicked();
    }

    @OnClick(R.id.iv_back)
    public void backClicked() {
        if (delegate != null) {
            delegate.removeFragment(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // Pause and stop reach the map before the fragment's own handling, the reverse of start
        // and resume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // No map state is written when the view is gone, and onCreateView then passes null to the
        // map.
        if (mapView != null) {
            Bundle mapViewState = new Bundle();
            mapView.onSaveInstanceState(mapViewState);
            outState.putBundle(KEY_MAP_VIEW_STATE, mapViewState);
        }
    }

    @Override
    public void onDestroyView() {
        // The pending lookup and save are dropped, so their callbacks do not run after the view is
        // gone.
        if (lookupDisposable != null) {
            lookupDisposable.dispose();
        }
        if (saveDisposable != null) {
            saveDisposable.dispose();
        }
        mapView.onDestroy();
        super.onDestroyView();

        unbinder.unbind();
    }
}

/*
 * Dialog for choosing gender, age groups, an age range and a location scope for user search. The
 * constructor captures the current user's address. show(AppliedFilter) stores a previous filter,
 * and once ButterKnife has bound the views in onCreate, setUpViews copies that filter into the
 * radio buttons, checkboxes, slider and spinners. Choosing a location scope can replace the stored
 * address with the activity's selected location, or make the activity check location permission.
 * applyFilters dismisses the dialog, builds a new AppliedFilter from the controls and the address,
 * and passes it to the listener.
 */
package com.seltavel.chatty.custom;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltavel.chatty.R;
import com.seltavel.chatty.activity.HomeActivity;
import com.seltavel.chatty.adapters.GeneralSpinnerAdapter;
import com.seltavel.chatty.common.AppliedFilter;
import com.seltavel.chatty.util.DialogUtil;

import io.apptik.widget.MultiSlider;

import java.util.ArrayList;
import java.util.List;

public class FilterDialog extends Dialog {

    public static final int DEFAULT_MIN_AGE = 18;
    public static final int DEFAULT_DISTANCE = 1;
    public static final int DEFAULT_MAX_AGE = 99;
    public static final int DEFAULT_AGE_GROUP = 0;

    /**
     * Bounds shown by the age slider: thumb 0 updates minAge and thumb 1 updates maxAge.
     */
    private int minAge = DEFAULT_MIN_AGE;
    private int maxAge = DEFAULT_MAX_AGE;
    @BindView(R.id.rb_male)
    RadioButton rbMale;
    @BindView(R.id.rb_female)
    RadioButton rbFemale;
    @BindView(R.id.rb_other)
    RadioButton rbOther;
    @BindView(R.id.sp_ages)
    Spinner spAges;
    @BindView(R.id.sp_location)
    Spinner spLocation;

    private Unbinder unbinder;
    private FilterAppliedListener filterAppliedListener;
    @BindView(R.id.tv_age_range)
    TextView ageTextView;
    @BindView(R.id.sb_age)
    MultiSlider ageSlider;
    @BindView(R.id.tv_distance_title)
    TextView distanceTextView;
    @BindView(R.id.cb_age_group_1)
    CheckBox cbAgeGroup1;
    @BindView(R.id.cb_age_group_2)
    CheckBox cbAgeGroup2;
    @BindView(R.id.cb_age_group_3)
    CheckBox cbAgeGroup3;
    @BindView(R.id.cb_age_group_4)
    CheckBox cbAgeGroup4;
    @BindView(R.id.cb_age_group_5)
    CheckBox cbAgeGroup5;
    @BindView(R.id.cb_age_group_6)
    CheckBox cbAgeGroup6;
    @BindView(R.id.cb_age_group_7)
    CheckBox cbAgeGroup7;

    /**
     * Holds age-group ids 1 to 7, one for each checkbox, in checkbox order.
     */
    private List<Integer> ageGroups = new ArrayList<>();
    /**
     * Index into the location spinner entries, taken from the applied filter in setUpViews.
     */
    private int distance = DEFAULT_DISTANCE;
    private HomeActivity activity;
    private AppliedFilter appliedFilter;
    private String country;
    private String city;
    private String district;
    private String postalCode;

    public FilterDialog(HomeActivity activity, FilterAppliedListener filterAppliedListener) {
        super(activity, R.style.FilterDialogTheme);
        // The window feature must be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity = activity;
        setContentView(R.layout.dialog_filter);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
        // Outside touches do nothing; the dialog closes through iv_close, the overlay, the back
        // key or apply.
        setCanceledOnTouchOutside(false);
        this.filterAppliedListener = filterAppliedListener;
        // The address is read once here; later changes reach this dialog only through
        // setSelectedAddress.
        fillLocationInfo();
    }

    private void fillLocationInfo() {
        country = activity.getCurrentUser().getCountry();
        city = activity.getCurrentUser().getCity();
        district = activity.getCurrentUser().getDistrict();
        postalCode = activity.getCurrentUser().getPostalCode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before setUpViews, which reads the bound views.
        unbinder = ButterKnife.bind(this);

        setUpViews();
    }

    private void setUpAgeSlider() {
        setAgeSliderText();
        ageSlider.setMin(DEFAULT_MIN_AGE);
        ageSlider.setMax(DEFAULT_MAX_AGE);
        // The thumbs are set after setMin and setMax, so their values fall inside the 18 to 99
        // range.
        ageSlider.getThumb(0).setValue(minAge);
        ageSlider.getThumb(1).setValue(maxAge);
        ageSlider.setOnThumbValueChangeListener(new MultiSlider.SimpleChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                if (thumbIndex == 0) {
                    minAge = value;
                } else {
                    maxAge = value;
                }

                setAgeSliderText();
            }
        });
    }

    public void show(AppliedFilter appliedFilter) {
        show();
        this.appliedFilter = appliedFilter;
        // On the first call, show() runs onCreate while appliedFilter is still unset, so
        // setUpViews returns early. By now the views are bound, so setUpViews runs again with the
        // new filter. If onCreate has not happened yet, the filter waits for it.
        if (unbinder == null) return;

        setUpViews();
    }

    private void setUpViews() {
        // With no filter, the controls keep whatever state they had.
        if (appliedFilter == null) return;

        distance = appliedFilter.getLocationSearchSelection();
        // A null list from the filter is replaced with an empty list in setUpAgeGroups.
        ageGroups = appliedFilter.getAgeGroups();

        setUpAgeSlider();
        setSelectedGender();
        setUpLocationSpinner();
        setUpAgeSpinner();
        setUpAgeGroups();
        // The selection is set after the adapter and listener are attached, so a restored scope
        // above 0 can trigger the address or permission path.
        spLocation.setSelection(distance);
    }

    private void setUpAgeGroups() {
        if (ageGroups == null) {
            ageGroups = new ArrayList<>();
        }
        // Checkbox n is checked exactly when id n is in the list.
        cbAgeGroup1.setChecked(ageGroups.contains(1));
        cbAgeGroup2.setChecked(ageGroups.contains(2));
        cbAgeGroup3.setChecked(ageGroups.contains(3));
        cbAgeGroup4.setChecked(ageGroups.contains(4));
        cbAgeGroup5.setChecked(ageGroups.contains(5));
        cbAgeGroup6.setChecked(ageGroups.contains(6));
        cbAgeGroup7.setChecked(ageGroups.contains(7));
    }

    private void setUpAgeSpinner() {
        List<String> stringList = new ArrayList<>();
        stringList.add("All ages");
        stringList.add("18 - 24");
        stringList.add("25 - 29");
        stringList.add("30 - 34");
        stringList.add("35 - 39");
        stringList.add("40 - 49");
        stringList.add("50 - 59");
        stringList.add("60+");

        GeneralSpinnerAdapter ageAdapter = new GeneralSpinnerAdapter(getContext(), stringList, "", 0);
        spAges.setAdapter(ageAdapter);
    }

    private void setUpLocationSpinner() {
        List<String> locationSearchTypeList = new ArrayList<>();
        locationSearchTypeList.add("Everywhere");
        locationSearchTypeList.add("Same Country");
        locationSearchTypeList.add("Same City");
        locationSearchTypeList.add("Same District");
        locationSearchTypeList.add("Same Neighborhood");
        GeneralSpinnerAdapter searchTypeSpinnerAdapter = new GeneralSpinnerAdapter(getContext(), locationSearchTypeList, "", 0);
        spLocation.setAdapter(searchTypeSpinnerAdapter);
        spLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 ("Everywhere") needs no address. For a traveller who has a selected
                // location, that location becomes the address; anyone else gets a permission check
                // from the activity.
                if (position > 0) {
                    // Comparing with Boolean.TRUE avoids unboxing, so a null flag counts as not a
                    // traveller instead of throwing.
                    if (activity.getCurrentUser().getIsTraveller() == Boolean.TRUE && activity.getSelectedLocation() != null) {
                        setSelectedAddress(
                                activity.getSelectedLocation().getCountry(),
                                activity.getSelectedLocation().getCity(),
                                activity.getSelectedLocation().getDistrict(),
                                activity.getSelectedLocation().getPostalCode()
                        );
                    } else {
                        activity.checkLocationPermission();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @OnCheckedChanged({R.id.rb_male, R.id.rb_female, R.id.rb_other})
    public void genderCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the three buttons exclusive. Unchecked events are ignored, so clearing the other
        // buttons does not cascade further.
        if (isChecked) {
            rbMale.setChecked(rbMale == buttonView);
            rbFemale.setChecked(rbFemale == buttonView);
            rbOther.setChecked(rbOther == buttonView);
        }
    }

    @OnClick(R.id.btn_apply_filters)
    public void applyFilters() {
        // The views stay readable after dismiss, so the filter is built from them afterwards.
        dismiss();
        // An empty gender means Other is selected or no button is checked; if both male and female
        // were checked, female would win.
        String gender = "";
        if (rbMale.isChecked()) {
            gender = "m";
        }

        if (rbFemale.isChecked()) {
            gender = "f";
        }

        // The field is updated so it matches the filter that is handed to the listener.
        ageGroups = getSelectedAgeGroups();

        AppliedFilter appliedFilter = new AppliedFilter(
                ageGroups,
                distance,
                gender
        );

        appliedFilter.setCountry(country);
        appliedFilter.setCity(city);
        appliedFilter.setDistrict(district);
        appliedFilter.setPostalCode(postalCode);
        // This replaces the distance passed to the constructor with the spinner's current
        // position.
        appliedFilter.setLocationSearchSelection(spLocation.getSelectedItemPosition());

        filterAppliedListener.filterApplied(appliedFilter);
    }

    private List<Integer> getSelectedAgeGroups() {
        List<Integer> ageGroups = new ArrayList<>();

        if (cbAgeGroup1.isChecked()) ageGroups.add(1);
        if (cbAgeGroup2.isChecked()) ageGroups.add(2);
        if (cbAgeGroup3.isChecked()) ageGroups.add(3);
        if (cbAgeGroup4.isChecked()) ageGroups.add(4);
        if (cbAgeGroup5.isChecked()) ageGroups.add(5);
        if (cbAgeGroup6.isChecked()) ageGroups.add(6);
        if (cbAgeGroup7.isChecked()) ageGroups.add(7);

        return ageGroups;
    }

    private void setSelectedGender() {
        // equals is called on the filter's gender, so a null gender throws here; an empty string
        // checks Other.
        rbMale.setChecked(appliedFilter.getSelectedGender().equals("m"));
        rbFemale.setChecked(appliedFilter.getSelectedGender().equals("f"));
        rbOther.setChecked(TextUtils.isEmpty(appliedFilter.getSelectedGender()));
    }

    public void setEligibleForLocationSearch(boolean eligibleForLocationSearch) {
        // Does nothing when eligible. Otherwise it shows a warning with two callbacks: one repeats
        // the activity's permission check, and the other resets the scope to Everywhere.
        if (!eligibleForLocationSearch) {

            DialogUtil.showConfirmationDialog(
                    activity,
                    "Warning",
                    "To use location search you need to accept location permission and turn your Gps on.",
                    () -> {
                        activity.checkLocationPermission();
                    },
                    () -> {
                        spLocation.setSelection(0);
                    }
            );
        }
    }

    /**
     * The close icon, the overlay and the back key all only dismiss; the listener is not told.
     */
    @OnClick({R.id.iv_close, R.id.overlay})
    @Override
    public void onBackPressed() {
        dismiss();
    }

    private void setAgeSliderText() {
        Resources resources = getContext().getResources();
        // The age_between_text string receives minAge and maxAge as its two format arguments.
        ageTextView.setText(resources.getString(
                R.string.age_between_text,
                minAge,
                maxAge
        ));
    }

    /**
     * These values are copied into the next filter built by applyFilters.
     */
    public void setSelectedAddress(String country, String city, String district, String postalCode) {
        this.country = country;
        this.city = city;
        this.district = district;
        this.postalCode = postalCode;
    }

    /**
     * Called once per apply, with a filter built after the dialog has been dismissed.
     */
    public interface FilterAppliedListener {
        void filterApplied(AppliedFilter appliedFilter);
    }
}

/*
 * Connects a FilterDialog's view fields and click or check handlers to the views in its layout,
 * and later undoes that wiring. The constructor looks up each required view by id under the source
 * view and stores it in the dialog's fields. It also attaches listeners: check changes on the
 * three radio buttons go to genderCheckChanged, the apply button goes to applyFilters, and the
 * root layout and cancel button both go to onBackPressed. unbind clears all of this once, and a
 * second call throws.
 */
package com.seltavel.chatty.custom;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;

import io.apptik.widget.MultiSlider;

public class FilterDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private FilterDialog target;

  /**
   * Each view field here keeps a view that was given a listener, so unbind can still reach it to
   * remove the listener.
   */
  private View view7f080325;

  private View view7f080347;

  private View view7f080289;

  private View view7f080104;

  private View view7f0800fa;

  private View view7f080279;

  public FilterDialog_ViewBinding(FilterDialog target) {
    // Searches the dialog window's whole decor view, so the dialog's content must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public FilterDialog_ViewBinding(final FilterDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.ageTextView = Utils.findRequiredViewAsType(source, R.id.tv_age_range, "field 'ageTextView'", TextView.class);
    target.distanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_distance_title, "field 'distanceTextView'", TextView.class);
    target.ageSlider = Utils.findRequiredViewAsType(source, R.id.sb_age, "field 'ageSlider'", MultiSlider.class);
    target.cbAgeGroup1 = Utils.findRequiredViewAsType(source, R.id.cb_age_group_1, "field 'cbAgeGroup1'", CheckBox.class);
    target.cbAgeGroup2 = Utils.findRequiredViewAsType(source, R.id.cb_age_group_2, "field 'cbAgeGroup2'", CheckBox.class);
    target.cbAgeGroup3 = Utils.findRequiredViewAsType(source, R.id.cb_age_group_3, "field 'cbAgeGroup3'", CheckBox.class);
    target.cbAgeGroup4 = Utils.findRequiredViewAsType(source, R.id.cb_age_group_4, "field 'cbAgeGroup4'", CheckBox.class);
    target.cbAgeGroup5 = Utils.findRequiredViewAsType(source, R.id.cb_age_group_5, "field 'cbAgeGroup5'", CheckBox.class);
    target.cbAgeGroup6 = Utils.findRequiredViewAsType(source, R.id.cb_age_group_6, "field 'cbAgeGroup6'", CheckBox.class);
    target.cbAgeGroup7 = Utils.findRequiredViewAsType(source, R.id.cb_age_group_7, "field 'cbAgeGroup7'", CheckBox.class);
    // The radio buttons are looked up once, cast into the field, and then given a listener, so the
    // message names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.rb_male, "field 'rbMale' and method 'genderCheckChanged'");
    target.rbMale = Utils.castView(view, R.id.rb_male, "field 'rbMale'", RadioButton.class);
    view7f080325 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // All three radio buttons call this same handler, so it must tell them apart by the button
        // passed in and read the new checked state from the boolean.
        target.genderCheckChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_female, "field 'rbFemale' and method 'genderCheckChanged'");
    target.rbFemale = Utils.castView(view, R.id.rb_female, "field 'rbFemale'", RadioButton.class);
    view7f080289 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.genderCheckChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_other, "field 'rbOther' and method 'genderCheckChanged'");
    target.rbOther = Utils.castView(view, R.id.rb_other, "field 'rbOther'", RadioButton.class);
    view7f080347 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.genderCheckChanged(p0, p1);
      }
    });
    target.spAges = Utils.findRequiredViewAsType(source, R.id.sp_ages, "field 'spAges'", Spinner.class);
    target.spLocation = Utils.findRequiredViewAsType(source, R.id.sp_location, "field 'spLocation'", Spinner.class);
    // The apply button is bound only to a method, so the dialog has no field for it; the
    // debouncing listener drops rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'applyFilters'");
    view7f080104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyFilters();
      }
    });
    // A click on the root layout itself runs onBackPressed, the same action as the cancel button
    // below.
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onBackPressed'");
    view7f080279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBackPressed'");
    view7f0800fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    FilterDialog target = this.target;
    // The field is read into a local and then nulled, so any later call fails here instead of
    // clearing already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ageTextView = null;
    target.distanceTextView = null;
    target.ageSlider = null;
    target.cbAgeGroup1 = null;
    target.cbAgeGroup2 = null;
    target.cbAgeGroup3 = null;
    target.cbAgeGroup4 = null;
    target.cbAgeGroup5 = null;
    target.cbAgeGroup6 = null;
    target.cbAgeGroup7 = null;
    target.rbMale = null;
    target.rbFemale = null;
    target.rbOther = null;
    target.spAges = null;
    target.spLocation = null;

    ((CompoundButton) view7f080325).setOnCheckedChangeListener(null);
    view7f080325 = null;
    ((CompoundButton) view7f080289).setOnCheckedChangeListener(null);
    view7f080289 = null;
    ((CompoundButton) view7f080347).setOnCheckedChangeListener(null);
    view7f080347 = null;
    view7f080104.setOnClickListener(null);
    view7f080104 = null;
    view7f080279.setOnClickListener(null);
    view7f080279 = null;
    view7f0800fa.setOnClickListener(null);
    view7f0800fa = null;
  }
}

/*
 * Connects the fragment's views and listeners: the constructor finds each required view in the
 * inflated layout, stores it in the matching fragment field, and attaches listeners that forward
 * to the fragment's click, editor, touch and item-selection methods. Each view that has a listener
 * is also kept in a private field so unbind can detach it later. unbind nulls the fragment's view
 * fields and removes every listener, and it can run only once. A second call throws.
 */
package com.seltavel.chatty.fragment.beforelogin;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;
import com.google.android.material.textfield.TextInputEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class SaveUserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private SaveUserInfoFragment target;

  /**
   * Each of these fields holds a view that got a listener, so unbind can remove that listener
   * without looking the view up again.
   */
  private View view7f090139;

  private View view7f0900ed;

  private View view7f0901cf;

  private View view7f0901d1;

  private View view7f0901d3;

  private View view7f09009f;

  private View view7f09006a;

  private View view7f09011e;

  @UiThread
  public SaveUserInfoFragment_ViewBinding(SaveUserInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_profile, "field 'profileImageView' and method 'profilePictureClicked'");
    target.profileImageView = Utils.castView(view, R.id.iv_profile, "field 'profileImageView'", CircleImageView.class);
    view7f090139 = view;
    // The debouncing listener ignores rapid repeated clicks, so one tap cannot open several
    // image-pick dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.profilePictureClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_nickname, "field 'nickEditText' and method 'clickedKeyboardNext'");
    target.nickEditText = Utils.castView(view, R.id.et_nickname, "field 'nickEditText'", TextInputEditText.class);
    view7f0900ed = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The fragment's boolean decides whether the editor action counts as handled.
        return target.clickedKeyboardNext(actionId);
      }
    });
    view = Utils.findRequiredView(source, R.id.sp_age, "field 'ageSpinner', method 'spinnerItemSelected', and method 'spinnerTouched'");
    target.ageSpinner = Utils.castView(view, R.id.sp_age, "field 'ageSpinner'", Spinner.class);
    view7f0901cf = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(@Nullable AdapterView<?> parent, View selected, int position, long id) {
        // The parent AdapterView is cast to Spinner to match the fragment method's parameter;
        // onNothingSelected is left empty.
        target.spinnerItemSelected(Utils.castParam(parent, "onItemSelected", 0, "spinnerItemSelected", 0, Spinner.class), position);
      }

      @Override
      public void onNothingSelected(@Nullable AdapterView<?> parent) {
      }
    });
    // The touch listener returns the fragment's result, which is false, so the spinner still
    // processes the touch.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        return target.spinnerTouched();
      }
    });
    // Same wiring as the age spinner: item selection and touch both forward to the shared fragment
    // methods.
    view = Utils.findRequiredView(source, R.id.sp_gender, "field 'genderSpinner', method 'spinnerItemSelected', and method 'spinnerTouched'");
    target.genderSpinner = Utils.castView(view, R.id.sp_gender, "field 'genderSpinner'", Spinner.class);
    view7f0901d1 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(@Nullable AdapterView<?> parent, View selected, int position, long id) {
        target.spinnerItemSelected(Utils.castParam(parent, "onItemSelected", 0, "spinnerItemSelected", 0, Spinner.class), position);
      }

      @Override
      public void onNothingSelected(@Nullable AdapterView<?> parent) {
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        return target.spinnerTouched();
      }
    });
    // Same wiring as the other two spinners.
    view = Utils.findRequiredView(source, R.id.sp_looking_for, "field 'lookingForSpinner', method 'spinnerItemSelected', and method 'spinnerTouched'");
    target.lookingForSpinner = Utils.castView(view, R.id.sp_looking_for, "field 'lookingForSpinner'", Spinner.class);
    view7f0901d3 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(@Nullable AdapterView<?> parent, View selected, int position, long id) {
        target.spinnerItemSelected(Utils.castParam(parent, "onItemSelected", 0, "spinnerItemSelected", 0, Spinner.class), position);
      }

      @Override
      public void onNothingSelected(@Nullable AdapterView<?> parent) {
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        return target.spinnerTouched();
      }
    });
    // The interests list only needs a field and no listener, so no reference is kept for unbind.
    target.interestsRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_interests, "field 'interestsRecyclerView'", RecyclerView.class);
    // Stored as a plain View and routed to the same click method as the profile image.
    view = Utils.findRequiredView(source, R.id.cl_photo_not_selected, "field 'photoNotSelectedLayout' and method 'profilePictureClicked'");
    target.photoNotSelectedLayout = view;
    view7f09009f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.profilePictureClicked();
      }
    });
    // The continue and back buttons have no fragment field; they are found only to attach click
    // listeners.
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'clickedSave'");
    view7f09006a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickedSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'backClicked'");
    view7f09011e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.backClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveUserInfoFragment target = this.target;
    // Guards against a double unbind, and target is cleared before any other work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields first, so that stale views are not used after the view is
    // destroyed.
    target.profileImageView = null;
    target.nickEditText = null;
    target.ageSpinner = null;
    target.genderSpinner = null;
    target.lookingForSpinner = null;
    target.interestsRecyclerView = null;
    target.photoNotSelectedLayout = null;

    // Removing each listener drops the views' references to the fragment; the spinners need both
    // their item-selection and touch listeners cleared.
    view7f090139.setOnClickListener(null);
    view7f090139 = null;
    ((TextView) view7f0900ed).setOnEditorActionListener(null);
    view7f0900ed = null;
    ((AdapterView<?>) view7f0901cf).setOnItemSelectedListener(null);
    view7f0901cf.setOnTouchListener(null);
    view7f0901cf = null;
    ((AdapterView<?>) view7f0901d1).setOnItemSelectedListener(null);
    view7f0901d1.setOnTouchListener(null);
    view7f0901d1 = null;
    ((AdapterView<?>) view7f0901d3).setOnItemSelectedListener(null);
    view7f0901d3.setOnTouchListener(null);
    view7f0901d3 = null;
    view7f09009f.setOnClickListener(null);
    view7f09009f = null;
    view7f09006a.setOnClickListener(null);
    view7f09006a = null;
    view7f09011e.setOnClickListener(null);
    view7f09011e = null;
  }
}

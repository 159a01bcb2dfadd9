/*
 * Binds a PickLocationFragment to its layout. The constructor looks up the map view and the
 * location-details text, stores them in the fragment's fields, and attaches debounced click
 * listeners that call setSelected and backClicked. unbind later clears those fields and listeners,
 * and works only once per binding.
 */
package com.seltavel.chatty.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavel.chatty.R;
import com.google.android.gms.maps.MapView;

public class PickLocationFragment_ViewBinding implements Unbinder {
  private PickLocationFragment target;

  /**
   * Kept so unbind can remove the click listener from the details text view.
   */
  private View view7f09023e;

  private View view7f09011e;

  public PickLocationFragment_ViewBinding(final PickLocationFragment target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    View view;
    // One lookup serves both the field and the click method, so the description names both for the
    // error raised when the view is absent.
    view = Utils.findRequiredView(source, R.id.tv_location_details, "field 'tvLocationDetails' and method 'setSelected'");
    target.tvLocationDetails = Utils.castView(view, R.id.tv_location_details, "field 'tvLocationDetails'", TextView.class);
    view7f09023e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'backClicked'");
    view7f09011e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PickLocationFragment target = this.target;
    // A second unbind call fails here instead of touching views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.tvLocationDetails = null;

    view7f09023e.setOnClickListener(null);
    view7f09023e = null;
    view7f09011e.setOnClickListener(null);
    view7f09011e = null;
  }
}

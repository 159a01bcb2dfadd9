/*
 * A lazily created single instance whose turnGPSOn asks the Play services settings client whether
 * high-accuracy location is already satisfied. The answer goes to GpsListener right away, or the
 * user is sent to the system dialog to turn location on.
 */
package com.seltavel.chatty.util;

import android.app.Activity;
import android.content.IntentSender;

import com.seltavel.chatty.activity.HomeActivity;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

import timber.log.Timber;

// Checks the location settings and asks the user to turn location on when it is off.
public class GpsUtil {

    private static GpsUtil instance;

    private GpsUtil() {

    }

    public static GpsUtil getInstance() {
        // Created on first use and then reused for the rest of the process.
        if (instance == null) {
            instance = new GpsUtil();
        }
        return instance;
    }

    // The answer of the settings dialog comes back to HomeActivity.onActivityResult as GPS_REQUEST.
    public void turnGPSOn(Activity activity, GpsListener gpsListener) {
        // This request only describes the settings that are needed; no location updates are
        // started here.
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .build();

        LocationServices.getSettingsClient(activity)
                .checkLocationSettings(settingsRequest)
                .addOnSuccessListener(response -> gpsListener.gpsStatus(true))
                .addOnFailureListener(e -> {
                    // When the failure is resolvable and the activity is alive, the system dialog
                    // is launched and the listener is not called at all on this path. Any other
                    // failure, a finishing activity, or a failed launch ends in false.
                    if (e instanceof ResolvableApiException && !activity.isFinishing()) {
                        try {
                            ((ResolvableApiException) e).startResolutionForResult(activity, HomeActivity.GPS_REQUEST);
                            return;
                        } catch (IntentSender.SendIntentException sendException) {
                            // A failed launch is logged at debug level and falls through to report
                            // false.
                            Timber.d(sendException);
                        }
                    }
                    gpsListener.gpsStatus(false);
                });
    }

    public interface GpsListener {
        void gpsStatus(boolean isGPSEnable);
    }
}

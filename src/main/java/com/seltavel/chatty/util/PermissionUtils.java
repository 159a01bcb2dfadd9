/*
 * Answers whether the app already holds the camera or the read-external-storage runtime permission
 * by comparing ContextCompat's self-check with PERMISSION_GRANTED; nothing is requested or cached.
 */
package com.seltavel.chatty.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

// Whether the app already holds a runtime permission.
public class PermissionUtils {

    /**
     * Private, so the static checks are used without an instance.
     */
    private PermissionUtils() {

    }

    public static boolean checkCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkReadExternalStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}

// Stand-in for Fabric (io.fabric.sdk.android:fabric), not served here: starts the kits it is given and logs them; nothing leaves the device.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static final String TAG = "Fabric";
    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            for (Kit kit : kits) {
                Log.i(TAG, "Initializing " + kit.getClass().getName());
                kit.onInit();
            }
        }
        return singleton;
    }
}

// Stand-in for Fabric's Kit (io.fabric.sdk.android:fabric), not served here: a component started by Fabric.with.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    /** Called by Fabric.with when the kit is started. */
    protected void onInit(Context context) {
    }
}

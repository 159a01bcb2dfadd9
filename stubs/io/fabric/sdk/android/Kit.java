// Stand-in for Fabric's Kit (io.fabric.sdk.android:fabric), not served here: a component started by Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
    /** Called by Fabric.with when the kit is started. */
    protected abstract void onInit();
}

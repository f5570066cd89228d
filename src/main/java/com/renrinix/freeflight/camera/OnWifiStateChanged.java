/*
 * Callback reporting overall readiness, whether Wi-Fi is enabled, and a camera count.
 */
package com.renrinix.freeflight.camera;

public interface OnWifiStateChanged {
    void onWifiStateChanged(boolean isAllOk, boolean isWifiEnable, int countNeedCamera);
}

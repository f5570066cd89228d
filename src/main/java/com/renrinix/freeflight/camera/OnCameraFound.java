/*
 * Callback that delivers the current list of Wi-Fi scan results for cameras.
 */
package com.renrinix.freeflight.camera;

import android.net.wifi.ScanResult;

import java.util.List;

public interface OnCameraFound {
    void onCameraUpdate(List<ScanResult> listCamera);
}

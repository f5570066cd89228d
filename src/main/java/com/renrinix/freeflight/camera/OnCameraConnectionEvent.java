/*
 * Callbacks reporting the connection progress and outcome of a camera identified by its IP string.
 */
package com.renrinix.freeflight.camera;

public interface OnCameraConnectionEvent {
    void onConnectedSuccess(String cameraIp);
    void onConnecting(String cameraIp);
    void onConnectedFailed(String cameraIp);
    void onWifiPasswordError(String cameraIp);
}

package com.renrinix.controller.devicecontrollers;

import com.renrinix.controller.stream.ARFrame;

/**
 * Callbacks from the first video stream of a device controller.
 */
public interface DeviceControllerVideoStreamListener {

    /**
     * Called for each complete frame; the frame goes back to its pool once this returns.
     */
    void onReceiveFrame(ARFrame frame);

    /**
     * Called when the video has stopped
     */
    void onVideoStopped();
}

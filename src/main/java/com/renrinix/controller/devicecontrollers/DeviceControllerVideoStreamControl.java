package com.renrinix.controller.devicecontrollers;

/**
 * A device controller that can turn the device's video stream on and off.
 */
public interface DeviceControllerVideoStreamControl {

    /**
     * Whether this controller can turn its stream on and off; check this before calling the other
     * two.
     */
    boolean supportsVideoStreamingControl();

    boolean isVideoStreamingEnabled();

    void enableVideoStreaming(boolean enable);
}

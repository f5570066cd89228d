package com.renrinix.controller.devicecontrollers;

/**
 * Data attached to a sent frame; the device controller runs it when the frame is acknowledged or
 * cancelled.
 */
public abstract class NetworkNotificationData {

    public abstract void notificationRun();
}

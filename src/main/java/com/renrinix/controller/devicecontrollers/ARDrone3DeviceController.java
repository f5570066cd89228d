package com.renrinix.controller.devicecontrollers;

/**
 * Device controller for the ARDrone3 products. They speak the same ARDrone3 commands and take the
 * same piloting, record and video controls as the FixedWingDeviceController.
 */
public class ARDrone3DeviceController extends FixedWingDeviceController {
}

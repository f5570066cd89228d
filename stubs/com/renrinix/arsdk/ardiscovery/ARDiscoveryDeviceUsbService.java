/* Stand-in for the drone SDK's USB link of a discovered device (not served): the stand-in discovery reports none. */
package com.renrinix.arsdk.ardiscovery;

public class ARDiscoveryDeviceUsbService {
}

/*
 * Builds the UploaderTask that sends an update to a device and picks the transport from the device
 * model. A DelosModel whose discovery service maps to the NSNetService network gets a Wi-Fi FTP
 * handler aimed at the camera host. Every other case gets an RFComm FTP handler over the shared
 * BLE manager, including a null model, a Delos with no service and a non-Delos model. The context,
 * device model, update and listener are passed to the task unchanged.
 */
package com.renrinix.freeflight.update;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.arsdk.arsal.ARSALBLEManager;
import com.renrinix.freeflight.camera.control.IDroneMediaController;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.media.task.FtpNetworkHandler;
import com.renrinix.freeflight.update.task.AvailableUpdate;
import com.renrinix.freeflight.update.task.UploaderTask;

public class UploadTaskFactory {

    public static final String CAMERA_IP = "192.168.99.3";

    public static UploaderTask create(@NonNull Context context, @Nullable Model deviceModel, @Nullable Model procModel,
                                      @NonNull AvailableUpdate availableUpdate, @Nullable UploaderTask.Listener eventListener) {

        //choose UploadTask according Model type, Delos type == WIFI
        if (deviceModel instanceof DelosModel) {
            DelosModel model = (DelosModel) deviceModel;
            // The service is checked for null first, because Wi-Fi is chosen only when a discovery
            // service exists and its network type is NSNetService.
            if (model.getDeviceService() != null &&
                ARDiscoveryService.getProductNetworkFromProduct(model.getDeviceService(), model.getProduct()) == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_NSNETSERVICE) {

                // The camera's address is the host that the camera setting names (CAMERA_IP by default).
                String camera = IDroneMediaController.getBaseUrl();
                // lastIndexOf(':') removes the trailing port from the base URL, so "host:8080"
                // becomes "host".
                return new UploaderTask(context, deviceModel, new FtpNetworkHandler.FtpWifiHandler(camera.substring(0, camera.lastIndexOf(':')), 51), availableUpdate, eventListener);
            }
        }

        //if Delos with type != WIFI or other device => RFComm
        return new UploaderTask(context, deviceModel, new FtpNetworkHandler.RFCommFtpHandler(context, ARSALBLEManager.getInstance(context), 51), availableUpdate, eventListener);
    }
}

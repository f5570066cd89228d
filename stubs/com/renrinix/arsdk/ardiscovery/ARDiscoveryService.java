/* Stand-in for the drone SDK's discovery service (not served): an Android service the app binds; it reports the
 * stand-in drones named by the system property arsdk.standin.drones (see StandInDrone), none by default, and
 * announces list changes with the local broadcast kARDiscoveryServiceNotificationServicesDevicesListUpdated. */
package com.renrinix.arsdk.ardiscovery;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ARDiscoveryService extends Service {
    public static final String kARDiscoveryServiceNotificationServicesDevicesListUpdated = "kARDiscoveryServiceNotificationServicesDevicesListUpdated";

    private final IBinder mBinder = new LocalBinder();
    private boolean mWifi;
    private boolean mBle;
    private List<String> mAnnounced = new ArrayList<>();

    public class LocalBinder extends Binder {
        public ARDiscoveryService getService() {
            return ARDiscoveryService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void startWifiDiscovering() {
        mWifi = true;
        notifyListUpdated();
    }

    public void stopWifiDiscovering() {
        mWifi = false;
        notifyListUpdated();
    }

    public void startBLEDiscovering() {
        mBle = true;
        notifyListUpdated();
    }

    public void stopBLEDiscovering() {
        mBle = false;
        notifyListUpdated();
    }

    /** The stand-in reports no USB device. */
    public void startUsbDiscovering() {
    }

    public void stopUsbDiscovering() {
    }

    /** The stand-in drones reachable over the links being discovered. */
    public synchronized List<ARDiscoveryDeviceService> getDeviceServicesArray() {
        List<ARDiscoveryDeviceService> list = new ArrayList<>();
        for (StandInDrone drone : StandInDrone.all()) {
            boolean ble = getProductNetworkFromProduct(drone.getProduct()) == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_BLESERVICE;
            if (ble ? mBle : mWifi) {
                list.add(drone.getDeviceService());
            }
        }
        return list;
    }

    /** Announces the list only when the drones reported have changed, as a real discovery does. */
    private synchronized void notifyListUpdated() {
        List<String> names = new ArrayList<>();
        for (ARDiscoveryDeviceService service : getDeviceServicesArray()) {
            names.add(service.getName());
        }
        if (names.equals(mAnnounced)) {
            return;
        }
        mAnnounced = names;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(kARDiscoveryServiceNotificationServicesDevicesListUpdated));
    }

    public static int getProductID(ARDISCOVERY_PRODUCT_ENUM product) {
        return product.getValue();
    }

    public static ARDISCOVERY_PRODUCT_ENUM getProductFromProductID(int productID) {
        return ARDISCOVERY_PRODUCT_ENUM.getFromValue(productID);
    }

    /** A readable name made from the constant: ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT gives "Minidrone Evo Light". */
    public static String getProductName(ARDISCOVERY_PRODUCT_ENUM product) {
        StringBuilder sb = new StringBuilder();
        for (String word : product.name().replace("ARDISCOVERY_PRODUCT_", "").split("_")) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ROOT));
        }
        return sb.toString();
    }

    /** The product whose getProductName is the given name, or ARDISCOVERY_PRODUCT_MAX. */
    public static ARDISCOVERY_PRODUCT_ENUM getProductFromName(String name) {
        for (ARDISCOVERY_PRODUCT_ENUM product : ARDISCOVERY_PRODUCT_ENUM.values()) {
            if (getProductName(product).equalsIgnoreCase(name)) {
                return product;
            }
        }
        return ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MAX;
    }

    public static ARDISCOVERY_PRODUCT_FAMILY_ENUM getProductFamily(ARDISCOVERY_PRODUCT_ENUM product) {
        String name = product.name();
        if (name.contains("MINIDRONE")) {
            return ARDISCOVERY_PRODUCT_FAMILY_ENUM.ARDISCOVERY_PRODUCT_FAMILY_MINIDRONE;
        } else if (name.contains("SKYCONTROLLER") || product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_TINOS) {
            return ARDISCOVERY_PRODUCT_FAMILY_ENUM.ARDISCOVERY_PRODUCT_FAMILY_SKYCONTROLLER;
        } else if (name.contains("_JS")) {
            return ARDISCOVERY_PRODUCT_FAMILY_ENUM.ARDISCOVERY_PRODUCT_FAMILY_JS;
        }
        return ARDISCOVERY_PRODUCT_FAMILY_ENUM.ARDISCOVERY_PRODUCT_FAMILY_ARDRONE;
    }

    /** The link kind of a product: minidrones and the Tinos remote are reached over BLE, the others over wifi. */
    public static ARDISCOVERY_PRODUCT_ENUM getProductNetworkFromProduct(ARDISCOVERY_PRODUCT_ENUM product) {
        if (product.name().contains("MINIDRONE") || product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_TINOS) {
            return ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_BLESERVICE;
        }
        return ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_NSNETSERVICE;
    }

    /** The link kind of this device service, or the product's when the service names no link. */
    public static ARDISCOVERY_PRODUCT_ENUM getProductNetworkFromProduct(ARDiscoveryDeviceService service, ARDISCOVERY_PRODUCT_ENUM product) {
        Object device = service == null ? null : service.getDevice();
        if (device instanceof ARDiscoveryDeviceBLEService) {
            return ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_BLESERVICE;
        } else if (device instanceof ARDiscoveryDeviceNetService) {
            return ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_NSNETSERVICE;
        } else if (device instanceof ARDiscoveryDeviceUsbService) {
            return ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_USBSERVICE;
        }
        return getProductNetworkFromProduct(product);
    }
}

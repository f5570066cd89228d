/*
 * Drives an automatic join to a drone's WiFi network and then to the drone, reporting each stage
 * through ConnectionCallback. The target SSID comes from the constructor or, when that is null,
 * from the name of the current DelosModel. start() registers with the WiFi manager and the model
 * store and checks whether the phone is already on the target network. Scan results, WiFi events,
 * connection states and device-list updates then move the flow on, and readyToConnect decides when
 * a matching network service is handed to the device select listener. stop() unregisters and sets
 * the scan interval back to 60000 ms.
 */
package com.renrinix.freeflight.ui.autoconnect;

import android.net.wifi.ScanResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceNetService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.freeflight.camera.FFWifiManager;
import com.renrinix.freeflight.camera.OnCameraConnectionEvent;
import com.renrinix.freeflight.camera.OnCameraFound;
import com.renrinix.freeflight.camera.OnWifiStateChanged;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.core.model.ModelStore;
import com.renrinix.freeflight.ui.onboard.OnboardControl;

import java.util.List;

public class AutoConnectionControl implements OnWifiStateChanged, OnCameraConnectionEvent, OnCameraFound {

    interface ConnectionCallback {
        void onSearch();

        void onFound();

        void onStartConnectionToWiFi();

        void onConnectedToWiFi();

        void onStartConnectionToDrone();

        void onConnectedToDrone();

        void onError(Error error);

        enum Error {
            NO_ERROR,
            NO_WIFI,
            CONNECTION_TO_NETWORK,
            CONNECTION_TO_DRONE,
            EMPTY_SSID,
            NOT_CORRECT_PASSWORD
        }
    }

    /**
     * Last enabled flag seen by onWifiStateChanged; starts false, so the first enabled report
     * counts as WiFi turning on.
     */
    private boolean isWifiEnabled = false;
    private List<ARDiscoveryDeviceService> deviceList;
    /**
     * Set once the target network is joined and cleared when a matching service is selected, so
     * onDeviceListChanged selects a device only while a join is pending.
     */
    private boolean readyToConnect = false;

    @NonNull
    private final ConnectionCallback callback;

    @NonNull
    private OnboardControl.OnDeviceSelectListener onDeviceSelectListener;

    /**
     * Last connection state acted on by onStateChanged, so a repeated report of the same state
     * fires no callback twice; starts as STATE_UNKNOWN.
     */
    @NonNull
    private ConnectionManager.ConnectionState preState = ConnectionManager.ConnectionState.STATE_UNKNOWN;

    @NonNull
    private FFWifiManager wiFiManager;
    private DelosModel delosModel;
    private String networkSSID;

    private final ModelStore.Listener mModelStoreListener = new ModelStore.Listener() {
        @Override
        public void onModelChange(@Nullable Model model) {
            // Only a DelosModel whose name equals the target SSID and which is connected with the
            // network config check passing counts; with no target SSID every model change is
            // ignored.
            if (model instanceof DelosModel && networkSSID != null) {
                DelosModel droneModel = (DelosModel) model;
                if (droneModel.getConnectionState().isDroneConnected()
                        && droneModel.getName().equals(networkSSID)
                        && droneModel.isARDrone3ARNetworkConfig()) {
                    callback.onConnectedToDrone();
                }
            }
        }
    };

    /**
     * Set when a scan shows the target SSID, which stops further scan matching until WiFi is
     * switched on again.
     */
    private boolean alreadyFound=false;


    public AutoConnectionControl(@Nullable String networkSSID, @NonNull ConnectionCallback callback, @NonNull OnboardControl.OnDeviceSelectListener onDeviceSelectListener) {
        this.callback = callback;
        this.onDeviceSelectListener = onDeviceSelectListener;
        this.networkSSID = networkSSID;
        this.wiFiManager  = FFWifiManager.getInstance();
        // The model is read before the SSID fallback below, since a null SSID is taken from the
        // model's name.
        forceUpdateDelosModel();
        if (this.networkSSID == null && delosModel != null)
            this.networkSSID = delosModel.getName();
        // onSearch is reported only when there is a target and WiFi is on.
        if(this.networkSSID != null && this.wiFiManager.isWifiEnabled()) {
            this.callback.onSearch();
        }
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onStop() {
        // Drops the pending join request that onStart placed with the WiFi manager.
        this.wiFiManager.clearConnectionWiFiSSID();
    }

    public void onStart() {
        // With no target SSID the join cannot start, so EMPTY_SSID is reported instead.
        if (networkSSID == null) {
            this.callback.onError(ConnectionCallback.Error.EMPTY_SSID);
            return;
        }
        // The stored password is used only when the model describes the same network; otherwise
        // null is passed.
        String password = (this.delosModel != null && this.delosModel.getName().equals(this.networkSSID)) ? this.delosModel.getWifiPassword() : null;
        this.wiFiManager.needConnectionToWiFiSSID(this.networkSSID, password);
    }

    public void start() {
        // Scans every 5000 ms while this control listens; stop() restores 60000 ms.
        wiFiManager.setTimeScan(5000L);
        wiFiManager.addOnCameraFoundsListener(this);
        wiFiManager.addOnWifiStateChangedListener(this);
        wiFiManager.addOnCameraConnectionEventsListener(this);
        // The current connection is checked at once, so a phone already on the target network
        // skips waiting for a scan.
        checkWiFiDote();
        CoreManager.getInstance().getModelStore().addListener(this.mModelStoreListener);
    }

    public void stop() {
        wiFiManager.removeOnCameraFoundsListener(this);
        wiFiManager.removeOnWifiStateChangedListener(this);
        wiFiManager.removeOnCameraConnectionEventsListener(this);
        wiFiManager.setTimeScan(60000L);
        CoreManager.getInstance().getModelStore().removeListener(this.mModelStoreListener);
    }

    /**
     * Check WiFi dote.<br>
     * <b>NOTE:</b><br>
     * Check connection to WiFi<br>
     * Check connection to Drone AR.Drone 3, without waiting list of devices
     */
    private void checkWiFiDote() {
        // When already on the target network, the search, found and WiFi stages are reported
        // together, then either the drone stages or a wait for the device list follow. When not on
        // it but already seen in a scan, only the start of the WiFi join is reported.
        if (networkSSID != null && wiFiManager.isWifiEnabled()) {
            if (wiFiManager.checkConnectionToSSID(networkSSID)){
                
                this.callback.onSearch();
                this.callback.onFound();

                this.callback.onStartConnectionToWiFi();
                this.callback.onConnectedToWiFi();

                this.forceUpdateDelosModel();
                if (this.delosModel != null && this.delosModel.getConnectionState().isDroneConnected() && this.delosModel.getName().equals(this.networkSSID) && this.delosModel.isARDrone3ARNetworkConfig()) {
                    this.callback.onStartConnectionToDrone();
                    this.callback.onConnectedToDrone();
                }
                /*
                 * Start connect and wait list of devices
                 */
                else {
                    // The stored device list and later list updates are searched for the target
                    // name.
                    readyToConnect = true;
                    startConnection();
                }

            } else if (alreadyFound){
                this.callback.onStartConnectionToWiFi();
            }
        }
    }

    private void forceUpdateDelosModel(){
        // delosModel is replaced only when the store holds a DelosModel; otherwise the earlier
        // value is kept.
        Model model = CoreManager.getInstance().getModelStore().getModel();
        if(model instanceof DelosModel)
            this.delosModel = (DelosModel)model;
    }

    public void onStateChanged(@NonNull  ConnectionManager.ConnectionState preState) {
        this.forceUpdateDelosModel();

        // State changes for a differently named drone are ignored; with no model every state is
        // handled.
        if (this.delosModel != null && !this.delosModel.getName().equals(this.networkSSID))
            return;

        // For example, two STATE_DRONE_CONNECTING reports in a row call onStartConnectionToDrone
        // once.
        if (preState != this.preState) {

            switch (preState) {
                case STATE_DRONE_CONNECTING:
                    this.callback.onStartConnectionToDrone();
                    break;
                case STATE_DRONE_CONNECTED:
                    if(this.delosModel!= null && this.delosModel.isARDrone3ARNetworkConfig())
                        this.callback.onConnectedToDrone();
                    break;
                default:
                    break;
            }

            // Stored for every new state, including those in the default branch, so CONNECTED,
            // then another state, then CONNECTED reports the drone connection twice.
            this.preState = preState;
        }
    }

    ConnectionManager.ConnectionState getConnectionState() {
        return preState;
    }


    private void startConnection() {
        if (deviceList != null)
            for (ARDiscoveryDeviceService service : deviceList) {
                // A service matches when its device is a network service and its name equals the
                // target SSID; networkSSID is non-null here because readyToConnect is only set
                // after non-null checks.
                if (service.getDevice() instanceof ARDiscoveryDeviceNetService && networkSSID.equals(service.getName())) {
                    callback.onStartConnectionToDrone();
                    onDeviceSelectListener.onDeviceSelect(service);
                    // Cleared so that later list updates do not select the drone again.
                    readyToConnect = false;
                    break;
                }
            }
    }

    public void onDeviceListChanged(List<ARDiscoveryDeviceService> deviceList) {
        // The list is kept even when no join is pending, so it can be searched as soon as the
        // network is joined.
        this.deviceList = deviceList;

        if (this.readyToConnect)
            this.startConnection();
    }

    @Override
    public void onConnecting(String ssid) {
        if(ssid.equals(this.networkSSID)){
            this.callback.onStartConnectionToWiFi();
        }
    }

    @Override
    public void onConnectedFailed(String ssid) {
        // A failure for any SSID reports the error, then rechecks whether the target network is
        // reachable.
        this.callback.onError(ConnectionCallback.Error.CONNECTION_TO_NETWORK);
        this.checkWiFiDote();
    }

    @Override
    public void onConnectedSuccess(String ssid) {
        if (ssid == null || this.networkSSID == null) return;
        if (ssid.equals(this.networkSSID)) {
            this.callback.onConnectedToWiFi();
            // The WiFi network is joined, so the stored device list and later updates trigger drone selection.
            this.readyToConnect = true;
            this.startConnection();
        } else {
            // Joining some other network leads to a recheck of the target network.
            this.checkWiFiDote();
        }
    }

    @Override
    public void onWifiPasswordError(String ssid) {
        this.callback.onError(ConnectionCallback.Error.NOT_CORRECT_PASSWORD);
    }

    @Override
    public void onWifiStateChanged(boolean enabled, boolean hasFocus, int wifiState) {
        if(!enabled){
            this.callback.onError(ConnectionCallback.Error.NO_WIFI);
            // WiFi off also drops the pending join request.
            this.wiFiManager.clearConnectionWiFiSSID();
        }else if(enabled != isWifiEnabled){
            // On the switch from off to on, the search restarts, the error is cleared and
            // alreadyFound is reset so the next scan can find the target again.
            this.callback.onSearch();
            this.callback.onError(ConnectionCallback.Error.NO_ERROR);
            if(alreadyFound){
                this.alreadyFound = false;
            }
        }

        isWifiEnabled = enabled;
        if (enabled && !hasFocus){
            this.checkWiFiDote();
        }
    }

    @Override
    public void onCameraUpdate(List<ScanResult> scanResults) {
        // The scan is searched only until the target is first found; alreadyFound then makes later
        // scans skip the loop.
        if(scanResults != null && networkSSID != null && !alreadyFound) {
            for (ScanResult device : scanResults) {
                if (networkSSID.equals(device.SSID)) {
                    this.callback.onFound();
                    this.alreadyFound = true;
                    this.checkWiFiDote();
                    break;
                }
            }
        }
    }

    public void destroy() {
        // Only references are dropped; the listeners are removed by stop().
        this.delosModel = null;
        this.deviceList = null;
    }
}

/*
 * Keeps the whole process's network traffic on a cellular internet network while the observed
 * DelosModel asks for it, and hands it back to the Wi-Fi network from FFWifiManager otherwise.
 * When a ModelStore reports a DelosModel, onModelChange subscribes to it, and each later onChange
 * re-reads two values: isARDrone3ARNetworkConfig() and whether the drone is connected. When both
 * are true, the class binds to the cellular network it already holds, or requests one through
 * addNetwork and binds in onAvailable once the network arrives. Flags make the request happen once
 * and keep bind and unbind from repeating, and onDestroy drops both listener registrations.
 */
package com.renrinix.freeflight.livestream.rtmp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.renrinix.freeflight.camera.FFWifiManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.core.model.ModelStore;

public class CellularConnection implements ModelStore.Listener, Model.Listener {

    private static final String TAG = "StreamingControll";

    private ConnectivityManager connectivityManager;
    /**
     * Stays null until the request's onAvailable fires, and nothing here resets it, so every later
     * bind reuses the first network delivered.
     */
    private Network cellularNetwork;

    private ModelStore modelStore = null;

    private DelosModel delosModel = null;

    /**
     * Optional outside observer, told about a new network only after this class has stored it and
     * possibly bound to it.
     */
    private ConnectivityManager.NetworkCallback networkCallback = null;

    /**
     * Set when the request is sent and never cleared, so each instance issues at most one network
     * request.
     */
    private boolean onAddNerwork = false;
    /**
     * Tracks whether the process is currently bound to cellular, which keeps repeated bind or
     * unbind calls from doing anything.
     */
    private boolean isBindCellularNetwork = false;
    /**
     * Together with isDroneConnected, this caches the last model values so checkBindUnbindNetwork
     * acts only when one of them changes.
     */
    private boolean isARDrone3ARNetworkConfig = false;
    private boolean isDroneConnected = false;

    public CellularConnection(Context context) {
        // The service comes from the application context, so the stored manager does not depend on
        // the passed context staying alive.
        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }


    public void setNetworkCallback(ConnectivityManager.NetworkCallback networkCallback) {
        this.networkCallback = networkCallback;
    }

    public Network getCellularNetwork() {
        return cellularNetwork;
    }

    /**
     * Asks the system for a cellular network with internet; the result arrives asynchronously in
     * onAvailable, which records it and binds if the drone already needs it.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void addNetwork() {
        if (!onAddNerwork) {
            onAddNerwork = true;
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // Request a cellular network with internet access
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            connectivityManager.requestNetwork(builder.build(),
                    new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            // The network is stored before the check so bindCellularNetwork's null
                            // test passes; binding here covers the case where the model asked for
                            // cellular before the network was available.
                            cellularNetwork = network;
                            if (isARDrone3ARNetworkConfig && isDroneConnected) {
                                bindCellularNetwork();
                            }
                            if (networkCallback != null) {
                                networkCallback.onAvailable(network);
                            }
                        }
                    });
        }
    }

    /**
     * Bind cellular network
     */
    private void bindCellularNetwork() {
        // bindProcessToNetwork needs API 23, so on older versions nothing is bound and the flag
        // stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                cellularNetwork != null && !isBindCellularNetwork) {
            isBindCellularNetwork = true;
            // From here on, sockets the process opens without an explicit network go over
            // cellular.
            connectivityManager.bindProcessToNetwork(cellularNetwork);
        }
    }

    /**
     * Unbind cellular network
     */
    private void unbindCellularNetwork() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                cellularNetwork != null && isBindCellularNetwork) {
            isBindCellularNetwork = false;
            // Moves the process binding back to whatever network FFWifiManager reports for Wi-Fi.
            connectivityManager.bindProcessToNetwork(FFWifiManager.getInstance().foundWifiNetwork());
        }
    }

    public void onDestroy() {
        if (modelStore != null) {
            modelStore.removeListener(this);
        }
        removeDelosModelListener();
    }

    private void removeDelosModelListener() {
        if (delosModel != null) {
            delosModel.removeListener(this);
        }
    }

    @Override
    public void onModelChange(@Nullable Model model) {
        // Other model types are ignored; the old DelosModel's listener is removed first so
        // switching models leaves a single subscription.
        if (model instanceof DelosModel) {
            removeDelosModelListener();
            delosModel = (DelosModel) model;
            delosModel.addListener(this);
            // Evaluated at once so the new model's current state takes effect without waiting for
            // its next change.
            checkBindUnbindNetwork();
        }
    }

    @Override
    public void onChange() {
        checkBindUnbindNetwork();
    }


    /**
     * Example: cached (false, false) and the model now reports config true and connected true, so
     * both values are cached. With no network yet, addNetwork runs and onAvailable binds later. If
     * the drone then disconnects, (true, false) differs from the cache and the process is unbound.
     */
    private void checkBindUnbindNetwork() {
        if (delosModel != null) {
            // When isMambo() is false nothing changes, including any binding that is already in
            // place.
            if (delosModel.isMambo()) {
                boolean cameraOrientation = delosModel.isARDrone3ARNetworkConfig();
                boolean isDroneConnected = delosModel.getConnectionState().isDroneConnected();
                if (cameraOrientation != isARDrone3ARNetworkConfig || isDroneConnected != this.isDroneConnected) {
                    isARDrone3ARNetworkConfig = cameraOrientation;
                    this.isDroneConnected = isDroneConnected;
                    if (isARDrone3ARNetworkConfig && this.isDroneConnected) {
                        if (cellularNetwork != null) {
                            bindCellularNetwork();
                        } else {
                            // The SDK check satisfies addNetwork's Lollipop requirement; once the
                            // request is out, onAvailable does the binding.
                            if (!onAddNerwork && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                addNetwork();
                            }
                        }
                    } else {
                        unbindCellularNetwork();
                    }
                }
            }
        }
    }
}

/*
 * Drives fast reconnection to a device service after a link loss. saveSSID records the current
 * wifi network. start then polls on a Timer thread, at once and every DELAY_RECONNECTION ms, until
 * the device's network is usable, and posts the service through mHandler to the listener. Each
 * task forwards the service at most once until onConnectionFailed, or a successful switch back to
 * the saved SSID, clears its flag; cancel stops the polling. start does nothing unless saveSSID
 * found an SSID first.
 */
package com.renrinix.freeflight.core.connection;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.controller.utils.WifiUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Responsible for testing the connection to the wifi network to reconnect the device service as soon as possible.
 * IListener has a single method which is called when conditions are OK to reconnect (wifi is reconnected)
 */
public class WifiReconnection {
    private static final String TAG = "FFMini.Connect.Fast";
    @NonNull
    private final WifiUtils mWifiUtils;

    @Nullable
    private Timer mTimer;

    @Nullable
    private FastReconnectionTask mCurrentTask;

    @Nullable
    private String mSavedSSID;

    @NonNull
    private IListener mListener;

    final private static int DELAY_RECONNECTION = 1000; //in ms

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mListener.onWifiReconnected((ARDiscoveryDeviceService) msg.obj);
        }
    };

    public WifiReconnection(@NonNull WifiUtils wifiUtils, @NonNull IListener listener) {
        mWifiUtils = wifiUtils;
        mListener = listener;
    }

    public void saveSSID() {
        mSavedSSID = mWifiUtils.getCurrentWifiSSID();
    }

    /**
     * Any earlier timer is cancelled first, so at most one task polls at a time.
     */
    public void start(@NonNull ARDiscoveryDeviceService service) {
        cancel();
        if (mSavedSSID != null) {
            mTimer = new Timer();
            mCurrentTask = new FastReconnectionTask(service, mWifiUtils, mSavedSSID, mHandler);
            mTimer.schedule(mCurrentTask, 0, DELAY_RECONNECTION);
        }
    }

    public void cancel() {
        if(mTimer != null){
            // Timer.cancel stops future runs but does not interrupt a run already in progress,
            // which may still post one message.
            mTimer.cancel();
            mTimer = null;
            mCurrentTask = null;
        }
    }

    /**
     * Clearing the flag lets the next timer tick send the service again; when no task exists this
     * does nothing.
     */
    public void onConnectionFailed(){
        if(mCurrentTask != null){
            mCurrentTask.setReconnectionAlreadyDone(false);
        }
    }

    public interface IListener {
        void onWifiReconnected(@NonNull ARDiscoveryDeviceService service);
    }

    private static class FastReconnectionTask extends TimerTask {
        @NonNull
        ARDISCOVERY_PRODUCT_ENUM mProductNetworkType;

        @NonNull
        private ARDiscoveryDeviceService mDeviceService;
        @NonNull
        private WifiUtils mWifiUtils;
        @NonNull
        private final String mSSID;
        @NonNull
        private final Handler mHandler;
        private boolean reconnectionAlreadyDone;

        /**
         * The product network type is resolved once here and decides which branch every run takes.
         */
        public FastReconnectionTask(@NonNull ARDiscoveryDeviceService service, @NonNull WifiUtils wifiUtils, @NonNull String savedSSID, @NonNull Handler handler) {
            mDeviceService = service;
            mWifiUtils = wifiUtils;
            mSSID = savedSSID;
            mHandler = handler;

            //Get product type network
            mProductNetworkType = ARDiscoveryService.getProductNetworkFromProduct(service, ARDiscoveryService.getProductFromProductID(mDeviceService.getProductID()));
        }

        /**
         * Runs on the timer thread on every tick; unknown network types are only logged and never
         * reach the listener.
         */
        @Override
        public void run() {
            //Different behavior regarding the drone's network type
            if (mProductNetworkType == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_NSNETSERVICE) {
                String currentSSIDWifi = mWifiUtils.getCurrentWifiSSID();
                onWifiNetwork(currentSSIDWifi);
            } else if (mProductNetworkType == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_BLESERVICE) {
                onBLENetwork();
            } else {
                Log.d(TAG, "Fast reconnection on unknown network type: " + mProductNetworkType);
            }
        }

        public void setReconnectionAlreadyDone(boolean reconnectionAlreadyDone) {
            this.reconnectionAlreadyDone = reconnectionAlreadyDone;
        }

        private void onBLENetwork() {
            //BLE connect immediately
            Log.d(TAG, "Fast reconnection on BLE network");
            // BLE needs no wifi check, so the service is sent on the first tick and not sent again
            // until the flag is cleared.
            if (!reconnectionAlreadyDone) {
                reconnectionAlreadyDone = true;
                mHandler.sendMessage(Message.obtain(mHandler, 0, mDeviceService));
            }
        }

        private void onWifiNetwork(@Nullable String currentSSIDWifi) {
            // A null current SSID never equals the saved one, so it takes the wrong-network path.
            boolean isWifiOk;

            //If not on the right network
            if (!mSSID.equals(currentSSIDWifi)) {
                isWifiOk = true;
                //Force connection to the right network
                if (!mWifiUtils.connectToSSIDIfAvailable(mSSID)) {
                    Log.e(TAG, "Fast reconnection while on wrong network : unable to change network");
                    isWifiOk = false;
                } else if (!mWifiUtils.isConnected()) {
                    Log.e(TAG, "Selected SSID is correct but wifi is not connected");
                    isWifiOk = false;
                }
                // After a successful switch the flag is cleared, so the next tick, now on the
                // saved SSID, sends the service.
                if (isWifiOk) {
                    reconnectionAlreadyDone = false;
                }
            } else {
                //Else (on the right network)
                //Try to reconnect the ARDiscoveryDeviceService immediately but only first connection is enough.
                if (!reconnectionAlreadyDone) {
                    // Setting the flag before sending keeps later ticks from forwarding the same
                    // service twice.
                    reconnectionAlreadyDone = true;
                    mHandler.sendMessage(Message.obtain(mHandler, 0, mDeviceService));
                }
            }
        }
    }
}

/*
 * Sets up and tears down FTP access to the drone for a group of ARUtilsManager instances over one
 * transport. The transport is Wi-Fi to a given IP and port, Wi-Fi through the USB accessory mux,
 * BLE, or RFCOMM using the BLE manager's GATT. Every init walks the managers in order and stops at
 * the first non-OK result, which it returns. Managers before that point stay initialized, and
 * those after it are never initialized. close calls each manager's close for the same transport
 * that init used.
 */
package com.renrinix.freeflight.media.task;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.renrinix.arsdk.ardiscovery.UsbAccessoryMux;
import com.renrinix.arsdk.arsal.ARSALBLEManager;
import com.renrinix.arsdk.arutils.ARUTILS_ERROR_ENUM;
import com.renrinix.arsdk.arutils.ARUtilsManager;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.mux.Mux;

public interface FtpNetworkHandler {
    /**
     * Returns ARUTILS_OK when every manager initializes, and also when no managers are passed.
     */
    ARUTILS_ERROR_ENUM init(@NonNull ARUtilsManager... ftpManagers);

    void close(@NonNull ARUtilsManager... ftpManagers);

    class FtpWifiHandler implements FtpNetworkHandler {

        private final static String TAG = "DeviceWifiManager";

        private final String mDestIP;
        private final int mDestPort;

        /**
         * A null destIP makes init use the USB mux instead of a direct IP connection.
         */
        public FtpWifiHandler(@Nullable final String destIP,
                              final int destPort) {
            mDestIP = destIP;
            mDestPort = destPort;
        }

        @Override
        public ARUTILS_ERROR_ENUM init(@NonNull final ARUtilsManager... ftpManagers) {
            ARUTILS_ERROR_ENUM result = ARUTILS_ERROR_ENUM.ARUTILS_OK;
            if (mDestIP != null) {
                Log.w(TAG, "init ftp handler productIP: " + mDestIP + " DEVICE_PORT: " + mDestPort);

                for (final ARUtilsManager ftpManager : ftpManagers) {
                    // The login is anonymous with an empty password, the same as on the mux path.
                    result = ftpManager.initWifiFtp(mDestIP, mDestPort, "anonymous", "");
                    if (result != ARUTILS_ERROR_ENUM.ARUTILS_OK) {
                        break;
                    }
                }
            } else {
                Log.w(TAG, "init ftp handler over mux, DEVICE_PORT: " + mDestPort);

                for (final ARUtilsManager ftpManager : ftpManagers) {
                    // The mux is looked up on every pass, and each manager gets its own newMuxRef.
                    Mux mux = UsbAccessoryMux.get(FFMiniApplication.getAppContext()).getMux();
                    // With no mux, init stops here and returns an error.
                    if (mux == null) {
                        result = ARUTILS_ERROR_ENUM.ARUTILS_ERROR;
                        break;
                    }
                    result = ftpManager.initWifiFtp(mux.newMuxRef(), mDestPort, "anonymous", "");
                    if (result != ARUTILS_ERROR_ENUM.ARUTILS_OK) {
                        break;
                    }
                }
            }
            return result;
        }

        @Override
        public void close(@NonNull final ARUtilsManager... ftpManagers) {
            for (final ARUtilsManager ftpManager : ftpManagers) {
                ftpManager.closeWifiFtp();
            }
        }
    }

    /**
     * Gets the GATT from the BLE manager once per init and hands the same object to every manager;
     * the port selects the BLE FTP service.
     */
    class BLEFtpHandler implements FtpNetworkHandler {
        private final Context mApplicationContext;

        private final int mDestPort;

        private final ARSALBLEManager mBleManager;

        public BLEFtpHandler(@NonNull final Context applicationContext,
                             @NonNull final ARSALBLEManager bleManager,
                             final int destPort) {
            mApplicationContext = applicationContext;

            mDestPort = destPort;

            mBleManager = bleManager;
        }

        @Override
        public ARUTILS_ERROR_ENUM init(@NonNull final ARUtilsManager... ftpManagers) {
            ARUTILS_ERROR_ENUM result = ARUTILS_ERROR_ENUM.ARUTILS_OK;

            final BluetoothGatt gatt = mBleManager.getGatt();

            for (final ARUtilsManager ftpManager : ftpManagers) {
                result = ftpManager.initBLEFtp(mApplicationContext, gatt, mDestPort);
                if (result != ARUTILS_ERROR_ENUM.ARUTILS_OK) {
                    break;
                }
            }

            return result;
        }

        @Override
        public void close(@NonNull final ARUtilsManager... ftpManagers) {
            // Each close call takes the stored application context, matching the context used by
            // initBLEFtp.
            for (final ARUtilsManager ftpManager : ftpManagers) {
                ftpManager.closeBLEFtp(mApplicationContext);
            }
        }
    }

    /**
     * Same structure as BLEFtpHandler, but it calls initRFCommFtp and closeRFCommFtp while still
     * taking the GATT from the BLE manager.
     */
    class RFCommFtpHandler implements FtpNetworkHandler {
        private final Context mApplicationContext;

        private final int mDestPort;

        private final ARSALBLEManager mBleManager;

        public RFCommFtpHandler(@NonNull final Context applicationContext,
                                @NonNull final ARSALBLEManager bleManager,
                                final int destPort) {
            mApplicationContext = applicationContext;

            mDestPort = destPort;

            mBleManager = bleManager;
        }

        @Override
        public ARUTILS_ERROR_ENUM init(@NonNull final ARUtilsManager... ftpManagers) {
            ARUTILS_ERROR_ENUM result = ARUTILS_ERROR_ENUM.ARUTILS_OK;

            final BluetoothGatt gatt = mBleManager.getGatt();

            for (final ARUtilsManager ftpManager : ftpManagers) {
                result = ftpManager.initRFCommFtp(mApplicationContext, gatt, mDestPort);
                if (result != ARUTILS_ERROR_ENUM.ARUTILS_OK) {
                    break;
                }
            }

            return result;
        }

        @Override
        public void close(@NonNull final ARUtilsManager... ftpManagers) {
            for (final ARUtilsManager ftpManager : ftpManagers) {
                ftpManager.closeRFCommFtp(mApplicationContext);
            }
        }
    }
}

/*
 * Keeps two flags that steer reconnection: whether the last device was auto-selected and whether
 * the last disconnection was asked for. Self-connection is refused only after an asked
 * disconnection; staying connected is always allowed, and autoSelectService always returns null.
 */
package com.renrinix.freeflight.core.connection;

import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;

public class ConnectionManagerPolicy {
    private boolean mLastConnectionWasAuto;
    private boolean mLastDisconnectionWanted;

    public boolean shouldSelfConnect() {
        return !mLastDisconnectionWanted;
    }

    public boolean shouldStayConnected() {
        return true;
    }

    public boolean shouldAutoSelectService() {
        return mLastConnectionWasAuto;
    }

    @Nullable
    public ARDiscoveryDeviceService autoSelectService() {
        return null;
    }

    public void setDeviceWasAutoSelected(boolean mLastConnectionWasAuto) {
        this.mLastConnectionWasAuto = mLastConnectionWasAuto;
    }

    /**
     * Resets the flag so that self-connection is allowed again.
     */
    public void onUnwantedDisconnection() {
        mLastDisconnectionWanted = false;
    }

    public void onAskedDisconnection() {
        mLastDisconnectionWanted = true;
    }
}

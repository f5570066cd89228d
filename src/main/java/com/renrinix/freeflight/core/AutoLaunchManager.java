/*
 * Decides whether the forced-update screen must open for the connected drone, building on the
 * generic auto-launch base. Connector state changes and flying-state changes of the current drone
 * model each call checkProductsFirmware. That method first recomputes whether a mandatory update
 * is needed and then tries the launch. The inner checker holds the result, and refreshCondition
 * passes it to the base condition logic and locks or unlocks the game pad mode to match. The
 * connector listener is registered in start and removed in stop, and stop also clears all tracked
 * state through reset.
 */
package com.renrinix.freeflight.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_CONNECTION_STATE_ENUM;
import com.renrinix.freeflight.UserDrone;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.core.model.ModelStore;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.update.ForceUpdateActivity;
import com.renrinix.freeflight.update.updates_list_screen.activity.UpdateActivity;
import com.renrinix.freeflight.util.FirmwareVersionChecker;

public class AutoLaunchManager extends AutoLaunchGenericManager {

    @NonNull
    private final DeviceConnector mDeviceConnector;
    @NonNull
    private final ForceUpdateChecker mForceUpdateChecker;
    /**
     * Compared with DRONE_CONNECTED in checkDroneFirmware; 0 after reset means no device state
     * has been received yet.
     */
    private int mDroneConnectorState = DeviceConnector.UNKNOWN;
    /**
     * Last flying state read from the model; it goes back to UNKNOWN on a model change or reset,
     * so the next differing state triggers a check.
     */
    private int mDroneFlyingState = DelosModel.UNKNOWN;
    @Nullable
    private UserDrone mUserDrone;
    @NonNull
    private final Model.Listener mDroneModelListener = new Model.Listener() {
        @Override
        public void onChange() {
            if (mDroneModel != null) {
                // The model is cast to DelosModel, so any model that reaches this listener must be
                // of that type.
                int flyingState = ((DelosModel) mDroneModel).getFlyingState();
                // Only a real change of flying state re-runs the firmware check, so other model
                // changes do not.
                if (mDroneFlyingState != flyingState) {
                    mDroneFlyingState = flyingState;
                    checkProductsFirmware();
                }
            }
        }
    };

    @NonNull
    private final DeviceConnector.IListener mDroneConnectorListener = new DeviceConnector.IListener() {
        @Override
        public void onStateChanged(int connectorState, @NonNull ARDISCOVERY_CONNECTION_STATE_ENUM state, @Nullable UserDrone userDrone) {
            // A check runs only when the drone or connector state has changed, not on every
            // connection state change.
            if (mUserDrone != userDrone || mDroneConnectorState != connectorState) {
                mUserDrone = userDrone;
                mDroneConnectorState = connectorState;
                checkProductsFirmware();
            }
        }
    };

    public AutoLaunchManager(@NonNull ApplicationManager applicationManager, @NonNull Context context, @NonNull DeviceConnector deviceConnector, @NonNull ModelStore modelStore, @NonNull GamePadManager gamePadManager) {
        super(applicationManager, context, modelStore, gamePadManager);
        mDeviceConnector = deviceConnector;
        mForceUpdateChecker = new ForceUpdateChecker();
    }

    @Override
    public void start() {
        super.start();
        mDeviceConnector.registerListener(mDroneConnectorListener);
    }

    @Override
    public void stop() {
        super.stop();
        mDeviceConnector.unregisterListener(mDroneConnectorListener);
    }

    @Override
    protected void reset() {
        super.reset();
        mForceUpdateChecker.reset();
        mDroneFlyingState = DelosModel.UNKNOWN;
        mDroneConnectorState = DeviceConnector.UNKNOWN;
        mUserDrone = null;
    }

    private void checkDroneFirmware() {
        // All four must hold before the mandatory-update test runs. For example, when the drone
        // takes off, the flying state leaves LANDED, the else branch clears the flag, and
        // refreshCondition drops the condition and unlocks the game pad.
        if ((mDroneModel != null) && (mDroneConnectorState == DeviceConnector.DRONE_CONNECTED) && (mDroneFlyingState == DelosModel.LANDED) && (mUserDrone != null)) {
            mForceUpdateChecker.mDroneNeedsUpdate = FirmwareVersionChecker.isProductUpdateMandatory(mContext, mUserDrone.getProduct(), mDroneModel.getSoftwareVersion());
            mForceUpdateChecker.mDroneUpdateWarning = FirmwareVersionChecker.isProductUpdateWarning(mContext, mUserDrone.getProduct(), mDroneModel.getSoftwareVersion());
        } else {
            mForceUpdateChecker.mDroneNeedsUpdate = false;
        }
        // Runs in both branches so the checker condition and the game pad lock follow the new
        // value.
        mForceUpdateChecker.refreshCondition();
    }

    @Override
    protected void onDroneModelChanged(@Nullable Model droneModel) {
        // Detaches from the old model first so its changes no longer reach mDroneModelListener.
        if (mDroneModel != null) {
            mDroneModel.removeListener(mDroneModelListener);
        }
        mDroneModel = droneModel;
        // The condition itself is not refreshed here; it is recomputed on the next
        // checkProductsFirmware.
        mForceUpdateChecker.mDroneNeedsUpdate = false;
        mDroneFlyingState = DelosModel.UNKNOWN;
        if (mDroneModel != null) {
            mDroneModel.addListener(mDroneModelListener);
        }
    }

    @Override
    protected void checkProductsFirmware() {
        // The firmware check must come first so that checkAutoLaunch sees the current
        // need-to-launch flag.
        checkDroneFirmware();
        checkAutoLaunch();
    }

    @Override
    protected void checkAutoLaunch() {
        if (mForceUpdateChecker.isNeedAutoLaunch()) {
            tryLauncher(mForceUpdateChecker);
        }
    }

    @Nullable
    @Override
    public Intent getPendingIntent() {
        // Lets the activity opened by the launcher fetch its intent; this can still be null when
        // no user drone is set.
        if (mForceUpdateChecker.isConditionMet()) {
            return mForceUpdateChecker.getLaunchIntent();
        } else {
            return null;
        }
    }

    /**
     * Checker whose condition is the drone's mandatory-update flag; it reads the outer manager's
     * user drone, context and game pad manager.
     */
    private class ForceUpdateChecker extends AutoLaunchChecker {

        private boolean mDroneNeedsUpdate;
        private boolean mDroneUpdateWarning;

        @Override
        public void reset() {
            super.reset();
            mDroneNeedsUpdate = false;
        }

        @Override
        @Nullable
        public Intent getLaunchIntent() {
            // Without a user drone there is no product to pass, so null is returned and
            // tryLauncher then clears the condition.
            if ((mUserDrone != null) && mDroneNeedsUpdate) {
                return ForceUpdateActivity.getStartingIntent(mContext, mUserDrone.getProduct());
            }
            return null;
        }

        @Override
        public int getLaunchType(@NonNull Activity currentActivity) {
            // When an update screen is already showing, the pending launch is dropped instead of
            // opening another one.
            if (currentActivity instanceof ForceUpdateActivity || currentActivity instanceof UpdateActivity) {
                return NO_NEED_LAUNCH;
            } else {
                return super.getLaunchType(currentActivity);
            }
        }

        public void refreshCondition() {
            // setCondition raises need-to-launch only on a false-to-true change, so calling this
            // again with true does not launch again once the flag has been consumed.
            super.setCondition(mDroneNeedsUpdate);
            if (isConditionMet()) {
                // The game pad mode stays locked while a mandatory update is pending.
                mGamePadManager.lockGamePadMode();
            } else {
                mGamePadManager.unlockGamePadMode();
            }
        }
    }
}

package com.renrinix.freeflight.core.model;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM;
import com.renrinix.arsdk.arupdater.ARUpdaterManager;
import com.renrinix.controller.devicecontrollers.MiniDroneDeviceController;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.gamepad.model.TinosGamePad;
import com.renrinix.freeflight.util.DoubleBoundedState;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Model of a DelosModel drone's state, filled from notification Bundles keyed by device-controller
 * notification names. It covers the camera wifi settings, navigation data, and the link between
 * the remote and the Mambo.
 */
public class DelosModel extends Model {

    /**
     * Receives the speed norm in km/h, as computed by getSpeedDrone.
     */
    public interface SpeedUpdate {

        public void onSpeedUpdate(float speed);
    }

    private DoubleBoundedState wifiChannel = DelosPreset.WIFI_CHANNEL;

    @NonNull
    private ConnectionManager.ConnectionState mConnectionState = ConnectionManager.ConnectionState.STATE_NOT_CONNECTED;

    /**
     * A value of -1 means unknown or not yet received. Setting any of these three to -1 also
     * counts as a change in updateWifiCameraChannelState.
     */
    private int mCameraWifiSelectionTypeState = -1;
    private int mCameraWifiBandState = -1;
    private int mCameraWifiChannel = -1;

    private float posxDronePosition;
    private float posyDronePosition;
    private short poszDronePosition;
    private short psiDronePosition;
    private short tsDronePosition;

    private float speedxNavigation;
    private float speedyNavigation;
    private float speedzNavigation;
    private short speedTsNavigation;

    private float altitudeNavigation;
    private short altitudeTsNavigation;

    private float quaternionWNavigation;
    private float quaternionXNavigation;
    private float quaternionYNavigation;
    private float quaternionZNavigation;
    private short quaternionTsNavigation;

    public boolean hasTinosConnectionToMambo = false;
    private int mIPDAdjustment = DelosPreset.IPD_ADJUSTMENT;

    private boolean mCanEditConfigGamePad = false;
    /**
     * Stays -1 until the first battery notification. Before that, tinosButtonPressed sends it as
     * byte 0xFF.
     */
    private int tinosBatteryLevel = -1;
    private boolean mRawMode = false;
    private boolean mNeededRawMode = false;

    @Nullable
    private MiniDroneDeviceController mDeviceController;
    /**
     * Only one listener is held. Setting a new one replaces the previous one.
     */
    private SpeedUpdate mSpeedUpdateListener;

    /*********************************
     * Camera wifi settings
     ********************************/
    private boolean updateWifiCameraChannelState(@Nullable Bundle dictionary) {
        boolean hasChanged = false;

        if(dictionary != null) {

            // A missing key falls back to UNKNOWN. The selection type is stored as 0..3 for
            // AUTO_ALL, AUTO_2_4_GHZ, AUTO_5_GHZ and MANUAL, and as -1 otherwise.
            int typeWifi = dictionary.getInt("WifiDeviceControllerApChannelChangedNotificationTypeKey",ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM.UNKNOWN.getValue());
            int oldTypeWifi = mCameraWifiSelectionTypeState;
            switch (ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM.getFromValue(typeWifi)) {
                case AUTO_ALL:
                    mCameraWifiSelectionTypeState = 0;
                    break;
                case AUTO_2_4_GHZ:
                    mCameraWifiSelectionTypeState = 1;
                    break;
                case AUTO_5_GHZ:
                    mCameraWifiSelectionTypeState = 2;
                    break;
                case MANUAL:
                    mCameraWifiSelectionTypeState = 3;
                    break;
                case UNKNOWN:
                default:
                    mCameraWifiSelectionTypeState = -1;
                    break;
            }


            int oldTypeWifiBand = mCameraWifiBandState;
            // The band is stored as 0 for 2.4 GHz and 1 for 5 GHz. Unknown, absent or unlisted
            // values all become -1.
            int typeWifiBand = dictionary.getInt("WifiDeviceControllerApChannelChangedNotificationBandKey",ARCOMMANDS_WIFI_BAND_ENUM.UNKNOWN.getValue());
            switch (ARCOMMANDS_WIFI_BAND_ENUM.getFromValue(typeWifiBand)) {
                case UNKNOWN:
                    mCameraWifiBandState = -1;
                    break;
                case BAND_2_4_GHZ:
                    mCameraWifiBandState = 0;
                    break;
                case BAND_5_GHZ:
                    mCameraWifiBandState = 1;
                    break;
                default:
                    mCameraWifiBandState = -1;
                    break;
            }

            // This is read without a default, so a missing key yields 0. Only channels 1 to 11 are
            // kept. Anything else, including 0 and channels above 11, is stored as -1.
            int chanelByte = dictionary.getByte("WifiDeviceControllerApChannelChangedNotificationChannelKey");
            int oldChannel = mCameraWifiChannel;
            switch (chanelByte) {
                case 1:
                    mCameraWifiChannel = 1;
                    break;
                case 2:
                    mCameraWifiChannel = 2;
                    break;
                case 3:
                    mCameraWifiChannel = 3;
                    break;
                case 4:
                    mCameraWifiChannel = 4;
                    break;
                case 5:
                    mCameraWifiChannel = 5;
                    break;
                case 6:
                    mCameraWifiChannel = 6;
                    break;
                case 7:
                    mCameraWifiChannel = 7;
                    break;
                case 8:
                    mCameraWifiChannel = 8;
                    break;
                case 9:
                    mCameraWifiChannel = 9;
                    break;
                case 10:
                    mCameraWifiChannel = 10;
                    break;
                case 11:
                    mCameraWifiChannel = 11;
                    break;
                default:
                    mCameraWifiChannel = -1;
                    break;
            }
            // A change in any one of type, band or channel counts. Only then does the bounded
            // wifiChannel state receive the raw byte, which may be a value that was stored locally
            // as -1.
            hasChanged = (oldTypeWifi == mCameraWifiSelectionTypeState && mCameraWifiBandState == oldTypeWifiBand && mCameraWifiChannel == oldChannel) ? false : true;
            if(hasChanged) {
                wifiChannel.updateCurrentValue(chanelByte);
            }
        }
        return hasChanged;
    }

    public void setCameraAutoRecord(int autoRecord) {
        if(mDeviceController != null && mConnectionState.isDroneConnected()) {
           // The stored type and band indices are passed back through getFromValue, and the
           // argument is sent as the channel byte. This is skipped when there is no controller or
           // the drone is not connected.
           mDeviceController.userSendSetApChannel(ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM.getFromValue(mCameraWifiSelectionTypeState),
                   ARCOMMANDS_WIFI_BAND_ENUM.getFromValue(mCameraWifiBandState), (byte) autoRecord);
        }

        // The local channel and the listener notification are updated even when nothing was sent
        // to the drone.
        if(autoRecord != mCameraWifiChannel) {
            mCameraWifiChannel = autoRecord;
            notifyListener();
        }
    }

    /*********************************
     * Drone position
     ********************************/
    public float getPosxDronePosition() {
        return posxDronePosition;
    }

    public float getPosyDronePosition() {
        return posyDronePosition;
    }

    public short getPoszDronePosition() {
        return poszDronePosition;
    }

    public short getPsiDronePosition() {
        return psiDronePosition;
    }

    public short getTsDronePosition() {
        return tsDronePosition;
    }

    private boolean updateNavigationDataStateDronePosition(@Nullable Bundle dictionary) {
        boolean hasChanged = false;

        if(dictionary != null) {
            // These values are overwritten unconditionally. A missing key reads as 0.
            posxDronePosition = (float) dictionary.getFloat("MiniDroneDeviceControllerNavigationDataStateDronePositionNotificationPosxKey");
            posyDronePosition = (float) dictionary.getFloat("MiniDroneDeviceControllerNavigationDataStateDronePositionNotificationPosyKey");
            poszDronePosition = (short) dictionary.getShort("MiniDroneDeviceControllerNavigationDataStateDronePositionNotificationPoszKey");
            psiDronePosition = (short) dictionary.getShort("MiniDroneDeviceControllerNavigationDataStateDronePositionNotificationPsiKey");
            tsDronePosition = (short) dictionary.getShort("MiniDroneDeviceControllerNavigationDataStateDronePositionNotificationTsKey");
        }
        return hasChanged;
    }

    /*********************************
     * Speed navigation
     ********************************/
    public float getSpeedxNavigation() {
        return speedxNavigation;
    }

    public float getSpeedyNavigation() {
        return speedyNavigation;
    }

    public float getSpeedzNavigation() {
        return speedzNavigation;
    }

    public short getSpeedTsNavigation() {
        return speedTsNavigation;
    }

    private boolean updateDroneNavigationDataStateDroneSpeed(@Nullable Bundle dictionary) {
        boolean hasChanged = false;

        if(dictionary != null) {
            speedxNavigation = (float) dictionary.getFloat("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotificationSpeedXKey");
            speedyNavigation = (float) dictionary.getFloat("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotificationSpeedYKey");
            speedzNavigation = (float) dictionary.getFloat("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotificationSpeedZKey");
            speedTsNavigation = (short) dictionary.getShort("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotificationTsKey");
            // The listener fires only after all three components are stored, so it never sees a
            // mix of old and new axes.
            if(mSpeedUpdateListener != null) {
                mSpeedUpdateListener.onSpeedUpdate(getSpeedDrone());
            }
        }
        return hasChanged;
    }

    /*********************************
     * Altitude navigation
     ********************************/
    public float getAltitudeNavigation() {
        return altitudeNavigation;
    }

    public float getAltitudeTsNavigation() {
        return altitudeTsNavigation;
    }

    private boolean updateDroneAltitudeNavigationDataStateDroneAltitude(@Nullable Bundle dictionary) {
        boolean hasChanged = false;

        if(dictionary != null) {
            altitudeNavigation = (float) dictionary.getFloat("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotificationAltitudeKey");
            altitudeTsNavigation = (short) dictionary.getShort("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotificationTsKey");
        }
        return hasChanged;
    }

    /*********************************
     * Drone Quaternion
     ********************************/
    public float getQuaternionWNavigation() {
        return quaternionWNavigation;
    }

    public float getQuaternionXNavigation() {
        return quaternionXNavigation;
    }

    public float getQuaternionYNavigation() {
        return quaternionYNavigation;
    }

    public float getQuaternionZNavigation() {
        return quaternionZNavigation;
    }

    public short getQuaternionTsNavigation() {
        return quaternionTsNavigation;
    }

    private boolean updateNavigationDataStateDroneQuaternion(@Nullable Bundle dictionary) {
        boolean hasChanged = false;

        if(dictionary != null) {
            float qw = dictionary.getFloat("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotificationQWKey");
            // Each component is compared exactly. Only a differing component sets hasChanged. A
            // new timestamp alone does not count as a change.
            if(quaternionWNavigation != qw) {
                quaternionWNavigation = qw;
                hasChanged = true;
            }
            float qx = dictionary.getFloat("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotificationQXKey");
            if(quaternionXNavigation != qx) {
                quaternionXNavigation = qx;
                hasChanged = true;
            }
            float qy = dictionary.getFloat("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotificationQYKey");
            if(quaternionYNavigation != qy) {
                quaternionYNavigation = qy;
                hasChanged = true;
            }
            float qz = dictionary.getFloat("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotificationQZKey");
            if(quaternionZNavigation != qz) {
                quaternionZNavigation = qz;
                hasChanged = true;
            }

            quaternionTsNavigation = (short) dictionary.getShort("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotificationTsKey");
        }
        return hasChanged;
    }

    // Speed norm converted from m/s to km/h
    public float getSpeedDrone(){
    // For example, a velocity of (3, 4, 0) m/s has a norm of 5 m/s, which gives 5 * 3.6 = 18 km/h.
    return (float) Math.sqrt(speedxNavigation*speedxNavigation + speedyNavigation*speedyNavigation + speedzNavigation*speedzNavigation)*3.6F;
    }

    /**
     * The current speed is pushed immediately, so the listener does not wait for the next speed
     * notification. The argument is dereferenced directly, so it must not be null.
     */
    public void setSpeedUpdateListener(@NonNull SpeedUpdate speedUpdateListener) {
        mSpeedUpdateListener = speedUpdateListener;
        mSpeedUpdateListener.onSpeedUpdate(getSpeedDrone());
    }

    public void unregisterSpeedUpdateListener() {
        mSpeedUpdateListener = null;
    }

    public boolean isTinnosConnetToMambo() {
        return hasTinosConnectionToMambo;
    }

    private boolean updateTinosConnection(@Nullable Bundle dictionary) {
        boolean hasChanged = false;
        if(dictionary != null) {
            // Any non-zero byte means connected. Compare updateRawMode, which accepts only 1.
            boolean newValue = dictionary.getByte("MiniDroneDeviceControllerRemoteControllerStateConnectionChangedNotificationStateKey") != 0;
            if(hasTinosConnectionToMambo != newValue) {
                hasTinosConnectionToMambo = newValue;
                hasChanged = true;
                // The virtual device is rebuilt only on an actual connection change, not on
                // repeated identical notifications.
                updateDelosVirtualDevice();
            }
        }
        return hasChanged;
    }

    public void updateDelosVirtualDevice() {
        // The fake input device exists only while all three conditions hold. Otherwise it is
        // removed and mCanEditConfigGamePad is cleared, which stops checkRawMode and
        // setRawModeInDrone from sending anything.
        if((isMambo() && hasTinosConnectionToMambo && mConnectionState.isDroneConnected())) {
            GamePadManager gamePadManager = CoreManager.getInstance().getGamePadManager();
            gamePadManager.setNeedCreateFakeInputDevice(true);
            // Config editing requires a software version of at least 3.0.13, as ordered by
            // comparePlfVersions.
            mCanEditConfigGamePad = (ARUpdaterManager.comparePlfVersions(getSoftwareVersion(), "3.0.13") >= 0);
            gamePadManager.createFakeVirtualInputDeviceToMambo(mCanEditConfigGamePad, getName());
        } else {
            mCanEditConfigGamePad = false;
            GamePadManager gamePadManager = CoreManager.getInstance().getGamePadManager();
            gamePadManager.setNeedCreateFakeInputDevice(false);
            gamePadManager.removeFakeTinoVirtualInputDevice();
        }
    }

    /**
     * A real selected gamepad (not the fake device) is passed to pairedRemote first and only then
     * forgotten locally. Fake devices are left alone.
     */
    private void checkNeedDisconectRemoteTinos() {
        if(isMambo()
                && mConnectionState.isDroneConnected()
                && isARDrone3ARNetworkConfig()) {

            GamePadManager gamePadManager = CoreManager.getInstance().getGamePadManager();
            GamePad gamePad = gamePadManager.getSelectedGamePad();

            if(gamePad != null && !gamePad.isFakeDevice()) {
                CoreManager.getInstance().getDeviceConnector().pairedRemote(gamePad);
                gamePadManager.forgetGamePad(gamePad);
            }

        }
    }

    public int getIPDAdjustment() {
        return mIPDAdjustment;
    }

    /**
     * There is no range check. Listeners are notified even if the value is unchanged.
     */
    public void setIPDAdjustment(int IPDAdjustment) {
        this.mIPDAdjustment = IPDAdjustment;
        notifyListener();
    }

    /**
     * The bundles are replayed in list order through the same path as incoming notifications. A
     * later bundle can therefore overwrite state set by an earlier one.
     */
    public void applySettingsToDrone(ArrayList<Bundle> messagesToSend) {
        for (Bundle bundle : messagesToSend) {
            onNotificationDictionaryChanged(bundle);
        }
    }

    public boolean updateTinosBatteryLevel(@Nullable Bundle dictionary) {
        boolean hasChanged = false;

        if(dictionary != null) {
            // Because tinosBatteryLevel starts at -1, the first notification reports a change
            // unless its level byte is itself -1.
            int batteryLevel = dictionary.getByte("MiniDroneDeviceControllerRemoteControllerStateBatteryLevelNotificationLevelKey");
            if(batteryLevel != tinosBatteryLevel) {
                tinosBatteryLevel = batteryLevel;
                hasChanged = true;
            }
        }
        return hasChanged;
    }

    public void tinosButtonPressed(@Nullable Bundle dictionary) {
        if(dictionary != null) {
            byte joystick0x = dictionary.getByte("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationJoy0xKey");
            byte joystick0y = dictionary.getByte("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationJoy0yKey");

            byte joystick1x = dictionary.getByte("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationJoy1xKey");
            byte joystick1y = dictionary.getByte("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationJoy1yKey");

            short buttonsState = dictionary.getShort("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotificationButtonsKey");
            // offset that moves the signed joystick values into the unsigned byte range
            short base = 0x80;

            // The packet layout is: battery; buttons low byte, then high byte; then four joystick
            // axes shifted by 0x80. For example, axis -128 becomes 0x00, 0 becomes 0x80, and 127
            // becomes 0xFF.
            byte [] infoTinos = new byte[]{
                    (byte) tinosBatteryLevel,
                    (byte) buttonsState, (byte) (buttonsState >> 8),
                    (byte) (joystick0x + base), (byte) (joystick0y + base),
                    (byte) (joystick1x + base), (byte) (joystick1y + base)
            };

            GamePadManager gamePadManager = CoreManager.getInstance().getGamePadManager();
            GamePad gamePad =  gamePadManager.getSelectedGamePad();
            // Raw commands are dropped unless the selected gamepad is a TinosGamePad.
            if(gamePad instanceof TinosGamePad) {
                TinosGamePad tinosGamePadTmp = (TinosGamePad) gamePad;
                tinosGamePadTmp.sennInfoTinosInRemoteContorller(infoTinos);
            }

        }

    }

    public void setNeededRawMode(boolean rawMode) {
        mNeededRawMode = rawMode;
        checkRawMode();
    }

    /**
     * This reconciles the wanted mode with the mode the drone reports. mRawMode changes only from
     * drone notifications, so a request has no local effect until the drone reports back.
     */
    public void checkRawMode() {
        if(mCanEditConfigGamePad && mNeededRawMode!= mRawMode) {
            setRawModeInDrone(mNeededRawMode);
        }
    }

    public boolean updateRawMode(@Nullable Bundle dictionary) {
        boolean hasChanged = false;

        if(dictionary != null) {
            // Only the value 1 counts as enabled. Any other byte, including a missing key read as
            // 0, means disabled.
            boolean value = dictionary.getByte("MiniDroneDeviceControllerRemoteControllerStateRawModeNotificationEnabledKey") == 1;
            if(mRawMode != value) {
                mRawMode = value;
                hasChanged = true;
                // This re-sends the wanted mode whenever the drone reports a mode different from
                // it.
                checkRawMode();
            }
        }
        return hasChanged;
    }

    private void setRawModeInDrone(boolean rawMode) {
        // If any condition fails, the request is dropped silently and nothing is queued for later.
        if(mDeviceController != null && mConnectionState.isDroneConnected()
                && mCanEditConfigGamePad && isARDrone3ARNetworkConfig()) {
            mDeviceController.userRawMode(rawMode);
        }
    }

    private void notificationRemoteControllerStateRecordButtonPressed(@Nullable Bundle dictionary) {
         if(dictionary != null) {
              GamePadManager gamePadManager = CoreManager.getInstance().getGamePadManager();
              GamePad gamePad = gamePadManager.getSelectedGamePad();

             if (gamePad instanceof TinosGamePad) {
                TinosGamePad tinosGamePadTmp = (TinosGamePad) gamePad;
                // Both remote buttons go through the same call and differ only by key code: video
                // here, photo in the take-picture handler.
                tinosGamePadTmp.notificatePictureRecordButtonPressed(tinosGamePadTmp.getTakeVideoKeyCode());
            }
        }
    }

    private void notificationRemoteControllerStateTakePictureButtonPressed(@Nullable Bundle dictionary) {
        if(dictionary != null) {
            GamePadManager gamePadManager = CoreManager.getInstance().getGamePadManager();
            GamePad gamePad = gamePadManager.getSelectedGamePad();

            if (gamePad instanceof TinosGamePad) {
                TinosGamePad tinosGamePadTmp = (TinosGamePad) gamePad;
                tinosGamePadTmp.notificatePictureRecordButtonPressed(tinosGamePadTmp.getTakePhotoKeyCode());
            }
        }
    }

    /**
     * These are source-only marker annotations with no members. They are discarded after
     * compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraWifiChannel {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraWifiBand {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraWifiSelectionType {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface PreferredPilotingModeState {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraVideoResolutionState {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraElectricFrequencyState {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraVideoError {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraVideoState {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraPictureResult {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraPictureState {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraState {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface PowerModeState {}

    /**
     * The defaults place the zone 15..45 inside a value range of 0..90, with a minimum zone of 10.
     * The setters do not validate or clamp, so min may end up above max.
     */
    public final class AxisZoneController {
        private float min = 15.0F;
        private float max = 45.0F;
        private float correctValue = 0.0F;
        private float maxValue = 90.0F;
        private float minValue = 0.0F;
        private float minZone = 10.0F;

        public float getMinZone() {
            return minZone;
        }

        public float getMaxValue() {
            return maxValue;
        }

        public float getMinValue() {
            return minValue;
        }

        public float getMax() {
            return max;
        }

        public float getMin() {
            return min;
        }

        public float getCorrectValue() {
            return correctValue;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public void setCorrectValue(float correctValue) {
            this.correctValue = correctValue;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MeasureUnit {}

    public interface MassStorageStateInfoUpdateListener {
        void onUpdate();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WingXPlaneGear {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface WingXFlyingMode {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface FlipDirection {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface DroneAnimation {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimationState {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductModel {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface Accessory {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface PhotoCaptureError {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface PhotoCaptureEvent {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface PhotoCaptureState {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface FlyingState {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

}

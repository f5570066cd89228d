/*
 * Mirrors a DelosModel's state into observable properties for Android data binding layouts.
 * updateDelosModelState copies each value from the model through a setter. The setter stores the
 * value and calls notifyPropertyChanged with the matching BR id, so bound views refresh, and
 * layouts read the values back through the @Bindable getters. When a different model instance is
 * passed in, the previous model's speed listener is unregistered and the anonymous speedUpdate
 * callback is registered on the new one. Speed changes therefore also arrive between full updates,
 * until onDestroy drops the model and its listener.
 */
package com.renrinix.freeflight.core.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.BR;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.util.FirmwareVersionChecker;
import com.renrinix.freeflight.util.UiUtilit;
import com.renrinix.freeflight.util.ui.MetricsServant;

import java.util.Locale;

public class DelosModelBinding extends BaseObservable {

    /**
     * Format string from R.string.memory_size, filled with the model's SD card free space in
     * updateDelosModelState.
     */
    private final String space_pattern;
    @NonNull
    private String sdCardFreeSpace;
    private int flyingState;
    private boolean xwingDrone;
    private boolean mamboDrone;
    private boolean hasCameraAccessory;
    private String nameDelosMode;
    private int batteryLevel;
    private boolean sharging;
    private boolean autoTakeOffEnable;
    private float speed;
    private int accessory;
    private float altitudeNavigation;
    private boolean hidrofoil;
    private int wingXFlyingMode;
    private int pilotingStyleState;
    private String batteryLevelString;
    private boolean openWifiSecurityType;
    /**
     * Starts at -1 so the first value read from a model triggers a notification, unless that value
     * is also -1.
     */
    private int powerMode = -1;
    /**
     * Defaults to true; setPilotingModeActionButtonVisible notifies only when the value flips.
     */
    private boolean isPilotingModeActionButtonVisible = true;
    @Nullable
    private DelosModel delosModel;
    /**
     * Registered on the current model by updateDelosModelState and unregistered in setDelosModel
     * and onDestroy; it forwards pushed speeds to setSpeed, which refreshes both speed and
     * stringSpeed.
     */
    private DelosModel.SpeedUpdate speedUpdate = new DelosModel.SpeedUpdate() {
        @Override
        public void onSpeedUpdate(float speed) {
            DelosModelBinding.this.setSpeed(speed);
        }
    };
    private ConnectionManager.ConnectionState connectionState = ConnectionManager.ConnectionState.STATE_NOT_CONNECTED;

    /**
     * Replaced only through setBigDroneIconRes, which needs a non-null delosModel.
     */
    @DrawableRes
    private int bigDroneIconRes = R.drawable.big_classic;

    private boolean connectedThroughWiFi;
    private boolean hasThrowIt;

    /**
     * The security type starts as open, and only the Mambo branch of updateDelosModelState
     * overwrites it later.
     */
    public DelosModelBinding(@NonNull Context context) {
        openWifiSecurityType = true;
        space_pattern = context.getString(R.string.memory_size);
    }

    /**
     * Only swaps the reference and unregisters the old model's listener; it registers nothing,
     * which is why updateDelosModelState registers speedUpdate right after calling it.
     */
    public void setDelosModel(DelosModel delosModel) {
        if (this.delosModel != null) {
            this.delosModel.unregisterSpeedUpdateListener();
        }

        this.delosModel = delosModel;


    }

    public void updateDelosModelState(@NonNull DelosModel delosModel) {
        // Identity comparison: the listener is re-registered only when a different instance
        // arrives, not on every refresh of the same model.
        if (this.delosModel != delosModel) {
            setDelosModel(delosModel);
            delosModel.setSpeedUpdateListener(speedUpdate);
        }

        setNameDelosMode(delosModel.getName());
        setConnectionState(delosModel.getConnectionState());
        setFlyingState(delosModel.getFlyingState());
        setXwingDrone(delosModel.isWingX());
        setWingXFlyingMode(delosModel.getWingXFlyingMode());
        setMamboDrone(delosModel.isMambo());
        setHasCameraAccessory(delosModel.hasCameraAccessory());
        setAutoTakeOffEnable(delosModel.isAutoTakeoffEnable());
        // True for every non-WingX drone; for a WingX the result depends on hasWingXThrowIt.
        setHasThrowIt(!delosModel.isWingX() || delosModel.hasWingXThrowIt());
        setHidrofoil(delosModel.isHydrofoil());
        setBatteryLevel(delosModel.getBatteryLevel());
        setSharging(delosModel.isCharging());
        // Runs after setDelosModel above, so delosModel is non-null here and the icon is
        // recomputed.
        setBigDroneIconRes(delosModel.getProduct());
        setCurrentAccessoryState(delosModel.getAccessoryState().getCurrentAccessory());
        setSdCardFreeSpace(String.format(space_pattern, delosModel.getSdCardFreeSpace(1)));
        setConnectedThroughWiFi(delosModel.isConnectedThroughWiFi());
        setPowerMode(delosModel.getPowerModeState());
        // Piloting style, Wi-Fi security, speed and altitude are refreshed only for Mambo drones;
        // for other drones the previous values stay.
        if (delosModel.isMambo()) {
            setPilotingStyleState(delosModel.getPilotingStyleState().getPilotingStyle());
            setOpenWifiSecurityType(delosModel.isOpenWifiSecurityType());
            // Speed receives the imperial-units flag directly, while altitude below receives its
            // negation.
            setSpeed(delosModel.getSpeedDrone(MetricsServant.isUsesImperialUnits()));
            setAltitudeNavigation(delosModel.getAltitudeNavigation(!MetricsServant.isUsesImperialUnits()));
        }
        setPilotingModeActionButtonVisible(delosModel.getPilotingModeState().isCinemaMode());
    }

    /**
     * Null names are ignored and equal names skip notification, so the last non-null name is kept.
     */
    private void setNameDelosMode(String nameDelosMode) {
        if (nameDelosMode != null && !nameDelosMode.equals(this.nameDelosMode)) {
            this.nameDelosMode = nameDelosMode;
            notifyPropertyChanged(BR.nameDelosMode);
        }
    }

    public void setConnectionState(ConnectionManager.ConnectionState connectionState) {
        this.connectionState = connectionState;
        notifyPropertyChanged(BR.connectionState);
    }

    public void setSdCardFreeSpace(String sdCardFreeSpace) {
        this.sdCardFreeSpace = sdCardFreeSpace;
        notifyPropertyChanged(BR.sdCardFreeSpace);
    }

    @Bindable
    public ConnectionManager.ConnectionState getConnectionState() {
        return connectionState;
    }

    @Bindable
    public String getNameDelosMode() {
        return nameDelosMode;
    }

    private void setFlyingState(int flyingState) {
        this.flyingState = flyingState;
        notifyPropertyChanged(BR.flyingState);
    }

    @Bindable
    public int getFlyingState() {
        return flyingState;
    }

    private void setXwingDrone(boolean xwingDrone) {
        this.xwingDrone = xwingDrone;
        notifyPropertyChanged(BR.xwingDrone);
    }

    @Bindable
    public boolean isXwingDrone() {
        return xwingDrone;
    }

    public void setHasThrowIt(boolean hasThrowIt) {
        this.hasThrowIt = hasThrowIt;
        notifyPropertyChanged(BR.hasThrowIt);
    }

    @Bindable
    public boolean isHasThrowIt() {
        return hasThrowIt;
    }

    public void setMamboDrone(boolean mamboDrone) {
        this.mamboDrone = mamboDrone;
        notifyPropertyChanged(BR.mamboDrone);
    }

    @Bindable
    public boolean isMamboDrone() {
        return mamboDrone;
    }

    public void setHasCameraAccessory(boolean hasCameraAccessory) {
        this.hasCameraAccessory = hasCameraAccessory;
        notifyPropertyChanged(BR.hasCameraAccessory);
    }

    @Bindable
    public boolean isHasCameraAccessory() {
        return hasCameraAccessory;
    }

    @Bindable
    public boolean isAutoTakeOffEnable() {
        return autoTakeOffEnable;
    }

    public void setAutoTakeOffEnable(boolean autoTakeOffEnable) {
        this.autoTakeOffEnable = autoTakeOffEnable;
        notifyPropertyChanged(BR.autoTakeOffEnable);
    }

    @Bindable
    public int getBatteryLevel() {
        return batteryLevel;
    }

    @Bindable
    public String getBatteryLevelString() {
        return batteryLevelString;
    }

    /**
     * Also rebuilds the text form, so 75 becomes "75%", and both properties are notified.
     */
    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
        setBatteryLevelString(this.batteryLevel);
        notifyPropertyChanged(BR.batteryLevel);
    }

    public void setBatteryLevelString(int batteryLevel) {
        this.batteryLevelString = batteryLevel + "%";
        notifyPropertyChanged(BR.batteryLevelString);
    }

    @Bindable
    public int getPilotingStyleState() {
        return pilotingStyleState;
    }

    public void setPilotingStyleState(int pilotingStyleState) {
        this.pilotingStyleState = pilotingStyleState;
        notifyPropertyChanged(BR.pilotingStyleState);
    }

    /**
     * stringSpeed is derived from speed, so both ids must be notified for its text to update.
     */
    private void setSpeed(float speed) {
        this.speed = speed;
        notifyPropertyChanged(BR.stringSpeed);
        notifyPropertyChanged(BR.speed);
    }

    @Bindable
    public float getSpeed() {
        return speed;
    }

    public String getEmptySpeed() {
        return "--";
    }

    @Bindable
    public String getStringSpeed() {
        // Formats with one decimal in the default locale, so for values under 10 the separator
        // sits at index 1. When the units digit and the first decimal are both 0 ("0.0", also for
        // 0.04), the "--" placeholder is returned. Other values are shown as formatted: 0.5 gives
        // "0.5", 10.0 gives "10.0" because its first char is 1, and -0.2 gives "-0.2".
        String speed = String.format(Locale.getDefault(), "%.1f", this.speed);
        if (speed.charAt(0) == '0' && speed.charAt(2) == '0') {
            return getEmptySpeed();
        }
        return speed;
    }

    @Bindable
    public float getAltitudeNavigation() {
        return altitudeNavigation;
    }

    public void setAltitudeNavigation(float altitudeNavigation) {
        this.altitudeNavigation = altitudeNavigation;
        notifyPropertyChanged(BR.altitudeNavigation);
    }

    @Bindable
    public boolean isSharging() {
        return sharging;
    }

    public void setSharging(boolean sharging) {
        this.sharging = sharging;
        notifyPropertyChanged(BR.sharging);
    }

    @Bindable
    public boolean isHidrofoil() {
        return hidrofoil;
    }

    public void setHidrofoil(boolean hidrofoil) {
        this.hidrofoil = hidrofoil;
        notifyPropertyChanged(BR.hidrofoil);
    }

    /**
     * Asks UiUtilit for the icon of this product and model and notifies only when the resource id
     * changes; it does nothing while no model is set.
     */
    private void setBigDroneIconRes(@NonNull ARDISCOVERY_PRODUCT_ENUM product) {
        if (delosModel != null) {
            int newValue = UiUtilit.updateDroneIcon(product, delosModel);
            if (newValue != bigDroneIconRes) {
                bigDroneIconRes = newValue;
                notifyPropertyChanged(BR.bigDroneIconRes);
            }
        }
    }

    @Bindable
    public boolean isOpenWifiSecurityType() {
        return openWifiSecurityType;
    }

    public void setOpenWifiSecurityType(boolean openWifiSecurityType) {
        // Notifies only on an actual change.
        if (openWifiSecurityType != this.openWifiSecurityType) {
            this.openWifiSecurityType = openWifiSecurityType;
            notifyPropertyChanged(BR.openWifiSecurityType);
        }
    }

    @Bindable
    @DrawableRes
    public int getBigDroneIconRes() {
        return bigDroneIconRes;
    }

    @Bindable
    public int getWingXFlyingMode() {
        return wingXFlyingMode;
    }

    public void setWingXFlyingMode(int wingXFlyingMode) {
        this.wingXFlyingMode = wingXFlyingMode;
        notifyPropertyChanged(BR.wingXFlyingMode);
    }

    @Bindable
    public int getCurrentAccessoryState() {
        return accessory;
    }

    public void setCurrentAccessoryState(int accessory) {
        this.accessory = accessory;
        notifyPropertyChanged(BR.currentAccessoryState);
    }

    @Bindable
    @NonNull
    public String getSdCardFreeSpace() {
        return sdCardFreeSpace;
    }

    @Bindable
    public boolean isUpdateAvailable() {
        // False while no model is set. No setter in this class notifies this property.
        return delosModel != null && FirmwareVersionChecker.shouldUpdateProduct(FFMiniApplication.getAppContext(), delosModel.getProduct(), delosModel.getSoftwareVersion());
    }

    /**
     * After this, setBigDroneIconRes and isUpdateAvailable behave as if no model exists until
     * updateDelosModelState supplies one again.
     */
    public void onDestroy() {
        if (delosModel != null) {
            delosModel.unregisterSpeedUpdateListener();
        }
        delosModel = null;
    }

    @Bindable
    public boolean isConnectedThroughWiFi() {
        return connectedThroughWiFi;
    }

    public void setConnectedThroughWiFi(boolean connectedThroughWiFi) {
        this.connectedThroughWiFi = connectedThroughWiFi;
        notifyPropertyChanged(BR.connectedThroughWiFi);
    }

    @Bindable
    public int getPowerMode() {
        return powerMode;
    }

    public void setPowerMode(int powerMode) {
        // Notifies only when the mode changes.
        if (this.powerMode != powerMode) {
            this.powerMode = powerMode;
            notifyPropertyChanged(BR.powerMode);
        }
    }

    public void setPilotingModeActionButtonVisible(boolean pilotingModeActionButtonVisible) {
        if (isPilotingModeActionButtonVisible != pilotingModeActionButtonVisible) {
            isPilotingModeActionButtonVisible = pilotingModeActionButtonVisible;
            notifyPropertyChanged(BR.pilotingModeActionButtonVisible);
        }
    }

    @Bindable
    public boolean isPilotingModeActionButtonVisible() {
        return isPilotingModeActionButtonVisible;
    }
}

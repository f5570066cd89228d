/*
 * Holds one row of the firmware updates list: the device's display names, product code, installed
 * and server versions, and whether it is a drone. It also holds a mutable State that the list
 * adapter rewrites as connectivity and update results change.
 */
package com.renrinix.freeflight.update.updates_list_screen.adapter;

import com.renrinix.arsdk.arupdater.ARUpdaterManager;

public class DeviceBaseInfoModel {

    public enum State {
        CONNECT_TO_THE_INTERNET,
        DEVICE_UP_TO_DATE,
        UPDATE_AVAILABLE,
        INSTALL,
        DOWNLOAD,
        DOWNLOADING,
        CONNECT_THE_DRONE,
        INSTALLATION_ONGOING,
        INDEFINITE
    }

    public String name = null;
    public String model;
    public String modelName;

    public String current_version;
    public String new_version;
    public boolean isDrone;
    public State deviceState;
    /**
     * The initializer is only a default; the constructor always overwrites it with the passed
     * product.
     */
    public int product = -101;

    public DeviceBaseInfoModel(String name, String model, String modelName, int product,
                               String current_version, String new_version, State deviceState, boolean isDrone) {
        this.current_version = current_version;
        this.new_version = new_version;
        this.deviceState = deviceState;
        this.modelName = modelName;
        this.product = product;
        this.isDrone = isDrone;
        this.model = model;
        this.name = name;
    }

    /**
     * False when either version is null; otherwise true only when the SDK's platform-version
     * comparison ranks the installed version below the server version.
     */
    public boolean isUpdateAvailable() {
        return new_version != null
                && current_version != null
                && ARUpdaterManager.comparePlfVersions(this.current_version, this.new_version) < 0;
    }
}

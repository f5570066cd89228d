/*
 * Stands in for a drone model with nothing connected. It fixes the product constant and reports a
 * not-connected state, a fixed type and battery value, and one light accessory. It ignores events
 * and skips loading from and saving to the store. Only setAccessory changes state afterwards, and
 * it then notifies listeners itself.
 */
package com.renrinix.freeflight.piloting.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.LightAccessory;
import com.renrinix.freeflight.core.model.LocalStorage;

import java.util.HashMap;
import java.util.Map;

public class DummyDelosModel extends DelosModel {

    /**
     * Sentinel written into the battery level in the constructor in place of a reading.
     */
    public static final int DUMMY_DELOS_MODEL_BATTERY_LEVEL = -2;

    /**
     * Holds the single accessory under key "0". getLightAccessories returns this map itself, so a
     * caller that modifies it modifies the model.
     */
    private final Map<String, LightAccessory> mLightAccessoryMap = new HashMap<>();

    public DummyDelosModel(@NonNull LocalStorage localStorage, @NonNull ConnectionManager connectionManager) {
        super(localStorage, ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3, connectionManager);

        LightAccessory lightAccessory = new LightAccessory(0, 0, 0);
        mLightAccessoryMap.put(Integer.toString(0), lightAccessory);

        // Seeds the accessory state with (1, 0) and sets the battery sentinel.
        mAccessoryState.update(1, 0);
        mBatteryLevel = DUMMY_DELOS_MODEL_BATTERY_LEVEL;
    }

    @Override
    public void listenEvents(@NonNull Context context, boolean listen) {
        // dummy model do not listen to anything
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean hasLightAccessories() {
        return true;
    }

    @Override
    @NonNull
    public ConnectionManager.ConnectionState getConnectionState() {
        return ConnectionManager.ConnectionState.STATE_NOT_CONNECTED;
    }

    @Override
    @NonNull
    public Map<String, LightAccessory> getLightAccessories() {
        return mLightAccessoryMap;
    }

    /**
     * Keeps the first argument at 1 and stores the chosen id. It then notifies listeners directly,
     * because listenEvents does nothing here and no event would trigger a notification.
     */
    @Override
    public void setAccessory(int accessoryId) {
        mAccessoryState.update(1, accessoryId);
        notifyListener();
    }

    /**
     * loadFromStore and saveToStore are empty and do not call super, so these calls neither read
     * from nor write to LocalStorage. SuppressLint silences the lint check that expects the super
     * call.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void loadFromStore() {

    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void saveToStore() {

    }
}

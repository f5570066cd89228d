/*
 * Persists per-product settings in a private SharedPreferences file. Each kind of setting has a
 * load and save pair built on a caller's base key plus a suffix. Loaders read each key using the
 * target object's current value as the default, so a missing key leaves that value as it was, then
 * push the results into the object. Savers only put values into an Editor the caller supplies, so
 * the caller must commit or apply it afterwards. Accessory maps are stored as string sets of
 * "|"-separated integers. The read-media count and Wi-Fi passwords write through their own editor
 * and apply at once.
 */
package com.renrinix.freeflight.core.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.piloting.ui.util.AccessoryState;
import com.renrinix.freeflight.util.DoubleBoundedState;
import com.renrinix.freeflight.util.ToggleState;
import com.renrinix.freeflight.utils.PickerState;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LocalStorage {

    /**
     * Appended to a base key, so a base key "x" yields x_enable, x_min, x_max and x_value.
     */
    private static final String SUFFIX_BOUNDED_STATE_ENABLE = "_enable";
    private static final String SUFFIX_BOUNDED_STATE_MIN = "_min";
    private static final String SUFFIX_BOUNDED_STATE_MAX = "_max";
    private static final String SUFFIX_BOUNDED_STATE_VALUE = "_value";

    /**
     * Toggle states reuse the bounded-state suffixes, so a toggle and a bounded state saved under
     * the same base key write the same _enable and _value keys.
     */
    private static final String SUFFIX_TOGGLE_STATE_ENABLE = SUFFIX_BOUNDED_STATE_ENABLE;
    private static final String SUFFIX_TOGGLE_STATE_VALUE = SUFFIX_BOUNDED_STATE_VALUE;

    private static final String SUFFIX_ACCESSORY_SUPPORTED = "_supported";
    private static final String SUFFIX_ACCESSORY_CURRENT = "_current";

    /**
     * Used as is, with no base key, so there is one count per preferences file.
     */
    private static final String READ_MEDIA_COUNT_KEY = "READ_MEDIA_COUNT";

    @NonNull
    private final SharedPreferences mSharedPreferences;

    public LocalStorage(@NonNull Context context, @NonNull ARDISCOVERY_PRODUCT_ENUM product)
    {
        // The file name is derived from the product ID, so each product type keeps its own set of
        // keys.
        mSharedPreferences = context.getSharedPreferences("model_" + ARDiscoveryService.getProductID(product), Context.MODE_PRIVATE);
    }

    @NonNull
    public SharedPreferences getSharedPreferences() { return mSharedPreferences; }

    /**
     * The stored values are floats, so the state's values are narrowed to float for the defaults.
     * Note that update receives them in the order value, max, min, enable.
     */
    public void loadDoubleBoundedState(@NonNull String boundedStateKey,
                                       @NonNull DoubleBoundedState state) {
        final float min = mSharedPreferences.getFloat(boundedStateKey + SUFFIX_BOUNDED_STATE_MIN,
                (float) state.getMinBound());
        final float max = mSharedPreferences.getFloat(boundedStateKey + SUFFIX_BOUNDED_STATE_MAX,
                (float) state.getMaxBound());
        final float value = mSharedPreferences.getFloat(boundedStateKey + SUFFIX_BOUNDED_STATE_VALUE,
                (float) state.getCurrentValue());
        final boolean enable = mSharedPreferences.getBoolean(boundedStateKey + SUFFIX_BOUNDED_STATE_ENABLE,
                state.isSettingEnabled());
        state.update(value, max, min, enable);
    }

    /**
     * Uses the same _min, _max and _value keys as bounded states but no enable flag. The values
     * are applied to the controller as min, then max, then correct value.
     */
    public void loadAxisState(@NonNull String boundedStateKey,
                              @NonNull DelosModel.AxisZoneController controller) {
        final float min = mSharedPreferences.getFloat(boundedStateKey + SUFFIX_BOUNDED_STATE_MIN,
                controller.getMin());
        final float max = mSharedPreferences.getFloat(boundedStateKey + SUFFIX_BOUNDED_STATE_MAX,
                controller.getMax());
        final float correctValue = mSharedPreferences.getFloat(boundedStateKey + SUFFIX_BOUNDED_STATE_VALUE,
                controller.getCorrectValue());

        controller.setMin(min);
        controller.setMax(max);
        controller.setCorrectValue(correctValue);
    }

    /**
     * Writes the three keys read by loadAxisState; nothing is committed here.
     */
    public void saveAxisState(@NonNull SharedPreferences.Editor sharedPreferencesEditor,
                              @NonNull String boundedStateKey,
                              @NonNull DelosModel.AxisZoneController controller) {
        sharedPreferencesEditor
                .putFloat(boundedStateKey + SUFFIX_BOUNDED_STATE_MIN,
                controller.getMin());
        sharedPreferencesEditor
                .putFloat(boundedStateKey + SUFFIX_BOUNDED_STATE_MAX,
                        controller.getMax());
        sharedPreferencesEditor
                .putFloat(boundedStateKey + SUFFIX_BOUNDED_STATE_VALUE,
                        controller.getCorrectValue());
    }

    /**
     * Writes the four keys loadDoubleBoundedState reads, with each bound and value narrowed to
     * float.
     */
    public void saveDoubleBoundedState(@NonNull SharedPreferences.Editor sharedPreferencesEditor,
                                       @NonNull String boundedStateKey,
                                       @NonNull DoubleBoundedState state) {
        sharedPreferencesEditor
                .putFloat(boundedStateKey + SUFFIX_BOUNDED_STATE_MIN, (float) state.getMinBound())
                .putFloat(boundedStateKey + SUFFIX_BOUNDED_STATE_MAX, (float) state.getMaxBound())
                .putFloat(boundedStateKey + SUFFIX_BOUNDED_STATE_VALUE, (float) state.getCurrentValue())
                .putBoolean(boundedStateKey + SUFFIX_BOUNDED_STATE_ENABLE, state.isSettingEnabled());
    }

    /**
     * Only the selected value is saved, under key + "_val". loadPickerState also reads a string
     * set under the bare key, which this method does not write.
     */
    public void savePickerState(@NonNull SharedPreferences.Editor sharedPreferencesEditor,
                                @NonNull String pickerStateKey,
                                @NonNull PickerState state) {
        sharedPreferencesEditor
                .putInt(pickerStateKey + "_val", state.getPickerVal());
    }


    /**
     * Copying into a HashSet drops duplicates and any order; loadPickerState sorts the entries
     * again when it does not parse them.
     */
    public void saveVideoQualityData(@NonNull SharedPreferences.Editor sharedPreferencesEditor,
                                     @NonNull String videoQualityDataKey,
                                     @NonNull String[] dataArray) {
        sharedPreferencesEditor
                .putStringSet(videoQualityDataKey, new HashSet<String>(Arrays.asList(dataArray)));
    }



    /**
     * Packs three values into one string. For example, (3, 5, true) is stored as "3_5_true".
     * loadSettingsChangingStates hands it back unparsed.
     */
    public void saveSettingsChangingStates(@NonNull SharedPreferences.Editor sharedPreferencesEditor,
                                           @NonNull String stateKey,
                                           int currentPageId,
                                           int upperBoundActiveTabId,
                                           boolean currentActiveTabId) {
        sharedPreferencesEditor
                .putString(
                        stateKey,
                        currentPageId + "_"
                                + upperBoundActiveTabId  + "_"
                                + currentActiveTabId);
    }

    public void saveThreeChooseButtonState(@NonNull SharedPreferences.Editor sharedPreferencesEditor,
                                           @NonNull String buttonStateKey,
                                           int buttonState) {
        sharedPreferencesEditor.putInt(buttonStateKey, buttonState);
    }

    /**
     * Stored values 0, 1 and 2 are returned as they are. A missing key, read as -1, or any other
     * value returns DelosPreset.IPD_ADJUSTMENT instead.
     */
    public int loadThreeChooseButtonState(@NonNull String buttonStateKey) {
        final int buttonState = mSharedPreferences.getInt(buttonStateKey, -1);
        switch (buttonState) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return DelosPreset.IPD_ADJUSTMENT;
        }
    }

    /**
     * Same filter as loadThreeChooseButtonState, but the fallback is -1, so a missing key and an
     * out-of-range value look the same to the caller.
     */
    public int loadCameraAccessory(@NonNull String cameraAccessoryKey) {
        final int cameraState = mSharedPreferences.getInt(cameraAccessoryKey, -1);
        switch (cameraState) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return -1;
        }
    }

    public void saveCameraAccessory(@NonNull SharedPreferences.Editor sharedPreferencesEditor,
                                    @NonNull String cameraAccessoryKey,
                                    int cameraState) {
        sharedPreferencesEditor.putInt(cameraAccessoryKey, cameraState);
    }





    /**
     * Returns an empty string when nothing was saved under the key.
     */
    public String loadSettingsChangingStates(@NonNull String stateKey) {
        return mSharedPreferences.getString(stateKey, "");
    }


    /**
     * The selected value defaults to 0. The stored set is copied before use, because the set
     * SharedPreferences returns must not be modified. With parse set, the unordered array goes to
     * state.parse, and the state's own resulting list is passed to update. Otherwise the array is
     * sorted as strings, so {"720", "1080"} becomes ["1080", "720"].
     */
    public void loadPickerState(@NonNull String pickerStateKey,
                                @NonNull PickerState state,
                                boolean parse) {
        final int pickerVal = mSharedPreferences.getInt(pickerStateKey + "_val",0);
        final Set<String> stringSet = new HashSet<>(
                mSharedPreferences.getStringSet(pickerStateKey, new HashSet<String>()));

        final String[] arrayCapabilityList = stringSet.toArray(new String[stringSet.size()]);

        // With no saved list, the state is left entirely untouched, including its selected value.
        if (arrayCapabilityList.length == 0) return;

        if (parse) {
            state.parse(arrayCapabilityList);
            state.update(pickerVal, state.getCapabilityList());
        } else {
            Arrays.sort(arrayCapabilityList);
            state.update(pickerVal, arrayCapabilityList);
        }
    }

    /**
     * Both the supported and the current accessory fall back to the state's present values when
     * their keys are missing.
     */
    public void loadAccessoryState(@NonNull String accessoryStateKey,
                                   @NonNull AccessoryState state) {
        final int anInt = mSharedPreferences
                .getInt(accessoryStateKey + SUFFIX_ACCESSORY_SUPPORTED, state.getSupportedAccessory());
        final int anInt1 = mSharedPreferences
                .getInt(accessoryStateKey + SUFFIX_ACCESSORY_CURRENT, state.getCurrentAccessory());
        state.update(anInt, anInt1);
    }

    public void saveAccessoryState(@NonNull SharedPreferences.Editor sharedPreferencesEditor,
                                   @NonNull String accessoryStateKey,
                                   @NonNull AccessoryState state) {
        sharedPreferencesEditor
                .putInt(accessoryStateKey + SUFFIX_ACCESSORY_SUPPORTED,
                state.getSupportedAccessory());
        sharedPreferencesEditor
                .putInt(accessoryStateKey + SUFFIX_ACCESSORY_CURRENT,
                        state.getCurrentAccessory());
    }

    /**
     * Each entry has the form "id|state|intensity". For example, "2|1|80" becomes
     * LightAccessory(2, 1, 80) under map key "2". An entry with the wrong number of fields or a
     * non-integer field is logged and skipped. The map is not cleared first, so an entry replaces
     * only the one with the same key. Loaded lights have no device controller attached.
     */
    public void loadUsbLightAccessories(@NonNull String lightAccessoriesKey, @NonNull Map<String, LightAccessory> lightAccessoryMap) {
        final Set<String> lightStrings = mSharedPreferences.getStringSet(lightAccessoriesKey, null);
        if (lightStrings != null) {
            for (String lightString : lightStrings) {
                LightAccessory accessory = null;
                String[] args = lightString.split("\\|");
                if (args.length == 3) {
                    try {
                        final int accessoryId = Integer.parseInt(args[0]);
                        final int accessoryState = Integer.parseInt(args[1]);
                        final int accessoryIntensity = Integer.parseInt(args[2]);
                        accessory = new LightAccessory(accessoryId, accessoryState, accessoryIntensity);
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (accessory != null) {
                    // The key is the raw first field, so a stored "02|1|80" is keyed "02" even
                    // though its id parses to 2.
                    lightAccessoryMap.put(args[0], accessory);
                }
                else {
                    Log.w(LocalStorageLog.TAG, "failed creating light accessory from string [" + lightString + "]");
                }
            }
        }
    }

    /**
     * Same parsing as lights, with two fields "id|state"; a bad entry is logged and skipped.
     */
    public void loadUsbClawAccessories(@NonNull String clawAccessoriesKey, @NonNull Map<String, ClawAccessory> clawAccessoryMap) {
        final Set<String> clawStrings = mSharedPreferences.getStringSet(clawAccessoriesKey, null);
        if (clawStrings != null) {
            for (String clawString : clawStrings) {
                ClawAccessory accessory = null;
                String[] args = clawString.split("\\|");
                if (args.length == 2) {
                    try {
                        final int accessoryId = Integer.parseInt(args[0]);
                        final int accessoryState = Integer.parseInt(args[1]);
                        accessory = new ClawAccessory(accessoryId, accessoryState);
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (accessory != null) {
                    clawAccessoryMap.put(args[0], accessory);
                }
                else {
                    Log.w(LocalStorageLog.TAG, "failed creating claw accessory from string [" + clawString + "]");
                }
            }
        }
    }

    /**
     * Same two-field "id|state" format as claws; the map is added to, not replaced.
     */
    public void loadUsbGunAccessories(@NonNull String gunAccessoriesKey, @NonNull Map<String, GunAccessory> gunAccessoryMap) {
        final Set<String> gunStrings = mSharedPreferences.getStringSet(gunAccessoriesKey, null);
        if (gunStrings != null) {
            for (String gunString : gunStrings) {
                GunAccessory accessory = null;
                String[] args = gunString.split("\\|");
                if (args.length == 2) {
                    try {
                        final int accessoryId = Integer.parseInt(args[0]);
                        final int accessoryState = Integer.parseInt(args[1]);
                        accessory = new GunAccessory(accessoryId, accessoryState);
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (accessory != null) {
                    gunAccessoryMap.put(args[0], accessory);
                }
                else {
                    Log.w(LocalStorageLog.TAG, "failed creating gun accessory from string [" + gunString + "]");
                }
            }
        }
    }

    /**
     * Map keys are not stored; loading rebuilds them from each accessory's id. Accessories that
     * give identical strings collapse into one set entry.
     */
    public void saveUsbLightAccessories(@NonNull SharedPreferences.Editor sharedPreferencesEditor,
                                        @NonNull String lightAccessoriesKey,
                                        @NonNull Map<String, LightAccessory> lightAccessoryMap) {
        final Set<String> lightStrings = new HashSet<>();
        for (LightAccessory accessory : lightAccessoryMap.values()) {
            final String accessoryString = accessory.getId() + "|" + accessory.getState() + "|" + accessory.getIntensity();
            lightStrings.add(accessoryString);
        }
        sharedPreferencesEditor.putStringSet(lightAccessoriesKey, lightStrings);
    }

    /**
     * Writes "id|state" per claw, matching what loadUsbClawAccessories parses.
     */
    public void saveUsbClawAccessories(@NonNull SharedPreferences.Editor sharedPreferencesEditor,
                                       @NonNull String clawAccessoriesKey,
                                       @NonNull Map<String, ClawAccessory> clawAccessoryMap) {
        final Set<String> clawStrings = new HashSet<>();
        for (ClawAccessory accessory : clawAccessoryMap.values()) {
            final String accessoryString = accessory.getId() + "|" + accessory.getState();
            clawStrings.add(accessoryString);
        }
        sharedPreferencesEditor.putStringSet(clawAccessoriesKey, clawStrings);
    }

    /**
     * Writes "id|state" per gun, matching what loadUsbGunAccessories parses.
     */
    public void saveUsbGunAccessories(@NonNull SharedPreferences.Editor sharedPreferencesEditor,
                                      @NonNull String gunAccessoriesKey,
                                      @NonNull Map<String, GunAccessory> gunAccessoryMap) {
        final Set<String> gunStrings = new HashSet<>();
        for (GunAccessory accessory : gunAccessoryMap.values()) {
            final String accessoryString = accessory.getId() + "|" + accessory.getState();
            gunStrings.add(accessoryString);
        }
        sharedPreferencesEditor.putStringSet(gunAccessoriesKey, gunStrings);
    }

    /**
     * Both flags fall back to the state's current values when their keys are missing.
     */
    public void loadToggleState(@NonNull String toggleStateKey, @NonNull ToggleState state) {
        final boolean enabled = mSharedPreferences.getBoolean(toggleStateKey + SUFFIX_TOGGLE_STATE_ENABLE,
                state.isSettingEnabled());
        final boolean value = mSharedPreferences.getBoolean(toggleStateKey + SUFFIX_TOGGLE_STATE_VALUE, state.getToggleState());
        state.update(enabled, value);
    }

    /**
     * Writes the two keys loadToggleState reads; the caller commits the editor.
     */
    public void saveToggleState(@NonNull SharedPreferences.Editor sharedPreferencesEditor,
                                @NonNull String toggleStateKey,
                                @NonNull ToggleState state) {
        sharedPreferencesEditor.putBoolean(toggleStateKey + SUFFIX_TOGGLE_STATE_ENABLE,
                state.isSettingEnabled());
        sharedPreferencesEditor.putBoolean(toggleStateKey + SUFFIX_TOGGLE_STATE_VALUE, state.getToggleState());
    }

    /**
     * Unlike the editor-based savers, this one applies its own edit straight away.
     */
    public void saveReadMediaCount(int count) {
        mSharedPreferences.edit()
                .putInt(READ_MEDIA_COUNT_KEY, count)
                .apply();
    }

    public int loadReadMediaCount() {
        return mSharedPreferences.getInt(READ_MEDIA_COUNT_KEY, 0);
    }

    /**
     * The SSID itself is the key, in the same file as the other settings, and the edit is applied
     * at once.
     */
    public void saveWifiPassword(String ssid, String password) {
        mSharedPreferences.edit()
                .putString(ssid, password)
                .apply();
    }

    /**
     * Returns null when no password has been saved for the SSID.
     */
    public String loadWifiPassword(String ssid) {
        return mSharedPreferences.getString(ssid, null);
    }
}

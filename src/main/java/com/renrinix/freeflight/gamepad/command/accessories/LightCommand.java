/*
 * Drives lights from four gamepad buttons, choosing one of two paths by model.getType(). When the
 * type is 2, the first non-null LightAccessory is changed through its intensity and state.
 * Otherwise the model's own lights are changed through setLightsIntensity and the animation start
 * and stop calls. getCurrentLightAccessory is the shared lookup for the first path. Full intensity
 * differs per path, 100 for the accessory and 255 for the model's lights, with 0 as off on both.
 * Each constant is digital with accessory type 0.
 */
package com.renrinix.freeflight.gamepad.command.accessories;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.Log;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.LightAccessory;
import com.renrinix.freeflight.gamepad.command.AccessoryCommand;
import com.renrinix.freeflight.piloting.ui.util.DroneAnimationState;

import javax.annotation.Nullable;

public enum LightCommand implements AccessoryCommand<DelosModel> {

    /** Light ON/OFF : digital */
    CMD_LIGHT_ON_OFF(700, R.string.gamepad_mapping_cmd_light_on_off) {
        @Override
        public void execute(@NonNull DelosModel model, float val) {
            Log.d(TAG, "execute " + this);

            // Type 2 selects the accessory path; any other type value uses the model's built-in
            // lights.
            if (model.getType() == 2) {
                final LightAccessory lightAccessory = getCurrentLightAccessory(model);
                if (lightAccessory != null) {
                    // On or off is judged by intensity alone. For example, an intensity of 40
                    // becomes 0, and 0 becomes 100.
                    if (lightAccessory.getIntensity() > MIN_LIGHT_INTENSITY_VALUE) {
                        lightAccessory.setIntensity(MIN_LIGHT_INTENSITY_VALUE);
                    } else {
                        lightAccessory.setIntensity(MAX_USB_ACCESSORY_LIGHT_INTENSITY_VALUE);
                    }
                }
            } else {
                final int currentLightValue = model.getLightIntensity();
                // The same toggle on the model's lights, but full brightness is 255: 0 becomes
                // 255, and 12 becomes 0.
                if (currentLightValue > MIN_LIGHT_INTENSITY_VALUE) {
                    model.setLightsIntensity(MIN_LIGHT_INTENSITY_VALUE);
                } else {
                    model.setLightsIntensity(MAX_EVO_LIGHT_INTENSITY_VALUE);
                }
            }
        }
    },
    /** Light blink : digital */
    CMD_BLINK(701, R.string.gamepad_mapping_cmd_light_blink) {
        @Override
        public void execute(@NonNull DelosModel model, float val) {
            Log.d(TAG, "execute " + this);

            if (model.getType() == 2) {
                final LightAccessory lightAccessory = getCurrentLightAccessory(model);
                if (lightAccessory != null) {
                    // State 1 toggles against 0. Pressing while in state 1 sets 0, and any other
                    // state, 2 included, becomes 1.
                    if (lightAccessory.getState() == 1) {
                        lightAccessory.setState(0);
                    } else {
                        lightAccessory.setState(1);
                    }
                }
            } else {
                final DroneAnimationState animationState = model.getDroneAnimationStates();
                // Animation slot 0 is read from the model's state object. When it reads 0, the
                // slot-0 animation is stopped; otherwise it is started.
                if (animationState.getAnimationState(0) == 0) {
                    model.stopLightAnimation(0);
                } else {
                    model.startAnimation(0);
                }
            }
        }
    },
    /** Light wave : digital */
    CMD_WAVE(702, R.string.gamepad_mapping_cmd_light_wave) {
        @Override
        public void execute(@NonNull DelosModel model, float val) {
            Log.d(TAG, "execute " + this);

            if (model.getType() == 2) {
                final LightAccessory lightAccessory = getCurrentLightAccessory(model);
                if (lightAccessory != null) {
                    // Mirrors the blink toggle for state 2: from state 2 it returns to 0, and from
                    // 0 or 1 it sets 2.
                    if (lightAccessory.getState() == 2) {
                        lightAccessory.setState(0);
                    } else {
                        lightAccessory.setState(2);
                    }
                }
            } else {
                final DroneAnimationState animationState = model.getDroneAnimationStates();
                // Applies the same read-then-stop-or-start rule to animation slot 1 that CMD_BLINK
                // applies to slot 0.
                if (animationState.getAnimationState(1) == 0) {
                    model.stopLightAnimation(1);
                } else {
                    model.startAnimation(1);
                }
            }
        }
    },
    /** Light toggle : digital */
    CMD_TOGGLE(703, R.string.gamepad_mapping_cmd_light_toggle) {
        @Override
        public void execute(@NonNull DelosModel model, float val) {
            Log.d(TAG, "execute " + this);
            if (model.getType() == 2) {
                final LightAccessory lightAccessory = getCurrentLightAccessory(model);
                if (lightAccessory != null) {
                    // Steps the accessory forward by state. Starting at state 0 with intensity 0,
                    // the first press sets intensity 100, the second sets state 1, the third sets
                    // state 2 and the fourth sets intensity 0. A state value other than 0, 1 or 2
                    // falls through with no change.
                    switch(lightAccessory.getState()) {
                        case 0:
                            if (lightAccessory.getIntensity() > MIN_LIGHT_INTENSITY_VALUE) {
                                lightAccessory.setState(1);
                            } else {
                                lightAccessory.setIntensity(MAX_USB_ACCESSORY_LIGHT_INTENSITY_VALUE);
                            }
                            break;
                        case 1:
                            lightAccessory.setState(2);
                            break;
                        case 2:
                            lightAccessory.setIntensity(MIN_LIGHT_INTENSITY_VALUE);
                            break;
                    }
                }
            } else {
                final DroneAnimationState animationStates = model.getDroneAnimationStates();
                // The checks run in a fixed order, and only the first match acts. Slot 1 reading 0
                // stops it and sets the lights to 0. Otherwise, slot 0 reading 0 stops slot 0 and
                // starts slot 1. Otherwise, lights above 0 start slot 0, and lights at 0 are set
                // to 255. So a model with both slots reading 0 takes only the first branch.
                if (animationStates.getAnimationState(1) == 0) {
                    model.stopLightAnimation(1);
                    model.setLightsIntensity(MIN_LIGHT_INTENSITY_VALUE);
                } else if (animationStates.getAnimationState(0) == 0) {
                    model.stopLightAnimation(0);
                    model.startAnimation(1);
                } else if (model.getLightIntensity() > MIN_LIGHT_INTENSITY_VALUE) {
                    model.startAnimation(0);
                } else {
                    model.setLightsIntensity(MAX_EVO_LIGHT_INTENSITY_VALUE);
                }
            }
        }
    }, ;

    /**
     * Full intensity on the accessory path; the model's own lights use 255 below.
     */
    private static final int MAX_USB_ACCESSORY_LIGHT_INTENSITY_VALUE = 100;
    private static final int MAX_EVO_LIGHT_INTENSITY_VALUE = 255;
    /**
     * Shared off value: a light counts as on only when its intensity is strictly greater than
     * this.
     */
    private static final int MIN_LIGHT_INTENSITY_VALUE = 0;
    @NonNull
    private static final String TAG = "LightCommand";
    private final int mId;
    @StringRes
    private final int mResId;

    LightCommand(final int id, @StringRes final int resId) {
        mId = id;
        mResId = resId;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getId() {
        return mId;
    }

    @StringRes
    @Override
    public int getResId() {
        return mResId;
    }

    @Override
    public boolean isAnalog() {
        return false;
    }

    @Override
    public int getAccessoryType() {
        // Accessory type 0 for lights; claws and guns report 2 and 1.
        return 0;
    }

    /**
     * Returns the first non-null value of the model's light accessory map in iteration order. It
     * returns null when the map is empty or holds only nulls, and each caller then does nothing.
     */
    @Nullable
    private static LightAccessory getCurrentLightAccessory(@NonNull DelosModel model) {
        LightAccessory lightAccessory = null;
        for (LightAccessory accessory : model.getLightAccessories().values()) {
            if (accessory != null) {
                lightAccessory = accessory;
                break;
            }
        }
        return lightAccessory;
    }

    // Digital commands with auto-repetition

    // Currently, no digital commands with auto-repetition

    @Override
    public boolean needRepetition() {
        return false;
    }

    @Override
    public int getRepeatingIntervalInMs() {
        return 0;
    }

    @Override
    public boolean shouldAccelerate() {
        return false;
    }
}

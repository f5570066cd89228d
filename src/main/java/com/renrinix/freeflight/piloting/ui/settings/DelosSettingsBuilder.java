/*
 * Builds the settings screen for DelosModel drones: buildCategories groups lists of settings
 * entries into categories, and each list comes from one of the private build methods. Every entry
 * is an anonymous subclass that binds one widget to data: readValue pulls the current value from
 * the DelosModel, the LocalSettingsModel or the shared StreamAccountInfo, sendValue pushes the
 * user's choice back, and updateVisibility, isVisible or isEditable decide when the entry shows
 * and accepts input. Which entries and categories exist is fixed when a list is built, from the
 * model's state at that moment, while visibility and editability are decided by the overrides each
 * time the base classes call them. Label arrays are resolved once in the constructor. The optional
 * ViewUpdateCallback is the only mutable builder state, and three entries read it when they hide
 * themselves.
 */
package com.renrinix.freeflight.piloting.ui.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renrinix.arsdk.arupdater.ARUpdaterManager;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.camera.control.ControllerProvider;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.livestream.social.StreamAccountInfo;
import com.renrinix.freeflight.livestream.social.StreamSocialAccountManager;
import com.renrinix.freeflight.piloting.RelativePositionController;
import com.renrinix.freeflight.piloting.model.LocalSettingsModel;
import com.renrinix.freeflight.piloting.preference.JoystickState;
import com.renrinix.freeflight.piloting.ui.util.AccessoriesToggleSettingsEntry;
import com.renrinix.freeflight.piloting.ui.util.AccessoryState;
import com.renrinix.freeflight.piloting.ui.util.HydrofoilBoundedStateSettingsEntry;
import com.renrinix.freeflight.settings.ISettingsBuilder;
import com.renrinix.freeflight.settings.model.BoundedStateSettingsEntry;
import com.renrinix.freeflight.settings.model.ButtonSettingsEntry;
import com.renrinix.freeflight.settings.model.CellsSettingsEntry;
import com.renrinix.freeflight.settings.model.EditSettingEntry;
import com.renrinix.freeflight.settings.model.FacebookLoginEntry;
import com.renrinix.freeflight.settings.model.GoogleLoginEntry;
import com.renrinix.freeflight.settings.model.JoystickSettingsEntry;
import com.renrinix.freeflight.settings.model.PickerSettingsEntry;
import com.renrinix.freeflight.settings.model.PilotingModeSettingsEntry;
import com.renrinix.freeflight.settings.model.PilotingModeState;
import com.renrinix.freeflight.settings.model.PilotingStyleSettingsEntry;
import com.renrinix.freeflight.settings.model.PilotingStyleState;
import com.renrinix.freeflight.settings.model.SettingsCategory;
import com.renrinix.freeflight.settings.model.SettingsEntry;
import com.renrinix.freeflight.settings.model.TextSettingsEntry;
import com.renrinix.freeflight.settings.model.ThreeChoseButton;
import com.renrinix.freeflight.settings.model.TitleSettingsEntry;
import com.renrinix.freeflight.settings.model.ToggleButtonSetting;
import com.renrinix.freeflight.settings.model.ToggleStateSettingsEntry;
import com.renrinix.freeflight.util.DoubleBoundedState;
import com.renrinix.freeflight.util.ToggleState;
import com.renrinix.freeflight.util.ui.Unit;
import com.renrinix.freeflight.utils.PickerState;
import com.renrinix.freeflight.utils.ProductsUtils;

import java.util.ArrayList;
import java.util.List;

public class DelosSettingsBuilder implements ISettingsBuilder<DelosModel, LocalSettingsModel, Model> {
    /**
     * An empty array, passed as the fourth constructor argument of the WiFi channel entry in
     * buildNetworkSettings, next to that entry's own labels.
     */
    private final String[] PITCH_PARAM = {};

    @NonNull
    private final Resources mResources;
    /**
     * Null until setViewUpdateCallback is called; the max tilt, max vertical speed and max
     * rotation speed entries check for null before calling update when they hide.
     */
    private ViewUpdateCallback updateCallback;

    /**
     * Five labels from very slow to very fast, shared by the vertical and rotation speed entries,
     * the speed groups of the FPV mode entry and the hydrofoil speed entry.
     */
    @NonNull
    private final String[] mSpeedInterpretedValues;
    /**
     * Three labels (low, normal, high), used for max inclination, the inclination group of the FPV
     * mode entry and max altitude.
     */
    @NonNull
    private final String[] mPositionInterpretedValues;

    /**
     * Resolves every label string once from the given context's resources, so the arrays keep the
     * text that applied when the builder was created.
     */
    public DelosSettingsBuilder(@NonNull Context context) {
        mResources = context.getResources();

        final String low = mResources.getString(R.string.piloting_settings_low);
        // Although named medium, this holds the piloting_settings_normal string, and it sits in
        // the middle of both arrays: third of five and second of three.
        final String medium = mResources.getString(R.string.piloting_settings_normal);
        final String high = mResources.getString(R.string.piloting_settings_high);
        final String veryLow = mResources.getString(R.string.piloting_settings_very_slow);
        final String slow = mResources.getString(R.string.piloting_settings_slow);
        final String fast = mResources.getString(R.string.piloting_settings_fast);
        final String veryHigh = mResources.getString(R.string.piloting_settings_very_fast);

        mPositionInterpretedValues = new String[] {low, medium, high};
        mSpeedInterpretedValues = new String[] {veryLow, slow, medium, fast, veryHigh};
    }

    @Override
    public void setViewUpdateCallback(ViewUpdateCallback callback) {
        this.updateCallback = callback;
    }

    /**
     * Always returns the piloting and position categories first, in that order. When isMambo is
     * true it adds cardboard and camera, and also streaming on API level 21 or later, so the list
     * holds 2, 4 or 5 categories. Each category gets a foreground icon, a transparent background
     * drawable, a title, a subtitle and its entry list.
     */
    @Override
    @NonNull
    public List<SettingsCategory<DelosModel, LocalSettingsModel>> buildCategories(@NonNull Context context,
                                                                                  @NonNull DelosModel droneModel,
                                                                                  @NonNull LocalSettingsModel localSettingsModel,
                                                                                  @Nullable Model stormModel,
                                                                                  @NonNull RelativePositionController positionController) {
        List<SettingsCategory<DelosModel, LocalSettingsModel>> categories = new ArrayList<SettingsCategory<DelosModel, LocalSettingsModel>>(2);

        categories.add(new SettingsCategory<DelosModel, LocalSettingsModel>(R.drawable.settings_controls_foreground, R.drawable.transparent_drawable,
                mResources.getString(R.string.piloting),
                mResources.getString(R.string.piloting_settings),
                buildPilotingSettings(droneModel, localSettingsModel)));

        categories.add(new SettingsCategory<DelosModel, LocalSettingsModel>(R.drawable.safety_26, R.drawable.transparent_drawable,
                mResources.getString(R.string.piloting_settings_position),
                mResources.getString(R.string.piloting_settings_position_title),
                buildPositionSettings(droneModel)));

        // The Mambo-only categories are chosen from isMambo at build time; a later change in the
        // model adds or removes none of them until buildCategories runs again.
        if (droneModel.isMambo()) {
            categories.add(new SettingsCategory<>(R.drawable.quantum_ic_cardboard_white_24, R.drawable.transparent_drawable,
                    mResources.getString(R.string.cardboard_settings_title), mResources.getString(R.string.cardboard_settings_subtitle),
                    buildCardboardSettings(droneModel, localSettingsModel)));

            categories.add(new SettingsCategory<DelosModel, LocalSettingsModel>(R.drawable.camera_white, R.drawable.transparent_drawable,
                    mResources.getString(R.string.camera_settings_title), mResources.getString(R.string.camera_settings_subtitle),
                    buildCameraSettings(context, droneModel, localSettingsModel)));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The streaming category uses the same string for both title and subtitle.
                categories.add(new SettingsCategory<DelosModel, LocalSettingsModel>(R.drawable.mini_reporter_setting, R.drawable.transparent_drawable,
                        mResources.getString(R.string.settings_streaming_subtitle), mResources.getString(R.string.settings_streaming_subtitle),
                        buildStreamingSettings(context, droneModel, localSettingsModel)));
            }
        }

        return categories;
    }

    /**
     * Adds entries in a fixed order: piloting style, max throttle, joystick type, accessory
     * (skipped for drone type 3), cut-out, then either one FPV piloting mode entry or three
     * separate max tilt, vertical speed and rotation speed entries. Both the accessory entry's
     * editability and the FPV-or-three choice are computed once here from the model's current
     * state.
     */
    private List<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>> buildPilotingSettings(@NonNull DelosModel model,
            @NonNull LocalSettingsModel localSettings) {
        int droneType;

        List<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>> entries =
                new ArrayList<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>>(3);


        // Starts from PilotingStyleState.createFromValue(0); afterwards readValue supplies the
        // saved style and sendValue forwards the chosen style to setPilotingMode.
        entries.add(new PilotingStyleSettingsEntry<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.piloting_settings_piloting_style), PilotingStyleState.createFromValue(0)) {
            @NonNull
            @Override
            protected PilotingStyleState readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                return model.getSavedPilotingStyleState();
            }

            @Override
            public void sendValue(@NonNull PilotingStyleState value) {
                model.setPilotingMode(value);
            }

            // Shown only for Mambo. It is editable only when the software version compares
            // strictly above "2.8.9", so a drone reporting exactly "2.8.9" shows the entry but
            // does not accept input.
            @Override
            protected void updateVisibility() {
                setVisibility(model.isMambo());
                setEditable(ARUpdaterManager.comparePlfVersions(model.getSoftwareVersion(), "2.8.9") > 0);
            }
        });

        // Four throttle labels, from very low to very high, given to the max throttle entry below.
        String[] throttleStates = new String[] {
                mResources.getString(R.string.piloting_settings_very_low),
                mResources.getString(R.string.piloting_settings_low),
                mResources.getString(R.string.piloting_settings_high),
                mResources.getString(R.string.piloting_settings_very_high),
        };

        entries.add(new BoundedStateSettingsEntry<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.piloting_settings_max_throttle), null,
                0.1f, throttleStates, true) {

            @NonNull
            @Override
            protected DoubleBoundedState readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                return model.getMaxThrottle();
            }

            @Override
            public void sendValue(@NonNull Double value) {
                model.setMaxThrottle(value);
            }

            // The setVisibility call here comes after super, so it decides the result: the entry
            // shows only for a Mambo in piloting style 2 whose software version compares above
            // "2.8.9".
            @Override
            protected void updateVisibility() {
                super.updateVisibility();
                setVisibility(model.isMambo() &&
                        model.getSavedPilotingStyleState().getPilotingStyle() == 2
                        && ARUpdaterManager.comparePlfVersions(model.getSoftwareVersion(), "2.8.9") > 0);
            }

            // Editability is checked apart from visibility: the entry can be shown while the drone
            // is not connected but then takes no input, because only STATE_DRONE_CONNECTED counts.
            @Override
            public boolean isEditable() {
                return model.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED;
            }
        });

        // isWingX is read once, when the entry is created, and passed together with the local
        // settings the joystick state comes from.
        entries.add(new JoystickSettingsEntry<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.piloting_settings_piloting_type),
                localSettings, model.isWingX()) {
            @NonNull
            @Override
            protected JoystickState readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                // Each read refreshes the hydrofoil flags on the joystick state from the current
                // accessory and the gas-joystick flag before returning it, so the entry follows
                // accessory changes without being rebuilt.
                JoystickState state = local.getJoystickState();
                // accessory 2 is the hydrofoil
                state.updateHydrofoilState(model.getAccessoryState().getCurrentAccessory()
                        == 2, model.hasHydrofoilGasJoystick());
                return state;
            }
        });

        // no accessory entry for drone type 3
        droneType = model.getType();
        if (droneType != 3) {
            final String title;
            final String noMessage;
            final String yesMessage;

            // Computed now and captured by the entry below, so its updateVisibility applies this
            // snapshot rather than re-reading the connection state.
            final boolean editable;

            // Type 0 gets the accessory-type title with no messages and is editable only while
            // connected. Type 1 gets the same title but is also editable for a minidrone V3
            // product. Any other type except 3, for example 2, gets the hull protection title with
            // the no/yes messages.
            switch (droneType) {
                case 0:
                    title = mResources.getString(R.string.piloting_settings_accessory_type);
                    noMessage = null;
                    yesMessage = null;
                    editable = model.getConnectionState().isDroneConnected();
                    break;

                case 1:
                    title = mResources.getString(R.string.piloting_settings_accessory_type);
                    noMessage = null;
                    yesMessage = null;
                    editable = ProductsUtils.isMinidroneV3(model.getProduct()) || model.getConnectionState().isDroneConnected();
                    break;

                default:
                    editable = ProductsUtils.isMinidroneV3(model.getProduct()) || model.getConnectionState().isDroneConnected();
                    title = mResources.getString(R.string.hull_protection);
                    noMessage = mResources.getString(R.string.no_message);
                    yesMessage = mResources.getString(R.string.yes_message);
                    break;
            }

            entries.add(new AccessoriesToggleSettingsEntry<DelosModel, LocalSettingsModel>(title, noMessage, yesMessage) {
                @NonNull
                @Override
                protected AccessoryState readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                    return model.getAccessoryState();
                }

                // Choosing accessory 0 also sends cut-out enabled, right after the accessory
                // change has been sent.
                @Override
                public void sendValue(@NonNull Integer value) {
                    model.setAccessory(value);

                    if (value == 0) {
                        model.setCutOutState(true);
                    }
                }

                @Override
                protected void updateVisibility() {
                    setEditable(editable);
                }
            });
        }

        String cutOutTitle = mResources.getString(R.string.piloting_settings_cut_out);
        String cutOutDisabledMessage = mResources.getString(R.string.piloting_settings_accessory_type_none);
        String cutOutEnabledMessage = mResources.getString(R.string.piloting_settings_cut_out);

        entries.add(new ToggleStateSettingsEntry<DelosModel, LocalSettingsModel>(
                cutOutTitle, cutOutDisabledMessage, cutOutEnabledMessage) {
            @NonNull
            @Override
            protected ToggleState readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                return model.getCutOutState();
            }

            // If the toggle is turned on or any accessory other than 0 is fitted, the state sent
            // is value OR isHydrofoil, so a hydrofoil model always gets cut-out on. Only turning
            // it off with accessory 0 takes the else branch.
            @Override
            public void sendValue(@NonNull Boolean value) {
                if (value || model.getAccessoryState().getCurrentAccessory() != 0) {
                    model.setCutOutState(value || model.isHydrofoil());
                } else {
                    model.setCutOutState(false);
                    model.setCutOutState(true);
                }
            }

            // Overridden with an empty body, so this entry runs no visibility or editability logic
            // on updates.
            @Override
            protected void updateVisibility() {
            }
        });

        // The FPV mode entry replaces the three separate limit entries only when the drone is a
        // Mambo with a camera accessory and is connected at build time; otherwise the else branch
        // adds the three entries.
        if (model.isMambo() && model.hasCameraAccessory() && model.getConnectionState().isDroneConnected()) {

            String maxInclinationTitle = mResources.getString(R.string.max_inclination);
            String maxVerticalSpeedTitle = mResources.getString(R.string.piloting_settings_max_vertical_speed);
            String maxRotationSpeedTitle = mResources.getString(R.string.piloting_settings_max_rotation_speed);

            // One entry that holds three groups: inclination in degrees with the three position
            // labels, then vertical speed in metres per second and rotation speed in degrees per
            // second, both with the five speed labels.
            entries.add(new PilotingModeSettingsEntry<DelosModel, LocalSettingsModel>(
                    mResources.getString(R.string.piloting_settings_fpv_mode), model.getPilotingModeState(),
                    maxInclinationTitle, Unit.DEGREE, 1.0f, mPositionInterpretedValues,
                    maxVerticalSpeedTitle, Unit.METER_PER_SECOND, 0.1f, mSpeedInterpretedValues,
                    maxRotationSpeedTitle, Unit.DEGREE_PER_SECOND, 1, mSpeedInterpretedValues) {
                @NonNull
                @Override
                protected PilotingModeState readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                    return model.getPilotingModeState();
                }

                // The value argument is not passed on. sendPilotingModeState takes no arguments,
                // so what is sent comes from the model's own piloting mode state, the object
                // readValue returns.
                @Override
                public void sendValue(@NonNull PilotingModeState value) {
                    model.sendPilotingModeState();
                }

                @Override
                protected void updateVisibility() {
                    // Re-checks Mambo and the camera accessory but not the connection, which only
                    // mattered when choosing this branch.
                    setVisibility(model.isMambo() && model.hasCameraAccessory());
                }
            });
        } else {
            entries.add(new BoundedStateSettingsEntry<DelosModel, LocalSettingsModel>(
                    mResources.getString(R.string.max_inclination), Unit.DEGREE, 1f, mPositionInterpretedValues) {
                @NonNull
                @Override
                protected DoubleBoundedState readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                    return model.getMaxTiltState();
                }

                // With accessory 2 fitted the entry hides and, if a callback is set, asks the view
                // to refresh; otherwise it shows and becomes editable. The vertical and rotation
                // speed entries below repeat this pattern.
                @Override
                protected void updateVisibility() {
                    if (model.getAccessoryState().getCurrentAccessory() == 2) {
                        setVisibility(false);
                        if (updateCallback != null) {
                            updateCallback.update();
                        }
                    } else {
                        setVisibility(true);
                        setEditable(true);
                    }
                }

                // Marks the model as user-changed before sending the new limit; the vertical
                // speed, rotation speed and max altitude entries keep the same order.
                @Override
                public void sendValue(@NonNull Double value) {
                    model.setUserSettingChanged(true);
                    model.setMaxTilt(value);
                }
            });

            entries.add(new BoundedStateSettingsEntry<DelosModel, LocalSettingsModel>(
                    mResources.getString(R.string.piloting_settings_max_vertical_speed), Unit.METER_PER_SECOND, 0.1f,
                    mSpeedInterpretedValues) {
                @NonNull
                @Override
                protected DoubleBoundedState readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                    return model.getMaxVerticalSpeedState();
                }

                @Override
                protected void updateVisibility() {
                    if (model.getAccessoryState().getCurrentAccessory() == 2) {
                        setVisibility(false);
                        if (updateCallback != null) {
                            updateCallback.update();
                        }
                    } else {
                        setVisibility(true);
                        setEditable(true);
                    }
                }

                @Override
                public void sendValue(@NonNull Double value) {
                    model.setUserSettingChanged(true);
                    model.setMaxVerticalSpeed(value);
                }
            });

            entries.add(new BoundedStateSettingsEntry<DelosModel, LocalSettingsModel>(
                    mResources.getString(R.string.piloting_settings_max_rotation_speed), Unit.DEGREE_PER_SECOND, 1,
                    mSpeedInterpretedValues) {
                @NonNull
                @Override
                protected DoubleBoundedState readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                    return model.getMaxRotationSpeedState();
                }

                @Override
                protected void updateVisibility() {
                    if (model.getAccessoryState().getCurrentAccessory() == 2) {
                        setVisibility(false);
                        if (updateCallback != null) {
                            updateCallback.update();
                        }
                    } else {
                        setVisibility(true);
                        setEditable(true);
                    }
                }

                @Override
                public void sendValue(@NonNull Double value) {
                    model.setUserSettingChanged(true);
                    model.setMaxRotationSpeed(value);
                }
            });
        }

        return entries;
    }

    /**
     * Adds flat trim, max altitude, the hydrofoil entries when isHydrofoil is true at build time,
     * and banked turn, in that order.
     */
    private List<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>> buildPositionSettings(@NonNull DelosModel model) {
        List<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>> entries =
                new ArrayList<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>>();

        // A button entry: readValue reports whether flat trim is allowed, and pressing it sends
        // validateFlatTrim with no value.
        entries.add(new ButtonSettingsEntry<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.piloting_settings_gyroscope),
                mResources.getString(R.string.piloting_settings_flat_trim)) {
            @NonNull
            @Override
            protected Boolean readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                return model.isFlatTrimAllowed();
            }

            @Override
            public void sendValue(@NonNull Void value) {
                model.validateFlatTrim();
            }
        });

        entries.add(new BoundedStateSettingsEntry<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.piloting_settings_max_altitude), Unit.METER, 0.1f,
                mPositionInterpretedValues, true) {

            @NonNull
            @Override
            protected DoubleBoundedState readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                return model.getMaxAltitudeState();
            }

            // Hides with accessory 2 like the piloting limits do, but without calling
            // updateCallback.
            @Override
            protected void updateVisibility() {
                if (model.getAccessoryState().getCurrentAccessory() == 2) {
                    setVisibility(false);
                } else {
                    setVisibility(true);
                    setEditable(true);
                }
            }

            @Override
            public void sendValue(@NonNull Double value) {
                model.setUserSettingChanged(true);
                model.setMaxAltitude(value);
            }
        });

        if (model.isHydrofoil()) {
            // Four pool-size labels for the pool size entry, which is given an empty unit string.
            String[] hydrofoilPoolSize = new String[] {
                    mResources.getString(R.string.piloting_settings_hydrofoil_pool_size_8x4),
                    mResources.getString(R.string.piloting_settings_hydrofoil_pool_size_10x5),
                    mResources.getString(R.string.piloting_settings_hydrofoil_pool_size_15),
                    mResources.getString(R.string.piloting_settings_hydrofoil_pool_size_20)
            };

            entries.add(new HydrofoilBoundedStateSettingsEntry<DelosModel, LocalSettingsModel>(
                    mResources.getString(R.string.piloting_settings_hydrofoil_pool_size),
                    "", 1, hydrofoilPoolSize) {
                @NonNull
                @Override
                protected DoubleBoundedState readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                    return model.getHydrofoilPoolSizeState();
                }

                // The reverse of the other limits: this entry is shown only while accessory 2 is
                // fitted, and otherwise it is hidden and set editable.
                @Override
                protected void updateVisibility() {
                    if (model.getAccessoryState().getCurrentAccessory() == 2) {
                        setVisibility(true);
                    } else {
                        setVisibility(false);
                        setEditable(true);
                    }
                }

                @Override
                public void sendValue(@NonNull Double value) {
                    model.setMaxRotationSpeed(value);
                }
            });

            // The hydrofoil speed entry is added only when the model has no gas joystick, checked
            // once at build time.
            if (!model.hasHydrofoilGasJoystick()) {
                entries.add(new HydrofoilBoundedStateSettingsEntry<DelosModel, LocalSettingsModel>(
                        mResources.getString(R.string.piloting_settings_hydrofoil_speed),
                        "", 0.1, mSpeedInterpretedValues) {
                    @NonNull
                    @Override
                    protected DoubleBoundedState readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                        return model.getHydrofoilSpeedState();
                    }

                    @Override
                    protected void updateVisibility() {
                        if (model.getAccessoryState().getCurrentAccessory() == 2) {
                            setVisibility(true);
                        } else {
                            setVisibility(false);
                            setEditable(true);
                        }
                    }

                    @Override
                    public void sendValue(@NonNull Double value) {
                        model.setMaxVerticalSpeed(value);
                    }
                });
            }
        }

        // The same string serves as both title and label.
        entries.add(new ToggleButtonSetting<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.banked_turn), mResources.getString(R.string.banked_turn)) {
            @NonNull
            @Override
            protected ToggleState readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                return model.getBankedTurnedState();
            }

            // Visible for Mambo, or when the software version compares equal to or above "2.6.8",
            // so "2.6.8" itself qualifies; it is re-evaluated on every isVisible call.
            @Override
            public boolean isVisible() {
                return model.isMambo() || ARUpdaterManager.comparePlfVersions(model.getSoftwareVersion(), "2.6.8") >= 0;
            }

            @Override
            public void sendValue(@NonNull Boolean value) {
                model.setBankedTurnState(value);
            }
        });

        return entries;
    }

    /**
     * Builds a country picker, which saves the selected integer through saveSelectedUserCountry,
     * and a WiFi channel entry backed by the model's bounded channel state.
     */
    private List<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>> buildNetworkSettings(@NonNull DelosModel model,
                                                                                           final LocalSettingsModel mLocalSettings) {

        List<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>> entries =
                new ArrayList<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>>();

        entries.add(new PickerSettingsEntry<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.profile_country)) {
            @NonNull
            @Override
            protected PickerState readValue(@NonNull DelosModel model, LocalSettingsModel localSettingsModel) {
                return model.getUserCountrie();
            }

            @Override
            public void sendValue(@NonNull Integer value) {
                model.saveSelectedUserCountry(value);
            }
        });

        // Twelve labels: the default label at position 0, then the numbers 1 to 11 at positions 1
        // to 11.
        String[] wifiChannel = new String[] {
                mResources.getString(R.string.default_val),
                "1", "2", "3", "4","5","6","7","8", "9", "10", "11"
        };

        entries.add(new BoundedStateSettingsEntry<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.wifi_channel), null, 1f, PITCH_PARAM, wifiChannel, false) {
            @NonNull
            @Override
            protected DoubleBoundedState readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                return model.getWiFiChannel();
            }

            @Override
            public void sendValue(@NonNull Double value) {
                // intValue truncates the double, so for example 6.0 becomes channel 6.
                model.saveWiFiChannel(value.intValue());
            }
        });

        return entries;
    }

    /**
     * Adds an availability title, streaming quality, anti-flickering, SD card, WiFi channel and
     * WPA2 entries. Every editable one requires camera state 2 and STATE_DRONE_CONNECTED.
     */
    private List<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>> buildCameraSettings(final Context context, @NonNull final DelosModel model,
                                                                                          final LocalSettingsModel mLocalSettings) {

        final List<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>> entries =
                new ArrayList<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>>();
        ControllerProvider.provideDroneCameraController();


        entries.add(new TitleSettingsEntry<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.camera_settings_available)) {
            // The title shows whenever the camera state is below 2 or the drone is not connected.
            @Override
            public boolean isVisible() {
                return model.getCameraState() < 2
                        || model.getConnectionState() != ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED;
            }

            @NonNull
            @Override
            protected String readValue(@NonNull DelosModel model, LocalSettingsModel localSettingsModel) {
                // Returns an empty string, so the entry shows only its title text.
                return "";
            }
        });

        entries.add(new ThreeChoseButton<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.camera_settings_streaming_quality), null,
                mResources.getString(R.string.camera_settings_quality_VGA),
                mResources.getString(R.string.camera_settings_quality_HQ),
                mResources.getString(R.string.camera_settings_quality_HD),
                mResources.getString(R.string.camera_settings_explanation_VGA),
                mResources.getString(R.string.camera_settings_explanation_HQ),
                mResources.getString(R.string.camera_settings_explanation_HD)) {
            @NonNull
            @Override
            protected Integer readValue(@NonNull DelosModel droneModel, @NonNull LocalSettingsModel local) {
                // Maps resolution states 0, 1 and 2 to the same choice, and any other state, for
                // example 5, to choice 0.
                switch (droneModel.getCameraVideoResolutionState()) {
                    case 0:
                        return 0;
                    case 1:
                        return 1;
                    case 2:
                        return 2;
                    default:
                        return 0;
                }
            }

            // Uses equals because both values are boxed Integers, and != would compare references
            // rather than numbers.
            @Override
            protected boolean hasChanged(@NonNull Integer value, @NonNull Integer newValue) {
                return !value.equals(newValue);
            }

            @NonNull
            @Override
            public Integer getValue() {
                switch (model.getCameraVideoResolutionState()) {
                    case 0:
                        return 0;
                    case 1:
                        return 1;
                    case 2:
                        return 2;
                    default:
                        return 0;
                }
            }

            @Override
            public boolean isEditable() {
                boolean isCameraReady = model.getCameraState() == 2;
                return isCameraReady && model.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED;
            }

            @Override
            public void sendValue(@NonNull Integer value) {
                // Only choices 0 to 2 are sent; any other value is dropped without a call to the
                // model.
                switch (value) {
                    case 0:
                        model.setCameraVideoResolution(0);
                        break;
                    case 1:
                        model.setCameraVideoResolution(1);
                        break;
                    case 2:
                        model.setCameraVideoResolution(2);
                        break;
                    default:
                        break;
                }
            }
        });

        entries.add(new ToggleStateSettingsEntry<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.camera_settings_anti_flickering),
                mResources.getString(R.string.camera_settings_50hz),
                mResources.getString(R.string.camera_settings_60hz)) {
            @NonNull
            @Override
            protected ToggleState readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                // A state that matches no case leaves this newly constructed ToggleState as it is.
                final ToggleState state = new ToggleState();
                // -1: unknown, 0: 50Hz, 1: 60Hz
                switch (model.getCameraElectricFrequencyState()) {
                    case -1:
                        state.update(false, false);
                        break;
                    case 0:
                        state.update(true, false);
                        break;
                    case 1:
                        state.update(true, true);
                        break;
                    default:
                        break;
                }
                return state;
            }

            @Override
            public void sendValue(@NonNull Boolean value) {
                // On sends 1 and off sends 0, the same mapping readValue uses for the second flag.
                model.setElectricFrequency(value ? 1 : 0);
            }

            @Override
            public boolean isEditable() {
                boolean isCameraReady = model.getCameraState() == 2;
                return isCameraReady && model.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED;
            }
        });

        entries.add(new TextSettingsEntry<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.camera_settings_sd_card),
                mResources.getString(R.string.camera_settings_sd_card_not_present)) {
            @NonNull
            @Override
            protected String readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                // Each read also updates visibility from the card-absent flag and sets progress
                // from total and used space, then returns the free space formatted through the
                // memory_size string.
                visibilityUpdate(!model.isCameraSdCardPlugged());
                setProgressVal(model.getSdCardSpace(), model.getSdCardUsedSpace());
                return mResources.getString(R.string.memory_size, model.getSdCardFreeSpace(1));
            }

            @Override
            public boolean isVisible() {
                // Always reports visible, but each call refreshes the same card-absent flag that
                // readValue passes to visibilityUpdate.
                visibilityUpdate(!model.isCameraSdCardPlugged());
                return true;
            }
        });

        // The same twelve labels as the network entry, used here by position.
        String[] wifiChannel = new String[] {
                mResources.getString(R.string.default_val),
                "1", "2", "3", "4","5","6","7","8", "9", "10", "11"
        };
        entries.add(new CellsSettingsEntry<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.wifi_channel), wifiChannel) {
            @NonNull
            @Override
            protected Integer readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                // The channel state holds a double, and the cast to int drops any fraction.
                return (int) model.getWiFiChannel().getCurrentValue();
            }

            @Override
            public void sendValue(@NonNull Integer value) {
                model.saveWiFiChannel(value);
            }

            @Override
            public boolean isEditable() {
                boolean isCameraReady = model.getCameraState() == 2;
                return isCameraReady && model.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED;
            }
        });

        entries.add(new ToggleStateSettingsEntry<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.wpa2_security),
                "OPEN",
                mResources.getString(R.string.wpa2)) {
            @NonNull
            @Override
            protected ToggleState readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                ToggleState state = new ToggleState();
                // The first flag is always true. The second is true only when a password is set;
                // TextUtils.isEmpty treats null and an empty string alike, so both show the OPEN
                // label.
                if (TextUtils.isEmpty(model.getWifiPassword())) {
                    state.update(true, false);
                } else {
                    state.update(true, true);
                }
                return state;
            }

            @Override
            public void sendValue(@NonNull Boolean value) {
                // Turning the toggle off clears the password only when one is set. Turning it on
                // sends nothing itself but opens the password dialog, and on the next read the
                // toggle reflects whatever password the model then holds.
                if (!value) {
                    if (!TextUtils.isEmpty(model.getWifiPassword())) {
                        model.setSecurityPassword("");
                    }
                } else {
                    showAlertDialog(context, model);
                }
            }

            @Override
            public boolean isEditable() {
                boolean isCameraReady = model.getCameraState() == 2;
                return isCameraReady && model.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED;
            }
        });

        return entries;
    }

    /**
     * Shows a dialog with one password field. OK sends the text to setSecurityPassword only if it
     * has 8 or more characters; otherwise it shows a toast and sends nothing. Cancel sends
     * nothing.
     */
    private void showAlertDialog(Context context, final DelosModel model) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Enter Password");
        alertDialogBuilder.setMessage("Please enter password for WPA2 (password must contain at least 8 characters");
        final EditText input = new EditText(context);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Left and right margins both come from toolbar_button_padding; top and bottom are zero.
        lp.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.toolbar_button_padding), 0
                , context.getResources().getDimensionPixelOffset(R.dimen.toolbar_button_padding), 0);
        input.setHint("Enter Password");
        input.setLayoutParams(lp);
        alertDialogBuilder.setView(input);

        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String password = input.getText().toString();
                // For example, a 7-character text is refused with the toast, while an 8-character
                // text is sent.
                if(password.length()>=8) {
                    model.setSecurityPassword(password);
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "Password must contain at least 8 characters", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        alertDialogBuilder.show();
    }

    /**
     * Three read-only text entries: software and hardware version from the drone model, and the
     * app version from the local settings.
     */
    private List<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>> buildInfosSettings() {
        List<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>> entries =
                new ArrayList<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>>(3);

        entries.add(new TextSettingsEntry<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.software_version)) {
            @NonNull
            @Override
            protected String readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                return model.getSoftwareVersion();
            }
        });

        entries.add(new TextSettingsEntry<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.hardware_version)) {
            @NonNull
            @Override
            protected String readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                return model.getHardwareVersion();
            }
        });

        entries.add(new TextSettingsEntry<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.piloting_settings_application_software_version)) {
            @NonNull
            @Override
            protected String readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                return local.getAppVersion();
            }
        });

        return entries;
    }

    private List<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>> buildStreamingSettings(final Context context, @NonNull final DelosModel model,
                                                                                             final LocalSettingsModel mLocalSettings) {

        final List<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>> entries =
                new ArrayList<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>>();

        ControllerProvider.provideDroneCameraController();

        // Fetched once from the StreamSocialAccountManager singleton and captured by the entries
        // below, so they read and write this one object rather than the drone model.
        final StreamAccountInfo streamAccountInfo = StreamSocialAccountManager.getInstance().getAccountInfo();


        entries.add(new ToggleStateSettingsEntry<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.stream_settings_prefered_channel),
                mResources.getString(R.string.settings_facebook),
                mResources.getString(R.string.settings_youtube)) {
            @NonNull
            @Override
            protected ToggleState readValue(@NonNull DelosModel droneModel, @NonNull LocalSettingsModel local) {
                final ToggleState state = new ToggleState();
                // Off is labelled Facebook and on YouTube. Stream type -1 clears both flags, 0
                // shows off, 1 shows on, and any other type leaves the new ToggleState unchanged.
                switch (streamAccountInfo.getStreamType()) {
                    case -1:
                        state.update(false, false);
                        break;
                    case 0:
                        state.update(true, false);
                        break;
                    case 1:
                        state.update(true, true);
                        break;
                    default:
                        break;
                }
                return state;
            }

            @Override
            public void sendValue(@NonNull Boolean value) {
                // Sets stream type 1 for on and 0 for off, so -1 is never set from this entry.
                if (value) {
                    streamAccountInfo.setStreamType(1);
                } else {
                    streamAccountInfo.setStreamType(0);
                }
            }

            @Override
            public boolean isEditable() {
                // Switching is allowed only when both the Facebook and the YouTube account report
                // access.
                return streamAccountInfo.isFacebookAccess() && streamAccountInfo.isYoutubeAccess();
            }
        });

        entries.add(new EditSettingEntry<DelosModel, LocalSettingsModel>(
                context.getString(R.string.stream_settings_stream_name), streamAccountInfo.getNameVideoStream()) {
            @NonNull
            @Override
            protected String readValue(@NonNull DelosModel droneModel, @NonNull LocalSettingsModel localSettingsModel) {
                return streamAccountInfo.getNameVideoStream();
            }

            @Override
            protected boolean hasChanged(@NonNull String oldValue, @NonNull String newValue) {
                // When the text differs, setValue stores the new text inside the check before true
                // is returned, so the entry holds the new text as soon as the change is detected.
                if (!oldValue.equals(newValue)) {
                    setValue(newValue);
                    return !oldValue.equals(newValue);
                } else {
                    return false;
                }
            }

            @Override
            public void sendValue(@NonNull String value) {
                streamAccountInfo.setNameVideoStream(value);
            }

        });

        entries.add(new ToggleStateSettingsEntry<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.stream_settings_auto_start),
                mResources.getString(R.string.no),
                mResources.getString(R.string.yes)) {
            @NonNull
            @Override
            protected ToggleState readValue(@NonNull DelosModel droneModel, @NonNull LocalSettingsModel local) {
                final ToggleState state = new ToggleState();
                // The switch has only a default branch, so the frequency state read here does not
                // affect the result: the first flag is always true and the second follows
                // isStreamAutoStart.
                switch (droneModel.getCameraElectricFrequencyState()) {
                    default:
                        state.update(true, streamAccountInfo.isStreamAutoStart());
                        break;
                }
                return state;
            }

            @Override
            public void sendValue(@NonNull Boolean value) {
                // After saving, notifyListener lets listeners of the drone model refresh, because
                // the value lives on streamAccountInfo and not on the model.
                streamAccountInfo.setStreamAutoStart(value);
                model.notifyListener();
            }

            @Override
            public boolean isEditable() {
                return true;
            }
        });

        // hasChanged always returns false, readValue returns null and sendValue does nothing, so
        // no change or value from this entry passes through the settings flow here; the entry
        // receives the account info through its constructor.
        entries.add(new FacebookLoginEntry<StreamAccountInfo, DelosModel, LocalSettingsModel>(StreamSocialAccountManager.getInstance().getAccountInfo()) {

            @Override
            protected boolean hasChanged(@NonNull StreamAccountInfo value, @NonNull StreamAccountInfo newValue) {
                return false;
            }

            @NonNull
            @Override
            protected StreamAccountInfo readValue(@NonNull DelosModel droneModel, @NonNull LocalSettingsModel localSettingsModel) {
                return null;
            }

            @Override
            public void sendValue(@NonNull StreamAccountInfo value) {
            }
        });

        // Built like the Facebook entry: no change reported, null read and nothing sent.
        entries.add(new GoogleLoginEntry(StreamSocialAccountManager.getInstance().getAccountInfo()) {

            @Override
            protected boolean hasChanged(@NonNull Object value, @NonNull Object newValue) {
                return false;
            }

            @NonNull
            @Override
            protected Object readValue(@NonNull Model model, @NonNull Model localSettingsModel) {
                return null;
            }

            @Override
            public void sendValue(@NonNull Object value) {
            }
        });

        return entries;
    }

    /**
     * Builds the HUD type toggle and the three-way IPD choice, both reading and writing the drone
     * model directly.
     */
    private List<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>> buildCardboardSettings(@NonNull DelosModel model,
                                                                                             final LocalSettingsModel mLocalSettings) {
        List<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>> entries =
                new ArrayList<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>>();

        // Off is labelled zen and on techno, and setHudType receives the toggle value unchanged.
        entries.add(new ToggleStateSettingsEntry<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.cardboard_settings_hudType),
                mResources.getString(R.string.cardboard_settings_hud_zen),
                mResources.getString(R.string.cardboard_settings_hud_techno)) {
            @NonNull
            @Override
            protected ToggleState readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                return model.getHudType();
            }

            @Override
            public void sendValue(@NonNull Boolean value) {
                model.setHudType(value);
            }
        });

        // Three choices (small, normal, large) plus a subtitle, all mapped straight to the model's
        // IPD adjustment integer.
        entries.add(new ThreeChoseButton<DelosModel, LocalSettingsModel>(
                mResources.getString(R.string.cardboard_settings_ipd_title),
                mResources.getString(R.string.cardboard_settings_ipd_subttitle),
                mResources.getString(R.string.cardboard_settings_ipd_small),
                mResources.getString(R.string.cardboard_settings_ipd_normal),
                mResources.getString(R.string.cardboard_settings_ipd_large)) {
            @NonNull
            @Override
            protected Integer readValue(@NonNull DelosModel model, @NonNull LocalSettingsModel local) {
                return model.getIPDAdjustment();
            }

            @Override
            protected boolean hasChanged(@NonNull Integer value, @NonNull Integer newValue) {
                return !value.equals(newValue);
            }

            @NonNull
            @Override
            public Integer getValue() {
                return model.getIPDAdjustment();
            }

            @Override
            public void sendValue(@NonNull Integer value) {
                model.setIPDAdjustment(value);
            }
        });

        return entries;
    }

    /**
     * Returns false for any arguments.
     */
    @Override
    public boolean isFpvEnabled(@NonNull Context context, @NonNull DelosModel droneModel, @NonNull LocalSettingsModel localSettingsModel, @Nullable Model stormModel) {
        return false;
    }
}

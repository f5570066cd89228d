/*
 * Turns touch input from two on-screen Joystick widgets, and device tilt from MotionManager, into
 * piloting requests on a DelosModel, and reshapes those widgets to suit the model's setup and the
 * chosen controller type. setJoysticks stores the widgets and reads the controller type from
 * shared preferences, updateModel stores the model, and both paths end in update. update picks a
 * JoystickHolderType for each widget, resizes hydrofoil or standard layouts and toggles
 * visibility. Axis values come in through onValueChangedInDirection and are routed by the widget's
 * current holder type to gaz, yaw, pitch, roll or cap requests. onPressed arms one-shot cap swipes
 * through the shared mWaitingCommand flag, or switches tilt control on and off.
 */
package com.renrinix.freeflight.piloting.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.support.annotation.ColorRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.piloting.motion.MotionManager;
import com.renrinix.freeflight.piloting.preference.IJoystickPreferences;
import com.renrinix.freeflight.piloting.ui.util.JoystickHolderType;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.piloting.widget.Joystick;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DelosJoystickHandler extends IJoystickHandler<DelosModel> {
    /**
     * Swipe codes returned by getSwipeDirection; NONE means the value stayed inside the threshold
     * on its axis.
     */
    private static final int UP = 0;
    private static final int DOWN = 1;
    private static final int LEFT = 2;
    private static final int RIGHT = 3;
    private static final int NONE = 4;

    /**
     * An axis value must go strictly beyond plus or minus 0.8 to count as a swipe: 0.85 on the
     * vertical axis gives UP, -0.9 gives DOWN, and 0.8 itself or 0.5 gives NONE.
     */
    private static final double COMMAND_JOYSTICK_THRESHOLD = 0.8;

    @NonNull
    private final IJoystickPreferences mJoystickPreferences;

    @NonNull
    private final Context mAppContext;

    @NonNull
    private final ProductColor mProductColor;

    /**
     * Read from shared preferences in updatePilotingControllerType; a stored value outside the
     * three CONTROLLER_TYPE constants falls into the default branches of each switch, which change
     * no holder type and show both joysticks.
     */
    @PilotingControllerType
    private int mPilotingControllerType = DEFAULT_CONTROLLER_TYPE;

    /**
     * Holder type last applied to the movement joystick. It starts at JS_DEFAULT, so the first
     * refreshJoystickType call with any other type reports a change, and it decides how that
     * widget's axis values are routed.
     */
    @NonNull
    private JoystickHolderType mMovementJsHolder = JoystickHolderType.JS_DEFAULT;

    /**
     * Same role as mMovementJsHolder, for the command joystick.
     */
    @NonNull
    private JoystickHolderType mCommandJsHolder = JoystickHolderType.JS_DEFAULT;

    /**
     * Both stay null until setJoysticks; update and applyThemeHydrofoil return early while either
     * is null.
     */
    @Nullable
    private Joystick movementJoystick, commandJoystick;

    @Nullable
    private DelosModel mDelosModel;

    /**
     * Set on every refreshJoystickType call to the type requested, whether or not it differed from
     * the current holder.
     */
    private JoystickHolderType lastMovementJoystickHolderType, lastCommandJoystickHolderType;

    /**
     * Armed by onPressed while the cap-capable joystick is held, and cleared by the first value
     * that crosses the swipe threshold, so one press sends at most one cap request; releasing the
     * press also clears it.
     */
    private boolean mWaitingCommand;

    public DelosJoystickHandler(@NonNull final Context context,
                                @NonNull final IJoystickPreferences joystickPreferences,
                                @NonNull final ProductColor productColor) {
        // Resources, drawables and preferences are all read through the application context, so
        // the handler keeps no reference to the context it was given.
        mAppContext = context.getApplicationContext();
        mJoystickPreferences = joystickPreferences;
        mProductColor = productColor;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void setJoysticks(@NonNull final Joystick movementJoystick, @NonNull final Joystick commandJoystick) {
        this.movementJoystick = movementJoystick;
        this.commandJoystick = commandJoystick;

        // Only the command joystick gets a neutral ratio of 0; the movement joystick keeps its own
        // setting.
        this.commandJoystick.setNeutralRatio(0f);

        // Reading the controller type here also runs update, because by now both widgets are
        // known.
        final SharedPreferences sp = mAppContext.getSharedPreferences(mJoystickPreferences.getSharedPreferencesKey(), Context.MODE_PRIVATE);
        updatePilotingControllerType(sp);
    }

    @Override
    public void updateModel(@Nullable final DelosModel model) {
        // A null model is accepted; update and applyThemeHydrofoil then do nothing.
        mDelosModel = model;
        // Visibility is recomputed because the new model may differ in accessory, Wing X state or
        // gas joystick support.
        update(true);
        applyThemeHydrofoil();
    }

    /**
     * Tints and locks the widgets when the model reports hydrofoil. With accessory 2 and a
     * connected drone, the command joystick always looks active, and the movement joystick looks
     * active only in flying state 1 or 4; otherwise it is greyed, recentred and locked. When
     * disconnected, both are greyed and movement is recentred and locked. With any other
     * accessory, movement is unlocked and both tints are cleared.
     */
    private void applyThemeHydrofoil() {
        if(mDelosModel == null || !mDelosModel.isHydrofoil()) {
            return;
        }
        if (commandJoystick != null && movementJoystick != null) {
            if (mDelosModel.getAccessoryState().getCurrentAccessory() == 2) {
                if (mDelosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) {
                    // Flying states 1 and 4 are the only ones that leave the movement joystick
                    // active and updatable.
                    if (mDelosModel.getFlyingState() == 1 || mDelosModel.getFlyingState() == 4) {
                        movementJoystick.getForegroundImage().setBackground(ContextCompat.getDrawable(mAppContext, R.drawable.hud_joystick_background_shape_active));
                        movementJoystick.getBackgroundImage().setColorFilter(ContextCompat.getColor(mAppContext, R.color.newz_alpha), PorterDuff.Mode.MULTIPLY);
                        movementJoystick.setAllowUpdate(true);
                    } else {
                        movementJoystick.getBackgroundImage().setColorFilter(ContextCompat.getColor(mAppContext, R.color.light_gray), PorterDuff.Mode.MULTIPLY);
                        movementJoystick.getForegroundImage().setBackground(ContextCompat.getDrawable(mAppContext, R.drawable.hud_joystick_background_shape));
                        // The thumb is put back at 0,0 while updates are allowed, and allowUpdate
                        // is then left false, so the movement joystick stays locked until a later
                        // pass through this method sets it true again.
                        movementJoystick.setAllowUpdate(true);
                        movementJoystick.updateThumb(0, 0, false);

                        movementJoystick.setAllowUpdate(false);
                    }
                    commandJoystick.getBackgroundImage().setColorFilter(ContextCompat.getColor(mAppContext, R.color.newz_alpha), PorterDuff.Mode.MULTIPLY);
                    commandJoystick.getForegroundImage().setBackground(ContextCompat.getDrawable(mAppContext, R.drawable.hud_joystick_background_shape_active));
                } else {
                    commandJoystick.getBackgroundImage().setColorFilter(ContextCompat.getColor(mAppContext, R.color.light_gray), PorterDuff.Mode.MULTIPLY);
                    movementJoystick.getBackgroundImage().setColorFilter(ContextCompat.getColor(mAppContext, R.color.light_gray), PorterDuff.Mode.MULTIPLY);
                    commandJoystick.getForegroundImage().setBackground(ContextCompat.getDrawable(mAppContext, R.drawable.hud_joystick_background_shape));
                    movementJoystick.getForegroundImage().setBackground(ContextCompat.getDrawable(mAppContext, R.drawable.hud_joystick_background_shape));
                    movementJoystick.setAllowUpdate(true);
                    movementJoystick.updateThumb(0, 0, false);
                    movementJoystick.invalidate();
                    movementJoystick.setAllowUpdate(false);

                }
            } else {
                // Leaving hydrofoil mode removes the lock and the multiply tints set by the
                // branches above, so no hydrofoil state lingers on the widgets.
                movementJoystick.setAllowUpdate(true);
                commandJoystick.getBackgroundImage().clearColorFilter();
                commandJoystick.invalidate();
                movementJoystick.getBackgroundImage().clearColorFilter();
                movementJoystick.invalidate();
            }
        }
    }

    /**
     * Applies the same multiply tint to both backgrounds; both joystick fields must already be
     * set.
     */
    private void tintedJoysticks(final @ColorRes int color) {
        commandJoystick.getBackgroundImage().setColorFilter(ContextCompat.getColor(mAppContext, color), PorterDuff.Mode.MULTIPLY);
        movementJoystick.getBackgroundImage().setColorFilter(ContextCompat.getColor(mAppContext, color), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public boolean shouldImplementDoubleTap() {
        return true;
    }

    @Override
    public boolean pause() {
        if (movementJoystick != null) {
            movementJoystick.joystickControllerDidTouchUp();
        }
        if (commandJoystick != null) {
            commandJoystick.joystickControllerDidTouchUp();
        }
        return true;
    }

    @Override
    public void onDoubleTap(Joystick joystick) {
    }

    @Override
    public void updatePilotingControllerType(@NonNull SharedPreferences sp) {
        // A missing key yields DEFAULT_CONTROLLER_TYPE, which is JOYPAD.
        mPilotingControllerType = sp.getInt(mJoystickPreferences.getPilotingTypePreferenceKey(), DEFAULT_CONTROLLER_TYPE);
        update(true);
    }

    /**
     * Recomputes holder types, sizes and visibility. Wing X in flying mode 1 or 2 takes priority
     * over hydrofoil, and hydrofoil over the standard layout. The Wing X branch keeps whatever
     * sizes the widgets already have. A holder change recentres both thumbs and reapplies the
     * online theme. Visibility changes only when updateVisibility is true.
     */
    private void update(final boolean updateVisibility) {
        if (commandJoystick == null || movementJoystick == null || mDelosModel == null) {
            return;
        }

        boolean hasJoystickTypeChanged;
        final boolean isWingX = isWingX();
        // Wing X in mode 1 or 2 ignores the controller type: movement becomes gaz plus cap, and
        // command becomes Wing X pitch and yaw.
        if (isWingX && (mDelosModel.getWingXFlyingMode() == 1 || mDelosModel.getWingXFlyingMode() == 2)) {
            hasJoystickTypeChanged = refreshJoystickType(movementJoystick, JoystickHolderType.JS_COMMON_GAZ_CAP);
            hasJoystickTypeChanged |= refreshJoystickType(commandJoystick, JoystickHolderType.JS_WINGX_CAP);
        } else if(isHydrofoil()){
            // The casts require the joysticks to sit in a RelativeLayout and their images to sit
            // in FrameLayouts; any other parent throws ClassCastException here.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) movementJoystick.getLayoutParams();
            int movementJoyHeight = (int)mAppContext.getResources().getDimension(R.dimen.hidrofoil_joystick_height);
            layoutParams.height = movementJoyHeight;
            movementJoystick.setLayoutParams(layoutParams);
            // Layout for foreground
            View foregroundView = movementJoystick.findViewById(R.id.joystick_foreground_image);
            FrameLayout.LayoutParams foregroundLayoutParams = (FrameLayout.LayoutParams)foregroundView.getLayoutParams();
            // The thumb is kept square by giving it the same height and width.
            foregroundLayoutParams.height = foregroundLayoutParams.width = (int)mAppContext.getResources().getDimension(R.dimen.hydrofoil_tumb_movement_joystick_height);
            foregroundView.setLayoutParams(foregroundLayoutParams);
            // Layout for background
            ImageView backgroundImage = (ImageView) movementJoystick.findViewById(R.id.joystick_background_image);
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
            int popertyIntStandard = (int) mAppContext.getResources().getDimension(R.dimen.hidrofoil_joystick_height);
            params1.height = popertyIntStandard;
            backgroundImage.setLayoutParams(params1);
            // Layout para command Joystick
            RelativeLayout.LayoutParams layoutParamsComand = (RelativeLayout.LayoutParams) commandJoystick.getLayoutParams();
            int commandJoyWidth = (int)mAppContext.getResources().getDimension(R.dimen.hidrofoil_joystick_width);
            layoutParamsComand.width = commandJoyWidth;
            // Layout FrameLayout command joystick
            ImageView backgroundComand = (ImageView) commandJoystick.findViewById(R.id.joystick_background_image);
            FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) backgroundComand.getLayoutParams();
            int hidrofoilHeightStandard = (int) mAppContext.getResources().getDimension(R.dimen.hidrofoil_command_joystick_height);
            params3.height = hidrofoilHeightStandard;
            params3.width = (int) mAppContext.getResources().getDimension(R.dimen.hidrofoil_joystick_width);
            params3.topMargin = (int)mAppContext.getResources().getDimension(R.dimen.hydrofoil_joystick_top_margin);
            backgroundComand.setLayoutParams(params3);

            // The command joystick's own params are applied only after its inner background has
            // been resized.
            commandJoystick.setLayoutParams(layoutParamsComand);
            switch (mPilotingControllerType) {
                case CONTROLLER_TYPE_NORMAL:
                case CONTROLLER_TYPE_JOYPAD:
                    // Without a gas joystick the movement holder is left as it was, and only the
                    // rudder assignment can report a change.
                    boolean hasGasJoystick = mDelosModel.hasHydrofoilGasJoystick();
                    if(hasGasJoystick) {
                        hasJoystickTypeChanged = refreshJoystickType(movementJoystick, JoystickHolderType.JS_HYDROFOIL_SPEED);
                    } else {
                        hasJoystickTypeChanged = false;
                    }
                    hasJoystickTypeChanged |= refreshJoystickType(commandJoystick, JoystickHolderType.JS_HYDROFOIL_RUDDER);
                    break;
                // Hydrofoil ACE: the movement joystick becomes a gyroscope pad and the command
                // joystick is hidden; tilt roll then drives yaw in onMotionManagerRollChange.
                case CONTROLLER_TYPE_ACE:
                    hasJoystickTypeChanged = refreshJoystickType(movementJoystick, JoystickHolderType.JS_COMMON_GYROSCOPE);
                    hasJoystickTypeChanged |= refreshJoystickType(commandJoystick, JoystickHolderType.JS_COMMON_INVISIBLE);
                    break;
                default:
                    hasJoystickTypeChanged = false;
            }
        } else {

            // Every size the hydrofoil branch changed is reset here, including the command
            // background's top margin back to 0, so switching away from hydrofoil restores the
            // standard layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) movementJoystick.getLayoutParams();
            int popertyIntStandard = (int) mAppContext.getResources().getDimension(R.dimen.joystick_background_size);
            layoutParams.height = popertyIntStandard;
            movementJoystick.setLayoutParams(layoutParams);
            // Layout for foreground
            View foregroundView = movementJoystick.findViewById(R.id.joystick_foreground_image);
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) foregroundView.getLayoutParams();
            layoutParams2.height = layoutParams2.width = (int) mAppContext.getResources().getDimension(R.dimen.tumb_joystick_height);
            foregroundView.setLayoutParams(layoutParams2);
            // Layout for background
            ImageView backgroundImage = (ImageView) movementJoystick.findViewById(R.id.joystick_background_image);
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
            params1.height = (int) mAppContext.getResources().getDimension(R.dimen.joystick_background_size);
            backgroundImage.setLayoutParams(params1);
            // Layout para command Joystick
            RelativeLayout.LayoutParams layoutParamsComand = (RelativeLayout.LayoutParams) commandJoystick.getLayoutParams();
            layoutParamsComand.width = (int) mAppContext.getResources().getDimension(R.dimen.joystick_background_size);
            // Layout FrameLayout command joystick
            ImageView backgroundComand = (ImageView) commandJoystick.findViewById(R.id.joystick_background_image);
            FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) backgroundComand.getLayoutParams();
            params3.height = (int) mAppContext.getResources().getDimension(R.dimen.joystick_background_size);
            params3.width = (int) mAppContext.getResources().getDimension(R.dimen.joystick_background_size);
            params3.topMargin = 0;
            backgroundComand.setLayoutParams(params3);

            commandJoystick.setLayoutParams(layoutParamsComand);
            // Movement is always gaz and yaw here; the command joystick is a gyroscope in NORMAL,
            // pitch and roll in JOYPAD, and cap swipes in ACE.
            switch (mPilotingControllerType) {
                case CONTROLLER_TYPE_NORMAL:
                    hasJoystickTypeChanged = refreshJoystickType(movementJoystick, JoystickHolderType.JS_COMMON_GAZ_YAW);
                    hasJoystickTypeChanged |= refreshJoystickType(commandJoystick, JoystickHolderType.JS_COMMON_GYROSCOPE);
                    break;
                case CONTROLLER_TYPE_JOYPAD:
                    hasJoystickTypeChanged = refreshJoystickType(movementJoystick, JoystickHolderType.JS_COMMON_GAZ_YAW);
                    hasJoystickTypeChanged |= refreshJoystickType(commandJoystick, JoystickHolderType.JS_COMMON_PITCH_ROLL);
                    break;
                case CONTROLLER_TYPE_ACE:
                    hasJoystickTypeChanged = refreshJoystickType(movementJoystick, JoystickHolderType.JS_COMMON_GAZ_YAW);
                    hasJoystickTypeChanged |= refreshJoystickType(commandJoystick, JoystickHolderType.JS_COMMON_CAP);
                    break;
                default:
                    hasJoystickTypeChanged = false;
            }
        }

        // Only a real holder change resets the thumbs, so repeated model updates with the same
        // setup leave a held thumb where it is.
        if (hasJoystickTypeChanged) {
            commandJoystick.resetThumbPosition();
            movementJoystick.resetThumbPosition();

            // setOnlineMode also reruns applyThemeHydrofoil, so tints and locks are reapplied to
            // the freshly changed widgets.
            setOnlineMode(isConnected()); // reset colors in activated mode
        }

        if (updateVisibility) {
            final boolean movementEnabled, commandEnabled;
            if (!isHydrofoil()) {
                movementEnabled = true;
                commandEnabled = true;
            } else {
                switch (mPilotingControllerType) {
                    case CONTROLLER_TYPE_NORMAL:
                        movementEnabled = mDelosModel.hasHydrofoilGasJoystick();
                        commandEnabled = true;
                        break;
                    case CONTROLLER_TYPE_JOYPAD:
                        movementEnabled = mDelosModel.hasHydrofoilGasJoystick();
                        commandEnabled = true;
                        break;
                    case CONTROLLER_TYPE_ACE:
                        // Example: with a gas joystick and movement currently disabled, this stays
                        // false; once movement is enabled, this case never disables it again.
                        movementEnabled = !mDelosModel.hasHydrofoilGasJoystick() || movementJoystick.isEnabled();
                        commandEnabled = false;
                        break;
                    default:
                        movementEnabled = true;
                        commandEnabled = true;
                        break;
                }
            }

            // Enabled state and visibility change only on a mismatch, so an unchanged setup makes
            // no calls on the widgets.
            if (movementJoystick.isEnabled() != movementEnabled) {
                movementJoystick.setEnabled(movementEnabled);
                movementJoystick.setVisibility(movementEnabled);
            }

            if (commandJoystick.isEnabled() != commandEnabled) {
                commandJoystick.setEnabled(commandEnabled);
                commandJoystick.setVisibility(commandEnabled);
            }
        }
        // Runs on every pass that got past the null checks, whether or not anything changed.
        applyTheme(mDelosModel.getConnectionState().isDroneConnected());
    }

    @Override
    public void setOnlineMode(boolean online) {
        applyTheme(online);
        applyThemeHydrofoil();
    }

    private void applyTheme(boolean online) {
    }

    /**
     * Moves a joystick to a new holder type, setting only the resources, gravity and type that
     * differ from the current holder, and then stores the new holder. It returns false with no
     * visual change when the type is already current. The widget is compared by identity with
     * movementJoystick, and any other widget is treated as the command joystick.
     */
    private boolean refreshJoystickType(@NonNull Joystick joystick, @NonNull JoystickHolderType newJoystickHolderType) {

        final JoystickHolderType oldJoystickHolderType = (joystick == movementJoystick) ? mMovementJsHolder : mCommandJsHolder;
        if (joystick == movementJoystick) {
            lastMovementJoystickHolderType = newJoystickHolderType;
        } else {
            lastCommandJoystickHolderType = newJoystickHolderType;
        }

        // Enum constants compare by identity, so this returns early only for the very same holder
        // type.
        if (newJoystickHolderType == oldJoystickHolderType) {
            return false;
        }

        if (newJoystickHolderType.lowerLayerBackGroundRes != oldJoystickHolderType.lowerLayerBackGroundRes) {
            joystick.getBackgroundImage().setBackgroundResource(newJoystickHolderType.lowerLayerBackGroundRes);
        }
        if (newJoystickHolderType.lowerLayerRes != oldJoystickHolderType.lowerLayerRes) {
            joystick.setBackgroundImage(newJoystickHolderType.lowerLayerRes);
        }
        if (newJoystickHolderType.upperLayerBackgroundRes != oldJoystickHolderType.upperLayerBackgroundRes) {
            joystick.getForegroundImage().setBackgroundResource(newJoystickHolderType.upperLayerBackgroundRes);
        }
        if (newJoystickHolderType.upperLayerRes != oldJoystickHolderType.upperLayerRes) {
            joystick.setForegroundImage(newJoystickHolderType.upperLayerRes);
        }
        if (newJoystickHolderType.upperLayerGravity != oldJoystickHolderType.upperLayerGravity) {
            joystick.setForegroundImageGravity(newJoystickHolderType.upperLayerGravity);
        }
        if (newJoystickHolderType.type != oldJoystickHolderType.type) {
            joystick.setJoystickType(newJoystickHolderType.type);
        }

        // The holder is stored last, so the comparisons above were all made against the previous
        // type.
        if (joystick == movementJoystick) {
            mMovementJsHolder = newJoystickHolderType;
        } else {
            mCommandJsHolder = newJoystickHolderType;
        }

        return true;
    }

    @Override
    public void onMotionManagerHeadingChange(MotionManager manager, float heading) {
    }

    @Override
    public void onMotionManagerHorizonChange(MotionManager manager, float horizon) {
    }

    @Override
    public void onMotionManagerShakeDetection(MotionManager manager) {
    }

    @Override
    public void onMotionManagerPitchChange(MotionManager manager, float pitch) {
        // Tilt pitch is forwarded in every mode, hydrofoil included.
        requestPitch(pitch);
    }

    @Override
    public void onMotionManagerRollChange(MotionManager manager, float roll) {
        // In hydrofoil mode only ACE uses roll, turning it into yaw, while NORMAL and JOYPAD drop
        // it; outside hydrofoil, roll is sent as roll.
        if (isHydrofoil()) {
            switch (mPilotingControllerType) {
                case CONTROLLER_TYPE_NORMAL:
                    break;
                case CONTROLLER_TYPE_JOYPAD:
                    break;
                case CONTROLLER_TYPE_ACE:
                    requestYaw(roll);
                    break;
            }
        } else {
            requestRoll(roll);
        }
    }

    @Override
    public void onValueChangedInDirection(Joystick joystick, float value, @SwipeDirection int direction) {
        // Events from any widget other than the two stored joysticks are ignored.
        if (joystick == movementJoystick) {
            onValueChangedInDirection(mMovementJsHolder, value, direction);
        } else if (joystick == commandJoystick) {
            onValueChangedInDirection(mCommandJsHolder, value, direction);
        }
    }

    // direction 0 is the vertical axis, 1 the horizontal axis
    private void onValueChangedInDirection(@NonNull JoystickHolderType joystickHolderType, float value, @SwipeDirection int direction) {
        int swipeDirection;
        // Routing depends on the holder type, not on which widget sent the value, so a widget
        // whose holder changes in update changes meaning at once.
        switch (joystickHolderType) {
            case JS_COMMON_GAZ_YAW:
                if (direction == 0) {
                    requestGaz(value);
                } else {
                    requestYaw(value);
                }
                break;
            case JS_COMMON_PITCH_ROLL:
                if (direction == 0) {
                    requestPitch(value);
                } else {
                    requestRoll(value);
                }
                break;
            case JS_COMMON_CAP:
                // Example: the command joystick is pressed in ACE, and a vertical value of 0.9
                // gives UP, so requestCap(-180) is sent; the flag is then cleared, and later
                // values do nothing until the next press.
                swipeDirection = getSwipeDirection(direction, value);
                if (mWaitingCommand && swipeDirection != NONE) {
                    mWaitingCommand = false;
                    switch (swipeDirection) {
                        case UP:
                            requestCap((short) -180);
                            break;
                        case DOWN:
                            requestCap((short) 180);
                            break;
                        case LEFT:
                            requestCap((short) -90);
                            break;
                        case RIGHT:
                            requestCap((short) 90);
                            break;
                    }
                }
                break;
            // The vertical axis gives continuous gaz; only horizontal swipes can send a cap, so
            // here UP and DOWN never occur and only the plus or minus 90 turns remain.
            case JS_COMMON_GAZ_CAP:
                if (direction == 0) {
                    requestGaz(value);
                } else {
                    swipeDirection = getSwipeDirection(direction, value);
                    if (mWaitingCommand && swipeDirection != NONE) {
                        mWaitingCommand = false;
                        switch (swipeDirection) {
                            case LEFT:
                                requestCap((short) -90);
                                break;
                            case RIGHT:
                                requestCap((short) 90);
                                break;
                        }
                    }
                }
                break;
            // The speed holder reads only the vertical axis, and the rudder holder only the
            // horizontal one; the other axis is dropped.
            case JS_HYDROFOIL_SPEED:
                if(direction == 0){
                    requestGaz(value);
                }
                break;
            case JS_HYDROFOIL_RUDDER:
                if(direction == 1){
                    requestYaw(value);
                }
                break;
            case JS_WINGX_CAP:
                if (direction == 0) {
                    requestPitch(value);
                } else {
                    requestYaw(value);
                }
                break;
            // These holders send no axis values; with a gyroscope holder, input comes from tilt
            // through the MotionManager callbacks.
            case JS_DEFAULT:
            case JS_COMMON_GYROSCOPE:
                break;
        }
    }

    /**
     * Axis 0 is vertical and 1 horizontal; any other axis code, or a value no further out than the
     * threshold, returns NONE.
     */
    private int getSwipeDirection(int pushDirection, float value) {
        int direction = NONE;
        switch (pushDirection) {
            case 0:
                if (value > COMMAND_JOYSTICK_THRESHOLD) {
                    direction = UP;
                } else if (value < -COMMAND_JOYSTICK_THRESHOLD) {
                    direction = DOWN;
                }
                break;
            case 1:
                if (value > COMMAND_JOYSTICK_THRESHOLD) {
                    direction = RIGHT;
                } else if (value < -COMMAND_JOYSTICK_THRESHOLD) {
                    direction = LEFT;
                }
        }
        return direction;
    }

    @Override
    public void onPressed(Joystick joystick, boolean pressed) {
        // For the movement joystick, JOYPAD arms a cap swipe only when it holds the Wing X gaz and
        // cap type, and ACE ties tilt control to the press.
        if (joystick == movementJoystick) {
            switch (mPilotingControllerType) {
                case CONTROLLER_TYPE_NORMAL:
                    break;
                case CONTROLLER_TYPE_JOYPAD:
                    if (mMovementJsHolder == JoystickHolderType.JS_COMMON_GAZ_CAP) {
                        mWaitingCommand = pressed;
                    }
                    break;
                case CONTROLLER_TYPE_ACE:
                    requestCommandsActivationChanged(pressed);
                    MotionManager.getInstance().setMotionMode(pressed ?
                            MotionManager.eARMOTIONMANAGER_MOTION_MODE.ARMOTIONMANAGER_MOTION_MODE_ENABLED_REGULAR :
                            MotionManager.eARMOTIONMANAGER_MOTION_MODE.ARMOTIONMANAGER_MOTION_MODE_DISABLED);
                    if (!pressed) {
                        // Release zeroes pitch and roll, so the last tilt value is not left
                        // applied.
                        resetPitchRoll();
                    }
                    break;
            }
        } else if (joystick == commandJoystick) {
            switch (mPilotingControllerType) {
                case CONTROLLER_TYPE_NORMAL:
                    // NORMAL: holding the command joystick turns on tilt control and command
                    // activation, and releasing it turns both off and zeroes pitch and roll.
                    requestCommandsActivationChanged(pressed);
                    MotionManager.getInstance().setMotionMode(pressed ?
                            MotionManager.eARMOTIONMANAGER_MOTION_MODE.ARMOTIONMANAGER_MOTION_MODE_ENABLED_REGULAR :
                            MotionManager.eARMOTIONMANAGER_MOTION_MODE.ARMOTIONMANAGER_MOTION_MODE_DISABLED);
                    if (!pressed) {
                        resetPitchRoll();
                    }
                    break;
                case CONTROLLER_TYPE_JOYPAD:
                    requestCommandsActivationChanged(pressed);
                    // JOYPAD never uses tilt, so the motion mode is disabled whether the joystick
                    // is pressed or released.
                    MotionManager.getInstance().setMotionMode(MotionManager.eARMOTIONMANAGER_MOTION_MODE.ARMOTIONMANAGER_MOTION_MODE_DISABLED);
                    break;
                case CONTROLLER_TYPE_ACE:
                    // In ACE outside hydrofoil, the command joystick holds the cap type, so a
                    // press arms a single swipe.
                    mWaitingCommand = pressed;
                    break;
            }
        }
    }

    /**
     * Goes through the motion callbacks, so in hydrofoil ACE the roll reset becomes yaw 0, and in
     * hydrofoil NORMAL or JOYPAD the roll reset is dropped.
     */
    private void resetPitchRoll() {
        onMotionManagerPitchChange(null, 0f);
        onMotionManagerRollChange(null, 0f);
    }

    private boolean isWingX() {
        return (mDelosModel != null) && mDelosModel.isWingX();
    }

    /**
     * Checks only that the current accessory is 2, while applyThemeHydrofoil first also asks the
     * model's isHydrofoil.
     */
    private boolean isHydrofoil() {
        return (mDelosModel != null) && mDelosModel.getAccessoryState().getCurrentAccessory() == 2;
    }

    private boolean isConnected() {
        return (mDelosModel != null) && mDelosModel.getConnectionState().isDroneConnected();
    }

    /**
     * Each request method drops the value while no model is set, so input that arrives before
     * updateModel is lost rather than queued.
     */
    public void requestCap(short angle) {
        if (mDelosModel != null) {
            mDelosModel.requestCap(angle);
        }
    }

    public void requestPitch(float pitch) {
        if (mDelosModel != null) {
            mDelosModel.pitchAt(pitch);
        }
    }

    public void requestRoll(float roll) {
        if (mDelosModel != null) {
            mDelosModel.rollAt(roll);
        }
    }

    public void requestYaw(float yaw) {
        if (mDelosModel != null) {
            mDelosModel.yawTo(yaw);
        }
    }

    public void requestGaz(float gaz) {
        if (mDelosModel != null) {
            mDelosModel.throttleAt(gaz);
        }
    }

    public void requestCommandsActivationChanged(boolean activated) {
        if (mDelosModel != null) {
            mDelosModel.requestCommandsActivationChanged(activated);
        }
    }

    /**
     * Restricts annotated ints to the three CONTROLLER_TYPE constants at compile time; it is not
     * kept at runtime.
     */
    @IntDef({CONTROLLER_TYPE_ACE, CONTROLLER_TYPE_NORMAL, CONTROLLER_TYPE_JOYPAD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PilotingControllerType {

    }

    /**
     * Restricts annotated ints to the swipe codes at compile time; it is not kept at runtime.
     */
    @IntDef({UP, DOWN, RIGHT, LEFT, NONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SwipeDirection {

    }

    public static final int CONTROLLER_TYPE_ACE = 0;
    public static final int CONTROLLER_TYPE_NORMAL = 1;
    public static final int CONTROLLER_TYPE_JOYPAD = 2;
    /**
     * JOYPAD is used until a stored preference says otherwise.
     */
    public static final int DEFAULT_CONTROLLER_TYPE = CONTROLLER_TYPE_JOYPAD;
}

/*
 * A settings panel that shows and edits how a game pad's buttons and axes map to drone commands.
 * setGamepad installs the game pad and product, builds the command list and a ConfigurationMapper,
 * and fills the RecyclerView adapter; the view forwards key, motion, joystick and trigger input to
 * that mapper. Locally stored mappings are loaded at once, while pads that own remote preferences
 * get their mapper built lazily from the state listener when their mapping arrives. The shared
 * fields mGamePad, mProduct, mCommands, mGamePadPreferences and mMapper are rebuilt together
 * whenever the pad, the product or the WingX mode choice changes. Joystick sensitivity editing is
 * handed off to a separate activity.
 */
package com.renrinix.freeflight.gamepad.configuration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.command.Command;
import com.renrinix.freeflight.gamepad.command.CommandFilter;
import com.renrinix.freeflight.gamepad.command.CommandListFactory;
import com.renrinix.freeflight.gamepad.command.DelosCommand;
import com.renrinix.freeflight.gamepad.command.WingXPlaneCommand;
import com.renrinix.freeflight.gamepad.command.WingXQuadCommand;
import com.renrinix.freeflight.gamepad.mapper.ConfigurationMapper;
import com.renrinix.freeflight.gamepad.mapper.GamePadInputListener;
import com.renrinix.freeflight.gamepad.model.TinosGamePad;
import com.renrinix.freeflight.gamepad.preferences.GamePadJoystickParams;
import com.renrinix.freeflight.gamepad.preferences.GamePadLocalPreferences;
import com.renrinix.freeflight.gamepad.preferences.GamePadMapping;
import com.renrinix.freeflight.gamepad.preferences.GamePadMappingFactory;
import com.renrinix.freeflight.gamepad.preferences.GamePadPreferences;
import com.renrinix.freeflight.gamepad.preferences.GamePadRemotePreferences;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Must receive setActivity and setGamepad before joystick settings or theming can work, since
 * those paths read mActivity, mGamePad and mGamePadPreferences.
 */
public class GamePadConfigurationView extends FrameLayout implements View.OnClickListener, GamePadInputListener {

    /**
     * Restricts joystick type ints to the three constants below; these values travel in
     * JOYSTICK_TYPE_EXTRA to the sensitivity activities.
     */
    @IntDef({NO_JOYSTICK, LEFT_MAIN_JOYSTICK, RIGHT_MAIN_JOYSTICK})
    @Retention(RetentionPolicy.SOURCE)
    @interface JoystickType {}

    public static final int NO_JOYSTICK = 0;

    public static final int LEFT_MAIN_JOYSTICK = 1;

    public static final int RIGHT_MAIN_JOYSTICK = 2;

    public static final String JOYSTICK_TYPE_EXTRA = "JOYSTICK_TYPE_EXTRA";

    public static final String JOYSTICK_NAME_EXTRA = "JOYSTICK_NAME_EXTRA";

    /**
     * Toggled by switchVisibility and kept across recreation by SavedState; true means the panel
     * has been animated out and set GONE.
     */
    private boolean mOpened;

    private final LinearLayoutManager mLinearLayoutManager;

    @NonNull
    private final View mMappingLayout;

    private final GamePadConfigurationViewAdapter mConfigurationMappingAdapter;

    private final ImageView mGamePadImageView;

    private final LinearLayout mJoysticksMappingView;

    @NonNull
    private final RadioGroup mSwitchMappingRadioGroup;

    @NonNull
    private RadioButton mMainMappingRadioButton;

    @NonNull
    private RadioButton mAlternateMappingRadioButton;

    /**
     * Mode index passed to the command, preference and mapping factories: 0 for the main radio
     * button, 1 for the alternate one. It stays 0 unless the WingX radio group is shown and
     * changed.
     */
    private int mCurrentCommandChoice;

    @NonNull
    private final ImageView mLeftJoystickImageView;

    @NonNull
    private final ImageView mRightJoystickImageView;

    @NonNull
    private final TextView txtFakeTinos;

    @NonNull
    private final TextView mBatteryTextView;

    @NonNull
    private final ImageView mBatteryImageView;

    @Nullable
    private GamePad mGamePad;

    @Nullable
    private ARDISCOVERY_PRODUCT_ENUM mProduct;

    @Nullable
    private List<Command> mCommands;

    @Nullable
    private GamePadPreferences mGamePadPreferences;

    @Nullable
    private ConfigurationMapper mMapper;

    /**
     * Receives mapping changes made through the mapper so the list on screen reflects the new
     * assignment.
     */
    private final ConfigurationMapper.IListener mMapperListener = new ConfigurationMapper.IListener() {

        @Override
        public void onMappingChange(@NonNull GamePadMapping mapping) {
            // Remote-preference pads are skipped here because their adapter content is refreshed
            // from mGamePadStateListener when the pad reports its new mapping.
            if (!(mGamePad instanceof GamePad.RemotePreferencesOwner)) {
                mConfigurationMappingAdapter.setContent(mCommands, mapping);
            }
        }

        @Override
        public void onMappingUnsupported() {
            // No use case yet.
        }
    };

    @Nullable
    private Activity mActivity;

    @NonNull
    private final GamePad.StateListener mGamePadStateListener = new GamePad.StateListener() {

        @SuppressLint("DefaultLocale")
        @Override
        public void onChange(@NonNull GamePad gamePad) {
            if (gamePad.hasBatteryLevel()) {
                // A negative level is shown as the charging string instead of a percentage; for
                // example 57 renders as "57 %".
                if (gamePad.getBatteryLevel() >= 0) {
                    mBatteryTextView.setText(String.format("%d %%", gamePad.getBatteryLevel()));
                } else {
                    mBatteryTextView.setText(getResources().getString(R.string.battery_info_charging));
                }
                mBatteryTextView.setVisibility(View.VISIBLE);
                mBatteryImageView.setVisibility(View.VISIBLE);
            } else {
                mBatteryTextView.setVisibility(View.GONE);
                mBatteryImageView.setVisibility(View.GONE);
            }

            // The tag holds the drawable id last applied, set here or in updateGamePadImage, so
            // repeated state changes do not reload the same image.
            Integer resourceId = (Integer) mGamePadImageView.getTag();
            Integer newResourceId = gamePad.getMappingImageId();

            if (resourceId == null || !resourceId.equals(newResourceId)) {
                // Only change the image when the resource differs
                mGamePadImageView.setTag(newResourceId);
                mGamePadImageView.setImageResource(newResourceId);
            }

            // update mapping
            if (gamePad instanceof GamePad.RemotePreferencesOwner) {
                // Preferences or mapping may still be null before the pad has reported them; in
                // that case nothing is updated and a later change retries.
                GamePadRemotePreferences preferences = ((GamePad.RemotePreferencesOwner) gamePad).getPreferences(mProduct);
                if (preferences != null) {
                    GamePadMapping mapping = preferences.getMapping();
                    if (mapping != null) {
                        // setGamepad sets mMapper to null, so the first mapping after a pad switch
                        // builds a new mapper and registers the listener once; later changes only
                        // update it.
                        if (mMapper == null) {
                            mMapper = new ConfigurationMapper(gamePad, mapping, preferences);
                            mMapper.registerListener(mMapperListener);
                        } else {
                            mMapper.updateMapping(mapping);
                        }
                        mConfigurationMappingAdapter.setContent(mCommands, mapping);
                    }
                }
            }
        }
    };

    public GamePadConfigurationView(Context context) {
        this(context, null);
    }

    public GamePadConfigurationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout and looks up its child views. It wires the adapter's selection callbacks
     * to the mapper and attaches click listeners to both joystick images.
     */
    public GamePadConfigurationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.configuration_view_layout, this);

        mMappingLayout = findViewById(R.id.layout_mapping);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_mapping);
        mGamePadImageView = (ImageView) findViewById(R.id.image_mapped_remote);
        mJoysticksMappingView = (LinearLayout) findViewById(R.id.image_mapped_joystick);

        mConfigurationMappingAdapter = new GamePadConfigurationViewAdapter(context, recyclerView);

        mSwitchMappingRadioGroup = findViewById(R.id.radiogroup_switch_mapping);
        mMainMappingRadioButton = findViewById(R.id.radiobutton_main_mapping);
        mAlternateMappingRadioButton = findViewById(R.id.radiobutton_alternate_mapping);
        // Main mode by default; updateMappingSwitch then hides the radio group because no product
        // or pad is known yet.
        mCurrentCommandChoice = 0;

        updateMappingSwitch();

        // Both callbacks do nothing until setGamepad or a state change has created mMapper.
        mConfigurationMappingAdapter.registerListener(new GamePadConfigurationViewAdapter.IListener() {
            @Override
            public void onCommandSelected(@Nullable Command command) {
                if (mMapper != null) {
                    mMapper.setCommandToChange(command);
                    if (mCommands != null && mGamePad instanceof GamePad.InputsOwner) {
                        // Scrolls the chosen command to the top of the list, only for pads
                        // exposing their inputs. indexOf gives -1 for a null or unknown command.
                        int commandPosition = mCommands.indexOf(command);
                        mLinearLayoutManager.scrollToPositionWithOffset(commandPosition, 0);
                    }
                }
            }

            @Override
            public void onInputSelected(@NonNull GamePad.Input input) {
                if (mMapper != null) {
                    // Assigns the picked input to the command chosen earlier in onCommandSelected
                    // and persists the mapping; the second input slot is left null.
                    mMapper.setInputsAndSaveMapping(input, null);
                }
            }
        });
        mLeftJoystickImageView = (ImageView) findViewById(R.id.image_joystick_mapping_left);
        mLeftJoystickImageView.setOnClickListener(this);
        mRightJoystickImageView = (ImageView) findViewById(R.id.image_joystick_mapping_right);
        mRightJoystickImageView.setOnClickListener(this);

        txtFakeTinos = findViewById(R.id.txtFakeTinos);

        mBatteryTextView = (TextView) findViewById(R.id.text_battery_percentage);
        mBatteryImageView = (ImageView) findViewById(R.id.image_battery_percentage);
        FontUtils.applyFont(context, mBatteryTextView);

        // The layout manager is assigned after the adapter listener is registered; that listener
        // reads it only later, when a command is selected.
        mLinearLayoutManager = new LinearLayoutManager(context);
        // Disable auto-measure on the layout manager.
        mLinearLayoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(mConfigurationMappingAdapter);

        // Lets the view take focus, so key events reach onKeyDown and onKeyUp below.
        setFocusableInTouchMode(true);
    }

    /**
     * Shows the quad/plane radio group only for the WingX product with a game pad set; any other
     * case hides it and leaves the mode choice unchanged.
     */
    private void updateMappingSwitch() {
        if (mProduct != ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_WINGX
                || mGamePad == null) {
            mSwitchMappingRadioGroup.setVisibility(GONE);
            return;
        }

        mMainMappingRadioButton.setText(R.string.gamepad_mapping_wingx_quad_mode);
        mAlternateMappingRadioButton.setText(R.string.gamepad_mapping_wingx_plane_mode);

        // Switching mode rebuilds the command list, local preferences and mapper for the chosen
        // choice (0 main, 1 alternate). The factory returns the mapping saved for that choice, or
        // the default when none is saved.
        mSwitchMappingRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radiobutton_main_mapping:
                    mCurrentCommandChoice = 0;
                    break;
                case R.id.radiobutton_alternate_mapping:
                    mCurrentCommandChoice = 1;
                    break;
                default:
                    break;

            }
            // Rebuilds the command list for the new mode. For TINOS pads the take-off and stop
            // commands listed are removed, matching the filtering in setGamepad.
            mCommands = CommandListFactory.create(mProduct, mCurrentCommandChoice, CommandFilter.FILTER_IN_SETTINGS, mGamePad.getType());
            if (mGamePad.getType() == GamePad.TINOS) {
                mCommands.remove(DelosCommand.CMD_TAKE_OFF);
                mCommands.remove(WingXQuadCommand.CMD_TAKE_OFF);
                mCommands.remove(WingXPlaneCommand.CMD_STOP);
            }
            mGamePadPreferences = new GamePadLocalPreferences(
                    getContext(),
                    mGamePad,
                    mProduct,
                    mCurrentCommandChoice,
                    null,
                    null);
            // The mapping always comes from the factory here, without first reading a stored one,
            // unlike setGamepad, which tries mGamePadPreferences.getMapping() first.
            GamePadMapping mapping = GamePadMappingFactory.create(
                    getContext(),
                    mGamePad,
                    mProduct,
                    mCurrentCommandChoice,
                    2,
                    0);
            mMapper = new ConfigurationMapper(mGamePad, mapping, mGamePadPreferences);
            mMapper.registerListener(mMapperListener);
            mConfigurationMappingAdapter.setContent(mCommands, mapping);
        });

        mSwitchMappingRadioGroup.setVisibility(VISIBLE);
    }

    /**
     * Each call flips mOpened and animates the opposite way. Calling clearAnimation first stops an
     * earlier animation, so rapid taps do not leave the view half faded.
     */
    public void switchVisibility() {
        // Cancel any running animation.
        clearAnimation();

        mOpened = !mOpened;

        // Fades out while sliding down by its own height, then becomes GONE; the reverse path sets
        // VISIBLE before fading back in.
        if (mOpened) {
            animate()
                    .alpha(0f)
                    .translationY(getHeight())
                    .withEndAction(() -> setVisibility(GONE));

        } else {
            animate()
                    .alpha(1f)
                    .translationY(0f)
                    .withStartAction(() -> setVisibility(VISIBLE));
        }
    }

    /**
     * Shows the mapping list, joystick row and pad image; switchToDisconnectedMode hides them and
     * also the txtFakeTinos message.
     */
    public void switchToConnectedMode() {
        mMappingLayout.setVisibility(VISIBLE);
        mJoysticksMappingView.setVisibility(VISIBLE);
        mGamePadImageView.setVisibility(VISIBLE);
    }

    public void switchToDisconnectedMode() {
        mMappingLayout.setVisibility(GONE);
        mJoysticksMappingView.setVisibility(GONE);
        mGamePadImageView.setVisibility(GONE);
        txtFakeTinos.setVisibility(GONE);
    }

    public void setActivity(@NonNull Activity activity) {
        mActivity = activity;
    }

    /**
     * Installs a pad and product and rebuilds all dependent state. The order matters: mProduct
     * must be set before updateMappingSwitch and before the command list is built, since both read
     * it.
     */
    public void setGamepad(@NonNull GamePad gamePad, @NonNull ARDISCOVERY_PRODUCT_ENUM product) {
        mGamePad = gamePad;
        // Dropping the old mapper keeps input and mapping callbacks from reaching a mapper tied to
        // the previous pad.
        mMapper = null;

        // Row clicks are disabled only for a TinosGamePad that reports isFakeDevice and not
        // isEditGonfigGamePad; the same test drives txtFakeTinos in updateTinosMessageVisibility.
        if ((mGamePad instanceof TinosGamePad) && mGamePad.isFakeDevice() && !((TinosGamePad) mGamePad).isEditGonfigGamePad()) {
            mConfigurationMappingAdapter.setCanClick(false);
        } else {
            mConfigurationMappingAdapter.setCanClick(true);
        }

        mProduct = product;

        // Registers the state listener on the new pad; nothing here removes it from a previously
        // set pad.
        addGamePadStateListener();
        updateJoystickParamsVisibility();
        updateTinosMessageVisibility();
        updateGamePadImage();
        updateMappingSwitch();

        // Uses the mode choice currently held, so a WingX mode picked earlier is kept across pad
        // changes.
        mCommands = CommandListFactory.create(mProduct, mCurrentCommandChoice, CommandFilter.FILTER_IN_SETTINGS, mGamePad.getType());
        if (mGamePad.getType() == GamePad.TINOS) {
            mCommands.remove(DelosCommand.CMD_TAKE_OFF);
            mCommands.remove(WingXQuadCommand.CMD_TAKE_OFF);
            mCommands.remove(WingXPlaneCommand.CMD_STOP);
        }

        // Each capability interface is passed to the adapter only when the pad implements it;
        // otherwise the adapter gets null.
        mConfigurationMappingAdapter.setResourceDescriptor(mGamePad instanceof GamePad.InputResourceProvider ?
                (GamePad.InputResourceProvider) mGamePad : null);
        mConfigurationMappingAdapter.setInputsOwner(mGamePad instanceof GamePad.InputsOwner ?
                (GamePad.InputsOwner) mGamePad : null);

        if (!(mGamePad instanceof GamePad.RemotePreferencesOwner)) {
            mGamePadPreferences = new GamePadLocalPreferences(
                    getContext(),
                    mGamePad,
                    product,
                    mCurrentCommandChoice,
                    null,
                    null);
            // A stored mapping is preferred; the factory default is used only when nothing has
            // been saved for this pad, product and mode.
            GamePadMapping mapping = mGamePadPreferences.getMapping();
            if (mapping == null) {
                mapping = GamePadMappingFactory.create(
                        getContext(),
                        mGamePad,
                        product,
                        mCurrentCommandChoice,
                        2,
                        0);
            }
            mMapper = new ConfigurationMapper(mGamePad, mapping, mGamePadPreferences);
            mMapper.registerListener(mMapperListener);
            mConfigurationMappingAdapter.setContent(mCommands, mapping);

        } else {
            // Only the preferences are taken here; the mapper and list are built once
            // mGamePadStateListener sees a mapping.
            mGamePadPreferences = ((GamePad.RemotePreferencesOwner) mGamePad).getPreferences(mProduct);
        }
    }

    /**
     * Applies the pad's mapping picture and records its id in the tag used by the state listener's
     * change check.
     */
    private void updateGamePadImage() {
        if (mGamePad != null) {
            Integer mappingImageId = mGamePad.getMappingImageId();
            mGamePadImageView.setTag(mappingImageId);
            mGamePadImageView.setImageResource(mappingImageId);
        }
    }

    private void updateJoystickParamsVisibility() {
        mJoysticksMappingView.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the message's space in the layout when it is hidden.
     */
    private void updateTinosMessageVisibility() {
        if (mGamePad instanceof TinosGamePad) {
            txtFakeTinos.setVisibility((mGamePad.isFakeDevice() && !((TinosGamePad) mGamePad).isEditGonfigGamePad())
                    ? VISIBLE
                    : INVISIBLE);
        } else {
            txtFakeTinos.setVisibility(INVISIBLE);
        }
    }

    /**
     * Does nothing when no preferences exist yet, for example before setGamepad or while a remote
     * pad has returned none.
     */
    public void saveGamePadPreferences(@NonNull GamePadJoystickParams params) {
        if (mGamePadPreferences != null) {
            mGamePadPreferences.saveJoystickParams(params);
        }
    }

    /**
     * Both methods do nothing without a pad. The same listener instance is added and removed, so
     * callers can pair them around lifecycle events.
     */
    public void addGamePadStateListener() {
        if (mGamePad != null) {
            mGamePad.addStateListener(mGamePadStateListener);
        }
    }

    public void removeGamePadStateListener() {
        if (mGamePad != null) {
            mGamePad.removeStateListener(mGamePadStateListener);
        }
    }

    /**
     * States not produced by onSaveInstanceState go straight to the superclass. Otherwise
     * visibility follows the saved flag directly, without animation.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        mOpened = savedState.opened;

        if (mOpened) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.opened = mOpened;
        return savedState;
    }

    @Override
    public void onClick(View view) {
        if (view == mLeftJoystickImageView || view == mRightJoystickImageView) {
            // Reset any opened inputs list
            mConfigurationMappingAdapter.resetOpenedInputList();
            // Closes any expanded input list first, so no row stays open while the settings screen
            // is shown.
            startJoystickSettingsActivity(view);
        }
    }

    /**
     * Returns quietly unless a pad, preferences and activity are all set. Any view other than the
     * left image is treated as the right joystick.
     */
    private void startJoystickSettingsActivity(@NonNull View view) {
        if (mGamePad == null || mGamePadPreferences == null || mActivity == null) {
            return;
        }
        String title;
        int joystickType;

        if (view == mLeftJoystickImageView) {
            joystickType = LEFT_MAIN_JOYSTICK;
            title = mGamePad.getLeftJoystickName();
        } else {
            joystickType = RIGHT_MAIN_JOYSTICK;
            title = mGamePad.getRightJoystickName();
        }

        // Preferences offering axis expo use the preset screen; all others use the free
        // sensitivity screen with the current parameters.
        if (mGamePadPreferences instanceof GamePadRemotePreferences.AxisExpoOwner) {
            startPresetJoystickSensibilityActivity(joystickType, title);
        } else {
            startJoystickSensibilityActivity(joystickType, title);
        }
    }

    /**
     * Started for a result with JoystickSensibilityActivity.REQUEST_CODE, so the host activity
     * receives the edited parameters; the view stores them only when saveGamePadPreferences is
     * called.
     */
    private void startJoystickSensibilityActivity(@JoystickType int joystickType, @NonNull String title) {
        Intent intent = new Intent(getContext(), JoystickSensibilityActivity.class);

        intent.putExtra(JOYSTICK_TYPE_EXTRA, joystickType);
        intent.putExtra(JOYSTICK_NAME_EXTRA, title);
        // Passes the current joystick parameters so the screen opens on the values now in use.
        intent.putExtra("JOYSTICK_PARAMS_EXTRA", mGamePadPreferences.getGamePadJoystickParams());

        if (mGamePadPreferences instanceof GamePadLocalPreferences) {
            // Add the default JoystickParams to JoystickSensibilityActivity.
            intent.putExtra("JOYSTICK_PARAMS_DEFAULT_EXTRA",
                    ((GamePadLocalPreferences) mGamePadPreferences).getDefaultJoystickParams());
        }
        mActivity.startActivityForResult(intent,
                JoystickSensibilityActivity.REQUEST_CODE);
    }

    /**
     * Starts without a result; the screen receives only the joystick type, name and numeric
     * product value, not the parameters.
     */
    private void startPresetJoystickSensibilityActivity(@JoystickType int joystickType, @NonNull String title) {
        Intent intent = new Intent(getContext(), PresetJoystickSensibility.class);

        intent.putExtra(JOYSTICK_TYPE_EXTRA, joystickType);
        intent.putExtra(JOYSTICK_NAME_EXTRA, title);
        intent.putExtra("PRODUCT_EXTRA", mProduct.getValue());

        mActivity.startActivity(intent);

    }

    /**
     * Resets the stored preferences. For pads with local preferences it then rebuilds the default
     * mapping, pushes it to the mapper, saves it and refreshes the list.
     */
    public void resetPreferences() {
        if (mGamePadPreferences == null) {
            return;
        }

        mGamePadPreferences.reset();

        // Reset any opened inputs list
        mConfigurationMappingAdapter.resetOpenedInputList();

        GamePadMapping mapping = null;

        // Remote-preference pads get no local mapping rebuild; their list refreshes when the pad
        // reports its reset mapping through the state listener.
        if (!(mGamePad instanceof GamePad.RemotePreferencesOwner) && mGamePad != null) {
            mapping = GamePadMappingFactory.create(
                    getContext(),
                    mGamePad,
                    mProduct,
                    mCurrentCommandChoice,
                    2,
                    0);
            if (mMapper != null) {
                mMapper.updateMapping(mapping);
            }
            // Saved explicitly, because the reset cleared the stored mapping and the next
            // setGamepad would otherwise fall back to the factory again.
            mGamePadPreferences.saveMapping(mapping);
            mConfigurationMappingAdapter.setContent(mCommands, mapping);
        }
    }

    /**
     * The mapper sees key events first, for example to capture a button press as the new input;
     * unhandled events fall through to the default FrameLayout handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean result = mMapper != null && mMapper.onKeyDown(keyCode, event);
        return result || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        boolean result = mMapper != null && mMapper.onKeyUp(keyCode, event);
        return result || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onGenericMotionEvent(@NonNull MotionEvent event) {
        boolean result = mMapper != null && mMapper.onGenericMotionEvent(event);
        return result || super.onGenericMotionEvent(event);
    }

    /**
     * Axis and trigger callbacks have no fallback, so they report false whenever no mapper exists.
     */
    @Override
    public boolean onJoystickEvent(float leftAxisHorizontal, float leftAxisVertical,
                                   float rightAxisHorizontal, float rightAxisVertical) {
        return mMapper != null && mMapper.onJoystickEvent(
                leftAxisHorizontal, leftAxisVertical, rightAxisHorizontal, rightAxisVertical);
    }

    @Override
    public boolean onTriggerEvent(float left, float right) {
        return mMapper != null && mMapper.onTriggerEvent(left, right);
    }

    /**
     * The productColor argument is not read; the same yellow battery tint and green radio
     * backgrounds apply to every product. mActivity supplies the colours.
     */
    public void applyUiTheme(@NonNull ProductColor productColor) {
        // Same theme for all drones
        mBatteryTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.yellow));
        ThemeTintDrawable.getTintedDrawable(mBatteryImageView.getDrawable(), ContextCompat.getColor(mActivity, R.color.yellow));

        // Same background for all drones
        ThemeTintDrawable.getTintedDrawable(mMainMappingRadioButton.getBackground(), ContextCompat.getColor(mActivity, R.color.colorGreenStrokePilotingMode));
        ThemeTintDrawable.getTintedDrawable(mAlternateMappingRadioButton.getBackground(), ContextCompat.getColor(mActivity, R.color.colorGreenStrokePilotingMode));
    }

    /**
     * Persists only the opened flag on top of the superclass state.
     */
    private static class SavedState extends BaseSavedState {
        private boolean opened;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads the flag in the same int form writeToParcel writes it, after the superclass
            // fields.
            opened = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Booleans are stored as 1 or 0.
            out.writeInt(opened ? 1 : 0);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}

package com.renrinix.freeflight.gamepad.configuration;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.gamepad.preferences.GamePadRemotePreferences;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ActivityLifeCycle;
import com.renrinix.freeflight.util.ui.FontUtils;

/**
 * Screen editing the expo curves of one joystick, with an X and a Y curve view. Each curve edit is
 * written into the GamePad's remote preferences for the product given in the intent.
 */
public class PresetJoystickSensibility extends BaseAppCompatActivity implements CurveGridView.OnCurveChangeListener
{
    public static final String PRODUCT_EXTRA = "PRODUCT_EXTRA";
    private static final String TAG = "PresetJoystickSensibility";

    /* left axis with left and right movements */
    public static final int AXIS_LEFT_LR_ID  = 0;
    /* left axis with up and down movements */
    public static final int AXIS_LEFT_UD_ID  = 1;
    /* right axis with left and right movements */
    public static final int AXIS_RIGHT_LR_ID = 2;
    /* right axis with up and down movements */
    public static final int AXIS_RIGHT_UD_ID = 3;

    /* top root view of the layout */
    private @Nullable View mRootView;

    /* first curve view of the joystick version of the layout*/
    private CurveGridView mJsXCurveView;
    /* second curve view of the joystick version of the layout*/
    private CurveGridView mJsYCurveView;

    /* expoType that X axis handle */
    private @Nullable ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM mXExpoType;
    /* expoType that Y axis handle */
    private @Nullable ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM mYExpoType;

    /** joystick type, this layout handle multi-joysticks: 1 is the left joystick,
     * any other value the right joystick
     */
    private int mJsType = 0;
    /* GamePad currently select that we obtained from GamePadManager */
    private GamePad mGamePad;
    /* Instance that take care of all GamePads*/
    private GamePadManager mGamePadManager;
    /* Drone product get from intent */
    private @Nullable ARDISCOVERY_PRODUCT_ENUM mProduct;
    /* Expo type owner of the current GamePad */
    private GamePadRemotePreferences.AxisExpoOwner mAxisExpoOwner;

    private ProductColor mProductColor;


    /**
     * Listen when the GamePad selected change
     */
    private final GamePadManager.SelectedGamePadListener mSelectedGamePadListener = new GamePadManager.SelectedGamePadListener()
    {
        @Override
        public void onGamePadChange(@Nullable GamePad selectedGamePad)
        {
            // Closes the screen when no GamePad is selected, when a different GamePad replaces the
            // one being edited, or when the GamePad has no remote preferences. The cast in
            // doPreferencesSupportPreset relies on this instanceof check.
            if ((selectedGamePad == null) ||
                ((mGamePad != null) && (mGamePad != selectedGamePad)) ||
                (!(selectedGamePad instanceof GamePad.RemotePreferencesOwner))) {
                onBackPressed();
                return;
            }
            // Must be assigned before doPreferencesSupportPreset, which casts mGamePad.
            mGamePad = selectedGamePad;

            if (!doPreferencesSupportPreset()) {
                onBackPressed();
                return;
            }

            // The state listener is only added after doPreferencesSupportPreset returned true, so
            // mAxisExpoOwner is set whenever updateAxisExpo runs from it.
            if (mGamePad != null) {
                mGamePad.addStateListener(mGamePadStateListener);
            }
        }
    };

    /**
     * Listen the state change of the GamePad
     */
    private final GamePad.StateListener mGamePadStateListener =
            gamePad -> {
                // Only state 4 keeps the screen open and reloads the expo types. Any other state
                // closes the screen.
                if (gamePad.getState() == 4) {
                    updateAxisExpo();
                } else {
                    onBackPressed();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configuration_preset_joystick_sensibility_view);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mRootView = findViewById(R.id.layout_preset_joystick_sensibility);

        final Button backButton = (Button) findViewById(R.id.button_back);
        if (backButton != null) {
            backButton.setOnClickListener(view -> onBackPressed());
        }

        mJsXCurveView = (CurveGridView) findViewById(R.id.first_curve_view);
        if (mJsXCurveView != null) {
            mJsXCurveView.addListener(PresetJoystickSensibility.this);
        }

        mJsYCurveView = (CurveGridView) findViewById(R.id.second_curve_view);
        if (mJsYCurveView != null) {
            mJsYCurveView.addListener(PresetJoystickSensibility.this);
        }

        // These read the extras before the theme listener and the GamePad listener can use the
        // product or the joystick type.
        getProduct(getIntent());
        getJoystickType(getIntent());
        getJoystickName(getIntent());

        mProductColor = new ProductColor(this);
        mProductColor.setOnThemeChangedListener(this::applyUiTheme);

        // The manager is needed by onStart and onStop, so it must be set here.
        mGamePadManager = CoreManager.getInstance().getGamePadManager();

        if (mRootView != null) {
            FontUtils.applyFont(this, mRootView);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Selection changes are only followed between onStart and onStop.
        mGamePadManager.addSelectedGamePadListener(mSelectedGamePadListener);
    }

    @Override
    protected void onStop()
    {
        mGamePadManager.removeSelectedGamePadListener(mSelectedGamePadListener);
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        if (mGamePad != null) {
            mGamePad.removeStateListener(mGamePadStateListener);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Detaches the state listener first, so a later state change cannot call onBackPressed
        // again on a closing screen.
        if (mGamePad != null) {
            mGamePad.removeStateListener(mGamePadStateListener);
        }

        /* when the activity is not resumed, finish it directly instead of the default back handling */
        if (ActivityLifeCycle.isResumed(this)) {
            super.onBackPressed();
        } else {
            supportFinishAfterTransition();
        }
    }

    /**
     * Refresh all curves
     */
    private void refreshCurveGridViews()
    {
        // SparseArray.get returns null for an axis with no expo type, and that curve keeps its
        // current shape.
        if (mXExpoType != null) {
            mJsXCurveView.refreshCurveWithExpoType(mXExpoType);
        }

        if (mYExpoType != null) {
            mJsYCurveView.refreshCurveWithExpoType(mYExpoType);
        }
    }

    /**
     * Update expoType of each axis for the joystick version
     */
    private void updateAxisExpo()
    {
        final SparseArray<ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM> axisExpoType = mAxisExpoOwner.getAxisExpo();
        // Type 1 maps X to AXIS_LEFT_LR_ID and Y to AXIS_LEFT_UD_ID. Any other type maps them to
        // the right axes 2 and 3.
        if (mJsType == 1) {
            mXExpoType = axisExpoType.get(AXIS_LEFT_LR_ID);
            mYExpoType = axisExpoType.get(AXIS_LEFT_UD_ID);
        } else {
            mXExpoType = axisExpoType.get(AXIS_RIGHT_LR_ID);
            mYExpoType = axisExpoType.get(AXIS_RIGHT_UD_ID);
        }
        refreshCurveGridViews();
    }

    /**
     * Test if a curve is supported by the expoOwner set in the remote preferences of the GamePad
     * @return true if it is, if no, return false
     */
    private boolean doPreferencesSupportPreset()
    {
        // The caller has already checked that mGamePad is a RemotePreferencesOwner.
        final GamePad.RemotePreferencesOwner remotePreferencesOwner = (GamePad.RemotePreferencesOwner) mGamePad;
        final GamePadRemotePreferences gamePadRemotePreferences = remotePreferencesOwner.getPreferences(mProduct);

        if (gamePadRemotePreferences instanceof GamePadRemotePreferences.AxisExpoOwner) {
            mAxisExpoOwner = (GamePadRemotePreferences.AxisExpoOwner) gamePadRemotePreferences;
            updateAxisExpo();
            return true;
        }
        return false;
    }

    /**
     * Get the product Drone from the Intent
     * @param intent intent where the product must be saved with the extra PRODUCT_EXTRA
     */
    private void getProduct(@NonNull Intent intent)
    {
        // Without the extra, ARDISCOVERY_PRODUCT_MAX's value is passed to getFromValue.
        final int productId = intent.getIntExtra(PRODUCT_EXTRA, ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MAX.getValue());
        mProduct = ARDISCOVERY_PRODUCT_ENUM.getFromValue(productId);
    }

    /**
     * Get JoyStick Type from extras.
     * 1 : layout for joystick left
     * other values : layout for joystick right
     * @param intent intent from startup of this activity.
     */
    private void getJoystickType(@NonNull Intent intent)
    {
        // A missing extra gives 0, which selects the right joystick.
        mJsType = intent.getIntExtra("JOYSTICK_TYPE_EXTRA", 0);
    }

    /**
     * Set the Joystick name text in the layout
     * @param intent intent from startup of this activity.
     */
    private void getJoystickName(@NonNull Intent intent)
    {
        final String joystickName = intent.getStringExtra("JOYSTICK_NAME_EXTRA");
        if (joystickName != null) {
            final TextView joystickNameView = (TextView) findViewById(R.id.text_joystick_name);
            if (joystickNameView != null) {
                joystickNameView.setText(joystickName);
            }
        }
    }

    /**
     * Runs whenever ProductColor reports a theme change, and recolours the background and both
     * curve lines.
     */
    private void applyUiTheme()
    {
        if (mRootView != null) {
            mRootView.setBackground(mProductColor.getProductBackgroundDrawable());
        }

        if (mJsXCurveView != null) {
            mJsXCurveView.setLineColor(mProductColor.getProductMainColor());
        }

        if (mJsYCurveView != null) {
            mJsYCurveView.setLineColor(mProductColor.getProductMainColor());
        }
    }

    @Override
    public void onCurveChange(@NonNull CurveGridView curveGridView, @NonNull ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM expoType)
    {
        int axisId;
        if (mJsType == 1) {
            // Any view other than the X view is treated as the Y view. The axis id must match the
            // mapping used in updateAxisExpo.
            axisId = curveGridView == mJsXCurveView ? AXIS_LEFT_LR_ID : AXIS_LEFT_UD_ID;
        } else {
            axisId = curveGridView == mJsXCurveView ? AXIS_RIGHT_LR_ID : AXIS_RIGHT_UD_ID;
        }
        mAxisExpoOwner.updateAxisExpo(axisId, expoType);
    }
}

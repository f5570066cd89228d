/*
 * Shows the charge state of a connected minidrone's battery on a full-screen page and lets a game
 * pad drive the page through a default command mapping. onCreate resolves the product, binds the
 * views and registers a listener on the shared model from CoreManager. Each model change runs
 * updateView, which leaves the page when the drone is no longer connected and then redraws phase,
 * rate, estimated time and charger figures. A three-segment gauge shows charge progress with one
 * shared pulsing alpha animation. The game pad mapper is rebuilt whenever the selected pad
 * changes; key and motion events go to it first and fall back to the default handling.
 */
package com.renrinix.freeflight.infos;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.BaseInputConnection;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.BatteryChargeState;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.gamepad.mapper.CommandMapper;
import com.renrinix.freeflight.gamepad.mapper.GamePadInputListener;
import com.renrinix.freeflight.gamepad.preferences.GamePadMapping;
import com.renrinix.freeflight.gamepad.preferences.GamePadMappingFactory;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ActivityLifeCycle;
import com.renrinix.freeflight.util.ui.FontUtils;

public class BatteryInfoActivity extends BaseAppCompatActivity implements GamePadInputListener
{
    /**
     * Intent and saved-state key under which the product's integer value is stored;
     * getStartingIntent writes it and onCreate reads it back.
     */
    public static final String KEY_EXTRA_PRODUCT = "product";
    private static final int ANIMATION_DURATION = 1000;
    private static final float ALPHA_MAX = 1f;
    private static final float ALPHA_MIN = 0.2f;
    /**
     * Number of gauge segments; sizes mChargeLevels, whose three slots onCreate fills explicitly.
     */
    private static final int GRAPHIC_BATTERY_CHARGE_NB_LEVEL = 3;

    private LinearLayout mBatteryLayout;
    private TextView mBatteryTextView;
    private TextView mChargeRateTextView;
    private TextView mChargeTypeTextView;
    private TextView mChargerPropertiesTextView;
    private TextView mFullChargeEstimatedTimeTextView;

    private ProductColor mProductColor;
    private View mRootView;
    private final View[] mChargeLevels = new View[GRAPHIC_BATTERY_CHARGE_NB_LEVEL];
    /**
     * A single animation instance shared by every gauge segment, so starting it on one segment is
     * only meaningful after clearAnimation has been called on the others.
     */
    private final Animation mLevelAlphaAnimation = new AlphaAnimation(ALPHA_MIN, ALPHA_MAX);
    /**
     * Never null once onCreate has run, because it falls back to ARDISCOVERY_PRODUCT_MAX;
     * onSaveInstanceState relies on that.
     */
    private ARDISCOVERY_PRODUCT_ENUM mProduct;

    /**
     * Null when the model store has no model, in which case no model listener is registered and
     * updateView is never called.
     */
    private DelosModel mModel;

    /**
     * Assigned in onCreate and used in onStart and onStop, so it is set before either of them
     * runs.
     */
    @NonNull
    private GamePadManager mGamePadManager;

    @Nullable
    private GamePad mGamePad;

    /**
     * Null whenever no game pad is selected; every input handler checks it and then passes the
     * event on or reports it as unhandled.
     */
    @Nullable
    private CommandMapper mMapper;


    private final Model.Listener mDelosBatteryModelListener = this::updateView;

    private final GamePadManager.SelectedGamePadListener mSelectedGamePadListener = new GamePadManager.SelectedGamePadListener() {
        @Override
        public void onGamePadChange(@Nullable GamePad gamePad)
        {
            // Selecting the same pad again keeps the existing mapper instead of rebuilding it.
            if(mGamePad == gamePad)
                return;

            mGamePad = gamePad;

            if(mGamePad != null) {
                // Mapped commands are sent as key input to the activity's content view through
                // this connection.
                BaseInputConnection baseInputConnection = new BaseInputConnection(findViewById(android.R.id.content), true);

                //We want default mapping for this activity
                GamePadMapping mapping = GamePadMappingFactory.create(BatteryInfoActivity.this, gamePad, mModel != null ? mModel.getProduct() : mProduct, 0, 0, 2, 0, null, null, baseInputConnection);
                // Replaces any mapper built for the previously selected pad.
                mMapper = new CommandMapper(BatteryInfoActivity.this, mapping);
            }
            else {
                mMapper = null;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, which happens further down in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null)
            supportActionBar.setHomeButtonEnabled(true);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // retrieving extra
        final Intent intent = getIntent();
        ARDISCOVERY_PRODUCT_ENUM product = null;

        // The saved state takes priority over the intent extra, so the product survives
        // recreation. If the key is missing, Bundle.getInt returns 0.
        if (savedInstanceState != null)
        {
            final int tmpId = savedInstanceState.getInt(KEY_EXTRA_PRODUCT);
            product = ARDISCOVERY_PRODUCT_ENUM.getFromValue(tmpId);
        }

        if (product == null && intent != null && intent.hasExtra(KEY_EXTRA_PRODUCT))
        {
            final int tmpId = intent.getIntExtra(KEY_EXTRA_PRODUCT, ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MAX.getValue());
            product = ARDISCOVERY_PRODUCT_ENUM.getFromValue(tmpId);
        }

        // Makes sure mProduct is never null, even when neither the saved state nor the intent
        // gives a usable product.
        if (product == null)
            product = ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MAX;

        mProduct = product;

        setContentView(R.layout.activity_delos_battery_infos);

        // setting up transitions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            final Window window = getWindow();
            window.setEnterTransition(new Explode());
            window.setExitTransition(new Explode());
        }

        // ui
        mRootView = findViewById(R.id.layout_battery_info_root);
        mChargeLevels[0] = findViewById(R.id.view_charge_level1);
        mChargeLevels[1] = findViewById(R.id.view_charge_level2);
        mChargeLevels[2] = findViewById(R.id.view_charge_level3);
        mFullChargeEstimatedTimeTextView = findViewById(R.id.text_full_charge_estimated_time);
        mChargeTypeTextView = findViewById(R.id.text_charge_type);
        mChargerPropertiesTextView = findViewById(R.id.text_charger_properties);
        mChargeRateTextView = findViewById(R.id.text_charge_rate);
        mBatteryTextView = findViewById(R.id.text_battery);
        mBatteryLayout = findViewById(R.id.layout_battery);


        final Button mBackButton = findViewById(R.id.button_back);
        // The on-screen back button goes through the same ActivityLifeCycle path that
        // updateConnectionState uses when the connection is lost.
        mBackButton.setOnClickListener(v -> {
            ActivityLifeCycle.onBackPressed(BatteryInfoActivity.this);
        });

        // getting drone from core
        mModel = (DelosModel) CoreManager.getInstance().getModelStore().getModel();
        if(mModel != null) {
            mModel.addListener(mDelosBatteryModelListener);
        }

        mProductColor = new ProductColor(this);
        // The background is set only through this callback; applyUiTheme is not called directly in
        // onCreate.
        mProductColor.setOnThemeChangedListener(this::applyUiTheme);

        //Gamepad listener is registered in onStart
        mGamePadManager = CoreManager.getInstance().getGamePadManager();

        //Apply proper font
        final TextView titleTextView = findViewById(R.id.textview_battery_info_title);
        FontUtils.applyFont(this, titleTextView);
        FontUtils.applyFont(this, mFullChargeEstimatedTimeTextView);
        FontUtils.applyFont(this, mChargeTypeTextView);
        FontUtils.applyFont(this, mChargerPropertiesTextView);
        FontUtils.applyFont(this, mChargeRateTextView);
        FontUtils.applyFont(this, mBatteryTextView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_EXTRA_PRODUCT, mProduct.getValue());
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Paired with onStop, so the pad listener, and with it the mapper, is only updated while
        // the activity is visible.
        mGamePadManager.addSelectedGamePadListener(mSelectedGamePadListener);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        mGamePadManager.removeSelectedGamePadListener(mSelectedGamePadListener);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(mModel != null) {
            mModel.removeListener(mDelosBatteryModelListener);
        }
        // The theme listener is detached before destroy so that applyUiTheme cannot run against a
        // destroyed ProductColor.
        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();
    }

    /**
     * Called by the model listener for every model change. The connection check runs first, but
     * the battery views are still refreshed afterwards even if leaving the page was requested.
     */
    private void updateView()
    {
        updateConnectionState(mModel.getConnectionState());
        updateBatteryChargeState(mModel.getBatteryChargeState());
    }

    private void updateConnectionState(@NonNull ConnectionManager.ConnectionState connectionState) {
        // if we lose connection, quit activity
        if (connectionState != ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) {
            ActivityLifeCycle.onBackPressed(BatteryInfoActivity.this);
        }
    }

    /**
     * Each part of the charge state goes to its own view: phase to the gauge and heading, rate to
     * the charge type, full-charging time to the estimate, and intensity to the charger line.
     */
    private void updateBatteryChargeState(@NonNull BatteryChargeState chargeState) {
        updateBatteryPhaseInfo(chargeState.getPhase());
        updateBatteryRateInfo(chargeState.getRate());
        updateBatteryFullChargingTimeInfo(chargeState.getFullChargingTime());
        updateBatteryIntensityInfo(chargeState.getIntensity());
    }

    /**
     * In the other branch the gauge is shown again before updateBatteryView sets its segments, so
     * a gauge hidden earlier reappears when charging resumes.
     */
    private void updateBatteryPhaseInfo(int phase) {
        // phases 5 and 0 hide the charge gauge and show the last charge
        if(phase == BatteryChargeState.BATTERY_PHASE_DISCHARGING || phase == BatteryChargeState.BATTERY_PHASE_UNKNOWN) {
            mChargeRateTextView.setText(getString(R.string.battery_info_last_charge));
            mBatteryTextView.setVisibility(View.GONE);
            mBatteryLayout.setVisibility(View.GONE);
        }
        else {
            mBatteryTextView.setVisibility(View.VISIBLE);
            mBatteryLayout.setVisibility(View.VISIBLE);
            updateBatteryView(phase);
        }
    }

    private void updateBatteryRateInfo(int rate) {
        mChargeTypeTextView.setText(getRateString(rate));
    }

    private void updateBatteryFullChargingTimeInfo(int fullChargingTime) {
        mFullChargeEstimatedTimeTextView.setText(getFullChargeEstimatedTimeText(fullChargingTime));
    }

    /**
     * A zero or negative intensity hides the charger line instead of showing zero figures.
     */
    private void updateBatteryIntensityInfo(int intensity) {
        if(intensity > 0) {
            mChargerPropertiesTextView.setVisibility(View.VISIBLE);
            mChargerPropertiesTextView.setText(getChargerPropertiesText(intensity));
        }
        else {
            mChargerPropertiesTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the pulse settings on every call and clears all running animations, so at most one
     * segment pulses at a time. For example, going from phase CONSTANT_CURRENT_1 to
     * CONSTANT_CURRENT_2 stops the pulse on segment 0, sets it to full alpha and starts the pulse
     * on segment 1.
     */
    public void updateBatteryView(int phase) {
        mLevelAlphaAnimation.setRepeatCount(Animation.INFINITE);
        mLevelAlphaAnimation.setRepeatMode(Animation.RESTART);
        mLevelAlphaAnimation.setDuration(ANIMATION_DURATION);

        mChargeLevels[0].clearAnimation();
        mChargeLevels[1].clearAnimation();
        mChargeLevels[2].clearAnimation();
        // The battery layout's own animation is also cleared, although nothing in this class
        // starts one.
        mBatteryLayout.clearAnimation();

        // phase 0: reset, 4: fully charged, 1 to 3: level being charged
        if (phase == BatteryChargeState.BATTERY_PHASE_UNKNOWN) {
            resetUI();
        }
        else if (phase == BatteryChargeState.BATTERY_PHASE_CHARGED) {
            mChargeRateTextView.setText(R.string.battery_info_charged);
            mChargeLevels[0].setAlpha(ALPHA_MAX);
            mChargeLevels[1].setAlpha(ALPHA_MAX);
            mChargeLevels[2].setAlpha(ALPHA_MAX);
        }
        else {
            mChargeRateTextView.setText(R.string.battery_info_current_charge);
            // A phase that matches none of these constants changes the heading text but leaves the
            // segment alphas as they were.
            if (phase == BatteryChargeState.BATTERY_PHASE_CONSTANT_CURRENT_1) {
                mChargeLevels[0].startAnimation(mLevelAlphaAnimation);
                mChargeLevels[1].setAlpha(ALPHA_MIN);
                mChargeLevels[2].setAlpha(ALPHA_MIN);

            } else if (phase == BatteryChargeState.BATTERY_PHASE_CONSTANT_CURRENT_2) {
                mChargeLevels[0].setAlpha(ALPHA_MAX);
                mChargeLevels[1].startAnimation(mLevelAlphaAnimation);
                mChargeLevels[2].setAlpha(ALPHA_MIN);

            } else if (phase == BatteryChargeState.BATTERY_PHASE_CONSTANT_CURRENT_3) {
                mChargeLevels[0].setAlpha(ALPHA_MAX);
                mChargeLevels[1].setAlpha(ALPHA_MAX);
                mChargeLevels[2].startAnimation(mLevelAlphaAnimation);
            }
        }
    }

    /**
     * Stops the shared pulse and dims all three segments to ALPHA_MIN. Alpha values set earlier
     * with setAlpha stay in place until a later call changes them.
     */
    public void resetUI(){
        mLevelAlphaAnimation.cancel();
        mChargeLevels[0].setAlpha(ALPHA_MIN);
        mChargeLevels[1].setAlpha(ALPHA_MIN);
        mChargeLevels[2].setAlpha(ALPHA_MIN);
    }

    @NonNull
    private String getFullChargeEstimatedTimeText(int chargingTime) {
        final StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.battery_info_estimated_charge_time));
        builder.append(" ");

        if(chargingTime <= 0) {
            builder.append(getString(R.string.unknown));
        }
        else {
            builder.append(String.format(getString(R.string.time_in_minutes), chargingTime));
        }

        return(builder.toString());
    }

    @NonNull
    protected String getChargerPropertiesText(int intensity)
    {
        // Float division keeps the fraction: an intensity of 12 gives a = 1.2 and w = 6.0, and
        // both are passed to the format string in that order.
        final float a = (float)intensity / 10;
        final float w = a * 5;

        return String.format(getString(R.string.battery_info_charge_characteristics), a, w);
    }

    @Nullable
    public static Intent getStartingIntent(@NonNull Context context, @NonNull ARDISCOVERY_PRODUCT_ENUM productEnum)
    {
        Intent intent = null;
        switch (productEnum)
        {
            case ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3:
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK:
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL:
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT:
            case ARDISCOVERY_PRODUCT_MINIDRONE_WINGX:
            {
                intent = new Intent(context, BatteryInfoActivity.class);
                intent.putExtra(BatteryInfoActivity.KEY_EXTRA_PRODUCT, productEnum.getValue());
            }
            break;

            default:
            break;
        }

        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event)
    {
        boolean handled = false;
        if(mMapper != null) {
            handled = mMapper.onKeyDown(keyCode, event);
        }
        // The key goes to the default handling only if the mapper is missing or did not consume
        // it, so mapped keys do not also trigger the default back and navigation behaviour.
        return handled || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event)
    {
        boolean handled = false;
        if(mMapper != null) {
            handled = mMapper.onKeyUp(keyCode, event);
        }
        return handled || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onGenericMotionEvent(@NonNull MotionEvent event)
    {
        boolean handled = false;
        if(mMapper != null) {
            handled = mMapper.onGenericMotionEvent(event);
        }
        return handled || super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onJoystickEvent(float r1, float r2, float l1, float l2)
    {
        // Reports the event as unhandled when no pad is selected. There is no fallback to the
        // default handling here, unlike the key and motion handlers.
        return mMapper != null && mMapper.onJoystickEvent(r1, r2, l1, l2);
    }

    @Override
    public boolean onTriggerEvent(float r2, float l2)
    {
        return mMapper != null && mMapper.onTriggerEvent(r2, l2);
    }

    /**
     * Runs whenever ProductColor reports a theme change and applies its current background
     * drawable to the root layout.
     */
    private void applyUiTheme()
    {
        final Drawable backgroundDrawable = mProductColor.getProductBackgroundDrawable();
        mRootView.setBackground(backgroundDrawable);
    }

    @StringRes
    private int getRateString(int rate){
        int rateString;
        switch(rate){
            case BatteryChargeState.BATTERY_RATE_SLOW:
                rateString = R.string.battery_info_rate_slow;
                break;
            case BatteryChargeState.BATTERY_RATE_MODERATE:
                rateString = R.string.battery_info_rate_moderate;
                break;
            case BatteryChargeState.BATTERY_RATE_FAST:
                rateString = R.string.battery_info_rate_fast;
                break;
            default:
                rateString = R.string.unknown;
        }
        return rateString;
    }
}

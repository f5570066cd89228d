/*
 * Screen that shows the selected game pad, lets the user configure it, pick another one from a
 * drop-down list of discovered pads, and forget it. The GamePadManager feeds it through three
 * listeners: list changes refresh the list view and the help panel, selection changes move a
 * per-pad state listener onto the new pad, and state changes drive updateConnectedStatus, which
 * sets the status text, icons, progress bar and buttons. A Bluetooth state receiver restarts or
 * stops scanning and clears the list when the adapter turns off. The list listener and the
 * receiver live from onCreate to onDestroy, while the selection listener and the drone raw mode
 * are paired across onStart and onStop.
 */
package com.renrinix.freeflight.gamepad;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.UserDrone;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.gamepad.configuration.GamePadConfigurationView;
import com.renrinix.freeflight.gamepad.configuration.JoystickSensibilityActivity;
import com.renrinix.freeflight.gamepad.list.GamePadListView;
import com.renrinix.freeflight.gamepad.mapper.GamePadInputListener;
import com.renrinix.freeflight.gamepad.model.TinosGamePad;
import com.renrinix.freeflight.gamepad.preferences.GamePadJoystickParams;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ActivityLifeCycle;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.util.LinkedList;
import java.util.List;

public class GamePadConfigurationActivity extends BaseAppCompatActivity implements GamePadInputListener {

    private static final String TAG = "GamePadConfActivity";

    private static final float DROPDOWN_IMAGE_CLOSED_ANGLE = 0f;

    private static final float DROPDOWN_IMAGE_OPENED_ANGLE = 180f;

    /**
     * Whether the drop-down list is open, flipped only by switchVisibility and used to pick the
     * arrow rotation.
     */
    private boolean mOpened = false;

    /**
     * Set in onCreate when the pad selected on entry is still connecting, and cleared by a device
     * click or by reconnect.
     */
    private boolean mReconnect = false;

    @NonNull
    private GamePadManager mGamePadManager;

    private TextView mForgetTextView;

    private ImageView mConnectionTypeImageView;

    @Nullable
    private GamePad mGamePad;

    private GamePadConfigurationView mGamePadConfigurationView;

    private GamePadListView mGamePadListView;

    private Button mBackButton;

    private Button mResetButton;

    private ImageButton mDropDownButton;

    private TextView mStatusTextView;

    private ProgressBar mProgressBar;

    /**
     * Last discovered list from the manager. It is null before the first list callback and after
     * Bluetooth turns off, and the help panel treats null as empty.
     */
    private List<GamePad> mDiscoveredGamePads;

    @NonNull
    private final GamePadManager.GamePadListListener mGamePadListListener = new GamePadManager.GamePadListListener() {
        @Override
        public void onGamePadListChange(@NonNull List<GamePad> foundGamePadList,
                                        @NonNull List<GamePad> discoveredGamePadList) {
            // Stored before anything else so isNeedShowHelpConnectionGamePad at the end of this
            // callback sees the new list.
            mDiscoveredGamePads = discoveredGamePadList;
            mGamePadListView.update(foundGamePadList, discoveredGamePadList);
            // Captured before the loop, so the status restored at the end is the one in force
            // before this callback, whatever the loop set meanwhile.
            final int previousState = lastState;
            if (mGamePad != null) {
                // When the selected pad reappears among the discovered pads, it is clicked again
                // on the user's behalf, which pairs or reselects it as a manual click would.
                for (GamePad gamePad : discoveredGamePadList) {
                    if (mGamePad.equals(gamePad)) {
                        mOnDeviceClickListener.onDeviceClick(gamePad);
                        updateConnectedStatus(GamePad.STATE_CONNECTING);
                    }
                }
            }
            updateConnectedStatus(previousState);
            isNeedShowHelpConnectionGamePad();
        }
    };

    @NonNull
    private ProductColor mProductColor;

    @NonNull
    private final GamePadListView.OnDeviceClickListener mOnDeviceClickListener = new GamePadListView.OnDeviceClickListener() {
        @Override
        public void onDeviceClick(@NonNull GamePad gamePad) {

			// Only a DelosModel can take the pairing path; any other model, or no drone
			// connection, falls through to plain local selection.
			final Model model = CoreManager.getInstance().getModelStore().getModel();

			final DelosModel delosModel =
                    (model instanceof DelosModel) ? (DelosModel) model : null;

			if (delosModel != null
                    && delosModel.getConnectionState().isDroneConnected()
					&& delosModel.isARDrone3ARNetworkConfig()) {

                // Only one game pad may be paired this way; if another one is already selected the
                // user is told, and nothing is paired.
                if (mGamePad == null || mGamePad.equals(gamePad)) {
                    CoreManager.getInstance().getDeviceConnector().pairedRemote(gamePad);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(GamePadConfigurationActivity.this);
                    builder.setMessage(R.string.gamepad_already_connected);
                    builder.setCancelable(false);
                    builder.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());
                    builder.show();
                }
                if (mGamePadListView.isOpened()) {
                    switchVisibility();
                }
            } else {
                // Local selection: the list is closed first so the configuration view is shown
                // when the manager reports the new pad.
                mReconnect = false;
                if (mGamePadListView.isOpened()) {
                    switchVisibility();
                }
                mGamePadManager.selectGamePad(gamePad);
            }
        }
    };

    private View mStatusBarLayout;

    /**
     * Bluetooth adapter state, seeded by updateBluetoothState in onCreate and kept current by the
     * receiver. It decides whether a connecting pad may show the connecting status.
     */
    private int mBluetoothState;

    private View mRootLayout;

    private View mHelpView;

    /**
     * Drops a pad that is stuck connecting by forgetting it through the manager, so a later scan
     * can find it again. It does nothing when no pad is selected.
     */
    private void reconnect() {
        if (mGamePad != null) {
            mReconnect = false;
            mGamePadManager.forgetGamePad(mGamePad);
            mGamePadListView.isOpened();
        }
    }

    private final BroadcastReceiver mBluetoothStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only adapter state broadcasts are handled. A missing state extra yields
            // BluetoothAdapter.ERROR, which matches neither branch below.
            if (TextUtils.equals(BluetoothAdapter.ACTION_STATE_CHANGED, intent.getAction())) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                Log.d(TAG, "onReceive, Bluetooth state: " + state);

                if (mBluetoothState != state) {
                    mBluetoothState = state;
                }

                // Scanning resumes as soon as the adapter is on, and a pad left connecting from
                // before is forgotten so it can be rediscovered.
                if (state == BluetoothAdapter.STATE_ON) {
                    mGamePadManager.startScan();
                    if (mGamePad != null && mGamePad.getState() == GamePad.STATE_CONNECTING) {
                        reconnect();
                    }
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    // With the adapter off nothing can be discovered, so the list view is emptied
                    // and the stored list is nulled, which makes the help panel visible again.
                    mGamePadListView.update(new LinkedList<>(), new LinkedList<>());
                    mDiscoveredGamePads = null;
                    // A fake device, or no pad at all, keeps its status: with no pad,
                    // STATE_CONNECTED is passed, and updateConnectedStatus turns that into the
                    // disconnected display because mGamePad is null.
                    if (mGamePad == null || mGamePad.isFakeDevice()) {
                        if (mGamePad != null) {
                            updateConnectedStatus(mGamePad.getState());
                        } else {
                            updateConnectedStatus(GamePad.STATE_CONNECTED);
                        }
                    } else {
                        // A real Bluetooth pad cannot stay connected with the adapter off, so the
                        // reference is dropped and the status shows disconnected.
                        mGamePad = null;
                        updateConnectedStatus(GamePad.STATE_DISCONNECTED);
                    }

                    mGamePadManager.stopScan();
                    isNeedShowHelpConnectionGamePad();
                }
            }
        }
    };

    /**
     * Last state passed to updateConnectedStatus, -1 until the first call. The list callback uses
     * it to restore the status after reselecting a pad.
     */
    private int lastState = -1;

    @NonNull
    private final GamePadManager.SelectedGamePadListener mSelectedGamePadListener = new GamePadManager.SelectedGamePadListener() {
        @Override
        public void onGamePadChange(@Nullable GamePad gamePad) {
            // The state listener is moved from the old pad to the new one, so events from a pad no
            // longer selected stop updating this screen.
            if (mGamePad != null) {
                mGamePad.removeStateListener(mGamePadStateListener);
            }
            mGamePad = gamePad;
            // Only a pad already connected gets its configuration shown. A null, connecting or
            // disconnected pad leaves the view in disconnected mode.
            if (mGamePad != null && mGamePad.getState() == GamePad.STATE_CONNECTED) {
                setGamePad();
            } else {
                mGamePadConfigurationView.switchToDisconnectedMode();
                isNeedShowHelpConnectionGamePad();
            }
            updateResetButtonVisibility();
            if (mGamePad != null) {
                mGamePad.addStateListener(mGamePadStateListener);
            }
        }
    };

    @NonNull
    private final GamePad.StateListener mGamePadStateListener = new GamePad.StateListener() {
        @Override
        public void onChange(@NonNull GamePad gamePad) {
            // Identity check, so a late event from a previously selected pad is ignored.
            if (gamePad == mGamePad) {
                updateConnectedStatus(gamePad.getState());
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Fetched first because the selected pad below and every listener in this class go through
        // the manager.
        mGamePadManager = CoreManager.getInstance().getGamePadManager();

        GamePad gamePad = mGamePadManager.getSelectedGamePad();
        mReconnect = gamePad != null && gamePad.getState() == GamePad.STATE_CONNECTING;

        mHelpView = (findViewById(R.id.layout_help_connection_device));

        mBackButton = (Button) findViewById(R.id.button_back);
        final GamePadConfigurationActivity activity = this;
        mBackButton.setOnClickListener(view -> {
            ActivityLifeCycle.onBackPressed(activity);
            Analytic.getInstance().trackMainFlypadBack();
        });

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mBackButton.setBackground(ThemeTintDrawable.getTintedDrawable(this, mBackButton.getBackground()));
        }

        mRootLayout = findViewById(R.id.layout_root_gamepad_configuration);

        mStatusBarLayout = findViewById(R.id.layout_gamepad_status_bar);

        mProgressBar = (ProgressBar) findViewById(R.id.progress);

        mStatusTextView = (TextView) findViewById(R.id.text_status);

        mConnectionTypeImageView = (ImageView) findViewById(R.id.image_connection_type);

        mForgetTextView = (TextView) findViewById(R.id.text_forget_gamepad);

        mGamePadConfigurationView = (GamePadConfigurationView) findViewById(R.id.configuration);
        mGamePadListView = (GamePadListView) findViewById(R.id.view_discovery_list);
        mResetButton = (Button) findViewById(R.id.button_reset);
        // All views must be looked up before this status update, since the disconnected branch
        // touches the status text, icons, reset button and configuration view.
        mGamePadConfigurationView.setActivity(this);

        updateConnectedStatus(GamePad.STATE_DISCONNECTED);

        mDropDownButton = (ImageButton) findViewById(R.id.button_drop_down);
        mDropDownButton.setOnClickListener(view -> activity.switchVisibility());
        mResetButton.setOnClickListener(view -> activity.mGamePadConfigurationView.resetPreferences());

        mGamePadListView.setOnDeviceClickListener(mOnDeviceClickListener);

        // Registered here and removed only in onDestroy, so list changes keep updating the screen
        // while it is stopped.
        mGamePadManager.addGamePadListListener(mGamePadListListener);

        mForgetTextView.setOnClickListener(view -> {
            if (activity.mGamePad == null) {
                return;
            }

            // Forgetting is allowed only for one specific state value. Otherwise the click does
            // nothing.
            int state = activity.mGamePad.getState();

            if (state != 4) {
                return;
            }
            activity.mStatusTextView.setText(activity.getString(R.string.connect_your_remote_contoller));
            activity.mConnectionTypeImageView.setVisibility(View.INVISIBLE);
            activity.mProgressBar.setVisibility(View.INVISIBLE);
            activity.mResetButton.setVisibility(View.INVISIBLE);
            activity.mGamePadConfigurationView.switchToDisconnectedMode();
            activity.mForgetTextView.setVisibility(View.GONE);

            activity.updateResetButtonVisibility();
            // A fake device object stays referenced after being forgotten; a real one is dropped
            // and scanning restarts so it can be found again.
            activity.mGamePadManager.forgetGamePad(activity.mGamePad);
            if (activity.mGamePad != null && !activity.mGamePad.isFakeDevice()) {
                activity.mGamePad = null;
                isNeedShowHelpConnectionGamePad();
            }
            activity.mGamePadManager.startScan();
        });

        fixPreLollipopTheme();

        mProductColor = new ProductColor(getApplicationContext());
        mProductColor.setOnThemeChangedListener(() -> activity.applyUiTheme());

        FontUtils.applyFont(this, mStatusTextView);
        FontUtils.applyFont(this, mForgetTextView);

        FontUtils.applyFont(this, findViewById(R.id.help_text_title));
        FontUtils.applyFont(this, findViewById(R.id.help_text_text));

        // The state is seeded before the receiver is registered, so mBluetoothState has a value
        // even if no broadcast ever arrives.
        updateBluetoothState();
        registerReceiver(mBluetoothStateChangedReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        // The list opens on entry when there is no pad, the pad is disconnected, or it is
        // connecting but absent from the last found pads. A connecting pad that is already listed
        // keeps the configuration view open.
        if (gamePad == null || gamePad.getState() == GamePad.STATE_DISCONNECTED || gamePad.getState() == GamePad.STATE_CONNECTING) {
            if (gamePad != null && gamePad.getState() == GamePad.STATE_CONNECTING) {

                List<GamePad> gamePadList = mGamePadManager.getLastFoundedGamePad();
                boolean gamePadFound = false;
                for (GamePad gp : gamePadList) {
                    if (gp.equals(mGamePad)) {
                        gamePadFound = true;
                        break;
                    }
                }
                if (!gamePadFound) {
                    switchVisibility();
                }

            } else {
                switchVisibility();
            }

        }
    }

    /**
     * A device without a Bluetooth adapter, where getDefaultAdapter returns null, counts as
     * STATE_OFF.
     */
    private void updateBluetoothState() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            mBluetoothState = BluetoothAdapter.STATE_ON;
        } else {
            mBluetoothState = BluetoothAdapter.STATE_OFF;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGamePadManager.addSelectedGamePadListener(mSelectedGamePadListener);
        mGamePadConfigurationView.addGamePadStateListener();
        isNeedShowHelpConnectionGamePad();

        Analytic.getInstance().trackScreenRemoteController();
        // Raw mode is turned on for the drone while this screen is visible and turned off again in
        // onStop.
        setRawModeInDrone(true);
    }

    /**
     * Only a DelosModel receives the flag; any other model, or no model, is left untouched.
     */
    private void setRawModeInDrone(boolean rawMode) {
        final Model model = CoreManager.getInstance().getModelStore().getModel();
        if (model instanceof DelosModel) {
            ((DelosModel) model).setNeededRawMode(rawMode);
        }
    }

    /**
     * The help panel is hidden when the current pad is connected or at least one pad is
     * discovered. Otherwise, including a null list, it is shown.
     */
    private void isNeedShowHelpConnectionGamePad() {
        if (mHelpView != null) {
            if (mGamePad != null && mGamePad.isConnected()) {
                mHelpView.setVisibility(View.INVISIBLE);
            } else if (mDiscoveredGamePads != null && mDiscoveredGamePads.size() != 0) {
                mHelpView.setVisibility(View.INVISIBLE);
            } else {
                mHelpView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onStop() {
        // Undoes onStart in reverse: view listener, selection listener, the current pad's state
        // listener, then raw mode off, all before super.onStop.
        mGamePadConfigurationView.removeGamePadStateListener();
        mGamePadManager.removeSelectedGamePadListener(mSelectedGamePadListener);
        if (this.mGamePad != null) {
            mGamePad.removeStateListener(mGamePadStateListener);
        }
        setRawModeInDrone(false);

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so that case is logged and teardown continues.
        try {
            unregisterReceiver(mBluetoothStateChangedReceiver);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        mGamePadManager.removeGamePadListListener(mGamePadListListener);

        if (mGamePad != null) {
            mGamePad.setMode(1);
        }

        // The theme listener is cleared before destroy so no theme change reaches this activity
        // after teardown.
        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only an OK result from the sensibility screen is saved. Its joystick parameters travel
        // in the JOYSTICK_PARAMS_EXTRA extra.
        if (requestCode == JoystickSensibilityActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            final GamePadJoystickParams params = data.getParcelableExtra("JOYSTICK_PARAMS_EXTRA");
            mGamePadConfigurationView.saveGamePadPreferences(params);
        }
    }

    /**
     * Toggles the list and the configuration view together and rotates the arrow without
     * animation. Reset visibility is recomputed because it depends on whether the list is open.
     */
    private void switchVisibility() {
        mOpened = !mOpened;
        switchDropDownImageOrientation(mOpened, false);
        mGamePadListView.switchVisibility();
        mGamePadConfigurationView.switchVisibility();
        updateResetButtonVisibility();
    }

    /**
     * The reset button is visible only while the list is closed and a pad is selected in
     * STATE_CONNECTED.
     */
    private void updateResetButtonVisibility() {
        if (mGamePadListView.isOpened() || mGamePad == null || mGamePad.getState() != GamePad.STATE_CONNECTED) {
            mResetButton.setVisibility(View.INVISIBLE);
        } else {
            mResetButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records the state for the list callback, then renders it; unknown states change nothing
     * beyond the help panel.
     */
    private void updateConnectedStatus(int state) {

        lastState = state;
        isNeedShowHelpConnectionGamePad();


        switch (state) {
            case GamePad.STATE_CONNECTING:
                // Connecting is shown only with Bluetooth on and the pad present in the last found
                // list. For example, with Bluetooth off the break is skipped and the disconnected
                // display is used.
                if (mBluetoothState == BluetoothAdapter.STATE_ON) {
                    List<GamePad> gamePadList = mGamePadManager.getLastFoundedGamePad();
                    boolean gamePadFound = false;
                    for (GamePad gamePad : gamePadList) {
                        if (gamePad.equals(mGamePad)) {
                            gamePadFound = true;
                            break;
                        }
                    }
                    if (gamePadFound) {
                        mStatusTextView.setText(getString(R.string.connecting));
                        mConnectionTypeImageView.setVisibility(View.INVISIBLE);
                        mProgressBar.setVisibility(View.VISIBLE);
                        mResetButton.setVisibility(View.INVISIBLE);
                        mForgetTextView.setVisibility(View.GONE);
                        break;
                    }
                }
                // Not connecting to a known game pad: show the disconnected status
            case GamePad.STATE_DISCONNECTED:
                mStatusTextView.setText(getString(R.string.connect_your_remote_contoller));
                mConnectionTypeImageView.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
                mResetButton.setVisibility(View.INVISIBLE);
                mGamePadConfigurationView.switchToDisconnectedMode();
                mForgetTextView.setVisibility(View.GONE);
                isNeedShowHelpConnectionGamePad();
                break;
            // Shows the pad name (empty when there is no pad), a tinted connection-type icon and
            // the reset button.
            case GamePad.STATE_CONNECTED:
                Analytic.getInstance().trackMainFlypadOk();
                String name = "";
                if (mGamePad != null) {
                    name = mGamePad.getName();
                }
                mStatusTextView.setText(name);
                mConnectionTypeImageView.setImageResource(getConnectionTypeRes());
                mConnectionTypeImageView.setColorFilter(ContextCompat.getColor(this, getConnectionTypeColorRes()));
                mConnectionTypeImageView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
                mResetButton.setVisibility(View.VISIBLE);

                // A fake TinosGamePad cannot be forgotten, so its forget link stays hidden.
                if (mGamePad instanceof TinosGamePad && mGamePad.isFakeDevice()) {
                    mForgetTextView.setVisibility(View.GONE);
                } else {
                    mForgetTextView.setVisibility(View.VISIBLE);
                }

                // Connected with no pad selected ends in the disconnected display through this
                // recursive call.
                if (mGamePad == null) {
                    updateConnectedStatus(GamePad.STATE_DISCONNECTED);
                }

                break;
        }
    }

    /**
     * Maps the pad type to an icon: 2 and 3 have their own drawables, and any other type gets the
     * Bluetooth drawable. With no pad it returns 0.
     */
    @DrawableRes
    private int getConnectionTypeRes() {
        int res = 0;
        if (mGamePad != null) {
            switch (mGamePad.getType()) {
                case 2:
                    res = R.drawable.wifi_signal_4;
                    break;
                case 3:
                    res = R.drawable.ic_usb_white_48dp;
                    break;
                default:
                    res = R.drawable.ic_bluetooth_white_48dp;
                    break;
            }
        }
        return res;
    }

    @ColorRes
    private int getConnectionTypeColorRes() {
        // Tint for the connection icon: green for types 2 and 3, blue otherwise or when no pad is
        // selected.
        int res = R.color.blue;
        if (mGamePad != null) {
            switch (mGamePad.getType()) {
                case 2:
                case 3:
                    res = R.color.green;
                    break;
            }
        }
        return res;
    }

    /**
     * The product comes from the user's drone, or ARDISCOVERY_PRODUCT_MAX when none is set. The
     * pad and product are handed over before the view switches to connected mode.
     */
    private void setGamePad() {
        final UserDrone userDrone = CoreManager.getInstance().getUserSettings().getUserDrone();
        final ARDISCOVERY_PRODUCT_ENUM model = userDrone != null
                ? userDrone.getProduct() : ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MAX;

        mGamePadConfigurationView.setGamepad(mGamePad, model);
        mGamePadConfigurationView.switchToConnectedMode();
    }

    @Override
    public boolean onJoystickEvent(float leftX, float leftY, float rightX, float rightY) {
        // Input is forwarded only while the configuration view is visible. Otherwise false is
        // returned.
        if (mGamePadConfigurationView.getVisibility() == View.VISIBLE) {
            return mGamePadConfigurationView.onJoystickEvent(leftX, leftY, rightX, rightY);
        }

        return false;
    }

    @Override
    public boolean onTriggerEvent(float leftTriggerPosition, float rightTriggerPosition) {
        if (mGamePadConfigurationView.getVisibility() == View.VISIBLE) {
            return mGamePadConfigurationView.onTriggerEvent(leftTriggerPosition, rightTriggerPosition);
        }

        return false;
    }

    /**
     * Opened points the arrow at 180 degrees, closed at 0. The animated path rotates with the view
     * animator, the other path sets the rotation at once.
     */
    private void switchDropDownImageOrientation(final boolean opened, final boolean animated) {
        final float angle = opened ? DROPDOWN_IMAGE_OPENED_ANGLE : DROPDOWN_IMAGE_CLOSED_ANGLE;

        if (animated) {
            mDropDownButton.animate().rotation(angle);
        } else {
            mDropDownButton.setRotation(angle);
        }
    }

    /**
     * Before Lollipop the back button background is replaced with a theme-tinted copy.
     */
    private void fixPreLollipopTheme() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mBackButton.setBackground(ThemeTintDrawable.getTintedDrawable(this, mBackButton.getBackground()));
        }
    }

    /**
     * Invoked by the ProductColor theme listener registered in onCreate.
     */
    private void applyUiTheme() {
        mGamePadConfigurationView.applyUiTheme(mProductColor);
    }
}

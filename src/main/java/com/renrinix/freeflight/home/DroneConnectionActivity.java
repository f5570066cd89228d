/*
 * Shows the connection screen for one discovered drone: it reads the device service from the
 * launching intent, starts or delays a connect through the shared ConnectionManager, and mirrors
 * that manager's state changes in the name, product and network icons. A 45-second timeout
 * runnable and an optional 7-second reconnect pause are posted on one Handler. Flags record which
 * of them is outstanding, so onStart can post it again after onStop cleared the Handler, and the
 * flags survive recreation through the saved state. Settings bundles broadcast while connecting
 * are buffered and, once the drone reports connected, applied to a DelosModel before the screen
 * finishes two seconds later. On timeout the screen shows an error, freezes further view updates
 * and returns to HomeActivity.
 */
package com.renrinix.freeflight.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceBLEService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.UserSettings;
import com.renrinix.freeflight.core.BitmapCache;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.home.connection.DroneImageSelector;
import com.renrinix.freeflight.util.ActivityLifeCycle;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DroneConnectionActivity extends BaseAppCompatActivity
{
    /**
     * Device being connected, taken from the intent, the saved state, or the first state change
     * the listener receives; it stays null until one of them supplies it.
     */
    @Nullable
    private ARDiscoveryDeviceService mDeviceService;

    private UserSettings mUserSettings;

    private ConnectionManager mConnectionManager;

    private TextView mStatusTextView;
    private TextView mDroneNameTextView;

    private ImageView mProductImageView;
    private ImageView mLoadingImageView;
    private ImageView mDoneImageView;
    private ImageView mErrorImageView;

    /**
     * Drawable last put in the loading view by updateLoadingIcon. It starts at 0, which matches
     * neither icon, so the first call always sets the image and tint.
     */
    @DrawableRes
    private int mCurrentNetworkIcon;

    public static final String KEY_EXTRA_DEVICE_SERVICE = "device_service";
    /**
     * Delay before leaving the screen after a success or a timeout: 2000 ms.
     */
    private static final int CONNECTION_TIMING = 2 * 1000;
    /**
     * Wait between the disconnect and the new connect in auto-connection mode: 7000 ms.
     */
    private static final long CONNECTION_TIME_PAUSE_FOR_RECONNECT_TIMING = TimeUnit.SECONDS.toMillis(7);
    /**
     * Time allowed for a connect attempt before mTimeOutRunnable gives up: 45000 ms.
     */
    private static final long TIMEOUT_CONNECTING = TimeUnit.SECONDS.toMillis(45);

    public static final String KEY_EXTRA_DATA_BUNDLE = "bundle";
    public static final String KEY_AUTO_CONNECTION = "autoConnection";
    public static final String KEY_IS_WIFI_DEVICE = "wifiDevice";

    /**
     * Last state reported for mDeviceService; updateView switches on it and the timeout checks it.
     */
    @NonNull
    private ConnectionManager.ConnectionState mConnectionState = ConnectionManager.ConnectionState.STATE_NOT_CONNECTED;

    /**
     * One handler carries the connect, timeout and leave-screen runnables, so onStop can drop them
     * all with a single call.
     */
    private final Handler mTimingHandler = new Handler();

    /**
     * View updates are only applied while this is true
     */
    boolean mCanConnectionStateChange = true;

    private static final String KEY_CONNECT_PENDING = "connectPending";
    private static final String KEY_TIMEOUT_ARMED = "timeoutArmed";

    /**
     * Set while the auto-connection pause is pending, and while the timeout is armed; onStart
     * posts them again after onStop removed them.
     */
    private boolean mConnectPending;
    private boolean mTimeoutArmed;

    /**
     * Runs the delayed auto-connect. It clears the pending flag and arms the timeout before
     * connecting, so from then on onStart reposts the timeout rather than the connect.
     */
    private final Runnable mConnectRunnable = new Runnable() {
        @Override
        public void run() {
            mConnectPending = false;
            mTimeoutArmed = true;
            mTimingHandler.postDelayed(mTimeOutRunnable, TIMEOUT_CONNECTING);
            mConnectionManager.connectDrone(mDeviceService);
        }
    };

    /**
     * Time out runnable to stop the connecting screen if not able to connect the drone.
     */
    private Runnable mTimeOutRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Cleared first so that a later onStart does not post the timeout again.
            mTimeoutArmed = false;
            // A drone that connected in time needs nothing; any other state counts as a failed
            // attempt.
            if (mConnectionState != ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED)
            {
                // Disconnect the drone
                mConnectionManager.disconnectDrone();

                // Reset the UI
                if (mLoadingImageView.getVisibility() == View.VISIBLE)
                {
                    mLoadingImageView.clearAnimation();
                    mLoadingImageView.setVisibility(View.GONE);
                }

                mErrorImageView.setVisibility(View.VISIBLE);

                mStatusTextView.setText(getString(R.string.piloting_cd_not_connected));

                // Drops settings buffered during the failed attempt so they cannot reach a later
                // connection.
                droneSettingsIntent.clear();

                // Stop the view update and go back to the main screen
                mCanConnectionStateChange = false;

                // After 2000 ms the screen goes back to HomeActivity. onStop removes this runnable
                // too, and onStart does not post it again.
                mTimingHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Skips the navigation when the activity is already finishing, for example
                        // after a cancel during the wait.
                        if (!isFinishing())
                        {
                            startActivity(new Intent(DroneConnectionActivity.this, HomeActivity.class));
                            finish();
                        }
                    }
                }, CONNECTION_TIMING);
            }
        }
    };


    /**
     * Reads the target device and, only on a fresh start, begins the connection; on recreation the
     * pending or armed state comes back from the saved bundle instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drone_connection);

        //keep screen on during connection
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        CoreManager coreManager = CoreManager.getInstance();
        mUserSettings = coreManager.getUserSettings();
        mConnectionManager = coreManager.getConnectionManager();

        if(getIntent() != null) {
            // The device service travels inside a nested Bundle, as built by getStartingIntent.
            Bundle bundle = getIntent().getParcelableExtra(KEY_EXTRA_DATA_BUNDLE);

            if(bundle != null) {
                mDeviceService = bundle.getParcelable(KEY_EXTRA_DEVICE_SERVICE);

                boolean autoConnection = getIntent().getBooleanExtra(
                        KEY_AUTO_CONNECTION, false);
                boolean isWifi = getIntent().getBooleanExtra(
                        KEY_IS_WIFI_DEVICE, false);

                // Connecting only when savedInstanceState is null keeps a recreated activity from
                // starting a second attempt.
                if ((mDeviceService != null) && (savedInstanceState == null)) {
                    mDeviceService.setInitialStatesInCurrentThread(true);

                    if(autoConnection) {
                        // Auto-connection first drops any current link, then waits 7 s before
                        // mConnectRunnable connects.
                        mConnectionManager.disconnectDrone();
                        mConnectPending = true;
                        mTimingHandler.postDelayed(mConnectRunnable, CONNECTION_TIME_PAUSE_FOR_RECONNECT_TIMING);
                    }
                    else {
                        // Manual connection arms the 45 s timeout and connects at once.
                        mTimeoutArmed = true;
                        mTimingHandler.postDelayed(mTimeOutRunnable, TIMEOUT_CONNECTING);
                        mConnectionManager.connectDrone(mDeviceService);
                    }

                }
            }
        }

        // On recreation without an intent bundle, the device comes from the saved state.
        if(mDeviceService == null && savedInstanceState != null)
            mDeviceService = savedInstanceState.getParcelable(KEY_EXTRA_DEVICE_SERVICE);

        // Restores which runnable was outstanding so that onStart can post it again.
        if(savedInstanceState != null) {
            mConnectPending = savedInstanceState.getBoolean(KEY_CONNECT_PENDING);
            mTimeoutArmed = savedInstanceState.getBoolean(KEY_TIMEOUT_ARMED);
        }

        mDroneNameTextView = (TextView) findViewById(R.id.text_drone_name);

        TextView cancelTextView = (TextView) findViewById(R.id.text_cancel);
        cancelTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mConnectionManager.disconnectDrone();

                // When this activity is the task root, finishing it would leave no screen behind
                // it, so HomeActivity is started first.
                if (isTaskRoot())
                    startActivity(new Intent(DroneConnectionActivity.this, HomeActivity.class));

                Analytic.getInstance().trackMainConnectToDroneCancelled();

                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_down_out);
            }
        });

        mStatusTextView = (TextView) findViewById(R.id.text_discovering_status);
        mStatusTextView.setText(getString(R.string.receiving_drone_information));

        mLoadingImageView = (ImageView) findViewById(R.id.image_loading);
        mErrorImageView = (ImageView) findViewById(R.id.image_error);
        mDoneImageView = (ImageView) findViewById(R.id.image_done);
        mProductImageView = (ImageView) findViewById(R.id.image_product);

        // Fills in the name and icons right away when the device is already known; otherwise the
        // first matching state change does it.
        if(mDeviceService != null)
            updateView();

        View rootLayout = findViewById(R.id.layout_root);
        BitmapCache bitmapCache = CoreManager.getInstance().getBitmapCache();
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The splash background comes from the shared bitmap cache, scaled to the full screen
        // size.
        Bitmap bitmap = bitmapCache.getBitmap(R.drawable.splash_bg, screenSize.x, screenSize.y);
        rootLayout.setBackground(new BitmapDrawable(getResources(), bitmap));
        FontUtils.applyFont(this, mDroneNameTextView);
        FontUtils.applyFont(this, mStatusTextView);
        FontUtils.applyFont(this, cancelTextView, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // The listener registration and the auto-reconnect switch-off are paired with the reverse
        // calls in onStop. Auto-reconnect of the user drone therefore stays off while this screen
        // is started.
        mConnectionManager.registerListener(mConnectionManagerListener);
        CoreManager.getInstance().getDeviceConnector().setAutoReconnectUserDrone(false);

        // onStop removed the runnables, so the outstanding one is posted again with its full
        // delay, not the time that was left. A pending connect takes priority because it arms the
        // timeout itself when it runs.
        if (mConnectPending) {
            mTimingHandler.removeCallbacks(mConnectRunnable);
            mTimingHandler.postDelayed(mConnectRunnable, CONNECTION_TIME_PAUSE_FOR_RECONNECT_TIMING);
        } else if (mTimeoutArmed) {
            mTimingHandler.removeCallbacks(mTimeOutRunnable);
            mTimingHandler.postDelayed(mTimeOutRunnable, TIMEOUT_CONNECTING);
        }

        // mNotificationBroadcastReceiver acts only on this first action; the second one reaches
        // onReceive and is ignored.
        IntentFilter notificationIntentFilter = new IntentFilter("DeviceControllerNotificationDictionaryChanged");
        notificationIntentFilter.addAction("MiniDroneDeviceControllerMediaRecordEventPictureEventChangedNotification");
        LocalBroadcastManager.getInstance(this).registerReceiver(mNotificationBroadcastReceiver, notificationIntentFilter);
    }

    @Override
    protected void onStop()
    {
        mConnectionManager.unregisterListener(mConnectionManagerListener);
        // Removes every pending runnable on the handler, including the delayed navigation after a
        // success or a timeout; onStart restores only the connect and the timeout.
        mTimingHandler.removeCallbacksAndMessages(null);
        CoreManager.getInstance().getDeviceConnector().setAutoReconnectUserDrone(true);

        // Any exception from unregistering is only printed.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mNotificationBroadcastReceiver);
        } catch(Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the device and both flags for onCreate to read back after recreation.
        if(mDeviceService != null)
            outState.putParcelable(KEY_EXTRA_DEVICE_SERVICE, mDeviceService);
        outState.putBoolean(KEY_CONNECT_PENDING, mConnectPending);
        outState.putBoolean(KEY_TIMEOUT_ARMED, mTimeoutArmed);
    }

    @Override
    public void onBackPressed()
    {
        // As task root, backing out stops the whole CoreManager; otherwise only the drone link is
        // dropped.
        if (isTaskRoot())
            CoreManager.getInstance().stop();
        else
            mConnectionManager.disconnectDrone();

        // Goes back normally when resumed; otherwise the activity finishes through
        // supportFinishAfterTransition.
        if (ActivityLifeCycle.isResumed(this))
            super.onBackPressed();
        else
            supportFinishAfterTransition();

        overridePendingTransition(R.anim.push_up_in, R.anim.push_down_out);
    }

    /**
     * Receives every ConnectionManager state change but acts only on those whose device service is
     * the same object as mDeviceService. When none was set yet, it adopts the first one reported.
     */
    @NonNull
    private final ConnectionManager.IListener mConnectionManagerListener = new ConnectionManager.IListener()
    {
        @Override
        public void onStateChange(@NonNull ConnectionManager.ConnectionState connectionState,
            @Nullable ARDiscoveryDeviceService deviceService,
            @Nullable DeviceController deviceController,
            @Nullable ARDiscoveryDeviceService lastDeviceService,
            @Nullable DeviceController lastDeviceController)
        {
            if(mDeviceService == null)
                mDeviceService = deviceService;

            if(mDeviceService == deviceService) {
                // Entering the connecting state from another state starts a new attempt, so
                // settings buffered from an earlier one are discarded. Example: NOT_CONNECTED to
                // CONNECTING clears the buffer; CONNECTING to CONNECTING does not.
                if((mConnectionState != connectionState) &&
                        (connectionState == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTING))
                    droneSettingsIntent.clear();
                mConnectionState = connectionState;
                updateView();
            }
        }
    };

    /**
     * Extras of each settings broadcast, kept in arrival order until the drone connects. The list
     * is cleared on a new attempt, after applying and on timeout.
     */
    ArrayList<Bundle> droneSettingsIntent = new ArrayList<>();

    private final BroadcastReceiver mNotificationBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ("DeviceControllerNotificationDictionaryChanged".equals(intent.getAction()))
            {
                //store drone settings
                Bundle drone_settings_value = intent.getExtras();

                // Broadcasts without extras add nothing.
                if(drone_settings_value != null)
                    droneSettingsIntent.add(drone_settings_value);
            }
        }
    };

    /**
     * Renders the current device and mConnectionState. It does nothing once the timeout has set
     * mCanConnectionStateChange to false, so a late connected report after a timeout neither
     * applies settings nor schedules a second navigation.
     */
    private void updateView()
    {
        if(mCanConnectionStateChange)
        {
            // The name is set only when it differs from the shown text.
            if (mDeviceService != null && !mDroneNameTextView.getText().equals(mDeviceService.getName()))
                mDroneNameTextView.setText(mDeviceService.getName());

            if(mDeviceService != null) {
                ARDISCOVERY_PRODUCT_ENUM productEnum = ARDiscoveryService.getProductFromProductID(
                        mDeviceService.getProductID());
                updateLoadingIcon(productEnum);
                updateDroneIcon(productEnum);
            }

            if(mDeviceService != null)
            {
                switch(mConnectionState)
                {
                    // On success the timeout is cancelled and disarmed, the device becomes the
                    // current user drone, the buffered settings go to a DelosModel, and the screen
                    // leaves after 2000 ms.
                    case STATE_DRONE_CONNECTED:
                    {
                        // Remove the timing out
                        mTimingHandler.removeCallbacks(mTimeOutRunnable);
                        mTimeoutArmed = false;

                        Analytic.getInstance().trackMainConnectToDroneOk();
                        mUserSettings.setCurrentUserDrone(mDeviceService);

                        mErrorImageView.setVisibility(View.GONE);
                        mStatusTextView.setText(getString(R.string.receiving_drone_information));

                        if(mDoneImageView.getVisibility() != View.VISIBLE)
                            mDoneImageView.setVisibility(View.VISIBLE);
                        if(mLoadingImageView.getVisibility() == View.VISIBLE)
                        {
                            mLoadingImageView.clearAnimation();
                            mLoadingImageView.setVisibility(View.GONE);
                        }

                        Model model = CoreManager.getInstance().getModelStore().getModel();

                        // Only a DelosModel receives the buffered settings and the serial-number
                        // check; for any other model the settings are dropped by the clear below.
                        if (model instanceof DelosModel)
                        {
                            ((DelosModel) model).applySettingsToDrone(droneSettingsIntent);

                            ((DelosModel) model).checkSendSerialNumber();
                        }

                        droneSettingsIntent.clear();

                        // Starts HomeActivity only when this screen is the task root, then
                        // finishes.
                        mTimingHandler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (isTaskRoot())
                                    startActivity(new Intent(DroneConnectionActivity.this, HomeActivity.class));
                                finish();
                            }
                        }, CONNECTION_TIMING);
                        break;
                    }
                    // Any state other than connected shows the blinking network icon and hides the
                    // done and error marks.
                    default:
                    {
                        mErrorImageView.setVisibility(View.GONE);
                        if(mDoneImageView.getVisibility() == View.VISIBLE)
                            mDoneImageView.setVisibility(View.GONE);
                        if(mLoadingImageView.getVisibility() != View.VISIBLE) {
                            mLoadingImageView.setVisibility(View.VISIBLE);
                            mLoadingImageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slow_blink_animation));
                        }
                        break;
                    }
                }
            }
            else
            {
                // Without a device yet, the loading icon blinks and the error mark is left as it
                // is.
                if(mDoneImageView.getVisibility() == View.VISIBLE)
                    mDoneImageView.setVisibility(View.GONE);
                if(mLoadingImageView.getVisibility() != View.VISIBLE) {
                    mLoadingImageView.setVisibility(View.VISIBLE);
                    mLoadingImageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slow_blink_animation));
                }
            }

            // Covers a loading view that is visible but has no animation, since the branches above
            // start the blink only when they change its visibility.
            if(mLoadingImageView.getVisibility() == View.VISIBLE
                    && mLoadingImageView.getAnimation() == null)
                mLoadingImageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slow_blink_animation));
        }
    }

    /**
     * Picks the network icon from the device's transport: Bluetooth in blue for a BLE service,
     * otherwise Wi-Fi in green. mCurrentNetworkIcon keeps repeated calls from resetting the image
     * and tint.
     */
    private void updateLoadingIcon(@NonNull ARDISCOVERY_PRODUCT_ENUM productEnum) {
        ARDiscoveryService.getProductNetworkFromProduct(productEnum);

        if(mDeviceService.getDevice() instanceof ARDiscoveryDeviceBLEService) {
            if(mCurrentNetworkIcon != R.drawable.ic_bluetooth_white_48dp) {
                mCurrentNetworkIcon = R.drawable.ic_bluetooth_white_48dp;
                mLoadingImageView.setImageResource(R.drawable.ic_bluetooth_white_48dp);
                mLoadingImageView.setColorFilter(ContextCompat.getColor(this, R.color.blue));
            }
        }
        else
        {
            if(mCurrentNetworkIcon != R.drawable.icn_wifi){
                mCurrentNetworkIcon = R.drawable.icn_wifi;
                mLoadingImageView.setImageResource(R.drawable.icn_wifi);
                mLoadingImageView.setColorFilter(ContextCompat.getColor(this, R.color.green));
            }
        }
    }

    /**
     * The product image comes from DroneImageSelector for the product looked up from the device's
     * ID.
     */
    private void updateDroneIcon(@NonNull ARDISCOVERY_PRODUCT_ENUM productEnum) {
        @DrawableRes int imageId = DroneImageSelector.getImageId(productEnum);

        mProductImageView.setImageResource(imageId);
    }

    /**
     * Intent for a manual connection: the device service goes inside a nested Bundle and
     * auto-connection is off, so onCreate connects at once with the timeout armed.
     */
    @NonNull
    public static Intent getStartingIntent(@NonNull Context context,
            @NonNull ARDiscoveryDeviceService deviceService)
    {
        Intent i = new Intent(context, DroneConnectionActivity.class);
        Bundle b = new Bundle();
        b.putParcelable(KEY_EXTRA_DEVICE_SERVICE, deviceService);
        i.putExtra(KEY_EXTRA_DATA_BUNDLE, b);

        i.putExtra(KEY_AUTO_CONNECTION, false);
        return i;
    }

    /**
     * Same layout as the two-argument variant, with auto-connection and the Wi-Fi flag chosen by
     * the caller. With auto-connection true, onCreate disconnects and waits 7 s before connecting.
     */
    @NonNull
    public static Intent getStartingIntent(@NonNull Context context,
                                           @NonNull ARDiscoveryDeviceService deviceService,
                                           boolean isAutoConnection, boolean isWifi)
    {
        Intent i = new Intent(context, DroneConnectionActivity.class);
        Bundle b = new Bundle();
        b.putParcelable(KEY_EXTRA_DEVICE_SERVICE, deviceService);
        i.putExtra(KEY_EXTRA_DATA_BUNDLE, b);

        i.putExtra(KEY_AUTO_CONNECTION, isAutoConnection);
        i.putExtra(KEY_IS_WIFI_DEVICE, isWifi);
        return i;
    }
}

/*
 * Hosts the piloting screen for one drone product. onCreate resolves the product from saved state
 * or the launch intent, picks the layout and a UIController through PilotingBuilder, and falls
 * back to a dummy model when the model store has none. Lifecycle, permission, back, key and
 * gamepad callbacks are forwarded to that controller, which reports back through the finish and
 * drone-not-initialised callbacks it is given. For Delos models it also requests the firmware
 * warning list and may launch a forced update. While started it listens for local broadcasts that
 * show an update warning dialog or open an update screen, with a per-product preference timestamp
 * controlling how often the warning is offered.
 */
package com.renrinix.freeflight.piloting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.LocalStorage;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.core.model.ModelStore;
import com.renrinix.freeflight.gamepad.mapper.GamePadInputListener;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.home.HomeActivity;
import com.renrinix.freeflight.piloting.model.DummyDelosModel;
import com.renrinix.freeflight.piloting.ui.DroneInitActivity;
import com.renrinix.freeflight.piloting.ui.UIController;
import com.renrinix.freeflight.update.ForceUpdateActivity;
import com.renrinix.freeflight.update.updates_list_screen.MIntentService;
import com.renrinix.freeflight.update.updates_list_screen.activity.UpdateActivity;
import com.renrinix.freeflight.util.ActivityLifeCycle;
import com.renrinix.freeflight.util.FirmwareVersionChecker;
import com.renrinix.freeflight.util.PermissionChecker;

public class PilotingActivity extends BaseAppCompatActivity implements GamePadInputListener
{

    /**
     * Key used both as the launch intent extra and as the saved-state key for the product's
     * integer value, so onCreate reads either source the same way.
     */
    public static final String KEY_EXTRA_PRODUCT = "product";
    /**
     * Boolean intent extra; when true, leaving through the back path starts HomeActivity before
     * this activity closes.
     */
    public static final String KEY_ONBOARD_OPEN  = "onboard_opne";
    // For which product we show this activity
    private ARDISCOVERY_PRODUCT_ENUM mProduct;

    private Model model;
    private AlertDialog mDialog;
    private Context mContext;
    /**
     * True from the moment DroneInitActivity is launched until its result arrives; saved across
     * recreation so a second init screen is not started meanwhile.
     */
    private boolean mDroneInitStarted;

    @NonNull
    protected LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Holds per-product warning timestamps: -1 means never warn again, a missing key reads as 0
     * and so is already due, and any other value is the time in milliseconds after which the
     * warning may come back.
     */
    @NonNull
    private SharedPreferences mSharedPreferences;

    // Controller of the main screen
    @Nullable
    private UIController mUIController;

    // Whether the home screen has to be started when leaving
    private boolean openWithOnboardScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.v(PilotingLog.TAG_LIFE, "onCreate Piloting");
        super.onCreate(savedInstanceState);
        // Keep the screen on

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        // Product source order is saved state, then the intent extra, then ARDISCOVERY_PRODUCT_MAX
        // when both are missing or the lookup yields null.
        ARDISCOVERY_PRODUCT_ENUM product = savedInstanceState != null
                ? ARDISCOVERY_PRODUCT_ENUM.getFromValue(savedInstanceState.getInt(KEY_EXTRA_PRODUCT))
                : null;

        if (product == null && intent != null && intent.hasExtra(KEY_EXTRA_PRODUCT))
        {
            product = ARDISCOVERY_PRODUCT_ENUM.getFromValue(intent.getIntExtra(KEY_EXTRA_PRODUCT, ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MAX.getValue()));
        }

        if (product == null)
        {
            product = ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MAX;
        }

        // Read from the intent on every creation, including recreation, because this flag is not
        // written to the saved state.
        openWithOnboardScreen = getIntent().getBooleanExtra(KEY_ONBOARD_OPEN, false);

        mProduct = product;

        CoreManager coreManager = CoreManager.getInstance();
        ModelStore modelStore = coreManager.getModelStore();

        setContentView(PilotingBuilder.getLayoutResId(mProduct));
        model = modelStore.getModel();

        // Without a stored model the screen still runs on a DummyDelosModel backed by
        // MINIDRONE_DELOS3 local storage, so the code below never sees a null model.
        if (model == null) {
            Log.w(PilotingLog.TAG, "model is null but we have reached PilotingActivity, running dummy model");
            model = new DummyDelosModel(
                    new LocalStorage(getApplicationContext(), ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3),
                    coreManager.getConnectionManager()
            );
        }

        PermissionChecker permissionChecker = new PermissionChecker(this);

        // Restores the pending-init flag so a recreated activity does not relaunch an init screen
        // whose result is still to come.
        mDroneInitStarted = savedInstanceState != null && savedInstanceState.getBoolean(SAVED_STATE_DRONE_INIT_STARTED);

        // The first callback lets the controller finish this activity; the second launches
        // DroneInitActivity only for a connected Delos model and only when no init is already
        // pending.
        mUIController = PilotingBuilder.buildUIController(this, model, mProduct, window, savedInstanceState, permissionChecker,
                coreManager.getGamePadManager(),
                this::finish,
                () ->
                {
                    if (model instanceof DelosModel && ((DelosModel) model).getConnectionState().isDroneConnected() && !mDroneInitStarted)
                    {
                        mDroneInitStarted = true;
                        startActivityForResult(new Intent(this, DroneInitActivity.class), REQUEST_CODE_DRONE_INIT);
                    }
                });

        mContext = this;
        mSharedPreferences = mContext.getSharedPreferences("evaluate_app_shared_preferences", Context.MODE_PRIVATE);

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);

        // Warning list check and force update only for delos products
        if (model instanceof DelosModel) {
            String warningListSharedPref = FirmwareVersionChecker.getWarningListSharedPrefNameForTimeout(((DelosModel) model).getProduct());
            long timeout = mSharedPreferences.getLong(warningListSharedPref, 0L);

            // With the default 0 the first run requests the list at once; -1 disables it, and a
            // future timestamp defers it. For example, after choosing later at time T, requests
            // resume once the clock passes T plus one week.
            if (timeout != -1L && timeout < System.currentTimeMillis()) {
                Intent warningListIntent = new Intent(this, MIntentService.class);
                warningListIntent.putExtra("is_single_request", false);
                warningListIntent.putExtra("model_software_version", model.getSoftwareVersion());
                startService(warningListIntent);
            }

            // Handle force update
            if (((DelosModel) model).isMambo() && ((DelosModel) model).getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) {
                // A forced update is opened only for a Mambo that is connected at creation time
                // and whose software version the checker reports as mandatory to update.
                if (FirmwareVersionChecker.isUpdateMandatory((DelosModel) model, model.getSoftwareVersion())) {
                    mContext.startActivity(ForceUpdateActivity.getStartingIntent(mContext, ((DelosModel) model).getProduct()));
                }
            }
        }
    }

    @NonNull
    public static Intent getStartingIntent(@NonNull Context context, @NonNull ARDISCOVERY_PRODUCT_ENUM product)
    {
        // A pending auto-launch intent takes precedence and is returned as is; the product extra
        // is added only to a freshly built intent.
        Intent intent = CoreManager.getInstance().getAutoLaunchManager().getPendingIntent();
        if (intent == null)
        {
            intent = new Intent(context, PilotingActivity.class);
            intent.putExtra(KEY_EXTRA_PRODUCT, product.getValue());
        }
        return intent;
    }

    /**
     * Runs when the warning list update arrives. It replaces any open dialog, then rechecks the
     * same per-product timestamp, so a stored never or a deferral still pending suppresses it. The
     * dialog cannot be cancelled, so the user must pick yes (open UpdateActivity), later (push the
     * timestamp a week ahead) or never (store -1).
     */
    private void showWarningDialog()
    {
        if (mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }

        if (!(model instanceof DelosModel)) {
            // Update warning needs a delos product
            return;
        }

        String warningListSharedPref = FirmwareVersionChecker.getWarningListSharedPrefNameForTimeout(((DelosModel) model).getProduct());
        long timeout = mSharedPreferences.getLong(warningListSharedPref, 0L);

        if (timeout == -1L || timeout > System.currentTimeMillis())
        {
            return;
        }

        // One editor is shared by the button handlers; apply writes the preference in the
        // background without blocking the UI thread.
        final SharedPreferences.Editor editor = mSharedPreferences.edit();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.warning)
                .setCancelable(false)
                .setMessage(R.string.device_up_to_date_warning)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    mDialog.dismiss();
                    mContext.startActivity(new Intent(mContext, UpdateActivity.class));
                })
                .setNegativeButton(R.string.rateApplication_later, (dialog, which) -> {
                    // Try again in a week
                    editor.putLong(warningListSharedPref, System.currentTimeMillis() + 604800000L);  // one week in milliseconds
                    editor.apply();

                    mDialog.dismiss();
                })
                .setNeutralButton(R.string.rateApplication_never, (dialog, which) -> {
                    editor.putLong(warningListSharedPref, -1);
                    editor.apply();

                    mDialog.dismiss();
                });

        // The shown dialog is kept so the button handlers and the next call can dismiss it.
        mDialog = builder.show();
    }

    @Override
    protected void onStart()
    {
        Log.v(PilotingLog.TAG_LIFE, "onStart Piloting");
        super.onStart();

        if (mUIController != null) {
            mUIController.start();
        }

        final Analytic analytic = Analytic.getInstance();
        analytic.trackScreenHUB();

        // These receivers are registered here and unregistered in onStop, so broadcasts act only
        // while the activity is started and each onStop has a matching registration.
        mLocalBroadcastManager.registerReceiver(mBlacklistUpdatedReceiver, new IntentFilter("com.renrinix.freeflight3.blacklist_updated"));
        mLocalBroadcastManager.registerReceiver(mWarningUpdatedReceiver, new IntentFilter("com.renrinix.freeflight3.warninglist_updated"));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
        if (mUIController != null)
        {
            mUIController.resume();
        }
    }

    @Override
    protected void onPause()
    {
        // The controller pauses before the framework pause, mirroring resume, which runs after
        // super.onResume.
        if (mUIController != null)
        {
            mUIController.pause();
        }
        
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (mUIController != null)
        {
            mUIController.onSaveInstanceState(outState);
        }

        // Stored under the same key as the intent extra so onCreate restores the product first
        // from this bundle.
        outState.putInt(KEY_EXTRA_PRODUCT, mProduct.getValue());
        outState.putBoolean(SAVED_STATE_DRONE_INIT_STARTED, mDroneInitStarted);
    }

    @Override
    protected void onStop()
    {
        Log.v(PilotingLog.TAG_LIFE, "onStop Piloting");

        if (mUIController != null)
        {
            mUIController.stop();
        }

        mLocalBroadcastManager.unregisterReceiver(mBlacklistUpdatedReceiver);
        mLocalBroadcastManager.unregisterReceiver(mWarningUpdatedReceiver);

        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        Log.v(PilotingLog.TAG_LIFE, "onDestroy Piloting");

        if (mUIController != null)
        {
            mUIController.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller sees every activity result before the drone-init handling below.
        mUIController.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case REQUEST_CODE_DRONE_INIT:
            {
                // Clearing the flag lets a later drone-not-initialised callback launch the init
                // screen again; a cancelled init closes piloting altogether.
                mDroneInitStarted = false;

                if (resultCode == RESULT_CANCELED)
                {
                    finish();
                }

                break;
            }
            default:
            {
                break;
            }
        }
    }

    /**
     * Request code that marks results coming back from DroneInitActivity.
     */
    private static final int REQUEST_CODE_DRONE_INIT = 1;
    private static final String SAVED_STATE_DRONE_INIT_STARTED = "drone_init_started";

    @Override
    public void onBackPressed()
    {
        // Check if UI consumes go back event
        boolean consumed = false;

        if (mUIController != null)
        {
            // The controller may consume back presses, for example to close its own panels; only
            // unconsumed presses leave the screen.
            consumed = mUIController.onBackPressed();
        }

        if (!consumed)
        {
            Log.i(PilotingLog.TAG, "returning on Homepage");
            // A resumed activity uses the normal back handling; otherwise it is finished through
            // supportFinishAfterTransition. Both paths start HomeActivity first when opened with
            // the onboard flag.
            if (ActivityLifeCycle.isResumed(this)) {
                if(openWithOnboardScreen)
                {
                    startActivity(new Intent(this, HomeActivity.class));
                }
                super.onBackPressed();
            } else {
                if(openWithOnboardScreen)
                {
                    startActivity(new Intent(this, HomeActivity.class));
                }
                supportFinishAfterTransition();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (mUIController != null)
        {
            mUIController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Handles keyUp events from all gamepads.
     * Called by the Android system.
     *
     * @param keyCode the key code.
     * @param event   the {@link KeyEvent}.
     * @return {@code true} if you handled the keyUp event, {@code false} otherwise.
     */
    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event)
    {
        // The controller gets the key first; the framework default runs only when there is no
        // controller or it returns false.
        return (mUIController != null && mUIController.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event);
    }

    /**
     * Handles keyDown events from all gamepads.
     * Called by the Android system.
     *
     * @param keyCode the key code.
     * @param event   the {@link KeyEvent}.
     * @return {@code true} if you handled the keyDown event, {@code false} otherwise.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event)
    {
        return (mUIController != null && mUIController.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onJoystickEvent(float leftRightAxis, float forwardAxis, float rotationAxis, float ascentAxis)
    {
        // Unlike key events there is no framework fallback, so without a controller the event is
        // reported as not handled.
        return mUIController != null && mUIController.onJoystickEvent(leftRightAxis, forwardAxis, rotationAxis, ascentAxis);
    }

    @Override
    public boolean onTriggerEvent(float leftRightAxis, float ascentAxis)
    {
        return mUIController != null && mUIController.onTriggerEvent(leftRightAxis, ascentAxis);
    }

    @Override
    public boolean onGenericMotionEvent(@NonNull MotionEvent event)
    {
        return (mUIController != null && mUIController.onGenericMotionEvent(event)) || super.onGenericMotionEvent(event);
    }

    /*
     * BroadcastReceivers : triggered when blacklist/warninglist updated.
     */

    @NonNull
    private final BroadcastReceiver mWarningUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The warning-list update broadcast only offers the dialog; showWarningDialog decides
            // whether it is actually due.
            showWarningDialog();
        }
    };

    @NonNull
    private final BroadcastReceiver mBlacklistUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A blacklist update sends Delos models to the forced update screen for their product
            // and anything else to the general update list.
            if (model instanceof DelosModel) {
                startActivity(ForceUpdateActivity.getStartingIntent(context, ((DelosModel) model).getProduct()));
            } else {
                startActivity(new Intent(context, UpdateActivity.class));
            }
        }
    };

}

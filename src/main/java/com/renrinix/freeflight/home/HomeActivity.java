/*
 * Hosts the home screen: it builds a HomeUIController from CoreManager services and forwards
 * lifecycle callbacks, saved state, permission and activity results, keys and gamepad input to it.
 * It also owns a connection listener that starts the academy PUD download when a drone connects
 * and stops it otherwise, or when a Mambo needs a mandatory firmware update. The mStopPudDownload
 * flag, set through onStopPudDownload, makes onStop unregister that listener and stop the
 * download, onStart register it again, and onResume skip replaying the last connection state once
 * before clearing the flag.
 */
package com.renrinix.freeflight.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.BitmapCache;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.PurchaseManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.core.model.ModelStore;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.gamepad.mapper.GamePadInputListener;
import com.renrinix.freeflight.piloting.ui.FlyPadConnectionDialog;
import com.renrinix.freeflight.purchase.Purchaser;
import com.renrinix.freeflight.util.ActivityLifeCycle;
import com.renrinix.freeflight.util.FirmwareVersionChecker;
import com.renrinix.freeflight.util.PermissionChecker;

public class HomeActivity extends BaseAppCompatActivity implements
        GamePadInputListener, HomeUIController.OnStopPudDownloadListener, FlyPadConnectionDialog.FlyPadConnectionListener {

    /**
     * Request code handed to the Purchaser and matched in onActivityResult, so only results
     * carrying it reach the purchase manager.
     */
    private final static int PURCHASE_REQUEST_CODE = 200;

    private PermissionChecker mPermissionChecker;
    private HomeUIController mUIController;
    private CoreManager mCoreManager;
    private PurchaseManager mPurchaseManager;
    /**
     * Set true by onStopPudDownload and cleared at the end of onResume, so it lasts at most one
     * stop, start and resume cycle.
     */
    private boolean mStopPudDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(HomeLog.TAG_LIFE, "onCreate Home");
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_home_container);

        mCoreManager = CoreManager.getInstance();
        final ModelStore modelStore = mCoreManager.getModelStore();
        final AcademyManager academyManager = mCoreManager.getAcademyManager();
        final GamePadManager gamePadManager = mCoreManager.getGamePadManager();

        final BitmapCache bitmapCache = mCoreManager.getBitmapCache();
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Syncs the toolbar's drawer indicator with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        mPermissionChecker = new PermissionChecker(this);
        mPurchaseManager = mCoreManager.getPurchaseManager();
        mUIController = new HomeUIController(this, savedInstanceState, modelStore, mCoreManager.getMediaController(), mCoreManager.getDeviceConnector(), academyManager,
                mCoreManager.getVideoStreamingController(), getWindow(), navigationView, toolbar, drawer,
                bitmapCache, gamePadManager, mPermissionChecker, new Purchaser(this, mPurchaseManager, PURCHASE_REQUEST_CODE), getSupportFragmentManager(), this);
        // mConnectionListener is a field initializer, so it already exists here even though it is
        // declared at the end of the class; onStop and onDestroy remove it.
        mCoreManager.getConnectionManager().registerListener(mConnectionListener);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Runs after super so the controller adds its entries to the same bundle that onCreate
        // later passes back to it.
        mUIController.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        Log.v(HomeLog.TAG_LIFE, "onStart Home");
        super.onStart();
        mUIController.start();
        // onStop removed the listener when the flag was set, so it is registered again here to
        // keep receiving connection changes.
        if (mStopPudDownload) {
            mCoreManager.getConnectionManager().registerListener(mConnectionListener);
        }
    }

    @Override
    protected void onResume() {
        Log.v(HomeLog.TAG_LIFE, "onResume Home");
        super.onResume();
        mUIController.resume();
        // Normally the last connection state is replayed to the listener so the download matches
        // the current drone. Example: flag true, onStop unregisters and stops the download,
        // onStart re-registers, this replay is skipped, then the flag becomes false.
        if (!mStopPudDownload) {
            mCoreManager.getConnectionManager().getLastState(mConnectionListener);
        }
        mStopPudDownload = false;
    }

    @Override
    protected void onPause() {
        mUIController.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Captured before stopping so a configuration change such as a rotation does not end the
        // download.
        final boolean change = isChangingConfigurations();
        Log.v(HomeLog.TAG_LIFE, "onStop Home, config change : " + change);
        mUIController.stop();
        // Only after a stop request; otherwise the listener stays registered while the activity is
        // in the background.
        if (mStopPudDownload) {
            mCoreManager.getConnectionManager().unregisterListener(mConnectionListener);
            if (!change) {
                mCoreManager.getAcademyManager().stopPudDownload();
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.v(HomeLog.TAG_LIFE, "onDestroy Home");
        mUIController.destroy();
        // Unregisters unconditionally, covering the case where onStop left the listener in place.
        mCoreManager.getConnectionManager().unregisterListener(mConnectionListener);
        // A recreation for a configuration change keeps the download running; a real destroy ends
        // it.
        if (!isChangingConfigurations()) {
            mCoreManager.getAcademyManager().stopPudDownload();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only purchase results go to the purchase manager; the UI controller still receives every
        // result, this one included.
        if (requestCode == PURCHASE_REQUEST_CODE) {
            mPurchaseManager.handleActivityResult(requestCode, resultCode, data);
        }
        mUIController.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // The controller returns true when it consumed the press; otherwise the activity finishes
        // and CoreManager is stopped. When not resumed, supportFinishAfterTransition replaces the
        // default back handling.
        if (!mUIController.onBackPressed()) {
            if (ActivityLifeCycle.isResumed(this))
                super.onBackPressed();
            else
                supportFinishAfterTransition();

            Log.i(HomeLog.TAG, "The user wants to exit the application");
            mCoreManager.stop();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // Short-circuit: super only runs when the controller returns false for the key.
        return mUIController.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return mUIController.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onJoystickEvent(float leftJoystickX, float leftJoystickY, float rightJoystickX, float rightJoystickY) {
        return mUIController.onJoystickEvent(leftJoystickX, leftJoystickY, rightJoystickX, rightJoystickY);
    }

    @Override
    public boolean onTriggerEvent(float leftTrigger, float rightTrigger) {
        return mUIController.onTriggerEvent(leftTrigger, rightTrigger);
    }

    @Override
    public void onStopPudDownload() {
        // Only records the request; its effect comes in the following onStop, onStart and
        // onResume.
        mStopPudDownload = true;
    }

    @Override
    public void connectToFlyPad() {
        // These dialog callbacks do nothing while mUIController is still unassigned.
        if (mUIController != null) mUIController.connectToGamePad();

    }

    @Override
    public void skip() {
        if (mUIController != null) mUIController.startPilotingActivity();
    }

    @Override
    public void dismissListener(FlyPadConnectionDialog.FlyPadConnectionListener.OnDismiss onDismiss) {
        if (mUIController != null) mUIController.hideConnectionDialog(onDismiss);
    }

    private final ConnectionManager.IListener mConnectionListener = new ConnectionManager.IListener() {
        @Override
        public void onStateChange(@NonNull ConnectionManager.ConnectionState state, @Nullable ARDiscoveryDeviceService preferredCameraSource, @Nullable DeviceController deviceController, @Nullable ARDiscoveryDeviceService bootloaderDeviceService, @Nullable DeviceController bootloaderController) {
            Model model = CoreManager.getInstance().getModelStore().getModel();
            if (state.isDroneConnected()) {
                if (model instanceof DelosModel) {
                    DelosModel delosModel = (DelosModel) model;
                    // A Mambo needing a mandatory firmware update gets no download; any running
                    // one is stopped and the method returns early.
                    if (delosModel.isMambo() && FirmwareVersionChecker.isUpdateMandatory(delosModel, model.getSoftwareVersion())) {
                        mCoreManager.getAcademyManager().stopPudDownload();
                        return;
                    }
                }
                // Uses the bootloader device service when present, otherwise the preferred camera
                // source, which may itself be null.
                mCoreManager.getAcademyManager().startPudDownload(bootloaderDeviceService != null ? bootloaderDeviceService : preferredCameraSource);
            } else {
                // Every state without a connected drone stops the download.
                mCoreManager.getAcademyManager().stopPudDownload();
            }
        }
    };

}

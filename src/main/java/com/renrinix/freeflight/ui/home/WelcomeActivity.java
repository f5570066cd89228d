/*
 * Hosts the home screen: UI work goes to a WelcomeControl built from the inflated binding, and a
 * connection listener starts or stops the PUD download on each drone connection change. The
 * listener is registered in onCreate, dropped in onStop, added back in onStart after a stop, and
 * dropped again in onDestroy. The stopPudDownload flag, set in onPause and cleared at the end of
 * onResume, tells these callbacks whether the activity has gone through a pause.
 */
package com.renrinix.freeflight.ui.home;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.databinding.ActivityWelcomeBinding;
import com.renrinix.freeflight.util.ActivityLifeCycle;
import com.renrinix.freeflight.util.FirmwareVersionChecker;

/**
 *
 * Main home activity. Delegates its UI to {@link WelcomeControl} and starts or stops the PUD download
 * following the drone connection state.
 *
 */
public class WelcomeActivity extends AppCompatActivity {

    /**
     * Stays null when the data-binding layout could not be set, so every lifecycle and permission
     * delegation checks it first.
     */
    @Nullable
    private WelcomeControl uiControl;
    @NonNull
    private CoreManager coreManager;
    /**
     * False only before the first onResume of this instance and between the end of an onResume and
     * the next onPause; onStart, onResume and onStop read it to decide whether to re-register,
     * query or unregister.
     */
    private boolean stopPudDownload;
    /**
     * Drone connection listener, used to automatically start the PUD download if it is required
     */
    private final ConnectionManager.IListener connectionListener = new ConnectionManager.IListener() {

        @Override
        public void onStateChange(@NonNull ConnectionManager.ConnectionState connectionState, @Nullable ARDiscoveryDeviceService arDiscoveryDeviceService, @Nullable DeviceController deviceController, @Nullable ARDiscoveryDeviceService arNetDiscoveryDeviceService, @Nullable DeviceController deviceControllerNetwork) {
            Model model = CoreManager.getInstance().getModelStore().getModel();

            if (connectionState.isDroneConnected()) {
                // No PUD download for a Mambo whose firmware update is mandatory
                if (model instanceof DelosModel
                        && ((DelosModel) model).isMambo()
                        && FirmwareVersionChecker.isUpdateMandatory((DelosModel) model, model.getSoftwareVersion())) {
                    coreManager.getAcademyManager().stopPudDownload();
                } else {
                    //ARDeviceService is either the input device or its twin
                    coreManager.getAcademyManager().startPudDownload(arNetDiscoveryDeviceService == null ? arDiscoveryDeviceService : arNetDiscoveryDeviceService);
                }
            } else {
                // Any state without a connected drone ends the download, whatever the model.
                coreManager.getAcademyManager().stopPudDownload();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView returns the generated binding; if it is null the screen gets no
        // WelcomeControl and only the connection handling runs.
        final ActivityWelcomeBinding uiBinding = DataBindingUtil.setContentView(this, R.layout.activity_welcome);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        coreManager = CoreManager.getInstance();

        if (uiBinding != null) {
            // this::finish is handed over so the control can close the activity itself.
            uiControl = new WelcomeControl(this, uiBinding, coreManager.getGamePadManager(), this::finish);
            uiControl.onCreate(savedInstanceState);
        }

        // The first onStart finds the flag still false, so the listener is not added a second time
        // on the create-start sequence.
        coreManager.getConnectionManager().registerListener(connectionListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (uiControl != null) {
            uiControl.onStart();
        }

        if (stopPudDownload) {
            coreManager.getConnectionManager().registerListener(connectionListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (uiControl != null) {
            uiControl.onResume();
        }

        if (!stopPudDownload) {
            // Runs only on the first resume, so the listener can act on the state the manager
            // already holds and not only on later changes; after a pause the listener is already
            // registered.
            coreManager.getConnectionManager().getLastState(connectionListener);
        }

        stopPudDownload = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (uiControl != null) {
            uiControl.onPause();
        }
        stopPudDownload = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (uiControl != null) {
            uiControl.onStop();
        }

        // Always true here because onPause precedes onStop; on a configuration change the download
        // is kept and only the listener is dropped.
        if (stopPudDownload) {
            coreManager.getConnectionManager().unregisterListener(connectionListener);
            if (!isChangingConfigurations()) {
                coreManager.getAcademyManager().stopPudDownload();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (uiControl != null) {
            uiControl.onDestroy();
        }

        // Repeats the onStop teardown; again a configuration change leaves the download running.
        coreManager.getConnectionManager().unregisterListener(connectionListener);
        if (!isChangingConfigurations()) {
            coreManager.getAcademyManager().stopPudDownload();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When not resumed, the default back handling is skipped and the activity finishes through
        // supportFinishAfterTransition; either branch then stops the core.
        if (ActivityLifeCycle.isResumed(this)) {
            super.onBackPressed();
        } else {
            supportFinishAfterTransition();
        }
        //Leaving the home screen stops the core
        coreManager.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (uiControl != null) {
            uiControl.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

/*
 * Shows SD card usage and lets the user format the card or set the automatic photo deletion
 * option. onCreate must call prepare, findViews and setListeners in that order, since the views
 * need the controller and the listeners need both the views and the model. The connection listener
 * enables the format button only while the drone is connected with a card plugged. The model's
 * storage callback refreshes the used and total space, and closes the screen once no card is
 * plugged. Formatting goes through a confirmation dialog that formats the card, calls
 * clearWiFiBuf, empties the image cache and refreshes the view.
 */
package com.renrinix.freeflight.media;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.camera.control.DroneMediaController;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.home.CircleProgress;
import com.renrinix.freeflight.media.camera_media.adapter.ImageLoader;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

/**
 * sd card info view for old firmware
 */
public class OldSdCardInfoActivity extends BaseAppCompatActivity {


    /***********************************************************************************************
     *
     * Members
     *
     **********************************************************************************************/

    private Button btnFormat;
    private ImageButton imgBtnBack;
    private CheckBox cbDeleteOption;
    private CircleProgress mCircleProgress;
    private TextView txtUsedSdCardSpace, txtTotalSdCardSpace;
    private AlertDialog mDialog;
    private View mRootView;
    private ProductColor mProductColor;

    /**
     * Taken from the model store in prepare and set to null in onDestroy; every use checks for
     * null.
     */
    @Nullable
    private DelosModel mDelosModel;
    private DroneMediaController mController;

    /**
     * Kept so onDestroy knows whether a storage listener was set on the model.
     */
    @Nullable
    private DelosModel.MassStorageStateInfoUpdateListener mStateInfoUpdateListener;

    /***********************************************************************************************
     *
     * listeners
     *
     **********************************************************************************************/

    private final ConnectionManager.IListener mConnectionListener = new ConnectionManager.IListener() {

        @Override
        public void onStateChange(@NonNull ConnectionManager.ConnectionState stateDrone,
                                  @Nullable ARDiscoveryDeviceService deviceService,
                                  @Nullable DeviceController deviceController,
                                  @Nullable ARDiscoveryDeviceService skyControllerDeviceService,
                                  @Nullable DeviceController skyControllerDeviceController) {
            if (mDelosModel != null) {
                // Enabled only when the drone is connected and the card is plugged; without a
                // model the button stays disabled.
                setEnabled(btnFormat, stateDrone.isDroneConnected()
                        && mDelosModel.isCameraSdCardPlugged());
            } else {
                setEnabled(btnFormat, false);
            }
        }
    };

    /***********************************************************************************************
     *
     * Private methods
     *
     **********************************************************************************************/

    private void setEnabled(View view, boolean enabled) {
        // btnFormat is null until findViews runs, while the connection listener is registered
        // earlier, in prepare.
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Prepares all objects (Models etc.) required to run the activity
     */
    private void prepare() {
        // A model that is not a DelosModel makes this cast throw; a null model leaves mDelosModel
        // null.
        mDelosModel = (DelosModel) CoreManager.getInstance().getModelStore().getModel();
        mController = CoreManager.getInstance().getMediaController();
        CoreManager.getInstance().getConnectionManager().registerListener(mConnectionListener);
    }

    private void findViews() {
        mRootView = findViewById(R.id.sdCardActivityRoot);
        btnFormat = (Button) findViewById(R.id.btnFormat);
        imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);

        // Swaps the back icon for a tinted copy from ThemeTintDrawable.
        imgBtnBack.setImageDrawable(ThemeTintDrawable.getTintedDrawable(this, imgBtnBack.getDrawable()));
        cbDeleteOption = (CheckBox) findViewById(R.id.cbDeleteOption);
        mCircleProgress = (CircleProgress) findViewById(R.id.sdCardSpace);
        txtUsedSdCardSpace = (TextView) findViewById(R.id.txtUsedSdCardSpace);
        txtTotalSdCardSpace = (TextView) findViewById(R.id.txtTotalSdCardSpace);
        // Reads the saved option through mController, so prepare must already have run.
        cbDeleteOption.setChecked(loadRBState());
        cbDeleteOption.setText(" " + cbDeleteOption.getText().toString());
    }

    private void setListeners() {
        imgBtnBack.setOnClickListener(view -> finish());

        btnFormat.setOnClickListener(view -> {
            // The connection is checked again at click time and must be exactly
            // STATE_DRONE_CONNECTED, so a tap on a stale enabled button does nothing.
            if (mDelosModel != null
                    && mDelosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) {
                showDialog();
            }
        });

        // Each toggle is saved at once; nothing is saved when there is no controller.
        cbDeleteOption.setOnClickListener(view -> saveRBState(cbDeleteOption.isChecked()));

        if (mDelosModel != null) {
            // Each storage state update from the model refreshes the space shown, and may finish
            // the activity if the card is gone.
            mStateInfoUpdateListener = () -> updateSdCardInfo();
            mDelosModel.setMassStorageStateInfoUpdateListener(mStateInfoUpdateListener);
        }
    }

    /**
     * saves state of "automatically delete my photos" option
     *
     * @param state new state value
     */
    private void saveRBState(boolean state) {
        if (mController != null) {
            mController.saveAutoDeleteOption(state);
        }
    }

    /**
     * loads state of "automatically delete my photos" option
     */
    private boolean loadRBState() {
        // With no controller the option reads as off.
        return mController != null && mController.getAutoDeleteOption();
    }

    /***********************************************************************************************
     *
     * Life cycle
     *
     **********************************************************************************************/

    /**
     * OnCreate activity's event
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sd_card_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        prepare();
        findViews();
        setListeners();

        mProductColor = new ProductColor(this);
        // applyUiTheme runs only on a theme change callback, not once here.
        mProductColor.setOnThemeChangedListener(() -> applyUiTheme());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop.
        CoreManager.getInstance().getConnectionManager().registerListener(mConnectionListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the screen; if the card was removed in the meantime, this
        // finishes the activity.
        updateSdCardInfo();
        // Queries the last connection state with the same listener that sets the format button.
        CoreManager.getInstance().getConnectionManager().getLastState(mConnectionListener);
    }

    /**
     * Update UI using apply product's theme.
     */
    private void applyUiTheme() {
        // mRootView comes from findViews, which runs before ProductColor is created.
        mRootView.setBackground(mProductColor.getProductBackgroundDrawable());
    }

    @Override
    protected void onStop() {
        super.onStop();
        CoreManager.getInstance().getConnectionManager().unregisterListener(mConnectionListener);
    }

    @Override
    protected void onDestroy() {
        CoreManager.getInstance().getConnectionManager().unregisterListener(mConnectionListener);

        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();

        // The model's listener is removed only if setListeners set one.
        if (mDelosModel != null && mStateInfoUpdateListener != null) {
            mDelosModel.removeMassStorageStateInfoUpdateListener();
        }
        // References are dropped so that late callbacks find no model or controller.
        mDelosModel = null;
        mController = null;
        super.onDestroy();
    }

    /***********************************************************************************************
     *
     * Other methods
     *
     **********************************************************************************************/

    private void updateSdCardInfo() {
        if (mDelosModel != null) {
            if (mDelosModel.isCameraSdCardPlugged()) {
                // The overloads taking 1 fill the two labels; the no-argument ones give the ring's
                // maximum and progress.
                txtUsedSdCardSpace.setText(mDelosModel.getSdCardUsedSpace(1));
                txtTotalSdCardSpace.setText(mDelosModel.getSdCardSpace(1));
                mCircleProgress.setMax(mDelosModel.getSdCardSpace());
                mCircleProgress.setProgress(mDelosModel.getSdCardUsedSpace());
            } else {
                // With no card there is nothing to show, so the screen closes.
                finish();
            }
        }
    }

    /**
     * Shows "Format sd card?" dialog
     */
    private void showDialog() {
        // Any open dialog is dismissed first, so at most one is shown.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        // Not cancelable, so only the yes or no button closes it.
        adb.setTitle(getString(R.string.piloting_cd_settings))
                .setCancelable(false)
                .setMessage(getString(R.string.sd_card_format_question))
                .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                    if (mDelosModel != null) {
                        // After the format command, clearWiFiBuf runs if a controller exists, the
                        // view is refreshed and the image loader cache is emptied.
                        mDelosModel.setMassStorageformat();
                        if (mController != null)
                            mController.clearWiFiBuf();

                        updateSdCardInfo();
                        ImageLoader.init().clearCache();
                    }
                })
                .setNegativeButton(R.string.no, (dialogInterface, i) -> mDialog.dismiss());

        // show returns the dialog, which is kept so that a later showDialog or the no button can
        // dismiss it.
        mDialog = adb.show();
    }

}

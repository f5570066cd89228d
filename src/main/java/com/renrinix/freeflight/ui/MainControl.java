/*
 * Tracks the current drone model from ModelStore and the selected gamepad from GamePadManager,
 * mirrors their state into two binding objects and turns value changes into empty hooks for
 * subclasses. onModelChange moves the Model and photo-capture listeners to the new model. onChange
 * then refreshes the bindings, and onChangeStateDelosModel calls a hook for each cached value that
 * differs. Selecting a gamepad moves the state listener, and gamepad changes refresh the gamepad
 * binding.
 */
package com.renrinix.freeflight.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.DelosModelBinding;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.core.model.ModelStore;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.gamepad.GamePadModelBinding;
import com.renrinix.freeflight.piloting.model.DummyDelosModel;
import com.renrinix.freeflight.piloting.ui.DelosCameraController;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.update.ForceUpdateActivity;
import com.renrinix.freeflight.util.FirmwareVersionChecker;

public class MainControl extends BaseControl implements ModelStore.Listener, Model.Listener, GamePad.StateListener {

    /**
     * Both come from the CoreManager singleton. Listeners are added to them in onStart and removed
     * in onStop, so those two calls must stay paired.
     */
    protected final ModelStore modelStore;
    protected final GamePadManager gamePadManager;
    protected final DelosModelBinding delosModelBinding;
    protected final GamePadModelBinding gamePadModelBinding;

    /**
     * delosModel keeps its older value when model becomes null or is not a DelosModel, because
     * onModelChange only overwrites it with a DelosModel.
     */
    protected DelosModel delosModel;
    protected Model model;
    protected boolean isSdCardPlugged = false;
    protected boolean isForceUpdateNeeded = false;
    /**
     * onStart clears both flags, and onResume and onPause each set one and clear the other. onStop
     * and onDestroy clear onResume only.
     */
    protected boolean onPause = false;
    protected boolean onResume = false;
    protected boolean isAlertShown = false;
    protected boolean isDroneConnected = false;
    /**
     * Cleared by disableUpdateUiModelBinding and never set back in this class; while it is false,
     * bindings and change hooks are skipped.
     */
    private boolean needUpdateUiModelBinding = true;
    protected float sdCardFreeScape = 0;

    /**
     * Cached copies compared with the model in onChangeStateDelosModel. Starting at 1 and -1, the
     * first comparison fires its hook unless the model reports that same value.
     */
    private int cameraVideoError = 1;
    protected int powerModeState = -1;

    protected ProductColor productColor;
    protected GamePad gamePad;
    protected DelosCameraController.PhotoCapture photoCapturelistener;

    public MainControl(Context context) {
        super(context);

        modelStore = CoreManager.getInstance().getModelStore();
        gamePadManager = CoreManager.getInstance().getGamePadManager();
        delosModelBinding = new DelosModelBinding(context);
        gamePadModelBinding = new GamePadModelBinding();

        // The model may be already created
        final Model model = modelStore.getModel();
        // Only the dummy case sets the model field. A DelosModel found here is kept in delosModel
        // alone, so model stays null and the first onModelChange with that model still passes the
        // identity check and attaches the listener. Any other model type leaves both fields null.
        if (model instanceof DelosModel) {
            delosModel = (DelosModel) model;
        }

        if (model == null) {
            delosModel = modelStore.getDummyDelosModel();
            this.model = delosModel;
        }

        productColor = new ProductColor(mContext);
        productColor.setOnThemeChangedListener(this::applyTheme);
    }

    @Override
    public void onResume() {
        super.onResume();
        onPause = false;
        onResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        onPause = true;
        onResume = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        onPause = false;
        onResume = false;
        modelStore.addListener(this);
        gamePadManager.addGamePadListListener(mGamePadListListener);
        gamePadManager.addSelectedGamePadListener(mSelectedGamePadListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        onResume = false;
        modelStore.removeListener(this);
        gamePadManager.removeGamePadListListener(mGamePadListListener);
        gamePadManager.removeSelectedGamePadListener(mSelectedGamePadListener);

        // The gamepad reference is dropped along with its listener, so after a restart the next
        // selection callback re-attaches it instead of returning early as the same gamepad.
        if(gamePad != null) {
            gamePad.removeStateListener(this);
            gamePad = null;
        }
    }

    @Override
    public void onDestroy() {
        onResume = false;

        // Listeners on the model are removed before the references are cleared; then both bindings
        // and ProductColor are released.
        if(model != null) {
            model.removeListener(this);
        }

        if(delosModel != null) {

            delosModel.unregisterPhotoCaptureListener();
        }

        delosModel = null;
        model = null;
        delosModelBinding.onDestroy();
        gamePadModelBinding.onDestroy();
        productColor.setOnThemeChangedListener(null);
        productColor.destroy();
        super.onDestroy();
    }

    @Override
    public void onModelChange(@Nullable Model model) {
        // The same instance means nothing changed, and no hook runs. Otherwise the old model loses
        // this listener and its photo-capture listener, and the new one is adopted. A null update
        // keeps a DummyDelosModel in place, and the photo listener is registered only when the
        // camera reports an SD card.
        if (this.model != model) {

            if (this.model != null) {
                this.model.removeListener(this);
                delosModel.unregisterPhotoCaptureListener();
            }

            if (model == null) {
                if(!(this.model instanceof DummyDelosModel)) {
                    this.model = null;
                }
            } else {
                this.model = model;
            }

            if (this.model instanceof DelosModel) {
                delosModel = (DelosModel) this.model;
                if(delosModel.isCameraSdCardPlugged()) {
                    delosModel.registerPhotoCaptureListener(photoCapturelistener);
                }
            }

            if (this.model != null) {
                this.model.addListener(this);
            }
            // Subclasses see the current DelosModel first; then onChange refreshes the bindings
            // and fires the per-value hooks.
            onChangeEntryDelosModel(delosModel);

            onChange();
        }
    }

    /**
     * Needs both a model and a listener. photoCapturelistener is not set in this class, so a
     * subclass must assign it first.
     */
    public void registerPhotoCaptureListener() {
            if(delosModel != null && photoCapturelistener != null) {
                delosModel.registerPhotoCaptureListener(photoCapturelistener);
            }
    }

    public void unregisterPhotoCaptureListener() {
        if(delosModel != null) {
            delosModel.unregisterPhotoCaptureListener();
        }
    }

    protected void onChangeEntryDelosModel(DelosModel delosModel) {}

    protected void onChangeStateDelosModel() {
        if(!needUpdateUiModelBinding) {
            return;
        }
        // Each block below compares a cached value with the model and, when they differ, stores
        // the new value and calls its hook, so hooks fire on changes only. Example: the cached
        // isDroneConnected is false and the model reports connected, so the flag flips to true,
        // connectionStateChanged(true) runs, and isForceUpdate recomputes isForceUpdateNeeded.
        if (powerModeState != delosModel.getPowerModeState()) {
            powerModeState = delosModel.getPowerModeState();
            powerModeChanged(powerModeState);
        }

        if (cameraVideoError != delosModel.getCameraVideoError()) {
            cameraVideoError = delosModel.getCameraVideoError();
            updateSdCardAlertMessage(cameraVideoError);
        }

        if (isDroneConnected != delosModel.getConnectionState().isDroneConnected()) {
            isDroneConnected = !isDroneConnected;
            connectionStateChanged(isDroneConnected);
            if(isDroneConnected) {
                isForceUpdate();
            }
        }
        if (sdCardFreeScape != delosModel.getSdCardFreeSpace()) {
            sdCardFreeScape = delosModel.getSdCardFreeSpace();
            // The hook receives the binding's string, which onChange has already refreshed before
            // this method runs.
            onSdCardFreeSpaceUpdate(delosModelBinding.getSdCardFreeSpace());
        }

        if (delosModel.isCameraSdCardPlugged() != isSdCardPlugged) {
            isSdCardPlugged = delosModel.isCameraSdCardPlugged();
            onSdCardPluggedStateUpdate(isSdCardPlugged);
        }

    }

    /**
     * True only when isMambo() holds, the drone is connected and FirmwareVersionChecker marks its
     * software version as a mandatory update. The result is also cached in isForceUpdateNeeded.
     */
    protected boolean isForceUpdate() {
        return  isForceUpdateNeeded =
                ((delosModel.isMambo() &&
                    delosModel.getConnectionState().isDroneConnected()) &&
                  FirmwareVersionChecker.isUpdateMandatory(delosModel, delosModel.getSoftwareVersion()));
    }

    /**
     * Stops the academy download and opens the force update screen.
     */
    protected void startForceUpdate() {
        CoreManager.getInstance().getAcademyManager().stopPudDownload();
        mContext.startActivity(ForceUpdateActivity.getStartingIntent(mContext, delosModel.getProduct()));
    }

    public void connectionStateChanged(boolean isConnected) {}

    public void powerModeChanged(int powerMode) {}

    protected void onSdCardFreeSpaceUpdate(@NonNull String freeSpace) {}

    protected void onSdCardPluggedStateUpdate(boolean isPlugged) {}

    public void updateAlertMessage(String message) {
        isAlertShown = message != null;
    }

    public void updateSdCardAlertMessage(int errorType) {}

    @Override
    public final void onChange() {
        if(needUpdateUiModelBinding) {
            delosModelBinding.setDelosModel(delosModel);
            if(delosModel != null) {
                delosModelBinding.updateDelosModelState(delosModel);
            }

            // For a fake gamepad the battery level comes from the drone model's virtual value
            // rather than from the device.
            if(gamePad != null && gamePad.isFakeDevice() && gamePadModelBinding != null) {
                gamePadModelBinding.setBatteryLevel(delosModel.getVirtualGamePadBatteryLevel());
            }
        }
        onChangeStateDelosModel();
    }

    @Override
    public void onChange(@NonNull GamePad gamePad) {
        if(needUpdateUiModelBinding) {
            gamePadModelBinding.updateGamePadModelState(gamePad);
            updateConnectedStatusGamePad(gamePad.getState());
            if(gamePad.isFakeDevice()) {
                gamePadModelBinding.setBatteryLevel(delosModel.getVirtualGamePadBatteryLevel());
            }
        }
    }

    protected void disableUpdateUiModelBinding() {
        needUpdateUiModelBinding = false;
    }

    protected void updateConnectedStatusGamePad(int status) {}

    protected void applyTheme() {}

    /**
     * GAMEPAD
     */
    private final GamePadManager.GamePadListListener mGamePadListListener = (newGamePads, removedGamePads) -> {};

    /**
     * Swaps the state listener from the previous gamepad to the newly selected one. Selecting the
     * same gamepad returns early, so its listener is not added twice, and a null selection just
     * detaches.
     */
    private final GamePadManager.SelectedGamePadListener mSelectedGamePadListener = (gamePad) -> {
        // update current gamePad
        if (MainControl.this.gamePad == gamePad) {
            return;
        }

        if (MainControl.this.gamePad != null) {
            MainControl.this.gamePad.removeStateListener(MainControl.this);
        }

        MainControl.this.gamePad = gamePad;

        if (MainControl.this.gamePad != null) {
            MainControl.this.gamePad.addStateListener(MainControl.this);
        }

        onGamePadSelect();
    };

    protected void onGamePadSelect() {}
}

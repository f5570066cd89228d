package com.renrinix.freeflight.media.dronememory;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.core.model.ModelStore;
import com.renrinix.freeflight.media.DroneMemoryInitializationInfoBuilder;
import com.renrinix.freeflight.media.model.DroneMemoryInitializationInfo;

/**
 * Hosts the drone memory screens (transfer, delete, ask keep, error) and the retained
 * DroneMemoryController of the connected drone, which they use as their target fragment.
 */
public class DroneMemoryActivity extends BaseAppCompatActivity {

    private static final String CONTROLLER_TAG = "DroneMemoryController";

    @Nullable
    private DroneMemoryController mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The controller is looked up by tag first, so that when the activity is recreated the one
        // the fragment manager already holds is reused instead of a second one being added.
        mController = (DroneMemoryController) getSupportFragmentManager().findFragmentByTag(CONTROLLER_TAG);
        if (mController == null) {
            ModelStore modelStore = CoreManager.getInstance().getModelStore();
            Model model = modelStore.getModel();
            DroneMemoryInitializationInfo info = model == null ? null
                    : DroneMemoryInitializationInfoBuilder.build(model, modelStore.getRemoteCtrlModel());
            // A null info means there is no model, or the builder found no memory to show, so the
            // activity closes before any screen or controller is created.
            if (info == null) {
                // No connected drone with a known memory: nothing to show.
                finish();
                return;
            }
            mController = DroneMemoryController.newInstance(info.getDeviceService(), info.getSkyDeviceService(),
                    info.getMassStoragePath(), info.getCurrentMassStorageIdKey());
            // commitNow adds the controller before onCreate returns, so screens shown right after
            // can find it by tag and use it as their target fragment.
            getSupportFragmentManager().beginTransaction().add(mController, CONTROLLER_TAG).commitNow();
        }
    }

    /**
     * Shows the screen in place of the current one.
     */
    public void replaceFragment(@NonNull Fragment fragment) {
        // commitAllowingStateLoss lets a screen change asked for after the state was saved still
        // go through; that change can be lost if the activity is then restored.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    /**
     * A transfer or delete flow has ended (done, cancelled or failed): the screen closes.
     */
    public void checkAndPerformEndTransferAction(int endAction, @NonNull Fragment fragment) {
        finish();
    }

    public void onTransferError() {
        // Only the result is set here; closing is left to checkAndPerformEndTransferAction.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The shown screen gets the back press first; the activity handles it only when the screen
        // is not a listener or returns false.
        if (!(current instanceof OnBackPressedListener) || !((OnBackPressedListener) current).onBackPressed()) {
            super.onBackPressed();
        }
    }

    public interface OnBackPressedListener {
        /**
         * @return true when the screen handled the back press itself
         */
        boolean onBackPressed();
    }
}

/*
 * Groups the light, claw and gun controllers behind a single IAccessoryController. Most calls are
 * forwarded in the order light, claw, gun. Calls that change or show UI (open, close, show, hide,
 * applyTheme) reach only the sub-controllers whose isAvailable is true. update, setGamePadMode and
 * refreshVisibility reach all three. The optional piloting binding is told when the accessory
 * panel is selected or deselected.
 */
package com.renrinix.freeflight.piloting.ui.accessory;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.ui.piloting.PilotingModelBinding;

public class UsbAccessoryController implements IAccessoryController {

    private final
    @NonNull
    UsbLightController mUsbLightController;
    private final
    @NonNull
    UsbClawController mUsbClawController;
    private final
    @NonNull
    UsbGunController mUsbGunController;

    /**
     * May be null, because the constructor does not require it; every use is guarded.
     */
    private PilotingModelBinding mPilotingModelBinding;

    public UsbAccessoryController(@NonNull DelosModel pilotingModel, @NonNull ProductColor productColor,
                                  @NonNull ViewGroup rootView, PilotingModelBinding pilotingModelBinding) {
        mPilotingModelBinding = pilotingModelBinding;
        // All three sub-controllers receive the same model, colour and root view.
        mUsbLightController = new UsbLightController(pilotingModel, productColor, rootView);
        mUsbClawController = new UsbClawController(pilotingModel, productColor, rootView);
        mUsbGunController = new UsbGunController(pilotingModel, productColor, rootView);
    }

    @Override
    public void open() {
        // The binding is updated before the sub-controllers, and even when none is available.
        if (mPilotingModelBinding != null) {
            mPilotingModelBinding.setSelectedAccessory(true);
        }
        if (mUsbLightController.isAvailable()) {
            mUsbLightController.open();
        }
        if (mUsbClawController.isAvailable()) {
            mUsbClawController.open();
        }
        if (mUsbGunController.isAvailable()) {
            mUsbGunController.open();
        }
    }

    @Override
    public void close() {
        if (mPilotingModelBinding != null) {
            mPilotingModelBinding.setSelectedAccessory(false);
        }
        if (mUsbLightController.isAvailable()) {
            mUsbLightController.close();
        }
        if (mUsbClawController.isAvailable()) {
            mUsbClawController.close();
        }
        if (mUsbGunController.isAvailable()) {
            mUsbGunController.close();
        }
    }

    @Override
    public void show() {
        if (mUsbLightController.isAvailable()) {
            mUsbLightController.show();
        }
        if (mUsbClawController.isAvailable()) {
            mUsbClawController.show();
        }
        if (mUsbGunController.isAvailable()) {
            mUsbGunController.show();
        }
    }

    @Override
    public void hide() {
        if (mUsbLightController.isAvailable()) {
            mUsbLightController.hide();
        }
        if (mUsbClawController.isAvailable()) {
            mUsbClawController.hide();
        }
        if (mUsbGunController.isAvailable()) {
            mUsbGunController.hide();
        }
    }

    /**
     * The combined controller offers no command choice and always returns 0.
     */
    @Override
    public int getCommandChoice() {
        return 0;
    }

    @Override
    public boolean isOpened() {
        // The first available controller in the order light, claw, gun decides the result. The
        // others are not consulted, so with the claw and gun both available only the claw's state
        // counts. With none available the result is false.
        if (mUsbLightController.isAvailable()) {
            return mUsbLightController.isOpened();
        }
        if (mUsbClawController.isAvailable()) {
            return mUsbClawController.isOpened();
        }
        if (mUsbGunController.isAvailable()) {
            return mUsbGunController.isOpened();
        }
        return false;
    }

    @Override
    public void setGamePadMode(boolean isGamePad) {
        // Forwarded to all three without checking availability, so a sub-controller keeps the mode
        // until its accessory appears.
        mUsbLightController.setGamePadMode(isGamePad);
        mUsbClawController.setGamePadMode(isGamePad);
        mUsbGunController.setGamePadMode(isGamePad);
    }

    @Override
    public void update() {
        // Each sub-controller refreshes its own state here, so availability, and therefore what
        // the other methods forward to, can change after this call.
        mUsbLightController.update();
        mUsbClawController.update();
        mUsbGunController.update();
    }

    @Override
    public boolean shouldChangeVisibility(@NonNull View view, boolean show) {
        // Hiding is always allowed; only showing needs the sub-controllers to agree.
        if (!show) {
            return true;
        }
        boolean value = mUsbLightController.shouldChangeVisibility(view, show);
        // The non-short-circuit & makes sure every sub-controller is asked, even after one has
        // said no. The result is true only if all three return true.
        value = value & mUsbClawController.shouldChangeVisibility(view, show);
        return value & mUsbGunController.shouldChangeVisibility(view, show);
    }

    @Override
    public void refreshVisibility() {
        mUsbLightController.refreshVisibility();
        mUsbClawController.refreshVisibility();
        mUsbGunController.refreshVisibility();
    }

    @Override
    public void applyTheme() {
        if (mUsbLightController.isAvailable()) {
            mUsbLightController.applyTheme();
        }
        if (mUsbClawController.isAvailable()) {
            mUsbClawController.applyTheme();
        }
        if (mUsbGunController.isAvailable()) {
            mUsbGunController.applyTheme();
        }
    }
}

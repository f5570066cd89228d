/*
 * Demo camera controller with fixed SD card figures of 32 total and 16 free. Formatting only
 * re-notifies listeners with those same values, and start and stop report success without changing
 * the recording flag.
 */
package com.renrinix.freeflight.camera.control;

public class DemoDroneCameraController extends BaseDroneCameraController {
    /**
     * Eagerly created shared instance. The constructor stays public, so other instances can also
     * exist.
     */
    private static final DemoDroneCameraController ourInstance = new DemoDroneCameraController();

    public static DemoDroneCameraController getInstance() {
        return ourInstance;
    }

    public DemoDroneCameraController() {
        super();
        sdCardSpace = 32;
        sdCardFreeSpace = 16;
    }
    @Override
    public boolean formatSdCard() {
        notifySdCardDataChanged();
        return true;
    }

    @Override
    public boolean startRecord() {
        return true;
    }

    @Override
    public boolean stopRecord() {
        return true;
    }


    @Override
    public void update() {

    }
}

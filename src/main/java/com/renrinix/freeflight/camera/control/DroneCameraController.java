/*
 * Camera controller whose format, start and stop operations all report failure. Its remaining
 * record time is a fixed 133 instead of the base class's 0. SD card and recording state come from
 * the base class.
 */
package com.renrinix.freeflight.camera.control;

public class DroneCameraController extends BaseDroneCameraController {

    @Override
    public boolean formatSdCard() {
        return false;
    }

    @Override
    public boolean startRecord() {
        return false;
    }

    @Override
    public boolean stopRecord() {
        return false;
    }

    @Override
    public int getRemainingRecordTime() {
        return 133;
    }


    @Override
    public void update() {

    }
}

/*
 * Shared base for drone camera controllers. It keeps the last reported SD card figures and
 * recording flag and passes every change on to the registered listeners. Subclasses supply the
 * actual format and record operations and call the notify methods after state changes.
 */
package com.renrinix.freeflight.camera.control;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDroneCameraController implements IDroneCameraController{
    @NonNull
    protected List<DroneCameraListener> mListeners;
    protected boolean isSDCardConnected;
    protected double sdCardSpace;
    protected double sdCardFreeSpace;
    protected boolean isRecording;
    public BaseDroneCameraController(){
        mListeners = new ArrayList<>();
    }

    @Override
    public void updateSDCardData(boolean isSDCardConnected, double sdCardSpace, double sdCardFreeSpace) {
        this.isSDCardConnected = isSDCardConnected;
        this.sdCardFreeSpace = sdCardFreeSpace;
        this.sdCardSpace = sdCardSpace;

        notifySdCardDataChanged();
    }

    @Override
    public boolean isSDCardConnected() {
        return isSDCardConnected;
    }

    @Override
    public double getSdCardSpace() {
        return sdCardSpace;
    }

    @Override
    public double getSdCardFreeSpace() {
        return sdCardFreeSpace;
    }

    @Override
    public void addUpdateListener(DroneCameraListener listener) {
        if(listener != null) {
            mListeners.add(listener);
            // A new listener is called at once, so it can read the current values without waiting
            // for the next change.
            listener.updated();
        }
    }

    @Override
    public void removeUpdateListener(DroneCameraListener listener) {
        if(listener != null) {
            mListeners.remove(listener);
        }
    }

    @Override
    public void askSdCardFormat() {
        // Only notifies listeners; no formatting happens here.
        notifySdCardFormatted();
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public int getRemainingRecordTime() {
        return 0;
    }

    @Override
    public void notifySdCardDataChanged(){
        for (DroneCameraListener listener : mListeners) {
            listener.updated();
        }
    }

    @Override
    public void notifySdCardFormatted(){
        for (DroneCameraListener listener : mListeners) {
            listener.format();
        }
    }

    @Override
    public void notifyRecordingStateChanged(boolean isRecording) {
        // The flag is stored before listeners are notified, so a listener calling isRecording()
        // sees the new value.
        this.isRecording = isRecording;

        for (DroneCameraListener listener : mListeners) {
            listener.recordState(isRecording);
        }
    }

    @Override
    public void notifyCameraError(int error) {
        for (DroneCameraListener listener : mListeners) {
            listener.error(error);
        }
    }
}

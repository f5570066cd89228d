/*
 * Contract for a drone camera controller: it reports SD card space and presence, starts and stops
 * recording, formats the card, and pushes changes to registered DroneCameraListener instances
 * through the notify methods.
 */
package com.renrinix.freeflight.camera.control;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IDroneCameraController {
    void update();

    int getRemainingRecordTime();

    double getSdCardSpace();

    double getSdCardFreeSpace();

    boolean isSDCardConnected();

    boolean isRecording();

    boolean startRecord();

    boolean stopRecord();

    boolean formatSdCard();

    void askSdCardFormat();

    void addUpdateListener(DroneCameraListener updateListener);

    void removeUpdateListener(DroneCameraListener updateListener);

    void updateSDCardData(boolean isPresent, double freeSpace, double sdCardSpace);

    void notifySdCardDataChanged();

    void notifyRecordingStateChanged(boolean recording);

    void notifySdCardFormatted();

    void notifyCameraError(@DroneCameraListener.RecordingError int code);

    interface DroneCameraListener {
        int UNKNOWN_ERROR = 0;
        /**
         * Derived from UNKNOWN_ERROR, so it is 1.
         */
        int SD_CARD_WRITE_ERROR = UNKNOWN_ERROR + 1;

        void updated();

        void recordState(boolean recording);

        void format();

        void error(@RecordingError int errorCode);

        /**
         * Source retention makes RecordingError a lint check on these two codes only; nothing is
         * enforced at run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({
            UNKNOWN_ERROR, SD_CARD_WRITE_ERROR
        })
        @interface RecordingError {}
    }
}

/*
 * Contract for the camera screen's UI controller, created on a window and then fed connection
 * state, flight mode, speed with its unit, battery level and recording source.
 */
package com.renrinix.freeflight.camera.control;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.view.Window;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IDroneCameraUIController {
    int DEFAULT = -1;

    int NOT_CONNECTED = 0;
    int LOST_CONNECTION = 1;
    int CONNECTED = 2;

    int NORMAL = 0;
    int DRIFT = 1;
    int RACING = 2;

    int M_S = 0;
    int KM_H = 1;
    int MPH = 2;

    int PHONE = 0;
    int SD_CARD = 1;

    IDroneCameraUIController create(@NonNull final Window uiWindow);

    void destroy();

    void updateWiFiConnectionState(@WiFiConnectionState int connectionState);

    void updateFlightMode(@FlightMode int flightMode);

    void updateDroneSpeed(final float speed, @MeasureUnit int units);

    void updateBatteryChargeLevel(final int chargeLevel);

    void setRecordingSource(@RecordingSource int source);

    void uiMamboNewWiFiTinos();

    void uiMamboNewBLETinos();

    void uiMamboNewCameraBLETinos();

    void uiOtherDronesTinos();

    void uiMamboOldTinos();

    void uiMamboNewWiFi();

    void uiMamboNewBLE();

    void uiMamboNewCameraBLE();

    void uiOtherDrones();

    void uiMamboOld();

    @IntDef({
        NORMAL, DRIFT, RACING
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface FlightMode {}

    @IntDef({
        M_S, KM_H, MPH
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface MeasureUnit {}

    @IntDef({
        NOT_CONNECTED, LOST_CONNECTION, CONNECTED
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface WiFiConnectionState {}

    @IntDef({
        PHONE, SD_CARD
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface RecordingSource {}
}

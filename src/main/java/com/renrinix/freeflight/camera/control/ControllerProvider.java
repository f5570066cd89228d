/*
 * Factory for the camera controllers. The camera and UI controllers are created fresh on each
 * call, and the media controller is chosen by a source-type constant.
 */
package com.renrinix.freeflight.camera.control;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.view.Window;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ControllerProvider {
    /**
     * These byte constants widen to int for the IntDef and the switch below; DEMO is -1.
     */
    public static final byte PHONE_MEMORY = 0;
    public static final byte BLUETOOTH = 1;
    public static final byte WIFI = 2;
    public static final byte DEMO = -1;

    @IntDef(
            {
                    PHONE_MEMORY,
                    BLUETOOTH,
                    WIFI,
                    DEMO
            }
    )
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaControllerType {
    }

    @NonNull
    public static IDroneCameraController provideDroneCameraController(){
        return new DroneCameraController();
    }

    @NonNull
    public static IDroneCameraUIController provideDroneCameraUIController(@NonNull Window window){
        // The UI controller is built, bound to the given window through create, and the result of
        // create is returned.
        return new DroneCameraUIController().create(window);
    }

    @NonNull
    public static IDroneMediaController provideDroneMediaController(@MediaControllerType  int type){
        switch (type) {
            // default shares the DEMO branch, so any value outside the four constants, such as 5,
            // yields a demo controller instead of failing. Each call returns a new instance, not
            // the demo singleton.
            default:
            case DEMO: {
                return new DemoDroneMediaController();
            }

            case PHONE_MEMORY: {
                return new PhoneMediaController();
            }
            case BLUETOOTH: {
                return new DroneMemoryMediaController();
            }
            case WIFI: {
                return new WiFiDroneMediaController();
            }
        }
    }
}

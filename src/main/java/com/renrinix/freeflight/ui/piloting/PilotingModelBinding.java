/*
 * Holds the observable state that the piloting screen's layout binds to: selection flags for
 * buttons and panels, the piloting mode and cinematic, the camera option icon and label, the
 * recording source, elapsed times and the drone connection status. Each setter stores its value
 * and calls notifyPropertyChanged with the matching BR id, so bound views read the @Bindable
 * getter again. Most setters notify on every call. setAllowAnimation, setCameraEnabled and
 * setCameraState notify only when the value actually changes. Times are kept as milliseconds and
 * become mm:ss text only inside their getters. The nested enums pair each state with the drawable
 * and string resources the views display.
 */
package com.renrinix.freeflight.ui.piloting;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.StringRes;

import com.renrinix.freeflight.BR;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.connection.ConnectionManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * PilotingUiHelper and RecordControl work on one shared instance of this class; changes they make
 * reach the layout only through the notifications sent by the setters.
 */
public class PilotingModelBinding extends BaseObservable {
    public static final int MINI_SPORT = 0;
    public static final int MINI_CINEMA = 1;


    /**
     * Starts true. PilotingUiHelper sets it to false when a visibility transition starts and back
     * to true when that transition ends or is cancelled.
     */
    private boolean allowChangeVisibility = true;
    /**
     * Raw milliseconds. Bindings never see this long directly; getTakeOffTime formats it as text.
     */
    private long takeOffTime;
    private boolean visibleSettings;
    private boolean selectedAccessory = false;
    private boolean visibleWingXStopButton;
    private boolean selectedLive;
    private boolean cameraEnabled;
    private boolean selectedPilotingMode;
    private boolean selectedPilotingModeActionButton;

    private boolean selectedCameraOption;


    private int currentPilotingMode = MINI_SPORT;
    private Cinematic currentCinematic = Cinematic.NONE;
    /**
     * The default icon and label both describe the phone's back camera. setCurrentCameraOption
     * updates the two together so they stay a matching pair.
     */
    @DrawableRes
    private int currentImageCameraOption = R.drawable.phone_camera_back;
    @StringRes
    private int currentStringCameraOption = R.string.camera_selection_phone_back_short;
    /**
     * Elapsed recording time in milliseconds. The initial 0 displays as 00:00.
     */
    private long currentTimeVideoRecord = 0;
    /**
     * Starts at -1, so the first setCameraState call with any other value notifies bound views. A
     * first call with -1 sends nothing.
     */
    private int cameraPictureState = -1;
    private SourceRecord currentSourceRecord = SourceRecord.PHONE;

    /**
     * Stays NOT_CONNECTED until setDroneConnectionInfo maps a ConnectionManager state onto one of
     * the enum values.
     */
    private DroneConnectionInfo connectionInfo = DroneConnectionInfo.NOT_CONNECTED;

    private boolean allowAnimation = false;

    /**
     * Formats a millisecond count as minutes and seconds, e.g. 75000 gives "01:15"; minutes wrap
     * past 59, so 3600000 shows "00:00". UTC applies, so the device time zone does not shift
     * the minutes.
     */
    private DateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

    {
        // This instance initializer runs after the timeFormat field initializer above it, in
        // textual order, so the format object already exists when its zone is set.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * There is no setter that takes the enum directly. The value changes only through
     * setDroneConnectionInfo, which derives it from a connection state and a charging flag.
     */
    @Bindable
    public PilotingModelBinding.DroneConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    @Bindable
    public boolean isAllowAnimation() {
        return allowAnimation;
    }

    /**
     * The guard keeps repeated calls with the same value from triggering another rebind of the
     * bound views.
     */
    public void setAllowAnimation(boolean allowAnimation) {
        if (this.allowAnimation != allowAnimation) {
            this.allowAnimation = allowAnimation;
            notifyPropertyChanged(BR.allowAnimation);
        }

    }

    /**
     * The charging case applies only to a connected drone. For example, STATE_DRONE_CONNECTED with
     * isCharging true gives CHARGING; the same state with isCharging false falls through to the
     * default branch and gives NONE. isCharging is ignored for every other state. connectionState
     * must not be null, because a switch on a null enum throws NullPointerException.
     */
    public void setDroneConnectionInfo(ConnectionManager.ConnectionState connectionState, boolean isCharging) {
        if ((connectionState == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) && isCharging) {
            connectionInfo = DroneConnectionInfo.CHARGING;
        } else {
            switch (connectionState) {
                case STATE_DRONE_CONNECTING:
                    connectionInfo = DroneConnectionInfo.CONNECTING;
                    break;
                case STATE_NOT_CONNECTED:
                case STATE_DRONE_FAILED:
                case STATE_DRONE_DISCONNECTING:
                    connectionInfo = DroneConnectionInfo.NOT_CONNECTED;
                    break;
                // Reached for a connected, non-charging drone and for any state not listed above.
                // The resulting NONE carries an empty English string.
                default:
                    connectionInfo = DroneConnectionInfo.NONE;

            }
        }
        // Notifies on every call, even when the mapped value equals the previous one.
        notifyPropertyChanged(BR.connectionInfo);
    }

    @Bindable
    public int getCurrentStringCameraOption() {
        return currentStringCameraOption;
    }

    public void setCurrentStringCameraOption(int currentStringCameraOption) {
        this.currentStringCameraOption = currentStringCameraOption;
        notifyPropertyChanged(BR.currentStringCameraOption);
    }

    @Bindable
    public int getCurrentImageCameraOption() {
        return currentImageCameraOption;
    }

    public void setCurrentImageCameraOption(@DrawableRes int currentImageCameraOption) {
        this.currentImageCameraOption = currentImageCameraOption;
        notifyPropertyChanged(BR.currentImageCameraOption);
    }

    /**
     * Fires two separate notifications, first for the image and then for the label.
     */
    public void setCurrentCameraOption(@DrawableRes int imageCameraOption, @StringRes int stringCameraOption) {
        setCurrentImageCameraOption(imageCameraOption);
        setCurrentStringCameraOption(stringCameraOption);
    }

    /**
     * Stores raw milliseconds. The notification under BR.takeOffTime makes bindings call the
     * String getter below.
     */
    public void setTakeOffTime(long takeOffTime) {
        this.takeOffTime = takeOffTime;
        notifyPropertyChanged(BR.takeOffTime);

    }


    @Bindable
    public String getTakeOffTime() {
        return timeFormat.format(takeOffTime);
    }

    public void setSelectedPilotingMode(boolean selectedPilotingMode) {
        this.selectedPilotingMode = selectedPilotingMode;
        notifyPropertyChanged(BR.selectedPilotingMode);
    }

    @Bindable
    public boolean isSelectedPilotingMode() {
        return selectedPilotingMode;
    }

    @Bindable
    public boolean isSelectedPilotingModeActionButton() {
        return selectedPilotingModeActionButton;
    }

    public void setSelectedPilotingModeActionButton(boolean selectedPilotingModeActionButton) {
        this.selectedPilotingModeActionButton = selectedPilotingModeActionButton;
        notifyPropertyChanged(BR.selectedPilotingModeActionButton);
    }

    @Bindable
    @PilotingMode
    public int getCurrentPilotingMode() {
        return currentPilotingMode;
    }

    public void setCurrentPilotingMode(@PilotingMode int currentPilotingMode) {
        this.currentPilotingMode = currentPilotingMode;
        notifyPropertyChanged(BR.currentPilotingMode);
    }

    @Bindable
    public boolean isSelectedCameraOption() {
        return selectedCameraOption;
    }

    public void setSelectedCameraOption(boolean selectedCameraOption) {
        this.selectedCameraOption = selectedCameraOption;
        notifyPropertyChanged(BR.selectedCameraOption);
    }

    @Bindable
    public Cinematic getCurrentCinematic() {
        return currentCinematic;
    }

    /**
     * Always notifies. PilotingUiHelper resets the cinematic to NONE whenever it deselects all
     * buttons.
     */
    public void setCurrentCinematic(Cinematic currentCinematic) {
        this.currentCinematic = currentCinematic;
        notifyPropertyChanged(BR.currentCinematic);
    }

    @Bindable
    public int getCameraPictureState() {
        return cameraPictureState;
    }

    /**
     * The setter's name differs from the cameraPictureState property, but it notifies under
     * BR.cameraPictureState, and only when the int changes.
     */
    public void setCameraState(int cameraPictureState) {
        if (this.cameraPictureState != cameraPictureState) {
            this.cameraPictureState = cameraPictureState;
            notifyPropertyChanged(BR.cameraPictureState);
        }
    }

    @Bindable
    public String getCurrentTimeVideoRecord() {
        // Seconds are truncated, not rounded. For example, 59999 ms shows as 00:59 and 60000 ms as
        // 01:00.
        return timeFormat.format(currentTimeVideoRecord);
    }

    public void setCurrentTimeVideoRecord(long currentTimeVideoRecord) {
        this.currentTimeVideoRecord = currentTimeVideoRecord;
        notifyPropertyChanged(BR.currentTimeVideoRecord);
    }

    @Bindable
    public SourceRecord getCurrentSourceRecord() {
        return currentSourceRecord;
    }

    /**
     * The stored enum's isSocialNetworkStream flag is what decides between the live icons and the
     * record icons in RecordControl.
     */
    public void setCurrentSourceRecord(SourceRecord currentSourceRecord) {
        this.currentSourceRecord = currentSourceRecord;
        notifyPropertyChanged(BR.currentSourceRecord);
    }

    @Bindable
    public boolean isVisibleSettings() {
        return visibleSettings;
    }

    public void setVisibleSettings(boolean visibleSettings) {
        this.visibleSettings = visibleSettings;
        notifyPropertyChanged(BR.visibleSettings);
    }

    @Bindable
    public boolean isSelectedAccessory() {
        return selectedAccessory;
    }

    public void setSelectedAccessory(boolean selectedAccessory) {
        this.selectedAccessory = selectedAccessory;
        notifyPropertyChanged(BR.selectedAccessory);
    }

    @Bindable
    public boolean isVisibleWingXStopButton() {
        return visibleWingXStopButton;
    }

    public void setVisibleWingXStopButton(boolean visibleWingXStopButton) {
        this.visibleWingXStopButton = visibleWingXStopButton;
        notifyPropertyChanged(BR.visibleWingXStopButton);
    }

    @Bindable
    public boolean isSelectedLive() {
        return selectedLive;
    }

    public void setSelectedLive(boolean selectedLive) {
        this.selectedLive = selectedLive;
        notifyPropertyChanged(BR.selectedLive);
    }

    @Bindable
    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    /**
     * Guarded in the same way as setAllowAnimation, so repeated equal values send no notification.
     */
    public void setCameraEnabled(boolean cameraEnabled) {
        if (this.cameraEnabled != cameraEnabled) {
            this.cameraEnabled = cameraEnabled;
            notifyPropertyChanged(BR.cameraEnabled);
        }
    }

    public void setAllowChangeVisibility(boolean allowChangeVisibility) {
        this.allowChangeVisibility = allowChangeVisibility;
        notifyPropertyChanged(BR.allowChangeVisibility);
    }

    @Bindable
    public boolean isAllowChangeVisibility() {
        return allowChangeVisibility;
    }


    /**
     * Each constant pairs an icon with a label. NONE reuses ORBIT's drawable and string.
     */
    public enum Cinematic {

        ORBIT(R.drawable.orbit, R.string.mini_cinema_mode_orbit),
        TORNADE(R.drawable.tornade, R.string.mini_cinema_mode_tornade),
        RUNAWAY(R.drawable.unzoom, R.string.mini_cinema_mode_runaway),
        NONE(R.drawable.orbit, R.string.mini_cinema_mode_orbit);

        Cinematic(@DrawableRes int drawableId, @StringRes int stringId) {
            this.drawableId = drawableId;
            this.stringId = stringId;
        }

        @DrawableRes
        private final int drawableId;

        @StringRes
        private final int stringId;

        public int getDrawableId() {
            return drawableId;
        }

        public int getStringId() {
            return stringId;
        }

    }

    /**
     * Only FACEBOOK and YOUTUBE set isSocialNetworkStream. RecordControl checks that flag to
     * choose start_live/stop_live over start_rec/stop_rec.
     */
    public enum SourceRecord {

        SDCARD(R.string.sd_card, false),
        PHONE(R.string.profile_phone, false),
        FACEBOOK(R.string.facebook, true),
        YOUTUBE(R.string.youtube, true);

        @StringRes
        private final int strindId;

        private final boolean isSocialNetworkStream;

        public boolean isSocialNetworkStream() {
            return isSocialNetworkStream;
        }

        public int getStrindId() {
            return strindId;
        }

        SourceRecord(int strindId, boolean isSocialNetworkStream) {
            this.strindId = strindId;
            this.isSocialNetworkStream = isSocialNetworkStream;
        }

    }


    /**
     * Each constant carries an English label, a string id, a background drawable and a side
     * drawable. CHARGING is the only constant whose side drawable, lightning, is not the
     * transparent drawable. NONE has an empty English label and reuses the charging string id.
     */
    public enum DroneConnectionInfo {
        CONNECTING("Connecting", R.string.connecting, R.drawable.turquoise_rectangle_background,R.drawable.transparent_drawable),
        NOT_CONNECTED("Not connected", R.string.piloting_cd_not_connected, R.drawable.red_rectangle_background,R.drawable.transparent_drawable),
        CHARGING("Charging", R.string.battery_info_charging, R.drawable.red_rectangle_background, R.drawable.lightning),
        NONE("", R.string.battery_info_charging, R.drawable.red_rectangle_background, R.drawable.transparent_drawable);


        @StringRes
        private final int strindId;
        @DrawableRes
        private final int drawableId;
        private String englishString;
        @DrawableRes
        private final int drawableLeftRight;

        DroneConnectionInfo(String englishString, int strindId, int drawableId,@DrawableRes int drawableLeftRight) {
            this.strindId = strindId;
            this.drawableId = drawableId;
            this.englishString = englishString;
            this.drawableLeftRight = drawableLeftRight;
        }

        public int getStrindId() {
            return strindId;
        }

        public int getDrawableId() {

            return drawableId;
        }

        public String getEnglishString() {
            return englishString;
        }

        public int getDrawableLeftRight() {
            return drawableLeftRight;
        }
    }


    /**
     * With SOURCE retention the annotation is checked by tools only and is not kept in class
     * files.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MINI_SPORT, MINI_CINEMA})
    @interface PilotingMode {
    }

    /**
     * Returns a single space character rather than an empty string.
     */
    public String getEmptyString() {
        return " ";
    }


}

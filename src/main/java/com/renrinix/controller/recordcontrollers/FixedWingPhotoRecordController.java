/*
 * Tracks whether a fixed-wing device can take a photo, and exposes that as the recorder state and
 * reason inherited from ARMediaRecordController. Attaching a device controller registers a local
 * broadcast receiver for notification-dictionary changes and runs an initial refresh; detaching
 * unregisters it and forces the unavailable state. Relevant notifications reread the device's
 * mass-storage list to choose a medium, then recompute the state from that choice. A picture-state
 * notification with a zero state byte reports a guessed failure reason to the delegates.
 * startRecording sends a picture request with the chosen storage id only while the state is
 * available.
 */
package com.renrinix.controller.recordcontrollers;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM;
import com.renrinix.controller.devicecontrollers.ARBundle;
import com.renrinix.controller.devicecontrollers.FixedWingDeviceController;
import com.renrinix.controller.devicecontrollers.NotificationDictionaryReceiver;
import com.renrinix.controller.devicecontrollers.NotificationDictionaryReceiverDelegate;

public class FixedWingPhotoRecordController extends ARMediaRecordController implements NotificationDictionaryReceiverDelegate {

    /**
     * Null means no device is attached; setDeviceController registers the receiver when this
     * becomes non-null and unregisters it when it returns to null.
     */
    private FixedWingDeviceController deviceController;
    private Context context;
    private NotificationDictionaryReceiver notificationDictionaryReceiver;

    /**
     * Id of the medium picked by updateStorageMedia, or null when none qualifies; startRecording
     * unboxes it.
     */
    private Integer currentMassStorageId;
    /**
     * Storage verdict from the last update: OK only when a medium was picked, otherwise
     * NOSTORAGEMEDIA or STORAGEMEDIAFULL. It starts as NOTREADY, so computeFinalState reports
     * unavailable until a storage list arrives.
     */
    private eARMEDIACONTROLLER_ERROR massStorageError;

    /**
     * Starts busy with reason NOTREADY; the receiver is created here but only listens once a
     * device controller is set.
     */
    public FixedWingPhotoRecordController(Context context) {
        super();

        setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY);
        setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_BUSY);
        deviceController = null;

        massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY;
        currentMassStorageId = null;
        this.context = context;

        initBroadcastReceivers();
    }

    public FixedWingDeviceController getDeviceController() {
        return deviceController;
    }

    /**
     * Only null-to-non-null and non-null-to-null transitions touch the receiver; replacing one
     * controller with another keeps the registration and skips the refresh.
     */
    public void setDeviceController(FixedWingDeviceController deviceController) {
        boolean notify = false;
        if (this.deviceController != null && deviceController == null) {
            unregisterReceivers();
            goToNotReady();
        }
        else if (this.deviceController == null && deviceController != null) {
            registerReceivers();
            notify = true;
        }

        // Assigned before the refresh below because onNotificationDictionaryChanged does nothing
        // without a device controller.
        this.deviceController = deviceController;
        if (notify)
            onNotificationDictionaryChanged(null);
    }

    public Integer getCurrentMassStorageId() {
        return currentMassStorageId;
    }

    @Override
    public void startRecording() {
        if (this.deviceController != null) {
            switch (this.getState()) {
                case ARMEDIARECORDCONTROLLER_STATE_AVAILABLE: {
                    setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_INPROGRESS);
                    setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_BUSY);
                    // In this class only computeFinalState sets AVAILABLE, and it needs
                    // massStorageError to be OK, which updateStorageMedia sets together with a
                    // non-null id.
                    this.deviceController.userRequestRecordPicture(currentMassStorageId.byteValue());
                    break;
                }
                case ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE:
                case ARMEDIARECORDCONTROLLER_STATE_BUSY: {
                    for (ARMediaRecordControllerDelegate delegate : this.getDelegates()) {
                        if (delegate != null)
                            delegate.onARMediaRecordControllerFailed(this, this.getReason());
                    }
                    break;
                }
            }
        }
        else
            goToNotReady();
    }

    @Override
    public void stopRecording() {
        if (this.deviceController != null) {
            switch (this.getState()) {
                case ARMEDIARECORDCONTROLLER_STATE_BUSY: {
                    for (ARMediaRecordControllerDelegate delegate : this.getDelegates()) {
                        if (delegate != null)
                            delegate.onARMediaRecordControllerFailed(this, this.getReason());
                    }
                    break;
                }
            }
        }
        else
            goToNotReady();
    }

    @Override
    public void onNotificationDictionaryChanged(Bundle notificationDict) {
        if (notificationDict == null && deviceController != null) {
            updateStorageMedia();
            computeFinalState(false);
            return;
        }

        if (this.deviceController != null) {
            if (notificationDict.containsKey("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification")) {
                updateStorageMedia();
                computeFinalState(false);
            }

            if (notificationDict.containsKey("ARDrone3DeviceControllerMediaRecordStatePictureStateChangedNotification"))
                computeFinalState(true);
        }
    }

    private void initBroadcastReceivers() {
        notificationDictionaryReceiver = new NotificationDictionaryReceiver(this);
    }

    private void registerReceivers() {
        LocalBroadcastManager localBroadcastMgr = LocalBroadcastManager.getInstance(context);
        localBroadcastMgr.registerReceiver(notificationDictionaryReceiver, new IntentFilter("DeviceControllerNotificationDictionaryChanged"));
    }

    private void unregisterReceivers() {
        LocalBroadcastManager localBroadcastMgr = LocalBroadcastManager.getInstance(context);
        localBroadcastMgr.unregisterReceiver(notificationDictionaryReceiver);
    }

    private void goToNotReady() {
        setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY);
        setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE);

        for (ARMediaRecordControllerDelegate delegate : this.getDelegates()) {
            if (delegate != null)
                delegate.onARMediaRecordControllerFailed(this, getReason());
        }
    }

    /**
     * The picture result is read from the device's full dictionary, not from the incoming bundle;
     * any nonzero state byte counts as success. The state is then set from massStorageError
     * whatever the picture outcome was, and this is what brings the controller back from busy
     * after startRecording.
     */
    private void computeFinalState(boolean notifyErrorOnFailure) {
        if (deviceController.getNotificationDictionary().containsKey("ARDrone3DeviceControllerMediaRecordStatePictureStateChangedNotification")) {
            boolean success = deviceController.getNotificationDictionary().getBundle("ARDrone3DeviceControllerMediaRecordStatePictureStateChangedNotification")
                    .getByte("ARDrone3DeviceControllerMediaRecordStatePictureStateChangedNotificationStateKey") != 0;
            if (!success && notifyErrorOnFailure) {
                eARMEDIACONTROLLER_ERROR failureReason = guessFailureReason();
                for (ARMediaRecordControllerDelegate delegate : this.getDelegates()) {
                    if (delegate != null)
                        delegate.onARMediaRecordControllerFailed(this, failureReason);
                }
            }
        }

        // Example: with the medium chosen, the reason becomes OK and the state available. After a
        // full card, the reason is STORAGEMEDIAFULL and the state unavailable.
        if (massStorageError == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK) {
            setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK);
            setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_AVAILABLE);
        }
        else {
            setReason(massStorageError);
            setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE);
        }
    }

    /**
     * Without a storage-list entry, the previous id and error are kept. Otherwise both are reset
     * and each entry is examined; the first plugged, internal, non-full medium wins. Plugged media
     * that are not internal and not full are never chosen.
     */
    private void updateStorageMedia() {
        ARBundle dict = deviceController.getNotificationDictionary();
        if (dict.containsKey("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification")) {
            Bundle storageMediaList = dict.getBundle("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification");
            currentMassStorageId = null;
            massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOSTORAGEMEDIA;

            for (String key : storageMediaList.keySet()) {
                Bundle media = storageMediaList.getBundle(key);
                byte massStorageId = media.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationMassStorageIdKey");
                boolean plugged = media.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationPluggedKey") != 0;

                boolean internal = media.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationInternalKey") != 0;
                boolean full = media.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationFullKey") != 0;

                if (plugged) {
                    if (full) {
                        // A full medium downgrades NOSTORAGEMEDIA to STORAGEMEDIAFULL but never
                        // overrides an OK already found. Example: a full card seen before a free
                        // internal medium with id 3 ends with id 3 and OK; a full card alone ends
                        // with STORAGEMEDIAFULL.
                        if (massStorageError != eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)
                            massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_STORAGEMEDIAFULL;
                    }
                    else if (currentMassStorageId == null && internal) {
                        // Widening the byte keeps its value, and startRecording's byteValue
                        // returns the same byte.
                        currentMassStorageId = (int)massStorageId;
                        massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK;
                    }
                }
            }
        }
    }

    /**
     * Collects storage and battery causes. Because result starts as OK, the first cause found is
     * kept and a second one turns it into UNKNOWN; with no cause at all, the result is also
     * UNKNOWN. Example: full storage alone gives STORAGEMEDIAFULL, low battery alone gives
     * LOWBATTERY, and both together give UNKNOWN.
     */
    private eARMEDIACONTROLLER_ERROR guessFailureReason() {
        eARMEDIACONTROLLER_ERROR result = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK;
        if (deviceController == null)
            return eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY;

        ARBundle dict = deviceController.getNotificationDictionary();
        boolean storageError = !(massStorageError == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK);
        boolean lowBattery = false;

        if (dict.containsKey("ARDrone3DeviceControllerPilotingStateAlertStateChangedNotification")) {
            Bundle alertStateChanged = dict.getBundle("ARDrone3DeviceControllerPilotingStateAlertStateChangedNotification");
            if (alertStateChanged.containsKey("ARDrone3DeviceControllerPilotingStateAlertStateChangedNotificationStateKey")) {
                // The alert is stored as an int and mapped through getFromValue; only the low and
                // critical battery alerts count.
                ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM alertState = ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM.getFromValue(alertStateChanged.getInt("ARDrone3DeviceControllerPilotingStateAlertStateChangedNotificationStateKey"));
                switch (alertState) {
                    case ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_LOW_BATTERY:
                    case ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_CRITICAL_BATTERY:
                        lowBattery = true;
                        break;
                    default:
                        break;
                }
            }
        }

        if (storageError) {
            // result is still OK here, so the storage error is always taken as is; the UNKNOWN
            // branch is only reached in the battery check below.
            if (result == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)
                result = massStorageError;
            else
                result = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;
        }

        if (lowBattery) {
            if (result == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)
                result = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_LOWBATTERY;
            else
                result = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;
        }

        if (result == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)
            result = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;

        return result;
    }
}

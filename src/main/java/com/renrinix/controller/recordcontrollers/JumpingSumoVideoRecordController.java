/*
 * Decides whether video recording can start on a Jumping Sumo device, by reading the notification
 * dictionary kept by its device controller. Setting a non-null device controller registers a local
 * broadcast receiver. Each broadcast then calls onNotificationDictionaryChanged, which picks a
 * storage media (updateStorageMedia) and derives the record state (computeFinalState).
 * updateStorageMedia writes currentMassStorageId and massStorageError, and the state logic and the
 * start/stop commands read them. startRecording and stopRecording put the controller in BUSY and
 * send a command, and a later video state notification resolves it. Failures reach every non-null
 * delegate with a reason, which comes from guessFailureReason when a recording fails.
 */
package com.renrinix.controller.recordcontrollers;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM;
import com.renrinix.controller.devicecontrollers.ARBundle;
import com.renrinix.controller.devicecontrollers.JumpingSumoDeviceController;
import com.renrinix.controller.devicecontrollers.NotificationDictionaryReceiver;
import com.renrinix.controller.devicecontrollers.NotificationDictionaryReceiverDelegate;

/**
 * JumpingSumo implementation of ARMediaRecordController for video capture
 */
public class JumpingSumoVideoRecordController extends ARMediaRecordController implements NotificationDictionaryReceiverDelegate {

    /**
     * Null means no device. Only a change between null and non-null registers or unregisters the
     * receiver.
     */
    private JumpingSumoDeviceController deviceController;

    /**
     * Used only to get the LocalBroadcastManager instance when registering and unregistering the
     * receiver.
     */
    private Context context;

    // Broadcast receivers
    private NotificationDictionaryReceiver notificationDictionaryReceiver;

    // Error returned by the storage media check
    private eARMEDIACONTROLLER_ERROR massStorageError;

    // Id of the current mass storage
    private Integer currentMassStorageId;

    // A JumpingSumoVideoRecordController is always instantiated in the busy state.
    // When a device controller is set for the first time, this state changes to either available or unavailable, depending on the storage media.
    public JumpingSumoVideoRecordController(Context context) {
        this.setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY);
        this.setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_BUSY);

        this.deviceController = null;
        // Starts as NOTREADY, so a state computed before any storage list arrives is UNAVAILABLE
        // with reason NOTREADY, not AVAILABLE.
        this.massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY;
        this.currentMassStorageId = null;
        this.context = context;

        // Initialize broadcast receivers
        this.initBroadcastReceivers();
    }

    // Methods
    public JumpingSumoDeviceController getDeviceController() {
        return deviceController;
    }

    /**
     * Acts only on null to non-null and non-null to null changes. Replacing one non-null
     * controller with another keeps the same registration and does not recompute the state.
     */
    public void setDeviceController(final JumpingSumoDeviceController deviceController) {
        boolean forceStateUpdate = false;
        if ((this.deviceController != null) && (deviceController == null)) {
            this.unregisterReceivers();
            // Runs while the old controller is still stored. Delegates get the failure with reason
            // NOTREADY.
            this.goToNotReady();
        } else if ((this.deviceController == null) && (deviceController != null)) {
            this.registerReceivers();
            forceStateUpdate = true;
        }
        // Must be assigned before the forced update, because onNotificationDictionaryChanged does
        // nothing while this field is null.
        this.deviceController = deviceController;
        if (forceStateUpdate) {
            // A null bundle means a full refresh: storage and state are read from the current
            // dictionary, and no failure is reported to delegates.
            this.onNotificationDictionaryChanged(null);
        }
    }

    /**
     * Null when no plugged, removable, non-full media was found, or before any storage list was
     * read.
     */
    public Integer getCurrentMassStorageId() {
        return currentMassStorageId;
    }

    // User requests
    @Override
    public void startRecording() {
        // With no device controller, both user requests fall through to goToNotReady, and
        // delegates hear NOTREADY.
        if (this.deviceController != null) {
            switch (this.getState()) {
                case ARMEDIARECORDCONTROLLER_STATE_AVAILABLE:
                case ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE:
                    // Starting from UNAVAILABLE still sends the command. The state stays BUSY with
                    // INPROGRESS until a video state notification resolves it in
                    // computeFinalState.
                    this.setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_INPROGRESS);
                    this.setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_BUSY);
                    if (this.currentMassStorageId != null) {
                        this.deviceController.userRequestRecordVideoStart(this.currentMassStorageId.byteValue());
                    } else {
                        // When no media is selected, storage id 0 is sent.
                        this.deviceController.userRequestRecordVideoStart((byte) 0);
                    }
                    break;
                // A request made while BUSY sends no command. Each delegate instead gets the
                // reason currently stored, such as INPROGRESS.
                case ARMEDIARECORDCONTROLLER_STATE_BUSY:
                    for (ARMediaRecordControllerDelegate delegate : this.getDelegates()) {
                        if (delegate != null) {
                            delegate.onARMediaRecordControllerFailed(this, this.getReason());
                        }
                    }
                    break;
                // A start request while already RECORDING is ignored without notifying delegates.
                case ARMEDIARECORDCONTROLLER_STATE_RECORDING:
                default:
                    break;
            }
        } else {
            this.goToNotReady();
        }
    }

    @Override
    public void stopRecording() {
        // Unlike startRecording, the stop command is sent before the state changes to BUSY. The
        // stop is sent from AVAILABLE, UNAVAILABLE or RECORDING alike.
        if (this.deviceController != null) {
            switch (this.getState()) {
                case ARMEDIARECORDCONTROLLER_STATE_AVAILABLE:
                case ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE:
                case ARMEDIARECORDCONTROLLER_STATE_RECORDING:
                    if (this.currentMassStorageId != null) {
                        this.deviceController.userRequestRecordVideoStop(this.currentMassStorageId.byteValue());
                    } else {
                        this.deviceController.userRequestRecordVideoStop((byte) 0);
                    }
                    this.setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_INPROGRESS);
                    this.setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_BUSY);
                    break;
                case ARMEDIARECORDCONTROLLER_STATE_BUSY:
                    for (ARMediaRecordControllerDelegate delegate : this.getDelegates()) {
                        if (delegate != null) {
                            delegate.onARMediaRecordControllerFailed(this, this.getReason());
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            this.goToNotReady();
        }
    }

    // NotificationDictionaryReceiverDelegate implementation
    @Override
    public void onNotificationDictionaryChanged(Bundle notificationDictionary) {
        // A single bundle may carry both keys. The storage key is handled first, so
        // computeFinalState(true) sees the fresh massStorageError. A storage-only change
        // recomputes the state without reporting failures.
        if (this.deviceController != null) {
            if (notificationDictionary == null) {
                this.updateStorageMedia();
                this.computeFinalState(false);
            } else {
                if (notificationDictionary.containsKey("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification")) {
                    this.updateStorageMedia();
                    this.computeFinalState(false);
                }
                if (notificationDictionary.containsKey("JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedNotification")) {
                    this.computeFinalState(true);
                }
            }
        }
    }

    // Internal methods
    private void initBroadcastReceivers() {
        // The receiver calls back into this object's onNotificationDictionaryChanged.
        this.notificationDictionaryReceiver = new NotificationDictionaryReceiver(this);
    }

    private void registerReceivers() {
        LocalBroadcastManager localBroadcastMgr = LocalBroadcastManager.getInstance(this.context);
        // Only broadcasts with this exact action name reach the receiver.
        localBroadcastMgr.registerReceiver(this.notificationDictionaryReceiver, new IntentFilter("DeviceControllerNotificationDictionaryChanged"));
    }

    private void unregisterReceivers() {
        LocalBroadcastManager localBroadcastMgr = LocalBroadcastManager.getInstance(this.context);
        localBroadcastMgr.unregisterReceiver(this.notificationDictionaryReceiver);
    }

    /**
     * Used when no device controller is set. It puts the controller in UNAVAILABLE with reason
     * NOTREADY and notifies each non-null delegate.
     */
    private void goToNotReady() {
        this.setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY);
        this.setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE);
        for (ARMediaRecordControllerDelegate delegate : this.getDelegates()) {
            if (delegate != null) {
                delegate.onARMediaRecordControllerFailed(this, this.getReason());
            }
        }
    }

    /**
     * Reads the stored dictionary rather than the incoming bundle, so the last known video state
     * is applied again on every call, including storage-only updates. For example, a stored
     * STOPPED with massStorageError STORAGEMEDIAFULL gives UNAVAILABLE with reason
     * STORAGEMEDIAFULL. Delegates hear of it only when advertise is true.
     */
    private void computeFinalState(boolean advertise) {
        // Test if there is a change in the video recording state
        if (deviceController.getNotificationDictionary().containsKey("JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedNotification")) {
            // There is a change in the video recording state
            ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_ENUM videoRecordingState;
            // getFromValue maps the stored int to the enum, and the switch picks the resulting
            // state.
            videoRecordingState = ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_ENUM.getFromValue(deviceController.getNotificationDictionary().getBundle("JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedNotification").getInt("JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedNotificationStateKey"));

            switch (videoRecordingState) {
                case ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_STARTED:
                    this.setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK);
                    this.setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_RECORDING);
                    break;
                case ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_STOPPED:
                case ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_FAILED:
                    // At this point only FAILED counts as a failure. A STOPPED state can still
                    // become a failure below if the storage is not OK.
                    boolean videoRecordingFailed = videoRecordingState.equals(ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_ENUM.ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_FAILED);
                    // Check if the storage media is not problematic
                    if (this.massStorageError == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK) {
                        this.setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK);
                        this.setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_AVAILABLE);
                    } else {
                        this.setReason(this.massStorageError);
                        this.setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE);
                        // A stop while the storage is unusable is also reported as a failure, so
                        // delegates learn why recording cannot resume.
                        videoRecordingFailed = true;
                    }
                    if (videoRecordingFailed && advertise) {
                        // Guess the failure reason
                        eARMEDIACONTROLLER_ERROR failureReason = this.guessFailureReason();
                        for (ARMediaRecordControllerDelegate delegate : this.getDelegates()) {
                            if (delegate != null) {
                                delegate.onARMediaRecordControllerFailed(this, failureReason);
                            }
                        }
                    }
                    break;
                // Any other recording state leaves the current state and reason as they were. For
                // example, BUSY set by a user request stays BUSY.
                default:
                    break;
            }
        } else {
            // There is no change in the video recording state
            // Check if the storage media is not problematic
            if (this.massStorageError == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK) {
                this.setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK);
                this.setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_AVAILABLE);
            } else {
                this.setReason(this.massStorageError);
                this.setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE);
            }
        }
    }

    // Select the most suited mass storage media id
    // - mass storage has to be removable
    // - mass storage has to be plugged
    // - mass storage has to have enough space
    // This method also takes into account the state of the storage media (OK, mediaFull, noStorageMedia).
    // If there is no available storage media, the state will change to unavailable and the reason to noMediaStorage.
    // If there are some storage media but all of them are full and nothing else is wrong, the state will change to unavailable and the reason to storageMediaFull.
    private void updateStorageMedia() {
        // If the storage list key is absent, currentMassStorageId and massStorageError keep their
        // previous values, such as the initial NOTREADY.
        ARBundle notificationDictionary = deviceController.getNotificationDictionary();
        if (notificationDictionary.containsKey("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification")) {
            Bundle massStorageDictionary = notificationDictionary.getBundle("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification");
            // Usable media score 10, and the previously selected media scores 20. Only a strictly
            // higher score replaces the choice, so the previous media wins when it is still
            // usable, and otherwise the first usable media met wins.
            int bestMassStorageScore = 0;
            // Reset the result
            final Integer previousMassStorageId = this.currentMassStorageId;
            this.currentMassStorageId = null;
            // Remains NOSTORAGEMEDIA when no plugged, removable media is listed.
            this.massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOSTORAGEMEDIA;
            // Walk all the storage medias
            for (String key : massStorageDictionary.keySet()) {
                Bundle massStorageInfo = massStorageDictionary.getBundle(key);
                // Read the storage media parameters
                byte massStorageId = massStorageInfo.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationMassStorageIdKey");
                // Bundle.getByte returns 0 for a missing key, so a missing flag reads as false.
                boolean isPlugged = (massStorageInfo.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationPluggedKey") != 0);
                boolean isInternal = (massStorageInfo.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationInternalKey") != 0);
                boolean isFull = (massStorageInfo.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationFullKey") != 0);
                // Check if the storage media can be used
                if (isPlugged && !isInternal) {
                    if (!isFull) {
                        // Check the storage media score
                        int massStorageScore = 10;
                        // The byte id is compared against the unboxed previous Integer id.
                        if ((previousMassStorageId != null) && (massStorageId == previousMassStorageId)) {
                            massStorageScore = 20;
                        }
                        if (massStorageScore > bestMassStorageScore) {
                            // For example, with previous id 2 and usable media 1 and 2, media 1
                            // first scores 10 and is taken, then media 2 scores 20 and replaces
                            // it.
                            this.currentMassStorageId = (int) massStorageId;
                            bestMassStorageScore = massStorageScore;
                            this.massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK;
                        }
                    } else {
                        // Update the error only if another error has not already been raised
                        if (this.massStorageError != eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK) {
                            // A full media sets STORAGEMEDIAFULL only while no usable media has
                            // set OK. For example, full then usable gives OK, and usable then full
                            // also stays OK.
                            this.massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_STORAGEMEDIAFULL;
                        }
                    }
                }
            }
        }
    }

    /**
     * Combines the storage error and the battery alert into a single reason. Storage alone gives
     * massStorageError, battery alone gives LOWBATTERY, and both or neither give UNKNOWN.
     */
    private eARMEDIACONTROLLER_ERROR guessFailureReason() {
        // Initialize the failure reason
        eARMEDIACONTROLLER_ERROR failureReason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK;
        // Check if there is a device controller
        if (this.deviceController == null) {
            // No device controller
            return eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY;
        } else {
            ARBundle notificationDictionary = this.deviceController.getNotificationDictionary();

            // Check if the drone alert status is normal
            boolean droneAlertProblematic = false;
            if (notificationDictionary.containsKey("JumpingSumoDeviceControllerPilotingStateAlertStateChangedNotification")) {
                Bundle pilotingStateAlertStateChangedDictionary = notificationDictionary.getBundle("JumpingSumoDeviceControllerPilotingStateAlertStateChangedNotification");
                if (pilotingStateAlertStateChangedDictionary.containsKey("JumpingSumoDeviceControllerPilotingStateAlertStateChangedNotificationStateKey")) {
                    // Only CRITICAL_BATTERY and LOW_BATTERY count as a problem. Other alert
                    // values, or a missing state key, leave the battery check false.
                    ARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM alertState = ARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM.getFromValue(pilotingStateAlertStateChangedDictionary.getInt("JumpingSumoDeviceControllerPilotingStateAlertStateChangedNotificationStateKey"));
                    switch (alertState) {
                        case ARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_ALERTSTATECHANGED_STATE_CRITICAL_BATTERY:
                        case ARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_ALERTSTATECHANGED_STATE_LOW_BATTERY:
                            droneAlertProblematic = true;
                            break;
                        default:
                            break;
                    }
                }
            }

            // Check if the storage media is not problematic
            boolean storageMediaProblematic = !(this.massStorageError == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK);

            // Set the failure reason according to the checks
            // Check the storage media
            if (storageMediaProblematic) {
                // failureReason is still OK at this point, so a storage problem always yields
                // massStorageError here. It turns into UNKNOWN only through the battery check that
                // follows.
                if (failureReason == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK) {
                    failureReason = this.massStorageError;
                } else {
                    failureReason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;
                }
            }
            // Check the drone battery
            if (droneAlertProblematic) {
                // For example, with storage STORAGEMEDIAFULL and a LOW_BATTERY alert, the reason
                // first becomes STORAGEMEDIAFULL and then UNKNOWN.
                if (failureReason == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK) {
                    failureReason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_LOWBATTERY;
                } else {
                    failureReason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;
                }
            }
            // If nothing else has caught the issue, return UNKNOWN
            if (failureReason == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK) {
                // A failure with both storage and battery fine is still reported, with reason
                // UNKNOWN rather than OK.
                failureReason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;
            }

            // Return the failure reason
            return failureReason;
        }
    }
}

/*
 * Converts the drone's notification dictionary into record-controller state, and sends video start
 * and stop requests. Setting a device controller registers a local broadcast receiver and
 * refreshes from the current dictionary; clearing it unregisters the receiver and moves to
 * UNAVAILABLE. On each change, updateStorageMedia turns the mass-storage list into a chosen
 * storage id and a storage error, and computeFinalState combines that with the drone's video
 * state. startRecording and stopRecording set BUSY and send a request; a later video-state
 * notification moves the controller out of BUSY, and until then further requests only report
 * failure to delegates.
 */
package com.renrinix.controller.recordcontrollers;

import java.util.ArrayList;
import java.util.Set;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM;
import com.renrinix.controller.devicecontrollers.ARBundle;
import com.renrinix.controller.devicecontrollers.ARDrone3DeviceController;
import com.renrinix.controller.devicecontrollers.NotificationDictionaryReceiver;
import com.renrinix.controller.devicecontrollers.NotificationDictionaryReceiverDelegate;

public class ARDrone3VideoRecordController extends ARMediaRecordController implements NotificationDictionaryReceiverDelegate
{
    private Context context;

    private ARDrone3DeviceController deviceController = null;
    /**
     * Stays NOTREADY until a mass-storage list has been parsed; updateStorageMedia rewrites it,
     * and computeFinalState treats any value other than OK as a reason to be UNAVAILABLE.
     */
    private ARMediaRecordController.eARMEDIACONTROLLER_ERROR massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY;
    /**
     * Id of the first plugged, internal, non-full storage in the last parsed list, or null when
     * none qualifies; requests then send byte 0 instead.
     */
    private Integer currentMassStorageId = null;

    /** broadcast receiver for device controller notifications */
    private NotificationDictionaryReceiver notificationDictionaryReceiver;

    /**
     * Starts BUSY with reason NOTREADY; the receiver is created here but only registered once a
     * device controller is set, so no notifications arrive before that.
     */
    public ARDrone3VideoRecordController(Context context)
    {
        super();
        setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY);
        setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_BUSY);

        this.context = context;

        initBroadcastReceivers();
    }

    public ARDrone3DeviceController getDeviceController() {
        return deviceController;
    }

    public void setDeviceController(ARDrone3DeviceController deviceController) {
        // Only a null-to-non-null change registers receivers and refreshes; replacing one
        // controller with another keeps the existing registration and does not refresh, and
        // setting null twice does nothing the second time.
        boolean refresh = false;
        if ((this.deviceController != null) && (deviceController == null)) {
            // unregister receivers
            unregisterReceivers();
            // go to not ready state
            goToNotReady();
        } else if ((this.deviceController == null) && (deviceController != null)) {
            // register receivers
            registerReceivers();
            refresh = true;
        }
        // Must be assigned before the refresh, because onNotificationDictionaryChanged ignores
        // everything while deviceController is null.
        this.deviceController = deviceController;

        if (refresh) {
            // A null bundle means reparse storage and recompute state from the whole current
            // dictionary, without failure callbacks.
            onNotificationDictionaryChanged(null);
        }
    }

    public Integer getCurrentMassStorageId() {
        return currentMassStorageId;
    }

    @Override
    public void startRecording() {
        // UNAVAILABLE also sends the request, so the drone gets to decide; BUSY reports the stored
        // reason (INPROGRESS after an earlier request, NOTREADY before the first refresh);
        // RECORDING falls to default and is ignored.
        if (deviceController != null) {
            switch (getState()) {
                case ARMEDIARECORDCONTROLLER_STATE_AVAILABLE:
                case ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE:
                    setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_INPROGRESS);
                    setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_BUSY);
                    if (currentMassStorageId != null) {
                        // The id was read with getByte in updateStorageMedia, so byteValue gives
                        // back the same byte.
                        deviceController.userRequestRecordVideoStart(currentMassStorageId.byteValue());
                    } else {
                        deviceController.userRequestRecordVideoStart((byte) 0);
                    }
                    break;
                case ARMEDIARECORDCONTROLLER_STATE_BUSY:
                    ArrayList<ARMediaRecordControllerDelegate> list = getDelegates();
                    for (ARMediaRecordControllerDelegate delegate : list) {
                        if (delegate != null) {
                            delegate.onARMediaRecordControllerFailed(this, getReason());
                        }
                    }
                    break;
                default:
                    // do nothing
                    break;
            }
        } else {
            // With no device controller, the caller gets a NOTREADY failure callback.
            goToNotReady();
        }
    }

    @Override
    public void stopRecording() {
        if (deviceController != null) {
            // Only RECORDING sends a stop; AVAILABLE and UNAVAILABLE are ignored, and BUSY reports
            // the stored reason as a failure.
            switch (getState()) {
                case ARMEDIARECORDCONTROLLER_STATE_RECORDING:
                    setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_INPROGRESS);
                    setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_BUSY);
                    if (currentMassStorageId != null) {
                        deviceController.userRequestRecordVideoStop(currentMassStorageId.byteValue());
                    } else {
                        deviceController.userRequestRecordVideoStop((byte) 0);
                    }
                    break;
                case ARMEDIARECORDCONTROLLER_STATE_BUSY:
                    ArrayList<ARMediaRecordControllerDelegate> list = getDelegates();
                    for (ARMediaRecordControllerDelegate delegate : list) {
                        if (delegate != null) {
                            delegate.onARMediaRecordControllerFailed(this, getReason());
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            goToNotReady();
        }
    }

    @Override
    public void onNotificationDictionaryChanged(Bundle data) {
        // A storage-list change reparses storage and recomputes without callbacks; a video-state
        // change recomputes with callbacks. If both keys are in one bundle, state is computed
        // twice, and only the second pass can notify failures.
        if (deviceController != null) {
            if (data == null) {
                updateStorageMedia();
                computeFinalState(false);
            } else {
                if (data.containsKey("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification")) {
                    updateStorageMedia();
                    computeFinalState(false);
                }

                if (data.containsKey("ARDrone3DeviceControllerMediaRecordStateVideoStateChangedNotification")) {
                    computeFinalState(true);
                }
            }
        }
    }

    private void initBroadcastReceivers() {
        notificationDictionaryReceiver = new NotificationDictionaryReceiver(this);
    }

    private void registerReceivers() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Only intents with this action reach the receiver; it stays registered until
        // setDeviceController(null).
        localBroadcastManager.registerReceiver(notificationDictionaryReceiver, new IntentFilter("DeviceControllerNotificationDictionaryChanged"));
    }

    private void unregisterReceivers() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.unregisterReceiver(notificationDictionaryReceiver);
    }

    /**
     * setState notifies state-change delegates first, then every delegate receives the NOTREADY
     * failure.
     */
    private void goToNotReady() {
        setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY);
        setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE);

        ArrayList<ARMediaRecordControllerDelegate> list = getDelegates();
        for (ARMediaRecordControllerDelegate delegate : list) {
            if (delegate != null) {
                delegate.onARMediaRecordControllerFailed(this, getReason());
            }
        }
    }

    /**
     * This method computes new ARMediaRecordController final state.
     */
    private void computeFinalState(boolean cb) {
        // First check with the Media record state if present
        if ((deviceController != null) && deviceController.getNotificationDictionary().containsKey("ARDrone3DeviceControllerMediaRecordStateVideoStateChangedNotification")) {
            // The video state is read from the device controller's full dictionary, not from the
            // incoming bundle, so a storage-only update reuses the last known video state.
            ARCOMMANDS_ARDRONE3_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_ENUM mediaRecordState = ARCOMMANDS_ARDRONE3_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_ENUM.getFromValue(deviceController.getNotificationDictionary().getBundle("ARDrone3DeviceControllerMediaRecordStateVideoStateChangedNotification").getInt("ARDrone3DeviceControllerMediaRecordStateVideoStateChangedNotificationStateKey"));

            switch (mediaRecordState) {
                case ARCOMMANDS_ARDRONE3_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_STARTED:
                    setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK);
                    // STARTED always means RECORDING, even if the storage error is not OK.
                    setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_RECORDING);
                    break;
                case ARCOMMANDS_ARDRONE3_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_FAILED:
                case ARCOMMANDS_ARDRONE3_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_STOPPED:
                    // FAILED always counts as a failure. STOPPED counts only when a storage error
                    // ends a recording: if the state is RECORDING and the storage is full,
                    // callFailure becomes true before setState replaces RECORDING, so this check
                    // must come first.
                    boolean callFailure = (mediaRecordState == ARCOMMANDS_ARDRONE3_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_ENUM.ARCOMMANDS_ARDRONE3_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_FAILED);
                    if (massStorageError == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK) {
                        setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK);
                        setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_AVAILABLE);
                    } else {
                        // a recording interrupted by a storage error is a failure
                        if (getState() == eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_RECORDING) {
                            callFailure = true;
                        }
                        setReason(massStorageError);
                        setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE);
                    }

                    // cb is true only for video-state notifications, so a storage-list update or a
                    // refresh never repeats an old failure to delegates.
                    if (callFailure && cb) {
                        // The callback reason is guessed separately from the reason stored by
                        // setReason; for example, a low-battery alert plus a full storage gives
                        // UNKNOWN here but STORAGEMEDIAFULL as getReason.
                        eARMEDIACONTROLLER_ERROR reason = guessFailureReason();
                        ArrayList<ARMediaRecordControllerDelegate> list = getDelegates();
                        for (ARMediaRecordControllerDelegate delegate : list) {
                            if (delegate != null) {
                                delegate.onARMediaRecordControllerFailed(this, reason);
                            }
                        }
                    }
                    break;
                // Any other video state leaves state and reason unchanged, so a BUSY controller
                // stays BUSY.
                default:
                    // do nothing
                    break;
            }
        } else {
            // Otherwise if the mass storage error is present then
            if (massStorageError == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK) {
                // With no video state reported yet, availability depends only on storage.
                setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK);
                setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_AVAILABLE);
            } else {
                setReason(massStorageError);
                setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE);
            }
        }
    }

    /**
     * This method updates mass storage related data.
     */
    private void updateStorageMedia() {
        // Called only while deviceController is non-null. If the dictionary has no storage list,
        // the previous id and error are kept.
        ARBundle notificationDictionary = deviceController.getNotificationDictionary();
        if (notificationDictionary.containsKey("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification")) {
            Bundle storageMedaList = notificationDictionary.getBundle("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification");

            // Reset before scanning, so an empty list ends as null with NOSTORAGEMEDIA.
            currentMassStorageId = null;
            massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOSTORAGEMEDIA;
            final Set<String> massStorageKeys = storageMedaList.keySet();
            // "First" means first in keySet order, which a Bundle does not promise to be the order
            // the entries were added in.
            final String[] massStorageKeysArray = massStorageKeys.toArray(new String[massStorageKeys.size()]);
            for (String massStorageKey : massStorageKeysArray) {
                Bundle massStorage = storageMedaList.getBundle(massStorageKey);
                final int massStorageId = massStorage.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationMassStorageIdKey");
                final boolean plugged = (massStorage.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationPluggedKey") != 0);
                final boolean internal = (massStorage.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationInternalKey") != 0);
                final boolean full = (massStorage.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationFullKey") != 0);
                // Unplugged entries are skipped. A plugged, non-full external storage changes
                // nothing, so a list with only external storage ends as NOSTORAGEMEDIA. Example:
                // [internal full, internal free] gives FULL and then OK with the second id;
                // [internal free, internal full] stays OK.
                if (plugged) {
                    if (full) {
                        if (massStorageError != eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK) {
                            // an already found usable storage keeps the OK state
                            massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_STORAGEMEDIAFULL;
                        }
                    } else {
                        if ((currentMassStorageId == null) && internal) { // use the first internal storage that is not full
                            currentMassStorageId = massStorageId;
                            massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK;
                        }
                    }
                }
            }
        }
    }

    /**
     * This method guesses the reason of an ARMediaRecordController failure according to internal data.
     * @return the guessed reason
     */
    private eARMEDIACONTROLLER_ERROR guessFailureReason() {
        // OK marks "no cause found yet"; the method never returns it.
        eARMEDIACONTROLLER_ERROR failureReason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK;

        if (deviceController == null) {
            failureReason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY;
        } else {
            ARBundle bundle = deviceController.getNotificationDictionary();

            boolean pbReason = false;
            // A low or critical battery alert counts as one cause; other alerts, or a missing
            // state key, do not.
            if (bundle.containsKey("ARDrone3DeviceControllerPilotingStateAlertStateChangedNotification")) {
                Bundle alertBundle = bundle.getBundle("ARDrone3DeviceControllerPilotingStateAlertStateChangedNotification");
                if (alertBundle.containsKey("ARDrone3DeviceControllerPilotingStateAlertStateChangedNotificationStateKey")) {
                    ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM alertState = ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM.getFromValue(alertBundle.getInt("ARDrone3DeviceControllerPilotingStateAlertStateChangedNotificationStateKey"));

                    switch (alertState) {
                        case ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_CRITICAL_BATTERY:
                        case ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_LOW_BATTERY:
                            pbReason = true;
                            break;
                        default:
                            // do nothing
                            break;
                    }
                }
            }

            // Any storage error other than OK, including NOTREADY before the first parse, counts
            // as a second cause.
            boolean storageReason = (massStorageError != eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK);

            // All problems have been detected. If more than one is found, the reason is unknown.
            if (pbReason) {
                // failureReason is still OK at this point, so a battery cause alone always gives
                // LOWBATTERY.
                if (failureReason == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK) {
                    failureReason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_LOWBATTERY;
                } else {
                    failureReason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;
                }
            }

            if (storageReason) {
                // A storage cause alone passes the storage error through; a storage cause together
                // with a battery cause gives UNKNOWN.
                if (failureReason == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK) {
                    failureReason = massStorageError;
                } else {
                    failureReason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;
                }
            }

            // With no detected cause, the failure is still reported, as UNKNOWN.
            if (failureReason == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK) {
                failureReason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;
            }
        }

        return failureReason;
    }
}

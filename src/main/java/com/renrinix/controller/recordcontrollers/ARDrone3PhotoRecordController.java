/*
 * Keeps a picture-taking controller's state in step with a drone device controller's notification
 * dictionary, and sends picture requests through that device controller. Attaching a device
 * controller with setDeviceController registers a local broadcast receiver for
 * "DeviceControllerNotificationDictionaryChanged", whose delegate is this object, and runs an
 * initial refresh. Detaching it unregisters the receiver and marks the controller not ready. On
 * each refresh, updateStorageMedia picks a storage target and an error. computeFinalState then
 * turns that error into AVAILABLE or UNAVAILABLE and, after a zero picture state, reports a reason
 * from guessFailureReason to every non-null delegate.
 */
package com.renrinix.controller.recordcontrollers;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM;
import com.renrinix.controller.devicecontrollers.ARBundle;
import com.renrinix.controller.devicecontrollers.ARDrone3DeviceController;
import com.renrinix.controller.devicecontrollers.NotificationDictionaryReceiver;
import com.renrinix.controller.devicecontrollers.NotificationDictionaryReceiverDelegate;

public class ARDrone3PhotoRecordController extends ARMediaRecordController implements NotificationDictionaryReceiverDelegate
{
    private Context context;
    private ARDrone3DeviceController deviceController;
    private NotificationDictionaryReceiver notificationDictionaryReceiver;
    /**
     * Storage verdict from the last updateStorageMedia run. It becomes OK only together with a
     * non-null currentMassStorageId, so AVAILABLE implies a storage id is set.
     */
    private eARMEDIACONTROLLER_ERROR massStorageError;
    /**
     * Id of the chosen plugged, non-full, internal storage, widened from the byte in the
     * notification; null while no storage qualifies.
     */
    private Integer currentMassStorageId;

    public ARDrone3PhotoRecordController(Context context)
    {
        super();
        // Starts BUSY with reason NOTREADY until a device controller is attached and the first
        // refresh computes a real state.
        setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY);
        setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_BUSY);

        this.deviceController = null;
        this.massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY;
        this.currentMassStorageId = null;
        this.context = context;

        // The receiver is built once here and reused by every register and unregister call.
        initBroadcastReceivers();
    }

    public ARDrone3DeviceController getDeviceController()
    {
        return this.deviceController;
    }

    public void setDeviceController(ARDrone3DeviceController deviceController)
    {
        boolean updateState = false;

        // Only changes between null and non-null act. Replacing one non-null device controller
        // with another keeps the existing registration and skips the refresh, and setting null
        // twice does nothing.
        if ((this.deviceController != null) && (deviceController == null))
        {
            // The device controller was removed -> Remove all internal handlers
            unregisterReceivers();
            goToNotReady();
        }
        else if ((this.deviceController == null) && (deviceController != null))
        {
            // A new device controller was added -> Register internal handlers
            registerReceivers();
            updateState = true;
        }

        // Assigned before the refresh below, because onNotificationDictionaryChanged ignores calls
        // while deviceController is null and the initial state would never be computed.
        this.deviceController = deviceController;

        // Passing null asks for a full recompute of storage and state, with no delegate
        // notification.
        if (updateState)
            onNotificationDictionaryChanged(null);
    }

    public Integer getCurrentMassStorageId()
    {
        return this.currentMassStorageId;
    }

    @Override
    public void startRecording()
    {
        if (deviceController != null)
        {
            switch (getState())
            {
                case ARMEDIARECORDCONTROLLER_STATE_AVAILABLE:
                    // BUSY with INPROGRESS is set before the request, so a second call before the
                    // picture-state notification lands in the failure branch and reports
                    // INPROGRESS. The next computeFinalState moves the state out of BUSY.
                    setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_INPROGRESS);
                    setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_BUSY);
                    // currentMassStorageId is non-null here: AVAILABLE is only set when
                    // massStorageError is OK, and updateStorageMedia only sets OK along with the
                    // id.
                    deviceController.userRequestRecordPicture(currentMassStorageId.byteValue());
                    break;

                case ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE:
                case ARMEDIARECORDCONTROLLER_STATE_BUSY:
                    // Each non-null delegate receives the current reason, e.g. NOTREADY before the
                    // first refresh, or the storage error while UNAVAILABLE.
                    for (ARMediaRecordControllerDelegate delegate : getDelegates())
                        if (delegate != null)
                            delegate.onARMediaRecordControllerFailed(ARDrone3PhotoRecordController.this, getReason());
                    break;
            }
        }
        else
            goToNotReady();
    }

    @Override
    public void stopRecording()
    {
        if (deviceController != null)
        {
            // Only the BUSY state reacts, by reporting the current reason; in AVAILABLE or
            // UNAVAILABLE the call does nothing.
            switch (getState())
            {
                case ARMEDIARECORDCONTROLLER_STATE_BUSY:
                    for (ARMediaRecordControllerDelegate delegate : getDelegates())
                        if (delegate != null)
                            delegate.onARMediaRecordControllerFailed(ARDrone3PhotoRecordController.this, getReason());
                    break;
            }
        }
        else
            goToNotReady();
    }

    @Override
    public void onNotificationDictionaryChanged(Bundle notificationDictionary)
    {
        if (deviceController != null)
        {
            if (notificationDictionary == null)
            {
                // Special case for the initialization
                updateStorageMedia();
                computeFinalState(false);
            }
            else
            {
                // The argument only signals which entries changed; both helpers read current
                // values from the device controller's own dictionary. When both keys are present,
                // computeFinalState runs twice and only the second call may notify.
                if (notificationDictionary
                        .containsKey("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification"))
                {
                    updateStorageMedia();
                    computeFinalState(false);
                }

                if (notificationDictionary
                        .containsKey("ARDrone3DeviceControllerMediaRecordStatePictureStateChangedNotification"))
                {
                    computeFinalState(true);
                }
            }
        }
    }

    private void initBroadcastReceivers()
    {
        notificationDictionaryReceiver = new NotificationDictionaryReceiver(this);
    }

    /**
     * Registration goes through LocalBroadcastManager, so only broadcasts sent inside this app
     * process reach the receiver.
     */
    private void registerReceivers()
    {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);

        localBroadcastManager.registerReceiver(notificationDictionaryReceiver, new IntentFilter(
                "DeviceControllerNotificationDictionaryChanged"));
    }

    /**
     * Called only when a previously non-null device controller is removed, which pairs it with the
     * earlier registerReceivers call.
     */
    private void unregisterReceivers()
    {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);

        localBroadcastManager.unregisterReceiver(notificationDictionaryReceiver);
    }

    /**
     * Used when no device controller is available. It marks the controller UNAVAILABLE with
     * NOTREADY and reports that reason to each non-null delegate.
     */
    private void goToNotReady()
    {
        setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY);
        setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE);
        for (ARMediaRecordControllerDelegate delegate : getDelegates())
            if (delegate != null)
                delegate.onARMediaRecordControllerFailed(ARDrone3PhotoRecordController.this, getReason());
    }

    private void computeFinalState(boolean notifyErrors)
    {
        // Without a picture-state entry no failure is reported, but the availability update below
        // still runs.
        if (deviceController.getNotificationDictionary()
                .containsKey("ARDrone3DeviceControllerMediaRecordStatePictureStateChangedNotification"))
        {
            Bundle pictureStateNotification = deviceController
                    .getNotificationDictionary()
                    .getBundle("ARDrone3DeviceControllerMediaRecordStatePictureStateChangedNotification");

            byte pictureState = pictureStateNotification
                    .getByte("ARDrone3DeviceControllerMediaRecordStatePictureStateChangedNotificationStateKey");

            // A state byte of 0 counts as not recording. With notifyErrors set, this is reported
            // as a failure whose reason guessFailureReason derives.
            boolean isRecording = pictureState != 0;

            if (!isRecording && notifyErrors)
            {
                eARMEDIACONTROLLER_ERROR failureReason = guessFailureReason();

                for (ARMediaRecordControllerDelegate delegate : getDelegates())
                    if (delegate != null)
                        delegate.onARMediaRecordControllerFailed(ARDrone3PhotoRecordController.this, failureReason);
            }
        }

        // Runs on every call, so it also ends the BUSY state set by startRecording. For example,
        // BUSY with OK storage becomes AVAILABLE, and BUSY with a full card becomes UNAVAILABLE
        // with STORAGEMEDIAFULL.
        if (massStorageError == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)
        {
            setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK);
            setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_AVAILABLE);
        }
        else
        {
            setReason(massStorageError);
            setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE);
        }
    }

    private void updateStorageMedia()
    {
        ARBundle notificationDictionary = deviceController.getNotificationDictionary();

        // Without a storage-list entry, the id and error keep their previous values, which start
        // as null and NOTREADY.
        if (notificationDictionary
                .containsKey("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification"))
        {
            Bundle massStorageInfoStateListChangedNotification = notificationDictionary
                    .getBundle("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification");

            // Reset before the scan so a storage that left the list cannot stay selected; with no
            // qualifying entry the result is NOSTORAGEMEDIA.
            currentMassStorageId = null;
            massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOSTORAGEMEDIA;

            for (String key : massStorageInfoStateListChangedNotification.keySet())
            {
                Bundle massStorageInfo = massStorageInfoStateListChangedNotification.getBundle(key);

                // Bundle.getByte returns 0 for a missing key, so an absent flag reads as false.
                byte massStorageId = massStorageInfo.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationMassStorageIdKey");
                byte massStoragePlugged = massStorageInfo.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationPluggedKey");
                boolean isPlugged = (massStoragePlugged != 0);
                byte massStorageInternal = massStorageInfo.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationInternalKey");
                boolean isInternal = (massStorageInternal != 0);
                byte massStorageFull = massStorageInfo.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationFullKey");
                boolean isFull = (massStorageFull != 0);

                if (isPlugged)
                {
                    if (isFull)
                    {
                        // A full storage only downgrades the error while no storage is chosen.
                        // Entries (full internal, then free internal id 2) end with id 2 and OK,
                        // and a free entry followed by a full one also stays OK.
                        if (massStorageError != eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)
                            massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_STORAGEMEDIAFULL;
                    }
                    else
                    {
                        // The first plugged, non-full, internal entry the iteration reaches is
                        // chosen; non-internal storage is never selected.
                        if ((currentMassStorageId == null) && isInternal)
                        {
                            currentMassStorageId = (int) massStorageId;
                            massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK;
                        }
                    }
                }
            }
        }
    }

    private eARMEDIACONTROLLER_ERROR guessFailureReason()
    {
        // The reason starts OK so each detected cause can tell whether an earlier cause already
        // set it.
        eARMEDIACONTROLLER_ERROR reason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK;

        if (deviceController == null)
        {
            return eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY;
        }

        ARBundle notificationDictionary = deviceController.getNotificationDictionary();
        boolean isMemoryError = !(massStorageError == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK);

        boolean isBatteryError = false;
        if (notificationDictionary
                .containsKey("ARDrone3DeviceControllerPilotingStateAlertStateChangedNotification"))
        {
            Bundle alertStateChangedNotification = notificationDictionary
                    .getBundle("ARDrone3DeviceControllerPilotingStateAlertStateChangedNotification");

            if (alertStateChangedNotification
                    .containsKey("ARDrone3DeviceControllerPilotingStateAlertStateChangedNotificationStateKey"))
            {
                ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM alertState = ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM
                        .getFromValue(alertStateChangedNotification
                                .getInt("ARDrone3DeviceControllerPilotingStateAlertStateChangedNotificationStateKey"));

                // Only LOW_BATTERY and CRITICAL_BATTERY alerts count as a battery cause; other
                // alert states leave it false.
                switch (alertState)
                {
                    case ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_LOW_BATTERY: // fallthrough
                    case ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_CRITICAL_BATTERY:
                        isBatteryError = true;
                        break;
                    default:
                        break;
                }
            }
        }

        // Memory is checked first. Memory alone yields the storage error itself, e.g.
        // NOSTORAGEMEDIA, and battery alone yields LOWBATTERY. Both together yield UNKNOWN,
        // because the battery check finds the reason already set.
        if (isMemoryError)
        {
            if (reason == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)
                reason = massStorageError;
            else
                reason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;
        }

        if (isBatteryError)
        {
            if (reason == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)
                reason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_LOWBATTERY;
            else
                reason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;
        }

        // This guarantees a non-OK result; the only caller, computeFinalState, asks after a zero
        // picture state has been seen.
        if (reason == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)
        {
            // Error but no error reason was found
            reason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;
        }

        return reason;
    }
}

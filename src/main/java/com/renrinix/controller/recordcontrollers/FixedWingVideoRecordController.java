/*
 * Tracks whether a fixed-wing device can record video, is recording, or cannot, and forwards the
 * user's start and stop requests to the device controller. Attaching a device controller registers
 * a local broadcast receiver for "DeviceControllerNotificationDictionaryChanged". Each
 * notification leads to onNotificationDictionaryChanged, which re-reads the controller's
 * notification dictionary: updateStorageMedia first picks a mass storage, then computeFinalState
 * maps the reported video state to the inherited state and reason. Start and stop put the state in
 * BUSY until a later video-state notification settles it, and failures go to each non-null
 * delegate. Detaching the controller unregisters the receiver and reports NOTREADY.
 */
package com.renrinix.controller.recordcontrollers;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM;
import com.renrinix.controller.devicecontrollers.ARBundle;
import com.renrinix.controller.devicecontrollers.FixedWingDeviceController;
import com.renrinix.controller.devicecontrollers.NotificationDictionaryReceiver;
import com.renrinix.controller.devicecontrollers.NotificationDictionaryReceiverDelegate;

public class FixedWingVideoRecordController extends ARMediaRecordController implements NotificationDictionaryReceiverDelegate
{
    /* Private attribute */
    private Context context;

    /* Device controller */
    private FixedWingDeviceController deviceController;

    /* Current status */
    private eARMEDIACONTROLLER_ERROR massStorageError;

    /**
     * Id of the storage chosen by the last scan; null when none qualified, in which case start and
     * stop requests send id 0.
     */
    private Integer currentMassStorageId;

    /**
     * Created once in the constructor so the same instance can be registered and later
     * unregistered.
     */
    private NotificationDictionaryReceiver notificationDictionaryReceiver;


    /***** Constructor *****/
    public FixedWingVideoRecordController(Context context)
    {
        // Until a controller is attached the state is BUSY with reason NOTREADY, and
        // massStorageError stays NOTREADY until the first storage scan.
        this.setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY);
        this.setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_BUSY);
        this.deviceController = null;

        this.massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY;

        this.currentMassStorageId = null;

        this.context = context;

        this.initBroadcastReceivers();
    }

    /***** Property *****/
    public FixedWingDeviceController getDeviceController()
    {
        return deviceController;
    }

    /**
     * Only the null-to-controller and controller-to-null transitions register, unregister or
     * refresh; swapping one non-null controller for another keeps the registration and recomputes
     * nothing.
     */
    public void setDeviceController(FixedWingDeviceController deviceController)
    {
        boolean updateStateInfos = false;

        if((this.deviceController != null) && (deviceController == null))
        {
            this.unregisterReceivers();
            this.goToNotReady();
        }
        else if((this.deviceController == null) && (deviceController != null))
        {
            this.registerReceivers();
            updateStateInfos = true;
        }

        // Assigned before the refresh below, because onNotificationDictionaryChanged does nothing
        // while the field is still null.
        this.deviceController = deviceController;

        if(updateStateInfos)
        {
            // Null data means a full refresh from the dictionary the controller already holds,
            // with reportFailure false, so attaching never notifies delegates of a failure.
            this.onNotificationDictionaryChanged(null);
        }
    }

    public Integer getCurrentMassStorageId()
    {
        return currentMassStorageId;
    }

    /***** User action *****/
    @Override
    public void startRecording()
    {
        if (deviceController != null)
        {
            // AVAILABLE and UNAVAILABLE both send the start request, so a start is attempted even
            // when the storage scan found a problem. The device's answer arrives later as a
            // video-state notification.
            switch (this.getState())
            {
                case ARMEDIARECORDCONTROLLER_STATE_AVAILABLE:
                case ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE:
                    this.setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_INPROGRESS);
                    this.setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_BUSY);

                    if (currentMassStorageId != null)
                    {
                        // The id was read from a byte in updateStorageMedia, so narrowing it back
                        // loses nothing.
                        deviceController.userRequestRecordVideoStart((byte)currentMassStorageId.intValue());
                    }
                    else
                    {
                        deviceController.userRequestRecordVideoStart((byte)0);
                    }

                    break;
                // BUSY means an earlier request is still unanswered or no controller has been
                // attached yet. Delegates get the current reason, INPROGRESS or NOTREADY, and no
                // request is sent.
                case ARMEDIARECORDCONTROLLER_STATE_BUSY:
                    for(ARMediaRecordControllerDelegate delegate : this.getDelegates())
                    {
                        if(delegate != null)
                        {
                            delegate.onARMediaRecordControllerFailed(this, this.getReason());
                        }
                    }

                    break;
                // A start while already recording is ignored silently.
                case ARMEDIARECORDCONTROLLER_STATE_RECORDING:
                default:
                    break;
            }
        }
        else
        {
            // Without a controller nothing can be sent, so the state drops to UNAVAILABLE and
            // delegates are told NOTREADY.
            this.goToNotReady();
        }
    }

    @Override
    public void stopRecording()
    {
        if (deviceController != null)
        {
            // Only RECORDING sends a stop request. Stopping while AVAILABLE or UNAVAILABLE does
            // nothing, and BUSY reports the pending reason.
            switch (this.getState())
            {
                case ARMEDIARECORDCONTROLLER_STATE_AVAILABLE:
                case ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE:
                    break;
                case ARMEDIARECORDCONTROLLER_STATE_BUSY:
                    for(ARMediaRecordControllerDelegate delegate : this.getDelegates())
                    {
                        if(delegate != null)
                        {
                            delegate.onARMediaRecordControllerFailed(this, this.getReason());
                        }
                    }

                    break;
                case ARMEDIARECORDCONTROLLER_STATE_RECORDING:
                    this.setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_INPROGRESS);
                    this.setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_BUSY);

                    if (currentMassStorageId != null)
                    {
                        deviceController.userRequestRecordVideoStop((byte)currentMassStorageId.intValue());
                    }
                    else
                    {
                        deviceController.userRequestRecordVideoStop((byte)0);
                    }

                    break;
            }
        }
        else
        {
            this.goToNotReady();
        }
    }


    /* Notification */
    /***** NotificationDictionaryReceiverDelegate implementation *****/
    @Override
    public void onNotificationDictionaryChanged(Bundle data)
    {
        if(this.deviceController != null)
        {
            boolean reportFailure = false;

            // With null data, both steps run, as on attach.
            if(data == null)
            {
                this.updateStorageMedia();
                this.computeFinalState(reportFailure);
            }
            else
            {
                // A storage-list change rescans storage and recomputes the state without
                // reporting, because nothing was being recorded by this step.
                if(data.containsKey("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification"))
                {
                    this.updateStorageMedia();
                    this.computeFinalState(reportFailure);
                }

                // A video-state change recomputes with reporting on, so a STOPPED or FAILED result
                // may notify delegates. If both keys are present, the state is computed twice and
                // only the second pass reports.
                if(data.containsKey("ARDrone3DeviceControllerMediaRecordStateVideoStateChangedNotification"))
                {
                    reportFailure = true;
                    this.computeFinalState(reportFailure);
                }

            }
        }
    }

    private void initBroadcastReceivers()
    {
        this.notificationDictionaryReceiver = new NotificationDictionaryReceiver(this);
    }

    /**
     * LocalBroadcastManager delivers only broadcasts sent within this app process.
     */
    private void registerReceivers()
    {
        LocalBroadcastManager localBroadcastMgr = LocalBroadcastManager.getInstance(this.context);
        localBroadcastMgr.registerReceiver(this.notificationDictionaryReceiver, new IntentFilter("DeviceControllerNotificationDictionaryChanged"));

    }

    private void unregisterReceivers()
    {
        LocalBroadcastManager localBroadcastMgr = LocalBroadcastManager.getInstance(this.context);

        localBroadcastMgr.unregisterReceiver(this.notificationDictionaryReceiver);
    }

    /**
     * Also called from start and stop when no controller is attached, so delegates are notified on
     * each such call, not only once.
     */
    private void goToNotReady()
    {
        this.setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY);
        this.setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE);

        for(ARMediaRecordControllerDelegate delegate : this.getDelegates())
        {
            if(delegate != null)
            {
                delegate.onARMediaRecordControllerFailed(this, this.getReason());
            }
        }
    }

    private void computeFinalState(boolean reportFailure)
    {
        if ((deviceController != null) && (deviceController.getNotificationDictionary().containsKey("ARDrone3DeviceControllerMediaRecordStateVideoStateChangedNotification")))
        {
            ARBundle dictionary = deviceController.getNotificationDictionary();
            Bundle data = dictionary.getBundle("ARDrone3DeviceControllerMediaRecordStateVideoStateChangedNotification");
            // If the value maps to a constant with no case below, the switch leaves the state and
            // reason unchanged.
            ARCOMMANDS_ARDRONE3_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_ENUM state = ARCOMMANDS_ARDRONE3_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_ENUM.getFromValue(data.getInt("ARDrone3DeviceControllerMediaRecordStateVideoStateChangedNotificationStateKey"));

            switch (state)
            {
                // STARTED means RECORDING with reason OK, whatever the storage scan found.
                case ARCOMMANDS_ARDRONE3_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_STARTED:
                    this.setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK);
                    this.setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_RECORDING);
                    break;
                case ARCOMMANDS_ARDRONE3_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_STOPPED:
                case ARCOMMANDS_ARDRONE3_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_FAILED:
                    // FAILED always counts as an interrupted recording. STOPPED counts only
                    // through the check below, which reads the state before it is overwritten.
                    boolean wasRecording = (state == ARCOMMANDS_ARDRONE3_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_ENUM.ARCOMMANDS_ARDRONE3_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_FAILED);

                    if (massStorageError == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)
                    {
                        this.setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK);
                        this.setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_AVAILABLE);
                    }
                    else
                    {
                        // For example, if the state is RECORDING and STOPPED arrives while
                        // massStorageError is STORAGEMEDIAFULL, wasRecording becomes true. The
                        // state becomes UNAVAILABLE, and with reportFailure delegates receive
                        // STORAGEMEDIAFULL from guessFailureReason. A STOPPED with storage OK only
                        // returns to AVAILABLE and reports nothing.
                        if (this.getState() == eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_RECORDING)
                        {
                            wasRecording = true;
                        }
                        this.setReason(massStorageError);
                        this.setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE);
                    }

                    if(wasRecording && reportFailure)
                    {
                        eARMEDIACONTROLLER_ERROR error = guessFailureReason();

                        for(ARMediaRecordControllerDelegate delegate : this.getDelegates())
                        {
                            if(delegate != null)
                            {
                                delegate.onARMediaRecordControllerFailed(this, error);
                            }
                        }
                    }

                    break;
            }
        }
        else
        {
            // No video state has been reported yet, so the storage scan alone decides between
            // AVAILABLE and UNAVAILABLE.
            if (massStorageError == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)
            {
                this.setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK);
                this.setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_AVAILABLE);
            }
            else
            {
                this.setReason(massStorageError);
                this.setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE);
            }
        }
    }

    private void updateStorageMedia()
    {
        ARBundle dictionary = deviceController.getNotificationDictionary();

        // Without a storage list, the previous id and error are kept as they were.
        if(dictionary.containsKey("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification"))
        {
            Bundle storageInfoList = dictionary.getBundle("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification");

            // Reset on each scan, so a storage unplugged since the last list no longer counts.
            currentMassStorageId = null;
            massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOSTORAGEMEDIA;

            for (String key : storageInfoList.keySet())
            {
                Bundle storageInfo = storageInfoList.getBundle(key);
                byte massStorageId = storageInfo.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationMassStorageIdKey");
                // Each flag is stored as a byte in which any non-zero value means true.
                boolean plugged = (storageInfo.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationPluggedKey") != 0);
                boolean internal = (storageInfo.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationInternalKey") != 0);
                boolean full = (storageInfo.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationFullKey") != 0);

                // Only a plugged storage can qualify. The first plugged, non-full, internal
                // storage in key order wins. A plugged, non-full storage that is not internal
                // changes nothing, so it leaves NOSTORAGEMEDIA.
                if (plugged)
                {
                    if (full)
                    {
                        // Full only raises NOSTORAGEMEDIA to STORAGEMEDIAFULL and never overrides
                        // an OK already found. For example, a full storage followed by a usable
                        // internal one ends with OK and the internal id. In the other order it
                        // also ends with OK.
                        if (massStorageError != eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)
                        {
                            massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_STORAGEMEDIAFULL;
                        }
                    }
                    else if (currentMassStorageId == null && internal)
                    {
                        currentMassStorageId = (int)massStorageId;
                        massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK;
                    }
                }
            }
        }
    }

    /**
     * Returns NOTREADY without a controller. Otherwise it returns the storage error, LOWBATTERY,
     * or UNKNOWN, and never OK.
     */
    private eARMEDIACONTROLLER_ERROR guessFailureReason()
    {
        eARMEDIACONTROLLER_ERROR result = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK;

        if(deviceController == null)
        {
            result = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY;
        }
        else
        {
            ARBundle deviceInfos = deviceController.getNotificationDictionary();

            boolean testMassStorageError = (massStorageError != eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK);
            boolean testLowBatteryError = false;

            if(deviceInfos.containsKey("ARDrone3DeviceControllerPilotingStateAlertStateChangedNotification"))
            {
                Bundle data = deviceInfos.getBundle("ARDrone3DeviceControllerPilotingStateAlertStateChangedNotification");

                if(data.containsKey("ARDrone3DeviceControllerPilotingStateAlertStateChangedNotificationStateKey"))
                {
                    ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM state = ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM.getFromValue(data.getInt("ARDrone3DeviceControllerPilotingStateAlertStateChangedNotificationStateKey"));

                    // Only the LOW_BATTERY and CRITICAL_BATTERY alerts count; any other alert
                    // leaves the battery flag false.
                    switch (state)
                    {
                        case ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_LOW_BATTERY:
                        case ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_CRITICAL_BATTERY:
                            testLowBatteryError = true;
                            break;
                    }
                }
            }

            // Checked first while result is still OK, so a storage problem always becomes the
            // result here.
            if(testMassStorageError)
            {
                if(result == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)
                {
                    result = massStorageError;
                }
                else
                {
                    result = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;
                }
            }

            // When a storage error was already chosen, having two causes gives UNKNOWN. For
            // example, a full storage plus a low battery yields UNKNOWN, while a low battery alone
            // yields LOWBATTERY.
            if(testLowBatteryError)
            {
                if(result == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)
                {
                    result = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_LOWBATTERY;
                }
                else
                {
                    result = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;
                }
            }

            // A failure with no identifiable cause is still reported as a failure, as UNKNOWN,
            // rather than OK.
            if(result == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)
            {
                result = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;
            }
        }

        return result;
    }
}

package com.renrinix.controller.recordcontrollers;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM;
import com.renrinix.controller.devicecontrollers.ARBundle;
import com.renrinix.controller.devicecontrollers.JumpingSumoDeviceController;
import com.renrinix.controller.devicecontrollers.NotificationDictionaryReceiver;
import com.renrinix.controller.devicecontrollers.NotificationDictionaryReceiverDelegate;

public class JumpingSumoPhotoRecordController extends ARMediaRecordController implements NotificationDictionaryReceiverDelegate {
	
	private Context context;
	
	private NotificationDictionaryReceiver notificationDictionaryReceiver;
	
	private JumpingSumoDeviceController deviceController;
	
	private eARMEDIACONTROLLER_ERROR massStorageError;
	private Integer currentMassStorageId;
	
	/**
	 * Constructor
	 */
	public JumpingSumoPhotoRecordController(Context context) {
		super();
		
		// The controller starts BUSY with reason NOTREADY, so start and stop requests report
		// NOTREADY until a device controller is set.
		setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY);
		setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_BUSY);
		
		deviceController = null;
		massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY;
		currentMassStorageId = null;
		
		this.context = context;
		this.initBroadcastReceivers();
	}
	
	/**
	 * Gets the delegated device controller
	 * @return delegated device controller
	 */
	public JumpingSumoDeviceController getDeviceController ()
	{
		return deviceController;
	}
	
	/**
	 * Sets the delegated device controller
	 * @param dc The delegated device controller
	 */
	public void setDeviceController (JumpingSumoDeviceController dc)
	{
		boolean first = false;
		
		// Only null-to-non-null and non-null-to-null transitions touch the receivers. Replacing
		// one controller with another keeps the existing registration, and setting the same state
		// twice does not register twice.
		if ((deviceController != null) && (dc == null))
		{
			unregisterReceivers ();
			goToNotReady ();
		}
		else if ((deviceController == null) && (dc != null))
		{
			registerReceivers ();
			first = true;
		}
		
		// The field must be assigned before the forced refresh below, which ignores calls while
		// deviceController is null.
		deviceController = dc;
		
		if (first)
		{
			// A null dictionary means "update all fields". It pulls the current storage list and
			// state right away instead of waiting for the next broadcast.
			onNotificationDictionaryChanged (null);
		}
	}
	
	/**
	 * Gets the current mass storage identifier
	 * @return the current mass storage identifier, or null if there is no mass storage
	 */
	public Integer getCurrentMassStorageId ()
	{
		return currentMassStorageId;
	}
	
	/**
	 * Start recording
	 */
	@Override
	public void startRecording() {
		if (deviceController != null)
		{
			switch (getState())
			{
			case ARMEDIARECORDCONTROLLER_STATE_AVAILABLE:
			case ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE:
				// State becomes BUSY until the next picture-state notification recomputes it.
				// Meanwhile, further start or stop calls only report a failure with reason
				// INPROGRESS.
				setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_INPROGRESS);
				setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_BUSY);
				
				// With no selected medium, storage id 0 is sent. Ids above 127 wrap when cast to
				// byte, which matches the byte used when they were read.
				byte storageId = (currentMassStorageId != null) ? (byte)currentMassStorageId.intValue() : 0;
				deviceController.userRequestRecordPicture (storageId);
				break;
			case ARMEDIARECORDCONTROLLER_STATE_BUSY:
				// Notify all delegates that recording is not possible because the record controller is busy
				for (ARMediaRecordControllerDelegate delegateListener : getDelegates())
				{
					if (delegateListener != null)
					{
						delegateListener.onARMediaRecordControllerFailed(this, getReason());
					}
				}
				break;
			default:
				break;
			}
		} else {
			// Calling start or stop with no device controller moves the controller to UNAVAILABLE
			// and notifies delegates.
			goToNotReady();
		}
	}

	/**
	 * Stop recording
	 */
	@Override
	public void stopRecording() {
		if (deviceController != null)
		{
			switch (getState())
			{
			case ARMEDIARECORDCONTROLLER_STATE_BUSY:
				// Notify all delegates that the operation is not possible because the record controller is busy
				for (ARMediaRecordControllerDelegate delegateListener : getDelegates())
				{
					if (delegateListener != null)
					{
						delegateListener.onARMediaRecordControllerFailed(this, getReason());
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
	
	/**
	 * Called as soon as a notification dictionary is received
	 * @param notificationDictionary The notification dictionary received
	 */
	@Override
	public void onNotificationDictionaryChanged (Bundle notificationDictionary)
	{
		if (deviceController != null)
		{
			if (notificationDictionary == null)
			{
				// Update all fields
				updateStorageMedia ();
				// A full refresh never notifies delegates of a picture failure. Only picture-state
				// changes do that.
				computeFinalState (false);
			}
			else
			{
				// Update some fields
				if (notificationDictionary.containsKey("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification"))
				{
					updateStorageMedia ();
					computeFinalState (false);
				}
				if (notificationDictionary.containsKey("JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedNotification"))
				{
					computeFinalState (true);
				}
			}
		}
	}
	
	/**
	 * Initiates broadcast receivers
	 */
	private void initBroadcastReceivers()
	{
		notificationDictionaryReceiver = new NotificationDictionaryReceiver(this);
	}
	
	/**
	 * Registers broadcast receivers locally
	 */
	private void registerReceivers()
	{
		LocalBroadcastManager localBroadcastMgr = LocalBroadcastManager.getInstance(context);
		
		// Registration happens only while a device controller is attached, so notifications are
		// never handled without one.
		localBroadcastMgr.registerReceiver(notificationDictionaryReceiver, new IntentFilter("DeviceControllerNotificationDictionaryChanged"));
	}
	
	/**
	 * Unregisters broadcast receivers
	 */
	private void unregisterReceivers()
	{
		LocalBroadcastManager localBroadcastMgr = LocalBroadcastManager.getInstance(context);
		localBroadcastMgr.unregisterReceiver(notificationDictionaryReceiver);
	}
	
	/**
	 * Forces the Media Record Controller to be not ready
	 */
	private void goToNotReady ()
	{
		// The reason is set before notifying, so delegates receive NOTREADY through getReason().
		setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY);
		setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE);
		
		// Notify all delegates that recording is not possible because the record controller is not ready
		for (ARMediaRecordControllerDelegate delegateListener : getDelegates())
		{
			if (delegateListener != null)
			{
				delegateListener.onARMediaRecordControllerFailed(this, getReason());
			}
		}
	}
	
	/**
	 * Computes the final state of the record controller following a change in the controller's fields
	 * @param compareWithPreviousStates true if the method must compare to a previous state, false if not
	 */
	private void computeFinalState (boolean compareWithPreviousStates)
	{
		// Update state
		if (massStorageError == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)
		{
			setReason(eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK);
			setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_AVAILABLE);
		} else {
			setReason(massStorageError);
			setState(eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE);
		}
		
		// Notify all delegates of a failure when the picture state reports zero
		boolean failed = true;
		// This dictionary is read without a null check, so callers must ensure deviceController is
		// set.
		ARBundle notificationDictionary = deviceController.getNotificationDictionary();
		if (notificationDictionary.containsKey("JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedNotification"))
		{
			Bundle pictureStateChanged = notificationDictionary.getBundle("JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedNotification");
			// failed is false only when the picture state byte is 0. Delegates are then told of a
			// failure only when that holds and the call comes from a picture-state notification.
			failed = (pictureStateChanged.getByte("JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedNotificationStateKey") ==  0)?false:true;
		}
		if (!failed && compareWithPreviousStates)
		{
			eARMEDIACONTROLLER_ERROR error = guessFailureReason ();
			for (ARMediaRecordControllerDelegate delegateListener : getDelegates())
			{
				if (delegateListener != null)
				{
					delegateListener.onARMediaRecordControllerFailed(this, error);
				}
			}
		}
	}
	
	/**
	 * Updates the current mass storage media according to the notification dictionary
	 */
	private void updateStorageMedia ()
	{
		// If there is a new mass storage media status
		ARBundle notificationDictionary = deviceController.getNotificationDictionary();
		if (notificationDictionary.containsKey("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification"))
		{
			// Get the mass storage info bundle
			Bundle massStorageInfoList = notificationDictionary.getBundle("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification");
			
			// Keep the current mass storage media id, reset the current one, reset the error
			Integer formerMassStorageId = currentMassStorageId;
			// The selection is rebuilt from scratch on each list. If no plugged, non-full medium
			// is present, the id stays null and the error stays NOSTORAGEMEDIA.
			currentMassStorageId = null;
			massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOSTORAGEMEDIA;
			
			// Every valid medium scores at least 10, so any plugged, non-full medium beats this
			// starting value.
			int highestPriority = 0;
			
			// Parse all the mass storage media
			for (String massStorageInfoKey : massStorageInfoList.keySet ())
			{
				// Get the mass storage info bundle
				Bundle massStorageBundle = massStorageInfoList.getBundle (massStorageInfoKey);
				
				// Extract the info
				byte massStorageId = massStorageBundle.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationMassStorageIdKey");
				boolean plugged = (massStorageBundle.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationPluggedKey")==0)?false:true;
				boolean internal = (massStorageBundle.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationInternalKey")==0)?false:true;
				boolean full = (massStorageBundle.getByte("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationFullKey")==0)?false:true;
				
				if (plugged)
				{
					if (full)
					{
						// A full medium only reports STORAGEMEDIAFULL while no usable medium has
						// been found. A later usable medium still overrides it with OK, so the
						// final error depends on every entry, not on the order.
						if (massStorageError != eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)
						{
							massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_STORAGEMEDIAFULL;
						}
					}
					else
					{
						// Compute priority
						// Lowest priority = 0
						// Any valid storage media should have a strictly greater priority
						int newPriority = 10;	// Default priority
						if (!internal)
						{
							newPriority += 10;
						}
						// A medium keeps the same identifier across updates, so the one chosen
						// last time gets a bonus and is kept unless a better one appears. For
						// example, a previously chosen external medium scores 10 + 10 + 5 = 25,
						// while a new external one scores 20 and an internal one scores 10.
						if ((formerMassStorageId != null) && (massStorageId == formerMassStorageId.intValue()))
						{
							newPriority += 5;
						}
						
						// If the priority is higher, change the current mass storage id
						if (newPriority > highestPriority)
						{
							currentMassStorageId = (int) massStorageId;
							massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK;
							highestPriority = newPriority;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Guesses the failure reason of the photo record operation
	 * This method should only be used if the failure is certain
	 * @returns the failure reason
	 */
	private eARMEDIACONTROLLER_ERROR guessFailureReason ()
	{
		boolean batteryAlert = false;
		boolean storageAlert = false;
		eARMEDIACONTROLLER_ERROR error = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK;
		
		if (deviceController == null)
		{
			return eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY;
		}
		
		ARBundle notificationDictionary = deviceController.getNotificationDictionary();
		
		// Check if the device had an alert state
		if (notificationDictionary.containsKey("JumpingSumoDeviceControllerPilotingStateAlertStateChangedNotification"))
		{
			Bundle alertState = notificationDictionary.getBundle("JumpingSumoDeviceControllerPilotingStateAlertStateChangedNotification");
			if (alertState.containsKey("JumpingSumoDeviceControllerPilotingStateAlertStateChangedNotificationStateKey"))
			{
				// The alert state is read as an int here, while the other keys in this class are
				// read as bytes.
				ARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM currentState = ARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM.getFromValue (alertState.getInt("JumpingSumoDeviceControllerPilotingStateAlertStateChangedNotificationStateKey"));
				switch (currentState)
				{
				case ARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_ALERTSTATECHANGED_STATE_LOW_BATTERY:
				case ARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_ALERTSTATECHANGED_STATE_CRITICAL_BATTERY:
					batteryAlert = true;
					break;
				default:
					break;
				}
			}
		}
		
		// Check if the mass storage had an error status
		storageAlert = (massStorageError == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)?false:true;
		
		// Check alerts
		if (storageAlert)
		{
			// error is still OK at this point, so a storage alert alone yields massStorageError. A
			// battery alert seen afterwards turns it into UNKNOWN, since two causes cannot be told
			// apart.
			if (error == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)
			{
				error = massStorageError;
			}
			else
			{
				error = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;
			}
		}
		if (batteryAlert)
		{
			if (error == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)
			{
				error = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_LOWBATTERY;
			}
			else
			{
				error = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;
			}
		}
		
		// Final check
		if (error == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK)
		{
			error = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;
		}
		
		return error;
	}
}

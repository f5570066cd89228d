/*
 * Keeps a photo record controller's state in step with a mini drone's notification dictionary, and
 * asks the drone to take a picture. Attaching a device controller registers a local broadcast
 * receiver for the "DeviceControllerNotificationDictionaryChanged" action, built with this object
 * as its delegate, and runs an initial refresh through onNotificationDictionaryChanged. Each
 * refresh rescans the mass storage list in updateStorageMedia, which writes currentMassStorageId
 * and massStorageError. computeFinalState then turns those two fields into AVAILABLE or
 * UNAVAILABLE. startRecording works only from AVAILABLE: it moves to BUSY and sends the picture
 * request, and a later notification moves the state on again.
 */
package com.renrinix.controller.recordcontrollers;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM;
import com.renrinix.controller.devicecontrollers.ARBundle;
import com.renrinix.controller.devicecontrollers.MiniDroneDeviceController;
import com.renrinix.controller.devicecontrollers.NotificationDictionaryReceiver;
import com.renrinix.controller.devicecontrollers.NotificationDictionaryReceiverDelegate;

public class MiniDronePhotoRecordController extends ARMediaRecordController implements NotificationDictionaryReceiverDelegate {

	private MiniDroneDeviceController deviceController;
	private Context context;
	
	private NotificationDictionaryReceiver notificationDictionaryReceiver;
	
	/**
	 * Id of the first plugged, not-full storage found by the last scan, or null when none
	 * qualifies; startRecording sends it to the drone as a byte.
	 */
	private Integer currentMassStorageId;
	/**
	 * OK only when updateStorageMedia has set currentMassStorageId; otherwise NOSTORAGEMEDIA,
	 * STORAGEMEDIAFULL, or NOTREADY until the first scan finds the storage list.
	 */
	private eARMEDIACONTROLLER_ERROR massStorageError;
	
	public MiniDronePhotoRecordController(Context context) {
		super();
		
		// Starting in BUSY with reason NOTREADY makes startRecording and stopRecording report
		// failure until a device controller is attached and a refresh has run.
		setReason (eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY);
		setState (eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_BUSY);
		
		deviceController = null;
		
		massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY;
		currentMassStorageId = null;
		
		this.context = context;
		// The receiver is created once here, but it is registered only when a device controller is
		// attached.
		initBroadcastReceivers();
	}

	/**
	 * Return the device controller attached to this MiniDronePhotoRecordController
	 * @return the attached device controller, or null
	 */
	public MiniDroneDeviceController getDeviceController () {
		return deviceController;
	}
	
	/**
	 * Set the device Controller for this MiniDronePhotoRecordController
	 * @param deviceController new device controller
	 */
	public void setDeviceController(MiniDroneDeviceController deviceController) {
		// Registration changes only on a null to non-null switch or the reverse; swapping one
		// controller for another keeps the receiver and does not rescan.
		boolean registerReceivers = false;
		if ((this.deviceController != null) && (deviceController == null)) {
			// if we can remove the device Controller
			unregisterReceivers ();
			goToNotReady ();
		} else if ((this.deviceController == null) && (deviceController != null)) {
			registerReceivers ();
			registerReceivers = true;
		}
		
		// Assigned before the initial refresh, because onNotificationDictionaryChanged does
		// nothing while deviceController is null.
		this.deviceController = deviceController;
		
		if (registerReceivers == true) {
			// A null bundle means "sync from whatever the dictionary already holds", with no
			// picture notification implied.
			onNotificationDictionaryChanged (null);
		}
	}
	
	public Integer getCurrentMassStorageId () {
		return currentMassStorageId;
	}
	
	@Override
	public void startRecording() {
		
		if (deviceController != null) {
			switch (getState ()) {
			case ARMEDIARECORDCONTROLLER_STATE_AVAILABLE:
				// While a picture is pending, the reason INPROGRESS is what a second
				// startRecording call reports to delegates.
				setReason (eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_INPROGRESS);
				setState (eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_BUSY);
				
				// computeFinalState sets AVAILABLE only when massStorageError is OK, and
				// updateStorageMedia sets OK only together with a non-null id, so the unboxing
				// here has a value.
				deviceController.userRequestRecordPicture (currentMassStorageId.byteValue ());
				
				break;
			case ARMEDIARECORDCONTROLLER_STATE_BUSY:
			case ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE:
				// From BUSY or UNAVAILABLE the request is dropped, and each non-null delegate
				// receives the current reason, for example INPROGRESS or STORAGEMEDIAFULL.
				for (ARMediaRecordController.ARMediaRecordControllerDelegate delegate : getDelegates ()) {
					if (delegate != null) {
						delegate.onARMediaRecordControllerFailed (this, getReason ());
					}
				}
				
				break;
			default:
				break;
			}
		} else {
			// With no device attached, the state is forced to UNAVAILABLE and delegates are told
			// NOTREADY.
			goToNotReady ();
		}
	}

	@Override
	public void stopRecording() {
		
		if (deviceController != null) {
			switch (getState ()) {
			case ARMEDIARECORDCONTROLLER_STATE_BUSY:
				// recording a photo on the minidrone cannot be cancel
				for (ARMediaRecordController.ARMediaRecordControllerDelegate delegate : getDelegates ()) {
					if (delegate != null) {
						delegate.onARMediaRecordControllerFailed (this, getReason ());
					}
				}
				break;
			case ARMEDIARECORDCONTROLLER_STATE_AVAILABLE:
			case ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE:
				// don't do anything
				break;
			default:
				break;
			}
		} else {
			goToNotReady ();
		}
	}
	
	@Override
	public void onNotificationDictionaryChanged(Bundle bundle) {
		if (deviceController != null) { 
			if (bundle == null) {
				// set values for current storage media at init 
				updateStorageMedia ();
				
				// compute final state with no reception of the photo take
				computeFinalState (false);
			} else {

				// One bundle can carry both keys; computeFinalState then runs twice, and only the
				// second call, with true, can report a picture failure.
				if (bundle.containsKey ("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification")) {
					updateStorageMedia ();
					
					// compute final state with no reception of the photo take
					computeFinalState (false);
				}
				if (bundle.containsKey ("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedNotification")) {
					// compute final state with reception of the photo take notification
					computeFinalState (true);
				}
			}
		}
	}

	/**
	 * Initiate all the broadcast receivers
	 */
	private void initBroadcastReceivers () {
		notificationDictionaryReceiver = new NotificationDictionaryReceiver (this);
	}
	
	/**
	 * Register all the broadcast receiver for DeviceControllerNotification
	 */
	private void registerReceivers () {
		// The action string must match the one the device controller broadcasts, or no refresh
		// ever arrives.
		LocalBroadcastManager localBroadcastMgr = LocalBroadcastManager.getInstance (context);

		localBroadcastMgr.registerReceiver (notificationDictionaryReceiver,
				new IntentFilter ("DeviceControllerNotificationDictionaryChanged"));
	}
	
	/**
	 * Unregister all the broadcast receiver for DeviceControllerNotification
	 */
	private void unregisterReceivers () {
		LocalBroadcastManager localBroadcastMgr = LocalBroadcastManager.getInstance (context);

		localBroadcastMgr.unregisterReceiver (notificationDictionaryReceiver);
	}

	private void goToNotReady () {
		// go to state Not Ready
		setReason (eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY);
		setState (eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE);
		
		for (ARMediaRecordController.ARMediaRecordControllerDelegate delegate : getDelegates ()) {
			if (delegate != null) {
				delegate.onARMediaRecordControllerFailed (this, getReason ());
			}
		}
	}
	
	private void computeFinalState (boolean receivedPictureTakeNotification) {
		
		// The state comes only from the storage result. For example, a single plugged storage that
		// is full gives STORAGEMEDIAFULL and UNAVAILABLE.
		if (massStorageError == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK) {
			setReason (eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK);
			setState (eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_AVAILABLE);
		} else {
			setReason (massStorageError);
			setState (eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE);
		}	
		
		// A non-zero state byte in the stored picture notification means the drone reports it has
		// started a picture; the && chain stops before the bundle lookups when the key is absent.
		boolean deviceHasStartedTakingAPicture = 
				deviceController != null 
				&& deviceController.getNotificationDictionary ().containsKey ("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedNotification")
				&& deviceController.getNotificationDictionary ().getBundle ("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedNotification").getByte (
						"MiniDroneDeviceControllerMediaRecordStatePictureStateChangedNotificationStateKey") != 0;
		
		// A failure is reported only when this refresh came from a picture-state notification
		// whose state byte is zero.
		if (deviceHasStartedTakingAPicture == false && receivedPictureTakeNotification) {
			// if we have not received that the device has started taking a picture and we have received a didFinishPictureTake notification
			
			// get the drone failure reason
			eARMEDIACONTROLLER_ERROR reason = guessFailureReason ();

			for (ARMediaRecordController.ARMediaRecordControllerDelegate delegate : getDelegates ()) {
				if (delegate != null) {
					delegate.onARMediaRecordControllerFailed (this, reason);
				}
			}
		}
		
	}

	private void updateStorageMedia () {
		ARBundle notificationDictionary = deviceController.getNotificationDictionary ();
		// If the storage list key is absent, both fields keep their previous values, for example
		// NOTREADY from the constructor.
		if (notificationDictionary.containsKey ("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification")) {
			
			Bundle massStorageBundle = notificationDictionary.getBundle ("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification");
			
			// Reset before the scan, so that a storage unplugged since the last update no longer
			// counts.
			currentMassStorageId = null;
			massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOSTORAGEMEDIA;
			
			for (String key : massStorageBundle.keySet ()) {
				Bundle bundle = massStorageBundle.getBundle (key);
				
	            byte massStorageId = bundle.getByte ("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationMassStorageIdKey");
	            boolean plugged = bundle.getByte ("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationPluggedKey") != 0;
	            boolean full = bundle.getByte ("DeviceControllerCommonStateMassStorageInfoStateListChangedNotificationFullKey") != 0;
	        
	            if (plugged == true) {
		            if (full == true) {
		            	// A full storage sets STORAGEMEDIAFULL only if no usable storage has been
		            	// found yet, so one free storage wins in either order. With [full A, free
		            	// B], B's id and OK are kept; with [free B, full A], OK is kept as well.
		            	if (massStorageError != eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK) {
		            		massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_STORAGEMEDIAFULL;
		            	}
		            } else {
		        		// The first plugged, not-full entry met in the bundle's key iteration
		        		// order is chosen; later free entries are ignored.
		        		if (currentMassStorageId == null) {
		        			currentMassStorageId = (int) massStorageId;
		        			massStorageError = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK;
		        		}
		            }
	            }
			}
		}
	}
	
	/**
	 * Return a plausible cause to why we are in the current state.
	 * 
	 * Several reasons may apply at once; in that case UNKNOWN is returned.
	 * @return a plausible reason
	 */
	private eARMEDIACONTROLLER_ERROR guessFailureReason () {
		// OK works as a "no cause found yet" marker. Each issue found either replaces OK or, when
		// a cause is already set, turns the result into UNKNOWN.
		eARMEDIACONTROLLER_ERROR resultReason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK;
		
		if (deviceController == null) {
			return eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_NOTREADY;
		}
		
		ARBundle deviceControllerDict = deviceController.getNotificationDictionary ();
		
		boolean mountIssue = massStorageError != eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK;
		boolean alertIssue = false;

		if (deviceControllerDict.containsKey ("MiniDroneDeviceControllerPilotingStateAlertStateChangedNotification")) {
			Bundle alertStateBundle = deviceControllerDict.getBundle ("MiniDroneDeviceControllerPilotingStateAlertStateChangedNotification");
			if (alertStateBundle.containsKey ("MiniDroneDeviceControllerPilotingStateAlertStateChangedNotificationStateKey")) {
				// The alert state is read with getInt and mapped through getFromValue; only the
				// two battery states count as an issue.
				ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM alertState = ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM.getFromValue (alertStateBundle.getInt ("MiniDroneDeviceControllerPilotingStateAlertStateChangedNotificationStateKey"));
				
				switch (alertState) {
				case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_CRITICAL_BATTERY:
				case ARCOMMANDS_MINIDRONE_PILOTINGSTATE_ALERTSTATECHANGED_STATE_LOW_BATTERY:
					alertIssue = true;
					break;
				default:
					alertIssue = false;
					break;
				}
			}
		}
		
		if (mountIssue == true) {
			// resultReason is still OK at this point, so a mount issue always yields
			// massStorageError itself.
			if (resultReason == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK) {
				resultReason = massStorageError;
			} else {
				resultReason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;
			}
		}
		
		// A battery alert together with a storage problem gives UNKNOWN; for example, a full
		// storage plus a low battery returns UNKNOWN, while a low battery alone returns
		// LOWBATTERY.
		if (alertIssue == true) {
			if (resultReason == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK) {
				resultReason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_LOWBATTERY;
			} else {
				resultReason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;
			}
		}
		
		// When no cause is found, UNKNOWN is returned, so this method never reports OK to
		// delegates.
		if (resultReason == eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_OK) {
			resultReason = eARMEDIACONTROLLER_ERROR.ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN;
		}
		
		return resultReason;
	}
}

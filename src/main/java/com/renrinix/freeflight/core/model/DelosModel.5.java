package com.renrinix.freeflight.core.model;
import android.content.Context;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.controller.devicecontrollers.ARBundle;
import com.renrinix.controller.devicecontrollers.MiniDroneDeviceController;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.piloting.alert.Alert;
import com.renrinix.freeflight.util.DoubleBoundedState;
import com.renrinix.freeflight.util.ToggleState;
import java.util.HashMap;
import java.util.Map;

public class DelosModel extends Model
{
	@NonNull
	private final ARDISCOVERY_PRODUCT_ENUM mProduct;
	@NonNull
	private final LocalStorage mLocalStorage;
	@NonNull
	private final ConnectionManager mConnectionManager;
	@NonNull
	private ConnectionManager.ConnectionState mConnectionState = ConnectionManager.ConnectionState.STATE_NOT_CONNECTED;
	@NonNull
	private final DoubleBoundedState mMaxAltitudeState = DoubleBoundedState.copyOf(DelosPreset.MAX_ALTITUDE_STATE);
	@NonNull
	private final DoubleBoundedState mMaxTiltState = DoubleBoundedState.copyOf(DelosPreset.MAX_TILT_STATE);
	@NonNull
	private final DoubleBoundedState mMaxVerticalSpeedState = DoubleBoundedState.copyOf(DelosPreset.MAX_VERTICAL_SPEED_STATE);
	@NonNull
	private final DoubleBoundedState mMaxRotationSpeedState = DoubleBoundedState.copyOf(DelosPreset.MAX_ROTATION_SPEED_STATE);
	@NonNull
	private final ToggleState mBankedTurnedState = ToggleState.copyOf(DelosPreset.BANKED_TURN_STATE);
	/**
	 * Accessories are keyed by string. updateUsbAccessories hands each of them the current device
	 * controller.
	 */
	@NonNull
	private final Map<String, LightAccessory> mLightAccessories = new HashMap<>();
	@NonNull
	private final Map<String, GunAccessory> mGunAccessories = new HashMap<>();
	@NonNull
	private final Map<String, ClawAccessory> mClawAccessories = new HashMap<>();
	@NonNull
	private final ToggleState mCutOutState = ToggleState.copyOf(DelosPreset.CUT_OUT_STATE);
	@Nullable
	private String mMassStorageName;
	@Nullable
	private String mMassStoragePath;
	/**
	 * While this is false, setReadMediaCount is what supplies mPhotosCount.
	 */
	private boolean mMassStorageNbPhotosCmdSupported = false;
	/**
	 * -1 means the photo count is not known yet.
	 */
	private int mPhotosCount = -1;
	@NonNull
	private final Alert mPermanentAlert = new Alert(-1, android.R.string.unknownName);
	@NonNull
	private final Alert mTemporaryAlert = new Alert(-1, android.R.string.unknownName);
	@NonNull
	private String mHighProductSerial = "";
	@NonNull
	private String mLowProductSerial = "";
	@Nullable
	private MiniDroneDeviceController mDeviceController;
	private boolean mReset;
	private boolean isWiFiService;

	/**
	 * The local accessory state is updated first. When a drone is connected, only the command is
	 * sent and listeners are not notified here. Otherwise listeners are notified only if the
	 * stored value changed.
	 */
	public void setAccessory(final int accessory) {
		boolean accessoryChanged = updateConfiguredAccessory(accessory);
		if (mDeviceController != null && mConnectionState.isDroneConnected()) {
			Log.d("FFMini.Model.Cache", "Trying to set Accessory. Disable dictionary updates and try to restore cache after a delay");
			switch (accessory) {
				// On the plain Minidrone product, "no accessory" is sent as wheels turned off
				// rather than as an accessory config.
				case 0:
					if(mProduct == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE) {
						mDeviceController.userRequestedSpeedSettingsWheels(false);
					} else {
						mDeviceController.userRequestSendAccessoryConfig(ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_ENUM.ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_NO_ACCESSORY);
					}
					break;
				case 1:
					mDeviceController.userRequestSendAccessoryConfig(ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_ENUM.ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_HULL);
					break;
				case 2:
					mDeviceController.userRequestSendAccessoryConfig(ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_ENUM.ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_HYDROFOIL);
					break;
				case 3:
					mDeviceController.userRequestSendAccessoryConfig(ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_ENUM.ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_STD_WHEELS);
					break;
				case 4:
					mDeviceController.userRequestSendAccessoryConfig(ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_ENUM.ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_TRUCK_WHEELS);
					break;
				// Index 5 turns wheels on through the speed settings, not the accessory config.
				// Indices outside 0 to 5 send nothing.
				case 5:
					mDeviceController.userRequestedSpeedSettingsWheels(true);
			}
		} else if (accessoryChanged) {
			notifyListener();
		}

	}



	/**
	 * This needs only a device controller, not a connected state, unlike the other setters.
	 */
	public void validateFlatTrim() {
		if (mDeviceController != null) {
			mDeviceController.userRequestedFlatTrim();
		}
	}

	/**
	 * Unlike setAccessory, the local toggle is updated and listeners are notified whether or not
	 * the drone is connected.
	 */
	public void setCutOutState(final boolean state) {
		if (mDeviceController != null && mConnectionState.isDroneConnected()) {
			mDeviceController.userRequestedSettingsCutOut(state);
		}

		mCutOutState.updateToggleState(state);
		notifyListener();
	}

	public void reboot() {
		if (mDeviceController != null) {
			mDeviceController.userRequestReboot();
			// The app disconnects right after asking for the reboot and does not wait for the
			// drone. Nothing happens without a device controller.
			mConnectionManager.disconnectDrone();
		}
	}

	/**
	 * The reset flags are raised before either branch. The presets are restored locally only when
	 * no drone is connected. When connected, the drone is asked to reset and the local limits are
	 * left as they are.
	 */
	public void reset() {
		setReset(true);
		setVideoQualityChanged(0);

		mReset = true;

		if (mDeviceController != null && mConnectionState.isDroneConnected()) {
			mDeviceController.userRequestedSettingsReset();

			resetDroneVrConfig();
			resetFpvCameValue();

			notifyListener();
		}
		else {
			// Not connected: restore the presets locally
			mMaxAltitudeState.update(DelosPreset.MAX_ALTITUDE_STATE);

			mMaxTiltState.update(DelosPreset.MAX_TILT_STATE);
			mMaxRotationSpeedState.update(DelosPreset.MAX_ROTATION_SPEED_STATE);
			mMaxVerticalSpeedState.update(DelosPreset.MAX_VERTICAL_SPEED_STATE);

			mCutOutState.update(DelosPreset.CUT_OUT_STATE);

			mBankedTurnedState.update(DelosPreset.BANKED_TURN_STATE);

			resetDroneVrConfig();
			resetFpvCameValue();
			notifyListener();
		}
	}

	@Nullable
	public String getMassStorageName() {
		return mMassStorageName;
	}

	@Nullable
	public String getMassStoragePath() {
		return mMassStoragePath;
	}

	public boolean isMassStorageNbPhotosCmdSupported() {
		return mMassStorageNbPhotosCmdSupported;
	}

	/**
	 * This stores the count without notifying listeners. updatePhotosCount below also notifies
	 * them.
	 */
	public void setPhotosCount(final int photosCount)
	{
		mPhotosCount = photosCount;
	}

	public int getPhotosCount()
	{
		return mPhotosCount;
	}

	/**
	 * Negative counts are ignored. The read count is copied into the photo count only when the
	 * drone cannot report its photo count itself.
	 */
	public void setReadMediaCount(final int mediaCount)
	{
		if (mediaCount >= 0)
		{
			mLocalStorage.saveReadMediaCount(mediaCount);
			if (!mMassStorageNbPhotosCmdSupported) {
				mPhotosCount = mediaCount;
			}
		}
	}

	public void updatePhotosCount(final int photosCount) {
		mPhotosCount = photosCount;
		notifyListener();
	}

	public int getReadMediaCount()
	{
		return mLocalStorage.loadReadMediaCount();
	}

	// While charging, alerts of type 2 and 3 are left out
	private String[] getAlertMessagesFixFor0203758(@NonNull final Context context)
	{
		String[] res = null;

		// Type -1 marks an empty slot. Each slot is kept only when its type is neither 2 nor 3, so
		// a lone battery-type alert yields null.
		if (mPermanentAlert.getType() != -1 && mTemporaryAlert.getType() == -1)
		{
			if (mPermanentAlert.getType() != 2 && mPermanentAlert.getType() != 3)
			{
				res = new String[] { context.getString(mPermanentAlert.getMessage()) };
			}
		}
		else if (mPermanentAlert.getType() == -1 && mTemporaryAlert.getType() != -1)
		{
			if (mTemporaryAlert.getType() != 2 && mTemporaryAlert.getType() != 3)
			{
				res = new String[] { context.getString(mTemporaryAlert.getMessage()) };
			}
		}
		else
		{
			if (mPermanentAlert.getType() != -1 && mTemporaryAlert.getType() != -1)
			{
				boolean permanentAlertBattery = false;
				boolean temporaryAlertBattery = false;

				if (mPermanentAlert.getType() == 2 || mPermanentAlert.getType() == 3)
				{
					permanentAlertBattery = true;
				}
				if (mTemporaryAlert.getType() == 2 || mTemporaryAlert.getType() == 3)
				{
					temporaryAlertBattery = true;
				}

				// Both slots hold an alert. Any that are of type 2 or 3 are dropped, and the
				// permanent one stays first. If both are of those types, res stays null.
				if (!permanentAlertBattery && !temporaryAlertBattery)
				{
					res = new String[] { context.getString(mPermanentAlert.getMessage()), context.getString(mTemporaryAlert.getMessage()) };
				}
				else if (!permanentAlertBattery)
				{
					res = new String[] { context.getString(mPermanentAlert.getMessage()) };
				}
				else if (!temporaryAlertBattery)
				{
					res = new String[] { context.getString(mTemporaryAlert.getMessage()) };
				}
			}
		}

		return res;
	}
	@Nullable
	public String[] getAlertMessages(@NonNull final Context context)
	{
		// While charging, the filtered variant is used, so this can return null even though an
		// alert is set.
		if (isCharging())
		{
			return getAlertMessagesFixFor0203758(context);
		}

		// Without charging, every alert that is set is returned, the permanent one first. The
		// result is null only when both types are -1.
		if (mPermanentAlert.getType() != -1 && mTemporaryAlert.getType() == -1)
		{
			return new String[] { context.getString(mPermanentAlert.getMessage()) };
		}
		else if (mPermanentAlert.getType() == -1 && mTemporaryAlert.getType() != -1)
		{
			return new String[] { context.getString(mTemporaryAlert.getMessage()) };
		}
		else if (mPermanentAlert.getType() != -1 && mTemporaryAlert.getType() != -1)
		{
			return new String[] { context.getString(mPermanentAlert.getMessage()), context.getString(mTemporaryAlert.getMessage()) };
		}

		return null;
	}


	@NonNull
	public String getProductSerial() {
		// The two halves are joined with no separator, e.g. "AB" and "12" give "AB12". Both start
		// empty, so the result is empty until both halves are received.
		return mHighProductSerial + mLowProductSerial;
	}

	public String getHighProductSerial() {
		return mHighProductSerial;
	}

	public String getLowProductSerial() {
		return mLowProductSerial;
	}

	public boolean isConnectedThroughWiFi() {
		return isWiFiService;
	}
	@Override
	public void listenEvents(@NonNull final Context context, final boolean listen)
	{
		// One receiver covers both actions, so a single unregister removes both. Calls with listen
		// true and false need to be paired on the same context's LocalBroadcastManager.
		if (listen) {
			final IntentFilter intentFilter = new IntentFilter("DeviceControllerNotificationDictionaryChanged");
			intentFilter.addAction("MiniDroneDeviceControllerMediaRecordEventPictureEventChangedNotification");
			LocalBroadcastManager.getInstance(context).registerReceiver(mNotificationBroadcastReceiver, intentFilter);
		}
		else {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(mNotificationBroadcastReceiver);
		}
	}


	private void updateConnectionState()
	{
		notifyListener();
	}

	/**
	 * The same controller is passed to every light, claw and gun accessory, including null.
	 */
	private void updateUsbAccessories(@Nullable final MiniDroneDeviceController deviceController)
	{
		for (final LightAccessory mLightAccessory : mLightAccessories.values()) {
			mLightAccessory.setDeviceController(deviceController);
		}
		for (final ClawAccessory mClawAccessory : mClawAccessories.values()) {
			mClawAccessory.setDeviceController(deviceController);
		}
		for (final GunAccessory mGunAccessory : mGunAccessories.values()) {
			mGunAccessory.setDeviceController(deviceController);
		}
	}

	/**
	 * Every call rereads the whole notification dictionary rather than only the entry that
	 * changed. Does nothing when there is no device controller.
	 */
	private void update()
	{
		if (mDeviceController != null)
		{
			final ARBundle notificationDictionary = mDeviceController.getNotificationDictionary();

			// FlyingState
			updateFlyingState(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingStateFlyingStateChangedNotification"));

			// BatteryLevel
			updateBatteryLevel(notificationDictionary.getBundle("DeviceControllerCommonStateBatteryStateChangedNotification"));

			// BatteryChargerState
			updateBatteryChargerState(notificationDictionary.getBundle("DeviceControllerChargerStateChargingInfoNotification"));

			// MaxAltitude
			updateMaxAltitudeState(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingSettingsStateMaxAltitudeChangedNotification"));

			//Max Tilt
			updateMaxTiltState(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingSettingsStateMaxTiltChangedNotification"));

			//Max Vertical Speed
			updateMaxVerticalSpeedState(notificationDictionary.getBundle("MiniDroneDeviceControllerSpeedSettingsStateMaxVerticalSpeedChangedNotification"));

			//Max Rotation Speed
			updateMaxRotationSpeedState(notificationDictionary.getBundle("MiniDroneDeviceControllerSpeedSettingsStateMaxRotationSpeedChangedNotification"));

			updateProductNameState(notificationDictionary.getBundle("DeviceControllerSettingsStateProductNameChangedNotification"));

			updateSupportedAccessory(notificationDictionary.getBundle("DeviceControllerAccessoryStateSupportedAccessoriesListChangedNotification"));

			updateConfiguredAccessory(notificationDictionary.getBundle("DeviceControllerAccessoryStateAccessoryConfigChangedNotification"));

			updateLightUsbAccessories(notificationDictionary.getBundle("MiniDroneDeviceControllerUsbAccessoryStateLightStateNotification"));

			updateClawUsbAccessories(notificationDictionary.getBundle("MiniDroneDeviceControllerUsbAccessoryStateClawStateNotification"));

			updateGunUsbAccessories(notificationDictionary.getBundle("MiniDroneDeviceControllerUsbAccessoryStateGunStateNotification"));

			updateWheelsState(notificationDictionary.getBundle("MiniDroneDeviceControllerSpeedSettingsStateWheelsChangedNotification"));

			updateProductVersions(notificationDictionary.getBundle("DeviceControllerSettingsStateProductVersionChangedNotification"));

			updateAutoTakeoffState(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingStateAutoTakeOffModeChangedNotification"));

			updateProductModel(notificationDictionary.getBundle("DeviceControllerCommonStateProductModelNotification"));

			updateFlatTrimAllowed(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingStateFlatTrimChangedNotification"));

			updateCutOutState(notificationDictionary.getBundle("MiniDroneDeviceControllerSettingsStateCutOutModeChangedNotification"));

			updateLightIntensity(notificationDictionary.getBundle("DeviceControllerHeadlightsStateIntensityChangedNotification"));

			updateAnimationStateList(notificationDictionary.getBundle("DeviceControllerAnimationsStateListNotification"));

			updateMassStorageState(notificationDictionary.getBundle("DeviceControllerCommonStateMassStorageStateListChangedNotification"));

			updateMassStorageStateInfo(notificationDictionary.getBundle("DeviceControllerCommonStateMassStorageInfoStateListChangedNotification"));

			updateMassStorageContent(notificationDictionary.getBundle("DeviceControllerCommonStateDeprecatedMassStorageContentChangedNotification"));

			updatePhotoRecordState(notificationDictionary.getBundle("MiniDroneDeviceControllerMediaRecordStatePictureStateChangedV2Notification"));

			updatePilotingAlertState(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingStateAlertStateChangedNotification"));

			updateProductSerialHigh(notificationDictionary.getBundle("DeviceControllerSettingsStateProductSerialHighChangedNotification"));

			updateProductSerialLow(notificationDictionary.getBundle("DeviceControllerSettingsStateProductSerialLowChangedNotification"));

			// RunId
			updateRunId(notificationDictionary.getBundle("DeviceControllerRunStateRunIdChangedNotification"));

			// WingX and Mambo entries are read only for those models. For other products these
			// states keep their previous values.
			if (isWingX())
			{
				updateWingXFlyingMode(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingStateFlyingModeChangedNotification"));
				updateWingXPlaneGear(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingStatePlaneGearBoxChangedNotification"));
			}

			if (isMambo())
			{
				updateBankedTurnState(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingSettingsStateBankedTurnChangedNotification"));

				updatePowerModeChanged(notificationDictionary.getBundle("MiniDroneDeviceControllerMinicamStatePowerModeChangedNotification"));
				updateProductSerialState(notificationDictionary.getBundle("MiniDroneDeviceControllerMinicamStateProductSerialChangedNotification"));

				updateCameraStateChanged(notificationDictionary.getBundle("MiniDroneDeviceControllerMinicamStateStateChangedNotification"));
				updateCameraSoftHardSerialVersions(notificationDictionary.getBundle("MiniDroneDeviceControllerMinicamStateVersionChangedNotification"));

				updateCameraPictureStateChanged(notificationDictionary.getBundle("MiniDroneDeviceControllerMinicamStatePictureChangedNotification"));
				updateCameraVideoStateChanged(notificationDictionary.getBundle("MiniDroneDeviceControllerMinicamStateVideoStateChangedNotification"));
				updateMassStorageFormatStateChanged(notificationDictionary.getBundle("MiniDroneDeviceControllerMinicamStateMassStorageFormatChangedNotification"));

				updateCameraAutoRecordState(notificationDictionary.getBundle("MiniDroneDeviceControllerVideoSettingsStateAutorecordChangedNotification"));
				updateCameraElectricFrequencyState(notificationDictionary.getBundle("MiniDroneDeviceControllerVideoSettingsStateElectricFrequencyChangedNotification"));
				updateCameraVideoResolutionState(notificationDictionary.getBundle("MiniDroneDeviceControllerVideoSettingsStateVideoResolutionChangedNotification"));

				updatePilotingModeState(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingStatePilotingModeChangedNotification"));
				updateMaxThrottleState(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingSettingsStateMaxThrottleChangedNotification"));
				updatePreferredPilotingModeState(notificationDictionary.getBundle("MiniDroneDeviceControllerPilotingSettingsStatePreferredPilotingModeChangedNotification"));

				updateWifiCameraChannelState(notificationDictionary.getBundle("WifiDeviceControllerApChannelChangedNotification"));

				updateNavigationDataStateDronePosition(notificationDictionary.getBundle("MiniDroneDeviceControllerNavigationDataStateDronePositionNotification"));
				updateDroneAltitudeNavigationDataStateDroneAltitude(notificationDictionary.getBundle("MiniDroneDeviceControllerNavigationDataStateDroneAltitudeNotification"));
				updateDroneNavigationDataStateDroneSpeed(notificationDictionary.getBundle("MiniDroneDeviceControllerNavigationDataStateDroneSpeedNotification"));
				updateNavigationDataStateDroneQuaternion(notificationDictionary.getBundle("MiniDroneDeviceControllerNavigationDataStateDroneQuaternionNotification"));

				updateTinosConnection(notificationDictionary.getBundle("MiniDroneDeviceControllerRemoteControllerStateConnectionChangedNotification"));
				updateTinosBatteryLevel(notificationDictionary.getBundle("MiniDroneDeviceControllerRemoteControllerStateBatteryLevelNotification"));
				tinosButtonPressed(notificationDictionary.getBundle("MiniDroneDeviceControllerRemoteControllerStateRawCommandsNotification"));

				updateRawMode(notificationDictionary.getBundle("MiniDroneDeviceControllerRemoteControllerStateRawModeNotification"));

				notificationRemoteControllerStateRecordButtonPressed(notificationDictionary.getBundle("MiniDroneDeviceControllerRemoteControllerStateRecordButtonPressedNotification"));
				notificationRemoteControllerStateTakePictureButtonPressed(notificationDictionary.getBundle("MiniDroneDeviceControllerRemoteControllerStateTakePictureButtonPressedNotification"));

			}
		}
	}
}

package com.renrinix.freeflight.core.model;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import com.renrinix.freeflight.util.DoubleBoundedState;
import com.renrinix.freeflight.util.ToggleState;
import com.renrinix.freeflight.utils.PickerState;

public class DelosModel extends Model
{
	// Drone Wi-Fi channels data
	private DoubleBoundedState wifiChannel = DelosPreset.WIFI_CHANNEL;
	/**
	 * Each setting starts from its DelosPreset default, and resetDroneVrConfig returns it to that
	 * same default.
	 */
	private ToggleState flickerCompensation = ToggleState.copyOf(DelosPreset.FLICKER_COMPENSATION);
	private ToggleState hudType = ToggleState.copyOf(DelosPreset.HUD_TYPE);
	private PickerState videoQuality = PickerState.copyOf(DelosPreset.PICKER_STATE);
	private PickerState userCountrie = PickerState.copyOf(DelosPreset.PICKER_STATE_COUNTRY);
	private AxisZoneController mPitchAddAxisZoneController = new AxisZoneController();
	private AxisZoneController mPitchSubAxisZoneController = new AxisZoneController();
	private AxisZoneController mRollAxisZoneController = new AxisZoneController();
	private AxisZoneController mYawAxisZoneController = new AxisZoneController();
	private ToggleState wideDynamicRange = ToggleState.copyOf(DelosPreset.WIDE_DYNAMIC_RANGE);
	private ToggleState imageRecordingQuality = ToggleState.copyOf(DelosPreset.IMAGE_RECORDING_QUALITY);

	// Cardboard VR settings
	@NonNull
	private final ToggleState mVrPitchAtUp = ToggleState.copyOf(DelosPreset.CARDBOARD_STATE_ENABLED);
	@NonNull
	private final ToggleState mVrPitchAtDown = ToggleState.copyOf(DelosPreset.CARDBOARD_STATE_ENABLED);
	@NonNull
	private final DoubleBoundedState mVrPitchTriggerAdd =	DoubleBoundedState.copyOf(DelosPreset.PITCH_SPEED_TRIGGER);
	@NonNull
	private final DoubleBoundedState mVrPitchTriggerSub =	DoubleBoundedState.copyOf(DelosPreset.PITCH_SPEED_TRIGGER);
	@NonNull
	private final ToggleState mVrControlType = ToggleState.copyOf(DelosPreset.VR_CONTROL_TYPE);
	@NonNull
	private final ToggleState mVrPitchSpeedControl = ToggleState.copyOf(DelosPreset.VR_CONTROL_TYPE);
	@NonNull
	private final ToggleState mVrRoll = ToggleState.copyOf(DelosPreset.CARDBOARD_STATE_ENABLED);
	@NonNull
	private final ToggleState mVrRollSpeedControl = ToggleState.copyOf(DelosPreset.VR_CONTROL_TYPE);
	@NonNull
	private final DoubleBoundedState mVrRollTowardsNeutral = DoubleBoundedState.copyOf(DelosPreset.PITCH_SPEED_TRIGGER);
	@NonNull
	private final DoubleBoundedState mVrRollAwayFromNeutral = DoubleBoundedState.copyOf(DelosPreset.PITCH_SPEED_TRIGGER);
	@NonNull
	private final ToggleState mVrYaw = ToggleState.copyOf(DelosPreset.CARDBOARD_STATE_ENABLED);
	@NonNull
	private final ToggleState mVrMagnetometerYaw = ToggleState.copyOf(DelosPreset.CARDBOARD_STATE_DISABLED);
	/**
	 * Stored as a plain int under "vrYawControllerType", not as a state object.
	 */
	private int mVrYawControllerType = DelosPreset.YAW_CONTROL_NONE;
	@NonNull
	private final DoubleBoundedState mVrYawSpeedTriggerTowardsNeutral = DoubleBoundedState.copyOf(DelosPreset.PITCH_SPEED_TRIGGER);
	@NonNull
	private final DoubleBoundedState mVrYawSpeedTriggerAwayFromNeutral = DoubleBoundedState.copyOf(DelosPreset.PITCH_SPEED_TRIGGER);
	@NonNull
	private final DoubleBoundedState mVrYawProportionalAlpha = DoubleBoundedState.copyOf(DelosPreset.YAW_PROPORTIONAL_ALPHA);
	@NonNull
	private final DoubleBoundedState mVrYawNeutralAngle = DoubleBoundedState.copyOf(DelosPreset.YAW_NEUTRAL_ANGLE);
	@NonNull
	private final LocalStorage mLocalStorage;
	private int isVideoQualityChanged;
	private int isWiFiChannelChanged;
	private boolean isReset;
	private boolean isWiFiService;
	private int mCameraState = -1;

	/**
	 * Per-axis zone settings. Only min, max and correctValue can be changed. The setters store
	 * values as given, with nothing tying min and max to minValue..maxValue or to minZone.
	 */
	public final class AxisZoneController {
		private float min = 15;
		private float max = 45;
		private float correctValue = 0;
		private float maxValue = 90;
		private float minValue = 0;
		private float minZone = 10;

		public float getMinZone() {
			return minZone;
		}

		public float getMaxValue() {
			return maxValue;
		}

		public float getMinValue() {
			return minValue;
		}

		public float getMax() {
			return max;
		}

		public float getMin() {
			return min;
		}

		public float getCorrectValue() {
			return correctValue;
		}

		public void setMin(float min) {
			this.min = min;
		}

		public void setMax(float max) {
			this.max = max;
		}

		public void setCorrectValue(float correctValue) {
			this.correctValue = correctValue;
		}
	}

	// VR Config for roll section
	public void setVrRollTowardsNeutral(double rollTowardsNeutral)
	{
		// Update the in-memory value first, then persist it, then notify. Listeners therefore read
		// the new value, and apply() writes to disk asynchronously without blocking the caller.
		mVrRollTowardsNeutral.updateCurrentValue(rollTowardsNeutral);
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		mLocalStorage.saveDoubleBoundedState(editor, "vrRollTowardsNeutral", mVrRollTowardsNeutral);
		editor.apply();
		notifyListener();
	}

	@NonNull
	public DoubleBoundedState getVrRollTowardsNeutral()
	{
		return mVrRollTowardsNeutral;
	}

	public void setVrRollAwayFromNeutral(double rollAwayFromNeutral)
	{
		mVrRollAwayFromNeutral.updateCurrentValue(rollAwayFromNeutral);
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		mLocalStorage.saveDoubleBoundedState(editor, "vrRollAwayFromNeutral", mVrRollAwayFromNeutral);
		editor.apply();
		notifyListener();
	}

	@NonNull
	public DoubleBoundedState getVrRollAwayFromNeutral()
	{
		return mVrRollAwayFromNeutral;
	}

	// VR Config for yaw section
	@NonNull
	public ToggleState getVrYaw()
	{
		return mVrYaw;
	}

	/**
	 * Persists under "vrYaw", the same key that saveVrDroneData and loadVrDroneData use.
	 */
	public void setVrYaw(boolean yaw)
	{
		mVrYaw.update(true, yaw);
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		mLocalStorage.saveToggleState(editor, "vrYaw", mVrYaw);
		editor.apply();
		notifyListener();
	}

	@NonNull
	public ToggleState getVrMagnetometerYaw()
	{
		return mVrMagnetometerYaw;
	}

	public void setVrMagnetometerYaw(boolean magnetometerYaw)
	{
		mVrMagnetometerYaw.update(true, magnetometerYaw);
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		mLocalStorage.saveToggleState(editor, "vrMagnetometerYaw", mVrMagnetometerYaw);
		editor.apply();
		notifyListener();
	}

	public int getVrYawControllerType()
	{
		return mVrYawControllerType;
	}

	public void setVrYawControllerType(int yawContollerType)
	{
		// This setter persists the value but does not call notifyListener, so listeners learn of
		// this change only on their next read.
		mVrYawControllerType = yawContollerType;
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		editor.putInt("vrYawControllerType", mVrYawControllerType);
		editor.apply();
	}

	public void setVrYawSpeedTriggerTowardsNeutral(double speedTriggerTowardsNeutral)
	{
		mVrYawSpeedTriggerTowardsNeutral.updateCurrentValue(speedTriggerTowardsNeutral);
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		mLocalStorage.saveDoubleBoundedState(editor, "vrYawSpeedTriggerTowardsNeutral", mVrYawSpeedTriggerTowardsNeutral);
		editor.apply();
		notifyListener();
	}

	@NonNull
	public DoubleBoundedState getVrYawSpeedTriggerTowardsNeutral()
	{
		return mVrYawSpeedTriggerTowardsNeutral;
	}

	public void setVrYawSpeedTriggerAwayFromNeutral(double speedTriggerAwayFromNeutral)
	{
		mVrYawSpeedTriggerAwayFromNeutral.updateCurrentValue(speedTriggerAwayFromNeutral);
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		mLocalStorage.saveDoubleBoundedState(editor, "vrYawSpeedTriggerAwayFromNeutral", mVrYawSpeedTriggerAwayFromNeutral);
		editor.apply();
		notifyListener();
	}

	@NonNull
	public DoubleBoundedState getVrYawSpeedTriggerAwayFromNeutral()
	{
		return mVrYawSpeedTriggerAwayFromNeutral;
	}

	public void setVrYawProportionalAlpha(double yawProportionalAlpha)
	{
		mVrYawProportionalAlpha.updateCurrentValue(yawProportionalAlpha);
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		mLocalStorage.saveDoubleBoundedState(editor, "vrYawProportionalAlpha", mVrYawProportionalAlpha);
		editor.apply();
		notifyListener();
	}

	@NonNull
	public DoubleBoundedState getVrYawProportionalAlpha()
	{
		return mVrYawProportionalAlpha;
	}

	public void setVrYawNeutralAngle(double neutralAngle)
	{
		mVrYawNeutralAngle.updateCurrentValue(neutralAngle);
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		mLocalStorage.saveDoubleBoundedState(editor, "vrYawNeutralAngle", mVrYawNeutralAngle);
		editor.apply();
		notifyListener();
	}

	@NonNull
	public DoubleBoundedState 	getVrYawNeutralAngle()
	{
		return mVrYawNeutralAngle;
	}

	/**
	 * Only in-memory state is reset here; nothing is written to SharedPreferences by this method.
	 */
	private void resetDroneVrConfig() {
		mVrPitchAtUp.update(DelosPreset.CARDBOARD_STATE_ENABLED);
		mVrPitchAtDown.update(DelosPreset.CARDBOARD_STATE_ENABLED);
		mVrPitchTriggerAdd.update(DelosPreset.PITCH_SPEED_TRIGGER);
		mVrPitchTriggerSub.update(DelosPreset.PITCH_SPEED_TRIGGER);
		mVrControlType.update(DelosPreset.VR_CONTROL_TYPE);
		mVrPitchSpeedControl.update(DelosPreset.VR_CONTROL_TYPE);
		mVrRoll.update(DelosPreset.CARDBOARD_STATE_ENABLED);
		mVrRollSpeedControl.update(DelosPreset.VR_CONTROL_TYPE);
		mVrRollTowardsNeutral.update(DelosPreset.PITCH_SPEED_TRIGGER);
		mVrRollAwayFromNeutral.update(DelosPreset.PITCH_SPEED_TRIGGER);
		mVrYaw.update(DelosPreset.CARDBOARD_STATE_ENABLED);
		mVrMagnetometerYaw.update(DelosPreset.CARDBOARD_STATE_DISABLED);
		mVrYawControllerType = DelosPreset.YAW_CONTROL_NONE;
		mVrYawSpeedTriggerTowardsNeutral.update(DelosPreset.PITCH_SPEED_TRIGGER);
		mVrYawSpeedTriggerAwayFromNeutral.update(DelosPreset.PITCH_SPEED_TRIGGER);
		mVrYawProportionalAlpha.update(DelosPreset.YAW_PROPORTIONAL_ALPHA);
		mVrYawNeutralAngle.update(DelosPreset.YAW_NEUTRAL_ANGLE);
		// Moves the selection back to index 0 and keeps the current capability list.
		videoQuality.update(0, videoQuality.getCapabilityList());
		this.flickerCompensation =  DelosPreset.FLICKER_COMPENSATION;
		userCountrie = PickerState.copyOf(DelosPreset.PICKER_STATE_COUNTRY);
		getUserCountrie();
		imageRecordingQuality.update(DelosPreset.IMAGE_RECORDING_QUALITY);
		wideDynamicRange.update(DelosPreset.WIDE_DYNAMIC_RANGE);
		hudType.update(DelosPreset.HUD_TYPE);
		// The axis controllers are replaced with new instances holding the class defaults (min 15,
		// max 45, range 0 to 90, minZone 10). References obtained earlier from the getters stay on
		// the old instances, so callers should fetch them again after a reset.
		mPitchAddAxisZoneController = new AxisZoneController();
		mPitchSubAxisZoneController = new AxisZoneController();
		mRollAxisZoneController = new AxisZoneController();
		mYawAxisZoneController = new AxisZoneController();
	}

	/**
	 * Writes every value into the given editor but does not apply or commit it, so nothing reaches
	 * storage until the caller applies the editor.
	 */
	private void saveVrDroneData(final SharedPreferences.Editor editor) {
		editor.putInt("vrYawControllerType", mVrYawControllerType);
		mLocalStorage.saveToggleState(editor, "vrPitchUp", mVrPitchAtUp);
		mLocalStorage.saveToggleState(editor, "vrPitchDown", mVrPitchAtDown);
		mLocalStorage.saveDoubleBoundedState(editor, "vrPitchUpTrigger", mVrPitchTriggerAdd);
		mLocalStorage.saveDoubleBoundedState(editor, "vrPitchSubTrigger", mVrPitchTriggerSub);
		mLocalStorage.saveToggleState(editor, "vrControllerType", mVrControlType);
		mLocalStorage.saveToggleState(editor, "vrPitchSpeedControl", mVrPitchSpeedControl);
		mLocalStorage.saveToggleState(editor, "vrRoll", mVrRoll);
		mLocalStorage.saveToggleState(editor, "vrRollSpeedControl", mVrRollSpeedControl);
		mLocalStorage.saveDoubleBoundedState(editor, "vrRollTowardsNeutral", mVrRollTowardsNeutral);
		mLocalStorage.saveDoubleBoundedState(editor, "vrRollAwayFromNeutral", mVrRollAwayFromNeutral);
		mLocalStorage.saveToggleState(editor, "vrYaw", mVrYaw);
		mLocalStorage.saveToggleState(editor, "vrMagnetometerYaw", mVrMagnetometerYaw);
		mLocalStorage.saveDoubleBoundedState(editor, "vrYawSpeedTriggerTowardsNeutral", mVrYawSpeedTriggerTowardsNeutral);
		mLocalStorage.saveDoubleBoundedState(editor, "vrYawSpeedTriggerAwayFromNeutral", mVrYawSpeedTriggerAwayFromNeutral);
		mLocalStorage.saveDoubleBoundedState(editor, "vrYawProportionalAlpha", mVrYawProportionalAlpha);
		mLocalStorage.saveDoubleBoundedState(editor, "vrYawNeutralAngle", mVrYawNeutralAngle);

		mLocalStorage.saveAxisState(editor, "vrPitchAddAxisZoneController", mPitchAddAxisZoneController);
		mLocalStorage.saveAxisState(editor, "vrPitchSubAxisZoneController", mPitchSubAxisZoneController);
		mLocalStorage.saveAxisState(editor, "vrRollAxisZoneController", mRollAxisZoneController);
		mLocalStorage.saveAxisState(editor, "vrRollAxisZoneController", mYawAxisZoneController);

		mLocalStorage.saveDoubleBoundedState(editor, "wifi_channel", wifiChannel);
		mLocalStorage.savePickerState(editor, "video_quality", videoQuality);
		// The two change counters and the reset flag are saved together under a single key, and
		// updSettingsChandeState splits them apart again on load.
		mLocalStorage.saveSettingsChangingStates(editor, "changing_settings", isVideoQualityChanged, isWiFiChannelChanged, isReset);
		mLocalStorage.savePickerState(editor, "selected_country", userCountrie);
		mLocalStorage.saveToggleState(editor, "flicker_compensation", flickerCompensation);
		mLocalStorage.saveToggleState(editor, "image_recording_quality", imageRecordingQuality);
		mLocalStorage.saveToggleState(editor, "wide_dynamic_range", wideDynamicRange);
		mLocalStorage.saveToggleState(editor, "hud_type", hudType);
		mLocalStorage.saveCameraAccessory(editor,"usb_camera_accessories", mCameraState);
		mLocalStorage.saveThreeChooseButtonState(editor, "ipd_adjustment", mIPDAdjustment);
		editor.putBoolean("drone_connection_type", isWiFiService);
	}

	/**
	 * Key names here must match those written in saveVrDroneData. Renaming a key on only one side
	 * means the stored value is never read back.
	 */
	private void loadVrDroneData(final SharedPreferences sp) {
		// When the key is absent, such as on first run, the yaw controller type falls back to
		// YAW_CONTROL_NONE, the same value resetDroneVrConfig uses.
		mVrYawControllerType = sp.getInt("vrYawControllerType", 	DelosPreset.YAW_CONTROL_NONE);
		mLocalStorage.loadToggleState("vrPitchUp", mVrPitchAtUp);
		mLocalStorage.loadToggleState("vrPitchDown", mVrPitchAtDown);
		mLocalStorage.loadDoubleBoundedState("vrPitchUpTrigger", mVrPitchTriggerAdd);
		mLocalStorage.loadDoubleBoundedState("vrPitchSubTrigger", mVrPitchTriggerSub);
		mLocalStorage.loadToggleState("vrControllerType", mVrControlType);
		mLocalStorage.loadToggleState("vrPitchSpeedControl", mVrPitchSpeedControl);
		mLocalStorage.loadToggleState("vrRoll", mVrRoll);
		mLocalStorage.loadToggleState("vrRollSpeedControl", mVrRollSpeedControl);
		mLocalStorage.loadDoubleBoundedState("vrRollTowardsNeutral", mVrRollTowardsNeutral);
		mLocalStorage.loadDoubleBoundedState("vrRollAwayFromNeutral", mVrRollAwayFromNeutral);
		mLocalStorage.loadToggleState("vrYaw", mVrYaw);
		mLocalStorage.loadToggleState("vrMagnetometerYaw", mVrMagnetometerYaw);
		mLocalStorage.loadDoubleBoundedState("vrYawSpeedTriggerTowardsNeutral", mVrYawSpeedTriggerTowardsNeutral);
		mLocalStorage.loadDoubleBoundedState("vrYawSpeedTriggerAwayFromNeutral", mVrYawSpeedTriggerAwayFromNeutral);
		mLocalStorage.loadDoubleBoundedState("vrYawProportionalAlpha", mVrYawProportionalAlpha);
		mLocalStorage.loadDoubleBoundedState("vrYawNeutralAngle", mVrYawNeutralAngle);
		mLocalStorage.loadAxisState("vrPitchAddAxisZoneController", mPitchAddAxisZoneController);
		mLocalStorage.loadAxisState("vrPitchSubAxisZoneController", mPitchSubAxisZoneController);
		mLocalStorage.loadAxisState("vrRollAxisZoneController", mRollAxisZoneController);
		mLocalStorage.loadAxisState("vrRollAxisZoneController", mYawAxisZoneController);
		mLocalStorage.loadDoubleBoundedState("wifi_channel", wifiChannel);
		mLocalStorage.loadPickerState("video_quality", videoQuality, true);
		updSettingsChandeState(mLocalStorage.loadSettingsChangingStates("changing_settings"));
		mLocalStorage.loadPickerState("selected_country" , userCountrie, false);
		mLocalStorage.loadToggleState("flicker_compensation", flickerCompensation);
		mLocalStorage.loadToggleState("image_recording_quality", imageRecordingQuality);
		mLocalStorage.loadToggleState("wide_dynamic_range", wideDynamicRange);
		mLocalStorage.loadToggleState("hud_type", hudType);
		// Only stored values 0, 1 and 2 are applied. Any other value leaves mPilotingStyleState as
		// it was. If the key is absent, the preset piloting style is used.
		switch (sp.getInt("drone_piloting_mode", 	DelosPreset.PILOTING_STYLE_STATE.getPilotingStyle())) {
			case 0:
				mPilotingStyleState.changePilotingStyle(0);
				break;
			case 1:
				mPilotingStyleState.changePilotingStyle(1);
				break;
			case 2:
				mPilotingStyleState.changePilotingStyle(2);
				break;
		}
		mCameraState = mLocalStorage.loadCameraAccessory("usb_camera_accessories");
		mIPDAdjustment = mLocalStorage.loadThreeChooseButtonState("ipd_adjustment");
		// When the key has never been saved, the connection type defaults to false.
		isWiFiService = sp.getBoolean("drone_connection_type", false);
	}

	/**
	 * Expects three fields joined by "_": two ints, then a boolean. For example, "1_0_true" sets
	 * isVideoQualityChanged=1, isWiFiChannelChanged=0 and isReset=true. An empty string leaves all
	 * three fields unchanged. A non-empty string with fewer than three parts throws
	 * ArrayIndexOutOfBoundsException, and a non-integer first or second part throws
	 * NumberFormatException.
	 */
	private void updSettingsChandeState(String _temp){
		if (!_temp.equals("")){
			String[] bufAr = _temp.split("_");
			isVideoQualityChanged = Integer.parseInt(bufAr[0]);
			isWiFiChannelChanged = Integer.parseInt(bufAr[1]);
			isReset = Boolean.parseBoolean(bufAr[2]);
		}
	}

	public AxisZoneController getPitchAddAxisZoneController() {
		return mPitchAddAxisZoneController;
	}
	/**
	 * Persists only the pitch-add controller, under the key that loadVrDroneData reads. Call this
	 * after changing the controller returned by getPitchAddAxisZoneController; listeners are not
	 * notified.
	 */
	public void savePitchAddAxisZoneController() {
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		mLocalStorage.saveAxisState(editor, "vrPitchAddAxisZoneController", mPitchAddAxisZoneController);
		editor.apply();
	}
	public AxisZoneController getPitchSubAxisZoneController() {
		return mPitchSubAxisZoneController;
	}

	/**
	 * Persists only the pitch-sub controller, under "vrPitchSubAxisZoneController". Listeners are
	 * not notified.
	 */
	public void savePitchSubAxisZoneController() {
		final SharedPreferences.Editor editor = mLocalStorage.getSharedPreferences().edit();
		mLocalStorage.saveAxisState(editor, "vrPitchSubAxisZoneController", mPitchSubAxisZoneController);
		editor.apply();
	}
	public AxisZoneController getRollAxisZoneController() {
		return mRollAxisZoneController;
	}
}

/*
 * Turns decoded ARDrone3 state messages into Bundle notifications, and encodes outgoing ARDrone3
 * commands through protected sender helpers. registerARCommandsListener installs this object on a
 * decoder after the base controller has registered its own listeners, and
 * unregisterARCommandsListener clears the same eight listener slots with null. Each callback
 * implemented here copies its arguments into a new Bundle under the public key constants and hands
 * it, with a notification name, to updateNotification. Enum arguments become their int value, or
 * -1 when null, except the streaming flag, which becomes a boolean. Each sender builds a fresh
 * ARCommand, encodes one command into it and returns what sendCommand reports, passing the buffer
 * id, callback return and notification data through untouched.
 */
package com.renrinix.controller.devicecontrollers;

import android.os.Bundle;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_ANIMATIONS_FLIP_DIRECTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_ANTIFLICKERING_ELECTRICFREQUENCY_FREQUENCY_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_ANTIFLICKERING_SETMODE_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_GPSSETTINGS_HOMETYPE_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_MEDIARECORD_VIDEOV2_RECORD_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_MEDIARECORD_VIDEO_RECORD_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_MEDIASTREAMINGSTATE_VIDEOENABLECHANGED_ENABLED_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISECURITY_KEYTYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISECURITY_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISELECTION_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISELECTION_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_NETWORK_WIFISCAN_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PICTURESETTINGS_AUTOWHITEBALANCESELECTION_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PICTURESETTINGS_PICTUREFORMATSELECTION_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PICTURESETTINGS_VIDEOFRAMERATE_FRAMERATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PICTURESETTINGS_VIDEORECORDINGMODE_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PICTURESETTINGS_VIDEORESOLUTIONS_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PICTURESETTINGS_VIDEOSTABILIZATIONMODE_MODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PILOTINGSETTINGS_CIRCLINGDIRECTION_VALUE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PILOTINGSETTINGS_PITCHMODE_VALUE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_ARDRONE3_PILOTING_CIRCLE_DIRECTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCommand;
import com.renrinix.arsdk.arcommands.ARCommandARDrone3MediaRecordStatePictureStateChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandARDrone3MediaRecordStateVideoStateChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandARDrone3MediaStreamingStateVideoEnableChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandARDrone3NetworkSettingsStateWifiSelectionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandARDrone3NetworkStateWifiAuthChannelListChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandARDrone3NetworkStateWifiScanListChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandARDrone3PROStateFeaturesListener;
import com.renrinix.arsdk.arcommands.ARCommandARDrone3PilotingStateAlertStateChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandsDecoder;
import com.renrinix.arsdk.arnetwork.ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM;

/**
 * The parts of the FixedWingDeviceController that depend on the ARDrone3 commands: the senders and
 * the states kept in the notification dictionary.
 */
public abstract class FixedWingDeviceControllerAndLibARCommands extends DeviceController implements
        ARCommandARDrone3MediaRecordStatePictureStateChangedListener,
        ARCommandARDrone3MediaRecordStateVideoStateChangedListener,
        ARCommandARDrone3MediaStreamingStateVideoEnableChangedListener,
        ARCommandARDrone3NetworkSettingsStateWifiSelectionChangedListener,
        ARCommandARDrone3NetworkStateWifiAuthChannelListChangedListener,
        ARCommandARDrone3NetworkStateWifiScanListChangedListener,
        ARCommandARDrone3PROStateFeaturesListener,
        ARCommandARDrone3PilotingStateAlertStateChangedListener {

    /**
     * Each notification name and key below holds exactly its own identifier as its string value.
     * This name is posted by the picture state callback, and both of its keys are filled with
     * putByte, so readers must use getByte; getInt would not find a byte entry.
     */
    public static final String ARDrone3DeviceControllerMediaRecordStatePictureStateChangedNotification = "ARDrone3DeviceControllerMediaRecordStatePictureStateChangedNotification";
    /**
     * Holds the picture state as the raw byte received, with no enum mapping and no -1 substitute,
     * because the callback's parameter is already a plain byte.
     */
    public static final String ARDrone3DeviceControllerMediaRecordStatePictureStateChangedNotificationStateKey = "ARDrone3DeviceControllerMediaRecordStatePictureStateChangedNotificationStateKey";
    public static final String ARDrone3DeviceControllerMediaRecordStatePictureStateChangedNotificationMassStorageIdKey = "ARDrone3DeviceControllerMediaRecordStatePictureStateChangedNotificationMassStorageIdKey";

    /**
     * Posted by the video state callback. Unlike the picture notification, its state key holds an
     * int (the enum's value, or -1 for a null enum), while its mass storage key still holds a
     * byte.
     */
    public static final String ARDrone3DeviceControllerMediaRecordStateVideoStateChangedNotification = "ARDrone3DeviceControllerMediaRecordStateVideoStateChangedNotification";
    public static final String ARDrone3DeviceControllerMediaRecordStateVideoStateChangedNotificationStateKey = "ARDrone3DeviceControllerMediaRecordStateVideoStateChangedNotificationStateKey";
    public static final String ARDrone3DeviceControllerMediaRecordStateVideoStateChangedNotificationMassStorageIdKey = "ARDrone3DeviceControllerMediaRecordStateVideoStateChangedNotificationMassStorageIdKey";

    /**
     * Posted by the streaming enable callback. Its single key holds a boolean, so only "is ENABLED
     * or not" survives; the exact enum constant received cannot be read back from the Bundle.
     */
    public static final String ARDrone3DeviceControllerMediaStreamingStateVideoEnableChangedNotification = "ARDrone3DeviceControllerMediaStreamingStateVideoEnableChangedNotification";
    public static final String ARDrone3DeviceControllerMediaStreamingStateVideoEnableChangedNotificationEnabledKey = "ARDrone3DeviceControllerMediaStreamingStateVideoEnableChangedNotificationEnabledKey";

    /**
     * Posted by the Wi-Fi selection callback. The type and band keys hold ints, each -1 when its
     * enum was null, and the channel key holds the raw signed byte.
     */
    public static final String ARDrone3DeviceControllerNetworkSettingsStateWifiSelectionChangedNotification = "ARDrone3DeviceControllerNetworkSettingsStateWifiSelectionChangedNotification";
    public static final String ARDrone3DeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationTypeKey = "ARDrone3DeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationTypeKey";
    public static final String ARDrone3DeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationBandKey = "ARDrone3DeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationBandKey";
    public static final String ARDrone3DeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationChannelKey = "ARDrone3DeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationChannelKey";

    /**
     * Posted by the PRO features callback; its key holds the long exactly as received and is read
     * back with getLong.
     */
    public static final String ARDrone3DeviceControllerPROStateFeaturesNotification = "ARDrone3DeviceControllerPROStateFeaturesNotification";
    public static final String ARDrone3DeviceControllerPROStateFeaturesNotificationFeaturesKey = "ARDrone3DeviceControllerPROStateFeaturesNotificationFeaturesKey";

    /**
     * Posted by the alert state callback; its key always holds an int, the enum's value or -1.
     */
    public static final String ARDrone3DeviceControllerPilotingStateAlertStateChangedNotification = "ARDrone3DeviceControllerPilotingStateAlertStateChangedNotification";
    public static final String ARDrone3DeviceControllerPilotingStateAlertStateChangedNotificationStateKey = "ARDrone3DeviceControllerPilotingStateAlertStateChangedNotificationStateKey";

    /**
     * Installs this object for eight ARDrone3 messages, matching the eight listener interfaces in
     * the class declaration. The Wi-Fi scan list and auth channel list callbacks are not
     * implemented in this abstract class, so any concrete subclass has to provide them before
     * these two registrations can be used.
     */
    @Override
    protected void registerARCommandsListener(ARCommandsDecoder decoder) {
        // The base registration runs first; leaving this call out would skip every listener the
        // base controller sets on the same decoder.
        super.registerARCommandsListener(decoder);
        // Passing this works because the class implements each listener interface; adding a new
        // message means adding both the interface and a line here.
        decoder.setARDrone3MediaRecordStatePictureStateChangedListener(this);
        decoder.setARDrone3MediaRecordStateVideoStateChangedListener(this);
        decoder.setARDrone3MediaStreamingStateVideoEnableChangedListener(this);
        decoder.setARDrone3NetworkSettingsStateWifiSelectionChangedListener(this);
        decoder.setARDrone3NetworkStateWifiAuthChannelListChangedListener(this);
        decoder.setARDrone3NetworkStateWifiScanListChangedListener(this);
        decoder.setARDrone3PROStateFeaturesListener(this);
        decoder.setARDrone3PilotingStateAlertStateChangedListener(this);
    }

    /**
     * Mirrors registerARCommandsListener: the base class unregisters first, then each of the eight
     * slots set there is reset to null so none of them keeps pointing at this controller. Any
     * listener added to the register list needs a matching null here, or decoded messages would
     * still reach this object after unregistering.
     */
    @Override
    protected void unregisterARCommandsListener(ARCommandsDecoder decoder) {
        super.unregisterARCommandsListener(decoder);
        decoder.setARDrone3MediaRecordStatePictureStateChangedListener(null);
        decoder.setARDrone3MediaRecordStateVideoStateChangedListener(null);
        decoder.setARDrone3MediaStreamingStateVideoEnableChangedListener(null);
        decoder.setARDrone3NetworkSettingsStateWifiSelectionChangedListener(null);
        decoder.setARDrone3NetworkStateWifiAuthChannelListChangedListener(null);
        decoder.setARDrone3NetworkStateWifiScanListChangedListener(null);
        decoder.setARDrone3PROStateFeaturesListener(null);
        decoder.setARDrone3PilotingStateAlertStateChangedListener(null);
    }

    //region notification callbacks
    @Override
    public synchronized void onARDrone3MediaRecordStatePictureStateChangedUpdate(byte state, byte mass_storage_id) {
        // Runs under this object's monitor like every callback here, so no two of these
        // synchronized callbacks on one controller build or post a Bundle at once. Both values are
        // stored as raw signed bytes, so a value above 127 reads back negative, e.g. 200 comes
        // back as -56, and a reader needs & 0xFF to get 200 again.
        Bundle b = new Bundle();
        b.putByte(ARDrone3DeviceControllerMediaRecordStatePictureStateChangedNotificationStateKey, state);
        b.putByte(ARDrone3DeviceControllerMediaRecordStatePictureStateChangedNotificationMassStorageIdKey, mass_storage_id);
        // A new Bundle is built per update and not touched after this call, so a Bundle already
        // handed on is never altered by a later update.
        updateNotification(ARDrone3DeviceControllerMediaRecordStatePictureStateChangedNotification, b);
    }

    /**
     * Stores the video state as an int so the Bundle holds only primitives; a null state is stored
     * as -1 instead of failing on getValue().
     */
    @Override
    public synchronized void onARDrone3MediaRecordStateVideoStateChangedUpdate(ARCOMMANDS_ARDRONE3_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_ENUM state, byte mass_storage_id) {
        Bundle b = new Bundle();
        // Traced: with state null the ternary yields -1 and getValue() is never called; with a
        // constant whose getValue() returns 2, the key holds 2.
        b.putInt(ARDrone3DeviceControllerMediaRecordStateVideoStateChangedNotificationStateKey, (state != null) ? state.getValue() : -1);
        b.putByte(ARDrone3DeviceControllerMediaRecordStateVideoStateChangedNotificationMassStorageIdKey, mass_storage_id);
        updateNotification(ARDrone3DeviceControllerMediaRecordStateVideoStateChangedNotification, b);
    }

    /**
     * Reduces the enum to a boolean: only the ENABLED constant gives true, while null or any other
     * constant gives false.
     */
    @Override
    public synchronized void onARDrone3MediaStreamingStateVideoEnableChangedUpdate(ARCOMMANDS_ARDRONE3_MEDIASTREAMINGSTATE_VIDEOENABLECHANGED_ENABLED_ENUM enabled) {
        Bundle b = new Bundle();
        // The == check cannot throw when enabled is null; it simply yields false, so no null guard
        // is needed here.
        b.putBoolean(ARDrone3DeviceControllerMediaStreamingStateVideoEnableChangedNotificationEnabledKey,
                enabled == ARCOMMANDS_ARDRONE3_MEDIASTREAMINGSTATE_VIDEOENABLECHANGED_ENABLED_ENUM.ARCOMMANDS_ARDRONE3_MEDIASTREAMINGSTATE_VIDEOENABLECHANGED_ENABLED_ENABLED);
        updateNotification(ARDrone3DeviceControllerMediaStreamingStateVideoEnableChangedNotification, b);
    }

    /**
     * Type and band are mapped independently, so one key can be -1 while the other carries a real
     * value, e.g. type null with a valid band gives TypeKey -1 and BandKey set to band.getValue().
     */
    @Override
    public synchronized void onARDrone3NetworkSettingsStateWifiSelectionChangedUpdate(ARCOMMANDS_ARDRONE3_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_ENUM type, ARCOMMANDS_ARDRONE3_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_ENUM band, byte channel) {
        Bundle b = new Bundle();
        b.putInt(ARDrone3DeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationTypeKey, (type != null) ? type.getValue() : -1);
        b.putInt(ARDrone3DeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationBandKey, (band != null) ? band.getValue() : -1);
        // The channel is a signed byte, so a channel number above 127 reads back negative, e.g.
        // 149 as -107, unless the reader masks it with 0xFF.
        b.putByte(ARDrone3DeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationChannelKey, channel);
        updateNotification(ARDrone3DeviceControllerNetworkSettingsStateWifiSelectionChangedNotification, b);
    }

    /**
     * Stores the long unchanged; this class interprets none of its bits, so any decoding of
     * individual features is left to whoever reads the key.
     */
    @Override
    public synchronized void onARDrone3PROStateFeaturesUpdate(long features) {
        Bundle b = new Bundle();
        b.putLong(ARDrone3DeviceControllerPROStateFeaturesNotificationFeaturesKey, features);
        updateNotification(ARDrone3DeviceControllerPROStateFeaturesNotification, b);
    }

    /**
     * The key is written on every call, with -1 standing in for a null state, so readers always
     * find an int rather than a missing entry.
     */
    @Override
    public synchronized void onARDrone3PilotingStateAlertStateChangedUpdate(ARCOMMANDS_ARDRONE3_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM state) {
        Bundle b = new Bundle();
        b.putInt(ARDrone3DeviceControllerPilotingStateAlertStateChangedNotificationStateKey, (state != null) ? state.getValue() : -1);
        updateNotification(ARDrone3DeviceControllerPilotingStateAlertStateChangedNotification, b);
    }
    //endregion

    //region Send ARCommands
    protected boolean ARDrone3DeviceController_SendPilotingPCMD(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte flag, byte roll, byte pitch, byte yaw, byte gaz, int timestampAndSeqNum) {
        // Every sender follows this pattern: a new ARCommand per call, so no encoded bytes are
        // shared between sends; the encoder setter's return value is passed to sendCommand next to
        // the command; buffer id, callback return and notification data go through unchanged; the
        // final string is a fixed label. The five axis values are signed bytes in -128..127, and
        // narrowing wraps rather than clamps, e.g. (byte) 150 becomes -106, so callers must clamp
        // before casting.
        ARCommand cmd = new ARCommand();
        // timestampAndSeqNum is one int built by the caller and forwarded whole; it is not split
        // or checked here.
        return sendCommand(cmd, cmd.setARDrone3PilotingPCMD(flag, roll, pitch, yaw, gaz, timestampAndSeqNum), bufferId, callbackReturn, notificationData, "PilotingPCMD");
    }

    /**
     * Tilt and pan travel as signed bytes too, so a value outside -128..127 must be limited by the
     * caller before the cast, or it wraps to the opposite sign.
     */
    protected boolean ARDrone3DeviceController_SendCameraOrientation(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte tilt, byte pan) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3CameraOrientation(tilt, pan), bufferId, callbackReturn, notificationData, "CameraOrientation");
    }

    /**
     * Flat trim, take-off, landing and emergency carry no payload, so only the three routing
     * arguments differ between calls to them.
     */
    protected boolean ARDrone3DeviceController_SendPilotingFlatTrim(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PilotingFlatTrim(), bufferId, callbackReturn, notificationData, "PilotingFlatTrim");
    }

    protected boolean ARDrone3DeviceController_SendPilotingTakeOff(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PilotingTakeOff(), bufferId, callbackReturn, notificationData, "PilotingTakeOff");
    }

    protected boolean ARDrone3DeviceController_SendPilotingLanding(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PilotingLanding(), bufferId, callbackReturn, notificationData, "PilotingLanding");
    }

    /**
     * Goes through the same sendCommand path as every other sender; nothing in this class gives it
     * a separate route or priority apart from the bufferId the caller passes.
     */
    protected boolean ARDrone3DeviceController_SendPilotingEmergency(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PilotingEmergency(), bufferId, callbackReturn, notificationData, "PilotingEmergency");
    }

    /**
     * state and start are bytes passed straight to the encoder; nothing here converts from a
     * boolean or checks the value.
     */
    protected boolean ARDrone3DeviceController_SendPilotingUserTakeOff(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte state) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PilotingUserTakeOff(state), bufferId, callbackReturn, notificationData, "PilotingUserTakeOff");
    }

    protected boolean ARDrone3DeviceController_SendPilotingNavigateHome(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte start) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PilotingNavigateHome(start), bufferId, callbackReturn, notificationData, "PilotingNavigateHome");
    }

    /**
     * The direction enum object is forwarded without a null check; unlike the callbacks above, no
     * getValue() or -1 mapping happens on the sending side.
     */
    protected boolean ARDrone3DeviceController_SendPilotingCircle(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_ARDRONE3_PILOTING_CIRCLE_DIRECTION_ENUM direction) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PilotingCircle(direction), bufferId, callbackReturn, notificationData, "PilotingCircle");
    }

    protected boolean ARDrone3DeviceController_SendAnimationsFlip(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_ARDRONE3_ANIMATIONS_FLIP_DIRECTION_ENUM direction) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3AnimationsFlip(direction), bufferId, callbackReturn, notificationData, "AnimationsFlip");
    }

    /**
     * The first-version picture and video commands take a mass storage id chosen by the caller;
     * the V2 forms below take none, so the storage choice is absent from those commands.
     */
    protected boolean ARDrone3DeviceController_SendMediaRecordPicture(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte mass_storage_id) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3MediaRecordPicture(mass_storage_id), bufferId, callbackReturn, notificationData, "MediaRecordPicture");
    }

    protected boolean ARDrone3DeviceController_SendMediaRecordVideo(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_ARDRONE3_MEDIARECORD_VIDEO_RECORD_ENUM record, byte mass_storage_id) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3MediaRecordVideo(record, mass_storage_id), bufferId, callbackReturn, notificationData, "MediaRecordVideo");
    }

    protected boolean ARDrone3DeviceController_SendMediaRecordPictureV2(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3MediaRecordPictureV2(), bufferId, callbackReturn, notificationData, "MediaRecordPictureV2");
    }

    /**
     * Only the record enum is sent; pairing a start request with a later stop is up to the caller,
     * since this class keeps no recording state of its own.
     */
    protected boolean ARDrone3DeviceController_SendMediaRecordVideoV2(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_ARDRONE3_MEDIARECORD_VIDEOV2_RECORD_ENUM record) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3MediaRecordVideoV2(record), bufferId, callbackReturn, notificationData, "MediaRecordVideoV2");
    }

    /**
     * Nothing here waits for a reply; the boolean only reflects what sendCommand reported for the
     * encoded request.
     */
    protected boolean ARDrone3DeviceController_SendNetworkWifiScan(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_ARDRONE3_NETWORK_WIFISCAN_BAND_ENUM band) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3NetworkWifiScan(band), bufferId, callbackReturn, notificationData, "NetworkWifiScan");
    }

    protected boolean ARDrone3DeviceController_SendNetworkWifiAuthChannel(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3NetworkWifiAuthChannel(), bufferId, callbackReturn, notificationData, "NetworkWifiAuthChannel");
    }

    /**
     * Float settings are sent exactly as given, with no range check or unit conversion in this
     * class, so the caller's bounds checks are the only ones on this path.
     */
    protected boolean ARDrone3DeviceController_SendPilotingSettingsMaxAltitude(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, float current) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PilotingSettingsMaxAltitude(current), bufferId, callbackReturn, notificationData, "PilotingSettingsMaxAltitude");
    }

    protected boolean ARDrone3DeviceController_SendPilotingSettingsMaxTilt(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, float current) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PilotingSettingsMaxTilt(current), bufferId, callbackReturn, notificationData, "PilotingSettingsMaxTilt");
    }

    /**
     * Byte settings like this one take the caller's byte as is; any nonzero or zero meaning is not
     * interpreted in this class.
     */
    protected boolean ARDrone3DeviceController_SendPilotingSettingsAbsolutControl(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte on) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PilotingSettingsAbsolutControl(on), bufferId, callbackReturn, notificationData, "PilotingSettingsAbsolutControl");
    }

    protected boolean ARDrone3DeviceController_SendPilotingSettingsMaxDistance(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, float value) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PilotingSettingsMaxDistance(value), bufferId, callbackReturn, notificationData, "PilotingSettingsMaxDistance");
    }

    /**
     * shouldNotFlyOver is likewise forwarded as a raw byte, independent of the max distance value
     * sent by the sender above.
     */
    protected boolean ARDrone3DeviceController_SendPilotingSettingsNoFlyOverMaxDistance(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte shouldNotFlyOver) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PilotingSettingsNoFlyOverMaxDistance(shouldNotFlyOver), bufferId, callbackReturn, notificationData, "PilotingSettingsNoFlyOverMaxDistance");
    }

    protected boolean ARDrone3DeviceController_SendPilotingSettingsBankedTurn(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte value) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PilotingSettingsBankedTurn(value), bufferId, callbackReturn, notificationData, "PilotingSettingsBankedTurn");
    }

    protected boolean ARDrone3DeviceController_SendPilotingSettingsMinAltitude(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, float current) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PilotingSettingsMinAltitude(current), bufferId, callbackReturn, notificationData, "PilotingSettingsMinAltitude");
    }

    protected boolean ARDrone3DeviceController_SendPilotingSettingsCirclingDirection(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_ARDRONE3_PILOTINGSETTINGS_CIRCLINGDIRECTION_VALUE_ENUM value) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PilotingSettingsCirclingDirection(value), bufferId, callbackReturn, notificationData, "PilotingSettingsCirclingDirection");
    }

    /**
     * Circling radius and altitude are signed shorts, so values above 32767 cannot be expressed;
     * casting 40000 to short yields -25536, so callers must clamp first.
     */
    protected boolean ARDrone3DeviceController_SendPilotingSettingsCirclingRadius(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, short value) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PilotingSettingsCirclingRadius(value), bufferId, callbackReturn, notificationData, "PilotingSettingsCirclingRadius");
    }

    protected boolean ARDrone3DeviceController_SendPilotingSettingsCirclingAltitude(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, short value) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PilotingSettingsCirclingAltitude(value), bufferId, callbackReturn, notificationData, "PilotingSettingsCirclingAltitude");
    }

    protected boolean ARDrone3DeviceController_SendPilotingSettingsPitchMode(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_ARDRONE3_PILOTINGSETTINGS_PITCHMODE_VALUE_ENUM value) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PilotingSettingsPitchMode(value), bufferId, callbackReturn, notificationData, "PilotingSettingsPitchMode");
    }

    /**
     * Speed limits are floats forwarded unchanged, like the piloting limits above.
     */
    protected boolean ARDrone3DeviceController_SendSpeedSettingsMaxVerticalSpeed(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, float current) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3SpeedSettingsMaxVerticalSpeed(current), bufferId, callbackReturn, notificationData, "SpeedSettingsMaxVerticalSpeed");
    }

    protected boolean ARDrone3DeviceController_SendSpeedSettingsMaxRotationSpeed(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, float current) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3SpeedSettingsMaxRotationSpeed(current), bufferId, callbackReturn, notificationData, "SpeedSettingsMaxRotationSpeed");
    }

    /**
     * Hull protection and outdoor flags are raw bytes, forwarded the same way as the other
     * flag-style settings.
     */
    protected boolean ARDrone3DeviceController_SendSpeedSettingsHullProtection(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte present) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3SpeedSettingsHullProtection(present), bufferId, callbackReturn, notificationData, "SpeedSettingsHullProtection");
    }

    protected boolean ARDrone3DeviceController_SendSpeedSettingsOutdoor(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte outdoor) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3SpeedSettingsOutdoor(outdoor), bufferId, callbackReturn, notificationData, "SpeedSettingsOutdoor");
    }

    /**
     * The requested channel is a signed byte like the channel in the selection callback, so the
     * same & 0xFF rule applies to channel numbers above 127.
     */
    protected boolean ARDrone3DeviceController_SendNetworkSettingsWifiSelection(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISELECTION_TYPE_ENUM type, ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISELECTION_BAND_ENUM band, byte channel) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3NetworkSettingsWifiSelection(type, band, channel), bufferId, callbackReturn, notificationData, "NetworkSettingsWifiSelection");
    }

    /**
     * The key string is handed to the encoder unchanged; this class keeps no copy of it and passes
     * no part of it to updateNotification.
     */
    protected boolean ARDrone3DeviceController_SendNetworkSettingsWifiSecurity(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISECURITY_TYPE_ENUM type, String key, ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISECURITY_KEYTYPE_ENUM keyType) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3NetworkSettingsWifiSecurity(type, key, keyType), bufferId, callbackReturn, notificationData, "NetworkSettingsWifiSecurity");
    }

    /**
     * Picture and white-balance selections forward their enum objects; no int conversion happens
     * here, unlike the callbacks, which store getValue().
     */
    protected boolean ARDrone3DeviceController_SendPictureSettingsPictureFormatSelection(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_ARDRONE3_PICTURESETTINGS_PICTUREFORMATSELECTION_TYPE_ENUM type) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PictureSettingsPictureFormatSelection(type), bufferId, callbackReturn, notificationData, "PictureSettingsPictureFormatSelection");
    }

    protected boolean ARDrone3DeviceController_SendPictureSettingsAutoWhiteBalanceSelection(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_ARDRONE3_PICTURESETTINGS_AUTOWHITEBALANCESELECTION_TYPE_ENUM type) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PictureSettingsAutoWhiteBalanceSelection(type), bufferId, callbackReturn, notificationData, "PictureSettingsAutoWhiteBalanceSelection");
    }

    /**
     * Exposition and saturation are floats passed through without range checks.
     */
    protected boolean ARDrone3DeviceController_SendPictureSettingsExpositionSelection(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, float value) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PictureSettingsExpositionSelection(value), bufferId, callbackReturn, notificationData, "PictureSettingsExpositionSelection");
    }

    protected boolean ARDrone3DeviceController_SendPictureSettingsSaturationSelection(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, float value) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PictureSettingsSaturationSelection(value), bufferId, callbackReturn, notificationData, "PictureSettingsSaturationSelection");
    }

    /**
     * Enabled flag and interval go out in one command, so changing only the interval still means
     * resending the current enabled value.
     */
    protected boolean ARDrone3DeviceController_SendPictureSettingsTimelapseSelection(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte enabled, float interval) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PictureSettingsTimelapseSelection(enabled, interval), bufferId, callbackReturn, notificationData, "PictureSettingsTimelapseSelection");
    }

    /**
     * Autorecord likewise pairs its enabled byte with a mass storage id in one command.
     */
    protected boolean ARDrone3DeviceController_SendPictureSettingsVideoAutorecordSelection(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte enabled, byte mass_storage_id) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PictureSettingsVideoAutorecordSelection(enabled, mass_storage_id), bufferId, callbackReturn, notificationData, "PictureSettingsVideoAutorecordSelection");
    }

    /**
     * The video mode, framerate and resolution senders each take one enum and differ only in the
     * encoder setter and label they use.
     */
    protected boolean ARDrone3DeviceController_SendPictureSettingsVideoStabilizationMode(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_ARDRONE3_PICTURESETTINGS_VIDEOSTABILIZATIONMODE_MODE_ENUM mode) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PictureSettingsVideoStabilizationMode(mode), bufferId, callbackReturn, notificationData, "PictureSettingsVideoStabilizationMode");
    }

    protected boolean ARDrone3DeviceController_SendPictureSettingsVideoRecordingMode(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_ARDRONE3_PICTURESETTINGS_VIDEORECORDINGMODE_MODE_ENUM mode) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PictureSettingsVideoRecordingMode(mode), bufferId, callbackReturn, notificationData, "PictureSettingsVideoRecordingMode");
    }

    protected boolean ARDrone3DeviceController_SendPictureSettingsVideoFramerate(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_ARDRONE3_PICTURESETTINGS_VIDEOFRAMERATE_FRAMERATE_ENUM framerate) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PictureSettingsVideoFramerate(framerate), bufferId, callbackReturn, notificationData, "PictureSettingsVideoFramerate");
    }

    protected boolean ARDrone3DeviceController_SendPictureSettingsVideoResolutions(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_ARDRONE3_PICTURESETTINGS_VIDEORESOLUTIONS_TYPE_ENUM type) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3PictureSettingsVideoResolutions(type), bufferId, callbackReturn, notificationData, "PictureSettingsVideoResolutions");
    }

    /**
     * Only sends the request; the streaming enable notification above changes only when its
     * callback fires, not when this method returns true.
     */
    protected boolean ARDrone3DeviceController_SendMediaStreamingVideoEnable(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, byte enable) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3MediaStreamingVideoEnable(enable), bufferId, callbackReturn, notificationData, "MediaStreamingVideoEnable");
    }

    /**
     * Latitude, longitude and altitude are doubles forwarded without validation or rounding.
     */
    protected boolean ARDrone3DeviceController_SendGPSSettingsSetHome(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, double latitude, double longitude, double altitude) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3GPSSettingsSetHome(latitude, longitude, altitude), bufferId, callbackReturn, notificationData, "GPSSettingsSetHome");
    }

    /**
     * Adds the two accuracy values after the position, in the same order the encoder setter takes
     * them; swapping arguments would compile silently since all five are doubles.
     */
    protected boolean ARDrone3DeviceController_SendGPSSettingsSendControllerGPS(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, double latitude, double longitude, double altitude, double horizontalAccuracy, double verticalAccuracy) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3GPSSettingsSendControllerGPS(latitude, longitude, altitude, horizontalAccuracy, verticalAccuracy), bufferId, callbackReturn, notificationData, "GPSSettingsSendControllerGPS");
    }

    protected boolean ARDrone3DeviceController_SendGPSSettingsHomeType(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_ARDRONE3_GPSSETTINGS_HOMETYPE_TYPE_ENUM type) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3GPSSettingsHomeType(type), bufferId, callbackReturn, notificationData, "GPSSettingsHomeType");
    }

    /**
     * The delay is a signed short, so 0..32767 is its positive range; a larger int must be clamped
     * by the caller before narrowing.
     */
    protected boolean ARDrone3DeviceController_SendGPSSettingsReturnHomeDelay(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, short delay) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3GPSSettingsReturnHomeDelay(delay), bufferId, callbackReturn, notificationData, "GPSSettingsReturnHomeDelay");
    }

    /**
     * Frequency and mode enums are forwarded as objects, like the other enum senders; no null
     * check or value mapping happens in this class.
     */
    protected boolean ARDrone3DeviceController_SendAntiflickeringElectricFrequency(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_ARDRONE3_ANTIFLICKERING_ELECTRICFREQUENCY_FREQUENCY_ENUM frequency) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3AntiflickeringElectricFrequency(frequency), bufferId, callbackReturn, notificationData, "AntiflickeringElectricFrequency");
    }

    protected boolean ARDrone3DeviceController_SendAntiflickeringSetMode(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData notificationData, ARCOMMANDS_ARDRONE3_ANTIFLICKERING_SETMODE_MODE_ENUM mode) {
        ARCommand cmd = new ARCommand();
        return sendCommand(cmd, cmd.setARDrone3AntiflickeringSetMode(mode), bufferId, callbackReturn, notificationData, "AntiflickeringSetMode");
    }
    //endregion
}

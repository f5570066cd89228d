/*
 * Turns Jumping Sumo state commands from the decoder into in-app local broadcasts, and encodes
 * outgoing Jumping Sumo commands. registerARCommandsListener attaches this object to the decoder
 * for 29 command types. Most callbacks pack their arguments into a Bundle, store it in the
 * inherited notificationDictionary, send a dictionary-changed Intent, and then send a
 * per-notification Intent taken from a cache. initialize must build that cache before any callback
 * arrives, because callbacks read it without a null check. Each send helper builds one ARCommand,
 * passes it to sendData and returns whether it was sent.
 */
package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_GENERATOR_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_ANIMATIONSSTATE_JUMPLOADCHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_ANIMATIONSSTATE_JUMPMOTORPROBLEMCHANGED_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_ANIMATIONSSTATE_JUMPTYPECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_ANIMATIONS_JUMP_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_ANIMATIONS_SIMPLEANIMATION_ID_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_AUDIOSETTINGSSTATE_THEMECHANGED_THEME_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_AUDIOSETTINGS_THEME_THEME_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_MEDIARECORDEVENT_PICTUREEVENTCHANGED_EVENT_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_MEDIARECORDEVENT_VIDEOEVENTCHANGED_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_MEDIARECORDEVENT_VIDEOEVENTCHANGED_EVENT_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_VIDEOSTATECHANGEDV2_ERROR_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_VIDEOSTATECHANGEDV2_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_MEDIARECORD_VIDEOV2_RECORD_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_MEDIARECORD_VIDEO_RECORD_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_MEDIASTREAMINGSTATE_VIDEOENABLECHANGED_ENABLED_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_NETWORKSETTINGS_WIFISELECTION_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_NETWORKSETTINGS_WIFISELECTION_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_NETWORKSTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_NETWORKSTATE_WIFISCANLISTCHANGED_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_NETWORK_WIFISCAN_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_POSTURECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_PILOTING_POSTURE_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_ROADPLANSTATE_PLAYSCRIPTCHANGED_RESULTCODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_ROADPLANSTATE_SCRIPTDELETECHANGED_RESULTCODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_JUMPINGSUMO_ROADPLANSTATE_SCRIPTUPLOADCHANGED_RESULTCODE_ENUM;
import com.renrinix.arsdk.arcommands.ARCommand;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoAnimationsStateJumpLoadChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoAnimationsStateJumpMotorProblemChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoAnimationsStateJumpTypeChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoAudioSettingsStateMasterVolumeChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoAudioSettingsStateThemeChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoMediaRecordEventPictureEventChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoMediaRecordEventVideoEventChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoMediaRecordStatePictureStateChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoMediaRecordStatePictureStateChangedV2Listener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoMediaRecordStateVideoStateChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoMediaRecordStateVideoStateChangedV2Listener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoMediaStreamingStateVideoEnableChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoNetworkSettingsStateWifiSelectionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoNetworkStateAllWifiAuthChannelChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoNetworkStateAllWifiScanChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoNetworkStateLinkQualityChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoNetworkStateWifiAuthChannelListChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoNetworkStateWifiScanListChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoPilotingStateAlertStateChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoPilotingStatePostureChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoPilotingStateSpeedChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoRoadPlanStateAllScriptsMetadataChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoRoadPlanStatePlayScriptChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoRoadPlanStateScriptDeleteChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoRoadPlanStateScriptMetadataListChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoRoadPlanStateScriptUploadChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoSettingsStateProductGPSVersionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoSpeedSettingsStateOutdoorChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandJumpingSumoVideoSettingsStateAutorecordChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandsDecoder;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.arnetwork.ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM;
import com.renrinix.arsdk.arsal.ARSALPrint;

import java.util.HashMap;

/**
*
* Class JumpingSumoDeviceControllerAndLibARCommands
* JumpingSumoDeviceControllerAndLibARCommands groups the parts of the JumpingSumoDeviceController
* that depends of LibARCommands
*
*/
public abstract class JumpingSumoDeviceControllerAndLibARCommands extends com.renrinix.controller.devicecontrollers.DeviceController implements ARCommandJumpingSumoPilotingStatePostureChangedListener, ARCommandJumpingSumoPilotingStateAlertStateChangedListener, ARCommandJumpingSumoPilotingStateSpeedChangedListener, ARCommandJumpingSumoAnimationsStateJumpLoadChangedListener, ARCommandJumpingSumoAnimationsStateJumpTypeChangedListener, ARCommandJumpingSumoAnimationsStateJumpMotorProblemChangedListener, ARCommandJumpingSumoSettingsStateProductGPSVersionChangedListener, ARCommandJumpingSumoMediaRecordStatePictureStateChangedListener, ARCommandJumpingSumoMediaRecordStateVideoStateChangedListener, ARCommandJumpingSumoMediaRecordStatePictureStateChangedV2Listener, ARCommandJumpingSumoMediaRecordStateVideoStateChangedV2Listener, ARCommandJumpingSumoMediaRecordEventPictureEventChangedListener, ARCommandJumpingSumoMediaRecordEventVideoEventChangedListener, ARCommandJumpingSumoNetworkSettingsStateWifiSelectionChangedListener, ARCommandJumpingSumoNetworkStateWifiScanListChangedListener, ARCommandJumpingSumoNetworkStateAllWifiScanChangedListener, ARCommandJumpingSumoNetworkStateWifiAuthChannelListChangedListener, ARCommandJumpingSumoNetworkStateAllWifiAuthChannelChangedListener, ARCommandJumpingSumoNetworkStateLinkQualityChangedListener, ARCommandJumpingSumoAudioSettingsStateMasterVolumeChangedListener, ARCommandJumpingSumoAudioSettingsStateThemeChangedListener, ARCommandJumpingSumoRoadPlanStateScriptMetadataListChangedListener, ARCommandJumpingSumoRoadPlanStateAllScriptsMetadataChangedListener, ARCommandJumpingSumoRoadPlanStateScriptUploadChangedListener, ARCommandJumpingSumoRoadPlanStateScriptDeleteChangedListener, ARCommandJumpingSumoRoadPlanStatePlayScriptChangedListener, ARCommandJumpingSumoSpeedSettingsStateOutdoorChangedListener, ARCommandJumpingSumoMediaStreamingStateVideoEnableChangedListener, ARCommandJumpingSumoVideoSettingsStateAutorecordChangedListener {

    // Log tag used by every ARSALPrint.e call in this class. It covers argument values the decoder
    // could not map and commands that failed to encode or send.
    private static final String JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG = "JumpingSumoDeviceControllerAndLibARCommands";
    
    //region notifications definition
    
    public static final String JumpingSumoDeviceControllerPilotingStatePostureChangedNotification = "JumpingSumoDeviceControllerPilotingStatePostureChangedNotification";
    // Bundle key for the posture value. The callback stores the enum's integer value here, not the
    // enum object, so receivers read it with getInt. The matching notification name serves as the
    // cached Intent's action and as this update's key in notificationDictionary.
    public static final String JumpingSumoDeviceControllerPilotingStatePostureChangedNotificationStateKey = "JumpingSumoDeviceControllerPilotingStatePostureChangedNotificationStateKey";

    // Alert state notification name. It is the action of its cached Intent and its key in
    // notificationDictionary, where each update's Bundle replaces the previous one.
    public static final String JumpingSumoDeviceControllerPilotingStateAlertStateChangedNotification = "JumpingSumoDeviceControllerPilotingStateAlertStateChangedNotification";
    // Holds the alert state as an int. When the decoder passes null, the UNKNOWN_ENUM_VALUE code
    // is stored instead.
    public static final String JumpingSumoDeviceControllerPilotingStateAlertStateChangedNotificationStateKey = "JumpingSumoDeviceControllerPilotingStateAlertStateChangedNotificationStateKey";

    // Speed notification. Unlike the enum-based notifications, it carries two raw numeric fields
    // and never logs a bad-value error.
    public static final String JumpingSumoDeviceControllerPilotingStateSpeedChangedNotification = "JumpingSumoDeviceControllerPilotingStateSpeedChangedNotification";
    // Stored with putByte, so receivers must call getByte. A typed Bundle getter of another type,
    // such as getInt, finds no matching value and returns its default instead.
    public static final String JumpingSumoDeviceControllerPilotingStateSpeedChangedNotificationSpeedKey = "JumpingSumoDeviceControllerPilotingStateSpeedChangedNotificationSpeedKey";
    // Stored with putShort, which gives a signed range of -32768 to 32767. Receivers must read it
    // with getShort.
    public static final String JumpingSumoDeviceControllerPilotingStateSpeedChangedNotificationRealSpeedKey = "JumpingSumoDeviceControllerPilotingStateSpeedChangedNotificationRealSpeedKey";

    // Jump load notification. The state arrives as an enum and is flattened to its int value
    // before it is stored or broadcast.
    public static final String JumpingSumoDeviceControllerAnimationsStateJumpLoadChangedNotification = "JumpingSumoDeviceControllerAnimationsStateJumpLoadChangedNotification";
    // int key. A null state from the decoder appears here as the UNKNOWN_ENUM_VALUE code rather
    // than being left out.
    public static final String JumpingSumoDeviceControllerAnimationsStateJumpLoadChangedNotificationStateKey = "JumpingSumoDeviceControllerAnimationsStateJumpLoadChangedNotificationStateKey";

    // Jump type notification. It is handled like jump load: one int field, with only the latest
    // value kept in notificationDictionary.
    public static final String JumpingSumoDeviceControllerAnimationsStateJumpTypeChangedNotification = "JumpingSumoDeviceControllerAnimationsStateJumpTypeChangedNotification";
    // int key for the jump type code, read with getInt.
    public static final String JumpingSumoDeviceControllerAnimationsStateJumpTypeChangedNotificationStateKey = "JumpingSumoDeviceControllerAnimationsStateJumpTypeChangedNotificationStateKey";

    // Jump motor problem notification. Its single field is named error rather than state, so its
    // key ends in ErrorKey.
    public static final String JumpingSumoDeviceControllerAnimationsStateJumpMotorProblemChangedNotification = "JumpingSumoDeviceControllerAnimationsStateJumpMotorProblemChangedNotification";
    // int key for the motor problem code, or the UNKNOWN_ENUM_VALUE code when the decoder supplies
    // null.
    public static final String JumpingSumoDeviceControllerAnimationsStateJumpMotorProblemChangedNotificationErrorKey = "JumpingSumoDeviceControllerAnimationsStateJumpMotorProblemChangedNotificationErrorKey";

    // Product GPS version notification. Both fields are strings and are put into the Bundle
    // without a null check, so a null from the decoder is kept as a null entry.
    public static final String JumpingSumoDeviceControllerSettingsStateProductGPSVersionChangedNotification = "JumpingSumoDeviceControllerSettingsStateProductGPSVersionChangedNotification";
    // String key for the software field, read with getString.
    public static final String JumpingSumoDeviceControllerSettingsStateProductGPSVersionChangedNotificationSoftwareKey = "JumpingSumoDeviceControllerSettingsStateProductGPSVersionChangedNotificationSoftwareKey";
    // String key for the hardware field, read with getString.
    public static final String JumpingSumoDeviceControllerSettingsStateProductGPSVersionChangedNotificationHardwareKey = "JumpingSumoDeviceControllerSettingsStateProductGPSVersionChangedNotificationHardwareKey";

    // Picture state notification, first form. Both fields arrive as raw bytes, so no enum mapping
    // or bad-value logging takes place.
    public static final String JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedNotification = "JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedNotification";
    // byte key for the picture state, stored exactly as received.
    public static final String JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedNotificationStateKey = "JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedNotificationStateKey";
    // byte key for the mass storage id, stored exactly as received.
    public static final String JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedNotificationMassStorageIdKey = "JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedNotificationMassStorageIdKey";

    // Video state notification, first form. It mixes an enum state, stored as an int, with a raw
    // byte mass storage id.
    public static final String JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedNotification = "JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedNotification";
    // int key for the video state code, with the UNKNOWN_ENUM_VALUE code used when the decoder
    // passes null.
    public static final String JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedNotificationStateKey = "JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedNotificationStateKey";
    // byte key for the mass storage id. The two keys in this Bundle need different getters: getInt
    // for state and getByte for this one.
    public static final String JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedNotificationMassStorageIdKey = "JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedNotificationMassStorageIdKey";

    // Picture state V2 notification. Both fields are enums, and each is null-checked and logged
    // separately, so one bad field does not stop the other from being stored.
    public static final String JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedV2Notification = "JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedV2Notification";
    // int key for the V2 picture state code.
    public static final String JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedV2NotificationStateKey = "JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedV2NotificationStateKey";
    // int key for the V2 picture error code.
    public static final String JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedV2NotificationErrorKey = "JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedV2NotificationErrorKey";

    // Video state V2 notification, with the same two-enum layout as picture state V2.
    public static final String JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedV2Notification = "JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedV2Notification";
    // int key for the V2 video state code.
    public static final String JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedV2NotificationStateKey = "JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedV2NotificationStateKey";
    // int key for the V2 video error code.
    public static final String JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedV2NotificationErrorKey = "JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedV2NotificationErrorKey";

    // Picture event notification. Its callback never writes notificationDictionary and never sends
    // the dictionary-changed broadcast. Only receivers registered for this action when it fires
    // will see the event.
    public static final String JumpingSumoDeviceControllerMediaRecordEventPictureEventChangedNotification = "JumpingSumoDeviceControllerMediaRecordEventPictureEventChangedNotification";
    // int key for the event code, with the UNKNOWN_ENUM_VALUE fallback on null.
    public static final String JumpingSumoDeviceControllerMediaRecordEventPictureEventChangedNotificationEventKey = "JumpingSumoDeviceControllerMediaRecordEventPictureEventChangedNotificationEventKey";
    // int key for the error code that accompanies the event.
    public static final String JumpingSumoDeviceControllerMediaRecordEventPictureEventChangedNotificationErrorKey = "JumpingSumoDeviceControllerMediaRecordEventPictureEventChangedNotificationErrorKey";

    // Video event notification, handled like the picture event: broadcast only, nothing stored.
    public static final String JumpingSumoDeviceControllerMediaRecordEventVideoEventChangedNotification = "JumpingSumoDeviceControllerMediaRecordEventVideoEventChangedNotification";
    // int key for the video event code.
    public static final String JumpingSumoDeviceControllerMediaRecordEventVideoEventChangedNotificationEventKey = "JumpingSumoDeviceControllerMediaRecordEventVideoEventChangedNotificationEventKey";
    // int key for the video event's error code.
    public static final String JumpingSumoDeviceControllerMediaRecordEventVideoEventChangedNotificationErrorKey = "JumpingSumoDeviceControllerMediaRecordEventVideoEventChangedNotificationErrorKey";

    // Wifi selection notification. It has three fields: two enums stored as ints and a channel
    // stored as a raw byte.
    public static final String JumpingSumoDeviceControllerNetworkSettingsStateWifiSelectionChangedNotification = "JumpingSumoDeviceControllerNetworkSettingsStateWifiSelectionChangedNotification";
    // int key for the selection type code.
    public static final String JumpingSumoDeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationTypeKey = "JumpingSumoDeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationTypeKey";
    // int key for the band code.
    public static final String JumpingSumoDeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationBandKey = "JumpingSumoDeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationBandKey";
    // byte key for the channel number.
    public static final String JumpingSumoDeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationChannelKey = "JumpingSumoDeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationChannelKey";

    // Wifi scan list notification. Its dictionary entry is a Bundle of Bundles keyed by SSID text,
    // so scan results build up across callbacks instead of replacing each other.
    public static final String JumpingSumoDeviceControllerNetworkStateWifiScanListChangedNotification = "JumpingSumoDeviceControllerNetworkStateWifiScanListChangedNotification";
    // String key for the SSID inside each entry. The same text is also the entry's key in the
    // gathered Bundle.
    public static final String JumpingSumoDeviceControllerNetworkStateWifiScanListChangedNotificationSsidKey = "JumpingSumoDeviceControllerNetworkStateWifiScanListChangedNotificationSsidKey";
    // short key for the signal strength value, stored signed as received.
    public static final String JumpingSumoDeviceControllerNetworkStateWifiScanListChangedNotificationRssiKey = "JumpingSumoDeviceControllerNetworkStateWifiScanListChangedNotificationRssiKey";
    // int key for the band code of the scanned network.
    public static final String JumpingSumoDeviceControllerNetworkStateWifiScanListChangedNotificationBandKey = "JumpingSumoDeviceControllerNetworkStateWifiScanListChangedNotificationBandKey";
    // byte key for the channel of the scanned network.
    public static final String JumpingSumoDeviceControllerNetworkStateWifiScanListChangedNotificationChannelKey = "JumpingSumoDeviceControllerNetworkStateWifiScanListChangedNotificationChannelKey";

    // Marks the end of a wifi scan listing. It carries no fields, and the Bundle stored for it is
    // always empty.
    public static final String JumpingSumoDeviceControllerNetworkStateAllWifiScanChangedNotification = "JumpingSumoDeviceControllerNetworkStateAllWifiScanChangedNotification";

    // Wifi auth channel list notification. Entries build up under counter keys "0", "1", "2" and
    // so on, not under a field value.
    public static final String JumpingSumoDeviceControllerNetworkStateWifiAuthChannelListChangedNotification = "JumpingSumoDeviceControllerNetworkStateWifiAuthChannelListChangedNotification";
    // int key for the band code within each counter-keyed entry.
    public static final String JumpingSumoDeviceControllerNetworkStateWifiAuthChannelListChangedNotificationBandKey = "JumpingSumoDeviceControllerNetworkStateWifiAuthChannelListChangedNotificationBandKey";
    // byte key for the channel within each entry.
    public static final String JumpingSumoDeviceControllerNetworkStateWifiAuthChannelListChangedNotificationChannelKey = "JumpingSumoDeviceControllerNetworkStateWifiAuthChannelListChangedNotificationChannelKey";
    // byte key for the inOrOut value within each entry, stored unchanged.
    public static final String JumpingSumoDeviceControllerNetworkStateWifiAuthChannelListChangedNotificationInOrOutKey = "JumpingSumoDeviceControllerNetworkStateWifiAuthChannelListChangedNotificationInOrOutKey";

    // Marks the end of an auth channel listing. It has no fields.
    public static final String JumpingSumoDeviceControllerNetworkStateAllWifiAuthChannelChangedNotification = "JumpingSumoDeviceControllerNetworkStateAllWifiAuthChannelChangedNotification";

    // Link quality notification. It holds a single raw byte that replaces the previous value on
    // each update.
    public static final String JumpingSumoDeviceControllerNetworkStateLinkQualityChangedNotification = "JumpingSumoDeviceControllerNetworkStateLinkQualityChangedNotification";
    // byte key for the quality value.
    public static final String JumpingSumoDeviceControllerNetworkStateLinkQualityChangedNotificationQualityKey = "JumpingSumoDeviceControllerNetworkStateLinkQualityChangedNotificationQualityKey";

    // Master volume notification. It holds a single raw byte.
    public static final String JumpingSumoDeviceControllerAudioSettingsStateMasterVolumeChangedNotification = "JumpingSumoDeviceControllerAudioSettingsStateMasterVolumeChangedNotification";
    // The key ends in VolumeKey, while the callback's parameter is named value; both refer to the
    // same stored byte.
    public static final String JumpingSumoDeviceControllerAudioSettingsStateMasterVolumeChangedNotificationVolumeKey = "JumpingSumoDeviceControllerAudioSettingsStateMasterVolumeChangedNotificationVolumeKey";

    // Audio theme notification. It holds one enum field stored as an int.
    public static final String JumpingSumoDeviceControllerAudioSettingsStateThemeChangedNotification = "JumpingSumoDeviceControllerAudioSettingsStateThemeChangedNotification";
    // int key for the theme code, with the UNKNOWN_ENUM_VALUE fallback on null.
    public static final String JumpingSumoDeviceControllerAudioSettingsStateThemeChangedNotificationThemeKey = "JumpingSumoDeviceControllerAudioSettingsStateThemeChangedNotificationThemeKey";

    // Script metadata list notification. Entries build up keyed by the uuid text, so a second
    // report for the same uuid replaces the first.
    public static final String JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotification = "JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotification";
    // String key for the uuid inside each entry.
    public static final String JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotificationUuidKey = "JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotificationUuidKey";
    // byte key for the version field.
    public static final String JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotificationVersionKey = "JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotificationVersionKey";
    // String key for the product field.
    public static final String JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotificationProductKey = "JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotificationProductKey";
    // String key for the name field.
    public static final String JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotificationNameKey = "JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotificationNameKey";
    // long key for the lastModified field, read with getLong.
    public static final String JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotificationLastModifiedKey = "JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotificationLastModifiedKey";

    // End marker for the script metadata listing. It has no fields.
    public static final String JumpingSumoDeviceControllerRoadPlanStateAllScriptsMetadataChangedNotification = "JumpingSumoDeviceControllerRoadPlanStateAllScriptsMetadataChangedNotification";

    // Script upload result notification. It holds one result code.
    public static final String JumpingSumoDeviceControllerRoadPlanStateScriptUploadChangedNotification = "JumpingSumoDeviceControllerRoadPlanStateScriptUploadChangedNotification";
    // int key for the upload result code, with the UNKNOWN_ENUM_VALUE fallback on null.
    public static final String JumpingSumoDeviceControllerRoadPlanStateScriptUploadChangedNotificationResultCodeKey = "JumpingSumoDeviceControllerRoadPlanStateScriptUploadChangedNotificationResultCodeKey";

    // Script delete result notification. It holds one result code.
    public static final String JumpingSumoDeviceControllerRoadPlanStateScriptDeleteChangedNotification = "JumpingSumoDeviceControllerRoadPlanStateScriptDeleteChangedNotification";
    // int key for the delete result code.
    public static final String JumpingSumoDeviceControllerRoadPlanStateScriptDeleteChangedNotificationResultCodeKey = "JumpingSumoDeviceControllerRoadPlanStateScriptDeleteChangedNotificationResultCodeKey";

    // Play script result notification. It holds one result code.
    public static final String JumpingSumoDeviceControllerRoadPlanStatePlayScriptChangedNotification = "JumpingSumoDeviceControllerRoadPlanStatePlayScriptChangedNotification";
    // int key for the play result code.
    public static final String JumpingSumoDeviceControllerRoadPlanStatePlayScriptChangedNotificationResultCodeKey = "JumpingSumoDeviceControllerRoadPlanStatePlayScriptChangedNotificationResultCodeKey";

    // Outdoor speed setting notification. It holds a single raw byte.
    public static final String JumpingSumoDeviceControllerSpeedSettingsStateOutdoorChangedNotification = "JumpingSumoDeviceControllerSpeedSettingsStateOutdoorChangedNotification";
    // byte key for the outdoor value.
    public static final String JumpingSumoDeviceControllerSpeedSettingsStateOutdoorChangedNotificationOutdoorKey = "JumpingSumoDeviceControllerSpeedSettingsStateOutdoorChangedNotificationOutdoorKey";

    // Video streaming enable notification. Its field arrives as an enum.
    public static final String JumpingSumoDeviceControllerMediaStreamingStateVideoEnableChangedNotification = "JumpingSumoDeviceControllerMediaStreamingStateVideoEnableChangedNotification";
    // int key, in contrast with the autorecord EnabledKey below, which holds a byte.
    public static final String JumpingSumoDeviceControllerMediaStreamingStateVideoEnableChangedNotificationEnabledKey = "JumpingSumoDeviceControllerMediaStreamingStateVideoEnableChangedNotificationEnabledKey";

    // Autorecord notification. It holds a single raw byte.
    public static final String JumpingSumoDeviceControllerVideoSettingsStateAutorecordChangedNotification = "JumpingSumoDeviceControllerVideoSettingsStateAutorecordChangedNotification";
    // byte key for the autorecord enabled value, read with getByte.
    public static final String JumpingSumoDeviceControllerVideoSettingsStateAutorecordChangedNotificationEnabledKey = "JumpingSumoDeviceControllerVideoSettingsStateAutorecordChangedNotificationEnabledKey";
    //endregion
    
    //region notification specific fields
    private HashMap<String, Intent> jumpingSumoDeviceControllerAndLibARCommandsIntentCache;
    //endregion

    @Override
    protected void initialize() {
        // isInitialized comes from the base class. When it already returns true, this override
        // does nothing, and the base initialize is not called again either.
        if (!isInitialized()) {
            // Builds the intent cache before the base initialization runs. Callbacks call get on
            // the cache and then putExtras on the result with no null check, so the cache must
            // exist first.
            initJumpingSumoDeviceControllerAndLibARCommandsIntents();
            // Runs the inherited setup once this class's own state is in place.
            super.initialize();
        }
    }

    // Adds no behaviour of its own; all four arguments are forwarded unchanged to the base
    // implementation.
    @Override
    protected void setConfigurations(ARNetworkConfig netConfig, ARDiscoveryDeviceService remoteService, double timeoutValue, java.lang.Class<? extends DeviceController> controllerClass) {
        super.setConfigurations(netConfig, remoteService, timeoutValue, controllerClass);
    }

    // Receives the decoder that parses incoming commands and registers this object as the listener
    // for each Jumping Sumo state command it implements. Each registered command then reaches the
    // matching on...Update method below.
    @Override
    protected void registerARCommandsListener(ARCommandsDecoder decoder) {
        // The base class attaches its own listeners first. The 29 setters that follow cover every
        // listener interface this class implements.
        super.registerARCommandsListener(decoder);
        // One setter per implemented interface. When a listener interface is added or removed,
        // update this list, the null resets in unregisterARCommandsListener and the intent cache
        // together, so the three stay in step.
        decoder.setJumpingSumoPilotingStatePostureChangedListener(this);
        decoder.setJumpingSumoPilotingStateAlertStateChangedListener(this);
        decoder.setJumpingSumoPilotingStateSpeedChangedListener(this);
        decoder.setJumpingSumoAnimationsStateJumpLoadChangedListener(this);
        decoder.setJumpingSumoAnimationsStateJumpTypeChangedListener(this);
        decoder.setJumpingSumoAnimationsStateJumpMotorProblemChangedListener(this);
        decoder.setJumpingSumoSettingsStateProductGPSVersionChangedListener(this);
        decoder.setJumpingSumoMediaRecordStatePictureStateChangedListener(this);
        decoder.setJumpingSumoMediaRecordStateVideoStateChangedListener(this);
        decoder.setJumpingSumoMediaRecordStatePictureStateChangedV2Listener(this);
        decoder.setJumpingSumoMediaRecordStateVideoStateChangedV2Listener(this);
        decoder.setJumpingSumoMediaRecordEventPictureEventChangedListener(this);
        decoder.setJumpingSumoMediaRecordEventVideoEventChangedListener(this);
        decoder.setJumpingSumoNetworkSettingsStateWifiSelectionChangedListener(this);
        decoder.setJumpingSumoNetworkStateWifiScanListChangedListener(this);
        decoder.setJumpingSumoNetworkStateAllWifiScanChangedListener(this);
        decoder.setJumpingSumoNetworkStateWifiAuthChannelListChangedListener(this);
        decoder.setJumpingSumoNetworkStateAllWifiAuthChannelChangedListener(this);
        decoder.setJumpingSumoNetworkStateLinkQualityChangedListener(this);
        decoder.setJumpingSumoAudioSettingsStateMasterVolumeChangedListener(this);
        decoder.setJumpingSumoAudioSettingsStateThemeChangedListener(this);
        decoder.setJumpingSumoRoadPlanStateScriptMetadataListChangedListener(this);
        decoder.setJumpingSumoRoadPlanStateAllScriptsMetadataChangedListener(this);
        decoder.setJumpingSumoRoadPlanStateScriptUploadChangedListener(this);
        decoder.setJumpingSumoRoadPlanStateScriptDeleteChangedListener(this);
        decoder.setJumpingSumoRoadPlanStatePlayScriptChangedListener(this);
        decoder.setJumpingSumoSpeedSettingsStateOutdoorChangedListener(this);
        decoder.setJumpingSumoMediaStreamingStateVideoEnableChangedListener(this);
        decoder.setJumpingSumoVideoSettingsStateAutorecordChangedListener(this);
    }

    // Mirrors registerARCommandsListener: the base listeners are detached first, then every
    // Jumping Sumo slot filled there is set to null in the same order.
    @Override
    protected void unregisterARCommandsListener(ARCommandsDecoder decoder) {
        // The base detach runs before the Jumping Sumo slots are cleared, the same order used when
        // registering.
        super.unregisterARCommandsListener(decoder);
        decoder.setJumpingSumoPilotingStatePostureChangedListener(null);
        decoder.setJumpingSumoPilotingStateAlertStateChangedListener(null);
        decoder.setJumpingSumoPilotingStateSpeedChangedListener(null);
        decoder.setJumpingSumoAnimationsStateJumpLoadChangedListener(null);
        decoder.setJumpingSumoAnimationsStateJumpTypeChangedListener(null);
        decoder.setJumpingSumoAnimationsStateJumpMotorProblemChangedListener(null);
        decoder.setJumpingSumoSettingsStateProductGPSVersionChangedListener(null);
        decoder.setJumpingSumoMediaRecordStatePictureStateChangedListener(null);
        decoder.setJumpingSumoMediaRecordStateVideoStateChangedListener(null);
        decoder.setJumpingSumoMediaRecordStatePictureStateChangedV2Listener(null);
        decoder.setJumpingSumoMediaRecordStateVideoStateChangedV2Listener(null);
        decoder.setJumpingSumoMediaRecordEventPictureEventChangedListener(null);
        decoder.setJumpingSumoMediaRecordEventVideoEventChangedListener(null);
        decoder.setJumpingSumoNetworkSettingsStateWifiSelectionChangedListener(null);
        decoder.setJumpingSumoNetworkStateWifiScanListChangedListener(null);
        decoder.setJumpingSumoNetworkStateAllWifiScanChangedListener(null);
        decoder.setJumpingSumoNetworkStateWifiAuthChannelListChangedListener(null);
        decoder.setJumpingSumoNetworkStateAllWifiAuthChannelChangedListener(null);
        decoder.setJumpingSumoNetworkStateLinkQualityChangedListener(null);
        decoder.setJumpingSumoAudioSettingsStateMasterVolumeChangedListener(null);
        decoder.setJumpingSumoAudioSettingsStateThemeChangedListener(null);
        decoder.setJumpingSumoRoadPlanStateScriptMetadataListChangedListener(null);
        decoder.setJumpingSumoRoadPlanStateAllScriptsMetadataChangedListener(null);
        decoder.setJumpingSumoRoadPlanStateScriptUploadChangedListener(null);
        decoder.setJumpingSumoRoadPlanStateScriptDeleteChangedListener(null);
        decoder.setJumpingSumoRoadPlanStatePlayScriptChangedListener(null);
        decoder.setJumpingSumoSpeedSettingsStateOutdoorChangedListener(null);
        decoder.setJumpingSumoMediaStreamingStateVideoEnableChangedListener(null);
        decoder.setJumpingSumoVideoSettingsStateAutorecordChangedListener(null);
    }

    //region notification initialisation
    private void initJumpingSumoDeviceControllerAndLibARCommandsIntents() {
        // The initial capacity is 29, the number of entries put below. HashMap rounds it up to 32,
        // and with the default load factor of 0.75 the threshold is 24, so filling all 29 entries
        // triggers one resize.
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache = new HashMap<String, Intent>(29);
        // Each entry maps a notification name to an Intent whose action is that same name. These
        // Intent objects are created once here and reused by every later callback, and putExtras
        // merges into their existing extras. Extras set by one call therefore stay on the object
        // until a later call overwrites the same key.
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerPilotingStatePostureChangedNotification, new Intent(JumpingSumoDeviceControllerPilotingStatePostureChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerPilotingStateAlertStateChangedNotification, new Intent(JumpingSumoDeviceControllerPilotingStateAlertStateChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerPilotingStateSpeedChangedNotification, new Intent(JumpingSumoDeviceControllerPilotingStateSpeedChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerAnimationsStateJumpLoadChangedNotification, new Intent(JumpingSumoDeviceControllerAnimationsStateJumpLoadChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerAnimationsStateJumpTypeChangedNotification, new Intent(JumpingSumoDeviceControllerAnimationsStateJumpTypeChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerAnimationsStateJumpMotorProblemChangedNotification, new Intent(JumpingSumoDeviceControllerAnimationsStateJumpMotorProblemChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerSettingsStateProductGPSVersionChangedNotification, new Intent(JumpingSumoDeviceControllerSettingsStateProductGPSVersionChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedNotification, new Intent(JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedNotification, new Intent(JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedV2Notification, new Intent(JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedV2Notification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedV2Notification, new Intent(JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedV2Notification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerMediaRecordEventPictureEventChangedNotification, new Intent(JumpingSumoDeviceControllerMediaRecordEventPictureEventChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerMediaRecordEventVideoEventChangedNotification, new Intent(JumpingSumoDeviceControllerMediaRecordEventVideoEventChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerNetworkSettingsStateWifiSelectionChangedNotification, new Intent(JumpingSumoDeviceControllerNetworkSettingsStateWifiSelectionChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerNetworkStateWifiScanListChangedNotification, new Intent(JumpingSumoDeviceControllerNetworkStateWifiScanListChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerNetworkStateAllWifiScanChangedNotification, new Intent(JumpingSumoDeviceControllerNetworkStateAllWifiScanChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerNetworkStateWifiAuthChannelListChangedNotification, new Intent(JumpingSumoDeviceControllerNetworkStateWifiAuthChannelListChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerNetworkStateAllWifiAuthChannelChangedNotification, new Intent(JumpingSumoDeviceControllerNetworkStateAllWifiAuthChannelChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerNetworkStateLinkQualityChangedNotification, new Intent(JumpingSumoDeviceControllerNetworkStateLinkQualityChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerAudioSettingsStateMasterVolumeChangedNotification, new Intent(JumpingSumoDeviceControllerAudioSettingsStateMasterVolumeChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerAudioSettingsStateThemeChangedNotification, new Intent(JumpingSumoDeviceControllerAudioSettingsStateThemeChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotification, new Intent(JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerRoadPlanStateAllScriptsMetadataChangedNotification, new Intent(JumpingSumoDeviceControllerRoadPlanStateAllScriptsMetadataChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerRoadPlanStateScriptUploadChangedNotification, new Intent(JumpingSumoDeviceControllerRoadPlanStateScriptUploadChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerRoadPlanStateScriptDeleteChangedNotification, new Intent(JumpingSumoDeviceControllerRoadPlanStateScriptDeleteChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerRoadPlanStatePlayScriptChangedNotification, new Intent(JumpingSumoDeviceControllerRoadPlanStatePlayScriptChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerSpeedSettingsStateOutdoorChangedNotification, new Intent(JumpingSumoDeviceControllerSpeedSettingsStateOutdoorChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerMediaStreamingStateVideoEnableChangedNotification, new Intent(JumpingSumoDeviceControllerMediaStreamingStateVideoEnableChangedNotification));
        jumpingSumoDeviceControllerAndLibARCommandsIntentCache.put(JumpingSumoDeviceControllerVideoSettingsStateAutorecordChangedNotification, new Intent(JumpingSumoDeviceControllerVideoSettingsStateAutorecordChangedNotification));
    }

    // Returns the cached Intent for a notification name. The result is null when the name is not
    // one of the cached constants, and the call throws NullPointerException if initialize has not
    // yet built the cache.
    protected Intent getJumpingSumoDeviceControllerAndLibARCommandsIntent(String notification) {
        // Returns the shared Intent object itself, so extras a caller adds to it remain for later
        // broadcasts of the same notification.
        return jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(notification);
    }
    //endregion

    //region notification callbacks
    public synchronized void onJumpingSumoPilotingStatePostureChangedUpdate(ARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_POSTURECHANGED_STATE_ENUM state)
    {
        // broadcastArgs wraps the update for the dictionary-changed broadcast. It holds a single
        // entry whose key is the notification name and whose value is the field Bundle b.
        Bundle broadcastArgs = new Bundle();

        // b holds the fields themselves. Receivers of the specific notification read it, and
        // notificationDictionary keeps it as the latest posture.
        Bundle b = new Bundle();
        // A null state means the decoder passed no known constant. The UNKNOWN_ENUM_VALUE code is
        // stored instead, so the key is always present and receivers never find it missing. With a
        // valid state, b gets state.getValue().
        b.putInt(JumpingSumoDeviceControllerPilotingStatePostureChangedNotificationStateKey, state != null ? state.getValue() : ARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_POSTURECHANGED_STATE_ENUM.eARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_POSTURECHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue());
        // The error is logged after the fallback value is already stored. Processing and both
        // broadcasts still go ahead.
        if (state == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `state` in PostureChanged command from the device.");
        }


        // The key is the notification name, so a receiver of the dictionary-changed broadcast can
        // tell which entry changed by checking which key its extras contain.
        broadcastArgs.putBundle(JumpingSumoDeviceControllerPilotingStatePostureChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerPilotingStatePostureChangedNotification, b);
        // The dictionary-changed Intent is built new on each call rather than taken from the
        // cache, so it carries only this update's entry and no leftovers from other notifications.
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        // LocalBroadcastManager delivers only within this app's process. notificationDictionary is
        // updated before either broadcast is sent, so a receiver that reads the dictionary when
        // either broadcast arrives sees the new value.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        // The lookup finds an entry because this constant is among those put during
        // initialization. The cache field itself must already exist.
        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerPilotingStatePostureChangedNotification);
        // putExtras merges b into the shared Intent's extras and overwrites the state key from the
        // previous call.
        notificationIntent.putExtras(b);

        // Second broadcast, for receivers filtered on this notification's own action rather than
        // on the dictionary-changed action.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // Follows the same flow as the posture update: the enum is flattened to an int with an
    // UNKNOWN_ENUM_VALUE fallback, the dictionary is updated, then the dictionary-changed and
    // specific broadcasts go out. Like every callback here it is synchronized, so this object
    // handles one update at a time.
    public synchronized void onJumpingSumoPilotingStateAlertStateChangedUpdate(ARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM state)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        // The fallback keeps the int key present, so a receiver calling getInt gets a real code
        // either way.
        b.putInt(JumpingSumoDeviceControllerPilotingStateAlertStateChangedNotificationStateKey, state != null ? state.getValue() : ARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_ALERTSTATECHANGED_STATE_ENUM.eARCOMMANDS_JUMPINGSUMO_PILOTINGSTATE_ALERTSTATECHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue());
        if (state == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `state` in AlertStateChanged command from the device.");
        }


        broadcastArgs.putBundle(JumpingSumoDeviceControllerPilotingStateAlertStateChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerPilotingStateAlertStateChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerPilotingStateAlertStateChangedNotification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // Both arguments are primitives, so there is no null check or error log, and the signed byte
    // and short are stored unchanged. For example, a speed byte of -50 with realSpeed 300 is read
    // back as -50 with getByte and 300 with getShort.
    public synchronized void onJumpingSumoPilotingStateSpeedChangedUpdate(byte speed, short realSpeed)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putByte(JumpingSumoDeviceControllerPilotingStateSpeedChangedNotificationSpeedKey, speed);
        b.putShort(JumpingSumoDeviceControllerPilotingStateSpeedChangedNotificationRealSpeedKey, realSpeed);

        // The dictionary keeps only the latest speed pair; each update replaces the whole Bundle.
        broadcastArgs.putBundle(JumpingSumoDeviceControllerPilotingStateSpeedChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerPilotingStateSpeedChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerPilotingStateSpeedChangedNotification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // Single-enum update: a null state is stored as the UNKNOWN_ENUM_VALUE code and logged, then
    // the value replaces the previous jump load entry in notificationDictionary.
    public synchronized void onJumpingSumoAnimationsStateJumpLoadChangedUpdate(ARCOMMANDS_JUMPINGSUMO_ANIMATIONSSTATE_JUMPLOADCHANGED_STATE_ENUM state)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putInt(JumpingSumoDeviceControllerAnimationsStateJumpLoadChangedNotificationStateKey, state != null ? state.getValue() : ARCOMMANDS_JUMPINGSUMO_ANIMATIONSSTATE_JUMPLOADCHANGED_STATE_ENUM.eARCOMMANDS_JUMPINGSUMO_ANIMATIONSSTATE_JUMPLOADCHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue());
        if (state == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `state` in JumpLoadChanged command from the device.");
        }


        broadcastArgs.putBundle(JumpingSumoDeviceControllerAnimationsStateJumpLoadChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerAnimationsStateJumpLoadChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        // The cached Intent for jump load is reused, so after this putExtras it carries the newest
        // state, overwriting the previous one.
        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerAnimationsStateJumpLoadChangedNotification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // Same pattern as jump load. Only the latest jump type is kept, so a second update overwrites
    // the first both in the dictionary and in the cached Intent's extras.
    public synchronized void onJumpingSumoAnimationsStateJumpTypeChangedUpdate(ARCOMMANDS_JUMPINGSUMO_ANIMATIONSSTATE_JUMPTYPECHANGED_STATE_ENUM state)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putInt(JumpingSumoDeviceControllerAnimationsStateJumpTypeChangedNotificationStateKey, state != null ? state.getValue() : ARCOMMANDS_JUMPINGSUMO_ANIMATIONSSTATE_JUMPTYPECHANGED_STATE_ENUM.eARCOMMANDS_JUMPINGSUMO_ANIMATIONSSTATE_JUMPTYPECHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue());
        if (state == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `state` in JumpTypeChanged command from the device.");
        }


        broadcastArgs.putBundle(JumpingSumoDeviceControllerAnimationsStateJumpTypeChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerAnimationsStateJumpTypeChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerAnimationsStateJumpTypeChangedNotification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // Handled like the other single-enum updates. The log message names the argument `error`,
    // matching the parameter.
    public synchronized void onJumpingSumoAnimationsStateJumpMotorProblemChangedUpdate(ARCOMMANDS_JUMPINGSUMO_ANIMATIONSSTATE_JUMPMOTORPROBLEMCHANGED_ERROR_ENUM error)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putInt(JumpingSumoDeviceControllerAnimationsStateJumpMotorProblemChangedNotificationErrorKey, error != null ? error.getValue() : ARCOMMANDS_JUMPINGSUMO_ANIMATIONSSTATE_JUMPMOTORPROBLEMCHANGED_ERROR_ENUM.eARCOMMANDS_JUMPINGSUMO_ANIMATIONSSTATE_JUMPMOTORPROBLEMCHANGED_ERROR_UNKNOWN_ENUM_VALUE.getValue());
        if (error == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `error` in JumpMotorProblemChanged command from the device.");
        }


        broadcastArgs.putBundle(JumpingSumoDeviceControllerAnimationsStateJumpMotorProblemChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerAnimationsStateJumpMotorProblemChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerAnimationsStateJumpMotorProblemChangedNotification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // The strings are stored as given. A null software or hardware value becomes a null entry
    // under its key, since strings have no UNKNOWN fallback.
    public synchronized void onJumpingSumoSettingsStateProductGPSVersionChangedUpdate(String software, String hardware)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putString(JumpingSumoDeviceControllerSettingsStateProductGPSVersionChangedNotificationSoftwareKey, software);
        b.putString(JumpingSumoDeviceControllerSettingsStateProductGPSVersionChangedNotificationHardwareKey, hardware);

        broadcastArgs.putBundle(JumpingSumoDeviceControllerSettingsStateProductGPSVersionChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerSettingsStateProductGPSVersionChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerSettingsStateProductGPSVersionChangedNotification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // Both fields are raw bytes, so nothing is validated or logged and the values are kept exactly
    // as received. For example, a state byte of 1 with massStorageId 0 is stored as 1 and 0.
    public synchronized void onJumpingSumoMediaRecordStatePictureStateChangedUpdate(byte state, byte massStorageId)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putByte(JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedNotificationStateKey, state);
        b.putByte(JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedNotificationMassStorageIdKey, massStorageId);

        broadcastArgs.putBundle(JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedNotification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // Mixed update: the enum state gets the usual null fallback and log, while the byte
    // massStorageId is stored unchanged.
    public synchronized void onJumpingSumoMediaRecordStateVideoStateChangedUpdate(ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_ENUM state, byte massStorageId)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putInt(JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedNotificationStateKey, state != null ? state.getValue() : ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_ENUM.eARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_VIDEOSTATECHANGED_STATE_UNKNOWN_ENUM_VALUE.getValue());
        if (state == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `state` in VideoStateChanged command from the device.");
        }

        // Stored after the state check, so a bad state never prevents the mass storage id from
        // being recorded.
        b.putByte(JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedNotificationMassStorageIdKey, massStorageId);

        broadcastArgs.putBundle(JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedNotification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // Two enums, each checked separately. If only error is null, the valid state is stored
    // normally and only the error field falls back to its UNKNOWN_ENUM_VALUE code, with one log
    // line for that field. If both are null, both fall back and two lines are logged.
    public synchronized void onJumpingSumoMediaRecordStatePictureStateChangedV2Update(ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_ENUM state, ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_ERROR_ENUM error)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putInt(JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedV2NotificationStateKey, state != null ? state.getValue() : ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_ENUM.eARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_STATE_UNKNOWN_ENUM_VALUE.getValue());
        if (state == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `state` in PictureStateChangedV2 command from the device.");
        }

        // Checked separately from state, so one null field never blocks the other.
        b.putInt(JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedV2NotificationErrorKey, error != null ? error.getValue() : ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_ERROR_ENUM.eARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_PICTURESTATECHANGEDV2_ERROR_UNKNOWN_ENUM_VALUE.getValue());
        if (error == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `error` in PictureStateChangedV2 command from the device.");
        }


        broadcastArgs.putBundle(JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedV2Notification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedV2Notification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerMediaRecordStatePictureStateChangedV2Notification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // Same two-field handling as the picture V2 update, with its own enum types and log text.
    public synchronized void onJumpingSumoMediaRecordStateVideoStateChangedV2Update(ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_VIDEOSTATECHANGEDV2_STATE_ENUM state, ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_VIDEOSTATECHANGEDV2_ERROR_ENUM error)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putInt(JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedV2NotificationStateKey, state != null ? state.getValue() : ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_VIDEOSTATECHANGEDV2_STATE_ENUM.eARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_VIDEOSTATECHANGEDV2_STATE_UNKNOWN_ENUM_VALUE.getValue());
        if (state == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `state` in VideoStateChangedV2 command from the device.");
        }

        // The error field gets its own fallback and log, just as state does above.
        b.putInt(JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedV2NotificationErrorKey, error != null ? error.getValue() : ARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_VIDEOSTATECHANGEDV2_ERROR_ENUM.eARCOMMANDS_JUMPINGSUMO_MEDIARECORDSTATE_VIDEOSTATECHANGEDV2_ERROR_UNKNOWN_ENUM_VALUE.getValue());
        if (error == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `error` in VideoStateChangedV2 command from the device.");
        }


        broadcastArgs.putBundle(JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedV2Notification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedV2Notification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerMediaRecordStateVideoStateChangedV2Notification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // Events differ from states: there is no broadcastArgs, notificationDictionary is not written,
    // and no dictionary-changed broadcast goes out. Only the specific notification is sent, so the
    // event cannot be read later from the dictionary.
    public synchronized void onJumpingSumoMediaRecordEventPictureEventChangedUpdate(ARCOMMANDS_JUMPINGSUMO_MEDIARECORDEVENT_PICTUREEVENTCHANGED_EVENT_ENUM event, ARCOMMANDS_JUMPINGSUMO_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_ENUM error)
    {
        Bundle b = new Bundle();
        b.putInt(JumpingSumoDeviceControllerMediaRecordEventPictureEventChangedNotificationEventKey, event != null ? event.getValue() : ARCOMMANDS_JUMPINGSUMO_MEDIARECORDEVENT_PICTUREEVENTCHANGED_EVENT_ENUM.eARCOMMANDS_JUMPINGSUMO_MEDIARECORDEVENT_PICTUREEVENTCHANGED_EVENT_UNKNOWN_ENUM_VALUE.getValue());
        if (event == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `event` in PictureEventChanged command from the device.");
        }

        b.putInt(JumpingSumoDeviceControllerMediaRecordEventPictureEventChangedNotificationErrorKey, error != null ? error.getValue() : ARCOMMANDS_JUMPINGSUMO_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_ENUM.eARCOMMANDS_JUMPINGSUMO_MEDIARECORDEVENT_PICTUREEVENTCHANGED_ERROR_UNKNOWN_ENUM_VALUE.getValue());
        if (error == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `error` in PictureEventChanged command from the device.");
        }


        // The cached Intent still accumulates extras; each call overwrites the event and error
        // keys on the same object.
        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerMediaRecordEventPictureEventChangedNotification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // Broadcast only, like the picture event; nothing is stored in notificationDictionary and no
    // dictionary-changed broadcast is sent.
    public synchronized void onJumpingSumoMediaRecordEventVideoEventChangedUpdate(ARCOMMANDS_JUMPINGSUMO_MEDIARECORDEVENT_VIDEOEVENTCHANGED_EVENT_ENUM event, ARCOMMANDS_JUMPINGSUMO_MEDIARECORDEVENT_VIDEOEVENTCHANGED_ERROR_ENUM error)
    {
        Bundle b = new Bundle();
        b.putInt(JumpingSumoDeviceControllerMediaRecordEventVideoEventChangedNotificationEventKey, event != null ? event.getValue() : ARCOMMANDS_JUMPINGSUMO_MEDIARECORDEVENT_VIDEOEVENTCHANGED_EVENT_ENUM.eARCOMMANDS_JUMPINGSUMO_MEDIARECORDEVENT_VIDEOEVENTCHANGED_EVENT_UNKNOWN_ENUM_VALUE.getValue());
        if (event == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `event` in VideoEventChanged command from the device.");
        }

        b.putInt(JumpingSumoDeviceControllerMediaRecordEventVideoEventChangedNotificationErrorKey, error != null ? error.getValue() : ARCOMMANDS_JUMPINGSUMO_MEDIARECORDEVENT_VIDEOEVENTCHANGED_ERROR_ENUM.eARCOMMANDS_JUMPINGSUMO_MEDIARECORDEVENT_VIDEOEVENTCHANGED_ERROR_UNKNOWN_ENUM_VALUE.getValue());
        if (error == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `error` in VideoEventChanged command from the device.");
        }


        // The only broadcast for this event goes through the shared cached Intent.
        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerMediaRecordEventVideoEventChangedNotification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // Two enums, each with its own null fallback and log, followed by a channel byte stored as
    // received. For example, channel 6 arrives as byte 6 and is read back with getByte.
    public synchronized void onJumpingSumoNetworkSettingsStateWifiSelectionChangedUpdate(ARCOMMANDS_JUMPINGSUMO_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_ENUM type, ARCOMMANDS_JUMPINGSUMO_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_ENUM band, byte channel)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putInt(JumpingSumoDeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationTypeKey, type != null ? type.getValue() : ARCOMMANDS_JUMPINGSUMO_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_ENUM.eARCOMMANDS_JUMPINGSUMO_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_UNKNOWN_ENUM_VALUE.getValue());
        if (type == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `type` in WifiSelectionChanged command from the device.");
        }

        b.putInt(JumpingSumoDeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationBandKey, band != null ? band.getValue() : ARCOMMANDS_JUMPINGSUMO_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_ENUM.eARCOMMANDS_JUMPINGSUMO_NETWORKSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_UNKNOWN_ENUM_VALUE.getValue());
        if (band == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `band` in WifiSelectionChanged command from the device.");
        }

        // A byte is signed, so a channel number above 127 would read back negative. Masking with
        // 0xFF recovers the 0 to 255 value, for example -107 & 0xFF = 149.
        b.putByte(JumpingSumoDeviceControllerNetworkSettingsStateWifiSelectionChangedNotificationChannelKey, channel);

        broadcastArgs.putBundle(JumpingSumoDeviceControllerNetworkSettingsStateWifiSelectionChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerNetworkSettingsStateWifiSelectionChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerNetworkSettingsStateWifiSelectionChangedNotification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // List-style update: each call adds or replaces one scan entry in a Bundle that gathers every
    // entry reported so far, instead of replacing the whole notification value.
    public synchronized void onJumpingSumoNetworkStateWifiScanListChangedUpdate(String ssid, short rssi, ARCOMMANDS_JUMPINGSUMO_NETWORKSTATE_WIFISCANLISTCHANGED_BAND_ENUM band, byte channel)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        // ssid is stored without a check; it is also used below as the entry's key.
        b.putString(JumpingSumoDeviceControllerNetworkStateWifiScanListChangedNotificationSsidKey, ssid);
        b.putShort(JumpingSumoDeviceControllerNetworkStateWifiScanListChangedNotificationRssiKey, rssi);
        // Band is the only enum field here, so it is the only one that can trigger the fallback
        // and log.
        b.putInt(JumpingSumoDeviceControllerNetworkStateWifiScanListChangedNotificationBandKey, band != null ? band.getValue() : ARCOMMANDS_JUMPINGSUMO_NETWORKSTATE_WIFISCANLISTCHANGED_BAND_ENUM.eARCOMMANDS_JUMPINGSUMO_NETWORKSTATE_WIFISCANLISTCHANGED_BAND_UNKNOWN_ENUM_VALUE.getValue());
        if (band == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `band` in WifiScanListChanged command from the device.");
        }

        b.putByte(JumpingSumoDeviceControllerNetworkStateWifiScanListChangedNotificationChannelKey, channel);

        // Fetches the entries gathered by earlier calls. On the first call the result is null and
        // a fresh Bundle is started.
        Bundle dictArgs = notificationDictionary.getBundle(JumpingSumoDeviceControllerNetworkStateWifiScanListChangedNotification);
        if (dictArgs == null)
        {
            dictArgs = new Bundle ();
        }
        // The entry key is the SSID text, so two reports for the same SSID keep only the later
        // one. For example, scanning networks a and b gives keys "a" and "b", and a second report
        // for "a" replaces its entry. A null ssid becomes the key "null" through String.format.
        dictArgs.putBundle(String.format("%s", ssid), b);
        // Unlike single-value updates, the dictionary-changed broadcast carries the whole gathered
        // Bundle, not just this entry.
        broadcastArgs.putBundle(JumpingSumoDeviceControllerNetworkStateWifiScanListChangedNotification, dictArgs);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerNetworkStateWifiScanListChangedNotification, dictArgs);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerNetworkStateWifiScanListChangedNotification);
        // The specific notification's extras are the gathered entries themselves, one Bundle per
        // SSID key, so receivers iterate keySet to read the whole list. Because the cached Intent
        // is reused, keys added in earlier calls remain on it.
        notificationIntent.putExtras(dictArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // End-of-list marker: stores an empty Bundle under its own name and broadcasts with no fields.
    // It does not clear the gathered scan list kept under the scan list notification, so entries
    // from earlier scans stay there.
    public synchronized void onJumpingSumoNetworkStateAllWifiScanChangedUpdate()
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();

        broadcastArgs.putBundle(JumpingSumoDeviceControllerNetworkStateAllWifiScanChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerNetworkStateAllWifiScanChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        // There is no putExtras call. The cached Intent goes out with whatever extras it already
        // has, and for this notification nothing ever adds any.
        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerNetworkStateAllWifiScanChangedNotification);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // List-style update like the scan list, except that entries are keyed by arrival order rather
    // than by a field value.
    public synchronized void onJumpingSumoNetworkStateWifiAuthChannelListChangedUpdate(ARCOMMANDS_JUMPINGSUMO_NETWORKSTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM band, byte channel, byte inOrOut)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putInt(JumpingSumoDeviceControllerNetworkStateWifiAuthChannelListChangedNotificationBandKey, band != null ? band.getValue() : ARCOMMANDS_JUMPINGSUMO_NETWORKSTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM.eARCOMMANDS_JUMPINGSUMO_NETWORKSTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_UNKNOWN_ENUM_VALUE.getValue());
        if (band == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `band` in WifiAuthChannelListChanged command from the device.");
        }

        b.putByte(JumpingSumoDeviceControllerNetworkStateWifiAuthChannelListChangedNotificationChannelKey, channel);
        b.putByte(JumpingSumoDeviceControllerNetworkStateWifiAuthChannelListChangedNotificationInOrOutKey, inOrOut);

        // Null on the first report, when a new gathering Bundle is started; otherwise it holds
        // every earlier entry.
        Bundle dictArgs = notificationDictionary.getBundle(JumpingSumoDeviceControllerNetworkStateWifiAuthChannelListChangedNotification);
        if (dictArgs == null)
        {
            dictArgs = new Bundle ();
        }
        // The key is the number of entries already gathered. The first call stores under "0", the
        // second under "1", and so on, and keys stay distinct while entries are only added. A
        // repeated channel report is appended as a new entry rather than replacing the old one.
        dictArgs.putBundle(String.format("%d", dictArgs.keySet().size()), b);
        broadcastArgs.putBundle(JumpingSumoDeviceControllerNetworkStateWifiAuthChannelListChangedNotification, dictArgs);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerNetworkStateWifiAuthChannelListChangedNotification, dictArgs);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerNetworkStateWifiAuthChannelListChangedNotification);
        // Receivers get every entry gathered so far as extras keyed "0", "1" and onward.
        notificationIntent.putExtras(dictArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // End marker for the auth channel listing: stores an empty Bundle and sends the cached Intent
    // without adding extras. The gathered channel list is left as it is.
    public synchronized void onJumpingSumoNetworkStateAllWifiAuthChannelChangedUpdate()
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();

        broadcastArgs.putBundle(JumpingSumoDeviceControllerNetworkStateAllWifiAuthChannelChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerNetworkStateAllWifiAuthChannelChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerNetworkStateAllWifiAuthChannelChangedNotification);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // Single raw byte with no validation; the previous quality value is overwritten in the
    // dictionary and in the cached Intent.
    public synchronized void onJumpingSumoNetworkStateLinkQualityChangedUpdate(byte quality)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putByte(JumpingSumoDeviceControllerNetworkStateLinkQualityChangedNotificationQualityKey, quality);

        broadcastArgs.putBundle(JumpingSumoDeviceControllerNetworkStateLinkQualityChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerNetworkStateLinkQualityChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerNetworkStateLinkQualityChangedNotification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // The byte parameter named value is stored under the VolumeKey constant, with no range check.
    // A value such as 80 is read back as 80 with getByte.
    public synchronized void onJumpingSumoAudioSettingsStateMasterVolumeChangedUpdate(byte value)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putByte(JumpingSumoDeviceControllerAudioSettingsStateMasterVolumeChangedNotificationVolumeKey, value);

        broadcastArgs.putBundle(JumpingSumoDeviceControllerAudioSettingsStateMasterVolumeChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerAudioSettingsStateMasterVolumeChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerAudioSettingsStateMasterVolumeChangedNotification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // Single-enum update with the usual UNKNOWN_ENUM_VALUE fallback and error log when the decoder
    // passes null.
    public synchronized void onJumpingSumoAudioSettingsStateThemeChangedUpdate(ARCOMMANDS_JUMPINGSUMO_AUDIOSETTINGSSTATE_THEMECHANGED_THEME_ENUM theme)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putInt(JumpingSumoDeviceControllerAudioSettingsStateThemeChangedNotificationThemeKey, theme != null ? theme.getValue() : ARCOMMANDS_JUMPINGSUMO_AUDIOSETTINGSSTATE_THEMECHANGED_THEME_ENUM.eARCOMMANDS_JUMPINGSUMO_AUDIOSETTINGSSTATE_THEMECHANGED_THEME_UNKNOWN_ENUM_VALUE.getValue());
        if (theme == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `theme` in ThemeChanged command from the device.");
        }


        broadcastArgs.putBundle(JumpingSumoDeviceControllerAudioSettingsStateThemeChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerAudioSettingsStateThemeChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerAudioSettingsStateThemeChangedNotification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // List-style update for script metadata: each call records one script's five fields and merges
    // them into the Bundle of scripts gathered so far.
    public synchronized void onJumpingSumoRoadPlanStateScriptMetadataListChangedUpdate(String uuid, byte version, String product, String name, long lastModified)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putString(JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotificationUuidKey, uuid);
        b.putByte(JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotificationVersionKey, version);
        b.putString(JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotificationProductKey, product);
        b.putString(JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotificationNameKey, name);
        // lastModified is a 64-bit long stored unchanged; this code attaches no unit to it.
        b.putLong(JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotificationLastModifiedKey, lastModified);

        // Null on the first report, when a new Bundle is started for the gathered scripts.
        Bundle dictArgs = notificationDictionary.getBundle(JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotification);
        if (dictArgs == null)
        {
            dictArgs = new Bundle ();
        }
        // Entries are keyed by the uuid text, so reports for different uuids accumulate while a
        // repeated uuid replaces its earlier entry. A null uuid gives the key "null".
        dictArgs.putBundle(String.format("%s", uuid), b);
        broadcastArgs.putBundle(JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotification, dictArgs);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotification, dictArgs);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerRoadPlanStateScriptMetadataListChangedNotification);
        // Receivers get the whole gathered set, one Bundle per uuid key, and earlier keys stay on
        // the shared Intent.
        notificationIntent.putExtras(dictArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // End marker for the script listing: stores an empty Bundle, adds no extras and leaves the
    // gathered metadata in place.
    public synchronized void onJumpingSumoRoadPlanStateAllScriptsMetadataChangedUpdate()
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();

        broadcastArgs.putBundle(JumpingSumoDeviceControllerRoadPlanStateAllScriptsMetadataChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerRoadPlanStateAllScriptsMetadataChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerRoadPlanStateAllScriptsMetadataChangedNotification);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // Result-code update: a null result code is stored as the UNKNOWN_ENUM_VALUE code and logged,
    // and the latest code replaces the earlier one.
    public synchronized void onJumpingSumoRoadPlanStateScriptUploadChangedUpdate(ARCOMMANDS_JUMPINGSUMO_ROADPLANSTATE_SCRIPTUPLOADCHANGED_RESULTCODE_ENUM resultCode)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putInt(JumpingSumoDeviceControllerRoadPlanStateScriptUploadChangedNotificationResultCodeKey, resultCode != null ? resultCode.getValue() : ARCOMMANDS_JUMPINGSUMO_ROADPLANSTATE_SCRIPTUPLOADCHANGED_RESULTCODE_ENUM.eARCOMMANDS_JUMPINGSUMO_ROADPLANSTATE_SCRIPTUPLOADCHANGED_RESULTCODE_UNKNOWN_ENUM_VALUE.getValue());
        if (resultCode == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `resultCode` in ScriptUploadChanged command from the device.");
        }


        broadcastArgs.putBundle(JumpingSumoDeviceControllerRoadPlanStateScriptUploadChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerRoadPlanStateScriptUploadChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerRoadPlanStateScriptUploadChangedNotification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // Same single result-code handling as the upload update, with its own enum type and log text.
    public synchronized void onJumpingSumoRoadPlanStateScriptDeleteChangedUpdate(ARCOMMANDS_JUMPINGSUMO_ROADPLANSTATE_SCRIPTDELETECHANGED_RESULTCODE_ENUM resultCode)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putInt(JumpingSumoDeviceControllerRoadPlanStateScriptDeleteChangedNotificationResultCodeKey, resultCode != null ? resultCode.getValue() : ARCOMMANDS_JUMPINGSUMO_ROADPLANSTATE_SCRIPTDELETECHANGED_RESULTCODE_ENUM.eARCOMMANDS_JUMPINGSUMO_ROADPLANSTATE_SCRIPTDELETECHANGED_RESULTCODE_UNKNOWN_ENUM_VALUE.getValue());
        if (resultCode == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `resultCode` in ScriptDeleteChanged command from the device.");
        }


        broadcastArgs.putBundle(JumpingSumoDeviceControllerRoadPlanStateScriptDeleteChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerRoadPlanStateScriptDeleteChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerRoadPlanStateScriptDeleteChangedNotification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // Same single result-code handling, for the play script result.
    public synchronized void onJumpingSumoRoadPlanStatePlayScriptChangedUpdate(ARCOMMANDS_JUMPINGSUMO_ROADPLANSTATE_PLAYSCRIPTCHANGED_RESULTCODE_ENUM resultCode)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putInt(JumpingSumoDeviceControllerRoadPlanStatePlayScriptChangedNotificationResultCodeKey, resultCode != null ? resultCode.getValue() : ARCOMMANDS_JUMPINGSUMO_ROADPLANSTATE_PLAYSCRIPTCHANGED_RESULTCODE_ENUM.eARCOMMANDS_JUMPINGSUMO_ROADPLANSTATE_PLAYSCRIPTCHANGED_RESULTCODE_UNKNOWN_ENUM_VALUE.getValue());
        if (resultCode == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `resultCode` in PlayScriptChanged command from the device.");
        }


        broadcastArgs.putBundle(JumpingSumoDeviceControllerRoadPlanStatePlayScriptChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerRoadPlanStatePlayScriptChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerRoadPlanStatePlayScriptChangedNotification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // Raw byte stored as received; no check limits it to any range.
    public synchronized void onJumpingSumoSpeedSettingsStateOutdoorChangedUpdate(byte outdoor)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putByte(JumpingSumoDeviceControllerSpeedSettingsStateOutdoorChangedNotificationOutdoorKey, outdoor);

        broadcastArgs.putBundle(JumpingSumoDeviceControllerSpeedSettingsStateOutdoorChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerSpeedSettingsStateOutdoorChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerSpeedSettingsStateOutdoorChangedNotification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // Unlike the autorecord update, whose enabled field is a raw byte, this one receives an enum
    // and applies the null fallback and log.
    public synchronized void onJumpingSumoMediaStreamingStateVideoEnableChangedUpdate(ARCOMMANDS_JUMPINGSUMO_MEDIASTREAMINGSTATE_VIDEOENABLECHANGED_ENABLED_ENUM enabled)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putInt(JumpingSumoDeviceControllerMediaStreamingStateVideoEnableChangedNotificationEnabledKey, enabled != null ? enabled.getValue() : ARCOMMANDS_JUMPINGSUMO_MEDIASTREAMINGSTATE_VIDEOENABLECHANGED_ENABLED_ENUM.eARCOMMANDS_JUMPINGSUMO_MEDIASTREAMINGSTATE_VIDEOENABLECHANGED_ENABLED_UNKNOWN_ENUM_VALUE.getValue());
        if (enabled == null) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Bad value for argument `enabled` in VideoEnableChanged command from the device.");
        }


        broadcastArgs.putBundle(JumpingSumoDeviceControllerMediaStreamingStateVideoEnableChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerMediaStreamingStateVideoEnableChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerMediaStreamingStateVideoEnableChangedNotification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    // Raw byte stored under its EnabledKey, read with getByte. The VideoEnable key, by contrast,
    // holds an int.
    public synchronized void onJumpingSumoVideoSettingsStateAutorecordChangedUpdate(byte enabled)
    {
        Bundle broadcastArgs = new Bundle();

        Bundle b = new Bundle();
        b.putByte(JumpingSumoDeviceControllerVideoSettingsStateAutorecordChangedNotificationEnabledKey, enabled);

        broadcastArgs.putBundle(JumpingSumoDeviceControllerVideoSettingsStateAutorecordChangedNotification, b);
        // Update notification dictionary
        notificationDictionary.putBundle(JumpingSumoDeviceControllerVideoSettingsStateAutorecordChangedNotification, b);
        Intent intent = new Intent(DeviceControllerNotificationDictionaryChanged);
        intent.putExtras(broadcastArgs);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Intent notificationIntent = jumpingSumoDeviceControllerAndLibARCommandsIntentCache.get(JumpingSumoDeviceControllerVideoSettingsStateAutorecordChangedNotification);
        notificationIntent.putExtras(b);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(notificationIntent);
    }
    //endregion

    //region Send ARCommands 
    /**
     * Sends the PCMD command.
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendPilotingPCMD(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData, byte flag, byte speed, byte turn) {
        // The initial OK is overwritten by the encoder's result just below; only that returned
        // value decides whether sending happens.
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        // Each call encodes into its own new ARCommand object.
        ARCommand cmd = new ARCommand();
        // Stays false unless encoding succeeds and sendData reports success, so every failure path
        // ends in the log below and a false return.
        boolean retVal = false;
        
        // Encodes the flag, speed and turn bytes in that order; the result tells whether encoding
        // worked.
        error = cmd.setJumpingSumoPilotingPCMD(flag,speed,turn);
        // Only an OK encoding is sent. On any other encoder error, sendData is skipped and the
        // method reports failure.
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            // bufferId, callbackReturn and networkNotificationData are passed to sendData as
            // given; this method does not check them.
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        // One log covers both causes, encoding error and send failure, so the log alone does not
        // tell them apart.
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send PCMD command.");
        }
        // true only when both encoding and sendData succeeded.
        return retVal;
    }

    /**
     * Sends the Posture command.
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendPilotingPosture(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData, ARCOMMANDS_JUMPINGSUMO_PILOTING_POSTURE_TYPE_ENUM posture) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // The posture enum goes straight to the encoder with no null check here, unlike the
        // incoming callbacks, which substitute an UNKNOWN code.
        error = cmd.setJumpingSumoPilotingPosture(posture);
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        // Reached with retVal false either when encoding failed or when sendData returned false.
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send Posture command.");
        }
        return retVal;
    }

    /**
     * Sends the AddCapOffset command.
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendPilotingAddCapOffset(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData, float offset) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // The float offset is passed unchanged; no range or rounding is applied before encoding.
        error = cmd.setJumpingSumoPilotingAddCapOffset(offset);
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send AddCapOffset command.");
        }
        return retVal;
    }

    /**
     * Sends the JumpStop command.
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendAnimationsJumpStop(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // Command without arguments, so the only possible failures are encoding and sending.
        error = cmd.setJumpingSumoAnimationsJumpStop();
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send JumpStop command.");
        }
        return retVal;
    }

    /**
     * Sends the JumpCancel command.
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendAnimationsJumpCancel(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // Also argument-free; it follows the same encode, send and dispose sequence as every
        // helper here.
        error = cmd.setJumpingSumoAnimationsJumpCancel();
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send JumpCancel command.");
        }
        return retVal;
    }

    /**
     * Sends the JumpLoad command.
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendAnimationsJumpLoad(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // Argument-free; the boolean result reflects only whether the command was encoded and
        // sent.
        error = cmd.setJumpingSumoAnimationsJumpLoad();
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send JumpLoad command.");
        }
        return retVal;
    }

    /**
     * Sends the Jump command.
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendAnimationsJump(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData, ARCOMMANDS_JUMPINGSUMO_ANIMATIONS_JUMP_TYPE_ENUM jumpType) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // The jump type enum is passed unchanged, with no null check in this method.
        error = cmd.setJumpingSumoAnimationsJump(jumpType);
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send Jump command.");
        }
        return retVal;
    }

    /**
     * Sends the SimpleAnimation command.
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendAnimationsSimpleAnimation(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData, ARCOMMANDS_JUMPINGSUMO_ANIMATIONS_SIMPLEANIMATION_ID_ENUM animID) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // The animation id enum is passed unchanged to the encoder.
        error = cmd.setJumpingSumoAnimationsSimpleAnimation(animID);
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send SimpleAnimation command.");
        }
        return retVal;
    }

    /**
     * Sends the Picture command.
     * @param massStorageId mass storage id
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendMediaRecordPicture(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData, byte massStorageId) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // Takes the mass storage id as a raw byte, whereas PictureV2 takes no argument at all.
        error = cmd.setJumpingSumoMediaRecordPicture(massStorageId);
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send Picture command.");
        }
        return retVal;
    }

    /**
     * Sends the Video command.
     * @param massStorageId mass storage id
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendMediaRecordVideo(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData, ARCOMMANDS_JUMPINGSUMO_MEDIARECORD_VIDEO_RECORD_ENUM record, byte massStorageId) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // Encodes the record enum together with the mass storage byte, in that order.
        error = cmd.setJumpingSumoMediaRecordVideo(record,massStorageId);
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send Video command.");
        }
        return retVal;
    }

    /**
     * Sends the PictureV2 command.
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendMediaRecordPictureV2(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // No arguments, in contrast with the first-form Picture command, which needs a mass
        // storage id.
        error = cmd.setJumpingSumoMediaRecordPictureV2();
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send PictureV2 command.");
        }
        return retVal;
    }

    /**
     * Sends the VideoV2 command.
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendMediaRecordVideoV2(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData, ARCOMMANDS_JUMPINGSUMO_MEDIARECORD_VIDEOV2_RECORD_ENUM record) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // Takes only the record enum; the first-form Video command also needs a mass storage byte.
        error = cmd.setJumpingSumoMediaRecordVideoV2(record);
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send VideoV2 command.");
        }
        return retVal;
    }

    /**
     * Sends the WifiSelection command.
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendNetworkSettingsWifiSelection(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData, ARCOMMANDS_JUMPINGSUMO_NETWORKSETTINGS_WIFISELECTION_TYPE_ENUM type, ARCOMMANDS_JUMPINGSUMO_NETWORKSETTINGS_WIFISELECTION_BAND_ENUM band, byte channel) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // Arguments are encoded in the order type, band, channel, the same order in which the wifi
        // selection callback lists its fields.
        error = cmd.setJumpingSumoNetworkSettingsWifiSelection(type,band,channel);
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send WifiSelection command.");
        }
        return retVal;
    }

    /**
     * Sends the WifiScan command.
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendNetworkWifiScan(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData, ARCOMMANDS_JUMPINGSUMO_NETWORK_WIFISCAN_BAND_ENUM band) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // The band enum is passed unchanged to the encoder.
        error = cmd.setJumpingSumoNetworkWifiScan(band);
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send WifiScan command.");
        }
        return retVal;
    }

    /**
     * Sends the WifiAuthChannel command.
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendNetworkWifiAuthChannel(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // Argument-free request; success means only that it was encoded and handed to sendData.
        error = cmd.setJumpingSumoNetworkWifiAuthChannel();
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send WifiAuthChannel command.");
        }
        return retVal;
    }

    /**
     * Sends the MasterVolume command.
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendAudioSettingsMasterVolume(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData, byte master) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // The byte master is passed unchanged; there is no range check before encoding.
        error = cmd.setJumpingSumoAudioSettingsMasterVolume(master);
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send MasterVolume command.");
        }
        return retVal;
    }

    /**
     * Sends the Theme command.
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendAudioSettingsTheme(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData, ARCOMMANDS_JUMPINGSUMO_AUDIOSETTINGS_THEME_THEME_ENUM theme) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // The theme enum is passed unchanged to the encoder.
        error = cmd.setJumpingSumoAudioSettingsTheme(theme);
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send Theme command.");
        }
        return retVal;
    }

    /**
     * Sends the AllScriptsMetadata command.
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendRoadPlanAllScriptsMetadata(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // Argument-free request, encoded and sent like the others.
        error = cmd.setJumpingSumoRoadPlanAllScriptsMetadata();
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send AllScriptsMetadata command.");
        }
        return retVal;
    }

    /**
     * Sends the ScriptUploaded command.
     * @param uuid uuid
     * @param filename filename
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendRoadPlanScriptUploaded(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData, String uuid, String filename) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // Both strings go to the encoder in the order uuid, filename; no null or empty check
        // happens here.
        error = cmd.setJumpingSumoRoadPlanScriptUploaded(uuid,filename);
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send ScriptUploaded command.");
        }
        return retVal;
    }

    /**
     * Sends the ScriptDelete command.
     * @param uuid uuid
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendRoadPlanScriptDelete(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData, String uuid) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // The uuid string is passed as given, with no check in this method.
        error = cmd.setJumpingSumoRoadPlanScriptDelete(uuid);
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send ScriptDelete command.");
        }
        return retVal;
    }

    /**
     * Sends the PlayScript command.
     * @param uuid uuid
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendRoadPlanPlayScript(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData, String uuid) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // The uuid string is passed as given to the encoder.
        error = cmd.setJumpingSumoRoadPlanPlayScript(uuid);
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send PlayScript command.");
        }
        return retVal;
    }

    /**
     * Sends the Outdoor command.
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendSpeedSettingsOutdoor(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData, byte outdoor) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // The outdoor byte is passed unchanged to the encoder.
        error = cmd.setJumpingSumoSpeedSettingsOutdoor(outdoor);
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send Outdoor command.");
        }
        return retVal;
    }

    /**
     * Sends the VideoEnable command.
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendMediaStreamingVideoEnable(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData, byte enable) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // Sends enable as a byte, while onJumpingSumoMediaStreamingStateVideoEnableChangedUpdate
        // receives its field as an enum.
        error = cmd.setJumpingSumoMediaStreamingVideoEnable(enable);
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send VideoEnable command.");
        }
        return retVal;
    }

    /**
     * Sends the Autorecord command.
     * @return <ul>
     * <li>true: command has been sent</li>
     * <li>false: command has not been sent</li>
     * </ul>
    **/
     protected boolean JumpingSumoDeviceController_SendVideoSettingsAutorecord(int bufferId, ARNETWORK_MANAGER_CALLBACK_RETURN_ENUM callbackReturn, NetworkNotificationData networkNotificationData, byte enable) {
        ARCOMMANDS_GENERATOR_ERROR_ENUM error = ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
        ARCommand cmd = new ARCommand();
        boolean retVal = false;
        
        // The enable byte is passed unchanged to the encoder.
        error = cmd.setJumpingSumoVideoSettingsAutorecord(enable);
        if (error == ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK) {
            retVal = sendData(cmd, bufferId, callbackReturn, networkNotificationData);
            // Making sure the ARCommand is disposed once it has been sent
            cmd.dispose();
        }
        
        if (!retVal) {
            ARSALPrint.e(JUMPINGSUMODEVICECONTROLLERANDLIBARCOMMANDS_TAG, "Failed to send Autorecord command.");
        }
        return retVal;
    }

    //endregion

    public abstract void start();
    // Abstract, with no body here; concrete subclasses must supply it before the class can be
    // instantiated.
    public abstract void stop();
    // Abstract as well; each concrete subclass provides the loop body.
    public abstract void controllerLoop();

}

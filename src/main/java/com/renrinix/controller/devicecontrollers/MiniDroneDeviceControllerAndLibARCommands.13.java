package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCommand;
import com.renrinix.arsdk.arcommands.ARCommandMapperMiniAxisMappingItemListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperMiniButtonMappingItemListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneFloodControlStateFloodControlChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneMediaRecordEventPictureEventChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneMediaRecordStatePictureStateChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneMediaRecordStatePictureStateChangedV2Listener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneMinicamStateMassStorageFormatChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneMinicamStatePictureChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneMinicamStatePowerModeChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneMinicamStateProductSerialChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneMinicamStateStateChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneMinicamStateVersionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneMinicamStateVideoStateChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneNavigationDataStateDroneAltitudeListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneNavigationDataStateDronePositionListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneNavigationDataStateDroneQuaternionListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneNavigationDataStateDroneSpeedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingSettingsStateBankedTurnChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingSettingsStateMaxAltitudeChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingSettingsStateMaxThrottleChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingSettingsStateMaxTiltChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingSettingsStatePreferredPilotingModeChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingStateAlertStateChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingStateAutoTakeOffModeChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingStateFlatTrimChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingStateFlyingModeChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingStateFlyingStateChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingStatePilotingModeChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDronePilotingStatePlaneGearBoxChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneRemoteControllerStateBatteryLevelListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneRemoteControllerStateConnectionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneRemoteControllerStateRawCommandsListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneRemoteControllerStateRawModeListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneRemoteControllerStateRecordButtonPressedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneRemoteControllerStateTakePictureButtonPressedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneSettingsStateCutOutModeChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneSettingsStateProductInertialVersionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneSettingsStateProductMotorsVersionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneSpeedSettingsStateMaxHorizontalSpeedChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneSpeedSettingsStateMaxPlaneModeRotationSpeedChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneSpeedSettingsStateMaxRotationSpeedChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneSpeedSettingsStateMaxVerticalSpeedChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneSpeedSettingsStateWheelsChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneUsbAccessoryStateClawStateListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneUsbAccessoryStateGunStateListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneUsbAccessoryStateLightStateListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneVideoSettingsStateAutorecordChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneVideoSettingsStateElectricFrequencyChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandMiniDroneVideoSettingsStateVideoResolutionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandWifiApChannelChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandWifiAuthorizedChannelListener;
import com.renrinix.arsdk.arcommands.ARCommandWifiCountryChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandWifiEnvironmentChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandWifiRssiChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandWifiScannedItemListener;
import com.renrinix.arsdk.arcommands.ARCommandWifiSecurityChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandWifiSupportedCountriesListener;
import com.renrinix.arsdk.arsal.ARSALPrint;

import java.util.HashMap;

/*
 * Handlers that turn incoming mini-drone mapper and Wi-Fi list commands into bundles
 * stored in the notification dictionary and broadcast to listeners.
 */
public abstract class MiniDroneDeviceControllerAndLibARCommands extends DeviceController implements ARCommandMiniDronePilotingStateFlatTrimChangedListener, ARCommandMiniDronePilotingStateFlyingStateChangedListener, ARCommandMiniDronePilotingStateAlertStateChangedListener, ARCommandMiniDronePilotingStateAutoTakeOffModeChangedListener, ARCommandMiniDronePilotingStateFlyingModeChangedListener, ARCommandMiniDronePilotingStatePlaneGearBoxChangedListener, ARCommandMiniDronePilotingStatePilotingModeChangedListener, ARCommandMiniDroneMediaRecordStatePictureStateChangedListener, ARCommandMiniDroneMediaRecordStatePictureStateChangedV2Listener, ARCommandMiniDroneMediaRecordEventPictureEventChangedListener, ARCommandMiniDronePilotingSettingsStateMaxAltitudeChangedListener, ARCommandMiniDronePilotingSettingsStateMaxTiltChangedListener, ARCommandMiniDronePilotingSettingsStateBankedTurnChangedListener, ARCommandMiniDronePilotingSettingsStateMaxThrottleChangedListener, ARCommandMiniDronePilotingSettingsStatePreferredPilotingModeChangedListener, ARCommandMiniDroneSpeedSettingsStateMaxVerticalSpeedChangedListener, ARCommandMiniDroneSpeedSettingsStateMaxRotationSpeedChangedListener, ARCommandMiniDroneSpeedSettingsStateWheelsChangedListener, ARCommandMiniDroneSpeedSettingsStateMaxHorizontalSpeedChangedListener, ARCommandMiniDroneSpeedSettingsStateMaxPlaneModeRotationSpeedChangedListener, ARCommandMiniDroneSettingsStateProductMotorsVersionChangedListener, ARCommandMiniDroneSettingsStateProductInertialVersionChangedListener, ARCommandMiniDroneSettingsStateCutOutModeChangedListener, ARCommandMiniDroneFloodControlStateFloodControlChangedListener, ARCommandMiniDroneUsbAccessoryStateLightStateListener, ARCommandMiniDroneUsbAccessoryStateClawStateListener, ARCommandMiniDroneUsbAccessoryStateGunStateListener, ARCommandMiniDroneNavigationDataStateDronePositionListener, ARCommandMiniDroneNavigationDataStateDroneSpeedListener, ARCommandMiniDroneNavigationDataStateDroneAltitudeListener, ARCommandMiniDroneNavigationDataStateDroneQuaternionListener, ARCommandMiniDroneMinicamStatePowerModeChangedListener, ARCommandMiniDroneMinicamStateProductSerialChangedListener, ARCommandMiniDroneMinicamStateStateChangedListener, ARCommandMiniDroneMinicamStateVersionChangedListener, ARCommandMiniDroneMinicamStatePictureChangedListener, ARCommandMiniDroneMinicamStateVideoStateChangedListener, ARCommandMiniDroneMinicamStateMassStorageFormatChangedListener, ARCommandMiniDroneVideoSettingsStateAutorecordChangedListener, ARCommandMiniDroneVideoSettingsStateElectricFrequencyChangedListener, ARCommandMiniDroneVideoSettingsStateVideoResolutionChangedListener, ARCommandMiniDroneRemoteControllerStateConnectionChangedListener, ARCommandMiniDroneRemoteControllerStateRecordButtonPressedListener, ARCommandMiniDroneRemoteControllerStateTakePictureButtonPressedListener, ARCommandMiniDroneRemoteControllerStateRawModeListener, ARCommandMiniDroneRemoteControllerStateRawCommandsListener, ARCommandMiniDroneRemoteControllerStateBatteryLevelListener, ARCommandMapperMiniButtonMappingItemListener, ARCommandMapperMiniAxisMappingItemListener, ARCommandWifiScannedItemListener, ARCommandWifiAuthorizedChannelListener, ARCommandWifiApChannelChangedListener, ARCommandWifiSecurityChangedListener, ARCommandWifiCountryChangedListener, ARCommandWifiEnvironmentChangedListener, ARCommandWifiRssiChangedListener, ARCommandWifiSupportedCountriesListener
{
    // Per-list intents, looked up by the same key the list is stored under in
    // notificationDictionary. An entry must exist for each list key before a LAST or EMPTY notice
    // arrives, since the lookup result is used directly.
    private HashMap<String, Intent> miniDroneDeviceControllerAndLibARCommandsIntentCache;

    // Merges one axis mapping item, keyed by uid, into the list held in notificationDictionary.
    // Items arrive one per call, each tagged with list flags, and listeners hear nothing until an
    // item flagged LAST or EMPTY arrives. The method is synchronized so that calls on this
    // instance don't interleave their read, change and store of the shared list.
    @Override
    public synchronized void onMapperMiniAxisMappingItemUpdate (short uid, byte modes, ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM action, byte axis, int buttons, byte flags)
    {
        // mapperMiniDeviceControllerAxisMappingItem notifications
        Bundle newUpdateDictionary = new Bundle();
        // Fields of this one item. It becomes the value under the uid key, or, on a remove or
        // empty notice, the payload of the per-list broadcast.
        Bundle mapperMiniDeviceControllerAxisMappingItemDict = new Bundle();
        
        mapperMiniDeviceControllerAxisMappingItemDict.putShort("MapperMiniDeviceControllerAxisMappingItemNotificationUidKey", uid);
        mapperMiniDeviceControllerAxisMappingItemDict.putByte("MapperMiniDeviceControllerAxisMappingItemNotificationModesKey", modes);
        // A null action is stored as UNKNOWN's value so the key always holds an int. The error is
        // only logged and the item is still processed.
        int _action = action != null ? action.getValue() : ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.UNKNOWN.getValue();
        mapperMiniDeviceControllerAxisMappingItemDict.putInt("MapperMiniDeviceControllerAxisMappingItemNotificationActionKey", _action);
        if (action == null)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `action` in AxisMappingItem command from the device.");
        }
        mapperMiniDeviceControllerAxisMappingItemDict.putByte("MapperMiniDeviceControllerAxisMappingItemNotificationAxisKey", axis);
        mapperMiniDeviceControllerAxisMappingItemDict.putInt("MapperMiniDeviceControllerAxisMappingItemNotificationButtonsKey", buttons);
        // Flag decoding, worked through: FIRST|LAST (a one-item list) sets empty, cleanRemove and
        // add, so the old list is cleared, this item stored and both broadcasts sent. EMPTY alone
        // sets empty and cleanRemove but not add. REMOVE alone sets only remove, so the item is
        // dropped with no broadcast until a later LAST.
        boolean remove = ((flags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0);
        // FIRST counts as empty so that a new listing starts from a cleared list instead of
        // merging with the previous one.
        boolean empty = ((flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0);
        // Broadcast point: the last item of a listing, or an empty listing.
        boolean cleanRemove = ((flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0);
        boolean add = ((flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0);
        Bundle mapperMiniDeviceControllerAxisMappingItemArray = notificationDictionary.getBundle("MapperMiniDeviceControllerAxisMappingItemNotification");
        // The cleared Bundle is still the object referenced as the list. If add is set it is
        // refilled and stored back below; otherwise the key stays absent from
        // notificationDictionary.
        if ((mapperMiniDeviceControllerAxisMappingItemArray != null) && (empty))
        {
            notificationDictionary.remove("MapperMiniDeviceControllerAxisMappingItemNotification");
            mapperMiniDeviceControllerAxisMappingItemArray.clear();
        }
        // Removing changes the stored Bundle in place, so notificationDictionary reflects the
        // removal without being written again. The key must be formatted exactly as it is when
        // adding.
        if ((mapperMiniDeviceControllerAxisMappingItemArray != null) && (remove))
        {
            mapperMiniDeviceControllerAxisMappingItemArray.remove(String.format("%d", uid));
        }

        if (add)
        {
            if (mapperMiniDeviceControllerAxisMappingItemArray == null)
            {
                mapperMiniDeviceControllerAxisMappingItemArray = new Bundle();
            }
            // Keyed by decimal uid, so uid 7 becomes "7". A second item with the same uid replaces
            // the first.
            mapperMiniDeviceControllerAxisMappingItemArray.putBundle(String.format("%d", uid), mapperMiniDeviceControllerAxisMappingItemDict);
            // Only on an add does the generic broadcast carry the list; otherwise
            // newUpdateDictionary stays empty.
            newUpdateDictionary.putBundle("MapperMiniDeviceControllerAxisMappingItemNotification", mapperMiniDeviceControllerAxisMappingItemArray);
            notificationDictionary.putBundle("MapperMiniDeviceControllerAxisMappingItemNotification", mapperMiniDeviceControllerAxisMappingItemArray);
        }
        else
        {
            // Without an add there is no list to send, so the per-list broadcast carries this
            // item's own fields instead, such as the uid of the removed mapping.
            mapperMiniDeviceControllerAxisMappingItemArray = mapperMiniDeviceControllerAxisMappingItemDict;
        }
        if (cleanRemove)
        {
            Intent broadcastIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
            broadcastIntent.putExtras(newUpdateDictionary);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
            // Both broadcasts go out only here: first the generic change notice, then the
            // list-specific one. Intent.putExtras merges into the cached intent, so keys from
            // earlier broadcasts stay on it unless overwritten.
            Intent intent = this.miniDroneDeviceControllerAndLibARCommandsIntentCache.get("MapperMiniDeviceControllerAxisMappingItemNotification");
            intent.putExtras(mapperMiniDeviceControllerAxisMappingItemArray);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    // Same list protocol as the axis handler, with networks keyed by SSID.
    @Override
    public synchronized void onWifiScannedItemUpdate (String ssid, short rssi, ARCOMMANDS_WIFI_BAND_ENUM band, byte channel, byte flags)
    {
        // wifiDeviceControllerScannedItem notifications
        Bundle newUpdateDictionary = new Bundle();
        Bundle wifiDeviceControllerScannedItemDict = new Bundle();
        
        wifiDeviceControllerScannedItemDict.putString("WifiDeviceControllerScannedItemNotificationSsidKey", ssid);
        wifiDeviceControllerScannedItemDict.putShort("WifiDeviceControllerScannedItemNotificationRssiKey", rssi);
        // A null band is stored as UNKNOWN's value and only logged; the item is still processed.
        int _band = band != null ? band.getValue() : ARCOMMANDS_WIFI_BAND_ENUM.UNKNOWN.getValue();
        wifiDeviceControllerScannedItemDict.putInt("WifiDeviceControllerScannedItemNotificationBandKey", _band);
        if (band == null)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `band` in ScannedItem command from the device.");
        }
        wifiDeviceControllerScannedItemDict.putByte("WifiDeviceControllerScannedItemNotificationChannelKey", channel);
        boolean remove = ((flags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0);
        boolean empty = ((flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0);
        boolean cleanRemove = ((flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0);
        boolean add = ((flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0);
        Bundle wifiDeviceControllerScannedItemArray = notificationDictionary.getBundle("WifiDeviceControllerScannedItemNotification");
        if ((wifiDeviceControllerScannedItemArray != null) && (empty))
        {
            notificationDictionary.remove("WifiDeviceControllerScannedItemNotification");
            wifiDeviceControllerScannedItemArray.clear();
        }
        if ((wifiDeviceControllerScannedItemArray != null) && (remove))
        {
            // Uses the same "%s" key as on add. A null ssid formats as "null", so it still maps to
            // a single entry.
            wifiDeviceControllerScannedItemArray.remove(String.format("%s", ssid));
        }

        if (add)
        {
            if (wifiDeviceControllerScannedItemArray == null)
            {
                wifiDeviceControllerScannedItemArray = new Bundle();
            }
            // Networks are keyed by SSID alone, so the same SSID seen on two bands or channels
            // keeps only the item received last.
            wifiDeviceControllerScannedItemArray.putBundle(String.format("%s", ssid), wifiDeviceControllerScannedItemDict);
            newUpdateDictionary.putBundle("WifiDeviceControllerScannedItemNotification", wifiDeviceControllerScannedItemArray);
            notificationDictionary.putBundle("WifiDeviceControllerScannedItemNotification", wifiDeviceControllerScannedItemArray);
        }
        else
        {
            // As in the axis handler, a remove or empty notice broadcasts this item's fields
            // rather than the list.
            wifiDeviceControllerScannedItemArray = wifiDeviceControllerScannedItemDict;
        }
        if (cleanRemove)
        {
            Intent broadcastIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
            broadcastIntent.putExtras(newUpdateDictionary);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
            Intent intent = this.miniDroneDeviceControllerAndLibARCommandsIntentCache.get("WifiDeviceControllerScannedItemNotification");
            intent.putExtras(wifiDeviceControllerScannedItemArray);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    // Same list protocol, but entries carry no identifying field. They are numbered in arrival
    // order, and the REMOVE flag deletes nothing.
    @Override
    public synchronized void onWifiAuthorizedChannelUpdate (ARCOMMANDS_WIFI_BAND_ENUM band, byte channel, byte environment, byte flags)
    {
        // wifiDeviceControllerAuthorizedChannel notifications
        Bundle newUpdateDictionary = new Bundle();
        Bundle wifiDeviceControllerAuthorizedChannelDict = new Bundle();
        
        int _band = band != null ? band.getValue() : ARCOMMANDS_WIFI_BAND_ENUM.UNKNOWN.getValue();
        wifiDeviceControllerAuthorizedChannelDict.putInt("WifiDeviceControllerAuthorizedChannelNotificationBandKey", _band);
        if (band == null)
        {
            ARSALPrint.e("MiniDroneDeviceControllerAndLibARCommands", "Bad value for argument `band` in AuthorizedChannel command from the device.");
        }
        wifiDeviceControllerAuthorizedChannelDict.putByte("WifiDeviceControllerAuthorizedChannelNotificationChannelKey", channel);
        wifiDeviceControllerAuthorizedChannelDict.putByte("WifiDeviceControllerAuthorizedChannelNotificationEnvironmentKey", environment);
        boolean remove = ((flags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0);
        boolean empty = ((flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0);
        boolean cleanRemove = ((flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0);
        boolean add = ((flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0);
        Bundle wifiDeviceControllerAuthorizedChannelArray = notificationDictionary.getBundle("WifiDeviceControllerAuthorizedChannelNotification");
        if ((wifiDeviceControllerAuthorizedChannelArray != null) && (empty))
        {
            notificationDictionary.remove("WifiDeviceControllerAuthorizedChannelNotification");
            wifiDeviceControllerAuthorizedChannelArray.clear();
        }
        // A notice with REMOVE set is not added. Since no entry is removed here either, such a
        // notice only has an effect if it also carries LAST, which triggers the broadcast.
        if (add)
        {
            if (wifiDeviceControllerAuthorizedChannelArray == null)
            {
                wifiDeviceControllerAuthorizedChannelArray = new Bundle();
            }
            // The key is the count of entries already present, giving "0", "1", "2" for a FIRST, a
            // middle and a LAST notice. The FIRST clear above restarts numbering at "0".
            wifiDeviceControllerAuthorizedChannelArray.putBundle(String.format("%d", wifiDeviceControllerAuthorizedChannelArray.keySet().size()), wifiDeviceControllerAuthorizedChannelDict);
            newUpdateDictionary.putBundle("WifiDeviceControllerAuthorizedChannelNotification", wifiDeviceControllerAuthorizedChannelArray);
            notificationDictionary.putBundle("WifiDeviceControllerAuthorizedChannelNotification", wifiDeviceControllerAuthorizedChannelArray);
        }
        else
        {
            wifiDeviceControllerAuthorizedChannelArray = wifiDeviceControllerAuthorizedChannelDict;
        }
        // As above, listeners are told only once the listing ends or arrives empty.
        if (cleanRemove)
        {
            Intent broadcastIntent = new Intent("DeviceControllerNotificationDictionaryChanged");
            broadcastIntent.putExtras(newUpdateDictionary);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
            Intent intent = this.miniDroneDeviceControllerAndLibARCommandsIntentCache.get("WifiDeviceControllerAuthorizedChannelNotification");
            intent.putExtras(wifiDeviceControllerAuthorizedChannelArray);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

}

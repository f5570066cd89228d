package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCommandDroneManagerAuthenticationFailedListener;
import com.renrinix.arsdk.arcommands.ARCommandDroneManagerConnectionRefusedListener;
import com.renrinix.arsdk.arcommands.ARCommandDroneManagerConnectionStateListener;
import com.renrinix.arsdk.arcommands.ARCommandDroneManagerDroneListItemListener;
import com.renrinix.arsdk.arcommands.ARCommandDroneManagerKnownDroneItemListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperActiveProductListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperApplicationAxisEventListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperApplicationButtonEventListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperAxisMappingItemListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperButtonMappingItemListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperExpoMapItemListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperGrabAxisEventListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperGrabButtonEventListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperGrabStateListener;
import com.renrinix.arsdk.arcommands.ARCommandMapperInvertedMapItemListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAccessPointSettingsStateAccessPointChannelChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAccessPointSettingsStateAccessPointSSIDChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAccessPointSettingsStateWifiSecurityChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAccessPointSettingsStateWifiSelectionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisFiltersStateAllCurrentFiltersSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisFiltersStateAllPresetFiltersSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisFiltersStateCurrentAxisFiltersListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisFiltersStatePresetAxisFiltersListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisMappingsStateAvailableAxisMappingsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerAxisMappingsStateCurrentAxisMappingsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerButtonEventsSettingsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerButtonMappingsStateAvailableButtonMappingsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerButtonMappingsStateCurrentButtonMappingsListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerCalibrationStateMagnetoCalibrationStateListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerCoPilotingStatePilotingSourceListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerCommonEventStateShutdownListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerCommonStateAllStatesChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerDeviceStateConnexionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerDeviceStateDeviceListListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerGamepadInfosStateAllGamepadControlsSentListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerGamepadInfosStateGamepadControlListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSettingsStateAllSettingsChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSettingsStateCPUIDListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSettingsStateProductSerialChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSettingsStateProductVariantChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSettingsStateProductVersionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSettingsStateResetChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSkyControllerStateAttitudeChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSkyControllerStateBatteryChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSkyControllerStateBatteryStateListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSkyControllerStateGpsFixChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerSkyControllerStateGpsPositionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateAllWifiAuthChannelChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateConnexionChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateWifiAuthChannelListChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateWifiAuthChannelListChangedV2Listener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateWifiCountryChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateWifiEnvironmentChangedListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateWifiListListener;
import com.renrinix.arsdk.arcommands.ARCommandSkyControllerWifiStateWifiSignalChangedListener;

import java.util.HashMap;

/**
 * Base for a SkyController device controller that receives its state commands as listener
 * callbacks. Each handler records the latest value in skyControllerNotificationDictionary and then
 * sends two local broadcasts. The first is a shared "dictionary changed" intent that carries only
 * the entry just updated. The second is the notification's own cached intent.
 */
public abstract class SkyControllerDeviceControllerAndLibARCommands extends DeviceController implements ARCommandSkyControllerWifiStateWifiListListener, ARCommandSkyControllerWifiStateConnexionChangedListener, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedListener, ARCommandSkyControllerWifiStateAllWifiAuthChannelChangedListener, ARCommandSkyControllerWifiStateWifiSignalChangedListener, ARCommandSkyControllerWifiStateWifiAuthChannelListChangedV2Listener, ARCommandSkyControllerWifiStateWifiCountryChangedListener, ARCommandSkyControllerWifiStateWifiEnvironmentChangedListener, ARCommandSkyControllerDeviceStateDeviceListListener, ARCommandSkyControllerDeviceStateConnexionChangedListener, ARCommandSkyControllerSettingsStateAllSettingsChangedListener, ARCommandSkyControllerSettingsStateResetChangedListener, ARCommandSkyControllerSettingsStateProductSerialChangedListener, ARCommandSkyControllerSettingsStateProductVariantChangedListener, ARCommandSkyControllerSettingsStateProductVersionChangedListener, ARCommandSkyControllerSettingsStateCPUIDListener, ARCommandSkyControllerCommonStateAllStatesChangedListener, ARCommandSkyControllerSkyControllerStateBatteryChangedListener, ARCommandSkyControllerSkyControllerStateGpsFixChangedListener, ARCommandSkyControllerSkyControllerStateGpsPositionChangedListener, ARCommandSkyControllerSkyControllerStateBatteryStateListener, ARCommandSkyControllerSkyControllerStateAttitudeChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointSSIDChangedListener, ARCommandSkyControllerAccessPointSettingsStateAccessPointChannelChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSelectionChangedListener, ARCommandSkyControllerAccessPointSettingsStateWifiSecurityChangedListener, ARCommandSkyControllerGamepadInfosStateGamepadControlListener, ARCommandSkyControllerGamepadInfosStateAllGamepadControlsSentListener, ARCommandSkyControllerButtonMappingsStateCurrentButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentListener, ARCommandSkyControllerButtonMappingsStateAvailableButtonMappingsListener, ARCommandSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentListener, ARCommandSkyControllerAxisMappingsStateCurrentAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentListener, ARCommandSkyControllerAxisMappingsStateAvailableAxisMappingsListener, ARCommandSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentListener, ARCommandSkyControllerAxisFiltersStateCurrentAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllCurrentFiltersSentListener, ARCommandSkyControllerAxisFiltersStatePresetAxisFiltersListener, ARCommandSkyControllerAxisFiltersStateAllPresetFiltersSentListener, ARCommandSkyControllerCoPilotingStatePilotingSourceListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationStateListener, ARCommandSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateListener, ARCommandSkyControllerButtonEventsSettingsListener, ARCommandSkyControllerCommonEventStateShutdownListener, ARCommandMapperGrabStateListener, ARCommandMapperGrabButtonEventListener, ARCommandMapperGrabAxisEventListener, ARCommandMapperButtonMappingItemListener, ARCommandMapperAxisMappingItemListener, ARCommandMapperApplicationAxisEventListener, ARCommandMapperApplicationButtonEventListener, ARCommandMapperExpoMapItemListener, ARCommandMapperInvertedMapItemListener, ARCommandMapperActiveProductListener, ARCommandDroneManagerDroneListItemListener, ARCommandDroneManagerConnectionStateListener, ARCommandDroneManagerAuthenticationFailedListener, ARCommandDroneManagerConnectionRefusedListener, ARCommandDroneManagerKnownDroneItemListener
{
    // Latest state of each notification, keyed by notification name. Per-item notifications hold a
    // nested bundle with one entry per item. The "All...Sent" notifications hold an empty bundle.
    protected ARBundle skyControllerNotificationDictionary = new ARBundle();
    // Maps each notification name to an intent that is reused on every call. Each handler looks up
    // its own name here, so the map must hold an intent for every name used below before the first
    // command arrives. A missing name makes get return null.
    private HashMap<String, Intent> skyControllerDeviceControllerAndLibARCommandsIntentCache;

    /**
     * Called when a command CurrentButtonMappingsUpdate is received.
     *
     * @param keyId
     *            Button identifier
     * @param mappingUid
     *            Button mapping unique identifier
     */
    @Override
    public synchronized void onSkyControllerButtonMappingsStateCurrentButtonMappingsUpdate(int keyId, String mappingUid)
    {
        // Every handler is synchronized on this object, so the read-modify-write of a stored table
        // below cannot interleave with another handler.
        Bundle dict = new Bundle();
        Bundle dictArg = new Bundle();
        dictArg.putInt("SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotificationKeyIdKey", keyId);
        dictArg.putString("SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotificationMappingUidKey", mappingUid);

        Bundle arg;
        arg = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotification");
        // No table yet for this notification, so start an empty one. Nothing in this class removes
        // entries, so this only happens on the first item.
        if (arg == null)
        {
            arg = new Bundle();
        }
        // Entries are keyed by the decimal text of keyId, so keyId 3 is stored under "3". A later
        // update for the same button replaces that entry, and entries for other buttons stay. The
        // bundle therefore holds the last known mapping of every button reported so far.
        arg.putBundle(String.format("%d", keyId), dictArg);
        dict.putBundle("SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotification", arg);
        // arg is the same object held by dict and by the stored dictionary, not a copy.
        // LocalBroadcastManager delivers on the main thread after this call returns. Receivers
        // therefore see the nested bundle as it stands at delivery, which may already include a
        // newer entry.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotification", arg);
        // The shared intent lets one receiver follow every SkyController notification. The store
        // above happens first, so a receiver that reads the dictionary sees the new value.
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dict);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // The intent is looked up by the exact notification name used above. A different spelling
        // in the cache would leave it null here.
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerButtonMappingsStateCurrentButtonMappingsNotification");
        // putExtras copies arg's entries into the reused intent, so keys from earlier calls remain
        // in it. This matches arg itself, which only gains or replaces keys.
        intent.putExtras(arg);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Called when a command AllCurrentButtonMappingsSent is received.
     */
    @Override
    public synchronized void onSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentUpdate()
    {
        Bundle dict = new Bundle();
        Bundle dictArg = new Bundle();

        // This command has no arguments. The empty bundle records that it arrived, both in the
        // dictionary and in the shared broadcast.
        dict.putBundle("SkyControllerDeviceControllerButtonMappingsStateAllCurrentButtonMappingsSentNotification", dictArg);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerButtonMappingsStateAllCurrentButtonMappingsSentNotification", dictArg);
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dict);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // The cached intent is sent without adding extras, so it carries only what it already
        // held.
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerButtonMappingsStateAllCurrentButtonMappingsSentNotification");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Called when a command AvailableButtonMappingsUpdate is received.
     *
     * @param mappingUid
     *            Button mapping unique identifier
     * @param name
     *            Button mapping name
     */
    @Override
    public synchronized void onSkyControllerButtonMappingsStateAvailableButtonMappingsUpdate(String mappingUid, String name)
    {
        Bundle dict = new Bundle();
        Bundle dictArg = new Bundle();
        dictArg.putString("SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotificationMappingUidKey", mappingUid);
        dictArg.putString("SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotificationNameKey", name);

        Bundle arg;
        arg = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotification");
        if (arg == null)
        {
            arg = new Bundle();
        }
        // Available mappings are keyed by their uid text. The same uid replaces the earlier name,
        // and a null uid is formatted as the key "null".
        arg.putBundle(String.format("%s", mappingUid), dictArg);
        dict.putBundle("SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotification", arg);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotification", arg);
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dict);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerButtonMappingsStateAvailableButtonMappingsNotification");
        intent.putExtras(arg);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Called when a command AllAvailableButtonsMappingsSent is received.
     */
    @Override
    public synchronized void onSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentUpdate()
    {
        Bundle dict = new Bundle();
        Bundle dictArg = new Bundle();

        // No arguments. The empty bundle only records in the dictionary and the shared broadcast
        // that this command arrived.
        dict.putBundle("SkyControllerDeviceControllerButtonMappingsStateAllAvailableButtonsMappingsSentNotification", dictArg);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerButtonMappingsStateAllAvailableButtonsMappingsSentNotification", dictArg);
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dict);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // Sent as cached, with no extras added here.
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerButtonMappingsStateAllAvailableButtonsMappingsSentNotification");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Called when a command CurrentAxisMappingsUpdate is received.
     *
     * @param axisId
     *            Axis identifier
     * @param mappingUid
     *            Axis mapping unique identifier
     */
    @Override
    public synchronized void onSkyControllerAxisMappingsStateCurrentAxisMappingsUpdate(int axisId, String mappingUid)
    {
        Bundle dict = new Bundle();
        Bundle dictArg = new Bundle();
        dictArg.putInt("SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotificationAxisIdKey", axisId);
        dictArg.putString("SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotificationMappingUidKey", mappingUid);

        Bundle arg;
        // Same per-item table as the button mappings, here indexed by axis.
        arg = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotification");
        if (arg == null)
        {
            arg = new Bundle();
        }
        // Keyed by the decimal text of axisId, so axis 0 is stored under "0". A repeated axis
        // replaces its entry, and other axes are kept.
        arg.putBundle(String.format("%d", axisId), dictArg);
        dict.putBundle("SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotification", arg);
        // Shared with dict and the reused intent, as for the button table. Receivers read it at
        // delivery time.
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotification", arg);
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dict);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAxisMappingsStateCurrentAxisMappingsNotification");
        // Merged into the reused intent, so keys for axes from earlier calls stay there.
        intent.putExtras(arg);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Called when a command AllCurrentAxisMappingsSent is received.
     */
    @Override
    public synchronized void onSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentUpdate()
    {
        Bundle dict = new Bundle();
        Bundle dictArg = new Bundle();

        // No arguments. The empty bundle marks that the command was received.
        dict.putBundle("SkyControllerDeviceControllerAxisMappingsStateAllCurrentAxisMappingsSentNotification", dictArg);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAxisMappingsStateAllCurrentAxisMappingsSentNotification", dictArg);
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dict);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // Sent as cached, with no extras added here.
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAxisMappingsStateAllCurrentAxisMappingsSentNotification");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Called when a command AvailableAxisMappingsUpdate is received.
     *
     * @param mappingUid
     *            Axis mapping unique identifier
     * @param name
     *            Axis mapping name
     */
    @Override
    public synchronized void onSkyControllerAxisMappingsStateAvailableAxisMappingsUpdate(String mappingUid, String name)
    {
        Bundle dict = new Bundle();
        Bundle dictArg = new Bundle();
        dictArg.putString("SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotificationMappingUidKey", mappingUid);
        dictArg.putString("SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotificationNameKey", name);

        Bundle arg;
        // Table of available axis mappings, kept apart from the button one under its own
        // notification name.
        arg = skyControllerNotificationDictionary.getBundle("SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotification");
        if (arg == null)
        {
            arg = new Bundle();
        }
        // Keyed by the uid text. The same uid overwrites the earlier name, and a null uid becomes
        // the key "null".
        arg.putBundle(String.format("%s", mappingUid), dictArg);
        dict.putBundle("SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotification", arg);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotification", arg);
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dict);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAxisMappingsStateAvailableAxisMappingsNotification");
        // Merged into the reused intent, so earlier uids remain as extras.
        intent.putExtras(arg);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Called when a command AllAvailableAxisMappingsSent is received.
     */
    @Override
    public synchronized void onSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentUpdate()
    {
        Bundle dict = new Bundle();
        Bundle dictArg = new Bundle();

        // No arguments. The empty bundle records that the command was received.
        dict.putBundle("SkyControllerDeviceControllerAxisMappingsStateAllAvailableAxisMappingsSentNotification", dictArg);
        skyControllerNotificationDictionary.putBundle("SkyControllerDeviceControllerAxisMappingsStateAllAvailableAxisMappingsSentNotification", dictArg);
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(dict);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // Sent as cached, with no extras added here.
        intent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("SkyControllerDeviceControllerAxisMappingsStateAllAvailableAxisMappingsSentNotification");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

}

package com.renrinix.controller.devicecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM;
import com.renrinix.arsdk.arcommands.ARCommand;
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
import com.renrinix.arsdk.arsal.ARSALPrint;

import java.util.HashMap;

// Device controller that receives sky controller, mapper and drone manager commands, stores them
// in the notification dictionary and broadcasts them.
public abstract class SkyControllerDeviceControllerAndLibARCommands
	extends DeviceController 
	implements 
		// Add the interfaces required by libARCommands
		ARCommandSkyControllerWifiStateWifiListListener,
		ARCommandSkyControllerWifiStateConnexionChangedListener,
        ARCommandSkyControllerWifiStateWifiAuthChannelListChangedListener,
        ARCommandSkyControllerWifiStateAllWifiAuthChannelChangedListener,
        ARCommandSkyControllerWifiStateWifiSignalChangedListener,
        ARCommandSkyControllerWifiStateWifiAuthChannelListChangedV2Listener,
        ARCommandSkyControllerWifiStateWifiCountryChangedListener,
        ARCommandSkyControllerWifiStateWifiEnvironmentChangedListener,
        ARCommandSkyControllerDeviceStateDeviceListListener,
        ARCommandSkyControllerDeviceStateConnexionChangedListener,
        ARCommandSkyControllerSettingsStateAllSettingsChangedListener,
        ARCommandSkyControllerSettingsStateResetChangedListener,
        ARCommandSkyControllerSettingsStateProductSerialChangedListener,
        ARCommandSkyControllerSettingsStateProductVariantChangedListener,
        ARCommandSkyControllerSettingsStateProductVersionChangedListener,
        ARCommandSkyControllerSettingsStateCPUIDListener,
        ARCommandSkyControllerCommonStateAllStatesChangedListener,
        ARCommandSkyControllerSkyControllerStateBatteryChangedListener,
        ARCommandSkyControllerSkyControllerStateGpsFixChangedListener,
        ARCommandSkyControllerSkyControllerStateGpsPositionChangedListener,
        ARCommandSkyControllerSkyControllerStateBatteryStateListener,
        ARCommandSkyControllerSkyControllerStateAttitudeChangedListener,
        ARCommandSkyControllerAccessPointSettingsStateAccessPointSSIDChangedListener,
        ARCommandSkyControllerAccessPointSettingsStateAccessPointChannelChangedListener,
        ARCommandSkyControllerAccessPointSettingsStateWifiSelectionChangedListener,
        ARCommandSkyControllerAccessPointSettingsStateWifiSecurityChangedListener,
        ARCommandSkyControllerGamepadInfosStateGamepadControlListener,
        ARCommandSkyControllerGamepadInfosStateAllGamepadControlsSentListener,
        ARCommandSkyControllerButtonMappingsStateCurrentButtonMappingsListener,
        ARCommandSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentListener,
        ARCommandSkyControllerButtonMappingsStateAvailableButtonMappingsListener,
        ARCommandSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentListener,
        ARCommandSkyControllerAxisMappingsStateCurrentAxisMappingsListener,
        ARCommandSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentListener,
        ARCommandSkyControllerAxisMappingsStateAvailableAxisMappingsListener,
        ARCommandSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentListener,
        ARCommandSkyControllerAxisFiltersStateCurrentAxisFiltersListener,
        ARCommandSkyControllerAxisFiltersStateAllCurrentFiltersSentListener,
        ARCommandSkyControllerAxisFiltersStatePresetAxisFiltersListener,
        ARCommandSkyControllerAxisFiltersStateAllPresetFiltersSentListener,
        ARCommandSkyControllerCoPilotingStatePilotingSourceListener,
        ARCommandSkyControllerCalibrationStateMagnetoCalibrationStateListener,
        ARCommandSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateListener,
        ARCommandSkyControllerButtonEventsSettingsListener,
        ARCommandSkyControllerCommonEventStateShutdownListener,
        // Mapper listeners
        ARCommandMapperGrabStateListener,
        ARCommandMapperGrabButtonEventListener,
        ARCommandMapperGrabAxisEventListener,
        ARCommandMapperButtonMappingItemListener,
        ARCommandMapperAxisMappingItemListener,
        ARCommandMapperApplicationAxisEventListener,
        ARCommandMapperApplicationButtonEventListener,
        ARCommandMapperExpoMapItemListener,
        ARCommandMapperInvertedMapItemListener,
        ARCommandMapperActiveProductListener,
        // Drone manager listeners
        ARCommandDroneManagerDroneListItemListener,
        ARCommandDroneManagerConnectionStateListener,
        ARCommandDroneManagerAuthenticationFailedListener,
        ARCommandDroneManagerConnectionRefusedListener,
        ARCommandDroneManagerKnownDroneItemListener
    	
{

    // Holds one Intent per notification key. Each handler looks its key up here and adds the new
    // values as extras before broadcasting. Handlers call methods on the returned Intent, so every
    // notification key used below needs an entry.
    private HashMap<String, Intent> skyControllerDeviceControllerAndLibARCommandsIntentCache;
    
    /**
     * Stores the last value changed by each of the notifications received from the skyController
     */
    protected ARBundle skyControllerNotificationDictionary = new ARBundle();
	
	/**
	 * Mapper notifications
	 */
	@Override
	public synchronized void onMapperAxisMappingItemUpdate (int uid, short product, ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM action, int axis, int buttons, byte flags) {
        /* Setup an intent notification */
        Bundle skyControllerDeviceControllerIntentData = new Bundle();
        
        // Handles one item of a list that the device sends as several commands tied together by
        // flags. Items are kept in a Bundle keyed by uid, stored under this notification's key in
        // the dictionary. The method is synchronized so another handler call cannot change the
        // stored list halfway through building it.
        Bundle argument = new Bundle();
        
        argument.putInt("MapperDeviceControllerAxisMappingItemNotificationUidKey", uid);
        argument.putShort("MapperDeviceControllerAxisMappingItemNotificationProductKey", product);
        // Parsing action
        argument.putInt("MapperDeviceControllerAxisMappingItemNotificationActionKey", action != null ? action.getValue() : ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM.UNKNOWN.getValue());
        // A null action is stored as the UNKNOWN value, so receivers always find the key. Only
        // this log line marks the bad value.
        if (action == null) {        	
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `action` in AxisMappingItem command from the device.");
        }
        argument.putInt("MapperDeviceControllerAxisMappingItemNotificationAxisKey", axis);
        argument.putInt("MapperDeviceControllerAxisMappingItemNotificationButtonsKey", buttons);
        
        // Check flags
        boolean removing = (flags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0;
        // A FIRST or an EMPTY flag starts the list over. For a three-item list flagged FIRST,
        // none, LAST, the stored list is cleared on the first item and kept for the next two.
        boolean emptyCmd = (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0;
        // Broadcasts go out once per list, on the LAST item, or at once for an EMPTY command.
        // Items between FIRST and LAST only update the stored list.
        boolean lastCmd = (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0;
        
        // REMOVE and EMPTY commands never add an item, so an EMPTY command leaves the list cleared
        // and out of the dictionary.
        boolean updating = (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0;
        
        // Get stored list
        Bundle argumentDictList = skyControllerNotificationDictionary.getBundle("MapperDeviceControllerAxisMappingItemNotification");
        
        // Clear the stored list on a first or empty command
        if (argumentDictList != null && emptyCmd) {
        	// Removing from global bundle but do not change the bundle reference
        	skyControllerNotificationDictionary.remove("MapperDeviceControllerAxisMappingItemNotification");
        	// The list is emptied in place rather than replaced, so the same Bundle object is
        	// reused when the update below puts it back under the key.
        	argumentDictList.clear();
        }

        // Remove the item
        if (argumentDictList != null && removing) {
        	
        	// Items are keyed by the uid in decimal, so uid 42 is stored under "42". Removing an
        	// unknown uid leaves the list unchanged.
        	argumentDictList.remove(String.format("%d", uid));

        }
        // If updating, send the new/updated item in a list
        else if (updating) {
        	
        	// Create the list
        	if (argumentDictList == null) {
        		argumentDictList = new Bundle();
        	}
        	
    		// A repeated uid replaces the earlier item under the same key.
    		argumentDictList.putBundle(String.format("%d", uid), argument);
        	

            // The intent data and the dictionary both get the full list, so the dictionary-changed
            // broadcast shows every item received so far, not only this one.
            skyControllerDeviceControllerIntentData.putBundle("MapperDeviceControllerAxisMappingItemNotification",argumentDictList);
            skyControllerNotificationDictionary.putBundle("MapperDeviceControllerAxisMappingItemNotification", argumentDictList);
       
        	
        	// Change argument from the item to the list
        	argument = argumentDictList;
        }

        // Broadcast intent
        if(lastCmd) {
	        	
	        // Nothing was put in the intent data on an EMPTY or REMOVE command, so this broadcast
	        // then carries no extras. In that case the final intent below carries this command's
	        // own fields rather than the list.
	        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
	        intent.putExtras(skyControllerDeviceControllerIntentData);
	        
			// LocalBroadcastManager delivers only to receivers registered in this process.
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
			

            // The same cached Intent is reused for every broadcast of this notification. putExtras
            // adds to its existing extras, so keys not present in this argument keep the values
            // from earlier calls.
            Intent finalNotificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("MapperDeviceControllerAxisMappingItemNotification");
            finalNotificationIntent.putExtras(argument);
			
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(finalNotificationIntent);
		}
	}

	// Single event with no list flags. Every call overwrites the stored value and broadcasts both
	// intents at once.
	@Override
	public synchronized void onMapperApplicationAxisEventUpdate (ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM action, byte value) {
        
        /* Setup an intent notification */
        Bundle skyControllerDeviceControllerIntentData = new Bundle();
        Bundle argument = new Bundle();
        
        // Parse action
        argument.putInt("MapperDeviceControllerApplicationAxisEventNotificationActionKey", action != null ? action.getValue() : ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM.UNKNOWN.getValue());
        if (action == null) {        	
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `action` in ApplicationAxisEvent command from the device.");
        }
        argument.putByte("MapperDeviceControllerApplicationAxisEventNotificationValueKey", value);
            
        // Only the latest event is kept. Earlier events are not queued.
        skyControllerDeviceControllerIntentData.putBundle("MapperDeviceControllerApplicationAxisEventNotification",argument);
        skyControllerNotificationDictionary.putBundle("MapperDeviceControllerApplicationAxisEventNotification", argument);
       
        
        
        // Broadcast the "all" notification
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(skyControllerDeviceControllerIntentData);
        
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
		

        // The cached Intent is reused across calls. This handler always sets the same two keys, so
        // each call overwrites the previous values.
        Intent finalNotificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("MapperDeviceControllerApplicationAxisEventNotification");
        finalNotificationIntent.putExtras(argument);
		
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(finalNotificationIntent);
	}

	// Button events carry only the action. Each call replaces the stored entry and broadcasts
	// immediately.
	@Override
	public synchronized void onMapperApplicationButtonEventUpdate (ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM action) {
        
        /* Setup an intent notification */
        Bundle skyControllerDeviceControllerIntentData = new Bundle();
        Bundle argument = new Bundle();
    
        // Parse action
        argument.putInt("MapperDeviceControllerApplicationButtonEventNotificationActionKey", action != null ? action.getValue() : ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM.UNKNOWN.getValue());
        // As for axis events, a null action becomes the UNKNOWN value and is only logged.
        if (action == null) {        	
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `action` in ApplicationButtonEvent command from the device.");
        }
        
        skyControllerDeviceControllerIntentData.putBundle("MapperDeviceControllerApplicationButtonEventNotification",argument);
        skyControllerNotificationDictionary.putBundle("MapperDeviceControllerApplicationButtonEventNotification", argument);
               
        // Broadcast the "all" notification
        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
        intent.putExtras(skyControllerDeviceControllerIntentData);
        
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        // Only one key is ever set on this reused Intent, so each call replaces the previous
        // action.
        Intent finalNotificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("MapperDeviceControllerApplicationButtonEventNotification");
        finalNotificationIntent.putExtras(argument);
		
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(finalNotificationIntent);
	}

	// Follows the same list protocol as the axis mapping items. Entries are keyed by uid, the list
	// is cleared on FIRST or EMPTY, and it is broadcast on LAST or EMPTY.
	@Override
	public synchronized void onMapperExpoMapItemUpdate (int uid, short product, int axis, ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM expo, byte flags) {
        /* Setup an intent notification */
        Bundle skyControllerDeviceControllerIntentData = new Bundle();
        
        Bundle argument = new Bundle();
        
        argument.putInt("MapperDeviceControllerExpoMapItemNotificationUidKey", uid);
        argument.putShort("MapperDeviceControllerExpoMapItemNotificationProductKey", product);
        argument.putInt("MapperDeviceControllerExpoMapItemNotificationAxisKey", axis);
        // Parsing expo type
        argument.putInt("MapperDeviceControllerExpoMapItemNotificationExpoKey", expo != null ? expo.getValue() : ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM.UNKNOWN.getValue());
        // A null expo type is stored as the UNKNOWN value and only logged, so the key is always
        // present.
        if (expo == null) {
            ARSALPrint.e("SkyControllerDeviceControllerAndLibARCommands", "Bad value for argument `expo` in ExpoMapItem command from the device.");
        }
        
        // Check flags
        boolean removing = (flags & ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE) != 0;
        boolean emptyCmd = (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0;
        boolean lastCmd = (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) != 0;
        
        boolean updating = (flags & (ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE | ARCommand.ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY)) == 0;
        
        // Get stored list
        Bundle argumentDictList = skyControllerNotificationDictionary.getBundle("MapperDeviceControllerExpoMapItemNotification");
        
        // Clear the stored list on a first or empty command
        if (argumentDictList != null && emptyCmd) {
        	// Removing from global bundle but do not change the bundle reference
        	skyControllerNotificationDictionary.remove("MapperDeviceControllerExpoMapItemNotification");
        	// Emptied in place, as with the axis mapping list, and put back under the key only if
        	// this command also updates.
        	argumentDictList.clear();
        }

        // Remove the item
        if (argumentDictList != null && removing) {
        	
        	argumentDictList.remove(String.format("%d", uid));

        }
        // If updating, send the new/updated item in a list
        else if (updating) {
        	
        	// Create the list
        	if (argumentDictList == null) {
        		argumentDictList = new Bundle();
        	}
        	
    		// A repeated uid replaces the earlier expo entry.
    		argumentDictList.putBundle(String.format("%d", uid), argument);
        	

            skyControllerDeviceControllerIntentData.putBundle("MapperDeviceControllerExpoMapItemNotification",argumentDictList);
            skyControllerNotificationDictionary.putBundle("MapperDeviceControllerExpoMapItemNotification", argumentDictList);
       
        	
        	// Change argument from the item to the list
        	argument = argumentDictList;
        }

        // Broadcast intent
        if (lastCmd) {
	        
	        Intent intent = new Intent("skyControllerDeviceControllerNotificationDictionaryChanged");
	        intent.putExtras(skyControllerDeviceControllerIntentData);
	        
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
			

            // This reused Intent keeps extras from earlier calls, so uids removed from the list
            // can still appear among its extras.
            Intent finalNotificationIntent = skyControllerDeviceControllerAndLibARCommandsIntentCache.get("MapperDeviceControllerExpoMapItemNotification");
            finalNotificationIntent.putExtras(argument);
			
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(finalNotificationIntent);
		}
	}
}

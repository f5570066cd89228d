/* Stand-in for the drone SDK's command layer (not served): a decoder with its own listeners. */
package com.renrinix.arsdk.arcommands;

import java.util.HashMap;
import java.util.Map;

public class ARCommandsDecoder {
    private final Map<String, Object> mListeners = new HashMap<>();

    /** Hands the state held in the command to the listener set on this decoder for its name. */
    public ARCOMMANDS_DECODER_ERROR_ENUM decode(ARCommand command) {
        return command.decode(mListeners);
    }

    public void setJumpingSumoAnimationsStateJumpLoadChangedListener(ARCommandJumpingSumoAnimationsStateJumpLoadChangedListener l) { ARCommand.register(mListeners, "JumpingSumoAnimationsStateJumpLoadChanged", l); }
    public void setJumpingSumoAnimationsStateJumpMotorProblemChangedListener(ARCommandJumpingSumoAnimationsStateJumpMotorProblemChangedListener l) { ARCommand.register(mListeners, "JumpingSumoAnimationsStateJumpMotorProblemChanged", l); }
    public void setJumpingSumoAnimationsStateJumpTypeChangedListener(ARCommandJumpingSumoAnimationsStateJumpTypeChangedListener l) { ARCommand.register(mListeners, "JumpingSumoAnimationsStateJumpTypeChanged", l); }
    public void setJumpingSumoAudioSettingsStateMasterVolumeChangedListener(ARCommandJumpingSumoAudioSettingsStateMasterVolumeChangedListener l) { ARCommand.register(mListeners, "JumpingSumoAudioSettingsStateMasterVolumeChanged", l); }
    public void setJumpingSumoAudioSettingsStateThemeChangedListener(ARCommandJumpingSumoAudioSettingsStateThemeChangedListener l) { ARCommand.register(mListeners, "JumpingSumoAudioSettingsStateThemeChanged", l); }
    public void setJumpingSumoMediaRecordEventPictureEventChangedListener(ARCommandJumpingSumoMediaRecordEventPictureEventChangedListener l) { ARCommand.register(mListeners, "JumpingSumoMediaRecordEventPictureEventChanged", l); }
    public void setJumpingSumoMediaRecordEventVideoEventChangedListener(ARCommandJumpingSumoMediaRecordEventVideoEventChangedListener l) { ARCommand.register(mListeners, "JumpingSumoMediaRecordEventVideoEventChanged", l); }
    public void setJumpingSumoMediaRecordStatePictureStateChangedListener(ARCommandJumpingSumoMediaRecordStatePictureStateChangedListener l) { ARCommand.register(mListeners, "JumpingSumoMediaRecordStatePictureStateChanged", l); }
    public void setJumpingSumoMediaRecordStatePictureStateChangedV2Listener(ARCommandJumpingSumoMediaRecordStatePictureStateChangedV2Listener l) { ARCommand.register(mListeners, "JumpingSumoMediaRecordStatePictureStateChangedV2", l); }
    public void setJumpingSumoMediaRecordStateVideoStateChangedListener(ARCommandJumpingSumoMediaRecordStateVideoStateChangedListener l) { ARCommand.register(mListeners, "JumpingSumoMediaRecordStateVideoStateChanged", l); }
    public void setJumpingSumoMediaRecordStateVideoStateChangedV2Listener(ARCommandJumpingSumoMediaRecordStateVideoStateChangedV2Listener l) { ARCommand.register(mListeners, "JumpingSumoMediaRecordStateVideoStateChangedV2", l); }
    public void setJumpingSumoMediaStreamingStateVideoEnableChangedListener(ARCommandJumpingSumoMediaStreamingStateVideoEnableChangedListener l) { ARCommand.register(mListeners, "JumpingSumoMediaStreamingStateVideoEnableChanged", l); }
    public void setJumpingSumoNetworkSettingsStateWifiSelectionChangedListener(ARCommandJumpingSumoNetworkSettingsStateWifiSelectionChangedListener l) { ARCommand.register(mListeners, "JumpingSumoNetworkSettingsStateWifiSelectionChanged", l); }
    public void setJumpingSumoNetworkStateAllWifiAuthChannelChangedListener(ARCommandJumpingSumoNetworkStateAllWifiAuthChannelChangedListener l) { ARCommand.register(mListeners, "JumpingSumoNetworkStateAllWifiAuthChannelChanged", l); }
    public void setJumpingSumoNetworkStateAllWifiScanChangedListener(ARCommandJumpingSumoNetworkStateAllWifiScanChangedListener l) { ARCommand.register(mListeners, "JumpingSumoNetworkStateAllWifiScanChanged", l); }
    public void setJumpingSumoNetworkStateLinkQualityChangedListener(ARCommandJumpingSumoNetworkStateLinkQualityChangedListener l) { ARCommand.register(mListeners, "JumpingSumoNetworkStateLinkQualityChanged", l); }
    public void setJumpingSumoNetworkStateWifiAuthChannelListChangedListener(ARCommandJumpingSumoNetworkStateWifiAuthChannelListChangedListener l) { ARCommand.register(mListeners, "JumpingSumoNetworkStateWifiAuthChannelListChanged", l); }
    public void setJumpingSumoNetworkStateWifiScanListChangedListener(ARCommandJumpingSumoNetworkStateWifiScanListChangedListener l) { ARCommand.register(mListeners, "JumpingSumoNetworkStateWifiScanListChanged", l); }
    public void setJumpingSumoPilotingStateAlertStateChangedListener(ARCommandJumpingSumoPilotingStateAlertStateChangedListener l) { ARCommand.register(mListeners, "JumpingSumoPilotingStateAlertStateChanged", l); }
    public void setJumpingSumoPilotingStatePostureChangedListener(ARCommandJumpingSumoPilotingStatePostureChangedListener l) { ARCommand.register(mListeners, "JumpingSumoPilotingStatePostureChanged", l); }
    public void setJumpingSumoPilotingStateSpeedChangedListener(ARCommandJumpingSumoPilotingStateSpeedChangedListener l) { ARCommand.register(mListeners, "JumpingSumoPilotingStateSpeedChanged", l); }
    public void setJumpingSumoRoadPlanStateAllScriptsMetadataChangedListener(ARCommandJumpingSumoRoadPlanStateAllScriptsMetadataChangedListener l) { ARCommand.register(mListeners, "JumpingSumoRoadPlanStateAllScriptsMetadataChanged", l); }
    public void setJumpingSumoRoadPlanStatePlayScriptChangedListener(ARCommandJumpingSumoRoadPlanStatePlayScriptChangedListener l) { ARCommand.register(mListeners, "JumpingSumoRoadPlanStatePlayScriptChanged", l); }
    public void setJumpingSumoRoadPlanStateScriptDeleteChangedListener(ARCommandJumpingSumoRoadPlanStateScriptDeleteChangedListener l) { ARCommand.register(mListeners, "JumpingSumoRoadPlanStateScriptDeleteChanged", l); }
    public void setJumpingSumoRoadPlanStateScriptMetadataListChangedListener(ARCommandJumpingSumoRoadPlanStateScriptMetadataListChangedListener l) { ARCommand.register(mListeners, "JumpingSumoRoadPlanStateScriptMetadataListChanged", l); }
    public void setJumpingSumoRoadPlanStateScriptUploadChangedListener(ARCommandJumpingSumoRoadPlanStateScriptUploadChangedListener l) { ARCommand.register(mListeners, "JumpingSumoRoadPlanStateScriptUploadChanged", l); }
    public void setJumpingSumoSettingsStateProductGPSVersionChangedListener(ARCommandJumpingSumoSettingsStateProductGPSVersionChangedListener l) { ARCommand.register(mListeners, "JumpingSumoSettingsStateProductGPSVersionChanged", l); }
    public void setJumpingSumoSpeedSettingsStateOutdoorChangedListener(ARCommandJumpingSumoSpeedSettingsStateOutdoorChangedListener l) { ARCommand.register(mListeners, "JumpingSumoSpeedSettingsStateOutdoorChanged", l); }
    public void setJumpingSumoVideoSettingsStateAutorecordChangedListener(ARCommandJumpingSumoVideoSettingsStateAutorecordChangedListener l) { ARCommand.register(mListeners, "JumpingSumoVideoSettingsStateAutorecordChanged", l); }
}

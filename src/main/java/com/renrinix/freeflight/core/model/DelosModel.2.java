package com.renrinix.freeflight.core.model;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import com.renrinix.arsdk.arcommands.ARCommandsVersion;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.controller.devicecontrollers.MiniDroneDeviceController;
import com.renrinix.controller.recordcontrollers.ARMediaRecordController;
import com.renrinix.controller.recordcontrollers.MiniDronePhotoRecordController;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.media.MediaCountCompat;
import com.renrinix.freeflight.piloting.alert.Alert;
import com.renrinix.freeflight.settings.model.PilotingStyleState;
import com.renrinix.freeflight.util.DoubleBoundedState;
import com.renrinix.freeflight.util.ToggleState;
import com.renrinix.freeflight.util.dataCollect.DataCollectionSyncable;
import com.renrinix.freeflight.utils.ProductsUtils;

/**
 * This class represents the model of the Delos drone. Delos means same as MiniDrone.
 * 
 */
public class DelosModel extends Model {

    @NonNull
    private final Handler                   mHandler                        = new Handler();

    @NonNull
    private String                          mRunId                          = "";

    @NonNull
    private final LocalStorage              mLocalStorage;

    @NonNull
    private final ARDISCOVERY_PRODUCT_ENUM  mProduct;

    private boolean isReset;
    @Nullable
    protected String                        mProductName;
    @Nullable
    private ARDiscoveryDeviceService        mDeviceService;

    /**
     * True until the first save on a connected drone. After that, every reconnection restores the
     * cached update flags.
     */
    private boolean                         mStoreEmpty                     = true;

    /**
     * Stays true until hideFpvTutorial() is called. Nothing shown sets it back.
     */
    private boolean                         showFpvTutorial                 = true;

    /**
     * Starts disconnected. The listener replaces it only when a different state arrives.
     */
    @NonNull
    private ConnectionManager.ConnectionState mConnectionState              = ConnectionManager.ConnectionState.STATE_NOT_CONNECTED;

    // 0: idle, 1: capturing, 2: failure
    private int                             mPhotoRecordingState            = 0;
    // -1: unknown, 0: success, 1: failure
    private int                             mLatestPhotoCaptureEvent        = -1;
    // 2: disk full, 3: low battery, 4: unknown
    private int                             mLatestPhotoCaptureError        = 4;
    /**
     * Set when a picture is requested. Consumed by the AVAILABLE record state, which is the only
     * place photo counts are incremented.
     */
    private boolean                         mRequestPicture                 = false;

    private int                             mPhotoCountTakenDuringRun;
    private boolean                         mWingXAnimationActive           = false;

    /**
     * Holds angle-zone limits for one axis. The defaults are a 15–45 zone inside a 0–90 range,
     * with a minZone of 10 and a correctValue of 0. The setters store any value without checking
     * it against the range or against each other, so min can end up above max.
     */
    public final class AxisZoneController {
        private float min       = 15f;
        private float max       = 45f;

        private float correctValue = 0f;

        private float maxValue = 90f;
        private float minValue = 0f;

        private float minZone = 10f;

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

    private int                             mWingXPlaneGear                 = 3;

    private final Object                    mRollLock                       = new Object();
    private final Object                    mYawLock                        = new Object();
    private final Object                    mPitchLock                      = new Object();
    private final Object                    mGazLock                        = new Object();

    private boolean                         mMassStorageNbPhotosCmdSupported = false;

    private int                             mPhotosCount                    = -1;
    @Nullable
    private MiniDroneDeviceController       mDeviceController;
    @Nullable
    private MiniDronePhotoRecordController  mPhotoRecordController;

    @NonNull
    private final Alert                     mPermanentAlert                 = new Alert(-1, android.R.string.unknownName);
    @NonNull
    private final Alert                     mTemporaryAlert                 = new Alert(-1, android.R.string.unknownName);

    @NonNull
    private String                          mHighProductSerial              = "";
    @NonNull
    private String                          mLowProductSerial               = "";

    // Compat flag for Rolling Spider photo events, computed from the ARCommands version
    private boolean                         mRollingSpiderPhotoCompat       = false;

    /**
     * Reacts to every connection change. It tracks the drone service and controller, keeps the
     * cached model in step with them, and notifies listeners.
     */
    private final ConnectionManager.IListener mConnectionManagerListener    = new ConnectionManager.IListener() {

                                                                                @Override
                                                                                public void onStateChange(
                                                                                                          @NonNull ConnectionManager.ConnectionState newState,
                                                                                                          @Nullable ARDiscoveryDeviceService droneDeviceService,
                                                                                                          @Nullable DeviceController droneDeviceController,
                                                                                                          @Nullable ARDiscoveryDeviceService remoteCtrlDeviceService,
                                                                                                          @Nullable DeviceController remoteCtrlDeviceController) {

                                                                                    // Any controller that is not a
                                                                                    // MiniDroneDeviceController is treated as no
                                                                                    // controller at all.
                                                                                    MiniDroneDeviceController dc = null;
                                                                                    if (droneDeviceController instanceof MiniDroneDeviceController)
                                                                                        dc = (MiniDroneDeviceController) droneDeviceController;

                                                                                    // Overwritten on every callback, including with null
                                                                                    // when the drone service goes away.
                                                                                    mDeviceService = droneDeviceService;

                                                                                    if (mDeviceService != null) {
                                                                                        // Recomputed only when a service is present. With a
                                                                                        // null service the previous Wi-Fi flag is kept.
                                                                                        isWiFiService = ARDiscoveryService.getProductNetworkFromProduct(
                                                                                                                                                        mDeviceService,
                                                                                                                                                        mProduct) == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_NSNETSERVICE;
                                                                                    }

                                                                                    // Update connection state

                                                                                    if (mConnectionState != newState) {
                                                                                        if (mConnectionState.isDroneConnected() && ProductsUtils.isMinidroneV3(mProduct)) {
                                                                                        }

                                                                                        if (newState.isDroneConnected() && ProductsUtils.isMinidroneV3(mProduct)) {
                                                                                        }

                                                                                        // Stored before updateConnectionState and the checks
                                                                                        // below run, so they read the new state.
                                                                                        mConnectionState = newState;
                                                                                        // The gamepad mapping and raw-mode check run only on
                                                                                        // the exact STATE_DRONE_CONNECTED value, not on
                                                                                        // every state where isDroneConnected() is true.
                                                                                        if (mConnectionState == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) {
                                                                                            GamePadManager manager = CoreManager.getInstance().getGamePadManager();
                                                                                            manager.sendMapping(manager.getSelectedGamePad());

                                                                                            checkRawMode();
                                                                                        }
                                                                                        updateConnectionState();

                                                                                        checkNeedDisconectRemoteTinos();
                                                                                        updateDelosVirtualDevice();
                                                                                    }

                                                                                    // Clear cache if drone not connected

                                                                                    if (!newState.isDroneConnected()) {
                                                                                        // Once a store has been saved, losing the drone
                                                                                        // clears both update flags. They are set back to
                                                                                        // true below when a new controller arrives.
                                                                                        if (!mStoreEmpty) {
                                                                                            mUpdateInternal = false;
                                                                                            mUpdateInternalSettings = false;
                                                                                        }
                                                                                    }

                                                                                    // Notify when device controller has changed

                                                                                    if (mDeviceController != dc) {

                                                                                        // Runs before the field is reassigned and also when
                                                                                        // dc is null, so accessories see the new controller,
                                                                                        // or its absence, first.
                                                                                        updateUsbAccessories(dc);

                                                                                        if (newState.isDroneConnected()) {
                                                                                            // Assigned only while connected. On disconnect the
                                                                                            // old instance is kept, so a later callback with no
                                                                                            // controller still differs from it and calls
                                                                                            // updateUsbAccessories again.
                                                                                            mDeviceController = dc;

                                                                                            // Compute rolling-spider photo compat flag with
                                                                                            // current ARCommands version

                                                                                            mRollingSpiderPhotoCompat = ARCommandsVersion.compareVersions(mDeviceController.getARCommandsVersion(), "4.0.0.2") == ARCommandsVersion.CompareResult.V2_NEWER;

                                                                                            if (mRollingSpiderPhotoCompat) {

                                                                                                // Update photo take events received with ARCommands

                                                                                                mPhotoRecordController = mDeviceController.getPhotoRecordController();
                                                                                                if (mPhotoRecordController != null) {
                                                                                                    mPhotoRecordController.addDelegate(mARMediaRecordControllerDelegate);
                                                                                                }
                                                                                            }

                                                                                            // Order matters here. The model is updated first,
                                                                                            // then the cache flags are set, then the store is
                                                                                            // saved. mStoreEmpty turns false only after the
                                                                                            // first save, so the first connection keeps the
                                                                                            // default flags and every later one restores from
                                                                                            // cache.
                                                                                            update();

                                                                                            if (!mStoreEmpty) {
                                                                                                mUpdateInternal = true;
                                                                                                mReset =  false;
                                                                                                mUpdateInternalSettings = true;
                                                                                            }

                                                                                            saveToStore();
                                                                                            // Set after saveToStore, so that save still runs
                                                                                            // with the empty-store flags.
                                                                                            mStoreEmpty = false;

                                                                                            Log.d("FFMini.Model.Cache", "Cache restored = [" + mUpdateInternal + "] while updating full dictionary");

                                                                                            checkNeedDisconectRemoteTinos();

                                                                                            // Listeners are notified only after the controller,
                                                                                            // compat flag and store are all in place.
                                                                                            notifyListener();
                                                                                        }
                                                                                    }

                                                                                    // Checked on every callback, not only on state
                                                                                    // changes. Activation is resent each time the drone
                                                                                    // is connected and internet is available.
                                                                                    AcademyManager manager = CoreManager.getInstance().getAcademyManager();

                                                                                    if (mConnectionState.isDroneConnected() && manager.isInternetAvailable()) {
                                                                                        DataCollectionSyncable dcs = new DataCollectionSyncable();
                                                                                        dcs.resendActivation(FFMiniApplication.getAppContext());
                                                                                    }

                                                                                }
                                                                            };

    /**
     * Receives photo results only when the compat flag above was set. It maps record states to
     * mPhotoRecordingState (0 idle, 1 capturing, 2 failure).
     */
    @NonNull
    private final ARMediaRecordController.ARMediaRecordControllerDelegate mARMediaRecordControllerDelegate = new ARMediaRecordController.ARMediaRecordControllerDelegate() {

                                                                            @Override
                                                                            public void onARMediaRecordControllerStateChange(
                                                                                                                             @NonNull ARMediaRecordController recordController,
                                                                                                                             @NonNull ARMediaRecordController.eARMEDIARECORDCONTROLLER_STATE state) {
                                                                                switch (state) {
                                                                                    case ARMEDIARECORDCONTROLLER_STATE_UNAVAILABLE:
                                                                                        mPhotoRecordingState = 2;
                                                                                        break;

                                                                                    case ARMEDIARECORDCONTROLLER_STATE_AVAILABLE:
                                                                                        // Counts are incremented only for a picture that was
                                                                                        // requested. The flag is cleared so one request is
                                                                                        // counted once even if AVAILABLE is reported again.
                                                                                        if (mRequestPicture) {
                                                                                            mLatestPhotoCaptureEvent = 0;
                                                                                            mRequestPicture = false;

                                                                                            MediaCountCompat.incrementPhotosCount(DelosModel.this);

                                                                                            // The in-flight counter grows only when the drone is
                                                                                            // not on the ground at the moment the picture
                                                                                            // completes.
                                                                                            if (!isOnTheGround())
                                                                                                MediaCountCompat.incrementPhotosCountTakenDuringRun(DelosModel.this);
                                                                                        }

                                                                                        mPhotoRecordingState = 0;
                                                                                        break;

                                                                                    case ARMEDIARECORDCONTROLLER_STATE_BUSY:
                                                                                        mPhotoRecordingState = 1;
                                                                                        break;

                                                                                    default:
                                                                                        break;
                                                                                }

                                                                                // Notification is posted to mHandler, which belongs
                                                                                // to the thread that built this model. Listeners
                                                                                // therefore run there, not on the controller
                                                                                // callback thread.
                                                                                mHandler.post(new Runnable() {

                                                                                    @Override
                                                                                    public void run() {
                                                                                        notifyListener();
                                                                                    }
                                                                                });
                                                                            }

                                                                            @Override
                                                                            public void onARMediaRecordControllerFailed(
                                                                                                                        @NonNull ARMediaRecordController controller,
                                                                                                                        @NonNull ARMediaRecordController.eARMEDIACONTROLLER_ERROR error) {
                                                                                // Every failure is recorded as event 1 before the
                                                                                // error is mapped. Storage-full gives error 2, low
                                                                                // battery gives 3, and the remaining listed errors
                                                                                // give -1.
                                                                                mLatestPhotoCaptureEvent = 1;
                                                                                switch (error) {
                                                                                    case ARMEDIARECORDCONTROLLER_ERROR_STORAGEMEDIAFULL:
                                                                                        mLatestPhotoCaptureError = 2;
                                                                                        // A full storage raises a different temporary alert
                                                                                        // id than the other errors, which share 16 with
                                                                                        // cant_take_picture.
                                                                                        onNewTemporaryAlert(15, R.string.memory_full);
                                                                                        break;
                                                                                    case ARMEDIARECORDCONTROLLER_ERROR_LOWBATTERY:
                                                                                        mLatestPhotoCaptureError = 3;
                                                                                        onNewTemporaryAlert(16, R.string.cant_take_picture);
                                                                                        break;
                                                                                    case ARMEDIARECORDCONTROLLER_ERROR_NOTREADY:
                                                                                    case ARMEDIARECORDCONTROLLER_ERROR_NOSTORAGEMEDIA:
                                                                                    case ARMEDIARECORDCONTROLLER_ERROR_LOCKED:
                                                                                    case ARMEDIARECORDCONTROLLER_ERROR_UNKNOWN:
                                                                                        // These errors leave no specific code, -1, and share
                                                                                        // the generic cannot-take-picture alert.
                                                                                        mLatestPhotoCaptureError = -1;
                                                                                        onNewTemporaryAlert(16, R.string.cant_take_picture);
                                                                                    default:
                                                                                        break;
                                                                                }

                                                                                mHandler.post(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        notifyListener();
                                                                                    }
                                                                                });

                                                                            }
                                                                        };

    /**
     * Both start true, so the first connection with an empty store keeps full updates enabled.
     */
    private boolean                         mUpdateInternal                 = true;
    private boolean                         mUpdateInternalSettings         = true;
    private boolean                         mReset;
    private boolean                         isWiFiService;

    /**
     * Despite the name this returns an int, where 0 means no pending change. videoQualityUpdated()
     * resets it to 0.
     */
    public int isVideoQualityChanged() {
        return isVideoQualityChanged;
    }

    private int isVideoQualityChanged;

    public void setVideoQualityChanged(int videoQualityChanged) {
        isVideoQualityChanged = videoQualityChanged;
    }

    public void videoQualityUpdated() {
        isVideoQualityChanged = 0;
    }

    /**
     * Same convention as the video quality flag, where 0 means no pending change.
     * wiFiChannelUpdated() clears it.
     */
    public int isWiFiChannelChanged() {
        return isWiFiChannelChanged;
    }

    private int isWiFiChannelChanged;

    public void setWiFiChannelChanged(int wiFiChannelChanged) {
        isWiFiChannelChanged = wiFiChannelChanged;
    }

    public void wiFiChannelUpdated() {
        isWiFiChannelChanged = 0;
    }

    public boolean isReset() {
        return isReset;
    }

    public void setReset(boolean reset) {
        isReset = reset;
    }

    /**
     * Handles two actions. Intents without extras are ignored. Only the picture-event path
     * notifies listeners from here.
     */
    private final BroadcastReceiver mNotificationBroadcastReceiver = new BroadcastReceiver() {

                                                                       @Override
                                                                       public void onReceive(Context context, Intent intent) {
                                                                           // String comparison on the action. Any action other
                                                                           // than these two is ignored.
                                                                           if ("DeviceControllerNotificationDictionaryChanged".equals(intent.getAction())) {
                                                                               Bundle dict = intent.getExtras();
                                                                               if (dict != null) {
                                                                                   onNotificationDictionaryChanged(dict);
                                                                               }
                                                                           } else if ("MiniDroneDeviceControllerMediaRecordEventPictureEventChangedNotification".equals(intent.getAction())) {
                                                                               Bundle dict = intent.getExtras();
                                                                               if (dict != null) {
                                                                                   updatePhotoEventState(dict);
                                                                                   notifyListener();
                                                                               }
                                                                           }
                                                                       }
                                                                   };

    @NonNull
    public ARDISCOVERY_PRODUCT_ENUM getProduct() {
        return mProduct;
    }

    @NonNull
    public String getName() {
        // Falls back to the generic product name from ARDiscoveryService when no name has been
        // set.
        return mProductName == null ? ARDiscoveryService.getProductName(mProduct) : mProductName;
    }

    private int                             mConfiguredAccessory            = 100;

    private boolean                         mUserSettingChanged             = false;

    // /////////////////////////////////////////////////////////////////////////////
    // // //
    // USED FOR VIRTUAL REALITY MODE / /
    // // //
    // /////////////////////////////////////////////////////////////////////////////

    // START //

    @NonNull
    private final ToggleState               mVrPitchAtUp                    = ToggleState.copyOf(DelosPreset.CARDBOARD_STATE_ENABLED);
    @NonNull
    private final ToggleState               mVrPitchAtDown                  = ToggleState.copyOf(DelosPreset.CARDBOARD_STATE_ENABLED);
    @NonNull
    private final DoubleBoundedState        mVrPitchTriggerAdd              = DoubleBoundedState.copyOf(DelosPreset.PITCH_SPEED_TRIGGER);
    @NonNull
    private final DoubleBoundedState        mVrPitchTriggerSub              = DoubleBoundedState.copyOf(DelosPreset.PITCH_SPEED_TRIGGER);

    @NonNull
    private final ToggleState               mVrControlType                  = ToggleState.copyOf(DelosPreset.VR_CONTROL_TYPE);
    @NonNull
    private final ToggleState               mVrPitchSpeedControl            = ToggleState.copyOf(DelosPreset.VR_CONTROL_TYPE);

    @NonNull
    private final ToggleState               mVrRoll                         = ToggleState.copyOf(DelosPreset.CARDBOARD_STATE_ENABLED);
    @NonNull
    private final ToggleState               mVrRollSpeedControl             = ToggleState.copyOf(DelosPreset.VR_CONTROL_TYPE);

    @NonNull
    private final DoubleBoundedState        mVrRollTowardsNeutral           = DoubleBoundedState.copyOf(DelosPreset.PITCH_SPEED_TRIGGER);
    @NonNull
    private final DoubleBoundedState        mVrRollAwayFromNeutral          = DoubleBoundedState.copyOf(DelosPreset.PITCH_SPEED_TRIGGER);

    @NonNull
    private final ToggleState               mVrYaw                          = ToggleState.copyOf(DelosPreset.CARDBOARD_STATE_ENABLED);
    /**
     * The only VR toggle that starts from the disabled preset.
     */
    @NonNull
    private final ToggleState               mVrMagnetometerYaw              = ToggleState.copyOf(DelosPreset.CARDBOARD_STATE_DISABLED);

    /**
     * Yaw starts with no controller type selected.
     */
    private int                             mVrYawControllerType            = DelosPreset.YAW_CONTROL_NONE;
    @NonNull
    private final DoubleBoundedState        mVrYawSpeedTriggerTowardsNeutral = DoubleBoundedState.copyOf(DelosPreset.PITCH_SPEED_TRIGGER);
    @NonNull
    private final DoubleBoundedState        mVrYawSpeedTriggerAwayFromNeutral = DoubleBoundedState.copyOf(DelosPreset.PITCH_SPEED_TRIGGER);
    @NonNull
    private final DoubleBoundedState        mVrYawProportionalAlpha         = DoubleBoundedState.copyOf(DelosPreset.YAW_PROPORTIONAL_ALPHA);
    @NonNull
    private final DoubleBoundedState        mVrYawNeutralAngle              = DoubleBoundedState.copyOf(DelosPreset.YAW_NEUTRAL_ANGLE);

    // END //

    private AxisZoneController  mPitchAddAxisZoneController = new AxisZoneController();

    private AxisZoneController  mPitchSubAxisZoneController = new AxisZoneController();

    private AxisZoneController  mRollAxisZoneController     = new AxisZoneController();

    private AxisZoneController  mYawAxisZoneController      = new AxisZoneController();

    private int                             mPowerModeState                 = -1;
    private int                             mCameraState                    = -1;
    private int                             mCameraPictureState             = -1;
    private int                             mCameraPictureResult            = -1;
    private int                             mCameraVideoState               = -1;
    private int                             mCameraVideoError               = 1;
    private boolean                         mMassStorageFormatState         = false;
    @NonNull
    private final ToggleState               mCameraAutoRecordState          = ToggleState.copyOf(DelosPreset.CAMERA_AUTO_RECORD_STATE);
    private int                             mCameraElectricFrequencyState   = -1;
    private int                             mCameraVideoResolutionState     = -1;
    @NonNull
    private final ToggleState               mPilotingModeHorizontalStab     = ToggleState.copyOf(DelosPreset.PILOTING_MODE_STATE);
    @NonNull
    private final ToggleState               mPilotingModeVerticalStab       = ToggleState.copyOf(DelosPreset.PILOTING_MODE_STATE);
    /**
     * Holds DelosPreset.MAX_THROTTLE itself, not a copyOf result as the neighbouring fields do, so
     * it is the same object as the preset.
     */
    private DoubleBoundedState              mMaxThrottle                    = DelosPreset.MAX_THROTTLE;
    private int                             mPreferredPilotingModeState     = -1;
    private int                             mCurrentInFlyPreferredPilotingModeState     = -1;
    private PilotingStyleState              mPilotingStyleState             = PilotingStyleState.copyOf(DelosPreset.PILOTING_STYLE_STATE);
    /**
     * A second, separate copy of the same preset, kept alongside mPilotingStyleState.
     */
    private PilotingStyleState              mPilotingStyleStateBuf          = PilotingStyleState.copyOf(DelosPreset.PILOTING_STYLE_STATE);
    private int                             mCameraWifiSelectionTypeState   = -1;
    private int                             mCameraWifiBandState            = -1;
    private int                             mCameraWifiChannel              = -1;
    public boolean                          hasTinosConnectionToMambo       = false;
    private int                             mIPDAdjustment                  = DelosPreset.IPD_ADJUSTMENT;
    private boolean                         mCanEditConfigGamePad           = false;
    private int                             tinosBatteryLevel               = -1;
    private boolean                         mRawMode                        = false;
    private boolean                         mNeededRawMode                  = false;

    @NonNull
    private final DelosOfflineEngine        mOfflineEngine;

    private final int                       mType;

    @NonNull
    private final ConnectionManager         mConnectionManager;

    /**
     * Product, type and offline engine are all assigned before the listener is registered, so a
     * callback never sees them unset.
     */
    protected DelosModel(@NonNull LocalStorage localStorage, @NonNull ARDISCOVERY_PRODUCT_ENUM product, @NonNull ConnectionManager connectionManager) {
        super();

        mLocalStorage = localStorage;
        mProduct = product;

        // 0: unknown, 1: evo, 2: delos3, 3: wingx
        int tmpType = 0;
        switch (product) {
            case ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3:
                tmpType = 2;
                break;
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT:
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK:
            case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL:
                tmpType = 1;
                break;
            case ARDISCOVERY_PRODUCT_MINIDRONE_WINGX:
                tmpType = 3;
                break;
            default:
                break;
        }
        mType = tmpType;

        // The engine receives this model before mConnectionManager has been assigned.
        mOfflineEngine = new DelosOfflineEngine(this);

        mConnectionManager = connectionManager;

        mConnectionManager.registerListener(mConnectionManagerListener);
    }

    @NonNull
    public String getRunId() {
        return mRunId;
    }

    public int getPhotoCountTakenDuringRun() {
        return mPhotoCountTakenDuringRun;
    }

    public void setPhotoCountTakenDuringRun(int photoCountTakenDuringRun) {
        mPhotoCountTakenDuringRun = photoCountTakenDuringRun;
    }

    /**
     * Clears only the in-run photo count. The overall photo count is left untouched.
     */
    public void resetRunMediasInfo() {
        mPhotoCountTakenDuringRun = 0;
    }

    @Nullable
    public ARDiscoveryDeviceService getDeviceService() {
        return mDeviceService;
    }

    public boolean isShowFpvTutorial() {
        return showFpvTutorial;
    }

    /**
     * Notifies synchronously on the calling thread, unlike the record delegate, which posts to
     * mHandler.
     */
    public void hideFpvTutorial() {
        showFpvTutorial = false;
        notifyListener();
    }
}

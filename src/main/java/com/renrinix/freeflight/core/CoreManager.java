/*
 * Builds and holds the app-wide set of service objects as one shared instance, wiring them in the
 * constructor so that each collaborator exists before any constructor that takes it as an
 * argument. Callers reach the instance through create or getInstance, then fetch a service through
 * its getter. start and stop switch the services on and off together, guarded by a shared started
 * flag so repeated calls do nothing. start also registers a connectivity-change receiver that stop
 * unregisters, and the game pad key checker is the one object made lazily, which can be dropped
 * and rebuilt on demand.
 */
package com.renrinix.freeflight.core;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.UserSettings;
import com.renrinix.freeflight.academy.MyParrotManager;
import com.renrinix.freeflight.arstreamminicam.video.NewVideoStreamingController;
import com.renrinix.freeflight.arstreamminicam.video.VideoStreamingController;
import com.renrinix.freeflight.blackbox.BlackboxManager;
import com.renrinix.freeflight.camera.control.ControllerProvider;
import com.renrinix.freeflight.camera.control.DroneMediaController;
import com.renrinix.freeflight.camera.control.IDroneMediaController;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.academy.MediaManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.connection.ConnectionManagerPolicy;
import com.renrinix.freeflight.core.discovery.DiscoveryManager;
import com.renrinix.freeflight.core.model.ModelStore;
import com.renrinix.freeflight.core.rest.RestAdapter;
import com.renrinix.freeflight.gamepad.GamePadKeysChecker;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.location.LocationPolicy;
import com.renrinix.freeflight.location.SmartLocationManager;
import com.renrinix.freeflight.network.NetworkStatusReceiver;

public class CoreManager {

    /**
     * The single shared instance, set either by create or by the getInstance fallback and never
     * reset in this class.
     */
    private static CoreManager sInstance;

    /**
     * Builds the instance from the application context only if none exists yet, so a later call,
     * even with another Application, leaves the first instance in place. Unlike the getInstance
     * fallback it does not call start, so the services stay idle until start is called.
     */
    public static void create(@NonNull final Application application) {
        synchronized (CoreManager.class) {
            if (sInstance == null) {
                final Context context = application.getApplicationContext();
                final ApplicationManager applicationManager = new ApplicationManager(application);
                sInstance = new CoreManager(context, applicationManager);
            }
        }
    }

    /**
     * Returns the shared instance, building one on first use if create was never called. That
     * fallback takes its context and Application from FFMiniApplication and also calls start, so a
     * caller reaching it gets a running core. The null check is repeated inside the lock so two
     * threads racing here build only one instance.
     */
    public static CoreManager getInstance() {
        if (sInstance == null) {
            Log.w("CoreManager", "getInstance, sInstance is null");

            synchronized (CoreManager.class) {
                if (sInstance == null) {
                    sInstance = new CoreManager(FFMiniApplication.getAppContext(),
                                                new ApplicationManager(FFMiniApplication.getApp()));
                    sInstance.start();
                }
            }

        }
        return sInstance;
    }

    @NonNull
    private final Context mContext;

    @NonNull
    private final UserSettings mUserSettings;

    @NonNull
    private final DiscoveryManager mDiscoveryManager;

    @NonNull
    private final ConnectionManager mConnectionManager;

    @NonNull
    private final ModelStore mModelStore;

    @NonNull
    private final MediaManager mMediaManager;

    @NonNull
    private final BitmapCache mBitmapCache;

    @NonNull
    private final GamePadManager mGamePadManager;

    @NonNull
    private final ScreenConfiguration mScreenConfiguration;

    @NonNull
    private final RestAdapter mRestAdapter;

    @NonNull
    private final SettingsStore mSettingsStore;

    @NonNull
    private final AcademyManager mAcademyManager;

    @NonNull
    private final DeviceConnector mDeviceConnector;

    @NonNull
    private final SmartLocationManager mSmartLocationManager;

    @NonNull
    private final LocationPolicy mLocationManagerPolicy;

    @NonNull
    private final BlackboxManager mBlackboxManager;

    @NonNull
    private final AutoLaunchManager mAutoLaunchManager;

    @NonNull
    private final UsbAccessoryManager mUsbAccessoryManager;

    @NonNull
    private final PurchaseManager mPurchaseManager;

    @NonNull
    private final DroneMediaController mMediaController;

    @NonNull
    private final VideoStreamingController mVideoStreamingController;
    private final NewVideoStreamingController mNewVideoStreamingController;

    private final MyParrotManager mMyParrotManager;

    /**
     * Per-source media controllers obtained from ControllerProvider, later handed together to the
     * combined DroneMediaController.
     */
    @NonNull
    private final IDroneMediaController mPhoneMediaController;

    @NonNull
    private final IDroneMediaController mWiFiDroneMediaController;

    @NonNull
    private final IDroneMediaController mDroneMemoryMediaController;
    @NonNull
    private final UncaughtExceptionController mUncaughtExceptionController;

    /**
     * Receives connectivity broadcasts while the core is started; registered in start and
     * unregistered in stop.
     */
    @NonNull
    private NetworkStatusReceiver networkStatusReceiver;

    /**
     * Shared by start and stop: true between a start and the next stop, which keeps either method
     * from running its steps twice in a row.
     */
    private boolean mStarted;

    /**
     * Null until getGamePadKeysChecker first asks for it, and null again after
     * destroyGamePadKeysChecker.
     */
    private GamePadKeysChecker mGamePadKeysChecker;

    /**
     * Constructs the services in dependency order, each before any constructor that receives it.
     * For example, ConnectionManager comes before UncaughtExceptionController, ModelStore and
     * DeviceConnector, and ModelStore comes before GamePadManager, which DeviceConnector and
     * AutoLaunchManager then receive. Nothing is started here; start does that.
     */
    protected CoreManager(@NonNull final Context context, @NonNull final ApplicationManager manager) {
        mContext = context;

        mUsbAccessoryManager = new UsbAccessoryManager();

        mUserSettings = new UserSettings(context);
        mConnectionManager = new ConnectionManager(context, new ConnectionManagerPolicy());
        mUncaughtExceptionController = new UncaughtExceptionController(mConnectionManager);
        mScreenConfiguration = new ScreenConfiguration(context);
        mDiscoveryManager = new DiscoveryManager(context, mScreenConfiguration);
        mSmartLocationManager = new SmartLocationManager(context);
        mModelStore =
            new ModelStore(manager, context, mConnectionManager, mUserSettings, mSmartLocationManager);
        mMediaManager = new MediaManager(context);
        mBitmapCache = new BitmapCache(context);
        mRestAdapter = new RestAdapter(context);
        mSettingsStore = new SettingsStore(context);
        mAcademyManager = new AcademyManager(context, mRestAdapter);
        mGamePadManager = new GamePadManager(manager, mModelStore, context);
        mDeviceConnector = new DeviceConnector(manager, mConnectionManager, mDiscoveryManager, mGamePadManager,
                                               mUserSettings, context);
        mLocationManagerPolicy = new LocationPolicy(manager, mSmartLocationManager, mModelStore);
        mBlackboxManager =
            new BlackboxManager(context, mModelStore, mAcademyManager, mSmartLocationManager, mDeviceConnector);
        mAutoLaunchManager = new AutoLaunchManager(manager, context, mDeviceConnector, mModelStore, mGamePadManager);

        mPurchaseManager = new PurchaseManager(context);

        // media sources: 0 = phone, 2 = drone over Wi-Fi, 1 = drone memory
        mPhoneMediaController = ControllerProvider.provideDroneMediaController(0);

        mWiFiDroneMediaController =
            ControllerProvider.provideDroneMediaController(2);

        mDroneMemoryMediaController =
            ControllerProvider.provideDroneMediaController(1);

        // Combines the three source controllers with ModelStore into the single media controller
        // returned by getMediaController; its init call happens in start.
        mMediaController = new DroneMediaController(mModelStore, mPhoneMediaController, mWiFiDroneMediaController,
                                                    mDroneMemoryMediaController);

        // Both streaming controllers share ConnectionManager and the same stream location, and
        // each is started and stopped along with the core.
        mVideoStreamingController =
            new VideoStreamingController(context, mConnectionManager, "rtsp://192.168.99.1/media/stream2");
        mNewVideoStreamingController = new NewVideoStreamingController(context, mConnectionManager, "rtsp://192.168.99.1/media/stream2");

        mMyParrotManager = new MyParrotManager(context, mAcademyManager);
        networkStatusReceiver=new NetworkStatusReceiver();
    }

    /**
     * Starts the services that need it, then registers the network receiver for connectivity
     * broadcasts. The flag is set first, so a second call before stop returns at once and the
     * receiver is never registered twice.
     */
    public void start() {
        if (!mStarted) {
            mStarted = true;
            mAutoLaunchManager.start();
            mBlackboxManager.start();
            mConnectionManager.start();
            mUncaughtExceptionController.start();
            mScreenConfiguration.start();
            mModelStore.start();
            mAcademyManager.start();
            mGamePadManager.start();

            mPurchaseManager.start();

            mVideoStreamingController.start();

            mNewVideoStreamingController.start();

            // The media controller is initialised after ModelStore, which it was built with, has
            // already started.
            mMediaController.init();

            mContext.registerReceiver(networkStatusReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Shuts the services down, closes discovery and the USB accessory manager, and empties the
     * bitmap cache. It does nothing unless start has run since the last stop.
     */
    public void stop() {
        if (mStarted) {
            mStarted = false;
            mBlackboxManager.stop();
            mConnectionManager.stop();
            mDiscoveryManager.close();
            mScreenConfiguration.stop();
            mModelStore.close();
            mAcademyManager.stop();
            mGamePadManager.close();
            mBitmapCache.clear();
            mUsbAccessoryManager.stop();
            mAutoLaunchManager.stop();
            mPurchaseManager.stop();
            mVideoStreamingController.stop();
            mNewVideoStreamingController.stop();
            mMediaController.stop();
            // Kept inside the started check because Android's unregisterReceiver throws
            // IllegalArgumentException for a receiver that is not registered, so an unmatched stop
            // would otherwise crash.
            mContext.unregisterReceiver(networkStatusReceiver);
        }
    }

    @NonNull
    public ConnectionManager getConnectionManager() {
        return mConnectionManager;
    }

    @NonNull
    public DiscoveryManager getDiscoveryManager() {
        return mDiscoveryManager;
    }

    @NonNull
    public UserSettings getUserSettings() {
        return mUserSettings;
    }

    @NonNull
    public ModelStore getModelStore() {
        return mModelStore;
    }

    @NonNull
    public AcademyManager getAcademyManager() {
        return mAcademyManager;
    }

    @NonNull
    public RestAdapter getRestAdapter() {
        return mRestAdapter;
    }

    @NonNull
    public MediaManager getMediaManager() {
        return mMediaManager;
    }

    @NonNull
    public DroneMediaController getMediaController() {
        return mMediaController;
    }

    @NonNull
    public GamePadManager getGamePadManager() {
        return mGamePadManager;
    }

    @NonNull
    public BitmapCache getBitmapCache() {
        return mBitmapCache;
    }

    @NonNull
    public DeviceConnector getDeviceConnector() {
        return mDeviceConnector;
    }

    @NonNull
    public SmartLocationManager getSmartLocationManager() {
        return mSmartLocationManager;
    }

    @NonNull
    public AutoLaunchManager getAutoLaunchManager() {
        return mAutoLaunchManager;
    }

    @NonNull
    public PurchaseManager getPurchaseManager() {
        return mPurchaseManager;
    }

    @NonNull
    public MyParrotManager getMyParrotManager() {
        return mMyParrotManager;
    }

    @NonNull
    public SettingsStore getSettingsStore() {
        return mSettingsStore;
    }

    @NonNull
    public VideoStreamingController getVideoStreamingController() {
        return mVideoStreamingController;
    }

    public NewVideoStreamingController getNewVideoStreamingController() {
        return mNewVideoStreamingController;
    }

    /**
     * Creates the checker from the stored context on first request and returns that same object on
     * later calls until destroyGamePadKeysChecker clears it. The check-then-create step is not
     * synchronized.
     */
    @NonNull
    public GamePadKeysChecker getGamePadKeysChecker() {
        if (mGamePadKeysChecker == null) {
            mGamePadKeysChecker = new GamePadKeysChecker(mContext);
        }
        return mGamePadKeysChecker;
    }

    /**
     * Drops the cached checker so the next getGamePadKeysChecker call builds a fresh one; the old
     * object is only dereferenced here, not closed.
     */
    public void destroyGamePadKeysChecker() {
        mGamePadKeysChecker = null;
    }
}

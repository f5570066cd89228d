/*
 * Keeps one process-wide helper that finds a requested camera Wi-Fi network by periodic scanning,
 * joins it and reports progress to registered listeners. Broadcasts arrive through FFWifiReceiver
 * and FFWifiOnOffReceiver, which call back into onCameraUpdate, onConnectivityActionChanged and
 * onWifiStateChanged. Those callbacks update shared fields: the target SSID, the last connected
 * SSID, the supplicant state and the latest scan list. Scanning runs on a single background
 * thread, and only while a target SSID is set, Wi-Fi is on and at least one activity is started.
 * getInstance returns null until init has been called, and again after destroy.
 */
package com.renrinix.freeflight.camera;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.renrinix.freeflight.core.model.DelosModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class FFWifiManager implements OnCameraFound, OnCameraConnectionEvent, OnWifiStateChanged, Application.ActivityLifecycleCallbacks {

    private static final String TAG = "WiFi";

    /**
     * Set once by init and cleared by destroy.
     */
    private static FFWifiManager instance = null;

    @Retention(RetentionPolicy.SOURCE)
    @interface WifiScanTimeOut {
    }

    public static final int WIFI_SCAN_TIME_OUT_SHORT = 5 * 1000;
    public static final int WIFI_SCAN_TIME_OUT_LONG = 60 * 1000;

    /**
     * Pause between scan rounds, 10 000 ms by default; setTimeScan replaces it, and the new value
     * is read at the next sleep.
     */
    private long TIME_SLEEP = TimeUnit.SECONDS.toMillis(10);

    /**
     * Контекст приложения
     */
    private Context mContext;

    /**
     * Application
     */
    private Application mApplication;
    /**
     * Scan result
     */
    private List<ScanResult> scans = new ArrayList<ScanResult>();
    /**
     * Wifi manager
     */
    private final WifiManager wifiManager;
    private final FFWifiAdmin wifiAdmin;
    /**
     * Add receiver
     */
    private final FFWifiReceiver wifiReceiver;
    /**
     * Моенеджер подключений android
     */
    private final ConnectivityManager connManager;
    /**
     * Информация о Wifi дрона
     */
    private WifiInfo mWifiInfoDrone;
    /**
     * Реагирует на включение и отключение wifi
     */
    private final FFWifiOnOffReceiver wifiOnOffReceiver;
    /**
     * Текущие запущенные активити
     */
    private int mStartedActivity = 0;
    private int netID;
    /**
     * Находится ли устройство в спящем режиме
     */
    private boolean powerSaveMode = false;
    /**
     * Сканировать ли вай фай
     */
    private volatile boolean needScan = false;
    /**
     * Находится ли ли ресивер в состоянии запущенного
     */
    private boolean registeredReceiver = false;
    /**
     * Выполнение отправки асинхронных операций
     */
    private ExecutorService poolExecutorService;
    /**
     * runnable сканирования wifi
     */
    private Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run only asks the system for a new scan; the results come back later as a
            // broadcast that is handled by onCameraUpdate.
            wifiManager.startScan();
            // While scanning is still wanted, the run sleeps on the executor's only thread and
            // then queues the next round. canStartScan has to be reset before startScanWiFi is
            // called, or that call would skip queuing.
            if (isNeedScan()) {
                try {
                    Thread.sleep(TIME_SLEEP);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                canStartScan = true;
                startScanWiFi();
            }
        }
    };
    /**
     * Разрешено ли сканирование
     */
    private volatile boolean canStartScan = true;
    /**
     * Ssid для подключения
     */
    private String ssidForConnect = null;
    /**
     * Пароль для wifi сети
     */
    private String wifiPassword = null;
    /**
     * Слушатели найденных камер
     */
    @NonNull
    private final CopyOnWriteArrayList<OnCameraFound> mOnCameraFounds;
    /**
     * Ресиверы на изменения статусов камеры
     */
    @NonNull
    private final CopyOnWriteArrayList<OnCameraConnectionEvent> mOnCameraConnectionEvents;
    /**
     * Включен ли вообще wifi
     */
    private boolean wifiEnabled = false;
    /**
     * Текущее состояине wifi
     */
    private int wifiState = WifiManager.WIFI_STATE_UNKNOWN;
    /**
     * Ресиверы на wifi
     */
    @NonNull
    private final CopyOnWriteArrayList<OnWifiStateChanged> mOnWifiStateChangedListener;
    /**
     * Информация последнего соединения
     */
    private ScanResult mLastCameraConnection;

    /**
     * Assigned only by the private no-argument onConnectingReciever, onConnectedFailed and
     * onConnectedSuccess.
     */
    private STATE_CAMERA_CONNECTION mStateCameraConnection = STATE_CAMERA_CONNECTION.NOT_CONNECTING;

    /**
     * Holds the last state seen by onConnectivityActionChanged and is reset to DISCONNECTED when
     * Wi-Fi turns off. foundWiFiDote starts no new connection while this is AUTHENTICATING or
     * ASSOCIATING.
     */
    private SupplicantState lastSupplicantState = SupplicantState.UNINITIALIZED;

    /**
     * Ssid последнего соединения
     */
    private String mLastCameraConnectionSSID;
    /**
     * Это кода Wi-Fi не определился или не подключен ни к чему
     */
    public static final int DONT_HAVE_INFORMATION_SIGNAL = -1;

    private enum STATE_CAMERA_CONNECTION {NOT_CONNECTING, CONNECTING, CONNECTED, FAIL_CONNECTED}

    /**
     * Builds all helpers and receivers but registers no broadcast receivers; init does that right
     * after construction. Activity counting starts from zero at this point, so starts that
     * happened before construction are not seen.
     */
    private FFWifiManager(Application application) {
        poolExecutorService = Executors.newSingleThreadExecutor();
        scans = new ArrayList<>();
        mOnCameraFounds = new CopyOnWriteArrayList<>();
        mOnCameraConnectionEvents = new CopyOnWriteArrayList<>();
        mOnWifiStateChangedListener = new CopyOnWriteArrayList<>();
        mContext = application.getBaseContext();
        mApplication = application;
        this.wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiAdmin = new FFWifiAdmin(wifiManager);
        connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiReceiver = new FFWifiReceiver(this);
        wifiOnOffReceiver = new FFWifiOnOffReceiver(this);
        mApplication.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Synchronized and idempotent: a second call while an instance exists does nothing, so the
     * receivers are registered only once.
     */
    public synchronized static void init(Application application) {
        if (instance == null) {
            instance = new FFWifiManager(application);
            instance.onRegisterReceiver();
        }
    }

    /**
     * disconnectWiFi runs before instance is set to null because it reads instance.
     */
    public static void destroy() {
        if (instance != null) {
            instance.clearAllEventListeners();
            instance.onUnregisterReceiver();
            instance.mApplication.unregisterActivityLifecycleCallbacks(instance);
            disconnectWiFi();
            instance = null;
        }
    }

    /**
     * When the device reports a current SSID, checkConnection(false) records it without firing
     * events, and then both last-connection fields are cleared. With no SSID, both fields are left
     * as they are.
     */
    private static void disconnectWiFi() {
        if (instance.checkConnection(false)) {
            instance.mLastCameraConnectionSSID = null;
            instance.mLastCameraConnection = null;
        }
    }

    public ConnectivityManager getConnectivtyManager() {
        return connManager;
    }

    WifiManager getWifiManager() {
        return wifiManager;
    }

    /**
     * Получить объект
     */
    public static FFWifiManager getInstance() {
        return instance;
    }

    /**
     * Получить текущий контекст
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }


    /**
     * The first start (count 0 to 1) leaves power-save mode and records the SSID the device is on
     * now, without quotes. Scanning is not restarted here; it resumes only through a later call
     * that sets needScan.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivity++;
        if (mStartedActivity == 1) {
            powerSaveMode = false;
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                wifiInfo.getSSID();
                mLastCameraConnectionSSID = clearSSID(wifiInfo.getSSID());
            }
        }
    }

    /**
     * The zero guard keeps the counter from going negative on an unmatched stop. When the last
     * started activity stops, power-save mode is entered, scanning stops and the target SSID is
     * dropped, so needConnectionToWiFiSSID must be called again after returning to the foreground.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        if (mStartedActivity == 0) {
            return;
        }
        mStartedActivity--;
        if (mStartedActivity == 0) {
            powerSaveMode = true;
            stopScan();
            clearConnectionWiFiSSID();
        }
    }

    /**
     * Returns the system scan list only when coarse location permission is granted and the call
     * does not throw. Otherwise it returns a fresh empty list.
     */
    List<ScanResult> getScanResults() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                return wifiManager.getScanResults();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    private void onRegisterReceiver() {
        // Guarded by registeredReceiver so that repeated calls do not register twice. The scan,
        // supplicant and connectivity actions go to wifiReceiver, the on/off action goes to
        // wifiOnOffReceiver, and wifiEnabled is seeded from the current system state.
        if (!registeredReceiver) {
            registeredReceiver = true;
            Context context = getContext();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(wifiReceiver, intentFilter);
            IntentFilter iF = new IntentFilter();
            iF.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            context.registerReceiver(wifiOnOffReceiver, iF);
            wifiEnabled = wifiManager.isWifiEnabled();
        }
    }

    private void stopScan() {
        needScan = false;
    }

    private void onUnregisterReceiver() {
        // Each unregister call is wrapped separately, so a failure on the first still lets the
        // second run; scanning is also turned off.
        if (registeredReceiver) {
            registeredReceiver = false;
            try {
                getContext().unregisterReceiver(wifiReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getContext().unregisterReceiver(wifiOnOffReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            needScan = false;
        }
    }

    private boolean startScan() {
        needScan = true;
        return startScanWiFi();
    }

    /**
     * Queues a round only when a target is set, scanning is wanted outside power-save mode, Wi-Fi
     * is on, and the last SSID does not already match the target. It returns true whenever those
     * conditions hold, even if no round was queued because one is already queued or sleeping.
     */
    private boolean startScanWiFi() {
        if (!TextUtils.isEmpty(ssidForConnect) && isNeedScan() && wifiManager.isWifiEnabled() && !checkConnectionToSSIDLastSsid(ssidForConnect)) {
            if (canStartScan) {
                canStartScan = false;
                poolExecutorService.execute(scanRunnable);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns true for any non-empty current SSID, not only the target. The stripped SSID becomes
     * the last connection and, when isSendEvent is set, a success event is sent.
     */
    private boolean checkConnection(boolean isSendEvent) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            ssid = clearSSID(ssid);
            if (!TextUtils.isEmpty(ssid)) {
                if (mLastCameraConnectionSSID == null || !mLastCameraConnectionSSID.equals(ssid)) {
                    mLastCameraConnectionSSID = ssid;
                }
                if (isSendEvent) {
                    onConnectedSuccess();
                }
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Exact-match check against the stored target; an unset target gives false.
     */
    public boolean checkConnectiondToTheDrone() {
        return checkConnection(ssidForConnect);
    }

    /**
     * Substring check of the target against the live connection, using checkSsidWifi.
     */
    public boolean checkConnectionToSSID(String ssidForConnect) {
        WifiInfo wifInfo = wifiManager.getConnectionInfo();
        if (wifInfo != null) {
            return checkSsidWifi(ssidForConnect, wifInfo.getSSID());
        }
        return false;
    }

    /**
     * Same check as checkConnectionToSSID, but against the SSID recorded last rather than the live
     * one.
     */
    public boolean checkConnectionToSSIDLastSsid(String ssidForConnect) {
        return checkSsidWifi(ssidForConnect, mLastCameraConnectionSSID);
    }

    /**
     * Stores the target and password, then scans only if Wi-Fi is on, the device is not already on
     * the target, and foundWiFiDote finds nothing to join in the current scan list. foundWiFiDote
     * may itself start a connection from here.
     */
    public void needConnectionToWiFiSSID(String ssidForConnect, String wifiPassword) {
        this.ssidForConnect = ssidForConnect;
        this.wifiPassword = wifiPassword;
        if (wifiEnabled && !checkConnectionToSSID(this.ssidForConnect) && !foundWiFiDote()) {
            startScan();
        }
    }

    /**
     * Comes from the scan entry last passed to connectToCamera, so it stays set through an attempt
     * until a failure, Wi-Fi turning off or destroy clears it.
     */
    public String getSsidStartedConnection() {
        return mLastCameraConnection != null ? clearSSID(mLastCameraConnection.SSID) : null;
    }

    public void setTimeScan(long timeScan) {
        TIME_SLEEP = timeScan;
    }

    /**
     * The password is kept; only the target and the scanning flag are cleared.
     */
    public void clearConnectionWiFiSSID() {
        ssidForConnect = null;
        stopScan();
    }

    /**
     * On a match, the argument is stored as given, quotes included, as the last SSID, and a
     * success event is fired.
     */
    public boolean checkConnection(String ssidConnection) {
        // Unlike the other checks, this compares the SSIDs, with quotes removed, for exact
        // equality rather than a substring match.
        if (!TextUtils.isEmpty(ssidConnection)) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                if (!TextUtils.isEmpty(ssid)) {
                    if (clearSSID(ssid).equals(clearSSID(ssidConnection))) {
                        mLastCameraConnectionSSID = ssidConnection;
                        onConnectedSuccess();
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    private boolean isNeedScan() {
        return (!powerSaveMode && needScan);
    }

    /**
     * The new listener is called at once with the current scan list, so it does not have to wait
     * for the next scan.
     */
    public void addOnCameraFoundsListener(@NonNull OnCameraFound onCameraFound) {
        mOnCameraFounds.addIfAbsent(onCameraFound);
        onCameraFound.onCameraUpdate(scans);
    }

    public void removeOnCameraFoundsListener(@NonNull OnCameraFound onCameraFound) {
        mOnCameraFounds.remove(onCameraFound);
    }

    /**
     * Both values have quotes stripped, then the first must contain the second; an empty or null
     * value on either side gives false. Example: ("\"Cam-01\"", "Cam") gives "Cam-01" contains
     * "Cam", which is true; with the arguments swapped the result is false.
     */
    public boolean checkSsidWifi(String lastSsid, String currentConnectionSsid) {
        lastSsid = clearSSID(lastSsid);
        currentConnectionSsid = clearSSID(currentConnectionSsid);
        return !(TextUtils.isEmpty(lastSsid) || TextUtils.isEmpty(currentConnectionSsid)) && lastSsid.contains(currentConnectionSsid);
    }

    private boolean isHaveSsidForConnecting() {
        return !TextUtils.isEmpty(ssidForConnect);
    }

    private boolean foundWiFiDote() {
        // Skipped when no target is set, when the last SSID already matches the target, or while
        // the supplicant is authenticating or associating, so an attempt in progress is not
        // restarted. Otherwise the first scan entry whose SSID is contained in the target goes to
        // connectToCamera, and that call's result is returned.
        if (isHaveSsidForConnecting() && !checkConnectionToSSIDLastSsid(ssidForConnect)
                && lastSupplicantState != SupplicantState.AUTHENTICATING && lastSupplicantState != SupplicantState.ASSOCIATING) {
            for (ScanResult scanResult : scans) {
                String ssid = scanResult.SSID;
                if (!TextUtils.isEmpty(ssid)) {
                    if (checkSsidWifi(ssidForConnect, ssid)) {
                        return connectToCamera(scanResult);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Replaces the stored list, tries to connect if scanning is wanted, then forwards the same
     * list to every listener.
     */
    @Override
    public void onCameraUpdate(List<ScanResult> scans) {
        this.scans = scans;
        if (isNeedScan()) {
            foundWiFiDote();
        }
        for (OnCameraFound onCameraFound : mOnCameraFounds) {
            onCameraFound.onCameraUpdate(scans);
        }
    }

    private List<ScanResult> getCameraScan() {
        return scans;
    }

    /**
     * Тип шифрования сети: 0 - без пароля, 1 - WEP, 2 - WPA, 3 - WPA2, 4 - Enterprise, 5 - неизвестный
     */
    private int getAuth(String capabilities) {
        // Order matters because every test is a substring match. "[WPA2-PSK-CCMP][ESS]" contains
        // both WPA2 and WPA and yields 3 because WPA2 is tested first; "[ESS]" alone yields 0;
        // anything unmatched yields 5.
        if (capabilities.contains("Enterprise"))
            return 4;
        if (capabilities.contains("EAP"))
            return 4;
        if (capabilities.contains("WPA2"))
            return 3;
        if (capabilities.contains("WPA"))
            return 2;
        if (capabilities.contains("WEP"))
            return 1;
        if (TextUtils.isEmpty(capabilities))
            return 0;
        if (capabilities.contains("[ESS]"))
            return 0;
        return 5;
    }

    /**
     * If the device is already on a network matching the camera's SSID, this reports success
     * without reconnecting. Otherwise it records the camera as the last connection and stops
     * scanning before connecting. Open networks (type 0) connect without a password; any other
     * type needs a password of 8 to 63 characters and is passed to FFWifiAdmin as type 1. Example:
     * a WPA2 camera with a 7-character password sends a password error, clears the target and
     * returns false.
     */
    private synchronized boolean connectToCamera(@NonNull ScanResult camera) {
        // The early exit happens only when Wi-Fi is off and scanning is not wanted at the same
        // time.
        if (!wifiManager.isWifiEnabled() && !needScan) {
            return false;
        }

        if (camera.SSID != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && checkSsidWifi(camera.SSID, wifiInfo.getSSID())) {
                onConnectedSuccess();
                return true;
            }
        }
        int authType = getAuth(camera.capabilities);
        mLastCameraConnection = camera;
        mLastCameraConnectionSSID = clearSSID(mLastCameraConnection.SSID);
        String password = wifiPassword;
        stopScan();
        if (authType == 0 || (!TextUtils.isEmpty(password) && password.length() > 7 && password.length() < 64)) {
            wifiAdmin.connectToWiFi(authType != 0 ? 1 : 0, camera.SSID, password);

        } else {
            onWifiPasswordError(mLastCameraConnectionSSID);
            clearConnectionWiFiSSID();
            return false;
        }
        return true;
    }

    private void clearAllEventListeners() {
        mOnCameraConnectionEvents.clear();
        mOnWifiStateChangedListener.clear();
        mOnCameraFounds.clear();
    }

    public void addOnCameraConnectionEventsListener(@NonNull OnCameraConnectionEvent onCameraConnectionEvent) {
        mOnCameraConnectionEvents.addIfAbsent(onCameraConnectionEvent);
    }

    public void removeOnCameraConnectionEventsListener(@NonNull OnCameraConnectionEvent onCameraConnectionEvent) {
        mOnCameraConnectionEvents.remove(onCameraConnectionEvent);
    }

    private ScanResult getLastCameraConnection() {
        return mLastCameraConnection;
    }

    private String getLastCameraConnectionSSID() {
        return mLastCameraConnectionSSID;
    }

    public boolean isWifiEnabled() {
        return wifiEnabled;
    }

    /**
     * Called when Wi-Fi turns off. Setting DISCONNECTED lets foundWiFiDote run again, and the scan
     * list is emptied in place.
     */
    private void clearInfoLastConnection() {
        lastSupplicantState = SupplicantState.DISCONNECTED;
        mLastCameraConnectionSSID = null;
        mLastCameraConnection = null;
        scans.clear();
    }

    /**
     * Going from off to on restarts scanning if a target is set. Listeners get the previous
     * enabled flag as the second argument, since scanningEnabled is overwritten before the fields
     * are updated. On Android M and later, turning Wi-Fi off also unbinds the process from any
     * network.
     */
    @Override
    public void onWifiStateChanged(boolean wifiEnabled, boolean scanningEnabled, int wifiState) {
        if (!this.wifiEnabled && wifiEnabled) {
            if (!TextUtils.isEmpty(ssidForConnect)) {
                startScan();
            }
        }

        if (!wifiEnabled) {
            clearInfoLastConnection();
        }

        scanningEnabled = this.wifiEnabled;
        if (this.wifiEnabled != wifiEnabled) {
            if (!wifiEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connManager.bindProcessToNetwork(null);
            }
        }

        this.wifiEnabled = wifiEnabled;
        this.wifiState = wifiState;

        for (OnWifiStateChanged onWifiStateChanged : mOnWifiStateChangedListener) {
            onWifiStateChanged.onWifiStateChanged(wifiEnabled, scanningEnabled, wifiState);
        }
    }

    public void addOnWifiStateChangedListener(@NonNull OnWifiStateChanged onWifiStateChanged) {
        mOnWifiStateChangedListener.addIfAbsent(onWifiStateChanged);
        // The new listener is called at once, with the current enabled flag passed in both boolean
        // positions.
        onWifiStateChanged.onWifiStateChanged(wifiEnabled, wifiEnabled, wifiState);
    }

    public void removeOnWifiStateChangedListener(@NonNull OnWifiStateChanged onWifiStateChanged) {
        mOnWifiStateChangedListener.remove(onWifiStateChanged);
    }

    public STATE_CAMERA_CONNECTION getStateCameraConnection() {
        return mStateCameraConnection;
    }

    private void onConnectingReciever() {
        mStateCameraConnection = STATE_CAMERA_CONNECTION.CONNECTING;
        onConnecting(mLastCameraConnectionSSID);
    }

    @Override
    public void onConnecting(String ssid) {
        for (OnCameraConnectionEvent onCameraConnectionEvent : mOnCameraConnectionEvents) {
            onCameraConnectionEvent.onConnecting(ssid);
        }
    }

    /**
     * Listeners receive the SSID before both last-connection fields are cleared.
     */
    private void onConnectedFailed() {
        mStateCameraConnection = STATE_CAMERA_CONNECTION.FAIL_CONNECTED;
        onConnectedFailed(mLastCameraConnectionSSID);
        mLastCameraConnectionSSID = null;
        mLastCameraConnection = null;
    }

    @Override
    public void onConnectedFailed(String ssid) {
        for (OnCameraConnectionEvent onCameraConnectionEvent : mOnCameraConnectionEvents) {
            onCameraConnectionEvent.onConnectedFailed(ssid);
        }
    }

    /**
     * Called by FFWifiReceiver when a broadcast carries an authentication error.
     */
    public void onErrorAuthenticating() {
        onWifiPasswordError(mLastCameraConnectionSSID);
    }

    @Override
    public void onWifiPasswordError(String ssid) {
        for (OnCameraConnectionEvent onCameraConnectionEvent : mOnCameraConnectionEvents) {
            onCameraConnectionEvent.onWifiPasswordError(ssid);
        }
    }

    private void onConnectedSuccess() {
        mStateCameraConnection = STATE_CAMERA_CONNECTION.CONNECTED;
        onConnectedSuccess(mLastCameraConnectionSSID);
    }

    @Override
    public void onConnectedSuccess(String ssid) {
        for (OnCameraConnectionEvent onCameraConnectionEvent : mOnCameraConnectionEvents) {
            onCameraConnectionEvent.onConnectedSuccess(ssid);
        }
    }

    public SupplicantState getLastSupplicantState() {
        return lastSupplicantState;
    }

    /**
     * Restarts scanning when the device completed a connection to a network whose SSID is not
     * exactly the target.
     */
    private void checkNeedStartScanAfterConnect() {
        if (!TextUtils.isEmpty(ssidForConnect) && !TextUtils.isEmpty(mLastCameraConnectionSSID) && !mLastCameraConnectionSSID.equals(ssidForConnect)) {
            startScan();
        }
    }

    /**
     * The current SSID is stored first, so every event sent below carries it. Only AUTHENTICATING,
     * ASSOCIATING, DISCONNECTED, COMPLETED and SCANNING trigger an action; other states only
     * update lastSupplicantState. On COMPLETED, the rescan check runs before the success event.
     */
    void onConnectivityActionChanged(@NonNull WifiInfo wifiInfo, SupplicantState supplicantState) {
        mLastCameraConnectionSSID = clearSSID(wifiInfo.getSSID());
        lastSupplicantState = supplicantState;
        switch (lastSupplicantState) {
            case AUTHENTICATING:
            case ASSOCIATING:
                onConnectingReciever();
                break;
            case DISCONNECTED:
                onConnectedFailed();
                break;
            case COMPLETED:
                checkNeedStartScanAfterConnect();
                onConnectedSuccess();
                break;
            case SCANNING:
                startScanWiFi();
                break;
        }
    }

    /**
     * Removes every double quote, since the platform wraps SSIDs in quotes; null and empty values
     * come back unchanged.
     */
    private String clearSSID(String ssid) {
        if (!TextUtils.isEmpty(ssid)) {
            return ssid.replace("\"", "");
        }
        return ssid;
    }

    public boolean isNetworkWiFiAvailable() {
        try {
            NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
            return activeNetwork != null && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);
        } catch (Exception t) {
            return false;
        }
    }

    /**
     * Caches the connection info only when the current SSID matches the model's name under
     * checkSsidWifi; otherwise it clears the cache, so getWiFiSignalLevel reports -1.
     */
    public void checkWifiDrone(DelosModel droneModel){
        if(droneModel!=null && checkConnectionToSSID(droneModel.getName())){
            mWifiInfoDrone = wifiManager.getConnectionInfo();
        } else {
            mWifiInfoDrone = null;
        }
    }

    /**
     * Example: with numberOfLevels 5 the result is between 0 and 4; with no cached info it is
     * DONT_HAVE_INFORMATION_SIGNAL.
     */
    public int getWiFiSignalLevel(int numberOfLevels) {
        return mWifiInfoDrone!=null?WifiManager.calculateSignalLevel(mWifiInfoDrone.getRssi(), numberOfLevels):DONT_HAVE_INFORMATION_SIGNAL;
    }

    /**
     * On Lollipop and later, returns the first network whose type is Wi-Fi; returns null on older
     * versions or when none is found.
     */
    public Network foundWifiNetwork() {
        Network networkWiFi = null;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            final Network[] listNetworks = connManager.getAllNetworks();
            if (listNetworks != null && listNetworks.length > 0) {
                NetworkInfo networkInfo;
                for (Network network : listNetworks) {
                    networkInfo = connManager.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.getTypeName() != null) {
                        networkWiFi = network;
                        break;
                    }
                }
            }
        }
        return networkWiFi;
    }
}

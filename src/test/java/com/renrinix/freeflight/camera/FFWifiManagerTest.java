/*
 * Tests FFWifiManager against Robolectric's WifiManager shadow. Each test destroys the
 * process-wide manager and initialises it again for its own application. The first test requests a
 * connection, feeds a scan result with the camera's SSID and expects a configured network with the
 * quoted SSID and key. It then reports the phone on that network and expects one
 * onConnectedSuccess with the bare SSID. The second test sets the connection first and expects
 * checkConnectiondToTheDrone to return true.
 */
package com.renrinix.freeflight.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FFWifiManagerTest {

    @Test
    public void findsTheCameraWifiAndJoinsIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on in the shadow before the manager is created.
        wifi.setWifiEnabled(true);
        // The application's manager, made again for this test's application (it is process-wide).
        FFWifiManager.destroy();
        FFWifiManager.init(app);
        Robolectric.buildActivity(Activity.class).setup();
        FFWifiManager manager = FFWifiManager.getInstance();
        List<String> connected = new ArrayList<>();
        manager.addOnCameraConnectionEventsListener(new OnCameraConnectionEvent() {
            public void onConnectedSuccess(String ssid) { connected.add(ssid); }
            public void onConnecting(String ssid) { }
            public void onConnectedFailed(String ssid) { }
            public void onWifiPasswordError(String ssid) { }
        });
        manager.setTimeScan(10);
        // The request is registered before any scan result arrives, so the scan handler has a name
        // and password to match against.
        manager.needConnectionToWiFiSSID("Mambo_123456", "secret-password");

        // The camera's network shows up in a scan: FFWifiManager joins it with the password.
        ScanResult camera = new ScanResult();
        camera.SSID = "Mambo_123456";
        // The WPA2-PSK capability marks the network as password-protected, and the password is
        // applied to it.
        camera.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(Collections.singletonList(camera));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Runs the receivers that the broadcast queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        WifiConfiguration joined = wifi.getConfiguredNetworks().get(0);
        // WifiConfiguration stores the SSID in double quotes.
        assertEquals("\"Mambo_123456\"", joined.SSID);
        assertEquals("\"secret-password\"", joined.preSharedKey);

        // The system reports the phone on the camera's network.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"Mambo_123456\"");
        // COMPLETED marks the association as finished.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The listener receives the name without quotes, and only once.
        assertEquals(Collections.singletonList("Mambo_123456"), connected);
    }

    @Test
    public void knowsThePhoneIsOnTheDronesWifi() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        FFWifiManager.destroy();
        FFWifiManager.init(app);
        FFWifiManager manager = FFWifiManager.getInstance();
        // The system reports the phone on the drone's network, its name in quotes as it gives it.
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is given in quotes, as the platform reports it.
        shadowOf(info).setSSID("\"Mambo_123456\"");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);

        manager.needConnectionToWiFiSSID("Mambo_123456", "secret-password");
        // The request uses the bare name while the system reports the quoted one, and the two
        // still match.
        assertTrue(manager.checkConnectiondToTheDrone());
    }
}

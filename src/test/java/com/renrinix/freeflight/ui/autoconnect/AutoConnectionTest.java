package com.renrinix.freeflight.ui.autoconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.DeviceConnector;
import com.renrinix.freeflight.ui.onboard.OnboardControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoConnectionTest {

    @After
    public void noDrones() {
        // Clears the discovered-drone list after each test, so it never leaks into the next one.
        System.clearProperty(StandInDrone.DRONES_PROPERTY);
    }

    @Test
    public void joinsTheDroneWifiThenPicksThatDroneAndTellsWhenItTakesTooLong() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = app.getSystemService(WifiManager.class);
        List<ARDiscoveryDeviceService> chosen = new ArrayList<>();
        AutoConnectionToWiFiFragment fragment = open("Sumo_Wifi", chosen::add);

        // The drone's network shows in a scan: the app asks to join it.
        scanFinds("Sumo_Wifi");
        // Android keeps configured SSIDs in double quotes.
        assertEquals("\"Sumo_Wifi\"", wifi.getConfiguredNetworks().get(0).SSID);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.imgCheckStep1).getVisibility());

        // The phone is on the drone's network, where the drone is discovered: the app picks it.
        joins("Sumo_Wifi");
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.imgCheckStep2).getVisibility());
        discovers("Sumo_Wifi");
        assertEquals("Sumo_Wifi", chosen.get(0).getName());

        // No connected drone reported within 30 s: the notice to connect by hand.
        idle(30_000);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(app.getString(R.string.if_an_automatic_connection_lasts_too_long),
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void picksTheDroneFoundBeforeTheWifiIsJoined() {
        List<ARDiscoveryDeviceService> chosen = new ArrayList<>();
        open("Sumo_Early", chosen::add);

        // The drone is discovered before the phone joins its network.
        discovers("Sumo_Early");
        // A drone discovered before its network is joined must not be picked yet.
        assertTrue(chosen.isEmpty());

        // The drone's network shows in a scan: the app joins it.
        scanFinds("Sumo_Early");

        // The join completes, and no further list update comes: the app picks the listed drone.
        joins("Sumo_Early");
        // The join alone must trigger the pick, using the drone listed earlier.
        assertEquals("Sumo_Early", chosen.get(0).getName());
    }

    @Test
    public void showsItsStepsAgainWhenTheUserComesBack() {
        AutoConnectionToWiFiFragment fragment = open("Sumo_Back", service -> { });
        FragmentManager fragments = fragment.getFragmentManager();

        // The user goes on to another screen, then comes back to this one.
        fragments.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        idle(100);

        // getView() returns the rebuilt view, which must hold its step marks again.
        assertNotNull(fragment.getView().findViewById(R.id.imgCheckStep1));
    }

    /** The screen, on a phone whose Wi-Fi is on, connecting to that drone; chosen drones go to the listener. */
    private static AutoConnectionToWiFiFragment open(String drone, OnboardControl.OnDeviceSelectListener listener) {
        Application app = RuntimeEnvironment.getApplication();
        // Needed for the screen to read Wi-Fi scan results.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        app.getSystemService(WifiManager.class).setWifiEnabled(true);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Discovery requests from the screen go to the app's DeviceConnector.
        AutoConnectionToWiFiFragment fragment = AutoConnectionToWiFiFragment.newInstance(drone,
                from -> CoreManager.getInstance().getDeviceConnector().requestDiscovery((DeviceConnector.IDeviceListListener) from),
                listener);
        // commitNow, so the fragment's view exists when it is returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** A Wi-Fi scan finds that open network. */
    private static void scanFinds(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        ScanResult network = new ScanResult();
        network.SSID = ssid;
        // "[ESS]" with no security flags describes an open network.
        network.capabilities = "[ESS]";
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Collections.singletonList(network));
        // Scan results reach the screen only through this broadcast.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle(100);
    }

    /** The phone completes joining that network. */
    private static void joins(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo joined = ShadowWifiInfo.newInstance();
        // Android reports the joined SSID in double quotes, so it is quoted here as well.
        shadowOf(joined).setSSID("\"" + ssid + "\"");
        // COMPLETED marks the join as finished, and only then does the phone count as being on the
        // drone's network.
        shadowOf(joined).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(joined);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
    }

    /** Discovery lists that Jumping Sumo. */
    private static void discovers(String drone) {
        // The list is given as "<name>:JS", for example "Sumo_Early:JS".
        System.setProperty(StandInDrone.DRONES_PROPERTY, drone + ":JS");
        // Discovery tells listeners through a local broadcast, not a system one.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent(ARDiscoveryService.kARDiscoveryServiceNotificationServicesDevicesListUpdated));
        idle(100);
    }

    private static void idle(long ms) {
        // Runs every main-looper task that falls due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}

/*
 * Sends the system connectivity and Wi-Fi broadcasts to the Robolectric application and checks
 * their effects. The first effect is a sync request, counted by Robolectric's content resolver for
 * the stub account and the app's provider. The second is a local network-status broadcast that
 * carries the reachability flag. The third is WifiReconnection calling back with the drone only
 * once the SSID returns to the one it saved. Network state is set through the connectivity and
 * Wi-Fi manager shadows, and waitFor polls a one-element array while idling the main looper.
 */
package com.renrinix.freeflight.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceNetService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.controller.utils.WifiUtils;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.connection.WifiReconnection;
import com.renrinix.freeflight.network.NetworkStatusReceiver;
import com.renrinix.freeflight.util.sync.StubSyncAuthenticator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

/** Network and Wi-Fi changes reach the app's receivers and its Wi-Fi reconnection. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangesTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    private int syncRequests() {
        Account account = StubSyncAuthenticator.getAccount();
        // Robolectric records sync requests per account and authority; no status yet means no
        // request has been made.
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, mApp.getString(R.string.provider_name));
        return status == null ? 0 : status.syncRequests;
    }

    @Test
    public void connectivityChangeStartsASyncAndTellsWhetherTheInternetIsReachable() {
        ConnectivityManager connectivity = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so every reachability flag sent below must be false.
        shadowOf(connectivity).setActiveNetworkInfo(null); // offline
        List<Intent> statuses = new ArrayList<>();
        LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent);
            }
        }, new IntentFilter(NetworkStatusReceiver.NETWORK_STATUS_CHANGED_NOTIFICATION));
        int before = syncRequests();

        // A global broadcast, which the app's registered receiver handles once the main looper is
        // idled.
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // Compared with the count taken before the broadcast, because the counter belongs to the
        // account and is not reset between calls.
        assertTrue(syncRequests() > before);
        assertFalse(statuses.isEmpty());
        for (Intent status : statuses) {
            // The default is true, so a status missing the extra also fails the test.
            assertFalse(status.getBooleanExtra(NetworkStatusReceiver.IsInternetReachableKey, true));
        }
    }

    @Test
    public void wifiStateChangeStartsASync() {
        int before = syncRequests();
        mApp.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one more request: a single Wi-Fi state change starts exactly one sync.
        assertEquals(before + 1, syncRequests());
    }

    @Test
    public void wifiReconnectionReconnectsOnceBackOnTheDronesNetwork() throws InterruptedException {
        WifiManager wifi = (WifiManager) mApp.getSystemService(Context.WIFI_SERVICE);
        setSsid(wifi, "Mambo_612");
        ARDiscoveryDeviceService[] reconnected = new ARDiscoveryDeviceService[1];
        WifiReconnection reconnection = new WifiReconnection(new WifiUtils(mApp), service -> reconnected[0] = service);
        // Saves the SSID that is current at this moment, the drone's, for the reconnection to
        // compare with later.
        reconnection.saveSSID();
        setSsid(wifi, "Home"); // the phone fell back to another network
        ARDiscoveryDeviceService drone = new ARDiscoveryDeviceService("Mambo_612",
                new ARDiscoveryDeviceNetService("standin:Mambo_612", 0),
                ARDiscoveryService.getProductID(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_JS));
        reconnection.start(drone);
        // Waits up to 1.5 s; while the phone is on another network the callback must not fire.
        waitFor(1500, reconnected);
        assertEquals(null, reconnected[0]);

        setSsid(wifi, "Mambo_612"); // back on the drone's network
        waitFor(3000, reconnected);
        reconnection.cancel();
        assertNotNull(reconnected[0]);
        // Identity check: the callback hands back the same service object that start was given.
        assertTrue(reconnected[0] == drone);
    }

    @Test
    public void onAMobileNetworkWithoutWifiTheReachabilityIsStillTold() throws InterruptedException {
        ConnectivityManager connectivity = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // No Wi-Fi network info at all, as on a device without Wi-Fi; the status must still be
        // broadcast.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null); // a device without Wi-Fi
        Intent[] status = new Intent[1];
        LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                status[0] = intent;
            }
        }, new IntentFilter(NetworkStatusReceiver.NETWORK_STATUS_CHANGED_NOTIFICATION));

        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to ten seconds, idling the main looper, for the status broadcast to arrive.
        waitFor(10000, status);

        assertNotNull(status[0]);
    }

    private static void setSsid(WifiManager wifi, String ssid) {
        // A fresh WifiInfo is installed as the manager's connection info each time, so later reads
        // see the new SSID.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static void waitFor(long ms, Object[] result) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // Stops at the first non-null result or at the deadline without failing; callers assert on
        // the result afterwards.
        while (result[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

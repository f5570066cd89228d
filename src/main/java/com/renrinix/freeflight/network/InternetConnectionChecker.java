/*
 * Tests internet reachability by opening TCP sockets and reports to optional listeners. check
 * blocks and is meant for worker threads. performCheck probes on a new thread, trying the DNS
 * port, then the HTTP port, then a ping, and posts the result with Wi-Fi state to the main thread
 * through notifyListener. The socket target comes from RestAdapter.url rather than the fixed
 * address.
 */
package com.renrinix.freeflight.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.core.rest.RestAdapter;

import java.io.IOException;
import java.net.URI;
import java.net.InetSocketAddress;
import java.net.Socket;

public class InternetConnectionChecker {

    private static final String GOOGLE_PUBLIC_DNS_IP = "8.8.8.8";
    /**
     * Connect timeout per socket in milliseconds; two failing probes make a check take about four
     * seconds.
     */
    private static final int TIMEOUT = 2000;
    private static final int DNS_PORT = 53;
    private static final int HTTP_PORT = 80;
    @Nullable
    private final Listener mListener;

    @Nullable
    private final TypeListener tListener;

    /**
     * Leaves tListener null, so the Wi-Fi result is dropped.
     */
    public InternetConnectionChecker(@Nullable Listener listener) {
        mListener = listener;
        tListener = null;
    }

    public InternetConnectionChecker(@Nullable Listener listener, @Nullable TypeListener tListener) {
        this.tListener = tListener;
        mListener = listener;
    }

    /**
     * Asks about the Wi-Fi network itself rather than the active one, so it can be true while
     * another network is active.
     */
    public boolean isWiFiConnection(@NonNull Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean wifiConnected = false;

        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Are we connected to a WiFi network?
            wifiConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

        }

        return wifiConnected;
    }

    @WorkerThread
    public boolean check(@NonNull Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean result = false;

        if (connectivityManager != null) {
            if (ConnectivityChecker.isConnected(connectivityManager)) {
                // check well-known socket first
                result = canConnectTo(GOOGLE_PUBLIC_DNS_IP, DNS_PORT, TIMEOUT);
                if (!result) {
                    // check http connection
                    result = canConnectTo(GOOGLE_PUBLIC_DNS_IP, HTTP_PORT, TIMEOUT);
                }
            }
        }

        return result;
    }

    public void performCheck(@NonNull Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network the listeners still get false, false through a posted call, so
        // callbacks always arrive later on the main thread.
        if (connectivityManager != null && ConnectivityChecker.isConnected(connectivityManager)) {
            new Thread(() -> {
                // check well-known socket first
                boolean result = canConnectTo(GOOGLE_PUBLIC_DNS_IP, DNS_PORT, TIMEOUT);
                if (!result) {
                    // check http connection
                    result = canConnectTo(GOOGLE_PUBLIC_DNS_IP, HTTP_PORT, TIMEOUT);
                    if (!result) {
                        result = pingGoogle();
                    }
                }

                // Wi-Fi state is read after the probes and reaches TypeListener through the lte
                // argument.
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                final boolean wifiConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
                final boolean internetConnection = result;
                FFMiniApplication.getApp().runOnUiThreadPost(() -> notifyListener(internetConnection, wifiConnected));
            }).start();
        } else {
            FFMiniApplication.getApp().runOnUiThreadPost(() -> notifyListener(false, false));
        }
    }

    /**
     * Only on Android M and newer; older versions return false. Runs one ping and blocks until it
     * exits, and exit code 0 counts as reachable.
     */
    private boolean pingGoogle() {
        boolean isReach = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Runtime runtime = Runtime.getRuntime();
            try {
                Process ipProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8");
                int exitValue = ipProcess.waitFor();
                if (exitValue == 0) {
                    isReach = true;
                } else {
                    isReach = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                isReach = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
                isReach = false;
            }
        }
        return isReach;
    }

    /**
     * Builds a URL from serverName and port, passes it through RestAdapter.url and connects to the
     * host and port of the result, using 80 when none is given. If the host is still serverName it
     * returns false without connecting. The socket closes at once through try-with-resources, and
     * any IOException, such as timeout or refusal, gives false.
     */
    private boolean canConnectTo(@NonNull String serverName, int port, int timeoutMs) {
        boolean connected = false;
        // The internet here is the web services' server that the setting names (RestAdapter.url):
        // the fixed address is never called, and without the setting nothing is reachable.
        URI server = URI.create(RestAdapter.url("http://" + serverName + ":" + port + "/"));
        if (serverName.equals(server.getHost())) {
            return false;
        }

        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(server.getHost(), server.getPort() < 0 ? 80 : server.getPort()), timeoutMs);
            connected = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return connected;
    }

    /**
     * lte carries the Wi-Fi state from performCheck.
     */
    protected void notifyListener(boolean networkAvailable, boolean lte) {
        if (mListener != null) {
            mListener.onCheck(networkAvailable);
        }

        if (tListener != null) {
            tListener.onCheck(lte);
        }
    }

    public interface Listener {

        void onCheck(boolean networkAvailable);
    }

    public interface TypeListener {

        void onCheck(boolean lteNetworkAvailable);
    }
}

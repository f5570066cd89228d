package com.renrinix.freeflight.core;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * The host's part for every test: each test's application starts in a process of its own on a
 * device, so the app's process-wide singletons (the core, the database connection) are dropped
 * before Robolectric creates the next test's application; and no test reaches the internet (every
 * connection that is not to this machine goes to a closed local port and fails as offline).
 */
public class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {

    /**
     * Each row is a class name followed by the static fields to set to null. Only static fields
     * can be listed, since the value is set with a null target.
     */
    private static final String[][] SINGLETONS = {
            {"com.renrinix.freeflight.core.CoreManager", "sInstance"},
            {"com.renrinix.freeflight.camera.FFWifiManager", "instance"},
            {"com.renrinix.freeflight.db.DBController", "dbController", "mDBHelper", "dbWritable", "dbReadable"},
            {"android.support.v4.content.LocalBroadcastManager", "mInstance"},
            {"com.renrinix.freeflight.update.updates_list_screen.Updater", "ourInstance"},
            {"com.renrinix.freeflight.livestream.social.StreamSocialAccountManager", "instance"},
            {"com.renrinix.arsdk.arsal.ARSALBLEManager", "sInstance"},
            {"com.renrinix.arsdk.armedia.ARMediaManager", "sInstance"},
            {"com.renrinix.arsdk.ardiscovery.UsbAccessoryMux", "sInstance"},
            {"com.renrinix.freeflight.gamepad.mapper.MiniDroneMapperController", "sInstance"},
    };

    @Override
    public void onSetupApplicationState() {
        for (String[] singleton : SINGLETONS) {
            try {
                // The class is loaded without being initialized. A class or field missing from the
                // build throws, and the rest of that row is skipped; fields earlier in the row
                // stay cleared.
                Class<?> type = Class.forName(singleton[0], false, getClass().getClassLoader());
                for (int i = 1; i < singleton.length; i++) {
                    Field field = type.getDeclaredField(singleton[i]);
                    field.setAccessible(true);
                    field.set(null, null);
                }
            } catch (ReflectiveOperationException e) {
                // not built yet
            }
        }
        // the stand-in drones and their media are named anew by each test; what the command line
        // gave (the start command's drones) is kept, noted once for the run under a key of its own
        for (String name : new String[]{"arsdk.standin.drones", "arsdk.standin.media"}) {
            // Properties.computeIfAbsent stores the command-line value, or "" when there was none,
            // on the first test only. Later tests read that stored value, so a value a test set is
            // put back to the command line's. For example, with -Darsdk.standin.drones unset,
            // every test starts with the property cleared.
            String given = (String) System.getProperties().computeIfAbsent("commandline." + name, key -> System.getProperty(name, ""));
            if (given.isEmpty()) {
                System.clearProperty(name);
            } else {
                System.setProperty(name, given);
            }
        }
        // Installed once per run; the check keeps later tests from replacing it.
        if (!(ProxySelector.getDefault() instanceof Offline)) {
            ProxySelector.setDefault(new Offline());
        }
    }

    private static class Offline extends ProxySelector {
        /**
         * The remote hosts' proxy is on this machine's port 9, so their connections fail there as
         * if offline.
         */
        private static final List<Proxy> CLOSED = Collections.singletonList(
                new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 9)));

        @Override
        public List<Proxy> select(URI uri) {
            String host = uri.getHost();
            // A URI with no host counts as local and is connected directly.
            boolean local = host == null || host.equals("localhost") || host.startsWith("127.") || host.equals("::1");
            return local ? Collections.singletonList(Proxy.NO_PROXY) : CLOSED;
        }

        /**
         * Nothing to retry or record; the failure reaches the caller as is.
         */
        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    }
}

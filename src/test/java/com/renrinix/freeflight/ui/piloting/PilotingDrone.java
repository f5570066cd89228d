package com.renrinix.freeflight.ui.piloting;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.renrinix.arsdk.arcommands.ARCommand;
import com.renrinix.arsdk.arcommands.ARCommandsDecoder;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceNetService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper: connects the app (user drone, connection manager, model) to a stand-in drone.
 */
public final class PilotingDrone {

    public final StandInDrone drone;
    public final DelosModel model;
    /** The screens started (true when also resumed), as the test left them. */
    private static final Map<Activity, Boolean> sScreens = new LinkedHashMap<>();

    private PilotingDrone(StandInDrone drone, DelosModel model) {
        this.drone = drone;
        this.model = model;
    }

    /** A stand-in of that product reached over its own link (Bluetooth for mini drones). */
    public static PilotingDrone connect(String name, String product) {
        // The value is name:product, e.g. "Piloting_Flips:MINIDRONE". It is set before
        // StandInDrone.get, and disconnect clears it.
        System.setProperty(StandInDrone.DRONES_PROPERTY, name + ":" + product);
        return connect(StandInDrone.get(name).getDeviceService());
    }

    /** A stand-in Mambo reached over Wi-Fi, as through its camera. */
    public static PilotingDrone connectMamboWifi(String name) {
        System.setProperty(StandInDrone.DRONES_PROPERTY, name + ":MINIDRONE_DELOS3");
        // The net service's key is KEY_PREFIX followed by the name, with port 0.
        return connect(new ARDiscoveryDeviceService(name, new ARDiscoveryDeviceNetService(StandInDrone.KEY_PREFIX + name, 0),
                ARDiscoveryService.getProductID(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3)));
    }

    /**
     * Order matters: the Facebook provider first, then screen tracking, then the user drone, then
     * the connection. The wait at the end allows at most 10 s.
     */
    private static PilotingDrone connect(ARDiscoveryDeviceService service) {
        // Robolectric creates no content provider of the manifest: the Facebook SDK's init provider
        // is created here, as a device does at start
        if (!FacebookSdk.isInitialized()) {
            Robolectric.setupContentProvider(FacebookInitProvider.class);
        }
        // sScreens is static, so screens recorded by an earlier test are dropped here.
        sScreens.clear();
        // Tracks each screen's start, resume, pause and stop, so disconnect knows which screens
        // are still shown.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Screens());
        CoreManager core = CoreManager.getInstance();
        core.getUserSettings().setCurrentUserDrone(service);
        core.getConnectionManager().connectDrone(service);
        // Waits until the store's model is a DelosModel with its drone connected, which the cast
        // below relies on.
        waitFor(() -> {
            Model m = core.getModelStore().getModel();
            return m instanceof DelosModel && ((DelosModel) m).getConnectionState().isDroneConnected();
        });
        return new PilotingDrone(StandInDrone.get(service.getName()), (DelosModel) core.getModelStore().getModel());
    }

    /** The drone reports a state of its own: the app's device controller decodes it as it arrives. */
    public void says(String state, Object... args) {
        // A one-element array lets the callback hand the controller out of the lambda.
        DeviceController[] controller = new DeviceController[1];
        // controller[0] is used right after this call, so this relies on the callback running
        // during getLastState.
        CoreManager.getInstance().getConnectionManager().getLastState((s, service, drone, remoteService, remote) -> controller[0] = drone);
        ARCommandsDecoder decoder = new ARCommandsDecoder();
        ARCommand command = new ARCommand();
        try {
            // The state name builds both names. "MiniDronePilotingStateAlertStateChanged" gives
            // ARCommand's name + that + "Listener" and
            // setMiniDronePilotingStateAlertStateChangedListener. A wrong name fails the test.
            Class<?> listener = Class.forName(ARCommand.class.getName() + state + "Listener");
            // The controller is the only listener on this fresh decoder, so the command reaches
            // nothing else.
            ARCommandsDecoder.class.getMethod("set" + state + "Listener", listener).invoke(decoder, controller[0]);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        command.setCommand(state, args);
        decoder.decode(command);
        command.dispose();
        // Runs what decoding posted to the main looper before the caller checks the screen.
        idle();
    }

    /** Arguments of the last command of that name the drone received, once it has one. */
    public Object[] lastArgs(String command) {
        // Any earlier command of that name already ends this wait. To see a later send, callers
        // must also check the value.
        waitFor(() -> drone.getLastArgs(command) != null);
        return drone.getLastArgs(command);
    }

    /** Opens a screen (resumed); disconnect stops it with the others still shown. */
    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Stops the screens still shown (in the foreground the app would look for the drone again),
     * disconnects and waits for the link to be closed, so the next test starts from no drone.
     */
    public void disconnect() {
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        // The loop works on a copy, because each stop removes the screen from sScreens through
        // Screens.
        for (Map.Entry<Activity, Boolean> screen : new ArrayList<>(sScreens.entrySet())) {
            // Only resumed screens are paused, and each pause comes before its stop.
            if (screen.getValue()) {
                instrumentation.callActivityOnPause(screen.getKey());
            }
            instrumentation.callActivityOnStop(screen.getKey());
        }
        ConnectionManager connection = CoreManager.getInstance().getConnectionManager();
        // Auto-reconnect is off only while disconnecting, so the user drone isn't connected again.
        // It is turned back on afterwards for later tests.
        CoreManager.getInstance().getDeviceConnector().setAutoReconnectUserDrone(false);
        connection.disconnectDrone();
        ConnectionManager.ConnectionState[] state = new ConnectionManager.ConnectionState[1];
        waitFor(() -> {
            connection.getLastState((s, service, drone, remoteService, remote) -> state[0] = s);
            return state[0] == ConnectionManager.ConnectionState.STATE_NOT_CONNECTED;
        });
        CoreManager.getInstance().getDeviceConnector().setAutoReconnectUserDrone(true);
        System.clearProperty(StandInDrone.DRONES_PROPERTY);
    }

    /**
     * Holds a screen from start to stop, true only between resume and pause. The LinkedHashMap
     * keeps start order, so disconnect stops screens in that order.
     */
    private static class Screens implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            sScreens.put(activity, false);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            sScreens.put(activity, true);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            sScreens.put(activity, false);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            sScreens.remove(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public static void idle() {
        // Runs only the main-looper tasks due now. Delayed ones need the looper clock moved on
        // with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses the wall clock, not the looper's clock. 10000 ms is 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            try {
                // The 10 ms sleep gives other threads time to post before the next round.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more run, so tasks queued by the change that met the condition finish before the
        // test goes on.
        idle();
    }
}

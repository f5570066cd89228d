package com.renrinix.freeflight.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.renrinix.freeflight.core.connection.ConnectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application brings its core up when it is created. */
@RunWith(RobolectricTestRunner.class)
public class CoreStartTest {

    @Test
    public void coreIsStartedByTheApplication() {
        Application app = RuntimeEnvironment.getApplication();
        // the started core has bound its services before any test code asked for the core
        assertFalse(shadowOf(app).getBoundServiceConnections().isEmpty());

        CoreManager core = CoreManager.getInstance();
        // Every call returns the same instance.
        assertSame(core, CoreManager.getInstance());
        assertNotNull(core.getModelStore().getDummyDelosModel()); // set by ModelStore.start()
        assertNotNull(core.getDiscoveryManager());
        assertNotNull(core.getDeviceConnector());
        // A one-element array because the lambda cannot assign a local variable.
        ConnectionManager.ConnectionState[] state = new ConnectionManager.ConnectionState[1];
        // The test reads state[0] right after this call, so it relies on the callback running
        // before getLastState returns.
        core.getConnectionManager().getLastState((s, drone, droneController, remote, remoteController) -> state[0] = s);
        // After start, no drone is connected.
        assertEquals(ConnectionManager.ConnectionState.STATE_NOT_CONNECTED, state[0]);
    }
}

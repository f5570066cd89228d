package com.renrinix.freeflight.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.freeflight.UserDrone;
import com.renrinix.freeflight.UserSettings;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.settings.model.PilotingModeState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The drone's piloting settings and piloting mode presets outlive the app. */
@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {

    @After
    public void tearDown() {
        // The property is JVM-wide, so it is cleared after each test to keep one test's drone list
        // out of the next.
        System.clearProperty(StandInDrone.DRONES_PROPERTY);
    }

    @Test
    public void pilotingSettingsAndPresetsAreKeptAcrossARestart() {
        Application app = RuntimeEnvironment.getApplication();
        // Entries are name:PRODUCT pairs, separated by commas when more than one drone is listed.
        System.setProperty(StandInDrone.DRONES_PROPERTY, "Mambo_612:MINIDRONE");
        ARDiscoveryDeviceService service = StandInDrone.get("Mambo_612").getDeviceService();
        CoreManager core = CoreManager.getInstance();
        // The screen controller is kept so it can later be paused and stopped, which triggers the
        // save.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();

        // Making the drone current gives the model store a DelosModel for it, which the cast below
        // relies on.
        core.getUserSettings().setCurrentUserDrone(service);
        DelosModel model = (DelosModel) core.getModelStore().getModel();
        model.setMaxAltitude(4.5);
        PilotingModeState modes = model.getPilotingModeState();
        // After mode 0 is chosen and the mini cinema max tilt is set to 9, the restarted model
        // must report cinema mode and that tilt.
        modes.changePilotingMode(0);
        modes.getMiniCinemaMode().maxTiltState.updateCurrentValue(9);
        model.sendPilotingModeState();
        screen.pause().stop(); // the app goes to the background: the model store saves the model

        // a new process: the user's drone and its model come back from storage
        UserDrone drone = new UserSettings(app).getUserDrone();
        assertEquals("Mambo_612", drone.getName());
        // The product read back from the user settings selects the storage, so the new model sees
        // only what was saved for that product.
        DelosModel restarted = (DelosModel) ModelFactory.create(new LocalStorage(app, drone.getProduct()),
                drone.getProduct(), core.getConnectionManager(), core.getSmartLocationManager());
        restarted.loadFromStore();
        assertEquals(4.5, restarted.getMaxAltitudeState().getCurrentValue(), 0.01);
        assertTrue(restarted.getPilotingModeState().isCinemaMode());
        assertEquals(9, restarted.getPilotingModeState().getMiniCinemaMode().maxTiltState.getCurrentValue(), 0.01);
    }

    @Test
    public void aDronesSettingsAreKeptWhenTheUserSwitchesToAnotherDrone() {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty(StandInDrone.DRONES_PROPERTY, "Mambo_612:MINIDRONE,Hydro_7:MINIDRONE_EVO_HYDROFOIL");
        CoreManager core = CoreManager.getInstance();
        Robolectric.buildActivity(Activity.class).setup();

        // The altitude is set on the first drone, and then a drone of another product is made
        // current.
        core.getUserSettings().setCurrentUserDrone(StandInDrone.get("Mambo_612").getDeviceService());
        ((DelosModel) core.getModelStore().getModel()).setMaxAltitude(4.5);
        // No pause or stop happens in this test, so switching to another drone must itself keep
        // the first drone's setting.
        core.getUserSettings().setCurrentUserDrone(StandInDrone.get("Hydro_7").getDeviceService());

        // A model rebuilt for the mini drone product must still hold the altitude of 4.5 set
        // before the switch.
        DelosModel mambo = (DelosModel) ModelFactory.create(new LocalStorage(app, ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE),
                ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE, core.getConnectionManager(), core.getSmartLocationManager());
        mambo.loadFromStore();
        assertEquals(4.5, mambo.getMaxAltitudeState().getCurrentValue(), 0.01);
    }

    @Test
    public void aRemoteControllersModelIsKeptWhenTheUserSwitchesToAnotherOne() {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty(StandInDrone.DRONES_PROPERTY, "Pad_3:TINOS,Sky_5:SKYCONTROLLER");
        CoreManager core = CoreManager.getInstance();
        Robolectric.buildActivity(Activity.class).setup();

        core.getUserSettings().setCurrentUserRemoteCtrl(StandInDrone.get("Pad_3").getDeviceService());
        ((DelosModel) core.getModelStore().getRemoteCtrlModel()).hideFpvTutorial();
        core.getUserSettings().setCurrentUserRemoteCtrl(StandInDrone.get("Sky_5").getDeviceService());

        // The model rebuilt for the first controller's product must have the tutorial still
        // hidden.
        DelosModel pad = (DelosModel) ModelFactory.create(new LocalStorage(app, ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_TINOS),
                ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_TINOS, core.getConnectionManager(), core.getSmartLocationManager());
        pad.loadFromStore();
        assertFalse(pad.isShowFpvTutorial());
    }

    @Test
    public void rollAndYawZoneLimitsAreKeptApartAcrossARestart() {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty(StandInDrone.DRONES_PROPERTY, "Mambo_612:MINIDRONE");
        ARDiscoveryDeviceService service = StandInDrone.get("Mambo_612").getDeviceService();
        CoreManager core = CoreManager.getInstance();
        Robolectric.buildActivity(Activity.class).setup();

        core.getUserSettings().setCurrentUserDrone(service);
        DelosModel model = (DelosModel) core.getModelStore().getModel();
        // Roll and yaw get different limits, 20 to 40 and 30 to 60, so if they shared storage one
        // pair would overwrite the other and the asserts would fail.
        model.getRollAxisZoneController().setMin(20);
        model.getRollAxisZoneController().setMax(40);
        // Each axis is saved by its own explicit call; no pause or stop happens before the
        // restart.
        model.saveRollAxisZoneController();
        model.getYawAxisZoneController().setMin(30);
        model.getYawAxisZoneController().setMax(60);
        model.saveYawAxisZoneController();

        UserDrone drone = new UserSettings(app).getUserDrone();
        DelosModel restarted = (DelosModel) ModelFactory.create(new LocalStorage(app, drone.getProduct()),
                drone.getProduct(), core.getConnectionManager(), core.getSmartLocationManager());
        restarted.loadFromStore();
        assertEquals(20, restarted.getRollAxisZoneController().getMin(), 0.01);
        assertEquals(40, restarted.getRollAxisZoneController().getMax(), 0.01);
        assertEquals(30, restarted.getYawAxisZoneController().getMin(), 0.01);
        assertEquals(60, restarted.getYawAxisZoneController().getMax(), 0.01);
    }
}

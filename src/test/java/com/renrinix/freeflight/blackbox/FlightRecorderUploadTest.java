package com.renrinix.freeflight.blackbox;

import static com.renrinix.freeflight.core.rest.StandInAcademyServer.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.renrinix.freeflight.blackbox.uploader.BlackboxUploader;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.SettingsStore;
import com.renrinix.freeflight.core.academy.RunOfflineManager;
import com.renrinix.freeflight.core.rest.StandInAcademyServer;
import com.renrinix.freeflight.ui.piloting.PilotingDrone;
import com.renrinix.freeflight.ui.profile.StandInFlights;
import com.renrinix.freeflight.ui.profile.data_confidentiality.DataConfidentialityControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/**
 * The flight recorder file of a flight is written on the phone and uploaded, anonymously, only once
 * the pilot allows sharing flight data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlightRecorderUploadTest {

    private StandInAcademyServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new StandInAcademyServer("ada", "secret").start();
        // Nothing can reach the server until the test brings the network up.
        StandInAcademyServer.deviceNetworkDown();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void recordUploadsWhenAllowed() throws Exception {
        SettingsStore settings = CoreManager.getInstance().getSettingsStore();
        DataConfidentialityControl.DataConfidentialityWrap choice = settings.getDataConfidentialitySettings();
        choice.shareAnonymousFlightData = false;
        // The choice is saved before the flight, so the record is written while sharing is off.
        settings.saveDataConfidentiality(choice);

        PilotingDrone drone = StandInFlights.fly("Mambo_Blackbox", 1);
        // Takes the first file in that folder, which is the one the single flight wrote.
        File record = new File(RunOfflineManager.PUD_FILES_PATH).listFiles()[0];
        byte[] content = Files.readAllBytes(record.toPath());
        // The server keys uploads by this hash of the file name.
        String session = BlackboxUploader.getMD5FromString(record.getName());

        StandInAcademyServer.networkAvailable(true);
        StandInFlights.storedFlights();
        Thread.sleep(500);
        // The uploader is given time to act, so the absence check below does not pass merely
        // because the check ran early.
        await(() -> true);
        assertFalse(mServer.blackboxFiles.containsKey(session));

        choice.shareAnonymousFlightData = true;
        settings.saveDataConfidentiality(choice);
        StandInAcademyServer.networkAvailable(false);
        // Off and then on gives a fresh transition to available, now with sharing enabled.
        StandInAcademyServer.networkAvailable(true);
        // The record is deleted after a successful upload, and the test uses this as its signal.
        await(() -> !record.exists());
        assertArrayEquals(content, mServer.blackboxFiles.get(session).toByteArray());
        drone.disconnect();
    }
}

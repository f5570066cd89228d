package com.renrinix.controller.recordcontrollers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renrinix.arsdk.ardiscovery.StandInDrone;
import com.renrinix.controller.devicecontrollers.StandInMiniDrone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiniDronePhotoRecordControllerTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @After
    public void tearDown() {
        // The media property is process-wide, so clearing it keeps later tests from seeing this
        // test's temporary folder.
        System.clearProperty(StandInDrone.MEDIA_PROPERTY);
    }

    @Test
    public void takesPhotoOnTheDroneStorage() {
        // The drone reports its media folder as its storage 1, plugged and not full.
        System.setProperty(StandInDrone.MEDIA_PROPERTY, media.getRoot().getPath());
        StandInMiniDrone link = StandInMiniDrone.connect("Mambo_Photo");
        MiniDronePhotoRecordController photo = link.controller.getPhotoRecordController();
        // The controller becomes AVAILABLE only some time after connecting, so the test waits for
        // it before asking for a photo.
        StandInMiniDrone.waitFor(() -> photo.getState() == ARMediaRecordController.eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_AVAILABLE);

        photo.startRecording();
        // The picture command carries a single byte: 1, the storage the drone reported.
        assertArrayEquals(new Object[]{(byte) 1}, link.lastArgs("MiniDroneMediaRecordPicture"));
        assertEquals(ARMediaRecordController.eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_BUSY, photo.getState());

        link.disconnect();
        // Once disconnected, the device controller hands out no photo controller.
        assertNull(link.controller.getPhotoRecordController());
    }
}

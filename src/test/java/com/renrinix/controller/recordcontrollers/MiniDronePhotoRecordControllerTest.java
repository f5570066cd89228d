package com.renrinix.controller.recordcontrollers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        System.clearProperty(StandInDrone.MEDIA_PROPERTY);
    }

    @Test
    public void takesPhotoOnTheDroneStorage() {
        // The drone reports its media folder as its storage 1, plugged and not full.
        System.setProperty(StandInDrone.MEDIA_PROPERTY, media.getRoot().getPath());
        StandInMiniDrone link = StandInMiniDrone.connect("Mambo_Photo");
        MiniDronePhotoRecordController photo = link.controller.getPhotoRecordController();
        // startRecording is only meaningful once the controller reports AVAILABLE.
        StandInMiniDrone.waitFor(() -> photo.getState() == ARMediaRecordController.eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_AVAILABLE);

        photo.startRecording();
        // lastArgs waits for the command, so the assertion does not race the link to the drone.
        assertArrayEquals(new Object[]{(byte) 1}, link.lastArgs("MiniDroneMediaRecordPicture"));
        // Right after the request is sent, the controller reports BUSY.
        assertEquals(ARMediaRecordController.eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_BUSY, photo.getState());

        link.disconnect();
        // After disconnect, the device controller no longer hands out a photo record controller.
        assertNull(link.controller.getPhotoRecordController());
    }

    @Test
    public void takesPhotoWhenADelegateStopsListeningOnBusy() {
        System.setProperty(StandInDrone.MEDIA_PROPERTY, media.getRoot().getPath());
        StandInMiniDrone link = StandInMiniDrone.connect("Mambo_Photo");
        MiniDronePhotoRecordController photo = link.controller.getPhotoRecordController();
        StandInMiniDrone.waitFor(() -> photo.getState() == ARMediaRecordController.eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_AVAILABLE);

        // A one-shot delegate: it waits for the photo to be under way, then stops listening.
        final int[] busyCalls = {0};
        // busyCalls is an array so the anonymous class can change a count held in an effectively
        // final local.
        ARMediaRecordController.ARMediaRecordControllerDelegate oneShot = new ARMediaRecordController.ARMediaRecordControllerDelegate() {
            @Override
            public void onARMediaRecordControllerStateChange(ARMediaRecordController controller, ARMediaRecordController.eARMEDIARECORDCONTROLLER_STATE state) {
                if (state == ARMediaRecordController.eARMEDIARECORDCONTROLLER_STATE.ARMEDIARECORDCONTROLLER_STATE_BUSY) {
                    busyCalls[0]++;
                    // Removes itself from the delegate list while the controller is still
                    // notifying, which is the case this test covers.
                    controller.removeFromDelegates(this);
                }
            }

            @Override
            public void onARMediaRecordControllerFailed(ARMediaRecordController controller, ARMediaRecordController.eARMEDIACONTROLLER_ERROR error) {
            }
        };
        photo.addDelegate(oneShot);

        photo.startRecording();
        assertArrayEquals(new Object[]{(byte) 1}, link.lastArgs("MiniDroneMediaRecordPicture"));
        // Exactly one BUSY notification reached the delegate before it left.
        assertEquals(1, busyCalls[0]);
        // The self-removal took effect.
        assertFalse(photo.getDelegates().contains(oneShot));

        link.disconnect();
    }
}

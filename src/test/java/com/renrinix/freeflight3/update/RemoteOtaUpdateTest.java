/*
 * Checks the states CsrUpdateManager reports during an OTA session with a Bluetooth remote, using
 * Robolectric's Bluetooth shadows. Connecting reports CONNECTING, a successful GATT connection
 * adds STARTED, and release() reports STOPPED and closes the GATT. The second test releases the
 * session before the main looper runs the queued connection callback, and that late callback must
 * add nothing. JUnit builds a new instance per test, so each test starts with an empty states
 * list.
 */
package com.renrinix.freeflight3.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteOtaUpdateTest {

    private final List<UpdateState> states = new ArrayList<>();
    private final BluetoothDevice remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");

    @Test
    public void theRemotesOtaSessionReportsItsStepsUntilReleased() throws Exception {
        CsrUpdateManager manager = connect();
        // Right after connect() and one idle of the main looper, only CONNECTING has been
        // reported.
        assertEquals(Arrays.asList(UpdateState.CONNECTING), states);

        // the remote accepts the link; the transfer itself needs the remote's OTA service, which no stand-in answers
        shadowOf(remote).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // The connection result reaches the session through the main looper; idle() delivers it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(UpdateState.CONNECTING, UpdateState.STARTED), states);

        // The GATT the session opened on the remote, kept so that its closing can be checked after
        // release.
        BluetoothGatt link = shadowOf(remote).getBluetoothGatts().get(0);
        manager.release();
        // Index 2 is the third state, the one right after CONNECTING and STARTED.
        assertEquals(UpdateState.STOPPED, states.get(2));
        assertTrue(shadowOf(link).isClosed());
    }

    @Test
    public void theRemotesAnswerAfterTheSessionWasReleasedIsIgnored() throws Exception {
        CsrUpdateManager manager = connect();

        // the session is released just as the remote accepts the link
        shadowOf(remote).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Released before idle(), so the connection change is still waiting in the looper when the
        // session stops.
        manager.release();
        shadowOf(Looper.getMainLooper()).idle();
        // No STARTED after STOPPED: the answer that arrives after release() is dropped.
        assertEquals(Arrays.asList(UpdateState.CONNECTING, UpdateState.STOPPED), states);
    }

    /** An OTA session with an image for the remote, asked to connect to it. */
    private CsrUpdateManager connect() throws Exception {
        File image = File.createTempFile("remote", ".img");
        // 64 zero bytes are enough, because the transfer never starts and the content is never
        // read.
        Files.write(image.toPath(), new byte[64]);
        CsrUpdateManager manager = new CsrUpdateManager(RuntimeEnvironment.getApplication(), image.getPath(), 0, new OnRemoteUpdateListener() {
            @Override
            public void onStateChanged(UpdateState state) {
                // Records every state in order; progress is ignored, since no transfer takes
                // place.
                states.add(state);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        manager.connect(remote);
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }
}

/*
 * Checks that a camera frame received over the network reaches the phone's H.264 decoder
 * unchanged. A Robolectric video/avc decoder copies each input buffer into a list. The piloting
 * screen then opens over a Wi-Fi minidrone link, and one access unit is delivered once the stream
 * accepts it.
 */
package com.renrinix.freeflight.ui.piloting;

import static org.junit.Assert.assertArrayEquals;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM;
import com.renrinix.arsdk.arstream2.ARStream2Receiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renrinix.freeflight.arstreamminicam")
public class PilotingVideoStreamTest {

    /** One access unit of the camera's H.264 stream: SPS, PPS and an IDR slice. */
    static final byte[] ACCESS_UNIT = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1f, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80,
            0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x21};

    @Test
    public void cameraFramesReachTheVideoDecoder() {
        // A copy-on-write list lets the decoder callback add frames while waitFor polls the list.
        List<byte[]> decoded = new CopyOnWriteArrayList<>();
        // The 4096-byte input and output buffers hold the 24-byte unit whole; the callback copies
        // only the bytes remaining in the input.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
            byte[] frame = new byte[in.remaining()];
            in.get(frame);
            decoded.add(frame);
        }));
        PilotingDrone link = PilotingDrone.connectMamboWifi("Piloting_Video");
        try {
            link.open(PilotingActivity.class, null);
            link.says("MiniDroneMinicamStatePowerModeChanged", ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_ENUM.ARCOMMANDS_MINIDRONE_MINICAMSTATE_POWERMODECHANGED_POWER_MODE_NORMAL);

            // The screen's video view has started the camera stream: the network hands it a frame.
            PilotingDrone.waitFor(() -> ARStream2Receiver.deliver(ACCESS_UNIT, 0) > 0);
            PilotingDrone.waitFor(() -> !decoded.isEmpty());
            // Byte equality shows the unit reached the decoder as one input buffer, neither split
            // nor altered.
            assertArrayEquals(ACCESS_UNIT, decoded.get(0));
        } finally {
            link.disconnect();
        }
    }
}

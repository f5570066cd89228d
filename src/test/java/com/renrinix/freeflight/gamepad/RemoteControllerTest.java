/*
 * Follows a Bluetooth LE remote from scan to the configuration screen. LE is reported as supported
 * and a scan is started. A device named FLYPAD_7 is then fed to the adapter's first registered LE
 * scan callback, so it appears in the discovery list. Clicking its row and simulating a successful
 * GATT connection shows its name as the status. Notification frames pushed through the callback of
 * the device's first GATT then set the battery text and, while the gaz row waits, map the right
 * stick.
 */
package com.renrinix.freeflight.gamepad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for every mapping row
public class RemoteControllerTest {

    /** The remote's input characteristic. */
    private static final UUID INPUT = UUID.fromString("9e5d1e48-5c13-43a0-8635-82ad38a1386f");

    @Test
    public void theRemotesConnectionBatteryAndSticksReachTheConfigurationScreen() {
        // LE support is reported before the scan starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        CoreManager.getInstance().getGamePadManager().startScan();
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("FLYPAD_7");
        // The first registered LE scan callback is taken, so startScan must already have run. The
        // RSSI is -40 and the scan record is empty.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().iterator().next().onLeScan(device, -40, new byte[0]);
        GamePadConfigurationActivity activity = Robolectric.buildActivity(GamePadConfigurationActivity.class).setup().get();

        // picked from the list, it connects
        View list = activity.findViewById(R.id.view_discovery_list);
        ((View) list.findViewById(R.id.text_remote_name).getParent()).performClick();
        // Pads.idle(0) then runs the posted main-looper work before the status text is read.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        Pads.idle(0);
        assertEquals("FLYPAD_7", ((TextView) activity.findViewById(R.id.text_status)).getText().toString());

        // frames: battery, buttons (2 bytes), right stick x y, left stick x y
        frame(device, 57, 128, 128, 128, 128);
        // The first byte, 57, is shown as "57 %", while every stick byte sits at 128.
        assertEquals("57 %", ((TextView) activity.findViewById(R.id.text_battery_percentage)).getText().toString());

        // the gaz command takes the right stick pushed up then released
        View configuration = activity.findViewById(R.id.configuration);
        String gaz = activity.getString(R.string.gamepad_mapping_cmd_gaz);
        // After the row is clicked, the right stick's Y going from 128 to 0 and back to 128 is
        // expected to show up as the single key J2 on that row.
        Pads.row(configuration, gaz).performClick();
        frame(device, 57, 128, 0, 128, 128);
        frame(device, 57, 128, 128, 128, 128);
        assertEquals(Collections.singletonList("J2"), Pads.keys(configuration, gaz));
    }

    /**
     * The frame bytes are battery, two zero button bytes, then right X, right Y, left X, left Y.
     * The ints are cast to Java bytes, so 128 is sent as -128 and 0 as 0. get(0) needs the
     * connection made by the click to exist already.
     */
    private static void frame(BluetoothDevice device, int battery, int rightX, int rightY, int leftX, int leftY) {
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattCharacteristic input = new BluetoothGattCharacteristic(INPUT, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        input.setValue(new byte[]{(byte) battery, 0, 0, (byte) rightX, (byte) rightY, (byte) leftX, (byte) leftY});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, input);
        Pads.idle(0);
    }
}

/*
 * Checks the Wi-Fi channel widgets in two ways. WifiChannelsView is tested on its own, drawn into
 * bitmaps and tapped at a computed point, and the Wi-Fi channel row of SettingsActivity's category
 * 3 is tested with values passed through the PilotingDrone link. The first test uses the one
 * SettingsActivity as the context for both halves and disconnects the link at the end. The second
 * test only has to draw without throwing, after a 5 GHz current channel is set before the channel
 * table.
 */
package com.renrinix.freeflight.settings.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_BAND_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.piloting.PilotingDrone;
import com.renrinix.freeflight.ui.settings.SettingsActivity;
import com.renrinix.freeflight.ui.settings.SettingsScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h4000dp")
public class WifiChannelTest {

    @Test
    public void showsScannedChannelsAndSendsTheChoice() {
        PilotingDrone link = PilotingDrone.connect("Wifi_Channel", "MINIDRONE_DELOS3");
        link.says("MiniDroneMinicamStateStateChanged", ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_ENUM.ARCOMMANDS_MINIDRONE_MINICAMSTATE_STATECHANGED_STATE_READY);
        SettingsActivity settings = link.open(SettingsActivity.class, null);

        // the channel view shows a scanned network and picks the channel tapped
        WifiChannelsView channels = new WifiChannelsView(settings);
        // Measuring with UNSPECIFIED width lets the view pick its own width, which layout then
        // reuses through getMeasuredWidth; the height is exactly 200 px in both steps.
        channels.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        channels.layout(0, 0, channels.getMeasuredWidth(), 200);
        // A bitmap of the view with no scan data, kept to compare against the drawing made after
        // setWifiData.
        Bitmap empty = draw(channels);
        channels.setWifiData(Collections.singletonList(new WifiNetworkStatus(WifiChannelInfo.WIFI_BAND_2_4GHZ, 6, 0.9f, "Neighbour")));
        // Asserts only that some pixels changed, not where the network is drawn.
        assertFalse(empty.sameAs(draw(channels)));
        int[] picked = new int[2];
        // The lambda writes into an array because captured locals must be effectively final. Only
        // band and channel are recorded; index, indoor and outdoor are ignored.
        channels.setOnChannelClickListener((index, band, channel, indoor, outdoor) -> { picked[0] = band; picked[1] = channel; });
        // 60 dp, plus five 60 dp steps, plus half a step gives 390 dp, which is scaled by density
        // into pixels. The assertion expects a tap at that point to pick channel 6 on 2.4 GHz.
        float x = (60 + 60 * 5 + 30) * settings.getResources().getDisplayMetrics().density;
        // Down then up at the same point, with y = 100, half of the 200 px height.
        SettingsScreenTest.touch(channels, x, 100, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertArrayEquals(new int[]{WifiChannelInfo.WIFI_BAND_2_4GHZ, 6}, picked);

        // the camera settings: the drone's channel is shown, the channel chosen is sent
        ListView categories = settings.findViewById(R.id.list_view_settings_category);
        RecyclerView entries = settings.findViewById(R.id.recycler_view_entry_list);
        // Opens category 3 by passing a freshly inflated view for that position, with the same 3
        // as both position and id.
        categories.performItemClick(categories.getAdapter().getView(3, null, categories), 3, 3);
        // The drone's manual 2.4 GHz channel 3 arrives after the category is open, and the row
        // must mark radio_button_center_3 for it.
        link.says("WifiApChannelChanged", ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM.MANUAL, ARCOMMANDS_WIFI_BAND_ENUM.BAND_2_4_GHZ, (byte) 3);
        View cells = SettingsScreenTest.row(entries, R.string.wifi_channel);
        assertTrue(((CompoundButton) cells.findViewById(R.id.radio_button_center_3)).isChecked());
        cells.findViewById(R.id.radio_button_center_6).performClick();
        // WifiSetApChannel carries the enums as ordinals and the channel as a byte. Selection
        // stays MANUAL and the band stays 2.4 GHz; only the channel changes, from 3 to 6.
        assertArrayEquals(new Object[]{ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM.MANUAL.ordinal(), ARCOMMANDS_WIFI_BAND_ENUM.BAND_2_4_GHZ.ordinal(), (byte) 6},
                link.lastArgs("WifiSetApChannel"));
        link.disconnect();
    }

    @Test
    public void aDroneOnAnIndoorChannelIsDrawnAfterIndoorChannelsAreHidden() {
        // Built with the application context and never added to a parent; only measure, layout and
        // draw run on it.
        WifiChannelsView channels = new WifiChannelsView(RuntimeEnvironment.getApplication());
        // The current channel 36 on 5 GHz is set before the table is given with false; the test
        // passes if the draw after layout does not throw.
        channels.setCurrentChannel(new WifiChannelInfo(WifiChannelInfo.WIFI_BAND_5GHZ, 36), null);
        channels.setChannelsTable(WifiChannelUtils.getChannelTable(), false);
        channels.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        channels.layout(0, 0, channels.getMeasuredWidth(), 200);
        draw(channels);
    }

    /**
     * Draws the view's current state into a new ARGB_8888 bitmap of its laid-out size. The view
     * must be laid out first, because a zero width or height makes createBitmap throw.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}

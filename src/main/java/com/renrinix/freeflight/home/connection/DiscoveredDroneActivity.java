/*
 * Shows a list of drone names and opens the connection screen for the one tapped. The devices
 * either come from the intent or, when it has none, from discovery. In that case discovery is
 * requested through CoreManager's device connector between onResume and onPause, with show as its
 * callback. show keeps mDevices and the adapter rows in the same order, which is what lets a
 * tapped position pick its device.
 */
package com.renrinix.freeflight.home.connection;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.home.DroneConnectionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the drones that the discovery screen found (extra "device_list"), or else those that
 * discovery finds while shown; the one chosen is connected through DroneConnectionActivity.
 */
public class DiscoveredDroneActivity extends BaseAppCompatActivity {

    /** The message the home screen shows beside its discovered drones. */
    public enum MessageType {
        DONT_MESSAGE,
        ERROR_WI_FI_NO_ENABLED,
        CONNECTING_TO_WIFI_DOTE,
        SEARCH_WI_FI_DOTE,
        SEARCH_WI_FI_DRONE
    }

    /**
     * Same order as the adapter's rows; onItemClick relies on index i here being row i.
     */
    private final List<ARDiscoveryDeviceService> mDevices = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /** Started without a list (from the home status bar): the drones are listed as discovery finds them. */
    private boolean mDiscover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovered_drone);

        final ArrayList<ARDiscoveryDeviceService> devices = getIntent().getParcelableArrayListExtra("device_list");
        // A missing extra comes back as null, which switches the screen to discovery mode.
        mDiscover = devices == null;
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.list_discovered_drones);
        list.setAdapter(mAdapter);
        // Discovery mode starts from an empty list until the first result fills it.
        show(mDiscover ? new ArrayList<ARDiscoveryDeviceService>() : devices);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(DroneConnectionActivity.getStartingIntent(DiscoveredDroneActivity.this,
                        mDevices.get(position)));
                // Closes this list, so going back from the connection screen does not return here.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDiscover) {
            // Discovery runs only while the screen is in the foreground, and each result replaces
            // the whole list through show.
            CoreManager.getInstance().getDeviceConnector().requestDiscovery(this::show);
        }
    }

    @Override
    protected void onPause() {
        if (mDiscover) {
            CoreManager.getInstance().getDeviceConnector().stopDiscovery();
        }
        super.onPause();
    }

    private void show(List<ARDiscoveryDeviceService> devices) {
        // Both lists are cleared and refilled together, so a result with fewer drones leaves no
        // stale rows.
        mDevices.clear();
        mDevices.addAll(devices);
        mAdapter.clear();
        for (ARDiscoveryDeviceService device : mDevices) {
            mAdapter.add(device.getName());
        }
    }
}

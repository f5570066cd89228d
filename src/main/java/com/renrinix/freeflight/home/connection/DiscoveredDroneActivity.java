package com.renrinix.freeflight.home.connection;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.home.DroneConnectionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the drones that the discovery screen found (extra "device_list"); the one chosen is
 * connected through DroneConnectionActivity.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovered_drone);

        final ArrayList<ARDiscoveryDeviceService> devices = getIntent().getParcelableArrayListExtra("device_list");
        final List<String> names = new ArrayList<>();
        if (devices != null) {
            for (ARDiscoveryDeviceService device : devices) {
                names.add(device.getName());
            }
        }
        ListView list = (ListView) findViewById(R.id.list_discovered_drones);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(DroneConnectionActivity.getStartingIntent(DiscoveredDroneActivity.this,
                        devices.get(position)));
                finish();
            }
        });
    }
}

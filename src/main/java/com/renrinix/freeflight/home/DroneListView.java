/*
 * Drone list view whose only addition to DeviceListView is supplying a DroneListAdapter.
 */
package com.renrinix.freeflight.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;

public class DroneListView extends DeviceListView<ARDiscoveryDeviceService, DeviceListAdapter.DeviceViewHolder<ARDiscoveryDeviceService>>
{
    /**
     * The shorter constructors delegate to the three-argument one, with null attributes and a
     * default style of 0.
     */
    public DroneListView(Context context) {
        this(context, null);
    }

    public DroneListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DroneListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns a new DroneListAdapter on each call.
     */
    @NonNull
    @Override
    protected DeviceListAdapter<ARDiscoveryDeviceService, DeviceListAdapter
        .DeviceViewHolder<ARDiscoveryDeviceService>> initAdapter()
    {
        return new DroneListAdapter();
    }
}

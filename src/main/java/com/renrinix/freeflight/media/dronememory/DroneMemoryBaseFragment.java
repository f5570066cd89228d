/*
 * Base for the drone-memory screens: it holds the hosting DroneMemoryActivity from onAttach until
 * onDetach, and makes subclasses implement its back-press listener.
 */
package com.renrinix.freeflight.media.dronememory;

import android.app.Activity;
import android.support.v4.app.Fragment;

public abstract class DroneMemoryBaseFragment extends Fragment implements DroneMemoryActivity.OnBackPressedListener {

    protected DroneMemoryActivity mDroneMemoryActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the host is any other activity.
        mDroneMemoryActivity = (DroneMemoryActivity) activity;
    }

    @Override
    public void onDetach() {
        mDroneMemoryActivity = null;

        super.onDetach();
    }
}

/*
 * Every method, including the constructor, has an empty body, so creating it or calling start,
 * stop or updateMediaCount has no effect on the given view or model.
 */
package com.renrinix.freeflight.media.dronememory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.renrinix.freeflight.core.model.Model;

public class DroneMemoryInfoController
{
    public DroneMemoryInfoController(@NonNull Context context, @NonNull final View droneMemoryInfo, @NonNull final Model model)
    {
    }

    public void start()
    {
    }

    public void stop()
    {
    }

    public void updateMediaCount(int count)
    {
    }
}

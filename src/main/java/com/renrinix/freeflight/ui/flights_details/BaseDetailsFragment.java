/*
 * Base class for the flight detail tabs. A subclass gets its RunInformation through
 * setRunInformation before it is shown and may build its own BaseControl into uiControl. Once that
 * control exists, this class passes each fragment lifecycle callback, from start through destroy,
 * on to it.
 */
package com.renrinix.freeflight.ui.flights_details;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renrinix.freeflight.core.academy.RunInformation;
import com.renrinix.freeflight.ui.BaseControl;

public class BaseDetailsFragment extends Fragment {

    /**
     * Set only through setRunInformation, so it stays null for a fragment built without one of the
     * factory methods.
     */
    @Nullable
    protected RunInformation runInformation;

    @Nullable
    protected BaseControl uiControl;

    /**
     * Kept across view recreations so a subclass can return the same inflated view.
     */
    @Nullable
    protected View rootView;

    protected void setRunInformation(@NonNull RunInformation runInformation) {
        this.runInformation = runInformation;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check lets a subclass that has not built a control pass through lifecycle
        // callbacks with no effect.
        if (uiControl != null) uiControl.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (uiControl != null) uiControl.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (uiControl != null) uiControl.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (uiControl != null) uiControl.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uiControl != null) uiControl.onDestroy();
    }
}

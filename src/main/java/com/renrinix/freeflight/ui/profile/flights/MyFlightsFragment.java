/*
 * Shows the My Flights list as a fragment. The IFlightsControl must be supplied through
 * newInstance or setFlightsListener before the view is created, because onViewCreated passes it to
 * the MyFlightsControl. The inflated binding and root view are kept when the view is created
 * again, and the control is built once and then driven only from onResume.
 */
package com.renrinix.freeflight.ui.profile.flights;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.FragmentMyFlightsBinding;
import com.renrinix.freeflight.ui.profile.FlightsUIControl;

public class MyFlightsFragment extends Fragment {

    @NonNull
    private FlightsUIControl.IFlightsControl flightsControl;

    @Nullable
    private MyFlightsControl uiControl;
    @Nullable
    private FragmentMyFlightsBinding binding;
    @Nullable
    private View rootView;

    /**
     * Android needs a public no-argument constructor to recreate the fragment; an instance made
     * this way has no flightsControl until setFlightsListener is called.
     */
    public MyFlightsFragment() {
    }

    public static MyFlightsFragment newInstance(@NonNull FlightsUIControl.IFlightsControl control) {
        MyFlightsFragment myFlightsFragment = new MyFlightsFragment();
        myFlightsFragment.setFlightsListener(control);

        return myFlightsFragment;
    }

    public void setFlightsListener(@NonNull FlightsUIControl.IFlightsControl flightsControl) {
        this.flightsControl = flightsControl;
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // When both the binding and the view already exist, the cached root is returned, so the
        // control keeps working on the same binding.
        if (rootView != null && binding != null) {
            return rootView;
        } else {
            binding = DataBindingUtil
                    .inflate(inflater, R.layout.fragment_my_flights, container, false);

            rootView = binding.getRoot();
            return rootView;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = getContext();
        // The control is built only on the first view creation that has a context and a binding;
        // later calls keep the existing control.
        if (context != null && uiControl == null  && binding != null) {
            uiControl = new MyFlightsControl(context, binding, flightsControl);
        }
    }

    @Override
    public void onResume() {
        // Resume is the only lifecycle event forwarded; it is where the control reloads the list.
        super.onResume();
        if (uiControl != null) {
            uiControl.onResume();
        }
    }
}

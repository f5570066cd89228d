/*
 * Graph tab of the flight details screen. The newInstance factory stores the run. onCreateView
 * inflates the graph layout once and reuses the same root view afterwards. onViewCreated then
 * builds a FlightGraphUIControl from the binding and the run, and the base class drives that
 * control through the lifecycle.
 */
package com.renrinix.freeflight.ui.flights_details.graph;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.academy.RunInformation;
import com.renrinix.freeflight.databinding.FragmentFlightGraphBinding;
import com.renrinix.freeflight.ui.flights_details.BaseDetailsFragment;

public class FlightGraphFragment extends BaseDetailsFragment {

    @Nullable
    private FragmentFlightGraphBinding binding;

    /**
     * Use this factory instead of the constructor so the run is set before the view is created;
     * without it, onViewCreated builds no control.
     */
    public static FlightGraphFragment newInstance(@NonNull RunInformation runInformation) {
        final FlightGraphFragment fragment = new FlightGraphFragment();
        fragment.setRunInformation(runInformation);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Later calls return the kept view instead of inflating again, so the binding, the view
        // and the control stay matched.
        if (rootView == null || binding == null) {
            binding = DataBindingUtil
                    .inflate(inflater, R.layout.fragment_flight_graph, container, false);
            rootView = binding.getRoot();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Context context = getContext();

        // The control is built once, and only when the context, the binding and the run are all
        // present. If any of them is missing, the tab shows the bare layout with no control.
        if (context != null
                && uiControl == null
                && binding != null
                && runInformation != null) {

            uiControl = new FlightGraphUIControl(context, binding, runInformation);
        }
    }
}

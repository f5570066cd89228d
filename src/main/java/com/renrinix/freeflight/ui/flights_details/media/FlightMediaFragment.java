/*
 * Builds the media tab of a flight's detail screen for one run. newInstance stores the run on the
 * fragment. onCreateView inflates the data-binding layout once and returns the same root view on
 * later calls. onViewCreated then creates a FlightMediaUIControl, which gets the media and academy
 * managers from CoreManager together with the binding and the run. rootView, uiControl and
 * runInformation are inherited from BaseDetailsFragment.
 */
package com.renrinix.freeflight.ui.flights_details.media;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.RunInformation;
import com.renrinix.freeflight.databinding.FragmentFlightMediaBinding;
import com.renrinix.freeflight.ui.flights_details.BaseDetailsFragment;

public class FlightMediaFragment extends BaseDetailsFragment {

    @Nullable
    private FragmentFlightMediaBinding binding;


    public static FlightMediaFragment newInstance(@NonNull RunInformation info) {
        FlightMediaFragment mediaFragment = new FlightMediaFragment();
        mediaFragment.setRunInformation(info);
        return mediaFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only when no view or binding is kept yet. Otherwise the kept view is returned,
        // so a recreated view keeps the binding its control was built on.
        if (rootView == null || binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_flight_media, container, false);
            rootView = binding.getRoot();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        CoreManager coreManager = CoreManager.getInstance();
        // The uiControl check stops a second control from being built on view recreation. A
        // missing context, binding or run skips creation.
        if (context != null && uiControl == null && binding != null && runInformation != null) {
            uiControl = new FlightMediaUIControl(context, coreManager.getMediaManager(), coreManager.getAcademyManager(), binding, runInformation);
        }
    }
}

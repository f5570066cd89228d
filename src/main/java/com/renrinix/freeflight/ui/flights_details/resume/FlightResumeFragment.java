/*
 * Builds the summary tab of a flight's detail screen for one run. newInstance stores the run.
 * onCreateView inflates the data-binding layout once and reuses the root view after that.
 * onViewCreated then creates a FlightResumeUIControl, passing it the binding, the run, and a
 * CoreManager manager that reports whether a user is connected and gives access to the academy
 * manager. rootView, uiControl and runInformation are inherited from BaseDetailsFragment.
 */
package com.renrinix.freeflight.ui.flights_details.resume;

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
import com.renrinix.freeflight.databinding.FragmentFlightResumeBinding;
import com.renrinix.freeflight.ui.flights_details.BaseDetailsFragment;

public class FlightResumeFragment extends BaseDetailsFragment {

    @Nullable
    private FragmentFlightResumeBinding binding;

    public static FlightResumeFragment newInstance(@NonNull RunInformation info) {
        FlightResumeFragment resumeFragment = new FlightResumeFragment();
        resumeFragment.setRunInformation(info);

        return resumeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only when no view or binding is kept. A recreated view then reuses the binding
        // the control already fills.
        if (rootView == null || binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_flight_resume, container, false);
            rootView = binding.getRoot();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        CoreManager coreManager = CoreManager.getInstance();
        // Builds the control once, and only when context, binding and run are all present. A
        // recreated view does not rebuild it.
        if (context != null && uiControl == null && binding != null && runInformation != null) {
            uiControl = new FlightResumeUIControl(context, binding, coreManager.getMyParrotManager(), runInformation);
        }
    }
}

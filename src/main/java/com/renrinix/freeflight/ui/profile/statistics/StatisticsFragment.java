/*
 * Hosts the statistics screen. It inflates the layout binding once and builds a single
 * StatisticsControl when the view is created. It then forwards onResume so the control refreshes
 * the totals. The flights source must be set through newInstance or setFlightsListener before the
 * view is created, because it is passed straight to the control.
 */
package com.renrinix.freeflight.ui.profile.statistics;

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
import com.renrinix.freeflight.databinding.FragmentStatisticsBinding;
import com.renrinix.freeflight.ui.profile.FlightsUIControl;

public class StatisticsFragment extends Fragment
{
    @Nullable
    private StatisticsControl uiControl;
    @Nullable
    private View rootView;
    @NonNull
    private FlightsUIControl.IFlightsControl flightsControl;
    @Nullable
    private FragmentStatisticsBinding binding;


    @NonNull
    public static StatisticsFragment newInstance(@NonNull FlightsUIControl.IFlightsControl flightsListener)
    {
        StatisticsFragment ff = new StatisticsFragment();
        ff.setFlightsListener(flightsListener);
        return ff;
    }

    public void setFlightsListener(@NonNull FlightsUIControl.IFlightsControl flightsListener)
    {
        flightsControl = flightsListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view and binding are kept across view recreation, so the same binding, and the
        // control bound to it, stay in use.
        if (rootView == null || binding == null)
        {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_statistics, container, false);
            rootView = binding.getRoot();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        Context context = getContext();
        // Creates the control at most once. If there is no context here, uiControl stays null and
        // later resumes refresh nothing.
        if (context != null && uiControl == null && binding != null)
        {
            uiControl = new StatisticsControl(context, binding, flightsControl);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each resume triggers a fresh read of the flight list through the control.
        if (uiControl != null)
            uiControl.onResume();
    }


}

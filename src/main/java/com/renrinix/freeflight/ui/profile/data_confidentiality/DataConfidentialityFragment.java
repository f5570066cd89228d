/*
 * Hosts the data-confidentiality screen. newInstance stores the flights control that supplies the
 * settings. The layout is inflated once and reused when the view is requested again. A single
 * DataConfidentialityControl is created once a context and binding exist, and the fragment
 * forwards resume and pause to it.
 */
package com.renrinix.freeflight.ui.profile.data_confidentiality;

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
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.databinding.FragmentDataConfidentialityBinding;
import com.renrinix.freeflight.ui.profile.FlightsUIControl;

public class DataConfidentialityFragment extends Fragment {

    public static final String TAG = "DataConfidentialityFragment";

    @NonNull
    private FlightsUIControl.IFlightsControl flightsControl;

    @NonNull
    public static DataConfidentialityFragment newInstance(@NonNull FlightsUIControl.IFlightsControl control) {
        final DataConfidentialityFragment fragment = new DataConfidentialityFragment();
        fragment.setFlightsListener(control);
        return fragment;
    }

    @Nullable
    private View rootView;

    public void setFlightsListener(@NonNull FlightsUIControl.IFlightsControl listener) {
        this.flightsControl = listener;
    }

    @Nullable
    private DataConfidentialityControl uiControl;
    @Nullable
    private FragmentDataConfidentialityBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the first inflated root and binding, so a later view creation returns the same
        // views that the existing control is already attached to.
        if(rootView == null || binding == null) {
            binding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_data_confidentiality, container, false);
            rootView = binding.getRoot();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = getContext();
        // The null check on uiControl stops a second control, and a second set of listeners, from
        // being created when the view is created again.
        if (context != null && uiControl == null && binding != null) {
            uiControl = new DataConfidentialityControl(context,
                CoreManager.getInstance()
                .getMyParrotManager(), binding, this.flightsControl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (uiControl != null) {
            uiControl.onResume();
        }
    }

    @Override
    public void onPause() {
        if (uiControl != null) {
            // Forwarded before super.onPause so the control can send pending edits while the
            // fragment is still resumed.
            uiControl.onPause();
        }
        super.onPause();
    }

}

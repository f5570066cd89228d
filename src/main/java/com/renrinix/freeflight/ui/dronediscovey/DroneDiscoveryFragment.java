/*
 * Hosts the drone discovery screen. It inflates the layout once, creates a DroneDiscoveryControl
 * over it, and forwards every device list it receives to that control. On each resume it
 * subscribes itself for device list updates through the given SubscribeListener. The back button
 * pops the fragment back stack.
 */
package com.renrinix.freeflight.ui.dronediscovey;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.DeviceConnector;
import com.renrinix.freeflight.databinding.FragmentDroneDiscoveryBinding;
import com.renrinix.freeflight.ui.BaseControlFragment;
import com.renrinix.freeflight.ui.onboard.OnboardControl;

import java.util.LinkedList;
import java.util.List;

public class DroneDiscoveryFragment extends BaseControlFragment implements DeviceConnector.IDeviceListListener{
    public static String TAG = DroneDiscoveryFragment.class.getCanonicalName();
    @Nullable
    private FragmentDroneDiscoveryBinding binding;

    /**
     * The list starts empty so updateDroneList can run before any update arrives. Each
     * onDeviceListChanged call replaces it with the list it receives.
     */
    private List<ARDiscoveryDeviceService> deviceList = new LinkedList<>();
    private OnboardControl.SubscribeListener subscribeListener;
    private OnboardControl.OnDeviceSelectListener onDeviceSelectListener;
    @Nullable
    private View rootView;

    /**
     * Both listeners are kept in fields only, and the argument bundle is empty.
     */
    public static DroneDiscoveryFragment newInstance(OnboardControl.SubscribeListener subscribeListener, OnboardControl.OnDeviceSelectListener listener) {
        Bundle args = new Bundle();
        DroneDiscoveryFragment fragment = new DroneDiscoveryFragment();
        fragment.setOnDeviceSelectListener(listener);
        fragment.setSubscribeListener(subscribeListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view and binding are reused when the fragment returns from the back stack,
        // so the existing control keeps working on the same views.
        if(rootView == null || binding == null){
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_drone_discovery, container, false);
            rootView = binding.getRoot();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The control is created only once per fragment instance. It then receives the current
        // list right away.
        if(mUiControl == null && binding != null){
            mUiControl = new DroneDiscoveryControl(getActivity(), binding, CoreManager.getInstance().getDeviceConnector(), onDeviceSelectListener, CoreManager.getInstance().getModelStore(), CoreManager.getInstance().getUserSettings(), () -> onBack());
        }
        updateDroneList();
    }

    private void onBack() {
        FragmentManager fragmentManager = getFragmentManager();
        // The pop happens only while the fragment is visible and resumed, so a back tap during a
        // transition or after the fragment has stopped does nothing.
        if (fragmentManager != null && isVisible() && isResumed()) {
            fragmentManager.popBackStack();
        }
    }

    public void setOnDeviceSelectListener(OnboardControl.OnDeviceSelectListener listener) {
        onDeviceSelectListener = listener;
    }

    private void setSubscribeListener(OnboardControl.SubscribeListener listener) {
        subscribeListener = listener;
    }

    @Override
    public void onDeviceListChanged(@NonNull List<ARDiscoveryDeviceService> deviceList) {
        // Before onViewCreated there is no control, so the list is only stored here and pushed to
        // the screen once the view is created.
        this.deviceList = deviceList;
        updateDroneList();
    }

    private void updateDroneList() {
        if(mUiControl instanceof DroneDiscoveryControl){
            DroneDiscoveryControl droneDiscoveryControl = (DroneDiscoveryControl) mUiControl;
            droneDiscoveryControl.filterAndSetDeviceListInAdapter(deviceList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (subscribeListener != null) {
            // The fragment subscribes on every resume, and from then on updates arrive through
            // onDeviceListChanged.
            subscribeListener.subscribeForUpdate(this);
        }
    }
}

/*
 * Hosts the automatic connection screen: it inflates a data-bound layout and creates an
 * AutoConnectionUIControl with the target SSID, the device select listener and onBack as the back
 * action. Device-list updates and connection states that reach this fragment are passed on to that
 * control. The fields are filled by newInstance before the fragment is shown, and the fragment
 * subscribes for updates on every resume. The inflated root view is kept and reused when the view
 * is recreated.
 */
package com.renrinix.freeflight.ui.autoconnect;

import android.content.Context;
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
import com.renrinix.freeflight.core.DeviceConnector;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.databinding.FragmentAutoConnectionToWifiBinding;
import com.renrinix.freeflight.ui.BaseControlFragment;
import com.renrinix.freeflight.ui.onboard.OnboardControl;

import java.util.List;

public class AutoConnectionToWiFiFragment extends BaseControlFragment implements DeviceConnector.IDeviceListListener, AutoConnectionUIControl.IConnectionStateListener {

    public static final String TAG = "AutoConnectionToWiFiFragment";

    private FragmentAutoConnectionToWifiBinding mBinding;

    @Nullable
    private View rootView;

    @Nullable
    private OnboardControl.SubscribeListener mSubscribeListener;

    @NonNull
    private OnboardControl.OnDeviceSelectListener mDeviceSelectListener;

    @Nullable
    private String mSSIDWifiForConnect;

    @SuppressWarnings("WeakerAccess")
    @NonNull
    public static AutoConnectionToWiFiFragment newInstance(@Nullable String SSIDWifiForConnect, @NonNull OnboardControl.SubscribeListener listener, @NonNull OnboardControl.OnDeviceSelectListener deviceSelectListener) {
        // The SSID and listeners are set through setters into plain fields; the SSID may be null.
        AutoConnectionToWiFiFragment fragment = new AutoConnectionToWiFiFragment();
        fragment.setSSIDdWifiForConnect(SSIDWifiForConnect);
        fragment.setOnDeviceSelectListener(deviceSelectListener);
        fragment.setSubscribeListener(listener);
        return fragment;
    }

    @SuppressWarnings("WeakerAccess")
    protected void setOnDeviceSelectListener(@NonNull OnboardControl.OnDeviceSelectListener onDeviceSelectListener) {
        this.mDeviceSelectListener = onDeviceSelectListener;
    }

    @SuppressWarnings("WeakerAccess")
    protected void setSSIDdWifiForConnect(@Nullable String SSIDWifiForConnect) {
        this.mSSIDWifiForConnect = SSIDWifiForConnect;
    }

    private void setSubscribeListener(@Nullable OnboardControl.SubscribeListener subscribeListener) {
        this.mSubscribeListener = subscribeListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view that was inflated earlier is returned again unless the view or the binding is
        // missing.
        if (rootView == null || mBinding == null) {
            mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_auto_connection_to_wifi, container, false);
            rootView = mBinding.getRoot();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = getContext();
        // The UI control is created once and only when a context is available; it keeps the
        // binding, which onCreateView must already have set.
        if (context != null && mUiControl == null) {
            mUiControl = new AutoConnectionUIControl(context, mSSIDWifiForConnect, mBinding, mDeviceSelectListener, this::onBack);
        }
    }

    public void onBack(boolean forceBackToLanding) {
        FragmentManager fm = getFragmentManager();
        // popBackStack only queues a pop, so the count stays the same during the loop; with three
        // entries, three pops are queued and the whole back stack is cleared.
        if (fm != null && this.isVisible() && this.isResumed()) {
            for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                fm.popBackStack();
            }
        }
    }

    @Override
    public void onDeviceListChanged(@NonNull List<ARDiscoveryDeviceService> deviceList) {
        // The instanceof test also skips updates that arrive before the UI control exists.
        if (mUiControl instanceof AutoConnectionUIControl) {
            ((AutoConnectionUIControl) mUiControl).updateDeviceList(deviceList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSubscribeListener != null) {
            // Subscribes again on each resume, with this fragment as the receiver of device-list
            // and state updates.
            mSubscribeListener.subscribeForUpdate(this);
        }
    }

    @Override
    public void onStateChanged(@NonNull ConnectionManager.ConnectionState preState) {
        // States are passed on only once the UI control exists; earlier ones are dropped.
        if (mUiControl instanceof AutoConnectionUIControl) {
            ((AutoConnectionUIControl) mUiControl).onStateChanged(preState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root view is detached from its parent because rootView is kept across view recreation and would
        // otherwise still be attached to the old hierarchy.
        if (this.rootView != null) {
            ViewGroup view = (ViewGroup) this.rootView.getParent();
            if (view != null) {
                view.removeView(this.rootView);
            }
        }
    }
}

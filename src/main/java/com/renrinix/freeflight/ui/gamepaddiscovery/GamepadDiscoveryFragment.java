/*
 * Hosts the discovery screen. It inflates the data-bound layout and creates a
 * GamePadDiscoveryControl with the app-wide game-pad manager and the selection listener given to
 * newInstance.
 */
package com.renrinix.freeflight.ui.gamepaddiscovery;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.databinding.FragmentGamepadDiscoveryBinding;
import com.renrinix.freeflight.ui.BaseControlFragment;

public class GamepadDiscoveryFragment extends BaseControlFragment {
    /**
     * Canonical class name, usable as the fragment tag.
     */
    public static String TAG = GamepadDiscoveryFragment.class.getCanonicalName();
    private GamePadDiscoveryControl.GamePadSelectListener mPadSelectListener;

    public void setPadSelectListener(GamePadDiscoveryControl.GamePadSelectListener mPadSelectListener) {
        this.mPadSelectListener = mPadSelectListener;
    }

    /**
     * The listener is set on the instance instead of being stored in the arguments bundle, which
     * stays empty. A fragment recreated by the system therefore has a null listener, and taps then
     * select nothing.
     */
    public static GamepadDiscoveryFragment newInstance(GamePadDiscoveryControl.GamePadSelectListener gamePadSelectListener) {
        Bundle args = new Bundle();
        GamepadDiscoveryFragment fragment = new GamepadDiscoveryFragment();
        fragment.setPadSelectListener(gamePadSelectListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentGamepadDiscoveryBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_gamepad_discovery,
                container, false);
        // A new control is built on every view creation and stored in mUiControl, a field the base
        // class provides; the listener must already be set by this point.
        mUiControl = new GamePadDiscoveryControl(getActivity(), binding,
                CoreManager.getInstance().getGamePadManager(), mPadSelectListener);
        return binding.getRoot();
    }
}

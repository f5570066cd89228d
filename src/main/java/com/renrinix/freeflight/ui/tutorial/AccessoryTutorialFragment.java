/*
 * Hosts the accessory tutorial screen. It inflates the data-bound layout once, then builds an
 * AccessoryTutorialControl over that binding and stores it in the inherited mUiControl field. The
 * control is created only after the view exists, because it needs the binding's views.
 */
package com.renrinix.freeflight.ui.tutorial;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.FragmentAccessoryTutorialBinding;
import com.renrinix.freeflight.ui.BaseControlFragment;

public class AccessoryTutorialFragment extends BaseControlFragment {

    /**
     * Canonical class name, usable as a tag for this fragment.
     */
    public static String TAG = AccessoryTutorialFragment.class.getCanonicalName();

    @Nullable
    private View rootView;

    private FragmentAccessoryTutorialBinding mBinding;

    @NonNull
    public static AccessoryTutorialFragment newInstance() {
        return new AccessoryTutorialFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Reuses the cached view and binding when both exist, so a repeated onCreateView returns
        // the same views the control already holds. Otherwise it inflates a fresh layout and
        // caches both.
        if (rootView == null || mBinding == null) {
            mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_accessory_tutorial, container, false);
            rootView = mBinding.getRoot();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Context context = getContext();
        final FragmentManager fragmentManager = getFragmentManager();

        // Both can be null when the fragment is not attached. In that case no control is built and
        // mUiControl keeps whatever it held before.
        if (context != null && fragmentManager != null) {
            mUiControl = new AccessoryTutorialControl(context, fragmentManager, mBinding);
        }
    }
}

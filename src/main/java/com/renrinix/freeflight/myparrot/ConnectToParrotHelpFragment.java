package com.renrinix.freeflight.myparrot;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrinix.freeflight.R;

/**
 * Help page of the connect screen: what signing in to the account gives. A tap goes back to the
 * connect page.
 */
public class ConnectToParrotHelpFragment extends MyParrotConnectBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept in mRootView, so coming back to this page reuses it; the
        // base class then returns it.
        if (mRootView == null) {
            TextView helpText = new TextView(inflater.getContext());
            helpText.setText(R.string.connect_to_parrot_help);
            helpText.setOnClickListener(v -> {
                // The instanceof check does nothing when the fragment is detached or sits in
                // another activity, where getActivity() is null or of another type.
                if (getActivity() instanceof ConnectToParrotActivity) {
                    ((ConnectToParrotActivity) getActivity()).swipeFragmentVisibility();
                }
            });
            mRootView = helpText;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}

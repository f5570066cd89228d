/*
 * First screen of the connect flow. It inflates its layout once and wires three taps: login,
 * connect later, and help. It also exposes the label view that ConnectToParrotActivity uses as the
 * shared element when switching to the help fragment.
 */
package com.renrinix.freeflight.myparrot;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.academy.MyParrotLoginActivity;

public class ConnectToParrotFragment extends MyParrotConnectBaseFragment implements View.OnClickListener {

    private View mParrotLable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once per fragment instance and kept in mRootView, so coming back from the back
        // stack reuses the same views and listeners; the base method then returns that view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_connect_to_parrot, container, false);
            mRootView.findViewById(R.id.fragment_connect_to_parrot_button_login).setOnClickListener(this);
            mRootView.findViewById(R.id.fragment_connect_to_parrot_connect_late_textview).setOnClickListener(this);
            mRootView.findViewById(R.id.fragment_connect_to_parrot_help_textview).setOnClickListener(this);

            mParrotLable = mRootView.findViewById(R.id.fragment_test);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Null until onCreateView has run.
     */
    public View getParrotLable() {
        return mParrotLable;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_connect_to_parrot_button_login:
                // Opens the login screen above this one; when it returns,
                // ConnectToParrotActivity.onStart moves on if a profile now exists.
                getActivity().startActivity(new Intent(getActivity(), MyParrotLoginActivity.class));
                break;
            case R.id.fragment_connect_to_parrot_connect_late_textview:
                // The type check lets the fragment sit in another activity, where this tap does
                // nothing.
                if (getActivity() instanceof ConnectToParrotActivity) {
                    ((ConnectToParrotActivity) getActivity()).moveToOtherScreen();
                }
                break;
            case R.id.fragment_connect_to_parrot_help_textview:
                if (getActivity() instanceof ConnectToParrotActivity) {
                    ((ConnectToParrotActivity) getActivity())
                            .swipeFragmentVisibility();
                }
                break;

        }

    }
}

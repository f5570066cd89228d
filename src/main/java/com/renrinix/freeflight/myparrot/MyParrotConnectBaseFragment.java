/*
 * Base fragment whose onCreateView returns the view a subclass has put in mRootView, with helpers
 * to show or hide that view.
 */
package com.renrinix.freeflight.myparrot;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MyParrotConnectBaseFragment extends Fragment {

    protected View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null unless the subclass set mRootView first, so subclasses must inflate before
        // calling super.
        return mRootView;
    }

    /**
     * Both helpers require mRootView to be set, that is, onCreateView must have run.
     */
    public void showRootView() {
        if (mRootView.getVisibility() != View.VISIBLE) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    public void hideRootView() {
        if (mRootView.getVisibility() != View.INVISIBLE) {
            mRootView.setVisibility(View.INVISIBLE);
        }

    }

}

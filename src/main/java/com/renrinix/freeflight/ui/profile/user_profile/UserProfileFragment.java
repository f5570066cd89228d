/*
 * Hosts the user profile screen. It inflates the binding once and creates a single
 * UserProfileControl when the view is created. It passes its own startActivityForResult as the
 * launcher and forwards activity results to the control. The login callback must be set through
 * newInstance or setLoginListener first, or no control is created.
 */
package com.renrinix.freeflight.ui.profile.user_profile;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.FragmentUserProfileBinding;
import com.renrinix.freeflight.ui.profile.FlightsUIControl;

public class UserProfileFragment extends Fragment
{

    public static final String TAG = "UserProfileFragment";

    @Nullable
    private FragmentUserProfileBinding binding;
    @Nullable
    private View rootView;
    @Nullable
    private UserProfileControl uiControl;
    @Nullable
    private FlightsUIControl.IProfileControl loginCallback;

    @NonNull
    public static UserProfileFragment newInstance(@NonNull FlightsUIControl.IProfileControl loginCallback)
    {
        UserProfileFragment fragment = new UserProfileFragment();
        fragment.setLoginListener(loginCallback);
        return fragment;
    }

    /**
     * Must be called before onViewCreated, because the control is only built when a callback is
     * present.
     */
    protected void setLoginListener(@NonNull FlightsUIControl.IProfileControl loginCallback)
    {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // The view and binding are reused when the view is recreated, so the existing control
        // stays bound to them.
        if (rootView == null || binding == null)
        {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_profile, container, false);
            rootView = binding.getRoot();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        Context context = getContext();
        // A fragment created without a callback gets no control, so its clicks and results do
        // nothing.
        if (context != null && uiControl == null && binding != null && loginCallback != null)
        {
            // The method reference implements IStartActivity, so the picker result is delivered to
            // this fragment's onActivityResult.
            uiControl = new UserProfileControl(context, binding, loginCallback, this::startActivityForResult);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every result is forwarded; the control itself checks the request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (uiControl != null)
            uiControl.onResult(requestCode, resultCode, data);
    }
}

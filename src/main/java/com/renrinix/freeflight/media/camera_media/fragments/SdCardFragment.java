/*
 * A screen whose only control is a back button, tinted to the theme, which asks the host media
 * activity to switch to the fragment named "MediasFragment". onAttach requires the host to be a
 * DroneMediaActivity, keeps it as IDroneMediaActivity and takes a camera controller from
 * ControllerProvider. onDetach clears both references.
 */
package com.renrinix.freeflight.media.camera_media.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.camera.control.ControllerProvider;
import com.renrinix.freeflight.camera.control.IDroneCameraController;
import com.renrinix.freeflight.media.camera_media.activity.IDroneMediaActivity;
import com.renrinix.freeflight.ui.media.DroneMediaActivity;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

public class SdCardFragment extends Fragment {

    public static final String TAG = "SdCardFragment";

    @NonNull
    public static SdCardFragment newInstance() {
        return new SdCardFragment();
    }

    private ImageButton imgBtnBack;

    private IDroneCameraController cameraController;
    private IDroneMediaActivity mListener;

    private void findViews(@NonNull View view) {
        imgBtnBack = view.findViewById(R.id.imgBtnBack);
        // The tint uses the host activity, which is attached by the time the view is created.
        imgBtnBack.setImageDrawable(ThemeTintDrawable.getTintedDrawable(
                getActivity(), imgBtnBack.getDrawable()));
    }

    private void setListeners() {
        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is set in onAttach, before any view exists, and is cleared again only
                // in onDetach.
                mListener.replaceFragment("MediasFragment");
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        // Attaching to any other kind of activity throws a RuntimeException, so this fragment
        // works only inside the drone media screen.
        if (activity instanceof DroneMediaActivity) {
            mListener = (IDroneMediaActivity) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement IDroneMediaActivity");
        }

        cameraController = ControllerProvider.provideDroneCameraController();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sd_card_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        setListeners();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        cameraController = null;
    }
}

/*
 * Reuses the inherited media grid to show all media. The view built by the parent gets a local
 * media update as soon as it exists, and thumbnail requests go to the inherited media manager with
 * the inherited listener and item size.
 */
package com.renrinix.freeflight.media;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.freeflight.academy.fragments.MyFlightsDetailsMediasFragment;

/**
 * All drone's medias are managed in this fragment.
 */
public class AllMediaFragment extends MyFlightsDetailsMediasFragment {


    /***********************************************************************************************
     *
     * Override
     *
     **********************************************************************************************/

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Started once per view creation, after super.onCreateView has returned the view.
        mMediaManager.executeLocalUpdate();

        return view;
    }

    /***********************************************************************************************
     *
     * Inherited methods
     *
     **********************************************************************************************/

    @Override
    protected void requestMediasThumbnails() {
        FragmentActivity context = getActivity();
        // No request is made while the fragment has no activity, since the permission check needs
        // a context.
        if (context != null) {
            // Without read-storage permission the request is skipped silently and no thumbnails
            // are loaded.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // mItemSize is passed for both size arguments.
                mMediaManager.requestAllMediasInfos(mMediaListener, mItemSize, mItemSize);
            }
        }
    }
}

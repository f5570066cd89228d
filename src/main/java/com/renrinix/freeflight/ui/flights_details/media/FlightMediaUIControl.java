/*
 * Shows a run's media as a thumbnail grid and opens a detail activity when an item is tapped.
 * While resumed, it listens to MediaManager for updates. On each update, if external-storage read
 * permission is granted, it requests media infos for the run summary at thumbnail size.
 * MediaListener then replaces both the medias field and the adapter contents with the result. The
 * click handler reads medias when tapped, so the detail activity gets the list from the last
 * successful request.
 */
package com.renrinix.freeflight.ui.flights_details.media;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.arsdk.armedia.ARMEDIA_ERROR_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.academy.MediaInfos;
import com.renrinix.freeflight.core.academy.MediaManager;
import com.renrinix.freeflight.core.academy.RunInformation;
import com.renrinix.freeflight.databinding.FragmentFlightMediaBinding;
import com.renrinix.freeflight.media.camera_media.activity.DroneMediaDetailsActivity;
import com.renrinix.freeflight.ui.BaseControl;

import java.util.ArrayList;

public class FlightMediaUIControl extends BaseControl {

    private int itemSize;

    @NonNull
    private RunInformation runInformation;

    @NonNull
    private MediaManager mediaManager;

    @NonNull
    private AcademyManager academyManager;

    @NonNull
    private ArrayList<MediaInfos> medias;

    @NonNull
    private MediaAdapter mediaAdapter;

    public FlightMediaUIControl(@NonNull Context context, @NonNull MediaManager mediaManager, @NonNull AcademyManager academyManager, @NonNull FragmentFlightMediaBinding binding, @NonNull RunInformation runInformation) {
        super(context);

        this.academyManager = academyManager;
        this.runInformation = runInformation;
        this.mediaManager = mediaManager;
        this.medias = new ArrayList<>();
        // Thumbnail size in pixels from a dimension resource, truncated to int. It is used as both
        // the width and the height of requested thumbnails.
        this.itemSize = (int) context.getResources().getDimension(R.dimen.my_flights_details_media_thumbnail_size);
        mediaAdapter = new MediaAdapter(context);
        binding.gvMedias.setAdapter(mediaAdapter);
        binding.gvMedias.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(context, DroneMediaDetailsActivity.class);
            // The tapped position goes as a string with the whole list, so the detail screen can
            // index the same list the grid shows.
            intent.putExtra("list_id", String.valueOf(position));
            intent.putExtra("media_list", medias);
            intent.putExtra("is_gallery", false);

            context.startActivity(intent);
        });
    }

    private void requestMediasThumbnails() {
        final ARAcademyRun run = runInformation.getRunSummary();
        // Without the permission, or without a context, nothing is requested and the grid keeps
        // its previous contents.
        if (mContext != null && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            mediaManager.requestMediasInfos(run, mediaListener, itemSize, itemSize);
        }
    }

    @NonNull
    private final MediaManager.MediaRequestListener mediaListener = new FlightMediaUIControl.MediaListener(this);

    @NonNull
    private MediaManager.IListener mediaUpdateListener = () -> requestMediasThumbnails();


    @Override
    public void onResume() {
        super.onResume();
        mediaManager.registerListener(mediaUpdateListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with registration in onResume, so update callbacks stop arriving while paused.
        mediaManager.unregisterListener(mediaUpdateListener);
    }

    private class MediaListener extends MediaManager.MediaRequestListener {

        public MediaListener(@NonNull Object parent) {
            super(parent);
        }

        @Override
        public void onSuccess(@Nullable Object data) {
            if (data != null) {
                // Replaces the list reference instead of copying into it, so later clicks send
                // exactly this list.
                medias = (ArrayList<MediaInfos>) data;
                // Clears before adding so the grid shows only the latest result. The notify call
                // redraws it.
                mediaAdapter.clear();
                mediaAdapter.addAll(medias);
                mediaAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(@NonNull ARMEDIA_ERROR_ENUM error) {
        }
    }
}

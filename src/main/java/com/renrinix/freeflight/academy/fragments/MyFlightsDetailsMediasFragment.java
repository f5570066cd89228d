/*
 * Shows the media thumbnails of one flight run in a grid and forwards taps to the host activity.
 * While resumed, it registers a listener with the shared MediaManager; each update runs
 * requestMediasThumbnails. That method asks the manager for square, thumbnail-sized media infos,
 * but only when a run summary exists and storage read permission is granted. The MediaListener
 * callback replaces mMedias and refills the adapter, and a grid tap passes mMedias and the tapped
 * position to the host. onCreateView must run before onResume, because it sets mMediaManager and
 * mItemSize.
 */
package com.renrinix.freeflight.academy.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.arsdk.armedia.ARMEDIA_ERROR_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.MediaInfos;
import com.renrinix.freeflight.core.academy.MediaManager;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.util.ArrayList;

public class MyFlightsDetailsMediasFragment extends MyFlightsDetailsFragment {

    /**
     * Callbacks the host context must implement. DETAILS, GRAPH and MEDIA tell which details page
     * reported a resume; the summary fragment reuses this interface.
     */
    public interface MyFlightsDetailsMediaFragmentListener {

        int DETAILS = 0;
        int GRAPH = 1;
        int MEDIA = 2;

        void onFragmentResume(int _id);

        /**
         * infos is the whole list shown in the grid, and index is the tapped grid position within
         * it.
         */
        void onMediaClicked(@NonNull ArrayList<MediaInfos> infos, int index);

    }

    private MyFlightsDetailsMediaFragmentListener mListener;
    private MediaAdapter mMediaAdapter;
    /**
     * Starts empty, so a tap before the first result passes an empty list rather than null. Each
     * successful result replaces the list rather than changing it.
     */
    @NonNull private ArrayList<MediaInfos> mMedias = new ArrayList<>();

    protected MediaManager mMediaManager;
    /**
     * Built once per fragment with this fragment as its origin object, and passed to every
     * requestMediasInfos call.
     */
    @NonNull protected final MediaManager.MediaRequestListener mMediaListener = new MediaListener(this);
    /**
     * Thumbnail edge in pixels, read from a dimension resource and truncated to int. It is used
     * for both the requested width and height.
     */
    protected int mItemSize;

    /**
     * Keeps a grid cell's three image views in the cell's tag, so recycled cells skip
     * findViewById.
     */
    private static class ViewHolder {

        @NonNull ImageView thumbnailImageView;
        @NonNull ImageView thumbnailVideoIndicator;
        @NonNull ImageView thumbnailUploadedIndicator;

    }

    private static class MediaAdapter extends ArrayAdapter<MediaInfos> {

        MediaAdapter(Context context) {
            // Layout id 0 because getView inflates its own cell layout instead of using the
            // ArrayAdapter default.
            super(context, 0);
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            MediaInfos mediaInfos = getItem(position);

            // Only new cells are inflated and tinted; a recycled convertView already carries its
            // holder in its tag.
            if (convertView == null) {
                ViewHolder holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.my_flights_details_medias_item, parent, false);
                holder.thumbnailImageView = (ImageView) convertView.findViewById(R.id.imageview_my_flights_details_medias_thumbnail);
                holder.thumbnailVideoIndicator = (ImageView) convertView.findViewById(R.id.imageview_my_flights_details_medias_thumbnail_video);
                holder.thumbnailUploadedIndicator = (ImageView) convertView.findViewById(R.id.imageview_my_flights_details_medias_thumbnail_uploaded);

                // Tinting runs once per cell here, not on every bind.
                holder.thumbnailVideoIndicator.setImageDrawable(ThemeTintDrawable.getTintedDrawable(getContext(), holder.thumbnailVideoIndicator.getDrawable()));
                holder.thumbnailUploadedIndicator.setImageDrawable(ThemeTintDrawable.getTintedDrawable(getContext(), holder.thumbnailUploadedIndicator.getDrawable()));

                convertView.setTag(holder);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            // A null item leaves a recycled cell's previous thumbnail in place, while both
            // indicators below are hidden.
            if (mediaInfos != null) {
                viewHolder.thumbnailImageView.setImageDrawable(mediaInfos.thumbnail);
            }

            // Visibility is set in both branches because a recycled cell may still show the
            // previous item's indicator.
            if (mediaInfos != null && mediaInfos.isAVideo) {
                viewHolder.thumbnailVideoIndicator.setVisibility(View.VISIBLE);
            } else {
                viewHolder.thumbnailVideoIndicator.setVisibility(View.GONE);
            }

            if (mediaInfos != null && mediaInfos.isUploaded) {
                viewHolder.thumbnailUploadedIndicator.setVisibility(View.VISIBLE);
            } else {
                viewHolder.thumbnailUploadedIndicator.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * Held in a field so the same listener instance is passed to both registerListener and
     * unregisterListener.
     */
    @NonNull private MediaManager.IListener mMediaUpdateListener = this::requestMediasThumbnails;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host without the interface fails here at attach time, so later mListener calls
            // need no type check.
            mListener = (MyFlightsDetailsMediaFragmentListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Contexts using MyFlightsDetailsMediaFragment should implement MyFlightsDetailsMediaFragmentListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_flights_details_medias_fragment, container, false);
        mMediaManager = CoreManager.getInstance().getMediaManager();
        mItemSize = (int) getResources().getDimension(R.dimen.my_flights_details_media_thumbnail_size);
        GridView mediaGrid = (GridView) view.findViewById(R.id.gridview_my_flights_medias);

        mMediaAdapter = new MediaAdapter(getContext());
        mediaGrid.setAdapter(mMediaAdapter);
        // Passes the current mMedias reference, so the host gets the list that was current at tap
        // time.
        mediaGrid.setOnItemClickListener((parent, view1, position, id) ->
                mListener.onMediaClicked(mMedias, position));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so media updates trigger thumbnail
        // requests only while the page is resumed.
        mMediaManager.registerListener(mMediaUpdateListener);
        if (mListener != null) {
            mListener.onFragmentResume(MyFlightsDetailsMediaFragmentListener.MEDIA);
        }
    }

    @Override
    public void onPause() {
        mMediaManager.unregisterListener(mMediaUpdateListener);
        super.onPause();
    }

    /**
     * Does nothing when there is no run summary, when the fragment is detached (getActivity is
     * null) or when READ_EXTERNAL_STORAGE is not granted. Results arrive asynchronously through
     * mMediaListener.
     */
    protected void requestMediasThumbnails() {
        ARAcademyRun summary = getRunSummary();
        if (summary != null) {
            FragmentActivity activity = getActivity();
            if (activity != null && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                mMediaManager.requestMediasInfos(summary, mMediaListener, mItemSize, mItemSize);
            }
        }
    }

    /**
     * An inner, non-static class, so its callbacks can replace the fragment's mMedias and refill
     * mMediaAdapter.
     */
    private class MediaListener extends MediaManager.MediaRequestListener {

        MediaListener(@NonNull Object from) {
            super(from);
        }

        @Override
        public void onSuccess(@Nullable Object result) {
            // A null result leaves the grid unchanged. The cast is unchecked and assumes the
            // manager delivers an ArrayList of MediaInfos.
            if (result != null) {
                ArrayList<MediaInfos> mediasInfos = (ArrayList<MediaInfos>) result;
                mMedias = mediasInfos;
                // Clearing before addAll makes repeated updates replace the grid contents instead
                // of appending duplicates.
                mMediaAdapter.clear();
                mMediaAdapter.addAll(mMedias);
                mMediaAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(@NonNull ARMEDIA_ERROR_ENUM error) {
        }

    }

}

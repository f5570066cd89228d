/*
 * Adapter for the media grid. getView reuses recycled views through a ViewHolder kept in the view
 * tag. It inflates and tints the indicator icons only when a new view is made. For every item it
 * then sets the thumbnail and shows or hides the video and uploaded indicators.
 */
package com.renrinix.freeflight.ui.flights_details.media;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.academy.MediaInfos;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

public class MediaAdapter extends ArrayAdapter<MediaInfos> {

    MediaAdapter(Context context) {
        // The resource id of 0 is never inflated by the base class, because getView builds its own
        // views.
        super(context, 0);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final MediaAdapter.ViewHolder viewHolder;
        MediaInfos mediaInfos = getItem(position);

        if (convertView == null) {
            viewHolder = new MediaAdapter.ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.my_flights_details_medias_item, parent, false);
            viewHolder.thumbnailImageView = (ImageView) convertView.findViewById(R.id.imageview_my_flights_details_medias_thumbnail);
            viewHolder.thumbnailVideoIndicator = (ImageView) convertView.findViewById(R.id.imageview_my_flights_details_medias_thumbnail_video);
            viewHolder.thumbnailUploadedIndicator = (ImageView) convertView.findViewById(R.id.imageview_my_flights_details_medias_thumbnail_uploaded);

            // Tinting runs once per inflated view, and recycled views keep the tinted drawables.
            viewHolder.thumbnailVideoIndicator.setImageDrawable(
                    ThemeTintDrawable.getTintedDrawable(getContext(), viewHolder.thumbnailVideoIndicator.getDrawable()));
            viewHolder.thumbnailUploadedIndicator.setImageDrawable(
                    ThemeTintDrawable.getTintedDrawable(getContext(), viewHolder.thumbnailUploadedIndicator.getDrawable()));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MediaAdapter.ViewHolder) convertView.getTag();
        }

        // For a null item a recycled view keeps its previous thumbnail, while both indicators
        // below are hidden.
        if (mediaInfos != null)
            viewHolder.thumbnailImageView.setImageDrawable(mediaInfos.thumbnail);

        // Both branches always set visibility because recycled views carry the previous item's
        // state. For example, a view that showed a video and is then reused for a photo must have
        // its indicator set back to GONE.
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

    /**
     * Caches the three image views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        @NonNull
        private ImageView thumbnailImageView;

        @NonNull
        private ImageView thumbnailVideoIndicator;

        @NonNull
        private ImageView thumbnailUploadedIndicator;
    }
}

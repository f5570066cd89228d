/*
 * A list row for a media entry: a LinearLayout that inflates its own content and shows a date, a
 * time, an optional size, a thumbnail, a video badge and a selection checkbox. Callers fill it
 * through update and setThumbnail and change the selection with toggleCheckBox, because the
 * checkbox itself takes no clicks or focus.
 */
package com.renrinix.freeflight.media.dronememory;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.util.ui.FontUtils;

public class MediaMenuCell
        extends LinearLayout
{
    @NonNull
    private final TextView mDateLabel;
    @NonNull
    private final TextView mTimeLabel;
    @NonNull
    private final TextView mSizeLabel;
    @NonNull
    private final ImageView mThumbnail;
    @NonNull
    private final ImageView mVideoIndicatorImageView;
    @NonNull
    private final CheckBox mSelectionRow;

    /**
     * Both shorter constructors chain to the three-argument one, with null attributes and style 0.
     */
    public MediaMenuCell(Context context)
    {
        this(context, null);
    }

    public MediaMenuCell(Context context, AttributeSet ats)
    {
        this(context, ats, 0);
    }

    public MediaMenuCell(Context context, AttributeSet ats, int defaultStyle)
    {
        super(context, ats, defaultStyle);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this cell and the
        // findViewById calls below find them.
        inflater.inflate(R.layout.media_storage_mediacell_content, this, true);

        mDateLabel = (TextView) findViewById(R.id.text_date);
        mTimeLabel = (TextView) findViewById(R.id.text_time);
        mSizeLabel = (TextView) findViewById(R.id.text_file_size);
        mThumbnail = (ImageView) findViewById(R.id.image_media_thumbnail);
        mVideoIndicatorImageView = (ImageView) findViewById(R.id.image_media_video_indicator);
        mSelectionRow = (CheckBox) findViewById(R.id.checkbox_switch);
        // The checkbox takes neither focus nor touches itself, so its state changes only in code,
        // through toggleCheckBox or the CheckBox returned by getSelectionRow.
        mSelectionRow.setFocusable(false);
        mSelectionRow.setClickable(false);

        FontUtils.applyFont(getContext(), mDateLabel, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(getContext(), mTimeLabel, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(getContext(), mSizeLabel, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
    }

    public void update(@Nullable String date,
                       @Nullable String time,
                       @Nullable String size,
                       boolean showVideoIndicator)
    {
        mDateLabel.setText(date);
        mTimeLabel.setText(time);

        // A null size removes the label with GONE so it takes no space; the VISIBLE branch undoes
        // that when the cell is updated again with a size.
        if (size == null) {
            mSizeLabel.setVisibility(GONE);
        } else {
            mSizeLabel.setVisibility(VISIBLE);
            mSizeLabel.setText(size);
        }

        // The badge is likewise GONE rather than hidden when the entry is not a video.
        mVideoIndicatorImageView.setVisibility(showVideoIndicator == true ?
                VISIBLE :
                GONE);
    }

    @NonNull
    public ImageView getThumbnail()
    {
        return mThumbnail;
    }

    public void setThumbnail(@Nullable Drawable drawable)
    {
        mThumbnail.setImageDrawable(drawable);
    }

    @NonNull
    public CheckBox getSelectionRow()
    {
        return mSelectionRow;
    }

    /**
     * Flips the check state and returns the new one; for example, an unchecked box becomes checked
     * and true is returned.
     */
    public boolean toggleCheckBox()
    {
        mSelectionRow.setChecked(!mSelectionRow.isChecked());
        return mSelectionRow.isChecked();
    }
}

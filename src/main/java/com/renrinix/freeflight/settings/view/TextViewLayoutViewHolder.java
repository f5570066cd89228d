/*
 * Shows a text setting in one of two forms: a plain value next to the name, or a circular progress
 * with its own value text that opens the SD card info screen when tapped. update picks the form
 * from the entry's getShowHolder flag.
 */
package com.renrinix.freeflight.settings.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.home.CircleProgress;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.TextSettingsEntry;
import com.renrinix.freeflight.ui.media.sdcard.SdCardInfoActivity;
import com.renrinix.freeflight.util.ui.FontUtils;

public class TextViewLayoutViewHolder<T extends Model, U extends Model> extends SettingsViewHolder<TextSettingsEntry<T, U>> {
    public final TextView mSettingsNameTextView;
    public final TextView mValueTextView;

    public final LinearLayout mCameraSdLayout;
    public final CircleProgress mProgress;
    public final TextView mCameraSdValue;

    public TextViewLayoutViewHolder(@NonNull View itemView, @NonNull ProductColor color) {
        super(itemView);

        mSettingsNameTextView = (TextView) itemView.findViewById(R.id.text_view_name);
        mValueTextView = (TextView) itemView.findViewById(R.id.text_value);
        mCameraSdLayout = (LinearLayout) itemView.findViewById(R.id.settings_camera_sd_layout);
        mProgress = (CircleProgress) itemView.findViewById(R.id.settings_camera_sd_progress);
        // A default maximum of 100, used until update sets the entry's own maximum.
        mProgress.setMax(100.0F);
        mCameraSdValue = (TextView) itemView.findViewById(R.id.settings_camera_sd_progress_text_value);
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }

        });
        Context context = itemView.getContext();
        color.apply(mValueTextView);
        FontUtils.applyFont(context, mSettingsNameTextView, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(context, mValueTextView);
        FontUtils.applyFont(context, mCameraSdValue);
        // The listener is set once and launches SdCardInfoActivity from the row's context,
        // whichever entry is bound.
        mCameraSdLayout.setOnClickListener(view -> itemView.getContext().startActivity(new Intent(itemView.getContext(), SdCardInfoActivity.class)));
    }

    @Override
    public void update(@NonNull TextSettingsEntry<T, U> value) {
        if (value.getShowHolder()) {
            mSettingsNameTextView.setText(value.getName());
            mValueTextView.setText(value.getHolderText());
            // In the holder form the progress layout is hidden and only the holder text is shown.
            mCameraSdLayout.setVisibility(View.GONE);
        } else {
            mSettingsNameTextView.setText(value.getName());
            mCameraSdLayout.setVisibility(View.VISIBLE);
            // The plain value is cleared so a recycled row does not keep holder text next to the
            // progress.
            mValueTextView.setText("");
            mCameraSdValue.setText(value.getValue());
            mProgress.setMax(value.getMaxProgress());
            mProgress.setProgress(value.getProgress());

        }
    }
}

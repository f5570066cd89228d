/*
 * Displays a read-only settings row made of a name, a value text and an image, all three taken
 * from the bound entry each time update() runs.
 */
package com.renrinix.freeflight.settings.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.ImageTextSettingsEntry;
import com.renrinix.freeflight.util.ui.FontUtils;

public class ImageTextViewLayoutViewHolder<T extends Model, U extends Model> extends SettingsViewHolder<ImageTextSettingsEntry<T,U>>
{
    public final TextView mSettingsNameTextView;

    public final TextView mValueTextView;

    public final ImageView mValueImage;

    public ImageTextViewLayoutViewHolder(@NonNull View root, @NonNull ProductColor skin)
    {
        super(root);

        mSettingsNameTextView = (TextView) root.findViewById(R.id.text_name);
        mValueTextView = (TextView) root.findViewById(R.id.text_value);
        mValueImage = (ImageView) root.findViewById(R.id.image_value);

        root.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
            }
        });

        final Context ctx = root.getContext();

        // Only the value text gets the product skin colour; the name and value both get the app
        // font.
        skin.apply(mValueTextView);

        FontUtils.applyFont(ctx, mSettingsNameTextView);
        FontUtils.applyFont(ctx, mValueTextView);
    }

    @Override
    public void update(@NonNull ImageTextSettingsEntry<T,U> item)
    {
        mSettingsNameTextView.setText(item.getName());
        mValueTextView.setText(item.getValue());
        // The image is replaced on each rebind, so a recycled row never keeps the previous entry's
        // icon.
        mValueImage.setImageResource(item.mImageRes);
    }
}

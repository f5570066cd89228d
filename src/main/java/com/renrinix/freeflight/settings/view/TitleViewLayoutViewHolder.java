/*
 * Shows a section title row. The name text is styled once with the medium font variant, and each
 * bind writes the entry's name into it.
 */
package com.renrinix.freeflight.settings.view;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.TitleSettingsEntry;
import com.renrinix.freeflight.util.ui.FontUtils;

public class TitleViewLayoutViewHolder<T extends Model, U extends Model> extends SettingsViewHolder<TitleSettingsEntry<T, U>> {
    public final TextView mSettingsNameTextView;

    public TitleViewLayoutViewHolder(@NonNull View itemView, @NonNull ProductColor color) {
        super(itemView);

        mSettingsNameTextView = (TextView) itemView.findViewById(R.id.text_view_name);
        // The font is applied once at creation, since every bound title uses the same style.
        FontUtils.applyFont(itemView.getContext(), mSettingsNameTextView, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
    }

    @Override
    public void update(@NonNull TitleSettingsEntry<T, U> value) {
        mSettingsNameTextView.setText(value.getName());
    }
}

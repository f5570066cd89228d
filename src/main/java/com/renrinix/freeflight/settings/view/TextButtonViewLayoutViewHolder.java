/*
 * Shows a text setting with a value and an action button, and forwards button clicks to the bound
 * entry. The value text is drawn in a warning red when the entry asks for a warning, and in the
 * product's main color otherwise.
 */
package com.renrinix.freeflight.settings.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.TextButtonSettingsEntry;
import com.renrinix.freeflight.util.ui.FontUtils;

public class TextButtonViewLayoutViewHolder<T extends Model, U extends Model> extends SettingsViewHolder<TextButtonSettingsEntry<T, U>> {
    @NonNull
    public final TextView mSettingsNameTextView;
    @NonNull
    public final TextView mValueTextView;
    @NonNull
    public final Button mValueButton;
    /**
     * Entry from the last update; button clicks before the first update are ignored.
     */
    @Nullable
    private TextButtonSettingsEntry<T, U> mEntry;
    @ColorInt
    private final int mMainColor;

    @ColorInt
    private final int mWarnColor;

    public TextButtonViewLayoutViewHolder(@NonNull View itemView, @NonNull ProductColor color) {
        super(itemView);

        mSettingsNameTextView = (TextView) itemView.findViewById(R.id.text_name);
        mValueTextView = (TextView) itemView.findViewById(R.id.text_value);
        mValueButton = (Button) itemView.findViewById(R.id.button_value);
        mValueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEntry != null) {
                    mEntry.onButtonClicked();
                }
            }
        });
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }

        });
        Context context = itemView.getContext();
        color.apply(mValueTextView);
        color.apply(mValueButton);
        FontUtils.applyFont(context, mSettingsNameTextView);
        FontUtils.applyFont(context, mValueTextView);
        FontUtils.applyFont(context, mValueButton);
        // Both colors are resolved once here, so update only picks one of them on each bind.
        mMainColor = color.getProductMainColor();
        mWarnColor = ContextCompat.getColor(context, R.color.dark_red);
    }

    @Override
    public void update(@NonNull TextButtonSettingsEntry<T, U> entry) {
        mEntry = entry;
        mSettingsNameTextView.setText(entry.getName());
        mValueTextView.setText(entry.getValue());
        // The color is set on every bind because a recycled row may still carry the warning color
        // from a previous entry.
        mValueTextView.setTextColor(entry.shouldWarn() ? mWarnColor : mMainColor);
        mValueButton.setText(entry.mButtonName);
    }
}

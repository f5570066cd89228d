/*
 * Binds a settings entry holding free text to a row with a name label and an inline EditText. It
 * pushes the typed value back to the entry when the user confirms it with the keyboard's Done
 * action.
 */
package com.renrinix.freeflight.settings.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.EditTextSettingsEntry;
import com.renrinix.freeflight.util.ui.FontUtils;

public class EditTextLayoutViewHolder<T extends Model, U extends Model> extends SettingsViewHolder<EditTextSettingsEntry<T, U>> {
    public final TextView mSettingsNameTextView;
    public final EditText mEditText;
    /**
     * Set by update and null until the first bind, so a confirm before binding notifies the
     * listener but sends nothing.
     */
    @Nullable
    private EditTextSettingsEntry<T, U> mEditTextSettingsEntry;


    public EditTextLayoutViewHolder(@NonNull final View v, @NonNull final ProductColor pProductColor) {
        super(v);

        mSettingsNameTextView = (TextView) v.findViewById(R.id.text_view_name);
        mEditText = (EditText) v.findViewById(R.id.editText);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView pTextView, final int pActionId, final KeyEvent pKeyEvent) {
                final String editTextValue = pTextView.getText().toString();
                // Only the Done action with non-empty text counts, and whitespace-only text passes
                // this check. The listener is told the adapter position before the value is sent
                // to the entry.
                if ((pActionId == EditorInfo.IME_ACTION_DONE) && (!editTextValue.equalsIgnoreCase(""))) {
                    listener.onClick(getAdapterPosition());
                    if (mEditTextSettingsEntry != null) {

                        mEditTextSettingsEntry.sendValue(editTextValue);
                    }
                }
                // Returning false reports the action as unhandled, so the editor's default Done
                // behaviour still runs.
                return false;
            }
        });
        v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View pView, final boolean pHasFocus) {
            }
        });

        final Context context = v.getContext();
        FontUtils.applyFont(context, mEditText);
        FontUtils.applyFont(context, mSettingsNameTextView);
    }


    @Override
    public void update(@NonNull final EditTextSettingsEntry<T, U> pEntry) {
        // Keeping the entry here is what lets the Done handler send the value to whichever entry
        // is currently bound.
        mEditTextSettingsEntry = pEntry;
        mSettingsNameTextView.setText(pEntry.getName());
        mEditText.setText(pEntry.getValue());
    }


}

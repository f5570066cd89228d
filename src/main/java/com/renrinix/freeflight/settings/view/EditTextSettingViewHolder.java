/*
 * Shows a settings entry as a title and a value field; tapping the field opens a dialog whose
 * EditText edits the value. The cached string oldStringValue ties the parts together. update
 * rewrites the bound value only when the entry's value differs from the cache, and the dialog
 * pre-fills from it. saveNameStream sends new text to the entry and updates the cache, so the next
 * update does not overwrite what was just typed.
 */
package com.renrinix.freeflight.settings.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.databinding.ItemEditSettingBinding;
import com.renrinix.freeflight.settings.model.EditSettingEntry;
import com.renrinix.freeflight.util.ui.FontUtils;

public class EditTextSettingViewHolder<V extends Model, U extends Model> extends SettingsViewHolder<EditSettingEntry<V,U>> {

    private ItemEditSettingBinding binding ;
    /**
     * The last bound entry. createAlertDialog reads its name, and saveNameStream sends values to
     * it.
     */
    private EditSettingEntry<V,U> oldValue;
    /**
     * The last value shown, set either by update or by a successful save.
     */
    private String oldStringValue;
    /**
     * Kept so that a second tap while the dialog is still showing does not open another one.
     */
    private AlertDialog alertDialog;
    private  String blockCharacterSet = "<>";
    private InputMethodManager inputMethodManager ;

    /**
     * Applied to the dialog field together with a 30-character LengthFilter.
     */
    private InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Removes every '<' or '>' from an inserted chunk, whether typed alone or pasted with
            // other text.
            if (source != null) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (blockCharacterSet.indexOf(c) < 0) {
                        kept.append(c);
                    }
                }
                // Returning null keeps the inserted text unchanged, so a new string is returned
                // only when something was dropped. For example, pasting "a<b>" inserts "ab".
                if (kept.length() != end - start) {
                    return kept.toString();
                }
            }
            return null;
        }
    };

    EditTextSettingViewHolder(@NonNull ItemEditSettingBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        applyFont();
        inputMethodManager = (InputMethodManager) binding.getRoot().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        binding.itemEditSettingEditText.setOnClickListener(view -> createAlertDialog());
    }

    private void applyFont() {
        FontUtils.applyFont(binding.itemEditSettingEditText.getContext(), binding.itemEditSettingEditText, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(binding.itemSettingTitleText.getContext(), binding.itemSettingTitleText,FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);

    }

    @Override
    public void update(@NonNull EditSettingEntry<V ,U>  entry) {
        // The title is bound only while the cache is null, which for an entry with a non-null
        // value means just the first update.
        if(oldStringValue == null){
            oldStringValue = entry.getValue();
            binding.setTitleSetting(entry.getName());
            binding.setEditValue(entry.getValue());
        }
        // Later updates rewrite the field only when the cached string is empty or differs. A value
        // the user just saved that comes back unchanged is therefore not set again.
        if(TextUtils.isEmpty(oldStringValue) || !oldStringValue.equals(entry.getValue())){
            oldStringValue = entry.getValue();
            binding.setEditValue(entry.getValue());
        }
        this.oldValue = entry;
    }

    private void showKeyboard(View v) {
        v.requestFocus();
        // getSystemService may return null, hence the null checks here and in hideKeyboardFrom.
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideKeyboardFrom(View v) {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroySettings() {
        super.onDestroySettings();
    }

    private void createAlertDialog() {
        // A new dialog is built only when none exists yet or the previous one is no longer
        // showing.
        if(alertDialog == null || (!alertDialog.isShowing()) ) {
            AlertDialog.Builder alert = new AlertDialog.Builder(binding.getRoot().getContext());
            alert.setMessage(oldValue.getName());
            alert.setCancelable(false);
            final LayoutInflater inflater = LayoutInflater.from(binding.getRoot().getContext());
            final View dialogView = inflater.inflate(R.layout.dialog_edit_text, null, false);
            final EditText editText = (EditText) dialogView.findViewById(R.id.dialog_edit_text);
            if(oldStringValue != null){
                editText.setText(oldStringValue);
                editText.setSelection(oldStringValue.length());
            }
            // setFilters replaces the field's existing filters, so the 30-character limit and the
            // bracket filter are set together in one array.
            InputFilter.LengthFilter filter = new InputFilter.LengthFilter(30);
            editText.setFilters(new InputFilter[]{filter,this.filter});
            FontUtils.applyFont(editText.getContext(),editText, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
            // Done saves and dismisses the dialog. Returning false leaves the editor's own
            // handling of the action in place.
            editText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveNameStream(editText.getText().toString(), editText);
                    if(alertDialog != null){
                        alertDialog.dismiss();
                    }
                }
                return false;
            });
            alert.setView(dialogView);
            // OK saves the same text, and the AlertDialog closes itself after the button click.
            // The negative button cancels without saving.
            alert.setPositiveButton(R.string.ok, ((dialogInterface, i) -> saveNameStream(editText.getText().toString(), editText)));
            alert.setNegativeButton(R.string.no, (dialogInterface, i) -> {
                dialogInterface.cancel();
            });
            alertDialog = alert.show();
            // The keyboard request is posted 300 ms later rather than run inline, so it comes
            // after show() has put the dialog up.
            editText.postDelayed(() -> showKeyboard(editText), 300);
        }
    }

    private void saveNameStream(String text, View view) {
        // Null, blank or whitespace-only text is ignored, but non-blank text is sent untrimmed.
        // Nothing is saved while no entry has been bound.
        if (text != null && text.trim().length() > 0) {
            if (oldValue != null) {
                oldValue.sendValue(text);
                oldStringValue = text;
                binding.setEditValue(text);
                hideKeyboardFrom(view);
            }
        }
    }
}

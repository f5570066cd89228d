/*
 * Declares the two text views and the two string variables of an editable setting row, with static
 * factories that inflate item_edit_setting or attach to an existing view. The abstract setters are
 * implemented by the concrete subclass. That subclass stores each value in its protected field and
 * schedules a rebind; the getters just return those fields. Overloads without a component use
 * DataBindingUtil's default, and those without a parent inflate detached.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrinix.freeflight.R;

/**
 * Binding for a settings row whose text value is edited in a dialog; it shows the setting title
 * and its current value.
 */
public abstract class ItemEditSettingBinding extends ViewDataBinding {

    /**
     * Shows the editValue string.
     */
    @NonNull
    public final TextView itemEditSettingEditText;

    /**
     * Shows the titleSetting string.
     */
    @NonNull
    public final TextView itemSettingTitleText;

    /**
     * Written only through setTitleSetting; null until then.
     */
    @Bindable
    protected String mTitleSetting;

    /**
     * Written only through setEditValue; null until then.
     */
    @Bindable
    protected String mEditValue;

    /**
     * The subclass passes a field count of zero, since plain strings are not observed for changes.
     */
    protected ItemEditSettingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView itemEditSettingEditText
        , TextView itemSettingTitleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemEditSettingEditText = itemEditSettingEditText;
        this.itemSettingTitleText = itemSettingTitleText;
    }

    /**
     * Title of the setting; null shows no title.
     */
    public abstract void setTitleSetting(@Nullable String titleSetting);

    @Nullable
    public String getTitleSetting() {
        return mTitleSetting;
    }

    /**
     * Current value; null shows an empty value.
     */
    public abstract void setEditValue(@Nullable String editValue);

    @Nullable
    public String getEditValue() {
        return mEditValue;
    }

    @NonNull
    public static ItemEditSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemEditSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true the inflated view is added to root; when it is false, root
        // only supplies layout params.
        return DataBindingUtil.<ItemEditSettingBinding>inflate(inflater, R.layout.item_edit_setting, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemEditSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemEditSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent and no attach; the caller must add the returned view to a container.
        return DataBindingUtil.<ItemEditSettingBinding>inflate(inflater, R.layout.item_edit_setting, null, false, bindingComponent);
    }

    public static ItemEditSettingBinding bind(@NonNull View view) {
        // Uses the default component; the view must come from item_edit_setting.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of an inflated item_edit_setting layout, or the cast fails.
     */
    public static ItemEditSettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ItemEditSettingBinding)bind(bindingComponent, view, R.layout.item_edit_setting);
    }
}

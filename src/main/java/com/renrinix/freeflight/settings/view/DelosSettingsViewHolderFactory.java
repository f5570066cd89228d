/*
 * Builds the row view holder for each settings entry type in the Delos settings list. create
 * switches on the view type constant, inflates the matching layout into the parent and wraps it in
 * the holder class for that type. Most holders receive the product color. The two joystick holders
 * also receive the DelosSettingsHelper stored through the setter. The edit, Facebook and Google
 * rows are inflated through data binding and receive the generated binding instead of a plain
 * view. Call setDelosSettingsHelper before the joystick rows are created, since create passes
 * along whatever the field holds at that moment.
 */
package com.renrinix.freeflight.settings.view;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.databinding.ItemEditSettingBinding;
import com.renrinix.freeflight.databinding.ItemSettingFacebookBinding;
import com.renrinix.freeflight.databinding.ItemSettingGoogleBinding;
import com.renrinix.freeflight.piloting.model.LocalSettingsModel;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.ISettingsViewHolderFactory;
import com.renrinix.freeflight.settings.model.SettingsEntry;
import com.renrinix.freeflight.util.DelosSettingsHelper;

public class DelosSettingsViewHolderFactory implements ISettingsViewHolderFactory<DelosModel, LocalSettingsModel> {
    /**
     * Shared with every joystick holder created after it is set; it stays null until the setter
     * runs.
     */
    private DelosSettingsHelper delosSettingsHelper;

    /**
     * Replacing the helper affects only holders created after the call, because holders built
     * earlier keep the instance they were given in their constructor.
     */
    public void setDelosSettingsHelper(DelosSettingsHelper delosSettingsHelper) {
        this.delosSettingsHelper = delosSettingsHelper;
    }

    @Override
    public SettingsViewHolder<SettingsEntry<?, ?, DelosModel, LocalSettingsModel>> create(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType, @NonNull ProductColor color) {
        // Declared with the raw type so each branch can assign a differently parameterized holder,
        // which makes the conversion to the declared return type unchecked. A view type that
        // matches no case leaves this null, so the method returns null rather than throwing.
        SettingsViewHolder viewHolder = null;

        switch (viewType) {
            case SettingsEntry.EDITABLE_TEXT_VALUE:
                // Every inflate passes the parent with attachToRoot false. The parent supplies
                // layout params for the root view, while adding the view to the parent is left to
                // the caller.
                View editTextLayout = inflater.inflate(R.layout.edittext_layout, parent, false);
                viewHolder = new EditTextLayoutViewHolder(editTextLayout, color);
                break;
            case SettingsEntry.BOOLEAN_SETTINGS_VALUE:
                // two_choices_layout backs the boolean, accessories and toggle-state rows; only
                // the holder class that binds it differs.
                View booleanLayout = inflater.inflate(R.layout.two_choices_layout, parent, false);
                viewHolder = new BooleanSettingsViewHolder(booleanLayout, color);
                break;
            case SettingsEntry.BOUNDED_VALUE:
                // slider_layout likewise backs both the bounded-value row and the pool-size row.
                View progressLayout = inflater.inflate(R.layout.slider_layout, parent, false);
                viewHolder = new ProgressLayoutViewHolder(progressLayout, color);
                break;
            case SettingsEntry.TOGGLE_SETTINGS_VALUE_ONE:
                View toggleLayout = inflater.inflate(R.layout.toggle_button_layout, parent, false);
                viewHolder = new ToggleButtonLayoutViewHolder(toggleLayout, color);
                break;
            case SettingsEntry.TOGGLE_SETTINGS_VALUE_ONE_IN_THREE:
                View choicesLayout = inflater.inflate(R.layout.three_choices_layout, parent, false);
                viewHolder = new ThreeChoseButtonLayoutViewHolder(choicesLayout, color);
                break;
            case SettingsEntry.BUTTON_SETTINGS_VALUE:
                View buttonLayout = inflater.inflate(R.layout.button_layout, parent, false);
                viewHolder = new ButtonLayoutViewHolder(buttonLayout, color);
                break;
            case SettingsEntry.CELLS_SETTINGS_VALUE:
                View cellsLayout = inflater.inflate(R.layout.cells_layout, parent, false);
                viewHolder = new CellsLayoutViewHolder(cellsLayout, color);
                break;
            case SettingsEntry.JOYSTICK_SETTINGS_VALUE:
                View joysticksSettingsLayout = inflater.inflate(R.layout.joysticks_settings_layout, parent, false);
                // The helper is passed by reference, so if the setter has not run yet the holder
                // receives null.
                viewHolder = new DelosJoystickSettingsViewHolder(joysticksSettingsLayout, color, delosSettingsHelper);
                break;
            case SettingsEntry.TEXT_VALUE:
                View textViewLayout = inflater.inflate(R.layout.textview_layout, parent, false);
                viewHolder = new TextViewLayoutViewHolder(textViewLayout, color);
                break;
            case SettingsEntry.JOYSTICK_WINGX_SETTINGS_VALUE:
                View wingXJoysticksSettingsLayout = inflater.inflate(R.layout.wingx_joysticks_settings_layout, parent, false);
                viewHolder = new WingXJoystickSettingsViewHolder(wingXJoysticksSettingsLayout, color, delosSettingsHelper);
                break;
            case SettingsEntry.ACCESSORIES_SETTINGS_VALUE:
                View accessoriesLayout = inflater.inflate(R.layout.two_choices_layout, parent, false);
                viewHolder = new AccessoriesLayoutViewHolder(accessoriesLayout, color);
                break;
            case SettingsEntry.TOGGLE_SETTINGS_VALUE:
                View toggleStateLayout = inflater.inflate(R.layout.two_choices_layout, parent, false);
                viewHolder = new ToggleStateLayoutViewHolder(toggleStateLayout, color);
                break;
            case SettingsEntry.POOL_SIZE_VALUE:
                View accessoriesProgressLayout = inflater.inflate(R.layout.slider_layout, parent, false);
                viewHolder = new HydrofoilProgressBarViewHolder(accessoriesProgressLayout, color);
                break;
            case SettingsEntry.VR_SETTINGS_GRAPH:
                View vrGraphicSettings = inflater.inflate(R.layout.item_settings_graphic, parent, false);
                // Unlike the other plain-view holders, this one is not given the ProductColor.
                viewHolder = new VRGraphSettingsViewHolder(vrGraphicSettings);
                break;
            case SettingsEntry.PICKER_SETTINGS_VALUE:
                View pickerLayout = inflater.inflate(R.layout.picker_layout, parent, false);
                viewHolder = new PickerViewHolder(pickerLayout, color);
                break;
            case SettingsEntry.PILOTING_MODE_SETTINGS:
                View pilotingModeLayout = inflater.inflate(R.layout.piloting_mode_layout, parent, false);
                viewHolder = new PilotingModeViewHolder(pilotingModeLayout, color);
                break;
            case SettingsEntry.PILOTING_STYLE_SETTINGS:
                View pilotingStyleLayout = inflater.inflate(R.layout.piloting_style_layout, parent, false);
                viewHolder = new PilotingStyleViewHolder(pilotingStyleLayout, color);
                break;
            case SettingsEntry.TITLE_VALUE:
                View titleViewLayout = inflater.inflate(R.layout.titleview_layout, parent, false);
                viewHolder = new TitleViewLayoutViewHolder(titleViewLayout, color);
                break;
            case SettingsEntry.EDIT_TEXT_FIELD:
                // DataBindingUtil.inflate returns the generated binding for the layout, and the
                // holder takes its root view from that binding. The two login rows below follow
                // the same pattern.
                ItemEditSettingBinding editSettingBinding = DataBindingUtil.inflate(inflater, R.layout.item_edit_setting, parent, false);
                viewHolder = new EditTextSettingViewHolder(editSettingBinding);

                break;
            case SettingsEntry.FACEBOOK_LOGIN:
                ItemSettingFacebookBinding facebookBinding = DataBindingUtil.inflate(inflater, R.layout.item_setting_facebook, parent, false);
                viewHolder = new FacebookLoginViewHolder(facebookBinding);
                break;
            case SettingsEntry.GOOGLE_LOGIN:
                ItemSettingGoogleBinding googleBinding  = DataBindingUtil.inflate(inflater,R.layout.item_setting_google, parent, false);
                viewHolder = new GoogleLoginViewHolder(googleBinding);
                break;
        }

        return viewHolder;
    }
}

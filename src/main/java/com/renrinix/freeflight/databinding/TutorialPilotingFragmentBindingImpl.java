/*
 * Binds the tutorial piloting screen's layout to typed view fields and fills a few of those views
 * with fixed or unit-dependent values. The public constructor has mapBindings gather 132 views
 * into an array, then the private constructor casts each slot to its view type and hands them to
 * the parent class in order. Rebinding runs on one dirty-flag word guarded by this object's lock.
 * invalidateAll sets the word and requests a rebind, and executeBindings takes and clears it,
 * reads the unit preference from MetricsServant, and then sets unit texts, tints, a battery gauge
 * and the joystick backgrounds.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.util.ui.MetricsServant;

/**
 * Declares no layout variables and observes no fields, so the only outside input that changes what
 * is shown is the unit preference read during executeBindings.
 */
public class TutorialPilotingFragmentBindingImpl extends TutorialPilotingFragmentBinding  {

    /**
     * Null, so mapBindings treats no child view as an included layout with a binding of its own.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps an R.id value to its slot in the bindings array and covers slots 11 to 131. Slots 0 to
     * 10 are not listed here; mapBindings reaches those views through the layout's binding tags
     * instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every id whose slot the constructor reads from 11 upward must appear here, or
        // mapBindings leaves that slot null and the parent receives null for that view.
        sViewsWithIds = new SparseIntArray();
        // For example, the view with id piloting_stream_camera_container lands in bindings[11],
        // which the constructor passes on cast as a FrameLayout.
        sViewsWithIds.put(R.id.piloting_stream_camera_container, 11);
        sViewsWithIds.put(R.id.button_back, 12);
        sViewsWithIds.put(R.id.live_button, 13);
        sViewsWithIds.put(R.id.take_off_zone_text_connecting, 14);
        sViewsWithIds.put(R.id.take_off_zone_text_offline, 15);
        sViewsWithIds.put(R.id.take_off_zone_text_charging, 16);
        sViewsWithIds.put(R.id.take_off_zone_button_take_off, 17);
        sViewsWithIds.put(R.id.bottom_take_off_zone_barrier, 18);
        sViewsWithIds.put(R.id.right_take_off_zone_barrier, 19);
        sViewsWithIds.put(R.id.left_take_off_zone_barrier, 20);
        sViewsWithIds.put(R.id.drone_battery_zone, 21);
        sViewsWithIds.put(R.id.drone_battery_zone_img_battery, 22);
        sViewsWithIds.put(R.id.drone_battery_zone_group, 23);
        sViewsWithIds.put(R.id.gamepad_battery_zone, 24);
        sViewsWithIds.put(R.id.gamepad_battery_zone_img_gamepad, 25);
        sViewsWithIds.put(R.id.gamepad_battery_zone_battery_charge_level, 26);
        sViewsWithIds.put(R.id.gamepad_battery_group, 27);
        sViewsWithIds.put(R.id.gamepad_battery_zone_img_speed, 28);
        sViewsWithIds.put(R.id.gamepad_battery_zone_speed_text, 29);
        sViewsWithIds.put(R.id.gamepad_battery_zone_speed_group, 30);
        sViewsWithIds.put(R.id.gamepad_battery_zone_time, 31);
        sViewsWithIds.put(R.id.gamepad_battery_zone_time_group, 32);
        sViewsWithIds.put(R.id.button_settings, 33);
        sViewsWithIds.put(R.id.img_horizont, 34);
        sViewsWithIds.put(R.id.piloting_mode_bottom_bar_radio_group, 35);
        sViewsWithIds.put(R.id.piloting_mode_bottom_bar_mini_sport, 36);
        sViewsWithIds.put(R.id.piloting_mode_bottom_bar_mini_camera, 37);
        sViewsWithIds.put(R.id.piloting_mode_bottom_bar_fpv, 38);
        sViewsWithIds.put(R.id.piloting_mode_bottom_bar_divider, 39);
        sViewsWithIds.put(R.id.piloting_mode_bottom_bar_additionally, 40);
        sViewsWithIds.put(R.id.camera_bottom_bar_radio_group, 41);
        sViewsWithIds.put(R.id.camera_bottom_bar_drone_camera, 42);
        sViewsWithIds.put(R.id.camera_bottom_bar_desactivate, 43);
        sViewsWithIds.put(R.id.camera_bottom_bar_back_camera, 44);
        sViewsWithIds.put(R.id.camera_bottom_bar_phone_camera_front, 45);
        sViewsWithIds.put(R.id.cinematic_background, 46);
        sViewsWithIds.put(R.id.cinematic_close_button, 47);
        sViewsWithIds.put(R.id.cinematic_toogle_button, 48);
        sViewsWithIds.put(R.id.cinematic_progress_bar, 49);
        sViewsWithIds.put(R.id.cinematic_image, 50);
        sViewsWithIds.put(R.id.cinematic_hint_text, 51);
        sViewsWithIds.put(R.id.cinematic_name_text, 52);
        sViewsWithIds.put(R.id.cinematic_group, 53);
        sViewsWithIds.put(R.id.flip_background, 54);
        sViewsWithIds.put(R.id.flip_back, 55);
        sViewsWithIds.put(R.id.flip_front, 56);
        sViewsWithIds.put(R.id.flip_right, 57);
        sViewsWithIds.put(R.id.flip_left, 58);
        sViewsWithIds.put(R.id.flip_group, 59);
        sViewsWithIds.put(R.id.cinematics_background, 60);
        sViewsWithIds.put(R.id.cinematics_orbit_button, 61);
        sViewsWithIds.put(R.id.cinematics_tornade_button, 62);
        sViewsWithIds.put(R.id.cinematics_runaway_button, 63);
        sViewsWithIds.put(R.id.cinematics_group, 64);
        sViewsWithIds.put(R.id.bottom_barrier, 65);
        sViewsWithIds.put(R.id.piloting_mode_background, 66);
        sViewsWithIds.put(R.id.piloting_mode_title_text, 67);
        sViewsWithIds.put(R.id.piloting_mode_text, 68);
        sViewsWithIds.put(R.id.piloting_mode_barrier, 69);
        sViewsWithIds.put(R.id.pilotig_mode_group, 70);
        sViewsWithIds.put(R.id.video_record_background, 71);
        sViewsWithIds.put(R.id.video_record_button, 72);
        sViewsWithIds.put(R.id.video_record_title, 73);
        sViewsWithIds.put(R.id.video_record_time_text, 74);
        sViewsWithIds.put(R.id.camera_option_background, 75);
        sViewsWithIds.put(R.id.camera_option_title_text, 76);
        sViewsWithIds.put(R.id.camera_option_image, 77);
        sViewsWithIds.put(R.id.camera_option_mode_text, 78);
        sViewsWithIds.put(R.id.camera_option_group, 79);
        sViewsWithIds.put(R.id.take_photo_button, 80);
        sViewsWithIds.put(R.id.video_barrier, 81);
        sViewsWithIds.put(R.id.image_parrot_logo, 82);
        sViewsWithIds.put(R.id.throw_it_image, 83);
        sViewsWithIds.put(R.id.throw_it_text, 84);
        sViewsWithIds.put(R.id.throw_it_stop_button, 85);
        sViewsWithIds.put(R.id.throw_it_group, 86);
        sViewsWithIds.put(R.id.auto_take_off_button, 87);
        sViewsWithIds.put(R.id.speed_flypad_background, 88);
        sViewsWithIds.put(R.id.speed_flypad_image, 89);
        sViewsWithIds.put(R.id.speed_flypad_text, 90);
        sViewsWithIds.put(R.id.speed_flypad_group, 91);
        sViewsWithIds.put(R.id.time_flypad_text, 92);
        sViewsWithIds.put(R.id.time_flypad_group, 93);
        sViewsWithIds.put(R.id.height_flypad_background, 94);
        sViewsWithIds.put(R.id.height_flypad_image, 95);
        sViewsWithIds.put(R.id.height_flypad_text, 96);
        sViewsWithIds.put(R.id.height_flypad_group, 97);
        sViewsWithIds.put(R.id.centerGuideline, 98);
        sViewsWithIds.put(R.id.txtPilotingModeTitle, 99);
        sViewsWithIds.put(R.id.btnPilotingModeClose, 100);
        sViewsWithIds.put(R.id.guidelineHorizontal, 101);
        sViewsWithIds.put(R.id.guidelineHorizontal2, 102);
        sViewsWithIds.put(R.id.guidelineVertical, 103);
        sViewsWithIds.put(R.id.imgPilotingModeFPV, 104);
        sViewsWithIds.put(R.id.imgPilotingModeSport, 105);
        sViewsWithIds.put(R.id.imgPilotingModeSportImage, 106);
        sViewsWithIds.put(R.id.txtPilotingModeSportTitle, 107);
        sViewsWithIds.put(R.id.txtPilotingModeSportMessage, 108);
        sViewsWithIds.put(R.id.imgPilotingModeFPVImage, 109);
        sViewsWithIds.put(R.id.imgPilotingModeFPVTitle, 110);
        sViewsWithIds.put(R.id.txtPilotingModeFPVMessage, 111);
        sViewsWithIds.put(R.id.pilotingModeGroup, 112);
        sViewsWithIds.put(R.id.barrierParentBottom, 113);
        sViewsWithIds.put(R.id.txtWarningMessage, 114);
        sViewsWithIds.put(R.id.base_tutorial_view, 115);
        sViewsWithIds.put(R.id.backward_text_joystick, 116);
        sViewsWithIds.put(R.id.up_text_joystick, 117);
        sViewsWithIds.put(R.id.turn_left_text_joystick, 118);
        sViewsWithIds.put(R.id.down_text_joystick, 119);
        sViewsWithIds.put(R.id.right_text_joystick, 120);
        sViewsWithIds.put(R.id.left_text_joystick, 121);
        sViewsWithIds.put(R.id.turn_right_text_joystick, 122);
        sViewsWithIds.put(R.id.forward_text_joystick, 123);
        sViewsWithIds.put(R.id.joyscticks_description_group, 124);
        sViewsWithIds.put(R.id.step1_text, 125);
        sViewsWithIds.put(R.id.step2_text, 126);
        sViewsWithIds.put(R.id.skip_button, 127);
        sViewsWithIds.put(R.id.step3_text1, 128);
        sViewsWithIds.put(R.id.step3_text2, 129);
        sViewsWithIds.put(R.id.step4_text, 130);
        // 131 is the highest slot in use, which is why the public constructor asks mapBindings for
        // an array of 132.
        sViewsWithIds.put(R.id.next_step_button, 131);
    }

    /**
     * The 132 passed to mapBindings must stay one more than the highest slot index used in the
     * table and in the constructor. Adding a view at slot 132 without raising it would not fit the
     * array.
     */
    public TutorialPilotingFragmentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 132, sIncludes, sViewsWithIds));
    }
    /**
     * The arguments are positional, so each cast must follow the parent constructor's parameter
     * order. Each must also match the view type the layout gives that slot, or the cast throws
     * ClassCastException here.
     */
    private TutorialPilotingFragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which is why onFieldChange has nothing to
        // react to.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[87]
            , (android.widget.TextView) bindings[116]
            , (android.support.constraint.Barrier) bindings[113]
            , (com.renrinix.freeflight.ui.tutorialPiloting.BaseTutorialView) bindings[115]
            , (android.support.constraint.Barrier) bindings[65]
            , (android.support.constraint.Barrier) bindings[18]
            , (android.widget.ImageView) bindings[100]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageButton) bindings[33]
            , (android.widget.RadioButton) bindings[44]
            , (android.widget.RadioButton) bindings[43]
            , (android.widget.RadioButton) bindings[42]
            , (android.widget.RadioButton) bindings[45]
            , (android.widget.RadioGroup) bindings[41]
            , (android.view.View) bindings[75]
            , (android.support.constraint.Group) bindings[79]
            , (android.widget.ImageView) bindings[77]
            , (android.widget.TextView) bindings[78]
            , (android.widget.TextView) bindings[76]
            , (android.support.constraint.Guideline) bindings[98]
            , (android.view.View) bindings[46]
            , (android.widget.ImageView) bindings[47]
            , (android.support.constraint.Group) bindings[53]
            , (android.widget.TextView) bindings[51]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.TextView) bindings[52]
            , (android.widget.ProgressBar) bindings[49]
            , (android.widget.ToggleButton) bindings[48]
            , (android.view.View) bindings[60]
            , (android.support.constraint.Group) bindings[64]
            , (android.widget.Button) bindings[61]
            , (android.widget.Button) bindings[63]
            , (android.widget.Button) bindings[62]
            , (android.widget.TextView) bindings[119]
            , (android.view.View) bindings[21]
            , (com.renrinix.freeflight.view.PointerProgressView) bindings[3]
            , (android.support.constraint.Group) bindings[23]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.Button) bindings[55]
            , (android.view.View) bindings[54]
            , (android.widget.Button) bindings[56]
            , (android.support.constraint.Group) bindings[59]
            , (android.widget.Button) bindings[58]
            , (android.widget.Button) bindings[57]
            , (android.widget.TextView) bindings[123]
            , (android.support.constraint.Group) bindings[27]
            , (android.view.View) bindings[24]
            , (com.renrinix.freeflight.view.PointerProgressView) bindings[26]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[28]
            , (android.support.constraint.Group) bindings[30]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[31]
            , (android.support.constraint.Group) bindings[32]
            , (android.widget.ImageView) bindings[5]
            , (android.support.constraint.Guideline) bindings[101]
            , (android.support.constraint.Guideline) bindings[102]
            , (android.support.constraint.Guideline) bindings[103]
            , (android.view.View) bindings[94]
            , (android.support.constraint.Group) bindings[97]
            , (android.widget.ImageView) bindings[95]
            , (android.widget.TextView) bindings[96]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[82]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageButton) bindings[104]
            , (android.widget.ImageView) bindings[109]
            , (android.widget.TextView) bindings[110]
            , (android.widget.ImageButton) bindings[105]
            , (android.widget.ImageView) bindings[106]
            , (com.renrinix.freeflight.piloting.widget.Joystick) bindings[1]
            , (com.renrinix.freeflight.piloting.widget.Joystick) bindings[2]
            , (android.support.constraint.Group) bindings[124]
            , (android.support.constraint.Barrier) bindings[20]
            , (android.widget.TextView) bindings[121]
            , (android.widget.TextView) bindings[13]
            , (android.widget.Button) bindings[131]
            , (android.support.constraint.Group) bindings[70]
            , (android.widget.ImageButton) bindings[7]
            , (android.view.View) bindings[66]
            , (android.support.constraint.Barrier) bindings[69]
            , (android.widget.RadioButton) bindings[40]
            , (android.view.View) bindings[39]
            , (android.widget.RadioButton) bindings[38]
            , (android.widget.RadioButton) bindings[37]
            , (android.widget.RadioButton) bindings[36]
            , (android.widget.RadioGroup) bindings[35]
            , (android.support.constraint.Group) bindings[112]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[68]
            , (android.widget.TextView) bindings[67]
            , (android.widget.FrameLayout) bindings[11]
            , (android.support.constraint.Barrier) bindings[19]
            , (android.widget.TextView) bindings[120]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[127]
            , (android.view.View) bindings[88]
            , (android.support.constraint.Group) bindings[91]
            , (android.widget.ImageView) bindings[89]
            , (android.widget.TextView) bindings[90]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[125]
            , (android.widget.TextView) bindings[126]
            , (android.widget.TextView) bindings[128]
            , (android.widget.TextView) bindings[129]
            , (android.widget.TextView) bindings[130]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageButton) bindings[80]
            , (android.support.constraint.Group) bindings[86]
            , (android.widget.ImageView) bindings[83]
            , (android.widget.Button) bindings[85]
            , (android.widget.TextView) bindings[84]
            , (android.support.constraint.Group) bindings[93]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[92]
            , (android.widget.TextView) bindings[118]
            , (android.widget.TextView) bindings[122]
            , (android.widget.TextView) bindings[111]
            , (android.widget.TextView) bindings[108]
            , (android.widget.TextView) bindings[107]
            , (android.widget.TextView) bindings[99]
            , (android.widget.TextView) bindings[114]
            , (android.widget.TextView) bindings[117]
            , (android.support.constraint.Barrier) bindings[81]
            , (android.view.View) bindings[71]
            , (android.widget.ImageButton) bindings[72]
            , (android.widget.TextView) bindings[74]
            , (android.widget.TextView) bindings[73]
            );
        // mapBindings has already read these eleven tags, so clearing them leaves each view's tag
        // free. These are the views that executeBindings writes to, plus the root.
        this.droneBatteryZoneBatteryChargeLevel.setTag(null);
        this.gamepadBatteryZoneSpeedUnit.setTag(null);
        this.gamepadBatteryZoneTimeImage.setTag(null);
        this.heightFlypadUnitText.setTag(null);
        this.jcLeftjoystick.setTag(null);
        this.jcRightjoystick.setTag(null);
        this.pilotingModeActionButton.setTag(null);
        this.pilotingModeImage.setTag(null);
        this.root.setTag(null);
        this.speedFlypadUnitText.setTag(null);
        this.timeFlypadImage.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Starts the first pass, which applies the unit labels, tints, gauge value and joystick
        // images.
        invalidateAll();
    }

    /**
     * Sets the word to exactly 0x1 instead of adding to it, because 0x1 is the only bit
     * executeBindings tests before touching views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Runs outside the lock; requestRebind schedules executeBindings instead of running it
        // here.
        requestRebind();
    }

    /**
     * Returns true until executeBindings has taken and cleared the flags. The start value of all
     * ones also counts as pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any variable id, stores nothing and returns true; nothing in executeBindings reads a
     * variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Always returns false: with a local field count of 0 there is no observed object whose change
     * could mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Computes the label strings only when bit 0x1 was taken, then applies all values in one block
     * under the same test. A pass that finds the flags already cleared changes no view.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags under the lock. An invalidateAll that arrives while views
        // are being updated then sets a fresh bit and schedules another pass, rather than being
        // wiped by this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Holds three labels: the unsuffixed name gets the height unit, suffix 1 the gamepad speed
        // unit and suffix 2 the flypad speed unit. They stay null when bit 0x1 is clear, but in
        // that case they are never applied.
        java.lang.String stringuseMetricStringImperialStringMetric = null;
        boolean useMetric = false;
        java.lang.String stringuseMetricStringImperialStringMetric1 = null;
        java.lang.String stringuseMetricStringImperialStringMetric2 = null;

        // The preference is read from MetricsServant on every full pass, not observed. A change to
        // the unit setting shows only after invalidateAll runs again. It is read twice, into
        // useMetric and into usesImperialUnits.
        if ((dirtyFlags & 0x1L) != 0) {



                // read MetricsServant.isUsesImperialUnits()
                useMetric = MetricsServant.isUsesImperialUnits();
                // read MetricsServant.isUsesImperialUnits()
                boolean usesImperialUnits = MetricsServant.isUsesImperialUnits();
            // Adds branch bits to the local copy only: 0x4 and 0x10 for imperial units, 0x2 and
            // 0x8 otherwise. Only bit 0x1 is tested after this.
            if((dirtyFlags & 0x1L) != 0) {
                // For example, if isUsesImperialUnits returns true, both speed labels resolve to
                // miles_per_hour_unit; if it returns false, both resolve to
                // kilometer_per_hour_unit.
                if(usesImperialUnits) {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x2L;
                        dirtyFlags |= 0x8L;
                }
            }


                // read !MetricsServant.isUsesImperialUnits()
                useMetric = !useMetric;

                // read MetricsServant.isUsesImperialUnits() ? @string/miles_per_hour_unit : @string/kilometer_per_hour_unit
                stringuseMetricStringImperialStringMetric1 = usesImperialUnits ? gamepadBatteryZoneSpeedUnit.getResources().getString(R.string.miles_per_hour_unit) : gamepadBatteryZoneSpeedUnit.getResources().getString(R.string.kilometer_per_hour_unit);
                // read MetricsServant.isUsesImperialUnits() ? @string/miles_per_hour_unit : @string/kilometer_per_hour_unit
                stringuseMetricStringImperialStringMetric2 = usesImperialUnits ? speedFlypadUnitText.getResources().getString(R.string.miles_per_hour_unit) : speedFlypadUnitText.getResources().getString(R.string.kilometer_per_hour_unit);
            // useMetric has been negated by now, so it is true only when imperial units are off.
            // With imperial units, bit 0x20 is added and the height label becomes feet_unit;
            // otherwise 0x40 is added and it becomes meter_unit.
            if((dirtyFlags & 0x1L) != 0) {
                if(useMetric) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read useMetric ? @string/meter_unit : @string/feet_unit
                stringuseMetricStringImperialStringMetric = useMetric ? heightFlypadUnitText.getResources().getString(R.string.meter_unit) : heightFlypadUnitText.getResources().getString(R.string.feet_unit);
        }
        // Applies everything in one block on a full pass. The battery gauge gets a fixed 84
        // percent and the joysticks get fixed jog_l and jog_r images, so these views show the same
        // preset state on every pass.
        if ((dirtyFlags & 0x1L) != 0) {
            com.renrinix.freeflight.view.PointerProgressView.setShowingProcess(this.droneBatteryZoneBatteryChargeLevel, true);
            // The 84 is a literal, not a reading, so this gauge never follows any live battery
            // value through this binding.
            com.renrinix.freeflight.view.PointerProgressView.setPercent(this.droneBatteryZoneBatteryChargeLevel, 84);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.gamepadBatteryZoneSpeedUnit, stringuseMetricStringImperialStringMetric1);
            // Each tint is resolved from R.color.white through the target view's own context on
            // every pass, so the four tinted images always end up white.
            com.renrinix.freeflight.utils.DataBindingUtils.setTint(this.gamepadBatteryZoneTimeImage, getColorFromResource(gamepadBatteryZoneTimeImage, R.color.white));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.heightFlypadUnitText, stringuseMetricStringImperialStringMetric);
            com.renrinix.freeflight.piloting.widget.Joystick.setBackgroundImage(this.jcLeftjoystick, getDrawableFromResource(jcLeftjoystick, R.drawable.jog_l));
            com.renrinix.freeflight.piloting.widget.Joystick.setBackgroundImage(this.jcRightjoystick, getDrawableFromResource(jcRightjoystick, R.drawable.jog_r));
            com.renrinix.freeflight.utils.DataBindingUtils.setTint(this.pilotingModeActionButton, getColorFromResource(pilotingModeActionButton, R.color.white));
            com.renrinix.freeflight.utils.DataBindingUtils.setTint(this.pilotingModeImage, getColorFromResource(pilotingModeImage, R.color.white));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.speedFlypadUnitText, stringuseMetricStringImperialStringMetric2);
            com.renrinix.freeflight.utils.DataBindingUtils.setTint(this.timeFlypadImage, getColorFromResource(timeFlypadImage, R.color.white));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

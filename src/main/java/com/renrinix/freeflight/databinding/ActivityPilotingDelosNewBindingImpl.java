/*
 * Keeps the piloting screen's views in step with six variables. Each setter stores its variable,
 * registers the observable ones as local fields 0 to 4 so that their property changes reach
 * onFieldChange, marks a dirty bit and requests a rebind. onFieldChange turns a local field and
 * property id into a further dirty bit. executeBindings then takes and clears the bits under the
 * object's lock, calls only the getters whose masks match and writes only the matching views. The
 * constructor ends with invalidateAll, whose bit 33 is in every mask, so the first pass fills
 * every bound view.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModelBinding;
import com.renrinix.freeflight.gamepad.GamePadModelBinding;
import com.renrinix.freeflight.livestream.LiveStreamEntry;
import com.renrinix.freeflight.ui.piloting.CinematicModel;
import com.renrinix.freeflight.ui.piloting.PilotingModelBinding;
import com.renrinix.freeflight.ui.piloting.RecordControl;

/**
 * Binds the piloting screen to its six variables: the piloting, drone, game pad, cinematic and
 * live stream models, and the record control whose needShowLiveButton field is observed as well.
 * Each variable and each bound property has one bit in mDirtyFlags (see the flag mapping at the
 * end); executeBindings reads and applies only what a dirty bit covers.
 */
public class ActivityPilotingDelosNewBindingImpl extends ActivityPilotingDelosNewBinding  {

    /**
     * The layout has no include tags, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; mapBindings uses it to place views that
     * carry an id but no binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without bound expressions are found by id; their slots follow the 33 tagged views.
        sViewsWithIds = new SparseIntArray();
        // Slots run from 34 to 131, which is 98 views; together with slots 0 to 33 for the tagged
        // views, they give the 132 entries the public constructor asks mapBindings for.
        sViewsWithIds.put(R.id.animation_background, 34);
        sViewsWithIds.put(R.id.animation_group, 35);
        sViewsWithIds.put(R.id.backswap, 36);
        sViewsWithIds.put(R.id.barrierParentBottom, 37);
        sViewsWithIds.put(R.id.battery_background, 38);
        sViewsWithIds.put(R.id.battery_group, 39);
        sViewsWithIds.put(R.id.battery_image, 40);
        sViewsWithIds.put(R.id.battery_unit_text, 41);
        sViewsWithIds.put(R.id.bottom_barrier, 42);
        sViewsWithIds.put(R.id.bottom_take_off_zone_barrier, 43);
        sViewsWithIds.put(R.id.btnPilotingModeClose, 44);
        sViewsWithIds.put(R.id.button_back, 45);
        sViewsWithIds.put(R.id.button_settings, 46);
        sViewsWithIds.put(R.id.camera_bottom_bar_desactivate, 47);
        sViewsWithIds.put(R.id.camera_bottom_bar_drone_camera, 48);
        sViewsWithIds.put(R.id.camera_option_background, 49);
        sViewsWithIds.put(R.id.camera_option_group, 50);
        sViewsWithIds.put(R.id.camera_option_title_text, 51);
        sViewsWithIds.put(R.id.centerGuideline, 52);
        sViewsWithIds.put(R.id.cinematic_background, 53);
        sViewsWithIds.put(R.id.cinematic_close_button, 54);
        sViewsWithIds.put(R.id.cinematic_hint_text, 55);
        sViewsWithIds.put(R.id.cinematics_background, 56);
        sViewsWithIds.put(R.id.cinematics_orbit_button, 57);
        sViewsWithIds.put(R.id.cinematics_runaway_button, 58);
        sViewsWithIds.put(R.id.cinematics_tornade_button, 59);
        sViewsWithIds.put(R.id.drone_battery_zone, 60);
        sViewsWithIds.put(R.id.drone_battery_zone_group, 61);
        sViewsWithIds.put(R.id.drone_battery_zone_img_battery, 62);
        sViewsWithIds.put(R.id.flight_time_group, 63);
        sViewsWithIds.put(R.id.flight_time_image, 64);
        sViewsWithIds.put(R.id.flip_back, 65);
        sViewsWithIds.put(R.id.flip_background, 66);
        sViewsWithIds.put(R.id.flip_front, 67);
        sViewsWithIds.put(R.id.flip_left, 68);
        sViewsWithIds.put(R.id.flip_right, 69);
        sViewsWithIds.put(R.id.gamepad_battery_zone, 70);
        sViewsWithIds.put(R.id.gamepad_battery_zone_img_gamepad, 71);
        sViewsWithIds.put(R.id.gamepad_battery_zone_img_speed, 72);
        sViewsWithIds.put(R.id.gamepad_battery_zone_speed_group, 73);
        sViewsWithIds.put(R.id.gamepad_battery_zone_time_group, 74);
        sViewsWithIds.put(R.id.gamepad_battery_zone_time_image, 75);
        sViewsWithIds.put(R.id.guidelineHorizontal, 76);
        sViewsWithIds.put(R.id.guidelineHorizontal2, 77);
        sViewsWithIds.put(R.id.guidelineVertical, 78);
        sViewsWithIds.put(R.id.image_parrot_logo, 79);
        sViewsWithIds.put(R.id.img_horizont, 80);
        sViewsWithIds.put(R.id.imgPilotingModeCinema, 81);
        sViewsWithIds.put(R.id.imgPilotingModeCinemaImage, 82);
        sViewsWithIds.put(R.id.imgPilotingModeFPV, 83);
        sViewsWithIds.put(R.id.imgPilotingModeFPVImage, 84);
        sViewsWithIds.put(R.id.imgPilotingModeFPVTitle, 85);
        sViewsWithIds.put(R.id.imgPilotingModeSport, 86);
        sViewsWithIds.put(R.id.imgPilotingModeSportImage, 87);
        sViewsWithIds.put(R.id.joystik_layout, 88);
        sViewsWithIds.put(R.id.left_roll, 89);
        sViewsWithIds.put(R.id.left_take_off_zone_barrier, 90);
        sViewsWithIds.put(R.id.looping, 91);
        sViewsWithIds.put(R.id.pilotig_mode_group_for_bottom_bar, 92);
        sViewsWithIds.put(R.id.piloting_mode_background, 93);
        sViewsWithIds.put(R.id.piloting_mode_barrier, 94);
        sViewsWithIds.put(R.id.piloting_mode_bottom_bar_additionally, 95);
        sViewsWithIds.put(R.id.piloting_mode_bottom_bar_divider, 96);
        sViewsWithIds.put(R.id.piloting_mode_bottom_bar_fpv, 97);
        sViewsWithIds.put(R.id.piloting_mode_bottom_bar_mini_camera, 98);
        sViewsWithIds.put(R.id.piloting_mode_bottom_bar_mini_sport, 99);
        sViewsWithIds.put(R.id.pilotingModeGroup, 100);
        sViewsWithIds.put(R.id.piloting_mode_image, 101);
        sViewsWithIds.put(R.id.piloting_mode_text, 102);
        sViewsWithIds.put(R.id.piloting_mode_title_text, 103);
        sViewsWithIds.put(R.id.piloting_stream_camera_container, 104);
        sViewsWithIds.put(R.id.piloting_style_text, 105);
        sViewsWithIds.put(R.id.record_group, 106);
        sViewsWithIds.put(R.id.right_roll, 107);
        sViewsWithIds.put(R.id.right_take_off_zone_barrier, 108);
        // R.id.root gets its own slot, 109, apart from slot 0; the constructor casts both to
        // ConstraintLayout.
        sViewsWithIds.put(R.id.root, 109);
        sViewsWithIds.put(R.id.speed_flypad_background, 110);
        sViewsWithIds.put(R.id.speed_flypad_group, 111);
        sViewsWithIds.put(R.id.speed_flypad_image, 112);
        sViewsWithIds.put(R.id.take_photo_button, 113);
        sViewsWithIds.put(R.id.take_photo_progress, 114);
        sViewsWithIds.put(R.id.take_photo_wrapper, 115);
        sViewsWithIds.put(R.id.throw_it_image, 116);
        sViewsWithIds.put(R.id.throw_it_stop_button, 117);
        sViewsWithIds.put(R.id.throw_it_text, 118);
        sViewsWithIds.put(R.id.time_flypad_group, 119);
        sViewsWithIds.put(R.id.time_flypad_image, 120);
        sViewsWithIds.put(R.id.txtPilotingModeCinemaMessage, 121);
        sViewsWithIds.put(R.id.txtPilotingModeCinemaTitle, 122);
        sViewsWithIds.put(R.id.txtPilotingModeFPVMessage, 123);
        sViewsWithIds.put(R.id.txtPilotingModeSportMessage, 124);
        sViewsWithIds.put(R.id.txtPilotingModeSportTitle, 125);
        sViewsWithIds.put(R.id.txtPilotingModeTitle, 126);
        sViewsWithIds.put(R.id.txtWarningMessage, 127);
        sViewsWithIds.put(R.id.video_barrier, 128);
        sViewsWithIds.put(R.id.video_record_background, 129);
        sViewsWithIds.put(R.id.video_record_button, 130);
        // The last slot, 131, is one below the array size of 132 passed in the public constructor;
        // a new id view needs the next slot, and that size must be raised with it.
        sViewsWithIds.put(R.id.video_record_substrate, 131);
    }

    /**
     * mapBindings walks the view tree under root once. It puts each tagged view at its tag's index
     * and each listed id view at its slot, and returns the 132-entry array.
     */
    public ActivityPilotingDelosNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 132, sIncludes, sViewsWithIds));
    }
    /**
     * The array entries are cast in the exact order of the base constructor's view parameters. A
     * slot whose view type differs from its cast throws ClassCastException while the screen is
     * built, and a slot the layout lacks is passed as null.
     */
    private ActivityPilotingDelosNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 observed local fields: the five observable models and recordControl.needShowLiveButton.
        super(bindingComponent, root, 6
            , (android.view.View) bindings[34]
            , (android.support.constraint.Group) bindings[35]
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.Button) bindings[36]
            , (android.support.constraint.Barrier) bindings[37]
            , (android.view.View) bindings[38]
            , (android.support.constraint.Group) bindings[39]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[41]
            , (android.support.constraint.Barrier) bindings[42]
            , (android.support.constraint.Barrier) bindings[43]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.ImageButton) bindings[45]
            , (android.widget.ImageButton) bindings[46]
            , (android.widget.RadioButton) bindings[30]
            , (android.widget.RadioButton) bindings[47]
            , (android.widget.RadioButton) bindings[48]
            , (android.widget.RadioButton) bindings[31]
            , (android.widget.RadioGroup) bindings[11]
            , (android.view.View) bindings[49]
            , (android.support.constraint.Group) bindings[50]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[51]
            , (android.support.constraint.Guideline) bindings[52]
            , (android.view.View) bindings[53]
            , (android.widget.ImageView) bindings[54]
            , (android.support.constraint.Group) bindings[12]
            , (android.widget.TextView) bindings[55]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ProgressBar) bindings[28]
            , (android.widget.ToggleButton) bindings[29]
            , (android.view.View) bindings[56]
            , (android.support.constraint.Group) bindings[10]
            , (android.widget.Button) bindings[57]
            , (android.widget.Button) bindings[58]
            , (android.widget.Button) bindings[59]
            , (android.view.View) bindings[60]
            , (com.renrinix.freeflight.view.PointerProgressView) bindings[19]
            , (android.support.constraint.Group) bindings[61]
            , (android.widget.ImageView) bindings[62]
            , (android.support.constraint.Group) bindings[63]
            , (android.widget.ImageView) bindings[64]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[65]
            , (android.view.View) bindings[66]
            , (android.widget.Button) bindings[67]
            , (android.support.constraint.Group) bindings[9]
            , (android.widget.Button) bindings[68]
            , (android.widget.Button) bindings[69]
            , (android.support.constraint.Group) bindings[26]
            , (android.view.View) bindings[70]
            , (com.renrinix.freeflight.view.PointerProgressView) bindings[27]
            , (android.widget.ImageView) bindings[71]
            , (android.widget.ImageView) bindings[72]
            , (android.support.constraint.Group) bindings[73]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[5]
            , (android.support.constraint.Group) bindings[74]
            , (android.widget.ImageView) bindings[75]
            , (android.support.constraint.Guideline) bindings[76]
            , (android.support.constraint.Guideline) bindings[77]
            , (android.support.constraint.Guideline) bindings[78]
            , (android.widget.ImageView) bindings[79]
            , (android.widget.ImageView) bindings[80]
            , (android.widget.ImageView) bindings[81]
            , (android.widget.ImageView) bindings[82]
            , (android.widget.ImageView) bindings[83]
            , (android.widget.ImageView) bindings[84]
            , (android.widget.TextView) bindings[85]
            , (android.widget.ImageView) bindings[86]
            , (android.widget.ImageView) bindings[87]
            , (android.widget.RelativeLayout) bindings[88]
            , (android.widget.Button) bindings[89]
            , (android.support.constraint.Barrier) bindings[90]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[91]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.support.constraint.Group) bindings[92]
            , (android.widget.ImageButton) bindings[25]
            , (android.view.View) bindings[93]
            , (android.support.constraint.Barrier) bindings[94]
            , (android.widget.RadioButton) bindings[95]
            , (android.view.View) bindings[96]
            , (android.widget.RadioButton) bindings[97]
            , (android.widget.RadioButton) bindings[98]
            , (android.widget.RadioButton) bindings[99]
            , (android.widget.RadioGroup) bindings[8]
            , (android.support.constraint.Group) bindings[100]
            , (android.widget.ImageView) bindings[101]
            , (android.widget.TextView) bindings[102]
            , (android.widget.TextView) bindings[103]
            , (android.widget.FrameLayout) bindings[104]
            , (android.widget.TextView) bindings[105]
            , (android.support.constraint.Group) bindings[106]
            , (android.widget.Button) bindings[107]
            , (android.support.constraint.Barrier) bindings[108]
            , (android.support.constraint.ConstraintLayout) bindings[109]
            , (com.renrinix.freeflight.piloting.ui.settings.DelosSettingsView) bindings[17]
            , (android.view.View) bindings[110]
            , (android.support.constraint.Group) bindings[111]
            , (android.widget.ImageView) bindings[112]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[32]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageButton) bindings[113]
            , (android.widget.ImageView) bindings[114]
            , (android.widget.FrameLayout) bindings[115]
            , (android.support.constraint.Group) bindings[24]
            , (android.widget.ImageView) bindings[116]
            , (android.widget.Button) bindings[117]
            , (android.widget.TextView) bindings[118]
            , (android.support.constraint.Group) bindings[119]
            , (android.widget.ImageView) bindings[120]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[121]
            , (android.widget.TextView) bindings[122]
            , (android.widget.TextView) bindings[123]
            , (android.widget.TextView) bindings[124]
            , (android.widget.TextView) bindings[125]
            , (android.widget.TextView) bindings[126]
            , (android.widget.TextView) bindings[127]
            , (android.support.constraint.Barrier) bindings[128]
            , (android.view.View) bindings[129]
            , (android.widget.ImageButton) bindings[130]
            , (android.view.View) bindings[131]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            );
        // Clears the binding tags on the 34 tagged views, slots 0 to 33, once mapBindings has
        // found them, so those views' tags can hold other values.
        this.mainRoot.setTag(null);
        this.autoTakeOffButton.setTag(null);
        this.batteryText.setTag(null);
        this.cameraBottomBarBackCamera.setTag(null);
        this.cameraBottomBarPhoneCameraFront.setTag(null);
        this.cameraBottomBarRadioGroup.setTag(null);
        this.cameraOptionImage.setTag(null);
        this.cameraOptionModeText.setTag(null);
        this.cinematicGroup.setTag(null);
        this.cinematicImage.setTag(null);
        this.cinematicNameText.setTag(null);
        this.cinematicProgressBar.setTag(null);
        this.cinematicToogleButton.setTag(null);
        this.cinematicsGroup.setTag(null);
        this.droneBatteryZoneBatteryChargeLevel.setTag(null);
        this.flightTimeText.setTag(null);
        this.flipGroup.setTag(null);
        this.gamepadBatteryGroup.setTag(null);
        this.gamepadBatteryZoneBatteryChargeLevel.setTag(null);
        this.gamepadBatteryZoneSpeedText.setTag(null);
        this.gamepadBatteryZoneSpeedUnit.setTag(null);
        this.gamepadBatteryZoneTime.setTag(null);
        this.liveButton.setTag(null);
        this.pilotingModeActionButton.setTag(null);
        this.pilotingModeBottomBarRadioGroup.setTag(null);
        this.settingsView.setTag(null);
        this.speedFlypadText.setTag(null);
        this.speedFlypadUnitText.setTag(null);
        this.takeOffZoneButtonTakeOff.setTag(null);
        this.takeOffZoneConnectionInfoText.setTag(null);
        this.throwItGroup.setTag(null);
        this.timeFlypadText.setTag(null);
        this.videoRecordTimeText.setTag(null);
        this.videoRecordTitle.setTag(null);
        // Stores this binding on root so that a later bind or getBinding for that view returns
        // this instance.
        setRootTag(root);
        // Schedules the first full pass; without it, nothing is written until some variable is set
        // or changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with bit 33 alone rather than adding it. Nothing is lost,
                // since every mask in executeBindings contains bit 33, so every read and write
                // runs.
                mDirtyFlags = 0x200000000L;
        }
        // Called outside the lock; it only schedules a pass, so several invalidations made before
        // that pass runs end in one executeBindings.
        requestRebind();
    }

    /**
     * Any set bit, including one added by a setter or by onFieldChange after the last pass, means
     * a pass is still owed; this binding has no child bindings to ask.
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
     * Dispatches a generic set-variable call by the same ids each setter passes to
     * notifyPropertyChanged. A value of the wrong type throws ClassCastException, and null passes
     * the cast and clears the variable. An unknown id returns false, so the caller learns that
     * this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (31 == variableId) {
            setCinemaControlModel((CinematicModel) variable);
        }
        else if (127 == variableId) {
            setLiveStreamEntry((LiveStreamEntry) variable);
        }
        else if (62 == variableId) {
            setDelosModelBinding((DelosModelBinding) variable);
        }
        else if (60 == variableId) {
            setGamePadBinding((GamePadModelBinding) variable);
        }
        else if (35 == variableId) {
            setPilotingBinding((PilotingModelBinding) variable);
        }
        else if (152 == variableId) {
            setRecordControl((RecordControl) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCinemaControlModel(@Nullable CinematicModel CinemaControlModel) {
        // Observing on local field 3 removes the listener from the previous model, so only the
        // current one can set bits 3, 29 and 30; bit 3 then makes the next pass re-read both
        // cinematic properties.
        updateRegistration(3, CinemaControlModel);
        this.mCinemaControlModel = CinemaControlModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Tells listeners on this binding that the variable changed; requestRebind then schedules
        // executeBindings instead of running it now.
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setLiveStreamEntry(@Nullable LiveStreamEntry LiveStreamEntry) {
        // Local field 4; bit 4 sits in both the hasBackCamera and the hasPortCamera masks, so a
        // new entry re-reads both.
        updateRegistration(4, LiveStreamEntry);
        this.mLiveStreamEntry = LiveStreamEntry;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(127);
        super.requestRebind();
    }
    @Override
    public void setDelosModelBinding(@Nullable DelosModelBinding DelosModelBinding) {
        // Local field 1; bit 1 (0x2) is in every delosModelBinding mask, so a new model refreshes
        // the flying state, the battery, the speed and the throw-it views together.
        updateRegistration(1, DelosModelBinding);
        this.mDelosModelBinding = DelosModelBinding;
        // The flag write is locked because executeBindings reads and zeroes mDirtyFlags under the
        // same lock; an unlocked OR could land between that read and the zeroing and be lost.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    @Override
    public void setGamePadBinding(@Nullable GamePadModelBinding GamePadBinding) {
        // Local field 2; bit 2 (0x4) makes the next pass re-read tinosConnected and batteryLevel.
        updateRegistration(2, GamePadBinding);
        this.mGamePadBinding = GamePadBinding;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    @Override
    public void setPilotingBinding(@Nullable PilotingModelBinding PilotingBinding) {
        // Local field 0; bit 0 is in every pilotingBinding mask, so replacing the model re-reads
        // all thirteen of its bound properties.
        updateRegistration(0, PilotingBinding);
        this.mPilotingBinding = PilotingBinding;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setRecordControl(@Nullable RecordControl RecordControl) {
        // RecordControl itself is not observable; its needShowLiveButton field is registered in
        // executeBindings.
        this.mRecordControl = RecordControl;
        // Bit 6 is in mask 0x200000060, so the next pass reads the new control's
        // needShowLiveButton, moves the local field 5 registration to it and updates the live
        // button's visibility.
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(152);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration. A true return sets off a rebind; false
     * means the change touches nothing bound here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePilotingBinding((PilotingModelBinding) object, fieldId);
            case 1 :
                return onChangeDelosModelBinding((DelosModelBinding) object, fieldId);
            case 2 :
                return onChangeGamePadBinding((GamePadModelBinding) object, fieldId);
            case 3 :
                return onChangeCinemaControlModel((CinematicModel) object, fieldId);
            case 4 :
                return onChangeLiveStreamEntry((LiveStreamEntry) object, fieldId);
            case 5 :
                // Slot 5 holds an ObservableBoolean that is registered from executeBindings rather
                // than from a setter.
                return onChangeRecordControlNeedShowLiveButton((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangePilotingBinding(PilotingModelBinding PilotingBinding, int fieldId) {
        // Property id 0 is what a notifyChange call sends for all properties, so it marks the
        // whole model (bit 0) and every pilotingBinding read reruns. Each other id marks the bit
        // of one property, as in the flag mapping, and an id not bound here returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    // Id 16 is connectionInfo, bit 7; its mask 0x200000081 covers only that read
                    // and the banner's writes.
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 95) {
            synchronized(this) {
                    // Ids 95, 81 and 122 mark takeOffTime, currentStringCameraOption and
                    // currentImageCameraOption, bits 8 to 10.
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 81) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 122) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 154) {
            synchronized(this) {
                    // Id 154 marks selectedPilotingMode, bit 11, which only the mode bar's
                    // visibility reads.
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 107) {
            synchronized(this) {
                    // Ids 107, 56 and 118 set bits 12, 13 and 14, the three properties the
                    // cinematics panel tests together.
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 56) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 118) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    // Ids 29, 161 and 108 mark selectedCameraOption, currentTimeVideoRecord and
                    // currentSourceRecord, bits 15 to 17; ids 8 and 49 below are visibleSettings
                    // and selectedLive, bits 18 and 19.
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 161) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 108) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same scheme for the drone model. Id 59 here sets bit 21 for the drone's batteryLevel, while
     * onChangeGamePadBinding maps the same id to bit 28, because the local field, not the id,
     * picks the model.
     */
    private boolean onChangeDelosModelBinding(DelosModelBinding DelosModelBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    // Id 3 marks flyingState (bit 20), and ids 59, 50 and 172 mark batteryLevel,
                    // batteryLevelString and stringSpeed (bits 21 to 23).
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 59) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 50) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 172) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 156) {
            synchronized(this) {
                    // hasThrowIt (156) and autoTakeOffEnable (97) set bits 24 and 25, which share
                    // one read mask, so the throw-it button always gets both values fresh.
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == 97) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    // Id 19 marks pilotingModeActionButtonVisible, bit 26.
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGamePadBinding(GamePadModelBinding GamePadBinding, int fieldId) {
        // Id 163 is tinosConnected (bit 27) and id 59 is the game pad's batteryLevel (bit 28).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 163) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        else if (fieldId == 59) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCinemaControlModel(CinematicModel CinemaControlModel, int fieldId) {
        // Id 96 is progressPiloting (bit 29) and id 54 is startedPiloting (bit 30).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 96) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveStreamEntry(LiveStreamEntry LiveStreamEntry, int fieldId) {
        // Id 78 is hasBackCamera (bit 31) and id 18 is hasPortCamera (bit 32); bit 32 and the
        // invalidate-all bit 33 lie beyond an int, so the flags and every mask are long values.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 78) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecordControlNeedShowLiveButton(android.databinding.ObservableBoolean RecordControlNeedShowLiveButton, int fieldId) {
        // Only the all-properties id 0 is handled; it sets bit 5, which shares the live-button
        // mask with bit 6.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags inside the lock means that a change made while views are
        // being written sets a fresh bit and gets its own pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts at null, 0 or false, and a write whose mask matches applies it as it
        // is: a null pilotingBinding, for instance, hides the settings view and the mode bar.
        PilotingModelBinding.DroneConnectionInfo pilotingBindingConnectionInfo = null;
        java.lang.String pilotingBindingTakeOffTime = null;
        int pilotingBindingCurrentStringCameraOption = 0;
        int pilotingBindingCurrentImageCameraOption = 0;
        boolean pilotingBindingSelectedPilotingMode = false;
        boolean pilotingBindingSelectedPilotingModeActionButton = false;
        int pilotingBindingCurrentPilotingMode = 0;
        PilotingModelBinding.Cinematic pilotingBindingCurrentCinematic = null;
        boolean pilotingBindingSelectedCameraOption = false;
        java.lang.String pilotingBindingCurrentTimeVideoRecord = null;
        PilotingModelBinding.SourceRecord pilotingBindingCurrentSourceRecord = null;
        boolean pilotingBindingVisibleSettings = false;
        boolean pilotingBindingSelectedLive = false;
        int delosModelBindingFlyingState = 0;
        int delosModelBindingBatteryLevel = 0;
        java.lang.String delosModelBindingBatteryLevelString = null;
        java.lang.String delosModelBindingStringSpeed = null;
        boolean delosModelBindingHasThrowIt = false;
        boolean delosModelBindingAutoTakeOffEnable = false;
        boolean delosModelBindingPilotingModeActionButtonVisible = false;
        boolean gamePadBindingTinosConnected = false;
        int gamePadBindingBatteryLevel = 0;
        int cinemaControlModelProgressPiloting = 0;
        boolean cinemaControlModelStartedPiloting = false;
        boolean liveStreamEntryHasBackCamera = false;
        boolean liveStreamEntryHasPortCamera = false;
        // Each variable is read into a local once, so the whole pass works on one set of
        // references even if a setter replaces a field meanwhile.
        PilotingModelBinding pilotingBinding = mPilotingBinding;
        DelosModelBinding delosModelBinding = mDelosModelBinding;
        GamePadModelBinding gamePadBinding = mGamePadBinding;
        CinematicModel cinemaControlModel = mCinemaControlModel;
        LiveStreamEntry liveStreamEntry = mLiveStreamEntry;
        RecordControl recordControl = mRecordControl;
        // Stays null when recordControl or its field is null; the registration below then observes
        // nothing.
        android.databinding.ObservableBoolean recordControlNeedShowLiveButton = null;
        boolean recordControlNeedShowLiveButtonGet = false;

        // Each read runs when its property, its model or invalidate-all is dirty, or when another
        // property of the same expression is; a null model leaves the default value.
        if ((dirtyFlags & 0x200000081L) != 0) {

                // Mask 0x200000081 is bit 33, bit 7 and bit 0. A connectionInfo change sets 0x80,
                // and 0x80 & mask is nonzero, so this read runs; a takeOffTime change (0x100)
                // skips it.
                if (pilotingBinding != null) {
                    // read pilotingBinding.connectionInfo
                    pilotingBindingConnectionInfo = pilotingBinding.getConnectionInfo();
                }
        }
        if ((dirtyFlags & 0x200000101L) != 0) {

                if (pilotingBinding != null) {
                    // read pilotingBinding.takeOffTime
                    pilotingBindingTakeOffTime = pilotingBinding.getTakeOffTime();
                }
        }
        if ((dirtyFlags & 0x200000201L) != 0) {

                if (pilotingBinding != null) {
                    // read pilotingBinding.currentStringCameraOption
                    pilotingBindingCurrentStringCameraOption = pilotingBinding.getCurrentStringCameraOption();
                }
        }
        if ((dirtyFlags & 0x200000401L) != 0) {

                if (pilotingBinding != null) {
                    // read pilotingBinding.currentImageCameraOption
                    pilotingBindingCurrentImageCameraOption = pilotingBinding.getCurrentImageCameraOption();
                }
        }
        if ((dirtyFlags & 0x200000801L) != 0) {

                if (pilotingBinding != null) {
                    // read pilotingBinding.selectedPilotingMode
                    pilotingBindingSelectedPilotingMode = pilotingBinding.isSelectedPilotingMode();
                }
        }
        if ((dirtyFlags & 0x200007001L) != 0) {

                // The three reads at mask 0x200007001 share it because the cinematics panel uses
                // all three; a change to any one of bits 12 to 14 re-reads all of them.
                if (pilotingBinding != null) {
                    // read pilotingBinding.selectedPilotingModeActionButton
                    pilotingBindingSelectedPilotingModeActionButton = pilotingBinding.isSelectedPilotingModeActionButton();
                }
        }
        if ((dirtyFlags & 0x200007001L) != 0) {

                if (pilotingBinding != null) {
                    // read pilotingBinding.currentPilotingMode
                    pilotingBindingCurrentPilotingMode = pilotingBinding.getCurrentPilotingMode();
                }
        }
        if ((dirtyFlags & 0x200007001L) != 0) {

                if (pilotingBinding != null) {
                    // read pilotingBinding.currentCinematic
                    pilotingBindingCurrentCinematic = pilotingBinding.getCurrentCinematic();
                }
        }
        if ((dirtyFlags & 0x200008001L) != 0) {

                if (pilotingBinding != null) {
                    // read pilotingBinding.selectedCameraOption
                    pilotingBindingSelectedCameraOption = pilotingBinding.isSelectedCameraOption();
                }
        }
        if ((dirtyFlags & 0x200010001L) != 0) {

                // currentTimeVideoRecord has its own bit, 16, so an update of the record time only
                // re-reads and rewrites the time text.
                if (pilotingBinding != null) {
                    // read pilotingBinding.currentTimeVideoRecord
                    pilotingBindingCurrentTimeVideoRecord = pilotingBinding.getCurrentTimeVideoRecord();
                }
        }
        if ((dirtyFlags & 0x200020001L) != 0) {

                if (pilotingBinding != null) {
                    // read pilotingBinding.currentSourceRecord
                    pilotingBindingCurrentSourceRecord = pilotingBinding.getCurrentSourceRecord();
                }
        }
        if ((dirtyFlags & 0x200040001L) != 0) {

                if (pilotingBinding != null) {
                    // read pilotingBinding.visibleSettings
                    pilotingBindingVisibleSettings = pilotingBinding.isVisibleSettings();
                }
        }
        if ((dirtyFlags & 0x200080001L) != 0) {

                if (pilotingBinding != null) {
                    // read pilotingBinding.selectedLive
                    pilotingBindingSelectedLive = pilotingBinding.isSelectedLive();
                }
        }
        if ((dirtyFlags & 0x200100002L) != 0) {

                // flyingState stays 0 for a null drone model, which leaves the take-off button
                // unselected.
                if (delosModelBinding != null) {
                    // read delosModelBinding.flyingState
                    delosModelBindingFlyingState = delosModelBinding.getFlyingState();
                }
        }
        if ((dirtyFlags & 0x200200002L) != 0) {

                // batteryLevel feeds the gauge and batteryLevelString the text, each with its own
                // bit, so one can change without the other being redrawn.
                if (delosModelBinding != null) {
                    // read delosModelBinding.batteryLevel
                    delosModelBindingBatteryLevel = delosModelBinding.getBatteryLevel();
                }
        }
        if ((dirtyFlags & 0x200400002L) != 0) {

                if (delosModelBinding != null) {
                    // read delosModelBinding.batteryLevelString
                    delosModelBindingBatteryLevelString = delosModelBinding.getBatteryLevelString();
                }
        }
        if ((dirtyFlags & 0x200800002L) != 0) {

                if (delosModelBinding != null) {
                    // read delosModelBinding.stringSpeed
                    delosModelBindingStringSpeed = delosModelBinding.getStringSpeed();
                }
        }
        if ((dirtyFlags & 0x203000002L) != 0) {

                // Mask 0x203000002 joins bits 24 and 25; a change of hasThrowIt alone (0x1000000)
                // still re-reads autoTakeOffEnable, because the throw-it button needs both.
                if (delosModelBinding != null) {
                    // read delosModelBinding.hasThrowIt
                    delosModelBindingHasThrowIt = delosModelBinding.isHasThrowIt();
                }
        }
        if ((dirtyFlags & 0x203000002L) != 0) {

                if (delosModelBinding != null) {
                    // read delosModelBinding.autoTakeOffEnable
                    delosModelBindingAutoTakeOffEnable = delosModelBinding.isAutoTakeOffEnable();
                }
        }
        if ((dirtyFlags & 0x204000002L) != 0) {

                if (delosModelBinding != null) {
                    // read delosModelBinding.pilotingModeActionButtonVisible
                    delosModelBindingPilotingModeActionButtonVisible = delosModelBinding.isPilotingModeActionButtonVisible();
                }
        }
        if ((dirtyFlags & 0x208000004L) != 0) {

                // The game pad's tinosConnected and batteryLevel use bits 27 and 28, and each mask
                // also holds bit 2 so that a new game-pad model re-reads them.
                if (gamePadBinding != null) {
                    // read gamePadBinding.tinosConnected
                    gamePadBindingTinosConnected = gamePadBinding.isTinosConnected();
                }
        }
        if ((dirtyFlags & 0x210000004L) != 0) {

                if (gamePadBinding != null) {
                    // read gamePadBinding.batteryLevel
                    gamePadBindingBatteryLevel = gamePadBinding.getBatteryLevel();
                }
        }
        if ((dirtyFlags & 0x220000008L) != 0) {

                if (cinemaControlModel != null) {
                    // read cinemaControlModel.progressPiloting
                    cinemaControlModelProgressPiloting = cinemaControlModel.getProgressPiloting();
                }
        }
        if ((dirtyFlags & 0x240000008L) != 0) {

                if (cinemaControlModel != null) {
                    // read cinemaControlModel.startedPiloting
                    cinemaControlModelStartedPiloting = cinemaControlModel.isStartedPiloting();
                }
        }
        if ((dirtyFlags & 0x280000010L) != 0) {

                if (liveStreamEntry != null) {
                    // read liveStreamEntry.hasBackCamera
                    liveStreamEntryHasBackCamera = liveStreamEntry.isHasBackCamera();
                }
        }
        if ((dirtyFlags & 0x300000010L) != 0) {

                // Mask 0x300000010 holds bits 33, 32 and 4: invalidate-all, hasPortCamera and a
                // new entry.
                if (liveStreamEntry != null) {
                    // read liveStreamEntry.hasPortCamera
                    liveStreamEntryHasPortCamera = liveStreamEntry.isHasPortCamera();
                }
        }
        if ((dirtyFlags & 0x200000060L) != 0) {

                // Bits 5 and 6: either a new control or a new value of its needShowLiveButton
                // re-reads it.
                if (recordControl != null) {
                    // read recordControl.needShowLiveButton
                    recordControlNeedShowLiveButton = recordControl.needShowLiveButton;
                }
                // Moves the local field 5 listener to the current ObservableBoolean and drops the
                // one on any earlier control's field; with null nothing is observed, and the live
                // button stays hidden until a control with a field is set.
                updateRegistration(5, recordControlNeedShowLiveButton);
                if (recordControlNeedShowLiveButton != null) {
                    // read recordControl.needShowLiveButton.get()
                    recordControlNeedShowLiveButtonGet = recordControlNeedShowLiveButton.get();
                }
        }
        if ((dirtyFlags & 0x200000081L) != 0) {

            // NONE means connected and not charging: the banner is hidden.
            if (pilotingBindingConnectionInfo != null) {
                // Text, background and end drawable come from the resource ids of the enum
                // constant; with a null value they keep their old values and are only hidden by
                // the visibility line.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.takeOffZoneConnectionInfoText, this.takeOffZoneConnectionInfoText.getResources().getString(pilotingBindingConnectionInfo.getStrindId()));
                android.databinding.adapters.ViewBindingAdapter.setBackground(this.takeOffZoneConnectionInfoText, getDrawableFromResource(this.takeOffZoneConnectionInfoText, pilotingBindingConnectionInfo.getDrawableId()));
                android.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.takeOffZoneConnectionInfoText, getDrawableFromResource(this.takeOffZoneConnectionInfoText, pilotingBindingConnectionInfo.getDrawableLeftRight()));
            }
            // 0x0 is View.VISIBLE and 0x8 is View.GONE, as in every visibility write below.
            this.takeOffZoneConnectionInfoText.setVisibility(((pilotingBindingConnectionInfo != null && pilotingBindingConnectionInfo != PilotingModelBinding.DroneConnectionInfo.NONE) ? (0x0) : (0x8)));
        }
        if ((dirtyFlags & 0x200000101L) != 0) {

            // One take-off time string feeds three text views.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.flightTimeText, pilotingBindingTakeOffTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.gamepadBatteryZoneTime, pilotingBindingTakeOffTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeFlypadText, pilotingBindingTakeOffTime);
        }
        if ((dirtyFlags & 0x200000201L) != 0) {

            // Resource id 0 is the default for a null model and names no string, so the text is
            // set only for a nonzero id and otherwise keeps its old value.
            if (pilotingBindingCurrentStringCameraOption != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.cameraOptionModeText, this.cameraOptionModeText.getResources().getString(pilotingBindingCurrentStringCameraOption));
            }
        }
        if ((dirtyFlags & 0x200000401L) != 0) {

            // Unlike the text above, the image id is passed on even when it is 0.
            this.cameraOptionImage.setImageResource(pilotingBindingCurrentImageCameraOption);
        }
        if ((dirtyFlags & 0x200000801L) != 0) {

            this.pilotingModeBottomBarRadioGroup.setVisibility(((pilotingBindingSelectedPilotingMode) ? (0x0) : (0x8)));
        }
        // Mask 0x200003001 leaves out bit 14 because flipGroup does not use currentCinematic; a
        // currentCinematic change (0x4000) rewrites the two cinematic groups but skips this one.
        if ((dirtyFlags & 0x200003001L) != 0) {

            // The action button opens the flips in sport mode and the cinematics in cinema mode.
            this.flipGroup.setVisibility(((pilotingBindingSelectedPilotingModeActionButton && pilotingBindingCurrentPilotingMode == PilotingModelBinding.MINI_SPORT) ? (0x0) : (0x8)));
        }
        if ((dirtyFlags & 0x200007001L) != 0) {

            // The cinematics list gives way to the running cinematic once one is chosen.
            this.cinematicsGroup.setVisibility(((pilotingBindingSelectedPilotingModeActionButton && pilotingBindingCurrentPilotingMode == PilotingModelBinding.MINI_CINEMA && (pilotingBindingCurrentCinematic == null || pilotingBindingCurrentCinematic == PilotingModelBinding.Cinematic.NONE)) ? (0x0) : (0x8)));
        }
        if ((dirtyFlags & 0x200008001L) != 0) {

            this.cameraBottomBarRadioGroup.setVisibility(((pilotingBindingSelectedCameraOption) ? (0x0) : (0x8)));
        }
        if ((dirtyFlags & 0x200004001L) != 0) {

            // Depends on currentCinematic alone (mask 0x200004001): it shows for any value other
            // than null and NONE, whatever the piloting mode.
            this.cinematicGroup.setVisibility(((pilotingBindingCurrentCinematic != null && pilotingBindingCurrentCinematic != PilotingModelBinding.Cinematic.NONE) ? (0x0) : (0x8)));
            // Image and name are set even for NONE, which is hidden; only null skips them.
            if (pilotingBindingCurrentCinematic != null) {
                this.cinematicImage.setImageResource(pilotingBindingCurrentCinematic.getDrawableId());
                android.databinding.adapters.TextViewBindingAdapter.setText(this.cinematicNameText, this.cinematicNameText.getResources().getString(pilotingBindingCurrentCinematic.getStringId()));
            }
        }
        if ((dirtyFlags & 0x200010001L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.videoRecordTimeText, pilotingBindingCurrentTimeVideoRecord);
        }
        if ((dirtyFlags & 0x200020001L) != 0) {

            // A null source record leaves the previous title in place.
            if (pilotingBindingCurrentSourceRecord != null) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.videoRecordTitle, this.videoRecordTitle.getResources().getString(pilotingBindingCurrentSourceRecord.getStrindId()));
            }
        }
        if ((dirtyFlags & 0x200040001L) != 0) {

            this.settingsView.setVisibility(((pilotingBindingVisibleSettings) ? (0x0) : (0x8)));
        }
        if ((dirtyFlags & 0x200080001L) != 0) {

            // The live button's selected state and its visibility come from different variables,
            // pilotingBinding here and recordControl below, and are updated under separate masks.
            this.liveButton.setSelected(pilotingBindingSelectedLive);
        }
        if ((dirtyFlags & 0x200000060L) != 0) {

            // Written whenever bit 5 or 6 is set; the value is false, and the button hidden, when
            // no observable field was found.
            this.liveButton.setVisibility(((recordControlNeedShowLiveButtonGet) ? (0x0) : (0x8)));
        }
        if ((dirtyFlags & 0x200100002L) != 0) {

            // Selected while flying: only landed (0), emergency landing (5) and motor ramping (6) show take-off.
            this.takeOffZoneButtonTakeOff.setSelected(delosModelBindingFlyingState != 0 && delosModelBindingFlyingState != 5 && delosModelBindingFlyingState != 6);
        }
        if ((dirtyFlags & 0x200200002L) != 0) {

            // The drone's battery level goes to PointerProgressView's static setPercent together
            // with the view; a null drone model gives 0.
            com.renrinix.freeflight.view.PointerProgressView.setPercent(this.droneBatteryZoneBatteryChargeLevel, delosModelBindingBatteryLevel);
        }
        if ((dirtyFlags & 0x200400002L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.batteryText, delosModelBindingBatteryLevelString);
        }
        if ((dirtyFlags & 0x200800002L) != 0) {

            // Both speed readouts share one string; their unit labels are set only in the
            // invalidate-all block at the end.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.gamepadBatteryZoneSpeedText, delosModelBindingStringSpeed);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.speedFlypadText, delosModelBindingStringSpeed);
        }
        if ((dirtyFlags & 0x203000002L) != 0) {

            // Throw-it is offered while the drone is not already waiting to be thrown.
            this.autoTakeOffButton.setVisibility(((delosModelBindingHasThrowIt && !delosModelBindingAutoTakeOffEnable) ? (0x0) : (0x8)));
        }
        if ((dirtyFlags & 0x202000002L) != 0) {

            // The throw-it panel follows autoTakeOffEnable alone, so the panel and the throw-it
            // button are never visible together: when the flag is true, the button is hidden.
            this.throwItGroup.setVisibility(((delosModelBindingAutoTakeOffEnable) ? (0x0) : (0x8)));
        }
        if ((dirtyFlags & 0x204000002L) != 0) {

            // The mode action button's visibility comes from the drone model, while the panels it
            // opens depend on pilotingBinding's selectedPilotingModeActionButton.
            this.pilotingModeActionButton.setVisibility(((delosModelBindingPilotingModeActionButtonVisible) ? (0x0) : (0x8)));
        }
        if ((dirtyFlags & 0x208000004L) != 0) {

            // The game-pad battery area shows only while tinosConnected is true; a null game-pad
            // model hides it.
            this.gamepadBatteryGroup.setVisibility(((gamePadBindingTinosConnected) ? (0x0) : (0x8)));
        }
        if ((dirtyFlags & 0x210000004L) != 0) {

            com.renrinix.freeflight.view.PointerProgressView.setPercent(this.gamepadBatteryZoneBatteryChargeLevel, gamePadBindingBatteryLevel);
        }
        if ((dirtyFlags & 0x220000008L) != 0) {

            // A null cinematic model resets the bar to 0 and unchecks the toggle below.
            this.cinematicProgressBar.setProgress(cinemaControlModelProgressPiloting);
        }
        if ((dirtyFlags & 0x240000008L) != 0) {

            // The adapter calls setChecked only when the state differs, so a repeated value fires
            // no checked-change listener.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cinematicToogleButton, cinemaControlModelStartedPiloting);
        }
        if ((dirtyFlags & 0x280000010L) != 0) {

            // Each camera choice shows only when the live stream entry reports that camera; with
            // no entry, both are hidden.
            this.cameraBottomBarBackCamera.setVisibility(((liveStreamEntryHasBackCamera) ? (0x0) : (0x8)));
        }
        if ((dirtyFlags & 0x300000010L) != 0) {

            this.cameraBottomBarPhoneCameraFront.setVisibility(((liveStreamEntryHasPortCamera) ? (0x0) : (0x8)));
        }
        // Fixed values: applied on invalidate-all only.
        if ((dirtyFlags & 0x200000000L) != 0) {

            // read MetricsServant.isUsesImperialUnits() ? @string/miles_per_hour_unit : @string/kilometer_per_hour_unit
            boolean usesImperialUnits = com.renrinix.freeflight.util.ui.MetricsServant.isUsesImperialUnits();
            // A change of the imperial setting shows only after the next invalidateAll, and both
            // unit labels always get the same choice.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.gamepadBatteryZoneSpeedUnit, usesImperialUnits ? gamepadBatteryZoneSpeedUnit.getResources().getString(R.string.miles_per_hour_unit) : gamepadBatteryZoneSpeedUnit.getResources().getString(R.string.kilometer_per_hour_unit));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.speedFlypadUnitText, usesImperialUnits ? speedFlypadUnitText.getResources().getString(R.string.miles_per_hour_unit) : speedFlypadUnitText.getResources().getString(R.string.kilometer_per_hour_unit));
            // Both battery gauges get setShowingProcess(true) in the first pass and again on each
            // later invalidateAll.
            com.renrinix.freeflight.view.PointerProgressView.setShowingProcess(this.droneBatteryZoneBatteryChargeLevel, true);
            com.renrinix.freeflight.view.PointerProgressView.setShowingProcess(this.gamepadBatteryZoneBatteryChargeLevel, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pilotingBinding
        flag 1 (0x2L): delosModelBinding
        flag 2 (0x4L): gamePadBinding
        flag 3 (0x8L): cinemaControlModel
        flag 4 (0x10L): liveStreamEntry
        flag 5 (0x20L): recordControlNeedShowLiveButton
        flag 6 (0x40L): recordControl
        flag 7 (0x80L): pilotingBinding.connectionInfo
        flag 8 (0x100L): pilotingBinding.takeOffTime
        flag 9 (0x200L): pilotingBinding.currentStringCameraOption
        flag 10 (0x400L): pilotingBinding.currentImageCameraOption
        flag 11 (0x800L): pilotingBinding.selectedPilotingMode
        flag 12 (0x1000L): pilotingBinding.selectedPilotingModeActionButton
        flag 13 (0x2000L): pilotingBinding.currentPilotingMode
        flag 14 (0x4000L): pilotingBinding.currentCinematic
        flag 15 (0x8000L): pilotingBinding.selectedCameraOption
        flag 16 (0x10000L): pilotingBinding.currentTimeVideoRecord
        flag 17 (0x20000L): pilotingBinding.currentSourceRecord
        flag 18 (0x40000L): pilotingBinding.visibleSettings
        flag 19 (0x80000L): pilotingBinding.selectedLive
        flag 20 (0x100000L): delosModelBinding.flyingState
        flag 21 (0x200000L): delosModelBinding.batteryLevel
        flag 22 (0x400000L): delosModelBinding.batteryLevelString
        flag 23 (0x800000L): delosModelBinding.stringSpeed
        flag 24 (0x1000000L): delosModelBinding.hasThrowIt
        flag 25 (0x2000000L): delosModelBinding.autoTakeOffEnable
        flag 26 (0x4000000L): delosModelBinding.pilotingModeActionButtonVisible
        flag 27 (0x8000000L): gamePadBinding.tinosConnected
        flag 28 (0x10000000L): gamePadBinding.batteryLevel
        flag 29 (0x20000000L): cinemaControlModel.progressPiloting
        flag 30 (0x40000000L): cinemaControlModel.startedPiloting
        flag 31 (0x80000000L): liveStreamEntry.hasBackCamera
        flag 32 (0x100000000L): liveStreamEntry.hasPortCamera
        flag 33 (0x200000000L): null
    flag mapping end*/
}

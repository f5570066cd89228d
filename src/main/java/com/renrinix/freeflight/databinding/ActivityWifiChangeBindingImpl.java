/*
 * Implements the wifi-change binding by locating sixteen views by slot, observing one
 * DelosModelBinding, and keeping the set-password and clear-password buttons' enabled state in
 * step with it. Setting the model, or a change to one of its watched properties, sets bits in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * lock. It reads the connection state, wifi security type and camera accessory from the model and
 * derives both enabled flags. The set button is enabled only when connected with a camera
 * accessory; the clear button also needs a non-open security type.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModelBinding;
import com.renrinix.freeflight.view.UnclickableEditText;

public class ActivityWifiChangeBindingImpl extends ActivityWifiChangeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to binding slots 3 to 15. Slots 0, 1 and 2 hold the root
        // ConstraintLayout, the set-password button and the clear-password button, and they have
        // no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_wifi_change_title_text, 3);
        sViewsWithIds.put(R.id.activity_wifi_change_back_image, 4);
        sViewsWithIds.put(R.id.activity_wifi_change_description_text, 5);
        sViewsWithIds.put(R.id.activity_wifi_change_second_description_warning_icon, 6);
        sViewsWithIds.put(R.id.activity_wifi_change_second_description_text, 7);
        sViewsWithIds.put(R.id.activity_wifi_change_password_text, 8);
        sViewsWithIds.put(R.id.activity_wifi_change_password_edit, 9);
        sViewsWithIds.put(R.id.activity_wifi_change_password_edit_click, 10);
        sViewsWithIds.put(R.id.activity_wifi_change_confirm_password_text, 11);
        sViewsWithIds.put(R.id.activity_wifi_change_confirm_password_edit, 12);
        sViewsWithIds.put(R.id.activity_wifi_change_confirm_password_edit_click, 13);
        sViewsWithIds.put(R.id.activity_wifi_change_password_help_text, 14);
        sViewsWithIds.put(R.id.activity_wifi_change_cancel_button, 15);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityWifiChangeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the slot count, covering indices 0 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityWifiChangeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes the slot holding that view, in the superclass parameter order. The 1
        // says a single object is observed: the model, as local field 0.
        super(bindingComponent, root, 1
            , (Button) bindings[4]
            , (Button) bindings[15]
            , (Button) bindings[2]
            , (UnclickableEditText) bindings[12]
            , (View) bindings[13]
            , (TextView) bindings[11]
            , (TextView) bindings[5]
            , (UnclickableEditText) bindings[9]
            , (View) bindings[10]
            , (TextView) bindings[14]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (ImageView) bindings[6]
            , (Button) bindings[1]
            , (TextView) bindings[3]
            );
        // The views in slots 0, 1 and 2 have their tags reset to null once mapped.
        this.activityWifiChangeClearPasswordButton.setTag(null);
        this.activityWifiChangeSetPasswordButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view can find it.
        setRootTag(root);
        // Forces a first full pass, so the buttons reflect the model, or its absence, even if the
        // setter is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies in both the 0x1f and 0x17 masks, so every computation and both
                // setEnabled calls run.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit, including one left by a change that arrived during the last pass,
            // means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 62: id of the delosModelBinding variable
        if (62 == variableId) {
            setDelosModelBinding((DelosModelBinding) variable);
        }
        else {
            // Other ids store nothing and report false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDelosModelBinding(@Nullable DelosModelBinding DelosModelBinding) {
        // Registration comes first: it moves the observer from the previous model to the new one,
        // or drops it on null, so later property changes reach onFieldChange as local field 0.
        updateRegistration(0, DelosModelBinding);
        this.mDelosModelBinding = DelosModelBinding;
        synchronized(this) {
            // Bit 0x1 lies in both the 0x1f and 0x17 masks, so both buttons are recomputed.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that variable 62 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the model registered in setDelosModelBinding. Any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeDelosModelBinding((DelosModelBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDelosModelBinding(DelosModelBinding DelosModelBinding, int fieldId) {
        // 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 111) {
            synchronized(this) {
                    // Bit 0x2 lies in 0x17, so both buttons are recomputed.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 171) {
            synchronized(this) {
                    // Bit 0x4 also lies in 0x17.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 57) {
            synchronized(this) {
                    // Bit 0x8 is in 0x1f but not in 0x17, so only the clear-password button is
                    // refreshed, and the set-password button keeps its last state.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Unwatched properties return false, so no rebind is requested for them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Because the bits are copied and zeroed under the lock, a change made while this pass
            // runs keeps its bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConnectionManager.ConnectionState delosModelBindingConnectionState = null;
        DelosModelBinding delosModelBinding = mDelosModelBinding;
        boolean delosModelBindingConnectionStateEqualsStateDroneConnected = false;
        boolean connectedAndNotOpenWifiSecurityType = false;
        boolean delosModelBindingHasCameraAccessory = false;
        boolean setPasswordButtonEnabled = false;
        boolean clearPasswordButtonEnabled = false;

        // Bits 0x20 to 0x4000 are local markers of which branch was taken. They live only in this
        // local copy and never return to mDirtyFlags.
        if ((dirtyFlags & 0x1fL) != 0) {
                if (delosModelBinding != null) {
                    // read delosModelBinding.connectionState
                    delosModelBindingConnectionState = delosModelBinding.getConnectionState();
                }

                // read delosModelBinding.connectionState == STATE_DRONE_CONNECTED
                delosModelBindingConnectionStateEqualsStateDroneConnected = (delosModelBindingConnectionState) == (ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED);
                // A null model leaves the state null, which compares unequal, so the not-connected
                // markers are set and both buttons end up disabled.
                if(delosModelBindingConnectionStateEqualsStateDroneConnected) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
                // 0x1000 requests the accessory read for the set-password result, and it is set
                // only when that button will be refreshed.
                if ((dirtyFlags & 0x17L) != 0) {
                        if(delosModelBindingConnectionStateEqualsStateDroneConnected) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                }
        }
        // The security type is read only on the connected branch. A null model here counts as not
        // open.
        if ((dirtyFlags & 0x40L) != 0) {
            // read !delosModelBinding.openWifiSecurityType
            connectedAndNotOpenWifiSecurityType = delosModelBinding == null || !delosModelBinding.isOpenWifiSecurityType();
        }
        // Without a model the accessory flag stays false.
        if ((dirtyFlags & 0x1000L) != 0 && delosModelBinding != null) {
            // read delosModelBinding.hasCameraAccessory
            delosModelBindingHasCameraAccessory = delosModelBinding.isHasCameraAccessory();
        }
        if ((dirtyFlags & 0x1fL) != 0) {
            // For example, connected with a non-open security type gives true and marker 0x100.
            // Open security or no connection gives false and marker 0x80.
            connectedAndNotOpenWifiSecurityType = delosModelBindingConnectionStateEqualsStateDroneConnected && connectedAndNotOpenWifiSecurityType;
                if(connectedAndNotOpenWifiSecurityType) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
        }
        else {
            // With no input bit set, nothing below is applied, and the value is simply reset.
            connectedAndNotOpenWifiSecurityType = false;
        }
        if ((dirtyFlags & 0x17L) != 0) {
            // For example, connected with an accessory enables the button. Connected without one,
            // or disconnected, disables it.
            setPasswordButtonEnabled = delosModelBindingConnectionStateEqualsStateDroneConnected && delosModelBindingHasCameraAccessory;
                if(setPasswordButtonEnabled) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
        }
        // A second accessory read for the clear path. It is needed when only bit 0x8 was dirty,
        // because 0x1000 was then never set and the earlier read was skipped.
        if ((dirtyFlags & 0x100L) != 0 && delosModelBinding != null) {
            // read delosModelBinding.hasCameraAccessory
            delosModelBindingHasCameraAccessory = delosModelBinding.isHasCameraAccessory();
        }
        if ((dirtyFlags & 0x1fL) != 0) {
            // For example, connected with non-open security and an accessory gives true. Open
            // security gives false even with an accessory.
            clearPasswordButtonEnabled = connectedAndNotOpenWifiSecurityType && delosModelBindingHasCameraAccessory;
                if(clearPasswordButtonEnabled) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
        }

        if ((dirtyFlags & 0x1fL) != 0) {
            // Applied whenever any of the five input bits is set.
            this.activityWifiChangeClearPasswordButton.setEnabled(clearPasswordButtonEnabled);
        }
        if ((dirtyFlags & 0x17L) != 0) {
            // Skipped when bit 0x8 is the only one dirty.
            this.activityWifiChangeSetPasswordButton.setEnabled(setPasswordButtonEnabled);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): delosModelBinding
        flags 1-3 (0x2L, 0x4L, 0x8L): single properties of delosModelBinding
        flag 4 (0x10L): invalidateAll
        flags 5-14: intermediate results of executeBindings
    */
}

/*
 * Binds a DelosModelBinding to the drone-info screen: whether the drone is connected sets the
 * enabled state and visibility of the check-update and disconnect buttons and the name field's
 * edit icon, update availability picks the check-update text, a camera accessory (counted only
 * while connected) shows the wifi button and moves the disconnect button, and the mode name fills
 * the name field. Model swaps and field-change callbacks set bits in mDirtyFlags under a lock and
 * request a rebind. executeBindings then takes and clears those bits, reads only the model values
 * they cover, and pushes the results to the views. A null model reads as false or null everywhere.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.connection.ConnectionManager;

public class ActivityDroneInfosNewDesignBindingImpl extends ActivityDroneInfosNewDesignBinding  {

    /**
     * Always null, since the layout has no included sub-layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no binding expression get fixed slots 5 to 9 in the bindings array;
        // slot 0 is the root and slots 1 to 4 are the bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_drone_infos_check_update_left, 5);
        sViewsWithIds.put(R.id.activity_drone_infos_back_image, 6);
        sViewsWithIds.put(R.id.activity_drone_infos_center_horizontal_view, 7);
        sViewsWithIds.put(R.id.activity_drone_infos_image_drone, 8);
        sViewsWithIds.put(R.id.activity_drone_infos_recycler_view, 9);
    }
    /**
     * Root ConstraintLayout kept so its tag can be cleared; no expression writes to it.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityDroneInfosNewDesignBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills an array of 10 views, indexed as
        // sViewsWithIds and the bound views' tags decide.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityDroneInfosNewDesignBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 holds the model that onFieldChange
        // dispatches on.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (RecyclerView) bindings[9]
            , (android.widget.Button) bindings[4]
            );
        // These views were matched by tag during mapBindings; the tag is cleared once each view is
        // held in a field.
        this.activityDroneInfosCheckUpdate.setTag(null);
        this.activityDroneInfosDisconnectButton.setTag(null);
        this.activityDroneInfosDroneName.setTag(null);
        this.activityDroneInfosWifiButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Storing the binding on the root lets it be looked up from the view later; invalidateAll
        // then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the initial all-ones mDirtyFlags with 0x20, a bit that every mask in
     * executeBindings (0x23, 0x25, 0x29, 0x33) contains, so the next pass refreshes every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags is only nonzero between a change and the executeBindings that clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this variable id is accepted; any other id returns false and nothing is stored.
        if (62 == variableId) {
            setDelosModelBinding((com.renrinix.freeflight.core.model.DelosModelBinding) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDelosModelBinding(@Nullable com.renrinix.freeflight.core.model.DelosModelBinding DelosModelBinding) {
        // Moves the slot-0 observer to the new model, so its later property changes arrive in
        // onFieldChange; bit 0x1 then marks every output stale.
        updateRegistration(0, DelosModelBinding);
        this.mDelosModelBinding = DelosModelBinding;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDelosModelBinding((com.renrinix.freeflight.core.model.DelosModelBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Each known field id sets one bit that the executeBindings masks read: 0 (whole object) sets
     * 0x1, 111 sets 0x2 for the connection outputs, 17 sets 0x4 for the update text, 149 sets 0x8
     * for the name, 171 sets 0x10 for the camera outputs; unknown ids return false and cause no
     * rebind.
     */
    private boolean onChangeDelosModelBinding(com.renrinix.freeflight.core.model.DelosModelBinding DelosModelBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 111) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 149) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 171) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving during this pass sets fresh
            // bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renrinix.freeflight.core.model.DelosModelBinding delosModelBinding = mDelosModelBinding;
        java.lang.String delosModelBindingUpdateAvailable200String = null;
        android.graphics.drawable.Drawable androidGraphicsDrawableDrawableFromResourceContextActivityDroneInfosDroneNameRDrawableIcEdit = null;
        boolean delosModelBindingConnectionState = false;
        boolean delosModelBindingHasCameraAccessory = false;
        boolean activityDroneInfosDisconnectButtonEnabled = false;
        java.lang.String delosModelBindingNameDelosMode = null;
        int viewGONEViewVISIBLE = 0;
        boolean delosModelBindingUpdateAvailable = false;
        float disconnectedfloatCameraAccessoryFloat05Float10 = 0;
        int activityDroneInfosDisconnectButtonEnabledViewINVISIBLEViewVISIBLE = 0;

        // 0x3f covers all six input bits, so any pending change enters the read phase.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x33 also includes the camera bit 0x10, so a camera-only change still rereads the
            // connection state, because the camera outputs depend on it; the 0x23 outputs stay
            // untouched in that case.
            if ((dirtyFlags & 0x33L) != 0) {
                    // read delosModelBinding.connectionState == STATE_DRONE_CONNECTED
                    delosModelBindingConnectionState = (delosModelBinding != null ? delosModelBinding.getConnectionState() : null) == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED;
                if ((dirtyFlags & 0x33L) != 0) {
                    // 0x200 in the local copy marks the connected branch and later gates reading
                    // hasCameraAccessory.
                    if(delosModelBindingConnectionState) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0x23L) != 0) {
                    if(delosModelBindingConnectionState) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x100000L;
                    }
                }
                // Connected gives the edit icon, VISIBLE and enabled; disconnected gives no icon,
                // INVISIBLE (the button keeps its space) and disabled.
                if ((dirtyFlags & 0x23L) != 0) {

                    // read delosModelBinding.connectionState ? @drawable/ic_edit : null
                    androidGraphicsDrawableDrawableFromResourceContextActivityDroneInfosDroneNameRDrawableIcEdit = delosModelBindingConnectionState ? getDrawableFromResource(activityDroneInfosDroneName, R.drawable.ic_edit) : null;
                    // read delosModelBinding.connectionState ? View.VISIBLE : View.INVISIBLE
                    activityDroneInfosDisconnectButtonEnabledViewINVISIBLEViewVISIBLE = ((delosModelBindingConnectionState) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                    // read delosModelBinding.connectionState
                    activityDroneInfosDisconnectButtonEnabled = delosModelBindingConnectionState;
                }
            }
            // A null model leaves updateAvailable false, so the button shows the ask-for-updates
            // string.
            if ((dirtyFlags & 0x25L) != 0) {

                    // read delosModelBinding.updateAvailable
                    delosModelBindingUpdateAvailable = false;
                    if ((delosModelBinding) != (null)) {
                        delosModelBindingUpdateAvailable = delosModelBinding.isUpdateAvailable();
                    }
                if ((dirtyFlags & 0x25L) != 0) {
                    if(delosModelBindingUpdateAvailable) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read delosModelBinding.updateAvailable ? @string/update : @string/ask_checking_for_updates
                    delosModelBindingUpdateAvailable200String = ((delosModelBindingUpdateAvailable) ? (activityDroneInfosCheckUpdate.getResources().getString(R.string.update)) : (activityDroneInfosCheckUpdate.getResources().getString(R.string.ask_checking_for_updates)));
            }
            if ((dirtyFlags & 0x29L) != 0) {

                    // read delosModelBinding.nameDelosMode
                    delosModelBindingNameDelosMode = (delosModelBinding) == (null) ? null : delosModelBinding.getNameDelosMode();
            }
        }
            // The camera getter is only called when the connection check took the connected
            // branch.
            if ((dirtyFlags & 0x200L) != 0) {

                    // read delosModelBinding.hasCameraAccessory
                    delosModelBindingHasCameraAccessory = false;
                    if ((delosModelBinding) != (null)) {
                        delosModelBindingHasCameraAccessory = delosModelBinding.isHasCameraAccessory();
                    }
            }
        // Example: connected with a camera gives bias 1.0f and a visible, enabled wifi button;
        // disconnected forces false, giving bias 0.5f and a GONE, disabled wifi button.
        if ((dirtyFlags & 0x33L) != 0) {


                // read delosModelBinding.connectionState ? delosModelBinding.hasCameraAccessory : false
                delosModelBindingHasCameraAccessory = ((delosModelBindingConnectionState) ? (delosModelBindingHasCameraAccessory) : (false));
            if ((dirtyFlags & 0x33L) != 0) {
                if(delosModelBindingHasCameraAccessory) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x40000L;
                }
            }


                // read delosModelBinding.hasCameraAccessory ? 1.0f : 0.5f
                disconnectedfloatCameraAccessoryFloat05Float10 = ((delosModelBindingHasCameraAccessory) ? (1.0f) : (0.5f));
                // read delosModelBinding.hasCameraAccessory ? View.VISIBLE : View.GONE
                viewGONEViewVISIBLE = ((delosModelBindingHasCameraAccessory) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x23L) != 0) {

            // The one connection boolean enables the check-update button, the disconnect button
            // and the name field together.
            this.activityDroneInfosCheckUpdate.setEnabled(activityDroneInfosDisconnectButtonEnabled);
            this.activityDroneInfosCheckUpdate.setVisibility(activityDroneInfosDisconnectButtonEnabledViewINVISIBLEViewVISIBLE);
            this.activityDroneInfosDisconnectButton.setEnabled(activityDroneInfosDisconnectButtonEnabled);
            TextViewBindingAdapter.setDrawableEnd(this.activityDroneInfosDroneName, androidGraphicsDrawableDrawableFromResourceContextActivityDroneInfosDroneNameRDrawableIcEdit);
            this.activityDroneInfosDroneName.setEnabled(activityDroneInfosDisconnectButtonEnabled);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            TextViewBindingAdapter.setText(this.activityDroneInfosCheckUpdate, delosModelBindingUpdateAvailable200String);
        }
        if ((dirtyFlags & 0x33L) != 0) {

            // Hands the 1.0f or 0.5f bias to DroneInfoConst to position the disconnect button.
            com.renrinix.freeflight.ui.droneinfo.DroneInfoConst.setConstraintHorizontalBias(this.activityDroneInfosDisconnectButton, disconnectedfloatCameraAccessoryFloat05Float10);
            this.activityDroneInfosWifiButton.setEnabled(delosModelBindingHasCameraAccessory);
            this.activityDroneInfosWifiButton.setVisibility(viewGONEViewVISIBLE);
        }
        // Name text is rewritten only when bits 0x1, 0x8 or 0x20 were set.
        if ((dirtyFlags & 0x29L) != 0) {

            TextViewBindingAdapter.setText(this.activityDroneInfosDroneName, delosModelBindingNameDelosMode);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

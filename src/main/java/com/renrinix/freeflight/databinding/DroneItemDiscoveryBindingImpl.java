/*
 * Binds one drone discovery list row to an ItemDroneDiscoveryModel, which supplies the row's
 * background, alpha, drone image, name text and colour, and the visibility of the known label.
 * setItemDrone stores the model, watches it for changes and sets dirty bit 0x1, and invalidateAll
 * sets bit 0x2. executeBindings later reads and clears those bits under the object lock; if either
 * bit is set, it reads every model value and pushes it into the views. mDirtyFlags is the state
 * shared by the setters, the change callback and the binding pass, and each access to it is
 * synchronized on this.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrinix.freeflight.R;

public class DroneItemDiscoveryBindingImpl extends DroneItemDiscoveryBinding {

    /**
     * Both lookup tables stay null because the row has no included layouts and no views that are
     * reached by id instead of by tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * The 5 passed to mapBindings is the size of the bindings array: slot 0 is the root
     * RelativeLayout, and slots 1 to 4 are the four child views handed to the superclass.
     */
    public DroneItemDiscoveryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DroneItemDiscoveryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, and its one slot, 0, holds the item model
        // registered in setItemDrone.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Tags are cleared on each bound view once the lookup is done. Then setRootTag ties the
        // root view to this binding, and invalidateAll schedules the first bind.
        this.droneItemDiscoveryContent.setTag(null);
        this.droneItemDiscoveryDroneImage.setTag(null);
        this.droneItemDiscoveryKnownText.setTag(null);
        this.droneItemDiscoveryNameDroneText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing, so the all-ones starting value becomes just the
                // invalidate bit 0x2, which the 0x3 test in executeBindings still matches.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 27 is accepted, the same id that setItemDrone reports through
        // notifyPropertyChanged. Any other id leaves the binding untouched and returns false, so
        // the caller knows the variable was not set.
        if (27 == variableId) {
            setItemDrone((com.renrinix.freeflight.ui.model.ItemDroneDiscoveryModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItemDrone(@Nullable com.renrinix.freeflight.ui.model.ItemDroneDiscoveryModel ItemDrone) {
        // Moves observation from any previous model to the new one in local field slot 0, so later
        // model changes arrive through onFieldChange.
        updateRegistration(0, ItemDrone);
        this.mItemDrone = ItemDrone;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemDrone((com.renrinix.freeflight.ui.model.ItemDroneDiscoveryModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 from the model marks the row dirty and returns true. Any other id returns
     * false and schedules no rebind.
     */
    private boolean onChangeItemDrone(com.renrinix.freeflight.ui.model.ItemDroneDiscoveryModel ItemDrone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags in one locked step, so a change that arrives while the views
        // are being updated sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemDroneIsKnownDroneViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable itemDroneIsConnectToTinosDroneItemDiscoveryContentAndroidDrawableCardMultipleBadDroneItemDiscoveryContentAndroidDrawableCardMultipleInactive = null;
        com.renrinix.freeflight.ui.model.ItemDroneDiscoveryModel itemDrone = mItemDrone;
        int itemDroneIsConnectToTinosDroneItemDiscoveryNameDroneTextAndroidColorRedDroneItemDiscoveryNameDroneTextAndroidColorWhite = 0;
        int itemDroneResIdImage = 0;
        float itemDroneIsConnected0_7f1_0f = 0.0f;
        java.lang.String itemDroneName = null;
        boolean itemDroneIsKnownDrone = false;
        boolean itemDroneIsConnected = false;
        boolean itemDroneIsConnectToTinos = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every value keeps its default: no name, image resource 0,
                // alpha 1.0, the inactive background, white name text and a GONE known label.
                if (itemDrone != null) {
                    // read itemDrone.isConnectToTinos
                    itemDroneIsConnectToTinos = itemDrone.isConnectToTinos();
                    // read itemDrone.resIdImage
                    itemDroneResIdImage = itemDrone.getResIdImage();
                    // read itemDrone.isKnownDrone
                    itemDroneIsKnownDrone = itemDrone.isKnownDrone();
                    // read itemDrone.name
                    itemDroneName = itemDrone.getName();
                    // read itemDrone.isConnected
                    itemDroneIsConnected = itemDrone.isConnected();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemDroneIsConnectToTinos) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemDroneIsKnownDrone) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemDroneIsConnected) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read itemDrone.isConnectToTinos ? card_multiple_bad : card_multiple_inactive
                itemDroneIsConnectToTinosDroneItemDiscoveryContentAndroidDrawableCardMultipleBadDroneItemDiscoveryContentAndroidDrawableCardMultipleInactive = ((itemDroneIsConnectToTinos) ? (getDrawableFromResource(droneItemDiscoveryContent, R.drawable.card_multiple_bad)) : (getDrawableFromResource(droneItemDiscoveryContent, R.drawable.card_multiple_inactive)));
                // read itemDrone.isConnectToTinos ? red : white
                itemDroneIsConnectToTinosDroneItemDiscoveryNameDroneTextAndroidColorRedDroneItemDiscoveryNameDroneTextAndroidColorWhite = ((itemDroneIsConnectToTinos) ? (getColorFromResource(droneItemDiscoveryNameDroneText, R.color.red)) : (getColorFromResource(droneItemDiscoveryNameDroneText, R.color.white)));
                // read itemDrone.isKnownDrone ? View.VISIBLE : View.GONE
                itemDroneIsKnownDroneViewVISIBLEViewGONE = ((itemDroneIsKnownDrone) ? (View.VISIBLE) : (View.GONE));
                // read itemDrone.isConnected ? 0.7f : 1.0f
                itemDroneIsConnected0_7f1_0f = ((itemDroneIsConnected) ? (0.7f) : (1.0f));
        }
        // For example, a model that is connected and also connected to Tinos gives alpha 0.7, the
        // card_multiple_bad background and red name text. If it is not a known drone, the label is
        // set to GONE and takes no space in the row.
        if ((dirtyFlags & 0x3L) != 0) {

            // View.setAlpha exists only from API level 11, so on older platforms the dimming for a
            // connected drone is skipped and the row stays fully opaque.
            if (getBuildSdkInt() >= 11) {
                this.droneItemDiscoveryContent.setAlpha(itemDroneIsConnected0_7f1_0f);
            }
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.droneItemDiscoveryContent, itemDroneIsConnectToTinosDroneItemDiscoveryContentAndroidDrawableCardMultipleBadDroneItemDiscoveryContentAndroidDrawableCardMultipleInactive);
            // Passes the model's image resource id, which is 0 when the model is null, to
            // OnboardUiModel.setImageResource.
            com.renrinix.freeflight.ui.model.OnboardUiModel.setImageResource(this.droneItemDiscoveryDroneImage, itemDroneResIdImage);
            this.droneItemDiscoveryKnownText.setVisibility(itemDroneIsKnownDroneViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.droneItemDiscoveryNameDroneText, itemDroneName);
            this.droneItemDiscoveryNameDroneText.setTextColor(itemDroneIsConnectToTinosDroneItemDiscoveryNameDroneTextAndroidColorRedDroneItemDiscoveryNameDroneTextAndroidColorWhite);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}

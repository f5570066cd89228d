/*
 * Implements the gamepad discovery item binding by recording pending work in a bit mask and
 * applying the model to the views on rebind. Setting the model or a whole-object change
 * notification sets 0x1, invalidateAll sets 0x2, and each is followed by a rebind request.
 * executeBindings snapshots and clears the mask, then reads isKnownGamaPad and getName from the
 * model. It shows or hides the known label and sets the name text. Mask reads and writes are
 * synchronized on the instance, because the setters and change callbacks write the same mask that
 * the rebind reads and clears.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.gamepaddiscovery.ItemGamePadUIModel;

public class ItemGamepadDiscoveryBindingImpl extends ItemGamepadDiscoveryBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Gives slots in the bindings array to views that have an id but no expression: the content
   * layout goes to 3 and the drone image to 4.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.gamepad_item_discovery_content, 3);
    sViewsWithIds.put(R.id.gamepad_item_discovery_drone_image, 4);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = -1;

  public ItemGamepadDiscoveryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings scans the layout into a 5-slot array: 0 is the root, 1 and 2 are the text views
    // with expressions, and 3 and 4 come from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemGamepadDiscoveryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Reserves one observable local field, slot 0, which holds the model's registration.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[1]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[2]
        );
    this.droneItemDiscoveryKnownText.setTag(null);
    this.gamepadItemDiscoveryNameDroneText.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Links the root view to this binding, then invalidateAll forces the first full pass so the
    // views reflect the initial null model.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, so a pending 0x1 is replaced by 0x2; both pass the 0x3 test in
        // executeBindings, so nothing is lost.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit means the views have not yet caught up with the model.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only this one variable id is recognised; any other id returns false so the caller knows the
    // value was not applied.
    if (128 == variableId) {
      setItemgamepadUiModel((ItemGamePadUIModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItemgamepadUiModel(@Nullable ItemGamePadUIModel Itemgamepad_UiModel) {
    // Moves the observer in local slot 0 from the previous model to this one, so later changes
    // arrive through onFieldChange; with null, nothing is observed.
    updateRegistration(0, Itemgamepad_UiModel);
    this.mItemgamepadUiModel = Itemgamepad_UiModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies this binding's own observers, then schedules executeBindings instead of updating
    // the views now.
    notifyPropertyChanged(128);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeItemgamepadUiModel((ItemGamePadUIModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeItemgamepadUiModel(ItemGamePadUIModel ItemgamepadUiModel, int fieldId) {
    // Only fieldId 0, a whole-object change, marks the model dirty; other property ids return
    // false and schedule nothing.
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
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // The mask is cleared inside the lock, so a change arriving during the rest of this pass
      // sets a fresh bit for another pass.
      mDirtyFlags = 0;
    }
    int droneItemDiscoveryKnownTextAndroidVisibilityI = 0;
    boolean itemgamepadUiModelIsKnownGamaPad = false;
    com.renrinix.freeflight.ui.gamepaddiscovery.ItemGamePadUIModel itemgamepadUiModel = mItemgamepadUiModel;
    java.lang.String itemgamepadUiModelName = null;

    if ((dirtyFlags & 0x3L) != 0) {



            // A null model keeps the defaults: known stays false, which hides the label, and the
            // name text is set to null.
            if (itemgamepadUiModel != null) {
                // read itemGamepadUIModel.isKnownGamaPad
                itemgamepadUiModelIsKnownGamaPad = itemgamepadUiModel.isKnownGamaPad();
                // read itemGamepadUIModel.name
                itemgamepadUiModelName = itemgamepadUiModel.getName();
            }
        if((dirtyFlags & 0x3L) != 0) {
            if(itemgamepadUiModelIsKnownGamaPad) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }


                // read (itemGamepadUIModel.isKnownGamaPad) ? View.VISIBLE : View.GONE
                droneItemDiscoveryKnownTextAndroidVisibilityI = ((itemgamepadUiModelIsKnownGamaPad) ? (0x0) : (0x8));
    }
    // Views are touched only when 0x1 or 0x2 was set. For example, isKnownGamaPad true gives
    // visibility 0 (VISIBLE), and false gives 0x8 (GONE).
    if ((dirtyFlags & 0x3L) != 0) {

        this.droneItemDiscoveryKnownText.setVisibility(droneItemDiscoveryKnownTextAndroidVisibilityI);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.gamepadItemDiscoveryNameDroneText, itemgamepadUiModelName);
    }
  }
}

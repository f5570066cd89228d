/*
 * Implements the gamepad discovery binding. It maps the layout's views into an indexed array,
 * observes the UI model, and on each rebind sets three visibilities from the model's showProgess
 * flag. Replacing the model, or a reported change on it, ORs a bit into mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the object lock and then writes
 * the views. While progress is on, the progress container shows, the list is removed and the
 * subtitle is hidden but keeps its space; with progress off or no model, the reverse.
 */
package com.renrinix.freeflight.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.gamepaddiscovery.GamePadDiscoveryUIModel;

public class FragmentGamepadDiscoveryBindingImpl extends FragmentGamepadDiscoveryBinding  {

  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps view ids to bindings-array slots 4 to 9. Slots 0 to 3 are not listed: they hold the root,
   * subtitle, list and progress container, which the rebind updates and which are found by tag.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.fragment_gamepad_discovery_title_text, 4);
    sViewsWithIds.put(R.id.fragment_gamepad_discovery_skip_text, 5);
    sViewsWithIds.put(R.id.fragment_gamepad_discovery_progress_card, 6);
    sViewsWithIds.put(R.id.fragment_gamepad_discovery_image_gamepad, 7);
    sViewsWithIds.put(R.id.fragment_gamepad_discovery_image_propeller, 8);
    sViewsWithIds.put(R.id.fragment_gamepad_discovery_turn_on_flypad_text, 9);
  }
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public FragmentGamepadDiscoveryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: the root, the three updated views and the six id-only views listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private FragmentGamepadDiscoveryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves observed-object slot 0, which updateRegistration uses for the model. Each
    // cast follows the slot order; for example, slot 2 is the RecyclerView and slot 3 the progress
    // container.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.support.v7.widget.RecyclerView) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[9]
        );
    // These views were located by tag during mapping; their tags are cleared once the references
    // are held.
    this.fragmentGamepadDiscoveryProgressBarContent.setTag(null);
    this.fragmentGamepadDiscoveryRecyclerView.setTag(null);
    this.fragmentGamepadDiscoverySubtitleText.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Forces a first pass before any model is set, so a null model already shows the list and
    // subtitle and hides the progress container.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the invalidate-all bit. It lies inside the 0x7 mask that executeBindings tests,
        // so all three views are rewritten.
        mDirtyFlags = 0x4L;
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
    // 140: binding variable id of gamepaduimodel
    if (140 == variableId) {
      setGamepaduimodel((GamePadDiscoveryUIModel) variable);
    }
    else {
      // Unknown ids return false so the caller can tell the variable does not belong to this
      // layout.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setGamepaduimodel(@Nullable GamePadDiscoveryUIModel Gamepaduimodel) {
    // Moves observation slot 0 to the new model so that its later property changes arrive in
    // onFieldChange.
    updateRegistration(0, Gamepaduimodel);
    this.mGamepaduimodel = Gamepaduimodel;
    synchronized(this) {
      // Bit 0x1 records that the model reference itself changed.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(140);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeGamepaduimodel((GamePadDiscoveryUIModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeGamepaduimodel(GamePadDiscoveryUIModel object, int fieldId) {
    // 0: any property changed
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 104) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and reset under the lock. A change arriving during this pass sets fresh bits and
    // triggers another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    GamePadDiscoveryUIModel gamepaduimodel = mGamepaduimodel;
    int gamepaduimodelIntShowProgreTempIntInt1018 = 0;
    int gamepaduimodelIntShowProgreTempInt1018 = 0;
    int gamepaduimodelShowProgessInt0Int8 = 0;
    boolean gamepaduimodelShowProgess = false;

    // Any of the three source bits recomputes every value. For example, only field 104 changing
    // gives 0x2 & 0x7 = 0x2, so the flag is read again.
    if ((dirtyFlags & 0x7L) != 0) {
        if (gamepaduimodel != null) {
            // read gamepaduimodel.showProgess
            gamepaduimodelShowProgess = gamepaduimodel.isShowProgess();
        }
        if((dirtyFlags & 0x7L) != 0) {
            if(gamepaduimodelShowProgess) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
            }
        }


        // read gamepaduimodel.showProgess ? View.GONE : View.VISIBLE
        gamepaduimodelIntShowProgreTempIntInt1018 = ((gamepaduimodelShowProgess) ? (8) : (0));
        // read gamepaduimodel.showProgess ? View.INVISIBLE : View.VISIBLE
        gamepaduimodelIntShowProgreTempInt1018 = ((gamepaduimodelShowProgess) ? (4) : (0));
        // read gamepaduimodel.showProgess ? View.VISIBLE : View.GONE
        gamepaduimodelShowProgessInt0Int8 = ((gamepaduimodelShowProgess) ? (0) : (8));
    }
    if ((dirtyFlags & 0x7L) != 0) {

        // Example: with showProgess true, the progress container gets VISIBLE (0), the list GONE
        // (8) and the subtitle INVISIBLE (4); with false, they get 8, 0 and 0.
        this.fragmentGamepadDiscoveryProgressBarContent.setVisibility(gamepaduimodelShowProgessInt0Int8);
        this.fragmentGamepadDiscoveryRecyclerView.setVisibility(gamepaduimodelIntShowProgreTempIntInt1018);
        this.fragmentGamepadDiscoverySubtitleText.setVisibility(gamepaduimodelIntShowProgreTempInt1018);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

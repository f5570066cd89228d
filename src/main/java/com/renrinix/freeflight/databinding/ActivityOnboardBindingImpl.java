/*
 * Keeps the onboarding screen's views in step with an OnboardUiModel. Property-change callbacks
 * from the model set bits in three dirty-flag words, and executeBindings reads those bits,
 * recomputes only the affected view values and writes them. setOnboardUiModel registers the model
 * in observer slot 1, and onFieldChange routes its notifications to onChangeOnboardUiModel, which
 * maps each property id to one low bit. executeBindings snapshots and clears the words under the
 * instance lock, then ORs in higher bits as it evaluates conditions, so later steps know which
 * branch-dependent values to read. Dirty-flag reads and writes all happen under that lock, and
 * views are only changed inside executeBindings.
 */
package com.renrinix.freeflight.databinding;

import android.content.res.Resources;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.model.OnboardUiModel;

/**
 * Fills the view fields declared by ActivityOnboardBinding from the mapped layout and keeps the
 * remaining bound views as private mboundView members.
 */
public class ActivityOnboardBindingImpl extends ActivityOnboardBinding  {

    /**
     * No included layouts are mapped, so mapBindings only resolves views that belong directly to
     * this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 31 to 39 of the 40-slot bindings array. These views are found by id
     * and handed to the superclass, but none of them is written in executeBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_onboard_drone_skip_text, 31);
        sViewsWithIds.put(R.id.left_drone_barrier, 32);
        sViewsWithIds.put(R.id.right_drone_barrier, 33);
        sViewsWithIds.put(R.id.left_delos_barrier, 34);
        sViewsWithIds.put(R.id.right_delos_barrier, 35);
        sViewsWithIds.put(R.id.activity_onboard_ble_number, 36);
        sViewsWithIds.put(R.id.activity_onboard_fly_text_conteiner, 37);
        sViewsWithIds.put(R.id.activity_onboard_arrow_to_fly_image, 38);
        sViewsWithIds.put(R.id.activity_onboard_fly_description, 39);
    }
    // one bit per bound property or derived expression, spread over three words
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * These words start as all ones, like mDirtyFlags above. The constructor's invalidateAll call
     * overwrites all three before any binding pass runs, leaving only bit 0x80000 set.
     */
    private long mDirtyFlags_1 = 0xffffffffffffffffL;
    private long mDirtyFlags_2 = 0xffffffffffffffffL;
    /**
     * These fields hold views taken by index from the bindings array that have no field in the
     * superclass; the number in each name is its slot index.
     */
    @NonNull
    private final android.widget.ImageView mboundView12;
    @NonNull
    private final android.widget.ImageView mboundView14;
    @NonNull
    private final android.widget.FrameLayout mboundView16;
    @NonNull
    private final android.widget.ImageView mboundView18;
    @NonNull
    private final android.widget.ImageView mboundView21;
    @NonNull
    private final android.widget.ImageView mboundView27;
    @NonNull
    private final android.widget.FrameLayout mboundView29;
    @NonNull
    private final android.widget.TextView mboundView30;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.FrameLayout mboundView7;
    @NonNull
    private final android.widget.ImageView mboundView9;

    /**
     * mapBindings walks the inflated root and fills an array of 40 slots, using sViewsWithIds for
     * the id-only views. The array then goes to the private constructor.
     */
    public ActivityOnboardBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to its view type, so the slot numbers must match the layout. A mismatch
     * shows up here as a ClassCastException rather than later during binding.
     */
    private ActivityOnboardBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observer slots this class uses: slot 0 for StreamAccountInfo and
        // slot 1 for OnboardUiModel, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[38]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[36]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[28]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[34]
            , (android.view.View) bindings[32]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[33]
            );
        // Once the views are mapped their tags are reset to null; only the root gets a tag,
        // through setRootTag below.
        this.activityOnboardBleContainer.setTag(null);
        this.activityOnboardBleDescription.setTag(null);
        this.activityOnboardDelosContainer.setTag(null);
        this.activityOnboardDelosDescription.setTag(null);
        this.activityOnboardDelosNumber.setTag(null);
        this.activityOnboardDelosTitleContainer.setTag(null);
        this.activityOnboardDelosTitleText.setTag(null);
        this.activityOnboardDroneContainer.setTag(null);
        this.activityOnboardDroneDescription.setTag(null);
        this.activityOnboardDroneNumber.setTag(null);
        this.activityOnboardDroneTitleText.setTag(null);
        this.activityOnboardFlyContainer.setTag(null);
        this.activityOnboardFlyNumber.setTag(null);
        this.activityOnboardFlyPadContainer.setTag(null);
        this.activityOnboardFlyText.setTag(null);
        this.activityOnboardFlyTimer.setTag(null);
        this.activityOnboardFlyTitleText.setTag(null);
        this.activityOnboardFragmentContainer.setTag(null);
        this.activityOnboardTitleText.setTag(null);
        // Views without a superclass field are read from their slots and kept privately; each one
        // also has its tag cleared.
        this.mboundView12 = (android.widget.ImageView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.widget.ImageView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.widget.FrameLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView18 = (android.widget.ImageView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView21 = (android.widget.ImageView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView27 = (android.widget.ImageView) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView29 = (android.widget.FrameLayout) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView30 = (android.widget.TextView) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.FrameLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.widget.ImageView) bindings[9];
        this.mboundView9.setTag(null);
        // setRootTag links the root view to this binding. invalidateAll then queues the first full
        // pass, so every view gets its initial values even before a model is set.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 0x80000, which is part of every low-bit mask in executeBindings, so this one
     * bit forces every value to be recomputed and every view written. The other two words are
     * cleared because their bits are only produced inside executeBindings itself.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80000L;
                mDirtyFlags_1 = 0x0L;
                mDirtyFlags_2 = 0x0L;
        }
        // The flags were written under the lock before the rebind is requested, so the scheduled
        // executeBindings pass sees them.
        requestRebind();
    }

    /**
     * Returns true while any of the three words has a bit set. That holds from a setter or change
     * notification until executeBindings takes its snapshot and zeroes the words.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags_1 != 0) {
                return true;
            }
            if (mDirtyFlags_2 != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter for callers that only hold a variable id: 33 goes to setStreamAccountInfo and
     * 79 to setOnboardUiModel. The casts throw ClassCastException if the object has the wrong
     * type.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (33 == variableId) {
            setStreamAccountInfo((com.renrinix.freeflight.livestream.social.StreamAccountInfo) variable);
        }
        else if (79 == variableId) {
            setOnboardUiModel((com.renrinix.freeflight.ui.model.OnboardUiModel) variable);
        }
        else {
            // Any other id leaves the binding untouched and returns false, telling the caller that
            // this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only the field is assigned; unlike setOnboardUiModel, there is no observer registration, no
     * dirty bit and no rebind request.
     */
    @Override
    public void setStreamAccountInfo(@Nullable com.renrinix.freeflight.livestream.social.StreamAccountInfo StreamAccountInfo) {
        this.mStreamAccountInfo = StreamAccountInfo;
    }

    /**
     * Replacing the model is the main way data enters this binding. The steps below update the
     * observer, the field and the dirty bit before the rebind is requested.
     */
    @Override
    public void setOnboardUiModel(@Nullable com.renrinix.freeflight.ui.model.OnboardUiModel OnboardUiModel) {
        // Moves the property-change observer in slot 1 to this model, so later changes on it
        // arrive in onFieldChange with localFieldId 1.
        updateRegistration(1, OnboardUiModel);
        this.mOnboardUiModel = OnboardUiModel;
        synchronized(this) {
            // Bit 0x2 is part of every model-reading mask in executeBindings, so a new model,
            // including null, makes every property be read again.
            mDirtyFlags |= 0x2L;
        }
        // Notifies under id 79, the same id setVariable maps to this model, so observers of the
        // binding itself see the change.
        notifyPropertyChanged(79);
        super.requestRebind();
    }

    /**
     * Dispatches a change callback by observer slot. True means a dirty bit was set and a rebind
     * is needed; false means the change is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStreamAccountInfo((com.renrinix.freeflight.livestream.social.StreamAccountInfo) object, fieldId);
            case 1 :
                return onChangeOnboardUiModel((com.renrinix.freeflight.ui.model.OnboardUiModel) object, fieldId);
        }
        // Any slot other than 0 or 1 is not used by this binding, so it returns false.
        return false;
    }
    /**
     * Only fieldId 0 counts here and sets bit 0x1; any other property id returns false.
     */
    private boolean onChangeStreamAccountInfo(com.renrinix.freeflight.livestream.social.StreamAccountInfo StreamAccountInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Maps each of seventeen model property ids to its own bit, from 0x4 up to 0x40000, leaving
     * 0x2 for the whole model and 0x80000 for invalidateAll. The masks in executeBindings are
     * built from these bits.
     */
    private boolean onChangeOnboardUiModel(com.renrinix.freeflight.ui.model.OnboardUiModel OnboardUiModel, int fieldId) {
        // fieldId 0 signals that every property may have changed, so it sets 0x2, the same bit
        // that setOnboardUiModel uses.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 92) {
            // titleToolbar
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 5) {
            // bluetoothEnabled
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 151) {
            // droneConnectedState
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 26) {
            // delosModelUiVisibilityMode
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 28) {
            // droneServiceIcon
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 163) {
            // tinosConnected
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 11) {
            // droneConnectingState
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 119) {
            // droneConnectedToOtherDevice
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 155) {
            // delosIcon
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 48) {
            // delosModelConnected
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 115) {
            // hasAccessory
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 171) {
            // hasCameraAccessory
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 72) {
            // mamboDevice
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 2) {
            // delosAccessoryIcon
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 58) {
            // titleAccessoryDelosModel
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 137) {
            // descriptionDelosModel
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 85) {
            // timeOfTimer
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        // Any other property id sets no bit and returns false, so it does not trigger a rebind.
        return false;
    }

    /**
     * Works in three stages. First it reads model values gated by the snapshot bits. Then it
     * combines them into view values, adding high bits that record which branch each condition
     * took. Finally it writes only the views whose masks match. Writes are gated by the same masks
     * as the computations that feed them, so a value left at its default is also not written.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        long dirtyFlags_1 = 0;
        long dirtyFlags_2 = 0;
        // Taking and zeroing the words in one synchronized block means a notification that arrives
        // during this pass sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            dirtyFlags_1 = mDirtyFlags_1;
            mDirtyFlags_1 = 0;
            dirtyFlags_2 = mDirtyFlags_2;
            mDirtyFlags_2 = 0;
        }
        // The model reference is read once into a local, so the whole pass works against one
        // object.
        com.renrinix.freeflight.ui.model.OnboardUiModel onboardUiModel = mOnboardUiModel;
        // These defaults apply whenever the model is null or a value is not recomputed: false, 0
        // and null. With a null model bluetoothEnabled reads false, so for example the drone
        // number gets the disabled stroke color.
        boolean tinosConnected = false;
        boolean bluetoothEnabled = false;
        boolean bluetoothDisabled = false;
        boolean droneConnectedState = false;
        boolean hasAccessory = false;
        int noAccessory = 0;
        boolean delosModelConnected = false;
        boolean delosModelUiVisibilityMode = false;
        boolean delosModelUiHidden = false;
        Drawable bleContainerBackground = null;
        int bleDescriptionVisibility = 0;
        int bleCheckVisibility = 0;
        int droneNumberColor = 0;
        String droneDescriptionText = null;
        int droneDescriptionVisibility = 0;
        int droneIconTint = 0;
        int droneCheckVisibility = 0;
        int droneServiceIcon = 0;
        int droneContainerVisibility = 0;
        Drawable droneTitleDrawableStart = null;
        Drawable flyTitleDrawableStart = null;
        String flyTitleText = null;
        int tinosTitleGravity = 0;
        Drawable flyPadContainerBackground = null;
        Drawable flyPadContainerForeground = null;
        int flyPadCheckVisibility = 0;
        int delosIcon = 0;
        int delosCheckVisibility = 0;
        int delosDescriptionVisibility = 0;
        int descriptionDelosModel = 0;
        int delosContainerVisibility = 0;
        int titleAccessoryDelosModel = 0;
        Drawable delosTitleContainerBackground = null;
        Drawable delosTitleContainerForeground = null;
        int delosTitleGravity = 0;
        int delosTitleCheckVisibility = 0;
        String timeOfTimer = null;
        int titleToolbar = 0;

        // 0xffffe covers every low bit except 0x1, so a StreamAccountInfo change on its own skips
        // all model reads.
        if ((dirtyFlags & 0xffffeL) != 0) {
            // 0x80082 is 0x80000 (invalidateAll) plus 0x80 (tinosConnected) plus 0x2 (model
            // replaced). This pattern, an input's own bit plus 0x2 and 0x80000, repeats in the
            // masks below.
            long tinosFlags = dirtyFlags & 0x80082L;
            if (tinosFlags != 0) {
                // read onboardUiModel.isTinosConnected()
                if (onboardUiModel != null) {
                    tinosConnected = onboardUiModel.isTinosConnected();
                }
                if (tinosFlags != 0) {
                    if (tinosConnected) {
                        // These high bits record that the connected branch was taken, so later
                        // stages of this pass can tell which tinosConnected-dependent values they
                        // must read. The other branch sets the neighbouring lower bit of each pair
                        // instead.
                        dirtyFlags = dirtyFlags | 0x800000L | 0x8000000L | 0x200000000L;
                        dirtyFlags_1 = dirtyFlags_1 | 0x800L | 0x2000L | 0x2000000L | 0x80000000000L;
                    }
                    else {
                        dirtyFlags = dirtyFlags | 0x400000L | 0x4000000L | 0x100000000L;
                        dirtyFlags_1 = dirtyFlags_1 | 0x400L | 0x1000L | 0x1000000L | 0x40000000000L;
                    }
                }
                // The drawables are loaded only when connected; otherwise they stay null, and
                // setDrawableStart then receives null for both title texts.
                if (tinosConnected) {
                    droneTitleDrawableStart = getDrawableFromResource(activityOnboardDroneTitleText, R.drawable.icn_flypad);
                    flyTitleDrawableStart = getDrawableFromResource(activityOnboardFlyTitleText, R.drawable.icn_flypad);
                }
                Resources flyTitleResources = activityOnboardFlyTitleText.getResources();
                flyTitleText = flyTitleResources.getString(tinosConnected ? R.string.onboar_flypad : R.string.connect_flypad);
                // Gravity.START : Gravity.CENTER_HORIZONTAL
                tinosTitleGravity = tinosConnected ? 0x00800003 : 0x00000001;
                // Connected selects the good background with the black click effect; not connected
                // selects the focus background with the white click effect. mboundView27 and
                // mboundView5 follow the same flag.
                flyPadContainerForeground = getDrawableFromResource(this.activityOnboardFlyPadContainer, tinosConnected ? R.drawable.card_title_onboard_black_effect_click : R.drawable.card_title_onboard_white_effect_click);
                flyPadContainerBackground = getDrawableFromResource(this.activityOnboardFlyPadContainer, tinosConnected ? R.drawable.card_title_onboard_good : R.drawable.card_title_onboard_focus);
                flyPadCheckVisibility = tinosConnected ? View.VISIBLE : View.GONE;
            }
            // droneServiceIcon (0x40) and delosIcon (0x400) are plain getters, so each is reread
            // only when its own bit, 0x2 or 0x80000 is set.
            if ((dirtyFlags & 0x80042L) != 0 && onboardUiModel != null) {
                droneServiceIcon = onboardUiModel.getDroneServiceIcon();
            }
            if ((dirtyFlags & 0x80402L) != 0 && onboardUiModel != null) {
                delosIcon = onboardUiModel.getDelosIcon();
            }
            // 0x84aba combines the bits of every input that is paired with bluetoothEnabled later:
            // 0x8 bluetooth, 0x10 drone connected, 0x20 UI mode, 0x80 tinos, 0x200 other device,
            // 0x800 Delos connected and 0x4000 mambo, plus 0x2 and 0x80000. A change to any of
            // them rereads bluetoothEnabled.
            if ((dirtyFlags & 0x84abaL) != 0) {
                // read onboardUiModel.isBluetoothEnabled()
                if (onboardUiModel != null) {
                    bluetoothEnabled = onboardUiModel.isBluetoothEnabled();
                }
                if ((dirtyFlags_1 & 0x40000000L) != 0) {
                    if (bluetoothEnabled) {
                        dirtyFlags |= 0x800000000L;
                    }
                    else {
                        dirtyFlags |= 0x400000000L;
                    }
                }
                // 0x8000a (bluetooth, model or invalidate) gates the Bluetooth card itself. The
                // bits recorded here let later stages pick the bluetoothEnabled branch without
                // rereading it.
                if ((dirtyFlags & 0x8000aL) != 0) {
                    if (bluetoothEnabled) {
                        dirtyFlags |= 0x2000000000L;
                        dirtyFlags_1 = dirtyFlags_1 | 0x2L | 0x200L | 0x200000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x1000000000L;
                        dirtyFlags_1 = dirtyFlags_1 | 0x1L | 0x100L | 0x100000000000000L;
                    }
                }
                if ((dirtyFlags & 0x8029aL) != 0) {
                    if (bluetoothEnabled) {
                        dirtyFlags |= 0x20000000000L;
                    }
                    else {
                        dirtyFlags |= 0x10000000000L;
                    }
                }
                if ((dirtyFlags & 0x8001aL) != 0) {
                    if (bluetoothEnabled) {
                        dirtyFlags |= 0x800000000000L;
                    }
                    else {
                        dirtyFlags |= 0x400000000000L;
                    }
                }
                if ((dirtyFlags & 0x8403aL) != 0) {
                    if (bluetoothEnabled) {
                        dirtyFlags |= 0x8000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x4000000000000L;
                    }
                }
                if ((dirtyFlags & 0x8002aL) != 0) {
                    if (bluetoothEnabled) {
                        dirtyFlags |= 0x800000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x400000000000000L;
                    }
                }
                // 0x8021a is bluetooth 0x8, drone connected 0x10 and other device 0x200, plus 0x2
                // and 0x80000. These are the inputs of the Delos container's background,
                // foreground and number color, which all depend on bluetoothEnabled.
                long bluetoothDisabledFlags = dirtyFlags & 0x8021aL;
                if (bluetoothDisabledFlags != 0) {
                    if (bluetoothEnabled) {
                        dirtyFlags_1 |= 0x200000L;
                    }
                    else {
                        dirtyFlags_1 |= 0x100000L;
                    }
                }
                if ((dirtyFlags_2 & 0x400L) != 0) {
                    if (bluetoothEnabled) {
                        dirtyFlags_1 |= 0x800000000L;
                    }
                    else {
                        dirtyFlags_1 |= 0x400000000L;
                    }
                }
                if ((dirtyFlags_1 & 0x10000000L) != 0) {
                    if (bluetoothEnabled) {
                        dirtyFlags_1 |= 0x8000000000000L;
                    }
                    else {
                        dirtyFlags_1 |= 0x4000000000000L;
                    }
                }
                if ((dirtyFlags & 0x80a0aL) != 0) {
                    if (bluetoothEnabled) {
                        dirtyFlags_1 |= 0x8000000000000000L;
                    }
                    else {
                        dirtyFlags_1 |= 0x4000000000000000L;
                    }
                }
                // Bluetooth on gives the focus stroke color for the drone number, the good card
                // background, an INVISIBLE description that still keeps its space, and a VISIBLE
                // mboundView21. Bluetooth off gives the disabled color, the focus card, a VISIBLE
                // description and a GONE mboundView21.
                if ((dirtyFlags & 0x8000aL) != 0) {
                    droneNumberColor = getColorFromResource(this.activityOnboardDroneNumber, bluetoothEnabled ? R.color.card_onboard_stroke_focus_color : R.color.card_onboard_stroke_disable_color);
                    bleContainerBackground = getDrawableFromResource(activityOnboardBleContainer, bluetoothEnabled ? R.drawable.card_onboard_good : R.drawable.card_onboard_focus);
                    bleDescriptionVisibility = bluetoothEnabled ? View.INVISIBLE : View.VISIBLE;
                    bleCheckVisibility = bluetoothEnabled ? View.VISIBLE : View.GONE;
                }
                // Every bit of 0x8000a is also in 0x8021a, so whenever the Bluetooth description
                // is written below, bluetoothDisabled has been freshly derived here.
                if (bluetoothDisabledFlags != 0) {
                    bluetoothDisabled = !bluetoothEnabled;
                    if (bluetoothDisabledFlags != 0) {
                        if (bluetoothDisabled) {
                            dirtyFlags |= 0x2000000000000L;
                        }
                        else {
                            dirtyFlags |= 0x1000000000000L;
                        }
                    }
                }
            }
            // 0x80092 adds tinos 0x80 to the drone-connected inputs, because the flypad hint text
            // combines droneConnectedState with tinosConnected.
            if ((dirtyFlags & 0x80092L) != 0) {
                // read onboardUiModel.isDroneConnectedState()
                if (onboardUiModel != null) {
                    droneConnectedState = onboardUiModel.isDroneConnectedState();
                }
                if ((dirtyFlags & 0x80012L) != 0) {
                    if (droneConnectedState) {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags_1 = dirtyFlags_1 | 0x20L | 0x800000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags_1 = dirtyFlags_1 | 0x10L | 0x400000000000000L;
                    }
                }
                if ((dirtyFlags & 0x80092L) != 0) {
                    if (droneConnectedState) {
                        dirtyFlags |= 0x8000000000L;
                    }
                    else {
                        dirtyFlags |= 0x4000000000L;
                    }
                }
                if ((dirtyFlags & 0x1000000000000L) != 0) {
                    if (droneConnectedState) {
                        dirtyFlags_1 |= 0x80000000000000L;
                    }
                    else {
                        dirtyFlags_1 |= 0x40000000000000L;
                    }
                }
                if ((dirtyFlags & 0x800000000000L) != 0) {
                    if (droneConnectedState) {
                        dirtyFlags_2 |= 0x2L;
                    }
                    else {
                        dirtyFlags_2 |= 0x1L;
                    }
                }
                // When the drone is connected, the icon gets the connect tint, mboundView9 is
                // VISIBLE and the description is GONE. When it is not connected, both visibilities
                // are reversed and the icon gets the no-connect tint.
                if ((dirtyFlags & 0x80012L) != 0) {
                    droneIconTint = getColorFromResource(this.mboundView4, droneConnectedState ? R.color.card_onboard_drone_connect_tint : R.color.card_onboard_drone_no_connect_tint);
                    droneCheckVisibility = droneConnectedState ? View.VISIBLE : View.GONE;
                    droneDescriptionVisibility = droneConnectedState ? View.GONE : View.VISIBLE;
                }
            }
            // 0x8b002 covers hasAccessory 0x1000, hasCameraAccessory 0x2000 and delosAccessoryIcon
            // 0x8000. These are the three inputs of the Delos title card, and the other two are
            // read only on the hasAccessory branch.
            if ((dirtyFlags & 0x8b002L) != 0) {
                // read onboardUiModel.isHasAccessory()
                if (onboardUiModel != null) {
                    hasAccessory = onboardUiModel.isHasAccessory();
                }
                // Bit 0x80000000, recorded only when hasAccessory is true, is what later allows
                // getDelosAccessoryIcon to be called.
                if ((dirtyFlags & 0x89002L) != 0) {
                    if (hasAccessory) {
                        dirtyFlags |= 0x80000000L;
                    }
                    else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
                if ((dirtyFlags & 0x81002L) != 0) {
                    if (hasAccessory) {
                        dirtyFlags |= 0x20000000000000L;
                        dirtyFlags_1 |= 0x2000000000L;
                        dirtyFlags_2 = dirtyFlags_2 | 0x20L | 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x10000000000000L;
                        dirtyFlags_1 |= 0x1000000000L;
                        dirtyFlags_2 = dirtyFlags_2 | 0x10L | 0x100L;
                    }
                }
                // Follows the same visual rule as the flypad title. With an accessory: good
                // background, black click effect, START gravity and mboundView14 VISIBLE. Without
                // one: focus background, white effect, centered text and GONE.
                if ((dirtyFlags & 0x81002L) != 0) {
                    delosTitleCheckVisibility = hasAccessory ? View.VISIBLE : View.GONE;
                    delosTitleContainerBackground = getDrawableFromResource(this.activityOnboardDelosTitleContainer, hasAccessory ? R.drawable.card_title_onboard_good : R.drawable.card_title_onboard_focus);
                    delosTitleContainerForeground = getDrawableFromResource(this.activityOnboardDelosTitleContainer, hasAccessory ? R.drawable.card_title_onboard_black_effect_click : R.drawable.card_title_onboard_white_effect_click);
                    // Gravity.START : Gravity.CENTER_HORIZONTAL
                    delosTitleGravity = hasAccessory ? 0x00800003 : 0x00000001;
                }
                // noAccessory is kept as 1 or 0. When it is 0, second-word bit 0x10000 is set, and
                // that bit is what later allows hasCameraAccessory to be read, so the camera flag
                // is only fetched when an accessory exists.
                long noAccessoryFlags = dirtyFlags & 0x83002L;
                if (noAccessoryFlags != 0) {
                    noAccessory = !hasAccessory ? 1 : 0;
                    if (noAccessoryFlags != 0) {
                        if (noAccessory != 0) {
                            dirtyFlags_1 |= 0x20000L;
                        }
                        else {
                            dirtyFlags_1 |= 0x10000L;
                        }
                    }
                }
            }
            // A connected Delos shows mboundView18 and hides the Delos description. The bits
            // recorded here later steer the Delos icon tint.
            long delosConnectedFlags = dirtyFlags & 0x80802L;
            if (delosConnectedFlags != 0) {
                // read onboardUiModel.isDelosModelConnected()
                if (onboardUiModel != null) {
                    delosModelConnected = onboardUiModel.isDelosModelConnected();
                }
                if (delosConnectedFlags != 0) {
                    if (delosModelConnected) {
                        dirtyFlags_1 = dirtyFlags_1 | 0x8000000L | 0x200000000000L;
                    }
                    else {
                        dirtyFlags_1 = dirtyFlags_1 | 0x4000000L | 0x100000000000L;
                    }
                }
                delosCheckVisibility = delosModelConnected ? View.VISIBLE : View.GONE;
                delosDescriptionVisibility = delosModelConnected ? View.GONE : View.VISIBLE;
            }
            // timeOfTimer (0x40000), titleToolbar (0x4), descriptionDelosModel (0x20000) and
            // titleAccessoryDelosModel (0x10000) are direct reads, each gated by its own bit plus
            // 0x2 and 0x80000.
            if ((dirtyFlags & 0xc0002L) != 0 && onboardUiModel != null) {
                timeOfTimer = onboardUiModel.getTimeOfTimer();
            }
            if ((dirtyFlags & 0x80006L) != 0 && onboardUiModel != null) {
                titleToolbar = onboardUiModel.getTitleToolbar();
            }
            // The UI-mode flag decides which of the drone and Delos containers is shown, and it
            // feeds the clickable and visibility values computed after this block.
            long delosUiModeFlags = dirtyFlags & 0x8002aL;
            if (delosUiModeFlags != 0) {
                // read onboardUiModel.isDelosModelUiVisibilityMode()
                if (onboardUiModel != null) {
                    delosModelUiVisibilityMode = onboardUiModel.isDelosModelUiVisibilityMode();
                }
                if (delosUiModeFlags != 0) {
                    if (delosModelUiVisibilityMode) {
                        dirtyFlags_1 |= 0x80L;
                    }
                    else {
                        dirtyFlags_1 |= 0x40L;
                    }
                }
                long containerVisibilityFlags = dirtyFlags & 0x80022L;
                if (containerVisibilityFlags != 0) {
                    if (delosModelUiVisibilityMode) {
                        dirtyFlags_1 |= 0x20000000000L;
                    }
                    else {
                        dirtyFlags_1 |= 0x10000000000L;
                    }
                }
                delosModelUiHidden = !delosModelUiVisibilityMode;
                if (containerVisibilityFlags != 0) {
                    if (delosModelUiHidden) {
                        dirtyFlags |= 0x8000000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x4000000000000000L;
                    }
                }
                if ((dirtyFlags & 0x8002aL) != 0) {
                    if (delosModelUiHidden) {
                        dirtyFlags_2 |= 0x80L;
                    }
                    else {
                        dirtyFlags_2 |= 0x40L;
                    }
                }
                // The two containers swap. Mode true gives drone INVISIBLE and Delos VISIBLE; mode
                // false gives the reverse. When 0x80022 is clear both fall back to VISIBLE, but
                // the container write uses the same mask, so those values are never applied.
                long containerFlags = dirtyFlags & 0x80022L;
                if (containerFlags != 0 && !delosModelUiHidden) {
                    droneContainerVisibility = View.INVISIBLE;
                }
                else {
                    droneContainerVisibility = View.VISIBLE;
                }
                if (containerFlags != 0 && !delosModelUiVisibilityMode) {
                    delosContainerVisibility = View.INVISIBLE;
                }
                else {
                    delosContainerVisibility = View.VISIBLE;
                }
            }
            // The description text is establishing_connection while connecting and
            // connect_to_drone otherwise. The string is resolved through the description view's
            // own resources.
            long connectingFlags = dirtyFlags & 0x80102L;
            if (connectingFlags != 0) {
                // read onboardUiModel.isDroneConnectingState()
                boolean droneConnectingState = false;
                if (onboardUiModel != null) {
                    droneConnectingState = onboardUiModel.isDroneConnectingState();
                }
                if (connectingFlags != 0) {
                    if (droneConnectingState) {
                        dirtyFlags_1 |= 0x80000L;
                    }
                    else {
                        dirtyFlags_1 |= 0x40000L;
                    }
                }
                Resources droneDescriptionResources = activityOnboardDroneDescription.getResources();
                droneDescriptionText = droneDescriptionResources.getString(droneConnectingState ? R.string.establishing_connection : R.string.connect_to_drone);
            }
            if ((dirtyFlags & 0xa0002L) != 0 && onboardUiModel != null) {
                descriptionDelosModel = onboardUiModel.getDescriptionDelosModel();
            }
            if ((dirtyFlags & 0x90002L) != 0 && onboardUiModel != null) {
                titleAccessoryDelosModel = onboardUiModel.getTitleAccessoryDelosModel();
            }
        }

        // Both values are computed from bluetoothEnabled and delosModelUiHidden. For example,
        // bluetoothEnabled true with delosModelUiVisibilityMode false makes the drone container
        // clickable and mboundView7 VISIBLE; any other combination gives false and GONE.
        long droneUiFlags = dirtyFlags & 0x8002aL;
        boolean droneContainerClickable = false;
        int droneUiVisibility = 0;
        if (droneUiFlags != 0) {
            droneContainerClickable = bluetoothEnabled ? delosModelUiHidden : false;
            boolean droneUiShown = delosModelUiHidden ? bluetoothEnabled : false;
            if (droneUiFlags != 0) {
                if (droneUiShown) {
                    dirtyFlags_1 |= 0x800000L;
                }
                else {
                    dirtyFlags_1 |= 0x400000L;
                }
            }
            droneUiVisibility = droneUiShown ? View.VISIBLE : View.GONE;
        }

        boolean droneConnectedToOtherDevice = false;
        boolean hasCameraAccessory = false;
        int droneNotConnected = 0;
        int delosAccessoryIcon = 0;
        Drawable droneContainerBackground = null;
        // This block reads values that are needed only on particular branches. When none of the
        // recorded bits that request them is set, every result keeps its default and no getter is
        // called.
        if ((dirtyFlags & 0x9820080000000L) == 0 && (dirtyFlags_1 & 0x8000000800210000L) == 0) {
            droneContainerBackground = null;
            delosAccessoryIcon = 0;
            droneConnectedToOtherDevice = false;
            hasCameraAccessory = false;
            droneNotConnected = 0;
        }
        else {
            // Second-word bit 0x200000 is set earlier only when bluetoothEnabled is true for the
            // Delos container inputs. So droneConnectedToOtherDevice is read only with Bluetooth
            // on, matching its use in bluetoothEnabled ? droneConnectedToOtherDevice : false.
            if ((dirtyFlags_1 & 0x200000L) != 0) {
                // read onboardUiModel.isDroneConnectedToOtherDevice()
                if (onboardUiModel != null) {
                    droneConnectedToOtherDevice = onboardUiModel.isDroneConnectedToOtherDevice();
                }
                if ((dirtyFlags_1 & 0x400000000000L) != 0) {
                    if (droneConnectedToOtherDevice) {
                        dirtyFlags |= 0x80000000000L;
                    }
                    else {
                        dirtyFlags |= 0x40000000000L;
                    }
                }
                if ((dirtyFlags_1 & 0x40000000000000L) != 0) {
                    if (droneConnectedToOtherDevice) {
                        dirtyFlags |= 0x80000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x40000000000000L;
                    }
                }
            }
            // Second-word bit 0x10000 comes from noAccessory being 0, so the camera flag is read
            // only when an accessory is present.
            if ((dirtyFlags_1 & 0x10000L) != 0 && onboardUiModel != null) {
                hasCameraAccessory = onboardUiModel.isHasCameraAccessory();
            }
            if ((dirtyFlags & 0x1820000000000L) == 0 && (dirtyFlags_1 & 0x800000000L) == 0) {
                droneContainerBackground = null;
                droneNotConnected = 0;
            }
            else {
                // droneConnectedState is read again here and its branch bits repeated, because
                // this path can be reached without the drone block above. For example, if only bit
                // 0x8 (bluetooth) changed, mask 0x80092 does not match, yet the drone card
                // background still needs the connected state.
                if (onboardUiModel != null) {
                    droneConnectedState = onboardUiModel.isDroneConnectedState();
                }
                if ((dirtyFlags & 0x80012L) != 0) {
                    if (droneConnectedState) {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags_1 = dirtyFlags_1 | 0x20L | 0x800000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags_1 = dirtyFlags_1 | 0x10L | 0x400000000000000L;
                    }
                }
                if ((dirtyFlags & 0x80092L) != 0) {
                    if (droneConnectedState) {
                        dirtyFlags |= 0x8000000000L;
                    }
                    else {
                        dirtyFlags |= 0x4000000000L;
                    }
                }
                if ((dirtyFlags & 0x1000000000000L) != 0) {
                    if (droneConnectedState) {
                        dirtyFlags_1 |= 0x80000000000000L;
                    }
                    else {
                        dirtyFlags_1 |= 0x40000000000000L;
                    }
                }
                long droneFocusFlags = dirtyFlags & 0x800000000000L;
                if (droneFocusFlags != 0) {
                    if (droneConnectedState) {
                        dirtyFlags_2 |= 0x2L;
                    }
                    else {
                        dirtyFlags_2 |= 0x1L;
                    }
                }
                // droneNotConnected is 1 only when second-word bit 0x800000000 was recorded and
                // the drone is not connected; in every other case it is 0.
                if ((dirtyFlags_1 & 0x800000000L) != 0 && !droneConnectedState) {
                    droneNotConnected = 1;
                }
                else {
                    droneNotConnected = 0;
                }
                // With Bluetooth on (recorded as 0x800000000000), the drone card uses the good
                // background when connected and the focus background otherwise. The Bluetooth-off
                // case is handled after the fly block.
                if (droneFocusFlags != 0) {
                    droneContainerBackground = getDrawableFromResource(this.activityOnboardDroneContainer, droneConnectedState ? R.drawable.card_onboard_good : R.drawable.card_onboard_focus);
                }
                else {
                    droneContainerBackground = null;
                }
            }
            if ((dirtyFlags_1 & 0x8000000000000000L) != 0) {
                if (onboardUiModel != null) {
                    delosModelConnected = onboardUiModel.isDelosModelConnected();
                }
                if ((dirtyFlags & 0x80802L) != 0) {
                    if (delosModelConnected) {
                        dirtyFlags_1 = dirtyFlags_1 | 0x8000000L | 0x200000000000L;
                    }
                    else {
                        dirtyFlags_1 = dirtyFlags_1 | 0x4000000L | 0x100000000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x8000000000000L) != 0) {
                if (onboardUiModel != null) {
                    delosModelUiVisibilityMode = onboardUiModel.isDelosModelUiVisibilityMode();
                }
                if ((dirtyFlags & 0x8002aL) != 0) {
                    if (delosModelUiVisibilityMode) {
                        dirtyFlags_1 |= 0x80L;
                    }
                    else {
                        dirtyFlags_1 |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0x80022L) != 0) {
                    if (delosModelUiVisibilityMode) {
                        dirtyFlags_1 |= 0x20000000000L;
                    }
                    else {
                        dirtyFlags_1 |= 0x10000000000L;
                    }
                }
            }
            // Bit 0x80000000 is recorded only when hasAccessory is true, so the icon getter runs
            // only then. The check that follows forces 0 unless the accessory mask matched and
            // hasAccessory is true, and that value is what the accessory-icon write receives.
            if ((dirtyFlags & 0x80000000L) != 0 && onboardUiModel != null) {
                delosAccessoryIcon = onboardUiModel.getDelosAccessoryIcon();
            }
            else {
                delosAccessoryIcon = 0;
            }
        }
        if ((dirtyFlags & 0x89002L) == 0 || !hasAccessory) {
            delosAccessoryIcon = 0;
        }

        // flyEnabled is bluetoothEnabled && droneConnectedState. For example, Bluetooth on with
        // the drone connected gives the fly card the focus background, focus stroke colors,
        // VISIBLE flypad views and clickability. Otherwise it gets the disabled background,
        // disabled colors and GONE.
        long flyFlags = dirtyFlags & 0x8029aL;
        int flyNumberColor = 0;
        int flyTextColor = 0;
        Drawable flyContainerBackground = null;
        boolean flyEnabled = false;
        int flyPadVisibility = 0;
        if (flyFlags != 0) {
            // read bluetoothEnabled && droneConnectedState
            flyEnabled = bluetoothEnabled ? droneConnectedState : false;
            if (flyFlags != 0) {
                if (flyEnabled) {
                    dirtyFlags |= 0x2000000L;
                }
                else {
                    dirtyFlags |= 0x1000000L;
                }
            }
            if ((dirtyFlags & 0x8001aL) != 0) {
                if (flyEnabled) {
                    dirtyFlags = dirtyFlags | 0x20000000L | 0x200000000000L | 0x200000000000000L;
                    dirtyFlags_1 |= 0x8000000000L;
                }
                else {
                    dirtyFlags = dirtyFlags | 0x10000000L | 0x100000000000L | 0x100000000000000L;
                    dirtyFlags_1 |= 0x4000000000L;
                }
            }
            if ((dirtyFlags & 0x8001aL) != 0) {
                flyContainerBackground = getDrawableFromResource(this.activityOnboardFlyContainer, flyEnabled ? R.drawable.card_onboard_focus : R.drawable.card_onboard_disable);
                flyPadVisibility = flyEnabled ? View.VISIBLE : View.GONE;
                flyTextColor = getColorFromResource(this.activityOnboardFlyText, flyEnabled ? R.color.card_onboard_stroke_focus_color : R.color.card_onboard_stroke_disable_color);
                flyNumberColor = getColorFromResource(activityOnboardFlyNumber, flyEnabled ? R.color.card_onboard_stroke_focus_color : R.color.card_onboard_stroke_disable_color);
            }
        }
        // Completes the drone card background, with Bluetooth off overriding to the disabled
        // drawable. Off gives disable, on and connected gives good, and on and not connected gives
        // focus.
        if ((dirtyFlags & 0x8001aL) != 0) {
            if (!bluetoothEnabled) {
                droneContainerBackground = getDrawableFromResource(this.activityOnboardDroneContainer, R.drawable.card_onboard_disable);
            }
        }
        else {
            droneContainerBackground = null;
        }

        // delosUiEnabled is bluetoothEnabled && delosModelUiVisibilityMode. It is one factor of
        // the condition that lets the Delos title card show.
        long delosUiEnabledFlags = dirtyFlags & 0x8403aL;
        boolean delosUiEnabled = false;
        if (delosUiEnabledFlags != 0) {
            delosUiEnabled = bluetoothEnabled ? delosModelUiVisibilityMode : false;
            if (delosUiEnabledFlags != 0) {
                if (delosUiEnabled) {
                    dirtyFlags_1 |= 0x2000000000000L;
                }
                else {
                    dirtyFlags_1 |= 0x1000000000000L;
                }
            }
        }
        // The Delos title card is enabled and clickable when there is no accessory, or when the
        // accessory has a camera. hasCameraAccessory stays false unless it was read above.
        boolean delosTitleContainerEnabled = false;
        if ((dirtyFlags & 0x83002L) != 0) {
            delosTitleContainerEnabled = noAccessory != 0 ? true : hasCameraAccessory;
        }
        // otherDeviceWithBluetooth is bluetoothEnabled && droneConnectedToOtherDevice, one half of
        // the busy-elsewhere condition for the Delos card.
        long otherDeviceFlags = dirtyFlags & 0x8021aL;
        boolean otherDeviceWithBluetooth = false;
        if (otherDeviceFlags != 0) {
            otherDeviceWithBluetooth = bluetoothEnabled ? droneConnectedToOtherDevice : false;
            if (otherDeviceFlags != 0) {
                if (otherDeviceWithBluetooth) {
                    dirtyFlags_1 |= 0x200000000L;
                }
                else {
                    dirtyFlags_1 |= 0x100000000L;
                }
            }
        }
        // A connected Delos counts only with Bluetooth on; outside this mask it is forced to
        // false. The recorded bit 0x400000000000 (not connected) is what later triggers the
        // other-device tint lookup.
        long delosTintFlags = dirtyFlags & 0x80a0aL;
        if (delosTintFlags != 0) {
            if (!bluetoothEnabled) {
                delosModelConnected = false;
            }
            if (delosTintFlags != 0) {
                if (delosModelConnected) {
                    dirtyFlags_1 |= 0x800000000000L;
                }
                else {
                    dirtyFlags_1 |= 0x400000000000L;
                }
            }
        }
        else {
            delosModelConnected = false;
        }
        long delosUiFlags = dirtyFlags & 0x8002aL;
        int delosUiVisibility = 0;
        if (delosUiFlags != 0) {
            boolean delosUiShown = delosModelUiVisibilityMode ? bluetoothEnabled : false;
            if (delosUiFlags != 0) {
                if (delosUiShown) {
                    dirtyFlags_2 |= 0x8L;
                }
                else {
                    dirtyFlags_2 |= 0x4L;
                }
            }
            delosUiVisibility = delosUiShown ? View.VISIBLE : View.GONE;
        }

        // Fills tinosNotConnected when the fly card is enabled (bit 0x2000000), and computes the
        // Delos icon tint for the not-connected case.
        long flyReadyFlags = dirtyFlags & 0x2000000L;
        int tinosNotConnected = 0;
        int delosIconTint = 0;
        if (flyReadyFlags == 0 && (dirtyFlags_1 & 0x2400200000000L) == 0) {
            delosIconTint = 0;
            tinosNotConnected = 0;
        }
        else {
            if (flyReadyFlags != 0) {
                if (onboardUiModel != null) {
                    tinosConnected = onboardUiModel.isTinosConnected();
                }
                if ((dirtyFlags & 0x80082L) != 0) {
                    if (tinosConnected) {
                        dirtyFlags = dirtyFlags | 0x800000L | 0x8000000L | 0x200000000L;
                        dirtyFlags_1 = dirtyFlags_1 | 0x800L | 0x2000L | 0x2000000L | 0x80000000000L;
                    }
                    else {
                        dirtyFlags = dirtyFlags | 0x400000L | 0x4000000L | 0x100000000L;
                        dirtyFlags_1 = dirtyFlags_1 | 0x400L | 0x1000L | 0x1000000L | 0x40000000000L;
                    }
                }
                tinosNotConnected = !tinosConnected ? 1 : 0;
            }
            else {
                tinosNotConnected = 0;
            }
            long delosIconTintFlags = dirtyFlags_1 & 0x400000000000L;
            if (delosIconTintFlags != 0) {
                if (onboardUiModel != null) {
                    droneConnectedToOtherDevice = onboardUiModel.isDroneConnectedToOtherDevice();
                }
                if (delosIconTintFlags != 0) {
                    if (droneConnectedToOtherDevice) {
                        dirtyFlags |= 0x80000000000L;
                    }
                    else {
                        dirtyFlags |= 0x40000000000L;
                    }
                }
                if ((dirtyFlags_1 & 0x40000000000000L) != 0) {
                    if (droneConnectedToOtherDevice) {
                        dirtyFlags |= 0x80000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x40000000000000L;
                    }
                }
                // When Delos is not connected, the icon tint is transparent if the drone is
                // connected to another device and the no-connect tint otherwise. A connected Delos
                // replaces this further down.
                delosIconTint = getColorFromResource(this.mboundView12, droneConnectedToOtherDevice ? android.R.color.transparent : R.color.card_onboard_drone_no_connect_tint);
            }
            else {
                delosIconTint = 0;
            }
            // droneConnectedState is read again when the busy-elsewhere path needs
            // droneNotConnected, which becomes 1 or 0 from it.
            if ((dirtyFlags_1 & 0x2000200000000L) != 0) {
                if (onboardUiModel != null) {
                    droneConnectedState = onboardUiModel.isDroneConnectedState();
                }
                if ((dirtyFlags & 0x80012L) != 0) {
                    if (droneConnectedState) {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags_1 = dirtyFlags_1 | 0x20L | 0x800000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags_1 = dirtyFlags_1 | 0x10L | 0x400000000000000L;
                    }
                }
                if ((dirtyFlags & 0x80092L) != 0) {
                    if (droneConnectedState) {
                        dirtyFlags |= 0x8000000000L;
                    }
                    else {
                        dirtyFlags |= 0x4000000000L;
                    }
                }
                if ((dirtyFlags & 0x1000000000000L) != 0) {
                    if (droneConnectedState) {
                        dirtyFlags_1 |= 0x80000000000000L;
                    }
                    else {
                        dirtyFlags_1 |= 0x40000000000000L;
                    }
                }
                if ((dirtyFlags & 0x800000000000L) != 0) {
                    if (droneConnectedState) {
                        dirtyFlags_2 |= 0x2L;
                    }
                    else {
                        dirtyFlags_2 |= 0x1L;
                    }
                }
                if ((dirtyFlags_1 & 0x200000000L) != 0) {
                    droneNotConnected = !droneConnectedState ? 1 : 0;
                }
            }
        }

        // flyWithoutTinos is 1 only when flyEnabled is true and tinosNotConnected is 1. A result
        // of 0 records dirtyFlags_2 bit 0x400, which requests the fallback hint visibility.
        long flyHintFlags = dirtyFlags & 0x8029aL;
        int flyWithoutTinos = 0;
        if (flyHintFlags != 0) {
            flyWithoutTinos = flyEnabled ? tinosNotConnected : 0;
            if (flyHintFlags != 0) {
                if (flyWithoutTinos != 0) {
                    dirtyFlags_2 |= 0x800L;
                }
                else {
                    dirtyFlags_2 |= 0x400L;
                }
            }
        }
        // droneBusyElsewhere is otherDeviceWithBluetooth combined with droneNotConnected; when it
        // is 1, the Delos container gets its red foreground and bad number color. When it is 0,
        // bits 0x10000000 and 0x40000000 request the normal foreground and number color instead.
        long delosErrorFlags = dirtyFlags & 0x8021aL;
        int droneBusyElsewhere = 0;
        if (delosErrorFlags != 0) {
            droneBusyElsewhere = otherDeviceWithBluetooth ? droneNotConnected : 0;
            if (delosErrorFlags != 0) {
                if (droneBusyElsewhere != 0) {
                    dirtyFlags_1 = dirtyFlags_1 | 0x20000000L | 0x80000000L;
                }
                else {
                    dirtyFlags_1 = dirtyFlags_1 | 0x10000000L | 0x40000000L;
                }
            }
        }
        // With Delos connected and Bluetooth on, the tint becomes the connect color. So: Delos
        // connected gives the connect tint; not connected with the drone on another device gives
        // transparent; anything else gives the no-connect tint.
        if ((dirtyFlags & 0x80a0aL) != 0) {
            if (delosModelConnected) {
                delosIconTint = getColorFromResource(this.mboundView12, R.color.card_onboard_drone_connect_tint);
            }
        }
        else {
            delosIconTint = 0;
        }
        // delosDroneConnected is delosUiEnabled && droneConnectedState. Only when it is true does
        // bit 0x2000000000000000 allow isMamboDevice to be read.
        long delosDroneFlags = dirtyFlags & 0x8403aL;
        boolean delosDroneConnected = false;
        if (delosDroneFlags != 0) {
            delosDroneConnected = delosUiEnabled ? droneConnectedState : false;
            if (delosDroneFlags != 0) {
                if (delosDroneConnected) {
                    dirtyFlags |= 0x2000000000000000L;
                }
                else {
                    dirtyFlags |= 0x1000000000000000L;
                }
            }
        }
        // The normal Delos number color, focus or disabled by bluetoothEnabled, is computed only
        // when the not-busy bit was recorded.
        int delosNumberColor = 0;
        if ((dirtyFlags_1 & 0x40000000L) != 0) {
            delosNumberColor = getColorFromResource(activityOnboardDelosNumber, bluetoothEnabled ? R.color.card_onboard_stroke_focus_color : R.color.card_onboard_stroke_disable_color);
        }
        Drawable delosContainerState = null;
        boolean mamboDevice = false;
        // Builds the Delos container's base state from the other-device flag: bad when the drone
        // is connected to another device, focus otherwise. A connected drone is applied after this
        // as good.
        if ((dirtyFlags & 0x2000008000000000L) == 0 && (dirtyFlags_1 & 0x40000000000000L) == 0) {
            delosContainerState = null;
            mamboDevice = false;
        }
        else {
            if ((dirtyFlags & 0x8000000000L) != 0) {
                if (onboardUiModel != null) {
                    tinosConnected = onboardUiModel.isTinosConnected();
                }
                if ((dirtyFlags & 0x80082L) != 0) {
                    if (tinosConnected) {
                        dirtyFlags = dirtyFlags | 0x800000L | 0x8000000L | 0x200000000L;
                        dirtyFlags_1 = dirtyFlags_1 | 0x800L | 0x2000L | 0x2000000L | 0x80000000000L;
                    }
                    else {
                        dirtyFlags = dirtyFlags | 0x400000L | 0x4000000L | 0x100000000L;
                        dirtyFlags_1 = dirtyFlags_1 | 0x400L | 0x1000L | 0x1000000L | 0x40000000000L;
                    }
                }
                tinosNotConnected = !tinosConnected ? 1 : 0;
            }
            long delosStateFlags = dirtyFlags_1 & 0x40000000000000L;
            if (delosStateFlags != 0) {
                if (onboardUiModel != null) {
                    droneConnectedToOtherDevice = onboardUiModel.isDroneConnectedToOtherDevice();
                }
                if ((dirtyFlags_1 & 0x400000000000L) != 0) {
                    if (droneConnectedToOtherDevice) {
                        dirtyFlags |= 0x80000000000L;
                    }
                    else {
                        dirtyFlags |= 0x40000000000L;
                    }
                }
                if (delosStateFlags != 0) {
                    if (droneConnectedToOtherDevice) {
                        dirtyFlags |= 0x80000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x40000000000000L;
                    }
                }
                delosContainerState = getDrawableFromResource(this.activityOnboardDelosContainer, droneConnectedToOtherDevice ? R.drawable.card_onboard_bad : R.drawable.card_onboard_focus);
            }
            else {
                delosContainerState = null;
            }
            if ((dirtyFlags & 0x2000000000000000L) != 0 && onboardUiModel != null) {
                mamboDevice = onboardUiModel.isMamboDevice();
            }
            else {
                mamboDevice = false;
            }
        }
        // Bit 0x400 in the third word is recorded when flyWithoutTinos is 0, meaning the hint
        // needs its fallback visibility. That fallback depends on droneNotConnected, which is
        // cleared when Bluetooth is off.
        long flyFallbackFlags = dirtyFlags_2 & 0x400L;
        if (flyFallbackFlags != 0) {
            if (!bluetoothEnabled) {
                droneNotConnected = 0;
            }
            if (flyFallbackFlags != 0) {
                if (droneNotConnected != 0) {
                    dirtyFlags_1 |= 0x2000000000000000L;
                }
                else {
                    dirtyFlags_1 |= 0x1000000000000000L;
                }
            }
        }
        else {
            droneNotConnected = 0;
        }
        // The normal Delos foreground is the green click effect with Bluetooth on and the white
        // one otherwise. The busy-elsewhere check below replaces it with the red effect.
        Drawable delosContainerForeground = null;
        if ((dirtyFlags_1 & 0x10000000L) != 0) {
            delosContainerForeground = getDrawableFromResource(this.activityOnboardDelosContainer, bluetoothEnabled ? R.drawable.card_onboard_green_effect_click : R.drawable.card_onboard_white_effect_click);
        }
        // tinosNotConnected is kept only while droneConnectedState is true. A connected drone
        // without a flypad therefore shows connect_accessory_flypad, and every other case shows
        // connect_flypad_after_connection.
        long flyPadHintFlags = dirtyFlags & 0x80092L;
        String flyPadHintText = null;
        if (flyPadHintFlags != 0) {
            if (!droneConnectedState) {
                tinosNotConnected = 0;
            }
            if (flyPadHintFlags != 0) {
                if (tinosNotConnected != 0) {
                    dirtyFlags_1 |= 0x8000L;
                }
                else {
                    dirtyFlags_1 |= 0x4000L;
                }
            }
            if (tinosNotConnected != 0) {
                flyPadHintText = mboundView30.getResources().getString(R.string.connect_accessory_flypad);
            }
            else {
                flyPadHintText = mboundView30.getResources().getString(R.string.connect_flypad_after_connection);
            }
        }
        // mamboDevice is cleared unless delosDroneConnected is true, so the Delos title card is
        // VISIBLE only when both hold and GONE otherwise.
        long delosTitleFlags = dirtyFlags & 0x8403aL;
        int delosTitleContainerVisibility = 0;
        if (delosTitleFlags != 0) {
            if (!delosDroneConnected) {
                mamboDevice = false;
            }
            if (delosTitleFlags != 0) {
                if (mamboDevice) {
                    dirtyFlags_1 |= 0x20000000000000L;
                }
                else {
                    dirtyFlags_1 |= 0x10000000000000L;
                }
            }
            delosTitleContainerVisibility = mamboDevice ? View.VISIBLE : View.GONE;
        }
        // The busy-elsewhere state overrides the foreground and number color computed above.
        // Outside this mask both reset to null and 0, and they are then not written.
        long delosContainerFlags = dirtyFlags & 0x8021aL;
        if (delosContainerFlags != 0) {
            if (droneBusyElsewhere != 0) {
                delosContainerForeground = getDrawableFromResource(this.activityOnboardDelosContainer, R.drawable.card_onboard_red_effect_click);
            }
            if (droneBusyElsewhere != 0) {
                delosNumberColor = getColorFromResource(activityOnboardDelosNumber, R.color.card_onboard_stroke_bad_color);
            }
        }
        else {
            delosContainerForeground = null;
            delosNumberColor = 0;
        }
        // A connected drone overrides the base state with the good drawable; outside mask
        // 0x1000000000000 the state is cleared to null.
        if ((dirtyFlags & 0x1000000000000L) != 0) {
            if (droneConnectedState) {
                delosContainerState = getDrawableFromResource(this.activityOnboardDelosContainer, R.drawable.card_onboard_good);
            }
        }
        else {
            delosContainerState = null;
        }
        // Sets the background priority for the Delos container: Bluetooth off gives disable,
        // otherwise the state chosen above (good, bad or focus) is used. Outside the container
        // mask it is null and not written.
        Drawable delosContainerBackground = delosContainerFlags != 0
                ? bluetoothDisabled ? getDrawableFromResource(this.activityOnboardDelosContainer, R.drawable.card_onboard_disable)
                : delosContainerState : null;
        if ((dirtyFlags_1 & 0x2000000000000000L) != 0) {
            if (onboardUiModel != null) {
                droneConnectedToOtherDevice = onboardUiModel.isDroneConnectedToOtherDevice();
            }
            if ((dirtyFlags_1 & 0x400000000000L) != 0) {
                if (droneConnectedToOtherDevice) {
                    dirtyFlags |= 0x80000000000L;
                }
                else {
                    dirtyFlags |= 0x40000000000L;
                }
            }
            if ((dirtyFlags_1 & 0x40000000000000L) != 0) {
                if (droneConnectedToOtherDevice) {
                    dirtyFlags |= 0x80000000000000L;
                }
                else {
                    dirtyFlags |= 0x40000000000000L;
                }
            }
        }
        // The fallback visibility is VISIBLE only when droneNotConnected is 1 and the drone is
        // connected to another device, and INVISIBLE otherwise. The final value below is VISIBLE
        // whenever flyWithoutTinos is 1, and uses the fallback in every other case.
        int flyPadHintFallbackVisibility = 0;
        if (flyFallbackFlags != 0) {
            if (droneNotConnected == 0 || !droneConnectedToOtherDevice) {
                flyPadHintFallbackVisibility = View.INVISIBLE;
            }
            else {
                flyPadHintFallbackVisibility = View.VISIBLE;
            }
        }
        long flyPadHintVisibilityFlags = dirtyFlags & 0x8029aL;
        int flyPadHintVisibility = flyPadHintVisibilityFlags != 0 ? flyWithoutTinos == 0 ? flyPadHintFallbackVisibility : View.VISIBLE : 0;

        // Write stage. Each group touches only the views whose inputs changed, using the same
        // masks as the computations above.
        if ((dirtyFlags & 0x8000aL) != 0) {
            ViewBindingAdapter.setBackground(this.activityOnboardBleContainer, bleContainerBackground);
            // The Bluetooth description is enabled only while Bluetooth is off, and the Delos
            // container accepts clicks only while Bluetooth is on.
            this.activityOnboardBleDescription.setEnabled(bluetoothDisabled);
            this.activityOnboardBleDescription.setVisibility(bleDescriptionVisibility);
            this.activityOnboardDelosContainer.setClickable(bluetoothEnabled);
            this.activityOnboardDroneNumber.setTextColor(droneNumberColor);
            this.mboundView21.setVisibility(bleCheckVisibility);
        }
        if ((dirtyFlags & 0x8021aL) != 0) {
            ViewBindingAdapter.setBackground(this.activityOnboardDelosContainer, delosContainerBackground);
            this.activityOnboardDelosNumber.setTextColor(delosNumberColor);
            // View.setForeground exists only from API level 23, so on older builds these
            // foreground updates are skipped.
            if (getBuildSdkInt() >= 23) {
                this.activityOnboardDelosContainer.setForeground(delosContainerForeground);
            }
        }
        if ((dirtyFlags & 0x80022L) != 0) {
            this.activityOnboardDelosContainer.setVisibility(delosContainerVisibility);
            this.activityOnboardDroneContainer.setVisibility(droneContainerVisibility);
        }
        // descriptionDelosModel, titleAccessoryDelosModel and titleToolbar are ints passed to
        // TextView.setText(int), so the model must supply string resource ids for them.
        if ((dirtyFlags & 0xa0002L) != 0) {
            this.activityOnboardDelosDescription.setText(descriptionDelosModel);
        }
        if ((dirtyFlags & 0x80802L) != 0) {
            this.activityOnboardDelosDescription.setVisibility(delosDescriptionVisibility);
            this.mboundView18.setVisibility(delosCheckVisibility);
        }
        // The Delos title container's background, gravity, mboundView14 and foreground change
        // together, all decided by hasAccessory.
        if ((dirtyFlags & 0x81002L) != 0) {
            ViewBindingAdapter.setBackground(this.activityOnboardDelosTitleContainer, delosTitleContainerBackground);
            this.activityOnboardDelosTitleText.setGravity(delosTitleGravity);
            this.mboundView14.setVisibility(delosTitleCheckVisibility);
            if (getBuildSdkInt() >= 23) {
                this.activityOnboardDelosTitleContainer.setForeground(delosTitleContainerForeground);
            }
        }
        // Clickable and enabled are set from the same flag, so the Delos title card never ends up
        // clickable while disabled, or the other way round.
        if ((dirtyFlags & 0x83002L) != 0) {
            this.activityOnboardDelosTitleContainer.setClickable(delosTitleContainerEnabled);
            this.activityOnboardDelosTitleContainer.setEnabled(delosTitleContainerEnabled);
        }
        if ((dirtyFlags & 0x8403aL) != 0) {
            this.activityOnboardDelosTitleContainer.setVisibility(delosTitleContainerVisibility);
        }
        // The accessory icon goes through a static OnboardUiModel helper with the title view and
        // the resource value, which is 0 when there is no accessory.
        if ((dirtyFlags & 0x89002L) != 0) {
            OnboardUiModel.setOnboardUiModeTextDrawableStart(this.activityOnboardDelosTitleText, delosAccessoryIcon);
        }
        if ((dirtyFlags & 0x90002L) != 0) {
            this.activityOnboardDelosTitleText.setText(titleAccessoryDelosModel);
        }
        // The drone and fly card backgrounds, the fly card's clickability and colors, and the
        // flypad container and mboundView29 visibility all share the inputs bluetooth, drone
        // connected and model.
        if ((dirtyFlags & 0x8001aL) != 0) {
            ViewBindingAdapter.setBackground(this.activityOnboardDroneContainer, droneContainerBackground);
            ViewBindingAdapter.setBackground(this.activityOnboardFlyContainer, flyContainerBackground);
            this.activityOnboardFlyContainer.setClickable(flyEnabled);
            this.activityOnboardFlyNumber.setTextColor(flyNumberColor);
            this.activityOnboardFlyPadContainer.setVisibility(flyPadVisibility);
            this.activityOnboardFlyText.setTextColor(flyTextColor);
            this.mboundView29.setVisibility(flyPadVisibility);
        }
        // The drone container's clickability and mboundView7 follow the Bluetooth-on, UI-mode-off
        // rule; mboundView16 shows when Bluetooth is on and UI mode is set.
        if ((dirtyFlags & 0x8002aL) != 0) {
            this.activityOnboardDroneContainer.setClickable(droneContainerClickable);
            this.mboundView16.setVisibility(delosUiVisibility);
            this.mboundView7.setVisibility(droneUiVisibility);
        }
        // Written only when the connecting state, the model or invalidateAll changed.
        if ((dirtyFlags & 0x80102L) != 0) {
            TextViewBindingAdapter.setText(this.activityOnboardDroneDescription, droneDescriptionText);
        }
        if ((dirtyFlags & 0x80012L) != 0) {
            this.activityOnboardDroneDescription.setVisibility(droneDescriptionVisibility);
            OnboardUiModel.tint(this.mboundView4, droneIconTint);
            this.mboundView9.setVisibility(droneCheckVisibility);
        }
        // Both title texts use the tinos gravity, and the flypad container, mboundView27 and
        // mboundView5 follow the same connected state.
        if ((dirtyFlags & 0x80082L) != 0) {
            TextViewBindingAdapter.setDrawableStart(this.activityOnboardDroneTitleText, droneTitleDrawableStart);
            this.activityOnboardDroneTitleText.setGravity(tinosTitleGravity);
            ViewBindingAdapter.setBackground(this.activityOnboardFlyPadContainer, flyPadContainerBackground);
            TextViewBindingAdapter.setDrawableStart(this.activityOnboardFlyTitleText, flyTitleDrawableStart);
            this.activityOnboardFlyTitleText.setGravity(tinosTitleGravity);
            TextViewBindingAdapter.setText(this.activityOnboardFlyTitleText, flyTitleText);
            this.mboundView27.setVisibility(flyPadCheckVisibility);
            this.mboundView5.setVisibility(flyPadCheckVisibility);
            if (getBuildSdkInt() >= 23) {
                this.activityOnboardFlyPadContainer.setForeground(flyPadContainerForeground);
            }
        }
        if ((dirtyFlags & 0xc0002L) != 0) {
            TextViewBindingAdapter.setText(this.activityOnboardFlyTimer, timeOfTimer);
        }
        if ((dirtyFlags & 0x80006L) != 0) {
            this.activityOnboardTitleText.setText(titleToolbar);
        }
        // The Delos icon resource and its tint go through static OnboardUiModel helpers. When both
        // masks match in one pass, the icon is set before it is tinted.
        if ((dirtyFlags & 0x80402L) != 0) {
            OnboardUiModel.setImageResource(this.mboundView12, delosIcon);
        }
        if ((dirtyFlags & 0x80a0aL) != 0) {
            OnboardUiModel.tint(this.mboundView12, delosIconTint);
        }
        // The hint text and its visibility use different masks: the text depends on drone and
        // tinos state, the visibility also on Bluetooth and the other-device flag.
        if ((dirtyFlags & 0x80092L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView30, flyPadHintText);
        }
        // The mask saved in flyPadHintVisibilityFlags is reused, so the visibility is written
        // exactly when it was computed.
        if (flyPadHintVisibilityFlags != 0) {
            this.mboundView30.setVisibility(flyPadHintVisibility);
        }
        // The drone service icon is applied last through the static image helper, gated by its own
        // bit 0x40.
        if ((dirtyFlags & 0x80042L) != 0) {
            OnboardUiModel.setImageResource(this.mboundView4, droneServiceIcon);
        }
    }
}

/*
 * Keeps the three consent sections of the data confidentiality screen in step with a
 * DataConfidentialityModel. Setting the model, or a change notice from it, turns on bits in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * object lock, then updates only the views whose mask matches. Each section has a visibility value
 * for its title, message, link, selector group and divider, and a boolean that checks the right
 * radio button and, negated, the left one. The model is observed through local field slot 0, so
 * its property changes arrive through onFieldChange.
 */
package com.renrinix.freeflight.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.profile.data_confidentiality.DataConfidentialityModel;

public class FragmentDataConfidentialityBindingImpl extends FragmentDataConfidentialityBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps the root view id to slot 24, the last of the 25 slots mapBindings fills; the
        // constructor reads that slot as the ConstraintLayout.
        sViewsWithIds.put(R.id.fragmentRoot, 24);
    }

    /**
     * Collects the layout's views into a 25-slot array (indices 0 to 24) and hands it to the
     * private constructor, which picks views out by index.
     */
    public FragmentDataConfidentialityBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentDataConfidentialityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass constructor's parameter order; the leading 1 is the
        // number of observable slots, used here only by the view model.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[8]
            , (android.support.constraint.ConstraintLayout) bindings[24]
            , (android.widget.RadioGroup) bindings[4]
            , (android.widget.RadioGroup) bindings[12]
            , (android.widget.RadioGroup) bindings[19]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RadioButton) bindings[20]
            , (android.widget.RadioButton) bindings[21]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[23]
            );
        // Resets the tag of each view found through the layout's tags to null once it is captured;
        // fragmentRoot, located by id through sViewsWithIds, is not reset.
        this.btnDeleteHistory.setTag(null);
        this.grFirstConditionSelector.setTag(null);
        this.grSecondConditionSelector.setTag(null);
        this.grThirdConditionSelector.setTag(null);
        this.rbFirstLeft.setTag(null);
        this.rbFirstRight.setTag(null);
        this.rdSecondLeft.setTag(null);
        this.rdSecondRight.setTag(null);
        this.rdThirdLeft.setTag(null);
        this.rdThirdRight.setTag(null);
        this.scrollView.setTag(null);
        this.txtFirstConditionLink.setTag(null);
        this.txtFirstConditionMessage.setTag(null);
        this.txtFirstConditionStatement.setTag(null);
        this.txtFirstConditionTitle.setTag(null);
        this.txtSecondConditionLink.setTag(null);
        this.txtSecondConditionMessage.setTag(null);
        this.txtSecondConditionTitle.setTag(null);
        this.txtThirdConditionLink.setTag(null);
        this.txtThirdConditionMessage.setTag(null);
        this.txtThirdConditionTitle.setTag(null);
        this.viewDivider.setTag(null);
        this.viewDividerSecond.setTag(null);
        this.viewDividerThird.setTag(null);
        // Ties the root view to this binding before the first rebind is requested.
        setRootTag(root);
        // Schedules the first full bind; see invalidateAll for why a single bit reaches every
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 has no property behind it, but every mask in executeBindings (0x83, 0x85,
                // 0x89, 0x91, 0xa1, 0xc1) contains it, so this forces all six update blocks to
                // run. It replaces, rather than adds to, any pending bits.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is left for executeBindings to consume, including the all-ones
            // value the field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only variable id 126 is accepted; any other id leaves the binding unchanged and
            // returns false, while a non-null value of the wrong type fails the cast.
            if (126 == variableId) {
                setViewModel((DataConfidentialityModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DataConfidentialityModel ViewModel) {
        // Registers the new model at observable slot 0 so its change notices reach onFieldChange
        // with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is also part of every mask, so a new model, or a null one, refreshes all
            // views on the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding with the same id that setVariable accepts.
        notifyPropertyChanged(126);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so any other slot id reports no change and causes no
        // rebind.
        switch (localFieldId) {
        case 0 :
            return onChangeViewModel((DataConfidentialityModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(DataConfidentialityModel ViewModel, int fieldId) {
        // Each recognised field id turns on one bit from the flag mapping at the end of the class
        // and returns true. Field id 0 is treated like a whole-model change (0x1), and unknown ids
        // return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 65: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 150: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 99: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 63: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 169: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 112: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a change notice arriving during this pass
        // sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when the model is null: false booleans and a visibility of 0, which
        // is View.VISIBLE. With a null model every section shows, each left button is checked and
        // each right button cleared.
        boolean viewModelReceiveInformation = false;
        boolean viewModelIsShareAnonymousFlightData = false;
        boolean viewModelStoreFlightData = false;
        boolean viewModelIsStoreFlightData1 = false;
        boolean viewModelIsReceiveInformation1 = false;
        int viewModelStoreFlightDataVisibility = 0;
        boolean viewModelIsShareAnonymousFlightData1 = false;
        int viewModelShareDataVisibility = 0;
        com.renrinix.freeflight.ui.profile.data_confidentiality.DataConfidentialityModel viewModel = mViewModel;
        int viewModelReceiveInformationVisibility = 0;

        // 0xff covers all eight bits, so every model read is skipped when nothing is dirty.
        if ((dirtyFlags & 0xffL) != 0) {


            // Example: only storeFlightData changed, so the bits are 0x4. 0x4 & 0x85 is nonzero,
            // so the value is reread, while 0x4 & 0x83 is zero, so the first section's visibility
            // is left as it was.
            if ((dirtyFlags & 0x85L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.storeFlightData
                        viewModelStoreFlightData = viewModel.isStoreFlightData();
                    }


                    // read !viewModel.storeFlightData
                    viewModelIsStoreFlightData1 = !viewModelStoreFlightData;
            }
            // 0xa1 matches a new model, a shareDataVisibility change or a full refresh.
            if ((dirtyFlags & 0xa1L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.shareDataVisibility
                        viewModelShareDataVisibility = viewModel.getShareDataVisibility();
                    }
            }
            // 0x91 matches a new model, a receiveInformation change or a full refresh; the negated
            // copy drives the left button of the second pair.
            if ((dirtyFlags & 0x91L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.receiveInformation
                        viewModelReceiveInformation = viewModel.isReceiveInformation();
                    }


                    // read !viewModel.receiveInformation
                    viewModelIsReceiveInformation1 = !viewModelReceiveInformation;
            }
            if ((dirtyFlags & 0xc1L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.shareAnonymousFlightData
                        viewModelIsShareAnonymousFlightData = viewModel.isShareAnonymousFlightData();
                    }


                    // read !viewModel.shareAnonymousFlightData
                    viewModelIsShareAnonymousFlightData1 = !viewModelIsShareAnonymousFlightData;
            }
            // 0x83 and 0x89 below follow the same pattern for the first and second sections'
            // visibility values.
            if ((dirtyFlags & 0x83L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.storeFlightDataVisibility
                        viewModelStoreFlightDataVisibility = viewModel.getStoreFlightDataVisibility();
                    }
            }
            if ((dirtyFlags & 0x89L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.receiveInformationVisibility
                        viewModelReceiveInformationVisibility = viewModel.getReceiveInformationVisibility();
                    }
            }
        }

        // Each view update uses the same mask as the read that produced its value, so a view is
        // written only with a value computed in this pass.
        if ((dirtyFlags & 0x83L) != 0) {

            // The first section's visibility also covers the delete-history button and the
            // statement text, seven views in all.
            this.btnDeleteHistory.setVisibility(viewModelStoreFlightDataVisibility);
            this.grFirstConditionSelector.setVisibility(viewModelStoreFlightDataVisibility);
            this.txtFirstConditionLink.setVisibility(viewModelStoreFlightDataVisibility);
            this.txtFirstConditionMessage.setVisibility(viewModelStoreFlightDataVisibility);
            this.txtFirstConditionStatement.setVisibility(viewModelStoreFlightDataVisibility);
            this.txtFirstConditionTitle.setVisibility(viewModelStoreFlightDataVisibility);
            this.viewDivider.setVisibility(viewModelStoreFlightDataVisibility);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            this.grSecondConditionSelector.setVisibility(viewModelReceiveInformationVisibility);
            this.txtSecondConditionLink.setVisibility(viewModelReceiveInformationVisibility);
            this.txtSecondConditionMessage.setVisibility(viewModelReceiveInformationVisibility);
            this.txtSecondConditionTitle.setVisibility(viewModelReceiveInformationVisibility);
            this.viewDividerSecond.setVisibility(viewModelReceiveInformationVisibility);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            this.grThirdConditionSelector.setVisibility(viewModelShareDataVisibility);
            this.txtThirdConditionLink.setVisibility(viewModelShareDataVisibility);
            this.txtThirdConditionMessage.setVisibility(viewModelShareDataVisibility);
            this.txtThirdConditionTitle.setVisibility(viewModelShareDataVisibility);
            this.viewDividerThird.setVisibility(viewModelShareDataVisibility);
        }
        // Each pair gets opposite states, so one button of the pair ends up checked: with
        // storeFlightData true, rbFirstRight is checked and rbFirstLeft cleared.
        if ((dirtyFlags & 0x85L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbFirstLeft, viewModelIsStoreFlightData1);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbFirstRight, viewModelStoreFlightData);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rdSecondLeft, viewModelIsReceiveInformation1);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rdSecondRight, viewModelReceiveInformation);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rdThirdLeft, viewModelIsShareAnonymousFlightData1);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rdThirdRight, viewModelIsShareAnonymousFlightData);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.storeFlightDataVisibility
        flag 2 (0x4L): viewModel.storeFlightData
        flag 3 (0x8L): viewModel.receiveInformationVisibility
        flag 4 (0x10L): viewModel.receiveInformation
        flag 5 (0x20L): viewModel.shareDataVisibility
        flag 6 (0x40L): viewModel.shareAnonymousFlightData
        flag 7 (0x80L): null
    flag mapping end*/
}

/*
 * Declares the typed view references for the sharing data request screen and the static entry
 * points that produce an instance. An instance comes either from inflating the
 * activity_sharing_data_request layout or from binding a view that was already inflated from it.
 * Every entry point ends in a DataBindingUtil call, which builds the concrete subclass that fills
 * these fields. Overloads without a component argument pass DataBindingUtil's default component.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrinix.freeflight.R;

public abstract class ActivitySharingDataRequestBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.Button btnContinue;

    @NonNull
    public final android.widget.RadioGroup grThirdConditionSelector;

    @NonNull
    public final android.widget.RadioButton rdThirdLeft;

    @NonNull
    public final android.widget.RadioButton rdThirdRight;

    @NonNull
    public final TextView txtThirdConditionLink;

    @NonNull
    public final TextView txtThirdConditionMessage;

    @NonNull
    public final TextView txtThirdConditionTitle;

    @NonNull
    public final TextView txtTitle;

    /**
     * The concrete class calls this with the views it found in the layout. localFieldCount sizes
     * the parent's observer slots, and each view is stored once in a final field.
     */
    protected ActivitySharingDataRequestBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.widget.Button btnContinue, android.widget.RadioGroup grThirdConditionSelector, android.widget.RadioButton rdThirdLeft, android.widget.RadioButton rdThirdRight, TextView txtThirdConditionLink
        , TextView txtThirdConditionMessage, TextView txtThirdConditionTitle, TextView txtTitle
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.btnContinue = btnContinue;
        this.grThirdConditionSelector = grThirdConditionSelector;
        this.rdThirdLeft = rdThirdLeft;
        this.rdThirdRight = rdThirdRight;
        this.txtThirdConditionLink = txtThirdConditionLink;
        this.txtThirdConditionMessage = txtThirdConditionMessage;
        this.txtThirdConditionTitle = txtThirdConditionTitle;
        this.txtTitle = txtTitle;
    }

    @NonNull
    public static ActivitySharingDataRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySharingDataRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot true the new view is added to root; with false, root only supplies
        // layout parameters.
        return DataBindingUtil.<ActivitySharingDataRequestBinding>inflate(inflater, R.layout.activity_sharing_data_request, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySharingDataRequestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySharingDataRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passes a null parent and false, so the returned root view has no parent and the caller
        // must add it to a hierarchy.
        return DataBindingUtil.<ActivitySharingDataRequestBinding>inflate(inflater, R.layout.activity_sharing_data_request, null, false, bindingComponent);
    }

    public static ActivitySharingDataRequestBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySharingDataRequestBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout id tells the library which binding class to build, so view must be the root
        // of activity_sharing_data_request for the cast to hold.
        return (ActivitySharingDataRequestBinding)bind(bindingComponent, view, R.layout.activity_sharing_data_request);
    }
}

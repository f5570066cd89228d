/*
 * Declares the typed view holder for the automatic Wi-Fi connection layout: thirty views held as
 * final fields and one bindable WiFiAutoConnectUiModel. A subclass constructor supplies every view
 * and must implement setViewModel. getViewModel returns the protected mViewModel field, which is
 * null until a subclass assigns it. Instances come from the inflate overloads, which load
 * R.layout.fragment_auto_connection_to_wifi, or from the bind overloads, which wrap a view already
 * inflated from that layout. Overloads lacking a DataBindingComponent use
 * DataBindingUtil.getDefaultComponent().
 */
package com.renrinix.freeflight.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.model.WiFiAutoConnectUiModel;

public abstract class FragmentAutoConnectionToWifiBinding extends ViewDataBinding {
    /**
     * Guideline fields are ConstraintLayout helpers held alongside the visible views. Like every
     * field here, they are final and set only in the constructor.
     */
    @NonNull
    public final Guideline guideline4;
    @NonNull
    public final Guideline guideline5;
    /**
     * The imgCheckStep views come in a set numbered 1 to 3. The pbStep progress bars and the
     * txtFirstStep, txtSecondStep and txtThirdStep texts follow the same three-step pattern.
     */
    @NonNull
    public final ImageView imgCheckStep1;
    @NonNull
    public final ImageView imgCheckStep2;
    @NonNull
    public final ImageView imgCheckStep3;
    @NonNull
    public final ImageView imgDrone;
    @NonNull
    public final ImageView imgFrame1;
    @NonNull
    public final ImageView imgFrame2;
    @NonNull
    public final ImageView imgFrame3;
    @NonNull
    public final ImageView imgFrame4;
    @NonNull
    public final ImageView imgPropellerBlackLeft;
    @NonNull
    public final ImageView imgPropellerBlackRight;
    @NonNull
    public final ImageView imgPropellerWhiteLeft;
    @NonNull
    public final ImageView imgPropellerWhiteRight;
    @NonNull
    public final ProgressBar pbStep1;
    @NonNull
    public final ProgressBar pbStep2;
    @NonNull
    public final ProgressBar pbStep3;
    /**
     * rootLayout is a public field of this type. Whether it is the binding's root view is decided
     * by the subclass that passes it in.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView txtAdviceMessage;
    @NonNull
    public final TextView txtAdviceTitle;
    @NonNull
    public final TextView txtCancel;
    @NonNull
    public final TextView txtFinishMessage;
    @NonNull
    public final TextView txtFirstStep;
    @NonNull
    public final TextView txtSecondStep;
    @NonNull
    public final TextView txtSetManually;
    @NonNull
    public final TextView txtThirdStep;
    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final TextView txtTitleMessage;
    @Bindable
    protected WiFiAutoConnectUiModel mViewModel;
    /**
     * Thirty views follow localFieldCount in the same order as the fields above. Passing two
     * same-typed views in swapped positions still compiles, but wires each field to the wrong
     * view.
     */
    protected FragmentAutoConnectionToWifiBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , Guideline guideline4
        , Guideline guideline5
        , ImageView imgCheckStep1
        , ImageView imgCheckStep2
        , ImageView imgCheckStep3
        , ImageView imgDrone
        , ImageView imgFrame1
        , ImageView imgFrame2
        , ImageView imgFrame3
        , ImageView imgFrame4
        , ImageView imgPropellerBlackLeft
        , ImageView imgPropellerBlackRight
        , ImageView imgPropellerWhiteLeft
        , ImageView imgPropellerWhiteRight
        , ProgressBar pbStep1
        , ProgressBar pbStep2
        , ProgressBar pbStep3
        , ConstraintLayout rootLayout
        , ScrollView scrollView
        , TextView textView2
        , TextView txtAdviceMessage
        , TextView txtAdviceTitle
        , TextView txtCancel
        , TextView txtFinishMessage
        , TextView txtFirstStep
        , TextView txtSecondStep
        , TextView txtSetManually
        , TextView txtThirdStep
        , TextView txtTitle
        , TextView txtTitleMessage
        ) {
        super(bindingComponent, root, localFieldCount);
        this.guideline4 = guideline4;
        this.guideline5 = guideline5;
        this.imgCheckStep1 = imgCheckStep1;
        this.imgCheckStep2 = imgCheckStep2;
        this.imgCheckStep3 = imgCheckStep3;
        this.imgDrone = imgDrone;
        this.imgFrame1 = imgFrame1;
        this.imgFrame2 = imgFrame2;
        this.imgFrame3 = imgFrame3;
        this.imgFrame4 = imgFrame4;
        this.imgPropellerBlackLeft = imgPropellerBlackLeft;
        this.imgPropellerBlackRight = imgPropellerBlackRight;
        this.imgPropellerWhiteLeft = imgPropellerWhiteLeft;
        this.imgPropellerWhiteRight = imgPropellerWhiteRight;
        this.pbStep1 = pbStep1;
        this.pbStep2 = pbStep2;
        this.pbStep3 = pbStep3;
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.textView2 = textView2;
        this.txtAdviceMessage = txtAdviceMessage;
        this.txtAdviceTitle = txtAdviceTitle;
        this.txtCancel = txtCancel;
        this.txtFinishMessage = txtFinishMessage;
        this.txtFirstStep = txtFirstStep;
        this.txtSecondStep = txtSecondStep;
        this.txtSetManually = txtSetManually;
        this.txtThirdStep = txtThirdStep;
        this.txtTitle = txtTitle;
        this.txtTitleMessage = txtTitleMessage;
    }
    public abstract void setViewModel(@Nullable com.renrinix.freeflight.ui.model.WiFiAutoConnectUiModel viewModel);
    @Nullable
    public com.renrinix.freeflight.ui.model.WiFiAutoConnectUiModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static FragmentAutoConnectionToWifiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAutoConnectionToWifiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // root only supplies layout parameters unless attachToRoot is true, in which case the
        // inflated view is also added to it.
        return (FragmentAutoConnectionToWifiBinding)DataBindingUtil.<FragmentAutoConnectionToWifiBinding>inflate(inflater, R.layout.fragment_auto_connection_to_wifi, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentAutoConnectionToWifiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAutoConnectionToWifiBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent and attachToRoot false, the inflated tree comes back detached, and
        // the caller must add it to a view hierarchy.
        return (FragmentAutoConnectionToWifiBinding)DataBindingUtil.<FragmentAutoConnectionToWifiBinding>inflate(inflater, R.layout.fragment_auto_connection_to_wifi, null, false, bindingComponent);
    }
    public static FragmentAutoConnectionToWifiBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAutoConnectionToWifiBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Calls the inherited static bind with this layout's ID and narrows the result to this
        // type.
        return (FragmentAutoConnectionToWifiBinding)bind(bindingComponent, view, R.layout.fragment_auto_connection_to_wifi);
    }
}

/*
 * Declares the data-binding type for the activity_update_progress layout, with one final field per
 * view in that layout and a bindable UpdateProgressModel slot. A subclass supplies the views
 * through the constructor and implements setViewModel. The static inflate and bind factories all
 * pass the same layout resource to DataBindingUtil or the base bind. When no DataBindingComponent
 * is given, they use DataBindingUtil's default component.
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
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.update.UpdateProgressModel;
import com.renrinix.freeflight.update.view.CircularSlider;

public abstract class ActivityUpdateProgressBinding extends ViewDataBinding {
    /**
     * View references are assigned once in the constructor and are final, so a binding instance
     * stays tied to the same view tree for its whole life.
     */
    @NonNull
    public final Guideline guideline4;
    @NonNull
    public final Guideline guideline5;
    @NonNull
    public final ImageView imgBack;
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
    public final ProgressBar pbStep1;
    @NonNull
    public final ProgressBar pbStep2;
    @NonNull
    public final ProgressBar pbStep3;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final CircularSlider sliderUpdateProgress;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView txtAdviceMessage;
    @NonNull
    public final TextView txtAdviceTitle;
    @NonNull
    public final TextView txtFinishMessage;
    @NonNull
    public final TextView txtFirstStep;
    @NonNull
    public final TextView txtSecondStep;
    @NonNull
    public final TextView txtThirdStep;
    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final TextView txtTitleMessage;
    @NonNull
    public final TextView txtUpdateProgress;
    /**
     * Holds the model the views are drawn from; it is null until a subclass's setViewModel stores
     * one, and getViewModel returns whatever is stored, including null.
     */
    @Bindable
    protected UpdateProgressModel mViewModel;

    /**
     * localFieldCount tells the base class how many observable objects this binding may register
     * for change callbacks; the implementation passes 1, for the view model alone.
     */
    protected ActivityUpdateProgressBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, Guideline guideline4, Guideline guideline5, ImageView imgBack, ImageView imgCheckStep1, ImageView imgCheckStep2, ImageView imgCheckStep3, ImageView imgDrone, ImageView imgFrame1, ImageView imgFrame2, ImageView imgFrame3, ImageView imgFrame4, ProgressBar pbStep1, ProgressBar pbStep2, ProgressBar pbStep3, ConstraintLayout rootLayout, CircularSlider sliderUpdateProgress, TextView textView2, TextView txtAdviceMessage, TextView txtAdviceTitle, TextView txtFinishMessage, TextView txtFirstStep, TextView txtSecondStep, TextView txtThirdStep, TextView txtTitle, TextView txtTitleMessage, TextView txtUpdateProgress) {
        super(bindingComponent, root, localFieldCount);
        this.guideline4 = guideline4;
        this.guideline5 = guideline5;
        this.imgBack = imgBack;
        this.imgCheckStep1 = imgCheckStep1;
        this.imgCheckStep2 = imgCheckStep2;
        this.imgCheckStep3 = imgCheckStep3;
        this.imgDrone = imgDrone;
        this.imgFrame1 = imgFrame1;
        this.imgFrame2 = imgFrame2;
        this.imgFrame3 = imgFrame3;
        this.imgFrame4 = imgFrame4;
        this.pbStep1 = pbStep1;
        this.pbStep2 = pbStep2;
        this.pbStep3 = pbStep3;
        this.rootLayout = rootLayout;
        this.sliderUpdateProgress = sliderUpdateProgress;
        this.textView2 = textView2;
        this.txtAdviceMessage = txtAdviceMessage;
        this.txtAdviceTitle = txtAdviceTitle;
        this.txtFinishMessage = txtFinishMessage;
        this.txtFirstStep = txtFirstStep;
        this.txtSecondStep = txtSecondStep;
        this.txtThirdStep = txtThirdStep;
        this.txtTitle = txtTitle;
        this.txtTitleMessage = txtTitleMessage;
        this.txtUpdateProgress = txtUpdateProgress;
    }

    /**
     * Implementations must both store the model in mViewModel and schedule a rebind, otherwise the
     * views keep showing the previous model's values.
     */
    public abstract void setViewModel(@Nullable UpdateProgressModel viewModel);

    @Nullable
    public UpdateProgressModel getViewModel() {
        return this.mViewModel;
    }

    @NonNull
    public static ActivityUpdateProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the app-wide default component, so custom
        // binding adapters set there still apply.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUpdateProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // When attachToRoot is true the inflated tree is added to root; when false, root only
        // supplies layout parameters for the top view.
        return (ActivityUpdateProgressBinding)DataBindingUtil.inflate(inflater, R.layout.activity_update_progress, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityUpdateProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUpdateProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Passing a null parent with attachToRoot false leaves the inflated tree detached, and the
        // top view gets no layout parameters from a parent.
        return (ActivityUpdateProgressBinding)DataBindingUtil.inflate(inflater, R.layout.activity_update_progress, (ViewGroup)null, false, component);
    }

    public static ActivityUpdateProgressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityUpdateProgressBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Wraps an already inflated view of this layout instead of inflating a new one; the cast
        // relies on the layout resource mapping to this binding type.
        return (ActivityUpdateProgressBinding)bind(component, view, R.layout.activity_update_progress);
    }
}

/*
 * Holds typed references to the statistics fragment layout's views and the StatisticsUIModel bound
 * to them. The views are three icon images, three value texts and three title texts under a
 * ConstraintLayout root. The inflate overloads create R.layout.fragment_statistics either under an
 * optional parent or detached. The bind overloads wrap a view that already holds that layout.
 * Overloads without a component use DataBindingUtil.getDefaultComponent(). setViewModel is left to
 * the subclass, which keeps mViewModel current for getViewModel.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.profile.statistics.StatisticsUIModel;

/**
 * Abstract; every view field is final and assigned exactly once in the constructor from the views
 * the subclass matched.
 */
public abstract class FragmentStatisticsBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout fragmentRoot;
    @NonNull
    public final ImageView imgCrashesCount;
    @NonNull
    public final ImageView imgFlightsCount;
    @NonNull
    public final ImageView imgFlightsTime;
    @NonNull
    public final TextView txtCrashesCount;
    /**
     * The three title texts are held here, but FragmentStatisticsBindingImpl never writes to them;
     * only the icon images and the value texts follow the model.
     */
    @NonNull
    public final TextView txtCrashesCountTitle;
    @NonNull
    public final TextView txtFlightsCount;
    @NonNull
    public final TextView txtFlightsCountTitle;
    @NonNull
    public final TextView txtTotalFlightsTime;
    @NonNull
    public final TextView txtTotalFlightsTimeTitle;
    /**
     * Null until setViewModel is first called; getViewModel returns exactly what was last stored.
     */
    @Bindable
    protected StatisticsUIModel mViewModel;

    /**
     * The ten views come in alphabetical field order, which the subclass must match when it casts
     * its bindings array; _localFieldCount sizes the base class's table of observed objects.
     */
    protected FragmentStatisticsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout fragmentRoot
        , ImageView imgCrashesCount
        , ImageView imgFlightsCount
        , ImageView imgFlightsTime
        , TextView txtCrashesCount
        , TextView txtCrashesCountTitle
        , TextView txtFlightsCount
        , TextView txtFlightsCountTitle
        , TextView txtTotalFlightsTime
        , TextView txtTotalFlightsTimeTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentRoot = fragmentRoot;
        this.imgCrashesCount = imgCrashesCount;
        this.imgFlightsCount = imgFlightsCount;
        this.imgFlightsTime = imgFlightsTime;
        this.txtCrashesCount = txtCrashesCount;
        this.txtCrashesCountTitle = txtCrashesCountTitle;
        this.txtFlightsCount = txtFlightsCount;
        this.txtFlightsCountTitle = txtFlightsCountTitle;
        this.txtTotalFlightsTime = txtTotalFlightsTime;
        this.txtTotalFlightsTimeTitle = txtTotalFlightsTimeTitle;
    }

    public abstract void setViewModel(@Nullable StatisticsUIModel viewModel);

    @Nullable
    public StatisticsUIModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * attachToRoot true adds the inflated tree to root; false uses root only for layout
     * parameters.
     */
    @NonNull
    public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentStatisticsBinding)DataBindingUtil.<FragmentStatisticsBinding>inflate(inflater, R.layout.fragment_statistics, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * No parent and not attached, so the caller places binding.getRoot() into a hierarchy itself.
     */
    @NonNull
    public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentStatisticsBinding)DataBindingUtil.<FragmentStatisticsBinding>inflate(inflater, R.layout.fragment_statistics, null, false, bindingComponent);
    }
    public static FragmentStatisticsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Wraps an existing view that holds fragment_statistics, using the given DataBindingComponent
     * instead of the default one.
     */
    public static FragmentStatisticsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentStatisticsBinding)bind(bindingComponent, view, R.layout.fragment_statistics);
    }
}

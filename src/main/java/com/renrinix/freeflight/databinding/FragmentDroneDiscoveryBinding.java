/*
 * Declares the views and the bindable ui model for the fragment_drone_discovery layout, along with
 * static factories that create or attach a binding for it. Every inflate overload ends in
 * DataBindingUtil.inflate with that layout id, filling in the default binding component, or a null
 * parent without attachment, when those are omitted. bind wraps a root that was already inflated.
 * The concrete subclass supplies setUiModel and stores into mUiModel, which getUiModel reads back.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.model.DroneDiscoveryUiModel;

public abstract class FragmentDroneDiscoveryBinding extends ViewDataBinding {

    // views
    @NonNull
    public final Button fragmentDroneDiscoveryBack;
    @NonNull
    public final ImageView fragmentDroneDiscoveryImageDroneProgress;
    @NonNull
    public final ImageView fragmentDroneDiscoveryImagePropeller;
    @NonNull
    public final RelativeLayout fragmentDroneDiscoveryProgressBarContent;
    @NonNull
    public final RelativeLayout fragmentDroneDiscoveryProgressCard;
    @NonNull
    public final RecyclerView fragmentDroneDiscoveryRecyclerView;
    @NonNull
    public final TextView fragmentDroneDiscoverySubtitleText;
    @NonNull
    public final TextView fragmentDroneDiscoveryTitleText;
    @NonNull
    public final TextView fragmentDroneDiscoveryTurnOnFlypadText;
    // variables
    @Bindable
    protected DroneDiscoveryUiModel mUiModel;

    /**
     * Receives views already located by the subclass and only stores them; _localFieldCount is the
     * number of observable slots the subclass registers, 1 in the concrete binding.
     */
    protected FragmentDroneDiscoveryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                            Button fragmentDroneDiscoveryBack, ImageView fragmentDroneDiscoveryImageDroneProgress,
                                            ImageView fragmentDroneDiscoveryImagePropeller,
                                            RelativeLayout fragmentDroneDiscoveryProgressBarContent,
                                            RelativeLayout fragmentDroneDiscoveryProgressCard,
                                            RecyclerView fragmentDroneDiscoveryRecyclerView,
                                            TextView fragmentDroneDiscoverySubtitleText, TextView fragmentDroneDiscoveryTitleText,
                                            TextView fragmentDroneDiscoveryTurnOnFlypadText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentDroneDiscoveryBack = fragmentDroneDiscoveryBack;
        this.fragmentDroneDiscoveryImageDroneProgress = fragmentDroneDiscoveryImageDroneProgress;
        this.fragmentDroneDiscoveryImagePropeller = fragmentDroneDiscoveryImagePropeller;
        this.fragmentDroneDiscoveryProgressBarContent = fragmentDroneDiscoveryProgressBarContent;
        this.fragmentDroneDiscoveryProgressCard = fragmentDroneDiscoveryProgressCard;
        this.fragmentDroneDiscoveryRecyclerView = fragmentDroneDiscoveryRecyclerView;
        this.fragmentDroneDiscoverySubtitleText = fragmentDroneDiscoverySubtitleText;
        this.fragmentDroneDiscoveryTitleText = fragmentDroneDiscoveryTitleText;
        this.fragmentDroneDiscoveryTurnOnFlypadText = fragmentDroneDiscoveryTurnOnFlypadText;
    }

    /**
     * The implementation stores the model in mUiModel, which is what getUiModel returns.
     */
    public abstract void setUiModel(@Nullable DroneDiscoveryUiModel UiModel);

    @Nullable
    public DroneDiscoveryUiModel getUiModel() {
        return mUiModel;
    }

    @NonNull
    public static FragmentDroneDiscoveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component held by DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentDroneDiscoveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The explicit type argument lets the generic DataBindingUtil.inflate return this binding
        // type without a cast.
        return android.databinding.DataBindingUtil.<FragmentDroneDiscoveryBinding>inflate(inflater, R.layout.fragment_drone_discovery, root, attachToRoot, bindingComponent);
    }

    public static FragmentDroneDiscoveryBinding bind(@NonNull View root) {
        // For a root already inflated from fragment_drone_discovery; binds it with the default
        // component.
        return bind(root, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FragmentDroneDiscoveryBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The layout id selects which binding class is built for the root; the result is cast back
        // to this type.
        return (FragmentDroneDiscoveryBinding)bind(bindingComponent, root, R.layout.fragment_drone_discovery);
    }

    @NonNull
    public static FragmentDroneDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortest form: default component, no parent, not attached.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentDroneDiscoveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false inflates the layout detached, so the caller must
        // add the root view itself.
        return inflate(inflater, null, false, bindingComponent);
    }
}

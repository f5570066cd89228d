/*
 * Declares the binding type for the activity_flights layout: it holds its ten views as public
 * final fields and one FlightsUIModel variable. Every static inflate and bind overload resolves to
 * DataBindingUtil with this layout id, using the default component when none is passed; the
 * concrete subclass supplies setViewModel.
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
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.profile.FlightsUIModel;

public abstract class ActivityFlightsBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout blank;
    @NonNull
    public final Guideline guidelineLeft;
    @NonNull
    public final ImageView imgAvatar;
    @NonNull
    public final Button imgBack;
    @NonNull
    public final ImageButton imgBtnLogin;
    @NonNull
    public final RecyclerView recProfileMenu;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextView txtAppVersion;
    @NonNull
    public final TextView txtLoginMessage;
    @NonNull
    public final TextView txtUserName;
    /**
     * Set only by setViewModel in the subclass; null until then.
     */
    @Bindable
    protected FlightsUIModel mViewModel;

    /**
     * _localFieldCount sizes ViewDataBinding's observed-field slots; each view argument is stored
     * unchanged.
     */
    protected ActivityFlightsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            FrameLayout blank, Guideline guidelineLeft, ImageView imgAvatar, Button imgBack, ImageButton imgBtnLogin,
            RecyclerView recProfileMenu, ConstraintLayout root, TextView txtAppVersion, TextView txtLoginMessage,
            TextView txtUserName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blank = blank;
        this.guidelineLeft = guidelineLeft;
        this.imgAvatar = imgAvatar;
        this.imgBack = imgBack;
        this.imgBtnLogin = imgBtnLogin;
        this.recProfileMenu = recProfileMenu;
        this.root = root;
        this.txtAppVersion = txtAppVersion;
        this.txtLoginMessage = txtLoginMessage;
        this.txtUserName = txtUserName;
    }

    /**
     * Implementations are expected to store the model and schedule a rebind.
     */
    public abstract void setViewModel(@Nullable FlightsUIModel viewModel);

    @Nullable
    public FlightsUIModel getViewModel() {
        return mViewModel;
    }

    /**
     * The parent gives layout parameters; attachToRoot decides whether the view is also added to
     * it.
     */
    @NonNull
    public static ActivityFlightsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFlightsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityFlightsBinding)DataBindingUtil.inflate(inflater, R.layout.activity_flights, root, attachToRoot,
                bindingComponent);
    }

    @NonNull
    public static ActivityFlightsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and attachToRoot false, so the result stands alone.
     */
    @NonNull
    public static ActivityFlightsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        return (ActivityFlightsBinding)DataBindingUtil.inflate(inflater, R.layout.activity_flights, null, false, bindingComponent);
    }

    public static ActivityFlightsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast relies on the view coming from activity_flights.
     */
    public static ActivityFlightsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityFlightsBinding)bind(bindingComponent, view, R.layout.activity_flights);
    }
}

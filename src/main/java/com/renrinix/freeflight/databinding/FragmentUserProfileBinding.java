/*
 * Holds typed references to the user-profile fragment layout's views and the UserProfileModel they
 * are bound to. The views are a logout button, an avatar image, an edit-photo text and two email
 * texts under a ConstraintLayout root. The static inflate overloads create
 * R.layout.fragment_user_profile under an optional parent or detached. The bind overloads wrap a
 * view that already holds it, defaulting to DataBindingUtil.getDefaultComponent() when no
 * component is given. The concrete subclass implements setViewModel and so decides which views
 * follow the model.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.profile.user_profile.UserProfileModel;

/**
 * Abstract; each view is final and assigned once from the bindings the subclass matched.
 */
public abstract class FragmentUserProfileBinding extends ViewDataBinding {
    @NonNull
    public final Button btnLogout;
    @NonNull
    public final ConstraintLayout fragmentRoot;
    @NonNull
    public final ImageView imgAvatar;
    @NonNull
    public final TextView txtEditPhoto;
    @NonNull
    public final TextView txtEmail;
    @NonNull
    public final TextView txtEmailTitle;
    /**
     * Stays null until a subclass's setViewModel stores a model; getViewModel only reads it.
     */
    @Bindable
    protected UserProfileModel mViewModel;

    /**
     * Views arrive in alphabetical field order, which a subclass's casts must follow;
     * _localFieldCount sizes the base class's set of observed objects.
     */
    protected FragmentUserProfileBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Button btnLogout
        , ConstraintLayout fragmentRoot
        , ImageView imgAvatar
        , TextView txtEditPhoto
        , TextView txtEmail
        , TextView txtEmailTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogout = btnLogout;
        this.fragmentRoot = fragmentRoot;
        this.imgAvatar = imgAvatar;
        this.txtEditPhoto = txtEditPhoto;
        this.txtEmail = txtEmail;
        this.txtEmailTitle = txtEmailTitle;
    }

    /**
     * getViewModel only sees a model that the implementation stores in mViewModel.
     */
    public abstract void setViewModel(@Nullable UserProfileModel viewModel);

    @Nullable
    public UserProfileModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot true the result is added to root; with false, root only supplies layout
     * parameters.
     */
    @NonNull
    public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentUserProfileBinding)DataBindingUtil.<FragmentUserProfileBinding>inflate(inflater, R.layout.fragment_user_profile, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates detached with no parent, so the caller adds binding.getRoot() to its hierarchy.
     */
    @NonNull
    public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentUserProfileBinding)DataBindingUtil.<FragmentUserProfileBinding>inflate(inflater, R.layout.fragment_user_profile, null, false, bindingComponent);
    }
    public static FragmentUserProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Wraps an existing view that holds fragment_user_profile with the given component instead of
     * inflating a new tree.
     */
    public static FragmentUserProfileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentUserProfileBinding)bind(bindingComponent, view, R.layout.fragment_user_profile);
    }
}

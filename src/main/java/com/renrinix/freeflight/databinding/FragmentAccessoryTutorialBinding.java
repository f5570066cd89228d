/*
 * Declares the typed view holder for the accessory tutorial layout: a back button, two text views
 * and a video view, held as final fields set once in the constructor. Callers get an instance from
 * the static methods. The inflate overloads load R.layout.fragment_accessory_tutorial through
 * DataBindingUtil, and the bind overloads wrap a view already inflated from that layout. Overloads
 * without a DataBindingComponent fill in DataBindingUtil.getDefaultComponent().
 */
package com.renrinix.freeflight.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.renrinix.freeflight.R;

public abstract class FragmentAccessoryTutorialBinding extends ViewDataBinding {
    @NonNull
    public final Button imgBack;
    @NonNull
    public final TextView textTitle;
    @NonNull
    public final TextView txtInstruction;
    @NonNull
    public final VideoView videoTutorial;
    /**
     * The parameter order here fixes the order in which a subclass must pass its cast views.
     * localFieldCount is handed straight to ViewDataBinding.
     */
    protected FragmentAccessoryTutorialBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , Button imgBack
        , TextView textTitle
        , TextView txtInstruction
        , VideoView videoTutorial
        ) {
        super(bindingComponent, root, localFieldCount);
        this.imgBack = imgBack;
        this.textTitle = textTitle;
        this.txtInstruction = txtInstruction;
        this.videoTutorial = videoTutorial;
    }
    @NonNull
    public static FragmentAccessoryTutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAccessoryTutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the inflated view is added to root. The cast narrows the
        // generic result to this type.
        return (FragmentAccessoryTutorialBinding)DataBindingUtil.<FragmentAccessoryTutorialBinding>inflate(inflater, R.layout.fragment_accessory_tutorial, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentAccessoryTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAccessoryTutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // This overload passes a null parent and attachToRoot false, so the returned view is
        // detached and the caller must add it to a hierarchy.
        return (FragmentAccessoryTutorialBinding)DataBindingUtil.<FragmentAccessoryTutorialBinding>inflate(inflater, R.layout.fragment_accessory_tutorial, null, false, bindingComponent);
    }
    public static FragmentAccessoryTutorialBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAccessoryTutorialBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Calls the inherited static bind with this layout's ID and casts its result to this type.
        return (FragmentAccessoryTutorialBinding)bind(bindingComponent, view, R.layout.fragment_accessory_tutorial);
    }
}

/*
 * Gives typed access to the three text views of the whats_new_tutorial_fragment layout. Callers
 * either inflate the layout through an inflate overload or attach to an already inflated root with
 * bind. Every path ends in DataBindingUtil or ViewDataBinding with
 * R.layout.whats_new_tutorial_fragment, and the concrete subclass fills the three final fields in
 * its constructor.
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
import android.widget.TextView;

import com.renrinix.freeflight.R;

public abstract class WhatsNewTutorialFragmentBinding extends ViewDataBinding {
    
    @NonNull
    public final TextView textView10;
    
    @NonNull
    public final TextView textView11;
    
    @NonNull
    public final TextView titleText;
    
    /**
     * Only subclasses call this. They pass the views already looked up from the layout, so each
     * field is set once and holds its view from construction on.
     */
    protected WhatsNewTutorialFragmentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView textView10
        , TextView textView11
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.titleText = titleText;
    }
    
    @NonNull
    public static WhatsNewTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    /**
     * root, when given, supplies layout params for the inflated root view, and attachToRoot
     * decides whether that view is also added to root.
     */
    @NonNull
    public static WhatsNewTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (WhatsNewTutorialFragmentBinding)DataBindingUtil.<WhatsNewTutorialFragmentBinding>inflate(inflater, R.layout.whats_new_tutorial_fragment, root, attachToRoot, bindingComponent);
    }
    
    @NonNull
    public static WhatsNewTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    /**
     * Inflates with a null parent and attachToRoot false, so the returned root view is detached
     * and has no parent layout params.
     */
    @NonNull
    public static WhatsNewTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (WhatsNewTutorialFragmentBinding)DataBindingUtil.<WhatsNewTutorialFragmentBinding>inflate(inflater, R.layout.whats_new_tutorial_fragment, null, false, bindingComponent);
    }
    
    public static WhatsNewTutorialFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    /**
     * view must be the root of a whats_new_tutorial_fragment inflation. The overload without a
     * component uses DataBindingUtil's default one.
     */
    public static WhatsNewTutorialFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (WhatsNewTutorialFragmentBinding)bind(bindingComponent, view, R.layout.whats_new_tutorial_fragment);
    }
}

/*
 * Gives typed access to the views of the activity_drone_infos_new_design layout: back, disconnect
 * and wifi buttons, an editable drone name, a drone image, a recycler list, two check-update texts
 * and a plain View. It also holds one bindable variable of type DelosModelBinding. Only a subclass
 * assigns it, through the abstract setter, and the getter reads it back. Instances come from the
 * inflate overloads, which inflate the layout through DataBindingUtil, or from the bind overloads,
 * which wrap a view already inflated from that layout.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModelBinding;

public abstract class ActivityDroneInfosNewDesignBinding extends ViewDataBinding {
    @NonNull
    public final Button activityDroneInfosBackImage;

    @NonNull
    public final View activityDroneInfosCenterHorizontalView;

    @NonNull
    public final TextView activityDroneInfosCheckUpdate;

    @NonNull
    public final TextView activityDroneInfosCheckUpdateLeft;

    @NonNull
    public final Button activityDroneInfosDisconnectButton;

    @NonNull
    public final EditText activityDroneInfosDroneName;

    @NonNull
    public final ImageView activityDroneInfosImageDrone;

    @NonNull
    public final RecyclerView activityDroneInfosRecyclerView;

    @NonNull
    public final Button activityDroneInfosWifiButton;

    @Bindable
    protected DelosModelBinding mDelosModelBinding;

    /**
     * Stores the views that the concrete subclass has looked up, in the order of the parameters.
     * The model variable is not passed in here.
     */
    protected ActivityDroneInfosNewDesignBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button activityDroneInfosBackImage, View activityDroneInfosCenterHorizontalView, TextView activityDroneInfosCheckUpdate, TextView activityDroneInfosCheckUpdateLeft, Button activityDroneInfosDisconnectButton, EditText activityDroneInfosDroneName, ImageView activityDroneInfosImageDrone, RecyclerView activityDroneInfosRecyclerView, Button activityDroneInfosWifiButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityDroneInfosBackImage = activityDroneInfosBackImage;
        this.activityDroneInfosCenterHorizontalView = activityDroneInfosCenterHorizontalView;
        this.activityDroneInfosCheckUpdate = activityDroneInfosCheckUpdate;
        this.activityDroneInfosCheckUpdateLeft = activityDroneInfosCheckUpdateLeft;
        this.activityDroneInfosDisconnectButton = activityDroneInfosDisconnectButton;
        this.activityDroneInfosDroneName = activityDroneInfosDroneName;
        this.activityDroneInfosImageDrone = activityDroneInfosImageDrone;
        this.activityDroneInfosRecyclerView = activityDroneInfosRecyclerView;
        this.activityDroneInfosWifiButton = activityDroneInfosWifiButton;
    }

    @Nullable
    public DelosModelBinding getDelosModelBinding() {
        // Returns whatever the subclass last stored, or null if no model has been set yet.
        return mDelosModelBinding;
    }

    /**
     * Abstract, so the concrete binding decides how storing a model affects its views.
     */
    public abstract void setDelosModelBinding(@Nullable DelosModelBinding delosModelBinding);

    @NonNull
    public static ActivityDroneInfosNewDesignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component, as every overload without a component
        // argument does.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDroneInfosNewDesignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // The cast holds because DataBindingUtil builds the binding class that belongs to this
        // layout id.
        return ((ActivityDroneInfosNewDesignBinding) (DataBindingUtil.inflate(inflater, R.layout.activity_drone_infos_new_design, root, attachToRoot, component)));
    }

    @NonNull
    public static ActivityDroneInfosNewDesignBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDroneInfosNewDesignBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // With a null parent and attachToRoot false, the returned root view stays detached from
        // any view group.
        return ((ActivityDroneInfosNewDesignBinding) (DataBindingUtil.inflate(inflater, R.layout.activity_drone_infos_new_design, null, false, component)));
    }

    public static ActivityDroneInfosNewDesignBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityDroneInfosNewDesignBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // ViewDataBinding's bind looks up the binding for this view and layout id, so a view
        // inflated from a different layout would not pass the cast.
        return ((ActivityDroneInfosNewDesignBinding) (bind(component, view, R.layout.activity_drone_infos_new_design)));
    }
}

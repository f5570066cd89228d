/*
 * Declares the views of the flight summary layout and the model slot that its binding expressions
 * read. A subclass resolves the views from the inflated tree and passes them to the constructor.
 * It also implements setViewModel, which stores the model in mViewModel and observes it. All the
 * static inflate and bind overloads reach DataBindingUtil with fragment_flight_resume, using the
 * default component when none is given, so callers receive the subclass typed as this class.
 */
package com.renrinix.freeflight.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.flights_details.resume.FlightResumeModel;

/**
 * Binding for the summary tab of a flight; it shows the FlightResumeModel values.
 */
public abstract class FragmentFlightResumeBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imgDroneIcon;

    @NonNull
    public final ProgressBar pbBatteryUsed;

    @NonNull
    public final TextView txtBatteryPercents;

    /**
     * Has an id but no expression, so its content is left to the layout or to callers.
     */
    @NonNull
    public final TextView txtBatteryUsageSubtext;

    @NonNull
    public final TextView txtDroneModel;

    @NonNull
    public final TextView txtLocal;

    @NonNull
    public final TextView txtPhone;

    @NonNull
    public final TextView txtSendByEmail;

    @NonNull
    public final TextView txtTime;

    @Bindable
    protected FlightResumeModel mViewModel;

    /**
     * The view parameters must arrive in this order, because the subclass casts each one from the
     * mapped view array before the call.
     */
    protected FragmentFlightResumeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView imgDroneIcon
        , ProgressBar pbBatteryUsed
        , TextView txtBatteryPercents
        , TextView txtBatteryUsageSubtext
        , TextView txtDroneModel
        , TextView txtLocal
        , TextView txtPhone
        , TextView txtSendByEmail
        , TextView txtTime
        ) {
        // All nine views are stored before any binding runs. The subclass clears their tags and
        // schedules the first rebind only after this constructor returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.imgDroneIcon = imgDroneIcon;
        this.pbBatteryUsed = pbBatteryUsed;
        this.txtBatteryPercents = txtBatteryPercents;
        this.txtBatteryUsageSubtext = txtBatteryUsageSubtext;
        this.txtDroneModel = txtDroneModel;
        this.txtLocal = txtLocal;
        this.txtPhone = txtPhone;
        this.txtSendByEmail = txtSendByEmail;
        this.txtTime = txtTime;
    }

    /**
     * Observes the model, so each of its setters refreshes the matching view.
     */
    public abstract void setViewModel(@Nullable FlightResumeModel viewModel);

    @Nullable
    public FlightResumeModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentFlightResumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFlightResumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentFlightResumeBinding>inflate(inflater, R.layout.fragment_flight_resume, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentFlightResumeBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the layout_ attributes on the root are not applied until the caller
        // attaches the view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFlightResumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentFlightResumeBinding>inflate(inflater, R.layout.fragment_flight_resume, null, false, bindingComponent);
    }

    public static FragmentFlightResumeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of an inflated fragment_flight_resume layout, or the cast fails.
     */
    public static FragmentFlightResumeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentFlightResumeBinding)bind(bindingComponent, view, R.layout.fragment_flight_resume);
    }
}

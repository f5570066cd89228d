/*
 * Holds bindable state for the update screen: the progress value and its text, back button
 * visibility, and which drone picture to show. setUpdateProgress formats the text as a percentage
 * or as seconds left, depending on the unit, and notifies the binding of both values. Unit and
 * seconds are stored without notifying. They show up in the text only on the next
 * setUpdateProgress call with a different value.
 */
package com.renrinix.freeflight.ui.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.Bindable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.view.View;

import com.renrinix.freeflight.BR;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.model.WiFiAutoConnectUiModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class UpdateProgressModel extends WiFiAutoConnectUiModel {

    public static final int PERCENTS = 0;
    public static final int SECONDS = 1;
    @DrawableRes
    private int drone = R.drawable.update_mamba;
    @ProgressUnits
    private int unit = PERCENTS;
    private int secondsLeft = 0;
    /**
     * Starts at -1 so the constructor's setUpdateProgress(0) differs from it and builds the first
     * text.
     */
    private float updateProgress = -1.0f;
    private String updateProgressText = "";
    private int visibility = View.VISIBLE;
    private final DecimalFormat df;

    private String secondUnit;

    UpdateProgressModel(@NonNull Context context) {
        super(context, context.getString(R.string.donwnloading_firmware), context.getString(R.string.sending_to_drone),
                context.getString(R.string.resetting_drone), "", "");
        // Fixes the decimal separator to '.' whatever the device locale, so 37.5 always reads
        // "37.5 %".
        DecimalFormatSymbols fs = new DecimalFormatSymbols();
        fs.setDecimalSeparator('.');
        df = new DecimalFormat("#0.0", fs);

        secondUnit = context.getString(R.string.second_unit);
        setUpdateProgress(0);
    }

    public void setUpdateProgress(float value) {
        // Equal values return early, without refreshing the text or notifying.
        if (updateProgress != value) {
            updateProgress = value;
            updateProgressText = (isPercentUnit()) ? df.format(value) + " %" : getSecondsLeft();
            // Generated binding ids of updateProgress and updateProgressText
            notifyPropertyChanged(BR.updateProgress);
            notifyPropertyChanged(BR.updateProgressText);
        }
    }

    public void changeMeasureUnit(@ProgressUnits int unit) {
        this.unit = unit;
    }

    public void setSecondsLeft(int second) {
        secondsLeft = second;
    }

    public void setBackButtonVisibility(int visibility) {
        this.visibility = visibility;
        notifyPropertyChanged(BR.backVisibility);
    }

    public void setDrone(@NonNull String droneName, boolean isCamera) {
        // A null name throws NullPointerException on the string switch. "Swing" and "New Z" share
        // one picture, "Mambo" picks between two by isCamera, and any other name falls back to the
        // default.
        switch (droneName) {
            case "Swing":
            case "New Z":
                drone = R.drawable.update_swat;
                break;
            case "Mambo":
                drone = (isCamera) ? R.drawable.update_mamba_camera : R.drawable.update_mamba;
                break;
            default:
                drone = R.drawable.update_travis;
                break;
        }
        notifyPropertyChanged(BR.drone);
    }

    @Bindable
    public float getUpdateProgress() {
        return updateProgress;
    }

    @Bindable
    public String getUpdateProgressText() {
        return updateProgressText;
    }

    @SuppressLint("DefaultLocale")
    private String getSecondsLeft() {
        // For 12 seconds this gives 12 followed by a space and the localised unit string.
        return String.format("%d %s", secondsLeft, secondUnit);
    }

    private boolean isPercentUnit() {
        return unit == PERCENTS;
    }

    @Bindable
    public int getBackVisibility() {
        return visibility;
    }

    @Bindable
    @DrawableRes
    public int getDrone() {
        return drone;
    }

    /**
     * Source-only annotation that lets lint limit unit arguments to PERCENTS or SECONDS.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UpdateProgressModel.PERCENTS, UpdateProgressModel.SECONDS})
    @interface ProgressUnits {
    }
}

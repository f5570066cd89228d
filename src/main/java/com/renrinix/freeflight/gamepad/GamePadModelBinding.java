/*
 * Holds observable gamepad state for data-binding layouts. updateGamePadModelState copies the
 * connection flag and, for real devices that report one, the battery level from a GamePad. Each
 * setter calls notifyPropertyChanged so bound views refresh, and setBatteryLevel also rebuilds the
 * percent text so the two battery properties stay in step.
 */
package com.renrinix.freeflight.gamepad;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.renrinix.freeflight.BR;

public class GamePadModelBinding extends BaseObservable
{
    private boolean tinosConnected;
    private int batteryLevel;
    private String batteryLevelPercent;

    @Nullable
    private GamePad gamePad;

    public void setGamePad(@Nullable GamePad gamePad)
    {
        this.gamePad = gamePad;
    }

    public void updateGamePadModelState(@NonNull final GamePad gamePad)
    {
        // Reference comparison: the stored pad is replaced only when a different instance is
        // passed in.
        if (this.gamePad != gamePad) {
            setGamePad(gamePad);
        }

        setTinosConnected(gamePad.getState() == GamePad.STATE_CONNECTED);
        // When the pad has no battery level or is a fake device, the previous level and percent
        // text are kept unchanged.
        if (gamePad.hasBatteryLevel() && !gamePad.isFakeDevice()) {
            setBatteryLevel(gamePad.getBatteryLevel());
        }
    }

    @Bindable
    public boolean isTinosConnected()
    {
        return tinosConnected;
    }

    public void setTinosConnected(boolean tinosConnected)
    {
        this.tinosConnected = tinosConnected;

        notifyPropertyChanged(BR.tinosConnected);
    }

    @Bindable
    public int getBatteryLevel()
    {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel)
    {
        this.batteryLevel = batteryLevel;

        notifyPropertyChanged(BR.batteryLevel);
        setBatteryLevelPercent(this.batteryLevel);
    }

    public void setBatteryLevelPercent(int batteryLevel)
    {
        // For example 57 becomes "57%", while 0 or any negative level shows "? %".
        if (batteryLevel > 0) {
            this.batteryLevelPercent = batteryLevel + "%";
        } else {
            this.batteryLevelPercent = "? %";
        }

        notifyPropertyChanged(BR.batteryLevelPercent);
    }

    @Bindable
    public String getBatteryLevelPercent()
    {
        return batteryLevelPercent;
    }

    public void onDestroy()
    {
        // Only drops the pad reference; the bound connection and battery values keep their last
        // state.
        this.gamePad = null;
    }

}

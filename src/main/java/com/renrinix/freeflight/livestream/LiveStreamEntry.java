package com.renrinix.freeflight.livestream;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

/**
 * Bindable state for the live-stream UI. Each setter notifies only on a real change. The integers
 * passed to notifyPropertyChanged are data-binding BR ids and must match each getter.
 */
public class LiveStreamEntry extends BaseObservable {

    private boolean hasBackCamera = false;
    private boolean hasPortCamera = false;
    private boolean liveStreamMode = false;
    private boolean readyToPublish = false;
    private boolean miniCameMode = false;
    private boolean canMiniCameStream = false;

    public void setHasBackCamera(boolean hasBackCamera) {
        if (this.hasBackCamera != hasBackCamera) {
            this.hasBackCamera = hasBackCamera;
            notifyPropertyChanged(78);
        }
    }

    @Bindable
    public boolean isHasBackCamera() {
        return hasBackCamera;
    }

    public void setHasPortCamera(boolean hasPortCamera) {
        if (this.hasPortCamera != hasPortCamera) {
            this.hasPortCamera = hasPortCamera;
            notifyPropertyChanged(18);
        }
    }

    @Bindable
    public boolean isHasPortCamera() {
        return hasPortCamera;
    }

    public void setLiveStreamMode(boolean liveStreamMode) {
        if (this.liveStreamMode != liveStreamMode) {
            this.liveStreamMode = liveStreamMode;
            notifyPropertyChanged(47);
        }
    }

    public void setReadyToPublish(boolean readyToPublish) {
        if (this.readyToPublish != readyToPublish) {
            this.readyToPublish = readyToPublish;
            notifyPropertyChanged(114);
        }
    }

    void setMiniCameMode(boolean miniCameMode) {
        if (this.miniCameMode != miniCameMode) {
            this.miniCameMode = miniCameMode;
            notifyPropertyChanged(43);
        }
    }

    public void setCanMiniCameStream(boolean canMiniCameStream) {
        if (this.canMiniCameStream != canMiniCameStream) {
            this.canMiniCameStream = canMiniCameStream;
            notifyPropertyChanged(147);
        }
    }

    @Bindable
    public boolean isMiniCameMode() {
        return miniCameMode;
    }

    @Bindable
    public boolean isLiveStreamMode() {
        return liveStreamMode;
    }

    @Bindable
    public boolean isReadyToPublish() {
        return readyToPublish;
    }

    @Bindable
    public boolean isCanMiniCameStream() {
        return canMiniCameStream;
    }
}

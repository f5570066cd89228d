/*
 * Holds six boolean flags for the live-stream screen, all starting false; data-binding layouts
 * read them through the @Bindable getters and are refreshed by the BR-keyed events the setters
 * fire.
 */
package com.renrinix.freeflight.livestream;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import com.renrinix.freeflight.BR;

/**
 * Bindable state for the live-stream UI. Each setter notifies only on a real change.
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
            notifyPropertyChanged(BR.hasBackCamera);
        }
    }

    @Bindable
    public boolean isHasBackCamera() {
        return hasBackCamera;
    }

    public void setHasPortCamera(boolean hasPortCamera) {
        if (this.hasPortCamera != hasPortCamera) {
            this.hasPortCamera = hasPortCamera;
            notifyPropertyChanged(BR.hasPortCamera);
        }
    }

    @Bindable
    public boolean isHasPortCamera() {
        return hasPortCamera;
    }

    /**
     * liveStreamMode and readyToPublish are public setters, while miniCameMode can only be set
     * from inside this package.
     */
    public void setLiveStreamMode(boolean liveStreamMode) {
        if (this.liveStreamMode != liveStreamMode) {
            this.liveStreamMode = liveStreamMode;
            notifyPropertyChanged(BR.liveStreamMode);
        }
    }

    public void setReadyToPublish(boolean readyToPublish) {
        if (this.readyToPublish != readyToPublish) {
            this.readyToPublish = readyToPublish;
            notifyPropertyChanged(BR.readyToPublish);
        }
    }

    /**
     * Package-private, so only classes in this package can switch mini-camera mode on the bound
     * UI.
     */
    void setMiniCameMode(boolean miniCameMode) {
        if (this.miniCameMode != miniCameMode) {
            this.miniCameMode = miniCameMode;
            notifyPropertyChanged(BR.miniCameMode);
        }
    }

    public void setCanMiniCameStream(boolean canMiniCameStream) {
        if (this.canMiniCameStream != canMiniCameStream) {
            this.canMiniCameStream = canMiniCameStream;
            notifyPropertyChanged(BR.canMiniCameStream);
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

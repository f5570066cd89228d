/*
 * Contract for a piloting controller: lifecycle calls start, stop, pause, resume and destroy, plus
 * access to a main model that is never null and a remote-controller model that may be null.
 */
package com.renrinix.freeflight.piloting.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.core.model.Model;

public interface PilotingController {

    public void start();

    public void stop();

    public void pause();

    public void resume();

    public void destroy();

    @NonNull
    public Model getModel();

    @Nullable
    public Model getRemoteCtrlModel();

    public interface OnModelConfigurationChangeListener {
        void onModelConfigurationChange();
    }
}

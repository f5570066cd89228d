/*
 * Receives update steps as UpdateState values and an int progress.
 */
package com.renrinix.freeflight3.update;

public interface OnRemoteUpdateListener
{
    void onStateChanged(UpdateState state);

    void onProgress(int progress);
}

package com.renrinix.arsdk.arcommands;

/**
 * Listener used to call the callback for class MediaStreamingState command VideoEnableChanged.
 * <p><p>Check out {@link ARCommand} documentation to know how to get a command from this listener.</p>
 * @see ARCommand
 */
public interface ARCommandMiniDroneMediaStreamingStateVideoEnableChangedListener
{
    /**
     * Callback called when VideoEnableChanged command is decoded.
     * <p>Note that this code is launch from the ARSDK internal thread, then there is no problem with the ARSDK, but if you
     * do an intensive job in this callback you can break the ARSDK. To do so, create a new Thread in this callback, with
     * a higher priority.</p>
     * @param enabled : enabled state of the video stream.
     */
    void onMiniDroneMediaStreamingStateVideoEnableChangedUpdate(ARCOMMANDS_MINIDRONE_MEDIASTREAMINGSTATE_VIDEOENABLECHANGED_ENABLED_ENUM enabled);
}

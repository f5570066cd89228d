package com.renrinix.arsdk.arcommands;

/**
 * Listener used to call the callback for class MediaStreaming command VideoEnable.
 * <p><p>Check out {@link ARCommand} documentation to know how to get a command from this listener.</p>
 * @see ARCommand
 */
public interface ARCommandMiniDroneMediaStreamingVideoEnableListener
{
    /**
     * Callback called when VideoEnable command is decoded.
     * <p>Note that this code is launch from the ARSDK internal thread, then there is no problem with the ARSDK, but if you
     * do an intensive job in this callback you can break the ARSDK. To do so, create a new Thread in this callback, with
     * a higher priority.
     * @param enable : 1 to enable, 0 to disable.
     */
    void onMiniDroneMediaStreamingVideoEnableUpdate(byte enable);
}

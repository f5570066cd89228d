package com.renrinix.freeflight3.update;

/**
 * Steps of a remote firmware update, in the order they are reported.
 */
public enum UpdateState
{
    /**
     * Keep the declaration order equal to the reporting order. ordinal() follows it.
     */
    CONNECTING,
    STARTED,
    UPLOADING,
    FINISH,
    ERROR,
    STOPPED
}

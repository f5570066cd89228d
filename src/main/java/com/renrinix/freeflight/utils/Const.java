package com.renrinix.freeflight.utils;

/**
 * Constants shared by the app's helpers.
 */
public final class Const {

    /**
     * Period, in ms, at which a running socket download asks the camera to keep its socket open.
     */
    public static final long TIME_FOR_REOPEN_SOCKET = 5000;

    private Const() {
    }
}

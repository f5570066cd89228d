package com.renrinix.freeflight.media.sockettask;

/** This interface is inform about error by DownloadFileSocket*/
public interface OnErrorSocketListener {

    /** Do action if socket not available */
    void onError();

}

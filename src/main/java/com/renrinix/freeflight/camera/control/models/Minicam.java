/*
 * Holds two plain values for a socket download, whether it is available and its path, and the
 * setters and getters only store and return them without any checks.
 */
package com.renrinix.freeflight.camera.control.models;

public class Minicam
{

    private boolean socket_dl_available;
    private String socket_dl_path;

    public void setSocket_dl_available(boolean socket_dl_available)
    {
        this.socket_dl_available = socket_dl_available;
    }

    public boolean isSocket_dl_available()
    {
        return socket_dl_available;
    }

    public void setSocket_dl_path(String socket_dl_path)
    {
        this.socket_dl_path = socket_dl_path;
    }

    public String getSocket_dl_path()
    {
        return socket_dl_path;
    }
}

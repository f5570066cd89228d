package com.renrinix.freeflight.camera.control.models;

/**
 * One resource of a camera media as the camera's media API lists it (parsed by Gson): its type
 * ("photo", "video", "thumbnail" or "streaming"), its path on the camera's server, its size in
 * bytes as text, and for a video the camera's socket download info.
 */
public class MResource
{

    /**
     * Field names must match the JSON keys. Gson leaves a field null when its key is absent.
     */
    private String type;
    private String path;
    /**
     * This is text, so it must be parsed before any arithmetic.
     */
    private String size;
    private Minicam minicam;

    public String getType()
    {
        return type;
    }

    public String getPath()
    {
        return path;
    }

    public String getSize()
    {
        return size;
    }

    public Minicam getMinicam()
    {
        return minicam;
    }
}

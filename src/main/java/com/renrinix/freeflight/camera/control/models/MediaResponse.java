package com.renrinix.freeflight.camera.control.models;

import java.util.List;

/**
 * One media of the camera's media API (parsed by Gson): its uid, its date (yyyyMMddHHmmss, UTC)
 * and its resources.
 */
public class MediaResponse
{

    /**
     * Gson matches these names to JSON keys. An absent key leaves null, including the resource
     * list.
     */
    private String uid;
    private String date;
    private List<MResource> resource;

    public String getUid()
    {
        return uid;
    }

    public String getDate()
    {
        return date;
    }

    public List<MResource> getResource()
    {
        return resource;
    }
}

/*
 * Sets up a GLView for RGBA frames by pairing the shared renderer with the RGB shader renderer and
 * installing it.
 */
package com.renrinix.controller.video.openGL;

import android.content.Context;

public class GLViewRGB extends GLView
{

    // /////////
    // CONSTANTS
    // /////////

    /** Class name */
    private static final String TAG = "GLViewRGB";

    public GLViewRGB(Context context)
    {
        super(context);
        
        GLRendererRGB shaderRenderer = new GLRendererRGB();
        GLRenderer renderer = new GLRenderer(shaderRenderer);
        setRenderer(renderer);
    }
}

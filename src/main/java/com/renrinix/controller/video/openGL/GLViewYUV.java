/*
 * Sets up a GLView for planar YUV frames; the YUV shader renderer gets the renderer's
 * texture-coordinate array before the renderer is installed.
 */
package com.renrinix.controller.video.openGL;

import android.content.Context;

public class GLViewYUV extends GLView
{
    private static final String TAG = "GLViewYUV";

    public GLViewYUV(Context context)
    {
        super(context);
        
        GLRendererYUV shaderRenderer = new GLRendererYUV();
        GLRenderer renderer = new GLRenderer(shaderRenderer);
        shaderRenderer.setTexCoords(renderer.getTexCoords());
        setRenderer(renderer);
    }
}

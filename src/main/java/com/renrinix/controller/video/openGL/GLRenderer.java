/*
 * Drives an OpenGL ES surface for video frames and hands format-specific work to the
 * ShaderRenderingInterface given at construction. When the surface is created it makes textures,
 * loads shaders and activates the program. On resize it records the size and rebuilds vertices,
 * and on each draw it uploads a pending frame and then renders.
 */
package com.renrinix.controller.video.openGL;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.renrinix.arsdk.arsal.ARSALPrint;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL renderer
 */
public class GLRenderer extends ARRenderer implements GLSurfaceView.Renderer
{

    private static final String TAG = "GLRenderer";

    /**
     * Constructor
     */
    public GLRenderer(ShaderRenderingInterface shaderRenderer)
    {
        super(shaderRenderer);
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig config)
    {
    	shaderRenderer.generateTextures();
        boolean result = true;
        // Init openGL
        if (!loadShaders())
        {
            result = false;
            ARSALPrint.e(TAG, "loadShaders error ...");
        }

        if (result)
        {
            // Use shader program
            GLES20.glUseProgram(program);
            // Set only once the program is in use, and the shader renderers skip uploads while
            // this flag is false.
            isInitialized = true;
        }

    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height)
    {
    	gl10.glViewport(0,0,width,height);
        
        backingWidth = width;
        backingHeight = height;
        
        updateVertices();
    }

    @Override
    public void onDrawFrame(GL10 gl10)
    {
        // Draws only when a frame arrived since the last draw. Coordinates must be refreshed
        // before applyTexture uploads, and the flag is cleared before render.
        if (hasNewTexture)
        {
            // Update buffer size and vertices
            updateImageSize();

            if(shaderRenderer.shouldUpdateTexCoods(isInitialized, glTexture))
            {
                updateTexCoods();
            }
            
            shaderRenderer.applyTexture(isInitialized, glTexture);


            // Clear new texture flag
            hasNewTexture = false;

            // Render
            render();
        }

    }

}

package com.renrinix.controller.video.openGL;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * OpenGL view to display video
 */
public class GLView extends GLSurfaceView
{
    // /////////
    // ATTRIBUTES
    // /////////

    /** Class name */
    private static final String TAG = "GLView";

    /** Renderer */
    private GLRenderer renderer = null;

    public GLView(Context context)
    {
        super(context);
        
        // Create an OpenGL ES 2.0 context.
        setEGLContextClientVersion(2);
    }

    public void setRenderer(GLRenderer renderer)
    {
        // GLSurfaceView accepts a renderer only once, so calling this a second time throws.
        super.setRenderer(renderer);
        
        this.renderer = renderer;
        
        // Render the view only when there is a change in the drawing data
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Get the OpenGL renderer
     * @return The renderer
     */
    public GLRenderer getRenderer()
    {
        return renderer;
    }
    
    /**
     * Set the current OpenGL texture
     * @param texture The texture
     */
    public void setTexture(AROpenGLTexture texture) {
        // Before a renderer is set, these calls are silently ignored.
        if (renderer != null)
        {
            // A redraw is requested only when the renderer accepts the texture.
            if (renderer.setGLTexture(texture))
            {
                requestRender();
            }
        }
    }
    
    /**
     * Set the current OpenGL scale mode
     * @param scaleMode The scale mode
     */
    public void setTextureScaleMode(ARRenderer.SCALE_MODE_ENUM scaleMode)
    {
        if (renderer != null)
        {
            renderer.setTextureScaleMode(scaleMode);
        }
    }

    /**
     * Set the current OpenGL vertical flip
     * @param flipVertival The vertical flip
     */
    public void setFlipVertival(boolean flipVertival) {
        if (renderer != null)
        {
            renderer.setFlipVertival(flipVertival);
        }
    }
    
    /**
     * Set the current OpenGL horizontal flip
     * @param flipHorizontal The horizontal flip
     */
    public void setFlipHorizontal(boolean flipHorizontal) {
        if (renderer != null)
        {
            renderer.setFlipHorizontal(flipHorizontal);
        }
    }
    
    /**
     * Set vertical flip on current OpenGL texture
     */
    public void flipVertival() {
        if (renderer != null)
        {
            renderer.flipVertival();
        }
    }
    
    /**
     * Set horizontal flip on current OpenGL texture
     */
    public void flipHorizontal() {
        if (renderer != null)
        {
            renderer.flipHorizontal();
        }
    }
}

package com.renrinix.controller.video.openGL;

import com.renrinix.arsdk.arcodecs.ARCodecsComponent;

/**
 * Data class to encapsulate informations on GL texture
 *
 */
public class AROpenGLTexture
{
    /**
     * Debug tag
     */
    private final static String TAG = "AROpenGLTexture";

    /**
     * OpenGL texture size
     */
    public class AROpenGLSize
    {
        /**
         * GL Size width
         */
        private float width;

        /**
         * GL Size height
         */
        private float height;

        /**
         * Default public constructor
         */
        public AROpenGLSize()
        {
            this.width = 0f;
            this.height = 0f;
        }

        /**
         * Public constructor
         *
         * @param w - GL Size width
         * @param h - GL Size height
         */
        public AROpenGLSize(float w, float h)
        {
            this.width = w;
            this.height = h;
        }

        public float getWidth()
        {
            return this.width;
        }

        public float getHeight()
        {
            return this.height;
        }

        public void setWidth(float width)
        {
            this.width = width;
        }

        public void setHeight(float height)
        {
            this.height = height;
        }
    }

    /**
     * Texture size
     */
    private AROpenGLSize textureSize = null;

    /**
     * Image size
     */
    private AROpenGLSize imageSize = null;

    /**
     * Decoded frame number
     */
    private int numPictureDecoded = 0;

    /**
     * Used components to update texture
     */
    private ARCodecsComponent[] componentArray = new ARCodecsComponent[0];

    /**
     * Default public constructor
     */
    public AROpenGLTexture()
    {
        // Both sizes start at 0 x 0. AROpenGLSize is an inner class, so it can only be created
        // through an AROpenGLTexture instance.
        this.imageSize = new AROpenGLSize ();
        this.textureSize = new AROpenGLSize ();
    }

    /**
     * Returns the stored object itself, so changes made through its setters are seen by every
     * holder of this texture.
     */
    public AROpenGLSize getImageSize()
    {
        return this.imageSize;
    }

    public AROpenGLSize getTextureSize()
    {
        return this.textureSize;
    }

    /**
     * Defaults to an empty array. If it is set to null, ARRenderer.setGLTexture refuses this
     * texture.
     */
    public ARCodecsComponent[] getComponentArray()
    {
        return this.componentArray;
    }

    public void setImageSize(AROpenGLSize size)
    {
        this.imageSize = size;
    }

    public void setTextureSize(AROpenGLSize size)
    {
        this.textureSize = size;
    }

    public void setComponentArray(ARCodecsComponent[] component)
    {
        this.componentArray = component;
    }

    public void incrementNumPictureDecoded()
    {
        this.numPictureDecoded ++;
    }
}

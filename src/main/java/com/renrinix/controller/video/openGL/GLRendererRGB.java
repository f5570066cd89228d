/*
 * Supplies the RGBA path: one texture, a fragment shader that samples it unchanged, and an upload
 * that copies the first component's bytes into a reusable buffer. isValid, prepareRender and
 * applyTexture read the texture array, so generateTextures must run before them and deleteTextures
 * clears it. Texture coordinates are never changed here, because shouldUpdateTexCoods answers
 * false.
 */
package com.renrinix.controller.video.openGL;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GLRendererRGB implements ARRenderer.ShaderRenderingInterface{

    private static final String TAG = "GLRendererRGB";

    /**
     * Location of s_texture in the linked program, filled by resolveUniforms; prepareRender points
     * it at texture unit 0.
     */
    protected int uniformSampler = 0;

    protected int [] textures;
    
    private ByteBuffer byteBuffer;
    
    private final String rgbFragmentShaderString =                      "varying highp vec2 v_texcoord;\n" +
            "uniform sampler2D s_texture;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(s_texture, v_texcoord);\n" +
            "}\n";

    public GLRendererRGB()
    {
    }
    
    /**
     * Zero is not a name glGenTextures hands out, so a zero entry marks a missing texture.
     */
    @Override
    public boolean isValid() {
        if (textures[0] != 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    @Override
	public void resolveUniforms(int program) {
        uniformSampler = GLES20.glGetUniformLocation(program, "s_texture");
	}

    @Override
    public boolean prepareRender()
    {
        if (textures[0] != 0)
        {
            // Set updated textures
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            // Unit 0 matches the GL_TEXTURE0 activated above, so s_texture samples this texture.
            GLES20.glUniform1i(uniformSampler, 0);

            return true;
        }
        else
        {
            return false;
        }
    }
    
    @Override
    public void generateTextures()
    {
    	// Create textures
        textures = new int[1];
        textures[0] = 0;
        GLES20.glGenTextures(1, textures, 0);
    }
    
    @Override
    public void deleteTextures()
    {
    	// The null check makes a repeated call harmless; afterwards, the methods that read
    	// textures need generateTextures to run again.
    	if (textures != null)
        {
            // Delete texture
            GLES20.glDeleteTextures(1, textures, 0);
            textures = null;
        }
    }

    @Override
    public void applyTexture(boolean isInitialized, AROpenGLTexture arglTexture)
    {
        // Uploads only when the program is ready and a component array exists. Unpack alignment 1
        // lets rows of any byte width be read back to back, and only component 0 is used.
        if(isInitialized && arglTexture != null && arglTexture.getComponentArray() != null)
        {
            // Set updated texture
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            
            byte[] byteArray = arglTexture.getComponentArray()[0].getData();
            // The buffer is owned here and grows whenever a frame is larger than its capacity.
            if (byteBuffer == null || byteBuffer.capacity() < byteArray.length)
            {
                byteBuffer = ByteBuffer.allocate(byteArray.length);
            }
            // Frames are copied into the buffer; a smaller one leaves old bytes past its end.
            byteBuffer.clear();
            byteBuffer.put(byteArray);
            byteBuffer.position(0);
            
            // Size comes from the texture size cast to int, and the data must hold width*height*4
            // bytes, e.g. 1,228,800 for 640x480.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                    (int)arglTexture.getTextureSize().getWidth(),
                    (int)arglTexture.getTextureSize().getHeight(), 0, 
                    GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, byteBuffer);
            

            // Filtering and edge clamping are set on the bound texture after each upload, so
            // scaling is smoothed and edges don't wrap.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        }
        
    }
    
    @Override
    public String fragmentShader()
    {
        return rgbFragmentShaderString;
    }

    /**
     * Always false, so the renderer keeps its existing texture coordinates for RGB frames.
     */
    @Override
    public boolean shouldUpdateTexCoods(boolean isInitialized, AROpenGLTexture arglTexture)
    {
        return false;
    }

}

/*
 * Supplies the planar YUV path: three single-channel textures for the Y, U and V planes, and a
 * fragment shader that samples all three and converts them to RGB per pixel. Each plane is
 * uploaded with its line size as width, so rows may carry padding. shouldUpdateTexCoods watches
 * the Y line size and, when it changes, rewrites the texture coordinates so that only the visible
 * width is sampled. setTexCoords must supply that array first, and generateTextures must run
 * before anything reads the texture array.
 */
package com.renrinix.controller.video.openGL;

import android.opengl.GLES20;

import com.renrinix.arsdk.arsal.ARSALPrint;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GLRendererYUV implements ARRenderer.ShaderRenderingInterface{

    private static final String TAG = "GLRendererYUV";

    /**
     * Sampler locations for Y, U and V in that order, filled by resolveUniforms; prepareRender
     * binds index i to texture unit i.
     */
    protected int[] uniformSamplers = { 0, 0, 0};

    private int[] textures;
    /**
     * Y line size from the last coordinate update. Starting at 0, the first valid frame with a
     * non-zero line size triggers one.
     */
    private float previousYlineSize;
    
    /**
     * Needs at least eight floats, the four (s,t) pairs written by genTexCoods.
     */
    private float[] texCoords;
    
    public void setTexCoords(float[] texCoords) {
		this.texCoords = texCoords;
	}
    
    /**
     * Chroma is shifted by 0.5 to centre it on zero before the fixed conversion, e.g. y=0.5 and
     * u=v=0.5 give r=g=b=0.5, a mid grey.
     */
    private final static String yuvFragmentShaderString =               "varying highp vec2 v_texcoord;\n" +
            "uniform sampler2D s_texture_y;\n" +
            "uniform sampler2D s_texture_u;\n" +
            "uniform sampler2D s_texture_v;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    highp float y = texture2D(s_texture_y, v_texcoord).r;\n" +
            "    highp float u = texture2D(s_texture_u, v_texcoord).r - 0.5;\n" +
            "    highp float v = texture2D(s_texture_v, v_texcoord).r - 0.5;\n" +
            "    \n" +
            "    highp float r = y + 1.402 * v;\n" +
            "    highp float g = y - 0.344 * u - 0.714 * v;\n" +
            "    highp float b = y + 1.772 * u;\n" +
            "    \n" +
            "    gl_FragColor = vec4(r,g,b,1.0);\n" +
            "}\n";

    /**
     * Constructor
     */
    public GLRendererYUV()
    {
    }
    
    @Override
    public boolean isValid() {
    	// Needs all three names non-zero, and reads the array, so generateTextures must have run.
    	if( textures[0] != 0 &&
    		    textures[1] != 0 && 
    		    textures[2] != 0)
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
        uniformSamplers[0] = GLES20.glGetUniformLocation(program, "s_texture_y");
        uniformSamplers[1] = GLES20.glGetUniformLocation(program, "s_texture_u");
        uniformSamplers[2] = GLES20.glGetUniformLocation(program, "s_texture_v");
	}
    
    @Override
    public void generateTextures()
    {
    	// Create textures
        textures = new int[3];
        textures[0] = 0;
        textures[1] = 0;
        textures[2] = 0;
        // Texture names are indexed Y, U, V, matching the samplers and the component array.
        GLES20.glGenTextures(3, textures, 0);
    }
    
    @Override
    public void deleteTextures()
    {
    	if (textures != null)
        {
            // Delete textures
            GLES20.glDeleteTextures(3, textures, 0);
            textures = null;
        }
    }

    @Override
    public boolean prepareRender()
    {
        if ((textures[0] != 0) || (textures[1] != 0) || (textures[2] != 0))
        {
            // Set updated textures
            for (int i = 0; i < 3; i++)
            {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
                GLES20.glUniform1i(uniformSamplers[i], i);
            }
            return true;
        }
        else
        {
            return false;
        }
    }

	@Override
	public boolean shouldUpdateTexCoods(boolean isInitialized,
			AROpenGLTexture arglTexture) {
		// Besides answering, this regenerates the coordinates and records the line size, so a
		// second call for the same frame returns false.
		boolean updateTexCoords = false;
		
		if(     isInitialized && 
                arglTexture != null && 
                arglTexture.getComponentArray() != null  &&
                isValid())
                {
                    
                	// The int line size is compared with the stored float, e.g. 704 against a
                	// previous 704.0 gives no update.
                	if(arglTexture.getComponentArray()[0].getlineSize() != previousYlineSize)
                	{
                		updateTexCoords = true;
                		genTexCoods(arglTexture.getTextureSize().getWidth(),arglTexture.getComponentArray()[0].getlineSize());
                		previousYlineSize = arglTexture.getComponentArray()[0].getlineSize();
                	}
                }
		
		return updateTexCoords;
	}

	@Override
	public void applyTexture(boolean isInitialized, AROpenGLTexture arglTexture) {
        if(isInitialized && arglTexture != null && arglTexture.getComponentArray() != null)
        {
            if (isValid()) {   
            	int height[];
            	height = new int[3];
                           
                // U and V are uploaded at half the frame height, e.g. a 480-row frame gives
                // 240-row chroma textures.
                height[0] = (int)arglTexture.getTextureSize().getHeight();
                height[1] = (int)(arglTexture.getTextureSize().getHeight() / 2);
                height[2] = (int)(arglTexture.getTextureSize().getHeight() / 2);
                
                // bind the texture to the channels
                for (int i = 0; i < 3; ++i) {
                    //  Set updated textures
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
                    byte[] byteArray = arglTexture.getComponentArray()[i].getData();

                    // Width is the plane's line size rather than the visible width, so padding
                    // bytes are uploaded and later cropped by the s coordinate. ByteBuffer.wrap
                    // uploads the array without copying it.
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE,
                            arglTexture.getComponentArray()[i].getlineSize(),
                            height[i],
                            0,GLES20.GL_LUMINANCE,
                            GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(byteArray));

                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
                }
            } else {
                ARSALPrint.e(TAG, "error textures are not valid");
            }
        }
	}
	
	private void genTexCoods(float width, int lineSize)
	{
	    // Fraction of each row that holds image, e.g. width 640 with line size 704 gives 0.909, so
	    // s runs from 0 to 0.909 and padding is never sampled.
	    final float textureUsage = width / lineSize;

        // Pairs are (0,1), (u,1), (0,0), (u,0) with u the usage ratio; only s depends on it.
        texCoords[0] = 0.0f;
        texCoords[1] = 1.0f;
        texCoords[0+2] = 1.0f * textureUsage;
        texCoords[1+2] = 1.0f;
        texCoords[0+4] = 0.0f;
        texCoords[1+4] = 0.0f;
        texCoords[0+6] = 1.0f * textureUsage;
        texCoords[1+6] = 0.0f;
	}
	
    @Override
    public String fragmentShader()
    {
        return yuvFragmentShaderString;
    }

}

package com.renrinix.controller.video.openGL;

import android.opengl.GLES20;

import com.renrinix.arsdk.arsal.ARSALPrint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Draws the current texture on one quad of four vertices, using the shader supplied through
 * ShaderRenderingInterface. Setters on other threads may rewrite the vertex and texture coordinate
 * buffers. Each buffer has its own lock, and render holds both while drawing.
 */
public class ARRenderer
{
    /**
     * Debug tag
     */
    private static final String TAG = "ARRenderer";

    /**
     * Default render video width
     */
    public static final int DEFAULT_VIDEO_WIDTH = 640;

    /**
     * Default render video height
     */
    public static final int DEFAULT_VIDEO_HEIGHT = 368;

    /**
     * GLRendenerer debug flag
     */
    private static boolean GLRENDERER_DEBUG;

    /**
     * OpenGL shader identifiers
     */
    private enum GLRENDERER_ATTRIBUTE_ENUM
    {
        /**
         * These indices are bound to the shader attribute names in loadShaders before linking, and
         * reused in render. Both places must stay in step.
         */
        GLRENDERER_ATTRIBUTE_VERTEX (0),
        GLRENDERER_ATTRIBUTE_TEXCOORD (1);

        // Members
        private final int value;

        private GLRENDERER_ATTRIBUTE_ENUM (int value)
        {
            this.value = value;
        }

        /**
         * Value accessor
         * @return Enum value
         */
        public int getValue ()
        {
            return this.value;
        }
    }

    /**
     * Texture coordinates indexes
     */
    private enum TEXCOORDS_INDEX_ENUM
    {
        /**
         * Positions in texCoords give x and y for each of the four vertices in strip order:
         * bottom-left, bottom-right, top-left, top-right. This matches the vertex order written in
         * updateVertices.
         */
        TEXCOORDS_INDEX_X0 (0),
        TEXCOORDS_INDEX_Y0 (1),
        TEXCOORDS_INDEX_X1 (2),
        TEXCOORDS_INDEX_Y1 (3),
        TEXCOORDS_INDEX_X2 (4),
        TEXCOORDS_INDEX_Y2 (5),
        TEXCOORDS_INDEX_X3 (6),
        TEXCOORDS_INDEX_Y3 (7);

        // Members
        private final int value;

        private TEXCOORDS_INDEX_ENUM (int value)
        {
            this.value = value;
        }

        /**
         * Value accessor
         *
         * @return Enum value
         */
        public int getValue ()
        {
            return this.value;
        }
    }

    /**
     * The attribute names position and texcoord must match the glBindAttribLocation calls in
     * loadShaders.
     */
    private static final String vertexShaderString =
            "attribute vec4 position;\n"
                    +"attribute vec2 texcoord;\n"
                    +"uniform mat4 modelViewProjectionMatrix;\n"
                    +"varying vec2 v_texcoord;\n"
                    +"\n"
                    +"void main()\n"
                    +"{\n"
                    +"    gl_Position = modelViewProjectionMatrix * position;\n"
                    +"    v_texcoord = texcoord.xy;\n"
                    +"}\n";

    /**
     * Shader rendering interface
     */
    public interface ShaderRenderingInterface
    {
        /**
         * Prepare shader to render
         *
         * @return True is shader prepare to render succeed, False if not
         */
        public boolean prepareRender();


        /**
         * Apply texture componente to shader
         * @param firstLoad true if it is the first time that this texture is loaded
         * @param openGLTextureInfo Texture to apply
         */
        public void applyTexture(boolean firstLoad, AROpenGLTexture openGLTextureInfo);

        /**
         * Shader fragment
         *
         * @return Fragment shader
         */
        public String fragmentShader();

        /**
         * Resolve shader uniforms
         *
         * @param program Shader Program
         */
        public void resolveUniforms(int program);

        /**
         * Generate shader texture
         */
        public void generateTextures();

        /**
         * Delete shader texture
         */
        public void deleteTextures();


        /**
         *
         * @param isNewTexture true if it is the first time that this texture is loaded
         * @param openGLTextureInfo Texture to check
         * @return true if the texture coordinates should be updated
         */
        public boolean shouldUpdateTexCoods(boolean isNewTexture, AROpenGLTexture openGLTextureInfo);

        /**
         * Check if shader rendering is valid
         *
         * @return True validation succeed, False if not
         */
        public boolean isValid();
    }

    /**
     * Video scale mode
     */
    public enum SCALE_MODE_ENUM
    {
        SCALE_MODE_ASPECT_FIT, /**< Video will be scaled to fit backing size without being cropped */
        SCALE_MODE_ASPECT_FILL, /**< Video will be scaled to fill backing size, and will be cropped */
        SCALE_MODE_FILL, /**< Video will be scaled to the backing size and will not be cropped */
        SCALE_MODE_CENTER, /**< Video will be displayed at its own size, centered */
    }


    /**
     * Interface with shader rendering
     */
    protected final ShaderRenderingInterface shaderRenderer;


    /**
     * Renderer configured status
     */
    protected boolean isInitialized;

    /**
     * OpenGL shader program
     */
    protected int program;

    /**
     * OpenGL vertex uniform
     */
    protected int uniformMatrix;

    /**
     * Display/View - width size (in pixels)
     */
    protected int backingWidth;

    /**
     * Display/View - height size (in pixels)
     */
    protected int backingHeight;

    /**
     * Modelview Projection Matrix
     */
    private final float[] modelviewProj = new float[16];

    /**
     * Display scale mode
     */
    private SCALE_MODE_ENUM scaleMode;

    /**
     * Last size texture decoded
     */
    private int width;
    private int height;

    /**
     * OpenGL vertex memory allocation
     */
    private FloatBuffer nativeVertices;


    /**
     * Texture's OpenGL coordinates
     */
    private float[] texCoords;

    /**
     * OpenGL texture coordinates memory allocation
     */
    private FloatBuffer nativeTexCoords;

    /**
     * Texture OpenGL flip mode
     */
    private boolean flipHorizontal;
    private boolean flipVertival;

    /**
     * GL texture ready for display
     */
    protected AROpenGLTexture glTexture;

    /**
     * Texture update status
     */
    protected boolean hasNewTexture;

    /**
     * render takes texCoordsLock first, then verticesLock. Every other path takes a single lock,
     * so this order cannot deadlock.
     */
    private ReentrantLock texCoordsLock;
    private ReentrantLock verticesLock;

    /**
     * Public constructor
     */
    public ARRenderer(ShaderRenderingInterface shaderDisplayer)
    {
        this.shaderRenderer = shaderDisplayer;
        this.texCoordsLock = new ReentrantLock ();
        this.verticesLock = new ReentrantLock ();
        this.hasNewTexture = false;
        // Until updateImageSize sees a decoded size, vertices are computed for 640 x 368.
        this.width = DEFAULT_VIDEO_WIDTH;
        this.height = DEFAULT_VIDEO_HEIGHT;

        // Both init calls read width and height, so those must be assigned first. backingWidth and
        // backingHeight are still 0 here, so the scales computed now divide by zero. They become
        // finite once updateVertices runs again after the backing size is set.
        this.initTexCoods ();
        this.initVertices ();

        // With bounds of -1 to 1 the matrix is diag(1, 1, -1, 1). x and y pass through unchanged,
        // so vertex values are clip-space values and a scale of 1.0 reaches the edge of the view.
        mat4fLoadOrtho(-1.0f, 1.0f, -1.0f, 1.0f, -1.0f, 1.0f, this.modelviewProj);
    }

    @Override
    protected void finalize() throws Throwable
    {
        if (this.program != 0)
        {
            GLES20.glDeleteProgram (this.program);
            this.program = 0;
        }
    }

    /**
     * Display vertices initialization
     */
    private void initVertices ()
    {
        // Initialize scale mode
        this.scaleMode = SCALE_MODE_ENUM.SCALE_MODE_CENTER;

        // Allocate vertices buffer
        ByteBuffer dataVertices = ByteBuffer.allocateDirect(256);
        // GLES20 reads client-side attribute arrays from direct buffers in native byte order. 256
        // bytes hold 64 floats, of which only the first 8 are used.
        dataVertices.order (ByteOrder.nativeOrder ());
        this.nativeVertices = dataVertices.asFloatBuffer();

        this.updateVertices ();
    }

    /**
     * Display rendering vertices update
     */
    protected void updateVertices ()
    {
        this.verticesLock.lock ();

        float scaleX = 0.0f, scaleY = 0.0f;
        // The first ratio is vertical (view height over video height) and the second is
        // horizontal. Example: video 640 x 368 in a 1280 x 720 view gives 720 / 368 ≈ 1.957 and
        // 1280 / 640 = 2.0.
        float displayVideoRatio = (this.backingHeight / (float)this.height);
        float displayViewRatio = (this.backingWidth / (float)this.width);
        float displayRatio = 1.0f;

        switch (this.scaleMode)
        {
            case SCALE_MODE_ASPECT_FIT:
                // Fit takes the smaller ratio, 1.957 in the example. scaleY = 368 x 1.957 / 720 =
                // 1.0 and scaleX = 640 x 1.957 / 1280 ≈ 0.978, leaving bars at the sides.
                displayRatio = displayVideoRatio < displayViewRatio ? displayVideoRatio : displayViewRatio;
                scaleY = (float)this.height * displayRatio / (float)this.backingHeight;
                scaleX = (float)this.width * displayRatio / (float)this.backingWidth;

                break;
            case SCALE_MODE_ASPECT_FILL:
                // Fill takes the larger ratio, 2.0 in the example. scaleX = 1.0 and scaleY = 368 x
                // 2 / 720 ≈ 1.022, so the top and bottom fall outside the view.
                displayRatio = displayVideoRatio > displayViewRatio ? displayVideoRatio : displayViewRatio;
                scaleY = (float)this.height * displayRatio / (float)this.backingHeight;
                scaleX = (float)this.width * displayRatio / (float)this.backingWidth;

                break;
            case SCALE_MODE_FILL:
                scaleY = 1.0f;
                scaleX = 1.0f;

                break;
            case SCALE_MODE_CENTER:
                // Native size in clip units: 640 / 1280 = 0.5 and 368 / 720 ≈ 0.511.
                scaleY = (float)this.height / (float)this.backingHeight;
                scaleX = (float)this.width / (float)this.backingWidth;

                break;
            default:
                ARSALPrint.e (TAG, "error scale mode not known");
                break;
        }

        // The quad is centred on the origin, with corners in strip order. Absolute puts do not
        // move the position, and resetting it to 0 makes GL read from the first float.
        this.nativeVertices.put (0, -scaleX);
        this.nativeVertices.put (1, -scaleY);
        this.nativeVertices.put (2, +scaleX);
        this.nativeVertices.put (3, -scaleY);
        this.nativeVertices.put (4, -scaleX);
        this.nativeVertices.put (5, +scaleY);
        this.nativeVertices.put (6, +scaleX);
        this.nativeVertices.put (7, +scaleY);
        this.nativeVertices.position(0);

        this.verticesLock.unlock ();
    }

    /**
     * Texture coordinates initialization
     */
    private void initTexCoods ()
    {
        // Initialize texture coordinates
        this.texCoords = new float[] {
                0.0f  , 1.0f,
                1.0f  , 1.0f,
                0.0f  , 0.0f,
                1.0f  , 0.0f
        };

        // Initialize alloctaded GLFloat
        ByteBuffer dataTexCoords = ByteBuffer.allocateDirect (256);
        dataTexCoords.order (ByteOrder.nativeOrder ());
        this.nativeTexCoords = dataTexCoords.asFloatBuffer ();

        // Init texture flipMode
        this.flipHorizontal = false;
        this.flipVertival = false;

        this.updateTexCoods ();
    }

    /**
     * Texture coordinates update
     */
    protected void updateTexCoods ()
    {
        this.texCoordsLock.lock ();

        // A horizontal flip swaps the x values of the left and right vertices. A vertical flip
        // gives the bottom vertices the top y values and the top vertices Y1. With the default
        // coordinates, t = 0 sits on the top edge, so the first uploaded row is drawn at the top
        // unless flipped.
        this.nativeTexCoords.put (0, this.flipHorizontal ? this.texCoords[TEXCOORDS_INDEX_ENUM.TEXCOORDS_INDEX_X1.getValue()] : this.texCoords[TEXCOORDS_INDEX_ENUM.TEXCOORDS_INDEX_X0.getValue()]);
        this.nativeTexCoords.put (1, this.flipVertival ? this.texCoords[TEXCOORDS_INDEX_ENUM.TEXCOORDS_INDEX_Y2.getValue()] : this.texCoords[TEXCOORDS_INDEX_ENUM.TEXCOORDS_INDEX_Y0.getValue()]);
        this.nativeTexCoords.put (2, this.flipHorizontal ? this.texCoords[TEXCOORDS_INDEX_ENUM.TEXCOORDS_INDEX_X0.getValue()] : this.texCoords[TEXCOORDS_INDEX_ENUM.TEXCOORDS_INDEX_X1.getValue()]);
        this.nativeTexCoords.put (3, this.flipVertival ? this.texCoords[TEXCOORDS_INDEX_ENUM.TEXCOORDS_INDEX_Y3.getValue()] : this.texCoords[TEXCOORDS_INDEX_ENUM.TEXCOORDS_INDEX_Y1.getValue()]);
        this.nativeTexCoords.put (4, this.flipHorizontal ? this.texCoords[TEXCOORDS_INDEX_ENUM.TEXCOORDS_INDEX_X3.getValue()] : this.texCoords[TEXCOORDS_INDEX_ENUM.TEXCOORDS_INDEX_X2.getValue()]);
        this.nativeTexCoords.put (5, this.flipVertival ? this.texCoords[TEXCOORDS_INDEX_ENUM.TEXCOORDS_INDEX_Y1.getValue()] : this.texCoords[TEXCOORDS_INDEX_ENUM.TEXCOORDS_INDEX_Y2.getValue()]);
        this.nativeTexCoords.put (6, this.flipHorizontal ? this.texCoords[TEXCOORDS_INDEX_ENUM.TEXCOORDS_INDEX_X2.getValue()] : this.texCoords[TEXCOORDS_INDEX_ENUM.TEXCOORDS_INDEX_X3.getValue()]);
        this.nativeTexCoords.put (7, this.flipVertival ? this.texCoords[TEXCOORDS_INDEX_ENUM.TEXCOORDS_INDEX_Y1.getValue()] : this.texCoords[TEXCOORDS_INDEX_ENUM.TEXCOORDS_INDEX_Y3.getValue()]);
        this.nativeTexCoords.position(0);


        this.texCoordsLock.unlock ();
    }

    /**
     * Rendering loop
     */
    protected void render ()
    {
        // Nothing is drawn unless the shader reports itself ready. Both locks are taken and
        // released only inside this branch. The draw covers the quad with two triangles from four
        // strip vertices.
        if (this.shaderRenderer != null && this.shaderRenderer.prepareRender ())
        {
            this.texCoordsLock.lock (); // prevent texCoords changes while drawing
            this.verticesLock.lock (); // prevent nativeVertices changes while drawing

            // GLES 2.0 accepts only transpose = false, so the matrix is kept column-major.
            // uniformMatrix comes from loadShaders.
            GLES20.glUniformMatrix4fv (this.uniformMatrix, 1, false, this.modelviewProj, 0);
            {
                // Attaching the arrays of vertices to the program
                GLES20.glVertexAttribPointer (GLRENDERER_ATTRIBUTE_ENUM.GLRENDERER_ATTRIBUTE_VERTEX.getValue(), 2, GLES20.GL_FLOAT, false, 0, this.nativeVertices);
                GLES20.glEnableVertexAttribArray (GLRENDERER_ATTRIBUTE_ENUM.GLRENDERER_ATTRIBUTE_VERTEX.getValue ());

                // Attaching the arrays of textures to the program
                GLES20.glVertexAttribPointer (GLRENDERER_ATTRIBUTE_ENUM.GLRENDERER_ATTRIBUTE_TEXCOORD.getValue(), 2, GLES20.GL_FLOAT, false, 0, this.nativeTexCoords);
                GLES20.glEnableVertexAttribArray (GLRENDERER_ATTRIBUTE_ENUM.GLRENDERER_ATTRIBUTE_TEXCOORD.getValue ());

                // Draw Call
                GLES20.glDrawArrays (GLES20.GL_TRIANGLE_STRIP, 0, 4);

                this.verticesLock.unlock ();
                this.texCoordsLock.unlock ();

            }
        }
    }

    /**
     * Validate OpenGL shader program
     * @param program OpenGL program id
     * @return True if validate succeed, False if not
     */
    private static boolean validateProgram (int program)
    {
        boolean isValid = false;
        int[] logLength = new int[1], status = new int[1];

        // The result comes from GL_VALIDATE_STATUS. The info log is fetched only when
        // GLRENDERER_DEBUG is true.
        GLES20.glValidateProgram (program);
        if (GLRENDERER_DEBUG)
        {
            GLES20.glGetProgramiv(program, GLES20.GL_INFO_LOG_LENGTH, logLength, 0);
            if (logLength[0] > 0) {
                ARSALPrint.d(TAG, "Program validate log: " + GLES20.glGetProgramInfoLog(program));
            }
        }

        GLES20.glGetProgramiv (program, GLES20.GL_VALIDATE_STATUS, status, 0);
        if (status[0] == 0)
        {
            ARSALPrint.e (TAG, "Failed to validate program " + program);
        }
        else
        {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Compile OpenGL shader
     * @param type Shader type
     * @param source Shader source
     * @return Shader program id if shader compilation succeed, 0 if not
     */
    private static int compileShader(int type, String source)
    {
        boolean isError = false;
        int[] status = new int[1], logLength = new int[1];
        // Returns the shader id, or 0 when creation or compilation fails. A shader that fails to
        // compile is deleted here, so callers clean up only non-zero results.
        int shader = GLES20.glCreateShader(type);

        if (shader == 0 || shader == GLES20.GL_INVALID_ENUM)
        {
            ARSALPrint.e (TAG, "Failed to create shader " + type);
            isError = true;
        }

        if (!isError)
        {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);

            if (GLRENDERER_DEBUG)
            {
                GLES20.glGetShaderiv(shader, GLES20.GL_INFO_LOG_LENGTH, logLength, 0);
                if (logLength[0] > 0) {
                    ARSALPrint.e(TAG, "Shader compile log: " + GLES20.glGetShaderInfoLog(shader));
                }
            }

            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
            if (status[0] == 0)
            {
                GLES20.glDeleteShader(shader);
                ARSALPrint.e (TAG, "Failed to compile shader: ");
                isError =  true;
            }
        }

        return isError == true ? 0 : shader;
    }

    /**
     * Modelview Matrix orthogonal setup
     *
     * @param left Left clipping plane
     * @param right Right clipping plane
     * @param bottom Bottom clipping plane
     * @param top Top clipping plane
     * @param near Near clipping plane
     * @param far Far clipping plane
     * @param m modelview matrix to set
     */
    private void mat4fLoadOrtho(float left, float right, float bottom, float top, float near, float far, float[] m)
    {
        // Column-major layout, with the translation in m[12] to m[14]. With the constructor's
        // symmetric bounds, the translation is 0.
        float r_l = right - left;
        float t_b = top - bottom;
        float f_n = far - near;
        float tx = (right + left) / (right - left);
        float ty = (top + bottom) / (top - bottom);
        float tz = (far + near) / (far - near);

        m[0] = 2.0f / r_l;
        m[1] = 0.0f;
        m[2] = 0.0f;
        m[3] = 0.0f;

        m[4] = 0.0f;
        m[5] = 2.0f / t_b;
        m[6] = 0.0f;
        m[7] = 0.0f;

        m[8] = 0.0f;
        m[9] = 0.0f;
        m[10] = -2.0F / f_n;
        m[11] = 0.0f;

        m[12] = tx;
        m[13] = ty;
        m[14] = tz;
        m[15] = 1.0f;
    }

    /**
     * Load Shaders
     * @return True if Shaders loading and program initialization succeeded, False if not
     */
    protected boolean loadShaders ()
    {
        boolean isError = false;
        int vertShader = 0, fragShader = 0;

        // Creating the program
        this.program = GLES20.glCreateProgram ();

        // Compile vertex shader
        vertShader = ARRenderer.compileShader (GLES20.GL_VERTEX_SHADER, ARRenderer.vertexShaderString);
        if (vertShader == 0)
        {
            ARSALPrint.e(TAG, "Failed to compile vertShader");
            isError = true;
        }

        // Compile fragment shader
        if (!isError && (null != this.shaderRenderer))
        {
            fragShader = ARRenderer.compileShader (GLES20.GL_FRAGMENT_SHADER, this.shaderRenderer.fragmentShader());
            if (fragShader == 0)
            {
                ARSALPrint.e(TAG, "Failed to compile fragShader");
                isError = true;
            }
        }

        // Create shader program.
        if (!isError)
        {
            GLES20.glAttachShader (this.program, vertShader);
            GLES20.glAttachShader (this.program, fragShader);

            // Bind attribute locations.
            // This needs to be done prior to linking.
            GLES20.glBindAttribLocation (this.program, GLRENDERER_ATTRIBUTE_ENUM.GLRENDERER_ATTRIBUTE_VERTEX.getValue(), "position");
            GLES20.glBindAttribLocation (this.program, GLRENDERER_ATTRIBUTE_ENUM.GLRENDERER_ATTRIBUTE_TEXCOORD.getValue(), "texcoord");

            // Link program.
            GLES20.glLinkProgram (this.program);

            int[] status = new int[1];
            GLES20.glGetProgramiv (this.program, GLES20.GL_LINK_STATUS, status, 0);
            if (status[0] == 0)
            {
                ARSALPrint.e (TAG, "Failed to link program " + program);
                isError = true;
            }
        }

        // A null shaderRenderer counts as an error, so loadShaders never succeeds without one.
        // Uniforms are resolved only after a successful link.
        if (!isError && (null != this.shaderRenderer))
        {
            // Validate program.
            isError = !ARRenderer.validateProgram(this.program);
            this.uniformMatrix = GLES20.glGetUniformLocation (this.program, "modelViewProjectionMatrix");
            this.shaderRenderer.resolveUniforms (this.program);
        }
        else
        {
            isError = true;
        }

        // Attached shaders are kept by GL until their program is deleted, so they can be released
        // here whether or not linking succeeded.
        if (vertShader != 0)
        {
            GLES20.glDeleteShader (vertShader);
        }
        if (fragShader != 0)
        {
            GLES20.glDeleteShader (fragShader);
        }

        if (!isError)
        {
           ARSALPrint.d (TAG, "OK setup GL programm");
        }
        else
        {
            ARSALPrint.e (TAG, "shader loading error");
            GLES20.glDeleteProgram(this.program);
            this.program = 0;
        }

        return !isError;
    }

    /**
     * Texture coordinates accessor
     * @return Texture coordinates
     */
    public float[] getTexCoords()
    {
        // Returns the live array. Edits to it reach the GL buffer only at the next updateTexCoods,
        // for example through a flip setter or setTexCoords.
        return this.texCoords;
    }

    /**
     * Texture coordinates modifier
     * @param texCoords Texture coordinates to set
     */
    protected void setTexCoords(float[] texCoords)
    {
        // The array needs at least 8 entries, laid out as in TEXCOORDS_INDEX_ENUM.
        this.texCoords = texCoords;

        this.updateTexCoods ();
    }

    /**
     * GL Texture size update
     */
    protected void updateImageSize()
    {
        // width and height are ints, so stored sizes are truncated. Vertices are recomputed only
        // when the size differs.
        if (this.glTexture != null && (this.height != this.glTexture.getImageSize().getHeight() || this.width != this.glTexture.getImageSize().getWidth()))
        {
            this.height  = (int)this.glTexture.getImageSize().getHeight();
            this.width   = (int)this.glTexture.getImageSize().getWidth();

            updateVertices();
        }
    }

    /**
     * Set the texture for the shader
     * @param texture Texture to display
     * @return true if the texture is accepted
     */
    public boolean setGLTexture(AROpenGLTexture texture)
    {
        boolean isTextureSet = false;

        // A texture is refused if the renderer is not initialized, if the texture or its component
        // array is null, or while a previous texture is still pending. A refused texture leaves
        // glTexture unchanged.
        if (this.isInitialized && texture != null && texture.getComponentArray() != null)
        {
            if (!this.hasNewTexture)
            {
                // GL Texure state
                this.glTexture = texture;

                this.hasNewTexture = true;

                // Texure accepted
                isTextureSet = true;
            }
            else
            {
                ARSALPrint.w(TAG,"NewTexture: skiped");
            }
        }

        return isTextureSet;
    }

    /**
     * Renderer status accessor
     * @return true if the renderer is correctly initialize, else false
     */
    public final boolean isInitialized()
    {
        return this.isInitialized;
    }

    /**
     * Texture OpenGL flip mode setter
     * @param flip Flip mode for the texture
     */
    public void setFlipHorizontal(boolean flip)
    {
        this.flipHorizontal = flip;

        this.updateTexCoods ();
    }

    /**
     * Texture OpenGL flip mode setter
     * @param flip Flip mode for the texture
     */
    public void setFlipVertival(boolean flip)
    {
        this.flipVertival = flip;

        this.updateTexCoods ();
    }

    /**
     * 'x' flip texture mode
     */
    public void flipHorizontal()
    {
        this.flipHorizontal = !this.flipHorizontal;

        this.updateTexCoods ();
    }

    /**
     * 'y' flip texture mode
     */
    public void flipVertival()
    {
        this.flipVertival = !this.flipVertival;

        this.updateTexCoods ();
    }

    /**
     * Texture OpenGL scale mode setter
     * @param mode Scale mode
     */
    public void setTextureScaleMode(SCALE_MODE_ENUM mode)
    {
        // Applied at once under verticesLock. A null mode makes the switch in updateVertices throw
        // NullPointerException.
        this.scaleMode = mode;

        this.updateVertices ();
    }

}

package com.renrinix.freeflight.piloting.ui.vr.opengl;

import android.content.Context;
import android.opengl.GLES20;

import com.renrinix.freeflight.R;

/**
 * Text of the VR screen, drawn from textures: holds the texture program.
 */
public class OpenGLTextRender {

    private int mProgramId;

    /**
     * Builds the program; to be called on the GL thread once the surface exists.
     */
    public void loadData(Context context) {
        final int vertexShaderId = ShaderUtils.createShader(context, GLES20.GL_VERTEX_SHADER, R.raw.texture_vertex_shader);
        final int fragmentShaderId = ShaderUtils.createShader(context, GLES20.GL_FRAGMENT_SHADER, R.raw.texture_fragment_shader);
        // mProgramId is 0 when the program does not link; a shader that did not compile comes in
        // as 0.
        mProgramId = ShaderUtils.createProgram(vertexShaderId, fragmentShaderId);
    }
}

package com.renrinix.freeflight.piloting.ui.vr.opengl;

import android.content.Context;
import android.opengl.GLES20;

import com.renrinix.freeflight.R;

/**
 * Progress rings of the VR screen, drawn as colored lines: holds the color program.
 */
public class OpenGLVRProgressRender {

    private int mProgramId;

    /**
     * Builds the program; to be called on the GL thread once the surface exists.
     */
    public void loadData(Context context) {
        final int vertexShaderId = ShaderUtils.createShader(context, GLES20.GL_VERTEX_SHADER, R.raw.vertex_shader);
        final int fragmentShaderId = ShaderUtils.createShader(context, GLES20.GL_FRAGMENT_SHADER, R.raw.fragment_shader);
        // Same program as PrimitiveOpenGLHelper; mProgramId stays 0 when linking fails.
        mProgramId = ShaderUtils.createProgram(vertexShaderId, fragmentShaderId);
    }
}

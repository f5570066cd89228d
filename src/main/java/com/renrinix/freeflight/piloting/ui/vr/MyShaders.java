/*
 * Holds the GLSL source of a textured quad and compiles each shader through ShaderUtils on
 * request. The caller links the returned ids into a program, on a thread with a current GL
 * context.
 */
package com.renrinix.freeflight.piloting.ui.vr;

import android.opengl.GLES20;

import com.renrinix.freeflight.piloting.ui.vr.opengl.ShaderUtils;

/**
 * Shaders that draw the video frame of an external (SurfaceTexture) texture on a quad.
 */
final class MyShaders {

    /**
     * The vertex shader transforms the position by u_Matrix and passes the texture coordinate
     * through unchanged.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 u_Matrix;\n"
                    + "attribute vec4 position;\n"
                    + "attribute vec2 inputTextureCoordinate;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "void main() {\n"
                    + "    gl_Position = u_Matrix * position;\n"
                    + "    textureCoordinate = inputTextureCoordinate;\n"
                    + "}\n";

    /**
     * The fragment shader samples a samplerExternalOES, which requires the
     * GL_OES_EGL_image_external extension line first; a plain sampler2D cannot read an external
     * texture.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform samplerExternalOES s_texture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(s_texture, textureCoordinate);\n"
                    + "}\n";

    private MyShaders() {
    }

    static int loadVertexShader() {
        return ShaderUtils.createShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
    }

    static int loadFragmentShader() {
        return ShaderUtils.createShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
    }
}

/*
 * Turns GLSL source, read from a raw resource or given as a string, into a compiled shader, and
 * joins a vertex and a fragment shader into a linked program. Each step checks the status GL
 * reports. On failure it logs the info log, deletes the half-built object and returns 0, so
 * callers test one value. Every call needs a current GL context on the calling thread.
 */
package com.renrinix.freeflight.piloting.ui.vr.opengl;

import android.content.Context;
import android.opengl.GLES20;
import android.support.annotation.RawRes;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Compiles shaders and links programs on the current GL context.
 */
public final class ShaderUtils {

    private static final String TAG = "ShaderUtils";

    private ShaderUtils() {
    }

    /**
     * Compiles the shader source held in a raw resource.
     *
     * @return the shader id, or 0 when it does not compile
     */
    public static int createShader(Context context, int type, @RawRes int shaderRawId) {
        // readRaw returns whatever text it read before an IOException, so a read error is only
        // logged there and is not reported as such here.
        return createShader(type, readRaw(context, shaderRawId));
    }

    /**
     * @return the shader id, or 0 when it does not compile
     */
    public static int createShader(int type, String shaderText) {
        // glCreateShader gives 0 when no object can be made, for example with no current context;
        // that 0 is passed on as the failure value.
        final int shaderId = GLES20.glCreateShader(type);
        if (shaderId == 0) {
            return 0;
        }
        GLES20.glShaderSource(shaderId, shaderText);
        GLES20.glCompileShader(shaderId);
        final int[] compileStatus = new int[1];
        // compileStatus[0] is 0 after a failed compile; the info log is read before the shader is
        // deleted, because it is gone afterwards.
        GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            Log.e(TAG, "shader not compiled: " + GLES20.glGetShaderInfoLog(shaderId));
            // The caller only receives 0, so the failed shader is deleted here to keep it from
            // staying allocated.
            GLES20.glDeleteShader(shaderId);
            return 0;
        }
        return shaderId;
    }

    /**
     * @return the program id, or 0 when it does not link
     */
    public static int createProgram(int vertexShaderId, int fragmentShaderId) {
        final int programId = GLES20.glCreateProgram();
        if (programId == 0) {
            return 0;
        }
        GLES20.glAttachShader(programId, vertexShaderId);
        GLES20.glAttachShader(programId, fragmentShaderId);
        GLES20.glLinkProgram(programId);
        final int[] linkStatus = new int[1];
        // Same pattern as compiling: a link status of 0 means failure, and the log is read before
        // glDeleteProgram.
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            Log.e(TAG, "program not linked: " + GLES20.glGetProgramInfoLog(programId));
            GLES20.glDeleteProgram(programId);
            return 0;
        }
        return programId;
    }

    /**
     * readLine drops line ends, so '\n' is added back after each line; without it a GLSL line
     * comment or preprocessor directive would swallow the rest of the source.
     */
    private static String readRaw(Context context, @RawRes int rawId) {
        final StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(rawId)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            Log.e(TAG, "shader not read", e);
        }
        return text.toString();
    }
}

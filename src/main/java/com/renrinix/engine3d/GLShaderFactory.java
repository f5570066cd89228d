package com.renrinix.engine3d;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.support.annotation.WorkerThread;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Builds a GLShader from a vertex and a fragment shader source held as raw resources.
 */
public class GLShaderFactory {

    private static final String TAG = "GLShaderFactory";

    /**
     * Compiles both sources and links them; returns null, after logging why, if either step fails.
     */
    @WorkerThread
    @Nullable
    public static GLShader load(@NonNull final Resources resources, @RawRes final int vertexShaderId, @RawRes final int fragmentShaderId) {
        final int vertexShader = compile(GLES20.GL_VERTEX_SHADER, readRaw(resources, vertexShaderId));
        final int fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, readRaw(resources, fragmentShaderId));
        if (vertexShader == 0 || fragmentShader == 0) {
            return null;
        }
        final int program = GLES20.glCreateProgram();
        if (program == 0) {
            return null;
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        final int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // The shaders stay attached to the program; they are only flagged for deletion.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (status[0] == 0) {
            Log.e(TAG, "link: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return null;
        }
        return new GLShader(program);
    }

    private static int compile(final int type, @Nullable final String source) {
        if (source == null) {
            return 0;
        }
        final int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        final int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    @Nullable
    private static String readRaw(@NonNull final Resources resources, @RawRes final int id) {
        try (InputStream in = resources.openRawResource(id); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } catch (IOException | Resources.NotFoundException e) {
            Log.e(TAG, "unable to read shader " + id, e);
            return null;
        }
    }
}

/*
 * Wraps a linked GL program id and caches attribute and uniform locations by name. Callers enable
 * the program, look up locations with retrieveAttribute and retrieveUniform, then disable it.
 * Found locations are stored in the public maps; names GL cannot find are logged and left out, so
 * a missing map entry means the lookup failed or never ran.
 */
package com.renrinix.engine3d;

import android.opengl.GLES20;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class GLShader {

    private static final String TAG = "GLShader";

    private final int mProgram;

    @NonNull
    public final Map<String, Integer> mAttributes;

    @NonNull
    public final Map<String, Integer> mUniforms;

    public GLShader(final int program) {
        mProgram = program;

        // Prepare maps.
        mAttributes = new HashMap<>();
        mUniforms = new HashMap<>();
    }

    public int getProgram() {
        return mProgram;
    }

    public void enable() {
        GLES20.glUseProgram(mProgram);
    }

    public void disable() {
        // Program 0 unbinds any program.
        GLES20.glUseProgram(0);
    }

    public int retrieveUniform(@NonNull final String name) {
        int retu = GLES20.glGetUniformLocation(mProgram, name);
        // A result of -1 means the name is not an active uniform, for example one that is declared
        // but unused and removed by the compiler.
        if (retu != -1) {
            mUniforms.put(name, retu);
        }
        else {
            Log.d(TAG, "retrieveUniform: unable to find " + name);
        }

        return retu;
    }

    public int retrieveAttribute(@NonNull final String name) {
        int reta = GLES20.glGetAttribLocation(mProgram, name);
        if (reta != -1) {
            mAttributes.put(name, reta);
        }
        else {
            Log.d(TAG, "retrieveAttribute: unable to find " + name);
        }

        return reta;
    }

    /**
     * The binding takes effect only at the next glLinkProgram, so it has no effect on an already
     * linked program until it is relinked.
     */
    public void bindAttribute(int index, @NonNull String attributeName) {
        GLES20.glBindAttribLocation(mProgram, index, attributeName);
    }

}

/*
 * Logs the pending OpenGL error with the caller's label after a GL call; nothing is logged when
 * glGetError reports no error.
 */
package com.renrinix.engine3d;

import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.support.annotation.NonNull;
import android.util.Log;

public class GLError {

    private static final String TAG = "GLError";

    public static void checkError(@NonNull final String what)
    {
        // glGetError returns and clears a single error flag, so each call reports at most one
        // error.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR)
        {
            Log.e(TAG, what + ": glError " + GLUtils.getEGLErrorString(error));
        }
    }

}

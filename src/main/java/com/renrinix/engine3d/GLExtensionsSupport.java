/*
 * Caches the GL extension string once initialize has run where a GL context is current, then
 * answers whether non-power-of-two textures are supported by searching that string.
 */
package com.renrinix.engine3d;

import android.opengl.GLES20;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

public class GLExtensionsSupport {

    private static final String GL_ARB_texture_non_power_of_two = "GL_ARB_texture_non_power_of_two";
    private static final String GL_OES_texture_npot = "GL_OES_texture_npot";

    @Nullable
    private String mExtensions;

    @WorkerThread
    public void initialize() {
        mExtensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
    }

    private boolean isExtensionAvailable(@NonNull final String extension) {
        // Before initialize, or if glGetString returned null, every extension reports as
        // unavailable.
        return mExtensions != null && mExtensions.contains(extension);
    }

    public boolean nonPowerOfTwoTextureSupported() {
        // Either extension name counts as support.
        return isExtensionAvailable(GL_OES_texture_npot) || isExtensionAvailable(GL_ARB_texture_non_power_of_two);
    }
}

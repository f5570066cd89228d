/*
 * Declares a callback that receives one MediaCodec output buffer with its format, buffer info and
 * data, a length and four float values.
 */
package com.renrinix.freeflight.arstreamminicam.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.support.annotation.NonNull;

import java.nio.ByteBuffer;

public interface OnFrameAvailableListener {
	void onFrameAvailable(@NonNull MediaFormat mediaFormat, @NonNull MediaCodec.BufferInfo bufferInfo,
			@NonNull ByteBuffer byteBuffer, long length, float f, float f2, float f3, float f4);
}

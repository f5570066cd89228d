package com.renrinix.freeflight.piloting.ui.vr;

/**
 * Decoding thread of the VR screen's video. The drone stream decodes straight into the VR
 * camera controller's surface, so this thread has no work of its own.
 */
class VideoDecoderThread extends Thread {
}

/* Stand-in for the drone SDK's codec types (not served). */
package com.renrinix.arsdk.arcodecs;

public enum ARCODECS_TYPE_ENUM {
    ARCODECS_TYPE_VIDEO_H264_FFMPEG,
    ARCODECS_TYPE_VIDEO_MJPEG_LIBJPEGTURBO;
}

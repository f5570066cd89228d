/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public enum ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_ENUM {
    ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_STOP,
    ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_START;
}

/* Stand-in for the Google VR SDK's Viewport (not served here): the area a frame is drawn to; the
 * project's renderers only receive it. */
package com.google.vr.sdk.base;

public class Viewport {
}

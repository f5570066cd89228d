/* Stand-in for the Google VR SDK's HeadTransform (not served here): the head pose of a frame;
 * the project's renderers only receive it. */
package com.google.vr.sdk.base;

public class HeadTransform {
}

/*
 * Callbacks that report whether a Facebook or YouTube account update succeeded.
 */
package com.renrinix.freeflight.livestream.social;

public interface OnStreamSocialAccountStateChange {
    void onFacebookAccountUpdate(boolean result);

    void onYoutubeAccountUpdate(boolean result);
}

package com.renrinix.freeflight.livestream.social.google;

/**
 * Ties a screen to the Google sign-in of StreamGoogleApi. The piloting screen binds its activity
 * through StreamGoogleApi.setActivitySignIn directly, so nothing is held here.
 */
public class BindingGoogle {
}

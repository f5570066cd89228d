/*
 * Hosts the live-connection fragment in onboarding mode and lets the social account manager
 * singleton sign in through this activity. The activity is attached to the Google API only between
 * onStart and onStop, and activity and permission results are forwarded to the manager after the
 * base class handles them.
 */
package com.renrinix.freeflight.ui.social_login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.livestream.social.StreamSocialAccountManager;
import com.renrinix.freeflight.piloting.ui.LiveConnectionFragment;

/**
 * SocialLoginActivity, this activity login user to social network.
 */
public class SocialLoginActivity extends AppCompatActivity {
    private StreamSocialAccountManager streamSocialAccountManager = StreamSocialAccountManager.getInstance();

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with clearActivitySignIn in onStop, so the Google API holds this activity only
        // while it is started.
        streamSocialAccountManager.getGoogleApi().setActivitySignIn(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        streamSocialAccountManager.getGoogleApi().clearActivitySignIn(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_login);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Looked up after setContentView has inflated the layout; instanceof is false for null, so
        // a missing fragment or one of another type is left alone.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_social_login_fragment);
        if(fragment instanceof LiveConnectionFragment) {
            ((LiveConnectionFragment)fragment).setOnboardMode(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded unfiltered: the manager receives every request code, not only its own.
        streamSocialAccountManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        streamSocialAccountManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

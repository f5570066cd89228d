/*
 * Full-screen piloting screen that inflates its layout, builds a PilotingControl as mUiControl and
 * takes that control's GamePadControl. Key and motion events go to the gamepad control first and
 * reach default activity handling only when it declines them; joystick and trigger events go only
 * to it. The social account manager's Google sign-in is attached to this activity between onStart
 * and onStop, and activity and permission results are passed on to the manager.
 */
package com.renrinix.freeflight.ui.piloting;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.ActivityPilotingDelosNewBinding;
import com.renrinix.freeflight.gamepad.mapper.GamePadInputListener;
import com.renrinix.freeflight.livestream.social.StreamSocialAccountManager;
import com.renrinix.freeflight.livestream.social.google.BindingGoogle;
import com.renrinix.freeflight.ui.BaseControlActivity;
import com.renrinix.freeflight.ui.home.WelcomeActivity;
import com.renrinix.freeflight.util.PermissionChecker;

/**
 * Screen for piloting drone with or without gamepad
 */

public class PilotingActivity
        extends BaseControlActivity
        implements GamePadInputListener {

    /**
     * Intent extra key; when the extra is true, back opens WelcomeActivity and finishes instead of
     * the default back handling.
     */
    public final static String KEY_ONBOARD_OPEN = "onboard_opne";

    /**
     * May be null if PilotingControl returns none, so every forward checks it.
     */
    private GamePadControl mGamePadControl;
    private boolean openWithOnboardScreen = false;

    private BindingGoogle bindingGoogle;
    private StreamSocialAccountManager streamSocialAccountManager = StreamSocialAccountManager.getInstance();

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with clearActivitySignIn in onStop so sign-in only targets a started activity.
        streamSocialAccountManager.getGoogleApi().setActivitySignIn(this);
        Log.e("GRVR", "PilotingActivity.onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("GRVR", "PilotingActivity.onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("GRVR", "PilotingActivity.onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        streamSocialAccountManager.getGoogleApi().clearActivitySignIn(this);
        Log.e("GRVR", "PilotingActivity.onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("GRVR", "PilotingActivity.onDestroy");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, which the
        // binding inflation performs below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        ActivityPilotingDelosNewBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_piloting_delos_new);
        openWithOnboardScreen = getIntent().getBooleanExtra(KEY_ONBOARD_OPEN, false);
        PermissionChecker checker = new PermissionChecker(this);
        // The saved state goes to the control, which owns the screen's views and permission
        // checks.
        mUiControl = new PilotingControl(this, binding, checker, savedInstanceState);

        // Every later cast of mUiControl relies on this being a PilotingControl.
        mGamePadControl = ((PilotingControl) mUiControl).getGamePadControl();
    }

    @Override
    public void onBackPressed() {
        // When isExitSettingsView returns true, the press is consumed with nothing further done
        // here.
        if (!((PilotingControl) mUiControl).isExitSettingsView()) {
            if(openWithOnboardScreen) {
                startActivity(new Intent(PilotingActivity.this, WelcomeActivity.class));
                finish();
            }else{
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        streamSocialAccountManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        streamSocialAccountManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull final KeyEvent event) {
        // Short-circuit order: super.onKeyUp runs only if the gamepad control is missing or
        // returns false.
        return (mGamePadControl != null && mGamePadControl.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull final KeyEvent event) {
        return (mGamePadControl != null && mGamePadControl.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onJoystickEvent(float xLeft, float yLeft, float xRight, float yRight) {
        ((PilotingControl) mUiControl).updateSettingsState();
        // The settings state is refreshed on every joystick event before forwarding; there is no
        // default fallback for this listener callback.
        return mGamePadControl != null && mGamePadControl.onJoystickEvent(xLeft, yLeft, xRight, yRight);
    }

    @Override
    public boolean onTriggerEvent(float leftTrigger, float rightTrigger) {

        return mGamePadControl != null && mGamePadControl.onTriggerEvent(leftTrigger, rightTrigger);
    }


    @Override
    public boolean onGenericMotionEvent(@NonNull final MotionEvent event){
        // Because && binds tighter than ||, this reads as (control handled it) || super, like the
        // key handlers.
        return mGamePadControl != null && mGamePadControl.onGenericMotionEvent(event) || super.onGenericMotionEvent(event);
    }
}

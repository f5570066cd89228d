/*
 * Hosts the connect-to-Parrot flow: ConnectToParrotFragment first, swapped with
 * ConnectToParrotHelpFragment by a back-stacked replace in one container. firstScreen tracks which
 * fragment is shown. canClick blocks taps and back presses for clickPause milliseconds after each
 * swap so transitions cannot overlap. When a profile exists on start, or the user skips or backs
 * out of the first screen, moveToOtherScreen opens OnboardActivity and finishes this one.
 */
package com.renrinix.freeflight.myparrot;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.WindowManager;

import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.ui.onboard.OnboardActivity;

public class ConnectToParrotActivity extends BaseAppCompatActivity {

    /**
     * True while ConnectToParrotFragment is shown; swipeFragmentVisibility uses it to choose
     * between pushing the help fragment and popping back.
     */
    private boolean firstScreen = true;
    private boolean canClick = true;

    private final Handler mClickHandler = new Handler();
    /**
     * Milliseconds that taps stay blocked after a swap.
     */
    private long clickPause = 500;

    private String TAG = ConnectToParrotActivity.class.getSimpleName();

    private ConnectToParrotFragment mConnectToParrotFragment;
    private ConnectToParrotHelpFragment mConnectToParrotHelpFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_connect_to_parrot);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // itself and onStart finds it by tag.
        if (savedInstanceState == null) {
            mConnectToParrotFragment = new ConnectToParrotFragment();
            getFragmentManager().beginTransaction()
                    .replace(R.id.activity_connect_to_parrot_connect_container_fragment,
                            mConnectToParrotFragment,
                            ConnectToParrotFragment
                                    .class
                                    .getSimpleName())
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After recreation the fields are null, so the fragments are looked up by tag; a restored
        // help fragment means the help screen was showing.
        if (mConnectToParrotHelpFragment == null) {
            mConnectToParrotFragment = (ConnectToParrotFragment) getFragmentManager()
                    .findFragmentByTag(ConnectToParrotFragment.class.getSimpleName());
            mConnectToParrotHelpFragment = (ConnectToParrotHelpFragment) getFragmentManager()
                    .findFragmentByTag(ConnectToParrotHelpFragment.class.getSimpleName());

            if (mConnectToParrotHelpFragment != null) {
                firstScreen = false;
            }
        }
        // A profile appears after signing in through the login screen, so coming back here moves
        // straight on.
        if (CoreManager.getInstance().getAcademyManager().getProfile() != null) {
            moveToOtherScreen();
        }
    }

    /**
     * On the first screen pushes the help fragment as a back-stack entry under TAG; otherwise pops
     * that entry to return.
     */
    public void swipeFragmentVisibility() {
        if (canClick) {
            if (firstScreen) {
                mConnectToParrotHelpFragment = new ConnectToParrotHelpFragment();
                // On Lollipop and newer the first fragment's label view is a shared element under
                // its transition name so it animates across; older versions fall back to a fade.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getFragmentManager().beginTransaction().addSharedElement(
                            mConnectToParrotFragment.getParrotLable(),
                            ViewCompat.getTransitionName(
                                    mConnectToParrotFragment.getParrotLable()))
                            .addToBackStack(
                                    TAG)
                            .replace(R.id.activity_connect_to_parrot_connect_container_fragment,
                                    mConnectToParrotHelpFragment,
                                    ConnectToParrotHelpFragment
                                            .class
                                            .getSimpleName())
                            .commit();
                } else {
                    getFragmentManager().beginTransaction().addToBackStack(TAG)
                            .setCustomAnimations(android.R.animator.fade_in,
                                    android.R.animator.fade_out,
                                    android.R.animator.fade_in,
                                    android.R.animator.fade_out)
                            .replace(R.id.activity_connect_to_parrot_connect_container_fragment,
                                    mConnectToParrotHelpFragment,
                                    ConnectToParrotHelpFragment
                                            .class
                                            .getSimpleName())
                            .commit();
                }
                firstScreen = false;
            } else {
                getFragmentManager().popBackStack();
                firstScreen = true;
            }
            // The re-enable is posted to this thread's handler, so it always runs after canClick
            // is set false below.
            mClickHandler.postDelayed(mCanClickRunnable, clickPause);
            canClick = false;
        }

    }

    @Override
    public void onBackPressed() {
        // Back is ignored during the click pause; with the help entry on the stack the default
        // pops it, otherwise leaving goes to onboarding instead of just closing.
        if (canClick) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                super.onBackPressed();
            } else {
                moveToOtherScreen();
            }
        }
    }

    /**
     * Starts OnboardActivity whether or not a user drone is set, then finishes so back does not
     * return here.
     */
    public void moveToOtherScreen() {
        if (CoreManager.getInstance().getUserSettings().getUserDrone() != null) {
            startActivity(
                    new Intent(this, OnboardActivity.class));
        } else {
            startActivity(
                    new Intent(this, OnboardActivity.class));
        }
        finish();
    }

    /**
     * Runs clickPause milliseconds after a swap to end the tap block.
     */
    private Runnable mCanClickRunnable = new Runnable() {
        @Override
        public void run() {
            canClick = true;
        }
    };
}

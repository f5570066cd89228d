/*
 * Runs the drone discovery screen and leaves it for the device list, the home screen or the
 * previous screen. A DroneDiscoveringController fragment, found by tag or added once, reports
 * states to mControllerListener, which stores them and calls updateView. updateView sets the
 * texts, colour and loading or error image. Discovery starts in onStart only after coarse location
 * permission is granted; a refusal leaves the screen. A found state opens DiscoveredDroneActivity
 * after DISCOVERING_MINIMUM_DISPLAY ms, and a failed state finishes after 2000 ms. Skip, and a tap
 * after failure, leave at once. onStop cancels pending timers and resets the controller unless the
 * configuration is changing.
 */
package com.renrinix.freeflight.home.connection;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.home.HomeActivity;
import com.renrinix.freeflight.util.ActivityLifeCycle;
import com.renrinix.freeflight.util.PermissionChecker;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.ArrayList;
import java.util.Map;

public class DroneDiscoveringActivity extends BaseAppCompatActivity
{
    /**
     * Milliseconds the loading screen stays up after STATE_DEVICE_FOUND before the found-device
     * list opens.
     */
    private static final int DISCOVERING_MINIMUM_DISPLAY = 3000;
    /**
     * Set by the skip link and checked only by mFinishActivityRunnable; the device-found runnable
     * ignores it.
     */
    private boolean isSkip = false;

    private static final String CONTROLLER_TAG = "controller";

    private TextView mTitleTextView;
    private TextView mStatusTextView;
    private ImageView mLoadingImageView;
    private ImageView mErrorImageView;

    private PermissionChecker mPermissionChecker;

    private DroneDiscoveringController mController;
    /**
     * Starts unknown, so the first updateView uses the default branch and the onStart re-post
     * check fails.
     */
    private DroneDiscoveringController.State mControllerState = DroneDiscoveringController.State.STATE_UNKNOWN;

    private final Handler mTimingHandler = new Handler();
    /**
     * HomeActivity is launched only when this is the task root, so finishing never leaves the task
     * without a screen.
     */
    private final Runnable mFinishActivityRunnable = new Runnable() {
        @Override
        public void run() {
            //If user already skip the activity, don't proceed
            if(!isSkip) {
                if (isTaskRoot()) {
                    startActivity(new Intent(DroneDiscoveringActivity.this, HomeActivity.class));
                }
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_drone_discovering);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps only act once discovery has failed; they leave without waiting for the 2000
                // ms timer.
                if (mControllerState == DroneDiscoveringController.State.STATE_DISCOVERY_FAILED) {
                    if (isTaskRoot()) {
                        startActivity(new Intent(DroneDiscoveringActivity.this, HomeActivity.class));
                    }
                    finish();
                }
            }
        });

        mTitleTextView = (TextView) findViewById(R.id.text_title);
        mStatusTextView = (TextView) findViewById(R.id.text_discovering_status);
        mLoadingImageView = (ImageView) findViewById(R.id.image_loading);
        mErrorImageView = (ImageView) findViewById(R.id.image_error);
        TextView skipText = (TextView) findViewById(R.id.text_skip);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSkip = true;
                if (isTaskRoot()) {
                    Analytic.getInstance().trackMainConnectToDronePassed();
                    startActivity(new Intent(DroneDiscoveringActivity.this, HomeActivity.class));
                }
                finish();
            }
        });

        // After recreation, the fragment manager restores the controller under this tag, so a
        // second one is not added; commit() applies asynchronously.
        mController = (DroneDiscoveringController) getSupportFragmentManager().findFragmentByTag(CONTROLLER_TAG);
        if (mController == null) {
            mController = new DroneDiscoveringController();
            getSupportFragmentManager().beginTransaction()
                    .add(mController, CONTROLLER_TAG)
                    .commit();
        }


        mPermissionChecker = new PermissionChecker(this);

        FontUtils.applyFont(this, skipText, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, mTitleTextView);
        FontUtils.applyFont(this, mStatusTextView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mController.registerListener(mControllerListener);

        String[] permissions_locations = {Manifest.permission.ACCESS_COARSE_LOCATION};
        // The permission is checked on every start; the callback either starts discovery or
        // leaves, opening home if this is the task root.
        mPermissionChecker.checkAndAskPermissions(permissions_locations, new int[]{ R.string.permission_location_needed }, R.string.permission_location, new PermissionChecker.Listener() {
            @Override
            public void onPermissionsChanged(boolean allPermissionsGranted, @Nullable Map<String, Boolean> permissions) {
                if (allPermissionsGranted) {
                    mController.start();
                } else {
                    if (isTaskRoot()) {
                        startActivity(new Intent(DroneDiscoveringActivity.this, HomeActivity.class));
                    }
                    finish();
                }
            }
        });

        // onStop removed any pending finish, so a failure already seen by this instance is
        // re-posted with a shorter 500 ms delay.
        if (mControllerState == DroneDiscoveringController.State.STATE_DISCOVERY_FAILED) //Discovery had already failed before the activity was restarted
            mTimingHandler.postDelayed(mFinishActivityRunnable, 500);
    }

    @Override
    protected void onStop() {
        // On a rotation the controller keeps its current search; it is reset only when the screen
        // is really stopping.
        if (!isChangingConfigurations()) {
            mController.reset();
        }
        mController.unregisterListener(mControllerListener);
        // Passing null removes every pending runnable, including the delayed device-found launch,
        // so none fires while stopped.
        mTimingHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mPermissionChecker.closePermissionRequestDialog();

        mLoadingImageView.clearAnimation();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Stops the core when leaving the last screen of the task.
        if (isTaskRoot()) {
            CoreManager.getInstance().stop();
        }

        // When not resumed, supportFinishAfterTransition finishes the activity instead of the
        // default back handling.
        if( ActivityLifeCycle.isResumed(this) ) {
            super.onBackPressed();
        }
        else {
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void startNextActivity(@NonNull ArrayList<ARDiscoveryDeviceService> devices) {
        Intent intent = new Intent(this, DiscoveredDroneActivity.class);
        // The devices travel to DiscoveredDroneActivity as a parcelable list under the extra key
        // "device_list".
        intent.putParcelableArrayListExtra("device_list", devices);
        startActivity(intent);
        finish();
    }

    private final DroneDiscoveringController.IListener mControllerListener = new DroneDiscoveringController.IListener() {
        @Override
        public void onStateChange(@NonNull DroneDiscoveringController.State newState) {
            // Every callback re-runs updateView, so a repeated failed or found state posts another
            // delayed runnable.
            mControllerState = newState;
            updateView();
        }
    };

    private void updateView() {
        // Left null by the default branch, which setText shows as empty text.
        String title = null;
        String status = null;
        int textColor;
        boolean showLoadingImage;

        switch (mControllerState) {
            case STATE_DISCOVERING:
                title = getString(R.string.looking_for_parrot_drones);
                status = getString(R.string.be_sure_that_your_drone_is_turned_on);
                textColor = ContextCompat.getColor(this, R.color.white);
                showLoadingImage = true;
                break;
            case STATE_DISCOVERY_FAILED:
                title = getString(R.string.no_drone_detected);
                status = getString(R.string.be_sure_that_your_drone_is_turned_on);
                textColor = ContextCompat.getColor(this, R.color.white);
                showLoadingImage = false;
                mTimingHandler.postDelayed(mFinishActivityRunnable, 2000);
                break;
            case STATE_DEVICE_FOUND:
                title = getString(R.string.looking_for_parrot_drones);
                status = getString(R.string.be_sure_that_your_drone_is_turned_on);
                textColor = ContextCompat.getColor(this, R.color.white);
                showLoadingImage = true;
                // A copy is taken now, so controller list changes during the delay do not alter
                // what is launched.
                final ArrayList<ARDiscoveryDeviceService> deviceList = new ArrayList<>(mController.getDeviceList());
                mTimingHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        startNextActivity(deviceList);
                        DroneDiscoveringActivity.this.finish();
                    }
                }, DISCOVERING_MINIMUM_DISPLAY);
                break;
            case STATE_WAITING_BLUETOOTH_ON:
                title = getString(R.string.looking_for_parrot_drones);
                status = getString(R.string.turn_on_bluetooth);
                textColor = ContextCompat.getColor(this, R.color.red);
                showLoadingImage = true;
                break;
            default:
                textColor = Color.WHITE;
                showLoadingImage = true;
                break;
        }

        // Each setter runs only when the value differs from what is already displayed.
        if( !mTitleTextView.getText().equals(title) )
        {
            mTitleTextView.setText(title);
        }
        if( !mStatusTextView.getText().equals(status) )
        {
            mStatusTextView.setText(status);
        }
        if( mStatusTextView.getCurrentTextColor() != textColor )
        {
            mStatusTextView.setTextColor(textColor);
        }

        if( showLoadingImage )
        {
            if( mLoadingImageView.getVisibility() != View.VISIBLE )
            {
                mLoadingImageView.setVisibility(View.VISIBLE);
            }
            // Started only when no animation is attached; clearAnimation in the other branch lets
            // it restart when shown again.
            if( mLoadingImageView.getAnimation() == null )
            {
                mLoadingImageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.helice_loading_animation));
            }
            if( mErrorImageView.getVisibility() == View.VISIBLE )
            {
                mErrorImageView.setVisibility(View.GONE);
            }
        }
        else
        {
            // In the failed state the spinner is stopped and hidden, and the error image takes its
            // place.
            if( mLoadingImageView.getVisibility() == View.VISIBLE )
            {
                mLoadingImageView.clearAnimation();
                mLoadingImageView.setVisibility(View.GONE);
            }
            if( mErrorImageView.getVisibility() != View.VISIBLE )
            {
                mErrorImageView.setVisibility(View.VISIBLE);
            }
        }
    }
}

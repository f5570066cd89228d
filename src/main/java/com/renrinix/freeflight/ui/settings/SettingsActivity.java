/*
 * Hosts the settings screen: it sets up a full-screen, keep-awake window, inflates the settings
 * layout through data binding, and hands the binding, a permission checker, a Delos-type model and
 * local joystick settings to a SettingsUIControl stored in mUiControl. The social account manager
 * singleton is linked to this activity for sign-in between onStart and onStop. Activity results
 * and permission results are forwarded to that manager after the base class has seen them.
 */
package com.renrinix.freeflight.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.LocalStorage;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.databinding.ActivitySettingsBinding;
import com.renrinix.freeflight.livestream.social.StreamSocialAccountManager;
import com.renrinix.freeflight.piloting.model.DummyDelosModel;
import com.renrinix.freeflight.piloting.model.LocalSettingsModel;
import com.renrinix.freeflight.piloting.preference.DelosJoystickPreferences;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.ui.BaseControlActivity;
import com.renrinix.freeflight.util.PermissionChecker;

public class SettingsActivity extends BaseControlActivity {
    /**
     * Fetched once when the activity is created, so every lifecycle callback below talks to the
     * same manager instance.
     */
    private StreamSocialAccountManager streamSocialAccountManager = StreamSocialAccountManager.getInstance();

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with clearActivitySignIn in onStop, so the Google API holds this activity only
        // between start and stop.
        streamSocialAccountManager.getGoogleApi().setActivitySignIn(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        streamSocialAccountManager.getGoogleApi().clearActivitySignIn(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        streamSocialAccountManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        streamSocialAccountManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before any content is set, which is why it comes ahead
        // of DataBindingUtil.setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        final ActivitySettingsBinding binding =
                DataBindingUtil.setContentView(this, R.layout.activity_settings);

        // When no binding comes back, no control is built and mUiControl keeps whatever value it
        // already had.
        if(binding != null) {
            final Context context = getApplicationContext();
            DelosJoystickPreferences joystickPreferences =
                    new DelosJoystickPreferences();
            final Model model = CoreManager.getInstance().getModelStore().getModel();
            // If the current model is not a DelosModel, a DummyDelosModel is built instead, backed
            // by local storage for the MINIDRONE_DELOS3 product constant and the core connection
            // manager, so the settings control always receives a DelosModel.
            final DelosModel delosModel = model instanceof DelosModel ? (DelosModel) model :
                    new DummyDelosModel(new LocalStorage(context,
                            ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3),
                            CoreManager.getInstance().getConnectionManager());
            // Passing this::finish as the IBackListener lets the settings view's back button close
            // this activity.
            mUiControl = new SettingsUIControl(this,
                    binding,
                    new PermissionChecker(this),
                    delosModel,
                    new LocalSettingsModel(this, joystickPreferences),
                    new ProductColor(this),
                        this::finish);
        }
    }
}

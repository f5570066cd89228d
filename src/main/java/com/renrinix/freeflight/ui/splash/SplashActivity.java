/*
 * Shows the splash layout through data binding and hands the binding and a permission checker to a
 * SplashControl kept in mUiControl.
 */
package com.renrinix.freeflight.ui.splash;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.ActivitySplashNewBinding;
import com.renrinix.freeflight.ui.BaseControlActivity;
import com.renrinix.freeflight.util.PermissionChecker;

public class SplashActivity extends BaseControlActivity {
    /**
     * Built at field initialisation, before onCreate runs, with this activity as its argument.
     */
    private PermissionChecker mPermissionChecker = new PermissionChecker(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActivitySplashNewBinding binding = DataBindingUtil.setContentView(
                this,
                R.layout.activity_splash_new
        );

        mUiControl = new SplashControl(this, binding, mPermissionChecker);
    }
}

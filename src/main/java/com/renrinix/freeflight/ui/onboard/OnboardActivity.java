/*
 * Hosts the onboarding screen by inflating its layout, reading the disconnect-onboard flag from
 * the intent and handing both to an OnboardControl kept in mUiControl. Back presses are offered to
 * that control first and fall back to the default behaviour only when it declines them.
 */
package com.renrinix.freeflight.ui.onboard;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.ActivityOnboardBinding;
import com.renrinix.freeflight.ui.BaseControlActivity;

public class OnboardActivity extends BaseControlActivity {

    public static final String DISCONNECT_ONBOARD_MODE = "disconnectOnboardMode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityOnboardBinding binding = DataBindingUtil
                .setContentView(this, R.layout.activity_onboard);

        boolean disconnectOnboardMode = false;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The flag defaults to false when the extra is absent or there are no extras at all.
            disconnectOnboardMode = bundle.getBoolean(DISCONNECT_ONBOARD_MODE, false);
        }

        mUiControl = new OnboardControl(this, binding, disconnectOnboardMode);
    }

    @Override
    public void onBackPressed() {
        // The cast relies on onCreate having stored an OnboardControl; a false result from onBack
        // means the default back handling runs.
        if (!((OnboardControl) mUiControl).onBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Writes the flag under the same key that onCreate reads.
     */
    public static Intent getIntent(Context context, boolean disconnectOnboardMode) {
        Intent intent = new Intent(context, OnboardActivity.class);
        intent.putExtra(DISCONNECT_ONBOARD_MODE, disconnectOnboardMode);
        return intent;
    }

}

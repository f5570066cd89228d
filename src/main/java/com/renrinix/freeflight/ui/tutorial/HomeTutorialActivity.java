/*
 * Sets the tutorial home layout as the activity content through data binding. It then hands the
 * binding to a HomeTutorialControl, which holds the screen's behavior and is kept in the inherited
 * mUiControl field.
 */
package com.renrinix.freeflight.ui.tutorial;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.HomeTutorialActivityBinding;
import com.renrinix.freeflight.ui.BaseControlActivity;

public class HomeTutorialActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final HomeTutorialActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.home_tutorial_activity);
        mUiControl = new HomeTutorialControl(this, binding);
    }
}

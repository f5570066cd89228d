/*
 * Shows the about screen with version text, a legal mentions button and a yes/no choice about
 * sharing data, saved as a boolean in its own preference file. onCreate wires views, fonts and
 * click handlers, then restores the saved choice. Theme colours are applied through ProductColor's
 * change callback, which onDestroy detaches before destroying ProductColor.
 */
package com.renrinix.freeflight.about;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ActivityLifeCycle;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

public class AboutActivity extends BaseAppCompatActivity {

    /**
     * Separate preference file holding only the share-data flag; a missing flag counts as yes.
     */
    private static final String MACGYVER_SHARED_PREF_NAME = "MacgyverSharedPref";
    private static final String MACGYVER_SHARED_PREF_KEY = "MacgyverShareDataKey";
    private View mRootView;
    private Button mLegalMentionsButton;
    private ProductColor mProductColor;
    private RadioButton mShareDataYesCheckbox;
    private RadioButton mShareDataNoCheckbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display on while this screen is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final SharedPreferences shared = getSharedPreferences(MACGYVER_SHARED_PREF_NAME, MODE_PRIVATE);

        setContentView(R.layout.activity_about);

        mRootView = findViewById(R.id.layout_about_root);

        ImageButton backButton = (ImageButton) findViewById(R.id.button_about_back);
        TextView titleTextView = (TextView) findViewById(R.id.textview_about_title);
        TextView versionTextView = (TextView) findViewById(R.id.textview_about_version);
        mLegalMentionsButton = (Button) findViewById(R.id.button_about_legal_mentions);

        TextView shareDataTitle = (TextView) findViewById(R.id.textview_about_share_data_title);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup_about_share_data);

        mShareDataYesCheckbox = (RadioButton) findViewById(R.id.radiobutton_about_share_data_yes);
        mShareDataNoCheckbox = (RadioButton) findViewById(R.id.radiobutton_about_share_data_no);

        // Theme changes call applyUiTheme; the listener is detached again in onDestroy.
        mProductColor = new ProductColor(this);
        mProductColor
                .setOnThemeChangedListener(new ProductColor.OnThemeChangedListener() {
                    @Override
                    public void onThemeChanged() {
                        applyUiTheme();
                    }
                });

        FontUtils.applyFont(this, titleTextView);
        FontUtils.applyFont(this, versionTextView);
        FontUtils.applyFont(this, mLegalMentionsButton);

        FontUtils.applyFont(this, shareDataTitle);
        FontUtils.applyFont(this, radioGroup);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLifeCycle.onBackPressed(AboutActivity.this);
            }
        });

        // Replaces the back icon with a copy tinted by ThemeTintDrawable.
        backButton.setImageDrawable(ThemeTintDrawable.getTintedDrawable(this, backButton.getDrawable()));

        mLegalMentionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytic.getInstance().trackMenuAboutLegal();
                startActivity(new Intent(AboutActivity.this, LegalMentionsActivity.class));
            }
        });

        // Each selection is written straight to preferences with apply; there is no separate save
        // step.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SharedPreferences.Editor editor = shared.edit();
                switch (checkedId) {
                    case R.id.radiobutton_about_share_data_yes:
                        editor.putBoolean(MACGYVER_SHARED_PREF_KEY, true);
                        editor.apply();

                        break;

                    case R.id.radiobutton_about_share_data_no:
                        // Only the "no" choice sends an analytics event.
                        Analytic.getInstance().trackMenuAboutAnonymous();
                        editor.putBoolean(MACGYVER_SHARED_PREF_KEY, false);
                        editor.apply();
                        break;

                }
            }
        });

        // Runs after the listener is set, so when check changes the selection the listener
        // rewrites the stored value. For a stored false, it also sends the anonymous tracking
        // event each time the screen is created.
        boolean isChecked = shared.getBoolean(MACGYVER_SHARED_PREF_KEY, true);
        if (isChecked) {
            radioGroup.check(R.id.radiobutton_about_share_data_yes);
        } else {
            radioGroup.check(R.id.radiobutton_about_share_data_no);
        }
    }

    /**
     * Uses the views found in onCreate, so it must only run after setContentView.
     */
    private void applyUiTheme() {
        mRootView.setBackground(mProductColor.getProductBackgroundDrawable());
        mProductColor.apply(mShareDataYesCheckbox);
        mProductColor.apply(mShareDataNoCheckbox);
        // SRC_IN replaces the background's colour with the product colour while keeping the
        // drawable's alpha shape.
        mLegalMentionsButton.getBackground().setColorFilter(mProductColor.getProductMainColor(), PorterDuff.Mode.SRC_IN);
        mLegalMentionsButton.setTextColor(mProductColor.getProductMainColor());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared before destroy, so no theme callback reaches this finished
        // activity.
        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The screen view is tracked on every start, including when returning from the legal
        // mentions screen.
        Analytic.getInstance().trackScreenAbout();
    }

}

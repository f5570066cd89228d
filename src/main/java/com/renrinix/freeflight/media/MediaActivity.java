/*
 * Hosts the all-media fragment in a screen with a back button and a title, and keeps the screen
 * on. The fragment reports taps through the listener interface implemented here, and each tap
 * starts the media player activity with the tapped list and position. The background follows the
 * product theme: applyUiTheme runs only when ProductColor reports a theme change, and onDestroy
 * detaches that listener before destroying ProductColor. No UUID is held, so getUuid returns null.
 */
package com.renrinix.freeflight.media;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.academy.IUuidHolder;
import com.renrinix.freeflight.academy.fragments.MyFlightsDetailsMediasFragment;
import com.renrinix.freeflight.core.academy.MediaInfos;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ActivityLifeCycle;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.util.ArrayList;

public class MediaActivity extends BaseAppCompatActivity implements IUuidHolder,
        MyFlightsDetailsMediasFragment.MyFlightsDetailsMediaFragmentListener {


    /***********************************************************************************************
     *
     * Constants
     *
     **********************************************************************************************/

    private static final String FRAGMENT_ALL_MEDIA_TAG = "fragment all media tag";


    /***********************************************************************************************
     *
     * members
     *
     **********************************************************************************************/

    private ProductColor mProductColor;

    /**
     * Nullable because the layout lookup may find nothing; applyUiTheme checks it before use.
     */
    @Nullable
    private View mRootLayout;


    /***********************************************************************************************
     *
     * Life cycle
     *
     **********************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must run before the findViewById calls below.
        setContentView(R.layout.activity_media);

        mRootLayout = findViewById(R.id.layout_media_root);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Replaces whatever sits in the fragment container with a new AllMediaFragment, tagged so
        // it can be found by FRAGMENT_ALL_MEDIA_TAG.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_all_media, new AllMediaFragment(), FRAGMENT_ALL_MEDIA_TAG)
                .commit();

        ImageButton backImageButton = (ImageButton) findViewById(R.id.button_media_back);
        TextView titleTextView = (TextView) findViewById(R.id.textview_media_title);

        FontUtils.applyFont(this, titleTextView);

        // Swaps the back icon for a tinted copy from ThemeTintDrawable.
        backImageButton.setImageDrawable(ThemeTintDrawable.getTintedDrawable(this, backImageButton.getDrawable()));
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is routed through ActivityLifeCycle rather than by finishing directly.
                ActivityLifeCycle.onBackPressed(MediaActivity.this);
            }
        });

        // Created after the views are found, so the theme callback can reach mRootLayout.
        mProductColor = new ProductColor(this);

        mProductColor.setOnThemeChangedListener(new ProductColor.OnThemeChangedListener() {
            @Override
            public void onThemeChanged() {
                applyUiTheme();
            }
        });
    }

    /***********************************************************************************************
     *
     * Private methods
     *
     **********************************************************************************************/

    /**
     * Update UI using apply product's theme.
     */
    private void applyUiTheme() {
        if (mRootLayout != null) {
            mRootLayout.setBackground(mProductColor.getProductBackgroundDrawable());
        }
    }

    /***********************************************************************************************
     *
     * MyFlightsDetailsMediasFragment.MyFlightsDetailsMediaFragmentListener methods
     *
     **********************************************************************************************/

    @Override
    public void onMediaClicked(@NonNull ArrayList<MediaInfos> mediaInfos, int position) {
        // Opens the player on the tapped item: the full list goes under "medias key" and the index
        // under "position key", so the player can page through all media starting from that point.
        Intent newIntent = new Intent(MediaActivity.this, AllMediaPlayerActivity.class);
        newIntent.putExtra("medias key", mediaInfos);
        newIntent.putExtra("position key", position);
        // Set title to empty it will be automatic computed by AllMediaPlayerActivity.
        newIntent.putExtra("title key", "");
        startActivity(newIntent);
    }

    /**
     * No action is needed when a fragment page resumes.
     */
    @Override
    public void onFragmentResume(int pageNumber) {}

    /***********************************************************************************************
     *
     * Override
     *
     **********************************************************************************************/

    @Override
    protected void onDestroy() {
        // The listener is cleared first, so no theme callback reaches this activity while
        // ProductColor is destroyed.
        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();
        super.onDestroy();
    }

    /***********************************************************************************************
     *
     * Inherited methods
     *
     **********************************************************************************************/

    @Override
    @Nullable
    public String getUuid() {
        return null;
    }
}

/*
 * Shows one media item in a details fragment, using a media list and start position passed in the
 * launching Intent, and keeps the screen on while it is open. onCreate inflates the layout, finds
 * the root view, then creates a ProductColor whose theme-change callback repaints that root's
 * background. It then reads the extras; without a "list_id" string the activity finishes at once.
 * Otherwise list_id is parsed as the start position and a MediasDetailsFragment replaces whatever
 * is in R.id.blank. onDestroy detaches the theme listener and destroys the ProductColor.
 */
package com.renrinix.freeflight.media.camera_media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.academy.MediaInfos;
import com.renrinix.freeflight.media.camera_media.fragments.MediasDetailsFragment;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;

import java.util.ArrayList;

public class DroneMediaDetailsActivity extends BaseAppCompatActivity {

    /**
     * Extra key under which the caller puts the parcelable ArrayList of MediaInfos handed to the
     * fragment.
     */
    public static final String MEDIA_LIST_TAG = "media_list";
    private boolean isMain;


    private View root;
    private ProductColor mProductColor;

    private void findViews() {

        root = findViewById(R.id.mediaActivityRootView);

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

    }

    private void applyUiTheme() {
        if (root != null) {
            // mProductColor is created in setListeners, which onCreate runs after findViews, so a
            // theme callback always finds it set.
            root.setBackground(mProductColor.getProductBackgroundDrawable());
        }
    }

    private void setListeners() {
        mProductColor = new ProductColor(this);
        mProductColor.setOnThemeChangedListener(this::applyUiTheme);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_drone_media_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        findViews();
        setListeners();
        if (!getStartData())
            finish();
    }

    /**
     * True only when the extras hold a "list_id" string; "is_gallery" defaults to true when
     * absent, and a missing media list reaches the fragment as null.
     */
    private boolean getStartData() {
        boolean result = false;

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String fragment = extras.getString("list_id");
                boolean isGallery = extras.getBoolean("is_gallery", true);
                if (fragment != null) {
                    ArrayList<MediaInfos> data = intent.getParcelableArrayListExtra(MEDIA_LIST_TAG);
                    replaceFragment(isGallery, data, "MediasDetailsFragment", fragment);
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        if (mProductColor != null) {
            mProductColor.setOnThemeChangedListener(null);
            mProductColor.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void replaceFragment(boolean isCamera, @Nullable ArrayList<MediaInfos> data, String... tag) {
        isMain = false;
        // tag[1] is the list_id string, so "3" opens at position 3; a non-numeric value throws
        // NumberFormatException out of onCreate.
        int position = tag.length > 1 ? Integer.parseInt(tag[1]) : 0;
        MediasDetailsFragment fragment = MediasDetailsFragment.newInstance(position, isCamera, data);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.blank, fragment).commit();
    }
}

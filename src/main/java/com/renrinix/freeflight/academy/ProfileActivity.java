package com.renrinix.freeflight.academy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.renrinix.arsdk.aracademy.ARAcademyPilot;
import com.renrinix.arsdk.aracademy.ARAcademyProfile;
import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;

/**
 * The pilot's profile: the about page and the personal information, filled from the profile the
 * academy manager holds and refreshed whenever it changes. Its edit button opens the profile editor.
 */
public class ProfileActivity extends BaseAppCompatActivity {

    /**
     * A page of the profile.
     */
    public interface ProfileView {

        void updateUserInfos(@Nullable ARAcademyProfile profile);

        void updateOtherUserInfos(@Nullable String name, @Nullable ARAcademyPilot pilot);
    }

    private AcademyManager mAcademyManager;
    private ProfileView[] mProfileViews;

    private final AcademyManager.Listener mAcademyListener = () -> {
        for (ProfileView view : mProfileViews) {
            view.updateUserInfos(mAcademyManager.getProfile());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAcademyManager = CoreManager.getInstance().getAcademyManager();

        final ProfileAboutView aboutView = new ProfileAboutView(this);
        final ProfileMyInfosView myInfosView = new ProfileMyInfosView(this);
        mProfileViews = new ProfileView[]{aboutView, myInfosView};

        final Button editButton = new Button(this);
        editButton.setId(R.id.button_profile_edit);
        editButton.setText(R.string.profile_edit_title);
        editButton.setOnClickListener(v -> startActivity(new Intent(this, ProfileEditActivity.class)));

        final LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        pages.addView(editButton);
        pages.addView(aboutView);
        pages.addView(myInfosView);
        final ScrollView scrollView = new ScrollView(this);
        scrollView.addView(pages);
        setContentView(scrollView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering reports the current profile at once.
        mAcademyManager.registerListener(mAcademyListener);
    }

    @Override
    protected void onPause() {
        mAcademyManager.unregisterListener(mAcademyListener);
        super.onPause();
    }
}

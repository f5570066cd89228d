/*
 * Displays a profile read-only in two sections: general personal data, and web data such as email
 * and social accounts. updateUserInfos fills both sections from the user's own profile, while
 * updateOtherUserInfos hides the general section and shows only the social fields of another
 * pilot. Views are looked up once in the constructor, and afterwards only their text and the
 * general section's visibility change.
 */
package com.renrinix.freeflight.academy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrinix.arsdk.aracademy.ARAcademyCountry;
import com.renrinix.arsdk.aracademy.ARAcademyPilot;
import com.renrinix.arsdk.aracademy.ARAcademyPilotDetails;
import com.renrinix.arsdk.aracademy.ARAcademyProfile;
import com.renrinix.arsdk.aracademy.ARAcademyUser;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.text.DateFormat;
import java.util.Date;

public class ProfileMyInfosView extends FrameLayout implements ProfileActivity.ProfileView {

    // Common infos section
    @NonNull
    private final TextView mFirstName;
    @NonNull
    private final TextView mLastName;
    @NonNull
    private final TextView mBirthDate;
    @NonNull
    private final TextView mPhone;
    @NonNull
    private final TextView mAddress;
    @NonNull
    private final TextView mPostalCode;
    @NonNull
    private final TextView mCity;
    @NonNull
    private final TextView mCountry;

    // Web info section
    @NonNull
    private final TextView mEmail;
    @NonNull
    private final TextView mYoutube;
    @NonNull
    private final TextView mFacebook;
    @NonNull
    private final TextView mTwitter;
    @NonNull
    private final TextView mGooglePlus;

    // Others
    @NonNull
    private final View mGeneralInfoSection;

    public ProfileMyInfosView(Context context) {
        super(context);

        inflate(context, R.layout.activity_profile_my_infos, this);

        // Common info section
        mGeneralInfoSection = findViewById(R.id.layout_general_info);
        // Lookups go through the section view, so each id is resolved inside that section's
        // subtree only.
        mFirstName = (TextView) mGeneralInfoSection.findViewById(R.id.text_firstname);
        mLastName = (TextView) mGeneralInfoSection.findViewById(R.id.text_lastname);
        mBirthDate = (TextView) mGeneralInfoSection.findViewById(R.id.text_birthday);
        mPhone = (TextView) mGeneralInfoSection.findViewById(R.id.text_phone);
        mAddress = (TextView) mGeneralInfoSection.findViewById(R.id.text_address);
        mPostalCode = (TextView) mGeneralInfoSection.findViewById(R.id.text_postal_code);
        mCity = (TextView) mGeneralInfoSection.findViewById(R.id.text_city);
        mCountry = (TextView) mGeneralInfoSection.findViewById(R.id.text_country);

        // Web info section
        final View webInfoSection = findViewById(R.id.layout_web_info);
        mEmail = (TextView) webInfoSection.findViewById(R.id.text_email);
        mYoutube = (TextView) webInfoSection.findViewById(R.id.text_youtube);
        mFacebook = (TextView) webInfoSection.findViewById(R.id.text_facebook);
        mTwitter = (TextView) webInfoSection.findViewById(R.id.text_twitter);
        mGooglePlus = (TextView) webInfoSection.findViewById(R.id.text_google_plus);

        // Applied after every lookup, over the whole inflated tree.
        FontUtils.applyFont(context, this);
    }

    @Override
    public void updateUserInfos(@Nullable ARAcademyProfile profile) {
        // A null profile leaves every field as it was.
        if (profile == null) {
            return;
        }

        mFirstName.setText(profile.getFirstName());
        mLastName.setText(profile.getLastName());

        final Date birthDate = profile.getBirthDate();
        // A missing birth date or country, or a null user, leaves that view's earlier text in
        // place.
        if (birthDate != null) {
            // Short style in the device locale, so the same date reads month first in a US locale
            // and day first in a French one.
            final java.text.DateFormat shortDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, getResources().getConfiguration().locale);
            mBirthDate.setText(shortDateFormat.format(birthDate));
        }

        mPhone.setText(profile.getPhone());
        mAddress.setText(profile.getAddress1());
        mPostalCode.setText(profile.getPostalCode());
        mCity.setText(profile.getCity());

        final ARAcademyCountry country = profile.getCountry();
        if (country != null) {
            // The country is shown by its localised name from the academy manager, not as the raw
            // object.
            mCountry.setText(AcademyManager.getLocalPrintableName(country));
        }

        final ARAcademyUser user = profile.getUser();
        if (user != null) {
            mEmail.setText(user.getEmail());
        }

        mYoutube.setText(profile.getYoutube());
        mFacebook.setText(profile.getFacebook());
        mTwitter.setText(profile.getTwitter());
        mGooglePlus.setText(profile.getGooglePlus());
    }

    @Override
    public void updateOtherUserInfos(@Nullable String userName, @Nullable ARAcademyPilot pilot) {
        // The section is hidden even when the pilot has no details, and nothing in this class
        // shows it again.
        mGeneralInfoSection.setVisibility(View.GONE);

        // Email is left as it was here; only the four social fields come from the pilot's details,
        // and a missing pilot or missing details changes none of them.
        if (pilot != null && pilot.getProfile() != null) {
            final ARAcademyPilotDetails details = pilot.getProfile();

            mYoutube.setText(details.getYoutube());
            mFacebook.setText(details.getFacebook());
            mTwitter.setText(details.getTwitter());
            mGooglePlus.setText(details.getGooglePlus());
        }
    }
}

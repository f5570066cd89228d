/*
 * Shows a pilot profile: the layout is inflated once, then the avatar, name, status, biography,
 * flight totals and web links are filled in as data arrives. updateUserInfos fills the owner's
 * profile, while updateOtherUserInfos fills another pilot's name, details and web links.
 * updatePilotInfos(List) sums a list of runs into total flight time, piloting count and crash
 * count. The constructor starts with zero totals, a hidden web section and the default avatar.
 * Every avatar goes through setAvatar(RoundedBitmapDrawable), which rounds it into a circle.
 */
package com.renrinix.freeflight.academy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.arsdk.aracademy.ARAcademyPilot;
import com.renrinix.arsdk.aracademy.ARAcademyPilotDetails;
import com.renrinix.arsdk.aracademy.ARAcademyProfile;
import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProfileAboutView extends FrameLayout implements ProfileActivity.ProfileView
{
    @NonNull
    private final ImageView mAvatarImage;

    @NonNull
    private final View      mAvatarProgress;

    @NonNull
    private final TextView  mName;

    @NonNull
    private final TextView  mStatus;

    @NonNull
    private final TextView  mBiography;

    @NonNull
    private final View      mBiographyContainer;

    @NonNull
    private final TextView  mDuration;

    @NonNull
    private final TextView  mPilotings;

    @NonNull
    private final TextView  mCrashes;

    /**
     * Nullable because the layout may lack this section; the four link fields below are only
     * assigned when it exists, so every use of them must sit behind the same null check.
     */
    @Nullable
    private final View      mWebInfoSection;

    private TextView        mYoutube;

    private TextView        mFacebook;

    private TextView        mTwitter;

    private TextView        mGooglePlus;

    public ProfileAboutView(Context context)
    {
        super(context);

        inflate(context, R.layout.activity_profile_about, this);

        // Single infos
        mAvatarImage = (ImageView) findViewById(R.id.icon_avatar);
        mAvatarProgress = findViewById(R.id.progress_avatar);

        // Personal info
        final View personalInfoContainer = findViewById(R.id.layout_personal_info);
        mName = (TextView) personalInfoContainer.findViewById(R.id.text_name);
        mStatus = (TextView) personalInfoContainer.findViewById(R.id.text_status);
        mBiography = (TextView) personalInfoContainer.findViewById(R.id.text_biography);
        mBiographyContainer = personalInfoContainer.findViewById(R.id.layout_biography);

        // Piloting Info
        final View pilotingInfoContainer = findViewById(R.id.layout_piloting_info);
        mDuration = (TextView) pilotingInfoContainer.findViewById(R.id.text_time);
        mPilotings = (TextView) pilotingInfoContainer.findViewById(R.id.text_pilotings);
        mCrashes = (TextView) pilotingInfoContainer.findViewById(R.id.text_crashes);
        // An empty list makes the piloting fields show zero totals before any data arrives; the
        // list type picks the aggregating overload, not the ARAcademyPilot one.
        updatePilotInfos(new ArrayList<ARAcademyRun>());

        // Web info
        mWebInfoSection = findViewById(R.id.layout_web_info);
        if (mWebInfoSection != null) {
            // Kept hidden until updateOtherUserInfos shows it, so the owner's own profile never
            // displays link fields.
            mWebInfoSection.setVisibility(View.GONE);

            mYoutube = (TextView) mWebInfoSection.findViewById(R.id.text_youtube);
            mFacebook = (TextView) mWebInfoSection.findViewById(R.id.text_facebook);
            mTwitter = (TextView) mWebInfoSection.findViewById(R.id.text_twitter);
            mGooglePlus = (TextView) mWebInfoSection.findViewById(R.id.text_google_plus);
        }

        // Runs after inflation so the inflated child views exist when the font is applied.
        FontUtils.applyFont(context, this);

        ImageView time = (ImageView) pilotingInfoContainer.findViewById(R.id.icon_time);
        ImageView pilotings = (ImageView) pilotingInfoContainer.findViewById(R.id.icon_pilotings);
        ImageView crashes = (ImageView) pilotingInfoContainer.findViewById(R.id.icon_crashes);

        // Each icon's drawable is replaced by a copy tinted with the academy icon colour.
        time.setImageDrawable(ThemeTintDrawable.getTintedDrawable(context,
                time.getDrawable(), R.color.academy_icon_color));
        pilotings.setImageDrawable(ThemeTintDrawable.getTintedDrawable(context,
                pilotings.getDrawable(), R.color.academy_icon_color));
        crashes.setImageDrawable(ThemeTintDrawable.getTintedDrawable(context,
                crashes.getDrawable(), R.color.academy_icon_color));

        // The placeholder stays until updateAvatar receives a non-null image; the progress view is
        // left as inflated.
        setDefaultAvatar();
    }

    @Override
    public void updateUserInfos(@Nullable ARAcademyProfile profile)
    {
        // A null profile leaves every field as it was rather than clearing it.
        if (profile == null) return;

        // The format string joins first and last name; an empty result hides the name view.
        setTextAndRemoveIfEmpty(mName,
                getContext().getString(R.string.profile_name_format,
                        profile.getFirstName(), profile.getLastName()));
        setTextAndRemoveIfEmpty(mStatus, profile.getStatus());
        setTextAndRemoveIfEmpty(mBiographyContainer, mBiography, profile.getBiography());
    }

    public void updatePilotInfos(@Nullable ARAcademyPilot pilot) {
        // not interested about this
    }

    public void updateAvatar(@Nullable RoundedBitmapDrawable image, boolean doHideProgress)
    {
        // Hiding the progress view is separate from the image, so a failed load can pass null with
        // true and keep the default avatar.
        if (doHideProgress)
            mAvatarProgress.setVisibility(View.GONE);

        if (image != null)
            setAvatar(image);
    }

    @Override
    public void updateOtherUserInfos(@Nullable String name, @Nullable ARAcademyPilot pilot)
    {
        setTextAndRemoveIfEmpty(mName, name);

        // Shown even when pilot is null; the link texts then keep whatever they held before.
        if (mWebInfoSection != null)
            mWebInfoSection.setVisibility(View.VISIBLE);

        if (pilot != null)
        {
            // The static type ARAcademyPilot selects the no-op overload, so the flight totals are
            // not changed here.
            updatePilotInfos(pilot);

            if (pilot.getProfile() != null)
            {
                ARAcademyPilotDetails details = pilot.getProfile();

                setTextAndRemoveIfEmpty(mStatus, details.getStatus());
                setTextAndRemoveIfEmpty(mBiographyContainer, mBiography, details.getBiography());

                if (mWebInfoSection != null)
                {
                    // A null link becomes empty text, but the view stays visible, unlike status
                    // and biography.
                    mYoutube.setText(details.getYoutube());
                    mFacebook.setText(details.getFacebook());
                    mTwitter.setText(details.getTwitter());
                    mGooglePlus.setText(details.getGooglePlus());
                }
            }
        }
    }

    /**
     * The view is made visible again on non-empty input, so repeated updates can both hide and
     * restore it.
     */
    private void setTextAndRemoveIfEmpty(@NonNull TextView textView, @Nullable String value)
    {
        if (TextUtils.isEmpty(value))
        {
            textView.setVisibility(View.GONE);
        }
        else
        {
            textView.setVisibility(View.VISIBLE);
            textView.setText(value);
        }
    }

    /**
     * Hides the whole container instead of just the text, so nothing else in the container stays
     * on screen when the text is missing.
     */
    private void setTextAndRemoveIfEmpty(@NonNull View container, @NonNull TextView textView, @Nullable String text)
    {
        if (TextUtils.isEmpty(text))
        {
            container.setVisibility(View.GONE);
        }
        else
        {
            container.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    public void updatePilotInfos(@Nullable List<ARAcademyRun> runs)
    {
        int totalPilotings = 0;
        int totalCrashes = 0;
        double totalDuration = 0;

        if (runs != null)
        {
            // The piloting count includes null entries in the list, but null runs add no duration
            // or crashes.
            totalPilotings = runs.size();

            for (int i = 0, size = totalPilotings; i < size; i++)
            {
                ARAcademyRun run = runs.get(i);
                if (run != null)
                {
                    // Each run's time is divided by 1000 before it is added, so totalDuration is
                    // in seconds; the TimeUnit calls below multiply it back to milliseconds.
                    totalDuration += run.getTotalRunTime() / 1000;
                    totalCrashes += run.getCrash();
                }
            }
        }

        final Resources resources = getResources();

        // The cast applies before the multiplication, so fractional seconds are dropped. Hours are
        // not wrapped, while minutes and seconds are taken modulo 60. For example, 3725 s gives 1
        // h, 62 % 60 = 2 min and 5 s.
        int hours = (int) TimeUnit.MILLISECONDS.toHours((long) totalDuration * 1000);
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes((long) totalDuration * 1000) % 60;
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds((long) totalDuration * 1000) % 60;

        String durationString;
        // Leading zero units are left out: 3725 s shows all three parts, 65 s shows 1 min and 5 s,
        // and 0 s shows only the seconds.
        if (hours > 0) {
            durationString = resources.getString(R.string.time_in_hours, hours) + " " +
                                resources.getString(R.string.time_in_minutes, minutes) + " " +
                                resources.getString(R.string.time_in_seconds, seconds);
        } else if (minutes > 0) {
            durationString = resources.getString(R.string.time_in_minutes, minutes) + " " +
                                resources.getString(R.string.time_in_seconds, seconds);
        } else {
            durationString = resources.getString(R.string.time_in_seconds, seconds);
        }

        mDuration.setText(durationString);

        // The count is written as a prefix and also passed as the format argument;
        // getQuantityString uses it to pick the singular or plural wording.
        mPilotings.setText(totalPilotings + " " + resources.getQuantityString(R.plurals.academy_profile_pilotings, totalPilotings, totalPilotings));
        mCrashes.setText(totalCrashes + " " + resources.getQuantityString(R.plurals.academy_profile_crashes, totalCrashes, totalCrashes));
    }

    private void setDefaultAvatar()
    {
        setAvatar(BitmapFactory.decodeResource(getResources(), R.drawable.aracademy_icn_profile_avatar_default));
    }

    private void setAvatar(@Nullable Bitmap image)
    {
        // extractThumbnail scales the image and crops it from the centre to a square of the avatar
        // size, so a 400×300 image becomes size×size.
        final int size = (int)getResources().getDimension(R.dimen.profile_avatar_size);
        image = ThumbnailUtils.extractThumbnail(image, size, size);

        RoundedBitmapDrawable drawable =  RoundedBitmapDrawableFactory.create(getResources(), image);
        setAvatar(drawable);
    }

    private void setAvatar(@NonNull RoundedBitmapDrawable drawable)
    {
        // For the square thumbnail, a radius of half the side turns the drawable into a circle.
        drawable.setCornerRadius(getResources().getDimension(R.dimen.profile_avatar_size)/2);
        drawable.setAntiAlias(true);
        drawable.setDither(true);
        mAvatarImage.setImageDrawable(drawable);
    }
}

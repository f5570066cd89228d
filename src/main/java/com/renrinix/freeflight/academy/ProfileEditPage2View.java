/*
 * Shows the second profile-edit page, which edits the user's email, the phone number and the
 * birthday. setData fills the views and installs the birthday click handler, which opens a date
 * picker capped at today. The picked date is only written as text; updateEditedProfile later
 * parses that text with the same mFullDateFormat back into the profile.
 */
package com.renrinix.freeflight.academy;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrinix.arsdk.aracademy.ARAcademyProfile;
import com.renrinix.arsdk.aracademy.ARAcademyUser;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ProfileEditPage2View extends FrameLayout implements ProfileEditActivity.ProfileEditView {

    private static final String TAG = "ProfileEditPage2View";

    private final EditText mEmail;
    private final TextView mBirthday;
    private final EditText mPhone;

    @NonNull
    private final DateFormat mFullDateFormat;

    public ProfileEditPage2View(@NonNull Context context) {
        super(context);

        inflate(context, R.layout.activity_profile_edit_page2, this);
        FontUtils.applyFont(context, this);

        mEmail = (EditText) findViewById(R.id.edit_email);
        mBirthday = (TextView) findViewById(R.id.edit_birthday);
        mPhone = (EditText) findViewById(R.id.edit_phone);
        mBirthday.setFocusable(true);
        mBirthday.setClickable(true);

        // Short date style in the device locale, with the year always written in full. The same
        // format both writes and parses the birthday text, so the two must stay the same.
        final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, getResources().getConfiguration().locale);
        if (dateFormat instanceof SimpleDateFormat) {
            final SimpleDateFormat simpleDateFormat = (SimpleDateFormat) dateFormat;
            // Widens every run of y in the locale pattern to four; for example, a pattern "M/d/yy"
            // becomes "M/d/yyyy", so "5/3/1990" round-trips with its full year.
            simpleDateFormat.applyPattern(simpleDateFormat.toPattern().replaceAll("y+", "yyyy"));
        }
        mFullDateFormat = dateFormat;
    }

    @Override
    public void notifyChanged(@NonNull ProfileEditController.State state) {

    }

    @Override
    public void setData(@Nullable ARAcademyProfile profile) {
        if (profile != null && mEmail != null && mBirthday != null && mPhone != null) {
            // Bind editable views to model
            final ARAcademyUser user = profile.getUser();
            if (user != null) {
                mEmail.setText(user.getEmail());
            }
            mPhone.setText(profile.getPhone());
            // Holds the current date when the profile has no birth date, so the picker then opens
            // on today.
            final Calendar birthCal = Calendar.getInstance(TimeZone.getDefault());
            if (profile.getBirthDate() != null) {
                mBirthday.setText(mFullDateFormat.format(profile.getBirthDate()));
                birthCal.setTime(profile.getBirthDate());
            }
            // The click handler exists only after setData receives a non-null profile. Because
            // birthCal is captured once, reopening the picker starts from the stored birth date,
            // not from the last pick.
            mBirthday.setOnClickListener(view -> {
                final DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), (view1, year, month, dayOfMonth) -> {
                    // The Calendar starts at the current instant and only its year, month and day
                    // are replaced; the format then drops the time of day.
                    final Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    mBirthday.setText(mFullDateFormat.format(calendar.getTime()));
                }, birthCal.get(Calendar.YEAR), birthCal.get(Calendar.MONTH), birthCal.get(Calendar.DAY_OF_MONTH));
                // Dates after the current moment cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();
            });
        }
    }

    @Override
    public void updateEditedProfile(@Nullable ARAcademyProfile profile) {
        if (profile != null) {
            // Bind model to editable views
            final ARAcademyUser user = profile.getUser();
            // The email lives on the profile's user object, so it is skipped when the profile has
            // no user.
            if (mEmail != null && user != null) {
                user.setEmail(mEmail.getText().toString());
            }
            if (mPhone != null) {
                profile.setPhone(mPhone.getText().toString());
            }
            // Empty text leaves the profile's birth date as it was, so the birthday cannot be
            // cleared here. Text the format cannot parse is only logged and also leaves it
            // unchanged.
            if (mBirthday != null && !TextUtils.isEmpty(mBirthday.getText())) {
                try {
                    final Date birthday = mFullDateFormat.parse(mBirthday.getText().toString());
                    profile.setBirthDate(birthday);
                } catch (ParseException e) {
                    Log.e(TAG, "Error parsing birthday", e);
                }
            }
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void applyUiTheme(@NonNull ProductColor productColor) {
        productColor.apply(mPhone);
        // The birthday is a TextView edited through the picker, so the theme goes on its
        // background instead.
        productColor.applyToBackground(mBirthday);
        productColor.apply(mEmail);
    }
}

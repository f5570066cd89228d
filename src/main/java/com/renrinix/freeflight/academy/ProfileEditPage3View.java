/*
 * Shows the third profile-edit page: address, postal code, city and a country spinner. The country
 * names come from an academy request started in the constructor; until both that list and a
 * profile from setData are present, the spinner shows only a loading hint. initCountryWithData
 * runs from both setData and the country response, so whichever arrives last fills the spinner and
 * selects the profile's country. updateEditedProfile maps the spinner position back to an
 * ARAcademyCountry through mCountryList, which is kept index-aligned with mCountryStringList.
 */
package com.renrinix.freeflight.academy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.aracademy.ARAcademyCountry;
import com.renrinix.arsdk.aracademy.ARAcademyProfile;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProfileEditPage3View extends FrameLayout implements ProfileEditActivity.ProfileEditView {

    @NonNull
    private final EditText mAddress;
    @NonNull
    private final EditText mPostalCode;
    @NonNull
    private final EditText mCity;
    @NonNull
    private final Spinner mCountry;
    private final ArrayAdapter<String> mCountryAdapter;

    @Nullable
    private ARAcademyProfile mProfile;
    @Nullable
    private List<ARAcademyCountry> mCountryList;
    @Nullable
    private List<String> mCountryStringList;

    public ProfileEditPage3View(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.activity_profile_edit_page3, this);
        FontUtils.applyFont(context, this);

        mAddress = (EditText) findViewById(R.id.edit_address);
        mPostalCode = (EditText) findViewById(R.id.edit_postal_code);
        mCity = (EditText) findViewById(R.id.edit_city);
        mCountry = (Spinner) findViewById(R.id.spinner_country);

        // The last entry is hidden from the list and shown as a hint
        mCountryAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                final View view = super.getView(position, convertView, parent);
                // Because getCount is one less than the stored items, this position is the hidden
                // last entry: its text is blanked and the entry is shown as a hint instead.
                if (position == getCount()) {
                    final TextView textView = (TextView) view;
                    textView.setText("");
                    textView.setHint(getItem(getCount()));
                }

                return view;
            }

            @Override
            public int getCount() {
                // Hides the trailing entry from the dropdown; with only the loading string stored,
                // the count is 0.
                return super.getCount() - 1;
            }
        };

        mCountryAdapter.add(getContext().getString(R.string.profile_edit_loading));
        mCountry.setAdapter(mCountryAdapter);
        // The loading text is the only stored item, so getCount() is 0, and selecting position 0
        // selects that hidden item, which then shows as a hint.
        mCountry.setSelection(mCountryAdapter.getCount());

        // Only onSuccess forwards anything; on error the spinner keeps the loading hint.
        final ProfileEditPage3View.AcademyListener listener = new ProfileEditPage3View.AcademyListener(this, AcademyListener.TYPE_ALL_COUNTRY_REQUEST);
        CoreManager.getInstance().getAcademyManager().requestAllCountry(listener);
    }

    @Override
    public void applyUiTheme(@NonNull ProductColor productColor) {
        productColor.apply(mAddress);
        productColor.apply(mCity);
        productColor.apply(mCountry);
        productColor.apply(mPostalCode);
    }

    @Override
    public void notifyChanged(@NonNull ProfileEditController.State state) {

    }

    @Override
    public void setData(@Nullable ARAcademyProfile profile) {
        // mProfile is stored even when null, and a null profile stops initCountryWithData from
        // filling the spinner.
        if (profile != null && mAddress != null && mPostalCode != null && mCity != null) {
            mAddress.setText(profile.getAddress1());
            mPostalCode.setText(profile.getPostalCode());
            mCity.setText(profile.getCity());
        }
        mProfile = profile;
        initCountryWithData();
    }

    @Override
    public void updateEditedProfile(@Nullable ARAcademyProfile profile) {
        if (profile != null) {
            // Bind model to editable views
            if (mAddress != null) {
                profile.setAddress1(mAddress.getText().toString());
            }
            if (mPostalCode != null) {
                profile.setPostalCode(mPostalCode.getText().toString());
            }
            if (mCity != null) {
                profile.setCity(mCity.getText().toString());
            }
            if (mCountry != null && mCountryList != null) {
                final int selectedMachingItem = mCountry.getSelectedItemPosition();
                // Position mCountryList.size() is the hidden blank entry, meaning no country;
                // larger positions are ignored. For example, with 200 countries, position 57 maps
                // to mCountryList.get(57) and position 200 to the lookup below.
                if (selectedMachingItem != AdapterView.INVALID_POSITION && selectedMachingItem <= mCountryList.size()) {
                    if (selectedMachingItem < mCountryList.size()) {
                        profile.setCountry(mCountryList.get(selectedMachingItem));
                    } else if (mCountryStringList != null){ // User has selected the "no country" item, select the unknown one
                        // Finds the name in the display list and uses the same index in
                        // mCountryList, which works because both lists share order and length. If
                        // the name is absent, the profile's country is left unchanged.
                        int unknownIndex = mCountryStringList.indexOf("Unknown Country");
                        if (unknownIndex > -1) {
                            profile.setCountry(mCountryList.get(unknownIndex));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void destroy() {

    }

    private void initCountryWithData() {
        // Needs both the profile and the country names, so the call does nothing for whichever of
        // setData or the country response comes first.
        if (mProfile != null && mCountry != null && mCountryStringList != null) {
            mCountryAdapter.clear();
            mCountryAdapter.addAll(mCountryStringList);
            // Appends a blank entry that getCount hides; selecting it shows an empty hint and
            // stands for no country.
            mCountryAdapter.add("");
            mCountry.setAdapter(mCountryAdapter);
            if (mProfile.getCountry() ==  null) {
                mCountry.setSelection(mCountryAdapter.getCount());
            } else {
                // Matches by printed name, so a country missing from the list falls back to the
                // blank entry.
                final String currentProfileCountryName = AcademyManager.getLocalPrintableName(mProfile.getCountry());
                final int index = mCountryStringList.indexOf(currentProfileCountryName);
                if (index == -1) {
                    mCountry.setSelection(mCountryAdapter.getCount());
                } else {
                    mCountry.setSelection(index);
                }
            }
        }
    }

    /**
     * Uses the raw listener type, so the referent is cast back to this view before
     * TYPE_ALL_COUNTRY_REQUEST is forwarded.
     */
    private static class AcademyListener extends AcademyManager.AcademyRequestListener {

        public static final int TYPE_ALL_COUNTRY_REQUEST = 0;

        private final int mType;

        public AcademyListener(@NonNull ProfileEditPage3View referent, int type) {
            super(referent);
            mType = type;
        }

        @Override
        public void onSuccess(@Nullable Object object) {
            final ProfileEditPage3View referentInner = (ProfileEditPage3View) mWeakReference.get();
            if (referentInner != null) {
                switch (mType) {
                    case TYPE_ALL_COUNTRY_REQUEST:
                        referentInner.onAllCountryRequestSucceed(object);
                        break;
                    default:
                       break;
                }
            }
        }

        @Override
        public void onError(@NonNull ARACADEMY_ERROR_ENUM error, @Nullable Object object) {

        }
    }

    /**
     * A null response leaves both lists null, so the spinner keeps the loading hint and
     * updateEditedProfile writes no country.
     */
    private void onAllCountryRequestSucceed(@Nullable Object object) {
        if (object == null) {
            return;
        }
        // Process the complete list of countries
        mCountryList = (List<ARAcademyCountry>) object;
        mCountryStringList = new ArrayList<>(mCountryList.size());
        final Iterator<ARAcademyCountry> it = mCountryList.iterator();
        while (it.hasNext()) {
            ARAcademyCountry country = it.next();
            // Countries with ISO code XX are removed from mCountryList itself through the
            // iterator, keeping it index-aligned with the names; for example, [FR, XX, DE] yields
            // two countries and two names.
            if (country.getIso().equals("XX")) {
                it.remove();
                continue;
            }
            mCountryStringList.add(AcademyManager.getLocalPrintableName(country));
        }
        initCountryWithData();
    }
}

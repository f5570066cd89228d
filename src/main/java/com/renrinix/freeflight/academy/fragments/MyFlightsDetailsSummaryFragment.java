/*
 * Shows the summary of one flight run: public or private visibility, product image and name,
 * location, duration, controller model, battery used and an optional grade. onCreateView binds the
 * views and adds listeners for grade and visibility changes, which write back through
 * updateRunGrade. It also creates a ProductColor whose theme callback recolors the radio buttons
 * and the status bar. Each onResume refills every field from getRunSummary and getRunDetails and
 * reports DETAILS to the host; with no summary the views keep their previous content. The
 * ProductColor from onCreateView is released in onDestroy.
 */
package com.renrinix.freeflight.academy.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.arsdk.aracademy.ARAcademyRunDetails;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

public class MyFlightsDetailsSummaryFragment extends MyFlightsDetailsFragment {

        @NonNull private ImageView mDroneTypeImageView;
        @NonNull private RadioGroup mRunTypeRadioGroup;
        @NonNull private RadioButton mRunTypePublic;
        @NonNull private RadioButton mRunTypePrivate;
        @NonNull private TextView mLocationTextView;
        @NonNull private TextView mTimeTextView;
        @NonNull private TextView mDroneTypeTextView;
        @NonNull private TextView mBatteryTextView;
        @NonNull private TextView mDeviceTextView;
        @NonNull private RatingBar mRatingBar;
        @NonNull private ProductColor mProductColor;
        @NonNull private View mStatusBarLayout;

        /**
         * The host must implement the media fragment's listener interface, and onAttach enforces
         * this. Only its DETAILS constant and onFragmentResume are used here.
         */
        @NonNull private MyFlightsDetailsMediasFragment.MyFlightsDetailsMediaFragmentListener mListener;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);

            try {
                // Same check as in the media fragment, and the error message names that fragment
                // as well.
                mListener = (MyFlightsDetailsMediasFragment.MyFlightsDetailsMediaFragmentListener) context;
            } catch (ClassCastException e) {
                throw new RuntimeException("Contexts using MyFlightsDetailsMediaFragment should implement MyFlightsDetailsMediaFragmentListener");
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.my_flights_details_summary_fragment, container, false);
                mStatusBarLayout = view.findViewById(R.id.layout_flight_details_status_bar);
                mRunTypeRadioGroup = (RadioGroup) view.findViewById(R.id.radiogroup_my_flights_details_run_type);
                mRunTypePublic = (RadioButton) view.findViewById(R.id.radiogroup_my_flights_details_run_type_public);
                mRunTypePrivate = (RadioButton) view.findViewById(R.id.radiogroup_my_flights_details_run_type_private);
                mLocationTextView = (TextView) view.findViewById(R.id.text_my_flights_details_location);
                mTimeTextView = (TextView) view.findViewById(R.id.text_my_flights_details_time);
                mDroneTypeTextView = (TextView) view.findViewById(R.id.text_my_flights_details_drone_type);
                mBatteryTextView = (TextView) view.findViewById(R.id.text_my_flights_details_battery);
                mDeviceTextView = (TextView) view.findViewById(R.id.text_my_flights_details_device);
                mRatingBar = (RatingBar) view.findViewById(R.id.ratingbar_my_flights_details_note);

                ImageView locationImageView = (ImageView) view.findViewById(R.id.image_my_flights_details_location);
                ImageView timeImageView = (ImageView) view.findViewById(R.id.image_my_flights_details_time);
                mDroneTypeImageView = (ImageView) view.findViewById(R.id.image_my_flights_details_drone_type);
                ImageView batteryImageView = (ImageView) view.findViewById(R.id.image_my_flights_details_battery);
                ImageView deviceImageView = (ImageView) view.findViewById(R.id.image_my_flights_details_device);

                // Runs after all the text views are bound, because applyFonts reads those fields.
                applyFonts();

                // RatingBar notifies this listener for setRating calls as well as user taps.
                // Comparing against the stored grade skips the write when displayRunDetails sets
                // the value already saved.
                mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float grade, boolean b) {
                                ARAcademyRun summary = getRunSummary();
                                // The float rating is truncated: 3.5 becomes 3. A change only
                                // counts when the whole-star value differs from
                                // summary.getGrade().
                                if (summary != null && (int) grade != summary.getGrade()) {
                                        updateRunGrade((int) grade);
                                }
                        }
                });

                FragmentActivity activity = getActivity();

                // Uses the activity as the color and tint context, which assumes the fragment is
                // attached while its view is created.
                ThemeTintDrawable.tintRatingBar(mRatingBar, ContextCompat.getColor(activity, R.color.yellow));

                locationImageView.setImageDrawable(ThemeTintDrawable.getTintedDrawable(activity, locationImageView.getDrawable()));
                timeImageView.setImageDrawable(ThemeTintDrawable.getTintedDrawable(activity, timeImageView.getDrawable()));
                batteryImageView.setImageDrawable(ThemeTintDrawable.getTintedDrawable(activity, batteryImageView.getDrawable()));
                deviceImageView.setImageDrawable(ThemeTintDrawable.getTintedDrawable(activity, deviceImageView.getDrawable()));

                // RadioGroup.check in displayRunDetails also fires this listener when the checked
                // button changes. A refresh can therefore call updateRunGrade with the current
                // visibility and record an analytics event.
                mRunTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int id) {
                                ARAcademyRun summary = getRunSummary();
                                if (summary != null) {
                                        // Any other id, such as -1 after the group is cleared, is
                                        // ignored.
                                        switch (id) {
                                                case R.id.radiogroup_my_flights_details_run_type_private:
                                                        Analytic.getInstance().trackMainMyFlightsConncetedOkFlightPrivate();
                                                        updateRunGrade(false);
                                                        break;
                                                case R.id.radiogroup_my_flights_details_run_type_public:
                                                        Analytic.getInstance().trackMainMyFlightsConncetedOkFlightPublic();
                                                        updateRunGrade(true);
                                                        break;
                                        }
                                }
                        }
                });

                // Created once per view. Its theme callback reapplies product colors, and
                // onDestroy releases it.
                mProductColor = new ProductColor(getContext());
                mProductColor.setOnThemeChangedListener(new ProductColor.OnThemeChangedListener() {
                        @Override
                        public void onThemeChanged() {
                                applyUiTheme();
                        }
                });

                // The radio buttons get their fonts here because applyFonts covers only the text
                // views.
                FontUtils.applyFont(getContext(), mRunTypePrivate);
                FontUtils.applyFont(getContext(), mRunTypePublic);

                return view;
        }

        @Override
        public void onResume() {
                super.onResume();
                // Refreshed on every resume, so the page shows the run values current each time it
                // returns to the foreground.
                displayRunDetails();
                if (mListener != null) {
                        mListener.onFragmentResume(MyFlightsDetailsMediasFragment.MyFlightsDetailsMediaFragmentListener.DETAILS);
                }
        }

        /**
         * Every field depends on the summary, and a null summary leaves all views untouched. The
         * run details only decide whether the battery value is read.
         */
        private void displayRunDetails() {
                ARAcademyRun summary = getRunSummary();
                ARAcademyRunDetails run = getRunDetails();

                if (summary != null) {

                        // A visible run checks Public; otherwise Private.
                        mRunTypeRadioGroup.check(summary.getVisible() ? R.id.radiogroup_my_flights_details_run_type_public :
                                R.id.radiogroup_my_flights_details_run_type_private);

                        int productImageRes;
                        // Mapped once from the product id, then used for both the image choice and
                        // the rating-bar decision.
                        ARDISCOVERY_PRODUCT_ENUM productEnum = ARDiscoveryService.getProductFromProductID(summary.getProductId());

                        // Several products share a schematic. Any product not listed falls to the
                        // default image.
                        switch (productEnum) {

                                case ARDISCOVERY_PRODUCT_BEBOP_2:
                                        productImageRes = R.drawable.sidebar_icn_product_090c;
                                        break;

                                case ARDISCOVERY_PRODUCT_EVINRUDE:
                                        productImageRes = R.drawable.sidebar_icn_product_090e;
                                        break;

                                case ARDISCOVERY_PRODUCT_JS:
                                case ARDISCOVERY_PRODUCT_JS_EVO_RACE:
                                case ARDISCOVERY_PRODUCT_JS_EVO_LIGHT:
                                        productImageRes = R.drawable.rolling_spider_schematic;
                                        break;

                                case ARDISCOVERY_PRODUCT_MINIDRONE:
                                case ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3:
                                case ARDISCOVERY_PRODUCT_MINIDRONE_WINGX:

                                case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT:
                                case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL:
                                case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK:
                                        productImageRes = R.drawable.drone_schematic;
                                        break;

                                default:
                                        productImageRes = R.drawable.sidebar_icn_product_0901;
                                        break;
                        }

                        Context context = getContext();
                        // The chosen drawable goes through the theme tint before it is shown.
                        Drawable blackDrawable = ContextCompat.getDrawable(context, productImageRes);
                        mDroneTypeImageView.setImageDrawable(ThemeTintDrawable.getTintedDrawable(context, blackDrawable));

                        // Accepts |latitude| ≤ 90 and |longitude| ≤ 180 and rejects exactly (0,
                        // 0). For example, (48.85, 2.35) passes; (0, 0) shows the unknown-position
                        // text; latitude 95 fails.
                        boolean hasCorrectGpsCoordinates = (((90 - Math.abs(summary.getGpsLatitude())) >= 0) &&
                                ((180 - Math.abs(summary.getGpsLongitude())) >= 0) &&
                                (Math.abs(summary.getGpsLatitude()) > 0 || Math.abs(summary.getGpsLongitude()) > 0));

                        if (hasCorrectGpsCoordinates) {

                                String locationStr;
                                // When getAddress returns null, only "lat / lon" is shown;
                                // otherwise the address sits on its own line above the
                                // coordinates.
                                String address = getAddress();

                                if (address != null) {
                                        locationStr = address + System.getProperty("line.separator") + summary.getGpsLatitude() +
                                                " / " + summary.getGpsLongitude();
                                } else {
                                        locationStr = summary.getGpsLatitude() + " / " + summary.getGpsLongitude();
                                }

                                mLocationTextView.setText(locationStr);
                        } else {
                                mLocationTextView.setText(R.string.my_piloting_unknown_position);
                        }

                        // The minidrone variants hide the rating bar; every other product shows
                        // the stored grade.
                        boolean hideDisplayRatingBar = shouldHideDisplayRatingBar(productEnum);
                        if (!hideDisplayRatingBar) {
                                mRatingBar.setVisibility(View.VISIBLE);
                                mRatingBar.setRating(summary.getGrade());
                        } else {
                                mRatingBar.setVisibility(View.GONE);
                        }

                        // The total is in milliseconds. 3725000 gives 1 h, 62 % 60 = 2 min and
                        // 3725 % 60 = 5 s, and 59999 gives 0 h, 0 min, 59 s.
                        int totalTime = summary.getTotalRunTime();
                        int hours = (int) TimeUnit.MILLISECONDS.toHours(totalTime); // truncates, doesn't round
                        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(totalTime) % 60; // truncates, doesn't round
                        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(totalTime) % 60; // truncates, doesn't round

                        String time;

                        // Leading zero units are dropped but inner zeros are kept: 3605000 ms
                        // shows hours 1, minutes 0, seconds 5.
                        if (hours > 0) {
                            time = getString(R.string.time_in_hours, hours) + " "
                                    + getString(R.string.time_in_minutes, minutes) + " "
                                    + getString(R.string.time_in_seconds, seconds);
                        } else if (minutes > 0) {
                            time = getString(R.string.time_in_minutes, minutes) + " "
                                    + getString(R.string.time_in_seconds, seconds);
                        } else {
                            time = getString(R.string.time_in_seconds, seconds);
                        }

                        mTimeTextView.setText(time);
                        // The product name is resolved from the product id again, through the same
                        // enum lookup as the image.
                        mDroneTypeTextView.setText(ARDiscoveryService.getProductName(ARDiscoveryService.getProductFromProductID(summary.getProductId())));
                        mDeviceTextView.setText(summary.getControllerModel());

                        // Shows 0 when no run details are loaded; otherwise the value comes from
                        // getBatteryUsed.
                        int batteryPercentage = 0;
                        if (run != null) {
                            batteryPercentage = getBatteryUsed();
                        }
                        // The resource string is used as a MessageFormat pattern with the
                        // percentage as argument 0.
                        mBatteryTextView.setText(MessageFormat.format(getString(R.string.my_flights_battery_used), batteryPercentage));
                }
        }

        @Override
        public void onDestroy() {
                super.onDestroy();
                // Releases the ProductColor built in onCreateView. This assumes onCreateView ran,
                // because otherwise the field is still null.
                mProductColor.destroy();
        }

        /**
         * Runs from ProductColor's theme callback. It restyles both radio buttons and paints the
         * status bar in the product tile color.
         */
        private void applyUiTheme() {
                mProductColor.apply(mRunTypePublic);
                mProductColor.apply(mRunTypePrivate);
                mStatusBarLayout.setBackgroundColor(mProductColor.getProductTileColor());
        }

        private void applyFonts() {
                Context context = getContext();
                FontUtils.applyFont(context, mLocationTextView);
                FontUtils.applyFont(context, mTimeTextView);
                FontUtils.applyFont(context, mDroneTypeTextView);
                FontUtils.applyFont(context, mBatteryTextView);
                FontUtils.applyFont(context, mDeviceTextView);
        }

        /**
         * Lists the same six minidrone products that get the drone_schematic image in
         * displayRunDetails, so a new variant needs adding to both.
         */
        private boolean shouldHideDisplayRatingBar(@NonNull ARDISCOVERY_PRODUCT_ENUM productEnum) {
                return  productEnum == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE ||
                        productEnum == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL ||
                        productEnum == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK ||
                        productEnum == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT ||
                        productEnum == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3 ||
                        productEnum == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_WINGX;
        }
}

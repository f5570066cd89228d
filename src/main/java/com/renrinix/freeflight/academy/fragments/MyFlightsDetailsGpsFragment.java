/*
 * Draws a recorded run's GPS track on a Google map. Positions are filtered, thinned so that about
 * 200 segments are drawn, and each segment is colored between green and red by its altitude. The
 * map arrives asynchronously through MapReadyListener. displayFlight is called both from onResume
 * and from setMap, and it draws nothing until a map is present. Fitting the camera to the track
 * also needs the root view to have been laid out, so moveCamera is tried from displayFlight and
 * again from the one-shot global-layout listener. The map type cycles on a button press and is
 * stored in private shared preferences, which setMap reads back.
 */
package com.renrinix.freeflight.academy.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.renrinix.arsdk.aracademy.ARAcademyRunDetailData;
import com.renrinix.arsdk.aracademy.ARAcademyRunDetails;
import com.renrinix.freeflight.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyFlightsDetailsGpsFragment extends MyFlightsDetailsFragment {

    private static final String SHARED_PREFERENCES_NAME = "my flights details map preferences";
    private static final String SAVED_MAP_TYPE = "saved map type";

    private static final int MIN_ALTITUDE_COLOR = Color.rgb(51, 189, 60);
    private static final int MAX_ALTITUDE_COLOR = Color.rgb(235, 10, 15);

    /**
     * Drawable levels of the map-type button background, one per map type, set in updateMapType.
     */
    private static final int MAP_TYPE_NORMAL_LEVEL = 0;
    private static final int MAP_TYPE_SATELLITE_LEVEL = 1;
    private static final int MAP_TYPE_HYBRID_LEVEL = 2;

    private static final int MAX_LATITUDE = 90;
    private static final int MAX_LONGITUDE = 180;

    /**
     * Upper target for the number of positions that are drawn; displayFlight derives a sampling
     * step from it.
     */
    private static final int MAX_NUMBER_OF_POINTS_DISPLAYED = 200;

    private static final String START_EXTREMITY = "S";
    private static final String END_EXTREMITY = "E";

    private static final int LINE_WIDTH = 2;

    private static final int MAP_BOUNDS_PADDING = 100;

    private View mRootView;

    private Button mMapTypeButton;

    @Nullable
    private MapView mMapView;

    private float mExtremityTextSize;

    private float mLineWidth;

    private boolean mIsLayoutRendered;

    @Nullable
    private GoogleMap mGoogleMap;

    @Nullable
    private SharedPreferences mSharedPreferences;

    /**
     * The bounding box starts inverted, with the minimum corner at (90, 180) and the maximum at
     * (-90, -180), so the first accepted position replaces both corners. filterData only ever
     * widens these fields.
     */
    @NonNull
    private final MutableLatLng mMinLatLng = new MutableLatLng(MAX_LATITUDE, MAX_LONGITUDE);

    @NonNull
    private final MutableLatLng mMaxLatLng = new MutableLatLng(-MAX_LATITUDE, -MAX_LONGITUDE);

    @Nullable
    private CameraUpdate mCameraUpdate;

    /**
     * This is the type in force until setMap loads the stored one, which itself defaults to
     * satellite.
     */
    private int mCurrentMapType = MAP_TYPE_HYBRID_LEVEL;

    /**
     * The altitude range also starts inverted, so the minimum stays above the maximum until
     * updateAltitudeBounds sees a point.
     */
    private float mMinAltitude = Integer.MAX_VALUE;

    private float mMaxAltitude = -Integer.MAX_VALUE;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPreferences = getContext().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        mExtremityTextSize = getResources().getDimension(R.dimen.my_flights_details_gps_extremity_text_size);
        // Converts 2 dp to pixels and truncates the result; at a density of 2.75, 5.5 becomes 5.
        mLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LINE_WIDTH, getResources().getDisplayMetrics());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.my_flights_details_gps_fragment, null);

        mMapTypeButton = (Button) mRootView.findViewById(R.id.button_my_flights_details_gps_map_type);
        mMapTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press cycles normal, then satellite, then hybrid, then back to normal, and
                // saves the choice. Any other type value leaves the map unchanged.
                switch (mCurrentMapType) {
                    case GoogleMap.MAP_TYPE_NORMAL:
                        updateMapType(GoogleMap.MAP_TYPE_SATELLITE, true);
                        break;

                    case GoogleMap.MAP_TYPE_SATELLITE:
                        updateMapType(GoogleMap.MAP_TYPE_HYBRID, true);
                        break;

                    case GoogleMap.MAP_TYPE_HYBRID:
                        updateMapType(GoogleMap.MAP_TYPE_NORMAL, true);
                        break;
                }
            }
        });

        mMapView = (MapView) mRootView.findViewById(R.id.mapview_my_flights_details_map);
        mMapView.onCreate(savedInstanceState);
        // The map is delivered later, to setMap; until then mGoogleMap is null and drawing is
        // skipped.
        mMapView.getMapAsync(new MapReadyListener(this));

        // A bounds-based camera update needs the map view to have a size, so the camera move waits
        // for this first layout pass.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null)
            mMapView.onResume();
        // The map may not be ready yet at this point; setMap calls displayFlight again once it is.
        displayFlight();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null)
            mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null)
            mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null)
            mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null)
            mMapView.onLowMemory();
    }

    private void displayFlight() {

        final ARAcademyRunDetails runDetails = getRunDetails();
        if (runDetails != null) {
            if (mGoogleMap != null) {

                final List<ARAcademyRunDetailData> details = runDetails.getDetailsData();
                // A null or empty detail list draws nothing and leaves mCameraUpdate unset, so the
                // camera is never moved.
                if ((details != null) && (!details.isEmpty())) {

                    // filterData also fills in the lat/lng and altitude bounds that the coloring
                    // and the camera below rely on, so it must run before them.
                    final List<ARAcademyRunDetailData> filteredDetails = filterData(details);

                    float currentAltitude;

                    PolylineOptions polyline;

                    final int nbPoints = filteredDetails.size();

                    // The step keeps the drawn count at or under about 200 points. For 450 points
                    // the step is 450 / 200 + 1 = 3, so indices 0, 3, ..., 447 are used. For 200
                    // or fewer points every point is used.
                    final int precision = (nbPoints > MAX_NUMBER_OF_POINTS_DISPLAYED) ? (nbPoints / MAX_NUMBER_OF_POINTS_DISPLAYED + 1) : 1;

                    ARAcademyRunDetailData previous;
                    ARAcademyRunDetailData current = null;

                    // The filtered list can be empty even when details is not, for example when
                    // every position is invalid.
                    if (!filteredDetails.isEmpty()) {

                        previous = filteredDetails.get(0);

                        mGoogleMap.addMarker(getExtremityMarker(previous, true));

                        // Because of the step, the last few points can be skipped: with 450 points
                        // and a step of 3 the loop ends at 447. With a single point the loop never
                        // runs, current stays null, and only the start marker is drawn.
                        for (int i = precision; i < nbPoints; i+= precision) {
                            current = filteredDetails.get(i);
                            // Both the color and the z-index come from the segment's starting
                            // altitude, so higher segments are drawn over lower ones.
                            currentAltitude = previous.getAltitude();

                            polyline = new PolylineOptions()
                                    .width(mLineWidth)
                                    .geodesic(true)
                                    .zIndex(currentAltitude)
                                    .add(new LatLng(previous.getProductGpsLatitude(), previous.getProductGpsLongitude()))
                                    .add(new LatLng(current.getProductGpsLatitude(), current.getProductGpsLongitude()))
                                    .color(getColorForAltitude(currentAltitude, true));

                            mGoogleMap.addPolyline(polyline);
                            previous = current;
                        }

                        // The end marker goes on the last sampled point, which is not always the
                        // last recorded one.
                        if(current != null) {
                            mGoogleMap.addMarker(getExtremityMarker(current, false));
                        }

                        // The bounds cover every filtered point, including points skipped by the
                        // step, and are padded by 100 pixels.
                        mCameraUpdate = CameraUpdateFactory.newLatLngBounds(new LatLngBounds(mMinLatLng.getLatLng(), mMaxLatLng.getLatLng()), MAP_BOUNDS_PADDING);
                        moveCamera();
                    }
                }
            }
        }
    }

    private void moveCamera() {
        // All three must hold: a map, a computed bounds update, and a first layout. Whichever of
        // displayFlight or the layout listener runs last performs the move.
        if (mGoogleMap != null && mCameraUpdate != null && mIsLayoutRendered) {
            mGoogleMap.moveCamera(mCameraUpdate);
        }
    }

    @NonNull
    private MarkerOptions getExtremityMarker(@NonNull ARAcademyRunDetailData latLng, boolean start) {
        // The decoded resource is copied to a mutable ARGB_8888 bitmap because a Canvas can draw
        // only into a mutable bitmap.
        final Bitmap baseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_icn_default).copy(Bitmap.Config.ARGB_8888, true);

        final Canvas canvas = new Canvas(baseBitmap);
        final Paint extremityPaint = new Paint();
        extremityPaint.setTextAlign(Paint.Align.CENTER);
        extremityPaint.setTextSize(mExtremityTextSize);
        extremityPaint.setColor(getColorForAltitude(latLng.getAltitude(), true));

        // Despite its name, this holds the full text height, from ascent to descent.
        final float textAscent = extremityPaint.descent() - extremityPaint.ascent();
        final float descent = extremityPaint.descent() - textAscent/2;
        // The baseline is placed so the text box is vertically centered. With an ascent of -30 and
        // a descent of 8, the height is 38 and descent becomes 8 - 19 = -11, so the baseline sits
        // at h/2 + 11 and the box center lands at h/2 + 11 - 11 = h/2.
        final float computedHeight = baseBitmap.getHeight()/2 - descent;

        if (start) {
            canvas.drawText(START_EXTREMITY, baseBitmap.getWidth() / 2, computedHeight, extremityPaint);
        } else {
            canvas.drawText(END_EXTREMITY, baseBitmap.getWidth() / 2, computedHeight, extremityPaint);
        }
        final BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(baseBitmap);
        final LatLng position = new LatLng(latLng.getProductGpsLatitude(), latLng.getProductGpsLongitude());
        return new MarkerOptions().icon(descriptor).position(position);
    }

    private int getColorForAltitude(float currentAltitude, boolean forward) {
        // The factor is 0 at the lowest altitude and 1 at the highest. When every altitude is
        // equal it is 1, so the whole track takes the red end.
        final float factor = (mMaxAltitude == mMinAltitude) ? 1 : (currentAltitude - mMinAltitude) / (mMaxAltitude - mMinAltitude);

        float[] currentColorHsv = new float[3];
        float[] minAltitudeHsv = new float[3];
        float[] maxAltitudeHsv = new float[3];

        Color.colorToHSV(MIN_ALTITUDE_COLOR, minAltitudeHsv);
        Color.colorToHSV(MAX_ALTITUDE_COLOR, maxAltitudeHsv);

        // Saturation and value are interpolated linearly. Hue is handled separately below because
        // it wraps around at 360.
        for (int i = 1; i < 3; i++)
            currentColorHsv[i] = minAltitudeHsv[i] + (maxAltitudeHsv[i] - minAltitudeHsv[i]) * factor;

        final float hueFrom = minAltitudeHsv[0];
        final float hueTo = maxAltitudeHsv[0];
        if (forward)
        {
            // Green's hue is about 124 and red's is about 359. The forward path decreases the hue
            // and wraps, passing through yellow instead of blue: at factor 0.5 it gives (124 + 360
            // - 125 * 0.5) % 360, which is about 61.
            if (hueFrom <= hueTo)
                currentColorHsv[0] = (hueFrom + 360 - (360 - (hueTo - hueFrom)) * factor) % 360;
            else
                currentColorHsv[0] = hueFrom - (hueFrom - hueTo) * factor;
        }
        else
        {
            // The other direction takes the opposite way around the hue circle; every caller here
            // passes forward = true.
            if (hueFrom <= hueTo)
                currentColorHsv[0] = hueFrom + (hueTo - hueFrom) * factor;
            else
                currentColorHsv[0] = (hueFrom + (360 - (hueFrom - hueTo)) * factor) % 360;
        }

        return Color.HSVToColor(currentColorHsv);
    }

    @NonNull
    private List<ARAcademyRunDetailData> filterData(@NonNull List<ARAcademyRunDetailData> details) {
        final List<ARAcademyRunDetailData> filteredDetails = new ArrayList<>();

        // Starting from Double.MAX_VALUE makes sure the first valid position counts as different
        // and is kept.
        double previousLatitude = Double.MAX_VALUE;
        double previousLongitude = Double.MAX_VALUE;

        double currentLatitude;
        double currentLongitude;

        for (ARAcademyRunDetailData detail : details) {
            currentLatitude = detail.getProductGpsLatitude();
            currentLongitude = detail.getProductGpsLongitude();

            if (!isPositionInvalid(currentLatitude, currentLongitude)) {
                // Only consecutive repeats are dropped; a return to an earlier position is kept.
                if ((currentLatitude != previousLatitude) || (currentLongitude != previousLongitude)) {
                    filteredDetails.add(detail);
                    updateLatLngBounds(currentLatitude, currentLongitude);
                    // The altitude range counts only kept points, so it matches what the coloring
                    // sees.
                    updateAltitudeBounds(detail.getAltitude());
                    previousLatitude = currentLatitude;
                    previousLongitude = currentLongitude;
                }
            }
        }
        return filteredDetails;
    }

    private void updateLatLngBounds(double currentLatitude, double currentLongitude) {
        if (currentLatitude < mMinLatLng.latitude)
            mMinLatLng.latitude = currentLatitude;

        if (currentLatitude > mMaxLatLng.latitude)
            mMaxLatLng.latitude = currentLatitude;

        if (currentLongitude < mMinLatLng.longitude)
            mMinLatLng.longitude = currentLongitude;

        if (currentLongitude > mMaxLatLng.longitude)
            mMaxLatLng.longitude = currentLongitude;
    }

    private void updateAltitudeBounds(float currentAltitude) {
        if (currentAltitude < mMinAltitude) {
            mMinAltitude = currentAltitude;
        }

        if (currentAltitude > mMaxAltitude) {
            mMaxAltitude = currentAltitude;
        }
    }

    private void updateMapType(int nextMapType, boolean saveMapType) {

        // The type is recorded even before the map exists; setMap later applies the type it reads
        // from preferences.
        mCurrentMapType = nextMapType;

        if (mSharedPreferences != null) {
            // setMap passes false, so restoring the saved type does not write it back.
            if (saveMapType)
                mSharedPreferences.edit().putInt(SAVED_MAP_TYPE, mCurrentMapType).apply();
        }

        if (mGoogleMap != null) {
            mGoogleMap.setMapType(mCurrentMapType);

            // The button background level mirrors the active type; it is updated only once a map
            // exists.
            switch (mCurrentMapType) {
                case GoogleMap.MAP_TYPE_NORMAL:
                    if (mMapTypeButton != null)
                        mMapTypeButton.getBackground().setLevel(MAP_TYPE_NORMAL_LEVEL);
                    break;

                case GoogleMap.MAP_TYPE_SATELLITE:
                    if (mMapTypeButton != null)
                        mMapTypeButton.getBackground().setLevel(MAP_TYPE_SATELLITE_LEVEL);
                    break;

                case GoogleMap.MAP_TYPE_HYBRID:
                    if (mMapTypeButton != null)
                        mMapTypeButton.getBackground().setLevel(MAP_TYPE_HYBRID_LEVEL);
                    break;
            }
        }

    }

    private boolean isPositionInvalid(double latitude, double longitude) {
        // Besides out-of-range values, a latitude or longitude of exactly 0 is rejected, so points
        // on the equator or the prime meridian are dropped too.
        return (latitude == 0 || latitude < -MAX_LATITUDE || latitude > MAX_LATITUDE || longitude == 0 || longitude < -MAX_LONGITUDE || longitude > MAX_LONGITUDE);
    }

    private void setMap(@NonNull GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // Satellite is used when nothing is stored or preferences are unavailable.
        final int storedMapType = (mSharedPreferences != null) ? mSharedPreferences.getInt(SAVED_MAP_TYPE, GoogleMap.MAP_TYPE_SATELLITE) : GoogleMap.MAP_TYPE_SATELLITE;
        updateMapType(storedMapType, false);

        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);

        displayFlight();
    }

    /**
     * Holds the fragment weakly so the pending asynchronous callback does not keep it alive; if
     * the fragment has been collected, the map is ignored.
     */
    private static class MapReadyListener implements OnMapReadyCallback {

        @NonNull
        private final WeakReference<MyFlightsDetailsGpsFragment> mFragment;

        public MapReadyListener(@NonNull MyFlightsDetailsGpsFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @WorkerThread
        @Override
        public void onMapReady(GoogleMap googleMap) {
            final MyFlightsDetailsGpsFragment fragment = mFragment.get();
            if (fragment != null) {
                fragment.setMap(googleMap);
            }
        }
    }

    /**
     * A mutable coordinate pair lets the bounds be widened in place; getLatLng returns a new
     * LatLng from the current values.
     */
    private static class MutableLatLng {

        public double latitude;
        public double longitude;

        public MutableLatLng(double latitude,double  longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @NonNull
        public LatLng getLatLng() {
            return new LatLng(latitude, longitude);
        }
    }

    @NonNull
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The listener removes itself so that only the first layout pass sets the flag and
            // moves the camera.
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mIsLayoutRendered = true;
            moveCamera();
        }
    };
}

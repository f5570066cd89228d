/*
 * Draws a scrollable, pinch-zoomable chart of one recorded run, plotting altitude, battery level
 * and speed against elapsed time. setRunAndRunDetails passes the samples to updateRunDetails,
 * which converts units, tracks extremes, fills one Curve per metric, picks grid steps and builds a
 * Content. Content assigns curves, paints and titles to the left, middle and right axes according
 * to the run's product. onDraw has Grid draw the lines, time labels and axis numbers, then each
 * assigned Curve draws only the slice of samples that VirtualScreen reports as visible.
 * VirtualScreen keeps a virtual width (scale factor times plot width) and a scroll offset into it;
 * the gesture listeners change both, and both survive in saved instance state.
 */
package com.renrinix.freeflight.academy.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Scroller;

import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.arsdk.aracademy.ARAcademyRunDetailData;
import com.renrinix.arsdk.aracademy.ARAcademyRunDetails;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.util.Limit;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.MetricsServant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The inner classes read this view's fields directly (extremes, intervals, paints, mScaleFactor),
 * so updateRunDetails must refresh those fields before it builds a new Content.
 */
public class RunDetailsGraphicsView extends View
{
    //region Default Constants
    @ColorInt
    private static final int DEFAULT_ALTITUDE_COLOR = 0xFF00FFFF;
    @ColorInt
    private static final int DEFAULT_TIME_COLOR = 0xFF000000;
    @ColorInt
    private static final int DEFAULT_BATTERY_COLOR = 0xFF000000;
    @ColorInt
    private static final int DEFAULT_SPEED_COLOR = 0xFF00FF00;
    @ColorInt
    private static final int DEFAULT_GRID_COLOR = Color.LTGRAY;
    /**
     * These fallbacks are passed to TypedArray.getDimension, which returns a default unchanged, so
     * they act as raw pixels rather than dp or sp; only the grid left padding is converted from dp
     * in the constructor.
     */
    private static final float DEFAULT_STROKE_WIDTH = 3f;
    private static final float DEFAULT_TEXT_SIZE = 9.5f;
    private static final float DEFAULT_TITLE_TEXT_SIZE = 16f;
    private static final float DEFAULT_GRID_HORIZONTAL_MARGIN = 25f;
    private static final float DEFAULT_GRID_VERTICAL_MARGIN = 25f;
    private static final float DEFAULT_GRID_LINE_WIDTH = 1f;
    private static final int DEFAULT_GRID_LEFT_PADDING = 5;
    /**
     * Bounds for mScaleFactor in VirtualScreen.onScale, where the upper bound is lowered further
     * for short runs.
     */
    private static final float MIN_SCALE_FACTOR = 1f;
    private static final float MAX_SCALE_FACTOR = 5f;
    //endregion Default Constants

    //region SAVE INSTANCE STATE
    private static final String SAVE_INSTANCE_STATE_PARENT_KEY = "parent";
    private static final String SAVE_INSTANCE_STATE_SCALE_FACTOR_KEY = "scaleFactor";
    private static final String SAVE_INSTANCE_STATE_RELATIVE_START_POSITION = "startX";
    //endregion SAVE INSTANCE STATE

    //region Run Details Members
    @Nullable
    private ARAcademyRun mRun;
    @Nullable
    private ARAcademyRunDetails mRunDetails;
    /**
     * Altitude and speed extremes are in display units after MetricsServant conversion. All four
     * start at 0 on each update, so the altitude maximum is never below 0 and the minimum never
     * above 0.
     */
    private float mMaxAltitude;
    private float mMinAltitude;
    private float mMaxSpeed;
    /**
     * Run length in milliseconds: computeTimeInterval divides it by 1000, and the grid labels read
     * column times through TimeUnit.MILLISECONDS.
     */
    private float mTotalRunTime;
    /**
     * First positive battery level seen in the samples; BatteryCurve draws the -1 placeholders of
     * earlier samples at this level.
     */
    private float mBatteryLevelAtStart;
    @NonNull
    private final List<ARAcademyRunDetailData> mRunDetailDataList = new ArrayList<>();
    //endregion Run Details Members

    //region Curves Computation Members
    @NonNull
    private final VirtualScreen mVirtualScreen;
    //endregion Curves Computation Members

    //region Paints
    @NonNull
    private final Paint mGridPaint;
    @NonNull
    private final Paint mTimePaint;
    @NonNull
    private final Paint mSpeedPaint;
    @NonNull
    private final Paint mAltitudePaint;
    @NonNull
    private final Paint mBatteryPaint;
    private float mTitleTextSize;
    private float mTextSize;
    private float mGridVerticalMargin;
    private float mGridHorizontalMargin;
    /**
     * Extra gap, converted from 5 dp to pixels, between the left axis numbers and the plot.
     */
    private float mGridLeftPadding;
    //endregion Paints

    //region Curves
    @NonNull
    private final Curve mAltitudeCurve;
    @NonNull
    private final Curve mSpeedCurve;
    @NonNull
    private final BatteryCurve mBatteryCurve;
    //endregion Curves

    //region Grid Computation members
    private float mTimeInterval;
    private float mAltitudeInterval;
    /**
     * Used as the left axis step for the one product whose Content puts speed on the left; other
     * products use Content's own speed steps on the right.
     */
    private float mSpeedInterval;
    //endregion Grid Computation members

    //region UI Members
    @NonNull
    private final GestureDetector mGestureDetector;
    @NonNull
    private final ScaleGestureDetector mScaleGestureDetector;
    @NonNull
    private final Grid mGrid;
    @NonNull
    private final MetricsServant mMetricsServant;
    /**
     * A value of 1 means the whole run fits the plot width. Only a pinch changes it, and it is
     * restored from saved state.
     */
    private float mScaleFactor = 1f;
    //endregion UI Members

    //region Values for units
    @NonNull
    private final String mAltitudeTitle;
    @NonNull
    private final String mBatteryTitle;
    @NonNull
    private final String mSpeedTitle;
    //endregion Values for units

    //region Content selector Members
    @Nullable
    private Content mContent;
    //endregion Content Selector Members

    //region Altitude interval values
    private final static int[] ALTITUDE_INTERVALS = new int[]{
            1, 2, 5, 10, 20, 50, 100, 150, 200, 400, 500, 1000, 1500
    };
    //endregion Altitude interval values

    //region Constructor
    public RunDetailsGraphicsView(Context context)
    {
        this(context, null);
    }

    public RunDetailsGraphicsView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RunDetailsGraphicsView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        // Every constructor ends here, so all final members are created in this one body.
        super(context, attrs, defStyleAttr);

        // Converts the 5 dp default into pixels for the current display density.
        mGridLeftPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_GRID_LEFT_PADDING, getResources().getDisplayMetrics());

        //Retrieve the values in XML.
        final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RunDetailsGraphicsView, 0, 0);
        float gridLineWidth = array.getDimension(R.styleable.RunDetailsGraphicsView_grid_line_width, DEFAULT_GRID_LINE_WIDTH);
        float curveLineWidth = array.getDimension(R.styleable.RunDetailsGraphicsView_grid_item_width, DEFAULT_STROKE_WIDTH);
        mTextSize = array.getDimension(R.styleable.RunDetailsGraphicsView_grid_text_size, DEFAULT_TEXT_SIZE);
        mTitleTextSize = array.getDimension(R.styleable.RunDetailsGraphicsView_grid_title_text_size, DEFAULT_TITLE_TEXT_SIZE);
        // The horizontal margin is applied on both the left and right of the plot, and the
        // vertical margin on both the top and bottom.
        mGridHorizontalMargin = array.getDimension(R.styleable.RunDetailsGraphicsView_grid_left_margin, DEFAULT_GRID_HORIZONTAL_MARGIN);
        mGridVerticalMargin = array.getDimension(R.styleable.RunDetailsGraphicsView_grid_bottom_margin, DEFAULT_GRID_VERTICAL_MARGIN);
        int gridColor = array.getColor(R.styleable.RunDetailsGraphicsView_grid_line_color, DEFAULT_GRID_COLOR);
        int speedColor = array.getColor(R.styleable.RunDetailsGraphicsView_speed_color, DEFAULT_SPEED_COLOR);
        int batteryColor = array.getColor(R.styleable.RunDetailsGraphicsView_battery_color, DEFAULT_BATTERY_COLOR);
        int altitudeColor = array.getColor(R.styleable.RunDetailsGraphicsView_altitude_color, DEFAULT_ALTITUDE_COLOR);
        int timeColor = array.getColor(R.styleable.RunDetailsGraphicsView_time_color, DEFAULT_TIME_COLOR);

        //Units strings.
        final Resources resources = getResources();
        mMetricsServant = new MetricsServant(resources);
        // Produces titles such as the speed label followed by its unit in parentheses.
        mSpeedTitle = String.format("%s (%s)", resources.getString(R.string.my_piloting_speed), mMetricsServant.getSpeedUnit());
        mBatteryTitle = resources.getString(R.string.my_flights_details_graphics_battery_title).toUpperCase();
        mAltitudeTitle = String.format("%s (%s)", resources.getString(R.string.my_piloting_altitude), mMetricsServant.getDistanceUnit());

        //Other initializations
        mVirtualScreen = new VirtualScreen(context, (int)(getWidth() - mGridHorizontalMargin * 2));
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        mGestureDetector = new GestureDetector(context, new GestureListener());
        mGrid = new Grid(mVirtualScreen);

        //Create paints and set values from XML or default values.
        mGridPaint = new Paint();
        mTimePaint = new Paint();
        mSpeedPaint = new Paint();
        mAltitudePaint = new Paint();
        mBatteryPaint = new Paint();

        // A width of 0 keeps the Paint's default stroke width, because initPaint skips
        // non-positive widths.
        initPaint(mGridPaint, gridColor, gridLineWidth, Paint.Style.STROKE);
        initPaint(mTimePaint, timeColor, 0f, Paint.Style.STROKE);
        initPaint(mSpeedPaint, speedColor, curveLineWidth, Paint.Style.STROKE);
        initPaint(mAltitudePaint, altitudeColor, curveLineWidth, Paint.Style.STROKE);
        initPaint(mBatteryPaint, batteryColor, curveLineWidth, Paint.Style.STROKE);

        //Create curves.
        mAltitudeCurve = new Curve(mVirtualScreen, mAltitudePaint);
        mSpeedCurve = new Curve(mVirtualScreen, mSpeedPaint);
        mBatteryCurve = new BatteryCurve(mVirtualScreen, mBatteryPaint);
    }
    //endregion Constructor

    private void initPaint(@NonNull Paint paint, int color, float width, @NonNull Paint.Style style)
    {
        paint.setAntiAlias(true);
        // setFlags replaces all flags with anti-aliasing only, which repeats the effect of the
        // previous line.
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(style);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        if (width > 0)
        {
            paint.setStrokeWidth(width);
        }
    }

    //region View Methods
    @Override
    protected Parcelable onSaveInstanceState()
    {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(SAVE_INSTANCE_STATE_PARENT_KEY, super.onSaveInstanceState());
        // Saving the offset as a fraction lets it survive a width change: an offset of 300 in a
        // virtual width of 1200 is saved as 0.25.
        bundle.putFloat(SAVE_INSTANCE_STATE_RELATIVE_START_POSITION, mVirtualScreen.getRelativeStartPosition());
        bundle.putFloat(SAVE_INSTANCE_STATE_SCALE_FACTOR_KEY, mScaleFactor);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        if (state instanceof Bundle)
        {
            final Bundle bundle = (Bundle)state;
            super.onRestoreInstanceState(bundle.getParcelable(SAVE_INSTANCE_STATE_PARENT_KEY));
            // The scale factor must be restored before updateRealScreenWidth, because the virtual
            // width is computed from it.
            mScaleFactor = bundle.getFloat(SAVE_INSTANCE_STATE_SCALE_FACTOR_KEY);
            mVirtualScreen.updateRealScreenWidth(getWidth());
            // If the width is still 0 because layout has not happened, restoreState keeps the
            // fraction, and the next onSizeChanged applies it once the real width is known.
            mVirtualScreen.restoreState(bundle.getFloat(SAVE_INSTANCE_STATE_RELATIVE_START_POSITION, 0f));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The grid must be drawn first. It computes the content bounds the curves use in this
        // frame, and it returns the shared paints to STROKE after drawing their labels.
        mGrid.draw(canvas);

        if (mContent == null)
        {
            return;
        }

        if (mContent.mLeftCurve != null)
        {
            mContent.mLeftCurve.draw(canvas, mGrid.getContentBounds(), mContent.mMinLeftValue, mContent.mMaxLeftValue);
        }

        if (mContent.mMiddleCurve != null)
        {
            // The middle curve is always scaled to a fixed 0 to 100 range, matching the
            // middle-curve constants in Content.
            mContent.mMiddleCurve.draw(canvas, mGrid.getContentBounds(), 0, 100);
        }

        if (mContent.mRightCurve != null)
        {
            mContent.mRightCurve.draw(canvas, mGrid.getContentBounds(), mContent.mMinRightValue, mContent.mMaxRightValue);
        }
    }

    @Override
    public void computeScroll()
    {
        // Called by the framework while a redraw is pending; it advances any running fling.
        mVirtualScreen.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Both detectors receive every event. Returning true keeps the rest of the gesture coming
        // to this view.
        mScaleGestureDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The plot width excludes both margins: a view 1000 px wide with 25 px margins gives 950
        // px.
        mVirtualScreen.updateRealScreenWidth((int)(w - mGridHorizontalMargin * 2f));
    }
    //endregion View Methods

    //region Public Methods
    public void setRunAndRunDetails(@Nullable ARAcademyRun run, @Nullable ARAcademyRunDetails details)
    {
        // Passing null for either argument clears every curve and falls back to Content's default
        // layout.
        mRun = run;
        mRunDetails = details;

        updateRunDetails();
    }
    //endregion Public Methods

    //region Interpolation
    private void updateRunDetails()
    {
        // This value matches no listed product, so Content uses its default branch when no run is
        // loaded.
        ARDISCOVERY_PRODUCT_ENUM product = ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MAX;

        //Reset data.
        mTotalRunTime = 0;
        mTimeInterval = 0;
        mMaxAltitude = 0;
        mMinAltitude = 0;
        mBatteryLevelAtStart = 0;
        mMaxSpeed = 0;
        mRunDetailDataList.clear();
        mSpeedCurve.clear();
        mAltitudeCurve.clear();
        mBatteryCurve.clear();

        if (mRun != null && mRunDetails != null)
        {
            mTotalRunTime = mRun.getTotalRunTime();
            product = ARDiscoveryService.getProductFromProductID(mRun.getProductId());

            //Get useful information.
            mRunDetailDataList.addAll(mRunDetails.getDetailsData());
            for (ARAcademyRunDetailData data : mRunDetailDataList)
            {
                // The raw altitude is divided by 1000 before conversion to display distance units.
                float altitude = mMetricsServant.convertDistance(data.getAltitude()/1000f);
                int battery = data.getBatteryLevel();
                float speed = mMetricsServant.convertSpeed((float)data.getSpeed());

                if (altitude > mMaxAltitude)
                {
                    mMaxAltitude = altitude;
                }
                else if (altitude < mMinAltitude)
                {
                    mMinAltitude = altitude;
                }

                if (speed > mMaxSpeed)
                {
                    mMaxSpeed = speed;
                }

                // Samples before the first positive level are stored as -1. For levels 0, 0, 87,
                // 86 the curve holds -1, -1, 87, 86, and the placeholders are drawn at 87.
                if (mBatteryLevelAtStart == 0 && battery > 0)
                {
                    mBatteryLevelAtStart = battery;
                }

                //Add values to curves.
                mSpeedCurve.addValue(speed);
                mAltitudeCurve.addValue(altitude);
                if (mBatteryLevelAtStart > 0)
                {
                    mBatteryCurve.addValue(battery);
                }
                else
                {
                    mBatteryCurve.addValue(-1);
                }
            }

            //Fix altitude
            if (mMaxAltitude - mMinAltitude < 1f)
            {
                mMaxAltitude = mMinAltitude + 1f;
            }

            //Fix Speed
            if (mMaxSpeed < 1f)
            {
                mMaxSpeed = 1f;
            }
        }

        // These must run before new Content, because the Content constructor reads
        // mAltitudeInterval and mSpeedInterval.
        computeSpeedInterval();
        computeAltitudeInterval();
        computeTimeInterval();

        // Grid receives the same instance that onDraw uses, so the labels and curves share the
        // same ranges.
        mContent = new Content(product);
        mGrid.setContent(mContent);
        invalidate();
    }

    /**
     * Each pass inserts the midpoint between every pair of neighbours, turning n values into 2n-1.
     * The ++index in add, followed by the loop's own increment, steps past the new value. After 4
     * passes 2 values become 17. The list is modified in place.
     */
    private void interferePoints(List<Float> values)
    {
        for (int step = 0; step < 4; step++)
        {
            for (int index = 0; index < values.size() - 1; index++)
            {
                float value = values.get(index);
                values.add(++index, (value + values.get(index))/2f);
            }
        }
    }
    //endregion Interpolation

    //region Grid computation methods
    private void computeSpeedInterval()
    {
        // Picks the step from the maximum speed: a maximum of 7 gives 2, and a maximum of 1.5
        // gives 0.5.
        if (mMaxSpeed > 10f)
        {
            mSpeedInterval = 5f;
        }
        else if (mMaxSpeed > 5f)
        {
            mSpeedInterval = 2f;
        }
        else if (mMaxSpeed > 2f)
        {
            mSpeedInterval = 1f;
        }
        else if (mMaxSpeed > 1f)
        {
            mSpeedInterval = 0.5f;
        }
        else if (mMaxSpeed > 0.5f)
        {
            mSpeedInterval = 0.2f;
        }
        else
        {
            mSpeedInterval = 0.1f;
        }
    }

    private void computeAltitudeInterval()
    {
        // Example: a range from -3 to 45 gives 48. The step 5 covers only 40 in 8 rows, while 10
        // covers 80, so 10 is chosen. A range above 12000 matches no candidate and leaves the
        // previous value in place.
        float deltaAltitude = mMaxAltitude - mMinAltitude;
        float minNumberOfElements = 8f;
        float interval;
        for (int value : ALTITUDE_INTERVALS)
        {
            interval = value;
            if (deltaAltitude <= interval * minNumberOfElements)
            {
                mAltitudeInterval = interval;
                break;
            }
        }
    }

    /**
     * The run length selects a bracket. Within it, a scale factor above 2 picks a finer step, and
     * exactly 3 picks the finest. For a 900 s run, scale 1 gives 120 s, scale 4 gives 60 s and
     * scale 3 gives 30 s. VirtualScreen.onScale calls this again whenever the factor changes.
     */
    private void computeTimeInterval()
    {
        final int secondsInMinute = 60;
        final int nbSeconds2Min = 2;
        final int min2Min = nbSeconds2Min * secondsInMinute;
        final int nbSeconds5Min = 5;
        final int min5Min = nbSeconds5Min * secondsInMinute;
        final int nbSeconds10Min = 10;
        final int min10Min = nbSeconds10Min * secondsInMinute;
        final int nbSeconds20Min = 20;
        final int min20Min = nbSeconds20Min * secondsInMinute;

        final float interval;
        final float nbSeconds;

        // Converts the run length from milliseconds to seconds.
        nbSeconds = mTotalRunTime / 1000;
        if (nbSeconds > min20Min)
        {
            if (mScaleFactor > 2)
            {
                if (mScaleFactor == 3)
                {
                    interval = 1 * secondsInMinute;
                }
                else
                {
                    interval = 2 * secondsInMinute;
                }
            }
            else
            {
                interval = 4 * secondsInMinute;
            }

            mTimeInterval = interval;
        }
        else if (nbSeconds > min10Min)
        {
            if (mScaleFactor > 2)
            {
                if (mScaleFactor == 3)
                {
                    interval = nbSeconds10Min * 3;//30secs
                }
                else
                {
                    interval = 1 * secondsInMinute;//1 min
                }
            }
            else
            {
                interval = 2 * secondsInMinute;//2min
            }

            mTimeInterval = interval;
        }
        else if (nbSeconds > min5Min)
        {
            if (mScaleFactor > 2)
            {
                if (mScaleFactor == 3)
                {
                    interval = nbSeconds5Min * 3;//15secs
                }
                else
                {
                    interval = nbSeconds10Min * 3;//30secs
                }
            }
            else
            {
                interval = 1 * secondsInMinute;//1 min
            }

            mTimeInterval = interval;
        }
        else if (nbSeconds > min2Min)
        {
            if (mScaleFactor > 2)
            {
                if (mScaleFactor == 3)
                {
                    interval = nbSeconds10Min;//10s
                }
                else
                {
                    interval = nbSeconds5Min * 3;//15s
                }
            }
            else
            {
                interval = nbSeconds10Min * 3;//30s
            }

            mTimeInterval = interval;
        }
        else if (nbSeconds > secondsInMinute)
        {
            if (mScaleFactor > 2)
            {
                if (mScaleFactor == 3)
                {
                    interval = nbSeconds5Min;//5s
                }
                else
                {
                    interval = nbSeconds10Min;//10s
                }
            }
            else
            {
                interval = nbSeconds5Min * 3;//15s
            }

            mTimeInterval = interval;
        }
        else if (nbSeconds > 30)
        {
            if (mScaleFactor > 2)
            {
                interval = nbSeconds5Min;
            }
            else
            {
                interval = nbSeconds10Min;
            }

            mTimeInterval = interval;
        }
        else if (nbSeconds > 10)
        {
            mTimeInterval = nbSeconds5Min;
        }
        else if (nbSeconds > 2)
        {
            mTimeInterval = 1;
        }
        else
        {
            mTimeInterval = 0.5f;
        }

        // Converts the step to milliseconds, the unit of mTotalRunTime and of the column labels.
        mTimeInterval *= 1000;
    }
    //endregion Grid Computation methods

    //region Tools
    private float getTextYPosition(@NonNull Paint paint, float yBaseLine)
    {
        // Returns the baseline that centres the ascent-to-descent box on yBaseLine. With ascent
        // -20 and descent 5 the height is 25 and the baseline is y + 7.5, so the box spans y -
        // 12.5 to y + 12.5.
        final float height = paint.descent() - paint.ascent();

        return yBaseLine - (paint.descent() - height / 2);
    }
    //endregion Tools

    //region Nested Classes
    public class Grid
    {
        /**
         * Null until the first draw with a Content; Curve.draw returns without drawing while it is
         * null.
         */
        @Nullable
        private Rect mContentBounds;

        /**
         * Set by computeBottomValues: the column count and the column spacing in virtual pixels.
         */
        public int mNumberOfColumns;
        public float mBottomInterval;
        @Nullable
        private Content mContent;
        @NonNull
        private VirtualScreen mVirtualScreen;

        public Grid(@NonNull VirtualScreen virtualScreen)
        {
            mVirtualScreen = virtualScreen;
        }

        public void setContent(@Nullable Content content)
        {
            mContent = content;
        }

        @Nullable
        public Rect getContentBounds()
        {
            return mContentBounds;
        }

        public void draw(Canvas canvas)
        {
            final Typeface defaultTypeface = FontUtils.TYPEFACE.getFont(getContext());
            final Typeface mediumTypeface = FontUtils.TYPEFACE.getFontVariant(getContext(), 2);

            if (mContent == null)
            {
                return;
            }

            // Rebuilt on every draw from the current view size, inset by the margins.
            mContentBounds = new Rect((int)mGridHorizontalMargin,
                                      (int)mGridVerticalMargin,
                                      (int)(getWidth() - mGridHorizontalMargin),
                                      (int)(getHeight() - mGridVerticalMargin));

            final float textPaddingH = mGridHorizontalMargin * 0.1f;
            final float vInterval = mContentBounds.height() / mContent.mNumberOfRows;
            // Titles are centred vertically in the top margin, and time labels in the bottom
            // margin.
            final float yTitle = mContentBounds.top / 2;
            final float timeYValue = mContentBounds.bottom + mGridVerticalMargin / 2;

            //Draw horizontal line.
            for (int index = 0; index < mContent.mNumberOfRows + 1; index++)
            {
                float y = mContentBounds.top + index * vInterval;
                canvas.drawLine(mContentBounds.left, y, mContentBounds.right, y, mGridPaint);
            }

            computeBottomValues();

            //Draw vertical line.
            canvas.drawLine(mContentBounds.left, mContentBounds.top, mContentBounds.left, mContentBounds.bottom, mGridPaint);
            mTimePaint.setTextSize(mTextSize);
            mTimePaint.setTextAlign(Paint.Align.CENTER);
            mTimePaint.setTypeface(mediumTypeface);

            for (int id = 0; id < mNumberOfColumns; id++)
            {
                // Columns sit at fixed virtual positions shifted by the scroll offset. With
                // spacing 120, offset 300 and left 25, column 0 lands at -275 and is skipped, and
                // column 3 lands at 85.
                float x = mContentBounds.left - mVirtualScreen.getFirstXDisplayed() + id * mBottomInterval;
                if (x < mContentBounds.left)
                {
                    continue;
                }

                if (x > mContentBounds.right)
                {
                    break;
                }
                // A column's time is its index times the step: column 3 with a 30000 ms step is
                // 90000 ms, or 1 minute 30 seconds.
                long nbMillisecond = (long)(id * mTimeInterval);

                canvas.drawLine(x, mContentBounds.top, x, mContentBounds.bottom, mGridPaint);

                int hours = (int)TimeUnit.MILLISECONDS.toHours(nbMillisecond);
                int minutes = (int)TimeUnit.MILLISECONDS.toMinutes(nbMillisecond) % 60;
                int seconds = (int)TimeUnit.MILLISECONDS.toSeconds(nbMillisecond) % 60;

                final Resources resources = getResources();
                String time;

                // Hours force the hour, minute and second strings. Otherwise minutes with seconds,
                // minutes alone, or seconds alone are shown, so column 0 reads as zero seconds.
                if (hours > 0)
                {
                    time = resources.getString(R.string.time_in_hours, hours);
                    time += " ";
                    time += resources.getString(R.string.time_in_minutes, minutes);
                    time += " ";
                    time += resources.getString(R.string.time_in_seconds, seconds);
                }
                else if (minutes > 0 && seconds > 0)
                {
                    time = resources.getString(R.string.time_in_minutes, minutes);
                    time += " ";
                    time += resources.getString(R.string.time_in_seconds, seconds);
                }
                else if (minutes > 0)
                {
                    time = resources.getString(R.string.time_in_minutes, minutes);
                }
                else
                {
                    time = resources.getString(R.string.time_in_seconds, seconds);
                }
                canvas.drawText(time, x, getTextYPosition(mTimePaint, timeYValue), mTimePaint);
            }

            // The right border is drawn separately because the column loop may stop before
            // reaching it.
            canvas.drawLine(mContentBounds.right, mContentBounds.top, mContentBounds.right, mContentBounds.bottom, mGridPaint);

            //Draw number and title for left curve
            if (mContent.mLeftPaint != null && mContent.mLeftTitle != null)
            {
                // The left paint is also the left curve's stroke paint, so it is switched to FILL
                // for text here and back to STROKE at the end of this block.
                mContent.mLeftPaint.setStyle(Paint.Style.FILL);
                mContent.mLeftPaint.setTextSize(mTitleTextSize);
                mContent.mLeftPaint.setTextAlign(Paint.Align.LEFT);
                mContent.mLeftPaint.setTypeface(defaultTypeface);
                canvas.drawText(mContent.mLeftTitle, mContentBounds.left, getTextYPosition(mContent.mLeftPaint, yTitle), mContent.mLeftPaint);

                mContent.mLeftPaint.setTextSize(mTextSize);
                mContent.mLeftPaint.setTextAlign(Paint.Align.RIGHT);
                mContent.mLeftPaint.setTypeface(mediumTypeface);
                for (int index = 0; index < mContent.mNumberOfRows + 1; index++)
                {
                    // Labels rise from the bottom by one step per row: a minimum of -10 with step
                    // 10 gives -10, 0, 10 and so on. Whole values print as integers and others
                    // with one decimal, using the default locale.
                    float value = (mContent.mMinLeftValue + index * mContent.mLeftInterval);

                    float textYPosition = getTextYPosition(mContent.mLeftPaint, mContentBounds.bottom - index * vInterval);

                    int temp = (int)value;
                    String text;

                    if (temp == value)
                    {
                        text = Integer.toString(temp);
                    }
                    else
                    {
                        text = String.format("%.1f", value);
                    }

                    // Right-aligned just left of the plot, separated by both the text padding and
                    // the dp padding.
                    float xValue = mContentBounds.left - textPaddingH - mGridLeftPadding;

                    canvas.drawText(text, xValue, textYPosition, mContent.mLeftPaint);
                }
                mContent.mLeftPaint.setStyle(Paint.Style.STROKE);
            }

            //Draw title for middle curve
            if (mContent.mMiddlePaint != null && mContent.mMiddleTitle != null)
            {
                mContent.mMiddlePaint.setStyle((Paint.Style.FILL));
                mContent.mMiddlePaint.setTextSize(mTitleTextSize);
                mContent.mMiddlePaint.setTextAlign(Paint.Align.CENTER);
                mContent.mMiddlePaint.setTypeface(defaultTypeface);
                // The middle axis gets only a title, centred on the full view width; there are no
                // numbers for it.
                canvas.drawText(mContent.mMiddleTitle, getWidth() / 2, getTextYPosition(mContent.mMiddlePaint, yTitle), mContent.mMiddlePaint);
                mContent.mMiddlePaint.setStyle(Paint.Style.STROKE);
            }

            //Draw number and title for right curve
            if (mContent.mRightPaint != null && mContent.mRightTitle != null)
            {
                mContent.mRightPaint.setStyle(Paint.Style.FILL);
                mContent.mRightPaint.setTextSize(mTitleTextSize);
                mContent.mRightPaint.setTextAlign(Paint.Align.RIGHT);
                mContent.mRightPaint.setTypeface(defaultTypeface);
                canvas.drawText(mContent.mRightTitle, mContentBounds.right, getTextYPosition(mContent.mRightPaint, yTitle), mContent.mRightPaint);

                mContent.mRightPaint.setTextSize(mTextSize);
                mContent.mRightPaint.setTextAlign(Paint.Align.RIGHT);
                mContent.mRightPaint.setTypeface(mediumTypeface);
                for (int index = 0; index < mContent.mNumberOfRows + 1; index++)
                {
                    // Labels start at 0 rather than mMinRightValue. This is consistent because the
                    // only Content branch that sets a right paint calls computeRightValues with a
                    // minimum of 0.
                    float value = index * mContent.mRightInterval;
                    int temp = (int)value;
                    String text;
                    if (temp == value)
                    {
                        text = Integer.toString(temp);
                    }
                    else
                    {
                        text = String.format("%.1f", value);
                    }

                    float textYPosition = getTextYPosition(mContent.mRightPaint, mContentBounds.bottom - index * vInterval);
                    // bounds.right plus the margin is roughly the view's right edge, so the
                    // right-aligned numbers end inside the right margin.
                    float xValue = mContentBounds.right + mGridHorizontalMargin - textPaddingH;

                    canvas.drawText(text, xValue, textYPosition, mContent.mRightPaint);
                }
                mContent.mRightPaint.setStyle(Paint.Style.STROKE);
            }
        }

        /**
         * For a 900000 ms run with a 120000 ms step the ratio is 7.5, giving 8 columns. Dividing a
         * 950 px virtual width by 7.5 gives a spacing of 126.67 px, so the run's end falls on the
         * virtual right edge. A zero time or step leaves the previous values unchanged.
         */
        private void computeBottomValues()
        {
            if (mTotalRunTime > 0 && mTimeInterval > 0)
            {
                final float numberOfColumns = mTotalRunTime / mTimeInterval;
                mNumberOfColumns = (int)Math.ceil(numberOfColumns);
                if (mNumberOfColumns < 1)
                {
                    mNumberOfColumns = 1;
                }

                mBottomInterval = mVirtualScreen.getVirtualWidth() / numberOfColumns;
            }
        }
    }

    /**
     * A mutable point, so Curve.draw can reuse a few instances while building the path.
     */
    private class CurvePoint
    {
        public float x;
        public float y;

        public CurvePoint(float x, float y)
        {
            this.x = x;
            this.y = y;
        }

        public void set(float x, float y)
        {
            this.x = x;
            this.y = y;
        }

        public void set(@NonNull CurvePoint point)
        {
            this.x = point.x;
            this.y = point.y;
        }

        public void setMiddle(@NonNull CurvePoint p1, @NonNull CurvePoint p2)
        {
            x = (p2.x + p1.x) / 2;
            y = (p2.y + p1.y) / 2;
        }
    }

    /**
     * mWidth is the zoomed virtual width and mRealScreenWidth the visible plot width.
     * mFirstXDisplayed is the scroll offset, kept between 0 and mWidth minus the visible width.
     */
    private class VirtualScreen
    {
        @NonNull
        private final Scroller mFlingTracker;
        private int mRealScreenWidth;
        private int mWidth;
        private int mFirstXDisplayed;
        private boolean mIsScaling;
        private int mMaxFirstXDisplayed;
        /**
         * -1 means no saved position is waiting to be applied.
         */
        private float mSavedRelativeStartPosition = -1;

        public VirtualScreen(@NonNull Context context, int realScreenWidth)
        {
            mRealScreenWidth = realScreenWidth;
            mWidth = mRealScreenWidth;
            mFlingTracker = new Scroller(context);
        }

        public int getFirstXDisplayed()
        {
            return mFirstXDisplayed;
        }

        /**
         * The offset is truncated, clamped, and then redrawn, so every scroll, fling step or zoom
         * triggers a redraw.
         */
        public void setFirstXDisplayed(float startPosition)
        {
            mFirstXDisplayed = (int)startPosition;
            mFirstXDisplayed = Limit.getLimitedValue(mFirstXDisplayed, 0, mMaxFirstXDisplayed);

            invalidate();
        }

        /**
         * The curves turn these fractions into a slice of samples: offset 475 in width 1900 with a
         * 950 px plot gives 0.25 to 0.75.
         */
        public float getRelativeStartPosition()
        {
            return mFirstXDisplayed / (float)mWidth;
        }

        public float getRelativeEndPosition()
        {
            return (mFirstXDisplayed + mRealScreenWidth) / (float)mWidth;
        }

        /**
         * Applies the saved fraction now if the plot width is known; otherwise it waits for
         * updateRealScreenWidth.
         */
        public void restoreState(float startPosition)
        {
            if (mRealScreenWidth == 0)
            {
                mSavedRelativeStartPosition = startPosition;
            }
            else
            {
                setFirstXDisplayed(mWidth * startPosition);
            }
        }

        public int getVirtualWidth()
        {
            return mWidth;
        }

        /**
         * Recomputes the virtual width from the current scale. A pending saved fraction is applied
         * once and then cleared; otherwise the current offset is clamped again to the new range.
         */
        public void updateRealScreenWidth(int width)
        {
            mRealScreenWidth = width;
            mWidth = (int)(mScaleFactor * mRealScreenWidth);
            mMaxFirstXDisplayed = mWidth - mRealScreenWidth;
            if (mSavedRelativeStartPosition >= 0)
            {
                setFirstXDisplayed(mWidth * mSavedRelativeStartPosition);
                mSavedRelativeStartPosition = -1;
            }
            else
            {
                setFirstXDisplayed(mFirstXDisplayed);
            }
        }

        /**
         * Multiplies the factor by the gesture's step and clamps it. When the factor changes, the
         * time step is recomputed, the width grows or shrinks by the same ratio (never below the
         * plot width), and the offset moves by half the change. Going from 950 to 1900 moves
         * offset 0 to 475.
         */
        public boolean onScale(@NonNull ScaleGestureDetector detector)
        {
            float scale = detector.getScaleFactor();
            float oldValue = mScaleFactor;
            mScaleFactor *= scale;

            //Calculate max scale factor.
            float maxScale = Math.max(MIN_SCALE_FACTOR, Math.min(MAX_SCALE_FACTOR, mTotalRunTime / 1000 / MAX_SCALE_FACTOR));

            //Fix minimum and maximum.
            mScaleFactor = Math.max(MIN_SCALE_FACTOR,
                                    Math.min(maxScale, mScaleFactor));
            if (oldValue != mScaleFactor)
            {
                computeTimeInterval();

                float difference = mScaleFactor / oldValue;
                float oldWidth = mWidth;
                // Compound assignment to the int width truncates the scaled value.
                mWidth *= difference;
                if (mWidth < mRealScreenWidth)
                {
                    mWidth = mRealScreenWidth;
                }
                mMaxFirstXDisplayed = mWidth - mRealScreenWidth;
                setFirstXDisplayed(mFirstXDisplayed + (mWidth - oldWidth) / 2);
            }

            return true;
        }

        /**
         * Refuses a second begin while a scale gesture is already in progress.
         */
        public boolean onScaleBegin()
        {
            if (mIsScaling)
            {
                return false;
            }

            mIsScaling = true;
            return true;
        }

        public void onScaleEnd()
        {
            mIsScaling = false;
        }

        /**
         * Any new touch stops a running fling at its current offset.
         */
        public boolean onDown()
        {
            mFlingTracker.forceFinished(true);
            return true;
        }

        /**
         * Only mostly-horizontal flings outside a scale start scrolling. The velocity is negated
         * so a leftward fling raises the offset, and the Scroller is bounded to the valid offsets.
         */
        public boolean onFling(float velocityX, float velocityY)
        {
            if (!mIsScaling && Math.abs(velocityX) > Math.abs(velocityY))
            {
                mFlingTracker.fling(mFirstXDisplayed, 0, (int)-velocityX, 0, 0, mMaxFirstXDisplayed, 0, 0);
                ViewCompat.postInvalidateOnAnimation(RunDetailsGraphicsView.this);
            }

            return true;
        }

        /**
         * Drag scrolling works only when zoomed in. GestureDetector gives a positive distance for
         * a leftward drag, which moves the view to later times.
         */
        public boolean onScroll(float distanceX)
        {
            if (!mIsScaling && mScaleFactor != 1.0f)
            {
                setFirstXDisplayed(mFirstXDisplayed + distanceX);
            }

            return true;
        }

        /**
         * While the Scroller is still running, the offset follows it. The redraw from
         * setFirstXDisplayed leads to another computeScroll, which continues the fling.
         */
        public void computeScroll()
        {
            if (mFlingTracker.computeScrollOffset())
            {
                setFirstXDisplayed(mFlingTracker.getCurrX());
            }
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            return mVirtualScreen.onScale(detector);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector)
        {
            // Thanks to the short-circuit, the default handler runs only when the begin is
            // accepted.
            return mVirtualScreen.onScaleBegin() && super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector)
        {
            mVirtualScreen.onScaleEnd();
            super.onScaleEnd(detector);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDown(MotionEvent event)
        {
            return mVirtualScreen.onDown();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            return mVirtualScreen.onFling(velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            return mVirtualScreen.onScroll(distanceX);
        }
    }

    /**
     * Holds one value per sample and draws the visible slice of them, stretched across the plot
     * between given minimum and maximum values.
     */
    private class Curve
    {
        @NonNull
        protected final List<Float> mValues = new ArrayList<>();
        @NonNull
        private final Paint mPaint;

        @NonNull
        private final VirtualScreen mVirtualScreen;

        public Curve(@NonNull VirtualScreen virtualScreen, @NonNull Paint paint)
        {
            mPaint = paint;
            mVirtualScreen = virtualScreen;
        }

        public void setContent(@Nullable Content content)
        {
            mContent = content;
        }

        public void clear()
        {
            mValues.clear();
        }

        public void addValue(float value)
        {
            mValues.add(value);
        }

        public List<Float> getValues()
        {
            return mValues;
        }

        /**
         * The slice is the relative start and end times the sample count. With 200 samples and
         * fractions 0.25 to 0.75 it is indices 50 to 99, spread evenly across the plot width.
         */
        public void draw(@NonNull Canvas canvas, @Nullable Rect contentBounds, float minValue, float maxValue)
        {
            if (contentBounds == null)
            {
                return;
            }

            final float numberOfValues = mValues.size();
            int startIndex = (int)(mVirtualScreen.getRelativeStartPosition() * numberOfValues);
            int endIndex = (int)(mVirtualScreen.getRelativeEndPosition() * numberOfValues);
            Path path = new Path();

            //Nothing visible: draw the empty path.
            if (startIndex == endIndex || startIndex >= endIndex)
            {
                canvas.drawPath(path, mPaint);
                return;
            }

            float horizontalInterval = contentBounds.width() / (float)(endIndex - startIndex - 1);
            float x;

            //Get points for curve.
            boolean isFirstIteration = true;
            CurvePoint p1 = new CurvePoint(0, 0);
            CurvePoint p3 = new CurvePoint(0, 0);
            CurvePoint p2 = null;
            CurvePoint p4 = null;
            float y;
            for (int index = startIndex; index < endIndex; index++)
            {
                x = contentBounds.left + (index - startIndex) * horizontalInterval;
                // Screen y grows downward, so the minimum value sits on the bottom edge and the
                // maximum on the top.
                y = contentBounds.bottom - computeVerticalPosition(mValues.get(index), minValue, maxValue, contentBounds.height());

                if (isFirstIteration)
                {
                    isFirstIteration = false;
                    path.moveTo(x, y);
                    p4 = new CurvePoint(x, y);
                }
                else
                {
                    p3.set(x, y);
                    if (p2 == null)
                    {
                        p2 = new CurvePoint(0, 0);
                        p2.setMiddle(p4, p3);
                        path.lineTo(p2.x, p2.y);
                        p4.set(p3);
                    }
                    else
                    {
                        p1.setMiddle(p4, p3);
                        path.quadTo(p4.x, p4.y, p1.x, p1.y);
                        p2.set(p1);
                        p4.set(p3);
                    }
                }
            }

            path.lineTo(p3.x, p3.y);

            //Draw curve.
            canvas.drawPath(path, mPaint);
        }

        protected float computeVerticalPosition(float value, float minValue, float maxValue, float height)
        {
            // A linear mapping: value 30 in the range 0 to 60 with height 400 gives 200 px above
            // the bottom.
            return height * ((value - minValue) / (maxValue - minValue));
        }
    }

    /**
     * Draws the -1 placeholders at the first positive battery level, so the line starts flat
     * rather than dropping below the scale.
     */
    public class BatteryCurve extends Curve
    {
        public BatteryCurve(@NonNull VirtualScreen virtualScreen, @NonNull Paint paint)
        {
            super(virtualScreen, paint);
        }

        @Override
        protected float computeVerticalPosition(float value, float minValue, float maxValue, float height)
        {
            return super.computeVerticalPosition(value < 0 ? mBatteryLevelAtStart : value, minValue, maxValue, height);
        }
    }

    /**
     * Decides which curve, paint and title go on each axis, and computes axis ranges so the right
     * axis reuses the left axis's row count.
     */
    private class Content
    {
        private final int MIN_NUMBER_OF_ROW = 2;
        public final static int MIN_MIDDLE_CURVE_VALUE = 0;
        public final static int MAX_MIDDLE_CURVE_VALUE = 100;
        /**
         * Ascending candidate steps for the right axis; computeRightValues takes the first that
         * covers the speed range in the left axis's rows.
         */
        @NonNull
        private final float[] SPEED_INTERVALS = new float[]{
                0.1f, 0.2f, 0.5f, 1, 1.5f, 2, 2.5f, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20, 25, 30
        };

        @Nullable
        public Paint mLeftPaint;
        @Nullable
        public Paint mMiddlePaint;
        @Nullable
        public Paint mRightPaint;
        @Nullable
        public Curve mLeftCurve;
        @Nullable
        public Curve mMiddleCurve;
        @Nullable
        public Curve mRightCurve;
        @Nullable
        public String mLeftTitle;
        @Nullable
        public String mMiddleTitle;
        @Nullable
        public String mRightTitle;
        public int mNumberOfRows = 5;
        public float mLeftInterval;
        public float mRightInterval;
        public float mMinLeftValue;
        public float mMaxLeftValue;
        public float mMinRightValue;
        public float mMaxRightValue;

        /**
         * Reads the outer fields at construction time. The first product group shows altitude on
         * the left, battery in the middle and speed on the right. The single product in the second
         * case shows speed on the left and battery in the middle. Any other product, including the
         * placeholder used with no run, shows only a grid scaled 0 to 5.
         */
        public Content(@NonNull ARDISCOVERY_PRODUCT_ENUM product)
        {
            switch (product)
            {
                case ARDISCOVERY_PRODUCT_ARDRONE:
                case ARDISCOVERY_PRODUCT_EVINRUDE:
                case ARDISCOVERY_PRODUCT_BEBOP_2:
                case ARDISCOVERY_PRODUCT_MINIDRONE:
                case ARDISCOVERY_PRODUCT_MINIDRONE_WINGX:
                case ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3:
                case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK:
                case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT:
                    computeLeftValues(mMinAltitude, mMaxAltitude, mAltitudeInterval);
                    computeRightValues(0, mMaxSpeed, SPEED_INTERVALS);
                    setPaints(mAltitudePaint, mBatteryPaint, mSpeedPaint);
                    setTitles(mAltitudeTitle, mBatteryTitle, mSpeedTitle);
                    setCurves(mAltitudeCurve, mBatteryCurve, mSpeedCurve);
                    break;

                case ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL:
                    computeLeftValues(0, mMaxSpeed, mSpeedInterval);
                    setPaints(mSpeedPaint, mBatteryPaint, null);
                    setTitles(mSpeedTitle, mBatteryTitle, null);
                    setCurves(mSpeedCurve, mBatteryCurve, null);
                    break;

                default:
                    computeLeftValues(0, 5, 1);
                    setPaints(null, null, null);
                    setTitles(null, null, null);
                    setCurves(null, null, null);
                    break;
            }
        }

        /**
         * Snaps the minimum down and the maximum up to multiples of the step. From -3 to 45 with
         * step 10 this gives -10 to 50 and 6 rows. Fewer than 2 rows becomes 2, with the top set
         * to twice the step.
         */
        private void computeLeftValues(float minValue, float maxValue, float interval)
        {
            mLeftInterval = interval;
            mMinLeftValue = (float)Math.floor(minValue / mLeftInterval) * mLeftInterval;
            mMaxLeftValue = (float)Math.ceil(maxValue / mLeftInterval) * mLeftInterval;

            mNumberOfRows = (int)((mMaxLeftValue - mMinLeftValue) / mLeftInterval);
            if (mNumberOfRows < MIN_NUMBER_OF_ROW)
            {
                mNumberOfRows = MIN_NUMBER_OF_ROW;
                mMaxLeftValue = mNumberOfRows * mLeftInterval;
            }
        }

        /**
         * With 6 rows and a top speed of 13, steps of 2 and below are too small, and 2.5 covers
         * 15, so the right axis runs from 0 to 15. The top is the minimum plus rows times step, so
         * right labels line up with the left grid lines.
         */
        private void computeRightValues(float minValue, float maxValue, @NonNull float[] intervals)
        {
            final float deltaValue = maxValue - minValue;
            for (float interval : intervals)
            {
                if (mNumberOfRows * interval >= deltaValue)
                {
                    mRightInterval = interval;
                    break;
                }
            }

            mMinRightValue = (float)Math.floor(minValue / mRightInterval) * mRightInterval;
            mMaxRightValue = mMinRightValue + (mNumberOfRows) * mRightInterval;
        }

        private void setPaints(@Nullable Paint left, @Nullable Paint middle, @Nullable Paint right)
        {
            mLeftPaint = left;
            mMiddlePaint = middle;
            mRightPaint = right;
        }

        private void setTitles(@Nullable String left, @Nullable String middle, @Nullable String right)
        {
            mLeftTitle = left;
            mMiddleTitle = middle;
            mRightTitle = right;
        }

        private void setCurves(@Nullable Curve left, @Nullable Curve middle, @Nullable Curve right)
        {
            mLeftCurve = left;
            mMiddleCurve = middle;
            mRightCurve = right;
        }
    }
    //endregion Nested Classes
}

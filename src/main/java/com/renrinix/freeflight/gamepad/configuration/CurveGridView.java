/*
 * Draws a square eight-by-eight grid with an editable response curve from the bottom-left corner
 * to the top-right corner, and turns touch gestures into curve edits. The curve is a quadratic
 * Bezier with one control point, or a polyline through up to five user points; both are kept in
 * normalized 0..1 coordinates with y pointing up and scaled to pixels only when drawing. A touch
 * listener feeds a GestureDetector, whose listener changes the shared point state, asks for a
 * redraw and marks the curve changed; on finger lift the registered listener is told. When a
 * preset expo type is active, dragging diagonally steps between preset curves that are loaded
 * through the same save-string path as stored data. Two views can be paired so they share one set
 * of point objects and redraw together until stopImitate gives each its own copy.
 */
package com.renrinix.freeflight.gamepad.configuration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.gamepad.preferences.filters.AxisFilter;
import com.renrinix.freeflight.gamepad.preferences.filters.ExponentialFilter;
import com.renrinix.freeflight.gamepad.preferences.filters.MultiPointFilter;
import com.renrinix.freeflight.util.Limit;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CurveGridView extends View {
    private static final String TAG = "CurveGridView";

    /**
     * The number of columns in grid view
     */
    private static final int HORIZONTAL_NUM_ROW = 8;

    /**
     * The number of rows in grid view
     */
    private static final int VERTICAL_NUM_ROW = 8;

    /**
     * The minimum X or Y point allowed
     */
    private static final int MIN_POINT_VALUE = 0;

    /**
     * The maximum X or Y point allowed
     */
    private static final int MAX_POINT_VALUE = 1;

    /**
     * The maximum points allowed on this graph
     */
    private static final int MAX_NUMBER_OF_POINTS = 5;

    /**
     * The minimum distance allowed between all points
     */
    private static final float THRESHOLD_VALUE = 0.03f;

    /**
     * Sampling steps for preset curves: the loop runs i from 0 to this value inclusive, giving 101
     * samples at x = i/100.
     */
    private static final float MAX_EXPO_PRESET_NUMBER_OF_POINTS = 100f;

    private static final int GRID_LINE_WIDTH = 1;

    private static final int AXIS_LINE_WIDTH = 5;

    /**
     * Side of one square cell in pixels, set in onMeasure and used by onDraw to place every grid
     * line.
     */
    private float mCurrentGridSize;

    @NonNull
    private Paint mLinePaint;

    @NonNull
    private Path mPath;

    @ColorInt
    private int mLineColor;

    @NonNull
    private JoystickSensibilityActivity.AxisFilter mCurveType = JoystickSensibilityActivity.AxisFilter.AXIS_FILTER_UNKNOWN;

    /**
     * Bezier control point in normalized units with y up; the default (0,1) sits at the top-left
     * corner. May be the same object as the paired view's while imitating.
     */
    @NonNull
    private PointF mNormalizedControllPoint;

    /**
     * Multi-point curve points in normalized units, kept sorted by x by addNewNormalizedPoint so
     * onDraw can join them in list order. May be the same list as the paired view's while
     * imitating.
     */
    @NonNull
    private List<PointF> mNormalizedPoints;

    /**
     * Pairing link, always set on both views together by startImitate and cleared on both by
     * stopImitate.
     */
    @Nullable
    private CurveGridView mImitateView = null;

    /**
     * Held weakly so this view does not keep the listener alive; addListener replaces any earlier
     * listener, so at most one is notified.
     */
    @Nullable
    private WeakReference<OnCurveChangeListener> mListenerRef;

    @NonNull
    private GestureDetector mGestureDetector;

    @NonNull
    private GestureListener mGestureListener;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({OTHER_DIRECTION, BOTTOM_RIGHT, TOP_LEFT})
    @interface GestureDirection {
    }

    /**
     * Drag directions used to step between presets; only the two diagonals change the preset.
     */
    private static final int OTHER_DIRECTION = 0;
    private static final int BOTTOM_RIGHT = 2;
    private static final int TOP_LEFT = 1;

    public CurveGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The preset filters and mTouchListener are field initializers, so Java has already built
        // them when the constructor body reaches here, and setOnTouchListener receives a non-null
        // listener.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mPath = new Path();

        mNormalizedControllPoint = new PointF(0f, 1f);
        mNormalizedPoints = new ArrayList<>();

        mLinePaint = new Paint();
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setAntiAlias(true);
        mLineColor = ContextCompat.getColor(getContext(), R.color.colorAccent);

        mGestureListener = new GestureListener();
        mGestureDetector = new GestureDetector(getContext(), mGestureListener);
        setOnTouchListener(mTouchListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Integer division gives whole-pixel cells and the smaller fit wins, keeping the view
        // square. Example: 1000 by 820 gives 125 and 102, so the cell is 102 and the view measures
        // 816 by 816.
        mCurrentGridSize = Math.min(width / HORIZONTAL_NUM_ROW, height / VERTICAL_NUM_ROW);
        setMeasuredDimension((int) Math.rint(HORIZONTAL_NUM_ROW * mCurrentGridSize), (int) Math.rint(VERTICAL_NUM_ROW * mCurrentGridSize));
    }

    public void setLineColor(@ColorInt int color) {
        mLineColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        //Background
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.dark_blue));

        //Grid line
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStrokeWidth(GRID_LINE_WIDTH);
        // The loops are inclusive, so nine lines are drawn each way, the last one on the far edge.
        for (int i = 0; i <= VERTICAL_NUM_ROW; i++) {
            canvas.drawLine(0f, i * mCurrentGridSize, width, i * mCurrentGridSize, mLinePaint);
        }
        for (int i = 0; i <= HORIZONTAL_NUM_ROW; i++) {
            canvas.drawLine(i * mCurrentGridSize, 0f, i * mCurrentGridSize, height, mLinePaint);
        }

        //Axis
        mLinePaint.setStrokeWidth(AXIS_LINE_WIDTH);
        // Only the left and bottom edges get the thick axis lines, matching the origin at the
        // bottom-left.
        canvas.drawLine(0f, 0f, 0f, height, mLinePaint);
        canvas.drawLine(0f, height, width, height, mLinePaint);

        //Curve
        mLinePaint.setColor(mLineColor);
        mPath.reset();
        // Normalized y is flipped to screen space with height * (1 - y), so the path starts at
        // normalized (0,0) in the bottom-left corner.
        mPath.moveTo(0, height);

        boolean doDrawPath = true;
        switch (mCurveType) {
            case AXIS_FILTER_BEZIER_QUADRATIC:
                // Endpoints are fixed at the corners; only the control point moves the curve.
                mPath.quadTo(width * mNormalizedControllPoint.x, height * (1 - mNormalizedControllPoint.y), width, 0);
                break;
            case AXIS_FILTER_MULTI_POINT:
                // Fill style is needed for the point handles; it is switched back to stroke before
                // drawPath so the curve is drawn as a line, not a filled shape.
                mLinePaint.setStyle(Paint.Style.FILL);
                for (PointF customPoint : mNormalizedPoints) {
                    mPath.lineTo(width * customPoint.x, height * (1 - customPoint.y));
                    // Handles are shown only in manual mode, since preset points cannot be
                    // dragged.
                    if (!arePresetsEnabled()) {
                        canvas.drawCircle(width * customPoint.x, height * (1 - customPoint.y), 7f, mLinePaint);
                    }
                }
                mLinePaint.setStyle(Paint.Style.STROKE);
                mPath.lineTo(width, 0);
                break;
            // An unknown curve type draws just the grid and axes.
            default:
                doDrawPath = false;
        }

        if (doDrawPath) {
            canvas.drawPath(mPath, mLinePaint);
        }
    }

    //Custom Curve methods

    @NonNull
    public JoystickSensibilityActivity.AxisFilter getCurveType() {
        return mCurveType;
    }

    public boolean setCurveType(@NonNull JoystickSensibilityActivity.AxisFilter curveType) {
        return setCurveType(curveType, true);
    }

    /**
     * Redraws only this view when the type changes; the partner is updated through its own call
     * with doImitate false, which also stops the two views calling each other endlessly.
     */
    private boolean setCurveType(@NonNull JoystickSensibilityActivity.AxisFilter curveType, boolean doImitate) {
        boolean changed = curveType != mCurveType;

        mCurveType = curveType;

        if (changed) {
            requestInvalidate(false);
        }

        if (doImitate && mImitateView != null) {
            mImitateView.setCurveType(curveType, false);
        }

        return changed;
    }

    /**
     * Parses a stored filter string, loads its values into this view's point state and switches
     * the curve type. On any failure the curve type and the stored points stay as they were, an
     * error is logged and false is returned.
     */
    public boolean refreshCurveWithData(@Nullable String filterData) {
        JoystickSensibilityActivity.AxisFilter newCurve = JoystickSensibilityActivity.AxisFilter.getFilter(filterData);
        boolean isSuccessful = true;

        switch (newCurve) {
            case AXIS_FILTER_BEZIER_QUADRATIC:
                if (ExponentialFilter.isAnExpFilter(filterData)) {
                    ExponentialFilter expFilter = new ExponentialFilter(filterData);
                    if (expFilter.isValid()) {
                        // An invalid exponential filter leaves the old control point untouched.
                        mNormalizedControllPoint.set(expFilter.getCpX(), expFilter.getCpY());
                    } else {
                        isSuccessful = false;
                    }
                } else {
                    isSuccessful = false;
                }
                break;
            case AXIS_FILTER_MULTI_POINT:
                if (MultiPointFilter.isAMultiPointFilter(filterData)) {
                    MultiPointFilter filter = new MultiPointFilter(filterData);
                    // The format check runs before the clear, so a rejected string never empties
                    // the list.
                    mNormalizedPoints.clear();
                    for (MultiPointFilter.MultiPointFilterComparator point : filter.getPoints()) {
                        // Only points strictly inside the unit square are kept. The x = 0 and x =
                        // 1 ends of a preset and any point with negative coordinates, such as the
                        // mirrored half written by getAxisFilterSaveString, fail this test. The
                        // kept points are not checked against the five-point cap or the spacing
                        // rule.
                        if (point.getX() > 0f && point.getX() < 1f && point.getY() > 0f && point.getY() < 1f) {
                            mNormalizedPoints.add(new PointF(point.getX(), point.getY()));
                        }
                    }
                } else {
                    isSuccessful = false;
                }
                break;
            default:
                isSuccessful = false;
        }

        if (isSuccessful) {
            // setCurveType already redraws when the type changes, so an extra redraw is needed
            // only when the type stays the same but the data changed.
            if (!setCurveType(newCurve)) {
                requestInvalidate();
            }
        } else {
            Log.e(TAG, "Unknown filter tag : " + filterData);
        }

        return isSuccessful;
    }

    /**
     * Builds the stored form of the current curve, or returns null for an unknown curve type.
     */
    @Nullable
    public String getAxisFilterSaveString() {
        String saveString = null;

        switch (mCurveType) {
            case AXIS_FILTER_BEZIER_QUADRATIC:
                saveString = ExponentialFilter.generateSaveString(mNormalizedControllPoint.x, mNormalizedControllPoint.y);
                break;
            case AXIS_FILTER_MULTI_POINT:
                if (mNormalizedPoints.isEmpty()) {
                    saveString = MultiPointFilter.generateSaveString(null);
                } else {
                    int numberOfPoints = mNormalizedPoints.size();
                    // The points are mirrored through the origin into a list twice as long.
                    // Example: for p0 and p1 the array is [-p1, -p0, p0, p1], still sorted by x
                    // when the list is sorted.
                    PointF[] points = new PointF[numberOfPoints * 2];

                    for (int i = 0; i < numberOfPoints; i++) {
                        points[numberOfPoints + i] = new PointF(mNormalizedPoints.get(i).x, mNormalizedPoints.get(i).y);
                        points[numberOfPoints - i - 1] = new PointF(-mNormalizedPoints.get(i).x, -mNormalizedPoints.get(i).y);
                    }
                    saveString = MultiPointFilter.generateSaveString(points);
                }
                break;
            default:
                Log.e(TAG, "Unsupport Axis Filter EUNM : " + mCurveType);
        }

        Log.d(TAG, "getAxisFilterSaveString : " + saveString);

        return saveString;
    }

    //Imitate methods

    public boolean startImitate(@NonNull CurveGridView viewToImitate) {
        // Both views must be unpaired and distinct, so a view is linked to at most one partner and
        // never to itself.
        if (viewToImitate != this && mImitateView == null && viewToImitate.mImitateView == null) {
            mImitateView = viewToImitate;
            viewToImitate.mImitateView = this;

            //Make a change on display only, on internal, brother and sister views are the same
            mNormalizedPoints = viewToImitate.mNormalizedPoints;
            mNormalizedControllPoint = viewToImitate.mNormalizedControllPoint;
            // doImitate is false because the partner already has this curve type.
            setCurveType(viewToImitate.getCurveType(), false);

            requestInvalidate(true);
            return true;
        }
        return false;
    }

    /**
     * Both links are cleared first. Then this view gets new copies of the shared points while the
     * partner keeps the original objects, so later edits no longer reach the other view.
     */
    public void stopImitate() {
        if (mImitateView != null) {
            mImitateView.mImitateView = null;
            mImitateView = null;

            //Don't share the internal value
            PointF normalizedControlPoint = new PointF(mNormalizedControllPoint.x, mNormalizedControllPoint.y);
            List<PointF> normalizedPoints = new ArrayList<>();
            for (PointF point : mNormalizedPoints) {
                normalizedPoints.add(new PointF(point.x, point.y));
            }

            mNormalizedPoints = normalizedPoints;
            mNormalizedControllPoint = normalizedControlPoint;
        }
    }

    public boolean isImitateViewAttached() {
        return mImitateView != null;
    }

    //Listener methods

    public void addListener(@NonNull OnCurveChangeListener listener) {
        mListenerRef = new WeakReference<>(listener);
    }

    public interface OnCurveChangeListener {
        void onCurveChange(@NonNull CurveGridView gridView, @NonNull ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM expoType);
    }

    //Preset methods

    private final AxisFilter mNoExpoAxisFilter = createMultiPointFilterFromExpoType(ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM.LINEAR);
    private final AxisFilter mLightExpoAxisFilter = createMultiPointFilterFromExpoType(ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM.EXPO_0);
    private final AxisFilter mMediumExpoAxisFilter = createMultiPointFilterFromExpoType(ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM.EXPO_1);
    private final AxisFilter mHeavyExpoAxisFilter = createMultiPointFilterFromExpoType(ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM.EXPO_2);
    private final AxisFilter mMaximumExpoAxisFilter = createMultiPointFilterFromExpoType(ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM.EXPO_4);
    @NonNull
    private ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM mCurrentExpoType = ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM.UNKNOWN;

    /**
     * Builds a preset curve by sampling y = |x^(n-1)| * e^((|x|-1)/|x|) with n taken from the expo
     * value. At x = 1 the exponent is 0, so y = 1 and the curve ends at the top-right corner.
     * Types outside the range above LINEAR up to EXPO_4, LINEAR included, get a filter with no
     * points, which loads as a straight diagonal.
     */
    @NonNull
    private MultiPointFilter createMultiPointFilterFromExpoType(@NonNull ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM expoType) {
        MultiPointFilter filter = new MultiPointFilter();

        int n = expoType.getValue();

        if (n > ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM.LINEAR.getValue() && n <= ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM.EXPO_4.getValue()) {
            for (float i = 0; i <= MAX_EXPO_PRESET_NUMBER_OF_POINTS; i++) {
                float x = i / MAX_EXPO_PRESET_NUMBER_OF_POINTS;
                double y = Math.abs(Math.pow(x, n - 1)) * Math.exp((Math.abs(x) - 1) / Math.abs(x));
                filter.addPoint(new MultiPointFilter.MultiPointFilterComparator(x, (float) y));
            }
        }
        return filter;
    }

    @Nullable
    private AxisFilter getAxisFilterFromExpoType(@NonNull ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM expoType) {
        // A type that none of the five cases covers gives null, and the caller then ignores the
        // request.
        AxisFilter filter = null;

        switch (expoType) {
            case LINEAR:
                filter = mNoExpoAxisFilter;
                break;
            case EXPO_0:
                filter = mLightExpoAxisFilter;
                break;
            case EXPO_1:
                filter = mMediumExpoAxisFilter;
                break;
            case EXPO_2:
                filter = mHeavyExpoAxisFilter;
                break;
            case EXPO_4:
                filter = mMaximumExpoAxisFilter;
                break;
            default:
        }

        return filter;
    }

    /**
     * The stored expo type changes only when a preset filter exists for the new type. The preset's
     * save string then goes through refreshCurveWithData, so presets load exactly like stored
     * data.
     */
    public void refreshCurveWithExpoType(@NonNull ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM expoType) {
        if (mCurrentExpoType != expoType) {
            AxisFilter filter = getAxisFilterFromExpoType(expoType);
            if (filter != null) {
                mCurrentExpoType = expoType;
                refreshCurveWithData(filter.toSaveString());
            }
        }
    }

    /**
     * UNKNOWN means manual editing. Any other value puts the view in preset mode, where drags
     * change the preset instead of moving points.
     */
    private boolean arePresetsEnabled() {
        return mCurrentExpoType != ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM.UNKNOWN;
    }

    //On Change listeners methods

    private final View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The detector sees every event first; the listener is notified only once, on finger
            // lift, and only if a gesture changed the curve.
            boolean returnValue = mGestureDetector.onTouchEvent(event);

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mGestureListener.mCurveChanged) {
                    triggerCurveChangeListener();
                }
            }

            return returnValue;
        }
    };

    private void triggerCurveChangeListener() {
        // Nothing happens if no listener was added or if the weakly held listener has been
        // collected.
        if (mListenerRef != null && mListenerRef.get() != null) {
            mListenerRef.get().onCurveChange(this, mCurrentExpoType);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Normalized drag distance that counts as one preset step.
         */
        private static final float INCREMENT_THRESHOLD = 0.1f;
        /**
         * Index of the point picked in onDown, or -1 when none is within reach.
         */
        private int mClosestPointIndex = -1;
        /**
         * Read by the touch listener on ACTION_UP to decide whether to notify.
         */
        private boolean mCurveChanged = false;

        /**
         * Anchor for measuring preset steps; set only in preset mode and moved after each step.
         */
        private PointF mDownTouchPoint;

        @Override
        public boolean onDown(MotionEvent e) {
            float touchedPointX;
            float touchedPointY;

            if (!arePresetsEnabled()) {
                // In manual multi-point mode a touch first tries to add a point at the finger; if
                // the point is too close to a neighbour or five already exist, nothing is added.
                if (mCurveType == JoystickSensibilityActivity.AxisFilter.AXIS_FILTER_MULTI_POINT) {
                    touchedPointX = e.getX() / getWidth();
                    touchedPointY = 1 - (e.getY() / getHeight());
                    if (addNewNormalizedPoint(touchedPointX, touchedPointY)) {
                        requestInvalidate();
                        mCurveChanged = true;
                    } else {
                        mCurveChanged = false;
                    }
                } else {
                    mCurveChanged = false;
                }
                touchedPointX = e.getX() / getWidth();
                touchedPointY = 1 - (e.getY() / getHeight());
                // Selects the first point in list order within 0.1 on both axes, which may be the
                // point just added; later scrolls and long presses act on this index.
                mClosestPointIndex = getClosestPointIndex(touchedPointX, touchedPointY);

            } else {
                mDownTouchPoint = new PointF(e.getX() / getWidth(), 1 - (e.getY() / getHeight()));
            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent sourceMotionEvent, MotionEvent destinationMotionEvent, float distanceX, float distanceY) {

            switch (mCurveType) {
                case AXIS_FILTER_BEZIER_QUADRATIC: {
                    // GestureDetector gives distance as the previous position minus the current
                    // one, so x subtracts it and y adds it because normalized y points up.
                    // Example: a 50 px drag right on a 500 px view gives distanceX -50, and x
                    // grows by 0.1.
                    float x = mNormalizedControllPoint.x - distanceX / getWidth();
                    float y = mNormalizedControllPoint.y + distanceY / getHeight();
                    float limitedX = Limit.getLimitedValue(x, 0f, 1f);
                    float limitedY = Limit.getLimitedValue(y, 0f, 1f);
                    // Only actual changes are applied. A control point clamped at an edge
                    // therefore stops reporting changes.
                    if (limitedX != mNormalizedControllPoint.x || limitedY != mNormalizedControllPoint.y) {
                        mNormalizedControllPoint.set(limitedX, limitedY);
                        requestInvalidate();
                        mCurveChanged = true;
                    }
                    break;
                }
                case AXIS_FILTER_MULTI_POINT:
                    if (!arePresetsEnabled()) {
                        // A move that would break the spacing rule is dropped entirely, with no
                        // partial move, so the point stops at the neighbour.
                        if (mClosestPointIndex != -1 && changePointLocation(mClosestPointIndex, -distanceX / getWidth(), distanceY / getHeight())) {
                            requestInvalidate();
                        }
                    } else {
                        // Both ends are in normalized units with y up, so getDirection can compare
                        // them directly.
                        float x1 = mDownTouchPoint.x;
                        float y1 = mDownTouchPoint.y;
                        float x2 = destinationMotionEvent.getX() / getWidth();
                        float y2 = 1 - (destinationMotionEvent.getY() / getHeight());
                        double dist = getDistance(x1, y1, x2, y2);
                        int direction = getDirection(x1, y1, x2, y2);
                        int increment = getIncrement(dist, direction);
                        ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM newExpoType = getNewExpoTypeFromIncrement(increment);
                        if (mCurrentExpoType != newExpoType) {
                            // The anchor moves only after a step, so each further step needs
                            // another full INCREMENT_THRESHOLD of drag from that point.
                            mDownTouchPoint.set(x2, y2);
                            refreshCurveWithExpoType(newExpoType);
                        }
                    }
                    // Set whenever a scroll reaches this case, in either mode, whether or not
                    // anything moved.
                    mCurveChanged = true;
                    break;
                case AXIS_FILTER_UNKNOWN:
                default:
                    break;
            }

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (!arePresetsEnabled()) {
                // Clears the selection after a tap so a stale index is not reused.
                mClosestPointIndex = -1;
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (!arePresetsEnabled()) {
                // Removes whichever point onDown selected, which may be the one onDown just added
                // under the finger.
                if (mCurveType == JoystickSensibilityActivity.AxisFilter.AXIS_FILTER_MULTI_POINT && mClosestPointIndex >= 0) {
                    mNormalizedPoints.remove(mClosestPointIndex);
                    requestInvalidate();
                    mCurveChanged = true;
                }
            }
        }

        //Utils methods

        private double getDistance(float x1, float y1, float x2, float y2) {
            return Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
        }

        @GestureDirection
        private int getDirection(float x1, float y1, float x2, float y2) {
            // Normalized y points up, so TOP_LEFT means the finger moved left and up. A purely
            // horizontal or vertical drag is OTHER_DIRECTION and does not change the preset.
            @GestureDirection int direction = OTHER_DIRECTION;

            if (x2 < x1 && y2 > y1)
                direction = TOP_LEFT;
            else if (x2 > x1 && y2 < y1)
                direction = BOTTOM_RIGHT;

            return direction;
        }

        private int getIncrement(double distance, int direction) {
            double increment = 0;
            if (distance > 0 && direction != OTHER_DIRECTION) {
                // The cast truncates toward zero. Example: distance 0.25 gives 2.5, so 2 steps
                // toward BOTTOM_RIGHT or -2 toward TOP_LEFT; anything under 0.1 gives 0.
                increment = distance / INCREMENT_THRESHOLD;
                if (direction == TOP_LEFT) {
                    increment = -increment;
                }
            }
            return (int) increment;
        }
    }

    @NonNull
    private ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM getNewExpoTypeFromIncrement(int increment) {
        // The loop amounts to adding increment to the current value. Zero leaves it unchanged.
        final int expoType = mCurrentExpoType.getValue();
        final boolean isIncrement = increment >= 0;
        int newExpoTypeValue = expoType;
        for (int i = 0; i < Math.abs(increment); i++) {
            if (isIncrement) {
                newExpoTypeValue++;
            } else {
                newExpoTypeValue--;
            }
        }
        // The result is clamped between the LINEAR and EXPO_4 values, so dragging past either end
        // stays on that end.
        return ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM.getFromValue(Limit.getLimitedValue(newExpoTypeValue, ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM.LINEAR.getValue(), ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM.EXPO_4.getValue()));
    }

    /**
     * Returns the first match in list order, not the nearest point, or -1 when no point is within
     * 0.1 on both axes.
     */
    private int getClosestPointIndex(float x, float y) {

        int returnIndex = -1;
        int i = 0;
        int size = mNormalizedPoints.size();

        while (i < size) {
            PointF curr = mNormalizedPoints.get(i);
            if (Math.abs(x - curr.x) < 0.1 && Math.abs(y - curr.y) < 0.1) {
                returnIndex = i;
                break;
            }
            i++;
        }

        return returnIndex;
    }

    private boolean addNewNormalizedPoint(float normalizedX, float normalizedY) {
        // At most five user points are allowed; once the cap is reached every add is refused.
        if (mNormalizedPoints.size() < MAX_NUMBER_OF_POINTS) {

            int indexToAddPoint = mNormalizedPoints.size();

            //Place point at the right place
            for (int i = 0; i < mNormalizedPoints.size(); i++) {
                // Inserting before the first point with a larger x keeps the list sorted. An equal
                // x goes after the existing point and is then refused, because its x gap is 0.
                if (mNormalizedPoints.get(i).x > normalizedX) {
                    indexToAddPoint = i;
                    break;
                }
            }

            //Calculating threshold values with left and right neighboors
            float xThresholdRight = MAX_POINT_VALUE;
            float yThresholdRight = MAX_POINT_VALUE;
            float xThresholdLeft = MIN_POINT_VALUE;
            float yThresholdLeft = MIN_POINT_VALUE;
            if (indexToAddPoint < mNormalizedPoints.size()) {
                //Right
                xThresholdRight = mNormalizedPoints.get(indexToAddPoint).x;
                yThresholdRight = mNormalizedPoints.get(indexToAddPoint).y;
            }
            if (indexToAddPoint - 1 >= 0) {
                //Left
                xThresholdLeft = mNormalizedPoints.get(indexToAddPoint - 1).x;
                yThresholdLeft = mNormalizedPoints.get(indexToAddPoint - 1).y;
            }

            if (canBeInZone(normalizedX, normalizedY, xThresholdLeft, yThresholdLeft, xThresholdRight, yThresholdRight)) {
                mNormalizedPoints.add(indexToAddPoint, new PointF(normalizedX, normalizedY));
                return true;
            }
        }

        return false;
    }

    /**
     * Requires a gap of at least THRESHOLD_VALUE on each axis from both bounds, which keeps the
     * curve rising in x and y. Example: with bounds (0.2,0.3) and (0.5,0.6), the point (0.4,0.45)
     * fits, but (0.21,0.45) is refused because 0.01 < 0.03. With no neighbours, points stay within
     * 0.03..0.97.
     */
    private boolean canBeInZone(float normalizedX, float normalizedY, float leftThresholdX, float leftThresholdY, float rightThresholdX, float rightThresholdY) {

        boolean isValidLocation = true;

        isValidLocation = isValidLocation && (normalizedX - leftThresholdX) >= THRESHOLD_VALUE;
        isValidLocation = isValidLocation && (normalizedY - leftThresholdY) >= THRESHOLD_VALUE;
        isValidLocation = isValidLocation && (rightThresholdX - normalizedX) >= THRESHOLD_VALUE;
        isValidLocation = isValidLocation && (rightThresholdY - normalizedY) >= THRESHOLD_VALUE;

        return isValidLocation;
    }

    /**
     * Moves a point by a normalized delta only if it stays inside the same neighbour bounds used
     * when adding. The object is changed in place, so a paired view sees the move too.
     */
    private boolean changePointLocation(int pointIndex, float normalizedDeltaX, float normalizedDeltaY) {

        if (pointIndex >= 0 && pointIndex < mNormalizedPoints.size()) {

            //Calculating threshold values with left and right neighboors
            float xThresholdLeft = MIN_POINT_VALUE;
            float yThresholdLeft = MIN_POINT_VALUE;
            float xThresholdRight = MAX_POINT_VALUE;
            float yThresholdRight = MAX_POINT_VALUE;
            if (pointIndex + 1 < mNormalizedPoints.size()) {
                //Right
                xThresholdRight = mNormalizedPoints.get(pointIndex + 1).x;
                yThresholdRight = mNormalizedPoints.get(pointIndex + 1).y;
            }
            if (pointIndex - 1 >= 0) {
                //Left
                xThresholdLeft = mNormalizedPoints.get(pointIndex - 1).x;
                yThresholdLeft = mNormalizedPoints.get(pointIndex - 1).y;
            }

            PointF point = mNormalizedPoints.get(pointIndex);
            if (canBeInZone(point.x + normalizedDeltaX, point.y + normalizedDeltaY, xThresholdLeft, yThresholdLeft, xThresholdRight, yThresholdRight)) {
                point.set(point.x + normalizedDeltaX, point.y + normalizedDeltaY);
                return true;
            }
        }
        return false;
    }

    /**
     * Redrawing the partner is needed because paired views share point objects, so a change drawn
     * here also changes what the partner shows.
     */
    private void requestInvalidate(boolean doImitate) {
        invalidate();
        if (doImitate && mImitateView != null) {
            mImitateView.invalidate();
        }
    }

    /**
     * The default also redraws the paired view.
     */
    private void requestInvalidate() {
        requestInvalidate(true);
    }

}

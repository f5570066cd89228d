/*
 * Piecewise-linear axis curve built from control points in [-1, 1]. The points are kept sorted by
 * x between fixed endpoints (-1,-1) and (1,1), and apply interpolates linearly between the two
 * points around the input. addPoint rejects any point that would make the curve go down, both
 * while parsing a save string and on later calls. Save strings hold only the inner points, because
 * both constructors add the endpoints again.
 */
package com.renrinix.freeflight.gamepad.preferences.filters;

import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiPointFilter extends AxisFilter {

    /**
     * After construction the list holds first and last, is sorted by x ascending, and no two
     * points share an x.
     */
    @NonNull
    private final List<MultiPointFilterComparator> mPoints;

    public MultiPointFilter(@NonNull String source) {
        super(AxisFilter.MULTIPOINT);

        mPoints = new ArrayList<MultiPointFilterComparator>();

        // The endpoints are added before the parsed points so that addPoint checks each parsed
        // point against them. The static first and last are set when the class loads, before any
        // constructor runs, even though they are declared further down.
        addPoint(first);
        addPoint(last);

        String[] coords = source.split(FILTER_SEPARATOR);

        for (int i = 1; i < coords.length; i++) {
            MultiPointFilterComparator point = MultiPointFilterComparator.fromString(coords[i]);
            // Parsing stops at the first malformed or rejected point, and every point after it is
            // dropped. For example, "ARMF;0.5>0.2;bad;0.8>0.9" keeps only (0.5, 0.2).
            if (point == null || !addPoint(point)) {
                break;
            }
        }
    }

    public MultiPointFilter() {
        super(AxisFilter.MULTIPOINT);

        mPoints = new ArrayList<MultiPointFilterComparator>();

        addPoint(first);
        addPoint(last);
    }

    /**
     * Each point is written as "x>y;", skipping the two endpoints and the origin (0,0), so
     * {(0.5,0.2)} gives "ARMF;0.5>0.2;". A null or empty array gives just the tag and separator.
     */
    @NonNull
    public static String generateSaveString(@Nullable final PointF[] points) {
        StringBuilder builder = new StringBuilder();

        builder.append(AxisFilter.MULTIPOINT_FILTER_TAG);
        builder.append(AxisFilter.FILTER_SEPARATOR);

        if (points != null && points.length > 0) {
            for (PointF point : points) {
                if ((point.x == -1 && point.y == -1)
                        || (point.x == 1 && point.y == 1)
                        || (point.x == 0 && point.y == 0)) {
                    continue;
                }
                builder.append(point.x).append(MultiPointFilterComparator.pointSeparator).append(point.y);
                builder.append(FILTER_SEPARATOR);
            }
        }
        return builder.toString();
    }

    @NonNull
    public List<MultiPointFilterComparator> getPoints() {
        // Returns a copy, so callers cannot change the internal list without going through
        // addPoint's checks.
        return new ArrayList<MultiPointFilterComparator>(mPoints);
    }

    /**
     * add a new point.
     *
     * @return TRUE if the point was added, FALSE if the X coord is equal to
     * another point or if the new point is lower (than another point) on one
     * axis and higher on the other.
     */
    public boolean addPoint(MultiPointFilterComparator mp) {
        boolean doAdd = true;
        // A point lower on one axis and higher on the other than an existing
        // point would create a descending curve.
        for (MultiPointFilterComparator c : mPoints) {
            // A point that rises on one axis but falls on the other is rejected, while equal y
            // values are allowed. With only the endpoints present, (0.5, 1) is accepted as a flat
            // segment up to (1,1). The point (0.5, 1.2) is rejected against (1,1).
            if (c.getX() == mp.getX()
                    || (c.getX() < mp.getX() && c.getY() > mp.getY())
                    || (c.getX() > mp.getX() && c.getY() < mp.getY())) {
                doAdd = false;
                break;
            }
        }
        if (doAdd) {
            mPoints.add(mp);
            // Sorting after each insert keeps the ascending x order that apply and toSaveString
            // rely on. compareTo looks only at x, which is enough because x values are unique.
            Collections.sort(mPoints);
        }
        return doAdd;
    }

    @Override
    public String toSaveString() {
        StringBuilder b = new StringBuilder();
        b.append(MULTIPOINT_FILTER_TAG)
                .append(FILTER_SEPARATOR);
        for (MultiPointFilterComparator mp : mPoints) {
            // The endpoints are left out because every constructor adds them again. equals
            // compares coordinates, so an equal point created elsewhere is also skipped.
            if (mp.equals(first) || mp.equals(last)) {
                continue;
            }
            b.append(mp.toSaveString())
                    .append(FILTER_SEPARATOR);
        }
        return b.toString();
    }

    @Override
    public float apply(float rawX) {
        // The loop narrows low to the point with the largest x <= rawX and high to the point with
        // the smallest x >= rawX. If rawX equals a point's x, both become that point and its y is
        // returned. Input beyond the range is clamped: for rawX = 1.5, low becomes (1,1), high
        // stays (1,1), and the result is 1.
        MultiPointFilterComparator low = first;
        MultiPointFilterComparator high = last;

        for (MultiPointFilterComparator mp : mPoints) {
            float x = mp.getX();
            if (x <= rawX) {
                if (x > low.getX()) {
                    low = mp;
                }
            }
            if (x >= rawX) {
                if (x < high.getX()) {
                    high = mp;
                }
            }
        }

        float filteredX;
        if (low.equals(high)) {
            filteredX = low.getY();
        } else {
            float coeffY = high.getY() - low.getY();
            float coeffX = high.getX() - low.getX();
            // Points (-1,-1), (0.5,0.2), (1,1) with rawX = 0 give low (-1,-1) and high (0.5,0.2).
            // coeffX is 1.5 and coeffY is 1.2, so the result is -1 + 1/1.5*1.2 = -0.2. coeffX is
            // never zero here because low and high are different points with different x.
            filteredX = low.getY() + (rawX - low.getX()) / coeffX * coeffY;
        }

        return filteredX;
    }

    /**
     * Shared endpoint instances. The class offers no setters, so their coordinates stay at ±1.
     */
    @NonNull
    private final static MultiPointFilterComparator first = new MultiPointFilterComparator(-1f, -1f);
    @NonNull
    private final static MultiPointFilterComparator last = new MultiPointFilterComparator(1f, 1f);


    /**
     * A single (x, y) control point. compareTo orders by x alone, while equals and hashCode use
     * both coordinates.
     */
    public static class MultiPointFilterComparator implements Comparable<MultiPointFilterComparator> {

        private static final int LOWER = -1;
        private static final int EQUAL = 0;
        private static final int GREATER = 1;

        @NonNull
        private final static String pointSeparator = ">";

        private float mX;
        private float mY;

        public MultiPointFilterComparator(float x, float y) {
            mX = x;
            mY = y;
        }

        @Nullable
        private static MultiPointFilterComparator fromString(String str) {
            // The limit of 2 yields at most two parts, so an extra ">" ends up inside the y text,
            // which then fails to parse and gives null.
            String[] coords = str.split(pointSeparator, 2);

            if (coords.length == 2) {
                try {
                    float x = Float.parseFloat(coords[0]);
                    float y = Float.parseFloat(coords[1]);
                    // Rejects coordinates outside [-1, 1]. NaN is rejected too, because any <=
                    // comparison with NaN is false.
                    if (!(Math.abs(x) <= 1 && Math.abs(y) <= 1)) {
                        return null;
                    }
                    return new MultiPointFilterComparator(x, y);
                } catch (NumberFormatException e) {
                    // do nothing.
                }
            }
            return null;
        }

        public float getX() {
            return mX;
        }

        public float getY() {
            return mY;
        }

        private String toSaveString() {
            // Writes the "x>y" form that fromString reads back.
            return mX + pointSeparator + mY;
        }

        @Override
        public String toString() {
            return this.getClass().getSimpleName() + "{" + toSaveString() +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof MultiPointFilterComparator))
                return false;

            MultiPointFilterComparator mp = (MultiPointFilterComparator) o;
            return mp.getX() == mX && mp.getY() == mY;
        }

        @Override
        public int hashCode() {
            int result = 17;
            result = 31 * result + Float.floatToIntBits(mX);
            result = 31 * result + Float.floatToIntBits(mY);
            return result;
        }

        /**
         * Returns GREATER when the other point has a smaller x, giving an ascending sort by x.
         */
        @Override
        public int compareTo(@NonNull MultiPointFilterComparator another) {
            // Ok, for comporison, we only need the coord on X axis.
            if (another.getX() < mX) {
                return GREATER;
            } else if (another.getX() > mX) {
                return LOWER;
            } else {
                return EQUAL;
            }
        }
    }
}

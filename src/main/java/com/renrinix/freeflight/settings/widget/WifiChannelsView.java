/*
 * Draws a horizontal strip of channel columns and turns each scanned network into a bell-shaped
 * curve over its channel. The curve's height comes from the RSSI and its color from how many
 * networks share that channel. Setting a channel table rebuilds, in order, the index lookup, the
 * band split, the per-channel counts and the ideal width. getBlockLeft and getBlockRight then
 * scale that ideal layout to the real width. onDraw runs four passes through drawBlock in a fixed
 * order: backgrounds, curves, current channel, labels. Touch or D-pad picks a column, and
 * processClick reports that column's channel to the listener.
 */
package com.renrinix.freeflight.settings.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.renrinix.freeflight.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WifiChannelsView extends View {

    /**
     * Maps each channel back to its position in mChannelsList; it is cleared and rebuilt whenever
     * the table changes.
     */
    @NonNull private final HashMap<WifiChannelInfo, Integer> mChannelsReverseMap = new HashMap<>();

    /**
     * Index of the first 5 GHz entry in mChannelsList, or -1. Columns at or after it are shifted
     * right by mCurveMargin2G + mCurveMargin5G, which leaves a gap between the two bands.
     */
    private int                 mBandSplitPosition;

    /**
     * Fill alpha for curves in an idle column; the pressed value below applies to the touched or
     * focused column.
     */
    private int                 mCurveAlphaInside;
    private int                 mCurveAlphaInsidePressed;

    @Nullable private Typeface mTypeface;

    // Paints used
    @NonNull private final TextPaint mTextPaint;
    @NonNull private final Paint mCurvePaint;
    @NonNull private final Paint mCurveFillPaint;
    @NonNull private final Paint mCaptionPaint;

    /**
     * Pass selectors for drawBlock. onDraw calls them in this order, so each later pass paints
     * over the earlier ones.
     */
    private final static int BACKGROUND_PASS = 0;
    private final static int CURVES_PASS = 1;
    private final static int LABEL_PASS = 2;
    private final static int CURRENT_CHANNEL_PASS = 3;

    /**
     * -1 means no column. mTouchedColumn is set on ACTION_DOWN and reset after UP or CANCEL;
     * mFocusedColumn follows focus changes and the D-pad.
     */
    private int mTouchedColumn = -1;
    private int mFocusedColumn = -1;

    /**
     * Extra space before the first column and after the last one, sized by their band, so a curve
     * wider than its column is not clipped at the view edges.
     */
    private int mChannelsListMarginLeft;
    private int mChannelsListMarginRight;

    @NonNull private final Paint mLineDashedPaint;
    @NonNull private final Paint mLinePaint;

    @Nullable private OnChannelClickListener mListener;

    @NonNull private Drawable mChannelDrawable;
    @NonNull private List<WifiChannelInfo> mChannelsList;

    /**
     * Keyed by column index, with the number of networks on that column as the value; an absent
     * key reads as 0.
     */
    @NonNull private final SparseIntArray mNetworkCountPerChannel;

    @Nullable private WifiChannelInfo mCurrentChannel;
    @Nullable private String mCurrentChannelCaption;
    private int     mCurrentChannelColor;
    private int     mCurrentChannelBackground;
    private int     mCurrentChannelTextColor;

    private int     mCurveColor1; // Extremely weak signal
    private int     mCurveColor2; // Medium signal
    private int     mCurveColor3; // Excellent signal
    private int     mCaptionColor;          // Bottom labels
    /**
     * Kept at 2 or more, so the divisor (value - 1) in drawBlock's color formula is never zero.
     */
    private int     mHighestCountOnSameChannel;
    private float   mCurveSlopeFactor;
    /**
     * Set from the network's band before each curve is drawn. Only the curve pass uses the width
     * derived from it.
     */
    private float   mCurveWidthRatio;
    private float   mCurveWidthRatio2G; // Ratio used for 2.4G channels (larger so the curves overlap)
    private float   mCurveWidthRatio5G; // Ratio used for 5G channels
    /**
     * The RSSI fraction that reaches full height. For example, -30 dBm gives 0.70 / 0.70 = 1, a
     * curve top at mPathTopMargin, while -65 dBm gives 0.35 / 0.70 = 0.5, halfway down.
     */
    private float   mCurveRssiMax;
    private int     mPathTopMargin;

    private int     mCurveMargin2G;
    private int     mCurveMargin5G;

    /**
     * Width of one column in pixels at the ideal width; the real width can scale it.
     */
    private int     mChannelBlockWidth;
    /**
     * Unscaled total width of all columns, margins and band gap. onMeasure requests it, and block
     * bounds are scaled by actual width / this value.
     */
    private int     mIdealViewWidth;
    private int     mChannelCount;

    /**
     * Null means preview mode: onDraw then skips the column backgrounds and the curves.
     */
    @Nullable private List<WifiNetworkStatus> mChannelData;

    /**
     * Reused for the dashed baseline and reset on each draw.
     */
    @NonNull private final Path mPath = new Path();

    /**
     * Defines a callback for receiving notifications of user clicks on the
     * {@link WifiChannelsView}. Clients of the view should implement this
     * interface and register to receive a notification when a channel has been clicked.
     */
    public interface OnChannelClickListener
    {
        /**
         * Called when a channel of the view is clicked.
         *
         * @param channelIndex internal channel index (0 - ...)
         * @param channelBand band of the channel ({@link WifiChannelInfo#WIFI_BAND_2_4GHZ} or {@link WifiChannelInfo#WIFI_BAND_5GHZ})
         * @param channelNumber channel number
         * @param indoorAllowed whether the channel can be used indoors
         * @param outdoorAllowed whether the channel can be used outdoors
         */
        void onChannelClick(int channelIndex, int channelBand, int channelNumber,
                            boolean indoorAllowed, boolean outdoorAllowed);
    }

    public WifiChannelsView(Context context) {
        this(context, null);
    }

    public WifiChannelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: the reverse map and band split need mChannelsList, and the curve margins
     * must exist before computeIdealViewWidth reads them. mTypeface is still null when mTextPaint
     * gets it, so the default typeface applies until setTypeface is called.
     */
    public WifiChannelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setClickable(true);
        this.setFocusable(true);

        mChannelDrawable = ContextCompat.getDrawable(getContext(), R.drawable.wifichannelsview_column);

        final float density = getResources().getDisplayMetrics().density;

        // The reverse map must come from this same list, or the network lookups in counting and
        // drawing would miss.
        mChannelsList = WifiChannelUtils.getChannelTable();
        buildChannelsReverseMap();
        mBandSplitPosition = getBandSplitPosition();

        // Geometry
        mChannelBlockWidth = (int) (60 * density);

        // Initial number of channels
        mChannelCount = mChannelsList.size();

        // A 2.4 GHz curve spans three column widths, so neighbouring 2.4 GHz curves overlap; a 5
        // GHz curve spans exactly one column.
        mCurveWidthRatio2G = 3f;
        mCurveWidthRatio5G = 1f;
        // Splits a curve's half-width between the inner and outer Bezier control offsets: offset1
        // = 0.25 of it near the peak, offset2 = 0.75 of it near the base.
        mCurveSlopeFactor = 0.25f; // value between 0 and 1 (smoother - steeper)

        mCurveRssiMax = 0.70f;

        mPathTopMargin = (int) (density * 25);
        mCurveAlphaInside = 25;
        mCurveAlphaInsidePressed = 150;

        mCurveColor1 = 0xffaaaaaa; // gray
        mCurveColor2 = 0xffbbbbbb; // lighter gray?
        mCurveColor3 = 0xffdddddd; // lighter gray?

        mCaptionColor =  ContextCompat.getColor(getContext(), R.color.tranparent_light_product_main_color);;
        mCurrentChannelColor =  ContextCompat.getColor(getContext(), R.color.tranparent_product_main_color);
        mCurrentChannelBackground =  ContextCompat.getColor(getContext(), R.color.transparent_green);
        mCurrentChannelTextColor =  ContextCompat.getColor(getContext(), R.color.green);
        // Starts at the same floor of 2 that countNetworksPerChannel keeps.
        mHighestCountOnSameChannel = 2;

        // Room that a wide curve spills beyond its column on each side. At density 2 the block is
        // 120 px, so the 2.4 GHz margin is 120 * (3 - 1) / 2 = 120 px and the 5 GHz margin is 0.
        mCurveMargin2G = (int) (mChannelBlockWidth * (mCurveWidthRatio2G - 1) / 2);
        mCurveMargin5G = (int) (mChannelBlockWidth * (mCurveWidthRatio5G - 1) / 2);
        computeIdealViewWidth();

        // Prepare graphic objects
        mTextPaint = new TextPaint();
        mCurvePaint = new Paint();

        mTextPaint.setColor(mCaptionColor);
        mTextPaint.setTextSize(10 * density);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTypeface(mTypeface);

        mCurvePaint.setColor(mCurveColor1);
        mCurvePaint.setStrokeWidth(3 * density);
        mCurvePaint.setStyle(Paint.Style.STROKE);
        mCurvePaint.setAntiAlias(true);
        mCurvePaint.setAlpha(mCurveAlphaInside);

        // Copies the stroke paint's color, alpha and anti-aliasing, then switches to FILL; this
        // fill paint is the one the curve pass draws with.
        mCurveFillPaint = new Paint(mCurvePaint);
        mCurveFillPaint.setStyle(Paint.Style.FILL);
        mCurveFillPaint.setAlpha(mCurveAlphaInside);

        mCaptionPaint = new Paint();
        // The caption paint draws a thick vertical line that acts as a filled column behind the
        // current channel. The current-channel pass replaces this width each time.
        mCaptionPaint.setStrokeWidth(40 * density);
        mCaptionPaint.setStyle(Paint.Style.STROKE);
        mCaptionPaint.setAntiAlias(true);
        mCaptionPaint.setColor(mCurrentChannelColor);

        Paint linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.BLUE);

        mLineDashedPaint = new Paint();
        mLineDashedPaint.setStyle(Paint.Style.STROKE);
        mLineDashedPaint.setStrokeWidth(2);
        // Dashes of 2 px on and 4 px off for the baseline along the bottom edge.
        mLineDashedPaint.setPathEffect(new DashPathEffect(new float[]{2f, 4f}, 0));
        mLineDashedPaint.setColor(0x77ffffff);

        mLinePaint = new Paint();
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(1);
        mLinePaint.setColor(0x33aaaaaa);

        mNetworkCountPerChannel = new SparseIntArray();
    }

    /**
     * Because equality ignores the indoor and outdoor flags, a network's channel info finds its
     * column by band and number alone. A duplicate table entry keeps the last index.
     */
    private void buildChannelsReverseMap()
    {
        mChannelsReverseMap.clear();
        for (int i = 0; i < mChannelsList.size(); i++)
            mChannelsReverseMap.put(mChannelsList.get(i), i);
    }

    /**
     * Return the index of the first 5G channel (can be used to draw a separator)
     *
     * @return element index, or -1 if no 5G channels are in the list.
     */
    private int getBandSplitPosition()
    {
        // Takes the first 5 GHz entry in list order, whatever comes after it.
        for (int i = 0; i < mChannelsList.size(); i++)
            if (mChannelsList.get(i).band == WifiChannelInfo.WIFI_BAND_5GHZ)
                return i;
        return -1;
    }

    /**
     * Networks whose channel is absent from the table, and null entries, are not counted. Called
     * after any change to the table or the data, because the counts are keyed by column index.
     */
    private void countNetworksPerChannel()
    {
        mNetworkCountPerChannel.clear();
        if (mChannelData == null)
            return;

        for (int i = 0; i < mChannelData.size(); i++)
        {
            final WifiNetworkStatus status = mChannelData.get(i);
            if (status == null)
                continue;

            final Integer channelIndex = mChannelsReverseMap.get(status.mChannelInfo);
            if (channelIndex != null)
            {
                // SparseIntArray.get returns 0 for a missing key, so the first network on a column
                // stores 1.
                final int currentCount = mNetworkCountPerChannel.get(channelIndex);
                mNetworkCountPerChannel.put(channelIndex, currentCount + 1);
            }
        }

        // Example: counts of 3 and 1 give a highest count of 3. A single network, or no data at
        // all, leaves 1 here, which the floor below raises to 2.
        int maxValue = 1;
        for (int i = 0; i < mNetworkCountPerChannel.size(); i++)
        {
            final int value = mNetworkCountPerChannel.valueAt(i);
            if (value > maxValue)
                maxValue = value;
        }
        // Make sure that the default is 2, so that if there is only one network, the color is not the same "warning" color,
        // but something a little less "warning-y".
        mHighestCountOnSameChannel = (maxValue >= 2) ? maxValue : 2;
    }

    public void setOnChannelClickListener(@Nullable OnChannelClickListener l) {
        mListener = l;
    }

    /**
     * Set the channels table and displays
     *
     * @param channelsList
     * @param allowIndoor
     */
    public void setChannelsTable(@NonNull List<WifiChannelInfo> channelsList, boolean allowIndoor)
    {
        // Each step feeds the next: the filtered list gives new indices for the reverse map, the
        // band split and the counts. The ideal width depends on the margins and split, and
        // requestLayout is needed because the measured width changes.
        mChannelsList = filterChannels(channelsList, allowIndoor);
        buildChannelsReverseMap();
        mBandSplitPosition = getBandSplitPosition();
        mChannelCount = mChannelsList.size();
        // Keeps the focused column inside the new list; an empty list gives -1, meaning no focus.
        if (mFocusedColumn >= mChannelCount)
            mFocusedColumn = mChannelCount - 1;
        countNetworksPerChannel();

        computeIdealViewWidth();
        invalidate();
        requestLayout();
    }

    @NonNull
    private List<WifiChannelInfo> filterChannels(@NonNull List<WifiChannelInfo> input, boolean allowIndoor)
    {
        // With indoor allowed, the caller's list object itself is kept. Otherwise every 5 GHz
        // entry is dropped, so the band split becomes -1.
        if (allowIndoor)
            return input;
        final List<WifiChannelInfo> result = new ArrayList<>();
        for (WifiChannelInfo channel : input)
            if (channel.band != WifiChannelInfo.WIFI_BAND_5GHZ)
                result.add(channel);
        return result;
    }

    /**
     * The channel is matched by band and number through the reverse map; if it is not in the
     * table, no column is highlighted. A non-empty caption replaces the channel number in the
     * highlight.
     */
    public void setCurrentChannel(@Nullable WifiChannelInfo channel, @Nullable String caption)
    {
        mCurrentChannel = channel;
        mCurrentChannelCaption = caption;
        invalidate();
    }

    /**
     * Passing null returns to preview mode, with no column backgrounds and no curves.
     */
    public void setWifiData(@Nullable List<WifiNetworkStatus> channelData) {
        mChannelData = channelData;
        countNetworksPerChannel();
        invalidate();
    }

    /**
     * A touched column takes priority over the focused one. performClick runs first so regular
     * click listeners fire, then the channel callback gets the chosen column's entry.
     */
    private void processClick() {
        if(mTouchedColumn == -1 && mFocusedColumn == -1) {
            return;
        }

        final int clickedIndex = (mTouchedColumn != -1) ? mTouchedColumn : mFocusedColumn;
        performClick();
        if(mListener != null)
        {
            WifiChannelInfo info = mChannelsList.get(clickedIndex);
            mListener.onChannelClick(clickedIndex, info.band, info.channel, info.indoorAllowed, info.outdoorAllowed);
        }
    }

    public void setChannelDrawable(@NonNull Drawable drawable) {
        mChannelDrawable = drawable;
    }

    /**
     * Only mTextPaint uses the typeface, for the channel numbers, captions and band labels.
     */
    public void setTypeface(@Nullable Typeface typeface){
        mTypeface = typeface;
        mTextPaint.setTypeface(mTypeface);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The dashed baseline sits on the bottom edge, so only the upper half of its 2 px stroke
        // is inside the view.
        mPath.reset();
        mPath.moveTo(0, getHeight());
        mPath.lineTo(getWidth(), getHeight());
        canvas.drawPath(mPath, mLineDashedPaint);

        // Background: only in "real" (non preview) mode
        if (mChannelData != null) {
            for (int channel = 0; channel < mChannelCount; channel++)
                drawBlock(canvas, channel, BACKGROUND_PASS, null);
        }
        // Each network is drawn as its own translucent curve, so overlapping networks on one
        // channel build up a denser color.
        if (mChannelData != null) {
            // Real data - draw curves for each channel, with alpha
            for (int i = 0; i < mChannelData.size(); i++) {
                WifiNetworkStatus net = mChannelData.get(i);
                // Null elements are skipped, as in countNetworksPerChannel.
                if (net == null)
                    continue;
                Integer channelIndex = mChannelsReverseMap.get(net.mChannelInfo);
                if (channelIndex != null)
                    drawBlock(canvas, channelIndex, CURVES_PASS, net);
            }
        }

        // Channel contour
        Integer channel = (mCurrentChannel != null) ? mChannelsReverseMap.get(mCurrentChannel) : null;
        drawBlock(canvas, (channel != null) ? channel : -1, CURRENT_CHANNEL_PASS, null);

        // Labels are always last
        for (int i = 0; i < mChannelCount; i++)
            drawBlock(canvas, i, LABEL_PASS, null);
    }

    /**
     * Computes the column geometry, color and pressed state that all passes share, then draws only
     * the part chosen by pass. The net argument is given only in the curve pass.
     */
    private void drawBlock(@NonNull Canvas canvas, int channel, int pass, @Nullable WifiNetworkStatus net)
    {
        if (net != null)
        {
            if (net.mChannelInfo.band == WifiChannelInfo.WIFI_BAND_2_4GHZ)
                mCurveWidthRatio = mCurveWidthRatio2G;
            else
                mCurveWidthRatio = mCurveWidthRatio5G;
        }
        final int xLeft = getBlockLeft(channel);
        final int xRight = getBlockRight(channel);
        final int blockWidth = xRight - xLeft;
        final int xCenter = xLeft + blockWidth / 2;
        // Half the curve's span. With a 120 px block, 2.4 GHz gives 120 * 3 / 2 = 180 px each side
        // of the center (one and a half columns), and 5 GHz gives 60 px, exactly the column.
        final int displayWidth = (int) (blockWidth * mCurveWidthRatio) / 2;
        final int offset1 = (int) (displayWidth * mCurveSlopeFactor);
        final int offset2 = (int) (displayWidth * (1 - mCurveSlopeFactor));

        final int yBottom = getHeight();
        final int count = mNetworkCountPerChannel.get(channel);
        // Maps the count onto 0..1 for the color ramp. With a highest count of 3, one network
        // gives 0 (mCurveColor1), two give 0.5 (mCurveColor2) and three give 1 (mCurveColor3). In
        // the curve pass the count is at least 1, because the drawn network was counted.
        final int color = valueToCurveColor(((float) (count - 1)) / (mHighestCountOnSameChannel - 1));
        // The touched column counts as pressed only while the view is pressed; the focused column
        // counts as pressed at all times.
        boolean pressed = (mTouchedColumn == channel && isPressed()) || (mFocusedColumn == channel);

        if (pass == BACKGROUND_PASS) {
            // "lines" at bottom, under curves
            canvas.drawLine(xLeft, mPathTopMargin, xLeft, getHeight(), mLinePaint);

            // Column highlight, only when pressed or focused
            if (mChannelDrawable != null && pressed) {
                mChannelDrawable.setBounds(xLeft, mPathTopMargin, blockWidth + xLeft, getHeight());
                mChannelDrawable.draw(canvas);
            }

            // Text color: back to generic caption color
            mTextPaint.setColor(mCaptionColor);

            Integer currentChannelIndex = null;
            WifiChannelInfo infoChannel = mChannelsList.get(channel);
            if (mCurrentChannel != null)
                currentChannelIndex = mChannelsReverseMap.get(mCurrentChannel);
            // Numbers are drawn here only when a current channel is set, and never for the current
            // column itself, whose number or caption comes from the current-channel pass.
            if (infoChannel != null && currentChannelIndex != null && currentChannelIndex != channel)
            {
                int textX = xCenter - (int) (mTextPaint.measureText(infoChannel.channel + "") / 2);
                // The baseline sits at the middle of the column area; ascent is negative, so
                // subtracting half of it moves the baseline down and centers the text vertically.
                canvas.drawText(infoChannel.channel + "", textX, (mPathTopMargin + getHeight()) / 2 - mTextPaint.ascent() / 2, mTextPaint);
            }
        } else if (pass == CURVES_PASS) {
            // Maps RSSI to a height fraction. For example, -72 dBm gives 28 * 0.01 / 0.70 = 0.4,
            // so the top lies 60% of the way down from mPathTopMargin. Signals above -30 dBm
            // exceed 1 and are clamped below.
            float rssi = (net != null) ? (net.mRssi + 100) * 0.01f / mCurveRssiMax : 1f;
            int yTop = (int) ((yBottom - mPathTopMargin) * (1 - rssi) + mPathTopMargin);
            // yTop never goes above mPathTopMargin.
            yTop = Math.max(yTop, mPathTopMargin);

            mCurvePaint.setColor(color);
            mCurveFillPaint.setColor(color);
            mCurvePaint.setAlpha((pressed) ? mCurveAlphaInsidePressed : mCurveAlphaInside);
            mCurveFillPaint.setAlpha((pressed) ? mCurveAlphaInsidePressed : mCurveAlphaInside);
            /*
             * Draw a curve with extreme preferential horizontal gradients.
             * P0 ..... cubicTo..... P3
             * P1       //
             * :     //
             * cubicTo          cubicTo
             * :  //
             * P2       ..... P4
             */
            final Path path = new Path();
            // The curve rises from the base at the left edge, peaks at the column center and falls
            // back to the base at the right edge; horizontal control points give flat shoulders at
            // both base and peak.
            path.moveTo(xCenter - displayWidth, yBottom); // P0
            path.cubicTo(xCenter - displayWidth + offset2, yBottom, xCenter - offset1, yTop, xCenter, yTop); // Control points: P0 + P1, P2
            path.cubicTo(xCenter + offset1, yTop, xCenter + displayWidth - offset2, yBottom, xCenter + displayWidth, yBottom); // Control points: P2, P4, P3. P2 = previous P2.
            canvas.drawPath(path, mCurveFillPaint);
        } else if (pass == LABEL_PASS) {
            // Text color: back to generic caption color
            mTextPaint.setColor(mCaptionColor);

            // Label over the two blocks / bands
            if (channel < mChannelsList.size() && isChannelNumberShown(channel)) {
                final int resId = (mChannelsList.get(channel).band == WifiChannelInfo.WIFI_BAND_2_4GHZ) ?
                        R.string.piloting_settings_network_2_4 :
                        R.string.piloting_settings_network_5;
                canvas.drawText(getResources().getString(resId), xCenter - blockWidth / 2, mPathTopMargin, mTextPaint);
            }
        } else if (pass == CURRENT_CHANNEL_PASS) {
            // -1 means no current channel was found in the table.
            if (channel == -1)
                return;
            mCaptionPaint.setColor(mCurrentChannelColor);
            if (mCurrentChannelCaption != null && mCurrentChannelCaption.length() > 0)
            {
                // Twice the caption width makes the highlight band wider than its text; a vertical
                // line over the column's height fills that band.
                mCaptionPaint.setStrokeWidth(mTextPaint.measureText(mCurrentChannelCaption) * 2);
                canvas.drawLine(xCenter, mPathTopMargin, xCenter, getHeight(), mCaptionPaint);
                mTextPaint.setColor(mCurrentChannelTextColor);
                int textX = xCenter - (int) (mTextPaint.measureText(mCurrentChannelCaption) / 2);
                canvas.drawText(mCurrentChannelCaption, textX, (mPathTopMargin + getHeight()) / 2 - mTextPaint.ascent() / 2, mTextPaint);
            } else {
                // Rectangle around current channel and number
                mCaptionPaint.setStrokeWidth(blockWidth);
                mCaptionPaint.setColor(mCurrentChannelBackground);
                canvas.drawLine(xCenter, mPathTopMargin, xCenter, getHeight(), mCaptionPaint);
                mTextPaint.setColor(mCurrentChannelTextColor);
                WifiChannelInfo infoChannel = mChannelsList.get(channel);
                int textX = xCenter - (int) (mTextPaint.measureText(infoChannel.channel + "") / 2);
                canvas.drawText(infoChannel.channel + "", textX, (mPathTopMargin + getHeight()) / 2 - mTextPaint.ascent() / 2, mTextPaint);
            }
        }
    }

    /**
     * Recomputes the band split on each call; when there is no 5 GHz entry it returns -1, so only
     * column 0 is labelled.
     */
    private boolean isChannelNumberShown(int channel)
    {
        return channel == 0 || channel == getBandSplitPosition();
    }

    /**
     * Required to manage the background state (pressed/normal)
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] state = getDrawableState();
        if(mChannelDrawable != null) {
            mChannelDrawable.setState(state);
        }
        invalidate();
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if(mChannelDrawable != null) {
            mChannelDrawable.jumpToCurrentState();
        }
        invalidate();
    }

    /**
     * Example at density 2 with 11 channels at 2.4 GHz followed by 4 at 5 GHz: 15 * 120 = 1800.
     * The first entry (2.4 GHz) adds a 120 px left margin, the last (5 GHz) adds 0, and the band
     * gap adds 120 + 0, giving 2040 px. An empty list keeps the margins from the previous table.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private void computeIdealViewWidth() {
        mIdealViewWidth = mChannelCount * mChannelBlockWidth;
        if (mChannelsList.size() != 0)
        {
            WifiChannelInfo channelInfo = mChannelsList.get(0);
            if (channelInfo != null)
                mChannelsListMarginLeft = (channelInfo.band == WifiChannelInfo.WIFI_BAND_2_4GHZ) ? mCurveMargin2G : mCurveMargin5G;
            else
                mChannelsListMarginLeft = 0;
            channelInfo = mChannelsList.get(mChannelsList.size() - 1);
            if (channelInfo != null)
                mChannelsListMarginRight = (channelInfo.band == WifiChannelInfo.WIFI_BAND_2_4GHZ) ? mCurveMargin2G : mCurveMargin5G;
            else
                mChannelsListMarginRight = 0;
        }
        mIdealViewWidth += mChannelsListMarginLeft + mChannelsListMarginRight;
        if (mBandSplitPosition != -1)
            mIdealViewWidth += mCurveMargin2G + mCurveMargin5G;
    }

    /**
     * Places column block after the left margin, adding the band gap for 5 GHz columns, then
     * scales. For example, at a real width of 1020 against an ideal 2040, column 2 starts at (120
     * + 240) * 1020 / 2040 = 180.
     */
    private int getBlockLeft(int block)
    {
        float value = mChannelsListMarginLeft + mChannelBlockWidth * block;
        if (mBandSplitPosition != -1 && block >= mBandSplitPosition)
            value += mCurveMargin2G + mCurveMargin5G;
        final int width = getWidth();
        return (int) ((width == mIdealViewWidth) ? value : value * width / mIdealViewWidth);
    }

    /**
     *
     * @param block
     * @return the right bound of a block in the x-axis
     */
    private int getBlockRight(int block)
    {
        float value = mChannelsListMarginLeft + mChannelBlockWidth * (block + 1);
        if (mBandSplitPosition != -1 && block >= mBandSplitPosition)
            value += mCurveMargin2G + mCurveMargin5G;
        final int width = getWidth();
        return (int) ((width == mIdealViewWidth) ? value : value * width / mIdealViewWidth);
    }

    /**
     * Returns the index of the touched block.
     *
     * @return the index of the touched element, or -1.
     */
    private int getTouchedBlock(MotionEvent event)
    {
        float screenX = event.getX();
        for (int i = 0; i < mChannelCount; i++)
            if (screenX >= getBlockLeft(i) && screenX < getBlockRight(i))
                return i;
        return -1;
    }

    /**
     * EXACTLY widths are used as given. UNSPECIFIED asks for the ideal width, and AT_MOST takes
     * the smaller of the ideal and the limit. Any height mode except EXACTLY falls back to the
     * suggested minimum height, and both sides are raised to the suggested minimums.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int chosenWidth = widthSize;
        int chosenHeight = heightSize;

        //Measure Width
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            chosenWidth = mIdealViewWidth;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            chosenWidth = (widthSize > mIdealViewWidth) ? mIdealViewWidth : widthSize;
        }

        //Measure Height
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            chosenHeight = getSuggestedMinimumHeight();
        } else if (heightMode == MeasureSpec.AT_MOST) {
            chosenHeight = getSuggestedMinimumHeight();
        }

        setMeasuredDimension(chosenWidth < getSuggestedMinimumWidth() ?
                        getSuggestedMinimumWidth() : chosenWidth,
                chosenHeight < getSuggestedMinimumHeight() ?
                        getSuggestedMinimumHeight() : chosenHeight);
    }

    /**
     * Nothing to recompute here, because block bounds read getWidth on every draw.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Gaining focus always selects column 0, whatever column was focused before.
        mFocusedColumn = gainFocus ? 0 : -1;
        invalidate();
    }

    /**
     * Always returns true so the view keeps getting the gesture, even when disabled. The column is
     * fixed at ACTION_DOWN and moves are ignored. processClick runs before mTouchedColumn is
     * reset, because it reads that field.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setPressed(true);
                    mTouchedColumn = getTouchedBlock(event);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    setPressed(false);
                    invalidate();
                    processClick();
                    mTouchedColumn = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    invalidate();
                    mTouchedColumn = -1;
                    break;
            }
        }
        return true;
    }

    /**
     * Left and right stop at the ends and then fall through to super, so focus can leave the view.
     * The center key only marks the view pressed; the click fires on key up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mFocusedColumn > 0) {
                    mFocusedColumn--;
                    invalidate();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mFocusedColumn < mChannelCount - 1) {
                    mFocusedColumn++;
                    invalidate();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if(isEnabled()){
                    setPressed(true);
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releasing the center key sends the focused column to processClick, unless a touch is in
     * progress, which then takes priority.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if(isEnabled()){
                    setPressed(false);
                    processClick();
                }
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    // Make intermediate color between curves colors
    private int valueToCurveColor(float value)
    {
        int color1;
        int color2;
        float progress;

        if (value <= 0.5f) {
            progress = value * 2f;
            color1 = mCurveColor1;
            color2 = mCurveColor2;
        } else {
            progress = (value - 0.5f) * 2f;
            color1 = mCurveColor2;
            color2 = mCurveColor3;

        }
        final int alpha1 = Color.alpha(color1);
        final int red1 = Color.red(color1);
        final int green1 = Color.green(color1);
        final int blue1 = Color.blue(color1);

        final int alpha2 = Color.alpha(color2);
        final int red2 = Color.red(color2);
        final int green2 = Color.green(color2);
        final int blue2 = Color.blue(color2);

        final int alpha = ave(alpha1, alpha2, progress);
        final int red = ave(red1, red2, progress);
        final int green = ave(green1, green2, progress);
        final int blue = ave(blue1, blue2, progress);

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Linear blend rounded to an integer. For example, 170 to 187 at progress 0.5 gives 170 +
     * round(8.5) = 179.
     */
    private static int ave(int d, int d2, float progress)
    {
        return d + Math.round(progress * (d2 - d));
    }
}

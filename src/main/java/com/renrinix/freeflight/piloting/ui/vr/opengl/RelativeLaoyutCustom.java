/*
 * Builds an indicator row from the item_vr_indicator layout (progress bar, value text, description
 * text, icon) and turns it into a bitmap for the OnItemGetScreenShoat interface. The setValue
 * overloads update the text and progress only when the value leaves a small dead band, and then
 * raise needUpdate. getCache redraws into a new bitmap only when none exists or needUpdate is set.
 * getScreenShoat always measures, lays out and captures the view again. Both paths share the
 * bitmap field and the needUpdate flag.
 */
package com.renrinix.freeflight.piloting.ui.vr.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrinix.freeflight.R;

import java.text.DecimalFormat;

public class RelativeLaoyutCustom extends RelativeLayout implements OnItemGetScreenShoat {
    private VrProgressView valueVrProgressView;
    private TextView valueTextView;
    private TextView descriptionTextView;
    private ImageView iconImageView;
    /**
     * The "0.0" pattern keeps one decimal place, so setValue(3.14f) shows "3.1".
     */
    private DecimalFormat formator;

    /**
     * Last values shown by each setValue overload; both start at zero, so a first float call of
     * 0.05f falls inside the band and is ignored.
     */
    private float mValue;
    private int mValueInt;

    private Bitmap bitmap;

    /**
     * Marks the cached bitmap as stale so that the next getCache call redraws it.
     */
    private boolean needUpdate = false;
    private final float deltaChange = 0.1f;
    private final int deltaInt = 1;

    public RelativeLaoyutCustom(Context context) {
        super(context);
        init(context);
    }

    public RelativeLaoyutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RelativeLaoyutCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RelativeLaoyutCustom(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setValueText(String valueText) {
        valueTextView.setText(valueText);
        invalidate();
    }

    public void setDescriptionText(String descriptionText) {
        descriptionTextView.setText(descriptionText);
        invalidate();
    }

    public void setIconImageView(@DrawableRes int res) {
        iconImageView.setImageResource(res);
    }

    public void setValueInProgress(float value) {
        valueVrProgressView.setProgress(value);
        invalidate();
    }

    /**
     * Needed after changes that do not raise the flag themselves, such as setIconImageView or the
     * text setters.
     */
    public void setUpdate() {
        needUpdate = true;
    }

    public float getValueVrProgress() {
        return valueVrProgressView.getProgress();
    }

    public void setValueMaxInProgress(float maxValuer) {
        valueVrProgressView.setMax(maxValuer);
    }

    /**
     * Each constructor calls this. Inflating with this view as the attached root makes the child
     * IDs below findable.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_vr_indicator, this, true);

        valueVrProgressView = (VrProgressView) findViewById(R.id.item_vr_indicator_vr_progress);
        valueTextView = (TextView) findViewById(R.id.item_vr_indicator_value);
        descriptionTextView = (TextView) findViewById(R.id.item_vr_indicator_description);
        iconImageView = (ImageView) findViewById(R.id.item_vr_indicator_image);
        formator = new DecimalFormat("0.0");
    }

    public Bitmap getCache() {
        // With zero width nothing is redrawn, and the previous bitmap, possibly null, is returned.
        if ((bitmap == null || needUpdate) && getWidth() > 0) {
            // The bitmap takes the view's own size; the pixels come from drawing the view
            // onto a new canvas below.
            if (getHeight() > 0) {
                bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                draw(canvas);
                // Cleared only after a redraw succeeds, so a view without height leaves the update
                // pending for the next call.
                needUpdate = false;
            }
        }

        return bitmap;
    }

    @Override
    public Bitmap getScreenShoat() {
        // The flag is cleared because this capture replaces the cached bitmap.
        needUpdate = false;
        setDrawingCacheEnabled(true);
        // The background stays transparent after this call returns.
        setBackgroundColor(Color.TRANSPARENT);
        // UNSPECIFIED specs let the view take its content size whatever its parent imposes, and
        // the layout call then places it at the origin.
        this.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        this.layout(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        this.buildDrawingCache(true);
        // Copied so the bitmap outlives the drawing cache, which is dropped when caching is
        // disabled on the next line.
        bitmap = Bitmap.createBitmap(getDrawingCache());
        this.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setValue(float value) {
        // Strict dead band of 0.1: with mValue at 1.0, 1.05 is ignored and 1.2 is shown.
        if (value > mValue + deltaChange || value < mValue - deltaChange) {
            mValue = value;
            setValueText(formator.format(mValue));
            setValueInProgress(mValue);
            needUpdate = true;
        }
    }

    public void setValue(int value) {
        // The difference must exceed 1, so from 5 a value of 6 is ignored and 7 is shown.
        if (value > mValueInt + deltaInt || value < mValueInt - deltaInt) {
            mValueInt = value;
            setValueText(String.valueOf(mValueInt));
            setValueInProgress(mValueInt);
            needUpdate = true;
        }
    }
}

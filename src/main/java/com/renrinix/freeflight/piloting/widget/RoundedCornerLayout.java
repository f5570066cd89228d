/*
 * A FrameLayout whose children are drawn clipped to a rectangle with rounded corners. init reads
 * the corner radius and an outer background colour. dispatchDraw rebuilds the clip path from the
 * current size on every draw, and createMask can render a bitmap with only the corners filled in
 * that colour.
 */
package com.renrinix.freeflight.piloting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renrinix.freeflight.R;

public class RoundedCornerLayout extends FrameLayout
{
    /**
     * Used when XML gives no radius; unlike getDimension's converted result, it is taken as raw
     * pixels with no density scaling.
     */
    private static final float DEFAULT_CORNER_RADIUS = 10f;

    private float mCornerRadius;
    private int mOuterBackgroundColor;

    private Bitmap mMaskBitmap;
    private final Path mPath = new Path();
    private final RectF mViewRect = new RectF();

    public RoundedCornerLayout(Context context)
    {
        super(context);
        init(context, null, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle)
    {
        // Load attributes: the XML attributes are read, together with the default style attribute
        // given by defStyle when there is one.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundedCornerLayout, defStyle, 0);

        try
        {
            // outer background color falls back to the light background color when not set
            mOuterBackgroundColor = a.getColor(1,
                    ContextCompat.getColor(context, R.color.lightBackground));
            mCornerRadius = a.getDimension(0, DEFAULT_CORNER_RADIUS);
        }
        finally
        {
            a.recycle();
        }

        setFocusable(true);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Clip children to the rounded rectangle
        mPath.rewind();
        // Sized from the current width and height on each draw, so the clip follows any resize.
        mViewRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mViewRect, mCornerRadius, mCornerRadius, Path.Direction.CW);

        // The clip is set before the children draw, so anything they paint outside the rounded
        // rectangle is dropped.
        canvas.clipPath(mPath);

        super.dispatchDraw(canvas);
    }

    protected Bitmap createMask(int width, int height)
    {
        final Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(mask);

        // The rectangle uses the view's own size, not the width and height parameters, which only
        // size the bitmap.
        final RectF rc = new RectF(0, 0, getWidth(), getHeight());
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(mOuterBackgroundColor);
        canvas.drawRect(rc, paint);

        paint.setColor(Color.RED);
        // SRC_OUT keeps the source only where the destination is empty. Drawn over an opaque fill,
        // the rounded shape makes the inside transparent and the red never shows, leaving only the
        // corners in the outer colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawRoundRect(rc, mCornerRadius, mCornerRadius, paint);

        return mask;
    }
}

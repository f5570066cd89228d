/*
 * Restricts an ImageView's drawing to a vertical strip at one edge by clipping the canvas before
 * the normal image draw runs. The edge is read once, from a styled attribute, when the view is
 * built.
 */
package com.renrinix.freeflight.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renrinix.freeflight.R;

/**
 * ImageView that only draws a slice of its drawable: the left or the right
 * 10% of its width, depending on the position attribute
 * (POSITION_LEFT or POSITION_RIGHT).
 */
public class BracketView extends ImageView {

    private static final int POSITION_LEFT = 0;
    private static final int POSITION_RIGHT = 1;
    private static final float WIDTH_PERCENT = 0.10f;

    private final int mPosition;

    public BracketView(Context context) {
        this(context, null);
    }

    public BracketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BracketView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BracketView, defStyle, 0);
        
        // Index 0 of the BracketView styleable holds the position; when it is absent, the view
        // uses the left strip.
        mPosition = a.getInt(0, POSITION_LEFT);
        
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Example: at a width of 200 px the left clip spans x 0 to 20 and the right clip spans x
        // 180 to 200. Any other position value clips nothing, so the whole drawable shows.
        if (mPosition == POSITION_LEFT) {
            canvas.clipRect(0, 0, this.getWidth()*WIDTH_PERCENT, this.getHeight());
        } else if (mPosition == POSITION_RIGHT) {
            canvas.clipRect(this.getWidth()*(1.f-WIDTH_PERCENT), 0, this.getWidth(), this.getHeight());
        }
        // The clip must be set before this call, because the ImageView draws its drawable here.
        super.onDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }
}

/*
 * A text view that reads start, top, end and bottom compound drawables from its own styleable
 * attributes and places them relative to the layout direction. Before Lollipop it resolves
 * resource ids through AppCompatResources instead of TypedArray.getDrawable, which lets vector
 * drawables load on older platforms. The Context-only constructor skips attribute reading, so that
 * view starts with no compound drawables.
 */
package com.renrinix.freeflight.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.renrinix.freeflight.R;

public class VectorTextView extends AppCompatTextView {

    public VectorTextView(Context context) {
        super(context);
    }

    public VectorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public VectorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    void initAttrs(Context context, AttributeSet attrs) {
        // Null attrs, as when the view is built from code, leave the compound drawables unset.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VectorTextView);

            // Named left and right but filled from the start and end attributes, then passed to
            // the relative setter, so in a right-to-left layout drawableLeft appears on the right.
            Drawable drawableLeft;
            Drawable drawableTop = null;
            Drawable drawableRight;
            Drawable drawableBottom;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawableLeft = a.getDrawable(R.styleable.VectorTextView_drawableStart);
                drawableRight = a.getDrawable(R.styleable.VectorTextView_drawableEnd);
                drawableBottom = a.getDrawable(R.styleable.VectorTextView_drawableBottom);
                drawableTop = a.getDrawable(R.styleable.VectorTextView_drawableTop);
            } else {
                // -1 marks an attribute that is not set, so AppCompatResources is called only for
                // real ids. Missing sides stay null and are left empty.
                int drawableLeftId = a.getResourceId(R.styleable.VectorTextView_drawableStart, -1);
                int drawableRightId = a.getResourceId(R.styleable.VectorTextView_drawableEnd, -1);
                int drawableBottomId = a.getResourceId(R.styleable.VectorTextView_drawableBottom, -1);
                int drawableTopId = a.getResourceId(R.styleable.VectorTextView_drawableTop, -1);

                drawableLeft = drawableLeftId != -1 ? AppCompatResources.getDrawable(context, drawableLeftId) : null;
                drawableRight = drawableRightId != -1 ? AppCompatResources.getDrawable(context, drawableRightId) : null;
                drawableBottom = drawableBottomId != -1 ? AppCompatResources.getDrawable(context, drawableBottomId) : null;
                drawableTop = drawableTopId != -1 ? AppCompatResources.getDrawable(context, drawableTopId) : null;
            }

            setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);

            // Returns the TypedArray to the shared pool, so it must not be read after this.
            a.recycle();

        }
    }
}

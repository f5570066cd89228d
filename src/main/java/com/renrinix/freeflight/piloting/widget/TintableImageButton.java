package com.renrinix.freeflight.piloting.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.renrinix.freeflight.R;

/**
 * ImageButton whose color filter follows a ColorStateList as the drawable state changes.
 */
public class TintableImageButton extends ImageButton
{
    @Nullable
    private ColorStateList mTint;

    public TintableImageButton(Context context)
    {
        this(context, null, 0);
    }

    public TintableImageButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Constructor doing all the work...
     */
    public TintableImageButton(Context context, AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        if (attrs != null)
        {
            // The attributes are read and released at once; no value is taken from them.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyleAttr, 0);

            a.recycle();
        }
    }

    /**
     * Update tint color when drawable state change
     */
    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();

        updateTintColor();
    }

    /**
     * Applies a tint to this button's drawable, updating it if state change the resolved color.
     */
    public void setColorFilter(@NonNull ColorStateList tint)
    {
        mTint = tint;
        // Unknown states resolve to 0, a fully transparent color.
        super.setColorFilter(tint.getColorForState(getDrawableState(), 0));
    }

    /**
     * Update tint color if stateful according to current drawable state
     */
    private void updateTintColor()
    {
        // A list with no states gives the same color in every state, so it is applied only once,
        // in setColorFilter.
        if (mTint != null && mTint.isStateful())
        {
            // Calls the int overload, so the stored list is kept.
            setColorFilter(mTint.getColorForState(getDrawableState(), 0));
        }
    }
}

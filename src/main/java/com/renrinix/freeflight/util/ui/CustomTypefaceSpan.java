package com.renrinix.freeflight.util.ui;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A typeface span that draws with a given Typeface (the app's own fonts) rather than a family name.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface mTypeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        mTypeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Applied for both drawing and measuring so text is measured in the font it is drawn with.
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        // With a null typeface the paint keeps its own; the family name passed to super is not
        // applied here.
        if (mTypeface != null) {
            paint.setTypeface(mTypeface);
        }
    }
}

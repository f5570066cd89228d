/*
 * Static helpers that recolor view drawables, text and bitmaps through the support DrawableCompat
 * tint API, plus a saturation color filter for greyscale. Most view helpers follow one pattern:
 * wrap the current drawable, set a tint mode and a color or ColorStateList, then either invalidate
 * the view when wrapping returned the same object or install the wrapped one. The state-list
 * helpers for text widgets tint the background through tintBackgroundColorStateList and then reuse
 * the same list as text color, so pressed, checked or disabled states change both together.
 * Callers pass color ints or state lists; only the Context overloads resolve a color resource.
 */
package com.renrinix.freeflight.util.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.settings.widget.Slider;

public class ThemeTintDrawable {

    //let Drawable object bitmaps with neutral tint color
    private static final int NEUTRAL_TINT_COLOR = Color.TRANSPARENT;

    /**
     * Tints the foreground image: when apply is true, MULTIPLY darkens each pixel by the color;
     * when false, SCREEN with a fully transparent tint adds nothing, so the image draws as if
     * untinted.
     */
    public static void tintButtonDrawable(@NonNull ImageView mImageView, int color, boolean apply) {
        Drawable drawable = DrawableCompat.wrap(mImageView.getDrawable());
        if (apply) {
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.MULTIPLY);
            DrawableCompat.setTint(drawable, color);
        } else {
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SCREEN);
            DrawableCompat.setTint(drawable, NEUTRAL_TINT_COLOR);
        }

        // DrawableCompat.wrap can return the same instance, with the tint already applied in place
        // so a redraw is enough, or a wrapper that the view must be given before the tint shows.
        if (drawable == mImageView.getDrawable()) {
            mImageView.invalidate();
        } else {
            mImageView.setImageDrawable(drawable);
        }

    }

    /**
     * Same on/off tint as tintButtonDrawable but on the background, which is mutated first so the
     * tint stays off other drawables built from the same resource. SRC_IN keeps the background's
     * alpha shape and fills it with the color; an opaque rounded rectangle becomes a solid rounded
     * rectangle in that color. Throws NullPointerException when the view has no background.
     */
    public static void tintButtonBackground(@NonNull ImageView view, int color, boolean apply) {
        Drawable drawable = DrawableCompat.wrap(view.getBackground().mutate());
        if (apply) {
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
            DrawableCompat.setTint(drawable, color);
        } else {
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SCREEN);
            DrawableCompat.setTint(drawable, NEUTRAL_TINT_COLOR);
        }

        if (drawable == view.getBackground()) {
            view.invalidate();
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Button counterpart of the ImageView background overload, with the same modes, mutation and
     * need for a non-null background.
     */
    public static void tintButtonBackground(@NonNull Button view, int color, boolean apply) {
        Drawable drawable = DrawableCompat.wrap(view.getBackground().mutate());
        if (apply) {
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
            DrawableCompat.setTint(drawable, color);
        } else {
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SCREEN);
            DrawableCompat.setTint(drawable, NEUTRAL_TINT_COLOR);
        }

        if (drawable == view.getBackground()) {
            view.invalidate();
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Background and text share one state list, so both follow the checkbox's checked and enabled
     * states.
     */
    public static void tintCheckBoxWithStateList(@NonNull CheckBox view, @NonNull ColorStateList colorStateList) {
        tintBackgroundColorStateList(view, colorStateList);
        view.setTextColor(colorStateList);
    }

    public static void tintRadioButtonWithStateList(@NonNull RadioButton view, @NonNull ColorStateList colorStateList) {
        tintBackgroundColorStateList(view, colorStateList);
        view.setTextColor(colorStateList);
    }

    public static void tintTextView(@NonNull TextView view, @NonNull ColorStateList colorStateList) {
        tintBackgroundColorStateList(view, colorStateList);
        view.setTextColor(colorStateList);
    }


    public static void tintTextView(@NonNull TextView view, int color) {
        view.setTextColor(color);
    }

    public static void tintButtonWithStateList(@NonNull Button view, @NonNull ColorStateList colorStateList) {
        tintBackgroundColorStateList(view, colorStateList);
        view.setTextColor(colorStateList);
    }

    /**
     * Tints the progress drawable with SRC_IN and the thumb with its default tint mode, both from
     * the same state list. Each wrapped drawable is set back on the slider, and the view is
     * invalidated only when at least one wrap returned the original instance.
     */
    public static void tintSliderWithStateList(@NonNull Slider slider, @NonNull ColorStateList colorStateList) {
        boolean needToInvalidate = false;
        Drawable progressDrawable = DrawableCompat.wrap(slider.getProgressDrawable());
        DrawableCompat.setTintMode(progressDrawable, PorterDuff.Mode.SRC_IN);
        DrawableCompat.setTintList(progressDrawable, colorStateList);

        needToInvalidate |= progressDrawable == slider.getProgressDrawable();
        slider.setProgressDrawable(progressDrawable);


        Drawable thumb = DrawableCompat.wrap(slider.getThumb());
        DrawableCompat.setTintList(thumb, colorStateList);

        needToInvalidate |= thumb == slider.getThumb();
        slider.setThumb(thumb);

        if (needToInvalidate) {
            slider.invalidate();
        }
    }

    public static void tintLayoutBackground(@NonNull ViewGroup view, int colorId) {
        tintBackgroundColor(view, colorId);
    }

    /**
     * Tints the image with SRC_IN. The view is only updated on API 21 and below; on newer versions
     * the tint lands on the drawable returned by wrap, with no further call on the view.
     */
    public static void tintImageViewDrawable(@NonNull ImageView view, int colorId) {
        Drawable drawable = getTintedDrawable(view.getDrawable(), colorId);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            if (drawable != view.getBackground()) {
                view.setImageDrawable(drawable);
            }
            view.invalidate();
        }
    }

    public static void tintImageViewBackground(@NonNull View view, int colorId) {
        tintBackgroundColor(view, colorId);
    }

    /**
     * Does nothing when the view has no background. Above API 21, only the drawable from
     * getTintedDrawable is tinted; the view is neither invalidated nor given that drawable.
     */
    public static void tintBackgroundColorStateList(@NonNull View view, @NonNull ColorStateList colorStateList) {
        if (view.getBackground() != null) {
            Drawable drawable = getTintedDrawable(view.getBackground(), colorStateList);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                if (drawable == view.getBackground()) {
                    view.invalidate();
                } else {
                    view.setBackground(drawable);
                }
            }
        }
    }

    /**
     * Single-color form of tintBackgroundColorStateList, with the same null-background and
     * API-level handling.
     */
    public static void tintBackgroundColor(@NonNull View view, int colorId) {
        if (view.getBackground() != null) {
            Drawable drawable = getTintedDrawable(view.getBackground(), colorId);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                if (drawable == view.getBackground()) {
                    view.invalidate();
                } else {
                    view.setBackground(drawable);
                }
            }
        }
    }

    /**
     * Casts the progress drawable to LayerDrawable, so a RatingBar with any other kind of progress
     * drawable throws ClassCastException. Only the filled-star layer, android.R.id.progress, is
     * replaced with a SRC_IN tinted drawable; the background and secondary layers are left as they
     * are.
     */
    public static void tintRatingBar(@NonNull RatingBar ratingBar, @ColorInt int color) {
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        Drawable d = stars.findDrawableByLayerId(android.R.id.progress);
        if (d != null) {
            stars.setDrawableByLayerId(android.R.id.progress, getTintedDrawable(d, color));
        }
    }


    /**
     * Tints with the app's circular-button state list as the default colors.
     */
    @NonNull
    public static Drawable getTintedDrawable(@NonNull Context context, @NonNull Drawable drawable) {
        return getTintedDrawable(context, drawable, R.color.circular_button_image_color_state_list);
    }

    @NonNull
    public static Drawable getTintedDrawable(@NonNull Context context, @NonNull Drawable drawable,
                                             @ColorRes int colorId) {
        return getTintedDrawable(drawable, ContextCompat.getColorStateList(context, colorId));
    }

    /**
     * Wraps first and mutates the wrapped drawable before tinting, so the tint goes to its own
     * state rather than to state shared with the resource. With SRC_IN only the drawable's alpha
     * survives and every visible pixel takes the color. Returns the wrapped drawable, which
     * callers must install in place of the original.
     */
    @NonNull
    public static Drawable getTintedDrawable(@NonNull Drawable drawable, @ColorInt int color) {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        DrawableCompat.setTint(drawable.mutate(), color);
        return drawable;
    }

    @NonNull
    public static Drawable getTintedDrawable(@NonNull Drawable drawable, @NonNull ColorStateList colorStateList) {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        DrawableCompat.setTintList(drawable.mutate(), colorStateList);
        return drawable;
    }

    /**
     * Leaves the source bitmap untouched and returns a new ARGB_8888 bitmap of the same size.
     * SRC_IN keeps each source pixel's alpha and replaces its color: with an opaque color, a
     * half-transparent black pixel becomes a half-transparent pixel in that color.
     */
    @NonNull
    public static Bitmap getTintedBitmap(@NonNull Bitmap bitmap, @ColorInt int color) {
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);

        return resultBitmap;
    }

    /**
     * Clears both the tint list and the tint mode on the background. It uses the same API 21 gate
     * as the tint helpers for pushing the change to the view.
     */
    public static void removeBackgroundTint(@NonNull View view) {
        if (view.getBackground() != null) {
            Drawable drawable = DrawableCompat.wrap(view.getBackground());
            DrawableCompat.setTintMode(drawable, null);
            DrawableCompat.setTintList(drawable, null);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                if (drawable == view.getBackground()) {
                    view.invalidate();
                } else {
                    view.setBackground(drawable);
                }
            }
        }
    }

    /**
     * Mutates first so the color filter does not spread to other drawables sharing the resource
     * state. Saturation 0 maps every pixel to its grey luminance, while saturation 1 gives the
     * identity matrix. Passing false therefore restores the original colors but still leaves a
     * filter set on the drawable.
     */
    public static Drawable convertDrawableToGreyScale(@NonNull Drawable d, boolean isGreyScale) {
        Drawable res = d.mutate();
        ColorMatrix matrix = new ColorMatrix();
        if (isGreyScale) {
            matrix.setSaturation(0);
        } else {
            matrix.setSaturation(1);
        }
        ColorFilter filter = new ColorMatrixColorFilter(matrix);
        res.setColorFilter(filter);
        return res;
    }
}

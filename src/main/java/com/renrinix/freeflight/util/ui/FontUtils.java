/*
 * Applies the bundled Rajdhani typefaces to view trees. applyFont walks a hierarchy recursively
 * and sets one typeface on every TextView and WifiChannelsView it reaches. TYPEFACE loads each
 * weight from assets on first request and keeps it in a static field, so later calls reuse the
 * same Typeface instance. getFont and the no-variant applyFont both resolve to the semibold
 * weight.
 */
package com.renrinix.freeflight.util.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrinix.freeflight.settings.widget.WifiChannelsView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FontUtils {

    public static void applyFont(@NonNull Context context, @NonNull View root) {
        applyFont(root, TYPEFACE.getFont(context));
    }

    /**
     * fontVariant isn't annotated, so any int is accepted; values outside 1–4 fall to semibold.
     */
    public static void applyFont(@NonNull Context context, @NonNull View root, int fontVariant) {
        applyFont(root, TYPEFACE.getFontVariant(context, fontVariant));
    }

    private static void applyFont(@NonNull View root, @NonNull Typeface typeface) {
        // The ViewGroup test comes first: a view that is a group is only descended into and never
        // gets the typeface set on itself.
        if (root instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) root;
            for (int i = 0; i < vg.getChildCount(); i++) {
                applyFont(vg.getChildAt(i), typeface);
            }
        } else if (root instanceof TextView) {
            ((TextView) root).setTypeface(typeface);
        } else if (root instanceof WifiChannelsView) {
            ((WifiChannelsView) root).setTypeface(typeface);
        }
    }

    /**
     * Lazy, process-wide cache of the four typeface weights plus the constants that select them.
     */
    public static final class TYPEFACE {

        /**
         * Each cache field stays null until its weight is first requested.
         */
        @Nullable
        private static Typeface sFontVariantRegular;

        @Nullable
        private static Typeface sFontVariantBold;

        @Nullable
        private static Typeface sFontVariantMedium;

        @Nullable
        private static Typeface sFontVariantSemibold;

        public static final int FONT_VARIANT_REGULAR = 1;

        public static final int FONT_VARIANT_MEDIUM = 2;

        public static final int FONT_VARIANT_BOLD = 3;

        public static final int FONT_VARIANT_DEFAULT_SEMIBOLD = 4;

        /**
         * SOURCE retention: the IntDef only lets lint check arguments, and there is no runtime
         * check.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({FONT_VARIANT_REGULAR, FONT_VARIANT_MEDIUM, FONT_VARIANT_BOLD,
                FONT_VARIANT_DEFAULT_SEMIBOLD})
        public @interface FontVariant {
        }

        @NonNull
        public static Typeface getFontVariant(@NonNull Context context, @FontVariant int fontVariant) {

            switch (fontVariant) {

                case FONT_VARIANT_REGULAR:
                    if (sFontVariantRegular == null) {
                        sFontVariantRegular = Typeface.createFromAsset(context.getAssets(),
                                "fonts/rajdhani_regular.ttf");
                    }
                    return sFontVariantRegular;

                case FONT_VARIANT_MEDIUM:
                    if (sFontVariantMedium == null) {
                        sFontVariantMedium = Typeface.createFromAsset(context.getAssets(),
                                "fonts/rajdhani_medium.ttf");
                    }
                    return sFontVariantMedium;

                case FONT_VARIANT_BOLD:
                    if (sFontVariantBold == null) {
                        sFontVariantBold = Typeface.createFromAsset(context.getAssets(),
                                "fonts/rajdhani_bold.ttf");
                    }
                    return sFontVariantBold;

                // default shares the semibold case, so unknown variants get semibold instead of
                // failing.
                default:
                case FONT_VARIANT_DEFAULT_SEMIBOLD:
                    if (sFontVariantSemibold == null) {
                        sFontVariantSemibold = Typeface.createFromAsset(context.getAssets(),
                                "fonts/rajdhani_semibold.ttf");
                    }
                    return sFontVariantSemibold;
            }
        }

        @NonNull
        public static Typeface getFont(@NonNull Context context) {
            return getFontVariant(context, FONT_VARIANT_DEFAULT_SEMIBOLD);
        }
    }
}

/*
 * Lazily created singleton that reads the application's display metrics once and exposes the
 * screen size, a density bucket and a size string for statistics.
 */
package com.renrinix.freeflight.livestream.androidcamera;

import android.content.Context;
import android.util.DisplayMetrics;

import com.renrinix.freeflight.FFMiniApplication;

public class Display {

    private static final String SCREEN = "%s*%s*%s";
    private static Display display;
    private final DisplayMetrics metrics;
    private String sizeForStatistic;

    private Display() {
        metrics = FFMiniApplication.getApp().getResources().getDisplayMetrics();

        // For example, 1080, 1920 and 3.0 give "1080*1920*3.0".
        sizeForStatistic = String.format(SCREEN, metrics.widthPixels, metrics.heightPixels, metrics.scaledDensity);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized Display getInstance() {
        if (display == null) {
            display = new Display();
        }
        return display;
    }


    /**
     * Rounds the density down to a bucket: 2.6 is below 2.8 but at least 1.8, so it returns 2.0;
     * anything under 1.0 gives 0.75.
     */
    public static float getDensityName(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density >= 3.8) {
            return 4.0f;
        }
        if (density >= 2.8) {
            return 3.0f;
        }
        if (density >= 1.8) {
            return 2.0f;
        }
        if (density >= 1.2) {
            return 1.5f;
        }
        if (density >= 1.0) {
            return 1.0f;
        }
        return 0.75f;
    }

    public DisplayMetrics getDisplayMetrics() {
        return metrics;
    }

    public boolean isPhone() {
        return metrics.xdpi > metrics.ydpi;
    }

    public int getHeight() {
        return metrics.heightPixels;
    }

    public int getWidth() {
        return metrics.widthPixels;
    }

    public String getSizeDisplaceStatistic() {
        return sizeForStatistic;
    }
}

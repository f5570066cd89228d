/* Stand-in for the drone SDK's logger (not served): logs through android.util.Log. */
package com.renrinix.arsdk.arsal;

import android.util.Log;

public final class ARSALPrint {
    private ARSALPrint() {
    }

    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void w(String tag, String msg) { Log.w(tag, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
    public static void d(String tag, String msg, Throwable t) { Log.d(tag, msg, t); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
}

package com.renrinix.freeflight;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renrinix.freeflight.camera.FFWifiManager;
import com.renrinix.freeflight.core.CoreManager;

/**
 * The application: builds and starts the core, hands itself and its context out to the classes
 * that have no context of their own, and posts work on the main thread.
 */
public class FFMiniApplication extends Application {

    private static FFMiniApplication sApp;

    private Handler mUiHandler;

    public static FFMiniApplication getApp() {
        return sApp;
    }

    public static Context getAppContext() {
        return sApp.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        mUiHandler = new Handler(Looper.getMainLooper());
        CoreManager.create(this);
        CoreManager.getInstance().start();
        FFWifiManager.init(this);
    }

    public void runOnUiThreadPost(Runnable runnable) {
        mUiHandler.post(runnable);
    }
}

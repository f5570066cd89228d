/*
 * Wraps an Android Bundle so that each read, write, clear and dump takes a lock on the inner
 * Bundle, which lets several threads share one instance.
 */
package com.renrinix.controller.devicecontrollers;

import android.os.Bundle;

import java.io.PrintWriter;
import java.util.Set;

public class ARBundle {
    
    private final Bundle mBundle;

    public ARBundle() {
        mBundle = new Bundle();
    }

    /**
     * Holds the source's lock while copying, so a concurrent put or remove on the source cannot
     * change it partway through the copy.
     */
    public ARBundle(ARBundle bundle) {
        synchronized(bundle.mBundle) {
            mBundle = new Bundle(bundle.mBundle);
        }
    }

    public void putBundle(String key, Bundle value) {
        synchronized (mBundle) {
            mBundle.putBundle(key, value);
        }
    }

    public Bundle getBundle(String key) {
        synchronized (mBundle) {
            return mBundle.getBundle(key);
        }
    }

    public boolean containsKey(String key) {
        synchronized (mBundle) {
            return mBundle.containsKey(key);
        }
    }

    public void remove(String key) {
        synchronized (mBundle) {
            this.mBundle.remove(key);
        }
    }

    /**
     * Returns false when the key is absent or holds a non-boolean value, as Bundle.getBoolean
     * does.
     */
    public boolean getBoolean(String key) {
        synchronized (mBundle) {
            return mBundle.getBoolean(key);
        }
    }
    
    public void clear() {
        synchronized (mBundle) {
            mBundle.clear();
        }
    }

    /**
     * Dump content of the bundle
     */
    public void dump(PrintWriter writer) {
        synchronized (mBundle) {
            Set<String> keys = mBundle.keySet();
            for (String key : keys) {
                // Each entry goes on its own line, and a null value prints as the text null
                // through string concatenation.
                writer.print("key:" + key + " value:" + mBundle.get(key) + "\n");
            }
        }
    }
}

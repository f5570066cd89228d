/*
 * Provides purchase lifecycle entry points: construction, start, stop and activity-result
 * handling. All of their bodies are empty and ignore their arguments.
 */
package com.renrinix.freeflight.core;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class PurchaseManager {

    public PurchaseManager(@NonNull Context context) {

    }

    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    public void start() {

    }

    public void stop() {

    }
}

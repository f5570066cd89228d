/*
 * Represents a purchaser built from an activity, a purchase manager and a request code, and keeps
 * none of them.
 */
package com.renrinix.freeflight.purchase;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.PurchaseManager;

public class Purchaser {

    public Purchaser(@NonNull Activity activity, @NonNull PurchaseManager purchaseManager, int requestCode) {
    }

}

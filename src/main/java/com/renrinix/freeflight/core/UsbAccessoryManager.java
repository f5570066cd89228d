/*
 * startMux and stop both have empty bodies, so calling them has no effect.
 */
package com.renrinix.freeflight.core;

import android.content.Context;
import android.support.annotation.NonNull;

public class UsbAccessoryManager
{
    public UsbAccessoryManager()
    {

    }

    public void startMux(@NonNull Context context) { }

    public void stop() { }
}

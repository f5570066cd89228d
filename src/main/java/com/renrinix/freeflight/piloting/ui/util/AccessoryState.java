/*
 * Holds a supported and a current accessory value, both starting at -1, and overwrites each only
 * when the new value differs, reporting whether anything changed.
 */
package com.renrinix.freeflight.piloting.ui.util;

public class AccessoryState {
    private int mSupportedAccessory = -1;
    private int mCurrentAccessory = -1;

    public boolean update(int supportedAccessory, int currentAccessory) {
        // The non-short-circuit | makes both fields update even when the first already changed;
        // with || a changed supported value would leave the current one stale.
        return updateSupportedAccessory(supportedAccessory) | updateConfiguredAccessory(currentAccessory);
    }

    public boolean updateSupportedAccessory(int supported) {
        boolean changed = mSupportedAccessory != supported;

        if(changed) {
            mSupportedAccessory = supported;
        }

        return changed;
    }

    public boolean updateConfiguredAccessory(int current) {
        boolean changed = mCurrentAccessory != current;

        if(changed) {
            mCurrentAccessory = current;
        }

        return changed;
    }

    public int getSupportedAccessory() {
        return mSupportedAccessory;
    }

    public int getCurrentAccessory() {
        return mCurrentAccessory;
    }
}

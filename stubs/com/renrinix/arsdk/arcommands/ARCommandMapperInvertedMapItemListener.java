/* Stand-in for the drone SDK's command layer (not served). */
package com.renrinix.arsdk.arcommands;

public interface ARCommandMapperInvertedMapItemListener {
    void onMapperInvertedMapItemUpdate(int uid, short productKey, int axis, byte inverted, byte listFlags);
}

/* Stand-in for CskeyItem of the OTA library com.calterex.uenergy.ota (not served here): one configuration key
 * of the CS block, where it sits in the image and its value. */
package com.calterex.uenergy.ota.model;

public class CskeyItem {

    public final String name;
    public final int id;
    public final int offset;
    public final int length;
    public final byte[] value;

    public CskeyItem(String name, int id, int offset, int length) {
        this.name = name;
        this.id = id;
        this.offset = offset;
        this.length = length;
        this.value = new byte[length];
    }
}

/*
 * Returns the smallest power of two at least x, for positive x: 5 smears to 7 and gives 8, while 8
 * stays 8.
 */
package com.renrinix.freeflight.util;

public class BinaryOp {
    public static int getUpperPowerOf2(int x) {
        x--;
        x |= x >> 1;
        x |= x >> 2;
        x |= x >> 4;
        x |= x >> 8;
        x |= x >> 16;
        return x + 1;
    }
}

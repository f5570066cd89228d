/* Stand-in for the drone maker's USB multiplexer library (not served): a mux over a USB accessory link; the
 * stand-in has no USB accessory, so no mux is ever opened. */
package com.renrinix.mux;

public class Mux {
    /** A reference to the mux that a transfer can be opened on. */
    public static class Ref {
        private final Mux mMux;

        Ref(Mux mux) {
            mMux = mux;
        }

        public Mux getMux() {
            return mMux;
        }
    }

    public Ref newMuxRef() {
        return new Ref(this);
    }
}

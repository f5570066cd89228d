/*
 * Declares a single no-argument finish() callback for implementers.
 */
package com.renrinix.freeflight.ui;

public interface IBackListener  {
    void finish();
}

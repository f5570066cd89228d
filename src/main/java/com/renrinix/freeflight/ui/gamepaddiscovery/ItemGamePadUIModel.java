/*
 * Wraps one game pad for an item view and exposes its name and whether it counts as known.
 */
package com.renrinix.freeflight.ui.gamepaddiscovery;

import android.databinding.BaseObservable;

import com.renrinix.freeflight.gamepad.GamePad;

public class ItemGamePadUIModel extends BaseObservable {
    private GamePad mGamePad;
    private boolean knownGamaPad;

    public ItemGamePadUIModel(GamePad gamePad, boolean knownGamaPad) {
        mGamePad = gamePad;
        this.knownGamaPad = knownGamaPad;
    }

    public ItemGamePadUIModel(GamePad gamePad) {
        mGamePad = gamePad;
        // Known is taken from the connection state at construction and never updated; a pad that
        // is not connected at that moment stays false.
        if(gamePad.isConnected()) {
            this.knownGamaPad = true;
        }
    }

    public String getName() {
        return mGamePad.getName();
    }

    public GamePad getGamePad() {
        return mGamePad;
    }

    public boolean isKnownGamaPad() {
        return knownGamaPad;
    }
}

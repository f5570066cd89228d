/*
 * Declares the callbacks a piloting screen controller receives from its host: lifecycle steps, low
 * memory, the settings action, permission and activity results, state saving and the back key, on
 * top of the game pad input it gets as a GamePadInputListener. Two nested listener contracts
 * report back-button clicks and orientation change requests carrying the drone's armed state.
 */
package com.renrinix.freeflight.piloting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.renrinix.freeflight.gamepad.mapper.GamePadInputListener;

public interface UIController extends GamePadInputListener {

    void resume();

    void pause();

    void destroy();

    void lowMemory();

    void stop();

    void start();

    void onSettingsPressed();

    void onRequestPermissionsResult(int requestCode,
                                    @NonNull String permissions[],
                                    @NonNull int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(@NonNull Bundle bundle);

    boolean onBackPressed();

    interface OnBackButtonClickListener {

        void onBackButtonClick();

    }

    interface OnOrientationChangeNeededListener {

        void onOrientationChangeNeeded(boolean isDroneArmed);

    }

}

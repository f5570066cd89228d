/*
 * Contract for a flip menu of the piloting screen: showing and hiding it and its open menu,
 * refreshing it from a DelosModel, reporting choices to a listener, and saving and restoring its
 * state through a Bundle.
 */
package com.renrinix.freeflight.piloting.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.piloting.ui.animations.AnimationControllerListener;

/**
 * A flip/animation menu of the piloting screen, driven by the drone model.
 */
public interface AnimationControllerInterface {

    void show();

    void hide();

    void hideMenu();

    void updateView(@NonNull DelosModel delosModel);

    void setAnimationControllerListener(@NonNull AnimationControllerListener animationControllerListener);

    void spaceChanged(boolean isSpaceChanged);

    void onSaveInstanceState(@NonNull Bundle outState);

    void onRestoreInstanceState(@NonNull Bundle savedInstanceState);
}

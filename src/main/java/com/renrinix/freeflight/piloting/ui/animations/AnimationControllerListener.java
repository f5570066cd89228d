/*
 * Callbacks an animation controller uses to report menu opening and closing and the chosen or
 * started animation number; the expansion direction is limited to VERTICAL or HORIZONTAL.
 */
package com.renrinix.freeflight.piloting.ui.animations;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface AnimationControllerListener {

    void onMenuOpening(@ExpansionDirection int expansionDirection);

    void onMenuClosing();

    void onStartAnimation(int animationNumber);

    void onCurrentAnimationChange(int animationNumber);

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({VERTICAL, HORIZONTAL})
    @interface ExpansionDirection {}
    int VERTICAL = 0;
    int HORIZONTAL = 1;
}

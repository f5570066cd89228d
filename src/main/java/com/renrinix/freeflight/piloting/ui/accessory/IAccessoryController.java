/*
 * Contract for an accessory panel on the piloting screen: opening and closing it, showing and
 * hiding it, syncing it from the model, theming and game pad mode.
 */
package com.renrinix.freeflight.piloting.ui.accessory;

import android.support.annotation.NonNull;
import android.view.View;

public interface IAccessoryController {

    void open();

    void close();

    void hide();

    void show();

    void update();

    void refreshVisibility();

    void applyTheme();

    boolean isOpened();

    void setGamePadMode(boolean enabled);

    boolean shouldChangeVisibility(@NonNull View parent, boolean isCommandChoice);

    int getCommandChoice();

}

package com.renrinix.freeflight.piloting.ui.settings;

/**
 * Controller of a settings view: refreshes the shown entries from the models.
 */
public interface ISettingsViewController {

    /**
     * Re-reads the models; no argument says which one changed.
     */
    void update();
}

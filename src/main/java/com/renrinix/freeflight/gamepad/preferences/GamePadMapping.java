/*
 * Holds a gamepad's list of actions together with a mode value, and can prune that list in place.
 * The list passed to the constructor is kept as is and not copied, and getGamePadActions returns
 * that same list. So filter, and any addAll by a caller, change the caller's list directly.
 */
package com.renrinix.freeflight.gamepad.preferences;

import android.support.annotation.NonNull;

import com.renrinix.freeflight.gamepad.command.CommandFilter;

import java.util.List;

public class GamePadMapping {

    /**
     * Stores the command choice plus one: MAIN_COMMANDS (0) gives 1 and ALTERNATIVE_COMMANDS (1)
     * gives 2.
     */
    private int mMode;
    @NonNull
    private final List<GamePadAction> mGamePadActions;

    /**
     * Constructors
     */
    public GamePadMapping(@NonNull List<GamePadAction> actions) {
        mMode = GamePadLocalPreferences.MAIN_COMMANDS + 1;
        mGamePadActions = actions;

    }

    public GamePadMapping(@NonNull List<GamePadAction> actions, @GamePadLocalPreferences.CommandChoice int mode) {
        mMode = mode + 1;
        mGamePadActions = actions;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Public Methods
     */

    @NonNull
    public List<GamePadAction> getGamePadActions() {
        return mGamePadActions;
    }

    @Override
    public String toString() {
        return mGamePadActions.toString();
    }

    /**
     * Filters the mapping with required parameters.
     *
     * @param gamePadType    this is the type of the GamePad in use.
     */
    public void filter(int commandType, int filterSettings,
                       int gamePadType, int filterAccessories,
                       int accessory) {
        // Walks from the end so that removing at index i does not shift the actions still to be
        // checked.
        for (int i = mGamePadActions.size() - 1; i >= 0; i--) {
            final GamePadAction gamePadAction = mGamePadActions.get(i);
            // An action is kept only if it passes the command type check and the
            // settings-and-gamepad-type check. The accessory check applies only when
            // filterAccessories is 1. Any other value, such as the 0 used by the short create
            // overload, skips it.
            if ((filterAccessories != 1
                    || CommandFilter.filterByAccessory(gamePadAction.command, accessory))
                    && CommandFilter.filterByCommandType(gamePadAction.command, commandType)
                    && CommandFilter.filterBySettingsAndGamePadType(gamePadAction.command, filterSettings, gamePadType)) {
                //do nothing
            } else {
                //remove action from the gamePadActions List.
                mGamePadActions.remove(i);
            }
        }
    }
}

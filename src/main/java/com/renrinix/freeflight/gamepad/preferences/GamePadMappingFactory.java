/*
 * Returns the action mapping for a gamepad and product. It loads the stored mapping through
 * GamePadLocalPreferences, or builds defaults when nothing usable is stored, and then filters the
 * result by command type, settings, gamepad type and accessory. Stored mappings come back with a
 * null cmdParam, so each action is given the model, UI controller or input connection that matches
 * its command class. When a settings filter is set, defaults built with settings filter 1 are
 * appended after filtering.
 */
package com.renrinix.freeflight.gamepad.preferences;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.inputmethod.BaseInputConnection;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.command.AccessoryCommand;
import com.renrinix.freeflight.gamepad.command.AppCommand;
import com.renrinix.freeflight.gamepad.command.Delos3Command;
import com.renrinix.freeflight.gamepad.command.DelosCommand;
import com.renrinix.freeflight.gamepad.command.UiControllerCommand;
import com.renrinix.freeflight.gamepad.command.WingXPlaneCommand;
import com.renrinix.freeflight.gamepad.command.WingXQuadCommand;
import com.renrinix.freeflight.gamepad.command.accessories.CameraCommand;
import com.renrinix.freeflight.piloting.ui.UIController;

import java.util.List;

public class GamePadMappingFactory {

    private static final String TAG = "GamePadMappingFactory";

    public static final ARDISCOVERY_PRODUCT_ENUM DEFAULT_PRODUCT
            = ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE;

    @NonNull
    public static GamePadMapping create(@NonNull Context context,
                                        @NonNull GamePad gamePad,
                                        @Nullable ARDISCOVERY_PRODUCT_ENUM product,
                                        @GamePadLocalPreferences.CommandChoice int commandChoice,
                                        int filterCommandType,
                                        int filterCommandSettings) {
        // Accessory filtering is off (0), and no models are supplied, so stored command actions
        // end up with a null cmdParam.
        return create(context, gamePad, product, commandChoice, filterCommandType, filterCommandSettings,
                0, null, null, null);
    }

    @NonNull
    public static GamePadMapping create(@NonNull Context context,
                                        @NonNull GamePad gamePad,
                                        @Nullable ARDISCOVERY_PRODUCT_ENUM product,
                                        @GamePadLocalPreferences.CommandChoice int commandChoice,
                                        int filterCommandType,
                                        int filterCommandSettings,
                                        int filterAccessories,
                                        @Nullable DelosModel delosModel,
                                        @Nullable UIController uiController,
                                        @Nullable BaseInputConnection inputConnection) {

        // check product
        ARDISCOVERY_PRODUCT_ENUM gamePadProduct = product;

        // Both null and the MAX sentinel fall back to the minidrone, so preferences are always
        // keyed by a concrete product.
        if (gamePadProduct == null || gamePadProduct == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MAX) {
            gamePadProduct = DEFAULT_PRODUCT;
        }

        final int gamePadType = gamePad.getType();
        // Passing null for mapping and params is enough, because the constructor loads both from
        // storage.
        GamePadLocalPreferences gamePadPreferences = new GamePadLocalPreferences(context, gamePad, gamePadProduct,
                commandChoice, null, null);
        GamePadMapping gamePadMapping = gamePadPreferences.getMapping();

        // -1 stands for no model. It only matters when filterAccessories is 1.
        int currentAccessory = -1;
        if (delosModel != null) {
            currentAccessory = delosModel.getAccessoryType();
        }

        // An EVO_LIGHT with no model is filtered as accessory 0 instead of -1.
        if(currentAccessory == -1 && gamePadProduct == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT) {
            currentAccessory = 0;
        }

        if (gamePadMapping == null) {
            final List<GamePadAction> gamePadActions = getDefaultMapping(gamePadType, gamePadProduct,
                    commandChoice, filterCommandType, filterCommandSettings, delosModel,
                    uiController, inputConnection);

            // Default actions are built with the models passed in, so this branch does not go
            // through the cmdParam loop below.
            gamePadMapping = new GamePadMapping(gamePadActions, commandChoice);
            gamePadMapping.filter(filterCommandType, filterCommandSettings, gamePadType, filterAccessories, currentAccessory);
        } else {
            // filter the mapping
            gamePadMapping.filter(filterCommandType, filterCommandSettings, gamePadType, filterAccessories, currentAccessory);
            // set Params
            for (GamePadAction gamePadAction : gamePadMapping.getGamePadActions()) {
                // Checks run in order and the first match wins. Commands that fit none of the
                // three groups keep the null left by parsing.
                if (gamePadAction.command instanceof DelosCommand
                        || gamePadAction.command instanceof Delos3Command
                        || gamePadAction.command instanceof CameraCommand
                        || gamePadAction.command instanceof WingXQuadCommand
                        || gamePadAction.command instanceof WingXPlaneCommand
                        || gamePadAction.command instanceof AccessoryCommand) {
                    gamePadAction.cmdParam = delosModel;
                } else if (gamePadAction.command instanceof UiControllerCommand) {
                    gamePadAction.cmdParam = uiController;
                } else if (gamePadAction.command instanceof AppCommand) {
                    gamePadAction.cmdParam = inputConnection;
                }
            }
            // The appended defaults are added after filter has run, so they bypass the accessory
            // check. They are built with settings filter 1 whatever nonzero value was passed.
            if(filterCommandSettings != 0) {
                List<GamePadAction> defaultMapping = getDefaultMapping(gamePadType, gamePadProduct,
                        commandChoice, filterCommandType, 1, delosModel,
                        uiController, inputConnection);
                gamePadMapping.getGamePadActions().addAll(defaultMapping);
            }

        }
        return gamePadMapping;
    }

    @NonNull
    private static List<GamePadAction> getDefaultMapping(int gamePadType,
                                                         @NonNull ARDISCOVERY_PRODUCT_ENUM product,
                                                         @GamePadLocalPreferences.CommandChoice int commandChoice,
                                                         int filterCommandType,
                                                         int filterCommandSettings,
                                                         @Nullable DelosModel delosModel,
                                                         @Nullable UIController uiController,
                                                         @Nullable BaseInputConnection inputConnection) {
        final List<GamePadAction> gamePadActions;

        // Type 0 uses the Android input defaults. Every other type uses the Tinos defaults.
        if (gamePadType != 0) {
            gamePadActions = TinosDefaultMappingFactory.create(product, commandChoice,
                    filterCommandType, filterCommandSettings, delosModel, uiController, inputConnection);
        } else {
            gamePadActions = AndroidInputDefaultMappingFactory.create(product, commandChoice,
                    filterCommandType, filterCommandSettings, delosModel, uiController, inputConnection);
        }
        return gamePadActions;
    }

}

/*
 * Routes gamepad key, joystick, trigger and motion events to one of two CommandMapper instances: a
 * piloting mapper or a navigation mapper, picked by isNavigationMapper. Both are built by
 * GamePadMappingFactory from the selected gamepad, the model's product and currentCommandChoice.
 * The constructor builds them, and so does the selected-gamepad listener whenever the chosen pad
 * changes. updateDelosModelState refreshes them when the accessory controller reports a new
 * command choice or the accessory type changes. A state listener on the pad watches it leave state
 * 4 and then asks for a flying mode reset. onStart and onStop attach and detach the manager
 * listener.
 */
package com.renrinix.freeflight.ui.piloting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.databinding.ActivityPilotingDelosNewBinding;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadKeysChecker;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.gamepad.mapper.CommandMapper;
import com.renrinix.freeflight.gamepad.mapper.GamePadInputListener;
import com.renrinix.freeflight.gamepad.mapper.Mapper;
import com.renrinix.freeflight.gamepad.preferences.GamePadLocalPreferences;
import com.renrinix.freeflight.gamepad.preferences.GamePadMapping;
import com.renrinix.freeflight.gamepad.preferences.GamePadMappingFactory;
import com.renrinix.freeflight.piloting.ui.UIController;
import com.renrinix.freeflight.piloting.ui.accessory.IAccessoryController;
import com.renrinix.freeflight.ui.BaseControl;

/**
 * class for delegating pressed input from gamepad to the channel of gamepad
 * Delegator of pressed input (with gamepad) to existing mappers(channel CommandMapper or channel NavigationMapper)
 */

public class GamePadControl
        extends BaseControl
        implements GamePadInputListener
{

    /* Private final members */
    private final GamePadKeysChecker gamePadKeysChecker;

    /**
     * Supplies the selected gamepad; its selection listener is registered only between onStart and
     * onStop.
     */
    @NonNull
    private final GamePadManager gamePadManager;



    /* Private members */
    private DelosModel delosModel;


    /* Private fields */
    @Nullable
    private GamePad selectedGamePad;
    @Nullable
    private Mapper currentMapper;
    private CommandMapper pilotingMapper;
    private CommandMapper navigationMapper;
    /**
     * Starts at 0 and is passed into every mapping and the local joystick preferences; it changes
     * only when a gamepad is selected and the accessory controller reports a different choice.
     */
    private int currentCommandChoice;
    /**
     * Starts at 0 and is only tracked for the DELOS3 product, so the first update with a non-zero
     * accessory type counts as a change.
     */
    private int mLastAccessoryType;
    /**
     * Kept even while no gamepad is selected, so the next pad picks up the same mapper kind.
     */
    private boolean isNavigationMapper = false;
    @Nullable
    private IAccessoryController accessoryController;
    private UIController uiController;
    private ActivityPilotingDelosNewBinding binding;
    /**
     * Built in updateGamePadLogic each time a gamepad becomes selected, so it is non-null whenever
     * selectedGamePad is non-null.
     */
    private BaseInputConnection connection;



    /**
     * The model is read before updateGamePadLogic runs because mapper creation returns early
     * without a DelosModel. If the stored model is of another type, mappers wait until
     * onChangeEntryDelosModel supplies one.
     */
    GamePadControl(Context context, ActivityPilotingDelosNewBinding binding, UIController uiController){
        super(context);
        this.uiController = uiController;
        this.binding = binding;

        currentCommandChoice = 0;

        final Model model = CoreManager.getInstance().getModelStore().getModel();
        if (model instanceof DelosModel) {
            delosModel = (DelosModel) model;
        }

        gamePadKeysChecker = CoreManager.getInstance().getGamePadKeysChecker();
        gamePadManager = CoreManager.getInstance().getGamePadManager();
        selectedGamePad = gamePadManager.getSelectedGamePad();
        // Builds mappers for a pad already selected; the state listener is added here, but the
        // selection listener waits for onStart.
        updateGamePadLogic();
    }



    public void setAccessoryController(@NonNull IAccessoryController accessoryController) {
        this.accessoryController = accessoryController;
    }

    /**
     * Reads the accessory's command choice before and after update() to detect a change. For
     * example, 0 before and 1 after sets currentCommandChoice to 1 and refreshes the piloting
     * mapper in place.
     */
    public void updateDelosModelState() {
        if (delosModel == null) {
            return;
        }

        if (accessoryController != null) {
            final int prevCommand = accessoryController.getCommandChoice();
            accessoryController.update();
            final int newCommand = accessoryController.getCommandChoice();

            final boolean isChoiceChanged = prevCommand != newCommand;

            boolean isAccessoryChanged = false;
            if (delosModel.getProduct() == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3) {
                final int accessoryType = delosModel.getAccessoryType();
                isAccessoryChanged = mLastAccessoryType != accessoryType;
                mLastAccessoryType = accessoryType;
            }

            // A change found while no gamepad is selected is not stored, so currentCommandChoice
            // keeps its old value.
            if (selectedGamePad != null && (isChoiceChanged || isAccessoryChanged)) {
                if (isChoiceChanged) {
                    currentCommandChoice = newCommand;
                }
                updatePilotingMapper();
            }
        }

        // The navigation mapper is rebuilt on every call, even without an accessory controller.
        // The current mapper is then reselected so it points at the new instance.
        updateNavigationMapper(connection);
        updateCurrentMapper(isNavigationMapper);

    }

    /**
     * Replaces the model, then runs the full refresh so the mappers use the new product.
     */
    public void onChangeEntryDelosModel(final DelosModel model){
        delosModel = model;
        updateDelosModelState();
    }

    @NonNull
    private final GamePadManager.SelectedGamePadListener mSelectedGamePadListener = new GamePadManager.SelectedGamePadListener() {
        @Override
        public void onGamePadChange(@Nullable GamePad gamePad) {
            if(selectedGamePad != gamePad){
                if(selectedGamePad != null){
                    selectedGamePad.removeStateListener(mGamePadStateListener);
                }

                selectedGamePad = gamePad;
                updateGamePadLogic();
            }
        }
    };

    /**
     * Starts at 1, so the first notification cannot look like a transition out of state 4.
     */
    private int mPreviousGamePadState = 1;

    @NonNull
    private final GamePad.StateListener mGamePadStateListener = new GamePad.StateListener() {
        @Override
        public void onChange(@NonNull final GamePad gamePad) {
            if (selectedGamePad != null) {
                // Acts only on the transition from state 4 to any other state, not on every change
                // while outside 4.
                if (selectedGamePad.getState() != 4 && mPreviousGamePadState == 4) {
                    // Set mode to "Quad" if no GamePad connected
                    setWingXQuadMode();
                }

                mPreviousGamePadState = selectedGamePad.getState();
            }
        }
    };

    /**
     * keyUp from the  gamepad
     * @param keyCode       KeyCode which call onKeyUp
     * @param event         Original key event
     * @return              return boolean if key released and creating response
     */
    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // The keys checker sees every key release, whether or not a mapper exists. The result
        // comes only from the mapper and is false with none, letting the activity fall back to
        // default handling.
        if(gamePadKeysChecker != null){
            gamePadKeysChecker.onKeyUp(keyCode);
        }
        return currentMapper != null && currentMapper.onKeyUp(keyCode, event);
    }


    /**
     *keyDown from the  gamepad
     * @param keyCode      KeyCode which call onKeyDown
     * @param event         Original key event
     * @return              return boolean if key pressed and creating response
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Like the other input callbacks, returns false when no mapper is selected.
        return currentMapper != null && currentMapper.onKeyDown(keyCode, event);
    }


    /**
     * Joystick Event from the  gamepad
     * @param xLeft             Left joystick-stick relative x-position
     * @param yLeft             Left joystick-stick relative y-position
     * @param xRight            Right joystick-stick relative x-position
     * @param yRight            Right joystick-stick relative y-position
     * @return                  return boolean if joystick pressed
     */
    @Override
    public boolean onJoystickEvent(float xLeft, float yLeft, float xRight, float yRight) {
        return currentMapper != null && currentMapper.onJoystickEvent(xLeft, yLeft, xRight, yRight);
    }


    /**
     * Trigger Event from the  gamepad
     * @param leftTrigger       Left ascent value from the  gamepad
     * @param rightTrigger      Right ascent value from the  gamepad
     * @return                      return boolean if joystick pressed
     */
    @Override
    public boolean onTriggerEvent(float leftTrigger, float rightTrigger) {
        return currentMapper != null && currentMapper.onTriggerEvent(leftTrigger, rightTrigger);
    }

    @Override
    public boolean onGenericMotionEvent(@NonNull MotionEvent event){
        return currentMapper != null && currentMapper.onGenericMotionEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // From here on, gamepad selection changes rebuild the mappers; scanning is stopped while
        // piloting.
        gamePadManager.addSelectedGamePadListener(mSelectedGamePadListener);
        gamePadManager.stopScan();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Sets the pad's mode to 1 and clears the active mapper before detaching the pad.
        if(selectedGamePad != null){
            selectedGamePad.setMode(1);

            if(currentMapper != null){
                currentMapper.clear();
            }
            selectedGamePad.removeStateListener(mGamePadStateListener);
        }

        gamePadManager.removeSelectedGamePadListener(mSelectedGamePadListener);

        if(selectedGamePad != null) {
            selectedGamePad.removeStateListener(mGamePadStateListener);
            selectedGamePad = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Update Gamepad state when changing GamePad(if gamepad used or not)
     */
    private void updateGamePadLogic() {
        // A fresh input connection on the binding's root view is shared by both mappings. Both
        // mappers are built before one is selected, and the mapping is sent to the manager only
        // after the state listener is attached.
        if(selectedGamePad != null){
            connection = new BaseInputConnection(binding.getRoot(), true);
            updatePilotingMapper(connection);
            updateNavigationMapper(connection);
            updateCurrentMapper(isNavigationMapper);
            selectedGamePad.addStateListener(mGamePadStateListener);
            gamePadManager.sendMapping(selectedGamePad);
        } else {
            // The navigation mapper is left in place, but with currentMapper null every input
            // callback returns false.
            if(currentMapper != null){
                currentMapper.clear();
            }

            pilotingMapper = null;
            currentMapper = null;
        }
    }

    private void setWingXQuadMode() {
        if (delosModel == null) return;
        int type = delosModel.getType();
        // Requests mode 0 only for model type 3 and only when the current mode is not already 0,
        // so repeated notifications send no duplicate request.
        if (type == 3 && delosModel.getWingXFlyingMode() != 0) {
            delosModel.requestWingXFlyingMode(0);
        }
    }

    /** if using now GamePad
     *
     * @param isNavigationMapper      currentGamePadController
     */
    public void updateCurrentMapper(final boolean isNavigationMapper) {
        // Stores the flag first; without a selected pad, the stored flag is used when
        // updateGamePadLogic runs later.
        this.isNavigationMapper = isNavigationMapper;

        if(selectedGamePad != null) {
            if (this.isNavigationMapper) {
                currentMapper = navigationMapper;
            } else {
                currentMapper = pilotingMapper;
            }
        }
    }

    /**
     * Mapping(channel,axis,button) for gamepad in piloting mode
     * @param connection              level for controller
     */
    private void updatePilotingMapper(@NonNull final BaseInputConnection connection) {
        // Always creates a new mapper, adding joystick parameters read from local preferences
        // keyed by pad, product and command choice.
        if (delosModel == null || selectedGamePad == null) return;

        final GamePadMapping mapping = GamePadMappingFactory.create(
                mContext, selectedGamePad, delosModel.getProduct(), currentCommandChoice, 1, 2, 1, delosModel, uiController, connection);

        pilotingMapper = new CommandMapper(mContext, mapping, new GamePadLocalPreferences(mContext, selectedGamePad, delosModel.getProduct(), currentCommandChoice, null, null).getGamePadJoystickParams());
    }

    /**
     * Update mapping(channel,axis,button) for gamepad in delosNew
     */
    private void updatePilotingMapper() {
        // Updates the existing piloting mapper in place after resetCommand, and does nothing if
        // none has been built yet. It reads delosModel without a null check; its only caller has
        // already checked it.
        if (selectedGamePad == null) return;

        final GamePadMapping mapping = GamePadMappingFactory.create(
                mContext, selectedGamePad, delosModel.getProduct(), currentCommandChoice, 1, 2, 1, delosModel, uiController, connection);

        if (pilotingMapper != null) {
            pilotingMapper.resetCommand();
            pilotingMapper.update(mapping);
        }
    }


    /**  Mapping(channel,axis,button) for gamepad in navigationMode
     * @param connection                    level for controller
     */
    private void updateNavigationMapper(@NonNull final BaseInputConnection connection) {
        // Uses factory arguments 0, 2, 0 instead of the piloting 1, 2, 1, and passes no joystick
        // parameters to the mapper.
        if (selectedGamePad == null || delosModel == null) return;

        final GamePadMapping mapping = GamePadMappingFactory.create(
                mContext, selectedGamePad, delosModel.getProduct(), currentCommandChoice, 0, 2, 0, delosModel, uiController, connection);

        navigationMapper = new CommandMapper(mContext, mapping);
    }

}

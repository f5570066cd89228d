/*
 * Turns gamepad key, dpad, trigger and joystick events into GamePadAction executions according to
 * a GamePadMapping, including two-input combinations and commands that repeat on a timer. Each
 * event handler first lets the Mapper superclass update the shared mGamePadInputState. It then
 * picks the actions that involve the changed input and calls checkForAction, which tests each
 * action by input count and type, marks inputs with consumption levels 1 or 2, and either runs the
 * action or stops its repeat. Actions are kept sorted with two-input ones first, so a combination
 * can claim its inputs at level 2 before a single-input action on the same control is checked.
 * Repeating commands are RepeatingActionRunnable instances posted on a main-thread Handler and
 * tracked per action in mCurrentRepeatActionMap.
 */
package com.renrinix.freeflight.gamepad.mapper;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.Log;
import android.view.KeyEvent;

import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePad.Input;
import com.renrinix.freeflight.gamepad.mapper.GamePadInputState.Axis;
import com.renrinix.freeflight.gamepad.mapper.GamePadInputState.Button;
import com.renrinix.freeflight.gamepad.mapper.GamePadInputState.DpadButton;
import com.renrinix.freeflight.gamepad.mapper.GamePadInputState.JoystickState;
import com.renrinix.freeflight.gamepad.mapper.GamePadInputState.Pressable;
import com.renrinix.freeflight.gamepad.mapper.GamePadInputState.TriggerState;
import com.renrinix.freeflight.gamepad.preferences.GamePadAction;
import com.renrinix.freeflight.gamepad.preferences.GamePadJoystickParams;
import com.renrinix.freeflight.gamepad.preferences.GamePadMapping;
import com.renrinix.freeflight.gamepad.preferences.filters.AxisFilterFactory;
import com.renrinix.freeflight.util.Limit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandMapper extends Mapper {

	private static final String TAG = "CommandMapper";

	/**
	 * Bound to the main looper, so every repeating action runs and reschedules itself on the main
	 * thread.
	 */
	@NonNull
	private final Handler mMainHandler;

	/**
	 * Holds at most one runnable per action; an entry means a repeat was started and not yet
	 * stopped, which is what keeps executeLogicAction and executeAnalogicAction from starting a
	 * second one.
	 */
	@NonNull
	private final Map<GamePadAction, RepeatingActionRunnable> mCurrentRepeatActionMap;

	/**
	 * Its action list is re-sorted by sortMapping whenever the mapping is set, so iteration order
	 * always puts two-input actions first.
	 */
	@NonNull
	private GamePadMapping mMapping;

	/**
	 * Delegates with null params, so the joystick axes keep whatever filters the input state
	 * already gives them.
	 */
	public CommandMapper(@NonNull Context context, @NonNull GamePadMapping mapping) {
		this(context, mapping, null);
	}

	public CommandMapper(@NonNull Context context, @NonNull GamePadMapping mapping, @Nullable GamePadJoystickParams params) {
		this.mMainHandler = new Handler(context.getMainLooper());
		this.mCurrentRepeatActionMap = new HashMap<>();
		this.mMapping = mapping;
		sortMapping();
		if (params != null) {
			// Filter indices 0 to 3 go to left X, left Y, right X and right Y in that order.
			mGamePadInputState.leftJoystick.getAxisX().setFilter(AxisFilterFactory.create(params.getFilterAtIndex(0)));
			mGamePadInputState.leftJoystick.getAxisY().setFilter(AxisFilterFactory.create(params.getFilterAtIndex(1)));
			mGamePadInputState.rightJoystick.getAxisX().setFilter(AxisFilterFactory.create(params.getFilterAtIndex(2)));
			mGamePadInputState.rightJoystick.getAxisY().setFilter(AxisFilterFactory.create(params.getFilterAtIndex(3)));
		}
	}

	@UiThread
	public void update(@NonNull GamePadMapping mapping) {
		// Iterates a copy of the keys because stopRepeatingAction removes entries from the map
		// during the loop. Only repeats whose action is absent from the new mapping are stopped
		// here.
		for (GamePadAction action : new ArrayList<>(mCurrentRepeatActionMap.keySet())) {
			if (!mapping.getGamePadActions().contains(action)) {
				stopRepeatingAction(action);
			}
		}
		this.mMapping = mapping;
		sortMapping();
		// Flags are reset before the check so the new mapping is evaluated without consumption
		// marks left by the old one.
		mGamePadInputState.resetFlags();
		// A null last input means only state-driven actions (joystick, trigger axis, combinations
		// already held) can match, so actions bound to inputs still held take effect under the new
		// mapping.
		checkForAction(mGamePadInputState, mMapping.getGamePadActions(), null);
	}

	public void resetCommand() {
		stopRepeatingAction(null);
		mGamePadInputState.resetFlags();
		// Evaluates the actions against a new GamePadInputState instead of the live one, and each
		// action that does not run against it has its repeat stopped by checkForAction.
		checkForAction(new GamePadInputState(), mMapping.getGamePadActions(), null);
	}

	private void sortMapping() {
		// Orders actions by descending input count, e.g. counts [1, 2, 1] become [2, 1, 1].
		// Collections.sort is stable, so actions with equal counts keep their mapping order.
		Collections.sort(mMapping.getGamePadActions(), new Comparator<GamePadAction>() {
			@Override
			public int compare(GamePadAction a1, GamePadAction a2) {
				if (a1.getInputCount() > a2.getInputCount()) {
					return -1;
				} else if (a2.getInputCount() > a1.getInputCount()) {
					return 1;
				}
				return 0;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		// A key already recorded as pressed is reported as handled without calling super or
		// matching again, so repeated down events for a held key trigger nothing more.
		if (mGamePadInputState.isButtonPressed(keyCode)) {
			return true;
		}
		super.onKeyDown(keyCode, event);
		// Read after super.onKeyDown so it reflects the state that the superclass just updated.
		Button buttonState = mGamePadInputState.buttonsState.get(keyCode);
		List<GamePadAction> filteredActions = new ArrayList<>();
		for (GamePadAction action : mMapping.getGamePadActions()) {
			// Keeps only actions that use this key code as either input. The list stays in sorted
			// order, so combinations are still checked before single-key actions.
			if (action.firstInput.id == keyCode || (action.secondInput != null && action.secondInput.id == keyCode)) {
				filteredActions.add(action);
			}
		}
		// With no mapped action, the key counts as handled only if consumeKey lists it.
		if (filteredActions.size() == 0) {
			return consumeKey(keyCode);
		}

		// When more than two inputs are held, no action is checked, so a three-button chord fires
		// neither a combination nor a single action.
		if (mGamePadInputState.getPressedInputCount(buttonState) <= 2) {
			checkForAction(mGamePadInputState, filteredActions, buttonState);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
		super.onKeyUp(keyCode, event);
		Button buttonState = mGamePadInputState.buttonsState.get(keyCode);

		// If the input has not been down, don't consider the event
		if (buttonState.getLastAction() != 1) {
			return false;
		}

		List<GamePadAction> filteredActions = new ArrayList<>();
		for (GamePadAction action : mMapping.getGamePadActions()) {
			if (action.firstInput.id == keyCode || (action.secondInput != null && action.secondInput.id == keyCode)) {
				filteredActions.add(action);
			}
		}
		if (filteredActions.size() == 0) {
			return consumeKey(keyCode);
		}

		if (mGamePadInputState.getPressedInputCount(buttonState) <= 2) {
			// Passes the full mapping rather than filteredActions, so every action is re-evaluated
			// on release and any that does not run has its repeat stopped.
			checkForAction(mGamePadInputState, mMapping.getGamePadActions(), buttonState);
		}
		return true;
	}

	@Override
	public boolean onTriggerEvent(float leftTriggerValue, float rightTriggerValue) {
		// Pressed states are captured before super updates them, so the comparisons below can
		// detect press and release transitions.
		boolean leftTriggerPressed = mGamePadInputState.leftTrigger.isPressed();
		boolean rightTriggerPressed = mGamePadInputState.rightTrigger.isPressed();
		if ((super.onTriggerEvent(leftTriggerValue, rightTriggerValue))) {
			boolean triggerStateChanged = false;

			// If a trigger crossed from released to pressed it is handled as a down event, and the
			// reverse as an up event.
			if (leftTriggerPressed != mGamePadInputState.leftTrigger.isPressed()) {
				if (leftTriggerPressed) {
					onTriggerUp(mGamePadInputState.leftTrigger);
				} else {
					onTriggerDown(mGamePadInputState.leftTrigger);
				}
				triggerStateChanged = true;
			}
			if (rightTriggerPressed != mGamePadInputState.rightTrigger.isPressed()) {
				if (rightTriggerPressed) {
					onTriggerUp(mGamePadInputState.rightTrigger);
				} else {
					onTriggerDown(mGamePadInputState.rightTrigger);
				}
				triggerStateChanged = true;
			}
			// When neither trigger changed its pressed state, only the analog value moved, so the
			// whole mapping is re-checked for analog trigger actions.
			if (!triggerStateChanged) {
				checkForAction(mGamePadInputState, mMapping.getGamePadActions(), null);
			}
		}
		// Trigger events are always reported as handled, whether or not super saw a change.
		return true;
	}

	@Override
	public boolean onJoystickEvent(float leftJoystickX, float leftJoystickY, float rightJoystickX, float rightJoystickY) {
		if ((super.onJoystickEvent(leftJoystickX, leftJoystickY, rightJoystickX, rightJoystickY))) {
			// Joystick changes have no single last-pressed input, so null is passed and only
			// direction and axis checks can match.
			checkForAction(mGamePadInputState, mMapping.getGamePadActions(), null);
			return true;
		}
		// Without a change, the event still counts as handled while either joystick reports
		// isHandle.
		return mGamePadInputState.leftJoystick.isHandle() || mGamePadInputState.rightJoystick.isHandle();
	}

	@Override
	public boolean onDpadEvent(int dpadPosition) {
		// Captured before super changes the dpad state, because the release handler needs the
		// direction that was let go, not the new position.
		int previousDpadPosition = mGamePadInputState.dpad.getDirection();
		if ((super.onDpadEvent(dpadPosition))) {
			if (mGamePadInputState.dpad.isPressed()) {
				onDpadDown(dpadPosition);
			} else {
				onDpadUp(previousDpadPosition);
			}
		}
		return true;
	}

	/**
	 * Filters actions using this dpad direction, then checks only those, passing the direction's
	 * DpadButton as the last pressed input.
	 */
	public void onDpadDown(int direction) {
		DpadButton dpadState = mGamePadInputState.dpad.getButton(direction);
		List<GamePadAction> filteredActions = new ArrayList<>();
		for (GamePadAction action : mMapping.getGamePadActions()) {
			if (matchDpad(action.firstInput, direction) || matchDpad(action.secondInput, direction)) {
				// First filter the actions which contain input from the dpad
				filteredActions.add(action);
			}
		}
		if (filteredActions.size() > 0) {
			if (mGamePadInputState.getPressedInputCount(dpadState) <= 2) {
				// Then, check if the filtered actions can be executed
				checkForAction(mGamePadInputState, filteredActions, mGamePadInputState.dpad.getButton(direction));
			}
		}
	}


	/**
	 * Handles a dpad release; like onKeyUp, it checks the whole mapping once any action uses this
	 * direction, so repeats elsewhere can be stopped.
	 */
	public void onDpadUp(int direction) {
		DpadButton dpadState = mGamePadInputState.dpad.getButton(direction);

		// If the input has not been down, don't consider the event
		if (dpadState.getLastAction() != 1) {
			return;
		}
		List<GamePadAction> filteredActions = new ArrayList<>();
		for (GamePadAction action : mMapping.getGamePadActions()) {
			if (matchDpad(action.firstInput, direction) || matchDpad(action.secondInput, direction)) {
				// First filter the actions which contain input from the dpad
				filteredActions.add(action);
			}
		}
		if (filteredActions.size() > 0) {
			if (mGamePadInputState.getPressedInputCount(dpadState) <= 2) {
				// Then, check if the filtered actions can be executed
				checkForAction(mGamePadInputState, mMapping.getGamePadActions(), dpadState);
			}
		}
	}

	/**
	 * Filters actions involving this trigger by name, then checks the whole mapping with the
	 * trigger as the last pressed input.
	 */
	public void onTriggerDown(@NonNull TriggerState triggerState) {
		List<GamePadAction> filteredActions = new ArrayList<>();

		Log.d(TAG, "onTriggerDown: mMapping.getGamePadActions() " +  mMapping.getGamePadActions() );
		Log.d(TAG, "onTriggerDown: triggerState " +  triggerState.getName() );

		for (GamePadAction action : mMapping.getGamePadActions()) {
			if (matchTrigger(action.firstInput, triggerState) || matchTrigger(action.secondInput, triggerState)) {
				// First filter the actions which contain input from the trigger
				filteredActions.add(action);
			}
		}
		if (filteredActions.size() > 0) {
			if (mGamePadInputState.getPressedInputCount(triggerState) <= 2) {
				// Then, check if the filtered actions can be executed
				checkForAction(mGamePadInputState, mMapping.getGamePadActions(), triggerState);
			}
		}
	}

	/**
	 * Ignores the release unless the trigger's last action is 1, then checks the whole mapping
	 * with the trigger as the last pressed input.
	 */
	public void onTriggerUp(@NonNull TriggerState triggerState) {
		// If the input has not been down, don't consider the event
		if (triggerState.getLastAction() != 1) {
			return;
		}
		List<GamePadAction> filteredActions = new ArrayList<>();
		for (GamePadAction action : mMapping.getGamePadActions()) {
			if (matchTrigger(action.firstInput, triggerState) || matchTrigger(action.secondInput, triggerState)) {
				// First filter the actions which contain input from the trigger
				filteredActions.add(action);
			}
		}
		if (filteredActions.size() > 0) {
			if (mGamePadInputState.getPressedInputCount(triggerState) <= 2) {
				// Then, check if the filtered actions can be executed
				checkForAction(mGamePadInputState, mMapping.getGamePadActions(), triggerState);
			}
		}
	}

	@Override
	public void clear() {
		super.clear();
		stopRepeatingAction(null);
		// Re-checks against the state after super.clear, so actions that no longer hold have their
		// repeats stopped.
		checkForAction(mGamePadInputState, mMapping.getGamePadActions(), null);
	}

	/**
	 * Runs each action whose inputs are satisfied and stops the repeat of each one that is not.
	 * Consumption level 2 marks inputs claimed by a fired combination; level 1 marks partial
	 * matches. lastPressedInput is the input that changed, or null for analog updates.
	 */
	private void checkForAction(@NonNull GamePadInputState toCheckState, @NonNull List<GamePadAction> actions, @Nullable Pressable lastPressedInput) {
		JoystickState lJoystickState = toCheckState.leftJoystick;
		JoystickState rJoystickState = toCheckState.rightJoystick;
		for (GamePadAction action : actions) {
			boolean hasActionBeenExecuted = false;
			// Two-input actions are only considered while at most two inputs are held.
			if (action.getInputCount() == 2 && mGamePadInputState.getPressedInputCount(lastPressedInput) <= 2) {
				switch (action.type) {
				case 0: // two logic inputs
					if (checkLogicAction(toCheckState, lastPressedInput, action.firstInput, action.secondInput)) {
						hasActionBeenExecuted = true;
						executeLogicAction(action);
					}
					break;
				case 1: { // logic input with a joystick direction
					// Whichever input is not the joystick is taken as the button, so the
					// combination works regardless of input order.
					Input button = action.firstInput.controlType == GamePad.JOYSTICK ? action.secondInput : action.firstInput;
					Input joystick = action.firstInput.controlType == GamePad.JOYSTICK ? action.firstInput : action.secondInput;
					JoystickState state = null;
					// J1 selects the left joystick and J2 the right; any other name leaves state
					// null and the action does not run.
					if ("J1".equals(joystick.controlName)) {
						state = lJoystickState;
					} else if ("J2".equals(joystick.controlName)) {
						state = rJoystickState;
					}
					if (state != null) {
						if (checkLogicWithJoyAction(toCheckState, lastPressedInput, button, joystick, state)) {
							hasActionBeenExecuted = true;
							executeLogicAction(action);
						}
					}
					break;
				}
				case 2: { // logic input with a trigger
					final Input button = action.firstInput.controlType == GamePad.TRIGGER ? action.secondInput : action.firstInput;
					final Input trigger = action.firstInput.controlType == GamePad.TRIGGER ? action.firstInput : action.secondInput;
					TriggerState state = null;
					if (trigger.controlName.equals("L2")) {
						state = toCheckState.leftTrigger;
					} else if (trigger.controlName.equals("R2")) {
						state = toCheckState.rightTrigger;
					}
					if (checkLogicWithTriggerAction(toCheckState, lastPressedInput, state, button)) {
						hasActionBeenExecuted = true;
						executeLogicAction(action);
					}
					break;
				}
				case 3: { // input with an analogic joystick axis
					Input button = action.firstInput.controlType == GamePad.JOYSTICK ? action.secondInput : action.firstInput;
					Input joystick = action.firstInput.controlType == GamePad.JOYSTICK ? action.firstInput : action.secondInput;
					JoystickState state = null;
					if (joystick.controlName.equals("J1")) {
						state = lJoystickState;
					} else if (joystick.controlName.equals("J2")) {
						state = rJoystickState;
					}
					if (state != null) {
						// The returned direction is used to look up an axis; the action runs only
						// when that lookup gives a non-null axis.
						final int direction = checkAnalogicWithJoyAction(toCheckState, button, joystick, state);
						Axis axis = state.getAxis(direction);
						if (axis != null) {
							hasActionBeenExecuted = true;
							executeAnalogicAction(action, axis);
						}
					}
					break;
				}
				case 4: { // input with an analogic trigger
					final Input button = action.firstInput.controlType == GamePad.TRIGGER ? action.secondInput : action.firstInput;
					final Input trigger = action.firstInput.controlType == GamePad.TRIGGER ? action.firstInput : action.secondInput;
					TriggerState state = null;
					if (trigger.controlName.equals("L2")) {
						state = toCheckState.leftTrigger;
					} else if (trigger.controlName.equals("R2")) {
						state = toCheckState.rightTrigger;
					}
					// The analog trigger value, not a fixed 0, is what the action receives.
					if (state != null) {
						if (checkAnalogicWithTriggerAction(toCheckState, button, state)) {
							hasActionBeenExecuted = true;
							executeAnalogicAction(action, state.getAxis());
						}
					}
					break;
				}
				}
			} else if (action.getInputCount() == 1) {
				switch (action.type) {
				case 0:
				case 2: {
					// Fires when the changed input matches the action's input and either its last
					// action is 0 with no consumption, or its last action is 1 and it is not at
					// level 2. An input claimed at level 2 by a combination earlier in the sorted
					// list therefore does not also fire its single action.
					if (lastPressedInput != null && ((lastPressedInput.getConsumed() == 0 && lastPressedInput.getLastAction() == 0 && match(action.firstInput, lastPressedInput))
							|| (lastPressedInput.getConsumed() != 2 && lastPressedInput.getLastAction() == 1 && match(action.firstInput, lastPressedInput)))) {
						hasActionBeenExecuted = true;
						// Level 2 marks the input so later actions in the same pass cannot reuse
						// it.
						toCheckState.consumeInput(lastPressedInput, 2);
						executeLogicAction(action);
					}
					break;
				}
				case 1: {
					JoystickState state = null;
					if (action.firstInput.controlName.equals("J1")) {
						state = lJoystickState;
					} else if (action.firstInput.controlName.equals("J2")) {
						state = rJoystickState;
					}
					if (state != null) {
						// Fires once either axis has reached its threshold in the action's
						// direction.
						final boolean isAxisReached = action.firstInput.direction == state.getAxisX().getReachedThresholdDirection()
								|| action.firstInput.direction == state.getAxisY().getReachedThresholdDirection();
						if (isAxisReached) {
							// If matching direction, execute action
							hasActionBeenExecuted = true;
							executeLogicAction(action);
						} else // A repeating action stays valid only while the joystick
								// keeps moving in its direction
							if (mCurrentRepeatActionMap.containsKey(action) && (action.firstInput.direction == state.getAxisX().getCurrentDirection()
									|| action.firstInput.direction == state.getAxisY().getCurrentDirection())) {
							hasActionBeenExecuted = true;
						}
					}
					break;
				}
				case 3: {
					JoystickState state = null;
					if (action.firstInput.controlName.equals("J1")) {
						state = lJoystickState;
					} else if (action.firstInput.controlName.equals("J2")) {
						state = rJoystickState;
					}
					if (state != null) {
						// An axis with consumption 0 is free; marking it 1 keeps later
						// single-input actions in the same pass from also driving it.
						Axis consumedAxis = state.getAxis(action.firstInput.direction);
						if (consumedAxis != null && consumedAxis.getConsumed() == 0) {
							hasActionBeenExecuted = true;
							consumedAxis.setConsumed(1);
							executeAnalogicAction(action, consumedAxis);
						}
					}
					break;
				}
				case 4: {
					TriggerState state = null;
					if (action.firstInput.controlName.equals("L2")) {
						state = toCheckState.leftTrigger;
					} else if (action.firstInput.controlName.equals("R2")) {
						state = toCheckState.rightTrigger;
					}
					if (state != null) {
						Axis consumedAxis = state.getAxis();
						// Unlike the joystick case, the trigger axis is looked up without a null
						// check before its consumption is read.
						if (consumedAxis.getConsumed() == 0) {
							hasActionBeenExecuted = true;
							consumedAxis.setConsumed(1);
							executeAnalogicAction(action, consumedAxis);
							state.setConsumed(1);
						}
					}
					break;
				}
				}
			}

			// If we didn't execute the action we cancel any possible repeating action
			if (!hasActionBeenExecuted) {
				// Every action in the passed list is re-evaluated on each call, so a repeat
				// survives only while each check keeps confirming it.
				stopRepeatingAction(action);
			}
		}
	}

	/**
	 * Compares a mapped input with a live pressable of the same control type: buttons by key code,
	 * dpad by direction, triggers by name.
	 */
	private boolean match(@Nullable Input input, @Nullable Pressable pressable) {
		if (input == null || pressable == null) {
			return false;
		}
		if (input.controlType != pressable.getControlType()) {
			return false;
		}
		switch (input.controlType) {
		case 0:
			return input.id == ((Button) pressable).getKeyCode();
		case 1:
			return input.direction == ((DpadButton) pressable).getDirection();
		case 2:
			// Control type 2 never matches a pressable here; joystick inputs are matched through
			// axis checks instead.
			return false;
		case 3:
			return input.controlName.equals(((TriggerState) pressable).getName());
		}
		return false;
	}

	private boolean matchButton(@Nullable Input input, int keyCode) {
		if (input == null) {
			return false;
		}
		return input.controlType == GamePad.BUTTON && input.id == keyCode;
	}

	/**
	 * Matches only dpad inputs whose direction equals the given one; a null input, such as a
	 * missing second input, never matches.
	 */
	private boolean matchDpad(@Nullable Input input, int direction) {
		if (input == null) {
			return false;
		}
		return input.controlType == GamePad.DPAD && input.direction == direction;
	}

	/**
	 * Matches trigger inputs by comparing the mapped control name with the trigger's name.
	 */
	private boolean matchTrigger(@Nullable Input input, @NonNull TriggerState triggerState) {
		if (input == null) {
			return false;
		}
		return input.controlType == GamePad.TRIGGER && input.controlName.equals(triggerState.getName());
	}

	/**
	 * Decides a two-input logic combination from whichever element just changed. For a combination
	 * A+B: pressing A while B is up marks both at level 1 and returns false; then pressing B finds
	 * A pressed, marks both at level 2 and returns true.
	 */
	private boolean checkLogicAction(@NonNull GamePadInputState toCheckState, @Nullable Pressable lastPressedInput, @NonNull Input mainElem, @Nullable Input secondaryElem) {
		// An input already claimed at level 2 cannot complete another combination.
		if (lastPressedInput == null || lastPressedInput.getConsumed() == 2) {
			return false;
		}
		final Pressable mainInput = toCheckState.getPressableInput(mainElem);
		final Pressable secondaryInput = toCheckState.getPressableInput(secondaryElem);
		if (match(mainElem, lastPressedInput)) {
			if (toCheckState.pressedInputs.contains(secondaryInput) || toCheckState.consumedPressableInputs.contains(secondaryInput)) {
				toCheckState.consumeInput(secondaryInput, 2);
				toCheckState.consumeInput(lastPressedInput, 2);
				return true;
			}
			// Partial match: both inputs are marked level 1 so they are not treated as untouched.
			toCheckState.consumeInput(secondaryInput, 1);
			toCheckState.consumeInput(lastPressedInput, 1);
		} else if (match(secondaryElem, lastPressedInput)) {
			if (toCheckState.pressedInputs.contains(mainInput) || toCheckState.consumedPressableInputs.contains(mainInput)) {
				toCheckState.consumeInput(mainInput, 2);
				toCheckState.consumeInput(lastPressedInput, 2);
				return true;
			}
			toCheckState.consumeInput(mainInput, 1);
			toCheckState.consumeInput(lastPressedInput, 1);
		}
		return false;
	}

	/**
	 * Fires when the button is held, or already consumed, and one axis has reached its threshold
	 * in the mapped direction without being claimed at level 2.
	 */
	private boolean checkLogicWithJoyAction(@NonNull GamePadInputState toCheckState, @Nullable Pressable lastPressedInput, @NonNull Input buttonElem, @NonNull Input joystickElem, @NonNull JoystickState joystickState) {
		final Pressable buttonInput = toCheckState.getPressableInput(buttonElem);
		final boolean isButtonPressed = toCheckState.pressedInputs.contains(buttonInput) || toCheckState.consumedPressableInputs.contains(buttonInput);
		final boolean isDirectionValid = (joystickElem.direction == joystickState.getAxisX().getReachedThresholdDirection() && joystickState.getAxisX().getConsumed() != 2) ||
				(joystickElem.direction == joystickState.getAxisY().getReachedThresholdDirection() && joystickState.getAxisY().getConsumed() != 2);
		if (isButtonPressed) {
			if (isDirectionValid) {
				toCheckState.consumeInput(buttonInput, 2);
				joystickState.setConsumed(2);
				return true;
			} else {
				// Button held but direction not reached: both are marked level 1 and nothing
				// fires.
				toCheckState.consumeInput(buttonInput, 1);
				joystickState.setConsumed(1);
				return false;
			}
		}
		return false;
	}

	/**
	 * Fires when both the button and the trigger are held or consumed and neither is at level 2;
	 * both, and their axes, are then claimed at level 2. The button input may itself be a trigger,
	 * which is why its axis is marked too.
	 */
	private boolean checkLogicWithTriggerAction(@NonNull GamePadInputState toCheckState, @Nullable Pressable lastPressedInput, @NonNull TriggerState triggerState, @NonNull Input buttonElem) {
		final Pressable buttonInput = toCheckState.getPressableInput(buttonElem);
		if (buttonInput == null) {
			return false;
		}
		final boolean isButtonPressed = toCheckState.pressedInputs.contains(buttonInput) || toCheckState.consumedPressableInputs.contains(buttonInput);

		if (isButtonPressed) {
			if (toCheckState.pressedInputs.contains(triggerState) || toCheckState.consumedPressableInputs.contains(triggerState)) {
				// A second pass while both are still held finds them at level 2 and only marks
				// them level 1, so the combination fires once per press.
				if (triggerState.getConsumed() != 2 && buttonInput.getConsumed() != 2) {
					toCheckState.consumeInput(triggerState, 2);
					triggerState.getAxis().setConsumed(2);
					toCheckState.consumeInput(buttonInput, 2);
					if (buttonInput instanceof TriggerState) {
						((TriggerState) buttonInput).getAxis().setConsumed(2);
					}
					return true;
				} else {
					triggerState.getAxis().setConsumed(1);
					buttonInput.setConsumed(1);
				}
			} else {
				triggerState.getAxis().setConsumed(1);
				buttonInput.setConsumed(1);
				if (buttonInput instanceof TriggerState) {
					((TriggerState) buttonInput).getAxis().setConsumed(1);
				}
			}
		} else {
			// Button not held: a held trigger is marked level 1 and the button is still marked
			// level 1.
			if (toCheckState.pressedInputs.contains(triggerState) || toCheckState.consumedPressableInputs.contains(triggerState)) {
				triggerState.setConsumed(1);
			}
			toCheckState.consumeInput(buttonInput, 1);
			if (buttonInput instanceof TriggerState) {
				((TriggerState) buttonInput).getAxis().setConsumed(1);
			}
		}
		return false;
	}

	/**
	 * Returns the mapped direction when the button is held and that direction's axis is not at
	 * level 2; otherwise returns 6. The button is claimed at level 2 only while the joystick
	 * reports isHandle, otherwise level 1.
	 */
	private int checkAnalogicWithJoyAction(@NonNull GamePadInputState toCheckState, @NonNull Input buttonElem, @NonNull Input analogicElem, @NonNull JoystickState joystickState) {
		final Pressable buttonInput = toCheckState.getPressableInput(buttonElem);
		final boolean isButtonPressed = toCheckState.pressedInputs.contains(buttonInput) || toCheckState.consumedPressableInputs.contains(buttonInput);
		if (isButtonPressed) {
			final Axis axis = joystickState.getAxis(analogicElem.direction);
			if (axis != null && axis.getConsumed() != 2) {
				if (buttonInput.getConsumed() != 2) {
					if (joystickState.isHandle()) {
						toCheckState.consumeInput(buttonInput, 2);
					} else {
						toCheckState.consumeInput(buttonInput, 1);
					}
				}
				joystickState.setConsumed(1);
				return analogicElem.direction;
			}
		}
		// The caller runs the action only when getAxis of this value is non-null.
		return 6;
	}

	/**
	 * Returns true when the button is held and the trigger axis is not at level 2. The trigger
	 * button is claimed at level 2 while the axis stays at level 1, so the analog value keeps
	 * being used.
	 */
	private boolean checkAnalogicWithTriggerAction(GamePadInputState toCheckState, Input buttonElem, TriggerState triggerState) {
		final Pressable buttonInput = toCheckState.getPressableInput(buttonElem);
		final boolean isButtonPressed = toCheckState.pressedInputs.contains(buttonInput) || toCheckState.consumedPressableInputs.contains(buttonInput);

		if (!isButtonPressed) {
			return false;
		}
		if (triggerState.getAxis().getConsumed() == 2) {
			return false;
		}
		// The button is claimed at level 2 only while the trigger reports isHandle, otherwise
		// level 1.
		if (buttonInput.getConsumed() != 2) {
			if (triggerState.isHandle()) {
				toCheckState.consumeInput(buttonInput, 2);
			} else {
				toCheckState.consumeInput(buttonInput, 1);
			}
		}
		toCheckState.consumeInput(triggerState.getButton(), 2);
		triggerState.getAxis().setConsumed(1);
		return true;
	}

	/**
	 * Non-repeating commands run immediately with value 0.
	 */
	private void executeLogicAction(@NonNull GamePadAction action) {
		if (action.command.needRepetition()) {
			// A repeat already in the map is left running, so repeated checks while an input is
			// held do not stack runnables.
			if (mCurrentRepeatActionMap.get(action) == null) {
				startRepeatingAction(action, null);
			}
		} else {
			action.execute(0.f);
		}
	}

	/**
	 * Repeating commands get the axis itself, so each tick reads the current transformed value
	 * instead of the value at start.
	 */
	private void executeAnalogicAction(@NonNull GamePadAction action, @NonNull Axis axis) {
		if (action.command.needRepetition()) {
			if (mCurrentRepeatActionMap.get(action) == null) {
				startRepeatingAction(action, axis);
			}
		} else {
			action.execute(axis.getTransformedValue());
		}
	}

	private void startRepeatingAction(@NonNull GamePadAction action, @Nullable Axis axis) {
		RepeatingActionRunnable runnable = new RepeatingActionRunnable(action.command.getRepeatingIntervalInMs(), action.command.shouldAccelerate(), mMainHandler, action, axis);
		mCurrentRepeatActionMap.put(action, runnable);
		// post runs the first execution as soon as the main looper is free; later runs are
		// rescheduled by the runnable itself.
		mMainHandler.post(runnable);
	}

	private void stopRepeatingAction(@Nullable GamePadAction action) {
		if (action == null) {
			mMainHandler.removeCallbacks(null);
		} else {
			Runnable runnable = mCurrentRepeatActionMap.get(action);
			if (runnable != null) {
				// Removing the map entry lets a later executeLogicAction or executeAnalogicAction
				// start a fresh repeat with the initial interval.
				mMainHandler.removeCallbacks(runnable);
				mCurrentRepeatActionMap.remove(action);
			}
		}
	}

	/**
	 * Unmapped face buttons and START are reported as handled; every other key returns false so
	 * the caller can pass it on.
	 */
	private boolean consumeKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BUTTON_A:
		case KeyEvent.KEYCODE_BUTTON_B:
		case KeyEvent.KEYCODE_BUTTON_C:
		case KeyEvent.KEYCODE_BUTTON_X:
		case KeyEvent.KEYCODE_BUTTON_Y:
		case KeyEvent.KEYCODE_BUTTON_Z:
		case KeyEvent.KEYCODE_BUTTON_START:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Runs an action and reposts itself, optionally shortening the delay each time until it
	 * reaches a floor.
	 */
	private static class RepeatingActionRunnable implements Runnable {

		/**
		 * Amount removed from the interval on each accelerated run.
		 */
		private static final int INTERVAL_DECREMENT_MS = 90;

		/**
		 * Floor for the accelerated interval.
		 */
		private static final int MIN_REPEATING_INTERVAL_MS = 30;

		@NonNull
		private final GamePadAction mAction;

		@Nullable
		private final Axis mAxis;

		/**
		 * The runnable reposts itself only while this reference still gives a handler.
		 */
		@NonNull
		private final WeakReference<Handler> mMainHandlerRef;

		private boolean mShouldAccelerate;

		private int mRepeatingIntervalInMs;

		public RepeatingActionRunnable(int repeatingIntervalInMs,
									   boolean shouldAccelerate,
									   @NonNull Handler handler,
									   @NonNull GamePadAction action,
									   @Nullable Axis axis) {

			mAction = action;
			mAxis = axis;
			mShouldAccelerate = shouldAccelerate;
			mMainHandlerRef = new WeakReference<>(handler);
			mRepeatingIntervalInMs = repeatingIntervalInMs;
		}


		@Override
		public void run() {
			// With an axis the action gets its current transformed value; without one it gets 0.
			mAction.execute(mAxis != null ? mAxis.getTransformedValue() : 0.f);
			Handler handler = mMainHandlerRef.get();
			if (handler != null) {
				// The interval shrinks before the next post, so the first delay after the
				// immediate run is already shortened.
				if (mShouldAccelerate) {
					decrementRepeatingInterval();
				}
				handler.postDelayed(this, getRepeatingIntervalInMs());
			}
		}

		/**
		 * Subtracts 90 ms and bounds the result with Limit.getLimitedValue between 30 and
		 * Integer.MAX_VALUE. Starting at 300 ms the delays are 210, 120, 30, then 30 from then on.
		 */
		public void decrementRepeatingInterval() {
			mRepeatingIntervalInMs = Limit.getLimitedValue(mRepeatingIntervalInMs - INTERVAL_DECREMENT_MS, MIN_REPEATING_INTERVAL_MS, Integer.MAX_VALUE);
		}

		public int getRepeatingIntervalInMs() {
			return mRepeatingIntervalInMs;
		}
	}
}

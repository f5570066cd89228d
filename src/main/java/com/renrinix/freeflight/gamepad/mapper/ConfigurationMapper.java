package com.renrinix.freeflight.gamepad.mapper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.command.AccessoryCommand;
import com.renrinix.freeflight.gamepad.command.Command;
import com.renrinix.freeflight.gamepad.command.DelosCommand;
import com.renrinix.freeflight.gamepad.command.WingXPlaneCommand;
import com.renrinix.freeflight.gamepad.command.WingXQuadCommand;
import com.renrinix.freeflight.gamepad.preferences.GamePadAction;
import com.renrinix.freeflight.gamepad.preferences.GamePadMapping;
import com.renrinix.freeflight.gamepad.preferences.GamePadPreferences;
import com.renrinix.freeflight.gamepad.preferences.TinosDefaultMappingFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * While a command is set, turns raw gamepad input into a binding of one or two controls for that
 * command. It saves the binding and clears the pending command.
 */
public class ConfigurationMapper extends Mapper {

    private final static String TAG = "ConfigurationMapper";


    /**
     * A binding holds at most two controls. More than this is reported as unsupported.
     */
    private static final int MAX_POSSIBLE_CONTROLS = 2;

    @Nullable
    private Command<?> mCommandToChange;
    @NonNull
    private final GamePad mGamePad;
    @NonNull
    private final GamePadPreferences mGamePadPreferences;
    @NonNull
    private GamePadMapping mMapping;
    @NonNull
    private List<GamePad.Input> mUsedJoystick;
    @NonNull
    private List<GamePad.Input> mUsedTrigger;
    @Nullable
    private IListener mListener;
    private boolean mKeyCodeButton5;


    public ConfigurationMapper(@NonNull GamePad gamePad, @NonNull GamePadMapping mapping, @NonNull GamePadPreferences gamePadPreferences) {
        mMapping = mapping;
        mGamePadPreferences = gamePadPreferences;
        mUsedJoystick = new ArrayList<>();
        mUsedTrigger = new ArrayList<>();
        mGamePad = gamePad;
    }

    public void registerListener(@NonNull IListener listener) {
        mListener = listener;
    }

    public void unregisterListener(@NonNull IListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    // устанавливает комманду, с которой будет работать конфиг маппер
    public void setCommandToChange(@Nullable Command commandToChange) {
        // устанавливаем комманду в лок поле
        mCommandToChange = commandToChange;
        // сбрасываем флаг нажатия кнопки с кейкодом BUTTON_5 (ее отслеживать не нужно)
        mKeyCodeButton5 = false;
        // убираем все выбранные ранее джойстики
        mUsedJoystick.clear();
        // меняем режим контроллера в зависимости от того, задана ли комманда
        mGamePad.setMode(mCommandToChange != null ? 3 : 1);
        // если контроллер имеет поддержку фильтров событий - устанавливаем фильтр
        if (mGamePad instanceof GamePad.MappingEventFilter) {
            // Filter 0 is used with no command. Analog commands get filter 2 and digital commands
            // get filter 1.
            GamePad.MappingEventFilter gamePadMapper = (GamePad.MappingEventFilter) mGamePad;
            if (commandToChange == null) { // выбираем фильтр событий в зависимости от полученой комманды
                gamePadMapper.setEventFilter(0);
            } else {
                gamePadMapper.setEventFilter(commandToChange.isAnalog() ? 2 : 1);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // Any new key press clears the BUTTON_5 block, so mapping can go on after that rejected
        // key is released.
        mKeyCodeButton5 = false;
        if (mCommandToChange == null) { // если комманда для изменения биндинга не была выбрана - ничего не делаем
            return false;
        }
        // берем из стейта кнопку соответственно кейкоду
        GamePadInputState.Button buttonInput = mGamePadInputState.buttonsState.get(keyCode);
        // получаем количество нажатых элементов управления
        int inputCount = getInputCount(buttonInput);
        // On key down, a binding is saved only once two controls are held. A single button is
        // bound later, on key up.
        if (inputCount == MAX_POSSIBLE_CONTROLS) { // если их было нажато ровно 2 - сетаем их в биндинг
            changeCommandAssociatedControls(buttonInput);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        super.onKeyUp(keyCode, event);
        if (mCommandToChange == null) { // блок защиты от пустой установки биндинга
            return false;
        }
        // Set by setInputsAndSaveMapping when BUTTON_5 on a type-1 pad was rejected, so releasing
        // it does not start a mapping.
        if (mKeyCodeButton5) { // кнопка с кейкодом BUTTON_5 не мапится
            return false;
        }

        // берем из стейта кнопку и соответственно ей устанавливаем управление для конфигурирования
        changeCommandAssociatedControls(mGamePadInputState.buttonsState.get(keyCode));
        return true;
    }

    @Override
    public boolean onDpadEvent(int direction) {
        // сохраняем предыдущее направление дпада до обработки события
        int oldDirection = mGamePadInputState.dpad.getDirection();
        super.onDpadEvent(direction);
        if (mCommandToChange == null) {
            return false;
        }
        // если сам дпад является нажатым - получаем текущее направление, если нет - возвращаем старое
        GamePadInputState.DpadButton dpadButton = mGamePadInputState.dpad.isPressed() ? mGamePadInputState.dpad.getButton(direction) : mGamePadInputState.dpad.getButton(oldDirection);
        // устанавливаем новое управление при двух условия - если кнопка дпада существует И ее последнее событие - нажатие,
        // или же если подсчет состояния кнопок дал двойку, т.е. были нажаты необходимое количество событий для
        // установки нового биндинга управления
        if ((dpadButton != null && dpadButton.getLastAction() == 1) || getInputCount(dpadButton) == MAX_POSSIBLE_CONTROLS) {
            changeCommandAssociatedControls(dpadButton);
        }
        return true;
    }

    @Override
    public boolean onTriggerEvent(float leftTrigger, float rightTrigger) {
        boolean handled = super.onTriggerEvent(leftTrigger, rightTrigger);
        if (mCommandToChange == null) {
            return false;
        }
        // если сработал лефт или райт триггер - выставляем соответственный уже нажатый тригер в управление,
        // иначе при двух нажатых элементах управления выставляем зажатый триггер
        if (mGamePadInputState.leftTrigger.getLastAction() == 1) {
            changeCommandAssociatedControls(mGamePadInputState.leftTrigger);
        } else if (mGamePadInputState.rightTrigger.getLastAction() == 1) {
            changeCommandAssociatedControls(mGamePadInputState.rightTrigger);
        } else if (getInputCount(null) == MAX_POSSIBLE_CONTROLS) {
            if (mGamePadInputState.leftTrigger.isPressed()) {
                changeCommandAssociatedControls(mGamePadInputState.leftTrigger);
            } else if (mGamePadInputState.rightTrigger.isPressed()) {
                changeCommandAssociatedControls(mGamePadInputState.rightTrigger);
            }
        }

        return handled;
    }

    /**
     * Stick movement is tracked and bound only when all axes return to centre. This lets several
     * axes pile up into one combination.
     */
    @Override
    public boolean onJoystickEvent(float rightStickHorizontal, float rightStickVertical, float leftStickHorizontal, float leftStickVertical) {
        // все оси пришли в ноль, хотя до этого события хотя бы одна была отклонена - джойстики отпущены
        boolean joysticksReleased = rightStickHorizontal == 0.0f
                && rightStickVertical == 0.0f
                && leftStickHorizontal == 0.0f
                && leftStickVertical == 0.0f
                && (mGamePadInputState.leftJoystick.getAxisX().getValue() != 0.0f
                || mGamePadInputState.leftJoystick.getAxisY().getValue() != 0.0f
                || mGamePadInputState.rightJoystick.getAxisX().getValue() != 0.0f
                || mGamePadInputState.rightJoystick.getAxisY().getValue() != 0.0f);
        // joysticksReleased must be worked out before super, since super overwrites the stored
        // axis values.
        boolean handled = super.onJoystickEvent(rightStickHorizontal, rightStickVertical, leftStickHorizontal, leftStickVertical);
        if (mCommandToChange == null) {
            return false;
        }
        // заполняем список с выбраными джойстиками
        List<GamePad.Input> inputs = new ArrayList<>();
        // задаем по направлению для слушающего джойстика
        if (mGamePadInputState.leftJoystick.getAxisX().getReachedThresholdDirection() != 6) {
            inputs.add(new GamePad.Input(
                    mGamePad.getLeftJoystickName(),
                    2,
                    // если комманда - аналоговая, то к ней привязваем ось целиком
                    mCommandToChange.isAnalog() ? 4 : mGamePadInputState.leftJoystick.getAxisX().getReachedThresholdDirection(),
                    0
            ));
        }
        if (mGamePadInputState.leftJoystick.getAxisY().getReachedThresholdDirection() != 6) {
            inputs.add(new GamePad.Input(
                    mGamePad.getLeftJoystickName(),
                    2,
                    mCommandToChange.isAnalog() ? 5 : mGamePadInputState.leftJoystick.getAxisY().getReachedThresholdDirection(),
                    0
            ));
        }
        if (mGamePadInputState.rightJoystick.getAxisX().getReachedThresholdDirection() != 6) {
            inputs.add(new GamePad.Input(
                    mGamePad.getRightJoystickName(),
                    2,
                    mCommandToChange.isAnalog() ? 4 : mGamePadInputState.rightJoystick.getAxisX().getReachedThresholdDirection(),
                    0
            ));
        }
        if (mGamePadInputState.rightJoystick.getAxisY().getReachedThresholdDirection() != 6) {
            inputs.add(new GamePad.Input(
                    mGamePad.getRightJoystickName(),
                    2,
                    mCommandToChange.isAnalog() ? 5 : mGamePadInputState.rightJoystick.getAxisY().getReachedThresholdDirection(),
                    0
            ));
        }
        // Only a non-empty set replaces the tracked sticks, so centring them does not wipe what
        // was gathered before.
        if (inputs.size() > 0) {
            mUsedJoystick = inputs;
        }
        if (joysticksReleased && mUsedJoystick.size() > 0) {
            changeCommandAssociatedControls(null);
        }
        return handled;
    }

    private int getInputCount(@Nullable GamePadInputState.Pressable lastPressedInput) {
        // Adds held buttons, dpad and triggers, stick axes gathered since the last reset, and
        // triggers in mUsedTrigger, which is only ever cleared here.
        return mGamePadInputState.getPressedInputCount(lastPressedInput) + mUsedJoystick.size() + mUsedTrigger.size();
    }

    // установка управления на выбранную для изменения комманду
    private void changeCommandAssociatedControls(@Nullable GamePadInputState.Pressable lastPressedInput) {
        if (mCommandToChange == null) { // блок защищающий от установки управления без выбранной комманды
            return;
        }
        int pressedInputCount = getInputCount(lastPressedInput);
        // Zero controls, or more than two, is reported as unsupported and nothing is saved.
        if (pressedInputCount == 0 || pressedInputCount > MAX_POSSIBLE_CONTROLS) { // если не задано ни одного элемента управления
            // - или количество заданых элементов больше двух -
            // считаем что это не поддерживаемые кнопки
            if (mListener != null) {
                mListener.onMappingUnsupported();
            }
        } else {
            // а если все ок - берем все используемые джойстики и нажатые кнопки
            List<GamePad.Input> inputs = new ArrayList<>(mUsedJoystick);
            for (GamePadInputState.Pressable pressable : mGamePadInputState.pressedInputs) {
                GamePad.Input input = createInput(pressable);
                if (input != null) {
                    inputs.add(input);
                }
            }
            // The last control is added only when its last action was a press. With a full
            // combination this gives the second input.
            if (lastPressedInput != null && lastPressedInput.getLastAction() == 1) {
                inputs.add(createInput(lastPressedInput));
            }
            // Index 0 is always present here, because the count was at least 1. Any inputs past
            // the second are dropped.
            setInputsAndSaveMapping(inputs.get(0), inputs.size() == 2 ? inputs.get(1) : null);
        }
    }

    @Nullable
    private GamePad.Input createInput(@Nullable GamePadInputState.Pressable pressable) {
        if (pressable == null) {
            return null;
        }
        GamePad.Input input;
        switch (pressable.getControlType()) {
            case 0: {
                GamePadInputState.Button button = (GamePadInputState.Button) pressable;
                input = new GamePad.Input(mGamePad.getButtonName(button.getKeyCode()), 0, 7, button.getKeyCode());
            }
            break;
            case 1: {
                GamePadInputState.DpadButton button = (GamePadInputState.DpadButton) pressable;
                input = new GamePad.Input("DPAD", 1, button.getDirection(), 0);
            }
            break;
            case 3: {
                GamePadInputState.TriggerState trigger = (GamePadInputState.TriggerState) pressable;
                input = new GamePad.Input(trigger.getName(), 3, 7, 0);
            }
            break;
            default:
                return null;
        }
        return input;
    }

    // метод создает действие, которое будет выполняться контроллером в соответствии с коммандой,
    // и сохраняет маппинг в настройках
    public void setInputsAndSaveMapping(@NonNull GamePad.Input firstInput, @Nullable GamePad.Input secondInput) {
        if (mCommandToChange == null) {
            return;
        }
        // On type-1 pads BUTTON_5 is never bound; the flag blocks the key-up that follows.
        if (mGamePad.getType() == GamePad.TINOS &&
                (firstInput.id == KeyEvent.KEYCODE_BUTTON_5 || (secondInput != null && secondInput.id == KeyEvent.KEYCODE_BUTTON_5))) {
            mKeyCodeButton5 = true;
            return;
        }
        // создаем новый инстанс GamePadAction, задаем команду и инпуты
        GamePadAction gamePadAction = new GamePadAction<>(mCommandToChange, firstInput, secondInput, null);
        // Type 5 marks a control set the command cannot use. Gathered sticks are cleared so the
        // next try starts clean.
        if (gamePadAction.type == GamePadAction.NOT_SUPPORTED) { // проверка на тип - если ошибка - ошибка
            mUsedJoystick.clear();
            if (mListener != null) {
                mListener.onMappingUnsupported();
            }
        } else {
            // если нет ошибки - добавляем действие в маппинг и сохраняем его
            addAndRemoveDoublonIfNeeded(gamePadAction, mMapping.getGamePadActions());
            mGamePadPreferences.saveMapping(mMapping);
            // после сохранения - сбрасываем комманду и поля стейтов, оповещаем лисенер
            mCommandToChange = null;
            if (mListener != null) {
                mListener.onMappingChange(mMapping);
            }
            if (mGamePad instanceof GamePad.MappingEventFilter) {
                mGamePadInputState.clear();
            }
            mUsedJoystick.clear();
            mUsedTrigger.clear();
        }
    }

    // добавляем действие если нужно, и удаляем дубликаты
    private void addAndRemoveDoublonIfNeeded(@NonNull GamePadAction gamePadAction,
                                             @NonNull List<GamePadAction> actions) {
        // Walks backwards because items are removed during the loop. Actions are appended too, but
        // they land past the index, so they are never visited.
        for (int i = actions.size() - 1; i >= 0; i--) {
            GamePadAction previousGamePadAction = actions.get(i);
            Command currentCommand = gamePadAction.command;
            Command previousCommand = previousGamePadAction.command;
            // Accessory commands of different accessory types may share a combination. Any other
            // clash in the combination removes the older action.
            if ((!(currentCommand instanceof AccessoryCommand)
                    || !(previousCommand instanceof AccessoryCommand)
                    || ((AccessoryCommand) currentCommand).getAccessoryType() == ((AccessoryCommand) previousCommand).getAccessoryType()
            ) && isSameCombination(gamePadAction, previousGamePadAction)) {
                // On type-1 pads, if take-off or stop loses its controls, a default take-off
                // action is added back for that command.
                if (mGamePad.getType() == GamePad.TINOS
                        && (previousCommand == DelosCommand.CMD_TAKE_OFF
                        || previousCommand == WingXQuadCommand.CMD_TAKE_OFF
                        || previousCommand == WingXPlaneCommand.CMD_STOP)) {
                    actions.add(TinosDefaultMappingFactory.getDefaultTakeOffCommand(previousCommand, null));
                }
                actions.remove(previousGamePadAction);
            }
            // A command keeps only one binding, so its old action is removed even when the
            // controls differ.
            if (currentCommand == previousCommand) {
                actions.remove(previousGamePadAction);
            }
        }
        actions.add(gamePadAction);
    }

    // проверка на схожесть действий
    private boolean isSameCombination(@NonNull GamePadAction first,
                                      @NonNull GamePadAction second) {
        if (first.getInputCount() != second.getInputCount()) {
            return false;
        }

        // Stick direction is ignored, so the same axis bound to a different direction still counts
        // as a clash. Two inputs match in either order.
        if (first.getInputCount() == 1) {
            return first.firstInput.equalsIgnoreJoyDirection(second.firstInput);
        } else if (first.getInputCount() == 2) {
            return (first.firstInput.equalsIgnoreJoyDirection(second.firstInput) &&
                    first.secondInput.equalsIgnoreJoyDirection(second.secondInput))
                    || (first.firstInput.equalsIgnoreJoyDirection(second.secondInput) &&
                    first.secondInput.equalsIgnoreJoyDirection(second.firstInput));
        }
        // Two actions that both have zero inputs count as the same.
        return true;
    }

    public void updateMapping(@NonNull GamePadMapping mapping) {
        mMapping = mapping;
    }

    public interface IListener {
        void onMappingChange(@NonNull GamePadMapping gamePadMapping);

        void onMappingUnsupported();
    }
}

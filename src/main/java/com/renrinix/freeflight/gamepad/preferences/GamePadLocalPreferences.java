/*
 * Stores one gamepad's button mapping and joystick sensibilities as JSON strings in a
 * SharedPreferences file named per gamepad type. The mapping is keyed by product and command
 * choice, while the joystick params are keyed by product only. The constructor loads and parses
 * both. Missing or unreadable joystick data falls back to factory defaults, and a missing mapping
 * stays null. saveMapping always writes both strings from the current fields, and
 * saveJoystickParams saves through it. When the gamepad is a TinosGamePad, it is told about every
 * save and reset through LocalPreferencesListener.
 */
package com.renrinix.freeflight.gamepad.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.command.Command;
import com.renrinix.freeflight.gamepad.command.CommandFilter;
import com.renrinix.freeflight.gamepad.command.CommandListFactory;
import com.renrinix.freeflight.gamepad.model.TinosGamePad;
import com.renrinix.freeflight.gamepad.preferences.filters.AxisFilter;
import com.renrinix.freeflight.gamepad.preferences.filters.AxisFilterFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamePadLocalPreferences extends GamePadPreferences {
    private static final String TAG = "GamePadLocalPreferences";

    /**
     * Restricts int parameters annotated with CommandChoice to MAIN_COMMANDS or
     * ALTERNATIVE_COMMANDS at compile time only, because the retention is SOURCE.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MAIN_COMMANDS, ALTERNATIVE_COMMANDS})
    public @interface CommandChoice {
    }

    public static final int MAIN_COMMANDS = 0;
    public static final int ALTERNATIVE_COMMANDS = 1;

    private static final String PREF_GAMEPAD_TYPE_ = "PREF_GAMEPAD_TYPE_";
    private static final String PREF_MODE_SEPARATOR = "_MODE_";

    private static final String SHARED_PREF_MAPPING_ = "SHARED_PREF_MAPPING_";
    private static final String SHARED_PREF_JOYSTICK_ = "SHARED_PREF_JOYSTICK_";

    private static final String JSON_KEY_ACTIONS = "gamePadActions";
    private static final String JSON_KEY_COMMAND_ID = "commandId";
    private static final String JSON_KEY_CONTROL_TYPE1 = "controlType1";
    private static final String JSON_KEY_CONTROL_NAME1 = "controlName1";
    private static final String JSON_KEY_DIRECTION1 = "direction1";
    private static final String JSON_KEY_ID1 = "id1";
    private static final String JSON_KEY_CONTROL_TYPE2 = "controlType2";
    private static final String JSON_KEY_CONTROL_NAME2 = "controlName2";
    private static final String JSON_KEY_DIRECTION2 = "direction2";
    private static final String JSON_KEY_ID2 = "id2";

    private static final String JSON_KEY_JOYSTICK_PARAMS = "joystickParams";
    private static final String JSON_KEY_JOYSTICK_PARAM_INDEX = "joystickParamIndex";
    private static final String JSON_KEY_JOYSTICK_PARAM_VALUE = "joystickParamValue";
    private static final String JSON_KEY_JOYSTICK_SELECTED_PARAMS = "joystickSelectedParams";
    private static final String JSON_KEY_JOYSTICK_SELECTED_PARAM_VALUE = "joystickSelectedParamValue";


    /**
     * The file is chosen by gamepad type, so each type keeps its own set of keys.
     */
    @NonNull
    private final SharedPreferences mSharedPreferences;
    @NonNull
    private final ARDISCOVERY_PRODUCT_ENUM mProduct;
    private final int mCommandChoice;
    /**
     * Set only for TinosGamePad instances. Otherwise it is null and every callback is skipped.
     */
    @Nullable
    private LocalPreferencesListener mGamePadPrefListener;

    public GamePadLocalPreferences(@NonNull Context context,
                                   @NonNull GamePad gamePad,
                                   @NonNull ARDISCOVERY_PRODUCT_ENUM product,
                                   @CommandChoice int commandChoice,
                                   @Nullable GamePadMapping gamePadMapping,
                                   @Nullable GamePadJoystickParams joystickParams) {
        // The gamePadMapping and joystickParams arguments reach only the superclass. The inherited
        // fields are assigned from stored data a few lines below.
        super(gamePad.getType(), gamePadMapping, joystickParams);

        mProduct = product;
        mCommandChoice = commandChoice;

        // For gamepad type 1, for example, the file is named PREF_GAMEPAD_TYPE_1.
        mSharedPreferences = context.getSharedPreferences(PREF_GAMEPAD_TYPE_ + mGamePadType,
                Context.MODE_PRIVATE);
        // The mapping key joins product, separator and command choice, so main and alternative
        // commands are stored apart. The joystick key below omits the choice, so both choices
        // share one set of joystick params.
        final String mappingString = mSharedPreferences.getString(SHARED_PREF_MAPPING_ +
                mProduct + PREF_MODE_SEPARATOR + mCommandChoice, null);
        final String joystickString = mSharedPreferences.getString(SHARED_PREF_JOYSTICK_ +
                mProduct, null);
        // mProduct and mCommandChoice must already be assigned here, because parsing the mapping
        // and building default params both read them.
        mGamePadMapping = getMapping(mappingString);
        mGamePadJoystickParams = getJoystickParams(joystickString);

        // The cast relies on TinosGamePad implementing LocalPreferencesListener.
        if (gamePad instanceof TinosGamePad) {
            mGamePadPrefListener = (LocalPreferencesListener) gamePad;
        }
    }

    /**
     * Writes both keys in one editor, so the joystick params are persisted again together with the
     * mapping. A null mapping is stored as {"gamePadActions":[]}. On the next load that parses to
     * zero actions, which gives a null mapping, and the factory then builds defaults.
     */
    @Override
    public void saveMapping(@Nullable GamePadMapping gamePadMapping) {
        mGamePadMapping = gamePadMapping;

        String mappingString = getMappingStringFromPreferences();
        String joystickString = getJoystickStringFromPreferences();

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(SHARED_PREF_MAPPING_ + mProduct + PREF_MODE_SEPARATOR + mCommandChoice, mappingString);
        editor.putString(SHARED_PREF_JOYSTICK_ + mProduct, joystickString);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later read in this process already sees the new strings.
        editor.apply();

        // Listeners hear about non-null mappings only. Saving null stays silent.
        if ((gamePadMapping != null) && (mGamePadPrefListener != null)) {
            mGamePadPrefListener.onSaveMapping(gamePadMapping);
        }
    }

    /**
     * The field is assigned before saveMapping because saveMapping serializes whatever
     * mGamePadJoystickParams holds. As a result the listener receives onSaveMapping, when a
     * mapping exists, before onSaveJoystickParams.
     */
    @Override
    public void saveJoystickParams(@NonNull GamePadJoystickParams joystickParams) {
        mGamePadJoystickParams = joystickParams;

        saveMapping(mGamePadMapping);

        if (mGamePadPrefListener != null) {
            mGamePadPrefListener.onSaveJoystickParams(joystickParams);
        }
    }

    /**
     * Removes only this product and choice's mapping key. The stored joystick params and
     * mGamePadJoystickParams are left as they are.
     */
    @Override
    public void reset() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(SHARED_PREF_MAPPING_ + mProduct + PREF_MODE_SEPARATOR + mCommandChoice);
        editor.apply();

        mGamePadMapping = null;

        if (mGamePadPrefListener != null) {
            mGamePadPrefListener.onResetPreferences();
        }
    }

    /**
     * Creates new default params on every call, built for this gamepad type and product.
     */
    public GamePadJoystickParams getDefaultJoystickParams() {
        return GamePadJoystickParamsFactory.create(mGamePadType, mProduct);
    }

    /**
     * Never returns null. A null string, an empty string or JSON that fails to parse all end in
     * the factory defaults.
     */
    @NonNull
    private GamePadJoystickParams getJoystickParams(@Nullable String joystickString) {
        GamePadJoystickParams gamePadJoystickParams = null;

        if (joystickString != null) {
            gamePadJoystickParams = getGamePadJoystickParamsFromString(joystickString);
        }

        if (gamePadJoystickParams == null) {
            gamePadJoystickParams = getDefaultJoystickParams();
        }

        return gamePadJoystickParams;
    }

    /**
     * Unlike the joystick params, a null string gives null rather than a default. Default mappings
     * are built by GamePadMappingFactory.
     */
    @Nullable
    private GamePadMapping getMapping(@Nullable String mappingString) {
        GamePadMapping gamePadMapping = null;

        if (mappingString != null) {
            gamePadMapping = getMappingFromString(mappingString);
        }

        return gamePadMapping;
    }

    /**
     * Expects {"joystickParams":[{"joystickParamIndex":i,"joystickParamValue":s},
     * ...],"joystickSelectedParams":[{"joystickSelectedParamValue":n}, ...]}. Returns null when
     * the string is empty or when any JSONException occurs, so the caller falls back to defaults.
     */
    @Nullable
    private GamePadJoystickParams getGamePadJoystickParamsFromString(@NonNull String joystickString) {
        GamePadJoystickParams gamePadJoystickParams = null;

        if (!joystickString.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(joystickString);
                JSONArray jsonGamePadSensibilities = jsonObject.getJSONArray(JSON_KEY_JOYSTICK_PARAMS);
                GamePadSensibility[] gamePadSensibilities = new GamePadSensibility[8];
                JSONObject jsonSensibility;
                int sensibilityIndex;
                AxisFilter axisFilter;
                // Reads at most eight entries. Each one is placed at its stored index rather than
                // at its position. Slots with no entry, or whose filter string AxisFilterFactory
                // maps to null, stay null.
                for (int i = 0, length = jsonGamePadSensibilities.length();
                     i < length && i < 8; i++) {
                    jsonSensibility = (JSONObject) jsonGamePadSensibilities.get(i);
                    sensibilityIndex = jsonSensibility.getInt(JSON_KEY_JOYSTICK_PARAM_INDEX);
                    axisFilter = AxisFilterFactory.create(jsonSensibility.getString(JSON_KEY_JOYSTICK_PARAM_VALUE));
                    if (axisFilter != null) {
                        gamePadSensibilities[sensibilityIndex] = new GamePadSensibility(axisFilter);
                    }
                }

                JSONArray jsonCroppedSelectedParams = jsonObject.getJSONArray(JSON_KEY_JOYSTICK_SELECTED_PARAMS);
                int[] croppedSelectedParams = new int[4];
                JSONObject jsonSelectedParamValue;
                int selectedParamValue;
                // Selected values are taken by position, up to four. With fewer entries the
                // remaining slots keep 0. For example, [{…:2},{…:3}] gives {2, 3, 0, 0}.
                for (int i = 0, length = jsonCroppedSelectedParams.length(); i < length && i < 4; i++) {
                    jsonSelectedParamValue = (JSONObject) jsonCroppedSelectedParams.get(i);
                    selectedParamValue = jsonSelectedParamValue.getInt(JSON_KEY_JOYSTICK_SELECTED_PARAM_VALUE);
                    croppedSelectedParams[i] = selectedParamValue;
                }

                gamePadJoystickParams = new GamePadJoystickParams(gamePadSensibilities, croppedSelectedParams);

            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        return gamePadJoystickParams;
    }

    /**
     * Builds the mapping from the stored JSON. Each entry is turned back into one or two inputs,
     * and its commandId is looked up in the commands CommandListFactory returns for this product,
     * choice, settings filter and gamepad type. Returns null when the string is empty, when any
     * JSONException discards the whole mapping, or when no entry matches a command.
     */
    @Nullable
    private GamePadMapping getMappingFromString(@NonNull String mappingString) {
        GamePadMapping result = null;
        List<Command> allActions = CommandListFactory.create(mProduct, mCommandChoice, CommandFilter.FILTER_IN_SETTINGS, mGamePadType);

        if (!mappingString.isEmpty()) {
            try {
                final JSONObject jsonObject = new JSONObject(mappingString);
                JSONArray jsonGamePadActions = jsonObject.getJSONArray(JSON_KEY_ACTIONS);
                JSONObject jsonGamePadAction;
                String controlName;
                int controlType;
                int direction;
                int id;
                GamePad.Input firstInput;
                GamePad.Input secondInput;
                int commandId;
                GamePadAction gamePadAction;

                List<GamePadAction> actions = new ArrayList<>();
                for (int i = 0, length = jsonGamePadActions.length(); i < length; i++) {
                    jsonGamePadAction = (JSONObject) jsonGamePadActions.get(i);

                    controlName = jsonGamePadAction.getString(JSON_KEY_CONTROL_NAME1);
                    controlType = jsonGamePadAction.getInt(JSON_KEY_CONTROL_TYPE1);
                    direction = jsonGamePadAction.getInt(JSON_KEY_DIRECTION1);
                    id = jsonGamePadAction.getInt(JSON_KEY_ID1);

                    firstInput = new GamePad.Input(controlName, controlType, direction, id);

                    secondInput = null;
                    // Whether a second input exists depends only on the controlName2 key. This
                    // matches the serializer, which writes all four second-input keys together.
                    if (jsonGamePadAction.has(JSON_KEY_CONTROL_NAME2)) {
                        controlName = jsonGamePadAction.getString(JSON_KEY_CONTROL_NAME2);
                        controlType = jsonGamePadAction.getInt(JSON_KEY_CONTROL_TYPE2);
                        direction = jsonGamePadAction.getInt(JSON_KEY_DIRECTION2);
                        id = jsonGamePadAction.getInt(JSON_KEY_ID2);

                        secondInput = new GamePad.Input(controlName, controlType, direction, id);
                    }

                    commandId = jsonGamePadAction.getInt(JSON_KEY_COMMAND_ID);

                    gamePadAction = null;
                    // The first command with a matching id wins. Entries whose id is not in the
                    // current command list are dropped without notice.
                    for (Command action : allActions) {
                        if (action.getId() == commandId) {
                            // cmdParam is left null. GamePadMappingFactory fills it in for stored
                            // mappings.
                            gamePadAction = new GamePadAction<>(action, firstInput, secondInput, null);
                            break;
                        }
                    }

                    if (gamePadAction != null) {
                        actions.add(gamePadAction);
                    }
                }

                // An empty result becomes null, so a mapping with no usable actions is treated the
                // same as no stored mapping.
                if (actions.size() > 0) {
                    result = new GamePadMapping(actions, mCommandChoice);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Always writes eight entries with index i, so the sensibilities array must hold at least
     * eight non-null elements. When there are no params, an empty array is returned.
     */
    @NonNull
    private JSONArray getJsonFromJoystickParams() throws JSONException {
        final JSONArray jsonGamePadSensibilities = new JSONArray();

        if (mGamePadJoystickParams != null) {
            final GamePadSensibility[] gamePadSensibilities = mGamePadJoystickParams.getSensibilities();
            JSONObject jsonSensibility;
            for (int i = 0; i < 8; i++) {
                jsonSensibility = new JSONObject();
                jsonSensibility.put(JSON_KEY_JOYSTICK_PARAM_INDEX, i);
                jsonSensibility.put(JSON_KEY_JOYSTICK_PARAM_VALUE, gamePadSensibilities[i].getValue());
                jsonGamePadSensibilities.put(jsonSensibility);
            }
        }

        return jsonGamePadSensibilities;
    }

    /**
     * Writes four values without indexes. The parser restores them by position, so the order
     * matters.
     */
    @NonNull
    private JSONArray getJsonFromJoystickSelectedParams() throws JSONException {
        final JSONArray jsonSelectedParams = new JSONArray();

        if (mGamePadJoystickParams != null) {
            final int[] selectedParams = mGamePadJoystickParams.getSelectedParameters();
            JSONObject jsonSelectedParam;
            for (int i = 0; i < 4; i++) {
                jsonSelectedParam = new JSONObject();
                jsonSelectedParam.put(JSON_KEY_JOYSTICK_SELECTED_PARAM_VALUE, selectedParams[i]);
                jsonSelectedParams.put(jsonSelectedParam);
            }
        }

        return jsonSelectedParams;
    }

    /**
     * A JSONException stops the loop, and the array keeps only the actions serialized before the
     * failure.
     */
    @NonNull
    private JSONArray getJsonFromMapping() {
        final JSONArray jsonGamePadActions = new JSONArray();
        if (mGamePadMapping != null) {
            try {
                JSONObject jsonGamePadAction;
                for (GamePadAction gamePadAction : mGamePadMapping.getGamePadActions()) {
                    jsonGamePadAction = new JSONObject();

                    jsonGamePadAction.put(JSON_KEY_COMMAND_ID, gamePadAction.command.getId());
                    jsonGamePadAction.put(JSON_KEY_CONTROL_NAME1, gamePadAction.firstInput.controlName);
                    jsonGamePadAction.put(JSON_KEY_CONTROL_TYPE1, gamePadAction.firstInput.controlType);
                    jsonGamePadAction.put(JSON_KEY_DIRECTION1, gamePadAction.firstInput.direction);
                    jsonGamePadAction.put(JSON_KEY_ID1, gamePadAction.firstInput.id);

                    if (gamePadAction.secondInput != null) {
                        jsonGamePadAction.put(JSON_KEY_CONTROL_NAME2, gamePadAction.secondInput.controlName);
                        jsonGamePadAction.put(JSON_KEY_CONTROL_TYPE2, gamePadAction.secondInput.controlType);
                        jsonGamePadAction.put(JSON_KEY_DIRECTION2, gamePadAction.secondInput.direction);
                        jsonGamePadAction.put(JSON_KEY_ID2, gamePadAction.secondInput.id);
                    }

                    jsonGamePadActions.put(jsonGamePadAction);
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        return jsonGamePadActions;
    }

    /**
     * Built from the in-memory mapping field, not read from SharedPreferences.
     */
    @NonNull
    private String getMappingStringFromPreferences() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(JSON_KEY_ACTIONS, getJsonFromMapping());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Built from the in-memory joystick params. When those are null, both arrays are empty, and on
     * reload that yields eight null sensibility slots and selected values of {0, 0, 0, 0}.
     */
    @NonNull
    private String getJoystickStringFromPreferences() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(JSON_KEY_JOYSTICK_PARAMS, getJsonFromJoystickParams());
            jsonObject.put(JSON_KEY_JOYSTICK_SELECTED_PARAMS, getJsonFromJoystickSelectedParams());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Called after the in-memory state has changed and, for the save callbacks, after the
     * preference edit has been applied.
     */
    public interface LocalPreferencesListener {
        void onSaveMapping(@NonNull GamePadMapping gamePadMapping);

        void onResetPreferences();

        void onSaveJoystickParams(@NonNull GamePadJoystickParams gamePadJoystickParams);

    }
}

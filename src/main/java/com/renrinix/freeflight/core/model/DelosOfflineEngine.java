/*
 * Keeps a snapshot of a DelosModel's flight settings and replays them onto the same model later.
 * The inner ModelCache stores one command object per setting in a SparseArray keyed by its
 * COMMAND_ constant, so a new snapshot replaces entries rather than duplicating them. Both save
 * and reset clear the cache and then capture the current values. restore handles the accessory
 * command first and then runs the rest, each command calling the matching setter on the model.
 */
package com.renrinix.freeflight.core.model;

import android.support.annotation.NonNull;
import android.util.Log;
import android.util.SparseArray;

/**
 * Provides the way to carry on drone settings through times between connections
 *
 */

public class DelosOfflineEngine {

    private final DelosModel mModel;
    private final ModelCache mCache;

    public DelosOfflineEngine(@NonNull DelosModel model) {
        mModel = model;
        mCache = new ModelCache(model);
    }

    /**
     * Delegates to the model; SetAccessory ignores the boolean result.
     */
    private boolean updateConfiguredAccessory(int accessory) {
        return mModel.updateConfiguredAccessory(accessory);
    }

    public void save() {
        mCache.reset(mModel);
    }

    public void restore() {
        Log.i("FFMini.Pilot.Off", "Try to restore from cache, connectionState = " + mModel.getConnectionState());
        mCache.restore(mModel);
    }

    public void reset() {
        mCache.reset(mModel);
    }

    /**
     * Keys of the command SparseArray; each command type holds exactly one slot.
     */
    private final static int COMMAND_SET_ACCESSORY = 0;
    private final static int COMMAND_SET_CUT_OUT_STATE = 1;
    private final static int COMMAND_SET_MAX_TILT = 2;
    private final static int COMMAND_SET_MAX_VERTICAL_SPEED = 3;
    private final static int COMMAND_SET_MAX_ROTATION_SPEED = 4;
    private final static int COMMAND_SET_MAX_ALTITUDE = 5;
    private final static int COMMAND_SET_BANKED_TURN_STATE = 6;

    /**
     * A setting captured at save time: mType selects the cache slot and mValue is the value
     * execute pushes back to the model.
     */
    private abstract static class ValueRunnable<T> {

        protected final int mType;
        protected final T mValue;

        ValueRunnable(int type, T value) {
            this.mType = type;
            this.mValue = value;
        }

        public abstract void execute();
    }

    private class ModelCache {

        /**
         * SparseArray iterates in ascending key order, so restore runs cut-out, tilt, vertical
         * speed, rotation speed, altitude and banked turn in that order.
         */
        private final SparseArray<ValueRunnable> mCommands = new SparseArray<>();

        public ModelCache(@NonNull DelosModel model) {
        }

        /**
         * Captures the model's current values, casting each bounded value to float for the Float
         * commands.
         */
        public void save(@NonNull DelosModel model) {
            addCommand(new SetAccessory(model.getAccessoryState().getCurrentAccessory()));
            addCommand(new SetCutOutState(model.getCutOutState().getToggleState()));
            addCommand(new SetMaxTilt((float) model.getMaxTiltState().getCurrentValue()));
            addCommand(new SetMaxVerticalSpeed((float) model.getMaxVerticalSpeedState().getCurrentValue()));
            addCommand(new SetMaxRotationSpeed((float) model.getMaxRotationSpeedState().getCurrentValue()));
            addCommand(new SetMaxAltitude((float) model.getMaxAltitudeState().getCurrentValue()));
            addCommand(new SetBankedTurnState(model.getBankedTurnedState().getToggleState()));

        }

        private void addCommand(@NonNull ValueRunnable cmd) {
            mCommands.put(cmd.mType, cmd);
        }

        public void restore(@NonNull DelosModel model) {
            //to inject current configurate accessory before executing another commands
            SetAccessory setAccessory = (SetAccessory) mCommands.get(COMMAND_SET_ACCESSORY);
            int currentAccessory = mModel.getAccessoryState().getCurrentAccessory();
            // Drops the accessory command (key 0) so the loop below never runs it. It executes at
            // most once, above, and stays gone until the next save.
            mCommands.remove(0);
            // The accessory is reapplied only when a saved one exists, the drone reports a
            // different one, and that current value is not 100. For non-Mambo drones this also
            // discards every other cached setting, so only the accessory is applied.
            if (setAccessory != null && currentAccessory != setAccessory.mValue && currentAccessory != 100) {
                if (!model.isMambo()) {
                    mCommands.clear();
                }
                setAccessory.execute();
            }
            for (int i = 0, cnt = mCommands.size(); i < cnt; i++) {
                mCommands.valueAt(i).execute();
            }
        }

        public void reset(@NonNull DelosModel model) {
            // Clearing first keeps settings from an older snapshot from lingering; save then
            // re-adds all seven commands.
            mCommands.clear();
            save(model);
        }
    }

    private class SetAccessory extends ValueRunnable<Integer> {

        public SetAccessory(int accessory) {
            super(COMMAND_SET_ACCESSORY, accessory);
        }

        @Override
        public void execute() {
            // Re-checks the live accessory, so running the command twice has no further effect.
            // When the accessory differs, the configured accessory is recorded before it is set.
            if (mModel.getAccessoryState().getCurrentAccessory() != mValue) {
                updateConfiguredAccessory(mValue);
                mModel.setAccessory(mValue);

            }
        }
    }

    private class SetCutOutState extends ValueRunnable<Boolean> {

        public SetCutOutState(boolean state) {
            super(COMMAND_SET_CUT_OUT_STATE, state);
        }

        @Override
        public void execute() {
            mModel.setCutOutState(mValue);
        }
    }

    private class SetBankedTurnState extends ValueRunnable<Boolean> {

        public SetBankedTurnState(boolean state) {
            super(COMMAND_SET_BANKED_TURN_STATE, state);
        }

        @Override
        public void execute() {
            mModel.setBankedTurnState(mValue);
        }
    }

    private class SetMaxTilt extends ValueRunnable<Float> {

        public SetMaxTilt(float tilt) {
            super(COMMAND_SET_MAX_TILT, tilt);
        }

        @Override
        public void execute() {
            mModel.setMaxTilt(mValue);
        }
    }

    private class SetMaxVerticalSpeed extends ValueRunnable<Float> {

        public SetMaxVerticalSpeed(float speed) {
            super(COMMAND_SET_MAX_VERTICAL_SPEED, speed);
        }

        @Override
        public void execute() {
            mModel.setMaxVerticalSpeed(mValue);
        }
    }

    private class SetMaxRotationSpeed extends ValueRunnable<Float> {

        public SetMaxRotationSpeed(float speed) {
            super(COMMAND_SET_MAX_ROTATION_SPEED, speed);
        }

        @Override
        public void execute() {
            mModel.setMaxRotationSpeed(mValue);
        }
    }

    private class SetMaxAltitude extends ValueRunnable<Float> {

        public SetMaxAltitude(float altitude) {
            super(COMMAND_SET_MAX_ALTITUDE, altitude);
        }

        @Override
        public void execute() {
            mModel.setMaxAltitude(mValue);
        }
    }


}

/*
 * Keeps one live drone model and one live remote-controller model matched to the drone and
 * controller chosen in UserSettings, building each through ModelFactory with storage for that
 * product. start() registers the settings listeners that drive every swap, so no model exists
 * before it runs, and close() saves, detaches and drops both. A swap saves the outgoing model,
 * loads the incoming one and tells the matching listener list. A visibility listener saves both
 * models whenever the app leaves the foreground.
 */
package com.renrinix.freeflight.core.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.UserDrone;
import com.renrinix.freeflight.UserRemoteCtrl;
import com.renrinix.freeflight.UserSettings;
import com.renrinix.freeflight.core.ApplicationManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.location.SmartLocationManager;
import com.renrinix.freeflight.piloting.model.DummyDelosModel;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves up the instances of drone models.
 * The drone model is based on the drone configuration defined by the user.
 */

public class ModelStore {

    private static final String TAG = "FFMini.Model.Store";

    private final Context mApplicationContext;
    /**
     * Copy-on-write lists let the notify loops iterate over a snapshot, so a listener may add or
     * remove itself during a callback without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<RemoteCtrlListener> mRemoteCtrlListeners = new CopyOnWriteArrayList<>();

    @NonNull
    private final UserSettings mUserSettings;
    @NonNull
    private final ConnectionManager mConnectionManager;
    @NonNull
    private final SmartLocationManager mSmartLocationManager;

    /**
     * Stays null until start() runs; it uses a fixed product rather than the user's drone.
     */
    private DummyDelosModel mDummyDelosModel;

    @Nullable
    private Model mModel;
    /**
     * Last drone seen from settings; the change listener compares it by reference to decide
     * whether a swap is needed.
     */
    @Nullable
    private UserDrone mUserDrone;

    @Nullable
    private Model mRemoteCtrlModel;
    @Nullable
    private UserRemoteCtrl mUserRemoteCtrl;

    public ModelStore(@NonNull ApplicationManager applicationManager,
                      @NonNull Context applicationContext,
                      @NonNull ConnectionManager connectionManager,
                      @NonNull UserSettings userSettings,
                      @NonNull SmartLocationManager smartLocationManager) {

        mApplicationContext = applicationContext;

        mConnectionManager = connectionManager;
        mUserSettings = userSettings;
        mSmartLocationManager = smartLocationManager;
        // If there is no activity in foreground - save model
        applicationManager.addOnApplicationVisibilityChangeListener(isVisible -> {
            // Saving on every hide means state persists even if the process is later killed
            // without close().
            if(!isVisible) {
                Log.i(TAG,"No activity in foreground, save model");
                saveDrone();
                saveRemoteCtrl();
            }
        });
    }

    private void saveDrone() {
        if (mModel != null) {
            mModel.saveToStore();
        }
    }

    private void loadDrone() {
        if (mModel != null) {
            mModel.loadFromStore();
        }
    }

    private void saveRemoteCtrl() {
        if (mRemoteCtrlModel != null) {
            mRemoteCtrlModel.saveToStore();
        }
    }

    private void loadRemoteCtrl() {
        if (mRemoteCtrlModel != null) {
            mRemoteCtrlModel.loadFromStore();
        }
    }

    public void start() {

        mDummyDelosModel = new DummyDelosModel(
                new LocalStorage(mApplicationContext.getApplicationContext(), ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3),
                mConnectionManager);
        
        mUserSettings.addOnUserDroneChangeListener(() -> {
            UserDrone newUserDrone = mUserSettings.getUserDrone();
            // Reference comparison, so a repeated callback that returns the same UserDrone object
            // does nothing.
            if (mUserDrone != newUserDrone) {
                Log.d(TAG, "UserDrone changed: was " + mUserDrone + ", now " + newUserDrone);

                mUserDrone = newUserDrone;

                Model newModel = null;
                if (mUserDrone != null) {
                    Log.d(TAG, "UserDrone changed: creating new model");
                    newModel = ModelFactory.create(
                                new LocalStorage(mApplicationContext, mUserDrone.getProduct()),
                                mUserDrone.getProduct(),
                                mConnectionManager,
                                mSmartLocationManager);
                    // The new model starts listening before the old one is closed, so for a moment
                    // both receive events.
                    newModel.listenEvents(mApplicationContext, true);
                }

                if (mModel != null) {
                    Log.d(TAG, "UserDrone changed: closing old model " + mModel);

                    // Saving before close() keeps the outgoing model's state in its own product
                    // storage.
                    saveDrone();
                    mModel.listenEvents(mApplicationContext, false);
                    mModel.close();
                    mModel = null;
                    // Listeners see null here and the new model just after, so replacing drone A
                    // with drone B gives two callbacks: null, then B's model.
                    notifyListeners();
                }
                if (newModel != null) {
                    mModel = newModel;
                    // mModel must be assigned first because loadDrone() reads it.
                    loadDrone();
                    notifyListeners();
                }
            }
        });
        mUserSettings.addOnUserRemoteCtrlChangeListener(() -> {
            UserRemoteCtrl newUserRemote = mUserSettings.getUserRemoteCtrl();
            if (mUserRemoteCtrl != newUserRemote) {
                Log.d(TAG, "UserRemoteCtrl changed: was " + mUserRemoteCtrl + ", now " + newUserRemote);

                mUserRemoteCtrl = newUserRemote;

                if (mRemoteCtrlModel != null) {
                    Log.d(TAG, "UserRemoteCtrl changed: closing old model " + mRemoteCtrlModel);

                    // The outgoing controller model is saved and stops listening before the
                    // reference is dropped.
                    saveRemoteCtrl();
                    mRemoteCtrlModel.listenEvents(mApplicationContext, false);
                    mRemoteCtrlModel = null;
                    notifyRemoteListeners();
                }
                if (mUserRemoteCtrl != null) {
                    Log.d(TAG, "UserRemoteCtrl changed: creating new model");
                    mRemoteCtrlModel = ModelFactory.create(
                            new LocalStorage(mApplicationContext, mUserRemoteCtrl.getProduct()),
                            mUserRemoteCtrl.getProduct(),
                            mConnectionManager,
                            mSmartLocationManager);
                    // Unlike the drone path, the new controller model is loaded and announced to
                    // listeners before it starts listening for events.
                    loadRemoteCtrl();
                    notifyRemoteListeners();
                    mRemoteCtrlModel.listenEvents(mApplicationContext, true);
                }

            }
        });
    }

    public void close() {

        // Saving comes first, while the model references are still set; the fields are cleared
        // below.
        saveDrone();
        saveRemoteCtrl();

        mListeners.clear();
        mRemoteCtrlListeners.clear();

        mUserDrone = null;
        if (mModel != null) {
            mModel.listenEvents(mApplicationContext, false);
            mModel.close();
            mModel = null;
        }

        mUserRemoteCtrl = null;
        if (mRemoteCtrlModel != null) {
            mRemoteCtrlModel.listenEvents(mApplicationContext, false);
            mRemoteCtrlModel.close();
            mRemoteCtrlModel = null;
        }

    }

    public void addListener(@NonNull Listener listener) {
        // addIfAbsent avoids duplicate entries, but adding an existing listener again still
        // triggers the immediate callback below.
        mListeners.addIfAbsent(listener);
        // New listeners get the current model at once, which is null until a drone is selected, so
        // they need not wait for the next change.
        listener.onModelChange(mModel);
    }

    public void removeListener(@NonNull Listener listener) {
        mListeners.remove(listener);
    }

    public void addRemoteCtrlListener(@NonNull RemoteCtrlListener listener) {
        mRemoteCtrlListeners.addIfAbsent(listener);
        listener.onRemoteCtrlModelChange(mRemoteCtrlModel);
    }

    public void removeRemoteCtrlListener(@NonNull RemoteCtrlListener listener) {
        mRemoteCtrlListeners.remove(listener);
    }

    /**
     * Returns null if start() has not been called.
     */
    public DummyDelosModel getDummyDelosModel() {
        return mDummyDelosModel;
    }

    @Nullable
    public Model getModel() {
        return mModel;
    }

    @Nullable
    public Model getRemoteCtrlModel(){ return mRemoteCtrlModel;}

    private void notifyListeners() {
        for (Listener listener : mListeners) {
            listener.onModelChange(mModel);
        }
    }

    private void notifyRemoteListeners(){
        for(RemoteCtrlListener listener : mRemoteCtrlListeners){
            listener.onRemoteCtrlModelChange(mRemoteCtrlModel);
        }
    }

    public interface Listener {

        void onModelChange(@Nullable Model model);

    }

    public interface RemoteCtrlListener{
        void onRemoteCtrlModelChange(@Nullable Model model);
    }

}

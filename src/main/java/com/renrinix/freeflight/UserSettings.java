/*
 * Keeps the user's current and known drones and remote controllers in a private preference file,
 * and mirrors them in memory. Each device kind has a set of known uids and a current uid. Each uid
 * is also used as its own key, holding a description string from which getUserDrone or
 * getUserRemoteCtrl lazily rebuild the current object after a restart. Setters and forget methods
 * update memory first, then write the file with apply, then notify the matching listeners. The add
 * methods call a newly added listener immediately.
 */
package com.renrinix.freeflight;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserSettings {

    /**
     * Preference file name; the per-uid description entries share this file with the fixed keys
     * below.
     */
    private final static String PREFERENCE_FILENAME = "user_settings";

    private final static String KEY_CURRENT_DRONE_ID = "current_drone_id";
    private final static String KEY_KNOWN_DRONE_LIST = "known_drones";
    private final static String KEY_CURRENT_REMOTE_CTRL_ID = "current_remote_ctrl_id";
    private final static String KEY_KNOWN_REMOTE_CTRL_LIST = "known_remote_ctrl";

    // App Settings

    @NonNull
    private final SharedPreferences mSharedPreferences;

    /**
     * Copy-on-write lists let a listener add or remove listeners from inside onChange without
     * disturbing the loop that is notifying.
     */
    private final CopyOnWriteArrayList<OnUserDroneChangeListener> mOnUserDroneChangeListeners = new CopyOnWriteArrayList<OnUserDroneChangeListener>();
    private final CopyOnWriteArrayList<OnUserRemoteCtrlChangeListener> mOnUserRemoteCtrlChangeListeners = new CopyOnWriteArrayList<OnUserRemoteCtrlChangeListener>();

    /**
     * Mutable copy of the stored uid set; every write puts this whole set back under its key.
     */
    @NonNull
    private final Set<String> mKnownDroneSet;
    @Nullable
    private String mCurrentDroneId;
    /**
     * Null after construction even when mCurrentDroneId is set; getUserDrone fills it from the
     * stored description.
     */
    @Nullable
    private UserDrone mCurrentUserDrone;

    @NonNull
    private final Set<String> mKnownRemoteCtrlSet;
    @Nullable
    private String mCurrentRemoteCtrlId;
    @Nullable
    private UserRemoteCtrl mCurrentUserRemoteCtrl;


    /**
     * Loads only the ids and known sets; the current device objects stay null until a getter or
     * setter supplies them. The empty defaults mean a fresh install starts with no known devices
     * and null current ids.
     */
    public UserSettings(@NonNull Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_FILENAME, Context.MODE_PRIVATE);

        Set<String> set = mSharedPreferences.getStringSet(KEY_KNOWN_DRONE_LIST, new HashSet<String>());
        // Copied because the set returned by getStringSet must not be modified, while the register
        // and unregister methods add to and remove from this one.
        mKnownDroneSet = new HashSet<String>(set);
        mCurrentDroneId = mSharedPreferences.getString(KEY_CURRENT_DRONE_ID, null);

        set = mSharedPreferences.getStringSet(KEY_KNOWN_REMOTE_CTRL_LIST, new HashSet<String>());
        mKnownRemoteCtrlSet = new HashSet<String>(set);
        mCurrentRemoteCtrlId = mSharedPreferences.getString(KEY_CURRENT_REMOTE_CTRL_ID, null);
    }

    /**
     * Reads the set from preferences rather than mKnownDroneSet, and compares each uid with the
     * uid of a UserDrone built from the service; an empty set gives false.
     */
    public boolean isKnownDrone(ARDiscoveryDeviceService service) {
        final Set<String> knownDroneSet = mSharedPreferences.getStringSet(KEY_KNOWN_DRONE_LIST, new HashSet<String>());
        for (String droneUid : knownDroneSet) {
            if (droneUid.equals(new UserDrone(service).getUid())) {
                return true;
            }
        }

        return false;
    }

    public void setCurrentUserDrone(@NonNull ARDiscoveryDeviceService service) {
        // Skips all writes and notifications when the same device is already current. Because
        // mCurrentUserDrone starts null, the first call after construction always rewrites and
        // notifies, unless getUserDrone has already loaded it.
        if (mCurrentUserDrone == null || !mCurrentUserDrone.matchDeviceService(service)) {
            mCurrentUserDrone = new UserDrone(service);
            mCurrentDroneId = mCurrentUserDrone.getUid();
            mKnownDroneSet.add(mCurrentDroneId);

            // One editor stores the known set, the description under the uid key and the current
            // id together; apply writes them asynchronously.
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putStringSet(KEY_KNOWN_DRONE_LIST, mKnownDroneSet);
            editor.putString(mCurrentUserDrone.getUid(), mCurrentUserDrone.getDescription());
            editor.putString(KEY_CURRENT_DRONE_ID, mCurrentDroneId);
            editor.apply();

            // Listeners run after memory and the editor are updated, so a getter called from
            // onChange sees the new drone.
            notifyUserDroneChange();
        }
    }

    public void forgetCurrentUserDrone() {
        // Does nothing when the drone object is not in memory, even if a current id is stored;
        // calling getUserDrone first loads it.
        if (mCurrentUserDrone != null) {
            UserDrone current = mCurrentUserDrone;
            // Fields are cleared before unregistering, so the drone is no longer current by the
            // time listeners run.
            mCurrentUserDrone = null;
            mCurrentDroneId = null;

            // Removes the uid from the known set and deletes its description, so getUserDrone
            // cannot rebuild it afterwards.
            unregisterUserDrone(current);

            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.remove(KEY_CURRENT_DRONE_ID);
            editor.apply();

            notifyUserDroneChange();
        }
    }

    /**
     * Adds a device to the known set without making it current and without notifying listeners;
     * adding a uid already in the set just rewrites its description.
     */
    public void registerUserDrone(@NonNull ARDiscoveryDeviceService service) {
        UserDrone userDrone = new UserDrone(service);
        mKnownDroneSet.add(userDrone.getUid());

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putStringSet(KEY_KNOWN_DRONE_LIST, mKnownDroneSet);
        editor.putString(userDrone.getUid(), userDrone.getDescription());
        editor.apply();
    }

    /**
     * Removing an unknown uid leaves the set unchanged but still rewrites it. The current id and
     * object are left as they are; forgetCurrentUserDrone is what clears those.
     */
    public void unregisterUserDrone(@NonNull UserDrone userDrone) {
        mKnownDroneSet.remove(userDrone.getUid());

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putStringSet(KEY_KNOWN_DRONE_LIST, mKnownDroneSet);
        editor.remove(userDrone.getUid());
        editor.apply();
    }

    /**
     * Calls the listener immediately so it can read the current state. addIfAbsent keeps
     * duplicates out, but onChange still runs for a listener that was already registered.
     */
    public void addOnUserDroneChangeListener(@NonNull OnUserDroneChangeListener listener) {
        mOnUserDroneChangeListeners.addIfAbsent(listener);
        listener.onChange();
    }

    public void removeOnUserDroneChangeListener(@NonNull OnUserDroneChangeListener listener) {
        mOnUserDroneChangeListeners.remove(listener);
    }

    /**
     * Same flow as setCurrentUserDrone, using the remote controller's own keys, set and listeners.
     */
    public void setCurrentUserRemoteCtrl(@NonNull ARDiscoveryDeviceService service) {
        if (mCurrentUserRemoteCtrl == null || !mCurrentUserRemoteCtrl.matchDeviceService(service)) {
            mCurrentUserRemoteCtrl = new UserRemoteCtrl(service);
            mCurrentRemoteCtrlId = mCurrentUserRemoteCtrl.getUid();
            mKnownRemoteCtrlSet.add(mCurrentRemoteCtrlId);

            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putStringSet(KEY_KNOWN_REMOTE_CTRL_LIST, mKnownRemoteCtrlSet);
            editor.putString(mCurrentUserRemoteCtrl.getUid(), mCurrentUserRemoteCtrl.getDescription());
            editor.putString(KEY_CURRENT_REMOTE_CTRL_ID, mCurrentRemoteCtrlId);
            editor.apply();

            notifyUserRemoteCtrlChange();
        }
    }

    public void registerUserRemoteCtrl(@NonNull ARDiscoveryDeviceService service) {
        UserRemoteCtrl userRemoteCtrl = new UserRemoteCtrl(service);
        mKnownRemoteCtrlSet.add(userRemoteCtrl.getUid());

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putStringSet(KEY_KNOWN_REMOTE_CTRL_LIST, mKnownRemoteCtrlSet);
        editor.putString(userRemoteCtrl.getUid(), userRemoteCtrl.getDescription());
        editor.apply();
    }

    public void unregisterUserRemoteCtrl(@NonNull UserRemoteCtrl userRemoteCtrl) {
        mKnownRemoteCtrlSet.remove(userRemoteCtrl.getUid());

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putStringSet(KEY_KNOWN_REMOTE_CTRL_LIST, mKnownRemoteCtrlSet);
        editor.remove(userRemoteCtrl.getUid());
        editor.apply();
    }

    /**
     * Same order as forgetCurrentUserDrone: it acts only when the object is in memory, clears the
     * fields, drops the uid and description, removes the current id, then notifies.
     */
    public void forgetCurrentUserRemoteCtrl() {
        if (mCurrentUserRemoteCtrl != null) {
            UserRemoteCtrl userRemoteCtrl = mCurrentUserRemoteCtrl;
            mCurrentUserRemoteCtrl = null;
            mCurrentRemoteCtrlId = null;
            unregisterUserRemoteCtrl(userRemoteCtrl);

            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.remove(KEY_CURRENT_REMOTE_CTRL_ID);
            editor.apply();

            notifyUserRemoteCtrlChange();
        }
    }

    public void addOnUserRemoteCtrlChangeListener(@NonNull OnUserRemoteCtrlChangeListener listener) {
        mOnUserRemoteCtrlChangeListeners.addIfAbsent(listener);
        listener.onChange();
    }

    public void removeOnUserRemoteCtrlChangeListener(@NonNull OnUserRemoteCtrlChangeListener listener) {
        mOnUserRemoteCtrlChangeListeners.remove(listener);
    }

    /**
     * This interface is notified when the drone attached to the application changes
     */
    public interface OnUserDroneChangeListener {
        void onChange();
    }

    /**
     * This interface is notified when the remote controller attached to the application changes
     */
    public interface OnUserRemoteCtrlChangeListener {
        void onChange();
    }


    // Private Methods

    private void notifyUserDroneChange() {
        // Listeners run synchronously on the calling thread, in the order they were added.
        for (OnUserDroneChangeListener listener : mOnUserDroneChangeListeners) {
            listener.onChange();
        }
    }

    private void notifyUserRemoteCtrlChange() {
        for (OnUserRemoteCtrlChangeListener listener : mOnUserRemoteCtrlChangeListeners) {
            listener.onChange();
        }
    }

    @Nullable
    public UserDrone getUserDrone() {
        // If the description is null, for example after the uid was unregistered, the result stays
        // null while the id remains set.
        if (mCurrentUserDrone == null && mCurrentDroneId != null) {
            // user drone not in memory but user drone id is known
            String userDroneDescription = mSharedPreferences.getString(mCurrentDroneId, null);
            if (userDroneDescription != null) {
                // Rebuilds the drone from the description string written by setCurrentUserDrone or
                // registerUserDrone.
                mCurrentUserDrone = UserDrone.create(userDroneDescription);
            }
        }
        return mCurrentUserDrone;
    }

    @Nullable
    public UserRemoteCtrl getUserRemoteCtrl() {
        // Same lazy load as getUserDrone, reading the description stored under the remote
        // controller's uid.
        if (mCurrentUserRemoteCtrl == null && mCurrentRemoteCtrlId != null) {
            // user remote ctrl not in memory but user remote ctrl id is known
            String userRemoteCtrlDescription = mSharedPreferences.getString(mCurrentRemoteCtrlId, null);
            if (userRemoteCtrlDescription != null) {
                mCurrentUserRemoteCtrl = UserRemoteCtrl.create(userRemoteCtrlDescription);
            }
        }

        return mCurrentUserRemoteCtrl;
    }
}

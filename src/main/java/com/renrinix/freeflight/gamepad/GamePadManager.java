/*
 * Tracks which game pad drives the app, choosing among a remote controller reported by the model
 * store, pads found by a scan, and a placeholder Flypad used when no real pad is usable. Connected
 * pads sit in mVirtualInputDeviceMap and nearby ones in mDiscoveryMap, both keyed by uid, and at
 * most one VirtualInputDevice is selected. selectGamePad forgets the old pad, attaches the device
 * listener, rebuilds the nearby map and sends a control mapping; later state changes either notify
 * listeners or swap in the placeholder. start registers a Bluetooth receiver and a remote
 * controller hook; close releases the devices and the receiver.
 */
package com.renrinix.freeflight.gamepad;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.ApplicationManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.core.model.ModelStore;
import com.renrinix.freeflight.gamepad.command.Command;
import com.renrinix.freeflight.gamepad.command.CommandFilter;
import com.renrinix.freeflight.gamepad.command.CommandListFactory;
import com.renrinix.freeflight.gamepad.command.DelosCommand;
import com.renrinix.freeflight.gamepad.command.WingXPlaneCommand;
import com.renrinix.freeflight.gamepad.command.WingXQuadCommand;
import com.renrinix.freeflight.gamepad.model.TinosGamePad;
import com.renrinix.freeflight.gamepad.preferences.GamePadLocalPreferences;
import com.renrinix.freeflight.gamepad.preferences.GamePadMapping;
import com.renrinix.freeflight.gamepad.preferences.GamePadMappingFactory;
import com.renrinix.freeflight.gamepad.preferences.GamePadPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class GamePadManager {

    private static final String TAG = "FFMini.GamePad";

    @NonNull
    private final ModelStore mModelStore;
    @NonNull
    private final GamePadDiscovery mGamePadDiscovery;
    /**
     * Pads that are connected or selected, keyed by uid; selectGamePad may cut it down to the one
     * pad taken from the nearby map, and getList skips any null value it holds.
     */
    private final Map<String, VirtualInputDevice> mVirtualInputDeviceMap;
    /**
     * Scan results keyed by uid, rebuilt on each discovery callback and leaving out the selected
     * pad, so a pad is not listed as both connected and nearby.
     */
    private final Map<String, VirtualInputDevice> mDiscoveryMap;
    /**
     * Copy-on-write lists let a listener add or remove itself from inside a callback while a
     * notify loop is iterating.
     */
    @NonNull
    private final CopyOnWriteArrayList<SelectedGamePadListener> mSelectedGamePadListeners;
    private final CopyOnWriteArrayList<CurrentWindowListener> mCurrentWindowListeners;
    private final CopyOnWriteArrayList<GamePadListListener> mGamePadListListeners;
    /**
     * Held weakly so the manager does not keep the context alive; start and close both skip the
     * receiver work when it has been collected.
     */
    private WeakReference<Context> mContextWeakReference;


    /**
     * Set from outside; while true the placeholder pad may be created and installed, and
     * removeFakeTinoVirtualInputDevice refuses to drop it.
     */
    private boolean isNeedCreate = false;
    /**
     * True from each new selection until the selected pad reports state 4; while true, a state 3
     * report alone does not bring in the placeholder as long as the pad is still in the last scan
     * results.
     */
    private boolean mNeedWaitConnecting = true;

    public boolean isNeedCreateFakeDevice(){
        return isNeedCreate;
    }


    @Nullable
    private VirtualInputDevice mSelectedVirtualInputDevice;
    @Nullable
    private Activity mCurrentActivity;
    @Nullable
    private Dialog mCurrentDialog;
    /**
     * Placeholder Flypad device, created lazily by createFakeVirtualInputDeviceToMambo and cleared
     * only by removeFakeTinoVirtualInputDevice while it is selected.
     */
    private VirtualInputDevice mFakeVirtualInputDevice;

    /**
     * The discovery source is chosen by GamePadDiscoveryFactory from the context; nothing is
     * registered with the system until start.
     */
    public GamePadManager(@NonNull ApplicationManager applicationManager, @NonNull ModelStore modelStore, @NonNull Context applicationContext) {
        mGamePadDiscovery = GamePadDiscoveryFactory.create(applicationContext);
        mContextWeakReference = new WeakReference<>(applicationContext);
        mVirtualInputDeviceMap = new HashMap<>();
        mDiscoveryMap = new HashMap<>();
        mCurrentWindowListeners = new CopyOnWriteArrayList<>();
        mSelectedGamePadListeners = new CopyOnWriteArrayList<>();
        mGamePadListListeners = new CopyOnWriteArrayList<>();
        mModelStore = modelStore;
        // Activity changes are pushed to window listeners as they happen, and late subscribers get
        // the current value through addCurrentWindowListener.
        applicationManager.addOnCurrentActivityChangeListener(activity -> {
            mCurrentActivity = activity;
            notifyCurrentActivityChange();
        });
    }

    public void start() {
        Context context;
        if (mContextWeakReference != null) {
            context = mContextWeakReference.get();
            if (context != null) {
                context.registerReceiver(mBluetoothStateChangedReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            }
        }
        // Each remote controller change rebuilds its pad from the store's current model rather
        // than the callback argument; a null model, or one GamePadFactory returns null for, is
        // ignored.
        mModelStore.addRemoteCtrlListener(model -> {
            final Model deviceModel = mModelStore.getRemoteCtrlModel();
            if (deviceModel == null) {
                return;
            }
            GamePad remoteCtrl = GamePadFactory.create(deviceModel);
            if (remoteCtrl == null) {
                return;
            }
            // An older device for the same uid is closed before being replaced in the map, and a
            // selected pad with that uid is forgotten so the new device is not compared with a
            // stale one.
            if (mVirtualInputDeviceMap.containsKey(remoteCtrl.getUid())) {
                final VirtualInputDevice virtualInputDevice = mVirtualInputDeviceMap.get(remoteCtrl.getUid());
                virtualInputDevice.close();
            }
            if (mSelectedVirtualInputDevice != null && remoteCtrl.getUid().equals(mSelectedVirtualInputDevice.getGamePad().getUid())) {
                forgetGamePad(mSelectedVirtualInputDevice.getGamePad());
            }
            VirtualInputDevice remoteCtrlDevice = new VirtualInputDevice(remoteCtrl, new EventSender(this));
            mVirtualInputDeviceMap.put(remoteCtrl.getUid(), remoteCtrlDevice);
            selectGamePad(remoteCtrl);
        });
    }

    public void close() {
        // The selected device is released first; the loop then closes every connected entry, and
        // clearing the map lets a later start begin empty.
        if (mSelectedVirtualInputDevice != null) {
            mSelectedVirtualInputDevice.close();
            unselectGamePad(mSelectedVirtualInputDevice.getGamePad());
            mSelectedVirtualInputDevice = null;
        }
        for (VirtualInputDevice virtualInputDevice : mVirtualInputDeviceMap.values()) {
            virtualInputDevice.close();
        }
        mVirtualInputDeviceMap.clear();
        Context context;
        if (mContextWeakReference != null) {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example close without start; that case is only logged.
            try {
                context = mContextWeakReference.get();
                if (context != null) {
                    context.unregisterReceiver(mBluetoothStateChangedReceiver);
                }
            } catch (IllegalArgumentException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * A device is attached only when the pad's uid is in the connected or the nearby map.
     */
    public void selectGamePad(@NonNull GamePad inputDevice) {
        GamePad oldGamePad = null;
        if (mSelectedVirtualInputDevice != null) {
            oldGamePad = mSelectedVirtualInputDevice.getGamePad();
        }
        Log.d(TAG, "select new game pad " + inputDevice + ", old was " + oldGamePad);
        // Reference comparison: reselecting the same pad object skips the teardown and only
        // resends the mapping at the end.
        if (oldGamePad != inputDevice) {
            // Each new selection must report state 4 again before a later state 3 can force the
            // placeholder.
            mNeedWaitConnecting = true;
            if (oldGamePad != null) {
                mSelectedVirtualInputDevice.removeListener(mVirtualInputDeviceListener);
                forgetGamePad(oldGamePad);
            }

            // Lookup order is the connected map first, then the nearby map; a pad taken from the
            // nearby map becomes the only connected entry, and if neither map has it the selection
            // stays null, no listener is attached and the map keeps a null entry.
            mSelectedVirtualInputDevice = mVirtualInputDeviceMap.get(inputDevice.getUid());
            inputDevice.setSelected(true);
            inputDevice.addSelectedListener(mSelectedListener);
            if (mSelectedVirtualInputDevice == null) {
                mSelectedVirtualInputDevice = mDiscoveryMap.get(inputDevice.getUid());
                mVirtualInputDeviceMap.clear();
                mVirtualInputDeviceMap.put(inputDevice.getUid(), mSelectedVirtualInputDevice);
            }
            if (mSelectedVirtualInputDevice != null) {
                mSelectedVirtualInputDevice.addListener(mVirtualInputDeviceListener);
            }
            // Replaying the last scan list rebuilds mDiscoveryMap without the newly selected uid
            // and notifies list listeners.
            mDiscoveryListListener.onListChange(lastFoundedGamePad);
            // Only registers a one-shot connection hook; nothing is written until the pad reports
            // a connection.
            saveGamePadToStore(inputDevice);


        }
        // Runs on every call, even when the same pad is selected again.
        sendMapping(inputDevice);
    }

    public void sendMapping(@Nullable GamePad gamePad) {
        // Mapping needs both a Flypad (TinosGamePad) and a current drone model; the model is cast
        // to DelosModel, so any other Model type fails here with ClassCastException.
        Model deviceModel = mModelStore.getModel();
        if (gamePad == null || !(gamePad instanceof TinosGamePad) || deviceModel == null) {
            return;
        }
        ARDISCOVERY_PRODUCT_ENUM product = ((DelosModel) deviceModel).getProduct();
        int index = 0;
        List<Command> commandList = CommandListFactory.create(product, 0, CommandFilter.FILTER_IN_SETTINGS, gamePad.getType());
        if (gamePad.getType() == GamePad.TINOS) {
            commandList.remove(DelosCommand.CMD_TAKE_OFF);
            commandList.remove(WingXQuadCommand.CMD_TAKE_OFF);
            commandList.remove(WingXPlaneCommand.CMD_STOP);
        }


        GamePadPreferences preferences;
        // Pads that keep preferences on the device supply them per product; others get local
        // preferences for slot index 0.
        if (gamePad instanceof GamePad.RemotePreferencesOwner) {
            preferences = ((GamePad.RemotePreferencesOwner) gamePad).getPreferences(product);

        } else {
            preferences = new GamePadLocalPreferences(FFMiniApplication.getAppContext(), gamePad, product, index, null, null);
        }
        if (preferences != null) {
            GamePadMapping mapping = preferences.getMapping();
            // With no stored mapping a default is built for index 0 with the further arguments 2
            // and 0, then saved the same way as an existing mapping.
            if (mapping == null) {
                mapping = GamePadMappingFactory.create(FFMiniApplication.getAppContext(), gamePad, product, index, 2, 0);
            }
            preferences.saveMapping(mapping);
        }


    }

    private void saveGamePadToStore(@NonNull GamePad gamePad) {
        TinosGamePad tinosGamePad;
        // Only Flypads are recorded; other pad types leave the store untouched.
        if (gamePad instanceof TinosGamePad) {
            tinosGamePad = (TinosGamePad) gamePad;
            // The listener clears itself at the end, so only the first connection after selection
            // is written; selecting the pad again installs a new hook.
            tinosGamePad.setConnectionListener(uuid -> {
                Context context = FFMiniApplication.getAppContext();
                SharedPreferences preferences = context.getSharedPreferences("connected_drones", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                ARDISCOVERY_PRODUCT_ENUM product = ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_TINOS;
                final String connectedDevicesModels = "connected_devices_models";
                // The set returned by SharedPreferences must not be modified in place
                Set<String> devicesSet = new HashSet<>(preferences.getStringSet(connectedDevicesModels, new HashSet<String>()));
                // Keys share one prefix, the set name joined with the product value, plus _NAME,
                // _MODEL and _PRODUCT suffixes; the product is fixed, so a later Flypad overwrites
                // the previous record and the set keeps a single entry.
                String prod = connectedDevicesModels + product.getValue();
                devicesSet.add(prod);
                editor.putString(prod, uuid);
                editor.putString(prod + "_NAME", tinosGamePad.getName());
                editor.putString(prod + "_MODEL", "Flypad");
                editor.putInt(prod + "_PRODUCT", ARDiscoveryService.getProductID(product));
                editor.putStringSet(connectedDevicesModels, devicesSet);
                // apply commits the edits in memory at once and writes them to disk in the
                // background.
                editor.apply();
                tinosGamePad.setConnectionListener(null);
            });
        }
    }

    /**
     * Reacts only to deselection: it detaches itself, and unselects the pad only when it is still
     * the one selected here, so a stale pad cannot clear the current selection.
     */
    private final GamePad.SelectedListener mSelectedListener = new GamePad.SelectedListener() {
        @Override
        public void onSelectedChange(@NonNull GamePad gamePad, boolean selected) {
            if (!selected) {
                gamePad.removeSelectedListener(GamePadManager.this.mSelectedListener);
                if (mSelectedVirtualInputDevice != null && mSelectedVirtualInputDevice.getGamePad().equals(gamePad)) {
                    unselectGamePad(gamePad);
                }
            }
        }
    };

    public void forgetGamePad(@NonNull GamePad gamePad) {
        Log.d(TAG, "forget game pad " + gamePad);
        // Placeholder pads return early, so forgetting them never tears them down.
        if (gamePad.isFakeDevice()) {
            return;
        }
        gamePad.removeSelectedListener(mSelectedListener);
        gamePad.setSelected(false);
        // This branch runs when the placeholder is selected, and also when there is neither a
        // placeholder nor a selection; after the pad is closed the selection is cleared and the
        // placeholder is installed again when it exists.
        if (mFakeVirtualInputDevice == mSelectedVirtualInputDevice) {
            gamePad.unlockGamePadMode();
            gamePad.close();
            mVirtualInputDeviceMap.remove(gamePad.getUid());
            mGamePadDiscovery.remove(gamePad);
            mSelectedVirtualInputDevice = null;
            setFakeTinosInCurrentGamePad(false);
            return;
        }
        if (mSelectedVirtualInputDevice != null) {
            mSelectedVirtualInputDevice.removeListener(mVirtualInputDeviceListener);
            mSelectedVirtualInputDevice = null;
        }
        // Real pads leave gamepad mode, are closed and dropped from the connected map and from the
        // discovery source.
        gamePad.unlockGamePadMode();
        gamePad.close();
        mVirtualInputDeviceMap.remove(gamePad.getUid());
        mGamePadDiscovery.remove(gamePad);
    }

    /**
     * Unlike forgetGamePad this closes only the virtual device; the pad itself stays open, in the
     * connected map and known to discovery.
     */
    public void unselectGamePad(@NonNull GamePad gamePad) {
        gamePad.setSelected(false);
        if (mSelectedVirtualInputDevice != null) {
            mSelectedVirtualInputDevice.removeListener(mVirtualInputDeviceListener);
            mSelectedVirtualInputDevice.close();
            mSelectedVirtualInputDevice = null;
        }
    }


    /**
     * Reads the pad state after each device change and chooses between notifying listeners and
     * falling back to the placeholder.
     */
    private final VirtualInputDevice.Listener mVirtualInputDeviceListener = new VirtualInputDevice.Listener() {
        @Override
        public void onChange(@NonNull VirtualInputDevice virtualInputDevice) {
            // Changes from devices other than the selected one are ignored.
            if (virtualInputDevice == mSelectedVirtualInputDevice) {

                int state = virtualInputDevice.getGamePad().getState();
                // Seeing state 4 ends the wait, so from then on a state 3 report swaps in the
                // placeholder.
                if (state == 4) {
                    mNeedWaitConnecting = false;
                }
                // Fall back to the fake game pad while the real one is not usable
                if (
                        mFakeVirtualInputDevice != null && mFakeVirtualInputDevice != mSelectedVirtualInputDevice
                                &&
                                (
                                        (
                                                state == 3 && !mNeedWaitConnecting
                                        )
                                                || (state == 3 && !isFoundGamePad(mSelectedVirtualInputDevice.getGamePad()))
                                                || (state == 2
                                        )
                                                || state == 1
                                )
                        ) {
                    // Example: a newly selected pad still in the scan list that reports 3 only
                    // notifies listeners; once it has reported 4, a later 3 installs the
                    // placeholder, as do 1 or 2 at any time, provided a placeholder exists and is
                    // not already selected.
                    setFakeTinosInCurrentGamePad(true);
                } else {
                    notifySelectedVirtualInputDeviceChange();
                }
            }
        }
    };

    /**
     * Getter with a side effect: when the placeholder exists and is wanted but nothing is
     * selected, it is installed first, so the caller may receive the placeholder pad.
     */
    @Nullable
    public GamePad getSelectedGamePad() {
        if (mFakeVirtualInputDevice != null && isNeedCreate) {
            if (mSelectedVirtualInputDevice == null) {
                setFakeTinosInCurrentGamePad(false);
            }
        }
        return mSelectedVirtualInputDevice != null ? mSelectedVirtualInputDevice.getGamePad() : null;
    }

    public void addSelectedGamePadListener(@NonNull SelectedGamePadListener listener) {
        mSelectedGamePadListeners.addIfAbsent(listener);
        // New listeners are told the current pad at once, possibly null, so they need no separate
        // getter call.
        listener.onGamePadChange(mSelectedVirtualInputDevice != null ? mSelectedVirtualInputDevice.getGamePad() : null);
    }

    public void removeSelectedGamePadListener(@Nullable SelectedGamePadListener listener) {
        if (listener != null) {
            mSelectedGamePadListeners.remove(listener);
        }
    }

    private void notifySelectedVirtualInputDeviceChange() {
        for (SelectedGamePadListener selectedGamePadListener : mSelectedGamePadListeners) {
            selectedGamePadListener.onGamePadChange(mSelectedVirtualInputDevice != null ? mSelectedVirtualInputDevice.getGamePad() : null);
        }
    }

    public interface SelectedGamePadListener {
        void onGamePadChange(@Nullable GamePad gamePad);
    }

    protected interface CurrentWindowListener {
        void onCurrentActivityChange(@Nullable Activity activity);

        void onCurrentDialogChange(@Nullable Dialog dialog);
    }

    public void addCurrentWindowListener(@NonNull CurrentWindowListener listener) {
        mCurrentWindowListeners.addIfAbsent(listener);
        // Replays both the current activity and dialog so a late subscriber starts in sync.
        listener.onCurrentActivityChange(mCurrentActivity);
        listener.onCurrentDialogChange(mCurrentDialog);
    }

    public void removeCurrentWindowListener(@Nullable CurrentWindowListener listener) {
        if (listener != null) {
            mCurrentWindowListeners.remove(listener);
        }
    }

    private void notifyCurrentActivityChange() {
        for (CurrentWindowListener currentWindowListener : mCurrentWindowListeners) {
            currentWindowListener.onCurrentActivityChange(mCurrentActivity);
        }
    }

    private void notifyCurrentDialogChange() {
        for (CurrentWindowListener currentWindowListener : mCurrentWindowListeners) {
            currentWindowListener.onCurrentDialogChange(mCurrentDialog);
        }
    }

    public interface GamePadListListener {
        void onGamePadListChange(@NonNull List<GamePad> connected, @NonNull List<GamePad> nearby);
    }

    public void addGamePadListListener(@NonNull GamePadListListener gamePadListListener) {
        mGamePadListListeners.addIfAbsent(gamePadListListener);
        // Connected pads come from mVirtualInputDeviceMap and nearby ones from mDiscoveryMap; each
        // call builds fresh lists.
        gamePadListListener.onGamePadListChange(getList(mVirtualInputDeviceMap), getList(mDiscoveryMap));
    }

    public void removeGamePadListListener(@NonNull GamePadListListener gamePadListListener) {
        mGamePadListListeners.remove(gamePadListListener);
    }

    public void notifyGamePadListListeners() {
        for (GamePadListListener gamePadListListener : mGamePadListListeners) {
            gamePadListListener.onGamePadListChange(getList(mVirtualInputDeviceMap), getList(mDiscoveryMap));
        }
    }

    /**
     * Null values, which selectGamePad can store, are skipped, so the result may be shorter than
     * the map.
     */
    @NonNull
    private List<GamePad> getList(@NonNull Map<String, VirtualInputDevice> map) {
        List<GamePad> gamePads = new ArrayList<>();
        for (VirtualInputDevice virtualInputDevice : map.values()) {
            if (virtualInputDevice != null) {
                gamePads.add(virtualInputDevice.getGamePad());
            }

        }
        return gamePads;
    }

    /**
     * Holds the list object passed by the last discovery callback, not a copy; startScan and
     * stopScan clear it in place.
     */
    private List<GamePad> lastFoundedGamePad = new ArrayList<>();
    private final DiscoveryBase.ListListener mDiscoveryListListener = new DiscoveryBase.ListListener() {
        @Override
        public void onListChange(@NonNull List<GamePad> gamePadList) {
            // Clearing and refilling keeps nearby entries in step with the latest scan, leaving
            // out the selected uid.
            lastFoundedGamePad = gamePadList;
            mDiscoveryMap.clear();
            for (GamePad gamePad : gamePadList) {
                if (mSelectedVirtualInputDevice == null || !mSelectedVirtualInputDevice.getGamePad().getUid().equals(gamePad.getUid())) {
                    VirtualInputDevice virtualInputDevice = new VirtualInputDevice(gamePad, new EventSender(GamePadManager.this));
                    mDiscoveryMap.put(gamePad.getUid(), virtualInputDevice);
                }
                // After Bluetooth went off, the first pad reported with the remembered uid is
                // reselected once; selectGamePad replays this listener on the same list with the
                // flag already cleared, so the map is fully rebuilt before the break ends this
                // loop.
                if(!TextUtils.isEmpty(uidDeviceConnect) && needSelectedGamePad && gamePad.getUid().equals(uidDeviceConnect)){
                    needSelectedGamePad = false;
                    selectGamePad(gamePad);
                    break;
                }
            }
            notifyGamePadListListeners();
        }
    };



    /**
     * Returns the live list rather than a copy; a caller keeping it does not see lists delivered
     * by later callbacks.
     */
    public List<GamePad> getLastFoundedGamePad() {
        return lastFoundedGamePad;
    }

    public void startScan() {
        // Clearing first keeps isFoundGamePad from matching pads of an earlier scan until new
        // results arrive.
        lastFoundedGamePad.clear();
        mGamePadDiscovery.startScan();
        mGamePadDiscovery.addListListener(mDiscoveryListListener);
    }

    public void stopScan() {
        lastFoundedGamePad.clear();
        // The listener is removed before stopping so no late callback refills mDiscoveryMap after
        // it is cleared; list listeners then receive an empty nearby list.
        mGamePadDiscovery.removeListListener(mDiscoveryListListener);
        mGamePadDiscovery.stopScan();
        mDiscoveryMap.clear();
        notifyGamePadListListeners();
    }

    /**
     * Window listeners are told of every dialog change, including null.
     */
    public void setCurrentDialog(@Nullable Dialog dialog) {
        mCurrentDialog = dialog;
        notifyCurrentDialogChange();
    }

    /**
     * Goes through getSelectedGamePad, so it may first install the placeholder and then lock it.
     */
    public void lockGamePadMode() {
        GamePad gamePad = getSelectedGamePad();
        if (gamePad != null) {
            gamePad.lockGamePadMode();
        }
    }

    public void unlockGamePadMode() {
        GamePad gamePad = getSelectedGamePad();
        if (gamePad != null) {
            gamePad.unlockGamePadMode();
        }
    }

    /**
     * Uid of the pad forgotten on Bluetooth off, matched against later scan results while
     * needSelectedGamePad is true.
     */
    private String uidDeviceConnect = null;
    private boolean needSelectedGamePad = false;
    /**
     * -1 matches no adapter state, so the first ON or OFF broadcast is always acted on; repeats of
     * the same state are ignored.
     */
    private int bleEnabled = -1;
    private final BroadcastReceiver mBluetoothStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                return;
            }
            // A missing extra reads as BluetoothAdapter.ERROR, which matches no case, like the
            // turning-on and turning-off states.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

            Log.d(TAG, "onReceive, Bluetooth state: " + state);

            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    if(bleEnabled!=state){
                        bleEnabled = BluetoothAdapter.STATE_ON;
                    }
                    break;
                case BluetoothAdapter.STATE_OFF:
                    if(bleEnabled!=state){
                        bleEnabled = BluetoothAdapter.STATE_OFF;
                        // Only a real pad is remembered; a selected placeholder is left in place.
                        if(mSelectedVirtualInputDevice!=null && !mSelectedVirtualInputDevice.getGamePad().isFakeDevice()){
                            uidDeviceConnect = mSelectedVirtualInputDevice.getGamePad().getUid();
                            needSelectedGamePad = true;
                            // Forgetting closes and unmaps the pad; the scan listener can reselect
                            // it once discovery reports the same uid again.
                            forgetGamePad(mSelectedVirtualInputDevice.getGamePad());

                        }
                    }
                    break;
            }
        }
    };

    private void setFakeTinosInCurrentGamePad(boolean isForget) {

        // Does nothing when no placeholder exists or it is already selected.
        if (mFakeVirtualInputDevice != null && mSelectedVirtualInputDevice != mFakeVirtualInputDevice) {
            // A real selected pad is fully torn down: listeners detached, deselected, gamepad mode
            // unlocked, closed, and removed from the map and the discovery source.
            if (mSelectedVirtualInputDevice != null) {
                GamePad gamePad = mSelectedVirtualInputDevice.getGamePad();
                mSelectedVirtualInputDevice.removeListener(mVirtualInputDeviceListener);
                gamePad.removeSelectedListener(mSelectedListener);
                gamePad.setSelected(false);
                gamePad.unlockGamePadMode();
                gamePad.close();
                mVirtualInputDeviceMap.remove(gamePad.getUid());
                mGamePadDiscovery.remove(gamePad);
            }
            mSelectedVirtualInputDevice = mFakeVirtualInputDevice;

            mSelectedVirtualInputDevice.addListener(mVirtualInputDeviceListener);
            // The placeholder is always a TinosGamePad built by createFaceDevice, so the cast
            // holds; flagging it as fake makes forgetGamePad and the Bluetooth receiver leave it
            // alone.
            TinosGamePad tinosGamePad = (TinosGamePad) mFakeVirtualInputDevice.getGamePad();
            tinosGamePad.setFakeDevice(true);
            tinosGamePad.addSelectedListener(mSelectedListener);
            tinosGamePad.setSelected(true);

            // Listeners hear about the placeholder before its state change is raised.
            notifySelectedVirtualInputDeviceChange();
            mFakeVirtualInputDevice.getGamePad().notifyStateChange();
        }
    }

    public void removeFakeTinoVirtualInputDevice() {
        // No-op while the placeholder is still wanted; it is also kept when another pad is
        // selected, since only a selected placeholder is dropped.
        if (mFakeVirtualInputDevice == null) {
            return;
        }
        if (isNeedCreate) {
            return;
        }
        if (mFakeVirtualInputDevice == mSelectedVirtualInputDevice) {
            TinosGamePad gamePad = (TinosGamePad) (mFakeVirtualInputDevice.getGamePad());
            gamePad.disconnectFakeDevice();
            // The field is cleared first, so later getSelectedGamePad calls cannot reinstall it;
            // listeners finally receive null.
            mFakeVirtualInputDevice = null;
            GamePad currentGamePad = mSelectedVirtualInputDevice.getGamePad();
            currentGamePad.removeSelectedListener(mSelectedListener);
            currentGamePad.setSelected(false);
            mSelectedVirtualInputDevice.removeListener(mVirtualInputDeviceListener);
            mSelectedVirtualInputDevice = null;
            currentGamePad.unlockGamePadMode();
            currentGamePad.close();
            mVirtualInputDeviceMap.remove(currentGamePad.getUid());
            mGamePadDiscovery.remove(currentGamePad);
            notifySelectedVirtualInputDeviceChange();

        }
    }

    public void setNeedCreateFakeInputDevice(boolean needCreate) {
        // Only stores the flag; installing or dropping the placeholder happens in
        // createFakeVirtualInputDeviceToMambo, getSelectedGamePad and
        // removeFakeTinoVirtualInputDevice.
        isNeedCreate = needCreate;
    }

    @Nullable
    public VirtualInputDevice getFakeVirtualInputDevice() {
        return mFakeVirtualInputDevice;
    }

    // Builds the placeholder Flypad used while no real game pad is selected
    private void createFaceDevice(boolean isEditConfig,String lastName){
        Context context = FFMiniApplication.getAppContext();
        // The pad is built with null as its first argument, and each call replaces
        // mFakeVirtualInputDevice.
        TinosGamePad tinosGamePad = new TinosGamePad(null, context);
        mFakeVirtualInputDevice = new VirtualInputDevice(tinosGamePad, new EventSender(GamePadManager.this));
        tinosGamePad.setEditConfigGamePad(isEditConfig);
        String newNameTinos;
        // Example: with isEditConfig true and lastName "A", the name is the flypad string followed
        // by " (A)"; otherwise the connected-gamepad string is used as it is.
        if(isEditConfig){
            newNameTinos = context.getString(R.string.flypad) + " (" + lastName + ")";
        }else{
            newNameTinos = context.getString(R.string.drone_connected_gamepad);
        }
        tinosGamePad.setNameTinos(newNameTinos);
    }

    public void createFakeVirtualInputDeviceToMambo(boolean isEditConfig , String lastName) {
        // Ignored unless setNeedCreateFakeInputDevice(true) was called.
        if (isNeedCreate == false) return;
        // Created once; later calls keep the first name and edit-config flag.
        if (mFakeVirtualInputDevice == null) {
            createFaceDevice(isEditConfig,lastName);
        }
        // The placeholder replaces any selected pad that is not STATE_CONNECTED, and fills an
        // empty selection.
        if ((mSelectedVirtualInputDevice == null || (mSelectedVirtualInputDevice.getGamePad().getState() != GamePad.STATE_CONNECTED))) {
            setFakeTinosInCurrentGamePad(false);

        }

    }

    /**
     * Uses equals, not uid, against the last scan list; an empty list after startScan or stopScan
     * means every pad counts as not found, which lets a state 3 report swap in the placeholder.
     */
    private boolean isFoundGamePad(GamePad gamePad) {
        for (GamePad pad : lastFoundedGamePad) {
            if (pad.equals(gamePad)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Wraps one Bluetooth gamepad, driven by a RemoteController, in the app's GamePad model. Listeners
 * registered in the constructor turn controller callbacks into shared GamePad state: mState,
 * mBatteryLevel, version strings, key events and joystick events. Selecting the pad connects it
 * and deselecting or closing it disconnects it; a fake device skips Bluetooth and is treated as
 * connected. The record-button ids are read from a stored JSON mapping in SharedPreferences. When
 * the user saves a mapping, onSaveMapping compares it with the mapping the drone last reported and
 * sends only resets and changed entries, encoding buttons as bitfields.
 */
package com.renrinix.freeflight.gamepad.model;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM;
import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.controller.devicecontrollers.ARBundle;
import com.renrinix.controller.devicecontrollers.MiniDroneDeviceController;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.command.Command;
import com.renrinix.freeflight.gamepad.command.TinosCommand;
import com.renrinix.freeflight.gamepad.preferences.GamePadAction;
import com.renrinix.freeflight.gamepad.preferences.GamePadJoystickParams;
import com.renrinix.freeflight.gamepad.preferences.GamePadLocalPreferences;
import com.renrinix.freeflight.gamepad.preferences.GamePadMapping;
import com.renrinix.freeflight.util.dataCollect.DataCollection;
import com.renrinix.freeflight3.OnRemoteBatteryListener;
import com.renrinix.freeflight3.OnRemoteConnectionListener;
import com.renrinix.freeflight3.OnRemoteInfosListener;
import com.renrinix.freeflight3.OnRemoteInputListener;
import com.renrinix.freeflight3.RemoteController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the input-resource provider for mapping screens and as the listener that receives
 * saved mapping preferences.
 */
public class TinosGamePad extends GamePad implements GamePad.InputResourceProvider,
		GamePadLocalPreferences.LocalPreferencesListener {

	private static final String TAG = "TinosGamePad";

	/**
	 * Used only in hashCode, giving 31 * 17 = 527 plus the device hash.
	 */
	private static final int HASH_FIELD = 31;
	private static final int HASH_START = 17;

	private final BluetoothDevice mBluetoothDevice;

	/**
	 * Each pair holds id1 and id2 of one stored mapping entry; an int field left unset stays 0,
	 * which notificatePictureRecordButtonPressed skips.
	 */
	private int mVideoRecordButtonID1, mVideoRecordButtonID2;

	private int mPhotoRecordButtonID1, mPhotoRecordButtonID2;

	private Context mContext;

    /**
     * At most one battery LED update thread runs at a time; onBatteryChange starts a new one only
     * when this is null or has finished.
     */
    private Thread changeIndicatorColorThread;

	@NonNull
	private final RemoteController mRemoteController;
	@NonNull
	private final Map<String, Integer> mButtonsResIds;
    private static final int MIN_BATTERY_LVL = 10;

    // Информация хоста и софта с геймпада
	@Nullable
	private String mSerialNumber, mMcuVersion, mCsrVersion;

	/**
	 * When true, isConnected returns true whatever mState holds, and setSelected and the
	 * connection listener never touch Bluetooth state.
	 */
	private boolean mFakeDevice;

    private ConnectionListener listener;

    /**
     * Also forces mState to 4, the value the connection listener stores for STATE_CONNECTED, but
     * does not call notifyStateChange.
     */
    public void setFakeDevice(boolean fakeDevice) {
        mFakeDevice = fakeDevice;
        mState = 4;
    }

    public void setConnectionListener(ConnectionListener connectionListener){
        listener = connectionListener;
    }

    /**
     * Listeners must be registered on the controller before setSelected calls connect, or early
     * connection, battery and info callbacks would be lost. The record-button ids are loaded at
     * once so the getters have values even before any mapping is saved.
     */
    public TinosGamePad(BluetoothDevice bluetoothDevice, @NonNull final Context context) {
		super(1, 0);
        this.mContext = context;
        mBluetoothDevice = bluetoothDevice;
		mRemoteController = new RemoteController(context);
		mButtonsResIds = createResourcesMap();
		mRemoteController.addConnectionListener(mConnectionListener);
		mRemoteController.addBatteryListener(mRemoteBatteryListener);
		mRemoteController.addInputListener(mTinosInputListener);
		mRemoteController.addInfoListener(mRemoteInfoListener);
        updateRecordButtonId();

    }


    /**
     * Sends one ACTION_UP key event per id, so a two-button mapping fires two events; an id of 0
     * or below, such as an unset second button, is skipped.
     */
    public void notificatePictureRecordButtonPressed(int[] ids) {
		for (int id : ids)
		{
			if( id > 0)
				notifyKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,  id));
		}
	}

    /**
     * With MIN_BATTERY_LVL 10, a level of 10 gives the red LED and 11 gives green; the boolean
     * passed with each color is true only for red.
     */
    private void checkBatteryLevel(){
        if(mBatteryLevel <= MIN_BATTERY_LVL){
            mRemoteController.setColorLedIndicator(RemoteController.LedColor.RED, true);
        }else {
            mRemoteController.setColorLedIndicator(RemoteController.LedColor.GREEN, false);
        }
    }
	/**
	 * Each change updates mBatteryLevel and notifies at once, but the LED update is deferred to a
	 * worker thread. Changes that arrive while that thread sleeps start no new thread, so the LED
	 * reflects the level read when the sleep ends.
	 */
	@NonNull
	private final OnRemoteBatteryListener mRemoteBatteryListener = new OnRemoteBatteryListener() {
		@Override
		public void onBatteryChange(int percentBattery) {
			mBatteryLevel = percentBattery;
			notifyStateChange();
            if (changeIndicatorColorThread == null || !changeIndicatorColorThread.isAlive()) {
                changeIndicatorColorThread = new Thread(indicatorColorRunnable);
                changeIndicatorColorThread.start();
            }
		}
	};

    /**
     * Sleeps one second on its own thread, so the controller callback is not blocked, then reads
     * whatever mBatteryLevel holds at that moment; an interrupt skips the LED update.
     */
    private Runnable indicatorColorRunnable = () -> {
        try {
            TimeUnit.SECONDS.sleep(1);
            checkBatteryLevel();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    };

	@NonNull
	private final OnRemoteInfosListener mRemoteInfoListener = new OnRemoteInfosListener() {



		// Versions are stored raw, and getMcuVersion normalizes them on each read.
		@Override
		public void onInfosRecovered(String csrVersion, String mcuVersion, String serialNumber) {
			mSerialNumber = serialNumber;
			mCsrVersion = csrVersion;
			mMcuVersion = mcuVersion;
            // The listener is told only when an MCU version arrived, and receives it in three-part
            // form.
            if(listener != null && mcuVersion != null){
                listener.finised(normalizeVersionStringToPlfFormat(mcuVersion));
            }

			// The serial is passed on even when null; this call is not guarded like the listener
			// call above.
			DataCollection.registerSerial(serialNumber);
		}

	};

    /**
     * Splits on dots and turns every part into an int, with 0 for any non-numeric part, then pads
     * to three fields. Examples: "2" gives "2.0.0", "1.4" gives "1.4.0", "1.x.3" gives "1.0.3".
     * Four or more parts fall to the default case and return "0.0.0".
     */
    private String normalizeVersionStringToPlfFormat(String version){
        String[] parts = version.split("\\.");
        int[] integers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                integers[i]=Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                integers[i] = 0;
            }
        }

        String tinosNormalizedVersion = "0.0.0";


        switch (integers.length){
            case 1:
                tinosNormalizedVersion = String.format(Locale.getDefault(),"%d.0.0", integers[0]);
                break;
            case 2:
                tinosNormalizedVersion =  String.format(Locale.getDefault(),"%d.%d.0", integers[0], integers[1]);
                break;
            case 3:
                tinosNormalizedVersion =  String.format(Locale.getDefault(),"%d.%d.%d", integers[0], integers[1], integers[2]);
                break;
            default:
                break;
        }

        return tinosNormalizedVersion;
    }

    /**
     * Re-reads SharedPreferences on each call, so a mapping edited since the last call is picked
     * up; the result is {id1, id2}.
     */
    public int[] getTakePhotoKeyCode(){
        updateRecordButtonId();
        return new int[]{mPhotoRecordButtonID1, mPhotoRecordButtonID2};
    }

    public int[] getTakeVideoKeyCode(){
        updateRecordButtonId();
        return new int[]{mVideoRecordButtonID1, mVideoRecordButtonID2};
    }


    /**
     * Without a Context, no preferences can be opened, so the fields keep their previous values.
     */
    private void updateRecordButtonId(){
        if (mContext != null) {
            getVideoRecordButtonID();
            getPhotoRecordButtonID();
        }
    }

    /**
     * Parses the stored mapping JSON and scans every entry in "gamePadActions". Each entry with
     * commandId 15 overwrites the video ids, so the last match wins. No match, absent JSON or a
     * JSON error leaves the old values in place.
     */
    private void getVideoRecordButtonID() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("PREF_GAMEPAD_TYPE_1", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("SHARED_PREF_MAPPING_Delos3 product_MODE_0", null);

        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("gamePadActions");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Reads id2 only after the controlName2 lookup, so an entry with one button
                    // keeps the previous second id.
                    if(jsonArray.getJSONObject(i).getInt("commandId") == 15){
                        this.mVideoRecordButtonID1 = jsonArray.getJSONObject(i).getInt("id1");
                        if (jsonArray.getJSONObject(i).getString("controlName2") != null) {
                            this.mVideoRecordButtonID2 = jsonArray.getJSONObject(i).getInt("id2");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } 
    }

    /**
     * Works like getVideoRecordButtonID, but matches commandId 9 and fills the photo ids.
     */
    private void getPhotoRecordButtonID(){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("PREF_GAMEPAD_TYPE_1", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("SHARED_PREF_MAPPING_Delos3 product_MODE_0", null);
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("gamePadActions");
                for (int i = 0; i < jsonArray.length(); i++) {
                    if(jsonArray.getJSONObject(i).getInt("commandId") == 9){
                        this.mPhotoRecordButtonID1 = jsonArray.getJSONObject(i).getInt("id1");
                        if (jsonArray.getJSONObject(i).getString("controlName2") != null) {
                            this.mPhotoRecordButtonID2 = jsonArray.getJSONObject(i).getInt("id2");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } 
    }

    /**
     * Forwards the raw bytes unchanged to the controller.
     */
    public void sennInfoTinosInRemoteContorller(byte[] info){
		mRemoteController.sendKeyInTinos(info);
	}

    /**
     * Only stored and returned here; no code in this class reads it to change behavior.
     */
    private boolean isEditGonfigGamePad = false;

    public void setEditConfigGamePad(boolean isEdit){
        isEditGonfigGamePad = isEdit;
    }

    public boolean isEditGonfigGamePad(){
        return isEditGonfigGamePad;
    }

	/**
	 * Listeners are removed before disconnect, so the disconnect's own callbacks no longer reach
	 * this pad.
	 */
	@Override
	public void close() {
		super.close();
		mRemoteController.removeConnectionListener(mConnectionListener);
		mRemoteController.removeInputListener(mTinosInputListener);
		mRemoteController.removeBatteryListener(mRemoteBatteryListener);
		mRemoteController.removeInfoListener(mRemoteInfoListener);
		mRemoteController.disconnect();
	}

	@Override
	public boolean isFakeDevice(){return mFakeDevice;}

	@Override
	public boolean hasBatteryLevel() {
		return true;
	}

	/**
	 * Turns this pad into a named fake device that reports itself connected with no Bluetooth
	 * link. getName returns this name only when there is no BluetoothDevice.
	 */
	public void setNameTinos(String name){
		mTinosName = name;
		mFakeDevice = true;
        mState = 4;
	}

	private String mTinosName = "";

	/**
	 * Sets mState to 1, the value the connection listener uses for STATE_DISCONNECTED, and
	 * notifies observers. mFakeDevice stays true.
	 */
	public void disconnectFakeDevice() {
		mState = 1;
		notifyStateChange();
	}

	/**
	 * Uses the Bluetooth address as the identity and falls back to an empty string for a pad built
	 * without a device.
	 */
	@NonNull
	@Override
	public String getUid() {
		return (mBluetoothDevice != null) ? mBluetoothDevice.getAddress() : "";
	}

	@NonNull
	@Override
	public String getName() {
		return (mBluetoothDevice != null) ? mBluetoothDevice.getName() : mTinosName;
	}

	/**
	 * A real pad counts as connected only in state 4, which the listener sets on STATE_CONNECTED;
	 * a fake pad always counts as connected.
	 */
	@Override
	public boolean isConnected() {
		return mState == 4 || mFakeDevice;
	}

	@NonNull
	public BluetoothDevice getBluetoothDevice() {
		return mBluetoothDevice;
	}

	/**
	 * Connecting needs both a real pad and a device; disconnecting needs only a real pad, since
	 * the controller may hold a link either way.
	 */
	@Override
	public void setSelected(boolean isSelected) {
		super.setSelected(isSelected);
		if (isSelected) {
			if(!isFakeDevice()) {
				if (mBluetoothDevice != null) {
					mRemoteController.connect(mBluetoothDevice);
				}
			}
		} else {
			if(!isFakeDevice()) {
				mRemoteController.disconnect();
			}
		}
	}

	/**
	 * Builds a short label from Android's key name. "KEYCODE_BUTTON_A" becomes "A", while media
	 * and volume keys keep everything after the prefix, so "KEYCODE_MEDIA_PLAY" becomes
	 * "MEDIA_PLAY". A code Android cannot name comes back as its number and is returned unchanged.
	 */
	@NonNull
	@Override
	public String getButtonName(final int keyCode) {
		String keyName = null;
		try {
			String tmp = KeyEvent.keyCodeToString(keyCode);
			if (tmp.startsWith("KEYCODE_")) {
				if (tmp.startsWith("KEYCODE_MEDIA") || tmp.startsWith("KEYCODE_VOLUME")) {
					keyName = tmp.substring("KEYCODE_".length());
				} else {
					keyName = tmp.substring(tmp.lastIndexOf("_") + 1);
				}
			} else {
				keyName = tmp;
			}
		} catch (final IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		// The fallback applies only when the substring step threw.
		return (keyName == null ? "UNKNOW" : keyName);
	}

	@NonNull
	public String getMcuVersion() {
		return (mMcuVersion != null) ? normalizeVersionStringToPlfFormat(mMcuVersion) : "";
	}


	@NonNull
	public String getCsrVersion() {
		return (mCsrVersion != null) ? mCsrVersion : "";
	}

	@NonNull
	public String getSerialVersion() {
		return (mSerialNumber != null) ? mSerialNumber : "";
	}

	/**
	 * Maps button names to drawables for getResourceForButton; the map is read-only after
	 * construction.
	 */
	@NonNull
	private Map<String, Integer> createResourcesMap() {
		final Map<String, Integer> map = new HashMap<>();
		map.put("5",R.drawable.icn_gamepad_button_takeoff);
		map.put("3", R.drawable.icn_gamepad_button_b);
		map.put("4", R.drawable.icn_gamepad_button_a);
		return Collections.unmodifiableMap(map);
	}

	/**
	 * Equality follows the Bluetooth device alone. A pad without a device equals only itself, yet
	 * shares hashCode 527 with every other such pad.
	 */
	@Override
	public boolean equals(@Nullable final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		final TinosGamePad tinosGamePad = (TinosGamePad) o;

		return mBluetoothDevice != null && mBluetoothDevice.equals(tinosGamePad.mBluetoothDevice);
	}

	@Override
	public int hashCode() {
		return HASH_FIELD * HASH_START + ((mBluetoothDevice != null) ? mBluetoothDevice.hashCode() : 0);
	}

	@DrawableRes
	@Override
	public int getMappingImageId() {
		return R.drawable.tinos_mapping_image;
	}

	@NonNull
	@Override
	public String getDpadName() {
		return "DPAD";
	}

	@NonNull
	@Override
	public String getLeftJoystickName() {
		return "J1";
	}

	@NonNull
	@Override
	public String getRightJoystickName() {
		return "J2";
	}

	@NonNull
	@Override
	public String getLeftTriggerName() {
		return "L2";
	}

	@NonNull
	@Override
	public String getRightTriggerName() {
		return "R2";
	}

	/**
	 * Returns 0 for any button name that has no icon in the map.
	 */
	@DrawableRes
	@Override
	public int getResourceForButton(@NonNull final String buttonName) {
		return (mButtonsResIds.containsKey(buttonName)) ? mButtonsResIds.get(buttonName) : 0;
	}

	/**
	 * Raw controller events become GamePad notifications: button codes go through
	 * convertTinosToAndroidKey, and axis values go through scale.
	 */
	private final OnRemoteInputListener mTinosInputListener = new OnRemoteInputListener() {
		@Override
		public void onRemoteButtonEvent(int key, int action) {
			// KeyEvent takes the action first and the key code second, so the controller's action
			// value is passed through as a KeyEvent action.
			KeyEvent event = new KeyEvent(action, convertTinosToAndroidKey(key));
			notifyKeyEvent(event);
		}

		@Override
		public void onRemoteJoystickEvent(int leftX, int leftY, int rightX, int rightY) {
			notifyJoystickEvent(scale(leftX), scale(leftY), scale(rightX), scale(rightY));
		}
	};



	/**
	 * Translates controller connection states into mState values and notifies observers; events
	 * for any other device leave the state unchanged.
	 */
	@NonNull
	private final OnRemoteConnectionListener mConnectionListener = new OnRemoteConnectionListener() {

		@Override
		public void onConnectionStateChanged(BluetoothDevice bluetoothDevice, RemoteController.ConnectionState state) {
            // A fake pad answers every event with the connected state, even a disconnect event.
            if(mFakeDevice){
                mState = 4;
                notifyStateChange();
                return;
            }


            // A null device cannot be matched to this pad and is dropped without notifying.
            if(bluetoothDevice == null){

                return;
            }
            Log.d(TAG,"onConnectionStateChanged " + state);
            // Any state other than the three handled still triggers a notify, with mState
            // unchanged.
            if (bluetoothDevice.equals(mBluetoothDevice)) {
				switch (state) {
					case STATE_DISCONNECTED:
						mState = 1;
						break;
					case STATE_CONNECTING:
						mState = 3;
						break;
					case STATE_CONNECTED:
						mState = 4;
						break;
					default:
						break;
				}
				notifyStateChange();
			}
			else
            {
                Log.e(TAG, "bad gamepad ");
            }
		}
	};

	// GAMEPAD TINOS KEYS
	private final static int GAMEPAD_TINOS_BUTTON_KEY_0 = 0;
	private final static int GAMEPAD_TINOS_BUTTON_KEY_1 = 1;
	private final static int GAMEPAD_TINOS_BUTTON_KEY_2 = 2;
	private final static int GAMEPAD_TINOS_BUTTON_KEY_3 = 3;
	private final static int GAMEPAD_TINOS_BUTTON_KEY_4 = 4;
	private final static int GAMEPAD_TINOS_BUTTON_KEY_L1 = 5;
	private final static int GAMEPAD_TINOS_BUTTON_KEY_L2 = 6;
	private final static int GAMEPAD_TINOS_BUTTON_KEY_R1 = 7;
	private final static int GAMEPAD_TINOS_BUTTON_KEY_R2 = 8;
	private final static int GAMEPAD_TINOS_BUTTON_KEY_JOY_LEFT = 9;
	private final static int GAMEPAD_TINOS_BUTTON_KEY_JOY_RIGHT = 10;

	/**
	 * Translates controller button codes into Android key codes for notifyKeyEvent. Any code
	 * outside 0 to 10 falls through the default label into the first case and becomes
	 * KEYCODE_BUTTON_1. Codes 9 and 10 become L1 and L2, while 5 and 6 become THUMBL and THUMBR.
	 */
	private int convertTinosToAndroidKey (int key) {
		switch (key) {
			default:
			case GAMEPAD_TINOS_BUTTON_KEY_1:
				return KeyEvent.KEYCODE_BUTTON_1;
			case GAMEPAD_TINOS_BUTTON_KEY_2:
				return KeyEvent.KEYCODE_BUTTON_2;
			case GAMEPAD_TINOS_BUTTON_KEY_3:
				return KeyEvent.KEYCODE_BUTTON_3;
			case GAMEPAD_TINOS_BUTTON_KEY_4:
				return KeyEvent.KEYCODE_BUTTON_4;
			case GAMEPAD_TINOS_BUTTON_KEY_0:
				return KeyEvent.KEYCODE_BUTTON_5;

			case GAMEPAD_TINOS_BUTTON_KEY_JOY_LEFT:
				return KeyEvent.KEYCODE_BUTTON_L1;

			case GAMEPAD_TINOS_BUTTON_KEY_JOY_RIGHT:
				return KeyEvent.KEYCODE_BUTTON_L2;

			case GAMEPAD_TINOS_BUTTON_KEY_L1:
				return KeyEvent.KEYCODE_BUTTON_THUMBL;

			case GAMEPAD_TINOS_BUTTON_KEY_R1:
				return KeyEvent.KEYCODE_BUTTON_R1;

			case GAMEPAD_TINOS_BUTTON_KEY_L2:
				return KeyEvent.KEYCODE_BUTTON_THUMBR;

			case GAMEPAD_TINOS_BUTTON_KEY_R2:
				return KeyEvent.KEYCODE_BUTTON_R2;

		}
	}

	/**
	 * Static lookup tables that turn mapped GamePad inputs back into drone axis ids and button
	 * indexes for the mapper commands.
	 */
	private static class Inputs {

		/**
		 * Each stick has one entry per direction value; getAxisId finds an entry by control name
		 * and direction and returns its id.
		 */
		private final static GamePad.Input MINIDRONE_AXIS_LEFT_LR = new GamePad.Input("J1",
				2, 4, 0);
		private final static GamePad.Input MINIDRONE_AXIS_LEFT_UD = new GamePad.Input("J1",
				2, 5, 1);
		private final static GamePad.Input MINIDRONE_AXIS_RIGHT_LR = new GamePad.Input("J2",
				2, 4, 2);
		private final static GamePad.Input MINIDRONE_AXIS_RIGHT_UD = new GamePad.Input("J2",
				2, 5, 3);

		private final static int MINIDRONE_BUTTON_A = 0;
		private final static int MINIDRONE_BUTTON_B = 1;
		private final static int MINIDRONE_BUTTON_C = 2;
		private final static int MINIDRONE_BUTTON_X = 3;
		private final static int MINIDRONE_BUTTON_Y = 4;
		private final static int MINIDRONE_BUTTON_L1 = 5;
		private final static int MINIDRONE_BUTTON_R1 = 6;
		private final static int MINIDRONE_BUTTON_L2 = 7;
		private final static int MINIDRONE_BUTTON_R2 = 8;
		private final static int MINIDRONE_BUTTON_JOY_LEFT_CENTER = 9;
		private final static int MINIDRONE_BUTTON_JOY_RIGHT_CENTER = 10;

		/**
		 * Built once when Inputs is first used; each entry is keyed by its input's own id.
		 */
		@NonNull
		private final static SparseArray<GamePad.Input> AXIS = getAxisInputs();

		@NonNull
		private static SparseArray<GamePad.Input> getAxisInputs() {
			final SparseArray<GamePad.Input> axis = new SparseArray<>();
			axis.put(MINIDRONE_AXIS_LEFT_LR.id, MINIDRONE_AXIS_LEFT_LR);
			axis.put(MINIDRONE_AXIS_LEFT_UD.id, MINIDRONE_AXIS_LEFT_UD);
			axis.put(MINIDRONE_AXIS_RIGHT_LR.id, MINIDRONE_AXIS_RIGHT_LR);
			axis.put(MINIDRONE_AXIS_RIGHT_UD.id, MINIDRONE_AXIS_RIGHT_UD);
			return axis;
		}

		/**
		 * Linear scan of the four axis entries; -1 means no entry matches, and callers cast that
		 * to a byte.
		 */
		private static int getAxisId(@NonNull final String controlName, final int direction) {
			final int count = AXIS.size();
			for (int i = 0; i < count; i++) {
				final int key = AXIS.keyAt(i);
				final GamePad.Input input = AXIS.get(key);
				if (input.controlName.equals(controlName) && input.direction == direction) {
					return input.id;
				}
			}
			return -1;
		}

		// indexed by tinos button code
		private static final int MiniDroneButtonForButton[] = { MINIDRONE_BUTTON_C,
				MINIDRONE_BUTTON_A,	MINIDRONE_BUTTON_B, MINIDRONE_BUTTON_X,
				MINIDRONE_BUTTON_Y, MINIDRONE_BUTTON_L1,
				MINIDRONE_BUTTON_L2,
				MINIDRONE_BUTTON_R1,
				MINIDRONE_BUTTON_R2,
				MINIDRONE_BUTTON_JOY_LEFT_CENTER,
				MINIDRONE_BUTTON_JOY_RIGHT_CENTER
		};

		/**
		 * Two-step lookup, from Android key code to controller code and then through
		 * MiniDroneButtonForButton. Any code without a mapping, or one outside the array, yields
		 * -1.
		 */
		private static int getButtonIdFromKeyCode(int keycode) {

				int tinosId = convertAndroidToTinosCode (keycode);
				if (tinosId < 0 || tinosId >= MiniDroneButtonForButton.length)
					return -1;
				return MiniDroneButtonForButton[tinosId];
		}

		/**
		 * Turns Android key codes back into controller codes for the bitfield; unknown key codes
		 * return -1 so callers can skip them.
		 */
		private static int convertAndroidToTinosCode(int androidCode) {
			switch (androidCode) {
				default:
					return -1;
				case KeyEvent.KEYCODE_BUTTON_1:
					return GAMEPAD_TINOS_BUTTON_KEY_1;
				case KeyEvent.KEYCODE_BUTTON_2:
					return GAMEPAD_TINOS_BUTTON_KEY_2;
				case KeyEvent.KEYCODE_BUTTON_3:
					return GAMEPAD_TINOS_BUTTON_KEY_3;
				case KeyEvent.KEYCODE_BUTTON_4:
					return GAMEPAD_TINOS_BUTTON_KEY_4;
				case KeyEvent.KEYCODE_BUTTON_5:
					return GAMEPAD_TINOS_BUTTON_KEY_0;

				case KeyEvent.KEYCODE_BUTTON_THUMBL:
					return GAMEPAD_TINOS_BUTTON_KEY_JOY_LEFT;

				case KeyEvent.KEYCODE_BUTTON_THUMBR:
					return GAMEPAD_TINOS_BUTTON_KEY_JOY_RIGHT;

				case KeyEvent.KEYCODE_BUTTON_L1:
					return GAMEPAD_TINOS_BUTTON_KEY_L1;

				case KeyEvent.KEYCODE_BUTTON_R1:
					return GAMEPAD_TINOS_BUTTON_KEY_R1;

				case KeyEvent.KEYCODE_BUTTON_L2:
					return GAMEPAD_TINOS_BUTTON_KEY_L2;

				case KeyEvent.KEYCODE_BUTTON_R2:
					return GAMEPAD_TINOS_BUTTON_KEY_R2;
			}
		}
	}

	/**
	 * Divides by 127, so a raw 127 gives 1.0 and -64 gives about -0.504; values are not clamped.
	 */
	private float scale(int axisValueRaw) {

		return axisValueRaw / 127.0f;
	}

	/**
	 * One mapper entry, either a button action or an axis action, in one mode. key holds only the
	 * mode and action name, so two entries that bind the same action differently share a key.
	 * equals compares every field except key, so it matches only identical bindings.
	 */
	private class MiniDroneGamepadTinosMap {
		boolean isAnalog = false;
		int action, axis, mode, buttons;
		String key;

		MiniDroneGamepadTinosMap(int action, int mode, int buttons) {
			this.action = action;
			this.mode = mode;
			this.buttons = buttons;
			// Button entries leave axis at its default of 0, which equals and hashCode include.
			this.key = mode + "-" + ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.getFromValue(action);
		}

		MiniDroneGamepadTinosMap(int action, int axis, int mode, int buttons) {
			isAnalog = true;
			this.action = action;
			this.axis = axis;
			this.mode = mode;
			this.buttons = buttons;
			// Axis entries take their name from the axis enum, so a button key and an axis key
			// with the same numeric action can still differ.
			this.key = mode + "-" + ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.getFromValue(action);
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			MiniDroneGamepadTinosMap that = (MiniDroneGamepadTinosMap) o;

			return isAnalog == that.isAnalog &&
					action == that.action &&
					axis == that.axis &&
					mode == that.mode &&
					buttons == that.buttons;
		}

		@Override
		public int hashCode() {
			int result = (isAnalog ? 1 : 0);
			result = 31 * result + action;
			result = 31 * result + axis;
			result = 31 * result + mode;
			result = 31 * result + buttons;
			return result;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("MiniDroneGamepadTinosMap[");
			sb.append("isAnalog: ");
			sb.append(isAnalog);
			sb.append(", axis: ");
			sb.append(axis);
			sb.append(", mode: ");
			sb.append(mode);
			sb.append(", buttons: ");
			sb.append(buttons);
			sb.append(", action: ");
			sb.append(isAnalog?ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.getFromValue(action):ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.getFromValue(action));
			sb.append(", key: ");
			sb.append(key);
			sb.append("]");
			return sb.toString();
		}
	}

	@Override
	public void onSaveJoystickParams(@NonNull GamePadJoystickParams params) {

	}

	/**
	 * Syncs a saved mapping to the connected drone's mapper. The mapping the drone last reported
	 * is read from its notification bundle into savedInputs, and the user's actions are turned
	 * into userConfigInputs. Saved slots in this mode that the user no longer binds are reset.
	 * Then user entries identical to saved ones are dropped, so only changes are sent.
	 */
	@Override
	public void onSaveMapping(@NonNull final GamePadMapping mapping) {

		// The store's model is cast to DelosModel before any null check; a null model skips the
		// whole sync.
		DelosModel powerUpCapableModel = (DelosModel)CoreManager.getInstance().getModelStore().getModel();
		if (powerUpCapableModel != null) {
			final ARDISCOVERY_PRODUCT_ENUM product = powerUpCapableModel.getProduct();
			final List<GamePadAction> actions = mapping.getGamePadActions();
			List<MiniDroneGamepadTinosMap> savedInputs = new ArrayList<>();
			// load saved mapping
			MiniDroneDeviceController miniDroneDeviceController = powerUpCapableModel.getMiniDroneDeviceController();

			if (miniDroneDeviceController == null)
				return;

			// With no controller, no bundle or no button-mapping bundle, the method returns and
			// nothing is sent, not even the axis mappings.
			ARBundle bundle = miniDroneDeviceController.getNotificationDictionary();

			if (bundle == null)
				return;

			Bundle buttonMappingDeviceControllerBundle = bundle.getBundle("MapperMiniDeviceControllerButtonMappingItemNotification");
			if (buttonMappingDeviceControllerBundle == null)
				return;

			for (String nextButton : buttonMappingDeviceControllerBundle.keySet()) {
				Bundle nextBundle = buttonMappingDeviceControllerBundle.getBundle(nextButton);
				if (nextBundle == null)
					continue;
				int action = nextBundle.getInt("MapperMiniDeviceControllerButtonMappingItemNotificationActionKey");
				byte mode = nextBundle.getByte("MapperMiniDeviceControllerButtonMappingItemNotificationModesKey");
				int buttons = nextBundle.getInt("MapperMiniDeviceControllerButtonMappingItemNotificationButtonsKey");
				// Negative button actions are skipped here, but axis entries below are added
				// whatever their action; sendMapping later drops negative actions.
				if(action < 0)
					continue;
				savedInputs.add(new MiniDroneGamepadTinosMap(action, mode, buttons));
			}

			buttonMappingDeviceControllerBundle = bundle.getBundle("MapperMiniDeviceControllerAxisMappingItemNotification");
			if (buttonMappingDeviceControllerBundle != null) {
				for (String nextAxis : buttonMappingDeviceControllerBundle.keySet()) {
					Bundle nextBundle = buttonMappingDeviceControllerBundle.getBundle(nextAxis);
					if (nextBundle == null)
						continue;
					int action = nextBundle.getInt("MapperMiniDeviceControllerAxisMappingItemNotificationActionKey");
					byte axis = nextBundle.getByte("MapperMiniDeviceControllerAxisMappingItemNotificationAxisKey");
					byte mode = nextBundle.getByte("MapperMiniDeviceControllerAxisMappingItemNotificationModesKey");
					int buttons = nextBundle.getInt("MapperMiniDeviceControllerAxisMappingItemNotificationButtonsKey");
					savedInputs.add(new MiniDroneGamepadTinosMap(action, axis, mode, buttons));
				}
			}

			// calculate inputs that User configure
			List<MiniDroneGamepadTinosMap> userConfigInputs = new ArrayList<>();
			// Holds the axis index of the last analog action that has no axis action of its own;
			// only wing mode below uses it.
			byte lastAxis = -1;
			for (final GamePadAction action : actions) {
				final Command command = action.command;
				final Input input = action.firstInput;
				final Input axe = action.secondInput;
				final boolean isAnalog = command.isAnalog();
				final TinosCommand.Command mappedCommand = TinosCommand.getTinosCommandIdByAction(product, action);
				if (mappedCommand != null) {
					if(isAnalog) {
						// An input that matches no axis gives -1, so the entry is sent with axis
						// -1.
						byte axisIndex = (byte) Inputs.getAxisId(input.controlName, input.direction);

						// axe additional button
						int buttonBitfield = 0;
						// For axis actions, the second input counts only when it is a button, and
						// it goes into the bitfield on its own.
						if(axe != null && axe.controlType == GamePad.BUTTON)
							buttonBitfield = getButtonBitfield(axe, null);

						// An analog command whose axis action is negative is sent as two virtual
						// buttons in wing mode instead.
						if (mappedCommand.axisAction.getValue() >= 0)
							userConfigInputs.add(new MiniDroneGamepadTinosMap(
									mappedCommand.axisAction.getValue(),
									axisIndex,
									mappedCommand.mode,
									buttonBitfield
							));
						else
							lastAxis = axisIndex;
					}
					else {
						// Both inputs of a button action may go into one bitfield, so a two-button
						// combination is one entry.
						int buttonBitfield = getButtonBitfield(input, axe);
						if (mappedCommand.buttonAction.getValue() >= 0)
							userConfigInputs.add(new MiniDroneGamepadTinosMap(
									mappedCommand.buttonAction.getValue(),
									mappedCommand.mode,
									buttonBitfield
							));
					}
				}
			}

			// Reset entries keep the saved action and mode but carry buttons 0, and axis -1 for
			// axis actions, which clears that slot on the drone.
			List<MiniDroneGamepadTinosMap> forReset = new ArrayList<>();

			if (!savedInputs.isEmpty()) {
				for (final MiniDroneGamepadTinosMap savedInput : savedInputs) {
					// reset only this FlightMode
					if(savedInput.mode != mapping.getMode())
						continue;

					// Matching is by key, so a slot the user rebound with other buttons is not
					// reset; its new binding is sent below.
					boolean hasInput = false;
					for (MiniDroneGamepadTinosMap userInput : userConfigInputs)
						if (savedInput.key.equals(userInput.key)) {
							hasInput = true;
							break;
						}
					// The mode test repeats the one above, so every saved entry that reaches this
					// point is in the current mode.
					if (!hasInput && savedInput.mode == mapping.getMode()) {
						if(savedInput.isAnalog)
							forReset.add(new MiniDroneGamepadTinosMap(savedInput.action, -1, savedInput.mode, 0));
						else
							forReset.add(new MiniDroneGamepadTinosMap(savedInput.action, savedInput.mode, 0));
					}
				}
				// optimize actions
				userConfigInputs.removeAll(savedInputs);
			}

			// wing mode: map the virtual buttons of the last axis
			final boolean isMiniDroneWingX = mapping.getMode() == 2
					&& product == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE_WINGX;
			// Applies only to mode 2 on the WingX product, and only when some analog command was
			// left without an axis action.
			if (isMiniDroneWingX && lastAxis != -1) {
				// order is read at indexes 0 and 1, and these become the buttons for button
				// actions 9 and 10 in mode 2.
				final int order[] = TinosCommand.getVirtualButtonsByAxis(lastAxis);
				userConfigInputs.add(new MiniDroneGamepadTinosMap(9, 2, order[0]));
				userConfigInputs.add(new MiniDroneGamepadTinosMap(10, 2, order[1]));
			}

			// send command that user configure before
			sendMapping(powerUpCapableModel, forReset);
			// next action has a priority, so we dont need to resend event that to reset
			sendMapping(powerUpCapableModel, userConfigInputs);

		}
	}

	/**
	 * Sends each entry as one mapper command; entries with a negative action are skipped. The mode
	 * and axis are narrowed to bytes.
	 */
	private void sendMapping(@NonNull DelosModel delos, @NonNull List<MiniDroneGamepadTinosMap> inputs) {
		for (MiniDroneGamepadTinosMap input : inputs) {
			if (input.action >= 0) {
				if (input.isAnalog) {
					delos.sendAxisMapping((byte)input.mode, ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM.getFromValue(input.action),
							(byte)input.axis, input.buttons);
				} else {
					delos.sendButtonMapping((byte)input.mode, ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM.getFromValue(input.action),
							input.buttons);
				}
			}
		}
	}

	/**
	 * Resolves the axis id from the input's control name and direction, with -1 when nothing
	 * matches. The optional second input counts only if it is a button, and is then encoded as
	 * that button's bit.
	 */
	private void sendAxisMapping(final DelosModel parrotSwordModel, final byte mode,
								 @NonNull final ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM action,
								 @NonNull final Input axis, @Nullable final Input buttons) {
		final int axisId = Inputs.getAxisId(axis.controlName, axis.direction);
		int buttonBitfield = 0;
		if (buttons != null && buttons.controlType == GamePad.BUTTON) {
			buttonBitfield = getButtonBitfield(buttons, null);
		}
		parrotSwordModel.sendAxisMapping(mode, action, (byte)axisId, buttonBitfield);
	}

	/**
	 * Encodes one or two buttons into a bitfield and sends a single button-mapping command.
	 */
	private void sendButtonMapping(final DelosModel parrotSwordModel, final byte mode,
								   @NonNull final ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM action,
								   @NonNull final Input button, @Nullable final Input button2) {
		final int buttonBitfield = getButtonBitfield(button, button2);
		parrotSwordModel.sendButtonMapping(mode, action, buttonBitfield);
	}

	/**
	 * Sets one bit per resolved drone button index. Example: KEYCODE_BUTTON_1 maps to controller
	 * code 1, then to MINIDRONE_BUTTON_A (0), giving bit 1. Adding KEYCODE_BUTTON_2, which maps to
	 * B (1), adds bit 2, so the result is 3.
	 */
	private int getButtonBitfield(@NonNull final Input button, @Nullable final Input button2) {
		int buttonBitfield = 0;
		final int buttonIdFromKeyCode = Inputs.getButtonIdFromKeyCode(button.id);
		// The second button is considered only when the first resolves, so an unknown first button
		// gives 0 even if the second is valid.
		if (buttonIdFromKeyCode >= 0) {
			buttonBitfield |= 1 << buttonIdFromKeyCode;
			if (button2 != null) {
				final int button2Id = Inputs.getButtonIdFromKeyCode(button2.id);
				if (button2Id >= 0) {
					buttonBitfield |= 1 << button2Id;
				}
			}
		}
		return buttonBitfield;
	}
	/**
	 * Reset requests are ignored, and so are joystick-parameter saves, so neither reaches the
	 * drone.
	 */
	@Override
	public void onResetPreferences() {

	}

    /**
     * Receives the MCU version in three-part form once the controller reports its infos.
     */
    public interface ConnectionListener{
	    void finised(String plafVersion);
    }
}

/*
 * Creates game pad objects: a Bluetooth device always becomes a TinosGamePad, while the Model
 * overload always returns null.
 */
package com.renrinix.freeflight.gamepad;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.gamepad.model.TinosGamePad;

public class GamePadFactory {

	@Nullable
	public static GamePad create(@NonNull final BluetoothDevice device,
								 @NonNull final Context context) {
		return new TinosGamePad(device, context);
	}

	@Nullable
	public static GamePad create(@NonNull final Model model) {
		return null;
	}

}

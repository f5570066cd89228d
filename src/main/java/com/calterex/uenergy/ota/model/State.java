/*
 * Holds process-wide static state for connection, scan, OTA progress and CS block reads, with
 * enums whose valueOf() returns a fixed integer index. Setters are package-private, so only this
 * package changes the state, while the getters are public. Every field is null until its setter
 * first runs.
 */
package com.calterex.uenergy.ota.model;

import android.util.Log;

public class State {

	private static ConnectionState mConnectionState;
	private static OtaState mOtaState;
	private static ReadCsBlockState mReadCsBlockState;
	private static ScanState mScanState;

	/**
	 * Enumeration of all possible connection states.
	 */
	public enum ConnectionState {

		STATE_INVALID(0), STATE_INIT(1), STATE_IDLE(2), STATE_CONNECTING(3), STATE_CONNECTED(
				4), STATE_DISCONNECTING(5), STATE_CANCEL_CONNECTING(6);

		private final int index;

		private ConnectionState(int index) {
			this.index = index;
		}

		/**
		 * This no-argument valueOf() returns the index and is separate from the enum's built-in
		 * static valueOf(String).
		 */
		public int valueOf() {
			return index;
		}
	}

	static void setState(ConnectionState state) {
		mConnectionState = state;
	}

	public static ConnectionState getState() {
		return mConnectionState;
	}

	static void setScanState(ScanState state) {
		mScanState = state;
	}

	public static ScanState getScanState() {
		return mScanState;
	}

	public enum ScanState {
		STATE_SCAN_IDLE(0), STATE_SCAN_SCANNING(1), STATE_SCAN_CANCEL(2);

		private final int index;

		private ScanState(int index) {
			this.index = index;
		}

		public int valueOf() {
			return index;
		}
	}

	public enum OtaState {

		/**
		 * Indices run from 0 to 29 in declaration order, so each index equals the ordinal.
		 */
		STATE_OTA_IDLE(0), STATE_OTA_INIT_READ_DATABASE(1), STATE_OTA_INIT_READ_VERSION(
				2), STATE_OTA_INIT_CONFIGURING_CCD(3), STATE_OTA_INIT_READ_BT_ADDRESS(
				4), STATE_OTA_INIT_READ_XTAL_TRIM(5), STATE_OTA_INIT_READ_CHALLENGE(
				6), STATE_OTA_INIT_READ_CURRENT_APP(7), STATE_OTA_INIT_SET_CURRENT_APP(
				8), STATE_OTA_DATA_TRANSFER(9), STATE_OTA_PAUSE_DATA_TRANSFER(
				10), STATE_OTA_RESET_TRANSFER_CTRL(11), STATE_OTA_ABORT_DATA_TRANSFER(
				12), STATE_OTA_SET_MODE(13), STATE_OTA_SET_CURRENT_APP(14), STATE_OTA_GET_CURRENT_APP(
				15), STATE_OTA_WRITE_RESPONSE(16), STATE_OTA_SET_TRANSFER_CTRL(
				17), STATE_OTA_SET_TRANSFER_COMPLETE(18), STATE_OTA_INIT_READ_IDENTITY_ROOT(
				19), STATE_OTA_INIT_READ_ENCRYPTION_ROOT(20), STATE_OTA_INIT_READ_BT_ADDRES_FROM_BL(
				21), STATE_OTA_INIT_READ_XTAL_TRIM_FROM_BL(22), STATE_OTA_INIT_READ_IDENTITY_ROOT_FROM_BL(
				23), STATE_OTA_INIT_READ_ENCRPTION_APP_FROM_BL(24), STATE_OTA_INIT_READ_CS_BLOCK(
				25), STATE_OTA_READ_CS_BLOCK(26), STATE_OTA_READ_CS_BLOCK_PENDING(
				27), STATE_OTA_REFRESH_ATTRIBUTES(28), STATE_OTA_RECONNECT_GATT(
				29);

		private final int index;

		private OtaState(int index) {
			this.index = index;
		}

		public int valueOf() {
			return index;
		}
	}

	/**
	 * Read CS Block Key
	 */
	public enum ReadCsBlockState {
		/**
		 * Here the index differs from the ordinal for the last two values: IDENTITY_ROOT has
		 * ordinal 3 but index 17.
		 */
		READ_CS_BLOCK_BUILD_ID(0), READ_CS_BLOCK_BT_ADDRESS(1), READ_CS_BLOCK_XLST(
				2), READ_CS_BLOCK_IDENTITY_ROOT(0x11), READ_CS_BLOCK_ENCRYPTION_ROOT(
				0x12);

		private int index;

		private ReadCsBlockState(int index) {
			this.index = index;
		}

		public int valueOf() {
			return (int) index;
		}

		/**
		 * Follows declaration order, BUILD_ID, BT_ADDRESS, XLST, IDENTITY_ROOT, ENCRYPTION_ROOT,
		 * and returns null after ENCRYPTION_ROOT.
		 */
		public ReadCsBlockState getNext() {

			return this.ordinal() < ReadCsBlockState.values().length - 1 ? ReadCsBlockState.values()[this
					.ordinal() + 1] : null;
		}
	};

	public static ReadCsBlockState getReadCsBlockState() {
		return mReadCsBlockState;
	}

	/**
	 * The OTA setter and getter lock on the class, so a read never runs while a write is in
	 * progress. The other setters and getters are not synchronized.
	 */
	static synchronized void setOtaState(OtaState state) {

		Log.i("State", "Old OtaState = " + mOtaState
				+ ", new OtaState = " + state);

		mOtaState = state;

	}

	public synchronized static OtaState getOtaState() {
		return mOtaState;
	}

	/**
	 * Logs the old and new value before overwriting, like setOtaState, but without the class lock.
	 */
	static void setReadCsBlockState(ReadCsBlockState state) {

		Log.i("State", "Old ReadCsBlockState = "
				+ mReadCsBlockState + ", new ReadCsBlockState = " + state);

		mReadCsBlockState = state;

	}

}

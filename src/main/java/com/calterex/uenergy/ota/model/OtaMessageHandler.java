/*
 * Turns OTA events, which arrive as Android messages, into changes of the shared OTA state in
 * State and into callbacks on the listener held by the OtaUpdateManager singleton. Each message
 * carries a category in msg.what and a request id under "CLIENTREQUESTID" in its data Bundle; what
 * 4 carries a characteristic value under "CVALUE", what 5 carries an error code, and what 11 marks
 * the start of a new OTA step. Step handling reads and writes the OTA state, so how a notification
 * is decoded depends on which step message came before it. Some steps call back into the manager
 * to start further reads, writes or the next image chunk.
 */
package com.calterex.uenergy.ota.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

class OtaMessageHandler {

	private static final String TAG = "OtaMessageHandler";

	/**
	 * Members
	 */
	private SmHandler mSmHandler;

	/**
	 * Constructor
	 */
	protected OtaMessageHandler(String name) {

		// Binding to the main looper means every handleMessage call, and every callback it makes,
		// runs on the main thread.
		initStateMachine(Looper.getMainLooper());
	}

	/**
	 * Get the message handler
	 */
	public final Handler getHandler() {
		// Callers post messages to this handler; they are handled one at a time on the main
		// thread.
		return mSmHandler;
	}

	private SmHandler initStateMachine(Looper looper) {
		mSmHandler = new SmHandler(looper);
		return mSmHandler;
	}

	/**
	 * State Machine
	 */
	private static class SmHandler extends Handler {
		/**
		 * Holds the last value received while in a CS block read state; later messages in other
		 * states leave it unchanged.
		 */
		byte[] csblockNotificationValue = null;

		/**
		 * Constructor
		 */
		private SmHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Handle Messages from the incoming message queue.
		 * Will be in the same thread as the pump.
		 */
		@Override
		public final void handleMessage(Message msg) {

			// The manager and its listener are looked up again for every message, so a listener
			// swapped in between messages is picked up by the next one.
			WeakReference<OtaUpdateManager> weakRef = new WeakReference<OtaUpdateManager>(
					OtaUpdateManager.getInstance());
			IOtaMessageListener listener = null;
			if (weakRef.get() != null) {
				listener = weakRef.get().getListener();
			}

			Bundle data = msg.getData();
			// Bundle.getInt returns 0 when the key is absent, which the CS block check further
			// down treats as a valid request id.
			int requestId = data.getInt("CLIENTREQUESTID");

			// What msg did we get sent?
			switch (msg.what) {

			// The requestId switch handles replies tied to a request; after it, the state-based
			// block below runs for every request id, except when case 9 returns early.
			case 4: {
				if (listener == null) {
					break;
				}

				switch (requestId) {

				// With a bootloader read state set, the value is decoded for that field; in any
				// other state it is taken as a challenge to encrypt and send back.
				case 9: {
					if (State.getOtaState() == State.OtaState.STATE_OTA_INIT_READ_BT_ADDRES_FROM_BL) {
						byte[] value = data.getByteArray("CVALUE");
						String address = "";
						// The address is delivered least significant byte first
						for (int index = value.length - 1; index >= 0; index--) {
							// Bytes are read from last to first, so {0x01,0x02,0x03} builds
							// "03:02:01:", and the final colon is then cut off to give "03:02:01".
							address = address + String.format("%02X:", Byte.valueOf(value[index]));
						}
						listener.onBtAddressUpdate(address.substring(0, address.length() - 1));
					} else if (State.getOtaState() == State.OtaState.STATE_OTA_INIT_READ_XTAL_TRIM_FROM_BL) {
						listener.onCrystalTrimUpdate(data.getByteArray("CVALUE")[0]);
					} else if (State.getOtaState() == State.OtaState.STATE_OTA_INIT_READ_IDENTITY_ROOT_FROM_BL) {
						byte[] value = data.getByteArray("CVALUE");
						String root = "";
						for (int index = 0; index < value.length; index++) {
							// Lowercase hex with no separators, in stored order: {0x0A,0xFF} gives
							// "0aff".
							root = root + String.format("%02x", Byte.valueOf(value[index]));
						}
						listener.onIdentityRootUpdate(root);
					} else if (State.getOtaState() == State.OtaState.STATE_OTA_INIT_READ_ENCRPTION_APP_FROM_BL) {
						byte[] value = data.getByteArray("CVALUE");
						String root = "";
						for (int index = 0; index < value.length; index++) {
							root = root + String.format("%02x", Byte.valueOf(value[index]));
						}
						listener.onEncryptionRootUpdate(root);
					} else {
						State.setOtaState(State.OtaState.STATE_OTA_INIT_READ_CHALLENGE);
						listener.onOtaStateUpdate(State.OtaState.STATE_OTA_INIT_READ_CHALLENGE);
						byte[] rndData = data.getByteArray("CVALUE");
						if (rndData != null && weakRef.get() != null) {
							// A challenge longer than the shared secret key is reported as message
							// 5, and the method returns before the encrypt and write steps.
							if (rndData.length > OtaUpdateManager.mSharedSecretKeySdk.length) {
								if (listener != null) {
									listener.onOtaMessageUpdate(5);
								}
								return;
							}
							byte[] value = weakRef.get().encryptData(rndData);
							if (value != null) {
								weakRef.get().writeDataTransferCharacteristic(
										value);
							}
						}
					}
				}
					break;

				case 11:
					// The byte is signed, so 0x85 is reported as "-123".
					listener.onBootloaderVersionUpdate(String.format("%d",
							Byte.valueOf(data.getByteArray("CVALUE")[0])));
					break;

				case 13: {
					Log.d(TAG, "REQUEST_GET_APPLCATION_ONCHIP: ");
					Log.d(TAG, "REQUEST_GET_APPLCATION_ONCHIP: State.getOtaState() " + State.getOtaState());
					byte[] value = data.getByteArray("CVALUE");
					Log.d(TAG, "handleMessage: " + (int) value[0]);
					listener.onApplicationOnChipUpdate("" + (int) value[0]);
					if (State.getOtaState() == State.OtaState.STATE_OTA_REFRESH_ATTRIBUTES) {
						Log.d(TAG, "REQUEST_GET_APPLCATION_ONCHIP2: ");
						// The manager is captured when the delay is scheduled, so the timeout acts
						// on that manager even if the singleton changes before it fires.
						final OtaUpdateManager otaMgr = weakRef.get();
						// Disconnect if nothing else happens within the timeout
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (otaMgr != null) {
									Log.d("OtaMessagehandler",
											"REQUEST_GET_APPLCATION_ONCHIP timeout, disconnect!");
									otaMgr.disconnect();
								} else {
									Log.e("OtaMessagehandler", "OtaManagerweakRef is null!");
								}
							}
						}, 10000L);
					}
				}
					break;

				case 25:
					// The signed byte widens to a short with its sign kept, so 0xFF gives -1.
					listener.onOtaTransferControlStatus((short) data.getByteArray("CVALUE")[0]);
					break;

				case 27:
					// Converted with the platform default charset.
					listener.onSoftwareVersionUpdate(new String(data.getByteArray("CVALUE")));
					break;

				case 28:
					listener.onCsrOtaVersionUpdate("" + (int) data.getByteArray("CVALUE")[0]);
					break;

				case 29:
					listener.onApplicationVersionUpdate(new String(data.getByteArray("CVALUE")));
					break;

				default:
					break;
				}

				// Application-side reads keep the bytes in order, unlike the reversed bootloader
				// address above: {0x01,0x02} gives "01:02".
				if (State.getOtaState() == State.OtaState.STATE_OTA_INIT_READ_BT_ADDRESS) {
					byte[] value = data.getByteArray("CVALUE");
					String address = "";
					for (int index = 0; index < value.length; index++) {
						address = address + String.format("%02X:", Byte.valueOf(value[index]));
					}
					listener.onBtAddressUpdate(address.substring(0, address.length() - 1));
				} else if (State.getOtaState() == State.OtaState.STATE_OTA_INIT_READ_XTAL_TRIM) {
					listener.onCrystalTrimUpdate(data.getByteArray("CVALUE")[0]);
				} else if (State.getOtaState() == State.OtaState.STATE_OTA_INIT_READ_IDENTITY_ROOT) {
					byte[] value = data.getByteArray("CVALUE");
					String root = "";
					for (int index = 0; index < value.length; index++) {
						root = root + String.format("%02x", Byte.valueOf(value[index]));
					}
					listener.onIdentityRootUpdate(root);
				} else if (State.getOtaState() == State.OtaState.STATE_OTA_INIT_READ_ENCRYPTION_ROOT) {
					byte[] value = data.getByteArray("CVALUE");
					String root = "";
					for (int index = 0; index < value.length; index++) {
						root = root + String.format("%02x", Byte.valueOf(value[index]));
					}
					listener.onEncryptionRootUpdate(root);
				} else if (State.getOtaState() != State.OtaState.STATE_OTA_INIT_READ_CS_BLOCK
						&& State.getOtaState() != State.OtaState.STATE_OTA_READ_CS_BLOCK) {
					if (State.getOtaState() == State.OtaState.STATE_OTA_SET_TRANSFER_CTRL) {
						Log.d("OtaMessagehandler", "Set Boot loader transfer control in progress");
					} else {
						byte[] value = data.getByteArray("CVALUE");
						if (value.length > 2) {
							Log.d(TAG, "onNotify was ignored,state :=" + State.getOtaState().valueOf()
									+ ",value[0]=" + (int) value[0] + ",value[1]=" + (int) value[1]);
						}
					}
				} else {
					// Only reached in the two CS block read states.
					csblockNotificationValue = data.getByteArray("CVALUE");
					// The value is forwarded only if it is non-null, at most 16 bytes long, and
					// has request id 0, including the case where no id was sent.
					if (csblockNotificationValue != null && csblockNotificationValue.length <= 16
							&& requestId == 0) {
						Log.d("OtaMessagehandler", "State.getOtaState() = " + State.getOtaState());
						listener.onCsBlockData(csblockNotificationValue);
					}
				}
			}
				break;

			// Translates request ids into listener message codes, for example 3 to 1, 9 to 5 and
			// 15 to 11. Unlike what 4, it runs with a null listener and guards each call instead.
			case 5: {
				switch (requestId) {
				case 3:
					if (listener != null) {
						listener.onOtaMessageUpdate(1);
					}
					break;
				case 4:
					if (listener != null) {
						listener.onOtaMessageUpdate(2);
					}
					break;
				case 5:
					if (listener != null) {
						listener.onOtaMessageUpdate(3);
					}
					break;
				case 6:
					if (listener != null) {
						listener.onOtaMessageUpdate(4);
					}
					break;
				case 7:
					if (listener != null) {
						listener.onOtaMessageUpdate(6);
					}
					break;
				case 8:
					if (listener != null) {
						listener.onOtaMessageUpdate(8);
					}
					break;
				case 9:
					if (listener != null) {
						listener.onOtaMessageUpdate(5);
					}
					break;
				case 12:
					if (listener != null) {
						listener.onOtaMessageUpdate(12);
					}
					break;
				case 15:
					if (listener != null) {
						listener.onOtaMessageUpdate(11);
					}
					break;
				case 16:
					if (listener != null) {
						listener.onOtaMessageUpdate(7);
					}
					break;
				default:
					if (listener != null) {
						// An unmapped id is passed through unchanged, so 42 is reported as 42.
						listener.onOtaMessageUpdate(requestId);
					}
					break;
				}
			}
				break;

			// Each request id selects the next OTA state. Most cases store the state first and
			// then tell the listener.
			case 11: {
				switch (requestId) {
				case 3:
					State.setOtaState(State.OtaState.STATE_OTA_INIT_READ_BT_ADDRESS);
					if (listener != null) {
						listener.onOtaStateUpdate(State.OtaState.STATE_OTA_INIT_READ_BT_ADDRESS);
					}
					break;
				case 4:
					State.setOtaState(State.OtaState.STATE_OTA_INIT_READ_XTAL_TRIM);
					if (listener != null) {
						listener.onOtaStateUpdate(State.OtaState.STATE_OTA_INIT_READ_XTAL_TRIM);
					}
					break;
				case 5:
					State.setOtaState(State.OtaState.STATE_OTA_INIT_READ_IDENTITY_ROOT);
					if (listener != null) {
						listener.onOtaStateUpdate(State.OtaState.STATE_OTA_INIT_READ_IDENTITY_ROOT);
					}
					break;
				case 6:
					State.setOtaState(State.OtaState.STATE_OTA_INIT_READ_ENCRYPTION_ROOT);
					if (listener != null) {
						listener.onOtaStateUpdate(State.OtaState.STATE_OTA_INIT_READ_ENCRYPTION_ROOT);
					}
					break;
				case 7:
					State.setOtaState(State.OtaState.STATE_OTA_SET_MODE);
					if (listener != null) {
						listener.onOtaStateUpdate(State.OtaState.STATE_OTA_SET_MODE);
					}
					break;
				// Unlike the other cases, this one notifies the listener before it stores the
				// state. It then starts the bootloader reads and calls onOtauStarted only when the
				// manager exists.
				case 10:
					if (listener != null) {
						listener.onOtaStateUpdate( State.OtaState.STATE_OTA_WRITE_RESPONSE);
					}
					State.setOtaState(State.OtaState.STATE_OTA_WRITE_RESPONSE);
					if (weakRef.get() != null) {
						weakRef.get()
								.registerBootloaderTransferControlNotifiocation();
						weakRef.get().readBootloadVersion();
						if (weakRef.get()
								.getBootloaderSoftwareVersionSupported()) {
							weakRef.get().readBootloaderSoftwareVersion();
						}
						// Each key read is followed by a read of the data transfer characteristic.
						// The first arguments 21 to 24 are the same values that, as what 11
						// request ids, set the matching FROM_BL read states.
						if (weakRef.get().getReadCskeyFromBootloader()) {
							weakRef.get()
									.readCSKeysFromBootloaderService(21, 1);
							weakRef.get()
									.readDataTransferCharacteristic();
							weakRef.get()
									.readCSKeysFromBootloaderService(22, 2);
							weakRef.get()
									.readDataTransferCharacteristic();
							weakRef.get()
									.readCSKeysFromBootloaderService(23, 17);
							weakRef.get()
									.readDataTransferCharacteristic();
							weakRef.get()
									.readCSKeysFromBootloaderService(24, 18);
							weakRef.get()
									.readDataTransferCharacteristic();
						}

						if (listener != null) {
							listener.onOtauStarted();
						}
					}
					break;
				case 12:
					State.setOtaState(State.OtaState.STATE_OTA_SET_CURRENT_APP);
					if (listener != null) {
						listener.onOtaStateUpdate(State.OtaState.STATE_OTA_SET_CURRENT_APP);
					}
					break;
				case 14:
				case 15:
					State.setOtaState(State.OtaState.STATE_OTA_SET_TRANSFER_CTRL);
					if (listener != null) {
						listener.onOtaStateUpdate(State.OtaState.STATE_OTA_SET_TRANSFER_CTRL);
					}
					break;
				// Advances the transfer by updating progress, incrementing the counter and sending
				// the next chunk. No state callback reaches the listener here.
				case 16:
					State.setOtaState(State.OtaState.STATE_OTA_DATA_TRANSFER);
					if (weakRef.get() != null) {
						weakRef.get().updateProgressbar();
						weakRef.get().increment();
						weakRef.get().sendNextImageChunk();
					}
					break;
				case 17:
					State.setOtaState(State.OtaState.STATE_OTA_SET_TRANSFER_COMPLETE);
					if (weakRef.get() != null) {
						weakRef.get().updateProgressbar();
					}
					if (listener != null) {
						listener.onOtaStateUpdate(State.OtaState.STATE_OTA_SET_TRANSFER_COMPLETE);
					}
					break;
				// Resetting the sent count happens before the state changes, both here and on
				// abort.
				case 18:
					if (weakRef.get() != null) {
						weakRef.get().resetSentNum();
					}
					State.setOtaState(State.OtaState.STATE_OTA_PAUSE_DATA_TRANSFER);
					if (listener != null) {
						listener.onOtaStateUpdate(State.OtaState.STATE_OTA_PAUSE_DATA_TRANSFER);
					}
					break;
				case 19:
					if (weakRef.get() != null) {
						weakRef.get().resetSentNum();
					}
					State.setOtaState(State.OtaState.STATE_OTA_ABORT_DATA_TRANSFER);
					if (listener != null) {
						listener.onOtaStateUpdate(State.OtaState.STATE_OTA_ABORT_DATA_TRANSFER);
					}
					break;
				case 20:
					State.setOtaState(State.OtaState.STATE_OTA_READ_CS_BLOCK);
					if (listener != null) {
						listener.onOtaStateUpdate(State.OtaState.STATE_OTA_READ_CS_BLOCK);
					}
					break;
				case 21:
					State.setOtaState(State.OtaState.STATE_OTA_INIT_READ_BT_ADDRES_FROM_BL);
					if (listener != null) {
						listener.onOtaStateUpdate(State.OtaState.STATE_OTA_INIT_READ_BT_ADDRES_FROM_BL);
					}
					break;
				case 22:
					State.setOtaState(State.OtaState.STATE_OTA_INIT_READ_XTAL_TRIM_FROM_BL);
					if (listener != null) {
						listener.onOtaStateUpdate(State.OtaState.STATE_OTA_INIT_READ_XTAL_TRIM_FROM_BL);
					}
					break;
				case 23:
					State.setOtaState(State.OtaState.STATE_OTA_INIT_READ_IDENTITY_ROOT_FROM_BL);
					if (listener != null) {
						listener.onOtaStateUpdate(State.OtaState.STATE_OTA_INIT_READ_IDENTITY_ROOT_FROM_BL);
					}
					break;
				case 24:
					State.setOtaState(State.OtaState.STATE_OTA_INIT_READ_ENCRPTION_APP_FROM_BL);
					if (listener != null) {
						listener.onOtaStateUpdate(State.OtaState.STATE_OTA_INIT_READ_ENCRPTION_APP_FROM_BL);
					}
					break;
				default:
					break;
				}
			}
				break;

			case 14: {
				if (listener != null) {
					listener.onOtaMessageUpdate(9);
				}
			}
				break;

			case 15: {
				if (listener != null) {
					listener.onOtaMessageUpdate(10);
				}
			}
				break;

			// Only request id 15 has an effect, the same transition as what 11 with request ids 14
			// and 15.
			case 19: {
				if (requestId == 15) {
					State.setOtaState(State.OtaState.STATE_OTA_SET_TRANSFER_CTRL);
					if (listener != null) {
						listener.onOtaStateUpdate(State.OtaState.STATE_OTA_SET_TRANSFER_CTRL);
					}
				}
			}
				break;

			default:
				break;
			}

		}
	}
}

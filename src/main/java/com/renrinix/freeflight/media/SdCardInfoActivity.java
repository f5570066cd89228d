/*
 * Shows the drone camera SD card's used and total space and lets the user format it. onCreate
 * wires things in order: prepare fetches the DelosModel and media controller from CoreManager and
 * registers the connection listener, findViews binds the widgets, and setListeners hooks up the
 * clicks and the mass-storage update callback. The connection listener enables the format button
 * only while the drone is connected and a card is plugged. updateSdCardInfo refreshes the figures
 * on resume and on each storage update, and closes the screen once the card is gone. onDestroy
 * detaches the callbacks and drops the model and controller.
 */
package com.renrinix.freeflight.media;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.controller.devicecontrollers.DeviceController;
import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.camera.control.DroneMediaController;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.home.CircleProgress;
import com.renrinix.freeflight.media.camera_media.adapter.ImageLoader;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

public class SdCardInfoActivity extends BaseAppCompatActivity {
	private ImageButton imgBtnBack;
	private Button btnFormat;
	private View mRootView;
	private AlertDialog mDialog;
	/**
	 * Null if the model store gives none, and again after onDestroy; every use checks it first, so
	 * late callbacks do nothing.
	 */
	@Nullable
	private DelosModel mDelosModel;
	private DroneMediaController mController;
	private CheckBox cbDeleteOption;
	private CircleProgress mCircleProgress;
	private TextView txtUsedSdCardSpace;
	private TextView txtTotalSdCardSpace;
	private ProductColor mProductColor;
	/**
	 * Kept so that onDestroy removes the storage callback only when setListeners actually
	 * installed one.
	 */
	@Nullable
	private DelosModel.MassStorageStateInfoUpdateListener mStateInfoUpdateListener;

	/**
	 * Accepts null because prepare registers the connection listener before findViews binds
	 * btnFormat, so an early state callback may find the button still unset.
	 */
	private void setEnabled(View view, boolean isEnable) {
		if (view != null) {
			view.setEnabled(isEnable);
		}
	}

	private void prepare() {
		mDelosModel = (DelosModel) CoreManager.getInstance().getModelStore().getModel();
		mController = CoreManager.getInstance().getMediaController();

		CoreManager.getInstance().getConnectionManager().registerListener(mConnectionListener);
	}

	private void findViews() {
		mRootView = findViewById(R.id.sdCardActivityRoot);
		btnFormat = (Button) findViewById(R.id.btnFormat);
		imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		imgBtnBack.setImageDrawable(ThemeTintDrawable.getTintedDrawable(this, imgBtnBack.getDrawable()));
		cbDeleteOption = (CheckBox) findViewById(R.id.cbDeleteOption);
		mCircleProgress = (CircleProgress) findViewById(R.id.sdCardSpace);
		txtUsedSdCardSpace = (TextView) findViewById(R.id.txtUsedSdCardSpace);
		txtTotalSdCardSpace = (TextView) findViewById(R.id.txtTotalSdCardSpace);

		// Restores the saved auto-delete choice; loadRBState yields false when there is no media
		// controller.
		cbDeleteOption.setChecked(loadRBState());
		// Prefixes the label with one space; findViews runs once per onCreate, so the prefix is
		// added once per instance.
		cbDeleteOption.setText(" " + cbDeleteOption.getText().toString());
	}

	private void setListeners() {
		imgBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnFormat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks the live connection state at click time rather than relying only on the
				// button's enabled state.
				if (mDelosModel != null && mDelosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) {
					showDialog();
				}
			}
		});

		cbDeleteOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The checkbox has already toggled when onClick runs, so isChecked gives the new
				// value to persist.
				saveRBState(cbDeleteOption.isChecked());
			}
		});
		if (mDelosModel != null) {
			// The model calls this on each mass-storage change, which re-reads the card figures or
			// closes the screen.
			mStateInfoUpdateListener = new DelosModel.MassStorageStateInfoUpdateListener() {
				@Override
				public void onUpdate() {
					SdCardInfoActivity.this.updateSdCardInfo();
				}
			};
			mDelosModel.setMassStorageStateInfoUpdateListener(mStateInfoUpdateListener);
		}
	}

	private void saveRBState(boolean isChecked) {
		if (mController != null) {
			mController.saveAutoDeleteOption(isChecked);
		}
	}

	private boolean loadRBState() {
		return mController != null ? mController.getAutoDeleteOption() : false;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_card_activity);
		prepare();
		findViews();
		setListeners();

		mProductColor = new ProductColor(this);
		mProductColor.setOnThemeChangedListener(new ProductColor.OnThemeChangedListener() {
			@Override
			public void onThemeChanged() {
				applyUiTheme();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		CoreManager.getInstance().getConnectionManager().registerListener(mConnectionListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also closes the screen if the card was removed while it was paused.
		updateSdCardInfo();
		// Asks for the current connection state to be replayed to the listener, so the format
		// button matches it at once instead of waiting for the next change.
		CoreManager.getInstance().getConnectionManager().getLastState(mConnectionListener);
	}

	private void applyUiTheme() {
		mRootView.setBackground(mProductColor.getProductBackgroundDrawable());
	}

	@Override
	protected void onStop() {
		super.onStop();
		CoreManager.getInstance().getConnectionManager().unregisterListener(mConnectionListener);
	}

	@Override
	protected void onDestroy() {
		// Unregisters again in case onStop did not run; the model and controller are then nulled
		// so that late dialog or listener callbacks see null and do nothing.
		CoreManager.getInstance().getConnectionManager().unregisterListener(mConnectionListener);
		mProductColor.setOnThemeChangedListener(null);
		mProductColor.destroy();
		if (mDelosModel != null && mStateInfoUpdateListener != null) {
			mDelosModel.removeMassStorageStateInfoUpdateListener();
		}
		mDelosModel = null;
		mController = null;
		super.onDestroy();
	}

	private void updateSdCardInfo() {
		if (mDelosModel != null) {
			if (mDelosModel.isCameraSdCardPlugged()) {
				// The overloads called with 1 feed the labels, while the plain overloads feed the
				// ring's max and progress.
				txtUsedSdCardSpace.setText(mDelosModel.getSdCardUsedSpace(1));
				txtTotalSdCardSpace.setText(mDelosModel.getSdCardSpace(1));
				mCircleProgress.setMax(mDelosModel.getSdCardSpace());
				mCircleProgress.setProgress(mDelosModel.getSdCardUsedSpace());
			} else {
				// With no card plugged there is nothing to show or format, so the screen closes.
				finish();
			}
		}
	}

	private void showDialog() {
		// Dismisses any earlier dialog, so repeated taps never stack two confirmations.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
		// Not cancelable, so only Yes or No closes it.
		builder.setTitle(getString(R.string.piloting_cd_settings)).setCancelable(false).setMessage(getString(R.string.sd_card_format_question))
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mDelosModel != null) {
							// After formatting, the controller buffers and the image cache are
							// cleared so no thumbnails of deleted files remain, and the figures
							// are re-read.
							mDelosModel.setMassStorageformat();
							if (mController != null) {
								mController.clearBuffer();
								mController.clearWiFiBuf();
							}
							updateSdCardInfo();
							ImageLoader.init().clearCache();
						}
					}
				}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDialog.dismiss();
			}
		});
		mDialog = builder.show();
	}

	/**
	 * Recomputes the format button's enabled state on each connection change: it is on only when
	 * the drone is connected and a card is plugged, and off whenever the model is null.
	 */
	private final ConnectionManager.IListener mConnectionListener = new ConnectionManager.IListener() {
		@Override
		public void onStateChange(@NonNull ConnectionManager.ConnectionState newState, @Nullable ARDiscoveryDeviceService droneDeviceService,
								  @Nullable DeviceController droneDeviceController, @Nullable ARDiscoveryDeviceService remoteCtrlDeviceService,
								  @Nullable DeviceController remoteCtrlDeviceController) {
			if (mDelosModel != null) {
				setEnabled(btnFormat, newState.isDroneConnected() && mDelosModel.isCameraSdCardPlugged());
			} else {
				setEnabled(btnFormat, false);
			}
		}
	};
}

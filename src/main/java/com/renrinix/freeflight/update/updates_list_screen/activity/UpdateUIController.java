/*
 * Drives the firmware-updates list screen: it binds views from the activity window, fills a
 * RecyclerView adapter with the connected devices and the available updates taken from the shared
 * Updater, and re-renders the header counters and the adapter whenever the updater reports a new
 * state or a new update list. Item clicks first ask for external-storage write permission, then
 * open either the update progress screen or a tutorial screen. Internet, Bluetooth and
 * device-connection changes reach the adapter through broadcast receivers and a DeviceConnector
 * listener. The host calls start() and stop() in pairs, because start() registers the receivers
 * and the listener that stop() unregisters; resume() re-reads the updater state.
 */
package com.renrinix.freeflight.update.updates_list_screen.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_CONNECTION_STATE_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.UserDrone;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.DeviceConnector;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.network.InternetConnectionChecker;
import com.renrinix.freeflight.ui.update.UpdateProgressActivity;
import com.renrinix.freeflight.ui.update.UpdateProgressUIControl;
import com.renrinix.freeflight.ui.update.UpdateTutorialActivity;
import com.renrinix.freeflight.update.task.AvailableUpdate;
import com.renrinix.freeflight.update.updates_list_screen.Updater;
import com.renrinix.freeflight.update.updates_list_screen.adapter.DeviceBaseInfoModel;
import com.renrinix.freeflight.update.updates_list_screen.adapter.UpdatesListRecAdapter;
import com.renrinix.freeflight.util.FirmwareVersionChecker;
import com.renrinix.freeflight.util.PermissionChecker;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps references to the context, the activity and its views for its whole lifetime, and shares
 * the Updater singleton with the rest of the app.
 */
public class UpdateUIController {
    private Context ct;
    private SharedPreferences mSharedPreferences;
    private TextView txtAvailableUpdates;
    private TextView txtProductsCount;
    private TextView txtTitle;
    private RecyclerView recUpdaters;
    @NonNull
    private Updater.State mState = Updater.State.STATE_UNKNOWN;

    private UpdatesListRecAdapter adapter;
    private Updater updater;
    @Nullable
    private final OnBackButtonClickListener mOnBackButtonClickListener;
    @NonNull
    private final DeviceConnector mDeviceConnector;

    /**
     * Connected devices handed to the adapter; the position passed by an item click is used
     * directly as an index into this list.
     */
    private List<DeviceBaseInfoModel> divices;
    private Updater.ProgressListener mProgressListener;

    private AppCompatActivity mActivity;

    /**
     * Set only when the first internet result is offline, and cleared again by the next result.
     */
    private boolean isShouldRestart = false;

    /**
     * Cleared by the first internet result, so only that first result can set isShouldRestart.
     */
    private boolean firstCheck = true;

    private boolean hasInternetConnection = false;
    /**
     * Set when the progress screen is launched; while true, stop() leaves the progress listener
     * attached so download progress keeps flowing, and start() clears it.
     */
    private boolean isUpdateInProgress = false;

    private ImageButton btnBack;
    private DelosModel model;
    private AlertDialog mDialog;
    @NonNull
    private final PermissionChecker mPermissionChecker;
    @NonNull
    private InternetConnectionChecker connectionChecker;
    private FragmentManager fragmentManager;

    /**
     * The order matters: findViews() must run before prepare() writes text into the views, and
     * setListeners() needs the updater and the adapter that prepare() creates.
     */
    public UpdateUIController(@NonNull final Context context, @NonNull final AppCompatActivity activity, @NonNull final FragmentManager fragmentManager, @NonNull final DeviceConnector deviceConnector, @NonNull final PermissionChecker permissionChecker, @Nullable final OnBackButtonClickListener onBackButtonClickListener) {
        mOnBackButtonClickListener = onBackButtonClickListener;
        mDeviceConnector = deviceConnector;
        this.fragmentManager = fragmentManager;
        this.ct = context;
        this.mActivity = activity;
        mPermissionChecker = permissionChecker;

        findViews(activity.getWindow());
        prepare();
        setListeners(activity);
    }

    private void findViews(@NonNull Window window) {
        txtTitle = (TextView) window.findViewById(R.id.txtTitle);
        btnBack = (ImageButton) window.findViewById(R.id.btnBack);
        recUpdaters = (RecyclerView) window.findViewById(R.id.recUpdaters);
        txtProductsCount = (TextView) window.findViewById(R.id.txtProductsCount);
        txtAvailableUpdates = (TextView) window.findViewById(R.id.txtAvailableUpdates);
        // Tints the back icon with the activity theme, so it needs mActivity, which the
        // constructor sets before calling this method.
        btnBack.setImageDrawable(ThemeTintDrawable.getTintedDrawable(this.mActivity, btnBack.getDrawable()));
    }

    private void prepare() {
        updater = Updater.getInstance();
        // Any change of the updater's list re-renders both the header and the adapter.
        updater.setAvailableUpdateListListener(availableUpdateList -> updateView());

        updater.updateInfo();
        // Zero placeholders stay visible when CoreManager is not available and the block below is
        // skipped.
        txtProductsCount.setText(ct.getString(R.string.firmware_update_products).replace("{number}", "0"));
        txtAvailableUpdates.setText(ct.getString(R.string.firmware_update_updates).replace("{number}", "0"));
        mState = Updater.State.STATE_UNKNOWN;

        List<AvailableUpdate> availableUpdateList = updater.getAvailableUpdateList();
        // A fake list is used here only to compute the header count below; the adapter gets its
        // rows through updateView().
        if (availableUpdateList.size() == 0) {
            availableUpdateList = updater.generateFakeUpdateList();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ct);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recUpdaters.setLayoutManager(linearLayoutManager);

        CoreManager coreManager = CoreManager.getInstance();
        // Without a CoreManager no adapter is created; the device listener later reruns prepare()
        // and setListeners() once Bluetooth is on and the state value is 4.
        if (coreManager != null) {
            model = (DelosModel) coreManager.getModelStore().getModel();

            divices = updater.getConnectedDevicesList();

            adapter = new UpdatesListRecAdapter(ct, divices, model);
            recUpdaters.setAdapter(adapter);

            mState = updater.getState();

            // Exactly one device uses the singular string; otherwise "{number}" is replaced, e.g.
            // 3 devices give the plural text with "3", and 0 devices also take the plural form.
            if (divices.size() == 1) {
                txtProductsCount.setText(ct.getString(R.string.firmware_update_product));
            } else {
                txtProductsCount.setText(ct.getString(R.string.firmware_update_products).replace("{number}", String.valueOf(divices.size())));
            }

            if(availableUpdateList.size() == 1){
                txtAvailableUpdates.setText(ct.getString(R.string.firmware_update_update));
            }else{
                txtAvailableUpdates.setText(ct.getString(R.string.firmware_update_updates).replace("{number}", String.valueOf(availableUpdateList.size())));
            }
        }

        FontUtils.applyFont(ct, txtAvailableUpdates);
        FontUtils.applyFont(ct, txtProductsCount);
        FontUtils.applyFont(ct, txtTitle);

        // Private preferences holding the per-product reminder timestamp read and written by
        // showWarningDialog().
        mSharedPreferences = ct.getSharedPreferences("evaluate_app_shared_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Maps INSTALL to 1 and every other action to 0, and passes the clicked device's model under
     * "product".
     */
    private void showUpdateViaComputerTutorial(int divice, UpdatesListRecAdapter.OnItemClickListener.Action action) {
        Intent intent = new Intent(ct, UpdateTutorialActivity.class);
        intent.putExtra("product", divices.get(divice).model);
        intent.putExtra("action", action == UpdatesListRecAdapter.OnItemClickListener.Action.INSTALL ? 1 : 0);
        ct.startActivity(intent);
    }

    private void updateViaBluetooth(int divice, UpdatesListRecAdapter.OnItemClickListener.Action action) {
        // Same INSTALL→1, otherwise→0 mapping as the tutorial path, but sent under the
        // UpdateProgressUIControl keys.
        int taskType = action == UpdatesListRecAdapter.OnItemClickListener.Action.INSTALL ? 1 : 0;
        Intent intent = new Intent(ct, UpdateProgressActivity.class);
        intent.putExtra(UpdateProgressUIControl.KEY_NAME, divices.get(divice).model);
        intent.putExtra(UpdateProgressUIControl.KEY_TASK, taskType);
        ct.startActivity(intent);
        // Keeps stop() from detaching the progress listener while the progress screen is running.
        isUpdateInProgress = true;
    }


    private void showNoInternetDialog() {
        // Any open dialog is dismissed first, so mDialog tracks at most one dialog at a time.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder mError = new AlertDialog.Builder(ct, R.style.AppCompatAlertDialogStyle);
        mError.setTitle(R.string.media_alert_message_error)
                .setCancelable(false)
                .setMessage(R.string.academy_error_connection)
                .setNeutralButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                });

        mDialog = mError.show();
    }

    /**
     * Can run more than once, since the device listener calls it again after prepare(); each run
     * builds a new InternetConnectionChecker and sets the updater listeners again.
     */
    private void setListeners(AppCompatActivity activity) {
        btnBack.setOnClickListener(v -> {
            if (mOnBackButtonClickListener != null)
                mOnBackButtonClickListener.onBackButtonClick(false);
        });

        // Item clicks are wired only when prepare() managed to build an adapter.
        if (adapter != null) {
            adapter.setOnItemClickListener(((view, divice, action, dType) -> {
                // Both update paths write to external storage, so the permission is requested
                // before either one starts.
                mPermissionChecker.checkAndAskPermissions(
                        new String[]
                                {
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                },
                        new int[]
                                {
                                        R.string.permission_write_external_storage
                                },
                        R.string.permission_write_external_storage_explanation,
                        (permissionsGranted, grantResults) ->
                        {
                            // A refused permission does nothing; a model with the ARDrone3 network
                            // configuration goes to the progress screen, anything else, including
                            // a null model, goes to the tutorial.
                            if (permissionsGranted == true) {
                                if (model != null && model.isARDrone3ARNetworkConfig()) {
                                    updateViaBluetooth(divice, action);
                                } else {
                                    showUpdateViaComputerTutorial(divice, action);
                                }
                            }
                        });
            }));
        }

        // The result may be delivered off the UI thread, hence runOnUiThread before touching the
        // adapter; isNetworkOFF receives the inverted value.
        connectionChecker = new InternetConnectionChecker(internet -> {
            if (adapter != null) {
                activity.runOnUiThread(() -> {
                    adapter.isNetworkOFF(!internet);
                    adapter.updateInternetState(internet);

                    if (isShouldRestart) {
                        isShouldRestart = false;
                    }

                    if (firstCheck) {
                        firstCheck = false;
                        if (!internet) {
                            isShouldRestart = true;
                        }
                    }

                    hasInternetConnection = internet;
                });
            }
        });
        // First check; later ones come from the connectivity broadcast and from
        // STATE_ASKING_DOWNLOADING in updateView().
        connectionChecker.performCheck(ct);

        // First render uses the state read in prepare(), before the state listener below is
        // installed.
        updateView();

        // Stores the reported state before re-rendering, because updateView() switches on mState.
        updater.setStateListener(state -> {
            mState = state;
            updateView();
        });

        // Progress is dropped while there is no adapter. The listener is installed on the updater in start().
        mProgressListener = progress -> {
            // The product name and version are read from the updater at each progress tick, so the
            // adapter can match them to a row.
            if (this.adapter != null) {
                this.adapter.notifyDownloadingProgress(updater.getDownloadingProductName(), updater.getDownloadingProductVersion(), progress);
            }
        };
    }


    /**
     * Shows a reminder for the connected product unless it was snoozed or refused; model must be
     * non-null here because getProduct() is called on it.
     */
    private void showWarningDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        String timestampSaveAs = FirmwareVersionChecker.getWarningListSharedPrefNameForTimeout(model.getProduct());
        // A missing key reads as 0, which is always in the past, so the dialog is shown.
        long mWarningListTimestamp = mSharedPreferences.getLong(timestampSaveAs, 0);

        // -1 means "never"; a timestamp still in the future means the reminder is snoozed, e.g.
        // "later" pressed at time T stores T + 604800000, and the dialog stays hidden until the
        // clock passes that value.
        if ((mWarningListTimestamp == -1) || (mWarningListTimestamp > System.currentTimeMillis())) {
            return;
        }

        SharedPreferences.Editor editor = mSharedPreferences.edit();

        final AlertDialog.Builder mWarning = new AlertDialog.Builder(ct, R.style.AppCompatAlertDialogStyle);
        mWarning.setTitle(R.string.warning)
                .setCancelable(false)
                .setMessage(R.string.device_up_to_date_warning)

                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    mDialog.dismiss();
                    // Yes opens UpdateActivity and leaves the stored timestamp untouched, so the
                    // reminder can appear again.
                    ct.startActivity(new Intent(ct, UpdateActivity.class));
                })

                .setNegativeButton(R.string.rateApplication_later, (dialog, which) -> {
                    // remind again in one week
                    editor.putLong(timestampSaveAs, System.currentTimeMillis() + 604800000L);
                    editor.apply();
                    mDialog.dismiss();
                })

                .setNeutralButton(R.string.rateApplication_never, (dialog, which) -> {
                    // The -1 marker is tested before the time comparison, so this choice
                    // suppresses the dialog on every later call.
                    editor.putLong(timestampSaveAs, -1);
                    editor.apply();
                    mDialog.dismiss();
                });

        mDialog = mWarning.show();
    }


    /**
     * TURNING_ON counts as on; a device with no default adapter reports off.
     */
    private boolean isBluetoothOn() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            int bluetoothAdapterState = bluetoothAdapter.getState();
            if (bluetoothAdapterState == BluetoothAdapter.STATE_ON || bluetoothAdapterState == BluetoothAdapter.STATE_TURNING_ON) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * Only marks Bluetooth as off; turning it back on is picked up by mDroneConnectorListener.
     */
    private final BroadcastReceiver mAndroidConnectionStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (action == null) {
                return;
            }

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra defaults to ERROR, which matches neither tested state, so the
                // intent is ignored.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if ((state == BluetoothAdapter.STATE_TURNING_OFF) || (state == BluetoothAdapter.STATE_OFF)) {
                    // TURNING_OFF passes the outer test but changes nothing; the adapter is
                    // updated only once the radio is fully off.
                    if (state == BluetoothAdapter.STATE_OFF) {
                        if (adapter != null)
                            adapter.isBluetoothOFF(true);
                    }
                }
            }
        }
    };

    /**
     * With an adapter, Bluetooth on and a state value of 4 clear the adapter's Bluetooth-off flag;
     * without one, the same condition rebuilds the screen through prepare() and setListeners().
     */
    private final DeviceConnector.IListener mDroneConnectorListener = new DeviceConnector.IListener() {
        @Override
        public void onStateChanged(final int state, @NonNull final ARDISCOVERY_CONNECTION_STATE_ENUM connectionState, @Nullable final UserDrone userDrone) {
            if (adapter != null) {
                if (isBluetoothOn() && state == 4) {
                    adapter.isBluetoothOFF(false);
                }
            } else {
                if(isBluetoothOn() && state == 4){
                    prepare();
                    setListeners(mActivity);
                }
            }
        }
    };


    /**
     * Each connectivity broadcast starts a fresh check on the checker created by the latest
     * setListeners() run.
     */
    private final BroadcastReceiver connectionState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            connectionChecker.performCheck(context);
        }
    };

    @NonNull
    private final BroadcastReceiver mWarningUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
        }

    };

    /**
     * Only closes the permission dialog; receivers and the device listener are released by stop().
     */
    public void destroy(){
        mPermissionChecker.closePermissionRequestDialog();
    }

    /**
     * Returns a new list; with fake set, fake entries whose nameProduct matches a real entry are
     * dropped and the rest are appended after the real ones, e.g. real [A] and fake [A, B] give [A
     * (real), B (fake)].
     */
    private List<AvailableUpdate> getAvailableUpdateList(boolean fake) {
        List<AvailableUpdate> availableUpdateList = new ArrayList<>();
        if (fake) {
            // With no real updates the result is just the fake list.
            if (updater.getAvailableUpdateList().size() == 0) {
                availableUpdateList.addAll(updater.generateFakeUpdateList());
            } else {
                List<AvailableUpdate> realList = updater.getAvailableUpdateList();
                List<AvailableUpdate> fakeList = updater.generateFakeUpdateList();
                for (AvailableUpdate fakeUpdate : fakeList) {
                    AvailableUpdate tempUpdate = fakeUpdate;
                    for (AvailableUpdate realUpdate : realList) {
                        if (fakeUpdate.nameProduct.equals(realUpdate.nameProduct)) {
                            tempUpdate = null;
                        }
                    }
                    if (tempUpdate != null) {
                        realList.add(tempUpdate);
                    }
                }
                availableUpdateList.addAll(realList);
            }

        } else {
            availableUpdateList.addAll(updater.getAvailableUpdateList());
        }
        return availableUpdateList;
    }

    /**
     * Counts real updates first; only when there are none and the updater reports its fake list as
     * current does it switch to the fake count and to the merged list, e.g. 0 real and a fake
     * count of 2 show the plural text with "2" in green.
     */
    private void updateView() {
        boolean fake = false;
        int count = updater.getAvailableUpdateList().size();
        if (count == 0 && updater.isFakeUpdateListActual()) {
            fake = true;
            count = updater.getFakeAvailableUpdatesCount();
        }

        if (count == 1) {
            txtAvailableUpdates.setText(ct.getString(R.string.firmware_update_update));
        } else {
            txtAvailableUpdates.setText(ct.getString(R.string.firmware_update_updates).replace("{number}", String.valueOf(count)));
        }

        // Green when any update is pending, white at zero.
        if (count > 0) {
            txtAvailableUpdates.setTextColor(ContextCompat.getColor(ct, R.color.green));
        } else {
            txtAvailableUpdates.setTextColor(ContextCompat.getColor(ct, R.color.white));
        }

        // The header is refreshed even without an adapter; the rows need one.
        if (adapter == null) {
            return;
        }

        switch (mState) {
            case STATE_NO_DRONE: {
                adapter.update(getAvailableUpdateList(fake), DeviceBaseInfoModel.State.CONNECT_THE_DRONE);
                break;
            }
            case STATE_NO_INTERNET: {
                adapter.update(getAvailableUpdateList(fake), DeviceBaseInfoModel.State.CONNECT_TO_THE_INTERNET);
                break;
            }
            case STATE_CHECKING_SERVER: {
                adapter.update(getAvailableUpdateList(fake), DeviceBaseInfoModel.State.INDEFINITE);
                break;
            }

            case STATE_ASKING_DOWNLOADING: {
                // Re-checks the internet so the adapter's network flag is current when the
                // download prompt is shown.
                connectionChecker.performCheck(ct);
                adapter.update(getAvailableUpdateList(fake), DeviceBaseInfoModel.State.UPDATE_AVAILABLE);
                break;
            }

            case STATE_START_DOWNLOADING: {
                adapter.update(getAvailableUpdateList(fake), DeviceBaseInfoModel.State.DOWNLOADING);
                break;
            }

            case STATE_DOWNLOADING: {
                adapter.update(getAvailableUpdateList(fake), DeviceBaseInfoModel.State.DOWNLOADING);
                break;
            }

            case STATE_DOWNLOAD_FAILED: {
                adapter.update(getAvailableUpdateList(fake), DeviceBaseInfoModel.State.CONNECT_TO_THE_INTERNET);
                break;
            }
            case STATE_DOWNLOAD_MOBILE_NETWORK: {
                adapter.update(getAvailableUpdateList(fake), DeviceBaseInfoModel.State.DOWNLOAD);
                break;
            }

            // Rows change only when a model exists and the drone is connected; otherwise the
            // adapter keeps its previous content.
            case STATE_ASKING_UPLOADING: {
                List<AvailableUpdate> availableUpdateList = getAvailableUpdateList(fake);
                if (model != null) {
                    if (model.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED) {
                        // Starts true, so when no entry matches the connected product the rows
                        // fall to INSTALL; otherwise the first matching entry's downloaded flag
                        // picks INSTALL or UPDATE_AVAILABLE.
                        boolean downloaded = true;
                        for (AvailableUpdate availableUpdate : availableUpdateList) {
                            if (availableUpdate.product.equals(model.getProduct())) {
                                downloaded = availableUpdate.downloaded;
                                break;
                            }
                        }
                        adapter.update(availableUpdateList, downloaded ? DeviceBaseInfoModel.State.INSTALL : DeviceBaseInfoModel.State.UPDATE_AVAILABLE);
                    }
                }
                break;
            }

            case STATE_NO_UPDATE_ON_SERVER: {
                adapter.update(getAvailableUpdateList(fake), DeviceBaseInfoModel.State.DEVICE_UP_TO_DATE);
                break;
            }

            case STATE_DEVICES_UP_TO_DATE: {
                adapter.update(getAvailableUpdateList(fake), DeviceBaseInfoModel.State.DEVICE_UP_TO_DATE);
                break;
            }
            case STATE_CONNECT_DRONE_FOR_UPLOAD: {
                adapter.update(getAvailableUpdateList(fake), DeviceBaseInfoModel.State.CONNECT_THE_DRONE);
                break;
            }

            case STATE_UPLOAD_FAILED: {
                adapter.update(getAvailableUpdateList(fake), DeviceBaseInfoModel.State.INSTALL);
                break;
            }

            case STATE_REBOOTING_DRONE: {
                adapter.update(getAvailableUpdateList(fake), DeviceBaseInfoModel.State.INSTALLATION_ONGOING);
                break;
            }
            case STATE_CLOSED: {
                // Asks the updater to refresh instead of updating rows; any new list comes back
                // through the list listener set in prepare().
                updater.updateInfo();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Clears the in-progress flag and attaches the progress listener built in setListeners(),
     * which must have run, as it does in the constructor.
     */
    public void start() {
        isUpdateInProgress = false;
        updater.setProgressListener(mProgressListener);

        // With Bluetooth off and the drone not connected, the screen is forced into the
        // connect-drone state until the updater reports another one.
        if ((!isBluetoothOn()) && (model != null) && (!(model.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED))) {
            mState = Updater.State.STATE_CONNECT_DRONE_FOR_UPLOAD;
            updateView();
        }

        // Setup bluetooth state listener
        IntentFilter bluetoothIntentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Receivers are registered on the application context, and stop() unregisters them on the
        // same context.
        ct.getApplicationContext().registerReceiver(mAndroidConnectionStateChangedReceiver, bluetoothIntentFilter);

        IntentFilter internetIntent = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ct.getApplicationContext().registerReceiver(connectionState, internetIntent);

        LocalBroadcastManager.getInstance(ct).registerReceiver(mWarningUpdatedReceiver, new IntentFilter("com.renrinix.freeflight3.warninglist_updated"));
        mDeviceConnector.registerListener(mDroneConnectorListener);
    }

    /**
     * Re-reads the updater state, replacing any state forced in start().
     */
    public void resume() {
        if (updater != null) {
            mState = updater.getState();
            updateView();
        }
    }

    /**
     * Must follow a start(): unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    public void stop() {
        // When an update was launched from this screen, the progress listener stays attached
        // across stop().
        if (!isUpdateInProgress) {
            updater.setProgressListener(null);
        }

        ct.getApplicationContext().unregisterReceiver(mAndroidConnectionStateChangedReceiver);
        ct.getApplicationContext().unregisterReceiver(connectionState);

        mDeviceConnector.unregisterListener(mDroneConnectorListener);

        LocalBroadcastManager.getInstance(ct).unregisterReceiver(mWarningUpdatedReceiver);
    }


    /**
     * The back button always passes false.
     */
    public interface OnBackButtonClickListener{
        void onBackButtonClick(boolean isOnBackPressed);
    }
}

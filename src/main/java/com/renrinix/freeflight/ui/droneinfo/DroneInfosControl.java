/*
 * Drives the drone info screen for the current model. The constructor wires the data-bound views:
 * a list of product, flight and version rows, an editable drone name, and buttons for firmware
 * update, Wi-Fi password, disconnect and back. Between onStart and onStop it listens to the
 * academy manager, whose change notices start a flight request; the result fills the flight count,
 * total time and last flight rows. It also listens to the updater, whose state decides the update
 * action passed to the update screens. The activity forwards keyboard show and hide events here,
 * so an unsaved name edit can be rolled back.
 */
package com.renrinix.freeflight.ui.droneinfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputFilter;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.databinding.ActivityDroneInfosNewDesignBinding;
import com.renrinix.freeflight.ui.BaseControlActivity;
import com.renrinix.freeflight.ui.MainControl;
import com.renrinix.freeflight.ui.notifications.NotificationActivity;
import com.renrinix.freeflight.ui.onboard.OnboardActivity;
import com.renrinix.freeflight.ui.update.UpdateProgressActivity;
import com.renrinix.freeflight.ui.update.UpdateProgressUIControl;
import com.renrinix.freeflight.ui.update.UpdateTutorialActivity;
import com.renrinix.freeflight.ui.wifipassword.WifiChangePasswordActivity;
import com.renrinix.freeflight.update.task.AvailableUpdate;
import com.renrinix.freeflight.update.updates_list_screen.Updater;
import com.renrinix.freeflight.util.FirmwareVersionChecker;
import com.renrinix.freeflight.util.PermissionChecker;
import com.renrinix.freeflight.util.UiUtilit;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;
import com.renrinix.freeflight.utils.ProductsUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class DroneInfosControl extends MainControl {
    /**
     * Rows shown in the list. Null means they are not yet built for the current model, which
     * updateDroneInfos checks so it builds them only once.
     */
    private ArrayList<DroneInfosAdapter.DataEntry> mInfos = null;
    /**
     * Newest flight date seen so far. It is not cleared when the model changes, so it only moves
     * forward.
     */
    private Date lastDateFlight = null;
    /**
     * Joins the formatted date and time with a space for the last flight row.
     */
    private String DATA_TIME = "%s %s";
    /**
     * Placeholder shown when a flight value is zero or unknown.
     */
    private String EMPTY_VALUES = "-";

    /**
     * Parses the run dates from academy records, which use a 14-digit year-to-second pattern with
     * no separators.
     */
    @SuppressLint("SimpleDateFormat") @NonNull
    private final SimpleDateFormat mFlightDateFormat =
            new SimpleDateFormat("yyyyMMddHHmmss");
    @NonNull
    private final DateFormat mDateInstanceFormat = DateFormat.getDateInstance(DateFormat.LONG,
            Locale.getDefault());
    @NonNull
    private final DateFormat mTimeInstanceFormat = DateFormat.getTimeInstance(DateFormat.SHORT,
            Locale.getDefault());
    @NonNull
    private Updater updater;
    /**
     * Latest updater state, reported through the listener set in onStart and read by getAction.
     */
    @NonNull
    private Updater.State state = Updater.State.STATE_UNKNOWN;
    /**
     * Update task code passed to the update screens. It is recomputed on each updater state change
     * and again before launching them.
     */
    private int action = 0;
    private boolean droneConnected = false;
    /**
     * Icon resource last drawn, so a change of drone icon triggers a redraw even when the
     * connection state is unchanged.
     */
    private int imageRes = 0;
    /**
     * Each academy change starts a fresh flight request, whose answer goes to
     * flightsRequestListener.
     */
    @NonNull
    private final AcademyManager.Listener academyManagerListener = new AcademyManager.Listener() {
        @Override
        public void onChange() {
            academyManager.requestFlights(flightsRequestListener);
        }
    };
    @NonNull
    private final AcademyManager.AcademyRequestListener<DroneInfosControl, List<ARAcademyRun>>
            flightsRequestListener = new AcademyListener(this, TYPE_MY_FLIGHTS_REQUEST);
    @NonNull
    private PermissionChecker permissionChecker;
    /**
     * True once the model has accepted a name edit, so hiding the keyboard then keeps the typed
     * name instead of restoring the old one.
     */
    private boolean savedNameDrone = false;
    private static final int TYPE_MY_FLIGHTS_REQUEST = 2;
    private ActivityDroneInfosNewDesignBinding binding;
    private DroneInfosAdapter infosAdapter;
    private AcademyManager academyManager;

    DroneInfosControl(@NonNull BaseControlActivity context,
                      @NonNull ActivityDroneInfosNewDesignBinding binding,
                      @NonNull PermissionChecker permissionChecker,
                      @NonNull Updater updater) {
        super(context);
        this.binding = binding;
        this.updater = updater;
        this.permissionChecker = permissionChecker;
        binding.activityDroneInfosRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        binding.activityDroneInfosRecyclerView.setHasFixedSize(true);
        // The adapter must be attached before updateDroneInfos runs, because that method hands the
        // rows to it.
        infosAdapter = new DroneInfosAdapter();
        binding.activityDroneInfosRecyclerView.setAdapter(infosAdapter);
        updateDroneInfos();
        binding.setDelosModelBinding(delosModelBinding);
        academyManager = CoreManager.getInstance().getAcademyManager();

        // On the Done key with a connected drone, a non-blank name that differs from the current
        // one is sent to the model, and the edit is kept if the model accepts it. When a model
        // exists, any other outcome restores the model's name. Returning false leaves the default
        // editor action handling in place.
        binding.activityDroneInfosDroneName.setOnEditorActionListener((v, actionId, event) -> {
            if (delosModel != null) {
                if (delosModel.getConnectionState().isDroneConnected() &&
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    String name = binding.activityDroneInfosDroneName.getText().toString();
                    if (!name.equals(delosModel.getName()) && name.trim().length() > 0) {
                        if (delosModel.setName(name)) {
                            savedNameDrone = true;
                            clearFocusEditText();
                            return false;
                        }
                    }
                }

                savedNameDrone = false;
                binding.activityDroneInfosDroneName.setText(delosModel.getName());
                clearFocusEditText();
            }
            return false;
        });
        updateUiForConnectionChanged(delosModel.getConnectionState().isDroneConnected());
        // The update flow needs storage write permission. Once it is granted, the action is
        // recomputed from the latest updater state.
        binding.activityDroneInfosCheckUpdate.setOnClickListener(v -> permissionChecker.checkAndAskPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{R.string.permission_write_external_storage}, R.string.permission_write_external_storage_explanation,
                (granted, permissions) -> {
                    if (granted) {
                        action = getAction();
                        // For models on this network config whose firmware cannot be updated over
                        // Wi-Fi, an update progress screen starts if the installed version needs
                        // updating, and an up-to-date notice shows otherwise. Every other case
                        // opens the update tutorial with the product name and action.
                        if (delosModel != null && delosModel.isARDrone3ARNetworkConfig() && FirmwareVersionChecker.isUpdateUnavailableTroughtWiFi(delosModel)) {
                            Intent intent;
                            if (FirmwareVersionChecker.shouldUpdateProduct(mContext, delosModel.getProduct(),
                                    delosModel.getSoftwareVersion())) {
                                intent = new Intent(mContext, UpdateProgressActivity.class);
                                intent.putExtra(UpdateProgressUIControl.KEY_NAME,
                                        delosModel.getProduct().name());
                                intent.putExtra(UpdateProgressUIControl.KEY_TASK, action);
                            } else {
                                intent = NotificationActivity.getIntent(mContext, R.string.product_up_to_date, R.string.ok);
                            }
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, UpdateTutorialActivity.class);
                            intent.putExtra("product", delosModel.getProduct().name());
                            intent.putExtra("action", action);
                            mContext.startActivity(intent);
                        }
                    }
                }));
        binding.activityDroneInfosBackImage.setOnClickListener(v -> context.onBackPressed());
        binding.activityDroneInfosWifiButton.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, WifiChangePasswordActivity.class)));
        binding.activityDroneInfosDisconnectButton.setOnClickListener(v -> {
            Intent intent = OnboardActivity.getIntent(mContext, true);
            // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back from the
            // onboarding screen cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        });
        // Caps the drone name at 13 characters while typing.
        binding.activityDroneInfosDroneName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        applyTheme();
    }

    /**
     * Ends name editing by moving focus to the root view so the field loses its cursor, then
     * dismisses the soft keyboard.
     */
    private void clearFocusEditText() {
        binding.activityDroneInfosDroneName.clearFocus();
        binding.getRoot().requestFocusFromTouch();
        hideKeyboard();
    }

    @Override
    protected void onChangeStateDelosModel() {
        if (delosModel != null) {
            updateUiForConnectionChanged(delosModel.getConnectionState().isDroneConnected());
        }
    }

    private void updateUiForConnectionChanged(boolean connected) {
        // Redraws only when the connection state or the icon resource has changed. The drone image
        // is drawn in grey while disconnected.
        if (this.droneConnected != connected || imageRes != delosModelBinding.getBigDroneIconRes()) {
            this.droneConnected = connected;
            imageRes = delosModelBinding.getBigDroneIconRes();
            binding.activityDroneInfosImageDrone
                    .setImageResource(delosModelBinding.getBigDroneIconRes());
            ThemeTintDrawable.convertDrawableToGreyScale(binding.activityDroneInfosImageDrone.getDrawable(), !droneConnected);
        }
    }

    /**
     * Returns 1 when the matching update counts as downloaded. Otherwise it returns 1 only in
     * STATE_ASKING_UPLOADING and 0 in any other state.
     */
    private int getAction() {
        // Treated as downloaded when there is no model or no matching update
        boolean updateDownloaded = true;
        if (delosModel != null) {
            for (AvailableUpdate update : updater.getAvailableUpdateList()) {
                // The first list entry for the product decides; any later entries for the same
                // product are ignored.
                if (update.product == delosModel.getProduct()) {
                    updateDownloaded = update.downloaded;
                    break;
                }
            }
        }

        if (updateDownloaded) {
            return 1;
        }
        int action = 0;
        switch (state) {
            case STATE_ASKING_UPLOADING:
                action = 1;
                break;

            default:
                break;
        }
        return action;
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        // Sets fonts for the buttons and the name field; this step is skipped while binding is
        // still null.
        if (binding != null) {
            FontUtils.applyFont(mContext, binding.activityDroneInfosCheckUpdate, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
            FontUtils.applyFont(mContext, binding.activityDroneInfosWifiButton, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
            FontUtils.applyFont(mContext, binding.activityDroneInfosDroneName, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
            FontUtils.applyFont(mContext, binding.activityDroneInfosDisconnectButton, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        }
    }

    /**
     * Builds the rows once per model, returning early when there is no model or the rows already
     * exist. Flight rows start as placeholders and are later filled by myFlightsRequestSucceed,
     * which finds them by title. The row with an empty title and value separates them from the
     * version rows.
     */
    private void updateDroneInfos() {
        if (delosModel == null || mInfos != null) {
            return;
        }
        mInfos = new ArrayList<>();
        mInfos.add(new DroneInfosAdapter.DataEntry(mContext.getString(R.string.product_type),
                delosModel.getProductModelName(mContext)));
        mInfos.add(new DroneInfosAdapter.DataEntry(mContext.getString(R.string.number_of_flights), "-"));
        mInfos.add(new DroneInfosAdapter.DataEntry(mContext.getString(R.string.last_flight_time), "-"));
        mInfos.add(new DroneInfosAdapter.DataEntry(mContext.getString(R.string.total_flight_time_last_drone_data), "-"));
        mInfos.add(new DroneInfosAdapter.DataEntry("", ""));
        mInfos.add(new DroneInfosAdapter.DataEntry(mContext.getString(R.string.software_version), delosModel.getSoftwareVersion()));
        mInfos.add(new DroneInfosAdapter.DataEntry(mContext.getString(R.string.hardware_version), delosModel.getHardwareVersion()));
        mInfos.add(new DroneInfosAdapter.DataEntry(mContext.getString(R.string.serial_number), delosModel.getProductSerial()));
        infosAdapter.setInfos(mInfos);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Listeners are cleared and unregistered here so updater and academy callbacks stop
        // reaching a stopped screen.
        updater.setProcessingListener(null);
        updater.setStateListener(null);
        academyManager.unregisterListener(academyManagerListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        academyManager.registerListener(academyManagerListener);
        academyManager.syncRunList();
        academyManager.checkRunAddress();
        // Each updater state change is stored, and the update action is recomputed from it.
        updater.setStateListener(state -> {
            this.state = state;
            this.action = getAction();
        });
        updater.updateInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open permission dialog so it does not outlive the screen.
        permissionChecker.closePermissionRequestDialog();
    }

    @Override
    protected void onChangeEntryDelosModel(DelosModel delosModel) {
        super.onChangeEntryDelosModel(delosModel);
        // Clearing the rows makes updateDroneInfos rebuild them for the new model.
        mInfos = null;
        updateDroneInfos();
    }

    /**
     * Passes successful flight requests to myFlightsRequestSucceed when the type is
     * TYPE_MY_FLIGHTS_REQUEST. Null results and errors are ignored.
     */
    private class AcademyListener extends AcademyManager.AcademyRequestListener<DroneInfosControl, List<ARAcademyRun>> {

        private final int mType;

        public AcademyListener(@NonNull DroneInfosControl context, int type) {
            super(context);
            mType = type;
        }

        @Override
        public void onSuccess(@Nullable List<ARAcademyRun> arAcademyRuns) {
            if (arAcademyRuns != null) {
                if (mType == TYPE_MY_FLIGHTS_REQUEST) {
                    myFlightsRequestSucceed(arAcademyRuns);
                }
            }

        }

        @Override
        public void onError(@NonNull ARACADEMY_ERROR_ENUM error, @Nullable Object data) {
        }
    }

    /**
     * Counts the runs whose serial matches the drone and whose product is supported, sums their
     * run time and keeps the newest date. It then writes the three flight rows, matched by their
     * title strings, and shows the placeholder for a zero count, zero time or missing date.
     */
    private void myFlightsRequestSucceed(List<ARAcademyRun> myFlights) {
        if (myFlights == null || delosModel == null) {
            return;
        }
        long flightsCount = 0;
        long flightTime = 0;
        List<ARDISCOVERY_PRODUCT_ENUM> supportedProductList =
                ProductsUtils.getSupportedProductList();
        for (ARAcademyRun flight : myFlights) {
            if (flight.getSerialNumber().equals(delosModel.getProductSerial()) &&
                    supportedProductList.contains(ARDiscoveryService.getProductFromProductID(
                            flight.getProductId()))) {
                flightsCount++;
                // Each run's time is divided by 1000 and truncated before it is added. For
                // example, 90500 adds 90, so fractions are lost per run rather than on the total.
                flightTime += (int) (flight.getTotalRunTime() / 1000.0f);
                try {
                    Date flightDate = mFlightDateFormat.parse(flight.getDate());
                    // The first parsed date is taken as is, and later ones replace it only when
                    // newer. A date that fails to parse is logged and skipped, but the run still
                    // counts.
                    if (this.lastDateFlight == null) {
                        this.lastDateFlight = flightDate;
                        continue;
                    }
                    if (lastDateFlight.getTime() < flightDate.getTime()) {
                        this.lastDateFlight = flightDate;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }
        String prefixFlightsCount = mContext.getString(R.string.number_of_flights);
        String prefixFlightsTime =
                mContext.getString(R.string.total_flight_time_last_drone_data);
        String prefixLastFlightTime = mContext.getString(R.string.last_flight_time);
        for (DroneInfosAdapter.DataEntry dataEntry : mInfos) {
            if (dataEntry.getTitle().equals(prefixFlightsCount)) {
                if (flightsCount != 0) {
                    dataEntry.setValues(String.valueOf(flightsCount));
                } else {
                    dataEntry.setValues(EMPTY_VALUES);
                }
            } else if (dataEntry.getTitle().equals(prefixFlightsTime)) {
                if (flightTime != 0) {
                    dataEntry.setValues(UiUtilit.getTimeTotalFlight(mContext, flightTime));
                } else {
                    dataEntry.setValues(EMPTY_VALUES);
                }
            } else if (dataEntry.getTitle().equals(prefixLastFlightTime)) {
                if (lastDateFlight != null) {
                    // Shows the date in long locale form and the time in short locale form, joined
                    // by DATA_TIME.
                    dataEntry.setValues(String.format(DATA_TIME, mDateInstanceFormat.format(lastDateFlight),
                            mTimeInstanceFormat.format(lastDateFlight)));
                } else {
                    dataEntry.setValues(EMPTY_VALUES);
                }
            }
        }
    }

    void onShowKeyboard(int keyboardHeight) {

    }

    /**
     * Restores the model's name unless an edit was saved, then takes focus off the name field.
     */
    void onHideKeyboard() {
        if (!savedNameDrone && delosModel != null) {
            binding.activityDroneInfosDroneName.setText(delosModel.getName());
        }
        binding.activityDroneInfosDroneName.clearFocus();
        binding.getRoot().requestFocusFromTouch();
    }

    private void hideKeyboard() {
        // The root view's window token identifies the window whose soft keyboard is hidden.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);
        }
    }
}

/*
 * Drives the profile screen. It binds a FlightsUIModel to the layout, fills the side menu and
 * swaps the content fragment (my flights, statistics, profile or data confidentiality), handing
 * the fragments an IFlightsControl that shares the current flight list and confidentiality
 * settings. Flight lists and the avatar come back from the academy manager through
 * AcademyListener; a new list is stored and the current fragment's onResume is run again.
 * Deletions are buffered and settled by an internet check: offline with a signed-in user they go
 * to a persisted delete queue, otherwise straight to the academy manager. The host must forward
 * onStart, onResume, onStop and onResult, because academy listeners are registered and removed
 * there and login completion is detected on resume.
 */
package com.renrinix.freeflight.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;

import com.google.vr.cardboard.ThreadUtils;
import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.academy.MyParrotLoginActivity;
import com.renrinix.freeflight.academy.MyParrotManager;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.SettingsStore;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.academy.RunInformation;
import com.renrinix.freeflight.core.academy.RunOfflineManager;
import com.renrinix.freeflight.databinding.ActivityFlightsBinding;
import com.renrinix.freeflight.db.FFMiniDBContentProvider;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.network.InternetConnectionChecker;
import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.ui.IBackListener;
import com.renrinix.freeflight.ui.notifications.NotificationActivity;
import com.renrinix.freeflight.ui.profile.data_confidentiality.DataConfidentialityControl;
import com.renrinix.freeflight.ui.profile.data_confidentiality.DataConfidentialityFragment;
import com.renrinix.freeflight.ui.profile.flights.MyFlightsFragment;
import com.renrinix.freeflight.ui.profile.statistics.StatisticsFragment;
import com.renrinix.freeflight.ui.profile.user_profile.UserProfileFragment;
import com.renrinix.freeflight.ui.tutorial.SelectableAdapter;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FlightsUIControl extends BaseControl
{
    /**
     * Intent extra key. Only the value "DataConfidentialityFragment" changes the first fragment
     * shown.
     */
    public static final String START_FRAGMENT_TAG = "start_fragment_tag";

    @NonNull
    private Context context;
    @NonNull
    private ActivityFlightsBinding binding;
    @Nullable
    private Fragment fragment;
    @NonNull
    private FragmentManager fragmentManager;
    @NonNull
    private FlightsUIModel viewModel;
    @NonNull
    private ProfileMenuAdapter adapter;
    @NonNull
    private IBackListener backListener;

    @NonNull
    MyParrotManager parrotManager;
    @Nullable
    private DataConfidentialityControl.DataConfidentialityWrap  dataConfidentiality;
    @Nullable
    private List<ARAcademyRun> academyRuns;

    /**
     * Refreshed in onResume. The constructor and most methods ask the parrot manager directly
     * instead of reading this cached value.
     */
    private boolean isUserConnected;
    /**
     * Set when the login screen is launched. The next onResume with a signed-in user consumes it
     * to rebuild the menu, show my flights and load the name and avatar.
     */
    private boolean loginProceed = false;

    /**
     * True while an internet check is running. deleteFlight and the constructor start a new check
     * only when it is false.
     */
    boolean isCheckingStart = false;
    /**
     * Field initializers all run before the constructor body, so academyRunsBuf exists by the time
     * the constructor calls performCheck. The result is handled on the UI thread, where the buffer
     * and hasInet are read and written.
     */
    private InternetConnectionChecker connectionChecker = new InternetConnectionChecker(new InternetConnectionChecker.Listener() {
        @Override
        public void onCheck(boolean hasInternet) {
            ThreadUtils.runOnUiThread(()-> {
                hasInet = hasInternet;
                // Example: runs A and B are buffered. If the device is offline and the user is
                // signed in, both uuids go into the persisted delete queue; if it is online or the
                // user is signed out, both are removed through the academy manager.
                for (ARAcademyRun run : academyRunsBuf) {
                    if (!hasInet && parrotManager.isUserConnected()) {
                        addToDeleteQueue(String.valueOf(run.getUuid()));
                    } else {
                        parrotManager.getAcademyManager().removeRun(run.getUuid());
                    }
                }
                academyRunsBuf.clear();

                // After the deletions are settled, an online signed-in user gets a fresh flight
                // list, which arrives in myFlightsRequestSucceed.
                if (hasInternet && parrotManager.isUserConnected()) {
                    parrotManager.getAcademyManager().requestFlights(flightsRequestListener);
                }
                // Cleared last so a new check may start; while set, further deleteFlight calls
                // only add to the buffer and do not start another check.
                isCheckingStart = false;
            });
        }
    });

    /**
     * Holds every flight asked for deletion during one check, so each reaches the academy manager
     * or the queue.
     */
    private final List<ARAcademyRun> academyRunsBuf = new ArrayList<>();
    /**
     * Last result of the internet check, written on the UI thread.
     */
    boolean hasInet;

    /**
     * Shared by the flights, statistics and data confidentiality fragments. It is built in the
     * constructor before the first replaceFragment call, which needs it.
     */
    private IFlightsControl flightsControl;

    @NonNull
    private final AcademyManager.AcademyRequestListener avatarRequestListener = new AcademyListener(this, AcademyListener.TYPE_AVATAR_REQUEST);
    /**
     * Package-visible so the check callback can pass it to requestFlights.
     */
    @NonNull
    final AcademyManager.AcademyRequestListener flightsRequestListener = new AcademyListener(this, AcademyListener.TYPE_MY_FLIGHTS_REQUEST);
    /**
     * Registered in onStart and removed in onStop. Any academy change triggers a new flight
     * request.
     */
    @NonNull
    private final AcademyManager.Listener academyManagerListener = new AcademyManager.Listener()
    {
        @Override
        public void onChange()
        {
            parrotManager.getAcademyManager().requestFlights(flightsRequestListener);
        }
    };

    FlightsUIControl(@NonNull Context context, @NonNull ActivityFlightsBinding binding, @NonNull FragmentManager fragmentManager, @NonNull MyParrotManager parrotManager, @NonNull SettingsStore settingsStore, @Nullable Intent intent, @NonNull IBackListener backListener)
    {
        super(context);

        this.context = context;
        this.binding = binding;
        this.backListener = backListener;
        this.parrotManager = parrotManager;
        this.fragmentManager = fragmentManager;
        // The locally stored settings are used until requestDataConfidentiality replaces them with
        // the server's copy.
        this.dataConfidentiality = settingsStore.getDataConfidentialitySettings();
        this.isUserConnected = parrotManager.isUserConnected();

        this.viewModel = new FlightsUIModel(context, isUserConnected);

        binding.setViewModel(viewModel);
        // Name and avatar are loaded only for a signed-in user; otherwise the model keeps its
        // disconnected name and default avatar.
        if (parrotManager.isUserConnected()) {
            viewModel.setUserName(parrotManager.getPublicName() != null ? parrotManager.getPublicName() : "");
            parrotManager.getAcademyManager().requestAvatar(avatarRequestListener);
        }

        this.binding.imgBack.setOnClickListener(v -> backListener.finish());

        flightsControl = new IFlightsControl() {
            @Nullable
            @Override
            public List<ARAcademyRun> getFlights()
            {
                return FlightsUIControl.this.academyRuns;
            }

            @NonNull
            @Override
            public DataConfidentialityControl.DataConfidentialityWrap getDataConfidentiality()
            {
                // Reloads from the store when the field is null, so callers of this method get a
                // value read from the settings store.
                if (dataConfidentiality == null) {
                    dataConfidentiality = settingsStore.getDataConfidentialitySettings();
                }
                return dataConfidentiality;
            }

            // Buffers the run and starts an internet check unless one is already running, then
            // drops the run from the shared list at once. Example: two quick deletes add A and B;
            // only the first starts a check, and its callback handles both. A null run only
            // triggers the check and, if the device is online and the user signed in, a flight
            // reload.
            @Override
            public void deleteFlight(@Nullable ARAcademyRun academyRun) {
                if (academyRun != null) {
                    academyRunsBuf.add(academyRun);
                }
                if (!isCheckingStart) {
                    isCheckingStart = true;
                    connectionChecker.performCheck(context);
                }

                if (academyRun != null) {
                    if (academyRuns != null) {
                        academyRuns.remove(academyRun);
                    }

                    // For a signed-out user the local run files are also removed. Summary and
                    // details share the stored file name, and the PUD file swaps ".txt" for
                    // ".pud", so "run1.txt" becomes "run1.pud".
                    if (!parrotManager.isUserConnected()) {
                        RunInformation runInformation = parrotManager.getAcademyManager().getRunInformation(academyRun.getUuid());
                        if (runInformation != null) {
                            String fileName = runInformation.getFileName();
                            new File(RunOfflineManager.RUN_SUMMARY_FILES_PATH, fileName).delete();
                            new File(RunOfflineManager.RUN_DETAILS_FILES_PATH, fileName).delete();
                            new File(RunOfflineManager.PUD_FILES_PATH, fileName.replace(".txt",".pud")).delete();
                        }
                    }
                }
            }
        };

        // Menu taps swap the content fragment. The adapter is told whether the user is signed in.
        adapter = new ProfileMenuAdapter(item ->
        {
            replaceFragment(item.getTYPE());
        }, parrotManager.isUserConnected());
        this.binding.recProfileMenu.setLayoutManager(new LinearLayoutManager(context));
        this.binding.recProfileMenu.setAdapter(adapter);

        this.binding.imgBtnLogin.setOnClickListener(v ->
        {
            // Without internet, a notification screen is shown instead of the login screen.
            if (parrotManager.isInternetAvailable()) {
                this.login();
            } else {
                Intent intent1 = NotificationActivity.getIntent(context, R.string.connect_to_internet, R.string.ok);
                context.startActivity(intent1);
            }
        });

        // This first check has an empty buffer unless a delete already happened. It still requests
        // flights when the device is online and the user is signed in.
        if (!isCheckingStart) {
            isCheckingStart = true;
            connectionChecker.performCheck(context);
        }

        boolean isDataConfidentialityFragment = false;
        if (intent != null && intent.getExtras() != null) {
            String start = intent.getExtras().getString(START_FRAGMENT_TAG);
            if (start != null) {
                switch (start) {
                    case "DataConfidentialityFragment":
                        isDataConfidentialityFragment = true;
                        break;
                }
            }
        }

        // A missing or other extra value shows my flights. For data confidentiality, the menu's
        // selected item is also set to match.
        if (!isDataConfidentialityFragment) {
            replaceFragment(SelectableAdapter.SelectableItem.SELECTABLE_TYPE.MY_FLIGHTS);
        } else {
            replaceFragment(SelectableAdapter.SelectableItem.SELECTABLE_TYPE.DATA_CONFIDENTIALITY);
            adapter.setSelectedItem(SelectableAdapter.SelectableItem.SELECTABLE_TYPE.DATA_CONFIDENTIALITY);
        }

        // requests
        requestDataConfidentiality(settingsStore);

        applyFonts();
    }

    private void applyFonts()
    {
        FontUtils.applyFont(mContext, binding.txtLoginMessage, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtAppVersion, FontUtils.TYPEFACE.FONT_VARIANT_REGULAR);
        FontUtils.applyFont(mContext, binding.imgBtnLogin, FontUtils.TYPEFACE.FONT_VARIANT_REGULAR);
    }

    /**
     * Builds a new fragment for the type and replaces whatever is in the container. Only the
     * profile fragment gets its own tag, which onResult uses to find it; all others share
     * "default". Unlisted types fall through to my flights.
     */
    private void replaceFragment(@NonNull SelectableAdapter.SelectableItem.SELECTABLE_TYPE type)
    {
        this.fragment = null;
        String fragmentTag = "default";
        switch (type) {
            case MY_FLIGHTS:
            default:
                fragment = MyFlightsFragment.newInstance(flightsControl);
                break;
            case STATISTICS:
                fragment = StatisticsFragment.newInstance(flightsControl);
                break;
            case PROFILE:
                // The profile fragment gets login, logout and an update hook. The hook copies a
                // loaded avatar into the model only while the user is signed in.
                fragment = UserProfileFragment.newInstance(new IProfileControl() {
                    @Override
                    public void login()
                    {
                        FlightsUIControl.this.login();
                    }

                    @Override
                    public void logout()
                    {
                        FlightsUIControl.this.logout();
                    }

                    @Override
                    public void updated()
                    {
                        if (parrotManager.getAcademyManager().getAvatar() != null && parrotManager.isUserConnected()) {
                            viewModel.setUserAvatar(parrotManager.getAcademyManager().getAvatar());
                        }
                    }
                });
                fragmentTag = UserProfileFragment.TAG;
                break;
            case DATA_CONFIDENTIALITY:
                fragment = DataConfidentialityFragment.newInstance(flightsControl);
                break;
        }
        if (fragment != null) {
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.blank, fragment, fragmentTag)
                    .commit();
        }
    }

    /**
     * The login activity runs on its own; its outcome is picked up in onResume through
     * loginProceed.
     */
    private void login()
    {
        context.startActivity(new Intent(mContext, MyParrotLoginActivity.class));
        this.loginProceed = true;
    }

    /**
     * Signs the user out and wipes local data in this order: in-memory runs and the shared list,
     * cached user, profile and country rows, all run files, and stored academy credentials. It
     * then disconnects, resets the menu and fragment, and clears the model. The menu is updated
     * after disconnect so it reads the signed-out state.
     */
    private void logout()
    {
        parrotManager.getAcademyManager().getRunOfflineManager().getRunCollection().clearRuns();
        parrotManager.getAcademyManager().getRunOfflineManager().getRunCollection().clear();
        this.academyRuns = null;

        // Lets the current fragment run its resume logic again now that the flight list is null.
        if (this.fragment != null) {
            this.fragment.onResume();
        }
        this.mContext.getContentResolver().delete(FFMiniDBContentProvider.getUrl("user"), null, null);
        this.mContext.getContentResolver().delete(FFMiniDBContentProvider.getUrl("profile"), null, null);
        this.mContext.getContentResolver().delete(FFMiniDBContentProvider.getUrl("country"), null, null);
        this.mContext.getContentResolver().delete(FFMiniDBContentProvider.getUrl("countries"), null, null);
        deleteFlights();

        SharedPreferences sharedPreferences = this.mContext.getApplicationContext()
                .getSharedPreferences("academy_shared_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("academy_username");
        editor.remove("academy_password");
        editor.remove("academy_remember_me");
        editor.apply();

        parrotManager.disconnect();
        Analytic.getInstance().trackMainMyFlightsConncetedOkProfilDeconnection();

        CoreManager.getInstance().getMediaManager().disconnect();
        adapter.updateMenu(parrotManager.isUserConnected());
        replaceFragment(SelectableAdapter.SelectableItem.SELECTABLE_TYPE.MY_FLIGHTS);
        adapter.setSelectedItem(SelectableAdapter.SelectableItem.SELECTABLE_TYPE.MY_FLIGHTS);

        // delete userinfo
        viewModel.disconnect();
    }

    /**
     * Runs only for a signed-in user. A null reply leaves the local settings in place; otherwise
     * the reply is kept in memory and saved to the store.
     */
    private void requestDataConfidentiality(@NonNull SettingsStore settingsStore)
    {
        if (parrotManager.isUserConnected()) {
            parrotManager.getAcademyManager().requestDataConfidentiality(dataConfidentiality -> {
                if (dataConfidentiality != null) {
                    this.dataConfidentiality = dataConfidentiality;
                    settingsStore.saveDataConfidentiality(dataConfidentiality);
                }
            });
        }
    }

    /**
     * Empties the three run directories one level deep. listFiles returns null when a directory is
     * missing, and that case is skipped.
     */
    private void deleteFlights()
    {
        final File digitsDir = new File(RunOfflineManager.RUN_SUMMARY_FILES_PATH);
        final File[] digitFiles = digitsDir.listFiles();

        if (null != digitFiles && digitFiles.length > 0) {

            for (final File digitFile : digitFiles) {
                digitFile.delete();
            }
        }

        final File digitsDir2 = new File(RunOfflineManager.RUN_DETAILS_FILES_PATH);
        final File[] digitFiles2 = digitsDir2.listFiles();

        if (null != digitFiles2 && digitFiles2.length > 0) {

            for (final File digitFile : digitFiles2) {
                digitFile.delete();
            }
        }

        final File digitsDir3 = new File(RunOfflineManager.PUD_FILES_PATH);
        final File[] digitFiles3 = digitsDir3.listFiles();

        if (null != digitFiles3 && digitFiles3.length > 0) {

            for (final File digitFile : digitFiles3) {
                digitFile.delete();
            }
        }
    }

    /**
     * Adds a uuid to the "delete_queue" string set in the "flights_list" preferences. The stored
     * set is copied before adding because a set returned by getStringSet must not be changed in
     * place. Being a set, it stores a repeated uuid only once.
     */
    final void addToDeleteQueue(String flightUuid){
        Context appContext = FFMiniApplication.getAppContext();
        SharedPreferences prefs = appContext.getSharedPreferences("flights_list", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        Set<String> flightIdsList = prefs.getStringSet("delete_queue", new HashSet<>());
        Set<String> updatedFlightIdsList = new HashSet<>(flightIdsList);
        updatedFlightIdsList.add(flightUuid);
        prefsEditor.putStringSet("delete_queue", updatedFlightIdsList);
        prefsEditor.apply();
    }

    /**
     * Registers for academy changes each time the screen starts, then asks the manager to sync
     * runs and check the run address.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        this.parrotManager.getAcademyManager().registerListener(this.academyManagerListener);
        this.parrotManager.getAcademyManager().syncRunList();
        this.parrotManager.getAcademyManager().checkRunAddress();
        Analytic.getInstance().trackScreenMyFlights();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Example: after returning from the login screen with a successful sign-in,
        // isUserConnected is true and loginProceed is set, so the block runs once and clears the
        // flag.
        this.isUserConnected = parrotManager.isUserConnected();

        if (loginProceed && isUserConnected) {
            loginProceed = false;
            adapter.updateMenu(true);
            replaceFragment(SelectableAdapter.SelectableItem.SELECTABLE_TYPE.MY_FLIGHTS);
            adapter.setSelectedItem(SelectableAdapter.SelectableItem.SELECTABLE_TYPE.MY_FLIGHTS);
            viewModel.setUserName(parrotManager.getPublicName() != null ? parrotManager.getPublicName() : "");
            parrotManager.getAcademyManager().requestAvatar(avatarRequestListener);
        }
    }

    /**
     * Removes the avatar request listener and the change listener before the superclass stop.
     */
    @Override
    public void onStop()
    {
        this.parrotManager.getAcademyManager().removeRequestAvaterListener(this.avatarRequestListener);
        this.parrotManager.getAcademyManager().unregisterListener(this.academyManagerListener);
        super.onStop();
    }

    /**
     * Passes activity results only to the profile fragment, found by the tag replaceFragment gives
     * it. Results are dropped when that fragment is not present.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent data)
    {
        super.onResult(requestCode, resultCode, data);
        Fragment fragment = this.fragmentManager.findFragmentByTag(UserProfileFragment.TAG);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Keeps the server's list as the shared list that deleteFlight removes from. It then runs the
     * current fragment's onResume again so the fragment can read the list.
     */
    private void myFlightsRequestSucceed(@Nullable List<ARAcademyRun> academyRuns)
    {
        this.academyRuns = academyRuns;

        if (this.fragment != null) {
            this.fragment.onResume();
        }
    }

    private void avatarRequestSucceed(@NonNull RoundedBitmapDrawable drawable)
    {
        viewModel.setUserAvatar(drawable);
    }

    public interface IProfileControl
    {
        void updated();

        void login();

        void logout();
    }

    public interface IFlightsControl
    {
        @Nullable
        List<ARAcademyRun> getFlights();

        @NonNull
        DataConfidentialityControl.DataConfidentialityWrap getDataConfidentiality();

        void deleteFlight(@Nullable ARAcademyRun academyRun);
    }

    /**
     * Turns academy replies into calls on the control, chosen by request type. The control comes
     * from the base class's reference and can be gone, in which case the reply is dropped; null
     * data is dropped too. TYPE_PILOT_REQUEST reaches the default branch, and errors are ignored.
     */
    private static class AcademyListener extends AcademyManager.AcademyRequestListener<FlightsUIControl, Object>
    {
        static final int TYPE_AVATAR_REQUEST = 0;
        static final int TYPE_PILOT_REQUEST = 1;
        static final int TYPE_MY_FLIGHTS_REQUEST = 2;

        private final int mType;

        public AcademyListener(@NonNull FlightsUIControl control, int type)
        {
            super(control);
            mType = type;
        }

        @Override
        public void onSuccess(@Nullable Object data)
        {
            FlightsUIControl control = mWeakReference.get();
            if (control == null || data == null) {
                return;
            }

            switch (mType) {
                case TYPE_AVATAR_REQUEST: {
                    control.avatarRequestSucceed((RoundedBitmapDrawable) data);
                }
                break;

                case TYPE_MY_FLIGHTS_REQUEST: {
                    control.myFlightsRequestSucceed((List<ARAcademyRun>) data);
                }
                break;

                default:
                    break;
            }
        }

        @Override
        public void onError(@NonNull ARACADEMY_ERROR_ENUM error, @Nullable Object data)
        {
        }
    }
}

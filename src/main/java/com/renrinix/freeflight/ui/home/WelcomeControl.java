/*
 * Drives the home screen bound through ActivityWelcomeBinding: it fills the view model with drone,
 * SD card, game pad, gallery and user profile state, and routes taps to other screens. The
 * constructor binds the models, builds the animation control, runs init, wires the listeners and
 * applies fonts, in that order. Lifecycle callbacks start and stop game pad scanning and a
 * Bluetooth state receiver, register the media state listener while resumed, and refresh counts
 * and the user avatar. Each state change from the base class ends in notifyStateChanged, which
 * recomputes the SD card state and animates the drone container again. A shared isClickForbid flag
 * blocks wrapped taps while an activity launch or a transition is under way.
 */
package com.renrinix.freeflight.ui.home;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.Transition;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;

import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.freeflight.about.LegalMentionsActivity;
import com.renrinix.freeflight.academy.MyParrotLoginActivity;
import com.renrinix.freeflight.academy.MyParrotManager;
import com.renrinix.freeflight.camera.control.DroneMediaController;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.academy.RunOfflineManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.databinding.ActivityWelcomeBinding;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadConfigurationActivity;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.livestream.social.StreamSocialAccountManager;
import com.renrinix.freeflight.media.MediaCountCompat;
import com.renrinix.freeflight.media.camera_media.adapter.ImageLoader;
import com.renrinix.freeflight.media.camera_media.adapter.MediasItemModel;
import com.renrinix.freeflight.ui.IBackListener;
import com.renrinix.freeflight.ui.MainControl;
import com.renrinix.freeflight.ui.droneinfo.DroneInfosActivity;
import com.renrinix.freeflight.ui.media.DroneMediaActivity;
import com.renrinix.freeflight.ui.media.sdcard.SdCardInfoActivity;
import com.renrinix.freeflight.ui.notifications.NotificationActivity;
import com.renrinix.freeflight.ui.onboard.OnboardActivity;
import com.renrinix.freeflight.ui.piloting.PilotingActivity;
import com.renrinix.freeflight.ui.profile.FlightsActivity;
import com.renrinix.freeflight.ui.settings.SettingsActivity;
import com.renrinix.freeflight.ui.tutorial.HomeTutorialActivity;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.utils.TLambda;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Activity control class
 */
class WelcomeControl extends MainControl {

    /**
     * A single listener instance, built with this control as its reference, is reused for every
     * avatar request made from onResume.
     */
    @NonNull
    private final AcademyManager.AcademyRequestListener avatarRequestListener = new AcademyListener(this, AcademyListener.TYPE_AVATAR_REQUEST);
    private WelcomeUIModel viewModel;
    private WelcomeAnimationControl animationControl;
    /**
     * Gate read by set(). It becomes true on an activity launch or when a transition starts, and
     * stays true until onResume or the end or cancel of the transition clears it, so repeated taps
     * do not open a second screen.
     */
    private boolean isClickForbid = false;
    private boolean hasGamePad = false;
    private boolean hasSdCard = false;
    private boolean hasDrone = false;
    private boolean hasCamera = false;
    /**
     * Set when the game pad configuration screen is opened, so that onStop keeps the scan running
     * while that screen is in front; onResume clears it again.
     */
    private boolean forbidStopGamePadScan = false;
    /**
     * True once at least one local media thumbnail has been shown. onPause resets it so that the
     * next resume asks for a fresh local media buffer.
     */
    private boolean previewsIsLoaded = false;
    /**
     * Cleared only when leaving for the onboarding screen, which makes onDestroy skip shutting
     * down the social stream account manager.
     */
    private boolean needRemoveListener = true;

    private Context context;

    @NonNull
    private ActivityWelcomeBinding binding;

    @NonNull
    private DroneMediaController mediaController;

    @NonNull
    private GamePadManager gamePadManager;

    @NonNull
    private MyParrotManager parrotManager;
    @NonNull
    private IBackListener backListener;

    /**
     * Reloads the gallery previews once the local media are loaded
     */
    @NonNull
    private DroneMediaController.IMediaState stateListener;

    WelcomeControl(@NonNull Context context, @NonNull ActivityWelcomeBinding binding, @NonNull GamePadManager gamePadManager, @NonNull IBackListener backListener) {
        super(context);

        this.context = context;
        this.binding = binding;
        this.backListener = backListener;
        this.gamePadManager = gamePadManager;
        this.parrotManager = CoreManager.getInstance().getMyParrotManager();
        this.viewModel = new WelcomeUIModel(context, parrotManager.isUserConnected());
        this.mediaController = CoreManager.getInstance().getMediaController();

        this.binding.setViewModel(viewModel);
        this.binding.setDelosModel(delosModelBinding);
        this.binding.setGamePadModel(gamePadModelBinding);
        this.animationControl = new WelcomeAnimationControl(binding, viewModel, context);
        // Transitions lock taps while they run: entering sets isClickForbid, and finishing or
        // cancelling releases it.
        this.animationControl.setAnimationListener(new TLambda(
                // onEnterAnimation
                (Transition transition) -> {
                    isClickForbid = true;
                },
                // onExitAnimation
                (Transition transition) ->{
                    isClickForbid = false;
                },
                // onCancelAnimation
                (Transition transition) -> {
                    isClickForbid = false;
                }
        ));

        // init must run after animationControl is created, because it may start the fly button
        // animation and notifyStateChanged uses the animation control. stateListener is only
        // created in setListeners and is not registered until onResume.
        init();
        setListeners();
        applyFonts();
    }

    private void init() {
        // The connection state is read once here at construction; later changes arrive through
        // connectionStateChanged.
        hasDrone = delosModel.getConnectionState().isDroneConnected();

        // With a drone already connected, the fly button animation starts at once.
        if (hasDrone) {
            viewModel.setConnectionState(true);
            animationControl.startFlyButtonAnimation();
        } else {
            viewModel.setConnectionState(false);
        }
        loadPreviews();
        notifyStateChanged();
    }

    /**
     * Uses mContext from the base class. The title, gallery media count and fly button get the
     * semibold variant, and every other listed view gets the medium one.
     */
    private void applyFonts() {
        FontUtils.applyFont(mContext, binding.txtTopBarTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtDroneInfo, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtSdCArdInfo, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtGamePadInfo, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtGalleryCardTitle, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtGalleryMediaCount, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.btnAbout, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.btnBuyDrone, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.btnDataConfidentiality, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtGalleryTitle, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtTutorialTitle, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.btnFly, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtUserName, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(mContext, binding.txtFlightsCount, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
    }

    private void openOnboardScreen() {
        // Cleared before finishing this screen, so that a later onDestroy leaves the social
        // account manager running.
        needRemoveListener = false;
        startActivity(OnboardActivity.class);
        backListener.finish();
    }

    private void setListeners() {

        // Tapping the title opens onboarding only while no drone is connected; with a drone
        // connected the tap does nothing.
        binding.txtTopBarTitle.setOnClickListener(set(v -> {
            if (!isDroneConnected)
                openOnboardScreen();
        }));

        // CLICK SETTINGS BUTTON
        binding.btnSettings.setOnClickListener(set(v -> {
            startActivity(SettingsActivity.class);
        }));

        // CLICK DRONE
        binding.droneContainer.setOnClickListener(set(v -> {
            // The drone info screen opens only when a product serial is known, that is, when it is
            // not an empty string.
            if (!delosModel.getProductSerial().equals(""))
                startActivity(DroneInfosActivity.class);
        }));

        // CLICK SDCARD
        binding.sdCardContainer.setOnClickListener(set(v -> {
            startActivity(SdCardInfoActivity.class);
        }));

        // CLICK GAME PAD
        binding.gamePadContainer.setOnClickListener(set(v -> {
            // Keeps game pad scanning alive across onStop while the configuration screen is shown.
            forbidStopGamePadScan = true;
            startActivity(GamePadConfigurationActivity.class);
        }));

        // CLICK BTN BUY DRONE
        binding.btnBuyDrone.setOnClickListener(set(v -> {
            // The store page is chosen by the country code of the default locale. For example, a
            // locale country of FR selects the French page, and any code not listed, such as JP,
            // falls through to the global page.
            String userCountry = Locale.getDefault().getCountry();
            String url;
            switch (userCountry) {
                case "US":
                    url = "https://www.dronestore.example/us/buy-mambo?utm_source=app&utm_medium=push_freeflightmini&utm_content=&utm_campaign=buy";
                    break;
                case "UK":
                    url = "https://www.dronestore.example/uk/buy-mambo?utm_source=app&utm_medium=push_freeflightmini&utm_content=&utm_campaign=buy";
                    break;
                case "EU":
                    url = "https://www.dronestore.example/eu/buy-mambo?utm_source=app&utm_medium=push_freeflightmini&utm_content=&utm_campaign=buy";
                    break;
                case "FR":
                    url = "https://www.dronestore.example/fr/acheter-un-drone?utm_source=app&utm_medium=push_freeflightmini&utm_content=&utm_campaign=buy";
                    break;
                case "IT":
                    url = "https://www.dronestore.example/it/acquistare-un-mambo?utm_source=app&utm_medium=push_freeflightmini&utm_content=&utm_campaign=buy";
                    break;
                case "DE":
                    url = "https://www.dronestore.example/de/eine-mambo-kaufen?utm_source=app&utm_medium=push_freeflightmini&utm_content=&utm_campaign=buy";
                    break;
                case "ES":
                    url = "https://www.dronestore.example/es/comprar-un-mambo?utm_source=app&utm_medium=push_freeflightmini&utm_content=&utm_campaign=buy";
                    break;
                default:
                    url = "https://www.dronestore.example/global/buy-mambo?utm_source=app&utm_medium=push_freeflightmini&utm_content=&utm_campaign=buy";
                    break;
            }
            // ACTION_VIEW with a web URI lets the system pick an app to open the page. The launch
            // goes through startActivity(Intent), so wrapped taps stay blocked until onResume.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        }));

        binding.btnDataConfidentiality.setOnClickListener(set(v -> {
            Intent confidentiality = new Intent(context, FlightsActivity.class);
            // Names the fragment to start with, under the start_fragment_tag key, on the screen
            // being opened.
            confidentiality.putExtra("start_fragment_tag", "DataConfidentialityFragment");
            startActivity(confidentiality);
        }));

        binding.btnAbout.setOnClickListener(set(v -> {
            Analytic.getInstance().trackMenuAboutLegal();
            startActivity(LegalMentionsActivity.class);
        }));

        binding.btnFly.setOnClickListener(set(v -> {
            // When the inherited force update flag is set, tapping fly starts the update flow
            // instead of piloting.
            if (isForceUpdateNeeded == false) {
                startActivity(PilotingActivity.class);
            } else {
                startForceUpdate();
            }
        }));

        // CLICK BOTTOM CONTAINER
        binding.bottomBarBackground.setOnClickListener(set(v -> {/*non use*/}));

        // CLICK TUTORIAL BUTTON
        binding.cardTutorial.setOnClickListener(set(v -> {
            startActivity(HomeTutorialActivity.class);
        }));
        // CLICK GALLERY BUTTON
        binding.cardGallery.setOnClickListener(set(v -> {
            startActivity(DroneMediaActivity.class);
        }));
        // CLICK FLIGTHS BUTTON
        binding.bottomBarBackground.setOnClickListener(set(v -> {
            startActivity(FlightsActivity.class);
        }));

        // Only loaded() does any work: it fills the previews if they are not shown yet, so a
        // buffer refresh requested in onResume ends up on screen. Loading and error callbacks are
        // ignored.
        stateListener = new DroneMediaController.IMediaState() {
            @Override
            public void loaded() {
                if(previewsIsLoaded == false){
                    loadPreviews();
                }
            }

            @Override
            public void loading() {

            }

            @Override
            public void error() {

            }
        };

        // This listener is not wrapped by set(), so it runs even while isClickForbid is true. With
        // internet, the login screen opens with start_profile_key set to true. Without internet, a
        // notification screen is launched through context.startActivity directly, which leaves
        // isClickForbid unchanged.
        binding.txtRegister.setOnClickListener((v) -> {
            if (parrotManager.isInternetAvailable()) {
                Intent intent = new Intent(mContext, MyParrotLoginActivity.class);
                intent.putExtra("start_profile_key", true);
                startActivity(intent);
            } else {
                context.startActivity(NotificationActivity.getIntent(context, com.renrinix.freeflight.R.string.connect_to_internet, com.renrinix.freeflight.R.string.ok));
            }
        });
    }


    /**
     * Both startActivity overloads set isClickForbid before launching, so any further wrapped tap
     * is ignored until onResume clears the flag.
     */
    private void startActivity(@NonNull Intent intent) {
        isClickForbid = true;
        context.startActivity(intent);
    }

    private void startActivity(Class activityClass) {
        isClickForbid = true;
        context.startActivity(new Intent(context, activityClass));
    }

    /**
     * Shows up to three thumbnails from the buffered local media, taken in list order. Slots two
     * and three are cleared with null first, so images from an earlier call do not remain. For
     * example, with two media, slot one gets the first item, slot two the second, and slot three
     * stays empty. A null or empty list shows the placeholder and leaves previewsIsLoaded false,
     * so a later loaded() callback tries again.
     */
    private void loadPreviews() {
        List<MediasItemModel> medias = mediaController.getBufferedLocalMedia();
        if (medias == null || medias.size() == 0) {
            viewModel.setGalleryPlaceHolderVisibility(View.VISIBLE);
        } else {
            viewModel.setGalleryPlaceHolderVisibility(View.GONE);
            ImageLoader.init().loadImage(medias.get(0), binding.imgPreview1);
            ImageLoader.init().loadImage(null, binding.imgPreview2);
            ImageLoader.init().loadImage(null, binding.imgPreview3);
            if (medias.size() > 1)
                ImageLoader.init().loadImage(medias.get(1), binding.imgPreview2);
            if (medias.size() > 2)
                ImageLoader.init().loadImage(medias.get(2), binding.imgPreview3);

            updatePhotosCount();
            previewsIsLoaded = true;
        }
    }

    /**
     * New media equal the drone photo count minus the count already read. With a camera accessory,
     * a plugged SD card and a WiFi link, new camera media are added on top. For example, 10 drone
     * photos, 4 read and 3 new camera media give 6 + 3 = 9. A negative total is not shown, and the
     * previous count stays.
     */
    private void updatePhotosCount() {
        if (delosModel != null) {
            if (delosModel.hasCameraAccessory() && delosModel.isCameraSdCardPlugged() && delosModel.isConnectedThroughWiFi()) {
                mediaController.requestMediaCount();

                int droneCount = delosModel.getPhotosCount();
                int readCount = MediaCountCompat.getReadMediaCount(delosModel);
                int globalCount = droneCount - readCount;
                int dronePhotosCount = mediaController.getNewCameraMediaCount();

                int count = globalCount + dronePhotosCount;
                if (count >= 0) {
                    viewModel.setNewMediaCount(count);
                }
            } else {
                // Outside the camera path, a negative photo count such as -1 skips the update
                // entirely. A read count larger than the photo count also skips it.
                int droneCount = delosModel.getPhotosCount();
                if (droneCount >= 0) {
                    int readCount = MediaCountCompat.getReadMediaCount(delosModel);
                    int globalCount = droneCount - readCount;
                    if (globalCount >= 0) {
                        viewModel.setNewMediaCount(globalCount);
                    }
                }
            }
        }
    }

    /**
     * Wraps a listener so that it only runs while isClickForbid is false. Every listener set in
     * setListeners goes through it, except the one on the register text.
     */
    private View.OnClickListener set(@NonNull View.OnClickListener listener) {
        return v ->{
            if(!isClickForbid) {
                listener.onClick(v);
            }
        };
    }

    @SuppressWarnings("unused")
    private void test() {
        binding.droneContainer.setOnClickListener(set(v -> {
            viewModel.setGalleryPlaceHolderVisibility(View.VISIBLE);
        }));

        binding.sdCardContainer.setOnClickListener(set(v -> {
        }));

        binding.gamePadContainer.setOnClickListener(set(v -> {
            viewModel.setGalleryPlaceHolderVisibility(View.GONE);
        }));

        binding.btnBuyDrone.setOnClickListener(set(v ->{
            animationControl.animateDroneContainer(true,false, true,false);
        }));

        binding.btnDataConfidentiality.setOnClickListener(set(v ->{
            animationControl.animateDroneContainer(true, true,true,false);
        }));

        binding.btnAbout.setOnClickListener(set(v ->{
            animationControl.animateDroneContainer(false, false,true,false);
        }));

        binding.btnFly.setOnClickListener(set(v ->{
            animationControl.animateDroneContainer(false, true, true,false);
        }));

        binding.bottomBarBackground.setOnClickListener(set(v ->{
            animationControl.animateDroneContainer(true,false, true,false);
        }));

        binding.cardTutorial.setOnClickListener(set(v ->{
            animationControl.animateDroneContainer(true,true, true,false);
        }));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Scanning starts on each start. onStop stops it unless the game pad configuration screen
        // was opened.
        gamePadManager.startScan();
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver is registered on the application context and unregistered in onStop on the
        // same context. Each onStop relies on this registration, since unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        context.getApplicationContext().registerReceiver(androidConnectionStateChangedReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the SD card state and the drone container on every resume.
        notifyStateChanged();

        updatePhotosCount();

        // The listener is registered before the buffer refresh below, so that its loaded()
        // callback can fill the previews.
        mediaController.registerMediaStateListener(stateListener);

        if(previewsIsLoaded == false){
            mediaController.updateLocalMediaBuffer();
        }

        viewModel.updateConnectedState(parrotManager.isUserConnected());

        // For a signed-in user, the cached avatar is shown if present; otherwise it is requested
        // and arrives later through avatarRequestListener. The user name is set only when a public
        // name exists, and the flights count is recomputed on each resume.
        if (parrotManager.isUserConnected()) {
            AcademyManager academyManager = parrotManager.getAcademyManager();
            if (academyManager.getAvatar() != null) {
                viewModel.setUserAvatar(academyManager.getAvatar());
            } else {
                academyManager.requestAvatar(avatarRequestListener);
            }

            if (parrotManager.getPublicName() != null) {
                viewModel.setUserName(parrotManager.getPublicName());
            }

            viewModel.setFlightsCount(getFlightsCount());
        }

        if(forbidStopGamePadScan){
            forbidStopGamePadScan = false;
        }

        // Taps are allowed again here, releasing the lock set by an earlier activity launch.
        isClickForbid = false;

        // The fly animation stops only when no drone is connected and its image is visible. In
        // every other case, including a disconnected drone with the image hidden,
        // startFlyButtonAnimation is called.
        if(isDroneConnected == false && binding.imgFlyAnimation.getVisibility() == View.VISIBLE){
            animationControl.stopFlyButtonAnimation();
            viewModel.setConnectionState(isDroneConnected);
        }else{
            animationControl.startFlyButtonAnimation();
        }

    }

    /**
     * Counts every entry in the run summary directory. listFiles returns null when the path is
     * missing or is not a directory, which yields 0.
     */
    private int getFlightsCount() {
        int count = 0;
        File dir = new File(RunOfflineManager.RUN_SUMMARY_FILES_PATH);
        File[] directoryListing = dir.listFiles();
        if (directoryListing != null) {
            count = directoryListing.length;
        }
        return count;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting the flag makes the next onResume request a new local media buffer.
        previewsIsLoaded = false;
        mediaController.unregisterMediaStateListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The scan keeps running only when the game pad configuration screen was opened from here.
        if (forbidStopGamePadScan == false) {
            gamePadManager.stopScan();
        }
        context.getApplicationContext().unregisterReceiver(androidConnectionStateChangedReceiver);
    }

    /**
     * Last game pad state seen. Starting at -1 makes the first reported value differ and trigger
     * notifyStateChanged, and repeats of the same value are dropped.
     */
    private int gamePadConnectedState = -1;

    @Override
    protected void updateConnectedStatusGamePad(int value) {
        if (gamePadConnectedState != value) {
            gamePadConnectedState = value;
            notifyStateChanged();
        }
    }

    @Override
    public void connectionStateChanged(boolean isDroneConnected) {
        // Only stopping is handled here; the animation is started again in onResume.
        if (isDroneConnected == false) {
            animationControl.stopFlyButtonAnimation();
        }
        viewModel.setConnectionState(isDroneConnected);
        notifyStateChanged();
    }

    @Override
    protected void onChangeEntryDelosModel(DelosModel delosModel) {
        // The camera accessory flag is taken from the model passed in before the state is
        // recomputed.
        viewModel.updateCameraAccessory(delosModel.hasCameraAccessory());
        notifyStateChanged();
    }

    @Override
    protected void onSdCardPluggedStateUpdate(boolean plugged) {
        super.onSdCardPluggedStateUpdate(plugged);
        notifyStateChanged();
    }

    @Override
    protected void onSdCardFreeSpaceUpdate(@NonNull String sdCardFreeSpace) {
        super.onSdCardFreeSpaceUpdate(sdCardFreeSpace);
        viewModel.setSdCardFreeSpace(sdCardFreeSpace);
    }

    private void notifyStateChanged() {
        // The SD card shows OK only with a camera accessory and a plugged card; any other
        // combination shows no card. This overwrites any error set earlier by
        // updateSdCardAlertMessage.
        viewModel.setSdCardError(delosModel.hasCameraAccessory() && delosModel.isCameraSdCardPlugged() ? WelcomeUIModel.OK : WelcomeUIModel.NO_SD_CARD);
        // Arguments in order: drone connected, game pad connected, camera accessory present,
        // update available. The game pad counts as connected only when an instance exists, it
        // reports connected, and the last state from updateConnectedStatusGamePad is not
        // STATE_DISCONNECTED.
        animationControl.animateDroneContainer(isDroneConnected,
                gamePad != null && gamePad.isConnected() && gamePadConnectedState != GamePad.STATE_DISCONNECTED,
                delosModel.hasCameraAccessory(),
                delosModelBinding.isUpdateAvailable());
    }

    @Override
    public void updateSdCardAlertMessage(int errorCode) {
        super.updateSdCardAlertMessage(errorCode);
        // Only three error codes change the view model; any other code leaves the shown SD card
        // state as it was.
        switch (errorCode) {
            case DelosModel.CAMERA_VIDEO_ERROR_OK:
                viewModel.setSdCardError(WelcomeUIModel.OK);
                break;
            case DelosModel.CAMERA_VIDEO_ERROR_UNKNOWN:
                viewModel.setSdCardError(WelcomeUIModel.UNKNOWN_ERROR);
                break;
            case DelosModel.CAMERA_VIDEO_ERROR_ERROR_MEMORYFULL:
                viewModel.setSdCardError(WelcomeUIModel.LOW_MEMORY);
                break;
            default:
                break;
        }
    }

    /**
     * Listen for android bluetooth connection changes
     */
    private final BroadcastReceiver androidConnectionStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null && action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra yields BluetoothAdapter.ERROR, which matches no case and is
                // ignored.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        gamePadManager.startScan();
                        break;
                    // STATE_TURNING_OFF shares this case but does nothing. The scan stops only
                    // once the adapter reports STATE_OFF, and STATE_ON starts it again.
                    case BluetoothAdapter.STATE_TURNING_OFF:
                    case BluetoothAdapter.STATE_OFF:
                        if (state == BluetoothAdapter.STATE_OFF) {
                            gamePadManager.stopScan();
                        }
                        break;
                }
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (needRemoveListener) {
            StreamSocialAccountManager.getInstance().onDestroy();
        }
    }

    /**
     * Called back from AcademyListener when the avatar request succeeds.
     */
    private void avatarRequestSucceed(@NonNull RoundedBitmapDrawable avatar) {
        viewModel.setUserAvatar(avatar);
    }

    /**
     * Implementation of AcademyRequestListener
     * Process request callbacks
     */
    private static class AcademyListener extends AcademyManager.AcademyRequestListener<WelcomeControl, Object> {

        /**
         * Avatar request flag
         */
        static final int TYPE_AVATAR_REQUEST = 0;
        /**
         * Request kind given at construction; onSuccess acts only on TYPE_AVATAR_REQUEST.
         */
        private final int mType;

        public AcademyListener(@NonNull WelcomeControl reference, int type) {
            super(reference);
            mType = type;
        }

        /**
         * @param data : RoundedBitmapDrawable for an avatar request
         */
        @Override
        public void onSuccess(@Nullable Object data) {
            // The reference may be null once this control is gone, and null data is ignored.
            // Otherwise the data is cast and handed to avatarRequestSucceed.
            WelcomeControl reference = mWeakReference.get();
            if (reference != null && data != null) {
                if (mType == TYPE_AVATAR_REQUEST) {
                    RoundedBitmapDrawable avatar = (RoundedBitmapDrawable) data;
                    reference.avatarRequestSucceed(avatar);
                }
            }
        }

        /**
         * Errors are ignored, so a failed request leaves the current avatar as it is.
         */
        @Override
        public void onError(@NonNull ARACADEMY_ERROR_ENUM error, @Nullable Object extraData) {

        }
    }
}

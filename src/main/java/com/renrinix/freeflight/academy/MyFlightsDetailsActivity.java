/*
 * Shows the details of one recorded academy flight run, chosen by a UUID from the launching intent
 * or from saved state. onCreate wires the views, and each onResume asks for external-storage read
 * permission. When it is granted, displayFlight loads the run, builds the date title and either
 * sets up the tabbed small layout or hides the media panel of the large layout. In the small
 * layout four buttons swap fragments in one container, and updateButtonSelection records the
 * chosen tab and which share button shows. Sharing can email the run, send a graphics screenshot
 * through a chooser or upload it to Facebook; the mIsSendingEmail and mIsUploading flags drive
 * refreshShareViews.
 */
package com.renrinix.freeflight.academy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.arsdk.armedia.MEDIA_TYPE_ENUM;
import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.academy.fragments.MyFlightsDetailsFragment;
import com.renrinix.freeflight.academy.fragments.MyFlightsDetailsGpsFragment;
import com.renrinix.freeflight.academy.fragments.MyFlightsDetailsGraphicsFragment;
import com.renrinix.freeflight.academy.fragments.MyFlightsDetailsMediasFragment;
import com.renrinix.freeflight.academy.fragments.MyFlightsDetailsSummaryFragment;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.academy.MediaInfos;
import com.renrinix.freeflight.core.academy.MediaManager;
import com.renrinix.freeflight.core.academy.RunInformation;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.mediaplayer.MediaPlayerActivity;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ActivityLifeCycle;
import com.renrinix.freeflight.util.PermissionChecker;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;
import com.renrinix.freeflight3.ARFacebookShareManager;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MyFlightsDetailsActivity extends BaseAppCompatActivity implements IUuidHolder,
        MyFlightsDetailsMediasFragment.MyFlightsDetailsMediaFragmentListener
{

//region Constants
    public static final String EXTRA_RUN_UUID = "extra_run_uuid";
    /**
     * Key for the selected tab index; onSaveInstanceState writes it and onCreate reads it back,
     * but it is never read from the launching intent.
     */
    public static final String EXTRA_SELECTED_BUTTON_INDEX = "extra_selected_button_index";
//endregion Constants

//region Members
    private static final String FRAGMENT_SUMMARY_TAG = "fragment summary tag";
    /**
     * Each tag is passed to replace() and later to findFragmentByTag in initSmallLayout, so
     * fragments recreated by the system are found again after a configuration change.
     */
    private static final String FRAGMENT_GPS_TAG = "fragment gps tag";
    private static final String FRAGMENT_GRAPHICS_TAG = "fragment graphics tag";
    private static final String FRAGMENT_MEDIAS_TAG = "fragment medias tag";

    /**
     * Only one error dialog shows at a time, because showErrorDialog dismisses any fragment under
     * this tag before it shows a new one.
     */
    private static final String TAG_DIALOG = "error_dialog";
    /**
     * One fixed file at the external storage root: every screenshot overwrites it, and both the
     * Facebook upload and the share intent point at this path.
     */
    private static final File SCREENSHOT_FILE = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "graphicView.jpg");

    /**
     * Stamps the screenshot media object with the current time as year-month-day, a literal T,
     * then hours, minutes and seconds with no separators; Locale.US keeps the digits the same on
     * every device.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat GRAPHIC_SCREENSHOT_DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd'T'HHmmss", Locale.US);
    /**
     * Parses the run's date string as fourteen digits, year first down to seconds; text that does
     * not match throws ParseException, which displayFlight catches.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat FLIGHT_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * The parsed flight date is shown as a long date and a short time in the default locale, which
     * is read once when the class loads.
     */
    private static final DateFormat DATE_INSTANCE_FORMAT = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    private static final DateFormat TIME_INSTANCE_FORMAT = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());

    /**
     * The values of the ButtonIndex annotation; they are stored in saved state, so they must not
     * be renumbered without breaking restored tabs.
     */
    private static final int SUMMARY_INDEX = 0;
    private static final int GPS_INDEX = 1;
    private static final int GRAPHICS_INDEX = 2;
    private static final int MEDIAS_INDEX = 3;

    /**
     * Created in onCreate; onDestroy closes any permission dialog it still has open.
     */
    private PermissionChecker mPermissionChecker;

    private ImageButton mShareRunGraphicButton;
    private ProgressBar mShareRunProgressBar;
    private Button mShareRunButton;

    private TextView mTitleTextView;
    private View mRootLayout;
    /**
     * Stays null when the intent carried no run UUID; every run lookup then is skipped, so no tab
     * other than summary is enabled and the title falls back to the unknown value.
     */
    @Nullable
    private String mUuid;
    /**
     * Built by displayFlight and handed to the media player along with the clicked media.
     */
    private String mTitle;
    
    private Button mMediasButton;

    private Button mGpsButton;
    private Button mGraphicsButton;
    private Button mSummaryButton;

    private AcademyManager mAcademyManager;
    private MediaManager mMediaManager;

    /**
     * The current tab in the small layout; updateButtonSelection is its only writer after
     * onCreate, and it is saved so the highlight survives recreation.
     */
    private @ButtonIndex int mSelectedButtonIndex;
    /**
     * Compared by identity in each tab listener, so pressing the tab already shown commits no new
     * transaction.
     */
    @Nullable
    private MyFlightsDetailsFragment mCurrentFragment;

    @Nullable
    private MyFlightsDetailsSummaryFragment mSummaryFragment;
    @Nullable
    private MyFlightsDetailsGpsFragment mGpsFragment;
    @Nullable
    private MyFlightsDetailsGraphicsFragment mGraphicsFragment;
    /**
     * In the small layout these four fragments are created on first use or recovered by tag; the
     * large layout only looks up the graphics fragment by id.
     */
    @Nullable
    private MyFlightsDetailsMediasFragment mMediasFragment;
    /**
     * Non-null only in the large layout, where it is hidden whenever the run has no media.
     */
    @Nullable
    private View mMediasFragmentView;

    /**
     * True when the layout has the single shared fragment container; the other layout has fixed
     * panels instead.
     */
    private boolean mIsSmall;
    private ProductColor mProductColor;
    private View mUploadView;

    /**
     * Each flag disables its own share button while its request runs; the two are combined to show
     * the one progress bar.
     */
    private boolean mIsSendingEmail;
    boolean mIsUploading;

    /**
     * Kept in fields because the tab listeners detach these from their buttons and
     * onFragmentResume puts them back.
     */
    private View.OnClickListener summaryButtonClickListener;
    private View.OnClickListener graphicsButtonClickListener;
    private View.OnClickListener mediasButtonClickListener;
//endregion Members

//region Life cycle
    @Override
    protected void onStart()
    {
        super.onStart();
        Analytic.getInstance().trackScreenFlightDetails();
    }

    private void findViews()
    {
        mShareRunGraphicButton = (ImageButton) findViewById(R.id.button_my_flights_details_share_graphic);
        mShareRunProgressBar = (ProgressBar) findViewById(R.id.progress_my_flights_details_share);
        mShareRunButton = (Button) findViewById(R.id.button_my_flights_details_share_run);
        mTitleTextView = (TextView) findViewById(R.id.textview_my_flights_details_title);

        mMediasButton = (Button) findViewById(R.id.button_my_flights_details_medias);
        mRootLayout = findViewById(R.id.layout_flight_details_root);

        mGpsButton = (Button) findViewById(R.id.button_my_flights_details_gps);
        mSummaryButton = (Button) findViewById(R.id.button_my_flights_details_summary);
        mGraphicsButton = (Button) findViewById(R.id.button_my_flights_details_graphics);

        FontUtils.applyFont(this, mGpsButton);
        FontUtils.applyFont(this, mMediasButton);
        FontUtils.applyFont(this, mSummaryButton);
        FontUtils.applyFont(this, mGraphicsButton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // mUuid and the selected index are set before super.onCreate, so they are already in place
        // when super.onCreate restores fragments; getString and getInt fall back to null and
        // SUMMARY_INDEX when the keys are missing.
        if (savedInstanceState == null)
        {
            mUuid = getIntent().getStringExtra(EXTRA_RUN_UUID);
            mSelectedButtonIndex = SUMMARY_INDEX;
        } else
        {
            mUuid = savedInstanceState.getString(EXTRA_RUN_UUID, null);
            mSelectedButtonIndex = savedInstanceState.getInt(EXTRA_SELECTED_BUTTON_INDEX, SUMMARY_INDEX);
        }
        super.onCreate(savedInstanceState);
        // The screen stays on for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mPermissionChecker = new PermissionChecker(this);

        setContentView(R.layout.activity_my_flights_details);
        findViews();

        mAcademyManager = CoreManager.getInstance().getAcademyManager();
        mMediaManager = CoreManager.getInstance().getMediaManager();

        View separator = findViewById(R.id.view_my_flights_details_share_separator);

        ImageButton back = (ImageButton) findViewById(R.id.button_my_flights_details_back);

        Drawable backDrawable = back.getDrawable();
        back.setImageDrawable(ThemeTintDrawable.getTintedDrawable(this, backDrawable));

        FontUtils.applyFont(this, mTitleTextView);
        FontUtils.applyFont(this, mShareRunButton);
        FontUtils.applyFont(this, mShareRunGraphicButton);

        mProductColor = new ProductColor(getApplicationContext());

        MyFlightsDetailsActivity activity = this;

        back.setOnClickListener(view -> ActivityLifeCycle.onBackPressed(activity));

        // If the single container is present the small layout is used and share-button visibility
        // is decided per tab later; otherwise the graphics panel is looked up once and both share
        // buttons show only for a connected user.
        if (findViewById(R.id.fragment_my_flights_details) != null)
            mIsSmall = true;
        else
        {
            mMediasFragmentView = findViewById(R.id.fragment_my_flights_medias);
            mGraphicsFragment = (MyFlightsDetailsGraphicsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_my_flights_graphics);

            int visibility = mAcademyManager.isUserConnected() ? View.VISIBLE : View.GONE;

            mShareRunButton.setVisibility(visibility);
            separator.setVisibility(visibility);
            mShareRunGraphicButton.setVisibility(visibility);
        }

        // mFacebookListener receives the sign-in and upload callbacks that start with
        // uploadOnFacebook.
        mAcademyManager.setFacebookManagerListener(mFacebookListener);

        // The upload overlay closes when its background is tapped; its Facebook button closes it
        // too and then starts the upload.
        mUploadView = findViewById(R.id.layout_media_upload);
        mUploadView.setOnClickListener(v -> activity.mUploadView.setVisibility(View.GONE));
        findViewById(R.id.button_media_upload_facebook).setOnClickListener(v -> {
            activity.mUploadView.setVisibility(View.GONE);
            activity.uploadOnFacebook();
        });

        // Only a theme change repaints the root background through applyUiTheme.
        mProductColor.setOnThemeChangedListener(() -> activity.applyUiTheme());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The callback runs displayFlight whenever permission is granted, so the flight view is
        // rebuilt on every resume; if permission is refused nothing is loaded and the title keeps
        // its layout text.
        checkAndAskPermissions();
        // Registered here and removed in onPause, so media updates reach the activity only while
        // it is in the foreground.
        mMediaManager.registerListener(mMediaUpdateListener);
    }

    @Override
    protected void onPause()
    {
        mMediaManager.unregisterListener(mMediaUpdateListener);
        super.onPause();
    }

//endregion Life cycle

//region Small Layout

    private void initSmallLayout(final boolean isMediasAvailable, final boolean isGpsAvailable, final boolean isGraphicsAvailable)
    {
        MyFlightsDetailsActivity activity = this;
        // After the early return, the graphics and medias buttons lose their listeners until
        // onFragmentResume puts them back, so neither can start another replace before this
        // fragment resumes; the GPS button keeps its listener.
        summaryButtonClickListener = v -> {
            if (activity.mCurrentFragment != null && activity.mCurrentFragment == activity.mSummaryFragment)
                return;

            activity.mGraphicsButton.setOnClickListener(null);
            activity.mMediasButton.setOnClickListener(null);

            if (activity.mSummaryFragment == null)
                activity.mSummaryFragment = new MyFlightsDetailsSummaryFragment();

            // The highlight and share buttons change before the commit, and mCurrentFragment is
            // set right after commit() even though the transaction runs later.
            updateButtonSelection(SUMMARY_INDEX);
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_my_flights_details, activity.mSummaryFragment, FRAGMENT_SUMMARY_TAG)
                    .commit();
            activity.mCurrentFragment = activity.mSummaryFragment;
        };

        // Same pattern as the summary tab, but the summary and medias buttons are the ones
        // detached, and the switch is counted in analytics.
        graphicsButtonClickListener = v -> {
            if (activity.mCurrentFragment != null && activity.mCurrentFragment == activity.mGraphicsFragment)
                return;

            activity.mSummaryButton.setOnClickListener(null);
            activity.mMediasButton.setOnClickListener(null);

            if (activity.mGraphicsFragment == null)
                activity.mGraphicsFragment = new MyFlightsDetailsGraphicsFragment();

            updateButtonSelection(GRAPHICS_INDEX);
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_my_flights_details, activity.mGraphicsFragment, FRAGMENT_GRAPHICS_TAG)
                    .commit();
            activity.mCurrentFragment = activity.mGraphicsFragment;
            Analytic.getInstance().trackMainMyFlightsConncetedOkFlightGraph();
        };

        // Same pattern again with the summary and graphics buttons detached.
        mediasButtonClickListener = v -> {
            if (activity.mCurrentFragment != null && activity.mCurrentFragment == activity.mMediasFragment)
                return;

            activity.mSummaryButton.setOnClickListener(null);
            activity.mGraphicsButton.setOnClickListener(null);

            if (activity.mMediasFragment == null)
                activity.mMediasFragment = new MyFlightsDetailsMediasFragment();

            updateButtonSelection(MEDIAS_INDEX);
            Analytic.getInstance().trackMainMyFlightsConncetedOkFlightMedia();
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_my_flights_details, activity.mMediasFragment, FRAGMENT_MEDIAS_TAG)
                    .commit();
            activity.mCurrentFragment = activity.mMediasFragment;
        };

        mSummaryButton.setOnClickListener(summaryButtonClickListener);
        mGraphicsButton.setOnClickListener(graphicsButtonClickListener);
        mMediasButton.setOnClickListener(mediasButtonClickListener);

        // Unlike the other three, this listener detaches no button and is not kept in a field, and
        // onFragmentResume has no case that touches the GPS button.
        mGpsButton.setOnClickListener(v -> {
            if (activity.mCurrentFragment != null && activity.mCurrentFragment == activity.mGpsFragment)
                return;

            if (activity.mGpsFragment == null)
                activity.mGpsFragment = new MyFlightsDetailsGpsFragment();

            updateButtonSelection(GPS_INDEX);
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_my_flights_details, activity.mGpsFragment, FRAGMENT_GPS_TAG)
                    .commit();
            activity.mCurrentFragment = activity.mGpsFragment;
        });

        // Restores the highlight from the saved or default index before the fragments are looked
        // up.
        updateButtonSelection(mSelectedButtonIndex);

        // After recreation the fragment manager still holds the fragments, so the fields are
        // refilled from it: the container id gives the visible one and the tags give the others,
        // or null where one was never added.
        FragmentManager fragmentManager = getSupportFragmentManager();
        mCurrentFragment = (MyFlightsDetailsFragment) fragmentManager
                .findFragmentById(R.id.fragment_my_flights_details);
        mSummaryFragment = (MyFlightsDetailsSummaryFragment) fragmentManager
                .findFragmentByTag(FRAGMENT_SUMMARY_TAG);

        mGpsFragment = (MyFlightsDetailsGpsFragment) fragmentManager
                .findFragmentByTag(FRAGMENT_GPS_TAG);
        mGraphicsFragment = (MyFlightsDetailsGraphicsFragment) fragmentManager
                .findFragmentByTag(FRAGMENT_GRAPHICS_TAG);
        mMediasFragment = (MyFlightsDetailsMediasFragment) fragmentManager
                .findFragmentByTag(FRAGMENT_MEDIAS_TAG);

        // Tabs whose data the run lacks are disabled; only the summary button is always enabled.
        mMediasButton.setEnabled(isMediasAvailable);
        mGpsButton.setEnabled(isGpsAvailable);
        mGraphicsButton.setEnabled(isGraphicsAvailable);

        // On first launch the container is empty, so the summary listener runs: it creates the
        // summary fragment, highlights it and commits. On later resumes a fragment is found and
        // this click is skipped.
        if (mCurrentFragment == null)
            mSummaryButton.performClick();
    }

    /**
     * Clears every highlight and hides both share buttons, then re-shows only the chosen tab's
     * button; a connected user gets the graphic share button on the graphics tab and the run share
     * button on the summary tab. An unknown value is treated as summary.
     */
    private void updateButtonSelection(@ButtonIndex int position)
    {
        mSelectedButtonIndex = position;

        mSummaryButton.setSelected(false);
        mGpsButton.setSelected(false);
        mGraphicsButton.setSelected(false);
        mMediasButton.setSelected(false);

        mShareRunButton.setVisibility(View.GONE);
        mShareRunGraphicButton.setVisibility(View.GONE);

        switch (mSelectedButtonIndex)
        {
            case GPS_INDEX:
                mGpsButton.setSelected(true);
                break;

            case GRAPHICS_INDEX:
                mGraphicsButton.setSelected(true);
                if (mAcademyManager.isUserConnected())
                    mShareRunGraphicButton.setVisibility(View.VISIBLE);
                break;

            case MEDIAS_INDEX:
                mMediasButton.setSelected(true);
                break;

            case SUMMARY_INDEX:
            default:
                mSummaryButton.setSelected(true);
                if (mAcademyManager.isUserConnected())
                    mShareRunButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_RUN_UUID, mUuid);
        outState.putInt(EXTRA_SELECTED_BUTTON_INDEX, mSelectedButtonIndex);
    }
//endregion Small Layout

//region IUuidHolder

    @Override
    @Nullable
    public String getUuid()
    {
        return mUuid;
    }
//endregion IUuidHolder

//region MyFlightsDetailsMediaFragmentListener
    @Override
    public void onMediaClicked(@NonNull ArrayList<MediaInfos> mediaInfosList, int position)
    {
        // The list, the start position and the current title travel to the media player as extras
        // under plain string keys.
        Intent intent = new Intent(this, MediaPlayerActivity.class);

        intent.putExtra("medias key", mediaInfosList);
        intent.putExtra("position key", position);
        intent.putExtra("title key", mTitle);
        startActivity(intent);
    }
//endregion MyFlightsDetailsMediaFragmentListener

    // position is the index reported by the resumed fragment, not a button index
    @Override
    public void onFragmentResume(int position)
    {
        // A resumed fragment reports its number and this restores the two listeners its tab
        // detached: 0 restores graphics and medias, matching the summary tab; 1 restores summary
        // and medias, matching graphics; 2 restores summary and graphics, matching medias. Other
        // numbers change nothing.
        switch (position)
        {
            case 0:
                if (mGraphicsButton != null)
                    mGraphicsButton.setOnClickListener(graphicsButtonClickListener);

                if (mMediasButton != null)
                    mMediasButton.setOnClickListener(mediasButtonClickListener);
                break;

            case 1:
                if (mSummaryButton != null)
                    mSummaryButton.setOnClickListener(summaryButtonClickListener);

                if (mMediasButton != null)
                    mMediasButton.setOnClickListener(mediasButtonClickListener);
                break;

            case 2:
                if (mSummaryButton != null)
                    mSummaryButton.setOnClickListener(summaryButtonClickListener);

                if (mGraphicsButton != null)
                    mGraphicsButton.setOnClickListener(graphicsButtonClickListener);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closes a pending permission dialog and detaches the theme listener before releasing
        // ProductColor.
        mPermissionChecker.closePermissionRequestDialog();
        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();
    }

    private void applyUiTheme()
    {
        if (mRootLayout != null)
            mRootLayout.setBackground(mProductColor.getProductBackgroundDrawable());
    }

    /**
     * Each button depends only on its own flag, while the progress bar follows either one; for
     * example uploading with no email pending disables the graphic button, leaves the run button
     * enabled and shows the bar.
     */
    final void refreshShareViews()
    {
        mShareRunGraphicButton.setEnabled(!mIsUploading);
        mShareRunButton.setEnabled(!mIsSendingEmail);

        mShareRunProgressBar.setVisibility(mIsUploading || mIsSendingEmail ? View.VISIBLE : View.GONE);
    }

    @Nullable
    private ARMediaObject createGraphicScreenshot(@NonNull ARAcademyRun run)
    {
        // Returns null when no graphics fragment exists, such as in the small layout before the
        // graphics tab has opened, or when it fails to write SCREENSHOT_FILE.
        if (mGraphicsFragment == null || !mGraphicsFragment.createScreenshot(SCREENSHOT_FILE))
            return null;

        ARMediaObject ret = new ARMediaObject();
        int productId = run.getProductId();
        // The numeric product id is stored both as text and as the product value that
        // ARDiscoveryService maps it to.
        ret.productId = String.valueOf(productId);
        ret.product = ARDiscoveryService.getProductFromProductID(productId);
        ret.mediaType = MEDIA_TYPE_ENUM.MEDIA_TYPE_PHOTO;
        ret.date = GRAPHIC_SCREENSHOT_DATE_FORMAT.format(new Date());
        ret.filePath = SCREENSHOT_FILE.getAbsolutePath();

        return ret;
    }

    private void uploadOnFacebook()
    {
        // Without a Facebook session only sign-in starts here, and mIsUploading takes its result;
        // the upload itself follows in facebookShareManagerAccountNameReceived once an account
        // name arrives.
        if (!mAcademyManager.isSignedInToFacebook())
        {
            mIsUploading = mAcademyManager.signInToFacebook(this, null);
        } else
        {
            Analytic.getInstance().trackMainMyFlightsConncetedOkFlightGraphShareFacebook();
            mIsUploading = uploadOnFacebookWithSignedInUser();
        }

        refreshShareViews();
    }

    /**
     * Returns false when there is no UUID, no run for it, or no screenshot; otherwise it returns
     * whatever the academy manager reports for starting the upload.
     */
    final boolean uploadOnFacebookWithSignedInUser()
    {
        RunInformation runInformation = null;

        if (mUuid != null)
            runInformation = CoreManager.getInstance().getAcademyManager().getRunInformation(mUuid);

        if (runInformation != null)
        {
            ARMediaObject mediaObject = createGraphicScreenshot(runInformation.getRunSummary());
            if (mediaObject != null)
            {
                return mAcademyManager.uploadOnFacebook(this, mediaObject, getString(R.string.facebook_app_name));
            }
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results go to the academy manager first so the Facebook sign-in flow gets its answer,
        // then to the base class.
        mAcademyManager.onFacebookActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    private ARMediaObject getGraphicScreenshot()
    {
        RunInformation runInformation = null;

        if (mUuid != null)
            runInformation = CoreManager.getInstance().getAcademyManager().getRunInformation(mUuid);

        return runInformation == null ? null : createGraphicScreenshot(runInformation.getRunSummary());
    }

    private void startShareIntent()
    {
        // Takes a fresh screenshot each time; if none can be made the user sees the generic
        // academy error instead.
        ARMediaObject graphicScreenshot = getGraphicScreenshot();
        if (graphicScreenshot != null)
        {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            File file = new File(graphicScreenshot.getFilePath());
            // Lets the app picked in the chooser read the content URI passed as the stream.
            sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.setType("image/jpeg");
            Uri uri;
            // From Android N a content URI from the FileProvider is used; older versions share the
            // raw file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                uri = FileProvider.getUriForFile(this, "com.renrinix.freeflight4mini.provider", file);
            else
                uri = Uri.fromFile(file);

            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.see_my_piloting_statistics));
            // Passing a null title makes the chooser show its default heading.
            startActivity(Intent.createChooser(sharingIntent, null));
        } else
        {
            showErrorDialog(getString(R.string.media_alert_message_error), getString(R.string.academy_error_generic));
        }
    }

    /**
     * All three availability flags start false, so a missing UUID or run leaves the small layout
     * with only the summary tab usable.
     */
    private void displayFlight()
    {
        RunInformation runInformation = null;
        ARAcademyRun run = null;
        if (mUuid != null)
            runInformation = CoreManager.getInstance().getAcademyManager().getRunInformation(mUuid);

        boolean isMediasAvailable = false;
        boolean isGpsAvailable = false;
        boolean isGraphicsAvailable = false;
        if (runInformation != null)
        {
            run = runInformation.getRunSummary();
            // Media counts only when storage read permission is held and the media manager finds
            // at least one capture for this run.
            isMediasAvailable = isMediaAvailable(run);

            isGpsAvailable = run.getGpsAvailable();
            // Graphics need the detailed run record, while GPS comes from a flag in the run
            // summary.
            isGraphicsAvailable = runInformation.getRunDetail() != null;

            MyFlightsDetailsActivity activity = this;
            ARAcademyRun thisRun = run;
            // Sets the sending flag at once to disable the button and show progress;
            // mShareRunListener later calls runSentByEmail, which clears it.
            mShareRunButton.setOnClickListener(v -> {
                activity.mAcademyManager.sendRunByEmail(thisRun, activity.mShareRunListener);
                activity.mIsSendingEmail = true;
                activity.refreshShareViews();
            });

            mShareRunGraphicButton.setOnClickListener(v -> startShareIntent());
            try
            {
                // On a parse failure the trace is printed and mTitle keeps its earlier value,
                // which is null on the first call and so becomes the unknown-value text below.
                Date date = FLIGHT_DATE_FORMAT.parse(run.getDate());
                String onlyDate = DATE_INSTANCE_FORMAT.format(date);
                String onlyTime = TIME_INSTANCE_FORMAT.format(date);
                // The localized date and time fill the resource pattern's first and second
                // arguments.
                mTitle = MessageFormat.format(getString(R.string.my_flights_details_date_and_time), onlyDate, onlyTime);
            } catch (ParseException e)
            {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(mTitle))
            mTitle = getString(R.string.my_flights_unknown_value);

        mTitleTextView.setText(mTitle);

        // In the large layout the media panel is only hidden here; mMediaUpdateListener can show
        // it again when media later appear.
        if (mIsSmall)
            initSmallLayout(isMediasAvailable, isGpsAvailable, isGraphicsAvailable);
        else if (!isMediasAvailable)
            mMediasFragmentView.setVisibility(View.GONE);
    }

    private void showErrorDialog(String title, String message)
    {
        // Uses the framework fragment manager, not the support one the tabs use, so the tag lookup
        // only finds dialogs shown through this method.
        DialogFragment fragment = (DialogFragment) getFragmentManager().findFragmentByTag(TAG_DIALOG);
        if (fragment != null)
            fragment.dismiss();

        fragment = ProfileEditDialogFragment.newInstance(title, message, true, false, 0);
        fragment.show(getFragmentManager(), TAG_DIALOG);
    }

    private boolean isMediaAvailable(@NonNull ARAcademyRun run)
    {
        // Without storage read permission the media count is not queried and media are reported
        // unavailable.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {
            int numberOfMedias = 0;
            if (mUuid != null)
                numberOfMedias = mMediaManager.getNumberOfCaptures(mUuid, run.getCaptures());

            return numberOfMedias > 0;
        }
        return false;
    }


    private void checkAndAskPermissions()
    {
        MyFlightsDetailsActivity activity = this;
        // Asks for external-storage read access, showing the explanation string when needed; the
        // callback loads the flight only when every requested permission is granted.
        mPermissionChecker.checkAndAskPermissions(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{R.string.permission_read_external_storage},
                R.string.permission_read_external_storage_explanation,
                (permissionsGranted, permissionResults) -> {
                    if( permissionsGranted )
                        activity.displayFlight();
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the checker can finish the request and run the callback given in
        // checkAndAskPermissions.
        mPermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Clears the sending flag on success and on failure alike; the result dialog and the analytics
     * event are skipped while the activity is finishing.
     */
    private void runSentByEmail(boolean success)
    {
        mIsSendingEmail = false;
        refreshShareViews();

        if (!isFinishing())
        {
            Analytic.getInstance().trackMainMyFlightsConncetedOkFlightSendFlight();
            new AlertDialog.Builder(this).setTitle(R.string.my_piloting_sending_piloting)
                    .setMessage(success ? R.string.piloting_has_been_sent_to_your_email : R.string.failed_to_send_piloting_to_your_email)
                    .setPositiveButton(R.string.ok, null)
                    .create()
                    .show();
        }
    }

//region Listeners
    @NonNull
    private final MediaManager.IListener mMediaUpdateListener = new MediaManager.IListener()
    {
        // Re-checks media for the current run after local media change, enabling the medias tab in
        // the small layout or toggling the media panel in the large one.
        @Override
        public void localMediaUpdated()
        {
            RunInformation runInformation = null;

            if (mUuid != null)
                runInformation = CoreManager.getInstance().getAcademyManager().getRunInformation(mUuid);

            if (runInformation != null)
            {
                ARAcademyRun run = runInformation.getRunSummary();
                if (mIsSmall)
                    mMediasButton.setEnabled(isMediaAvailable(run));
                else if (mMediasFragmentView != null)
                    mMediasFragmentView.setVisibility(isMediaAvailable(run) ? View.VISIBLE : View.GONE);
            }
        }
    };

    /**
     * The request listener reads the activity through a weak reference, so a reply that arrives
     * after the activity is gone does nothing.
     */
    @NonNull
    private AcademyManager.AcademyRequestListener mShareRunListener = new AcademyRequestListener(this);

    @NonNull
    private final ARFacebookShareManager.ARFacebookShareManagerListener mFacebookListener = new ARFacebookShareManager.ARFacebookShareManagerListener()
    {
        // Sign-in on its own needs no action; the upload waits for the account name callback.
        @Override
        public void facebookShareManagerIsSignedIn(ARFacebookShareManager facebookShareManager)
        {
        }

        @Override
        public void facebookShareManagerAccountNameReceived(ARFacebookShareManager facebookShareManager, String accountName)
        {
            // Posted to the UI thread because it touches views; a null account name ends the
            // upload attempt, otherwise the screenshot upload starts and its result sets the flag.
            runOnUiThread(() -> {
                mIsUploading = accountName != null && uploadOnFacebookWithSignedInUser();
                refreshShareViews();
            });
        }

        @Override
        public void facebookShareManagerPermissionNotGranted(ARFacebookShareManager facebookShareManager)
        {
            // Every failure and end callback below resets mIsUploading on the UI thread so the
            // graphic share button is enabled again.
            runOnUiThread(() -> {
                mIsUploading = false;
                refreshShareViews();
            });

        }

        @Override
        public void facebookShareManagerUploadingStarted(ARFacebookShareManager facebookShareManager)
        {
        }

        @Override
        public void facebookShareManagerUploadingEnded(ARFacebookShareManager facebookShareManager)
        {
            runOnUiThread(() -> {
                mIsUploading = false;
                refreshShareViews();
            });
        }

        @Override
        public void facebookShareManagerUploadingFailed(ARFacebookShareManager facebookShareManager, String errorMessage)
        {
            runOnUiThread(() -> {
                mIsUploading = false;
                refreshShareViews();
            });
        }

        @Override
        public void facebookShareManagerSignInFailed(ARFacebookShareManager facebookShareManager, String errorMessage)
        {
            runOnUiThread(() -> {
                mIsUploading = false;
                refreshShareViews();
            });

        }
    };

    /**
     * Limits int values for tab indexes at compile time; the annotation is not kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SUMMARY_INDEX, GPS_INDEX, GRAPHICS_INDEX, MEDIAS_INDEX})
    @interface ButtonIndex
    {
    }

    /**
     * Each result is turned into a call to runSentByEmail with true or false, after checking that
     * the activity from the weak reference still exists.
     */
    private class AcademyRequestListener extends AcademyManager.AcademyRequestListener<MyFlightsDetailsActivity, Object>
    {
        public AcademyRequestListener(@NonNull MyFlightsDetailsActivity activity)
        {
            super(activity);
        }

        @Override
        public void onSuccess(@Nullable Object object)
        {
            MyFlightsDetailsActivity activity = mWeakReference.get();
            if (activity != null)
                activity.runSentByEmail(true);
        }

        @Override
        public void onError(@NonNull ARACADEMY_ERROR_ENUM error, @Nullable Object object)
        {
            MyFlightsDetailsActivity activity = mWeakReference.get();
            if (activity != null)
                activity.runSentByEmail(false);
        }
    }
//endregion Listeners
}

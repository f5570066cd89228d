/*
 * Shows a swipeable pager of media items passed in by the launching intent, and lets the user
 * share the current item through the system share sheet or upload it to Facebook or YouTube
 * through AcademyManager. onCreate restores the list, title, page and busy flag from saved state
 * or the intent, builds the pager and wires the buttons. mPosition always points at the visible
 * page, and every share, upload and button-visibility decision reads the item at that index.
 * Upload outcomes arrive through the Facebook and Google listener fields, which update
 * mIsUploading and then call refreshUploadButton. The listeners are registered in onCreate and
 * cleared in onDestroy, and the page listener is added in onResume and removed in onPause.
 */
package com.renrinix.freeflight.mediaplayer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.academy.ProfileEditDialogFragment;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.academy.MediaInfos;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;
import com.renrinix.freeflight3.ARFacebookShareManager;

import java.io.File;
import java.util.ArrayList;

public class MediaPlayerActivity extends BaseAppCompatActivity {


    /**
     * These keys serve both as launch extras and as saved-state keys, so a caller must put the
     * media list under EXTRA_MEDIAS; EXTRA_IS_UPLOADING is only read back from saved state, never
     * from the launch intent.
     */
    public static final String EXTRA_MEDIAS = "medias key";
    public static final String EXTRA_TITLE = "title key";
    public static final String EXTRA_POSITION = "position key";
    public static final String EXTRA_IS_UPLOADING = "is uploading key";

    protected TextView mTitleTextView;
    @Nullable
    protected ArrayList<MediaInfos> mMediaInfos;
    @Nullable
    protected String mTitle;
    @Nullable
    private ProgressDialogFragment mProgressDialogFragment;
    /**
     * Index of the page on screen, set from the launch intent or saved state, then moved by
     * updatePage on each swipe.
     */
    protected int mPosition; // Ne pas mettre static !
    private ViewPager mMediaViewPager;
    private MediaAdapter mMediaAdapter;
    private View mUploadView;
    @NonNull
    private final AcademyManager mAcademyManager = CoreManager.getInstance().getAcademyManager();
    private Button mUploadButton;
    private ImageButton mYoutubeButton;
    private ProgressBar mUploadProgressBar;
    private ImageView mUploadedIndicator;
    private View mRootView;
    private ProductColor mProductColor;
    /**
     * True while an upload started from this screen is pending. refreshUploadButton uses it to
     * disable the upload button and show the progress bar, and every Facebook and Google outcome
     * callback resets it to false.
     */
    private boolean mIsUploading;

    @NonNull
    private final Handler mHandler = new Handler();

    private static final String PROGRESS_FRAGMENT_TAG = "progress_fragment";
    private static final String GOOGLE_PLAY_SERVICES_URL = "market://details?id=com.google.android.gms";
    @NonNull
    private final DialogInterface.OnClickListener mPositiveGmsErrorListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(GOOGLE_PLAY_SERVICES_URL));
            startActivity(intent);
        }
    };
    /**
     * Shared by the direct permission request and the rationale dialog's request, and matched in
     * onRequestPermissionsResult.
     */
    private static final int GET_ACCOUNTS_REQUEST_CODE = 1;
    private static final String PERMISSION_FRAGMENT_TAG = "permission_fragment";
    private static final String TAG_DIALOG = "error_dialog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake while media is viewed or played.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_media_player);

        mRootView = findViewById(R.id.layout_media_player_root);
        mProductColor = new ProductColor(this);
        // A theme change repaints the root background through applyUiTheme.
        mProductColor.setOnThemeChangedListener(new ProductColor.OnThemeChangedListener() {
            @Override
            public void onThemeChanged() {
                applyUiTheme();
            }
        });

        // Saved state takes precedence over the launch intent, so after recreation the user
        // returns to the page they had reached and a pending upload keeps its disabled button. On
        // first launch the title may be null and the position defaults to 0.
        if (savedInstanceState != null) {
            mMediaInfos = savedInstanceState.getParcelableArrayList(EXTRA_MEDIAS);
            mTitle = savedInstanceState.getString(EXTRA_TITLE, "");
            mPosition = savedInstanceState.getInt(EXTRA_POSITION, 0);
            mIsUploading = savedInstanceState.getBoolean(EXTRA_IS_UPLOADING, false);
        } else {
            Intent intent = getIntent();

            mMediaInfos = intent.getParcelableArrayListExtra(EXTRA_MEDIAS);
            mTitle = intent.getStringExtra(EXTRA_TITLE);
            mPosition = intent.getIntExtra(EXTRA_POSITION, 0);
        }

        mMediaViewPager = (ViewPager) findViewById(R.id.pager_media_player);
        // The adapter's count reads mMediaInfos, so the list must be loaded above before the
        // adapter is attached.
        mMediaAdapter = new MediaAdapter(getSupportFragmentManager());
        mMediaViewPager.setAdapter(mMediaAdapter);
        mMediaViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mUploadedIndicator = (ImageView) findViewById(R.id.image_mediaplayer_uploaded_indicator);

        final ImageButton backButton = (ImageButton) findViewById(R.id.button_mediaplayer_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayerActivity.this.finish();
            }
        });

        mUploadProgressBar = (ProgressBar) findViewById(R.id.progress_mediaplayer_upload);

        mUploadView = findViewById(R.id.layout_media_upload);
        // Tapping the overlay itself dismisses it without uploading.
        mUploadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUploadView.setVisibility(View.GONE);
            }
        });

        View facebookButton = findViewById(R.id.button_media_upload_facebook);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the share choices first. Without a connection no upload is attempted and
                // an error dialog is shown instead.
                mUploadView.setVisibility(View.GONE);

                if (mAcademyManager.isInternetAvailable()) {
                    uploadOnFacebook();
                } else {
                    showErrorDialog(getString(R.string.media_alert_message_error), getString(R.string.academy_error_connection));
                }
            }
        });

        mYoutubeButton = (ImageButton) findViewById(R.id.button_media_upload_youtube);
        mYoutubeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A YouTube upload needs GET_ACCOUNTS. If it is granted the upload starts at once.
                // If the system asks for a rationale, a non-cancelable dialog explains first and
                // its Yes button sends the request. Otherwise the request goes straight out, and
                // the answer arrives in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(MediaPlayerActivity.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    if (ActivityCompat.shouldShowRequestPermissionRationale(MediaPlayerActivity.this, Manifest.permission.GET_ACCOUNTS)) {
                        PermissionDialogFragment dialog = new PermissionDialogFragment();
                        dialog.setCancelable(false);
                        dialog.show(getFragmentManager(), PERMISSION_FRAGMENT_TAG);
                    } else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat
                                .requestPermissions(MediaPlayerActivity.this, new String[]{Manifest.permission.GET_ACCOUNTS},
                                        GET_ACCOUNTS_REQUEST_CODE);
                    }

                } else {
                    permissionGranted();
                }
            }
        });

        mUploadButton = (Button) findViewById(R.id.button_mediaplayer_upload);
        // This button opens the system share sheet for the current item; it does not upload
        // directly.
        mUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startShareIntent();
            }
        });

        mTitleTextView = (TextView) findViewById(R.id.text_mediaplayer_title);
        FontUtils.applyFont(this, mTitleTextView);
        mTitleTextView.setText(mTitle);

        backButton.setImageDrawable(ThemeTintDrawable.getTintedDrawable(this, backButton.getDrawable()));

        FontUtils.applyFont(this, mUploadButton);

        // This must run after the adapter is set so the pager can jump to the requested page. The
        // two refresh calls then match the buttons to that page.
        mMediaViewPager.setCurrentItem(mPosition);

        refreshUploadButton();
        refreshYoutubeButton();

        // Both listeners stay registered for the activity's lifetime, and onDestroy sets them back
        // to null.
        mAcademyManager.setFacebookManagerListener(mFacebookListener);
        mAcademyManager.setGoogleListener(mGoogleListener);
    }

    private void showErrorDialog(String title, String message) {
        // Any error dialog already showing under TAG_DIALOG is dismissed first, so only one
        // appears at a time.
        DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag(TAG_DIALOG);

        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
        dialogFragment = ProfileEditDialogFragment.newInstance(title, message, true, false, 0);
        dialogFragment.show(getFragmentManager(), TAG_DIALOG);
    }

    private void startShareIntent() {
        MediaInfos mediaInfos = mMediaInfos.get(mPosition);

        if (mediaInfos != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(mediaInfos.isAVideo ? "video/*" : "image/jpeg");

            File file = new File(mediaInfos.url);
            Uri uri = FileProvider.getUriForFile(this,
                    "com.renrinix.freeflight4mini.provider", file);

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, null));
        } else {
            showErrorDialog(getString(R.string.media_alert_message_error), getString(R.string.academy_error_generic));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is paired with the removal in onPause, so the listener is added once per resume and
        // never stacked.
        mMediaViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the four values that onCreate reads back, under the same keys as the launch
        // extras.
        outState.putParcelableArrayList(EXTRA_MEDIAS, mMediaInfos);
        outState.putString(EXTRA_TITLE, mTitle);
        outState.putInt(EXTRA_POSITION, mPosition);
        outState.putBoolean(EXTRA_IS_UPLOADING, mIsUploading);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMediaViewPager.removeOnPageChangeListener(mOnPageChangeListener);
    }

    private void applyUiTheme() {
        mRootView.setBackground(mProductColor.getProductBackgroundDrawable());
    }

    @Override
    protected void onDestroy() {
        mAcademyManager.setGoogleListener(null);
        mAcademyManager.setFacebookManagerListener(null);
        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both handlers. This includes the Google authorization screen
        // launched from authenticationNeeded, which uses googleAuthCode as its request code.
        mAcademyManager.onFacebookActivityResult(requestCode, resultCode, data);
        mAcademyManager.onGoogleActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only the GET_ACCOUNTS request is handled. A cancelled request arrives with empty arrays
        // and counts as a denial, which only hides the upload overlay.
        switch (requestCode) {
            case GET_ACCOUNTS_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (permissions.length > 0
                        && permissions[0].equals(Manifest.permission.GET_ACCOUNTS)
                        && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission was granted
                    permissionGranted();

                } else {

                    // Permission denied
                    permissionDenied();

                }
                return;
            }
        }
    }

    /**
     * Shows the YouTube button only when the current item is a video. When there is no list, the
     * button keeps its layout visibility.
     */
    private void refreshYoutubeButton() {
        if (mMediaInfos != null) {
            final MediaInfos mediaInfos = mMediaInfos.get(mPosition);
            if (mediaInfos != null && mediaInfos.isAVideo) {
                mYoutubeButton.setVisibility(View.VISIBLE);
            } else {
                mYoutubeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * There are three states. An uploaded item shows only the uploaded indicator. Otherwise the
     * button is visible: disabled with the progress bar while mIsUploading is true, and enabled
     * without it when idle. For example, after uploadStarted sets mIsUploading to true, the button
     * stays visible but disabled and the bar appears.
     */
    private void refreshUploadButton() {
        if (mMediaInfos != null) {
            final MediaInfos mediaInfos = mMediaInfos.get(mPosition);
            if (mediaInfos != null && mediaInfos.isUploaded) {
                mUploadButton.setVisibility(View.GONE);
                mUploadProgressBar.setVisibility(View.GONE);
                mUploadedIndicator.setVisibility(View.VISIBLE);
                return;
            }
        }

        mUploadButton.setVisibility(View.VISIBLE);
        mUploadedIndicator.setVisibility(View.GONE);
        mUploadButton.setEnabled(!mIsUploading);
        mUploadProgressBar.setVisibility(mIsUploading ? View.VISIBLE : View.GONE);
    }

    /**
     * Hands the current item to the manager; progress and the outcome come back through
     * mGoogleListener.
     */
    private void uploadOnYoutube() {
        if (mMediaInfos != null) {
            final MediaInfos mediaInfos = mMediaInfos.get(mPosition);
            if (mediaInfos != null) {
                mAcademyManager.uploadOnYoutube(this, mediaInfos);
            }
        }
    }

    /**
     * If the user is not signed in, sign-in starts here, and the upload itself runs later in
     * facebookShareManagerAccountNameReceived. Each manager call returns a boolean that becomes
     * mIsUploading, so the button is disabled only when something was actually started.
     */
    private void uploadOnFacebook() {
        if (!mAcademyManager.isSignedInToFacebook()) {
            mIsUploading = mAcademyManager.signInToFacebook(this, null);
        } else {
            mIsUploading = uploadOnFacebookWithSignedInUser();
        }

        refreshUploadButton();
    }

    /**
     * Returns false when there is no list or no item at the current position, so nothing starts
     * and the button stays enabled.
     */
    private boolean uploadOnFacebookWithSignedInUser() {
        boolean isUploading = false;
        if (mMediaInfos != null) {
            final MediaInfos mediaInfos = mMediaInfos.get(mPosition);
            if (mediaInfos != null) {
                isUploading = mAcademyManager.uploadOnFacebook(this, mediaInfos, getString(R.string.facebook_app_name));
            }
        }

        return isUploading;
    }

    private void permissionGranted() {
        mUploadView.setVisibility(View.GONE);

        uploadOnYoutube();
    }

    private void permissionDenied() {
        mUploadView.setVisibility(View.GONE);
    }

    /**
     * Rationale shown before asking for GET_ACCOUNTS. Yes sends the request on behalf of the
     * hosting activity, so the answer reaches its onRequestPermissionsResult; No is handled like a
     * denial.
     */
    public static class PermissionDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.permission_request);
            builder.setMessage(R.string.permission_accounts);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat
                            .requestPermissions(getActivity(), new String[]{Manifest.permission.GET_ACCOUNTS},
                                    GET_ACCOUNTS_REQUEST_CODE);
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((MediaPlayerActivity) getActivity()).permissionDenied();
                }
            });
            return builder.create();
        }
    }

    private void cancelUploadOnYoutube() {
        mAcademyManager.cancelUploadOnYoutube();
    }

    /**
     * Non-cancelable dialog showing YouTube upload progress. Cancel asks the manager to stop the
     * upload, and mGoogleListener dismisses the dialog on success or failure.
     */
    public static class ProgressDialogFragment extends DialogFragment {

        private ProgressBar mProgressBar;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.mediaplayer_uploading_dialog_title);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.mediaplayer_upload_dialog, null, false);

            mProgressBar = (ProgressBar) view.findViewById(R.id.progress_upload);

            builder.setView(view);

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((MediaPlayerActivity) getActivity()).cancelUploadOnYoutube();
                }
            });

            return builder.create();
        }

        /**
         * Scales the ratio by 100, so 0.42 becomes 42. Calls made before onCreateDialog has built
         * the bar are dropped; for example, setProgress(0f) right after construction does nothing.
         */
        public void setProgress(float progress) {
            if (mProgressBar != null) {
                mProgressBar.setProgress((int) (progress * 100));
            }
        }
    }

    /**
     * Runs on each page selection and moves mPosition, so sharing, uploading and button visibility
     * all follow the visible item.
     */
    protected void updatePage(int page) {

        mPosition = page;

        refreshUploadButton();
        refreshYoutubeButton();
    }

    /**
     * Builds one fragment per list item, and MediaPlayerFragment.newInstance picks its kind.
     * FragmentPagerAdapter keeps created fragments in the manager, so getItem runs only the first
     * time a position is needed.
     */
    private class MediaAdapter extends FragmentPagerAdapter {

        public MediaAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return MediaPlayerFragment.newInstance(mMediaInfos.get(position));
        }

        @Override
        public int getCount() {
            // Zero pages when no list was passed, so getItem is never reached with a null list.
            return (mMediaInfos != null) ? mMediaInfos.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }
    }

    @NonNull
    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updatePage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @NonNull
    private final ARFacebookShareManager.ARFacebookShareManagerListener mFacebookListener = new ARFacebookShareManager.ARFacebookShareManagerListener() {
        @Override
        public void facebookShareManagerSignInFailed(@NonNull final ARFacebookShareManager facebookShareManager,
                                                     final String errorMessage) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mIsUploading = false;
                    refreshUploadButton();
                }
            });
        }

        @Override
        public void facebookShareManagerIsSignedIn(@NonNull final ARFacebookShareManager facebookShareManager) {

        }

        // A non-null account name means sign-in succeeded, so the upload of the current page
        // starts now. A null name ends the attempt and re-enables the button.
        @Override
        public void facebookShareManagerAccountNameReceived(@NonNull final ARFacebookShareManager facebookShareManager, final String accountName) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (accountName != null) {
                        mIsUploading = uploadOnFacebookWithSignedInUser();
                    } else {
                        mIsUploading = false;
                    }

                    refreshUploadButton();
                }
            });
        }

        @Override
        public void facebookShareManagerPermissionNotGranted(@NonNull final ARFacebookShareManager facebookShareManager) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mIsUploading = false;
                    refreshUploadButton();
                }
            });

        }

        @Override
        public void facebookShareManagerUploadingEnded(@NonNull final ARFacebookShareManager facebookShareManager) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mIsUploading = false;
                    refreshUploadButton();
                }
            });
        }

        @Override
        public void facebookShareManagerUploadingStarted(@NonNull final ARFacebookShareManager facebookShareManager) {

        }

        @Override
        public void facebookShareManagerUploadingFailed(@NonNull final ARFacebookShareManager facebookShareManager,
                                                        final String errorMessage) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mIsUploading = false;
                    refreshUploadButton();
                }
            });
        }

    };

    @NonNull
    private final AcademyManager.GoogleListener mGoogleListener = new AcademyManager.GoogleListener() {
        @Override
        public void uploadStarted(final int id) {
            mIsUploading = true;
            refreshUploadButton();
        }

        @Override
        public void uploadSucceeded(final int id, @NonNull final MediaInfos media) {
            mIsUploading = false;

            // Fills the bar before dismissal. dismissAllowingStateLoss lets this run even after
            // the activity state has been saved.
            if (mProgressDialogFragment != null) {
                mProgressDialogFragment.setProgress(1f);
                mProgressDialogFragment.dismissAllowingStateLoss();
                mProgressDialogFragment = null;
            }

            // Copies the uploaded flag onto the first list entry with the same id, so that item
            // then shows the uploaded indicator and the flag is kept when state is saved.
            if (mMediaInfos != null) {
                for (MediaInfos mediaInfos : mMediaInfos) {
                    if (mediaInfos.id.equals(media.id)) {
                        mediaInfos.isUploaded = media.isUploaded;
                        break;
                    }
                }

            }

            refreshUploadButton();
        }

        @Override
        public void uploadFailed(final int id, final int errorCode) {
            mIsUploading = false;

            if (mProgressDialogFragment != null) {
                mProgressDialogFragment.dismissAllowingStateLoss();
                mProgressDialogFragment = null;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(MediaPlayerActivity.this).setTitle(R.string.mediaplayer_upload_error_title);

            // Error codes without a case below show no dialog and only refresh the buttons.
            boolean hasMessage = true;

            // Error codes reported by the Google upload
            switch (errorCode) {
                // Codes 2, 4, 5 and 6 pair Cancel with a button that opens the Play services store
                // page; codes 1, 3 and -1 offer only OK.
                case 1:
                    builder.setMessage(R.string.mediaplayer_upload_connection_error);
                    builder.setPositiveButton(R.string.ok, null);
                    break;

                case 5:
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setMessage(R.string.mediaplayer_upload_service_disabled);
                    builder.setPositiveButton(R.string.enable, mPositiveGmsErrorListener);
                    break;
                case 6:
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setMessage(R.string.mediaplayer_upload_service_invalid);
                    builder.setPositiveButton(R.string.install, mPositiveGmsErrorListener);
                    break;
                case 2:
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setMessage(R.string.mediaplayer_upload_service_missing);
                    builder.setPositiveButton(R.string.install, mPositiveGmsErrorListener);
                    break;
                case 3:
                    builder.setMessage(R.string.mediaplayer_upload_service_updating);
                    builder.setPositiveButton(R.string.ok, null);
                    break;
                case 4:
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setMessage(R.string.mediaplayer_upload_service_update_required);
                    builder.setPositiveButton(R.string.update, mPositiveGmsErrorListener);
                    break;
                case -1:
                    builder.setMessage(R.string.mediaplayer_upload_unknown_error);
                    builder.setPositiveButton(R.string.ok, null);
                    break;
                default:
                    hasMessage = false;
                    break;
            }

            if (hasMessage) {
                builder.create().show();
            }

            refreshUploadButton();
        }

        @Override
        public void uploadProgress(final int id, final float ratio) {
            // The dialog is first looked up by tag, so one already in the fragment manager after
            // recreation is reused instead of stacking a second one.
            if (mProgressDialogFragment == null) {
                mProgressDialogFragment = (ProgressDialogFragment) getFragmentManager().findFragmentByTag(PROGRESS_FRAGMENT_TAG);
            }
            if (mProgressDialogFragment == null) {
                mProgressDialogFragment = new ProgressDialogFragment();
                mProgressDialogFragment.setProgress(0f);
                mProgressDialogFragment.setCancelable(false);
                // commitAllowingStateLoss lets the dialog be added even when the activity has
                // already saved its state.
                getFragmentManager().beginTransaction().add(mProgressDialogFragment, PROGRESS_FRAGMENT_TAG).commitAllowingStateLoss();
            }

            mProgressDialogFragment.setProgress(ratio);
        }

        @Override
        public void authenticationNeeded(final int id, @NonNull final Intent intent, final int googleAuthCode) {
            // Starts the authorization screen. Its result returns through onActivityResult to
            // onGoogleActivityResult, with googleAuthCode as the request code.
            startActivityForResult(intent, googleAuthCode);
        }
    };
}

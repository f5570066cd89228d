/*
 * Shows the first profile-edit page: first name, last name, status and biography fields, plus a
 * tappable avatar image. The hosting activity calls setData to fill the fields from a profile and
 * updateEditedProfile to copy them back. The avatar comes from the controller if it already holds
 * one; otherwise it comes from an asynchronous academy request whose AcademyListener calls back
 * into onAvatarRequestResponse. Tapping the image opens the gallery, and the picked path returns
 * through onActivityResult to be decoded, shrunk and shown. New avatars are pushed to the
 * controller, and destroy detaches the pending request listener.
 */
package com.renrinix.freeflight.academy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.aracademy.ARAcademyProfile;
import com.renrinix.arsdk.armedia.Exif2Interface;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ui.FontUtils;

@SuppressLint("ViewConstructor")
public class ProfileEditPage1View extends FrameLayout implements ProfileEditActivity.ProfileEditView, ProfileEditActivity.ActivityResultListener {

    private static final String TAG = "ProfileEditPage1View";

    /**
     * Request code for the gallery pick; onActivityResult ignores any result that carries a
     * different code.
     */
    private static final int RESULT_LOAD_IMAGE = 0x01;

    @NonNull
    private final ProfileEditActivity mActivity;
    @NonNull
    private final ProfileEditController mController;

    private final EditText mFirstName;
    private final EditText mLastName;
    private final EditText mStatus;
    private final EditText mBiography;
    private final ProgressBar mAvatarProgress;
    private final ImageView mAvatarImage;
    /**
     * Set only when the constructor had to request the avatar; it stays null when the controller
     * already held one, and destroy passes it to removeRequestAvaterListener either way.
     */
    private AcademyListener listener;

    public ProfileEditPage1View(@NonNull ProfileEditActivity activity, @NonNull ProfileEditController controller) {
        super(activity);

        mActivity = activity;
        mController = controller;

        inflate(mActivity, R.layout.activity_profile_edit_page1, this);
        FontUtils.applyFont(mActivity, this);

        mFirstName = (EditText) findViewById(R.id.edit_first_name);
        mLastName = (EditText) findViewById(R.id.edit_last_name);
        mStatus = (EditText) findViewById(R.id.edit_status);
        mBiography = (EditText) findViewById(R.id.edit_biography);

        mAvatarProgress = (ProgressBar) findViewById(R.id.progress_avatar);
        mAvatarImage = (ImageView) findViewById(R.id.icon_avatar);
        mAvatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system picker over external media images; the chosen image comes back
                // through onActivityResult under RESULT_LOAD_IMAGE.
                final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                mActivity.startActivityForResult(intent, RESULT_LOAD_IMAGE, ProfileEditPage1View.this);
            }
        });
        // An avatar the controller already holds is shown without notifying the controller back.
        // Otherwise the default icon and the progress bar stay up until the request answers.
        final RoundedBitmapDrawable avatar = mController.getAvatar();
        if (avatar != null) {
            mAvatarProgress.setVisibility(View.GONE);
            setAvatar(avatar, false);
        } else {
            setDefaultAvatar();
            listener = new AcademyListener(this, AcademyListener.TYPE_AVATAR_REQUEST);
            CoreManager.getInstance().getAcademyManager().requestAvatar(listener);
        }
    }

    @Override
    public void notifyChanged(@NonNull ProfileEditController.State state) {

    }

    @Override
    public void setData(@Nullable ARAcademyProfile profile) {
        // Each view is checked because findViewById yields null when the layout has no view with
        // that id; a null profile leaves the fields untouched.
        if (profile != null && mFirstName != null && mLastName != null && mStatus != null && mBiography != null) {
            // Bind editable views to model
            mFirstName.setText(profile.getFirstName());
            mLastName.setText(profile.getLastName());
            mStatus.setText(profile.getStatus());
            mBiography.setText(profile.getBiography());
        }
    }

    @Override
    public void updateEditedProfile(@Nullable ARAcademyProfile profile) {
        if (profile != null) {
            // Bind model to editable views
            if (mLastName != null) {
                profile.setLastName(mLastName.getText().toString());
            }
            if (mFirstName != null) {
                profile.setFirstName(mFirstName.getText().toString());
            }
            if (mStatus != null) {
                profile.setStatus(mStatus.getText().toString());
            }
            if (mBiography != null) {
                profile.setBiography(mBiography.getText().toString());
            }
        }
    }

    @Override
    public void destroy() {
        // Detaches the avatar request listener so that a late response no longer reaches this
        // view.
        CoreManager.getInstance().getAcademyManager().removeRequestAvaterListener(listener);
    }

    private void setDefaultAvatar() {
        setAvatar(BitmapFactory.decodeResource(getResources(), R.drawable.aracademy_icn_profile_avatar_default), false);
    }

    private void setNewAvatar(@NonNull String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half width and half height, a quarter of the pixels; for example, a 4000x3000
        // photo becomes a 2000x1500 bitmap before thumbnailing.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            bitmap = Exif2Interface.handleOrientation(bitmap, path);
            setAvatar(bitmap, true);
        } else {
            // A null bitmap means the file could not be decoded; the current avatar stays and only
            // the error dialog is shown.
            mController.showErrorDialog(R.string.error, R.string.profile_edit_avatar_bad_picture);
            Log.e(TAG, "Error, can't set photo as avatar");
        }
    }

    private void setAvatar(@Nullable Bitmap avatar, boolean notifyController) {
        // set avatar as thumbnail
        final int avatarSize = (int) getResources().getDimension(R.dimen.profile_avatar_size);
        // Center-crops to an avatarSize square, so a 2000x1500 bitmap keeps its central 1500x1500
        // region, scaled down.
        avatar = ThumbnailUtils.extractThumbnail(avatar, avatarSize, avatarSize);
        setAvatar(RoundedBitmapDrawableFactory.create(getResources(), avatar), notifyController);
    }

    private void setAvatar(@NonNull RoundedBitmapDrawable avatar, boolean notifyController) {
        avatar.setCornerRadius(getResources().getDimension(R.dimen.profile_avatar_size) * 2);
        avatar.setAntiAlias(true);
        avatar.setDither(true);

        mAvatarImage.setImageDrawable(avatar);

        // Only avatars the user picked or the request returned are pushed to the controller; the
        // default icon and the controller's own avatar are not.
        if (notifyController) {
            mController.setAvatar(avatar);
        }
    }

    /**
     * Runs for both request outcomes. The progress bar hides either way, and an error or empty
     * response keeps the default avatar set in the constructor.
     */
    private void onAvatarRequestResponse(@Nullable Object response) {
        mAvatarProgress.setVisibility(View.GONE);
        if (response != null) {
            setAvatar((RoundedBitmapDrawable) response, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Canceled picks, other request codes and results without data are ignored, so the current
        // avatar stays.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            final Uri selectedImage = data.getData();
            String picturePath = null;
            final String[] filePathColumn = { MediaStore.Images.Media.DATA };

            // Resolves the picked content URI to a file path through the MediaStore DATA column,
            // because setNewAvatar decodes from a path.
            final Cursor cursor = mActivity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor != null) {
                final boolean hasRow = cursor.moveToFirst();

                final int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (hasRow && columnIndex >= 0) {
                    picturePath = cursor.getString(columnIndex);
                    // The path reaches the controller before decoding, so it is recorded even when
                    // setNewAvatar then fails to decode the file.
                    mController.setAvatarPicturePath(picturePath);
                }
                cursor.close();
            }
            if (picturePath != null) {
                setNewAvatar(picturePath);
            }
        }
    }

    @Override
    public void applyUiTheme(@NonNull ProductColor productColor) {
        productColor.apply(mFirstName);
        productColor.apply(mLastName);
        productColor.apply(mStatus);
        productColor.apply(mBiography);
    }

    /**
     * Relays academy callbacks to the view. mType selects the handler, and only
     * TYPE_AVATAR_REQUEST is handled; an error is passed on as a null response.
     */
    private static class AcademyListener extends AcademyManager.AcademyRequestListener<ProfileEditPage1View, Object> {
        public static final int TYPE_AVATAR_REQUEST = 0;

        private final int mType;

        public AcademyListener(@NonNull ProfileEditPage1View referent, int type) {
            super(referent);
            mType = type;
        }

        @Override
        public void onSuccess(@Nullable Object object) {
            // The view comes from mWeakReference, and the callback is dropped when that returns
            // null.
            ProfileEditPage1View referentInner = mWeakReference.get();
            if (referentInner != null) {
                switch (mType) {
                    case TYPE_AVATAR_REQUEST:
                        referentInner.onAvatarRequestResponse(object);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onError(@NonNull ARACADEMY_ERROR_ENUM error, @Nullable Object object) {
            ProfileEditPage1View referentInner = mWeakReference.get();
            if (referentInner != null) {
                switch (mType) {
                    case TYPE_AVATAR_REQUEST:
                        referentInner.onAvatarRequestResponse(null);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}

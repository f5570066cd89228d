/*
 * Drives the user profile screen. It shows the account email, shows the avatar from the academy
 * manager's cache or requests it remotely, and wires the logout button. Clicking the avatar or the
 * edit label opens the gallery through IStartActivity. The host fragment forwards the result to
 * onResult, which starts an upload and shows the picked image at once. When the upload succeeds,
 * onAvatarUpdateSuccess caches the shown avatar in the academy manager and notifies the login
 * callback.
 */
package com.renrinix.freeflight.ui.profile.user_profile;

import android.app.Activity;
import android.content.Context;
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
import android.view.View;

import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.aracademy.ARAcademyProfile;
import com.renrinix.arsdk.armedia.Exif2Interface;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.databinding.FragmentUserProfileBinding;
import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.ui.notifications.NotificationActivity;
import com.renrinix.freeflight.ui.profile.FlightsUIControl;
import com.renrinix.freeflight.util.ui.FontUtils;

class UserProfileControl extends BaseControl
{
    /**
     * Lets the control launch a picker through its host, so the result comes back to the host's
     * onActivityResult and can be forwarded to onResult.
     */
    public interface IStartActivity
    {
        void startActivityForResult(@NonNull Intent data, int requestCode);
    }

    /**
     * Routes academy callbacks back to the control through mWeakReference according to the request
     * type. If the control is gone, the callback is dropped.
     */
    private static class AcademyListener extends AcademyManager.AcademyRequestListener
    {
        public static final int TYPE_AVATAR_REQUEST = 0;
        public static final int TYPE_AVATAR_UPDATE = 1;

        private final int mType;

        public AcademyListener(@NonNull UserProfileControl manager, int type)
        {
            super(manager);
            mType = type;
        }


        @Override
        public void onSuccess(@Nullable Object object)
        {
            UserProfileControl manager = (UserProfileControl) mWeakReference.get();
            if (manager != null)
            {
                switch (mType)
                {
                    case TYPE_AVATAR_REQUEST:
                        manager.onAvatarRequestResponse(object);
                        break;
                    case TYPE_AVATAR_UPDATE:
                        manager.onAvatarUpdateSuccess();
                        break;
                }
            }
        }

        /**
         * A failed avatar request is handled like an empty response, which keeps the current
         * avatar. A failed update has no handler, so the local preview stays and the cache is not
         * updated.
         */
        @Override
        public void onError(@NonNull ARACADEMY_ERROR_ENUM error, @Nullable Object object)
        {
            UserProfileControl manager = (UserProfileControl) mWeakReference.get();
            if (manager != null)
            {
                if (mType == TYPE_AVATAR_REQUEST)
                    manager.onAvatarRequestResponse(null);
            }
        }

    }


    /**
     * Request code for the gallery pick; onResult ignores results with any other code.
     */
    private static final int RESULT_LOAD_IMAGE = 1;

    @NonNull
    private AcademyManager academyManager;
    @NonNull
    private FragmentUserProfileBinding binding;
    @NonNull
    private UserProfileModel viewModel;
    @Nullable
    private FlightsUIControl.IProfileControl loginCallback;

    /**
     * One listener per request type, created with this control so each callback can reach it.
     */
    private final AcademyManager.AcademyRequestListener avatarRequestListener = new AcademyListener(this, AcademyListener.TYPE_AVATAR_REQUEST);
    private final AcademyManager.AcademyRequestListener avatarUpdateListener = new AcademyListener(this, AcademyListener.TYPE_AVATAR_UPDATE);

    UserProfileControl(@NonNull Context context, @NonNull FragmentUserProfileBinding binding,
                       @NonNull FlightsUIControl.IProfileControl loginCallback, @NonNull IStartActivity startActivity)
    {
        super(context);
        this.binding = binding;
        this.loginCallback = loginCallback;

        viewModel = new UserProfileModel(context);
        binding.setViewModel(viewModel);

        academyManager = CoreManager.getInstance().getAcademyManager();

        ARAcademyProfile profile = academyManager.getProfile();
        if (profile != null && profile.getUser() != null)
            viewModel.setUserEmail(profile.getUser().getEmail());

        // The picker opens only when the academy manager reports internet access; otherwise a
        // notification screen explains the connection error.
        View.OnClickListener avatarClickListener = view ->
        {
            if (academyManager.isInternetAvailable())
            {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivity.startActivityForResult(intent, RESULT_LOAD_IMAGE);
            }
            else
            {
                context.startActivity(NotificationActivity.getIntent(context,
                        R.string.internet,
                        R.string.academy_error_connection,
                        R.string.ok));
            }

        };

        binding.imgAvatar.setOnClickListener(avatarClickListener);
        binding.txtEditPhoto.setOnClickListener(avatarClickListener);
        binding.btnLogout.setOnClickListener(view -> loginCallback.logout());

        // A cached avatar is shown at once. Otherwise a remote request is made, and its response
        // arrives through onAvatarRequestResponse.
        if (academyManager.getAvatar() == null)
        {
            academyManager.requestAvatar(avatarRequestListener);
        }
        else
        {
            RoundedBitmapDrawable drawable = academyManager.getAvatar();
            viewModel.setUserAvatar(drawable);
        }

        applyFonts();

    }

    private void applyFonts()
    {
        FontUtils.applyFont(mContext, binding.txtEmailTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtEditPhoto, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.btnLogout, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtEmail, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data)
    {
        super.onResult(requestCode, resultCode, data);
        // Handles only this control's request code with an OK result and a non-null intent.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && data != null)
        {
            Uri selectedImage = data.getData();
            String[] filePath =
                    {MediaStore.Images.Media.DATA};
            if (selectedImage != null)
            {
                Cursor cursor = mContext.getContentResolver().query(selectedImage, filePath, null, null, null);
                if (cursor != null)
                {
                    // Resolves the picked content URI to a file path through the DATA column. If
                    // there is no row or the column is missing, the path is null and nothing
                    // happens. The cursor is closed before the path is used.
                    boolean hasRow = cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePath[0]);
                    String picturePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();

                    if (picturePath != null)
                    {
                        // The upload starts and the local preview is set right away, without
                        // waiting for the upload result.
                        academyManager.updateAvatar(picturePath, avatarUpdateListener);

                        setNewAvatar(picturePath);
                    }
                }
            }
        }
    }

    /**
     * inSampleSize 2 decodes at half width and half height, a quarter of the pixels. The bitmap is
     * then rotated according to its EXIF orientation before being shown. If the file cannot be
     * decoded, nothing changes.
     */
    private void setNewAvatar(@NonNull String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;

        Bitmap b = BitmapFactory.decodeFile(path, options);
        if (b != null)
        {
            b = Exif2Interface.handleOrientation(b, path);
            setAvatar(b);
        }
    }

    /**
     * Center-crops the bitmap to a square of profile_avatar_size. The model's Bitmap setter then
     * crops it again to profile_user_avatar_size and rounds it.
     */
    private void setAvatar(@Nullable Bitmap bitmap)
    {
        int avatarSize = (int) mContext.getResources().getDimension(R.dimen.profile_avatar_size);
        Bitmap b = ThumbnailUtils.extractThumbnail(bitmap, avatarSize, avatarSize);
        viewModel.setUserAvatar(b);
    }

    /**
     * The response object is cast to RoundedBitmapDrawable. A null response leaves the current
     * avatar unchanged.
     */
    private void onAvatarRequestResponse(@Nullable Object object)
    {
        if (object != null)
            viewModel.setUserAvatar((RoundedBitmapDrawable) object);
    }

    /**
     * Caches whatever the model currently shows, which is the locally picked image, so a later
     * control uses it instead of requesting the avatar.
     */
    private void onAvatarUpdateSuccess()
    {
        academyManager.setAvatar(viewModel.getUserAvatar());
        if (loginCallback != null)
            loginCallback.updated();
    }
}

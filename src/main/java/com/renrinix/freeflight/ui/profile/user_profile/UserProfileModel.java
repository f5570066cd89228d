/*
 * Holds the bindable email and avatar for the profile screen. Bitmap input is cropped and rounded
 * into a circular drawable, while a drawable from the academy manager is stored as given. Each
 * setter notifies its binding property.
 */
package com.renrinix.freeflight.ui.profile.user_profile;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import com.renrinix.freeflight.BR;
import com.renrinix.freeflight.R;

/**
 * Bindable email and round avatar for the profile screen.
 */
public class UserProfileModel extends BaseObservable
{
    @NonNull
    private String userEmail;
    private RoundedBitmapDrawable userAvatar;
    private Context context;


    UserProfileModel(@NonNull Context context)
    {
        super();
        this.context = context;
        // The default avatar goes through the Bitmap setter, so it is cropped and rounded the same
        // way as a picked image. The email starts empty, never null.
        setUserAvatar(BitmapFactory.decodeResource(context.getResources(), R.drawable.aracademy_icn_profile_avatar_default));
        userEmail = "";
    }

    public void setUserEmail(@NonNull String email)
    {
        userEmail = email;
        notifyPropertyChanged(BR.userEmail);
    }

    /**
     * Stores the drawable as is, with no resizing or rounding.
     */
    public void setUserAvatar(@NonNull RoundedBitmapDrawable avatar)
    {
        userAvatar = avatar;
        notifyPropertyChanged(BR.userAvatar);
    }

    /**
     * Crops the bitmap to a square of profile_user_avatar_size and sets the corner radius to half
     * that size, which makes it a circle. Example: a size of 96 px gives a radius of 48.
     */
    public void setUserAvatar(@NonNull Bitmap avatarBitmap)
    {
        Resources res = context.getResources();
        int avatarSize = ((int) res.getDimension(R.dimen.profile_user_avatar_size));

        Bitmap b = ThumbnailUtils.extractThumbnail(avatarBitmap, avatarSize, avatarSize);

        userAvatar = RoundedBitmapDrawableFactory.create(res, b);
        userAvatar.setCornerRadius(res.getDimension(R.dimen.profile_user_avatar_size) / 2.0f);
        userAvatar.setAntiAlias(true);
        userAvatar.setDither(true);

        notifyPropertyChanged(BR.userAvatar);
    }

    @Bindable
    @NonNull
    public String getUserEmail()
    {
        return userEmail;
    }

    @Bindable
    public RoundedBitmapDrawable getUserAvatar()
    {
        return userAvatar;
    }
}

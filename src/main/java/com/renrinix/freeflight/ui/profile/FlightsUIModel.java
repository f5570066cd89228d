/*
 * Observable state for the profile header: user name, a rounded avatar drawable, the app version
 * text, and the visibility of the avatar and the login button, each exposed through a bindable
 * getter. Each setter changes its fields and then notifies data binding of the properties it
 * changed. The signed-in state shows the avatar and hides the login button; disconnect reverses
 * this.
 */
package com.renrinix.freeflight.ui.profile;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;

import com.renrinix.freeflight.BR;
import com.renrinix.freeflight.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FlightsUIModel extends BaseObservable
{
    @NonNull
    private final String appVersion;
    @NonNull
    private final String defValue;
    @NonNull
    private String userName;
    private RoundedBitmapDrawable userAvatar;
    private Context context;
    private int avatarVisibility;
    private int loginButtonVisibility;

    FlightsUIModel(@NonNull Context context, boolean userIsConnected)
    {
        this.context = context;
        // The version text is formatted from a string resource once, at construction.
        appVersion = context.getString(R.string.app_version, "5.5.9");

        defValue = context.getString(R.string.profile_disconnected);
        userName = defValue;
        // Signed in shows the avatar and hides the login button; signed out does the opposite.
        if (userIsConnected) {
            avatarVisibility = View.VISIBLE;
            loginButtonVisibility = View.GONE;
        } else {
            avatarVisibility = View.GONE;
            loginButtonVisibility = View.VISIBLE;
        }
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.aracademy_icn_profile_avatar_default);
        // The default avatar goes through the bitmap overload, which leaves avatarVisibility
        // unchanged, so a signed-out header keeps it hidden.
        setUserAvatar(icon);
    }

    /**
     * Keeps the avatar drawable but hides it, so a later setUserName shows the previous drawable
     * until a new avatar arrives.
     */
    public void disconnect()
    {
        userName = defValue;
        avatarVisibility = View.GONE;
        loginButtonVisibility = View.VISIBLE;


        notifyPropertyChanged(BR.userName);
        notifyPropertyChanged(BR.avatarVisibility);
        notifyPropertyChanged(BR.loginButtonVisibility);
    }

    public void setUserName(@NonNull String userName)
    {
        this.userName = userName;
        // Any name, even an empty one, switches the header to the signed-in layout.
        avatarVisibility = View.VISIBLE;
        loginButtonVisibility = View.GONE;

        notifyPropertyChanged(BR.loginButtonVisibility);
        notifyPropertyChanged(BR.avatarVisibility);
        notifyPropertyChanged(BR.userName);
    }


    public void setUserAvatar(@NonNull RoundedBitmapDrawable userAvatar)
    {
        this.userAvatar = userAvatar;
        avatarVisibility = View.VISIBLE;

        notifyPropertyChanged(BR.userAvatar);
        notifyPropertyChanged(BR.avatarVisibility);
    }

    /**
     * Center-crops the bitmap to a square of the avatar dimension and rounds it with a radius of
     * half that size, which makes a circle. Example: a size of 96 px gives a radius of 48.
     * Visibility is not touched.
     */
    public void setUserAvatar(@NonNull Bitmap bitmap)
    {
        Resources resources = context.getResources();
        //  creating square thumbnail of the avatar size
        int size = (int) resources.getDimension(R.dimen.profile_user_avatar_size);
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, size, size);

        userAvatar = RoundedBitmapDrawableFactory.create(resources, thumbnail);
        userAvatar.setCornerRadius(resources.getDimension(R.dimen.profile_user_avatar_size) / 2);
        userAvatar.setAntiAlias(true);
        userAvatar.setDither(true);
        notifyPropertyChanged(BR.userAvatar);
    }

    @Bindable
    @NonNull
    public String getUserName()
    {
        return userName;
    }

    @Bindable
    public int getAvatarVisibility()
    {
        return avatarVisibility;
    }

    @Bindable
    public int getLoginButtonVisibility()
    {
        return loginButtonVisibility;
    }

    @Bindable
    public RoundedBitmapDrawable getUserAvatar()
    {
        return userAvatar;
    }

    @Bindable
    @NonNull
    public String getAppVersion()
    {
        return appVersion;
    }

    /**
     * Limits annotated ints to VISIBLE or GONE. With source retention, the check exists only at
     * build time and is not kept in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({View.VISIBLE, View.GONE})
    private @interface Visibility
    {

    }

}

/*
 * Holds the welcome screen's display state as observable data-binding properties. Each setter maps
 * a status (drone, gamepad, camera, SD card, login, connection) to drawable ids, visibility
 * constants and formatted text, then notifies the matching property ids so bound views re-read
 * them through the @Bindable getters. Drawable ids are stored as ints and resolved to Drawable
 * objects only in the getters; where a getter checks for 0, 0 means no drawable. Text patterns are
 * read from resources in the constructor, which must run before any setter that formats text.
 */
package com.renrinix.freeflight.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;

import com.renrinix.freeflight.BR;
import com.renrinix.freeflight.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WelcomeUIModel extends BaseObservable {

    public static final int OK = 0;
    public static final  int UNKNOWN_ERROR = -1;
    public static final int LOW_MEMORY = 2;
    public static final int NO_SD_CARD = 3;

    @IntDef({UNKNOWN_ERROR, OK, LOW_MEMORY, NO_SD_CARD})
    @Retention(RetentionPolicy.SOURCE)
    private @interface SdCardError {
    }

    /**
     * The patterns are static but assigned in every constructor call, so the most recently built
     * instance's context sets them for all instances.
     */
    private static String NEW_MEDIA_PATTERN;
    private static String FREE_PATTERN;
    private static String FLIGHTS_COUNT_PATTERN;
    private static String PLURAL_FLIGHTS_COUNT_PATTERN;
    private RoundedBitmapDrawable userAvatar;
    /**
     * The placeholder and the gallery content start with opposite visibilities, and
     * setGalleryPlaceHolderVisibility keeps them that way.
     */
    private int galleryPlaceHolderVisibility = View.VISIBLE;
    private int galleryContentVisibility = View.GONE;
    @DrawableRes
    private int droneIcon = R.drawable.small_drone_green;
    @DrawableRes
    private int sdCardIcon = R.drawable.small_sd_card;
    @DrawableRes
    private int gamePadIcon = R.drawable.small_game_pad;
    @DrawableRes
    private int droneCameraIcon = R.drawable.small_camera;
    @DrawableRes
    private int droneBackground = R.drawable.dr_welcome_green_selector;
    @DrawableRes
    private int sdCardBackground = R.drawable.dr_welcome_green_selector;
    @DrawableRes
    private int gamePadBackground = R.drawable.dr_welcome_green_selector;
    /**
     * This is exported to the view debugger under the text category. It starts with the connected
     * layout, matching the other fly-button defaults.
     */
    @ViewDebug.ExportedProperty(category = "text")
    private int btnFlyGravity = Gravity.START | Gravity.CENTER_VERTICAL;
    @DrawableRes
    private int flyBtnBackground = R.drawable.dr_welcome_btn_fly_selector;
    /**
     * 0 means no title background, and getTopBarTitleBackground returns null for it.
     */
    @DrawableRes
    private int topBarTitleBackground = 0;
    private boolean isFlyBtnTextColorGreen = true;
    private int btnFlyArrowsVisibility = View.VISIBLE;
    private int loginButton = View.VISIBLE;
    private int userProfileGroupVisibility = View.GONE;

    @NonNull
    private String flyBtnText;
    private String topBarTitle;
    @NonNull
    private String userName;
    private String flightsCount;
    private String newMediaCount;
    @NonNull
    private String sdCardFreeSpace;

    @NonNull
    private Context context;

    /**
     * The patterns are read before setNewMediaCount(0) because that call formats
     * NEW_MEDIA_PATTERN. The default avatar goes through the Bitmap overload, so it gets the same
     * circular crop as a user picture. Connection-dependent fields keep their connected defaults
     * until setConnectionState is called.
     */
    WelcomeUIModel(@NonNull Context context, boolean isLoggedIn) {
        this.context = context;
        flyBtnText = context.getString(R.string.welcome_screen_fly_btn);
        topBarTitle = context.getString(R.string.connection_state_connected);
        NEW_MEDIA_PATTERN = context.getString(R.string.media_new_medias);
        FREE_PATTERN = " " + context.getString(R.string.media_storage_free);
        FLIGHTS_COUNT_PATTERN = context.getString(R.string.string_pattern) + " " + context.getString(R.string.my_piloting_piloting).toLowerCase();
        PLURAL_FLIGHTS_COUNT_PATTERN =  context.getString(R.string.string_pattern) + " " + context.getString(R.string.pilotings_profile);

        // These start empty rather than null, so the @NonNull getters return text before any
        // setter runs.
        userName = "";
        sdCardFreeSpace = "";

        updateConnectedState(isLoggedIn);

        setNewMediaCount(0);
        setUserAvatar(BitmapFactory.decodeResource(context.getResources(), R.drawable.aracademy_icn_profile_avatar_default));
    }

    /**
     * Exactly one of the profile group and the login button is visible after this call.
     */
    public void updateConnectedState(boolean isLoggedIn) {
        if (isLoggedIn) {
            userProfileGroupVisibility = View.VISIBLE;
            loginButton = View.GONE;
        } else {
            userProfileGroupVisibility = View.GONE;
            loginButton = View.VISIBLE;
        }
        // property ids of the generated data binding class
        notifyPropertyChanged(BR.loginButton);
        notifyPropertyChanged(BR.userProfileGroupVisibility);
    }

    public void setGalleryPlaceHolderVisibility(int visibility) {
        // The content takes the inverse. A VISIBLE placeholder hides the content, while GONE or
        // INVISIBLE for the placeholder shows it.
        galleryContentVisibility = visibility == View.VISIBLE ? View.GONE : View.VISIBLE;
        galleryPlaceHolderVisibility = visibility;
        notifyPropertyChanged(BR.galleryPlaceHolderVisibility);
        notifyPropertyChanged(BR.galleryContentVisibility);
    }

    /**
     * The update flag only changes the icon when connected. A disconnected drone gets the gray
     * background and icon whatever the flag says.
     */
    public void setDroneContainerState(boolean connected, boolean isUpdateAvailable) {
        if (connected && isUpdateAvailable) {
            droneBackground = R.drawable.dr_welcome_green_selector;
            droneIcon = R.drawable.drone_green_update;
        } else if (connected) {
            droneBackground = R.drawable.dr_welcome_green_selector;
            droneIcon = R.drawable.small_drone_green;
        } else {
            droneBackground = R.drawable.dr_welcome_gray_selector;
            droneIcon = R.drawable.small_drone_gray;
        }
        notifyPropertyChanged(BR.droneBackground);
        notifyPropertyChanged(BR.droneIcon);
    }

    public void setGamePadContainerState(boolean connected) {
        if (connected) {
            gamePadBackground = R.drawable.dr_welcome_green_selector;
            gamePadIcon = R.drawable.small_game_pad;
        } else {
            gamePadBackground = R.drawable.dr_welcome_gray_selector;
            gamePadIcon = R.drawable.small_game_pad_gray;
        }
        notifyPropertyChanged(BR.gamePadBackground);
        notifyPropertyChanged(BR.gamePadIcon);
    }

    public void updateCameraAccessory(boolean isConnected) {
        if (isConnected) {
            droneCameraIcon = R.drawable.small_camera;
        } else {
            // 0 marks no icon. getDroneCameraIcon turns it into null, so the bound view gets no
            // drawable.
            droneCameraIcon = 0;
        }
        notifyPropertyChanged(BR.droneCameraIcon);
    }

    /**
     * OK and LOW_MEMORY change only the icon and background and leave the free-space text as last
     * set. NO_SD_CARD and UNKNOWN_ERROR overwrite that text with a message. A code outside the
     * four changes no field, yet all three notifications still fire.
     */
    public void setSdCardError(@SdCardError int errorCode) {
        switch (errorCode) {
            case OK:
                sdCardBackground = R.drawable.dr_welcome_green_selector;
                sdCardIcon = R.drawable.small_sd_card;
                break;
            case NO_SD_CARD:
                sdCardBackground = R.drawable.dr_welcome_red_selector;
                sdCardIcon = R.drawable.small_no_sd_card;
                sdCardFreeSpace = context.getString(R.string.media_no_sd_card);
                break;
            case UNKNOWN_ERROR:
                sdCardBackground = R.drawable.dr_welcome_red_selector;
                sdCardIcon = R.drawable.small_sd_card_red_error;
                sdCardFreeSpace = context.getString(R.string.error);
                break;
            case LOW_MEMORY:
                sdCardBackground = R.drawable.dr_welcome_red_selector;
                sdCardIcon = R.drawable.small_sd_card_red;
                break;
        }
        notifyPropertyChanged(BR.sdCardBackground);
        notifyPropertyChanged(BR.sdCardFreeSpace);
        notifyPropertyChanged(BR.sdCardIcon);
    }

    public void setSdCardFreeSpace(@NonNull String space) {
        // FREE_PATTERN already begins with a space, so a size such as "3.5 GB" is joined to the
        // suffix without adding one here.
        sdCardFreeSpace = space + FREE_PATTERN;
        notifyPropertyChanged(BR.sdCardFreeSpace);
    }

    /**
     * true restores the same values the field initializers give. false grays the fly button,
     * centers its text, hides its arrows, clears the green text flag and gives the title a green
     * background.
     */
    public void setConnectionState(boolean connectionState) {
        if (connectionState) {
            flyBtnText = context.getString(R.string.welcome_screen_fly_btn);
            topBarTitle = context.getString(R.string.connection_state_connected);
            flyBtnBackground = R.drawable.dr_welcome_btn_fly_selector;
            btnFlyGravity = Gravity.START | Gravity.CENTER_VERTICAL;
            btnFlyArrowsVisibility = View.VISIBLE;
            isFlyBtnTextColorGreen = true;
            topBarTitleBackground = 0;
        } else {
            flyBtnText = context.getString(R.string.welcome_screen_fly_btn_gray);
            topBarTitle = context.getString(R.string.connect_your_drone);
            flyBtnBackground = R.drawable.dr_welcome_btn_fly_selector_gray;
            topBarTitleBackground = R.drawable.dr_welcome_green_selector;
            btnFlyArrowsVisibility = View.GONE;
            btnFlyGravity = Gravity.CENTER;
            isFlyBtnTextColorGreen = false;
        }
        // Property ids follow getter names, so gravity and text color notify BR.flyBtnGravity and
        // BR.btnFlyTextColor rather than ids named after the fields.
        notifyPropertyChanged(BR.flyBtnText);
        notifyPropertyChanged(BR.topBarTitle);
        notifyPropertyChanged(BR.flyBtnGravity);
        notifyPropertyChanged(BR.btnFlyTextColor);
        notifyPropertyChanged(BR.flyBtnBackground);
        notifyPropertyChanged(BR.topBarTitleBackground);
        notifyPropertyChanged(BR.btnFlyArrowsVisibility);
    }

    public void setNewMediaCount(int newMediaCount) {
        // The text is formatted once here, and the getter returns the stored string.
        this.newMediaCount = String.format(NEW_MEDIA_PATTERN, newMediaCount);
        notifyPropertyChanged(BR.newMediaCount);
    }

    public void setUserAvatar(@NonNull RoundedBitmapDrawable image) {
        this.userAvatar = image;
        notifyPropertyChanged(BR.userAvatar);
    }

    /**
     * extractThumbnail center-crops the bitmap to a size-by-size square, and a corner radius of
     * half that dimension turns the square into a circle. With a 96 px dimension, the thumbnail is
     * 96 by 96 and the radius is 48. The int cast truncates a fractional dimension for the crop,
     * while the radius uses the full float.
     */
    public void setUserAvatar(@NonNull Bitmap bitmap) {
        Resources resources = context.getResources();
        int size = (int) resources.getDimension(R.dimen.profile_user_avatar_size);
        userAvatar = RoundedBitmapDrawableFactory.create(resources,
                ThumbnailUtils.extractThumbnail(bitmap, size, size));
        userAvatar.setCornerRadius(resources.getDimension(R.dimen.profile_user_avatar_size) / 2);
        userAvatar.setAntiAlias(true);
        userAvatar.setDither(true);
        notifyPropertyChanged(BR.userAvatar);
    }

    public void setUserName(@NonNull String userName) {
        this.userName = userName;
        notifyPropertyChanged(BR.userName);
    }

    public void setFlightsCount(int flightsCount) {
        String count;
        // Exactly one flight uses the singular pattern. Zero and every other count use the plural
        // one, so 0 and 5 both go through PLURAL_FLIGHTS_COUNT_PATTERN.
        if (flightsCount == 1) {
            count = String.format(FLIGHTS_COUNT_PATTERN, String.valueOf(flightsCount));
        } else {
            count = String.format(PLURAL_FLIGHTS_COUNT_PATTERN, String.valueOf(flightsCount));
        }
        // This notifies only when the formatted text differs. The field starts null, so the first
        // call always notifies.
        if (!count.equals(this.flightsCount)) {
            this.flightsCount = count;
            notifyPropertyChanged(BR.flightsCount);
        }
    }

    @Bindable
    public int getGalleryPlaceHolderVisibility() {
        return galleryPlaceHolderVisibility;
    }

    @Bindable
    public int getGalleryContentVisibility() {
        return galleryContentVisibility;
    }

    @Bindable
    @DrawableRes
    public int getDroneIcon() {
        return droneIcon;
    }

    @Bindable
    @DrawableRes
    public int getGamePadIcon() {
        return gamePadIcon;
    }

    @Bindable
    @DrawableRes
    public int getSdCardIcon() {
        return sdCardIcon;
    }

    /**
     * This and the other background getters resolve the stored id through ContextCompat on every
     * read; no Drawable is cached.
     */
    @Bindable
    public Drawable getDroneBackground() {
        return ContextCompat.getDrawable(context, droneBackground);
    }

    @Bindable
    public Drawable getGamePadBackground() {
        return ContextCompat.getDrawable(context, gamePadBackground);
    }

    @Bindable
    public Drawable getSdCardBackground() {
        return ContextCompat.getDrawable(context, sdCardBackground);
    }

    @Bindable
    public Drawable getFlyBtnBackground() {
        return ContextCompat.getDrawable(context, flyBtnBackground);
    }

    /**
     * This returns the flag, not a color, and it is false after setConnectionState(false).
     */
    @Bindable
    public boolean getBtnFlyTextColor() {
        return isFlyBtnTextColorGreen;
    }

    @Bindable
    public String getFlyBtnText() {
        return flyBtnText;
    }

    @Bindable
    public int getFlyBtnGravity() {
        return btnFlyGravity;
    }

    @Bindable
    public int getBtnFlyArrowsVisibility() {
        return btnFlyArrowsVisibility;
    }

    @Bindable
    public int getLoginButton() {
        return loginButton;
    }

    @Bindable
    public int getUserProfileGroupVisibility() {
        return userProfileGroupVisibility;
    }

    @Bindable
    public String getTopBarTitle() {
        return topBarTitle;
    }

    @Bindable
    public Drawable getTopBarTitleBackground() {
        return topBarTitleBackground == 0 ? null : ContextCompat.getDrawable(context, topBarTitleBackground);
    }

    @Bindable
    public Drawable getDroneCameraIcon() {
        return droneCameraIcon == 0 ? null : ContextCompat.getDrawable(context, droneCameraIcon);
    }

    @Bindable
    public String getNewMediaCount() {
        return newMediaCount;
    }

    @Bindable
    public String getSdCardFreeSpace() {
        return sdCardFreeSpace;
    }

    @Bindable
    public RoundedBitmapDrawable getUserAvatar() {
        return userAvatar;
    }

    @Bindable
    @NonNull
    public String getUserName() {
        return userName;
    }

    @Bindable
    @NonNull
    public String getFlightsCount() {
        return flightsCount;
    }
}

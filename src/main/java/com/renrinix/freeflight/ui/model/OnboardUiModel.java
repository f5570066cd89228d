/*
 * Holds the observable state of the onboarding screen for data binding. That state covers
 * Bluetooth, the drone connection flags, the toolbar title, and the icons, titles and description
 * of the Delos model panel. Each setter stores its value and calls notifyPropertyChanged only when
 * the value differs, so bound views refresh once per real change. The state setters take no title;
 * updateTitle derives it from three shared flags. updateDelosModelState turns one DelosModel
 * snapshot into connection, Mambo, accessory, icon and description updates, and Bluetooth and
 * drone-connection changes are also pushed to the OnAnimateStateChange callback given at
 * construction.
 */
package com.renrinix.freeflight.ui.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryDeviceService;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.BR;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.utils.ProductsUtils;

public class OnboardUiModel extends BaseObservable {

    /**
     * Receives Bluetooth and drone-connection transitions, and the clearAnimation request issued
     * when a waited-for drone is found; it is required, so every instance has a callback to call.
     */
    @NonNull
    private final OnAnimateStateChange onAnimateStateChange;

    /*
    * False if the Bluetooth is disabled.
    * True otherwise
    */
    private boolean bluetoothEnabled = false;
    /*
    * The title of the toolbar
    * */
    @StringRes
    private int titleToolbar = R.string.be_sure_that_bluethooth_is_turned_on;
    /*
    * The drone is connected
    * */
    private boolean droneConnectedState = false;
    /*
    * The drone is connected to another device
    * */
    private boolean droneConnectedToOtherDevice;
    /*
    * The drone still connecting
    * */
    private boolean droneConnectingState = false;

    /**
     * Stays the Mambo drawable until updateDroneServiceIcon resolves an icon from a discovered
     * service's product ID.
     */
    @DrawableRes
    private int droneServiceIcon = R.drawable.mambo;

    /* Visibility of the Delos model UI mode */
    private boolean delosModelUiVisibilityMode;

    /**
     * Set from the model's connection state, or forced true while isWaitFoundDrone is set;
     * updateDelosModelState reads it when choosing the icon.
     */
    private boolean delosModelConnected;

    /**
     * Mirrors DelosModel.isMambo(); only a Mambo gets accessory-specific icons and titles.
     */
    private boolean mamboDevice;

    /**
     * Plain flag with no change notification. While it is true, updateDelosModelState treats the
     * drone as connected and leaves the description untouched.
     */
    private boolean isWaitFoundDrone;

    /*Delos model fields*/

    private boolean hasCameraAccessory;

    /**
     * Replaced on each updateDelosModelState call by a Mambo accessory icon, the red Tinos icon or
     * the product icon.
     */
    @DrawableRes
    private int delosIcon = R.drawable.icn_onboard_travis_white;

    /**
     * Changed only for a Mambo whose accessory is recognised; otherwise it keeps its last value,
     * even when hasAccessory drops to false.
     */
    @DrawableRes
    private int delosAccessoryIcon = R.drawable.cannon_fire;

    @StringRes
    private int titleAccessoryDelosModel = R.string.connect_accessory;

    /**
     * Chosen by updateDescription, which is skipped while isWaitFoundDrone is set.
     */
    @StringRes
    private int descriptionDelosModel = R.string.connect_to_drone;

    /**
     * True only for a Mambo with a camera accessory or an accessory type of 1 or 2.
     */
    private boolean hasAccessory;

    /**
     * Notifies bound views only on an actual change.
     */
    public void setTinosConnected(boolean tinosConnected) {

        if (this.tinosConnected != tinosConnected) {

            this.tinosConnected = tinosConnected;
            notifyPropertyChanged(BR.tinosConnected);
        }
    }

    private boolean tinosConnected = false;

    /*
    * Timer value as text
    * */
    private String timeOfTimer;

    public OnboardUiModel(@NonNull final OnAnimateStateChange onAnimateStateChange) {

        this.onAnimateStateChange = onAnimateStateChange;
    }

    /**
     * Converts the number to its decimal text, so 7 becomes "7". It notifies on every call, even
     * when the value repeats.
     */
    public void setTimeOfTimer(int pTimeOfTimer) {

        this.timeOfTimer = String.valueOf(pTimeOfTimer);
        notifyPropertyChanged(BR.timeOfTimer);
    }

    @Bindable
    public String getTimeOfTimer() {

        return timeOfTimer;
    }

    @Bindable
    public boolean isTinosConnected() {

        return tinosConnected;
    }

    /**
     * The title is recomputed on every call, changed or not, because it also depends on the two
     * drone flags. The callback and the notification fire only on a real change, after the title
     * has already been updated.
     */
    public void setBluetoothEnabled(boolean bluetoothEnabled) {

        if (this.bluetoothEnabled != bluetoothEnabled) {
            this.bluetoothEnabled = bluetoothEnabled;
            updateTitle();
            onAnimateStateChange.onBluetoothStateChange(this.bluetoothEnabled);
            notifyPropertyChanged(BR.bluetoothEnabled);
        } else {
            updateTitle();
        }
    }

    @Bindable
    public boolean isBluetoothEnabled() {

        return bluetoothEnabled;
    }

    /**
     * Picks the title by priority: connected to another device wins, then Bluetooth off, then
     * searching versus ready. Example: Bluetooth off and a drone connected elsewhere gives
     * drone_is_already_connected_to_flypad. Bluetooth on, not elsewhere and not connected gives
     * searching_for_a_drone.
     */
    private void updateTitle() {

        if (droneConnectedToOtherDevice) {
            setTitleToolbar(R.string.drone_is_already_connected_to_flypad);
        } else if (!bluetoothEnabled) {
            setTitleToolbar(R.string.bluetooth_is_desactivated);
        } else {
            if (!droneConnectedState)
                setTitleToolbar(R.string.searching_for_a_drone);
            else
                setTitleToolbar(R.string.ready_to_fly);
        }
    }

    /**
     * Public, so callers can set any title; the next updateTitle call replaces it with the
     * computed one.
     */
    public void setTitleToolbar(@StringRes int title) {

        if (titleToolbar != title) {
            titleToolbar = title;
            notifyPropertyChanged(BR.titleToolbar);
        }
    }

    @Bindable
    @StringRes
    public int getTitleToolbar() {

        return titleToolbar;
    }

    /**
     * On a change, the callback runs first and bound views are notified next. The title is
     * recomputed last, so it can switch between searching and ready.
     */
    public void setDroneConnectedState(boolean droneConnectedState) {
        if (droneConnectedState != this.droneConnectedState) {
            this.droneConnectedState = droneConnectedState;
            onAnimateStateChange.onDroneConnectionStateChange(droneConnectedState);
            notifyPropertyChanged(BR.droneConnectedState);
            updateTitle();
        }
    }

    @Bindable
    public boolean isDroneConnectedState() {

        return droneConnectedState;
    }

    /**
     * A null service leaves the icon unchanged. Otherwise the product ID is mapped to a product
     * and then to its white drawable through ProductsUtils.
     */
    public void updateDroneServiceIcon(ARDiscoveryDeviceService service) {

        if (service != null) {
            setDroneServiceIcon(ProductsUtils.getIdDrawableWhiteProduct(ARDiscoveryService.getProductFromProductID(service.getProductID())));
        }
    }

    /**
     * droneConnectedState is notified on every call, even when neither the icon nor the connection
     * flag changed, so views bound to it re-read it alongside the icon.
     */
    private void setDroneServiceIcon(@DrawableRes int droneServiceIcon) {

        if (droneServiceIcon != this.droneServiceIcon) {
            this.droneServiceIcon = droneServiceIcon;
            notifyPropertyChanged(BR.droneServiceIcon);
        }
        notifyPropertyChanged(BR.droneConnectedState);
    }

    @Bindable
    @DrawableRes
    public int getDroneServiceIcon() {

        return droneServiceIcon;
    }

    /**
     * Acts as the setter for delosModelUiVisibilityMode despite its name; it notifies only on
     * change.
     */
    public void delosModelUiVisibilityMode(boolean delosModelUiVisibilityMode) {

        if (this.delosModelUiVisibilityMode != delosModelUiVisibilityMode) {

            this.delosModelUiVisibilityMode = delosModelUiVisibilityMode;
            notifyPropertyChanged(BR.delosModelUiVisibilityMode);
        }
    }

    @Bindable
    public boolean isDelosModelUiVisibilityMode() {

        return delosModelUiVisibilityMode;
    }

    public void setDroneConnectedToOtherDevice(boolean droneConnectedToOtherDevice) {

        if (this.droneConnectedToOtherDevice != droneConnectedToOtherDevice) {

            this.droneConnectedToOtherDevice = droneConnectedToOtherDevice;
            notifyPropertyChanged(BR.droneConnectedToOtherDevice);
            updateTitle();
        }
    }

    @Bindable
    public boolean isDroneConnectedToOtherDevice() {

        return droneConnectedToOtherDevice;
    }

    @Bindable
    public boolean isDroneConnectingState() {

        return droneConnectingState;
    }

    public void setDroneConnectingState(boolean droneConnectingState) {

        if (this.droneConnectingState != droneConnectingState) {

            this.droneConnectingState = droneConnectingState;
            notifyPropertyChanged(BR.droneConnectingState);
        }
    }

    public void setMambo(boolean pIsMambo) {

        if (mamboDevice != pIsMambo) {

            mamboDevice = pIsMambo;
            notifyPropertyChanged(BR.mamboDevice);
        }
    }

    @Bindable
    public boolean isMamboDevice() {

        return mamboDevice;
    }

    public void setDelosModelConnected(boolean delosModelConnected) {

        if (delosModelConnected != this.delosModelConnected) {

            this.delosModelConnected = delosModelConnected;
            notifyPropertyChanged(BR.delosModelConnected);
        }
    }

    @Bindable
    public boolean isDelosModelConnected() {

        return delosModelConnected;
    }

    public void setWaitFoundDrone(boolean isWaitFoundDrone) {

        this.isWaitFoundDrone = isWaitFoundDrone;
    }

    public boolean isWaitFoundDrone() {

        return isWaitFoundDrone;
    }

    /**
     * Connection is applied first because the Mambo branch reads delosModelConnected to choose
     * between the red Tinos icon and an accessory icon. While waiting for a found drone, the
     * animation is cleared, the panel is shown as connected whatever the model reports, and the
     * description is skipped. Example: a Mambo that is not connected while
     * droneConnectedToOtherDevice is true, and not waiting, gets icn_tinos_red; once connected it
     * gets an accessory icon.
     */
    public void updateDelosModelState(@NonNull final DelosModel delosModel) {

        if (!isWaitFoundDrone) {
            setDelosModelConnected(delosModel.getConnectionState().isDroneConnected());
        } else {
            onAnimateStateChange.clearAnimation();
            setDelosModelConnected(true);
            delosModelUiVisibilityMode(true);
        }

        setMambo(delosModel.isMambo());
        if (delosModel.isMambo()) {
            setHasCameraAccessory(delosModel.hasCameraAccessory());
            if (!delosModelConnected && droneConnectedToOtherDevice) {
                setDelosIcon(R.drawable.icn_tinos_red);
            } else {
                updateDelosMamboIcon(delosModel);
            }
        } else {
            // Non-Mambo products never show a camera accessory here, and their icon comes from the
            // product.
            setHasCameraAccessory(false);
            updateDelocIcon(delosModel);
        }

        if (!isWaitFoundDrone) {
            updateDescription(delosModel);
        }

        // Runs for every product but changes something only for a Mambo; for other products the
        // accessory title, icon and flag keep their previous values.
        updateTitleIconAccessoryDelosModel(delosModel);
    }

    public void setHasCameraAccessory(boolean hasCameraAccessory) {

        if (hasCameraAccessory != this.hasCameraAccessory) {
            this.hasCameraAccessory = hasCameraAccessory;
            notifyPropertyChanged(BR.hasCameraAccessory);
        }
    }

    @Bindable
    public boolean isHasCameraAccessory() {

        return hasCameraAccessory;
    }

    /**
     * A camera accessory wins over the accessory type. Types 1 and 2 get their own green icons,
     * and any other value falls back to the no-accessory icon.
     */
    private void updateDelosMamboIcon(@NonNull DelosModel delosModel) {

        if (delosModel.isMambo()) {
            if (delosModel.hasCameraAccessory()) {
                setDelosIcon(R.drawable.icn_mambo_camera_green);
            } else {
                switch (delosModel.getAccessoryType()) {
                    case 1:
                        setDelosIcon(R.drawable.icn_mambo_cannon_green);
                        break;
                    case 2:
                        setDelosIcon(R.drawable.icn_mambo_grabber_green);
                        break;
                    default:
                        setDelosIcon(R.drawable.icn_mambo_no_accessory_green);
                        break;
                }
            }
        }
    }

    /**
     * Uses the same precedence as updateDelosMamboIcon: camera first, then accessory type 1 or 2.
     * The default branch clears hasAccessory but leaves delosAccessoryIcon as it was.
     */
    private void updateTitleIconAccessoryDelosModel(@NonNull DelosModel delosModel) {

        if (delosModel.isMambo()) {
            if (delosModel.hasCameraAccessory()) {

                setTitleAccessoryDelosModel(R.string.accessory_camera);
                setDelosAccessoaryIcon(R.drawable.camera_white);
                setHasAccessory(true);
            } else {
                switch (delosModel.getAccessoryType()) {
                    case 1:

                        setTitleAccessoryDelosModel(R.string.accessory_cannon);
                        setDelosAccessoaryIcon(R.drawable.cannon_fire);
                        setHasAccessory(true);
                        break;
                    case 2:

                        setTitleAccessoryDelosModel(R.string.accessory_grabber);
                        setDelosAccessoaryIcon(R.drawable.grabber_white);
                        setHasAccessory(true);
                        break;
                    default:

                        setTitleAccessoryDelosModel(R.string.connect_accessory);
                        setHasAccessory(false);
                        break;
                }

            }
        }
    }

    /**
     * A connecting state takes precedence. Next, a Mambo that is not connected while the drone is
     * connected to another device gets turn_off_flypad. Every other case falls back to
     * connect_to_drone.
     */
    private void updateDescription(@NonNull DelosModel delosModel) {

        if (delosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTING) {
            setDescriptionDelosModel(R.string.establishing_connection);
        } else if (delosModel.isMambo() && !delosModel.getConnectionState().isDroneConnected() && droneConnectedToOtherDevice) {
            setDescriptionDelosModel(R.string.turn_off_flypad);
        } else {
            setDescriptionDelosModel(R.string.connect_to_drone);
        }
    }

    /**
     * Uses the same white-drawable lookup as the discovered-service icon, keyed by the model's
     * product.
     */
    private void updateDelocIcon(@NonNull DelosModel delosModel) {

        setDelosIcon(ProductsUtils.getIdDrawableWhiteProduct(delosModel.getProduct()));
    }

    private void setDelosIcon(@DrawableRes int delosIcon) {

        if (delosIcon != this.delosIcon) {
            this.delosIcon = delosIcon;
            notifyPropertyChanged(BR.delosIcon);
        }
    }

    @Bindable
    @DrawableRes
    public int getDelosIcon() {

        return delosIcon;
    }

    private void setDelosAccessoaryIcon(@DrawableRes int delosAccessoryIcon) {

        if (delosAccessoryIcon != this.delosAccessoryIcon) {
            this.delosAccessoryIcon = delosAccessoryIcon;
            notifyPropertyChanged(BR.delosAccessoryIcon);
        }
    }

    @Bindable
    @DrawableRes
    public int getDelosAccessoryIcon() {

        return delosAccessoryIcon;
    }

    private void setTitleAccessoryDelosModel(int titleDelosModel) {

        if (this.titleAccessoryDelosModel != titleDelosModel) {
            this.titleAccessoryDelosModel = titleDelosModel;
            notifyPropertyChanged(BR.titleAccessoryDelosModel);
        }
    }

    @Bindable
    @StringRes
    public int getTitleAccessoryDelosModel() {

        return titleAccessoryDelosModel;
    }

    private void setDescriptionDelosModel(int descriptionDelosModel) {

        if (this.descriptionDelosModel != descriptionDelosModel) {
            this.descriptionDelosModel = descriptionDelosModel;
            notifyPropertyChanged(BR.descriptionDelosModel);
        }
    }

    @Bindable
    @StringRes
    public int getDescriptionDelosModel() {

        return descriptionDelosModel;
    }

    private void setHasAccessory(boolean hasAccessory) {

        if (this.hasAccessory != hasAccessory) {
            this.hasAccessory = hasAccessory;
            notifyPropertyChanged(BR.hasAccessory);
        }
    }

    @Bindable
    public boolean isHasAccessory() {

        return hasAccessory;
    }

    @SuppressWarnings("unused")
    @BindingAdapter("android:src")
    public static void setImageResource(ImageView imageView, int resource) {
        imageView.setImageResource(resource);
    }

    /**
     * Acts on the drawable already in the view and does nothing when there is none. A tint of 0
     * clears both the color filter and the tint list rather than tinting with a transparent color;
     * any other value is applied as the tint color.
     */
    @SuppressWarnings("unused")
    @BindingAdapter("android:tint")
    public static void tint(ImageView imageView, int tint) {
        if (imageView.getDrawable() != null) {
            if (tint == 0) {
                DrawableCompat.clearColorFilter(imageView.getDrawable());
                DrawableCompat.setTintList(imageView.getDrawable(), null);
            } else {
                DrawableCompat.setTint(imageView.getDrawable(), tint);
            }
        }
    }

    /**
     * Sets the relative start drawable at its intrinsic size; passing 0 for the top, end and
     * bottom leaves those positions empty.
     */
    @SuppressWarnings("unused")
    @BindingAdapter("onboardUiModeTextDrawableStart")
    public static void setOnboardUiModeTextDrawableStart(TextView textView, @DrawableRes int drawable) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0);
    }
}

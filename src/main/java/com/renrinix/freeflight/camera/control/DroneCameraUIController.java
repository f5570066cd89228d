/*
 * Drives the camera-screen overlay for several drone and link kinds by showing and hiding one
 * shared set of views found in a window. create looks up those views, reads the screen size and
 * the horizon bitmap, and loads the speed unit strings; it must run before any other method, and
 * destroy drops the view references and the context. Each ui* method picks a layout by making one
 * fixed list of views visible (possibly empty) and another gone. The update methods then write
 * speed, battery, Wi-Fi tint, flight-mode and recording-source state into whichever views that
 * layout left visible. updateImageHorizontMatrix turns the model's navigation quaternion into a
 * rotated, shifted image matrix for the artificial horizon.
 */
package com.renrinix.freeflight.camera.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.piloting.widget.Joystick;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;
import com.renrinix.freeflight.view.PointerProgressView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds view references only between create and destroy; most update methods check their view for
 * null so they do nothing once destroy has run.
 */
public class DroneCameraUIController implements IDroneCameraUIController {

    private Context ct;
    private ViewGroup layout_root;
    private View mTouchZone, vertical_line1, vertical_line2;
    private LinearLayout layout_gamepad_speed,layout_gamepad_zone, layout_gamepad_duration, battery_zone, wifi_zone;
    private RelativeLayout layout_gamepad_battery;
    private ImageView image_duration, image_battery, image_wifi, image_record_source, imgHorizon, imgSpeed, img_battery;
    private ImageButton button_record;
    private ImageButton image_switch_fpv;
    private ImageView img_btn_flight_mode;
    private ImageView img_btn_flight_mode_top;

    private PointerProgressView battery_charge_level;
    private TextView text_duration, text_battery, text_gamepad_speed;
    /**
     * Placeholder written instead of a number when the speed is zero or negative.
     */
    private final static String empty_speed = "--";
    private final static String SPACE = " ";

    public void setDelosModel(DelosModel model){
        mDelosModel = model;
    }

    private Joystick leftJoystick;
    private Joystick rightJoystick;

    private TextView txtSpeed;


    /**
     * Unit labels loaded in create and appended after the number in updateDroneSpeed.
     */
    private String m_per_second;
    private String km_per_hour;
    private String mph;

    /**
     * Last quaternion used to build the horizon matrix; all start at zero, so an all-zero first
     * reading counts as unchanged and builds no matrix.
     */
    private float qWOld, qXOld, qYOld, qZOld;
    private float roll, y;
    /**
     * Pixel shift of the horizon at full pitch (±90°), set to half the shorter screen side in
     * findViews.
     */
    private float displayMaxHeighForCursor;
    /**
     * Rotation pivot for the horizon, half the bitmap size, or 0,0 when the drawable is not a
     * bitmap.
     */
    private int halfWidthImageHorizont, halfHeightImageHorizont;
    /**
     * Rebuilt only when the quaternion changes and reapplied on every call while the horizon is
     * visible.
     */
    private Matrix iconHorizonMatrix;
    /**
     * π/2, used both to clamp the pitch and to scale it to pixels.
     */
    private double MATH_PI_2 = Math.PI * 0.5D;

    /**
     * Read by showOrHideHorizontWiFi; while it is null the horizon stays hidden.
     */
    private DelosModel mDelosModel;

    /**
     * Also sets ct, which the later resource lookups in create and the update methods depend on.
     */
    private void findViews(@NonNull  Window window) {

        ct = window.getContext();

        layout_gamepad_zone = (LinearLayout) window.findViewById(R.id.layout_gamepad_zone);
        layout_gamepad_speed = (LinearLayout) window.findViewById(R.id.layout_gamepad_speed);
        layout_gamepad_duration = (LinearLayout) window.findViewById(R.id.layout_gamepad_duration);
        battery_zone = (LinearLayout) window.findViewById(R.id.battery_zone);
        wifi_zone = (LinearLayout) window.findViewById(R.id.wifi_zone);
        imgHorizon = (ImageView) window.findViewById(R.id.imgHorizon);
        image_wifi = (ImageView) window.findViewById(R.id.image_wifi);
        img_battery = (ImageView) window.findViewById(R.id.img_battery);
        image_record_source = (ImageView) window.findViewById(R.id.image_record_source);
        img_btn_flight_mode = (ImageView) window.findViewById(R.id.img_btn_flight_mode);
        img_btn_flight_mode_top = (ImageView) window.findViewById(R.id.img_btn_flight_mode_top);
        battery_charge_level = (PointerProgressView) window.findViewById(R.id.battery_charge_level);
        text_gamepad_speed = (TextView) window.findViewById(R.id.text_gamepad_speed);

        image_duration = (ImageView) window.findViewById(R.id.image_duration);
        image_battery = (ImageView) window.findViewById(R.id.image_battery);
        text_duration = (TextView) window.findViewById(R.id.text_duration);
        text_battery = (TextView) window.findViewById(R.id.text_battery);

        txtSpeed = (TextView) window.findViewById(R.id.txtSpeed);
        imgSpeed = (ImageView) window.findViewById(R.id.imgSpeed);

        layout_root = (ViewGroup) window.findViewById(R.id.layout_root);
        // These three are looked up inside layout_root, so that view must exist in the window or
        // this throws.
        leftJoystick = (Joystick) layout_root.findViewById(R.id.jc_leftjoystick);
        rightJoystick = (Joystick) layout_root.findViewById(R.id.jc_rightjoystick);
        mTouchZone = layout_root.findViewById(R.id.layout_touch_zone);

        vertical_line1 = window.findViewById(R.id.vertical_line1);
        vertical_line2 = window.findViewById(R.id.vertical_line2);


        button_record = (ImageButton) window.findViewById(R.id.button_record);
        image_switch_fpv = (ImageButton) window.findViewById(R.id.image_switch_fpv);
        layout_gamepad_battery = (RelativeLayout) window.findViewById(R.id.layout_gamepad_battery);


        // Pivot is taken from the bitmap's own pixel size, not the view's size, because the image
        // matrix works in drawable coordinates.
        if(imgHorizon.getDrawable() instanceof BitmapDrawable){
            halfWidthImageHorizont = ((BitmapDrawable)imgHorizon.getDrawable()).getBitmap().getWidth()/2;
            halfHeightImageHorizont = ((BitmapDrawable)imgHorizon.getDrawable()).getBitmap().getHeight()/2;
        }else{
            halfWidthImageHorizont = 0;
            halfHeightImageHorizont = 0;
        }

        final DisplayMetrics vMetrics = new DisplayMetrics();
        final int heightPixels, widthPixels;
        window.getWindowManager().getDefaultDisplay().getMetrics(vMetrics);

        heightPixels = vMetrics.heightPixels;
        widthPixels = vMetrics.widthPixels;
        // For a 1080 by 1920 screen the shorter side is 1080, giving 540 pixels of travel for a
        // pitch of 90°.
        displayMaxHeighForCursor = 0.5f * ((heightPixels > widthPixels) ? widthPixels : heightPixels);
        // The image matrix set in updateImageHorizontMatrix only takes effect with the MATRIX
        // scale type.
        imgHorizon.setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Skips null entries, so after destroy or for views absent from the layout this changes
     * nothing.
     */
    private void show(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * GONE removes the view from layout, so neighbouring views close the gap instead of leaving
     * blank space.
     */
    private void hide(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public IDroneCameraUIController create(@NonNull  Window window) {
        findViews(window);

        // Needs ct, which findViews has just set.
        m_per_second = ct.getString(R.string.m_per_second_unit);
        km_per_hour = ct.getString(R.string.kilometer_per_hour_unit);
        mph = ct.getString(R.string.miles_per_hour_unit);

        return this;
    }

    @Override
    public void destroy() {
        // Only references are cleared; the views keep whatever visibility and images they had.
        layout_gamepad_zone = null;
        battery_zone = null;
        wifi_zone = null;
        imgHorizon = null;
        image_wifi = null;

        img_battery = null;
        image_record_source = null;
        img_btn_flight_mode = null;
        img_btn_flight_mode_top = null;
        battery_charge_level = null;
        image_duration = null;
        image_battery = null;
        text_duration = null;
        text_battery = null;
        layout_root = null;
        txtSpeed = null;
        mTouchZone = null;
        leftJoystick = null;
        rightJoystick = null;
        vertical_line1 = null;
        vertical_line2 = null;
        button_record = null;
        image_switch_fpv = null;
        text_gamepad_speed = null;
        layout_gamepad_speed = null;
        layout_gamepad_battery = null;
        layout_gamepad_duration = null;
        ct = null;
    }

    @Override
    public void uiOtherDrones() {
        // The body runs only when uiState differs from this layout's constant; uiState starts at
        // UNKNOWN, so the first call always applies the lists.
        if (uiState != UI_Other_Drones) {
            show(image_duration, text_duration,wifi_zone, battery_zone, battery_charge_level,img_battery);
            hide(img_btn_flight_mode_top, img_btn_flight_mode, image_wifi, vertical_line1,image_record_source, vertical_line2,
                    image_switch_fpv,txtSpeed,imgSpeed,imgHorizon,image_battery,text_battery);
        }
    }

    @Override
    public void uiMamboOld() {
        if (uiState != UI_Mambo_Old) {
            show(img_btn_flight_mode_top, image_duration, text_duration,wifi_zone, battery_zone, battery_charge_level,img_battery);
            hide(img_btn_flight_mode,image_wifi, vertical_line1,image_record_source, vertical_line2,
                    image_switch_fpv,txtSpeed,imgSpeed,imgHorizon,image_battery,text_battery);
        }

    }

    @Override
    public void uiMamboNewBLE() {
        if (uiState != UI_Mambo_New_BLE) {
            show(img_btn_flight_mode_top, txtSpeed,imgSpeed,wifi_zone, battery_zone, battery_charge_level,img_battery);
            hide(img_btn_flight_mode,image_wifi, vertical_line1,image_record_source, vertical_line2,
                    image_switch_fpv, image_duration, text_duration,imgHorizon,image_battery,text_battery);
        }
    }

    // Horizon is shown only while the drone is connected and its power mode state is not 1
    private void showOrHideHorizontWiFi (){
        if(mDelosModel!=null && mDelosModel.getConnectionState().isDroneConnected() && ( mDelosModel.getPowerModeState()!=DelosModel.POWER_MODE_MEDIUM)){
            show(imgHorizon);
        }else{
            hide(imgHorizon);
        }
    }

    @Override
    public void uiMamboNewWiFi() {
        if (uiState != UI_Mambo_New_WiFi) {
            // The flight-mode button, Wi-Fi zone and record controls are shown first so the
            // horizon and tint steps below act on visible views.
            show(img_btn_flight_mode, image_wifi,wifi_zone, vertical_line1,image_record_source, vertical_line2,
                    image_switch_fpv,battery_zone, battery_charge_level,img_battery,button_record);
            // Horizon visibility is decided from the model rather than fixed, so it is left out of
            // both the show and hide lists.
            showOrHideHorizontWiFi();
            updateWiFiConnectionState(2);
            // In this layout the FPV switch is visible but disabled; the Tinos variant enables it.
            image_switch_fpv.setEnabled(false);
            hide(img_btn_flight_mode_top,txtSpeed,imgSpeed, image_duration, text_duration,image_battery,text_battery);
        }
    }

    @Override
    public void uiMamboNewCameraBLE() {
        // Called before the guard, so the Wi-Fi tint is refreshed even when the layout itself is
        // not redrawn.
        updateWiFiConnectionState(1);
        if(uiState != UI_Mambo_New_Camera_BLE){
            show(img_btn_flight_mode, image_wifi,wifi_zone, vertical_line1,battery_zone, battery_charge_level,img_battery,button_record);
            hide(img_btn_flight_mode_top, image_switch_fpv,txtSpeed,imgSpeed, image_duration, text_duration,imgHorizon,
                    image_record_source, vertical_line2, image_battery,text_battery);
        }
    }

    @Override
    public void uiOtherDronesTinos() {
        if (uiState != UI_Other_Drones_Tinos) {
            // Called with no views, so it changes nothing; this layout only hides.
            show();
            hide(img_btn_flight_mode, image_wifi, vertical_line1, image_record_source, vertical_line2,
                    image_switch_fpv, txtSpeed,imgSpeed,imgHorizon, image_battery,text_battery, layout_gamepad_battery,img_btn_flight_mode_top,image_duration,
                    text_duration,battery_zone, battery_charge_level,img_battery);
        }
    }

    @Override
    public void uiMamboOldTinos() {
        if(uiState != UI_Mambo_Old_Tinos) {
            show(img_btn_flight_mode_top);
            hide(img_btn_flight_mode, image_wifi, vertical_line1,image_record_source, vertical_line2,
                    image_switch_fpv,txtSpeed,imgSpeed,imgHorizon,image_battery,text_battery,layout_gamepad_battery,image_duration,
                    text_duration,battery_zone, battery_charge_level,img_battery);
        }
    }

    @Override
    public void uiMamboNewBLETinos() {
        if (uiState != UI_Mambo_New_BLE_Tinos) {
            // txtSpeed is hidden here, so updateDroneSpeed writes into text_gamepad_speed inside
            // the gamepad speed layout.
            show(img_btn_flight_mode_top, layout_gamepad_speed, layout_gamepad_zone);
            hide(img_btn_flight_mode,image_wifi, vertical_line1, image_record_source, vertical_line2,
                    image_switch_fpv,  image_duration, text_duration,imgHorizon,
                    image_battery,text_battery, layout_gamepad_battery,txtSpeed,imgSpeed,battery_zone, battery_charge_level,img_battery,wifi_zone,layout_gamepad_duration);
        }
    }

    @Override
    public void uiMamboNewWiFiTinos() {
        if (uiState != UI_Mambo_New_WiFi_Tinos) {
            show(img_btn_flight_mode, image_wifi, vertical_line1, wifi_zone,  image_record_source, vertical_line2,
                    battery_zone, battery_charge_level, img_battery, image_switch_fpv, button_record);
            showOrHideHorizontWiFi();
            // Enabled here, unlike the non-Tinos Wi-Fi layout, which shows the same switch
            // disabled.
            image_switch_fpv.setEnabled(true);
            hide(img_btn_flight_mode_top, txtSpeed,imgSpeed,
                    image_duration, text_duration, image_battery, text_battery, layout_gamepad_battery,layout_gamepad_zone);
        }
    }

    @Override
    public void uiMamboNewCameraBLETinos() {
        updateWiFiConnectionState(1);
        if (uiState != UI_Mambo_New_Camera_BLE_Tinos) {

            show(img_btn_flight_mode, image_wifi, wifi_zone, vertical_line1, battery_zone, battery_charge_level, img_battery, button_record);
            hide(img_btn_flight_mode_top,image_switch_fpv, txtSpeed,imgSpeed, image_duration, text_duration,imgHorizon,
                    image_battery,text_battery, layout_gamepad_battery,image_record_source,vertical_line2,layout_gamepad_zone);
        }
    }

    @Override
    public void updateWiFiConnectionState(int state) {

        // Values other than the three named states leave the current tint unchanged.
        if(image_wifi != null) {
            switch (state) {
                case CONNECTED:
                    ThemeTintDrawable.tintImageViewDrawable(image_wifi, ContextCompat.getColor(ct, R.color.green));
                    break;
                case LOST_CONNECTION:
                    ThemeTintDrawable.tintImageViewDrawable(image_wifi, ContextCompat.getColor(ct,R.color.red));
                    break;
                case NOT_CONNECTED:
                    ThemeTintDrawable.tintImageViewDrawable(image_wifi, ContextCompat.getColor(ct,R.color.grey));
                    break;
            }
        }
    }

    @Override
    public void updateFlightMode(int mode) {

        // The icon goes to whichever flight-mode view belongs to the current layout: the one
        // beside the Wi-Fi zone when that view is visible, else the top one. img_btn_flight_mode
        // must be non-null, so this cannot follow destroy.
        ImageView btn_flight_mode = (img_btn_flight_mode.getVisibility() == View.VISIBLE)?img_btn_flight_mode:img_btn_flight_mode_top;
        if(image_record_source != null) {
            switch (mode) {
                case NORMAL:
                    btn_flight_mode.setImageDrawable(ContextCompat.getDrawable(ct, R.drawable.icn_piloting_style_normal));
                    break;
                case DRIFT:
                    btn_flight_mode.setImageDrawable(ContextCompat.getDrawable(ct, R.drawable.icn_piloting_style_drift));
                    break;
                case RACING:
                    btn_flight_mode.setImageDrawable(ContextCompat.getDrawable(ct, R.drawable.icn_piloting_style_racing));
                    break;
            }
        }
    }

    @Override
    public void setRecordingSource(int source) {
        // Unknown sources keep the current icon.
        if(image_record_source != null) {
            switch (source) {
                case PHONE:
                    image_record_source.setImageDrawable(ContextCompat.getDrawable(ct,R.drawable.icn_record_phone));
                    break;
                case SD_CARD:
                    image_record_source.setImageDrawable(ContextCompat.getDrawable(ct,R.drawable.icn_record_sdcard_dot));
                    break;
            }
        }
    }

    @Override
    public void updateBatteryChargeLevel (int value){
        if(battery_charge_level != null ) {
            // Negative values are ignored, so the bar keeps its last progress.
            if(value >= 0){
                battery_charge_level.setPercentProgress(value);
            }
        }
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void updateDroneSpeed(float droneSpeed,int mUnitSpeed) {
        String strSpeed;
        switch (mUnitSpeed) {
            case M_S:
                // With a speed of 3.46 this gives "3.5" plus a space and the unit label, using the
                // default locale's decimal mark; a speed of 0 gives "--" plus the unit.
                strSpeed = (droneSpeed > 0 ? String.format("%.1f", droneSpeed) + SPACE + m_per_second : empty_speed + SPACE + m_per_second);
                break;
            case KM_H:
                strSpeed = (droneSpeed > 0 ? String.format("%.1f", droneSpeed) + SPACE + km_per_hour : empty_speed + SPACE + km_per_hour);
                break;
            case MPH:
                strSpeed = (droneSpeed > 0 ? String.format("%.1f", droneSpeed) + SPACE + mph : empty_speed + SPACE  + mph);
                break;
            default:
                // Any unknown unit code falls back to the placeholder with the km/h label,
                // whatever the speed.
                strSpeed = empty_speed + SPACE + km_per_hour;
                break;
        }
        // Text goes to the main speed label when the current layout shows it, else to the gamepad
        // speed label; txtSpeed must be non-null, so this needs create to have run.
        if (txtSpeed.getVisibility() == View.VISIBLE) {
            txtSpeed.setText(strSpeed);
        } else {
            text_gamepad_speed.setText(strSpeed);
        }
    }

    /**
     * Source-only annotation for lint checks on the int layout codes below; it adds no runtime
     * checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UNKNOWN, UI_Other_Drones, UI_Mambo_Old, UI_Mambo_New_BLE, UI_Mambo_New_WiFi,
            UI_Mambo_New_Camera_BLE, UI_Other_Drones_Tinos, UI_Mambo_Old_Tinos, UI_Mambo_New_BLE_Tinos,
            UI_Mambo_New_WiFi_Tinos, UI_Mambo_New_Camera_BLE_Tinos})
    @interface UIState {}

    /**
     * UNKNOWN matches no layout, so while uiState holds it each layout method applies its view
     * lists.
     */
    private static final int UNKNOWN = -1;
    private static final int UI_Other_Drones = 1;
    private static final int UI_Mambo_Old = 2;
    private static final int UI_Mambo_New_BLE = 3;
    private static final int UI_Mambo_New_WiFi = 4;
    private static final int UI_Mambo_New_Camera_BLE = 5;

    private static final int UI_Other_Drones_Tinos = 6;
    private static final int UI_Mambo_Old_Tinos = 7;
    private static final int UI_Mambo_New_BLE_Tinos = 8;
    private static final int UI_Mambo_New_WiFi_Tinos = 9;
    private static final int UI_Mambo_New_Camera_BLE_Tinos = 10;

    /**
     * Compared at the start of each ui* method to decide whether the show and hide lists are
     * applied.
     */
    private int uiState = UNKNOWN;


    public void updateImageHorizontMatrix(DelosModel model){

        // Does nothing when the horizon is gone or destroyed; the model must be non-null whenever
        // the horizon is visible.
        if (imgHorizon != null && imgHorizon.getVisibility()==View.VISIBLE) {
            final float newQW = model.getQuaternionWNavigation();
            final float newQX = model.getQuaternionXNavigation();
            final float newQY = model.getQuaternionYNavigation();
            final float newQZ = model.getQuaternionZNavigation();

            // Exact float comparison, so any change in one component rebuilds the matrix and
            // identical readings reuse the cached one.
            if(newQW!=qWOld || newQX!=qXOld || newQY!=qYOld || newQZ!=qZOld) {
                qWOld = newQW;
                qXOld = newQX;
                qYOld = newQY;
                qZOld = newQZ;

                // Roll in degrees from the quaternion: for w = cos 15° and x = sin 15° (y = z = 0)
                // this is atan2(sin 30°, cos 30°) = 30°.
                roll = (float) ((180D * Math.atan2(2.0F * (newQW * newQX + newQY * newQZ), 1.0F - 2.0F * (newQX * newQX + newQY * newQY))) / Math.PI);
                final float phi = 2F * (newQW*newQY - newQZ*newQX);
                // phi outside [-1, 1] from rounding would make asin return NaN, so it is clamped
                // to ±π/2 keeping its sign; inside the range theta is the pitch in radians.
                final float theta = Math.abs(phi) >= 1 ? (float) Math.copySign(MATH_PI_2, phi) : (float) Math.asin(phi);

                // Pitch scaled to pixels: with 540 as the maximum and theta = π/4, y = 540 × (π/4)
                // / (π/2) = 270.
                double _y = (displayMaxHeighForCursor * theta);
                _y /= MATH_PI_2;

                y = (float)_y;

                // A new matrix each time, so earlier rotations do not accumulate.
                iconHorizonMatrix = new Matrix();
                // Rotates by the negated roll around the bitmap centre, turning the horizon
                // against the drone's roll.
                iconHorizonMatrix.postRotate(-1 * roll, halfWidthImageHorizont, halfHeightImageHorizont);
                // Applied after the rotation, so the pitch shift is always straight along the
                // screen's vertical axis, not tilted with the image.
                iconHorizonMatrix.postTranslate(0, y);
            }

            // Null until the first non-zero quaternion arrives, so nothing is set before then.
            if(iconHorizonMatrix!=null) {
                imgHorizon.setImageMatrix(iconHorizonMatrix);
            }
        }
    }

}

/*
 * Keeps one app-wide colour theme in sync with the drone model currently held by the ModelStore,
 * and tints Android widgets with it. The ModelStore listener attaches to each new DelosModel, and
 * every change on that model runs update(). update() compares type, product, connection and
 * accessory flags with cached values and, if any differ, picks a theme constant.
 * updateThemeElements() then turns that constant into a main colour, a tile colour, a
 * gamepad-focus colour, a background drawable and two ColorStateLists. The apply and getter
 * methods read that shared state, so views must be tinted again after onThemeChanged fires.
 */
package com.renrinix.freeflight.piloting.ui.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.core.model.ModelStore;
import com.renrinix.freeflight.settings.widget.Slider;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;
import com.renrinix.freeflight.utils.ColorUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ProductColor {

    @NonNull
    private final Context mContext;

    /**
     * Single callback fired after update() recomputes the theme, and also right away from
     * setOnThemeChangedListener.
     */
    public interface OnThemeChangedListener {
        void onThemeChanged();
    }

    /**
     * Holds only one listener; each set call replaces the previous one.
     */
    @Nullable
    OnThemeChangedListener mOnThemeChangedListener;

    /**
     * THEME_UNKNOWN makes the next update() pick a theme even if nothing else changed.
     * THEME_DEFAULT has no case in updateThemeElements(), so it takes the switch's default branch.
     */
    private static final int THEME_UNKNOWN = -1;
    private static final int THEME_MCLANE = 0;
    private static final int THEME_NEWZ = 1;
    private static final int THEME_BLAZE = 2;
    private static final int THEME_TRAVIS = 3;
    private static final int THEME_SWAT = 4;
    private static final int THEME_ORAK = 5;
    private static final int THEME_MARS = 6;
    private static final int THEME_GUN_ACCESSORY = 7;
    private static final int THEME_CLAW_ACCESSORY = 8;
    private static final int THEME_LIGHT_ACCESSORY = 9;
    private static final int THEME_NO_ACCESSORY = 10;
    private static final int THEME_WINGX = 11;
    private static final int THEME_DEFAULT = 12;
    private static final int THEME_CAMERA_ACCESSORY = 13;

    /**
     * Opacity passed to ColorUtils.getColorWithAlpha by both getters that return a colour with
     * alpha.
     */
    public static final float ALPHA = 0.46f;

    @DrawableRes
    private int mProductBackgroundResId;

    /**
     * Also used as the selected, checked and pressed colour in both ColorStateLists. Any change to
     * it needs those lists rebuilt.
     */
    @ColorInt
    private int mMainColor;

    @ColorInt
    private int mTileColor;

    /**
     * Reset on every updateThemeElements() call and changed only by the WINGX case. It is the
     * focused-state colour of both lists.
     */
    @ColorInt
    private int mGamePadFocusColor;

    @NonNull
    private final ModelStore mModelStore;

    @Nullable private DelosModel mModel;

    /**
     * Starts at 0, so a model of type 0 is not seen as a type change on the first update().
     */
    private int mType;
    private boolean mDroneConnected;
    /**
     * Rebuilt together with mSliderColorStateList only when mMainColor changes in
     * updateThemeElements().
     */
    @NonNull private ColorStateList mColorStateList;
    @NonNull private ColorStateList mSliderColorStateList;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Theme {}

    private int mCurrentTheme = THEME_UNKNOWN;
    /**
     * Starts at -1, so the first product value read from a model normally counts as a change.
     */
    int mProduct = -1;

    /**
     * Sets splash-screen defaults first, so getters return usable values before any model is
     * known.
     */
    public ProductColor(@NonNull Context context) {
        mContext = context;
        mProductBackgroundResId = R.drawable.splash_bg;
        mMainColor = ContextCompat.getColor(context, R.color.yellow);
        mTileColor = ContextCompat.getColor(context, R.color.tile_white_color);
        mGamePadFocusColor = ContextCompat.getColor(context, R.color.gamepad_settings_focused_view_bright_purple);
        // Must come after mMainColor and mGamePadFocusColor are set, because both list builders
        // read those fields.
        mColorStateList = getCustomColorStateList(R.color.white);
        mSliderColorStateList = getSliderColorStateList(R.color.white);
        mModelStore = CoreManager.getInstance().getModelStore();
        // Registers the store listener; from now on a matching model can arrive and set mModel.
        mModelStore.addListener(mModelStoreListener);
        // Returns at once while mModel is still null, which leaves the defaults above in place.
        update();
    }

    public void apply(@NonNull Slider slider){
        ThemeTintDrawable.tintSliderWithStateList(slider, mSliderColorStateList);
    }

    public void apply(@NonNull View view){
        ThemeTintDrawable.tintBackgroundColorStateList(view, mColorStateList);
    }

    public void apply(@NonNull CheckBox checkBox){
        ThemeTintDrawable.tintCheckBoxWithStateList(checkBox, mColorStateList);
    }

    public void apply(@NonNull RadioButton radioButton){
        ThemeTintDrawable.tintRadioButtonWithStateList(radioButton, mColorStateList);
    }

    public void apply(@NonNull TextView textView){
        ThemeTintDrawable.tintTextView(textView, mMainColor);
    }


    public void apply(@NonNull EditText editText){
        ThemeTintDrawable.tintBackgroundColorStateList(editText, mColorStateList);
    }

    public void apply(@NonNull Button button){
        ThemeTintDrawable.tintButtonWithStateList(button, mColorStateList);
    }

    /**
     * Uses mMainColor for both the drawable and the background of the button, with enable passed
     * through to each tint call.
     */
    public void apply(@NonNull ImageButton imageButton, boolean enable) {
        ThemeTintDrawable.tintButtonDrawable(imageButton, mMainColor, enable);
        ThemeTintDrawable.tintButtonBackground(imageButton, mMainColor, enable);
    }

    /**
     * With applyGamepadFocus, the background uses the gamepad-focus colour and the drawable keeps
     * the main colour. Otherwise it behaves like the two-argument overload.
     */
    public void apply(@NonNull ImageButton imageButton, boolean enable, boolean applyGamepadFocus) {
        if(applyGamepadFocus) {
            ThemeTintDrawable.tintButtonDrawable(imageButton, mMainColor, enable);
            ThemeTintDrawable.tintButtonBackground(imageButton, mGamePadFocusColor, enable);
        } else {
            apply(imageButton, enable);
        }
    }

    public void apply(@NonNull LinearLayout layout) {
        ThemeTintDrawable.tintLayoutBackground(layout, mMainColor);
    }

    public void apply(@NonNull FrameLayout layout) {
        ThemeTintDrawable.tintLayoutBackground(layout, mMainColor);
    }

    /**
     * Tints with the given colour, not the theme colour.
     */
    public void applyToBackground(@NonNull View view, int color){
        ThemeTintDrawable.tintImageViewBackground(view, color);
    }

    public void applyToBackground(@NonNull View view){
        ThemeTintDrawable.tintImageViewBackground(view, mMainColor);
    }

    public void applyToBackground(@NonNull TextView view){
        ThemeTintDrawable.tintBackgroundColorStateList(view, mColorStateList);
    }

    public void applyToDrawable(@NonNull ImageView view){
        ThemeTintDrawable.tintImageViewDrawable(view, mMainColor);
    }

    public void applyToDrawable(@NonNull ImageView view, int color){
        ThemeTintDrawable.tintImageViewDrawable(view, color);
    }

    @ColorInt
    public int getProductMainColor() {
        return mMainColor;
    }

    public int getProductMainColorWithAlpha(){
        return ColorUtils.getColorWithAlpha(mMainColor, ALPHA);
    }

    @ColorInt
    public int getGamePadFocusColor(){
        return mGamePadFocusColor;
    }

    public int getGamePadFocusColorWithAlpha(){
        return ColorUtils.getColorWithAlpha(mGamePadFocusColor, ALPHA);
    }

    @ColorInt
    public int getProductTileColor() {
        return mTileColor;
    }

    /**
     * Loads the current theme's background and passes !mDroneConnected as the greyscale flag, so
     * the flag is true while no drone is connected. Returns null if the resource cannot be loaded.
     */
    @Nullable
    public Drawable getProductBackgroundDrawable() {
        Drawable defaultDrawable = ContextCompat.getDrawable(mContext, mProductBackgroundResId);
        return defaultDrawable != null ?
                ThemeTintDrawable.convertDrawableToGreyScale(defaultDrawable, !mDroneConnected) :
                null;
    }

    /**
     * Same greyscale rule as above, applied to a drawable the caller supplies. A null input gives
     * null.
     */
    @Nullable
    public Drawable getProductBackgroundDrawable(@Nullable Drawable defaultDrawable) {
        return defaultDrawable != null ?
                ThemeTintDrawable.convertDrawableToGreyScale(defaultDrawable, !mDroneConnected) :
                null;
    }

    /**
     * Ignores product and returns the same resource for every value.
     */
    @DrawableRes
    public int getProductDrawableIcon(@NonNull final ARDISCOVERY_PRODUCT_ENUM product) {
        return R.drawable.drone_schematic;
    }


    @NonNull
    public ColorStateList getColorStateList(){
        return mColorStateList;
    }

    /**
     * Maps mCurrentTheme to concrete resources. It is called only from update(), after
     * mCurrentTheme has been set.
     */
    private void updateThemeElements() {
        @ColorInt int mainColor;
        // Reset before the switch so the yellow focus colour set for WINGX does not carry over
        // into any other theme.
        mGamePadFocusColor = ContextCompat.getColor(mContext, R.color.gamepad_settings_focused_view_bright_purple);
        switch (mCurrentTheme) {
            case THEME_MCLANE:
                mainColor = ContextCompat.getColor(mContext, R.color.mcclane_main);
                mTileColor = ContextCompat.getColor(mContext, R.color.mcclane_tile);
                mProductBackgroundResId = R.drawable.product_0900_mcclane_background;
                break;
            case THEME_NEWZ:
                mainColor = ContextCompat.getColor(mContext, R.color.newz_main);
                mTileColor = ContextCompat.getColor(mContext, R.color.newz_tile);
                mProductBackgroundResId = R.drawable.product_0900_newz_background;
                break;
            case THEME_BLAZE:
                mainColor = ContextCompat.getColor(mContext, R.color.blaze_main);
                mTileColor = ContextCompat.getColor(mContext, R.color.blaze_tile);
                mProductBackgroundResId = R.drawable.product_0900_blaze_background;
                break;
            case THEME_TRAVIS:
                mainColor = ContextCompat.getColor(mContext, R.color.travis_main);
                mTileColor = ContextCompat.getColor(mContext, R.color.travis_tile);
                mProductBackgroundResId = R.drawable.product_0900_travis_background;
                break;
            case THEME_SWAT:
                mainColor = ContextCompat.getColor(mContext, R.color.swat_main);
                mTileColor = ContextCompat.getColor(mContext, R.color.swat_tile);
                mProductBackgroundResId = R.drawable.product_0900_swat_background;
                break;
            case THEME_ORAK:
                mainColor = ContextCompat.getColor(mContext, R.color.orak_main);
                mTileColor = ContextCompat.getColor(mContext, R.color.orak_tile);
                mProductBackgroundResId = R.drawable.product_0900_orak_background;
                break;
            case THEME_MARS:
                mainColor = ContextCompat.getColor(mContext, R.color.mars_main);
                mTileColor = ContextCompat.getColor(mContext, R.color.mars_tile);
                mProductBackgroundResId = R.drawable.product_0900_mars_background;
                break;
            case THEME_GUN_ACCESSORY:
                mainColor = ContextCompat.getColor(mContext, R.color.gun_accessory_main);
                mTileColor = ContextCompat.getColor(mContext, R.color.gun_accessory_tile);
                mProductBackgroundResId = R.drawable.welcome_background_gun;
                break;
            case THEME_CLAW_ACCESSORY:
                mainColor = ContextCompat.getColor(mContext, R.color.claw_accessory_main);
                mTileColor = ContextCompat.getColor(mContext, R.color.claw_accessory_tile);
                mProductBackgroundResId = R.drawable.welcome_background_claw;
                break;
            case THEME_LIGHT_ACCESSORY:
                mainColor = ContextCompat.getColor(mContext, R.color.light_accessory_main);
                mTileColor = ContextCompat.getColor(mContext, R.color.light_accessory_tile);
                mProductBackgroundResId = R.drawable.welcome_background_light;
                break;
            case THEME_NO_ACCESSORY:
                mainColor = ContextCompat.getColor(mContext, R.color.no_accessory_main);
                mTileColor = ContextCompat.getColor(mContext, R.color.no_accessory_tile);
                mProductBackgroundResId = R.drawable.welcome_background_delos3;
                break;
            case THEME_WINGX:
                mainColor = ContextCompat.getColor(mContext, R.color.wingx_main);
                mTileColor = ContextCompat.getColor(mContext, R.color.wingx_tile);
                mProductBackgroundResId = R.drawable.welcome_background_wingx;
                mGamePadFocusColor = ContextCompat.getColor(mContext, R.color.yellow);
                break;
            case THEME_CAMERA_ACCESSORY:
                mainColor = ContextCompat.getColor(mContext, R.color.camera_accessory_main);
                mTileColor = ContextCompat.getColor(mContext, R.color.camera_accessory_tile);
                mProductBackgroundResId = R.drawable.welcome_background_camera;
                break;
            // Covers THEME_DEFAULT and THEME_UNKNOWN: yellow main colour, black tile and the
            // classic background.
            default:
                mainColor = ContextCompat.getColor(mContext, R.color.yellow);
                mTileColor = ContextCompat.getColor(mContext, R.color.tile_black_color);
                mProductBackgroundResId = R.drawable.delos_classic_bg;
                break;
        }

        // Lists are rebuilt only when the main colour actually changes. For example, two themes
        // that share a main colour keep the lists built for the earlier one.
        if (mMainColor != mainColor) {
            mMainColor = mainColor;
            mColorStateList = getCustomColorStateList(R.color.white);
            mSliderColorStateList = getSliderColorStateList(R.color.white);
        }
    }

    /**
     * Slider variant: like the custom list, except the fallback state uses the main colour instead
     * of the default colour.
     */
    @NonNull
    private ColorStateList getSliderColorStateList(@ColorRes int color){
        @ColorInt final int defaultColor = ContextCompat.getColor(mContext, color);

        // ColorStateList takes the first row that matches, so order matters. A focused view shows
        // the gamepad colour even when it is also pressed. The empty row matches everything and
        // must stay last.
        int[][] states = { {android.R.attr.state_focused},
                            {-android.R.attr.state_enabled},
                            {android.R.attr.state_selected},
                            {android.R.attr.state_checked},
                            {android.R.attr.state_pressed},
                            {} };

        // Each entry pairs with the state row at the same index: focused, disabled, selected,
        // checked, pressed, then fallback.
        final int[] colors = { mGamePadFocusColor, defaultColor,
                               mMainColor, mMainColor, mMainColor, mMainColor};

        return new ColorStateList(states, colors);
    }

    /**
     * color is a resource id; it is resolved to the disabled and fallback colour. The active
     * states use the theme's main colour.
     */
    @NonNull
    public ColorStateList getCustomColorStateList(@ColorRes int color){
        @ColorInt final int defaultColor = ContextCompat.getColor(mContext, color);

        int[][] states = { {android.R.attr.state_focused},
                            {-android.R.attr.state_enabled},
                            {android.R.attr.state_selected},
                            {android.R.attr.state_checked},
                            {android.R.attr.state_pressed},
                            {} };

        // A fallback of defaultColor means an idle view shows that colour and switches to the main
        // colour only when selected, checked or pressed.
        final int[] colors = { mGamePadFocusColor,defaultColor,
                               mMainColor, mMainColor,mMainColor, defaultColor};

        return new ColorStateList(states, colors);
    }

    /**
     * Returns true when any tracked model property differed from its cached value. It returns
     * false when mModel is null, and also on a first run where the theme is chosen only because it
     * was THEME_UNKNOWN.
     */
    private boolean update() {
        if (mModel == null)
            return false;

        boolean forceUpdate = false;
        // Caching the connection state here is what getProductBackgroundDrawable reads for its
        // greyscale flag.
        if (mDroneConnected != mModel.getConnectionState().isDroneConnected()) {
            mDroneConnected = mModel.getConnectionState().isDroneConnected();
            forceUpdate = true;
        }
        if(mProduct != mModel.getProductModel()){
            mProduct = mModel.getProductModel();
            forceUpdate = true;
        }
        if (mType != mModel.getType()) {
            mType = mModel.getType();
            forceUpdate = true;
        }

        // Each accessory check forces an update when the current theme and the model's flag
        // disagree. For example, if the theme is LIGHT and the light accessory is removed, the
        // theme is recomputed. A type-1 model that reports an accessory never gets an accessory
        // theme, so that check fires and notifies the listener on every call.
        if ((mCurrentTheme != THEME_LIGHT_ACCESSORY && mModel.hasLightAccessories())
                || ((mCurrentTheme == THEME_LIGHT_ACCESSORY) && !mModel.hasLightAccessories()))
            forceUpdate = true;

        if ((mCurrentTheme != THEME_CLAW_ACCESSORY && mModel.hasClawAccessories())
                || ((mCurrentTheme == THEME_CLAW_ACCESSORY) && !mModel.hasClawAccessories()))
            forceUpdate = true;

        if ((mCurrentTheme != THEME_GUN_ACCESSORY && mModel.hasGunAccessories())
                || ((mCurrentTheme == THEME_GUN_ACCESSORY) && !mModel.hasGunAccessories()))
            forceUpdate = true;

        if ((mCurrentTheme != THEME_CAMERA_ACCESSORY && mModel.hasCameraAccessory())
                || ((mCurrentTheme == THEME_CAMERA_ACCESSORY) && !mModel.hasCameraAccessory()))
            forceUpdate = true;

        // Theme selection depends on mType: 1 maps by product model, 2 by accessory, 3 is WINGX,
        // and anything else falls back to the default theme.
        if (forceUpdate || mCurrentTheme == THEME_UNKNOWN) {

            if (mType == 1) {
                // Reads the product again from the model rather than from mProduct, though both
                // hold the same value at this point.
                switch (mModel.getProductModel()) {
                    case 0:
                        mCurrentTheme = THEME_TRAVIS;
                        break;
                    case 1:
                        mCurrentTheme = THEME_MARS;
                        break;
                    case 2:
                        mCurrentTheme = THEME_SWAT;
                        break;
                    case 3:
                        mCurrentTheme = THEME_MCLANE;
                        break;
                    case 4:
                        mCurrentTheme = THEME_BLAZE;
                        break;
                    case 5:
                        mCurrentTheme = THEME_ORAK;
                        break;
                    case 6:
                        mCurrentTheme = THEME_NEWZ;
                        break;
                    // Product models 7 and 8 share the WINGX theme; values outside 0 to 8 get
                    // THEME_DEFAULT.
                    case 7:
                    case 8:
                        mCurrentTheme = THEME_WINGX;
                        break;
                    default:
                        mCurrentTheme = THEME_DEFAULT;
                        break;
                }
            }
            else if (mType == 2) {
                // Accessory priority is light, then claw, then gun, then camera. A model with both
                // light and claw accessories gets the light theme.
                if(mModel.hasLightAccessories()){
                    mCurrentTheme = THEME_LIGHT_ACCESSORY;
                }else if(mModel.hasClawAccessories()){
                    mCurrentTheme = THEME_CLAW_ACCESSORY;
                }else if(mModel.hasGunAccessories()){
                    mCurrentTheme = THEME_GUN_ACCESSORY;
                }else if(mModel.hasCameraAccessory()){
                    mCurrentTheme = THEME_CAMERA_ACCESSORY;
                }else {
                    mCurrentTheme = THEME_NO_ACCESSORY;
                }
            }

            else if (mType == 3) {
                mCurrentTheme = THEME_WINGX;
            }
            else
                mCurrentTheme = THEME_DEFAULT;

            // Resources must be updated before the listener runs, so callbacks read the new
            // colours.
            updateThemeElements();

            if (mOnThemeChangedListener != null) {
                mOnThemeChangedListener.onThemeChanged();
            }
        }

        return forceUpdate;
    }

    /**
     * Calls back immediately, so a newly set listener can tint its views with the current theme
     * without waiting for a model change. Passing null just detaches.
     */
    public void setOnThemeChangedListener(@Nullable OnThemeChangedListener l) {
        mOnThemeChangedListener = l;
        if (mOnThemeChangedListener != null) {
            mOnThemeChangedListener.onThemeChanged();
        }
    }

    @NonNull
    private final ModelStore.Listener mModelStoreListener = new ModelStore.Listener() {
        @Override
        public void onModelChange(@Nullable Model model) {
            // Null or non-DelosModel values are ignored, so the previous model and its listener
            // stay attached. Re-delivering the same model does not register a second listener.
            if (mModel != model && model instanceof DelosModel) {
                if (mModel != null) {
                    mModel.removeListener(mModelListener);
                }

                mModel = (DelosModel) model;
                // The theme is not recomputed here; it refreshes on the new model's next onChange.
                mModel.addListener(mModelListener);
            }
        }
    };

    @NonNull
    private final Model.Listener mModelListener = new Model.Listener() {
        @Override
        public void onChange() {
            update();
        }
    };

    /**
     * Detaches both listeners. Without it, the store keeps referencing this object through the
     * anonymous listener, and through it the Context. The model field is not cleared.
     */
    public void destroy() {
        mModelStore.removeListener(mModelStoreListener);
        if (mModel != null) {
            mModel.removeListener(mModelListener);
        }
    }



}

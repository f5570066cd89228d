/*
 * Drives an accessory whose flying mode and plane gear live in the model, using a gear box swiper,
 * a mode icon and a stop button. Swipes and the stop button turn a signed speed step into mode and
 * gear requests on the model; update reads back the mode and gear, recomputes the signed speed,
 * and refreshes the icon, the stop button and the swiper background level. Each change to the stop
 * button's visibility here is also pushed to the piloting binding. The controller has no collapsed
 * state, so open and close do nothing and isOpened always returns true.
 */
package com.renrinix.freeflight.piloting.ui.accessory;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.ui.piloting.PilotingModelBinding;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

public class WingXController implements IAccessoryController {
    /**
     * Added to the signed speed, -3 to 3, to give swiper background levels 0 to 6; level 3 means
     * stopped.
     */
    private static final int LEVEL_OFFSET = 3;

    @NonNull
    private final Swiper mGearBoxSwiper;
    @NonNull
    private final ImageView mFlyModeIcon;
    @NonNull
    private final Button mStopBtn;

    @NonNull
    private final DelosModel mDelosModel;
    @NonNull
    private final ProductColor mProductColor;

    /**
     * Start at 3 so the first update with any pair other than 3 and 3 refreshes the display.
     */
    private int mFlyingMode = 3;
    private int mPlaneGear = 3;

    /**
     * Signed speed step: 0 stopped, 1 to 3 for gears 0 to 2 in mode 1, -1 to -3 in mode 2; drives
     * the stop button and swiper level.
     */
    private int mSpeed;

    private PilotingModelBinding mPilotingModelBinding;

    public WingXController(@NonNull DelosModel delosModel, @NonNull ProductColor productColor,
                           @NonNull ViewGroup parent, PilotingModelBinding pilotingModelBinding) {
        mPilotingModelBinding = pilotingModelBinding;
        mDelosModel = delosModel;
        mProductColor = productColor;

        View controllerView = View.inflate(parent.getContext(), R.layout.wingx_controller_layout,
                (ViewGroup) parent.findViewById(R.id.root));

        mGearBoxSwiper = (Swiper) controllerView.findViewById(R.id.swiper_gear_box);
        mGearBoxSwiper.setBackgroundLevel(LEVEL_OFFSET);
        mGearBoxSwiper.setOnSwipeListener(new Swiper.OnSwipeListener() {
            @Override
            public void onSwipe(boolean forwardDirection) {
                // A swipe steps the speed by one and sendCommand turns the new value into
                // requests. Example: speed -2 swiped back gives -3, which requests gear 2.
                if (forwardDirection) {
                    sendCommand(mSpeed + 1);
                } else {
                    sendCommand(mSpeed - 1);
                }
            }
        });

        mFlyModeIcon = (ImageView) controllerView.findViewById(R.id.image_wingx_fly_mode);

        mStopBtn = (Button) controllerView.findViewById(R.id.button_stop_plane_mode);
        mStopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Command 0 asks for flying mode 0, which update then shows as speed 0.
                sendCommand(0);
            }
        });

        initTheme(parent.getContext());

        FontUtils.applyFont(parent.getContext(), mStopBtn);
    }

    @Override
    public void show() {
        mGearBoxSwiper.setVisibility(View.VISIBLE);
        mFlyModeIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // Hides the stop button too, which show does not restore; refreshVisibility does.
        mGearBoxSwiper.setVisibility(View.GONE);
        mFlyModeIcon.setVisibility(View.GONE);
        mStopBtn.setVisibility(View.GONE);

        mPilotingModelBinding.setVisibleWingXStopButton(false);
    }

    @Override
    public void open() {
        // there is no such thing for this controller
    }

    @Override
    public void close() {
        // there is no such thing for this controller
    }

    @Override
    public void update() {
        updateModeAndGear(mDelosModel.getWingXFlyingMode(), mDelosModel.getWingXPlaneGear());
    }

    @Override
    public int getCommandChoice() {
        // 1 while flying mode is 1 or 2, otherwise 0.
        return mFlyingMode == 1 || mFlyingMode == 2 ? 1 : 0;
    }

    @Override
    public boolean shouldChangeVisibility(@NonNull View view, boolean showView) {
        return true;
    }

    @Override
    public void refreshVisibility() {
        mStopBtn.setVisibility(mSpeed == 0 ? View.GONE : View.VISIBLE);
        mPilotingModelBinding.setVisibleWingXStopButton(mStopBtn.getVisibility() != View.GONE);
    }

    @Override
    public boolean isOpened() {
        return true; // there is no such thing for this controller
    }

    @Override
    public void setGamePadMode(boolean isGamePadMode) {
        // no need to change anything in gamepad mode
    }

    @Override
    public void applyTheme() {
        // The thumb's first layer is wrapped, tinted with the product color in SRC_IN mode and put
        // back under the thumb_background id.
        Drawable thumb = mGearBoxSwiper.getThumb();
        if(thumb instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) thumb;
            Drawable thumbBackground = DrawableCompat.wrap(layerDrawable.getDrawable(0));
            DrawableCompat.setTintMode(thumbBackground, PorterDuff.Mode.SRC_IN);
            DrawableCompat.setTint(thumbBackground, mProductColor.getProductMainColor());
            layerDrawable.setDrawableByLayerId(R.id.thumb_background, thumbBackground);
        }
    }

    // the sign of the command gives the direction, its absolute value the gear
    private void sendCommand(int command) {
        // A magnitude above 3, such as 4 from swiping forward at speed 3, matches no case and
        // sends nothing.
        switch (Math.abs(command)) {
            case 0:
                mDelosModel.requestWingXFlyingMode(0);
                break;
            case 1:
                mDelosModel.requestWingXPlaneGear(0);

                // A mode is requested only when leaving mode 0: a positive step asks for mode 1, a
                // negative one for mode 2; otherwise only gear 0 is sent.
                if (mFlyingMode == 0)
                    mDelosModel.requestWingXFlyingMode(command > 0 ? 1 : 2);
                break;
            case 2:
                mDelosModel.requestWingXPlaneGear(1);
                break;
            case 3:
                mDelosModel.requestWingXPlaneGear(2);
                break;
        }
    }

    private void updateModeAndGear(int flyingMode, int planeGear) {
        // Only a change of mode or gear updates speed, icon and stop button.
        if (flyingMode != mFlyingMode || planeGear != mPlaneGear) {
            mFlyingMode = flyingMode;
            mPlaneGear = planeGear;

            if (mFlyingMode == 0) {
                mSpeed = 0;

                mFlyModeIcon.setImageResource(R.drawable.wingx_mode_quadri);
                mStopBtn.setVisibility(View.GONE);

                mPilotingModelBinding.setVisibleWingXStopButton(false);
            } else if (mFlyingMode != 3) {
                // Gears 0 to 2 map to speeds 1 to 3; any other gear keeps the previous speed and
                // icon.
                switch (mPlaneGear) {
                    case 0:
                        mSpeed = 1;
                        mFlyModeIcon.setImageResource(R.drawable.wingx_plane_speed_p1);
                        break;
                    case 1:
                        mSpeed = 2;
                        mFlyModeIcon.setImageResource(R.drawable.wingx_plane_speed_p2);
                        break;
                    case 2:
                        mSpeed = 3;
                        mFlyModeIcon.setImageResource(R.drawable.wingx_plane_speed_p3);
                        break;
                }

                // Mode 2 makes the speed negative: gear 1 in mode 2 gives -2, and the swiper level
                // becomes -2 + 3 = 1.
                if (mFlyingMode == 2)
                    mSpeed = -mSpeed;

                mStopBtn.setVisibility(View.VISIBLE);

                mPilotingModelBinding.setVisibleWingXStopButton(true);
            }

            mGearBoxSwiper.setBackgroundLevel(mSpeed + LEVEL_OFFSET);
        }
    }

    private void initTheme(@NonNull Context context) {
        // Below Lollipop the thumb's first layer is tinted with the product color state list and
        // its second with the icon tint color, each put back under its layer id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable thumb = mGearBoxSwiper.getThumb();
            if (thumb instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) thumb;
                Drawable thumbBackground = ThemeTintDrawable.getTintedDrawable(layerDrawable.getDrawable(0),
                        mProductColor.getColorStateList());
                layerDrawable.setDrawableByLayerId(R.id.thumb_background, thumbBackground);
                Drawable thumbDrawable = ThemeTintDrawable.getTintedDrawable(context,
                        layerDrawable.getDrawable(1), R.color.piloting_button_icon_tint);
                layerDrawable.setDrawableByLayerId(R.id.thumb_drawable, thumbDrawable);
            }
        }
    }
}

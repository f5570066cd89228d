/*
 * Controls the animation menu for a WingX drone: a toggle button opens a list of four aerobatic
 * buttons, and each press is sent to the AnimationControllerListener as an animation number.
 * updateView works out whether the drone is flying from the connection state and the ground flag;
 * the toggle is enabled only while flying, and landing closes an open menu. The four list buttons
 * are enabled only in plane mode, which means flying with flying mode 1 or 2, and that state is
 * applied both when it changes and when the list is first inflated. The open flag is saved and
 * restored, and restoring reruns the opening sequence, notifying the listener if it is already
 * set.
 */
package com.renrinix.freeflight.piloting.ui.animations;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.connection.ConnectionManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.piloting.ui.AnimationControllerInterface;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

public class WingXAnimationController implements AnimationControllerInterface {

    private static final java.lang.String TAG = "WingXAnimationController";

    private static final String SAVED_STATE_IS_WINGX_MENU_OPENED = "is_wingx_menu_opened";

    @Nullable
    private AnimationControllerListener mAnimationControllerListener;
    /**
     * True while the menu is open; only openAnimationMenu sets it and closeAnimationMenu clears
     * it.
     */
    private boolean mAnimationsMenuOpened;

    /**
     * Last flying state seen; it starts false to match the button disabled in the constructor, so
     * the first flying update enables the button.
     */
    private boolean mSwingIsFlying;
    /**
     * Plane-mode state applied to the list buttons; also read when they are inflated.
     */
    private boolean isInPlaneMode;
    /**
     * Cached mode; starting at 3 means a first update with any other mode, or a change in plane
     * mode, triggers a button refresh.
     */
    private int mFlyingMode = 3;

    @NonNull
    private final Context mContext;
    @NonNull
    private final View mRootView;

    @NonNull
    private final RelativeLayout mAnimationsRootView;
    @NonNull
    private final ImageButton mAnimationMenuButton;
    /**
     * Shown only while the menu is open, alongside the toggle's selected state.
     */
    @NonNull
    private final View mAnimationMenuButtonStroke;
    @NonNull
    private final LinearLayout mAnimationListMenu;

    /**
     * These four buttons stay null until the list layout is first inflated; updateAnimationMenu
     * skips its refresh while any of them is null.
     */
    @Nullable
    private ImageButton mBarrelRollLeftButton;
    @Nullable
    private ImageButton mBarrelRollRightButton;
    @Nullable
    private ImageButton mBackSwapButton;
    @Nullable
    private ImageButton mLoopingButton;

    public WingXAnimationController(@NonNull final Context context, @NonNull final View rootView) {
        mContext = context;
        mRootView = rootView;

        mAnimationsRootView = (RelativeLayout) mRootView.findViewById(R.id.relative_layout_wingx_animations);

        mAnimationMenuButton = (ImageButton) mRootView.findViewById(R.id.button_animation_menu_wingx);
        mAnimationMenuButtonStroke = mRootView.findViewById(R.id.image_stroke_wingx);

        mAnimationListMenu = (LinearLayout) mRootView.findViewById(R.id.linear_layout_animation_list_menu_wingx);

        mAnimationsRootView.setVisibility(View.VISIBLE);

        // The toggle stays disabled until updateView reports the drone as flying.
        mAnimationMenuButton.setEnabled(false);
        mAnimationMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAnimationsMenuOpened) {
                    closeAnimationMenu();
                } else {
                    openAnimationMenu();
                }
            }
        });

        fixPreLollipopTheme();
    }

    private void fixPreLollipopTheme() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mAnimationMenuButton.setImageDrawable(ThemeTintDrawable.getTintedDrawable(mContext, mAnimationMenuButton.getDrawable()));
        }
    }

    private void openAnimationListMenu() {
        // The list is inflated and wired only once; later openings just make it visible.
        if (mAnimationListMenu.getChildCount() == 0) {
            View.inflate(mContext, R.layout.wingx_animation_menu_layout, mAnimationListMenu);

            final View.OnClickListener animationListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Button to animation number: looping 2, barrel roll right 3, barrel roll left
                    // 4, backswap 5; other ids send nothing but still re-tint.
                    switch (view.getId()) {
                        case R.id.button_looping:
                            if(mAnimationControllerListener != null)
                                mAnimationControllerListener.onStartAnimation(2);
                            break;

                        case R.id.button_barrel_roll_left:
                            if(mAnimationControllerListener != null)
                                mAnimationControllerListener.onStartAnimation(4);
                            break;

                        case R.id.button_barrel_roll_right:
                            if(mAnimationControllerListener != null)
                                mAnimationControllerListener.onStartAnimation(3);
                            break;

                        case R.id.button_backswap:
                            if(mAnimationControllerListener != null)
                                mAnimationControllerListener.onStartAnimation(5);
                            break;
                    }
                    fixPreLollipopTheme();
                }
            };

            mBarrelRollLeftButton = (ImageButton) mAnimationListMenu.findViewById(R.id.button_barrel_roll_left);
            mBarrelRollLeftButton.setOnClickListener(animationListener);
            // Newly inflated buttons take the current plane-mode state, because
            // updateAnimationMenu only touches buttons that already exist.
            mBarrelRollLeftButton.setEnabled(isInPlaneMode);
            mBarrelRollRightButton = (ImageButton) mAnimationListMenu.findViewById(R.id.button_barrel_roll_right);
            mBarrelRollRightButton.setOnClickListener(animationListener);
            mBarrelRollRightButton.setEnabled(isInPlaneMode);
            mBackSwapButton = (ImageButton) mAnimationListMenu.findViewById(R.id.button_backswap);
            mBackSwapButton.setOnClickListener(animationListener);
            mBackSwapButton.setEnabled(isInPlaneMode);
            mLoopingButton = (ImageButton) mAnimationListMenu.findViewById(R.id.button_looping);
            mLoopingButton.setOnClickListener(animationListener);
            mLoopingButton.setEnabled(isInPlaneMode);
        }
        mAnimationListMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Always notifies onMenuClosing, even when the menu was already closed, for example when
     * hideMenu is called twice.
     */
    private void closeAnimationMenu() {
        mAnimationsMenuOpened = false;
        mAnimationMenuButtonStroke.setVisibility(View.GONE);
        mAnimationMenuButton.setSelected(false);
        mAnimationListMenu.setVisibility(View.GONE);
        if(mAnimationControllerListener != null)
            mAnimationControllerListener.onMenuClosing();
    }

    /**
     * Marks the menu open, shows the stroke and selected state, notifies with HORIZONTAL, then
     * inflates the list on first use.
     */
    private void openAnimationMenu() {
        mAnimationsMenuOpened = true;
        mAnimationMenuButtonStroke.setVisibility(View.VISIBLE);
        mAnimationMenuButton.setSelected(true);
        mAnimationListMenu.setVisibility(View.VISIBLE);
        if(mAnimationControllerListener != null)
            mAnimationControllerListener.onMenuOpening(AnimationControllerListener.HORIZONTAL);
        openAnimationListMenu();
    }

    private void updateAnimationButton(final boolean swingIsFlying) {
        // Acts only on a change. Example: takeoff from false to true enables the toggle; landing
        // from true to false disables it and closes the menu if it is open.
        if (mSwingIsFlying != swingIsFlying) {
            mSwingIsFlying = swingIsFlying;
            if (mSwingIsFlying) {
                mAnimationMenuButton.setEnabled(true);
            } else {
                mAnimationMenuButton.setEnabled(false);
                if (mAnimationsMenuOpened) {
                    closeAnimationMenu();
                }
            }
        }
    }

    private void updateAnimationMenu(@NonNull final DelosModel delosModel, final boolean flying) {
        final int flyingMode = delosModel.getWingXFlyingMode();
        // The buttons are updated when the mode or the resulting plane-mode state changes.
        final boolean planeMode = flying && (flyingMode == 1 || flyingMode == 2);
        if (mFlyingMode != flyingMode || isInPlaneMode != planeMode) {
            mFlyingMode = flyingMode;
            isInPlaneMode = planeMode;

            // All four buttons are assigned together on inflation, so this check fails only before
            // the first opening.
            if (mBarrelRollLeftButton != null && mBarrelRollRightButton != null && mBackSwapButton != null
                    && mLoopingButton != null) {
                mBarrelRollLeftButton.setEnabled(isInPlaneMode);
                mBarrelRollRightButton.setEnabled(isInPlaneMode);
                mBackSwapButton.setEnabled(isInPlaneMode);
                mLoopingButton.setEnabled(isInPlaneMode);
            }
        }
    }

    @Override
    public void spaceChanged(boolean isSpaceChanged)
    {

    }

    @Override
    public void show() {
        mAnimationsRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        mAnimationsRootView.setVisibility(View.GONE);
    }

    @Override
    public void hideMenu() {
        closeAnimationMenu();
    }

    @Override
    public void updateView(@NonNull DelosModel delosModel) {
        // Flying requires a connected drone that is not on the ground; a drone that is not
        // connected counts as not flying whatever its ground flag says.
        final boolean flying = delosModel.getConnectionState() == ConnectionManager.ConnectionState.STATE_DRONE_CONNECTED
                && !delosModel.isOnTheGround();
        // The toggle is updated before the menu buttons, so on landing the menu is closed first
        // and the buttons are disabled afterwards.
        updateAnimationButton(flying);
        updateAnimationMenu(delosModel, flying);
    }

    @Override
    public void setAnimationControllerListener(@NonNull AnimationControllerListener animationControllerListener) {
        mAnimationControllerListener = animationControllerListener;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(SAVED_STATE_IS_WINGX_MENU_OPENED, mAnimationsMenuOpened);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // A missing key means closed. openAnimationMenu sets the flag again, shows the stroke and
        // list, and notifies the listener if one is set.
        mAnimationsMenuOpened = savedInstanceState.getBoolean(SAVED_STATE_IS_WINGX_MENU_OPENED, false);
        if (mAnimationsMenuOpened) {
            openAnimationMenu();
        }
    }
}

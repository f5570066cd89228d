/*
 * Drives the flip menu of the piloting screen: a toggle button shows or hides a horizontal list of
 * four flip buttons, and each pick is reported to the registered AnimationControllerListener as an
 * animation index. The list layout is inflated the first time it opens, and every opening then
 * replays a scale animation on its buttons with growing start offsets. updateView stores the
 * latest DelosModel and enables or disables the toggle from its accessory state, closing the list
 * when it disables it. The opened flag is shared by the click handler, the hide methods and the
 * save/restore pair, so the listener must be set before onRestoreInstanceState to hear a restored
 * opening.
 */
package com.renrinix.freeflight.piloting.ui.animations;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.piloting.ui.AnimationControllerInterface;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

public class DelosAnimationController implements AnimationControllerInterface {

    private static final String SAVED_STATE_IS_FLIP_MENU_OPENED = "is_flip_menu_opened";
    /**
     * Per-item step of the stagger: the four buttons are given start offsets of 25, 50, 75 and 100
     * ms in expandFlipMenu.
     */
    private static final int SINGLE_FLIP_MENU_ITEM_APPARITION_TIME_MS = 25;

    /**
     * Receives menu and animation events; every call site null-checks it, so events raised before
     * setAnimationControllerListener are dropped.
     */
    @Nullable
    private AnimationControllerListener mAnimationControllerListener;

    /**
     * True while the list is shown; toggled by the menu button, cleared by the hide methods and by
     * a disabling updateView, and persisted across recreation.
     */
    private boolean mFlipMenuOpened;
    /**
     * Loaded on first use and then shared by all four buttons.
     */
    @Nullable
    private Animation mScaleUpAnimation;

    @NonNull
    private final Context mContext;
    @NonNull
    private final View mRootView;

    @NonNull
    private final LinearLayout mFlipRootView;

    @NonNull
    private final ImageButton mFlipMenuButton;
    @NonNull
    private final LinearLayout mFlipListMenu;

    /**
     * These four buttons stay null until the list layout is first inflated in openFlipListMenu.
     */
    @Nullable
    private ImageButton mFlipFrontButton;
    @Nullable
    private ImageButton mFlipBackButton;
    @Nullable
    private ImageButton mFlipLeftButton;
    @Nullable
    private ImageButton mFlipRightButton;

    /**
     * Last model passed to updateView; while it is null, closing through the button skips the
     * image reset.
     */
    private DelosModel mDelosModel;

    public DelosAnimationController(@NonNull final Context context, @NonNull final View rootView) {
        mContext = context;
        mRootView = rootView;

        mFlipRootView = (LinearLayout) mRootView.findViewById(R.id.linear_layout_delos_animations);

        mFlipMenuButton = (ImageButton) mRootView.findViewById(R.id.button_flip_menu_delos);

        mFlipListMenu = (LinearLayout) mRootView.findViewById(R.id.linear_layout_flip_list_menu_delos);

        // Start with the list collapsed and the flip panel shown, matching the initial false of
        // mFlipMenuOpened.
        mFlipListMenu.setVisibility(View.GONE);
        mFlipRootView.setVisibility(View.VISIBLE);

        mFlipMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close path: reset the button image, hide the list and notify. Open path: show
                // the list, notify with HORIZONTAL, then inflate it if needed and animate.
                if (mFlipMenuOpened) {
                    if (mDelosModel != null) {
                        updateFlipButtonImage(mDelosModel, false);
                    }
                    mFlipListMenu.setVisibility(View.GONE);
                    if (mAnimationControllerListener != null) {
                        mAnimationControllerListener.onMenuClosing();
                    }
                } else {
                    mFlipListMenu.setVisibility(View.VISIBLE);
                    if (mAnimationControllerListener != null) {
                        mAnimationControllerListener.onMenuOpening(AnimationControllerListener.HORIZONTAL);
                    }
                    openFlipListMenu();
                }
                // Flipped after either branch, so both branches test the state from before the
                // click.
                mFlipMenuOpened = !mFlipMenuOpened;
            }
        });

        fixPreLollipopTheme();
    }

    /**
     * Below API 21 the button's background tint is removed and its image is replaced with a
     * theme-tinted copy; it runs again after selection changes so the image stays tinted.
     */
    private void fixPreLollipopTheme() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ThemeTintDrawable.removeBackgroundTint(mFlipMenuButton);
            mFlipMenuButton.setImageDrawable(ThemeTintDrawable.getTintedDrawable(mContext, mFlipMenuButton.getDrawable()));
        }
    }

    private void openFlipListMenu() {
        // An empty container means the layout was never inflated; later openings skip inflation
        // and listener wiring and only replay the animation.
        if (mFlipListMenu.getChildCount() == 0) {
            View.inflate(mContext, R.layout.flip_list_menu_layout, mFlipListMenu);

            final View.OnClickListener flipListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Maps the pressed button to an animation index (front 0, back 1, left 2,
                    // right 3, any other id 4) and logs a matching analytics event before
                    // notifying.
                    switch (view.getId()) {
                        case R.id.button_flipfront:
                            Analytic.getInstance().trackMainConnectedDroneFigure1();
                            if (mAnimationControllerListener != null) {
                                mAnimationControllerListener.onCurrentAnimationChange(0);
                            }
                            break;
                        case R.id.button_flipback:
                            Analytic.getInstance().trackMainConnectedDroneFigure2();
                            if (mAnimationControllerListener != null) {
                                mAnimationControllerListener.onCurrentAnimationChange(1);
                            }
                            break;
                        case R.id.button_flipleft:
                            Analytic.getInstance().trackMainConnectedDroneFigure3();
                            if (mAnimationControllerListener != null) {
                                mAnimationControllerListener.onCurrentAnimationChange(2);
                            }
                            break;
                        case R.id.button_flipright:
                            Analytic.getInstance().trackMainConnectedDroneFigure4();
                            if (mAnimationControllerListener != null) {
                                mAnimationControllerListener.onCurrentAnimationChange(3);
                            }
                            break;
                        default:
                            Analytic.getInstance().trackMainConnectedDroneFigure5();
                            if (mAnimationControllerListener != null) {
                                mAnimationControllerListener.onCurrentAnimationChange(4);
                            }
                            break;
                    }
                    fixPreLollipopTheme();
                }
            };

            // Each button is looked up inside the freshly inflated list and shares the single
            // listener above.
            mFlipFrontButton = (ImageButton) mFlipListMenu.findViewById(R.id.button_flipfront);
            mFlipFrontButton.setOnClickListener(flipListener);
            mFlipBackButton = (ImageButton) mFlipListMenu.findViewById(R.id.button_flipback);
            mFlipBackButton.setOnClickListener(flipListener);
            mFlipLeftButton = (ImageButton) mFlipListMenu.findViewById(R.id.button_flipleft);
            mFlipLeftButton.setOnClickListener(flipListener);
            mFlipRightButton = (ImageButton) mFlipListMenu.findViewById(R.id.button_flipright);
            mFlipRightButton.setOnClickListener(flipListener);
        }

        expandFlipMenu();
    }

    /**
     * Buttons animate in front, back, left, right order with offsets of one to four steps; any
     * button that is still null is skipped.
     */
    private void expandFlipMenu() {
        if (mFlipFrontButton != null) {
            scaleUpAnimation(mFlipFrontButton, SINGLE_FLIP_MENU_ITEM_APPARITION_TIME_MS);
        }
        if (mFlipBackButton != null) {
            scaleUpAnimation(mFlipBackButton, SINGLE_FLIP_MENU_ITEM_APPARITION_TIME_MS * 2);
        }
        if (mFlipLeftButton != null) {
            scaleUpAnimation(mFlipLeftButton, SINGLE_FLIP_MENU_ITEM_APPARITION_TIME_MS * 3);
        }
        if (mFlipRightButton != null) {
            scaleUpAnimation(mFlipRightButton, SINGLE_FLIP_MENU_ITEM_APPARITION_TIME_MS * 4);
        }
    }

    /**
     * Clears the selected state of the menu button and re-applies the pre-Lollipop tint.
     */
    private void updateFlipButtonImage(@NonNull DelosModel delosModel, boolean settingsClosed) {
        mFlipMenuButton.setSelected(false);
        fixPreLollipopTheme();
    }

    private void updateFlipButtonActivation(@NonNull DelosModel delosModel) {
        // When the current accessory equals 2, the toggle is disabled and dimmed to 60% alpha; any
        // other value leaves it enabled at full opacity.
        final boolean accessoryAttached = delosModel.getAccessoryState().getCurrentAccessory() == 2;
        mFlipMenuButton.setEnabled(!accessoryAttached);
        mFlipMenuButton.setAlpha(accessoryAttached ? 0.6f : 1f);
    }

    /**
     * Collapses the list and clears the flag without notifying the listener or resetting the
     * button image; hideMenu behaves the same way.
     */
    public void performHideMenu() {
        mFlipListMenu.setVisibility(View.GONE);
        mFlipMenuOpened = false;
    }

    /**
     * Reuses one Animation instance and sets its start offset before each start; the view is made
     * visible before the animation begins.
     */
    private void scaleUpAnimation(@NonNull final View view, int startOffset) {
        if (mScaleUpAnimation == null) {
            mScaleUpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.scale_down_animation);
        }
        mScaleUpAnimation.setStartOffset(startOffset);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(mScaleUpAnimation);
    }

    @Override
    public void show() {
        mFlipRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        mFlipRootView.setVisibility(View.GONE);
    }

    @Override
    public void hideMenu() {
        mFlipMenuOpened = false;
        mFlipListMenu.setVisibility(View.GONE);
    }

    /**
     * Stores the model and resets the button image, then takes either the accessory branch or the
     * normal branch.
     */
    @Override
    public void updateView(@NonNull DelosModel delosModel) {
        mDelosModel = delosModel;
        updateFlipButtonImage(delosModel, true);

        // A Mambo with an accessory type other than -1 disables and dims the toggle, forces the
        // list closed and notifies closing, even when the list was already closed.
        if(delosModel.isMambo() && delosModel.getAccessoryType() != -1)
        {
            // disable the flip menu while a Mambo accessory is attached
            mFlipMenuButton.setEnabled(false);
            mFlipMenuButton.setAlpha(0.6f);
            mFlipListMenu.setVisibility(View.GONE);
            if(mAnimationControllerListener != null)
                mAnimationControllerListener.onMenuClosing();

            mFlipMenuOpened = false;
        }
        else
        {
            // The toggle is enabled first, and updateFlipButtonActivation may then disable it
            // again when the current accessory is 2; this order lets that check win.
            mFlipMenuButton.setEnabled(true);
            mFlipMenuButton.setAlpha(1.0f);
            updateFlipButtonActivation(delosModel);
        }
    }

    @Override
    public void setAnimationControllerListener(@NonNull final AnimationControllerListener animationControllerListener) {
        mAnimationControllerListener = animationControllerListener;
    }

    @Override
    public void spaceChanged(boolean isSpaceChanged)
    {
        // The flag is not read; the root's end margin is always set from
        // piloting_buttons_margin_start, and the cast requires the root to have RelativeLayout
        // params.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        params.setMarginEnd(mContext.getResources().getDimensionPixelSize(R.dimen.piloting_buttons_margin_start));
        mRootView.setLayoutParams(params);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(SAVED_STATE_IS_FLIP_MENU_OPENED, mFlipMenuOpened);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // A missing key defaults to closed. When the menu was open, the same sequence as a button
        // click runs: show, notify, inflate if needed and animate.
        mFlipMenuOpened = savedInstanceState.getBoolean(SAVED_STATE_IS_FLIP_MENU_OPENED, false);
        if (mFlipMenuOpened) {
            mFlipListMenu.setVisibility(View.VISIBLE);
            if (mAnimationControllerListener != null) {
                mAnimationControllerListener.onMenuOpening(AnimationControllerListener.HORIZONTAL);
            }
            openFlipListMenu();
        }
    }
}

/*
 * Hosts the drone settings screen: the constructor inflates the layout and wires the back button,
 * category list and entry list, then show() hands the models to initController, which builds a
 * SettingsViewController that fills those views. Most public calls (update, reload, onPause,
 * onResume, state save and restore) forward to that controller and do nothing until show() has
 * created it. While resumed, the view listens for live-stream social account changes. On resume it
 * compares account access against a snapshot taken at pause, so it can refresh the streaming
 * entries for changes it did not hear about.
 */
package com.renrinix.freeflight.piloting.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.livestream.social.OnStreamSocialAccountStateChange;
import com.renrinix.freeflight.livestream.social.StreamAccountInfo;
import com.renrinix.freeflight.livestream.social.StreamSocialAccountManager;
import com.renrinix.freeflight.piloting.RelativePositionController;
import com.renrinix.freeflight.piloting.model.LocalSettingsModel;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.SettingsViewController;
import com.renrinix.freeflight.settings.view.DelosSettingsViewHolderFactory;
import com.renrinix.freeflight.util.DelosSettingsHelper;
import com.renrinix.freeflight.util.PermissionChecker;
import com.renrinix.freeflight.util.ui.FontUtils;

public class DelosSettingsView extends SettingsView<DelosModel, Model> implements OnStreamSocialAccountStateChange {
    @NonNull
    private final ListView mSettingsCategoryListView;

    @NonNull
    private final RecyclerView mSettingsEntryRecyclerView;

    @NonNull
    private final TextView mTitleView;

    @NonNull
    private final TextView mHelpTextView;

    @NonNull
    private final TextView mResetTextView;

    @NonNull
    private final View mBackButton;

    /**
     * Stays null until the first show() call creates it through initController; every forwarding
     * method checks it, so calls made earlier are dropped.
     */
    @Nullable
    private SettingsViewController<DelosModel, LocalSettingsModel, Model> mSettingsViewController;
    private DelosModel mDelosModel;

    private boolean mHideUI = false;

    /**
     * Handed to the DelosSettingsHelper when initController runs, so whatever this holds at show()
     * time is what the helper gets, null if never set.
     */
    private PermissionChecker permissionChecker;

    private final StreamSocialAccountManager streamSocialAccountManager;
    private final StreamAccountInfo streamAccountInfo;
    /**
     * Access snapshots taken in onPause; onResume compares them with live values to catch changes
     * made while no callback was registered. Both start false, so a first resume with access
     * granted also triggers a refresh.
     */
    private boolean checkFacebookAccess;
    private boolean checkYoutubeAccess;

    public DelosSettingsView(final Context context) {
        this(context, null);
    }

    public DelosSettingsView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DelosSettingsView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so the findViewById calls below resolve children of the
        // settings_view layout.
        inflate(context, R.layout.settings_view, this);
        mSettingsCategoryListView = (ListView) this.findViewById(R.id.list_view_settings_category);
        mSettingsEntryRecyclerView = (RecyclerView) this.findViewById(R.id.recycler_view_entry_list);
        mTitleView = (TextView) this.findViewById(R.id.text_settings_title);
        mHelpTextView = (TextView) this.findViewById(R.id.text_help);
        mResetTextView = (TextView) this.findViewById(R.id.text_reset);
        mBackButton = this.findViewById(R.id.image_back_button);

        // The click is delegated to the listener kept by the base class; with no listener set the
        // click does nothing.
        mBackButton.setOnClickListener(v -> {
            if (mOnBackButtonClickListener != null) {
                mOnBackButtonClickListener.onBackButtonClick();
            }
        });

        // Tells the RecyclerView its size does not depend on adapter content, so item changes need
        // no relayout of the list itself.
        mSettingsEntryRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSettingsEntryRecyclerView.setLayoutManager(layoutManager);

        // Must run after mBackButton is found because it rewraps that button's current background.
        fixPreLollipopTheme(context);

        //Apply Fonts
        FontUtils.applyFont(context, mTitleView);
        FontUtils.applyFont(context, mHelpTextView);
        FontUtils.applyFont(context, mResetTextView);

        // The account info object is fetched once here and read again at every pause and resume
        // for the access snapshot.
        streamSocialAccountManager = StreamSocialAccountManager.getInstance();
        streamAccountInfo = streamSocialAccountManager.getAccountInfo();
    }

    @Override
    public void show(@NonNull DelosModel settingsModel, @NonNull LocalSettingsModel localSettingsModel, @Nullable Model remoteControllerModel, @Nullable RelativePositionController joystickController, @NonNull ProductColor productColor) {
        // The base show() makes the view visible and notifies the visibility listener; each show
        // then builds a fresh controller.
        super.show(settingsModel, localSettingsModel, remoteControllerModel, joystickController, productColor);
        initController(settingsModel, localSettingsModel, settingsModel, joystickController, productColor);
        mDelosModel = settingsModel;
    }

    public void setPermissionChecker(@NonNull final PermissionChecker permissionChecker) {
        this.permissionChecker = permissionChecker;
    }

    /**
     * Rebuilds the focus drawables, the reset listener and a new controller on each call, then
     * pushes current model values into the views with update().
     */
    @Override
    public void initController(@NonNull DelosModel model, @NonNull LocalSettingsModel settingsModel, @Nullable Model remoteControllerModel, @Nullable RelativePositionController joystickController, @NonNull ProductColor productColor) {
        final Context context = getContext();

        // Reset clears both the local settings and the drone model; the analytics event is sent
        // before either reset.
        mResetTextView.setOnClickListener(v -> {
            Analytic.getInstance().trackMainConnectedDroneSettingsReset();
            settingsModel.reset();
            model.reset();
        });

        final Drawable resetDrawable;
        // highlight texts and views when focused
        final StateListDrawable resetStateListDrawable = new StateListDrawable();
        // StateListDrawable matches states in insertion order, so the focused entry must come
        // before the empty state, which matches everything and would otherwise always win.
        resetStateListDrawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(productColor.getGamePadFocusColorWithAlpha()));
        resetStateListDrawable.addState(new int[]{}, new ColorDrawable(Color.BLACK));
        resetDrawable = resetStateListDrawable;
        mResetTextView.setBackground(resetDrawable);

        final Drawable backButtonBackgroundDrawable;
        // Focused, the back button shows a filled oval in the product's focus color; unfocused it
        // shows the normal back icon, with the same ordering rule as the reset drawable.
        final GradientDrawable circleShape = new GradientDrawable();
        circleShape.setShape(GradientDrawable.OVAL);
        circleShape.setColor(productColor.getGamePadFocusColorWithAlpha());

        final StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, circleShape);
        stateListDrawable.addState(new int[]{}, ContextCompat.getDrawable(context, R.drawable.dr_slim_back_button));

        backButtonBackgroundDrawable = stateListDrawable;
        mBackButton.setBackground(backButtonBackgroundDrawable);

        final DelosSettingsViewHolderFactory viewHolderFactory = new DelosSettingsViewHolderFactory();

        // Casting the context to Activity requires this view to be created with an Activity
        // context; any other context throws ClassCastException here.
        viewHolderFactory.setDelosSettingsHelper(new DelosSettingsHelper((Activity) context, model, permissionChecker));
        // Receives the title, reset, category list, entry list and back views plus the joystick
        // controller and product color; the drone model is passed in two argument positions.
        mSettingsViewController = new SettingsViewController<>(context,
                model,
                settingsModel,
                model,
                null,
                new DelosSettingsBuilder(context),
                viewHolderFactory,
                mTitleView,
                mResetTextView,
                mSettingsCategoryListView,
                mSettingsEntryRecyclerView,
                joystickController,
                mBackButton,
                productColor);

        // Pushes the current model state into the new controller right away.
        mSettingsViewController.update();
    }

    /**
     * Stops game pad and social account callbacks while paused, then records the current access
     * flags so onResume can detect changes that arrived with no listener registered.
     */
    public void onPause() {
        if (mSettingsViewController != null) {
            mSettingsViewController.removeSelectedGamePadListener();
        }
        streamSocialAccountManager.removeOnStreamSocialAccountStateChange(this);
        checkFacebookAccess = streamAccountInfo.isFacebookAccess();
        checkYoutubeAccess = streamAccountInfo.isYoutubeAccess();
    }

    public void onResume() {
        if (mSettingsViewController != null) {
            mSettingsViewController.addSelectedGamePadListener();
        }
        // Registering before the comparison means a change arriving from now on is delivered by
        // callback, and the check below covers the paused interval.
        streamSocialAccountManager.addOnStreamSocialAccountStateChange(this);
        // Example: Facebook access false at pause and true at resume makes this true, so both
        // snapshots are refreshed and the stream entries rebuilt with update set to true.
        if ((checkFacebookAccess != streamAccountInfo.isFacebookAccess())
                || (checkYoutubeAccess != streamAccountInfo.isYoutubeAccess())) {
            checkFacebookAccess = streamAccountInfo.isFacebookAccess();
            checkYoutubeAccess = streamAccountInfo.isYoutubeAccess();
            updateStreamAdapter(true);
        }
    }

    @Override
    public void update() {
        if (mSettingsViewController != null) {
            mSettingsViewController.update();
        }
    }

    public void reload() {
        if (mSettingsViewController != null) {
            mSettingsViewController.reload();
        }
    }

    /**
     * Tears the controller down through destroy(); the field is not cleared.
     */
    public void removeGamePadListener() {
        if (mSettingsViewController != null) {
            mSettingsViewController.destroy();
        }
    }


    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // States not produced by onSaveInstanceState below go straight to the base class.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // The saved category is applied only if show() has already created a controller; otherwise
        // it is discarded.
        if (mSettingsViewController != null) {
            mSettingsViewController.restoreSelectedCategory(savedState.selectedCategory);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Without a controller the saved category stays at -1.
        if (mSettingsViewController != null) {
            savedState.selectedCategory = mSettingsViewController.getSelectedCategory();
        }
        return savedState;
    }

    private static class SavedState extends BaseSavedState {
        /**
         * -1 marks that no category was saved.
         */
        private int selectedCategory = -1;

        /**
         * Reads fields in the order writeToParcel wrote them: base state first, then the category
         * int.
         */
        private SavedState(final Parcel in) {
            super(in);
            selectedCategory = in.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Required by the Parcelable contract so the framework can rebuild SavedState from a
         * parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(final Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(selectedCategory);
        }
    }

    @SuppressWarnings("deprecation")
    private void fixPreLollipopTheme(@NonNull final Context context) {
        // Before API 21 the back button background is tinted with a color state list; newer
        // releases skip this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final Resources resources = context.getResources();
            mBackButton.setBackground(getTintedDrawable(context, resources, mBackButton.getBackground()));
        }
    }

    private static Drawable getTintedDrawable(@NonNull final Context context, @NonNull final Resources resources, @NonNull final Drawable drawable) {
        // -1 selects the default circular button color list.
        return getTintedDrawable(context, resources, drawable, -1);
    }

    private static Drawable getTintedDrawable(@NonNull final Context context, @NonNull final Resources resources, final Drawable drawable, @ColorRes final int colorId) {
        int applyColorId = colorId;

        if (applyColorId == -1) {
            applyColorId = R.color.circular_button_image_color_state_list;
        }
        // The wrapper is what receives the tint, so callers must use the returned drawable rather
        // than the one passed in.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, ContextCompat.getColorStateList(context, applyColorId));

        return wrappedDrawable;
    }

    public void setHideUi(boolean mHideUI) {
        this.mHideUI = mHideUI;
    }

    /**
     * Forwards the change flag to the streaming entries; callbacks arrive only while registered,
     * between onResume and onPause.
     */
    @Override
    public void onFacebookAccountUpdate(boolean isFacebookUpdate) {
        updateStreamAdapter(isFacebookUpdate);
    }

    @Override
    public void onYoutubeAccountUpdate(boolean isYoutubeUpdate) {
        updateStreamAdapter(isYoutubeUpdate);
    }

    /**
     * No-op before show() has created the controller.
     */
    private void updateStreamAdapter(boolean update) {
        if (mSettingsViewController != null) {
            mSettingsViewController.updateStreamAdapter(update);
        }
    }
}

/*
 * Base class for settings panels that adds visibility reporting and game pad tracking to a
 * RelativeLayout and supports the pre-Lollipop circular reveal. show() and hide() toggle
 * visibility and report it to an optional listener. onGamePadConnected stores the current pad and
 * notifies subclasses only when it changes while the view is visible. The compat reveal animator
 * edits the path returned by getPath(), and dispatchDraw clips children to it while clipView(true)
 * is in effect.
 */
package com.renrinix.freeflight.piloting.ui.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.piloting.RelativePositionController;
import com.renrinix.freeflight.piloting.model.LocalSettingsModel;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ui.ICircularRevealable;

/**
 * Base settings view
 *
 * @param <T> settings model
 * @param <U> remote controller model
 */
public abstract class SettingsView<T extends Model, U extends Model> extends RelativeLayout implements ICircularRevealable {

    /**
     * Last pad passed to onGamePadConnected; null when none is connected.
     */
    @Nullable
    protected GamePad mSelectedGamePad;
    @Nullable
    protected OnBackButtonClickListener mOnBackButtonClickListener;
    /**
     * Shared with the reveal animator, which rewrites it every frame; used for drawing only while
     * mClipped is true.
     */
    private final Path mPath = new Path();
    private boolean mClipped;
    private VisibilityListener visibilityListener;

    public SettingsView(Context context) {
        this(context, null);
    }

    public SettingsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Initializes controller
     *
     * @param settingsModel  settings model
     * @param controllerData controller data
     */
    public abstract void initController(@NonNull T settingsModel, @NonNull LocalSettingsModel localSettingsModel, @Nullable U controllerData, @Nullable RelativePositionController joystickController, @NonNull ProductColor productColor);

    /**
     * Interface for callbacks invoked when user click "Back" from settings dialog
     */
    public interface OnBackButtonClickListener {
        void onBackButtonClick();
    }

    public void setOnBackButtonClickListener(@Nullable final OnBackButtonClickListener listener) {
        mOnBackButtonClickListener = listener;
    }

    /**
     * The parameters are unused here; subclasses that override this, such as DelosSettingsView,
     * call super so the visibility change is still reported.
     */
    public void show(@NonNull T settingsModel, @NonNull LocalSettingsModel localSettingsModel, @Nullable U remoteControllerModel, @Nullable RelativePositionController joystickController, @NonNull ProductColor productColor) {
        setVisibility(VISIBLE);
        notifyVisibility();
    }

    public void hide() {
        setVisibility(GONE);
        notifyVisibility();
    }

    /**
     * Updates settings
     */
    public abstract void update();

    /**
     * Notifies about changes in view visibility
     */
    public void notifyVisibility() {
        if (visibilityListener != null) {
            // Reports true only for VISIBLE; INVISIBLE and GONE both report false.
            visibilityListener.onVisibility(getVisibility() == VISIBLE);
        }
    }

    /**
     * Sets GamePad. This methods method is called when GamePad is first connected or disconnected
     *
     * @param selectedGamePad selected GamePad. Null when no GamePad is connected
     */
    public final void onGamePadConnected(@Nullable GamePad selectedGamePad) {
        // Compares by reference, so passing the same pad again, or null twice, does nothing; while
        // hidden the pad is stored but subclasses are not notified.
        if (mSelectedGamePad != selectedGamePad) {
            mSelectedGamePad = selectedGamePad;
            if (getVisibility() == VISIBLE) {
                onGamePadStateChanged();
            }
        }
    }

    protected void onGamePadStateChanged() {
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public interface VisibilityListener {
        void onVisibility(boolean visibility);
    }

    @NonNull
    @Override
    public Path getPath() {
        return mPath;
    }

    @Override
    public void clipView(final boolean clip) {
        // Invalidates only on a real change, so repeated calls cause no extra redraw.
        if (mClipped != clip) {
            mClipped = clip;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        if (mClipped) {
            // Clipping the canvas before the children draw limits them to the circle; the view's
            // own background is drawn before dispatchDraw and is not clipped.
            canvas.clipPath(mPath);
        }

        super.dispatchDraw(canvas);
    }
}

package com.renrinix.freeflight.piloting.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renrinix.arsdk.arsal.ARSALPrint;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.piloting.motion.MotionManager;
import com.renrinix.freeflight.piloting.preference.IJoystickPreferences;
import com.renrinix.freeflight.piloting.widget.Joystick;

/**
 * Handle the touch events in the piloting HUD.<br/>
 * This class process provides several controls such as show and move joysticks to touch location when we touch a zone in the media stream.
 */
public class JoystickController<T> implements TouchController.OneFingerTouchListener, TouchController.OneFingerDoubleTabListener
{
    /**
     * Default dead-zone fraction of the stick travel, for use as the neutral ratio in
     * getValueWithNeutralRatio.
     */
    public static final float JOYSTICK_NEUTRAL_RATIO_DEFAULT = 1f / 3f;

    private static final String TAG = "JoystickController";
    @NonNull
    private final View mTouchZone;
    private final View mHudView;
    private final WindowManager mWindowManager;

    protected Joystick leftJoystick;
    protected Joystick rightJoystick;

    protected FrameLayout leftTouchFrame;
    protected FrameLayout rightTouchFrame;

    protected GestureDetector doubleTapDetector;
    protected Joystick.Listener joystickListener;

    protected Point lastLeftDownTouchPoint;
    protected Point lastRightDownTouchPoint;
    protected int leftJoystickLeftMargin;
    protected int leftJoystickBottomMargin;

    protected int rightJoystickRightMargin;
    protected int rightJoystickBottomMargin;

    protected Point mLastLeftThumbOffset;
    protected Point mLastRightThumbOffset;

    protected boolean alreadyLoaded = false;

    protected boolean leftHandedMode = false;

    @NonNull
    private final IJoystickPreferences mJoystickPreferences;
    private final Context mContext;

    private boolean leftJoystickEnabled = true;
    private boolean rightJoystickEnabled = true;

    private int leftFrameCurrentTouchPointerId = -1;
    private int rightFrameCurrentTouchPointerId = -1;

    private boolean mIsJsFixed = false;
    @SuppressWarnings("FieldCanBeLocal")
    private final SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener()
    {
        // ---- SharedPreferences.OnSharedPreferenceChangeListener ----------------------------------------------
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
        {
            if (mJoystickPreferences.getPilotingTypePreferenceKey().equals(key))
            {
                mJoystickHandler.updatePilotingControllerType(sharedPreferences);
            }
            else if (mJoystickPreferences.getLeftHandnessPreferenceKey().equals(key))
            {
                updateLeftHandedMode(sharedPreferences);
            }
        }
    };
    private boolean mGamePadMode;
    private final MotionManager mMotionManager;
    private Joystick mBoundedJs;
    private final IJoystickHandler<T> mJoystickHandler;

    /**
     * Default constructor
     *
     * @param context             the context.
     * @param hudView             the parrot flight hud view
     * @param joystickHandler     Joystick interface.
     * @param joystickPreferences The joystick preferences
     * @param gamePadMode         If the installation is in game pad mode
     */
    public JoystickController(@NonNull Context context,
                              @NonNull View hudView,
                              @NonNull IJoystickHandler<T> joystickHandler,
                              @NonNull IJoystickPreferences joystickPreferences,
                              boolean gamePadMode)
    {

        // The application context is kept so the preference listener and the gesture detector do
        // not retain the activity.
        mContext = context.getApplicationContext();
        mHudView = hudView;
        mJoystickPreferences = joystickPreferences;
        mMotionManager = MotionManager.getInstance();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mGamePadMode = gamePadMode;

        leftJoystick = mHudView.findViewById(R.id.jc_leftjoystick);
        rightJoystick = mHudView.findViewById(R.id.jc_rightjoystick);

        leftTouchFrame = mHudView.findViewById(R.id.jc_lefttouchframe);
        rightTouchFrame = mHudView.findViewById(R.id.jc_righttouchframe);
        mTouchZone = hudView.findViewById(R.id.layout_touch_zone);


        //If we are in gamepad mode, we need to set the joystick and touchzones as invisible
        if (mGamePadMode)
        {
            setVisibility(View.INVISIBLE);
        }

        // setup must run before the enable calls, because those calls only touch the views once
        // alreadyLoaded is true.
        setup();

        this.setLeftJoystickEnabled(this.leftJoystickEnabled);
        this.setRightJoystickEnabled(this.rightJoystickEnabled);

        //Set up the joystick handling.
        mJoystickHandler = joystickHandler;
        // The handler is given the joysticks before it becomes their listener. A later swap
        // changes this controller's references but not the handler's.
        mJoystickHandler.setJoysticks(leftJoystick, rightJoystick);
        setJoysticksListener(mJoystickHandler);

        // listen to hud view size changes to fixe start joystick position
        mHudView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                // This waits for the first layout with a real width, since start positions depend
                // on view sizes. The listener then removes itself so this runs only once.
                if (v.getWidth() > 0)
                {
                    fixJoystickStartPos();
                    mHudView.removeOnLayoutChangeListener(this);
                }
            }
        });
    }

    /**
     * Update RC model information for joystick handler.
     *
     * @param rcModel needed information of RC.
     */
    public void updateModel(@Nullable T rcModel)
    {
        mJoystickHandler.updateModel(rcModel);
    }

    /**
     * Update connectivity status.
     *
     * @param connected True if controller is connected to drone.
     */
    public void setOnlineMode(boolean connected)
    {
        mJoystickHandler.setOnlineMode(connected);
    }

    /**
     * Send current device rotation to Motion Manager.
     */
    public void sendCurrentRotation()
    {
        Display lDisplay = mWindowManager.getDefaultDisplay();
        mMotionManager.onDisplayRotationChange(lDisplay.getRotation());
    }

    /**
     * Registers joystick listeners and initiates values from preferences.
     */
    public void start()
    {
        if (!mGamePadMode)
        {
            // In gamepad mode no preference listener or motion manager is started.
            resetListener(true);
        }

        sendCurrentRotation();
    }

    /**
     * Pause joystick handler motion manager at this moment.
     */
    public void pause()
    {
        mJoystickHandler.pause();
    }

    /**
     * Unregister all listeners from joystick handlers and stop motion manager.
     */
    public void stop()
    {
        if (!mGamePadMode)
        {
            resetListener(false);
        }
    }

    /**
     * @param useGamepadMode Boolean to know is we have to start or stop the gamepad mode
     * @param updateViews    if true, hide the views when entering the gamepad mode and show them when leaving it
     */
    public void setGamePadMode(boolean useGamepadMode, boolean updateViews)
    {
        if (mGamePadMode != useGamepadMode)
        {
            mGamePadMode = useGamepadMode;
            if (mGamePadMode)
            {
                if (updateViews)
                {
                    setVisibility(View.INVISIBLE);
                    // Forcing reset-on-release before the touch-up recentres both sticks, so no
                    // deflection is left once touch input is hidden.
                    leftJoystick.setResetOnRelease(true);
                    leftJoystick.joystickControllerDidTouchUp();

                    rightJoystick.setResetOnRelease(true);
                    rightJoystick.joystickControllerDidTouchUp();
                }

                resetListener(false);
            }
            else
            {
                if (updateViews)
                {
                    setVisibility(View.VISIBLE);
                }
                else
                {
                    // Leaving gamepad mode without updating the views keeps them hidden while
                    // touch handling resumes.
                    setVisibility(View.INVISIBLE);
                }

                resetListener(true);

                sendCurrentRotation();
            }
        }
    }

    /**
     * Checks if view is joystick or touch zone. In that case allow visibility change only if gamepad mode is disabled.
     *
     * @param view view to be checked.
     * @return true if view should change its visibility state.
     */
    public boolean shouldChangeVisibility(@NonNull View view)
    {
        // Views other than the joysticks and the touch zone may always change visibility. These
        // three may change it only outside gamepad mode.
        return !(view == leftJoystick || view == rightJoystick || view == mTouchZone) || !mGamePadMode;
    }

    /**
     * Invoke {@link #setVisibility(int)} only if gamepad mode is disabled.
     * @param visibility new visibility of managed views.
     */
    public void setVisibilityIfPossible(int visibility)
    {
        if (!mGamePadMode)
        {
            setVisibility(visibility);
        }
    }

    /**
     * isStart true registers the listener, starts the handler, reloads the piloting type and
     * handedness, and restarts the motion manager. false undoes these and leaves the motion
     * manager stopped.
     */
    private void resetListener(boolean isStart)
    {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mJoystickPreferences.getSharedPreferencesKey(), Context.MODE_PRIVATE);

        if (isStart)
        {
            sharedPreferences.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
            mJoystickHandler.start();
        }
        else
        {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
            mJoystickHandler.stop();
        }

        if (isStart)
        {
            mJoystickHandler.updatePilotingControllerType(sharedPreferences);
            updateLeftHandedMode(sharedPreferences);
        }

        // A running motion manager is always stopped first, so a start never runs two sessions and
        // a stop leaves none.
        MotionManager manager = MotionManager.getInstance();
        if (manager.isRunning())
        {
            manager.stop();
        }
        if (isStart)
        {
            manager.start(mContext, mJoystickHandler);
        }
    }

    private void setVisibility(int visibility)
    {
        leftJoystick.setVisibility(visibility);
        rightJoystick.setVisibility(visibility);
        mTouchZone.setVisibility(visibility);
    }

    @CallSuper
    protected void setup()
    {
        lastLeftDownTouchPoint = new Point();
        lastRightDownTouchPoint = new Point();

        mLastLeftThumbOffset = new Point();
        mLastRightThumbOffset = new Point();

        // One detector is shared by both frames. onDoubleTap chooses the joystick from the raw x
        // of the tap.
        doubleTapDetector = new GestureDetector(this.mContext, new DoubleTapListener());

        leftTouchFrame.setOnTouchListener((v, event) -> {

            JoystickController.this.onTouch(v, event.getAction(), event.getX(), event.getY());
            doubleTapDetector.onTouchEvent(event);
            // The event is always consumed so that the frame keeps receiving the move and up
            // events for the gesture.
            return true;
        });
        rightTouchFrame.setOnTouchListener((v, event) -> {

            JoystickController.this.onTouch(v, event.getAction(), event.getX(), event.getY());
            doubleTapDetector.onTouchEvent(event);
            return true;
        });


        // The margins from the layout file are saved once here as the rest positions that
        // resetJoystickMargins restores.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftJoystick.getLayoutParams();
        leftJoystickLeftMargin = lp.leftMargin;
        leftJoystickBottomMargin = lp.bottomMargin;

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) rightJoystick.getLayoutParams();
        rightJoystickRightMargin = rlp.rightMargin;
        rightJoystickBottomMargin = rlp.bottomMargin;

        alreadyLoaded = true;
        resetJoysticksMargins();
    }

    /**
     * Returns the value taking in the neutral value.
     *
     * @param neutralRatio the ratio of neutral, must be between 0 and 1.
     * @param value        the value to be adapted, must be between -1 and 1
     * @return a value between -1 and 1 function of the neutral ration given.
     */
    protected float getValueWithNeutralRatio(float neutralRatio, float value)
    {
        float resultValue;
        float valueAbs;
        // The sign is kept apart and applied at the end so the dead zone is symmetric around 0.
        boolean isNegative = (value < 0.f);

        valueAbs = Math.abs(value);

        if (valueAbs < neutralRatio)
        {
            resultValue = 0;
        }
        else
        {
            // Rescales the range outside the dead zone back to 0..1, so output stays continuous at
            // the edge. With neutralRatio 1/3: 0.2 gives 0, 0.5 gives (0.5 - 0.333) / 0.667 =
            // 0.25, and 1 gives 1. neutralRatio must stay below 1, or the divisor becomes zero.
            resultValue = (valueAbs - neutralRatio) / (1 - neutralRatio);
        }

        if (isNegative)
        {
            resultValue = -resultValue;
        }

        return resultValue;
    }

    public void setJoysticksListener(Joystick.Listener joysticksListener)
    {
        this.joystickListener = joysticksListener;
        leftJoystick.setJoystickListener(this.joystickListener);
        rightJoystick.setJoystickListener(this.joystickListener);
    }

    public Joystick getLeftJoystick()
    {
        return leftJoystick;
    }

    public Joystick getRightJoystick()
    {
        return rightJoystick;
    }

    public void setLeftJoystickEnabled(boolean leftJoystickEnabled)
    {
        this.leftJoystickEnabled = leftJoystickEnabled;
        ARSALPrint.d(TAG, "setLeftJoystickEnabled:" + leftJoystickEnabled);
        if (this.alreadyLoaded)
        {
            this.leftJoystick.setEnabled(leftJoystickEnabled);
            this.leftTouchFrame.setEnabled(leftJoystickEnabled);
        }
    }

    @SuppressWarnings("unused")
    public void setRightJoystickEnabled(boolean rightJoystickEnabled)
    {
        this.rightJoystickEnabled = rightJoystickEnabled;

        if (this.alreadyLoaded)
        {
            this.rightJoystick.setEnabled(rightJoystickEnabled);
            this.rightTouchFrame.setEnabled(rightJoystickEnabled);
        }
    }

    /**
     * Update the handedness mode with the handedness mode value stored in the shared preferences
     *
     * @param sharedPreferences : the up to date shared preferences
     */
    protected void updateLeftHandedMode(@NonNull SharedPreferences sharedPreferences)
    {
        setLeftHandedMode(sharedPreferences.getBoolean(mJoystickPreferences.getLeftHandnessPreferenceKey(), mJoystickPreferences.getDefaultLeftHandness()));
    }

    /**
     * Set the left handedness mode
     *
     * @param leftHandMode : true to set left handed joysticks mode, false otherwise
     */
    public void setLeftHandedMode(boolean leftHandMode)
    {
        // The joysticks are swapped only on an actual change, because a repeated call with the
        // same value would swap them back.
        if (leftHandedMode != leftHandMode)
        {
            leftHandedMode = leftHandMode;
            swapJoysticks();
        }
    }

    /**
     * Reset the margins of the two joysticks according to the saved margins
     */
    private void resetJoysticksMargins()
    {
        resetJoystickMargins(leftJoystick);
        resetJoystickMargins(rightJoystick);
    }

    /**
     * Reset the margins of the considered joystick according to the saved margins and the main joystick location
     *
     * @param joystick the considered joystick
     */
    private void resetJoystickMargins(Joystick joystick)
    {
        if (joystick != null)
        {

            if (joystick == leftJoystick)
            {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftJoystick.getLayoutParams();
                // New params are built so that rules added during a touch, such as
                // ALIGN_PARENT_BOTTOM, are dropped, while the width and height are kept.
                RelativeLayout.LayoutParams paramsContentDescription = new RelativeLayout.LayoutParams(params.width, params.height);

                paramsContentDescription.setMargins(leftJoystickLeftMargin, 0, 0, leftJoystickBottomMargin);
                paramsContentDescription.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                paramsContentDescription.addRule(RelativeLayout.CENTER_VERTICAL);
                leftJoystick.setLayoutParams(paramsContentDescription);
            }
            else if (joystick == rightJoystick)
            {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightJoystick.getLayoutParams();
                RelativeLayout.LayoutParams paramsContentDescription = new RelativeLayout.LayoutParams(params.width, params.height);

                paramsContentDescription.setMargins(0, 0, rightJoystickRightMargin, rightJoystickBottomMargin);
                paramsContentDescription.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                paramsContentDescription.addRule(RelativeLayout.CENTER_VERTICAL);
                rightJoystick.setLayoutParams(paramsContentDescription);
            }
            else
            {
                Log.e(TAG, "The considered joystick is not part of this joystick controller");
            }
        }
    }

    /**
     * Handle a touch event on one of the touch frames
     *
     * @param view  the touched frame
     * @param event the touch action
     * @param x     the touch x position in the frame
     * @param y     the touch y position in the frame
     */
    private void onTouch(View view, int event, float x, float y)
    {

        Joystick joystick = null;
        Point lastDownTouchPoint = null;
        Point lastInitialPoint = null;
        if (view == leftTouchFrame)
        {
            joystick = leftJoystick;
            lastDownTouchPoint = lastLeftDownTouchPoint;
            lastInitialPoint = mLastLeftThumbOffset;
        }
        else if (view == rightTouchFrame)
        {
            joystick = rightJoystick;
            lastDownTouchPoint = lastRightDownTouchPoint;
            lastInitialPoint = mLastRightThumbOffset;
        }
        else
        {
            Log.e(TAG, "Invalid touch !");
        }

        if (joystick != null && !mGamePadMode)
        {
            switch (event)
            {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:

                    // A down point of 0,0 means no press is in progress on this joystick. Only the
                    // first down of a press moves the joystick; later pointer-down events on the
                    // same frame are ignored until an up clears the point.
                    if (0 == lastDownTouchPoint.x && 0 == lastDownTouchPoint.y)
                    {

                        lastDownTouchPoint.set((int) x, (int) y);
                        // absolute position in the right joystick
                        if (joystick == rightJoystick)
                        {
                            // Right-frame coordinates are relative to the right half of the HUD,
                            // so half the HUD width is added to get an absolute x.
                            lastDownTouchPoint.x += mHudView.getWidth() / 2;
                        }

                        Point currentInitialPoint = joystick.getThumbRelativePosition();

                        // Get initial offset point
                        if (joystick.isResetOnRelease())
                        {
                            lastInitialPoint.set(0, 0);
                        }
                        else
                        {
                            lastInitialPoint.set(currentInitialPoint.x, currentInitialPoint.y);
                        }

                        final int touchOffset = joystick.getWidth() / 2;
                        // The joystick is placed so its centre sits under the finger, shifted by
                        // the thumb offset. For example, with a HUD height of 1000, a touch at y
                        // 600, a joystick height of 200 and a thumb y of 0, the bottom margin is
                        // 1000 - 600 - 100 = 300.
                        final int bottomMargin = mHudView.getHeight() - lastDownTouchPoint.y - joystick.getHeight() / 2 + currentInitialPoint.y;
                        // A negative top margin of the full joystick height keeps the bottom
                        // margin, not the top, in control of vertical placement under
                        // ALIGN_PARENT_BOTTOM.
                        final int topMargin = -joystick.getHeight();

                        RelativeLayout.LayoutParams paramsContentDescription = (RelativeLayout.LayoutParams) joystick.getLayoutParams();
                        if (joystick == leftJoystick)
                        {
                            // This is the left margin that puts the joystick centre under the
                            // finger, corrected by the thumb x offset.
                            int x2 = lastDownTouchPoint.x - touchOffset - currentInitialPoint.x;
                            // check left joystick constraint
                            if (mBoundedJs == joystick && x2 < 0)
                            {
                                // When bounded, the joystick is pinned to the left edge. The
                                // stored down point is shifted by the same amount so later move
                                // deltas still match the clamped position.
                                lastDownTouchPoint.x -= x2;
                                x2 = 0;
                            }
                            if (!mIsJsFixed)
                            {
                                paramsContentDescription.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                paramsContentDescription.setMargins(x2, topMargin, 0, bottomMargin);
                            }
                        }
                        else
                        {
                            // This mirrors the left case using a right margin, measured from the
                            // right edge of the HUD.
                            int x2 = mHudView.getWidth() - lastDownTouchPoint.x - touchOffset + currentInitialPoint.x;
                            // check right joystick constraint
                            if (mBoundedJs == joystick && x2 < 0)
                            {
                                // x2 is negative here, so adding it moves the down point left by
                                // the overflow. This keeps the right joystick pinned to the right
                                // edge.
                                lastDownTouchPoint.x += x2;
                                x2 = 0;
                            }
                            if (!mIsJsFixed)
                            {
                                paramsContentDescription.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                paramsContentDescription.setMargins(0, topMargin, x2, bottomMargin);
                            }
                        }
                        // In fixed mode the layout is untouched. The down point and thumb offset
                        // are still recorded, so moves act relative to the fixed joystick.
                        if (!mIsJsFixed)
                        {
                            joystick.setLayoutParams(paramsContentDescription);
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:

                    // Clearing the point re-arms the next down to reposition the joystick.
                    lastDownTouchPoint.set(0, 0); // Set to 0,0 to reset previous position
                    resetJoystickMargins(joystick);
                    joystick.joystickControllerDidTouchUp();
                    break;
                case MotionEvent.ACTION_MOVE:

                    // The thumb moves by the finger delta since the down point, plus the offset
                    // the thumb had when the press began.
                    int moveY = (int) y - lastDownTouchPoint.y + lastInitialPoint.y;
                    int moveX = (int) x - lastDownTouchPoint.x + lastInitialPoint.x;
                    // lastDownTouchPoint.x is absolute for the right joystick, so the
                    // frame-relative x is brought to the same space first.
                    moveX = joystick == rightJoystick ? moveX + mHudView.getWidth() / 2 : moveX;
                    joystick.updateThumb(moveX, moveY);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Bounds a joystick to the edges of the screen.
     *
     * @param joystick joystick to be bounded. Set null to remove bounding constraint.
     */
    public void setBoundedJoystick(@Nullable Joystick joystick)
    {
        mBoundedJs = joystick;
    }

    /**
     * Set the joysticks position fixed
     *
     * @param fixe fix or free to move
     */
    public void fixJoystick(boolean fixe)
    {
        mIsJsFixed = fixe;
    }

    /**
     * Set the joysticks start position
     */
    public void fixJoystickStartPos()
    {
        // A touch-up on the right joystick sets its start position once the HUD has a size.
        rightJoystick.joystickControllerDidTouchUp();
    }

    @Override
    public void onOneFingerTouch(final View view, final int pointerID, final MotionEvent event)
    {
        // retain first pressed finger for each joystick
        int action = event.getAction();
        // Each half keeps the first finger pressed on it until that finger lifts. A finger already
        // owned by the other joystick is never reassigned, and a second finger on an occupied half
        // is ignored.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
        {
            if (event.getX() < view.getWidth() / 2
                    && pointerID != rightFrameCurrentTouchPointerId
                    && leftFrameCurrentTouchPointerId == -1)
            {
                leftFrameCurrentTouchPointerId = pointerID;
            }
            else if (event.getX() >= view.getWidth() / 2
                    && pointerID != leftFrameCurrentTouchPointerId
                    && rightFrameCurrentTouchPointerId == -1)
            {
                rightFrameCurrentTouchPointerId = pointerID;
            }
        }

        if (leftFrameCurrentTouchPointerId == pointerID)
        {
            onTouch(leftTouchFrame, event.getAction(), event.getX(), event.getY());
        }
        else if (rightFrameCurrentTouchPointerId == pointerID)
        {
            // The x is made relative to the right half, to match what the right touch frame itself
            // reports.
            onTouch(rightTouchFrame, event.getAction(), event.getX() - view.getWidth() / 2, event.getY());
        }

        // actions are complete, reset joysticks touch pointers
        int actionMasked = event.getAction();
        // Pointer ids are released only after the up event has been forwarded, so the joystick
        // still receives its release.
        if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_POINTER_UP)
        {
            if (pointerID == leftFrameCurrentTouchPointerId)
            {
                leftFrameCurrentTouchPointerId = -1;
            }
            if (pointerID == rightFrameCurrentTouchPointerId)
            {
                rightFrameCurrentTouchPointerId = -1;
            }
        }
    }

    private void onDoubleTap(@NonNull MotionEvent e)
    {
        Joystick joystick = null;
        // Raw screen x is compared with half the HUD width, which assumes the HUD spans the screen
        // from x 0.
        if (e.getRawX() < mHudView.getWidth() / 2)
        {
            joystick = leftJoystick;
        }
        else
        {
            joystick = rightJoystick;
        }
        if (joystick != null)
        {
            joystick.onDoubleTap();
        }
    }

    @Override
    public void onOneFingerDoubleTap(final View view, final MotionEvent event)
    {
        onDoubleTap(event);
    }
    // -- end TouchController.OneFingerTouchListener --

    /**
     * Swap the left joystick with the right joystick
     */
    protected void swapJoysticks()
    {
        // Only the references and margins are swapped, not the views. Whichever view is currently
        // in the left slot uses the left frame and the left margins.
        Joystick tmpJoystick = leftJoystick;
        leftJoystick = rightJoystick;
        rightJoystick = tmpJoystick;

        //Swap their parameters too
        int tmpMargin = leftJoystickBottomMargin;
        leftJoystickBottomMargin = rightJoystickBottomMargin;
        rightJoystickBottomMargin = tmpMargin;

        tmpMargin = leftJoystickLeftMargin;
        // The left joystick's left margin and the right joystick's right margin are exchanged,
        // because each is the margin from the joystick's own outer screen edge.
        leftJoystickLeftMargin = rightJoystickRightMargin;
        rightJoystickRightMargin = tmpMargin;

        //Reset margins
        resetJoysticksMargins();

        // The touch frames stay in place, so each frame's enabled state is resynced to the
        // joystick now assigned to it.
        if (leftJoystick.isEnabled() != leftTouchFrame.isEnabled())
        {
            leftTouchFrame.setEnabled(leftJoystick.isEnabled());
        }

        if (rightJoystick.isEnabled() != rightTouchFrame.isEnabled())
        {
            rightTouchFrame.setEnabled(rightJoystick.isEnabled());
        }
    }

    public void setLeftJoystickVisible(boolean visibility)
    {
        if (this.leftJoystick != null)
        {
            this.leftJoystick.setVisibility(visibility);
        }
    }

    @SuppressWarnings("unused")
    public void setRightJoystickVisible(boolean visibility)
    {
        if (this.rightJoystick != null)
        {
            this.rightJoystick.setVisibility(visibility);
        }
    }

    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDoubleTap(final MotionEvent e)
        {
            JoystickController.this.onDoubleTap(e);
            return true;
        }
    }
}

/*
 * Turns raw touch streams into one-finger, two-finger, one-finger double-tap and two-finger
 * double-tap callbacks for the listeners that are set. Each event goes first to the two-finger
 * double-tap detector, and when that does not fire it goes to a switch on the action. There, down
 * events are copied into savedDownMotions and into CustomDoubleTapDetector. The first move more
 * than 150 ms into the gesture fixes touchMode, replays the saved downs to the chosen listener and
 * then streams moves to it. Up and cancel events reach both touch listeners, and the mode resets
 * when the last finger leaves; every event is consumed.
 */
package com.renrinix.freeflight.piloting.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class TouchController extends FrameLayout
{
    private static final String TAG = "TouchController";
    /**
     * Window, measured from the first down, in which both two-finger taps must finish: the system
     * double-tap timeout plus 100 ms.
     */
    private final int TIMEOUT_DOUBLETAP = ViewConfiguration.getDoubleTapTimeout() + 100;
    /**
     * Moves in the first 150 ms after the first down are ignored, which gives a second finger time
     * to land before a mode is chosen.
     */
    private final int TIMEOUT_FINGERS = 150;
    /**
     * Static, so all instances share it, and each constructor overwrites it. It is a distance in
     * dp that splits two close fingers (two-finger mode) from two fingers far apart (one-finger
     * mode).
     */
    private static int MAX_INTERVAL_BETWEEN_TWO_FINGERS = 200;
    private int pointerCount;
    /**
     * Distance in dp between the two fingers, measured the first time two pointers are seen; 0
     * means not yet measured, and it is set back to 0 when the gesture ends.
     */
    private int intervalBetween2fingers;
    /**
     * Down time of the first tap in a two-finger double tap; 0 means no sequence is running.
     */
    private long firstDownTime = 0;
    /**
     * Set by the first ACTION_UP, so the next ACTION_UP is known to end the second tap.
     */
    private boolean separateTouches = false;
    private byte twoFingerTapCount = 0;
    private TwoFingerTouchListener twoFingerTouchListener;
    private TwoFingerDoubleTabListener twoFingerDoubleTabListener;
    /**
     * Set by the first move handled after the 150 ms delay and kept until the last finger leaves;
     * the one-finger and two-finger branches each refuse to run in the other's mode.
     */
    private ENUM_TOUCH_MODE touchMode = ENUM_TOUCH_MODE.TOUCH_MODE_UNKNOW;
    /**
     * Copies of down events kept until a mode is chosen, then replayed to that mode's listener.
     */
    private ArrayList<MotionEvent> savedDownMotions = new ArrayList<>();
    private OneFingerTouchListener oneFingerTouchListener;
    private OneFingerDoubleTabListener oneFingerDoubleTabListener;
    /**
     * Field initializers run after the FrameLayout constructor, so getContext() is already set
     * when the detector reads its ViewConfiguration.
     */
    protected CustomDoubleTapDetector customDoubleTapDetector = new CustomDoubleTapDetector();


    public TouchController(Context context)
    {
        this(context, null);
    }

    public TouchController(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TouchController(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        float dpWidth = size.x / getResources().getDisplayMetrics().density;
        // Thirty percent of the screen width in dp. Example: 1080 px at density 3.0 gives 360 dp
        // and a limit of 108.
        MAX_INTERVAL_BETWEEN_TWO_FINGERS = (int) (0.3 * (double) dpWidth);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        pointerCount = event.getPointerCount();
        // For up actions this index and id are those of the finger that lifted.
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);

        if(pointerCount == 2 && intervalBetween2fingers == 0)
        {
            // Example: fingers 300 px apart across and 400 px down give 500 px; at density 2.5
            // that is 200 dp, above a limit of 108, so the fingers are handled as two single
            // touches.
            double hypotenuse = Math.hypot(Math.abs(event.getX(0) - event.getX(1)), Math.abs(event.getY(0) - event.getY(1)));

            intervalBetween2fingers = (int) (hypotenuse / getResources().getDisplayMetrics().density);
        }

        // The && means the detector state moves only while a listener is set. When it fires, the
        // final up skips the switch, so neither touch listener nor the custom detector sees it,
        // and the gesture state starts fresh.
        if (twoFingerDoubleTabListener != null && twoFingerDoubleTapDetector(event))
        {
            twoFingerDoubleTabListener.onTwoFingerDoubleTap(this, event);
            savedDownMotions.clear();
            touchMode = ENUM_TOUCH_MODE.TOUCH_MODE_UNKNOW;
            intervalBetween2fingers = 0;
        } else
        {
            switch (event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // obtain makes a copy that stays valid after the framework reuses the event.
                    savedDownMotions.add(MotionEvent.obtain(event));

                    // The detector gets its own copy, since it keeps events across gestures.
                    customDoubleTapDetector.touchedDown(MotionEvent.obtain(event));

                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                {
                    customDoubleTapDetector.touchedUp(MotionEvent.obtain(event));

                    if (oneFingerTouchListener != null)
                    {
                        // A one-pointer event made from the lifted finger's position and the
                        // masked action, so the listener sees UP, POINTER_UP or CANCEL with no
                        // pointer-index bits.
                        oneFingerTouchListener.onOneFingerTouch(this, pointerId,
                                MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getActionMasked(), event.getX(pointerIndex), event.getY(pointerIndex), event.getMetaState())
                        );
                    }

                    if (twoFingerTouchListener != null)
                    {
                        twoFingerTouchListener.onTwoFingerTouch(this,
                                MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getActionMasked(), event.getX(pointerIndex), event.getY(pointerIndex), event.getMetaState())
                        );
                    }

                    // Clearing here means a tap that ends inside 150 ms never replays its downs;
                    // the listeners see only its up.
                    savedDownMotions.clear();

                    // The touch mode resets only when the last finger leaves or the gesture is
                    // cancelled. Lifting one of two fingers keeps the current mode.
                    if (pointerCount == 1 || event.getActionMasked() == MotionEvent.ACTION_CANCEL)
                    {
                        // Here the last finger has left, or the gesture was cancelled.
                        touchMode = ENUM_TOUCH_MODE.TOUCH_MODE_UNKNOW;
                        intervalBetween2fingers = 0;
                    }
                    break;
                }

                case MotionEvent.ACTION_MOVE:
                {
                    // Measured from the first finger's down time, so a later second finger does
                    // not restart the delay.
                    if (event.getEventTime() - event.getDownTime() > TIMEOUT_FINGERS)
                    {
                        if (!savedDownMotions.isEmpty())
                        {
                            // One-finger mode is chosen for one finger, for two fingers farther
                            // apart than the limit, or when it is already in force, but never once
                            // two-finger mode is set. A distance equal to the limit matches
                            // neither branch, and the saved downs are then cleared with no mode
                            // set.
                            if (oneFingerTouchListener != null &&
                                    (
                                            (pointerCount == 1) ||
                                                    (pointerCount == 2 && intervalBetween2fingers > MAX_INTERVAL_BETWEEN_TWO_FINGERS) ||
                                                    (pointerCount == 2 && touchMode == ENUM_TOUCH_MODE.TOUCH_MODE_ONE_FINGER)
                                    ) && touchMode != ENUM_TOUCH_MODE.TOUCH_MODE_TWO_FINGER
                                    )
                            {
                                // Each pointer of each saved down is sent as its own one-pointer
                                // event; the pointer id comes from the current move event at the
                                // same index j.
                                for (int i = 0; i < savedDownMotions.size(); i++)
                                {
                                    for (int j = 0; j < savedDownMotions.get(i).getPointerCount(); j++)
                                    {
                                        oneFingerTouchListener.onOneFingerTouch(this,
                                                event.getPointerId(j),
                                                MotionEvent.obtain(
                                                        savedDownMotions.get(i).getDownTime(),
                                                        savedDownMotions.get(i).getEventTime(),
                                                        savedDownMotions.get(i).getActionMasked(),
                                                        savedDownMotions.get(i).getX(j),
                                                        savedDownMotions.get(i).getY(j),
                                                        savedDownMotions.get(i).getMetaState()
                                                )
                                        );
                                    }
                                }

                                // Fixed here, this mode keeps later moves on the one-finger path
                                // below.
                                touchMode = ENUM_TOUCH_MODE.TOUCH_MODE_ONE_FINGER;
                            } else if (twoFingerTouchListener != null && pointerCount == 2 && intervalBetween2fingers < MAX_INTERVAL_BETWEEN_TWO_FINGERS && touchMode != ENUM_TOUCH_MODE.TOUCH_MODE_ONE_FINGER)
                            {
                                // The two-finger listener gets the saved copies as they are, with
                                // every pointer in each event.
                                for (int i = 0; i < savedDownMotions.size(); i++)
                                {
                                    twoFingerTouchListener.onTwoFingerTouch(this, savedDownMotions.get(i));
                                }

                                touchMode = ENUM_TOUCH_MODE.TOUCH_MODE_TWO_FINGER;
                            }

                            savedDownMotions.clear();
                        } else
                        {
                            // With a mode set, two-finger moves pass on only while two close
                            // fingers remain. In one-finger mode every pointer goes out as its own
                            // event carrying the move's action.
                            if (twoFingerTouchListener != null && pointerCount == 2 && intervalBetween2fingers < MAX_INTERVAL_BETWEEN_TWO_FINGERS && touchMode == ENUM_TOUCH_MODE.TOUCH_MODE_TWO_FINGER)
                            {
                                twoFingerTouchListener.onTwoFingerTouch(this, event);
                            } else if (oneFingerTouchListener != null && touchMode == ENUM_TOUCH_MODE.TOUCH_MODE_ONE_FINGER)
                            {
                                for (int i = 0; i < pointerCount; i++)
                                {
                                    oneFingerTouchListener.onOneFingerTouch(this, event.getPointerId(i),
                                            MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), event.getX(i), event
                                                    .getY(i), event.getMetaState())
                                    );
                                }
                            }
                        }
                    }
                }
                break;
            }
        }

        // Returning true for every event keeps this view receiving the rest of each gesture.
        return true;
    }

    public OneFingerDoubleTabListener getOneFingerDoubleTabListener()
    {
        return oneFingerDoubleTabListener;
    }

    public void setOneFingerDoubleTabListener(OneFingerDoubleTabListener oneFingerDoubleTabListener)
    {
        this.oneFingerDoubleTabListener = oneFingerDoubleTabListener;
    }

    public TwoFingerDoubleTabListener getTwoFingerDoubleTabListener()
    {
        return twoFingerDoubleTabListener;
    }

    public void setTwoFingerDoubleTabListener(TwoFingerDoubleTabListener twoFingerDoubleTabListener)
    {
        this.twoFingerDoubleTabListener = twoFingerDoubleTabListener;
    }

    /**
     * Returns true on the final up of two quick two-finger taps. Trace: DOWN at t0 starts a
     * sequence, POINTER_UP with two pointers makes the count 1, and the first UP sets
     * separateTouches. On the second tap, DOWN inside the window keeps t0, POINTER_UP makes the
     * count 2, and UP before t0 plus TIMEOUT_DOUBLETAP returns true.
     */
    private boolean twoFingerDoubleTapDetector(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // A new sequence starts when none is running or the old one has run past the
                // window.
                if (firstDownTime == 0 || event.getEventTime() - firstDownTime > TIMEOUT_DOUBLETAP)
                {
                    resetTwoFingersDoubleTab(event.getDownTime());
                }
                break;

            case MotionEvent.ACTION_UP:
                if (!separateTouches)
                {
                    separateTouches = true;
                } else if (twoFingerTapCount == 2 && event.getEventTime() - firstDownTime < TIMEOUT_DOUBLETAP)
                {
                    // Clearing the start time makes the next DOWN begin a fresh sequence.
                    firstDownTime = 0;
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of exactly two fingers counts as a two-finger tap; with three or
                // more fingers the sequence is dropped, and the next DOWN resets it.
                if (event.getPointerCount() == 2) twoFingerTapCount++;
                else firstDownTime = 0;
                break;
        }
        return false;
    }

    /**
     * Starts a two-finger double-tap sequence at the given down time with no taps counted.
     */
    private void resetTwoFingersDoubleTab(long downTime)
    {
        firstDownTime = downTime;
        separateTouches = false;
        twoFingerTapCount = 0;
    }

    public OneFingerTouchListener getOneFingerTouchListener()
    {
        return oneFingerTouchListener;
    }

    public void setOneFingerTouchListener(OneFingerTouchListener oneFingerTouchListener)
    {
        this.oneFingerTouchListener = oneFingerTouchListener;
    }

    public TwoFingerTouchListener getTwoFingerTouchListener()
    {
        return twoFingerTouchListener;
    }

    public void setTwoFingerTouchListener(TwoFingerTouchListener twoFingerTouchListener)
    {
        this.twoFingerTouchListener = twoFingerTouchListener;
    }

    public interface TwoFingerDoubleTabListener
    {
        void onTwoFingerDoubleTap(View view, MotionEvent event);
    }

    public interface TwoFingerTouchListener
    {
        void onTwoFingerTouch(View view, MotionEvent event);
    }

    public interface OneFingerTouchListener
    {
        void onOneFingerTouch(View view, int pointerId, MotionEvent event);
    }

    public interface OneFingerDoubleTabListener
    {
        void onOneFingerDoubleTap(View view, MotionEvent event);
    }

    /**
     * touchMode values; TOUCH_MODE_UNKNOW means no mode has been chosen for the current gesture.
     */
    public enum ENUM_TOUCH_MODE
    {
        TOUCH_MODE_UNKNOW,
        TOUCH_MODE_ONE_FINGER,
        TOUCH_MODE_TWO_FINGER
    }

    /**
     * Spots a one-finger double tap as firstDown, then firstUp, then secondDown, and fires on the
     * next up. Each step must fall inside the scaled double-tap slop distance and the double-tap
     * timeout, measured from the event before it.
     */
    private class CustomDoubleTapDetector
    {
        private MotionEvent firstDown;
        private MotionEvent secondDown;
        private MotionEvent firstUp;

        private ViewConfiguration viewConfig;

        public CustomDoubleTapDetector()
        {
            viewConfig = ViewConfiguration.get(getContext().getApplicationContext());
        }

        public void touchedDown(MotionEvent event)
        {
            double distance;  // distance between 2 touch
            long timeElapsed;  // time elapsed between 2 touch

            // A down with no tap in progress starts one.
            if (firstDown == null)
            {
                firstDown = event;
            } else
            {
                if (firstUp != null)
                {
                    // compute distance between 2 touch
                    distance = Math.sqrt(Math.pow((double) (event.getX() - firstUp.getX()), 2.0) +
                            Math.pow((double) (event.getY() - firstUp.getY()), 2.0));

                    // compute time elapsed between 2 touch
                    timeElapsed = event.getEventTime() - firstUp.getEventTime();

                    // The second down is measured from the first up, not from the first down.
                    if (distance < viewConfig.getScaledDoubleTapSlop() && timeElapsed < ViewConfiguration.getDoubleTapTimeout())
                    {
                        secondDown = event;
                    } else
                    {
                        reset();
                        firstDown = event;
                    }
                } else
                {
                    // Two downs with no up between them, as with a second finger, restart the
                    // detection from this down.
                    reset();
                    firstDown = event;
                }
            }
        }

        public void touchedUp(MotionEvent event)
        {
            double distance;   // distance between 2 touch
            long timeElapsed;  // time elapsed between 2 touch

            if (firstDown != null)
            {
                if (firstUp == null)
                {
                    // compute distance between 2 touch
                    distance = Math.sqrt(Math.pow((double) (event.getX() - firstDown.getX()), 2.0) +
                            Math.pow((double) (event.getY() - firstDown.getY()), 2.0));

                    // compute time elapsed between 2 touch
                    timeElapsed = event.getEventTime() - firstDown.getEventTime();

                    // A first press that moved too far or lasted too long drops the tap.
                    if (distance < viewConfig.getScaledDoubleTapSlop() && timeElapsed < ViewConfiguration.getDoubleTapTimeout())
                    {
                        firstUp = event;
                    } else
                    {
                        reset();
                    }
                } else if (secondDown != null)
                {
                    // compute distance between 2 touch
                    distance = Math.sqrt(Math.pow((double) (event.getX() - secondDown.getX()), 2.0) +
                            Math.pow((double) (event.getY() - secondDown.getY()), 2.0));

                    // compute time elapsed between 2 touch
                    timeElapsed = event.getEventTime() - secondDown.getEventTime();

                    if (distance < viewConfig.getScaledDoubleTapSlop() && timeElapsed < ViewConfiguration.getDoubleTapTimeout())
                    {
                        // The saved downs are dropped when the double tap fires.
                        savedDownMotions.clear();

                        if (oneFingerDoubleTabListener != null)
                        {
                            getOneFingerDoubleTabListener().onOneFingerDoubleTap(TouchController.this, event);
                        }
                    }

                    // After a second up the detector always starts over, whether or not the double
                    // tap fired.
                    reset();
                } else
                {
                    // Reached when an up arrives after firstUp with no second down, for example
                    // two ups in a row.
                    Log.e(TAG, "Custom double tap detector error : state unknown");
                    reset();
                }
            }

        }

        private void reset()
        {
            firstDown = null;
            firstUp = null;
            secondDown = null;
        }
    }

}

/*
 * Decodes 7-byte frames from a handheld remote into joystick, button and battery values and passes
 * only the changes to a listener. mCurrentState holds the latest decoded values and mPreviousState
 * the last reported ones; sendRemoteEvent compares them before mPreviousState is updated, so that
 * order must be kept. A frame of any other length, or a call to reset, zeroes the inputs but keeps
 * the battery, and onFramePresenceChange reports each switch between valid frames and none.
 */
package com.renrinix.freeflight3;

import android.util.Log;

class FrameResolver
{
    private static final String TAG = "FrameResolver";

    private static final int FRAME_LENGTH = 7;
    private final RemoteState mPreviousState = new RemoteState();
    private final RemoteState mCurrentState = new RemoteState();
    private final Listener mListener;

    public FrameResolver(Listener listener)
    {
        mListener = listener;
    }

    /**
     * frame must not be null. Byte 0 is the battery, bytes 1 and 2 the button bits with the low
     * byte first, then right X, right Y, left X and left Y.
     */
    public void onFrameReceived(byte[] frame)
    {
        if (frame.length == FRAME_LENGTH)
        {

            mCurrentState.battery = frame[0];
            // Bytes 0x03 and 0x02 give 3 + 512 = 515, which sets the take-off, button 1 and
            // left-joystick masks.
            mCurrentState.buttons = ((frame[1] & 0xFF) + ((frame[2] & 0xFF) << 8));

            // Axes are unsigned bytes centred on 128: raw 128 gives 0, 255 gives 127 and 0 gives
            // -128, which is clamped to -127 so each axis spans -127..127.
            mCurrentState.rightJoystickX = (frame[3] & 0xff) - 128;

            if (mCurrentState.rightJoystickX == -128)
            {
                mCurrentState.rightJoystickX = -127;
            }

            // Y axes are negated: raw 0 gives 128, clamped to 127, and raw 255 gives -127.
            mCurrentState.rightJoystickY = -((frame[4] & 0xff) - 128);

            if (mCurrentState.rightJoystickY == 128)
            {
                mCurrentState.rightJoystickY = 127;
            }

            mCurrentState.leftJoystickX = (frame[5] & 0xff) - 128;

            if (mCurrentState.leftJoystickX == -128)
            {
                mCurrentState.leftJoystickX = -127;
            }

            mCurrentState.leftJoystickY = (-((frame[6] & 0xff) - 128));

            if (mCurrentState.leftJoystickY == 128)
            {
                mCurrentState.leftJoystickY = 127;
            }
            
            // cleanFrame is used only on mCurrentState and is neither compared by equals nor
            // copied by set, so a presence change alone never triggers input events.
            if (!mCurrentState.cleanFrame) {
                mListener.onFramePresenceChange(true);
                mCurrentState.cleanFrame = true;
            }

            if (!mPreviousState.equals(mCurrentState))
            {
                sendRemoteEvent();
                mPreviousState.set(mCurrentState);
                Log.d(TAG, "onFrameReceived " + mCurrentState);
            }
        }
        else
        {
            Log.d(TAG, "Corrupted frame received, length : " + frame.length);
            reset();
        }
    }

    /**
     * Sends all four axes together when any of them moved, and one event for each button bit that
     * changed.
     */
    private void sendRemoteEvent()
    {
        if (mCurrentState.leftJoystickX != mPreviousState.leftJoystickX ||
            mCurrentState.leftJoystickY != mPreviousState.leftJoystickY ||
            mCurrentState.rightJoystickX != mPreviousState.rightJoystickX ||
            mCurrentState.rightJoystickY != mPreviousState.rightJoystickY)
        {
            mListener.onRemoteJoystickEvent(mCurrentState.leftJoystickX, mCurrentState.leftJoystickY,
                                            mCurrentState.rightJoystickX, mCurrentState.rightJoystickY);
        }
        if (mCurrentState.buttons != mPreviousState.buttons)
        {
            for (Button b : Button.values())
            {
                int c = mCurrentState.buttons & b.mask;
                // A changed bit sends value 1 when it is now clear and 0 when it is now set;
                // buttons going from 0 to 2 sends BUTTON_1's code 1 with value 0.
                if (c != (mPreviousState.buttons & b.mask))
                {
                    mListener.onRemoteButtonEvent(b.remoteEvent, ((c == 0) ? 1 : 0));
                    Log.d(TAG, "sendRemoteEvent " + b.text);
                }
            }
        }
        if (mCurrentState.battery != mPreviousState.battery)
        {
            // Masked to unsigned, so a raw byte 0xC8 is reported as 200, not -56.
            mListener.onBatteryChange((int)mCurrentState.battery & 0xff);
        }
    }

    /**
     * The battery is copied from the last reported value, so it raises no event, while the zeroed
     * inputs report every held button and moved stick as changed. Loss of presence is reported
     * only if a valid frame came before.
     */
    public void reset()
    {
        mCurrentState.battery = mPreviousState.battery;
        mCurrentState.buttons = 0;
        mCurrentState.leftJoystickX = 0;
        mCurrentState.leftJoystickY = 0;
        mCurrentState.rightJoystickX = 0;
        mCurrentState.rightJoystickY = 0;
        
        if (mCurrentState.cleanFrame) {
            mListener.onFramePresenceChange(false);
            mCurrentState.cleanFrame = false;
        }
        
        if (!mPreviousState.equals(mCurrentState))
        {
            sendRemoteEvent();
            mPreviousState.set(mCurrentState);
        }
    }

    private void logFrame(byte[] rawFrame)
    {
        Log.d(TAG, "logFrame size" + rawFrame.length);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rawFrame.length; i++)
        {
            sb.append((rawFrame[i] & 0xff) + " ");
        }
        Log.d(TAG, "logFrame " + sb.toString());
    }

    static class RemoteState
    {
        int leftJoystickX;
        int leftJoystickY;
        int rightJoystickX;
        int rightJoystickY;
        int buttons;
        byte battery;
        boolean cleanFrame = false;

        public void set(RemoteState state)
        {
            leftJoystickX = state.leftJoystickX;
            leftJoystickY = state.leftJoystickY;
            rightJoystickX = state.rightJoystickX;
            rightJoystickY = state.rightJoystickY;
            buttons = state.buttons;
            battery = state.battery;
        }

        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            sb.append("left joy: (").append(leftJoystickX).append(", ").append(leftJoystickY)
                .append(") right joy: (").append(rightJoystickX).append(", ").append(rightJoystickY)
                .append(") buttons: + (b").append(Integer.toBinaryString(buttons)).append(")  (0x")
                .append(Integer.toHexString(buttons)).append(") ");

            return sb.toString();
        }

        @Override
        public boolean equals(Object o)
        {
            if (o == null || !(o instanceof RemoteState))
            {
                return false;
            }
            if (this == o)
                return true;
            RemoteState rs = (RemoteState)o;
            

            return (leftJoystickX == rs.leftJoystickX && leftJoystickY == rs.leftJoystickY &&
                 rightJoystickX == rs.rightJoystickX && rightJoystickY == rs.rightJoystickY &&
                 buttons == rs.buttons && battery == rs.battery);
        }
    }
    
    /**
     * Each constant pairs a listener event code with the bit it tests; the codes do not follow bit
     * order, so R1 is code 7 on bit 32 and the left joystick button is code 5 on bit 512.
     */
    private enum Button
    {
        BUTTON_TAKEOFF(0, 1, "Button take off"),
        BUTTON_1(1, 2, "Button 1"),
        BUTTON_2(2, 4, "Button 2"),
        BUTTON_3(3, 8, "Button 3"),
        BUTTON_4(4, 16, "Button 4"),
        BUTTON_R1(7, 32, "Button R1"),
        BUTTON_R2(8, 64, "Button R2"),
        BUTTON_L1(9, 128, "Button L1"),
        BUTTON_L2(10, 256, "Button L2"),
        BUTTON_JOY_LEFT_MASK(5, 512, "Button joy left"),
        BUTTON_JOY_RIGHT_MASK(6, 1024, "Button joy right");

        private final String text;
        private final int remoteEvent;
        private final int mask;

        Button(int aRemoteCode, int aMask, String aText)
        {
            mask = aMask;
            remoteEvent = aRemoteCode;
            text = aText;
        }

    }

    /**
     * onFramePresenceChange(true) comes with the first valid frame after construction or after a
     * loss, and false with the first reset or bad frame after that.
     */
    interface Listener extends OnRemoteInputListener, OnRemoteBatteryListener
    {
        void onFramePresenceChange(boolean isPresent);
    }
}

/*
 * A single centred white text in a FrameLayout, rendered off screen into a bitmap that the VR
 * screen shows as a texture.
 */
package com.renrinix.freeflight.piloting.ui.vr.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrinix.freeflight.R;

/**
 * Message of the VR screen shown while the phone is not on the drone's Wi-Fi.
 */
public class CameraDisconnectedLayout extends FrameLayout implements OnItemGetScreenShoat {

    public CameraDisconnectedLayout(Context context) {
        super(context);
        final TextView textView = new TextView(context);
        textView.setText(R.string.connect_to_camera_wifi);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    @Override
    public Bitmap getScreenShoat() {
        // UNSPECIFIED lets the view take its natural size from the text before it is laid out.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Bitmap.createBitmap throws on a width or height of zero, hence the minimum of 1.
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getMeasuredWidth()), Math.max(1, getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        // A new bitmap is allocated on every call.
        return bitmap;
    }
}

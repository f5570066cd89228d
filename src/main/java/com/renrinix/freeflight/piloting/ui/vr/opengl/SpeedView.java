/*
 * A blank View that switches on its drawing cache in every constructor, so its rendered content
 * can be captured as a bitmap. It adds no drawing or state of its own.
 */
package com.renrinix.freeflight.piloting.ui.vr.opengl;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SpeedView extends View {

  public SpeedView(Context context) {
    super(context);
    this.setDrawingCacheEnabled(true);
  }

  public SpeedView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.setDrawingCacheEnabled(true);
  }

  public SpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.setDrawingCacheEnabled(true);
  }

  /**
   * This constructor exists only on API 21 and above, where View takes a default style resource.
   */
  @TargetApi(21)
  public SpeedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    this.setDrawingCacheEnabled(true);
  }
}

/*
 * Implements an on-screen joystick as a FrameLayout that inflates a background image with a
 * foreground thumb on top. The thumb is moved by view translation, clamped according to the
 * joystick type, and the offset is turned into per-axis values in [-1, 1] that are sent to a
 * Listener. The state shared across calls is initialCenter, the thumb's rest offset: it stays
 * (0,0) for centered gravity and is otherwise computed by a global layout listener once the image
 * sizes are known, together with the neutralRatio dead zone. A touch cycle is expected to call
 * getThumbRelativePosition on press, updateThumb while dragging and joystickControllerDidTouchUp
 * on release.
 */
package com.renrinix.freeflight.piloting.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.databinding.BindingAdapter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.util.ui.GravityManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Joystick extends FrameLayout {

    /**
     * Type decides how updateThumb clamps the thumb and which axes joystickMoved reports;
     * TYPE_NONE leaves the thumb where it is and reports nothing.
     */
    @IntDef({TYPE_NONE, TYPE_VERTICAL, TYPE_HORIZONTAL, TYPE_CIRCULAR, TYPE_ALL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}
    public final static int TYPE_NONE = 0;
    public final static int TYPE_VERTICAL = 1;
    public final static int TYPE_HORIZONTAL = 2;
    public final static int TYPE_CIRCULAR = 3;
    public final static int TYPE_ALL = 4;

    /**
     * Tags which axis a value passed to onValueChangedInDirection belongs to.
     */
    @IntDef({DIRECTION_VERTICAL, DIRECTION_HORIZONTAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {}
    public final static int DIRECTION_VERTICAL = 0;
    public final static int DIRECTION_HORIZONTAL = 1;

    private final String TAG = Joystick.class.getSimpleName();

    /**
     * Pixels taken off each half-range of travel, so the clamped thumb stops short of the view
     * edge.
     */
    private static final int JOYSTICK_PADDING = 10;
    /**
     * Used only in the TYPE_CIRCULAR branch of updateThumb, as a multiplier on the squared
     * horizontal fraction.
     */
    private static final double RADIUS = 4.5999999999999996;

    private ImageView backgroundImage, foregroundImage;

    @DrawableRes
    private int backgroundImageResID, foregroundImageResID;

    @Type
    public int joystickType;
    public boolean resetOnRelease;

    /**
     * Fraction of each axis's travel treated as a dead zone that reports 0; initJoystick sets it
     * to one third.
     */
    public float neutralRatio;
    private float alpha;
    /**
     * When false, updateThumb treats every offset as zero, so the thumb stays pinned at its rest
     * position while listeners are still notified.
     */
    private boolean allowUpdate = true;

    private final float DEFAULT_NEUTRAL_RATIO = 0.33333334F;

    /**
     * Rest offset of the thumb from the layout center, in pixels; joystickMoved also uses it to
     * pick between half and full travel.
     */
    private final Point initialCenter = new Point();
    public Listener joystickListener;

    private float bgRotateDegree = 0, fgRotateDegree = 0;

    private int foregroundImageGravity = Gravity.CENTER;
    /**
     * Guards setForegroundImageGravity so globalLayoutListener is registered only once until it
     * removes itself.
     */
    private boolean resetGravityOnGoing = false;

    public interface Listener {

        boolean shouldImplementDoubleTap();

        void onDoubleTap(Joystick view);

        void onValueChangedInDirection(Joystick view, float value, @Direction int direction);

        void onPressed(Joystick joystick, boolean pressed);
    }

    public Joystick(Context context) {
        super(context);
        initJoystick(context, null);
    }

    public Joystick(Context context, AttributeSet attrs) {
        super(context, attrs);
        initJoystick(context, attrs);
    }

    public Joystick(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initJoystick(context, attrs);
    }

    public void setAllowUpdate(boolean allowUpdate) {
        this.allowUpdate = allowUpdate;
    }

    @BindingAdapter("foregroundImage")
    public static void setForegroundImage(Joystick joystick, Drawable drawable) {
        joystick.foregroundImage.setImageDrawable(drawable);
    }

    @BindingAdapter("backgroundImage")
    public static void setBackgroundImage(Joystick joystick, Drawable drawable) {
        joystick.backgroundImage.setImageDrawable(drawable);
    }

    /**
     * Order matters here: the child ImageViews must be found before refreshJoystickView or any
     * setter touches them, and gravity is applied last so that the image IDs and rotations read
     * from XML are already in place.
     */
    private void initJoystick(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.joystick_layout, this, true);

        this.backgroundImage = (ImageView) findViewById(R.id.joystick_background_image);
        this.foregroundImage = (ImageView) findViewById(R.id.joystick_foreground_image);
        this.joystickType = TYPE_ALL;
        this.resetOnRelease = true;
        this.alpha = 0;
        this.neutralRatio = DEFAULT_NEUTRAL_RATIO;
        // Iterating getIndex visits only the attributes actually present, so absent ones keep the
        // defaults set above; a resource ID of 0 is ignored.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Joystick);
            int n = a.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.Joystick_backgroundImage) {
                    int resId = a.getResourceId(attr, 0);
                    if (resId != 0) {
                        this.backgroundImageResID = resId;
                    }
                } else if (attr == R.styleable.Joystick_foregroundImage) {
                    int resId = a.getResourceId(attr, 0);
                    if (resId != 0) {
                        this.foregroundImageResID = resId;
                    }
                } else if (attr == R.styleable.Joystick_joystickType) {
                    this.joystickType = a.getInt(attr, TYPE_NONE);
                } else if (attr == R.styleable.Joystick_isStayAtCenter) {
                    this.resetOnRelease = a.getBoolean(attr, true);
                } else if (attr == R.styleable.Joystick_foregroundImageGravity) {
                    // Any value other than CENTER goes through GravityManager, which converts the
                    // custom combined XML value into the bits that onGlobalLayout tests.
                    foregroundImageGravity = a.getInt(attr, Gravity.CENTER);
                    if (Gravity.CENTER != foregroundImageGravity) {
                        // custom Gravity LEFT + BOTTOM, or RIGHT + TOP ....
                        foregroundImageGravity = GravityManager.convertCustomGravity(foregroundImageGravity);
                    }
                } else if (attr == R.styleable.Joystick_foregroundImageRotateDegree) {
                    fgRotateDegree = a.getFloat(attr, 0);
                } else if (attr == R.styleable.Joystick_backgroundImageRotateDegree) {
                    bgRotateDegree = a.getFloat(attr, 0);
                }
            }
            // Returns the TypedArray to the framework pool; it must not be read after this.
            a.recycle();
        }
        getBackgroundImage().setScaleType(ImageView.ScaleType.FIT_CENTER);
        refreshJoystickView();

        setForegroundImageGravity(foregroundImageGravity);
    }

    /**
     * Boolean overload that also sets both child images; INVISIBLE keeps the joystick's layout
     * space, unlike GONE.
     */
    public void setVisibility(boolean visibility) {
        if (visibility) {
            setVisibility(View.VISIBLE);
            if (this.foregroundImage != null) {
                this.foregroundImage.setVisibility(View.VISIBLE);
            }
            if (this.backgroundImage != null) {
                this.backgroundImage.setVisibility(View.VISIBLE);
            }
        } else {
            setVisibility(View.INVISIBLE);
            if (this.foregroundImage != null) {
                this.foregroundImage.setVisibility(View.INVISIBLE);
            }
            if (this.backgroundImage != null) {
                this.backgroundImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Propagates the enabled state to both images so that their state-dependent drawables follow
     * the container.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        if (this.foregroundImage != null) {
            this.foregroundImage.setEnabled(isEnabled);
        }
        if (this.backgroundImage != null) {
            this.backgroundImage.setEnabled(isEnabled);
        }
    }

    /**
     * Halves the ratio on large and xlarge screens, so 0.4 becomes 0.2 there; only values passed
     * through here are halved, not the default assigned in initJoystick.
     */
    public void setNeutralRatio(float ratio) {
        neutralRatio = ratio;
        // update for tablet
        int screenSize = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            neutralRatio /= 2;
        }
    }

    public float getNeutralRatio() {
        return neutralRatio;
    }

    public void setJoystickListener(Listener listener) {
        this.joystickListener = listener;
    }

    public Listener getJoystickListener() {
        return this.joystickListener;
    }

    /**
     * Changing the image goes through refreshJoystickView, which also snaps the thumb back to its
     * rest position.
     */
    public void setBackgroundImage(int resId) {
        this.backgroundImageResID = resId;
        refreshJoystickView();
    }

    public ImageView getBackgroundImage() {
        return this.backgroundImage;
    }

    public void setForegroundImage(int resId) {
        this.foregroundImageResID = resId;
        refreshJoystickView();
    }

    /**
     * For a non-center gravity the rest offset can only be computed after layout, so the listener
     * is registered and a layout is requested. For CENTER the rest point and translation are reset
     * to zero immediately.
     */
    public void setForegroundImageGravity(int gravity) {
        this.foregroundImageGravity = gravity;
        if (foregroundImageGravity != Gravity.CENTER) {
            if (!resetGravityOnGoing) {
                getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                resetGravityOnGoing = true;
            } else {
                Log.d(TAG, "reset Foreground Image Gravity OnGoing ...");
            }
            requestLayout();
        } else {
            initialCenter.set(0, 0);
            foregroundImage.setTranslationX(0.0f);
            foregroundImage.setTranslationY(0.0f);
        }
    }

    public int getForegroundImageGravity() {
        return this.foregroundImageGravity;
    }

    /**
     * Stores the background rotation and refreshes, which also recenters the thumb.
     */
    public void getBackgroundRotateDegree(float degree) {
        this.bgRotateDegree = degree;
        refreshJoystickView();
    }

    /**
     * Stores the foreground rotation and refreshes, which also recenters the thumb.
     */
    public void getForegroundRotateDegree(float degree) {
        this.fgRotateDegree = degree;
        refreshJoystickView();
    }

    public ImageView getForegroundImage() {
        return this.foregroundImage;
    }

    public void setJoystickType(@Type int type) {
        this.joystickType = type;
    }

    public void setResetOnRelease(boolean resetOnRelease) {
        this.resetOnRelease = resetOnRelease;
    }

    public boolean isResetOnRelease() {
        return this.resetOnRelease;
    }

    /**
     * Called at press start: it returns the rest point, or the current thumb translation when the
     * thumb does not reset on release, and reports onPressed(true). When resetOnRelease is set,
     * the returned object is initialCenter itself, so changing it moves the rest position.
     */
    public Point getThumbRelativePosition() {
        Point point = this.initialCenter;
        if (!this.resetOnRelease) {
            point = new Point((int) this.foregroundImage.getTranslationX(), (int) this.foregroundImage.getTranslationY());
        }
        if (this.joystickListener != null) {
            this.joystickListener.onPressed(this, true);
        }
        return point;
    }

    public void updateThumb(int x, int y) {
        updateThumb(x, y, true);
    }

    /**
     * x and y are offsets from the rest point. The relative position initialCenter + offset is
     * clamped according to the type and applied as translation, and the listener receives the
     * unclamped relative position.
     */
    public void updateThumb(int x, int y, boolean notify) {
        if (!this.allowUpdate) {
            x = 0;
            y = 0;
        }
        float finalX = this.foregroundImage.getTranslationX();
        float finalY = this.foregroundImage.getTranslationY();
        int relativeX = this.initialCenter.x + x;
        int relativeY = this.initialCenter.y + y;
        // Half of the free space minus padding: a 300 px view with a 100 px thumb gives edgeX =
        // 100 - 10 = 90, and edgeY = 87 because of the extra 3 px.
        int edgeX = ((getWidth() - this.foregroundImage.getWidth()) / 2) - JOYSTICK_PADDING;
        int edgeY = ((getHeight() - this.foregroundImage.getHeight()) / 2) - JOYSTICK_PADDING - 3;
        switch (this.joystickType) {
            // The bound at the input's angle is the point (edgeX·cos, edgeY·sin) on the ellipse
            // with those semi-axes. For example, relative (200, 0) with edgeX 90 gives angle 0 and
            // radiusBound 90, so the thumb is placed at (90, 0).
            case TYPE_ALL:
                double xPow = Math.pow(relativeX, 2);
                double yPow = Math.pow(relativeY, 2);
                float radius = (float) Math.sqrt(xPow + yPow);
                float angle = (float) Math.atan2(relativeY, relativeX);
                float xBound = (float) Math.abs(edgeX * Math.cos(angle));
                float yBound = (float) Math.abs(edgeY * Math.sin(angle));
                float radiusBound = (float) Math.sqrt(Math.pow(xBound, 2) + Math.pow(yBound, 2));
                if (radius <= radiusBound) {
                    finalX = relativeX;
                    finalY = relativeY;
                    break;
                } else {
                    finalX = (int) (relativeX < 0 ? -xBound : xBound);
                    finalY = (int) (relativeY < 0 ? -yBound : yBound);
                    break;
                }
            // The x value is clamped to ±edgeX, and y is then derived only from x along a
            // parabola: y = center.y - shiftY + shiftY·RADIUS·coeff², where coeff = |center.x - x|
            // / (bgWidth/2) and the input y is ignored. With a 450 px background shiftY is 10, so
            // coeff 0 gives center - 10 and coeff 0.5 gives center + 1.5, truncated to int.
            case TYPE_CIRCULAR:
                float finalXTemp = (float) relativeX;
                if (Math.abs(relativeX) > edgeX) {
                    if (relativeX < 0) {
                        finalXTemp = -edgeX;
                    } else {
                        finalXTemp = edgeX;
                    }
                }

                double coeff = backgroundImage.getHeight();
                double shiftY = coeff / 45.0;
                coeff = Math.abs(initialCenter.x - finalXTemp);
                double width = backgroundImage.getWidth();
                coeff = coeff / (width / 2.0);

                double baseY = initialCenter.y;
                double newY = baseY + (-shiftY + shiftY * RADIUS * (coeff * coeff));
                finalX = finalXTemp;
                finalY = (int) newY;
                break;

            // Only x is clamped; y keeps its current translation.
            case TYPE_HORIZONTAL:
                finalX = relativeX;
                if (Math.abs(relativeX) > edgeX) {
                    if (relativeX < 0) {
                        finalX = -edgeX;
                    } else {
                        finalX = edgeX;
                    }
                }
                break;

            // Only y is clamped; x keeps its current translation.
            case TYPE_VERTICAL:
                finalY = relativeY;
                if (Math.abs(relativeY) > edgeY) {
                    if (relativeY < 0) {
                        finalY = -edgeY;
                    } else {
                        finalY = edgeY;
                    }
                }
                break;
        }
        // For TYPE_NONE or an unknown type no case matches, so the current translation is written
        // back unchanged.
        this.foregroundImage.setTranslationX(finalX);
        this.foregroundImage.setTranslationY(finalY);
        // The unclamped coordinates are passed on, so the reported values follow the finger beyond
        // the edge, and joystickMoved caps them at 1.
        if (notify) {
            joystickMoved(relativeX, relativeY);
        }
    }

    /**
     * Forwarded only when the listener opts in through shouldImplementDoubleTap.
     */
    public void onDoubleTap() {
        if (this.joystickListener != null) {
            if (this.joystickListener.shouldImplementDoubleTap()) {
                this.joystickListener.onDoubleTap(this);
            }
        }
    }


    public void resetThumbPosition() {
        recenterJoystick();
    }

    /**
     * When resetting, recentering does not notify, so zero is sent explicitly on both axes;
     * onPressed(false) is reported in every case.
     */
    public void joystickControllerDidTouchUp() {
        if (resetOnRelease) {
            recenterJoystick();
            if (this.joystickListener != null) {
                this.joystickListener.onValueChangedInDirection(this, 0.0f, DIRECTION_HORIZONTAL);
                this.joystickListener.onValueChangedInDirection(this, 0.0f, DIRECTION_VERTICAL);
            }
        }

        if (this.joystickListener != null) {
            this.joystickListener.onPressed(this, false);
        }
    }

    /**
     * Travel per axis is half of the free space when the rest coordinate is 0, and the full free
     * space when the thumb rests at a side. The value is (|pos - rest| - dead zone) / (travel -
     * dead zone), capped at 1. Example: view 300, thumb 100, rest 0 give travel 100 and dead zone
     * 33.3; x = -70 gives 36.7 / 66.7 ≈ 0.55, negated to -0.55.
     */
    private void joystickMoved(int x, int y) {
        float width, height, neutralWidth, neutralHeight;
        if (this.joystickType != TYPE_NONE) {
            if (this.initialCenter.x == 0) {
                width = ((float) (getWidth() - this.foregroundImage.getWidth())) / 2.0f;
            } else {
                width = (float) (getWidth() - this.foregroundImage.getWidth());
            }
            neutralWidth = neutralRatio * width;

            if (this.initialCenter.y == 0) {
                height = ((float) (getHeight() - this.foregroundImage.getHeight())) / 2.0f;
            } else {
                height = (float) (getHeight() - this.foregroundImage.getHeight());
            }
            neutralHeight = neutralRatio * height;

            if (joystickType == TYPE_ALL || joystickType == TYPE_HORIZONTAL || joystickType == TYPE_CIRCULAR) {
                float possiblePosOrNeg = Math.abs(x - this.initialCenter.x) - neutralWidth;
                if (possiblePosOrNeg > 0) {
                    // The sign flips only when the rest x is 0, so left is negative; with an
                    // off-center rest the value stays non-negative.
                    boolean invert = (this.initialCenter.x == 0 && x < 0);
                    possiblePosOrNeg /= (width - neutralWidth);
                    if (possiblePosOrNeg > 1) {
                        possiblePosOrNeg = 1;
                    }
                    if (invert) {
                        possiblePosOrNeg = -possiblePosOrNeg;
                    }
                    this.joystickListener.onValueChangedInDirection(this, possiblePosOrNeg, DIRECTION_HORIZONTAL);
                } else {
                    this.joystickListener.onValueChangedInDirection(this, 0.0f, DIRECTION_HORIZONTAL);
                }
            }
            // TYPE_CIRCULAR reports only the horizontal axis, because its y is derived from x.
            if (joystickType == TYPE_ALL || joystickType == TYPE_VERTICAL) {
                float possiblePosOrNeg = Math.abs(y - this.initialCenter.y) - neutralHeight;
                if (possiblePosOrNeg > 0) {
                    // Screen y grows downward, so the value is negated for a thumb below center:
                    // down is negative and up is positive.
                    boolean invert = (this.initialCenter.y == 0 && y > 0);
                    possiblePosOrNeg /= (height - neutralHeight);
                    if (possiblePosOrNeg > 1) {
                        possiblePosOrNeg = 1;
                    }
                    if (invert) {
                        possiblePosOrNeg = -possiblePosOrNeg;
                    }
                    this.joystickListener.onValueChangedInDirection(this, possiblePosOrNeg, DIRECTION_VERTICAL);
                } else {
                    this.joystickListener.onValueChangedInDirection(this, 0.0f, DIRECTION_VERTICAL);
                }
            }
        }
    }

    /**
     * A resource ID of 0 keeps whatever drawable is already set, for example one set by a binding
     * adapter; recentering afterwards keeps the thumb consistent with the new images.
     */
    private void refreshJoystickView() {
        this.foregroundImage.setRotation(fgRotateDegree);
        if (foregroundImageResID != 0) {
            this.foregroundImage.setImageResource(foregroundImageResID);
        }
        this.backgroundImage.setRotation(bgRotateDegree);
        if (backgroundImageResID != 0) {
            this.backgroundImage.setImageResource(backgroundImageResID);
        }
        recenterJoystick();
    }

    /**
     * An offset of (0,0) moves the thumb to initialCenter, clamped by type, without notifying;
     * allowUpdate has no effect here because the offset is already zero.
     */
    private void recenterJoystick() {
        updateThumb(0, 0, false /*notify the listener*/);
        refreshAlpha();
    }

    /**
     * Maps percents to offsets from rest as percent·(bg - fg)/2, so 0.5 with a 300 px background
     * and a 100 px thumb gives 50. The result is 0 while the background has no size yet,
     * TYPE_CIRCULAR and TYPE_NONE get no offset, and the listener is not notified.
     */
    public void setPercent(float percentX, float percentY) {
        Point point = new Point();
        int width;
        if (this.joystickType == TYPE_ALL || this.joystickType == TYPE_HORIZONTAL) {
            float bgImageWidth = backgroundImage.getWidth();
            width = (bgImageWidth != 0 ? (int)((percentX * ((bgImageWidth - foregroundImage.getWidth())) / 2)) : 0);
            point.x = width;
        }

        if (this.joystickType == TYPE_ALL || this.joystickType == TYPE_VERTICAL) {
            float bgImageHeight = backgroundImage.getHeight();
            width = (bgImageHeight != 0 ? (int)((percentY * ((bgImageHeight - foregroundImage.getHeight())) / 2)) : 0);
            point.y = width;
        }

        invalidate();
        updateThumb(point.x, point.y, false /*notify the listener*/);
    }

    /**
     * Both images end with the same alpha: the lower of the two when both have drawables,
     * otherwise the alpha of the image whose drawable is set. The field's initial 0 is never
     * applied directly.
     */
    private void refreshAlpha() {
        if (this.foregroundImage.getDrawable() != null && this.backgroundImage.getDrawable() != null) {
            alpha = Math.min(this.backgroundImage.getAlpha(), this.foregroundImage.getAlpha());
        } else if (this.foregroundImage.getDrawable() == null) {
            alpha = this.backgroundImage.getAlpha();
        } else {
            alpha = this.foregroundImage.getAlpha();
        }
        this.backgroundImage.setAlpha(alpha);
        this.foregroundImage.setAlpha(alpha);
    }

    // resetGravity OnGlobalLayout method
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Runs after each layout while registered and computes the rest offset from the gravity
        // bits. It stays registered until the computed offset has the expected nonzero sign, which
        // needs the background to be larger than the thumb, so layouts where both sizes are still
        // 0 are simply retried.
        @Override
        public void onGlobalLayout() {
            if (foregroundImageGravity == Gravity.CENTER) {
                removeListener();
                return;
            }

            boolean available = true;

            // top and bottom verify again
            if ((foregroundImageGravity & Gravity.TOP) == Gravity.TOP) {
                // Unary minus binds before >>, and the arithmetic shift rounds toward negative
                // infinity: a size difference of 101 gives -101 >> 1 = -51.
                initialCenter.y = -(backgroundImage.getHeight() - foregroundImage.getHeight()) >> 1;
                available = initialCenter.y < 0;
            }
            else if ((foregroundImageGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                // A thumb resting at the bottom gets a positive y offset of half the height
                // difference.
                initialCenter.y = (backgroundImage.getHeight() - foregroundImage.getHeight()) >> 1;
                available = initialCenter.y > 0;
            }

            // left and right verify again
            if ((foregroundImageGravity & Gravity.LEFT) == Gravity.LEFT) {
                // When both a vertical and a horizontal bit are set, this assignment overwrites
                // available, so only the horizontal result decides.
                initialCenter.x = -(backgroundImage.getWidth() - foregroundImage.getWidth()) >> 1;
                available = initialCenter.x < 0;
            }
            else if ((foregroundImageGravity & Gravity.RIGHT) == Gravity.RIGHT) {
                initialCenter.x = (backgroundImage.getWidth() - foregroundImage.getWidth()) >> 1;
                available = initialCenter.x > 0;
            }

            // The translation is cleared first, then the thumb is moved to the new rest point
            // without notifying the listener.
            if (available) {
                removeListener();
                if (initialCenter.x != 0 || initialCenter.y != 0) {
                    foregroundImage.setTranslationX(0.0f);
                    foregroundImage.setTranslationY(0.0f);
                    updateThumb(0,0, false);
                }
            }
        }

        // Uses the API 16+ method where it exists and the older name below that, then clears the
        // flag so that a later gravity change can register the listener again.
        private void removeListener() {
            final ViewTreeObserver observer = getViewTreeObserver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                observer.removeOnGlobalLayoutListener(this);
            } else {
                observer.removeGlobalOnLayoutListener(this);
            }
            resetGravityOnGoing = false;
        }
    };

}

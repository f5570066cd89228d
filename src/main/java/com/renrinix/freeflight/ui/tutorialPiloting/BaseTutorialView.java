/*
 * Draws a full-screen black overlay for the piloting tutorial and clears transparent cut-outs in
 * it so the controls for the current step show through. Pixel sizes for every cut-out are read
 * once from dimension resources in init. onDraw then picks which shapes to clear from the step
 * field. Callers move through the tutorial with setStep, which stores the step and forces a
 * redraw. getCountStep reports four steps, and a step value outside 1 to 4 leaves the overlay
 * fully black.
 */
package com.renrinix.freeflight.ui.tutorialPiloting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.freeflight.R;

public class BaseTutorialView extends View {

    private Paint shadowPaint;
    private Paint transparentPaint;
    private int topMarginJoystick;
    private int leftMarginJoystick;
    private int radiusJoystick;
    private int heightAutoTakeOff;
    private int widthAutoTakeOff;
    private int heightTakeOff;
    private int widthTakeOff;
    private int marginLeftFullPilotingMode;
    private int marginLeftPilotingMode;
    private int marginBottomPilotingMode;
    private int radiusPilotingMode;
    private int marginBottomFullPilotingMode;
    private int heightPilotingMode;
    private int paddingPilotingMode;
    private int widthPilotingMode;
    private int marginEndVideoZone;
    private int marginVideoZone;
    private int marginStartLive;
    private int widthLive;
    private int heightLive;
    private int startMarginLive;
    private int widthSettings;
    private Context context;
    /**
     * Current tutorial step, starting at 1; it selects the branch in onDraw and is changed only
     * through setStep.
     */
    private int step = 1;
    /**
     * Pixel size of one density-independent pixel, used as a small offset in the step 3 shapes.
     */
    private int onedp;
    boolean isDrawingBackground = true;

    public BaseTutorialView(Context context) {
        super(context);
        init(context);
    }

    public BaseTutorialView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseTutorialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors, so every way of creating the view gets the same paints and
     * sizes.
     */
    private void init(Context context) {
        this.context = context;
        setWillNotDraw(false);

        // Hardware layer so the CLEAR xfermode punches holes through the overlay
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        shadowPaint = new Paint();
        shadowPaint.setColor(ContextCompat.getColor(context, R.color.colorBlack));

        transparentPaint = new Paint();
        // Drawing with this paint replaces pixels with full transparency instead of blending
        // colour onto them, which is how each cut-out is made.
        transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // getDimension returns pixels as a float for the current density; the int cast truncates,
        // so each size may be up to one pixel smaller.
        topMarginJoystick = (int) context.getResources().getDimension(R.dimen.top_margin_joystick);
        leftMarginJoystick = (int) context.getResources().getDimension(R.dimen.left_margin_joystick);
        radiusJoystick = (int) context.getResources().getDimension(R.dimen.radius_joystick);
        widthAutoTakeOff = (int) context.getResources().getDimension(R.dimen.width_auto_take_off);
        heightAutoTakeOff = (int) context.getResources().getDimension(R.dimen.height_auto_take_off);
        widthTakeOff = (int) context.getResources().getDimension(R.dimen.width_take_off);
        heightTakeOff = (int) context.getResources().getDimension(R.dimen.height_take_off);
        marginLeftPilotingMode = (int) context.getResources().getDimension(R.dimen.margin_piloting_mode);
        marginLeftFullPilotingMode = (int) context.getResources().getDimension(R.dimen.margin_left_piloting_mode_full);
        marginBottomPilotingMode = (int) context.getResources().getDimension(R.dimen.margin_bottom_piloting_mode);
        widthPilotingMode = (int) context.getResources().getDimension(R.dimen.width_piloting_mode);
        paddingPilotingMode = (int) context.getResources().getDimension(R.dimen.padding_piloting_mode);
        heightPilotingMode = (int) context.getResources().getDimension(R.dimen.height_piloting_mode);
        radiusPilotingMode = (int) context.getResources().getDimension(R.dimen.radius_piloting_mode);
        marginBottomFullPilotingMode = (int) context.getResources().getDimension(R.dimen.margin_bottom_full_piloting_mode);
        marginVideoZone = (int) context.getResources().getDimension(R.dimen.margin_video_zone_left);
        marginEndVideoZone = (int) context.getResources().getDimension(R.dimen.margin_end_video_zone);
        marginStartLive = (int) context.getResources().getDimension(R.dimen.margin_start_live);
        widthLive = (int) context.getResources().getDimension(R.dimen.width_live);
        heightLive = (int) context.getResources().getDimension(R.dimen.height_live);
        startMarginLive = (int) context.getResources().getDimension(R.dimen.start_margin_live);
        widthSettings = (int) context.getResources().getDimension(R.dimen.width_settings);
        onedp = (int) context.getResources().getDimension(R.dimen.one_dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the whole view with black on every draw, so cut-outs from an earlier step
        // disappear before the current step's shapes are cleared.
        canvas.drawColor(ContextCompat.getColor(context, R.color.colorBlack));
        switch (step) {
            case 1:
                // Step 1 clears a box widthAutoTakeOff wide and heightAutoTakeOff tall, centred
                // horizontally on the bottom edge; with a view 1000 px wide and a 200 px width it
                // spans x 400 to 600.
                canvas.drawRect(
                        getWidth() / 2 - widthAutoTakeOff / 2,
                        getHeight() - heightAutoTakeOff,
                        getWidth() / 2 + widthAutoTakeOff / 2,
                        getHeight(),
                        transparentPaint);

                // Second step 1 cut-out, centred the same way but anchored to the top edge.
                canvas.drawRect(
                        getWidth() / 2 - widthTakeOff / 2,
                        0,
                        getWidth() / 2 + widthTakeOff / 2,
                        heightTakeOff,
                        transparentPaint);
                break;
            case 2:
                // Two circles of the joystick radius, vertically centred and placed
                // leftMarginJoystick in from the left and right edges, mirrored.
                canvas.drawCircle(leftMarginJoystick, getHeight() / 2, radiusJoystick, transparentPaint);
                canvas.drawCircle(getWidth() - leftMarginJoystick, getHeight() / 2, radiusJoystick, transparentPaint);
                break;
            case 3:

                // Length of the piloting-mode pill, taken from the laid-out width of a sibling
                // found in the parent; the parent must be a ViewGroup holding that view or this
                // line throws. With a 300 px wide background, a 40 px margin and 3 px per dp, x is
                // 300 - 40 - 15 = 245.
                int x = ((ViewGroup) getParent()).findViewById(R.id.piloting_mode_background).getWidth() - marginLeftPilotingMode - (onedp * 5);

                // The two circles round off the ends of the rectangle below, giving a pill from
                // marginLeftPilotingMode to marginLeftPilotingMode + x; in the example above the
                // centres sit at 40 and 285.
                canvas.drawCircle(marginLeftPilotingMode, getHeight() - marginBottomPilotingMode, radiusPilotingMode, transparentPaint);
                canvas.drawCircle(marginLeftPilotingMode + x, getHeight() - marginBottomPilotingMode, radiusPilotingMode, transparentPaint);

                canvas.drawRect(marginLeftPilotingMode, getHeight() - heightPilotingMode - marginBottomFullPilotingMode + onedp,
                        marginLeftPilotingMode + x, getHeight() - marginBottomFullPilotingMode, transparentPaint);

                // Same pill shape on the right, measured from the right edge, between width -
                // marginVideoZone and width - marginEndVideoZone.
                canvas.drawCircle(getWidth() - marginVideoZone, getHeight() - marginBottomPilotingMode, radiusPilotingMode, transparentPaint);
                canvas.drawCircle(getWidth() - marginEndVideoZone, getHeight() - marginBottomPilotingMode, radiusPilotingMode, transparentPaint);

                canvas.drawRect(getWidth() - marginVideoZone, getHeight() - heightPilotingMode - marginBottomFullPilotingMode + onedp,
                        getWidth() - marginEndVideoZone, getHeight() - marginBottomFullPilotingMode, transparentPaint);

                break;
            case 4:
                // Starts from the centre plus startMarginLive, then centres the live box in the
                // gap between that point and the settings area at the right edge.
                int x1 = getWidth() / 2 + startMarginLive;

                // With width 1000, startMarginLive 50, widthSettings 100 and widthLive 120, x1
                // begins at 550 and the gap is 1000 - 100 - 550 = 350. x1 then becomes 550 + 175 -
                // 60 = 665, so the box spans 665 to 785.
                x1 = x1 + ((getWidth() - widthSettings - x1) / 2) - widthLive / 2;

                canvas.drawRect(x1, 0, x1 + widthLive, heightLive, transparentPaint);
            default:
                break;
        }
    }

    public int getStep() {
        return step;
    }

    /**
     * Fixed count matching the four branches in onDraw; the activity's "n/4" labels use the same
     * total.
     */
    public int getCountStep() {
        return 4;
    }

    /**
     * No range check is made; invalidate schedules onDraw so the new step's cut-outs appear.
     */
    public void setStep(int step) {
        this.step = step;
        invalidate();
    }
}

/*
 * Implements a Google VR stereo renderer that hands each eye's drawing to UiTextureRender with
 * that eye's perspective matrix. It also holds the colour shader program, vertex buffers and
 * projection for a heads-up display of buttons, scales and roll arcs. GL setup happens in two
 * steps: onSurfaceCreated loads helpers, compiles the program, sets the view matrix, fills the
 * buffers and reads locations, and onSurfaceChanged sets the viewport and projection.
 * setModelMatrix combines the phone matrix, a calibration rotation and the controller orientation,
 * reduces three matrix elements to clamped and smoothed axis values, hit-tests the buttons and
 * reports through OnHeadListener. drawCentralCube draws the HUD shifted by the offsets, flags and
 * timers that this orientation step leaves in shared fields.
 */
package com.renrinix.freeflight.piloting.ui.vr.opengl;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;

import com.google.vr.sdk.base.Eye;
import com.google.vr.sdk.base.GvrView;
import com.google.vr.sdk.base.HeadTransform;
import com.google.vr.sdk.base.Viewport;
import com.google.vr.sdk.controller.Controller;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.piloting.ui.vr.CameraController;
import com.renrinix.freeflight.piloting.ui.vr.SensorDroneController;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;

import static android.opengl.GLES20.*;

public class OpenGlRenderVrStereo implements GvrView.StereoRenderer {


    /**
     * Near and far clip distances passed to Eye.getPerspective in onDrawEye;
     * createProjectionMatrix uses its own planes at 2 and 8.
     */
    public static final float Z_NEAR = 0.1F;
    public static final float Z_FAR = 100.0F;

    private static final long TIME=TimeUnit.SECONDS.toMillis(1)*10;
    public static final float MAX_Z_POSITION = -0.1f;

    /**
     * Size of a Java float in bytes, used to size the direct vertex buffers in prepareData.
     */
    private static final int BYTES_PER_FLOAT = 4;


    private FloatBuffer vertexData;
    private FloatBuffer buttonVertexData;
    private int programId;
    private int aPositionLocation;
    private int uColorLocation;
    private int uMatrixLocation;
    private float[] mProjectionMatrix = new float[16];
    private float[] mViewMatrix = new float[16];
    private float[] mMatrix = new float[16];
    private float[] mTempMatrix = new float[16];
    private float []mModelMatrix = new float[16];
    /**
     * Null until the first setModelMatrix call, which seeds it from mModelMatrix; later calls
     * reset it to identity first, and each call ends with it holding the combined orientation
     * whose elements 2, 8 and 10 drive the axes.
     */
    private float []mModelMatrixTest = null;
    private float []mModelMatrix2 = new float[16];

    private float[] mCurrentAngle = new float[3];
    /**
     * Refreshed in setModelMatrix only when a controller is set; otherwise its last contents are
     * reused.
     */
    private float[] controllerInStartSpaceMatrix=new float[16];


    private float[] phoneInWorldSpaceMatrix = new float[16];

    private Controller mControllerSensor;


    private float oldX;
    private float oldY;
    private float oldZ;

    /**
     * Filled from OnHeadListener; when no lockout or charging colour applies, -1 leaves the
     * central button grey and any other value makes it green.
     */
    private int flyghtstate=-1;
    private boolean isCharging=false;
    /**
     * True while oX is below -1; leaving that range starts the timed piloting block.
     */
    private boolean isBlockFlygh=false;
    private long timeBlockStart;
    /**
     * Duration of both the take-off button lockout and the piloting block, 3000 ms.
     */
    private long timePause = TimeUnit.SECONDS.toMillis(3);
    /**
     * Hysteresis: a smoothed value (oldX, oldY, oldZ) follows its new value only when they differ
     * by more than 0.012.
     */
    private float deltachangevariableX=0.012f;
    private float deltachangevariableY=0.012f;
    private float deltachangevariableZ=0.012f;
    /**
     * Smoothed values whose magnitude is below 0.02 snap to 0.
     */
    private float deadZoneOZ=0.02f;
    private float deadZoneOX=0.02f;

    private float deadZoneOY=0.02f;

    /**
     * Corrections in degrees fed back into the calibration rotation: overshoot of oX above 1 grows
     * fixOZ, and overshoot of oZ beyond ±1 moves fixOX. setStartFromSensorTransformation zeroes
     * them.
     */
    float fixOX;
    float fixOY;
    float fixOZ;

    /**
     * Gains on matrix elements 2, 8 and 10 before clamping; larger values reach the limits with
     * less rotation.
     */
    private float sensitivityOX=2.6f;
    private float sensitivityOY=1.6f;
    private float sensitivityOZ=1.6f;

    /**
     * Calibration angles in degrees (rotateM takes degrees); indices 0, 1 and 2 are applied about
     * Y, X and Z, and null skips that rotation.
     */
    private float []startFromSensorTransformation;


    private OnHeadListener mOnHeadListener;


    private float sensitivityCorrect=1.65f;
    private float correctionZone=0.15f;


    /**
     * Speed reported while the up button is hit; the down button sends its negative.
     */
    private float uPSpeed=0.5f;

    /**
     * HUD offsets taken from the smoothed axes: yLinePos = oldX, xLinePos = -oldZ, rollAngel =
     * -oldY; rollAngel is multiplied by 90 degrees when drawn.
     */
    private float xLinePos=0;
    private float yLinePos=0;
    private float rollAngel=0;

    /**
     * Distance of the upper/lower and left/right bars from the HUD centre; yStartPosline is also
     * the length of the scale spine in prepareData.
     */
    private float yStartPosline=1f;
    private float xStartPosLine=1f;


    /**
     * Horizontal offset of the two roll arcs, equal to the side button offset.
     */
    private float xYrollStartPosLine =1.67f;


    /**
     * Line widths for bars and arcs, and for scale ticks.
     */
    private float SizeBigLine=4;
    private float sizeSmallLine=2;


    /**
     * Hit results recomputed on every setModelMatrix call.
     */
    private boolean isDroneDown =false;
    private boolean isDroneUp=false;
    private boolean isFlyght=false;
    /**
     * While true, every axis value sent or drawn is zeroed; only setStartFromSensorTransformation
     * clears it.
     */
    private boolean isBlockPiloting=false;
    /**
     * Set after a take-off/landing toggle and cleared once timeBlockStart passes, so resting on
     * the button does not toggle again each call.
     */
    private boolean isBlockFlyghtButton=false;
    private long timeBlockPiloting;
    /**
     * Button centres in HUD units: up (1.67, -1.75), down (-1.67, -1.75), take-off (0, -2).
     */
    private float yMarginButtonLeftRight=-1.75f;
    private float yMarginButtonCenter=-2f;
    private float xMarginButtonLeftRight=1.67f;
    /**
     * Half-extents shared by the hit tests and the button vertices; the vertices copy them once in
     * prepareData, so later changes move the hit box but not the drawn quad.
     */
    float buttonHeigh=0.2f;
    float buttonWidth=0.6f;

    private Context context;
    private final OpenGLTextRender openGLTextRender;
    private final UiTextureRender mUiTextureRender;
    private OpenGLVRProgressRender  mOpenGLVRProgressRenderSpeed;

    private DelosModel delosModel;


    private final TextureOpenGLHelper mTextureOpenGLHelper;
    private PrimitiveOpenGLHelper mPrimitiveOpenGLHelper;
    private boolean mPhotoMode;

    private SensorDroneController mSensorDroneController;

    private CameraController mOnNormalizedMatrixForUi;



    /**
     * No GL calls are made here; GL resources are created in onSurfaceCreated, once a context
     * exists.
     */
    public OpenGlRenderVrStereo(Context context) {
        this.context = context;
        openGLTextRender = new OpenGLTextRender();

        mOpenGLVRProgressRenderSpeed= new OpenGLVRProgressRender();
        mTextureOpenGLHelper=new TextureOpenGLHelper(context);
        mPrimitiveOpenGLHelper=new PrimitiveOpenGLHelper(context);
        // UiTextureRender gets this renderer and both helpers, whose data is loaded in
        // onSurfaceCreated.
        mUiTextureRender=new UiTextureRender(this,mTextureOpenGLHelper,mPrimitiveOpenGLHelper);


    }

    /**
     * Runs one orientation step and needs phoneInWorldSpaceMatrix to hold 16 floats, plus a
     * non-null mSensorDroneController once a piloting block expires.
     */
    private void setModelMatrix(){
        // The first call uses a copy of mModelMatrix as the left factor; later calls start from
        // identity, so the product at 164 equals phoneInWorldSpaceMatrix.
        if(mModelMatrixTest==null){
            mModelMatrixTest=new float[16];
            System.arraycopy(mModelMatrix, 0, mModelMatrixTest, 0, mModelMatrix.length);
        }else{
            Matrix.setIdentityM(mModelMatrixTest, 0);
        }

        Matrix.multiplyMM(mModelMatrix2,0,mModelMatrixTest,0,phoneInWorldSpaceMatrix,0);
        Matrix.rotateM(mModelMatrix2, 0, 90, 1f, 0f, 0f);

        if(startFromSensorTransformation!=null){
            Log.e("Fix Rot_1", "startFromSensorTransformation[0]  = " + startFromSensorTransformation[0] + " fixOX = " + -fixOX+" add = "+(startFromSensorTransformation[0]-fixOX));
            // Order is Y, X, Z; fixOX is added back on Y against the negated sensor angle, while
            // fixOY and fixOZ are subtracted on X and Z.
            Matrix.rotateM(mModelMatrix2, 0, -(startFromSensorTransformation[0]-fixOX), 0f, 1f, 0f);
            Matrix.rotateM(mModelMatrix2,0,-startFromSensorTransformation[1] - fixOY,1f,0f,0f);
            Matrix.rotateM(mModelMatrix2,0,-startFromSensorTransformation[2] - fixOZ,0f,0f,1f);
        }


        if(mControllerSensor!=null){
            // update() refreshes the controller state before its orientation quaternion is turned
            // into a matrix.
            mControllerSensor.update();
            mControllerSensor.orientation.toRotationMatrix(controllerInStartSpaceMatrix);
        }

        Matrix.multiplyMM(mModelMatrixTest, 0, mModelMatrix2, 0, controllerInStartSpaceMatrix, 0);


        // Example: element 0.5 gives oX 1.3, which is 0.3 rad over max, so fixOZ grows by about
        // 17.19 degrees and oX becomes 1.
        float oX=mModelMatrixTest[2]*sensitivityOX;

        Log.e("TR","oX orientationRadians = "+(float)Math.toDegrees(oX));


        // oX is clamped to [-2.8, 1]; only the upper overshoot feeds a correction.
        float max=1;
        float min=-2.8f;

        boolean mBackForward=false;

        if(oX>max) {
            fixOZ+=(float) Math.toDegrees(oX)-(float)Math.toDegrees(max);
            Log.e("Kestrel","orientationRadians = "+fixOZ);
            oX = max;
        }else{
            if (oX < min) oX = min;
        }

        if(oX<-1){
            mBackForward=true;
        }

        // Reads the previous call's isBlockFlygh before 211 overwrites it, so the block timer
        // starts only on the blocked-to-unblocked transition.
        if(isBlockFlygh&&!mBackForward){
            timeBlockPiloting=System.currentTimeMillis()+timePause;
            isBlockPiloting=true;

        }

        isBlockFlygh=mBackForward;


        // While blocked, oY and oZ are not clamped and do not change fixOX.
        float oY =mModelMatrixTest[8]*sensitivityOY;
        if(!isBlockFlygh) {
            if (oY > 1.0) oY = 1;
            else if (oY < -1.0) oY = -1;
        }

        Log.e("Kestrel"," mModelMatrixTest[10] = "+ mModelMatrixTest[10]+" fixOX = "+fixOX);


        float oZ =mModelMatrixTest[10]*sensitivityOZ;
        if(!isBlockFlygh) {
            // Example: oZ 1.2 leaves sub 0.2 rad, fixOX grows by about 11.46 degrees, and oZ
            // becomes 1; the next call's Y rotation takes that in.
            if (oZ > 1) {

                float sub = oZ - 1;
                Log.e("KestrelZZ", "oZScale = " + oZ + " sub = "+sub);
                fixOX += (float) Math.toDegrees(sub);
                Log.e("KestrelZZ", "fixOX = " + fixOX);
                oZ = 1;
            } else if (oZ < -1) {
                float sub = (oZ + 1);
                fixOX += (float) Math.toDegrees(sub);

                oZ = -1;
            }
        }

        // Example: with oldX 0.5, oX 0.51 leaves it unchanged while oX 0.513 replaces it.
        if(oX>oldX+deltachangevariableX||oX<oldX-deltachangevariableX){
            oldX=oX;
        }
        if(oY>oldY+deltachangevariableY||oY<oldY-deltachangevariableY){
            oldY=oY;
        }
        if(oZ>oldZ+deltachangevariableZ||oZ<oldZ-deltachangevariableZ){
            oldZ=oZ;
        }

        if(oldX<deadZoneOX&&oldX>-deadZoneOX){oldX=0f;}
        if(oldY<deadZoneOZ&&oldY>-deadZoneOZ){oldY=0f;}
        if(oldZ<deadZoneOY&&oldZ>-deadZoneOY){oldZ=0f;}



        // Offsets are taken before the zeroing at 282, so the HUD keeps moving while blocked.
        yLinePos=oldX;
        xLinePos=-oldZ;
        rollAngel =-oldY;


        isDroneDown = false;
        isDroneUp = false;
        // Strict boxes of half-size buttonWidth by buttonHeigh. Button rows sit at y -1.75 and -2,
        // which yLinePos reaches only when oX is below -1, that is, while isBlockFlygh is set;
        // there oZ is unclamped, so xLinePos can reach the side buttons beyond 1.07.
        float xDelt = (xMarginButtonLeftRight-xLinePos);
        float yDelt=(yMarginButtonLeftRight-yLinePos);
        isDroneUp = xDelt < buttonWidth && xDelt > -buttonWidth && yDelt < buttonHeigh && yDelt > -buttonHeigh;

        xDelt = (-xMarginButtonLeftRight-xLinePos);
        isDroneDown = xDelt < buttonWidth && xDelt > -buttonWidth && yDelt < buttonHeigh && yDelt > -buttonHeigh;
        yDelt=(yMarginButtonCenter-yLinePos);
        isFlyght = xLinePos < buttonWidth && xLinePos > -buttonWidth && yDelt < buttonHeigh && yDelt > -buttonHeigh;
        if(isBlockFlyghtButton&& System.currentTimeMillis()>timeBlockStart){
            isBlockFlyghtButton=false;
        }


        // Once the block time passes, resetYaw runs on every call until
        // setStartFromSensorTransformation clears isBlockPiloting.
        if(isBlockPiloting&&System.currentTimeMillis()>timeBlockPiloting){
            mSensorDroneController.resetYaw();
        }

        Log.e("Pricel", " x " + xLinePos+" y = "+yDelt);

      // Zeroes the attitude values sent and the roll angle, but not flyghtSpeed or the HUD
      // offsets.
      if(isBlockFlygh||isBlockFlyghtButton||isBlockPiloting){
          oldX=0;
          oldZ=0;
          oldY=0;
          rollAngel =0;

      }

        // Applied on top of whatever mModelMatrix already holds. Example: oldX 0.5 tilts 80 + 30 =
        // 110 degrees about X, and oldZ 0.5 turns -30 degrees about Z.
        Matrix.translateM(mModelMatrix, 0, -oldY *0.5f, 2.1f, 0);
        Matrix.rotateM(mModelMatrix, 0, 80+((oldX*180)/3), 1, 0.0f, 0.0f);
        Matrix.rotateM(mModelMatrix, 0, -((oldZ*180)/3), 0.0f, 0.0f, 1.0f);



        float flyghtSpeed=0;
        // The two boxes do not overlap, so at most one flag is set; if both were, up would win
        // because the second if always runs.
        if(isDroneDown){
            flyghtSpeed=-uPSpeed;
        }if(isDroneUp){
            flyghtSpeed=uPSpeed;
        }

        isCharging=false;
        // Listener calls need both a listener and a controller.
        if(mOnHeadListener!=null&&mControllerSensor!=null) {

            flyghtstate=mOnHeadListener.getFlyingState();
            isCharging=mOnHeadListener.isCharging();


            // Toggles once, then locks the button for timePause.
            if(!isBlockFlyghtButton&&isFlyght&&!isCharging){
                isBlockFlyghtButton=true;
                mOnHeadListener.onTakeOnOff();
                timeBlockStart=System.currentTimeMillis()+timePause;
            }

            // Arguments are oldX, oldY, negated oldZ and speed; the three axes are 0 while any
            // block is active.
            mOnHeadListener.onHeadChangedPosition(oldX, oldY, -oldZ, flyghtSpeed);
        }


    }


    @Override
    public void onSurfaceChanged(int width, int height) {
        glViewport(0, 0, width, height);
        // The projection-only upload in createProjectionMatrix is replaced at once by bindMatrix's
        // full product; uMatrixLocation is valid because onSurfaceCreated runs first.
        createProjectionMatrix(width, height);
        bindMatrix();

        // The UI renderer reloads on every size change as well as at creation.
        mUiTextureRender.loadData();
    }

    @Override
    public void onSurfaceCreated(EGLConfig config) {
        // Helpers load first, then the colour program is made current; locations are read last,
        // after prepareData.
        openGLTextRender.loadData(context);
        mOpenGLVRProgressRenderSpeed.loadData(context);

        mTextureOpenGLHelper.loadDate();
        mPrimitiveOpenGLHelper.loadDate();
        mUiTextureRender.loadData();

        // loadedShaders looks up a_Position, u_Color and u_Matrix in these raw-resource shaders.
        int vertextSharedI = ShaderUtils.createShader(context, GL_VERTEX_SHADER, R.raw.vertex_shader);
        int fragmentSharedI = ShaderUtils.createShader(context, GL_FRAGMENT_SHADER, R.raw.fragment_shader);
        programId = ShaderUtils.createProgram(vertextSharedI, fragmentSharedI);
        glUseProgram(programId);
        createViewMatrix();
        prepareData();
        loadedShaders();
    }


    private void loadedShaders() {
        aPositionLocation = glGetAttribLocation(programId, "a_Position");
        uColorLocation = glGetUniformLocation(programId, "u_Color");
        uMatrixLocation = glGetUniformLocation(programId, "u_Matrix");
    }

    @Override
    public void onDrawEye(Eye eye) {
        // The HUD program is made current for each eye before drawing is delegated with that eye's
        // perspective built from Z_NEAR and Z_FAR.
        glUseProgram(programId);

        mUiTextureRender.drawProgress(eye.getPerspective(Z_NEAR, Z_FAR));
    }

    @Override
    public void onRendererShutdown() {
        // Releases the UI textures when GVR shuts the renderer down.
        mUiTextureRender.destrouTexture();
    }


    /**
     * Example: 1920×1080 gives ratio about 1.78, so left and right become ±1.78 and bottom and top
     * stay ±1; portrait 1080×1920 widens bottom and top instead.
     */
    private void createProjectionMatrix(int width, int height) {
        float ratio;
        float left = -1f;
        float right = 1f;
        float bottom = -1f;
        float top = 1f;
        float near = 2f;
        float far = 8f;

        if (width > height) {
            ratio = (float) width / height;
            left *= ratio;
            right *= ratio;
        } else {
            ratio = (float) height / width;
            bottom *= ratio;
            top *= ratio;
        }


        Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, near, far);
        glUniformMatrix4fv(uMatrixLocation, 1, false, mProjectionMatrix, 0);
    }




    /**
     * Each element resets mModelMatrix and calls bindMatrix before drawing, so no transform
     * carries from one element to the next; buttons come from buttonVertexData, everything else
     * from vertexData.
     */
    private void drawCentralCube(){

        glLineWidth(8f);
        bindDataForButtonElement();
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, -xLinePos, yMarginButtonCenter -yLinePos, 0);
        bindMatrix();

        // Fill priority: button lockout, then charging, then any flying state other than -1, else
        // idle grey.
        if(isBlockFlyghtButton){
            glUniform4f(uColorLocation, 1f, 0.45f, 0.0f, 0f);
        }else if(isCharging){
            glUniform4f(uColorLocation, 0.8f, 0.2f, 0.2f, 0f);
        }else if(flyghtstate!=-1) {
            glUniform4f(uColorLocation, 0.2f, 0.5f, 0f, 0f);
        }else{
            glUniform4f(uColorLocation, 0.75f, 0.72f, 0.73f, 0f);
        }

        // Vertices 0-3 are the filled quad; 4-7 are its outline.
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);

        glUniform4f(uColorLocation, 0f, 0.0f, 0.0f, 0f);
        glDrawArrays(GL_LINE_LOOP, 4, 4);



        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, -xMarginButtonLeftRight-xLinePos, yMarginButtonLeftRight-yLinePos, 0);
        bindMatrix();

        if(isDroneDown){
            glUniform4f(uColorLocation, 0f, 1f, 0.0f, 0f);
        }else{
            glUniform4f(uColorLocation, 1f, 1f, 1f, 1f);
        }


        // Down button: outline plus bar 8-9, a minus sign.
        glDrawArrays(GL_LINE_LOOP, 4, 4);
        glUniform4f(uColorLocation, 1f, 1f, 1f, 1f);
        glDrawArrays(GL_LINES, 8, 2);


        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, xMarginButtonLeftRight-xLinePos, yMarginButtonLeftRight-yLinePos, 0);
        bindMatrix();

        if(isDroneUp){
            glUniform4f(uColorLocation, 0f, 1f, 0.0f, 0f);
        }else{
            glUniform4f(uColorLocation, 1f, 1f, 1f, 1f);
        }
        // Up button adds bar 10-11 to form a plus sign.
        glDrawArrays(GL_LINE_LOOP, 4, 4);
        glUniform4f(uColorLocation, 1f, 1f, 1f, 1f);
        glDrawArrays(GL_LINES, 8, 2);
        glDrawArrays(GL_LINES, 10, 2);


        // The indices below refer to vertexArray3.
        bindDataForMainElement();
        Matrix.setIdentityM(mModelMatrix, 0);
        bindMatrix();

        glLineWidth(8f);

        glUniform4f(uColorLocation, 1f, 1f, 1f, 1f);
        // Vertices 22-25 form a fixed 0.2-wide cross drawn with the identity model, so it ignores
        // the offsets.
        glDrawArrays(GL_LINES, 22, 2);
        glUniform4f(uColorLocation, 1f, 1f, 1f, 1f);
        glDrawArrays(GL_LINES, 24, 2);

        glLineWidth(SizeBigLine);

        //vertical center
        Matrix.setIdentityM(mModelMatrix, 0);
        // Vertices 26-31 are a 1.5-wide bar with short end caps, placed yStartPosline above the
        // moving centre.
        Matrix.translateM(mModelMatrix, 0, -xLinePos , yStartPosline-yLinePos, 0);
        bindMatrix();
        glUniform4f(uColorLocation, 1f, 1f, 1f, 1f);
        glDrawArrays(GL_LINES, 26, 2);
        glDrawArrays(GL_LINES, 28, 2);
        glDrawArrays(GL_LINES, 30, 2);

        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, -xLinePos, -yLinePos, 0);
        bindMatrix();
        // The scale rises from the moving centre to the upper bar.
        drawLineSelector();


        //vertical
        glLineWidth(SizeBigLine);
        Matrix.setIdentityM(mModelMatrix, 0);
        // Lower bar; the scale at 494 rises from it to the centre.
        Matrix.translateM(mModelMatrix, 0, -xLinePos, -yStartPosline-yLinePos, 0);
        bindMatrix();
        glUniform4f(uColorLocation, 1f, 1f, 1f, 1f);
        glDrawArrays(GL_LINES, 26, 2);
        glDrawArrays(GL_LINES, 28, 2);
        glDrawArrays(GL_LINES, 30, 2);

        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, -xLinePos, -yStartPosline - yLinePos, 0);
        bindMatrix();
        drawLineSelector();

        //Horizon
        glLineWidth(SizeBigLine);
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, -xStartPosLine-xLinePos, -yLinePos, 0);
        // A 90-degree turn about Z maps (0, y) to (-y, 0), laying bar and scale sideways; the
        // scale at 511 runs from the centre toward negative x.
        Matrix.rotateM(mModelMatrix, 0, 90, 0, 0, 1);
        bindMatrix();
        glUniform4f(uColorLocation, 1f, 1f, 1f, 1f);
        glDrawArrays(GL_LINES, 26, 2);
        glDrawArrays(GL_LINES, 28, 2);
        glDrawArrays(GL_LINES, 30, 2);

        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, -xLinePos, -yLinePos, 0);
        Matrix.rotateM(mModelMatrix, 0, 90, 0, 0, 1);
        bindMatrix();
        drawLineSelector();

        //Horizon
        glLineWidth(SizeBigLine);
        Matrix.setIdentityM(mModelMatrix, 0);
        // Right bar; its scale at 528 runs from the bar back to the centre.
        Matrix.translateM(mModelMatrix, 0, xStartPosLine-xLinePos, -yLinePos, 0);
        Matrix.rotateM(mModelMatrix, 0, 90, 0, 0, 1);
        bindMatrix();
        glUniform4f(uColorLocation, 1f, 1f, 1f, 1f);
        glDrawArrays(GL_LINES, 26, 2);
        glDrawArrays(GL_LINES, 28, 2);
        glDrawArrays(GL_LINES, 30, 2);

        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, xStartPosLine-xLinePos, -yLinePos, 0);
        Matrix.rotateM(mModelMatrix, 0, 90, 0, 0, 1);
        bindMatrix();
        drawLineSelector();


        //Roll

        glLineWidth(SizeBigLine);
        Matrix.setIdentityM(mModelMatrix, 0);
        // Rotation is multiplied before translation, so the arcs swing about the HUD origin.
        // Example: oldY 0.5 gives rollAngel -0.5, a -45 degree turn.
        Matrix.rotateM(mModelMatrix, 0, rollAngel * 90, 0f, 0f, 1f);
        Matrix.translateM(mModelMatrix, 0, xYrollStartPosLine -xLinePos, -yLinePos, 0);
        bindMatrix();
        // Vertices 52-78 are 27 points of an arc from (0, -1) through (0.5, 0) to (0, 1).
        glDrawArrays(GL_LINE_STRIP, 52, 27);

        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.rotateM(mModelMatrix, 0, rollAngel * 90, 0f, 0f, 1f);
        Matrix.translateM(mModelMatrix, 0, -xYrollStartPosLine-xLinePos, -yLinePos, 0);
        // The extra 180-degree turn mirrors the arc so the left one bulges left.
        Matrix.rotateM(mModelMatrix, 0, 180, 0f, 0f, 1f);
        bindMatrix();
        glDrawArrays(GL_LINE_STRIP, 52, 27);


    }


    //Свойства линийных милимеров
    private void drawLineSelector(){
        // Vertices 32-33 are the spine from 0 to yStartPosline, and 34-51 are nine 0.06-wide ticks
        // at 0.1 steps; the caller sets model matrix and colour.
        glLineWidth(sizeSmallLine);
        glDrawArrays(GL_LINES, 32, 2);
        glDrawArrays(GL_LINES, 34, 2);
        glDrawArrays(GL_LINES, 36, 2);
        glDrawArrays(GL_LINES, 38, 2);
        glDrawArrays(GL_LINES, 40, 2);
        glDrawArrays(GL_LINES, 42, 2);
        glDrawArrays(GL_LINES, 44, 2);
        glDrawArrays(GL_LINES, 46, 2);
        glDrawArrays(GL_LINES, 48, 2);
        glDrawArrays(GL_LINES, 50, 2);

    }

    /**
     * The eye is about 6.32 units from the origin, inside the frustum's 2-to-8 range.
     */
    private void createViewMatrix() {
        //Камера  setLookAtM(float[] rm, int rmOffset, float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ, float upX, float upY, float upZ)
        Matrix.setLookAtM(mViewMatrix, 0, 0f, 2f, 6f, 0f, 0f, 0f, 0f, 1f, 0f);
    }

    /**
     * Builds the combined matrix as projection × view × mModelMatrix. The product is written into
     * mMatrix.
     */
    private void bindMatrix() {
        Matrix.multiplyMM(mTempMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
        Matrix.multiplyMM(mMatrix, 0, mProjectionMatrix, 0, mTempMatrix, 0);
        // Uploads to u_Matrix, so loadedShaders must have run; each call replaces the previous
        // upload.
        glUniformMatrix4fv(uMatrixLocation, 1, false, mMatrix, 0);
    }
    /**
     * Same product for a caller-supplied model matrix, leaving mModelMatrix unchanged.
     */
    private void bindMatrix(float []modelMatrix) {
        Matrix.multiplyMM(mTempMatrix, 0, mViewMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mMatrix, 0, mProjectionMatrix, 0, mTempMatrix, 0);
        glUniformMatrix4fv(uMatrixLocation, 1, false, mMatrix, 0);
    }

    private void bindDataForMainElement() {
        // Rewinds because put in prepareData left the position at the end, and
        // glVertexAttribPointer reads from the current position; stride 0 means tightly packed
        // POSITION_COUNT floats.
        vertexData.position(0);
        glVertexAttribPointer(aPositionLocation, POSITION_COUNT, GL_FLOAT, false, 0, vertexData);
        glEnableVertexAttribArray(aPositionLocation);
    }
    private void bindDataForButtonElement() {
        // The same rewind is needed for the button buffer.
        buttonVertexData.position(0);
        glVertexAttribPointer(aPositionLocation, POSITION_COUNT, GL_FLOAT, false, 0, buttonVertexData);
        glEnableVertexAttribArray(aPositionLocation);

    }


    /**
     * Floats per vertex (x, y, z), shared by both attribute pointers.
     */
    private static final int POSITION_COUNT = 3;




    /**
     * Draw calls address these arrays by vertex number, so inserting or removing a vertex shifts
     * every range after it.
     */
    private void prepareData() {

        float[] vertexArray3 = {
                -0.8f, -0.4f, 0.0f,
                0.0f,  0.4f, 0.0f,
                0.8f, -0.4f, 0.0f,

                -0.8f, -0.4f, -0.9f,
                0.8f, -0.4f, -0.9f,
                0.0f, 0.4f, -0.9f,

                0.9f, -0.4f, -0.8f,
                0.9f, -0.4f, 0.8f,
                0.9f, 0.4f, 0.0f,

                -0.9f, -0.4f, -0.8f,
                -0.9f, -0.4f, 0.8f,
                -0.9f, 0.4f, 0.0f,
                -3.0f, 0.0f, 0.0f,
                3.0f, 0.0f, 0.0f,
                0.0f, -3.0f, 0.0f,
                0.0f, 3.0f, 0.0f,
                0.0f, 0.0f, -3.0f,
                0.0f, 0.0f, 3.0f,
                -0.4f, -0.4f, 0.0f,
                0.0f,  0.4f, 0.0f,
                0.4f, -0.4f, 0.0f,

                0.0f,  0.4f, 0.0f,
                -0.1f, 0.0f, 0.0f,
                0.1f,  0.0f, 0.0f,
                0.0f, -0.1f, 0.0f,
                0.0f,  0.1f, 0.0f,
                -0.75f, 0.0f, 0.0f,
                0.75f,  0.0f, 0.0f,
                -0.75f, -0.05f, 0.0f,
                -0.75f, 0.05f, 0.0f,
                0.75f, -0.05f, 0.0f,
                0.75f, 0.05f, 0.0f,

                0.0f, 0.0f, 0.0f,
                0.0f, yStartPosline, 0.0f,

                -0.03f, 0.1f, 0.0f,
                0.03f, 0.1f, 0.0f,
                -0.03f, 0.2f, 0.0f,
                0.03f, 0.2f, 0.0f,
                -0.03f, 0.3f, 0.0f,
                0.03f, 0.3f, 0.0f,
                -0.03f, 0.4f, 0.0f,
                0.03f, 0.4f, 0.0f,
                -0.03f, 0.5f, 0.0f,
                0.03f, 0.5f, 0.0f,
                -0.03f, 0.6f, 0.0f,
                0.03f, 0.6f, 0.0f,
                -0.03f, 0.7f, 0.0f,
                0.03f, 0.7f, 0.0f,
                -0.03f, 0.8f, 0.0f,
                0.03f, 0.8f, 0.0f,
                -0.03f, 0.90000004f, 0.0f,
                0.03f, 0.90000004f, 0.0f,

                //для изгиба
                0.0f, -1f, 0.0f,
                0.02f, -0.95f, 0.0f,
                0.05f, -0.9f, 0.0f,
                0.1f, -0.85f, 0.0f,
                0.15f, -0.8f, 0.0f,
                0.2f, -0.75f, 0.0f,
                0.24f, -0.7f, 0.0f,
                0.28f, -0.6f, 0.0f,
                0.32f, -0.5f, 0.0f,
                0.36f, -0.39999998f, 0.0f,
                0.4f, -0.3f, 0.0f,
                0.44f, -0.19999999f, 0.0f,
                0.47f, -0.100000024f, 0.0f,
                0.5f, 0.0f, 0.0f,
                0.47f, 0.100000024f, 0.0f,
                0.44f, 0.20000005f, 0.0f,
                0.4f, 0.29999995f, 0.0f,
                0.36f, 0.39999998f, 0.0f,
                0.32f, 0.5f, 0.0f,
                0.28f, 0.6f, 0.0f,
                0.24f, 0.70000005f, 0.0f,
                0.2f, 0.75f, 0.0f,
                0.15f, 0.79999995f, 0.0f,
                0.1f, 0.85f, 0.0f,
                0.05f, 0.9f, 0.0f,
                0.02f, 0.95000005f, 0.0f,
                0.0f, 1f, 0.0f
                };

        // Direct, native-order storage lets GL read the floats as they are: 79 vertices × 3 floats
        // × 4 bytes = 948 bytes.
        vertexData=ByteBuffer
                .allocateDirect(vertexArray3.length * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexData.put(vertexArray3);


        // All at z -0.5: 0-3 in strip order, 4-7 in loop order, then two 0.12-long bars at 8-9 and
        // 10-11.
        float[] vertexArray4 = {
                -buttonWidth,  buttonHeigh, -0.5f,
                -buttonWidth, -buttonHeigh, -0.5f,
                 buttonWidth,  buttonHeigh, -0.5f,
                 buttonWidth, -buttonHeigh, -0.5f,

               -buttonWidth, -buttonHeigh, -0.5f,
               -buttonWidth,  buttonHeigh, -0.5f,
                 buttonWidth,  buttonHeigh, -0.5f,
                 buttonWidth, -buttonHeigh, -0.5f,



                -0.06f, 0.0f, -0.5f,
                 0.06f, 0.0f, -0.5f,

               0.0f, -0.06f, -0.5f,
                 0.0f, 0.06f, -0.5f

        };

        // 12 vertices × 3 floats × 4 bytes = 144 bytes.
        buttonVertexData=ByteBuffer
                .allocateDirect(vertexArray4.length * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buttonVertexData.put(vertexArray4);

    }

    /**
     * Polled in setModelMatrix; without it no listener callbacks are made.
     */
    public void setControllerSensor(Controller controllerSensor){
        mControllerSensor=controllerSensor;

    }

    /**
     * Recalibration: keeps the array reference, zeroes the correction angles and ends the piloting
     * block, which stops the repeated resetYaw calls.
     */
    public void setStartFromSensorTransformation(float[] startFromSensorTransformation) {
        this.startFromSensorTransformation = startFromSensorTransformation;
        fixOX=0;
        fixOY=0;
        fixOZ=0;
        isBlockPiloting=false;
    }

    /**
     * Kept by reference, so writes into the caller's array reach the next setModelMatrix call.
     */
    public void updatePhoneInWorldSpaceMatrix(float []universal){
        phoneInWorldSpaceMatrix=universal;

    }

    public void setOnHeadListener(OnHeadListener listener){
        mOnHeadListener=listener;
    }


    @Override
    public void onFinishFrame(Viewport viewport) {

    }
    /**
     * Head pose from this callback is not read; orientation arrives through
     * updatePhoneInWorldSpaceMatrix and the controller.
     */
    @Override
    public void onNewFrame(HeadTransform headTransform) {

    }

    public void onStop() {

    }


    public void setDelosMode(DelosModel mode) {
        delosModel = mode;
       // Forwards the model to the UI renderer.
       mUiTextureRender.setDelosModel(mode);
    }

    public void setSensorDroneController(SensorDroneController controller) {
        this.mSensorDroneController=controller;
    }

    public void setCurrentAngle(float[] cureentAngle) {
        mCurrentAngle=cureentAngle;
    }

    public void setOnNormalizedMatrixForUi(CameraController cameraController) {
        mOnNormalizedMatrixForUi=cameraController;
        // The same controller goes to the texture helper.
        mTextureOpenGLHelper.setOnNormalizedMatrixForUi(cameraController);

    }

    public void setPhotoMode(boolean isPhoto) {
        mPhotoMode=isPhoto;
        // Forwards the flag to UiTextureRender.
        mUiTextureRender.setPhotoMode(mPhotoMode);
    }

}

/*
 * Renders the VR piloting HUD in OpenGL. loadData turns drawable icons and Android views (speed,
 * battery, altitude, camera-disconnect) into textures, and drawProgress draws them every frame
 * from the data of the DelosModel set through setDelosModel. One model matrix is reset and moved
 * for each element, while the caller supplies the projection matrix. drawProgress needs loadData
 * to have run, because it reads baseX of the wifi, piloting-mode and small-battery textures.
 * destrouTexture frees every texture and clears loadedData, so the next loadData rebuilds them,
 * and nothing is drawn until a non-null model is set.
 */
package com.renrinix.freeflight.piloting.ui.vr.opengl;

import android.opengl.Matrix;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.camera.FFWifiManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.piloting.ui.vr.CameraController;
import com.renrinix.freeflight.util.ui.MetricsServant;

public class UiTextureRender {

    /**
     * Radii of the battery-level dots, passed to getPrimitiveDote in initPromitiv.
     */
    private final float smallDoteRadius = 0.0015f;
    private final float bigDoteRadius = 0.0019f;

    /**
     * stepDote is the horizontal shift between neighbouring battery dots; marginDoteIcon is the
     * gap between the small battery icon and the first dot.
     */
    private final float stepDote = 0.0045f;
    private final float marginDoteIcon = 0.0058f;

    /**
     * hubMarginCenter places the small battery icon and the piloting-mode icon when the full HUD
     * is off; marginCenter pushes the wifi and mode icons to either side of center when it is on.
     */
    private final float hubMarginCenter = 0.01f;
    private final float marginCenter = 0.007f;

    private final OpenGlRenderVrStereo mMainRender;
    private final CameraDisconnectedLayout cameraDisconnectTextView;
    private final SpeedBatteryVrView speedView;
    private final SpeedBatteryVrView batteryView;
    private final AltusRelativeLaoyut altusRelativeLayout ;

    private DelosModel mDelosModel;
    private boolean mPhotoMode;

    private FFWifiManager mFFWifiManager;

    private TextureOpenGLHelper.TextureData mRecVideo;
    private TextureOpenGLHelper.TextureData mCursor;

    private TextureOpenGLHelper.TextureData mWifiSignal;
    private TextureOpenGLHelper.TextureData mWifiSignalRed;

    private TextureOpenGLHelper.TextureData mBatterySmallLevel;

    private TextureOpenGLHelper.TextureData speedTexture;
    private TextureOpenGLHelper.TextureData batteryTexture;
    private TextureOpenGLHelper.TextureData altusTexture;
    private TextureOpenGLHelper.TextureData cameraDisconnect;

    private TextureOpenGLHelper.TextureData mNormalPilotingMode;
    private TextureOpenGLHelper.TextureData mDriftPilotingMode;
    private TextureOpenGLHelper.TextureData mracingPilotingMode;
    /**
     * Shared scratch model matrix: each element group resets it with setIdentityM before
     * translating, except where a translation is meant to build on the previous one.
     */
    private float[] mModelMatrix = new float[16];

    private TextureOpenGLHelper mTextureOpenGLHelper;
    private final PrimitiveOpenGLHelper mPrimitiveOpenGLHelper;
    /**
     * temp holds the dot chosen for the current slot of the battery row.
     */
    private PrimitiveOpenGLHelper.PrimitiveElementCreate mSmallDote, temp, mBigDote;
    private PrimitiveOpenGLHelper.PrimitiveElementCreate mSmallDoteEmpty;

    private float marginAboutWifiForMode;

    /**
     * Each of the six battery dots stands for 16.6 percent, and a partly covered dot is drawn big
     * once more than half of that (8.3) is covered.
     */
    private float percentToDone = 16.6f, percentToDoneHalf = 8.3f;

    /**
     * Guards loadData so textures are created once until destrouTexture clears it.
     */
    private boolean loadedData = false;

    /**
     * Last quaternion seen; roll and y are recomputed only when one of its components changes and
     * otherwise carry over from the earlier frame.
     */
    private float qWOld, qXOld, qYOld, qZOld;
    private float roll;
    private float y;
    /**
     * Cursor offset at a pitch of a full quarter turn; y scales linearly from 0 at zero pitch to
     * this value.
     */
    private float displayMaxHeighForCursor = -0.044999998f;

    private CameraController mOnNormalizedMatrixForUi;

    private double MATH_PI_2 = Math.PI / 2;

    private final boolean mUsesImperialUnits;

    public UiTextureRender(OpenGlRenderVrStereo mainRender, TextureOpenGLHelper textureOpenGLHelper, PrimitiveOpenGLHelper primitiveOpenGLHelper) {
        // Read once, so the unit labels set here and the units asked of the model for speed and
        // altitude in drawProgress agree for this renderer's lifetime.
        mUsesImperialUnits = MetricsServant.isUsesImperialUnits();

        mTextureOpenGLHelper = textureOpenGLHelper;
        mPrimitiveOpenGLHelper = primitiveOpenGLHelper;
        mMainRender = mainRender;

        speedView = new SpeedBatteryVrView(textureOpenGLHelper.getContext());
        // The speed gauge's progress scale tops out at 30 and the battery's at 100.
        speedView.setValueMaxInProgress(30);
        speedView.setValueInProgress(0);
        speedView.setValueText("0");

        batteryView = new SpeedBatteryVrView(textureOpenGLHelper.getContext());
        altusRelativeLayout = new AltusRelativeLaoyut(textureOpenGLHelper.getContext());
        altusRelativeLayout.setValue(0f);


        batteryView.setValueText("-");
        batteryView.setDescriptionText("%");
        batteryView.setIconImageView(R.drawable.icn_hud_battery_op);

        batteryView.setValueMaxInProgress(100);
        batteryView.setValueInProgress(0);

        // Used each frame to pick the green or red wifi icon and to decide whether the
        // camera-disconnect layout is shown.
        mFFWifiManager = FFWifiManager.getInstance();

        speedView.setCapsDescription(true);
        if (mUsesImperialUnits) {
            speedView.setDescriptionText(R.string.miles_per_hour_unit);
            altusRelativeLayout.setValuesDescriptionText(R.string.feet_unit);
        } else {
            speedView.setDescriptionText(R.string.kilometer_per_hour_unit);
            altusRelativeLayout.setValuesDescriptionText(R.string.meter_unit);
        }

        cameraDisconnectTextView = new CameraDisconnectedLayout(textureOpenGLHelper.getContext());
    }


    public void destrouTexture() {
        destroyTexture(mRecVideo);
        mRecVideo = null;

        destroyTexture(mCursor);
        mCursor = null;

        destroyTexture(mWifiSignal);
        mWifiSignal = null;

        destroyTexture(speedTexture);
        speedTexture = null;

        destroyTexture(batteryTexture);
        batteryTexture = null;

        destroyTexture(altusTexture);
        altusTexture = null;

        destroyTexture(mBatterySmallLevel);
        mBatterySmallLevel = null;

        destroyTexture(mNormalPilotingMode);
        mNormalPilotingMode = null;

        destroyTexture(mDriftPilotingMode);
        mDriftPilotingMode = null;

        destroyTexture(mracingPilotingMode);
        mracingPilotingMode = null;

        destroyTexture(mWifiSignalRed);
        mWifiSignalRed = null;

        destroyTexture(cameraDisconnect);
        cameraDisconnect = null;

        // Lets a later loadData recreate every texture.
        loadedData = false;
    }

    /**
     * Accepts null, since a texture is null when loading failed in prepareData or before loadData
     * has run.
     */
    private void destroyTexture(TextureOpenGLHelper.TextureData data) {
        if (data != null)
            data.destroyTexture();
    }

    /**
     * A null model leaves the views untouched, and drawProgress then draws nothing.
     */
    public void setDelosModel(DelosModel delosModel) {
        mDelosModel = delosModel;
        if (delosModel != null) {
            // setUpdate is called only when the shown progress and the new level differ by more
            // than 3: progress 50 against level 46 (difference 4) calls it, 48 does not. The int
            // cast drops any fraction of the progress first.
            if (Math.abs((int) batteryView.getValueVrProgress() - mDelosModel.getBatteryLevel()) > 3)
                batteryView.setUpdate();

            batteryView.setValueInProgress(mDelosModel.getBatteryLevel());
            batteryView.setValueText(String.valueOf(mDelosModel.getBatteryLevel()));

        }
    }

    public void loadData() {
        if (!loadedData) {
            // Each icon gets a maximum size, an x/y offset and a depth of -0.1. The wifi icon is
            // loaded twice, tinted green and red.
            mRecVideo = prepareData(R.drawable.icn_hud_rec, 0.0075F, 0F, 0.062F, -0.1f);

            mCursor = prepareData(R.drawable.icn_horizon_green, 0.013F, 0F, 0F, -0.1f);

            mWifiSignal = prepareData(R.drawable.icn_hud_wifi, R.color.wifi_green, 0.003F, 0F, 0, -0.1f);
            mWifiSignalRed = prepareData(R.drawable.icn_hud_wifi, R.color.wifi_red, 0.003F, 0F, 0, -0.1f);

            mBatterySmallLevel = prepareData(R.drawable.icn_hud_battery_op_white, 0.003F, 0F, 0, -0.1f);

            marginAboutWifiForMode = 0.015000001F;
            mNormalPilotingMode = prepareData(R.drawable.icn_piloting_style_normal, 0.012F, 0F, 0, -0.1f);
            mDriftPilotingMode = prepareData(R.drawable.icn_piloting_style_drift, 0.012F, 0F, 0, -0.1f);
            mracingPilotingMode = prepareData(R.drawable.icn_piloting_style_racing, 0.012F, 0F, 0, -0.1f);

            // Dots and view textures are built after the icons, and loadedData is set only at the
            // end.
            initPromitiv();
            initSpeedView();
            loadedData = true;
        }
    }

    private void initPromitiv() {
        mSmallDote = mPrimitiveOpenGLHelper.getPrimitiveDote(0f, 0f, -0.1F, smallDoteRadius, 1F, 1F, 1F);
        // The empty dot starts with the same white as the small dot but is never recolored, so it
        // stays white while mSmallDote and mBigDote take the battery color in drawProgress.
        mSmallDoteEmpty = mPrimitiveOpenGLHelper.getPrimitiveDote(0f, 0f, -0.1F, smallDoteRadius, 1.F, 1F, 1F);

        mBigDote = mPrimitiveOpenGLHelper.getPrimitiveDote(0, 0, -0.1F, bigDoteRadius, 0.2588235F, 1F, 0.545098F);

    }

    /**
     * Speed and battery mirror each other at x = -0.027 and 0.027 with the same y; altitude and
     * the disconnect notice are centered horizontally.
     */
    private void initSpeedView() {
        speedTexture = prepareData(speedView, 0.012F, -0.027f, -0.04f, -0.1f);

        batteryTexture = prepareData(batteryView, 0.012F, 0.027f, -0.04f, -0.1f);

        altusTexture = prepareData(altusRelativeLayout, 0.01f, 0.f, 0.042f, -0.1f);

        cameraDisconnect = prepareData(cameraDisconnectTextView, 0.02f, 0.f, -0.02f, -0.1f);
    }

    /**
     * Sets maxSize, subX, subY and baseZ, then calls getCalculation and createVericesAndData in
     * that order. Returns null, with no setup, if the view could not be loaded into a texture.
     */
    private TextureOpenGLHelper.TextureData prepareData(OnItemGetScreenShoat view, float maxSize, float subX, float subY, float baseZ) {
        TextureOpenGLHelper.TextureData data;
        data = mTextureOpenGLHelper.loadTexture(view);
        if (data != null) {
            data.maxSize = maxSize;
            data.subX = subX;
            data.subY = subY;
            data.baseZ = baseZ;

            data.getCalculation();
            data.createVericesAndData();

        }
        return data;

    }

    /**
     * Same steps as the view overload, for a drawable tinted with the given color resource.
     */
    private TextureOpenGLHelper.TextureData prepareData(@DrawableRes int resId, @ColorRes int colorRed, float maxSize, float subX, float subY, float baseZ) {
        TextureOpenGLHelper.TextureData data;
        data = mTextureOpenGLHelper.loadTexture(resId, colorRed);
        if (data != null) {
            data.maxSize = maxSize;
            data.subX = subX;
            data.subY = subY;
            data.baseZ = baseZ;


            data.getCalculation();
            data.createVericesAndData();
        }
        return data;
    }


    /**
     * Same steps, for an untinted drawable.
     */
    private TextureOpenGLHelper.TextureData prepareData(@DrawableRes int resId, float maxSize, float subX, float subY, float baseZ) {
        TextureOpenGLHelper.TextureData data;
        data = mTextureOpenGLHelper.loadTexture(resId);
        if (data != null) {
            data.maxSize = maxSize;
            data.subX = subX;
            data.subY = subY;
            data.baseZ = baseZ;


            data.getCalculation();
            data.createVericesAndData();
        }
        return data;

    }


    /**
     * Draws one frame of the HUD. It draws the horizon cursor, the recording icon, the
     * speed/battery/altitude panels or a compact battery dot row, the wifi and piloting-mode
     * icons, and the disconnect notice, all with the caller's projection matrix.
     */
    public void drawProgress(float[] mProjectionMatrix) {
        if (mDelosModel != null) {
            mTextureOpenGLHelper.useProgrammAndEnableBlend();

            Matrix.setIdentityM(mModelMatrix, 0);



            // hudInfo chooses between the full layout with speed, battery and altitude panels and
            // the compact layout with a dot battery gauge.
            boolean hudInfo = mDelosModel.getHudType().getToggleState();

            float qW = mDelosModel.getQuaternionWNavigation();
            float qX = mDelosModel.getQuaternionXNavigation();
            float qY = mDelosModel.getQuaternionYNavigation();
            float qZ = mDelosModel.getQuaternionZNavigation();
            if (qW != qWOld || qX != qXOld || qY != qYOld || qZ != qZOld) {

                qWOld = qW;
                qXOld = qX;
                qYOld = qY;
                qZOld = qZ;

                // roll in degrees and pitch (mapped to a vertical cursor offset) from the quaternion
                roll = (float) (Math.atan2(2.f * (qW * qX + qY * qZ), 1.f - (2.f * (qX * qX + qY * qY))) * 180.f / Math.PI);
                double sinP = 2 * (qW * qY - qZ * qX);
                // Clamps pitch to plus or minus π/2 when sinP reaches or passes 1 in magnitude,
                // where asin would return NaN.
                float pitch = (Math.abs(sinP) >= 1) ? (float) Math.copySign(MATH_PI_2, sinP) : (float) Math.asin(sinP);
                // Example: pitch π/4 gives y = -0.045 × (π/4)/(π/2) = -0.0225, and pitch 0 gives
                // 0.
                y = (float) ((displayMaxHeighForCursor * pitch) / MATH_PI_2);
            }

            // In photo mode the cursor is skipped, though roll and y are still updated above.
            if (!mPhotoMode) {
                // Rotation comes before translation, so the cursor is shifted along its own rolled
                // vertical axis rather than the screen's.
                Matrix.rotateM(mModelMatrix, 0, roll, 0, 0, 1.0f);
                Matrix.translateM(mModelMatrix, 0, 0, y, 0);

                mTextureOpenGLHelper.bindData(mProjectionMatrix, mModelMatrix, mCursor);
            }

            // Reset so the recording icon and the panels carry none of the cursor's rotation or
            // shift.
            Matrix.setIdentityM(mModelMatrix, 0);
            if (mDelosModel.isVideoRecording()) {
                mTextureOpenGLHelper.bindData(mProjectionMatrix, mModelMatrix, mRecVideo);

            }

            if (hudInfo) {
                batteryView.setValue(mDelosModel.getBatteryLevel());
                // A view is re-rendered into its texture only when isNeedUpdate reports a change,
                // and reloadTexture's result is stored back into the field.
                if (batteryView.isNeedUpdate())
                    batteryTexture = mTextureOpenGLHelper.reloadTexture(batteryTexture, batteryView);

                // The argument is true for metric units, matching the labels chosen in the
                // constructor.
                speedView.setValue(mDelosModel.getSpeedDrone(!mUsesImperialUnits));
                if (speedView.isNeedUpdate())
                    speedTexture = mTextureOpenGLHelper.reloadTexture(speedTexture, speedView);

                altusRelativeLayout.setValue(mDelosModel.getAltitudeNavigation(!mUsesImperialUnits));
                if (altusRelativeLayout.isNeedUpdate()) {
                    altusTexture = mTextureOpenGLHelper.reloadTexture(altusTexture, altusRelativeLayout);

                }


                mTextureOpenGLHelper.bindData(mProjectionMatrix, mModelMatrix, speedTexture);
                mTextureOpenGLHelper.bindData(mProjectionMatrix, mModelMatrix, batteryTexture);
                mTextureOpenGLHelper.bindData(mProjectionMatrix, mModelMatrix, altusTexture);

            }

            // Result based on the model's name: false selects the red wifi icon and shows the
            // camera-disconnect layout.
            boolean checkConnectionToSSID = mFFWifiManager.checkConnectionToSSID(mDelosModel.getName());

            // Restores the big dot's green, which the compact battery row may have recolored on an
            // earlier frame.
            mBigDote.setRGB(0.2588235F, 1F, 0.545098F);
            mTextureOpenGLHelper.useProgrammAndEnableBlend();

            if (hudInfo) {

                Matrix.setIdentityM(mModelMatrix, 0);
                Matrix.translateM(mModelMatrix, 0, 0, -0.065f, 0);
                // Full layout: wifi icon left of center and mode icon right, each pushed out by
                // marginCenter plus its own baseX, both at y = -0.065.
                Matrix.translateM(mModelMatrix, 0, -marginCenter - mWifiSignal.baseX, 0, 0);
                mTextureOpenGLHelper.bindData(mProjectionMatrix, mModelMatrix, checkConnectionToSSID ? mWifiSignal : mWifiSignalRed);


                Matrix.setIdentityM(mModelMatrix, 0);
                Matrix.translateM(mModelMatrix, 0, 0, -0.065f, 0);
                Matrix.translateM(mModelMatrix, 0, marginCenter + mNormalPilotingMode.baseX, 0, 0);
                mTextureOpenGLHelper.bindData(mProjectionMatrix, mModelMatrix, getPilotingModeTexture());
            } else {
                Matrix.setIdentityM(mModelMatrix, 0);
                Matrix.translateM(mModelMatrix, 0, 0, -0.065f, 0);
                mTextureOpenGLHelper.bindData(mProjectionMatrix, mModelMatrix, checkConnectionToSSID ? mWifiSignal : mWifiSignalRed);


                // Not reset after the wifi draw, so the mode icon is placed relative to the
                // centered wifi icon, hubMarginCenter plus its baseX to the left.
                Matrix.translateM(mModelMatrix, 0, -hubMarginCenter - mNormalPilotingMode.baseX, 0, 0);
                mTextureOpenGLHelper.bindData(mProjectionMatrix, mModelMatrix, getPilotingModeTexture());

            }

            // The disconnect layout is drawn with an identity matrix after the other icons.
            if (!checkConnectionToSSID) {
                Matrix.setIdentityM(mModelMatrix, 0);
                mTextureOpenGLHelper.bindData(mProjectionMatrix, mModelMatrix, cameraDisconnect);

            }

            if (!hudInfo) {


                Matrix.setIdentityM(mModelMatrix, 0);
                // The small battery icon sits right of center by its baseX plus hubMarginCenter,
                // on the same row as the wifi icon.
                Matrix.translateM(mModelMatrix, 0, mBatterySmallLevel.baseX + hubMarginCenter, -0.065f, 0);

                mTextureOpenGLHelper.bindData(mProjectionMatrix, mModelMatrix, mBatterySmallLevel);
                // Blending is turned off and the primitive program selected before the dots; this
                // method draws no texture after them.
                mTextureOpenGLHelper.disableBland();

                mPrimitiveOpenGLHelper.useGlProgram();

                float level = 0;

                // Colors: under 16.6 percent red, under 49.8 orange, otherwise green, applied to
                // both big and small dots.
                int value = mDelosModel.getBatteryLevel();
                float valueFloat = value;

                // The translations below add up: the first dot is marginDoteIcon right of the
                // icon, and each next one is stepDote further.
                Matrix.translateM(mModelMatrix, 0, marginDoteIcon, 0, 0);

                // battery level shown as a row of dots, colored by charge
                if (valueFloat < percentToDone) {
                    mBigDote.setRGB(0.968F, 0, 0.227F);
                    mSmallDote.setRGB(0.968F, 0, 0.227F);
                } else if (valueFloat < percentToDone * 3) {
                    mBigDote.setRGB(0.976F, 0.576F, 0.086F);
                    mSmallDote.setRGB(0.976F, 0.576F, 0.086F);
                } else {
                    mBigDote.setRGB(0.258F, 1, 0.545F);
                    mSmallDote.setRGB(0.258F, 1, 0.545F);
                }
                // The first dot is never empty: small up to 8.3 percent, big above.
                mPrimitiveOpenGLHelper.onDrawFrame(mProjectionMatrix, mModelMatrix, valueFloat > percentToDoneHalf ? mBigDote : mSmallDote);

                // Dots two to four sit at levels 16.6, 33.2 and 49.8. A dot is empty when the
                // battery is at or below its level, big when the battery exceeds it by more than
                // 8.3, and small otherwise. At 40 percent (orange), dots 1 and 2 are big, dot 3 is
                // small (40 - 33.2 = 6.8), and dots 4 to 6 are empty.
                level += percentToDone;
                Matrix.translateM(mModelMatrix, 0, stepDote, 0, 0);
                temp = mSmallDoteEmpty;
                if (valueFloat > level) {
                    temp = valueFloat - level > percentToDoneHalf ? mBigDote : mSmallDote;
                }
                mPrimitiveOpenGLHelper.onDrawFrame(mProjectionMatrix, mModelMatrix, temp);

                level += percentToDone;
                Matrix.translateM(mModelMatrix, 0, stepDote, 0, 0);
                temp = mSmallDoteEmpty;
                if (valueFloat > level) {
                    temp = valueFloat - level > percentToDoneHalf ? mBigDote : mSmallDote;
                }

                mPrimitiveOpenGLHelper.onDrawFrame(mProjectionMatrix, mModelMatrix, temp);

                level += percentToDone;
                Matrix.translateM(mModelMatrix, 0, stepDote, 0, 0);
                temp = mSmallDoteEmpty;
                if (valueFloat > level) {
                    temp = valueFloat - level > percentToDoneHalf ? mBigDote : mSmallDote;
                }
                mPrimitiveOpenGLHelper.onDrawFrame(mProjectionMatrix, mModelMatrix, temp);

                // Dots five and six, at levels 66.4 and 83.0, have no small state: big once the
                // battery passes the level, else empty.
                level += percentToDone;

                Matrix.translateM(mModelMatrix, 0, stepDote, 0, 0);
                temp = mSmallDoteEmpty;
                if (valueFloat > level) {
                    temp = mBigDote;
                }
                mPrimitiveOpenGLHelper.onDrawFrame(mProjectionMatrix, mModelMatrix, temp);

                level += percentToDone;
                Matrix.translateM(mModelMatrix, 0, stepDote, 0, 0);
                temp = mSmallDoteEmpty;
                if (valueFloat > level) {
                    temp = mBigDote;
                }
                mPrimitiveOpenGLHelper.onDrawFrame(mProjectionMatrix, mModelMatrix, temp);

            }


        }
    }

    /**
     * Maps piloting mode states 0, 1 and 2 to the normal, drift and racing icons; any other value
     * falls back to normal.
     */
    private TextureOpenGLHelper.TextureData getPilotingModeTexture() {
        switch (mDelosModel.getCurrentInFlyPreferredPilotingModeState()) {
            case 0:
                return mNormalPilotingMode;

            case 1:
                return mDriftPilotingMode;

            case 2:
                return mracingPilotingMode;
        }
        return mNormalPilotingMode;
    }

    private PrimitiveOpenGLHelper.PrimitiveElementCreate getDoteForWifiSignal(int value, int level) {
        if (level > value || value == -1)
            return mSmallDote;

        if (value > 3) {
            mBigDote.setRGB(0.2588235F, 1F, 0.545098F);
            return mBigDote;
        } else if (value <= 3 && value > 1) {
            mBigDote.setRGB(1, 0.568627F, 0);
            return mBigDote;
        } else {
            mBigDote.setRGB(1, 0, 0);
            return mBigDote;
        }
    }

    /**
     * When true, drawProgress skips the horizon cursor.
     */
    public void setPhotoMode(boolean newhudState) {
        mPhotoMode = newhudState;

    }
}

/*
 * A settings screen for shaping the response curves of a gamepad's left and right sticks. onCreate
 * reads an editable params object and a set of defaults from the launching intent, then wires two
 * curve views and two linear/exponential radio groups. Curve edits and type choices are written
 * back into that params object, and onBackPressed returns it as the result. The params hold eight
 * string slots: stick type 1 uses slots 0 to 3 and any other type uses 4 to 7. Even slots belong
 * to the left view and odd slots to the right, with the lower pair of each group used for linear
 * and the upper pair for exponential. A link icon can tie the two views so that changes on one
 * side are repeated on the other.
 */
package com.renrinix.freeflight.gamepad.configuration;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM;
import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.gamepad.preferences.GamePadJoystickParams;
import com.renrinix.freeflight.gamepad.preferences.GamePadSensibility;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ActivityLifeCycle;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Serves as the listener for curve edits, both radio groups and the link icon. All state lives in
 * fields set up in onCreate, and the handlers rely on that having run.
 */
public class JoystickSensibilityActivity extends BaseAppCompatActivity implements CurveGridView.OnCurveChangeListener,
        RadioGroup.OnCheckedChangeListener, View.OnClickListener
{
    public static final int REQUEST_CODE = 100;

    /**
     * Key for the params to edit on entry, and for the edited params placed in the result on back.
     */
    public static final String JOYSTICK_PARAMS_EXTRA = "JOYSTICK_PARAMS_EXTRA";
    /**
     * Key for the default params. Only their string values are kept, as reset values.
     */
    public static final String JOYSTICK_PARAMS_DEFAULT_EXTRA = "JOYSTICK_PARAMS_DEFAULT_EXTRA";

    /**
     * Working params that every handler edits in place. When the intent carries none, saving,
     * refreshing and resetting all do nothing.
     */
    @Nullable
    private GamePadJoystickParams mGamePadJoystickParams;

    /**
     * Left curve view. refreshCurveView and saveCurveViewChanges tell the two views apart by
     * reference, and this one gets the even slots.
     */
    @Nullable
    private CurveGridView mJsXCurveView;
    /**
     * Right curve view, paired with the odd slots.
     */
    @Nullable
    private CurveGridView mJsYCurveView;

    /**
     * Created in onCreate and released in onDestroy. Its theme callback recolors the curves.
     */
    private ProductColor mProductColor;

    @Nullable
    private RadioGroup mLeftRadioGroup;
    @Nullable
    private RadioGroup mRightRadioGroup;
    @Nullable
    private RadioButton mLeftExponentialRadioButton;
    @Nullable
    private RadioButton mRightExponentialRadioButton;

    /**
     * Icon that toggles the link between the two curve views. It shows mLinkedDrawable while
     * linked and mUnlinkedDrawable otherwise.
     */
    @Nullable
    private ImageView mImitateImageView;
    @Nullable
    private Drawable mLinkedDrawable;
    @Nullable
    private Drawable mUnlinkedDrawable;

    /**
     * Stick type taken from the intent. A value of 1 selects slots 0 to 3, and any other value
     * selects slots 4 to 7.
     */
    private int mCurrentJsType = 0;
    /**
     * Last nonzero type whose curves were loaded, so that getJoystickType skips reloading when the
     * same type arrives again.
     */
    private int mLastShowingJsType = 0;

    /**
     * Index of the linear curve type
     */
    public static final int INDEX_LINEAR = 0;
    /**
     * Index of the exponential curve type
     */
    public static final int INDEX_EXPONENTIAL = 1;

    /**
     * Curve type chosen for each side. These fields change only in getCurveTypeFromCheckId and
     * decide which slot of a side is read or written.
     */
    private int mLeftIndexChecked = INDEX_EXPONENTIAL;
    private int mRightIndexChecked = INDEX_EXPONENTIAL;

    /**
     * Original sensibility values, used to reset the curves
     */
    @NonNull
    private String[] mCurveResetValues = new String[8];

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on every start, not just once per creation.
        Analytic.getInstance().trackScreenRemoteControllerAxisSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.configuration_joystick_sensibility_view);

        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must come before anything else that reads mGamePadJoystickParams.
        getJoystickSensibilities(getIntent());

        mJsXCurveView = (CurveGridView) findViewById(R.id.first_curve_view);
        if (mJsXCurveView != null)
        {
            mJsXCurveView.addListener(this);
        }
        mJsYCurveView = (CurveGridView) findViewById(R.id.second_curve_view);
        if (mJsYCurveView != null)
        {
            mJsYCurveView.addListener(this);
        }

        // Both icons are tinted once here, and the link toggle only swaps between them.
        mLinkedDrawable = getDrawable(R.drawable.settings_linked, R.color.white);
        mUnlinkedDrawable = getDrawable(R.drawable.settings_unlinked, R.color.transparent_white);
        mImitateImageView = (ImageView) findViewById(R.id.joystick_imitate);
        if (mImitateImageView != null)
        {
            mImitateImageView.setImageDrawable(mUnlinkedDrawable);
            mImitateImageView.setOnClickListener(this);
        }

        ImageView resetImageView = (ImageView) findViewById(R.id.image_left_curve_reset);
        if (resetImageView != null)
        {
            // Restores the left slots from the defaults, and the right ones too while linked.
            // Checking exponential fires onCheckedChanged when the selection changes, which
            // updates mLeftIndexChecked before the left curve is reloaded.
            resetImageView.setOnClickListener(v ->
            {
                JoystickSensibilityActivity.this.resetSensibilitySettings(true);
                if (mJsXCurveView.isImitateViewAttached())
                {
                    JoystickSensibilityActivity.this.resetSensibilitySettings(false);
                }

                if (mLeftExponentialRadioButton != null)
                {
                    mLeftExponentialRadioButton.setChecked(true);
                }

                JoystickSensibilityActivity.this.refreshCurveView(mJsXCurveView, mCurrentJsType, mLeftIndexChecked);
            });
        }
        resetImageView = (ImageView) findViewById(R.id.image_right_curve_reset);
        if (resetImageView != null)
        {
            // Mirror of the left reset: right slots first, left slots too when linked, then the
            // right curve is reloaded.
            resetImageView.setOnClickListener(v ->
            {
                JoystickSensibilityActivity.this.resetSensibilitySettings(false);
                if (mJsYCurveView.isImitateViewAttached())
                {
                    JoystickSensibilityActivity.this.resetSensibilitySettings(true);
                }

                if (mRightExponentialRadioButton != null)
                {
                    mRightExponentialRadioButton.setChecked(true);
                }

                JoystickSensibilityActivity.this.refreshCurveView(mJsYCurveView, mCurrentJsType, mRightIndexChecked);
            });
        }

        Button finishButton = (Button) findViewById(R.id.button_back);
        if (finishButton != null)
        {
            // Routes through onBackPressed so the result is always set before closing.
            finishButton.setOnClickListener(v -> onBackPressed());
        }

        mLeftRadioGroup = (RadioGroup) findViewById(R.id.radio_group_left_curve_type);
        if (mLeftRadioGroup != null)
        {
            // Registered before displaySelectedCurveView checks a button, so the initial selection
            // passes through onCheckedChanged and sets up the index fields and curves.
            mLeftRadioGroup.setOnCheckedChangeListener(JoystickSensibilityActivity.this);
        }

        mLeftExponentialRadioButton = (RadioButton) findViewById(R.id.radio_button_left_curve_type_exponential);

        mRightRadioGroup = (RadioGroup) findViewById(R.id.radio_group_right_curve_type);
        if (mRightRadioGroup != null)
        {
            mRightRadioGroup.setOnCheckedChangeListener(JoystickSensibilityActivity.this);
        }

        mRightExponentialRadioButton = (RadioButton) findViewById(R.id.radio_button_right_curve_type_exponential);

        // The type must be read first because displaySelectedCurveView and refreshCurveView branch
        // on mCurrentJsType. The curve views it reloads were already looked up above.
        getJoystickType(getIntent());
        getJoystickName(getIntent());
        displaySelectedCurveView();

        mProductColor = new ProductColor(this);
        // Theme changes recolor the curves through applyUiTheme.
        mProductColor.setOnThemeChangedListener(this::applyUiTheme);

        applyFontToView(R.id.joystick_sensibility_root);
    }

    @Override
    public void onBackPressed()
    {
        // Reuses the launching intent as the result, so its other extras go back together with the
        // edited params.
        Intent returnData = getIntent();
        returnData.putExtra(JOYSTICK_PARAMS_EXTRA, mGamePadJoystickParams);
        setResult(RESULT_OK, returnData);

        // When not resumed, the screen closes through the transition finish instead of the default
        // back handling.
        if (ActivityLifeCycle.isResumed(this))
        {
            super.onBackPressed();
        }
        else
        {
            supportFinishAfterTransition();
        }
    }

    private void applyFontToView(final @IdRes int viewId)
    {
        final View view = findViewById(viewId);
        if (view != null)
        {
            FontUtils.applyFont(this, view);
        }
    }

    @Nullable
    private Drawable getDrawable(final @DrawableRes int drawableId, final @ColorRes int color)
    {
        // A drawable that cannot be loaded is returned as null without a tint.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), drawableId, null);
        if (drawable != null)
        {
            DrawableCompat.setTint(DrawableCompat.wrap(drawable), ContextCompat.getColor(this, color));
        }
        return drawable;
    }

    /**
     * Checks the radio buttons that match the stored selection, reading position 0/1 for type 1
     * and 2/3 otherwise. On the left, a value of 0 or 4 (the left linear slots) checks linear. On
     * the right, 1 or 5 does the same. Any other value checks exponential. For example, type 2
     * with 4 stored at position 2 checks left linear.
     */
    private void displaySelectedCurveView()
    {
        if (mGamePadJoystickParams != null)
        {
            int indexToDisplay;
            if (mLeftRadioGroup != null)
            {
                if (mCurrentJsType == 1)
                {
                    indexToDisplay = mGamePadJoystickParams.getParameterAtIndex(0);
                }
                else
                {
                    indexToDisplay = mGamePadJoystickParams.getParameterAtIndex(2);
                }

                if (indexToDisplay == 0 || indexToDisplay == 4)
                {
                    mLeftRadioGroup.check(R.id.radio_button_left_curve_type_linear);
                }
                else
                {
                    // else, just select Exponential view
                    mLeftRadioGroup.check(R.id.radio_button_left_curve_type_exponential);
                }
            }
            if (mRightRadioGroup != null)
            {
                if (mCurrentJsType == 1)
                {
                    indexToDisplay = mGamePadJoystickParams.getParameterAtIndex(1);
                }
                else
                {
                    indexToDisplay = mGamePadJoystickParams.getParameterAtIndex(3);
                }

                if (indexToDisplay == 1 || indexToDisplay == 5)
                {
                    mRightRadioGroup.check(R.id.radio_button_right_curve_type_linear);
                }
                else
                {
                    // else, just select Exponential view
                    mRightRadioGroup.check(R.id.radio_button_right_curve_type_exponential);
                }
            }
        }
    }

    /**
     * Reads the default sensibilities (kept for reset) and the current joystick params.
     *
     * @param data the intent
     */
    private void getJoystickSensibilities(@NonNull Intent data)
    {
        // The defaults are read first, and their values are copied by position into the
        // eight-entry reset array.
        mGamePadJoystickParams = data.getParcelableExtra(JoystickSensibilityActivity.JOYSTICK_PARAMS_DEFAULT_EXTRA);
        if (mGamePadJoystickParams != null)
        {
            GamePadSensibility[] sensibilities = mGamePadJoystickParams.getSensibilities();

            for (int i = 0, length = sensibilities.length; i < length; i++)
            {
                GamePadSensibility sensibility = sensibilities[i];
                mCurveResetValues[i] = sensibility.getValue();
            }
        }
        // Replaces the defaults with the editable params, which may be null.
        mGamePadJoystickParams = data.getParcelableExtra(JoystickSensibilityActivity.JOYSTICK_PARAMS_EXTRA);
    }

    private void getJoystickName(@NonNull Intent data)
    {
        // If the name extra is missing, the label keeps its layout text.
        String joystickName = data.getStringExtra("JOYSTICK_NAME_EXTRA");

        if (joystickName != null)
        {
            TextView joystickNameTextView = (TextView) findViewById(R.id.joystick_name);
            if (joystickNameTextView != null)
            {
                joystickNameTextView.setText(joystickName);
            }
        }
    }

    private void getJoystickType(@NonNull Intent data)
    {
        // Falls back to 0 when the extra is missing.
        int newJoystickType = data.getIntExtra("JOYSTICK_TYPE_EXTRA", 0);

        // Types outside 0 to 2 are ignored and leave mCurrentJsType unchanged. A type equal to the
        // current one becomes 0. For example, 2 becomes the current type and loads exponential
        // slots 6 and 7 into the views, while 0 stays 0 and loads nothing here.
        if (newJoystickType >= 0 && newJoystickType <= 2)
        {
            if (newJoystickType == mCurrentJsType)
            {
                newJoystickType = 0;
            }

            mCurrentJsType = newJoystickType;

            // refresh the views when the shown joystick type changes
            if (newJoystickType != 0)
            {
                // Reloads the curves only when the type differs from the one last shown.
                if (newJoystickType != mLastShowingJsType)
                {
                    refreshCurveView(mJsXCurveView, newJoystickType, INDEX_EXPONENTIAL);
                    refreshCurveView(mJsYCurveView, newJoystickType, INDEX_EXPONENTIAL);
                }

                mLastShowingJsType = newJoystickType;
            }
        }
    }

    /**
     * Copies the right stick's slots onto the left ones (1 to 0 and 3 to 2 for type 1, 5 to 4 and
     * 7 to 6 otherwise), so both sides hold the same curves before they are linked.
     */
    private void getValueFromImitatedView()
    {
        if (mGamePadJoystickParams != null)
        {
            // copy the right joystick values onto the left joystick
            if (mCurrentJsType == 1)
            {
                mGamePadJoystickParams.setParameter(0, mGamePadJoystickParams.getParameter(1));
                mGamePadJoystickParams.setParameter(2, mGamePadJoystickParams.getParameter(3));
            }
            else
            {
                mGamePadJoystickParams.setParameter(4, mGamePadJoystickParams.getParameter(5));
                mGamePadJoystickParams.setParameter(6, mGamePadJoystickParams.getParameter(7));
            }
        }
    }

    /**
     * Restores both the linear and the exponential slot of one side from the defaults.
     */
    private void resetSensibilitySettings(boolean isLeftJs)
    {
        if (mGamePadJoystickParams != null)
        {
            if (isLeftJs)
            {
                if (mCurrentJsType == 1)
                {
                    mGamePadJoystickParams.setParameter(0, mCurveResetValues[0]);
                    mGamePadJoystickParams.setParameter(2, mCurveResetValues[2]);
                }
                else
                {
                    mGamePadJoystickParams.setParameter(4, mCurveResetValues[4]);
                    mGamePadJoystickParams.setParameter(6, mCurveResetValues[6]);
                }
            }
            else
            {
                if (mCurrentJsType == 1)
                {
                    mGamePadJoystickParams.setParameter(1, mCurveResetValues[1]);
                    mGamePadJoystickParams.setParameter(3, mCurveResetValues[3]);
                }
                else
                {
                    mGamePadJoystickParams.setParameter(5, mCurveResetValues[5]);
                    mGamePadJoystickParams.setParameter(7, mCurveResetValues[7]);
                }
            }
        }
    }

    /**
     * Sets the radio button to match the view's current curve type. MULTI_POINT checks linear, and
     * any other type, UNKNOWN included, checks exponential. A change in selection fires
     * onCheckedChanged.
     */
    private void refreshCurveType(@Nullable CurveGridView jsCurveView, @Nullable RadioGroup jsRadioGroup)
    {
        if (jsCurveView != null && jsRadioGroup != null)
        {
            AxisFilter values = jsCurveView.getCurveType();
            switch (values)
            {
                case AXIS_FILTER_MULTI_POINT:
                    jsRadioGroup.check(jsCurveView == mJsXCurveView ?
                            R.id.radio_button_left_curve_type_linear : R.id.radio_button_right_curve_type_linear);
                    break;
                default:
                    jsRadioGroup.check(jsCurveView == mJsXCurveView ?
                            R.id.radio_button_left_curve_type_exponential : R.id.radio_button_right_curve_type_exponential);
                    break;
            }
        }
    }

    /**
     * Picks the slot from the type and curve index. For example, type 2 exponential gives slot 6
     * to the left view and slot 7 to the right, while type 1 linear gives slots 0 and 1. A view
     * that is neither of the two receives nothing.
     */
    private void refreshCurveView(@Nullable CurveGridView jsCurveView, final int jsTypeIndex, final int curveTypeIndex)
    {
        if (mGamePadJoystickParams != null)
        {
            String dataX = null;
            String dataY = null;
            if (jsTypeIndex != 1)
            {
                if (curveTypeIndex == INDEX_EXPONENTIAL)
                {
                    dataX = mGamePadJoystickParams.getParameter(6);
                    dataY = mGamePadJoystickParams.getParameter(7);
                }
                else
                {
                    dataX = mGamePadJoystickParams.getParameter(4);
                    dataY = mGamePadJoystickParams.getParameter(5);
                }
            }
            else
            {
                if (curveTypeIndex == 1)
                {
                    dataX = mGamePadJoystickParams.getParameter(2);
                    dataY = mGamePadJoystickParams.getParameter(3);
                }
                else
                {
                    dataX = mGamePadJoystickParams.getParameter(0);
                    dataY = mGamePadJoystickParams.getParameter(1);
                }
            }

            if (jsCurveView != null && jsCurveView == mJsXCurveView)
            {
                jsCurveView.refreshCurveWithData(dataX);
            }
            else if (jsCurveView != null && jsCurveView == mJsYCurveView)
            {
                jsCurveView.refreshCurveWithData(dataY);
            }
        }
    }

    /**
     * Writes the view's save string into its slot, using the checked index of its side. For
     * example, type 1 with the right side linear writes slot 1. A null view, another view or a
     * null string writes nothing.
     */
    private void saveCurveViewChanges(@Nullable CurveGridView jsCurveView)
    {
        String filterString = null;
        int indexToSet = 0;
        if (jsCurveView != null && jsCurveView == mJsXCurveView)
        {
            filterString = mJsXCurveView.getAxisFilterSaveString();
            if (mCurrentJsType == 1)
            {
                indexToSet = mLeftIndexChecked == 0 ? 0 : 2;
            }
            else
            {
                indexToSet = mLeftIndexChecked == 0 ? 4 : 6;
            }
        }
        else if (jsCurveView != null && jsCurveView == mJsYCurveView)
        {
            filterString = mJsYCurveView.getAxisFilterSaveString();
            if (mCurrentJsType == 1)
            {
                indexToSet = mRightIndexChecked == 0 ? 1 : 3;
            }
            else
            {
                indexToSet = mRightIndexChecked == 0 ? 5 : 7;
            }
        }
        if (filterString != null && mGamePadJoystickParams != null)
        {
            // store the filter string in the joystick params
            mGamePadJoystickParams.setParameter(indexToSet, filterString);
        }
    }

    @NonNull
    private AxisFilter getCurveTypeFromCheckId(@IdRes int checkId)
    {
        AxisFilter filter;
        switch (checkId)
        {
            case R.id.radio_button_left_curve_type_linear:
                mLeftIndexChecked = INDEX_LINEAR;
                filter = AxisFilter.AXIS_FILTER_MULTI_POINT;
                break;
            case R.id.radio_button_right_curve_type_linear:
                mRightIndexChecked = INDEX_LINEAR;
                filter = AxisFilter.AXIS_FILTER_MULTI_POINT;
                break;
            case R.id.radio_button_left_curve_type_exponential:
                mLeftIndexChecked = INDEX_EXPONENTIAL;
                filter = AxisFilter.AXIS_FILTER_BEZIER_QUADRATIC;
                break;
            case R.id.radio_button_right_curve_type_exponential:
            default:
                mRightIndexChecked = INDEX_EXPONENTIAL;
                filter = AxisFilter.AXIS_FILTER_BEZIER_QUADRATIC;
                break;
        }

        return filter;
    }

    // Selects the joystick axis and the parameter index matching the checked curve type
    private void saveFilterSelection(int checkId)
    {
        // 1 for joystick type 1, 0 otherwise
        int currentJsType = mCurrentJsType == 1 ? 1 : 0;
        // Only whether the type equals 1 matters here. For example, type 2 with left exponential
        // calls setSelectedParameter(2, 6), and type 1 with right linear calls it with (1, 1).
        int leftParameterIndex;
        int rightParameterIndex;
        switch (checkId)
        {
            case R.id.radio_button_left_curve_type_linear:
                leftParameterIndex = currentJsType == 1 ? 0 : 2;
                rightParameterIndex = currentJsType == 1 ? 0 : 4;
                break;
            case R.id.radio_button_right_curve_type_linear:
                leftParameterIndex = currentJsType == 1 ? 1 : 3;
                rightParameterIndex = currentJsType == 1 ? 1 : 5;
                break;
            case R.id.radio_button_left_curve_type_exponential:
                leftParameterIndex = currentJsType == 1 ? 0 : 2;
                rightParameterIndex = currentJsType == 1 ? 2 : 6;
                break;
            case R.id.radio_button_right_curve_type_exponential:
            default:
                leftParameterIndex = currentJsType == 1 ? 1 : 3;
                rightParameterIndex = currentJsType == 1 ? 3 : 7;
                break;
        }
        if (mGamePadJoystickParams != null)
        {
            mGamePadJoystickParams.setSelectedParameter(leftParameterIndex, rightParameterIndex);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Events from any group other than the left one fall through to the right branch.
        if (group == mLeftRadioGroup && mJsXCurveView != null)
        {
            AxisFilter axisFilter = getCurveTypeFromCheckId(checkedId);
            mJsXCurveView.setCurveType(axisFilter);
            refreshCurveView(mJsXCurveView, mCurrentJsType, mLeftIndexChecked);
            saveFilterSelection(checkedId);
            // While linked, the right curve is loaded with the left side's type and the matching
            // right button is checked. This re-enters this method for the right group when its
            // selection changes, and the right group's selection is then recorded.
            if (mJsXCurveView.isImitateViewAttached() && mJsYCurveView != null && mRightRadioGroup != null)
            {
                refreshCurveView(mJsYCurveView, mCurrentJsType, mLeftIndexChecked);

                RadioButton radioButton = (RadioButton) mRightRadioGroup.findViewById(
                        mLeftIndexChecked == INDEX_EXPONENTIAL
                                ? R.id.radio_button_right_curve_type_exponential
                                : R.id.radio_button_right_curve_type_linear);
                radioButton.setChecked(true);

                saveFilterSelection(mRightRadioGroup.getCheckedRadioButtonId());
            }
        }
        else if (mJsYCurveView != null)
        {
            AxisFilter axisFilter = getCurveTypeFromCheckId(checkedId);
            mJsYCurveView.setCurveType(axisFilter);
            saveFilterSelection(checkedId);
            refreshCurveView(mJsYCurveView, mCurrentJsType, mRightIndexChecked);
            // Same linking step in the other direction. The left button is checked to match the
            // right side's type.
            if (mJsYCurveView.isImitateViewAttached() && mJsXCurveView != null && mLeftRadioGroup != null)
            {
                refreshCurveView(mJsXCurveView, mCurrentJsType, mRightIndexChecked);

                RadioButton radioButton = (RadioButton) mLeftRadioGroup.findViewById(
                        mRightIndexChecked == INDEX_EXPONENTIAL
                                ? R.id.radio_button_left_curve_type_exponential
                                : R.id.radio_button_left_curve_type_linear);
                radioButton.setChecked(true);

                if (mRightRadioGroup != null)
                {
                    saveFilterSelection(mRightRadioGroup.getCheckedRadioButtonId());
                }
            }
        }
    }

    @Override
    public void onCurveChange(@NonNull CurveGridView gridView, @NonNull ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM newCurve)
    {
        // Stores the edited curve. While linked, the other view's current string is also stored,
        // in the slot for that view's own side.
        saveCurveViewChanges(gridView);

        if (gridView.isImitateViewAttached())
        {
            saveCurveViewChanges(gridView == mJsXCurveView ? mJsYCurveView : mJsXCurveView);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Does nothing unless the icon and both curve views exist.
        if (mImitateImageView != null && mJsXCurveView != null && mJsYCurveView != null)
        {
            // Only the left view's attached state is consulted to decide between linking and
            // unlinking.
            if (!mJsXCurveView.isImitateViewAttached())
            {
                // Copies the values before linking, then syncs both radio groups to their views'
                // curve types.
                getValueFromImitatedView();
                mJsXCurveView.startImitate(mJsYCurveView);

                refreshCurveType(mJsXCurveView, mLeftRadioGroup);
                refreshCurveType(mJsYCurveView, mRightRadioGroup);

                mImitateImageView.setImageDrawable(mLinkedDrawable);
            }
            else
            {
                // Unlinking leaves the params as they are.
                mJsXCurveView.stopImitate();

                mImitateImageView.setImageDrawable(mUnlinkedDrawable);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The listener is cleared before the helper is destroyed.
        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();
    }

    private void applyUiTheme()
    {
        if (mJsXCurveView != null)
        {
            // Both views get the same color resource whatever the theme.
            mJsXCurveView.setLineColor(ContextCompat.getColor(this, R.color.colorGreenStrokePilotingMode));
        }
        if (mJsYCurveView != null)
        {
            mJsYCurveView.setLineColor(ContextCompat.getColor(this, R.color.colorGreenStrokePilotingMode));
        }
    }

    /**
     * Curve filter kinds, each identified by a tag that a saved filter string starts with.
     */
    public enum AxisFilter
    {
        AXIS_FILTER_UNKNOWN("unknown tag"),
        AXIS_FILTER_MULTI_POINT("ARMF"),
        AXIS_FILTER_BEZIER_QUADRATIC("ARXF");

        @NonNull
        private String mFilterTag;

        AxisFilter(@NonNull String filterTag)
        {
            mFilterTag = filterTag;
        }

        /**
         * Null or empty input returns UNKNOWN. Otherwise the constants are scanned in declaration
         * order and the first whose tag prefixes the input wins, so "ARXF…" gives
         * BEZIER_QUADRATIC. If nothing matches, the input is stored as UNKNOWN's tag, and because
         * that constant is shared, the tag then holds the last unmatched input.
         */
        public static AxisFilter getFilter(@Nullable String filterTag)
        {
            AxisFilter selectedFilter = AXIS_FILTER_UNKNOWN;
            if (filterTag == null || filterTag.isEmpty())
            {
                return selectedFilter;
            }
            for (final AxisFilter filter : AxisFilter.values())
            {
                if (filterTag.startsWith(filter.mFilterTag))
                {
                    selectedFilter = filter;
                    break;
                }
            }
            if (selectedFilter == AXIS_FILTER_UNKNOWN)
            {
                selectedFilter.mFilterTag = filterTag;
            }
            return selectedFilter;
        }
    }

    /**
     * Restricts annotated ints to the two curve index constants. With source retention, the check
     * is made only at build time.
     */
    @IntDef({
            INDEX_LINEAR,
            INDEX_EXPONENTIAL,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface IndexType
    {
    }
}

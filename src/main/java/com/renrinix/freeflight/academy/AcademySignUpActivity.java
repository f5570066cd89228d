/*
 * Registers a new academy account: the form is checked, data left by a previous user is wiped, and
 * a profile-creation request goes through AcademyManager. When that request succeeds, the screen
 * connects at once with the same credentials, stores them in shared preferences, and opens
 * ProfileActivity. Two AcademyListener instances, told apart by a type tag, send the asynchronous
 * replies back into the activity. mLastRequestId holds whichever request is in flight. It decides
 * whether the register button or the spinner shows, and it is what onStop cancels.
 */
package com.renrinix.freeflight.academy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.aracademy.ARAcademyAnonymousProfile;
import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.academy.FileUtils;
import com.renrinix.freeflight.core.academy.RunOfflineManager;
import com.renrinix.freeflight.db.FFMiniDBContentProvider;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AcademySignUpActivity extends BaseAppCompatActivity
{
    /**
     * Key under which onSaveInstanceState writes the current request id.
     */
    private static final String KEY_REQUEST_ID = "requestId";
    /**
     * Sentinel for "no request in flight" in mLastRequestId, and for "no validation error" in
     * createProfile's message id.
     */
    private static final int NONE = -1;

    /**
     * Holds the profile-creation id first, then the connect id once creation succeeds, so onStop
     * cancels whichever stage is running.
     */
    private int mLastRequestId = NONE;
    private AcademyManager mAcademyManager;
    /**
     * Listeners reach the activity through the base class's weak reference; the type tag picks
     * which success or error handler runs.
     */
    @NonNull
    private final AcademyListener mProfileCreationListener = new AcademyListener(this, AcademyListener.TYPE_PROFILE_CREATION);
    @NonNull
    private final AcademyListener mConnectionListener = new AcademyListener(this, AcademyListener.TYPE_CONNECTION);

    private EditText mUsername;
    private EditText mPassword;
    private EditText mConfirmPassword;
    private EditText mEmail;
    private ToggleButton mAgreeInfo;
    private Button mRegisterButton;
    private ProgressBar mRegisterProgress;
    private View mRootView;
    private ProductColor mProductColor;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_academy_signup);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mRootView = findViewById(R.id.layout_signup_root);
        // get views
        final ImageButton backButton = (ImageButton) findViewById(R.id.button_academy_signup_back);
        final TextView labelTitle = (TextView) findViewById(R.id.textview_academy_signup_title);

        mUsername = (EditText) findViewById(R.id.edit_username);
        mPassword = (EditText) findViewById(R.id.edit_password);
        mConfirmPassword = (EditText) findViewById(R.id.edit_confirm_password);
        mEmail = (EditText) findViewById(R.id.edit_email);
        mAgreeInfo = (ToggleButton) findViewById(R.id.checkbox_agree_info);
        // Starts checked; its state at submit time becomes the profile's email-academy flag.
        mAgreeInfo.setChecked(true);
        mAgreeInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Analytics fires only when the box is unchecked, not when it is re-checked.
                if (!isChecked)
                    Analytic.getInstance().trackMainMyFlightsSignUpKoAccept();

                // Forces a redraw of the toggle 100 ms after each change.
                buttonView.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        mAgreeInfo.invalidate();
                    }
                }, 100);
            }
        });

        mRegisterButton = (Button) findViewById(R.id.button_register);
        mRegisterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Hides the keyboard using the clicked view's window token before validation runs.
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                createProfile();
            }
        });
        mRegisterProgress = (ProgressBar) findViewById(R.id.progress_register);

        if (savedInstanceState != null) {
            // the last request executed was cancelled in onStop, so none is running
            mLastRequestId = NONE;
            // With mLastRequestId reset to NONE, updateProgress shows the register button and
            // hides the spinner.
            updateProgress();
        }

        // set buttons listeners
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackActivity();
            }
        });

        // tint drawables
        Drawable drawable = backButton.getDrawable();
        drawable = ThemeTintDrawable.getTintedDrawable(this, drawable);
        backButton.setImageDrawable(drawable);

        mAcademyManager = CoreManager.getInstance().getAcademyManager();

        FontUtils.applyFont(this, mRootView);

        mProductColor = new ProductColor(this);
        // Re-applies product colours whenever the theme changes; onDestroy unregisters this
        // listener.
        mProductColor.setOnThemeChangedListener(new ProductColor.OnThemeChangedListener()
        {
            @Override
            public void onThemeChanged()
            {
                applyUiTheme();
            }
        });
    }

    /**
     * Deletes run summary files whose JSON cannot be read, and those whose "user" field is
     * non-empty. A file whose JSON has no "user" key (JSONException) or an empty "user" is kept.
     * After that, every row of four content-provider tables is removed.
     */
    private void clearDataPreviousUser() {

        // listFiles returns null when the path is not a readable directory, hence the null check.
        File[] dataRunFiles = new File(RunOfflineManager.RUN_SUMMARY_FILES_PATH).listFiles();

        if (dataRunFiles != null && dataRunFiles.length > 0) {

            for (final File dataFile :dataRunFiles) {

                JSONObject json = FileUtils.fileToJsonObject(dataFile);
                String user = null;

                if (json != null) {
                    try {
                        user = json.getString("user");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    dataFile.delete();
                }

                if (user != null && !user.isEmpty())
                    dataFile.delete();
            }
        }

        // A null selection deletes every row of each table.
        getContentResolver().delete(FFMiniDBContentProvider.getUrl("user"), null, null);
        getContentResolver().delete(FFMiniDBContentProvider.getUrl("profile"), null, null);
        getContentResolver().delete(FFMiniDBContentProvider.getUrl("country"), null, null);
        getContentResolver().delete(FFMiniDBContentProvider.getUrl("countries"), null, null);
    }

    @Override
    public void onStop()
    {
        // Only cancels when a request is in flight; the error handlers treat
        // ARACADEMY_ERROR_REQUEST_CANCELED as silent, so no dialog appears for it.
        if (mLastRequestId != NONE)
        {
            mAcademyManager.cancelRequest(mLastRequestId);
        }
        super.onStop();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Analytic.getInstance().trackScreenSignUp();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_REQUEST_ID, mLastRequestId);
    }

    /**
     * Shows exactly one of the register button and the spinner, depending on whether a request is
     * pending.
     */
    private void updateProgress()
    {
        mRegisterButton.setVisibility(mLastRequestId == NONE ? View.VISIBLE : View.GONE);
        mRegisterProgress.setVisibility(mLastRequestId != NONE ? View.VISIBLE : View.GONE);
    }

    private void showErrorDialog(@NonNull String message)
    {
        // No dialog is built once the activity is finishing.
        if (!isFinishing())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(AcademySignUpActivity.this);
            builder.setTitle(R.string.academy_sign_up_error_failure);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.ok, null);
            builder.create().show();

        }
    }

    /**
     * Checks run in order and the first failure sets the message. For example, username "pilot 1"
     * with matching passwords reports the login error even if the email is also bad. Only the
     * email is trimmed, so a username typed as "abc " fails the pattern.
     */
    private void createProfile()
    {
        final String username = mUsername.getText().toString();
        final String password = mPassword.getText().toString();
        final String email = mEmail.getText().toString().trim();
        int messageId = NONE;

        if (username.isEmpty() || password.isEmpty())
        {
            messageId = R.string.academy_error_empty_fields;
        }
        else if (!checkUsername(username))
        {
            messageId = R.string.academy_sign_up_error_login;
        }
        else if (!password.equals(mConfirmPassword.getText().toString()))
        {
            messageId = R.string.academy_sign_up_error_passwords;
        }
        else if (!checkEmailFormat(email))
        {
            messageId = R.string.academy_sign_up_error_email;
        }
        
        
        if (messageId != NONE)
        {
            showErrorDialog(getString(messageId));
        }
        else
        {
            // Previous user data is wiped before the request is sent, so it is gone even if
            // creation later fails.
            clearDataPreviousUser();

            Analytic.getInstance().trackMainMyFlightsSignUp();
            ARAcademyAnonymousProfile profile = new ARAcademyAnonymousProfile();
            profile.setUsername(username);
            profile.setPassword(password);
            profile.setEmail(email);
            profile.setEmailAcademy(mAgreeInfo.isChecked());
            // Storing the id switches the UI to the spinner and lets onStop cancel the request.
            mLastRequestId = mAcademyManager.createProfile(profile, mProfileCreationListener);
            updateProgress();
        }
    }

    @Override
    public void onBackPressed()
    {
        Analytic.getInstance().trackMainMyFlightsSignUpKo();
        onBackActivity();
        // onBackActivity has already started the login screen and called finish before the default
        // back handling runs.
        super.onBackPressed();
    }

    private boolean checkUsername(@NonNull String username)
    {
        // The pattern accepts an empty string, but emptiness is already rejected in createProfile.
        return username.matches("[a-zA-Z0-9_]*");
    }

    private boolean checkEmailFormat(@NonNull String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void onProfileCreationSuccess()
    {
        // The new account signs in at once.
        mLastRequestId = mAcademyManager.connect(mUsername.getText().toString(), mPassword.getText().toString(), mConnectionListener);
    }

    /**
     * Resets state to idle first so the register button returns. With no server message, a
     * connection error maps to the connection text and anything else to the default sign-up error.
     * For example, ARACADEMY_ERROR_REQUEST_CONNECTION with a null string gives
     * academy_error_connection.
     */
    private void onProfileCreationError(@NonNull ARACADEMY_ERROR_ENUM error, @Nullable String errorString)
    {
        mLastRequestId = NONE;
        updateProgress();
        if (error != ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_REQUEST_CANCELED)
        {
            String message = TextUtils.isEmpty(errorString)
                           ? getString(error != ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_REQUEST_CONNECTION
                                        ? R.string.academy_sign_up_default_error
                                        : R.string.academy_error_connection)
                           : errorString;
            showErrorDialog(message);
        }
    }

    private void onConnectionSuccess()
    {
        // Stores the credentials as typed under academy_username and academy_password; apply
        // writes asynchronously.
        final SharedPreferences preferences = getSharedPreferences("academy_shared_preferences",
                                                                   Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("academy_username", mUsername.getText().toString());
        editor.putString("academy_password", mPassword.getText().toString());
        editor.apply();

        // Runs are cleared and the sky controller registered before ProfileActivity opens. finish
        // keeps back navigation from returning here.
        mAcademyManager.clearRuns();
        mAcademyManager.registerSkyController();

        final Intent profileIntent = new Intent(this, ProfileActivity.class);
        startActivity(profileIntent);
        Analytic.getInstance().trackMainMyFlightsSignUpOkAll();
        finish();
    }

    /**
     * Maps connection and authentication errors to specific texts; any other non-cancel error gets
     * the generic message.
     */
    private void onConnectionError(@NonNull ARACADEMY_ERROR_ENUM error)
    {
        mLastRequestId = NONE;
        updateProgress();
        if (error != ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_REQUEST_CANCELED)
        {
            int messageId;
            switch (error)
            {
                case ARACADEMY_ERROR_REQUEST_CONNECTION:
                    messageId = R.string.academy_error_connection;
                    break;
                case ARACADEMY_ERROR_REQUEST_AUTHENTICATION:
                    messageId = R.string.academy_login_error_auth;
                    break;
                default:
                    messageId = R.string.academy_error_generic;
                    break;
            }
            showErrorDialog(getString(messageId));
        }
    }

    /**
     * Opens the login screen with a right-slide transition and finishes this one.
     */
    private void onBackActivity()
    {
		final Intent loginIntent = new Intent(AcademySignUpActivity.this, AcademyLogInActivity.class);
        startActivity(loginIntent);
        AcademySignUpActivity.this.overridePendingTransition(R.anim.anim_slide_right_new, R.anim.anim_slide_right_current);
        finish();
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The listener is cleared before destroy so no theme callback reaches a destroyed
        // activity.
        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();
    }

    private void applyUiTheme()
    {
        mRootView.setBackground(mProductColor.getProductBackgroundDrawable());
        mProductColor.apply(mAgreeInfo);
        // SRC_IN tints the button background with the product colour while keeping its shape.
        mRegisterButton.getBackground().setColorFilter(mProductColor.getProductMainColor(), PorterDuff.Mode.SRC_IN);
        mRegisterButton.setTextColor(mProductColor.getProductMainColor());
    }

    /**
     * Forwards AcademyManager replies to the activity according to mType. When the weak reference
     * is cleared, the reply is dropped, and a type other than the two constants does nothing.
     */
    private static class AcademyListener extends AcademyManager.AcademyRequestListener<AcademySignUpActivity, Object>
    {
        public static final int TYPE_PROFILE_CREATION = 0;
        public static final int TYPE_CONNECTION = 1;

        private final int mType;

        public AcademyListener(@NonNull AcademySignUpActivity activity, int type)
        {
            super(activity);
            mType = type;
        }

        @Override
        public void onSuccess(@Nullable Object result)
        {
            final AcademySignUpActivity activity = mWeakReference.get();
            if (activity != null)
            {
                switch (mType)
                {
                    case TYPE_PROFILE_CREATION:
                        activity.onProfileCreationSuccess();
                        break;
                    case TYPE_CONNECTION:
                        activity.onConnectionSuccess();
                        break;
                }
            }
        }

        @Override
        public void onError(@NonNull ARACADEMY_ERROR_ENUM error, @Nullable Object result)
        {
            final AcademySignUpActivity activity = mWeakReference.get();
            if (activity != null)
            {
                switch (mType)
                {
                    case TYPE_PROFILE_CREATION:
                        // For profile creation the error result is cast to String and used as the
                        // server's error message.
                        activity.onProfileCreationError(error, (String) result);
                        break;
                    case TYPE_CONNECTION:
                        activity.onConnectionError(error);
                        break;
                }
            }
        }
    }
}

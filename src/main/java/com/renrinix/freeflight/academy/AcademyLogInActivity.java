/*
 * Runs the academy sign-in screen, which takes a username and password and also offers a
 * password-reset email. Login first asks for external storage write permission, then wipes locally
 * stored run summaries tied to a user and four content-provider tables, then starts a connect
 * request through AcademyManager. Each request's id is kept in mRequestId, and its answer comes
 * back through one of two AcademyListener instances that hold the activity only weakly. The two
 * listeners are carried across configuration changes through
 * onRetainCustomNonConfigurationInstance, so a recreated screen receives the answer to a request
 * started before rotation. A successful login stores the typed credentials, registers the sky
 * controller and replaces this screen with MyFlightsActivity, while failures end in a message
 * dialog.
 */
package com.renrinix.freeflight.academy;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.aracademy.ARAcademyErrors;
import com.renrinix.arsdk.aracademy.ARAcademyResetPassword;
import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.academy.FileUtils;
import com.renrinix.freeflight.core.academy.RunOfflineManager;
import com.renrinix.freeflight.db.FFMiniDBContentProvider;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ActivityLifeCycle;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AcademyLogInActivity extends BaseAppCompatActivity
{
    /**
     * Key in "academy_shared_preferences" holding the remember-me choice; onCreate reads it to
     * decide whether the saved username and password refill the fields.
     */
    public static final String REMEMBER_ME_SHARED_PREF_KEY = "academy_remember_me";
    private static final int REQUEST_CODE_SIGN_UP = 1;
    private static final int REQUEST_CODE_PERMISSION = 2; // Request write external storage before the connection to remove existent data about previous user

    /**
     * Tag under which the storage permission rationale dialog is shown through the fragment
     * manager.
     */
    private static final String ERROR_FRAGMENT_TAG = "ERROR_FRAGMENT_TAG";

    /**
     * Not final because onCreate swaps in the listener retained from the previous instance after a
     * configuration change.
     */
    @NonNull
    private AcademyListener mLoginListener = new AcademyListener(this, AcademyListener.TYPE_LOGIN);

    @Nullable
    private AcademyManager mAcademyManager;
    /**
     * Id returned by AcademyManager for the request in flight, or -1 when none; it is saved with
     * the instance state so a recreated screen can ask isStillRunning whether to show the progress
     * bar again, and every success or failure handler puts it back to -1.
     */
    private int mRequestId = -1;
    private View mRootLayout;
    private View mBottomButtons;
    private ProgressBar mWaitingProgress;
    private Button mLoginButton;
    private RadioButton mLoginRememberMeNoRadioButton;
    private RadioButton mLoginRememberMeYesRadioButton;
    private EditText mLoginEditText;
    private EditText mPasswordEditText;
    private ProductColor mProductColor;

    private static final String SAVED_REQUEST_ID = "saved_request_id";
    private static final String SAVED_RETRIEVE_PASSWORD_EMAIL = "saved_retrieve_password_email";

    /**
     * Set when the reset dialog is built and cleared once a valid email is sent; while it is
     * non-null its text is saved, and onCreate reopens the dialog prefilled with it.
     */
    @Nullable
    private EditText mRetrievePasswordEmailEditText;
    @NonNull
    private AcademyListener mResetPasswordListener = new AcademyListener(this, AcademyListener.TYPE_RESET_PASSWORD);

    /**
     * Server error codes, matched as prefixes in getErrorStringId; the first two are checked only
     * in email mode, the rest only in field mode.
     */
    private static final String EMAIL_NOT_ASSOCIATED_ERROR_CODE = "21001";
    private static final String CANNOT_RESET_PASSWORD_ERROR_CODE = "21002";
    private static final String SOMETHING_IS_REQUIRED_ERROR_CODE = "10001";
    private static final String SOMETHING_IS_INVALID_ERROR_CODE = "10002";
    private static final String SOMETHING_IS_TOO_LONG_ERROR_CODE = "10010";
    /**
     * A server error starting with any of these prefixes maps to the "already registered" message.
     */
    private static final List<String> SOMETHING_IS_ALREADY_REGISTERED = Arrays.asList(
            "20001",
            "20002",
            "22002");


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academy_login);
        // The screen stays on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Fetched once; both the connect and the reset requests go through this manager.
        mAcademyManager = CoreManager.getInstance().getAcademyManager();
        final SharedPreferences sharedPreferences = getSharedPreferences("academy_shared_preferences", MODE_PRIVATE);

        // Get views
        final ImageButton backButton = findViewById(R.id.button_academy_login_back);
        final TextView titleTextView = findViewById(R.id.textview_academy_login_title);
        final TextView loginLabelTextView = findViewById(R.id.textview_academy_login_username);
        mLoginEditText = findViewById(R.id.edittext_academy_login_username);
        final TextView passwordLabelTextView = findViewById(R.id.textview_academy_login_password);
        mPasswordEditText = findViewById(R.id.edittext_academy_login_password);
        final TextView forgotPasswordTextView = findViewById(R.id.text_academy_login_forgot_password);
        final TextView rememberLabelTextView = findViewById(R.id.textview_academy_login_remember_me);
        final RadioGroup rememberRadioGroup = findViewById(R.id.radiogroup_academy_login_remember_me);
        mLoginRememberMeNoRadioButton = findViewById(R.id.radiobutton_academy_login_remember_me_no);
        mLoginRememberMeYesRadioButton = findViewById(R.id.radiobutton_academy_login_remember_me_yes);
        final TextView signUpTextView = findViewById(R.id.textview_academy_signup);
        final TextView signUpDescriptionTextView = findViewById(R.id.textview_academy_signup_description);
        mLoginButton = findViewById(R.id.button_academy_login);
        mBottomButtons = findViewById(R.id.layout_bottom_buttons);
        final Button signUpButton = findViewById(R.id.button_academy_signup);
        final ImageView signUpImageView = findViewById(R.id.imageview_academy_signup);
        mWaitingProgress = findViewById(R.id.progress_academy_login);
        mRootLayout = findViewById(R.id.layout_academy_login_root);

        // Forgot Password? event
        forgotPasswordTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                passwordForgotten(null);
            }
        });

        // Remember me
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Each change of selection is written at once, so the choice persists even if the user
        // never logs in.
        rememberRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch (checkedId)
                {
                    case R.id.radiobutton_academy_login_remember_me_no:
                        editor.putBoolean(REMEMBER_ME_SHARED_PREF_KEY, false);
                        editor.apply();
                        break;
                    case R.id.radiobutton_academy_login_remember_me_yes:
                        editor.putBoolean(REMEMBER_ME_SHARED_PREF_KEY, true);
                        editor.apply();
                        break;
                }
            }
        });

        // The saved credentials refill the fields only when the stored flag is true; a missing
        // flag counts as false here.
        if (sharedPreferences.getBoolean(REMEMBER_ME_SHARED_PREF_KEY, false))
        {
            mLoginEditText.setText(sharedPreferences.getString("academy_username", ""));
            mPasswordEditText.setText(sharedPreferences.getString("academy_password", ""));
        }
        // Here a missing flag counts as true, so on first start the fields stay empty, "Yes" is
        // checked and true is written back; check also fires the listener above, which writes the
        // same value.
        final boolean rememberMe = sharedPreferences.getBoolean(REMEMBER_ME_SHARED_PREF_KEY, true);
        rememberRadioGroup.check(rememberMe ? R.id.radiobutton_academy_login_remember_me_yes : R.id.radiobutton_academy_login_remember_me_no);
        editor.putBoolean(REMEMBER_ME_SHARED_PREF_KEY, rememberMe);
        editor.apply();

        // Login button event
        mLoginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The soft keyboard is hidden first so it does not cover the permission prompt or
                // the error dialogs that may follow.
                if (v != null)
                {
                    final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                checkPermissionBeforeLogin();
            }
        });

        // Sign up button event
        signUpButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // finish removes the login screen, so leaving sign-up does not return to it.
                startActivity(new Intent(getApplicationContext(), AcademySignUpActivity.class));
                finish();
            }
        });

        // Get request id and password email address
        if (savedInstanceState != null)
        {
            // -1 when nothing was saved, meaning no request.
            mRequestId = savedInstanceState.getInt(SAVED_REQUEST_ID, -1);
            // Take over the listeners of the screen that was turned, so that its pending request answers this one
            final AcademyListener[] listeners = (AcademyListener[]) getLastCustomNonConfigurationInstance();
            if (listeners != null)
            {
                mLoginListener = listeners[0];
                mResetPasswordListener = listeners[1];
                // The retained listeners still point weakly at the destroyed activity; rebinding
                // both to this instance makes their callbacks update the new views.
                mLoginListener.mActivity = mResetPasswordListener.mActivity = new WeakReference<>(this);
            }
            // Progress is shown again only when the manager reports the restored request as still
            // running.
            if (mAcademyManager.isStillRunning(mRequestId))
            {
                displayWaiting(true);
            }

            // Non-null only if a reset dialog was open at save time; that dialog is built directly
            // rather than as a managed fragment, so it has to be rebuilt here with the typed
            // email.
            final String requestEmailAddress = savedInstanceState.getString(SAVED_RETRIEVE_PASSWORD_EMAIL, null);
            if (requestEmailAddress != null)
            {
                passwordForgotten(requestEmailAddress);
            }
        }

        // Images
        signUpImageView.setImageDrawable(ThemeTintDrawable.getTintedDrawable(this, signUpImageView.getDrawable(), R.color.academy_icon_color));

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ActivityLifeCycle.onBackPressed(AcademyLogInActivity.this);
            }
        });
        // The back icon is tinted with the default theme color, while the sign-up icon above uses
        // the academy icon color.
        backButton.setImageDrawable(ThemeTintDrawable.getTintedDrawable(this, backButton.getDrawable()));

        // Product color theme
        mProductColor = new ProductColor(this);
        // Theme changes repaint the colored views through applyUiTheme; onDestroy clears this
        // listener.
        mProductColor.setOnThemeChangedListener(new ProductColor.OnThemeChangedListener()
        {
            @Override
            public void onThemeChanged()
            {
                applyUiTheme();
            }
        });

        // Apply fonts
        FontUtils.applyFont(this, titleTextView);
        FontUtils.applyFont(this, loginLabelTextView);
        FontUtils.applyFont(this, mLoginEditText);
        FontUtils.applyFont(this, passwordLabelTextView);
        FontUtils.applyFont(this, mPasswordEditText);
        FontUtils.applyFont(this, forgotPasswordTextView, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, rememberLabelTextView);
        FontUtils.applyFont(this, rememberRadioGroup, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, signUpTextView);
        FontUtils.applyFont(this, signUpDescriptionTextView);
        FontUtils.applyFont(this, mLoginButton);
        FontUtils.applyFont(this, signUpButton);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Counted each time the screen becomes visible, so also when returning to it.
        Analytic.getInstance().trackScreenSignIn();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Save request id for password reset
        outState.putInt(SAVED_REQUEST_ID, mRequestId);

        // Save retrieve password email if any
        if (mRetrievePasswordEmailEditText != null)
        {
            // The text is saved even when empty, in which case onCreate reopens the dialog with an
            // empty field.
            outState.putString(SAVED_RETRIEVE_PASSWORD_EMAIL, mRetrievePasswordEmailEditText.getText().toString());
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance()
    {
        // onCreate reads these back by position: index 0 is the login listener and index 1 the
        // reset listener, so the order here must match.
        return new AcademyListener[]{mLoginListener, mResetPasswordListener};
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the bottom buttons, so the layout does not
     * shift while the progress bar shows.
     */
    private void displayWaiting(boolean displayWaiting)
    {
        mWaitingProgress.setVisibility(displayWaiting ? View.VISIBLE : View.GONE);
        mBottomButtons.setVisibility(displayWaiting ? View.INVISIBLE : View.VISIBLE);
    }

    // Request write external storage before the connection to remove existent data about previous user
    private void checkPermissionBeforeLogin()
    {
        // Three outcomes: if permission is already granted, login starts directly; if it was
        // denied before, the rationale dialog asks first; otherwise the system prompt appears and
        // its answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                showPermissionRequestDialog();
            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
            }
        }
        else
        {
            login();
        }
    }

    /**
     * Each run-summary file is parsed as JSON. A file that does not parse (null object) is
     * deleted, and so is one with a non-empty "user" value, e.g. {"user":"42"}. A file whose
     * "user" is missing (the JSONException is printed) or empty, e.g. {"user":""}, is kept.
     */
    private void clearDataPreviousUser()
    {
        File file = new File(RunOfflineManager.RUN_SUMMARY_FILES_PATH);
        File[] list = file.listFiles();
        // listFiles gives null when the path is not a readable directory; then only the tables
        // below are cleared.
        if (list != null && list.length > 0)
        {
            for (File f : list)
            {
                JSONObject jsonObject = FileUtils.fileToJsonObject(f);
                String id = null;
                if (jsonObject != null)
                {
                    try
                    {
                        id = jsonObject.getString("user");
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    f.delete();
                }
                if (id != null && !(id.isEmpty()))
                {
                    f.delete();
                }
            }
        }
        // Each table is cleared through the content provider with no selection, so no row is
        // filtered out.
        getContentResolver().delete(FFMiniDBContentProvider.getUrl("user"), null, null);
        getContentResolver().delete(FFMiniDBContentProvider.getUrl("profile"), null, null);
        getContentResolver().delete(FFMiniDBContentProvider.getUrl("country"), null, null);
        getContentResolver().delete(FFMiniDBContentProvider.getUrl("countries"), null, null);
    }

    private void showPermissionRequestDialog()
    {
        PermissionDialogFragment permissionDialog = new PermissionDialogFragment();
        // The rationale dialog cannot be dismissed by back or outside touch; the user must answer
        // Yes or No.
        permissionDialog.setCancelable(false);
        permissionDialog.show(getFragmentManager(), ERROR_FRAGMENT_TAG);
    }

    /**
     * On denial the screen stays as it is: no data is cleared and no request is started.
     */
    private void onPermissionDenied()
    {
        // Do nothing
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_CODE_PERMISSION:
                // An empty result array, as on an interrupted request, counts as a denial.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    login();
                }
                else
                {
                    onPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both fields must be non-empty, e.g. a username with an empty password only shows the
     * empty-fields dialog. The old user's data is cleared before the request is sent, so it is
     * gone even if the login then fails.
     */
    private void login()
    {
        final String login = mLoginEditText.getText().toString();
        final String password = mPasswordEditText.getText().toString();

        // Check if login or password is empty, show message
        if (login.length() > 0 && password.length() > 0)
        {
            clearDataPreviousUser();
            displayWaiting(true);
            // The id is kept so the waiting state can be restored after rotation; the answer
            // arrives in mLoginListener.
            mRequestId = mAcademyManager.connect(login, password, mLoginListener);
        }
        else
        {
            showMessageDialog(R.string.academy_login_error_dialog_title, R.string.academy_error_empty_fields);
        }
    }

    /**
     * Resolves the message resource and defers to the String overload, which decides whether to
     * show it.
     */
    private void showMessageDialog(@StringRes int titleId, @StringRes int messageId)
    {
        showMessageDialog(titleId, getString(messageId));
    }

    private void showMessageDialog(@StringRes int titleId, @Nullable String message)
    {
        // Nothing is shown while the activity is finishing or when the message is empty; the OK
        // button only dismisses.
        if (!isFinishing() && !TextUtils.isEmpty(message))
        {
            new AlertDialog.Builder(this)
                    .setTitle(titleId)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, null)
                    .create()
                    .show();
        }
    }

    private void passwordForgotten(@Nullable String fillEmail)
    {
        // Built anew on every call, from the link and from onCreate after recreation.
        final View v = getLayoutInflater().inflate(R.layout.academy_login_retrieve_password_dialog, null);
        final EditText passwordEmail = v.findViewById(R.id.edittext_academy_retrieve_password_email);
        if (!TextUtils.isEmpty(fillEmail))
        {
            passwordEmail.setText(fillEmail);
        }

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.academy_retrieve_password_dialog_title)
                .setCancelable(false)
                .setView(v)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();

        // The listener is attached after show because getButton has no button before then;
        // replacing the default handler keeps the dialog open when the email is rejected.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checkAndSendResetPasswordEmail(dialog, passwordEmail.getText().toString());
            }
        });

        passwordEmail.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // The keyboard's Done action runs the same check as OK; returning false lets the
                // default editor handling continue.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    checkAndSendResetPasswordEmail(dialog, passwordEmail.getText().toString());
                }
                return false;
            }
        });

        // Kept so onSaveInstanceState can save what the user typed.
        mRetrievePasswordEmailEditText = passwordEmail;
    }

    private void checkAndSendResetPasswordEmail(@NonNull Dialog dialog, @NonNull String email)
    {
        // Only the trimmed text is checked against the email pattern; the request receives the
        // email as typed.
        if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches())
        {
            dialog.dismiss();
            // Cleared so a later recreation does not reopen the dialog.
            mRetrievePasswordEmailEditText = null;
            mRequestId = mAcademyManager.requestPasswordReset(email, mResetPasswordListener);
            displayWaiting(true);
        }
        else
        {
            // An invalid email leaves the dialog open on top of this message so the user can
            // correct it.
            showMessageDialog(R.string.error, R.string.academy_retrieve_password_error_email_invalid);
        }
    }

    /**
     * The typed username and password are stored on every successful login, whatever the
     * remember-me choice; that choice only decides whether onCreate refills the fields.
     */
    private void loginSucceed()
    {
        // Store credentials
        final SharedPreferences.Editor editor = getSharedPreferences("academy_shared_preferences", MODE_PRIVATE).edit();
        editor.putString("academy_username", mLoginEditText.getText().toString());
        editor.putString("academy_password", mPasswordEditText.getText().toString());
        editor.apply();

        if (mAcademyManager != null)
        {
            mAcademyManager.registerSkyController();
        }

        // Start MyFlights activity
        displayWaiting(false);
        // Reset before leaving so no stale id is saved if the activity is recreated before
        // finishing.
        mRequestId = -1;
        startActivity(new Intent(this, MyFlightsActivity.class));
        finish();
    }

    private void loginFailed(ARACADEMY_ERROR_ENUM error)
    {
        // Only connection and authentication errors get their own messages; every other error
        // shows the generic one.
        switch (error)
        {
            case ARACADEMY_ERROR_REQUEST_CONNECTION:
                showMessageDialog(R.string.academy_login_error_dialog_title, R.string.academy_error_connection);
                break;
            case ARACADEMY_ERROR_REQUEST_AUTHENTICATION:
                showMessageDialog(R.string.academy_login_error_dialog_title, R.string.academy_login_error_auth);
                break;
            default:
                showMessageDialog(R.string.academy_login_error_dialog_title, R.string.academy_error_generic);
                break;
        }
        displayWaiting(false);
        mRequestId = -1;
    }

    private void passwordResetSucceed(@Nullable final ARAcademyResetPassword reset)
    {
        // The reset report is not used; any success gives the same message.
        showMessageDialog(R.string.academy_retrieve_password_dialog_title, R.string.academy_retrieve_password_success);
        displayWaiting(false);
        mRequestId = -1;
    }

    private void passwordResetFailed(@NonNull ARACADEMY_ERROR_ENUM error, @Nullable final ARAcademyResetPassword reset)
    {
        // Checked in this order: a connection error first, then the errors in the server report,
        // then a missing report.
        if (error == ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_REQUEST_CONNECTION)
        {
            showMessageDialog(R.string.error, R.string.academy_error_connection);
        }
        else if (reset != null)
        {
            final ARAcademyErrors errorsFromServer = reset.getErrors();
            if (errorsFromServer != null)
            {
                // Display all errors
                final StringBuilder sb = new StringBuilder();
                // Username, password and email errors are looked up in field mode and formatted
                // with their label, e.g. a username error "10001" becomes the "something is
                // required" text filled with the username label.
                addToStringBuilder(sb, R.string.academy_retrieve_password_error_username, getErrorStringId(errorsFromServer.getUsername(), false));
                addToStringBuilder(sb, R.string.academy_retrieve_password_error_password, getErrorStringId(errorsFromServer.getPassword(), false));
                addToStringBuilder(sb, R.string.academy_retrieve_password_error_email, getErrorStringId(errorsFromServer.getEmail(), false));
                // The email error is checked a second time in email mode with no label, so "21001"
                // gives the not-associated text while field mode gives nothing for it.
                addToStringBuilder(sb, -1, getErrorStringId(errorsFromServer.getEmail(), true));

                final String errors = sb.toString();
                // If no code matched any prefix, the builder stays empty and the invalid-email
                // message is shown instead.
                if (TextUtils.isEmpty(errors))
                {
                    showMessageDialog(R.string.error, R.string.academy_retrieve_password_error_email_invalid);
                }
                else
                {
                    showMessageDialog(R.string.error, errors);
                }
            }
            else
            {
                // Unknown email error
                showMessageDialog(R.string.error, R.string.academy_retrieve_password_error_email_invalid);
            }
        }
        else
        {
            // Invalid object returned
            showMessageDialog(R.string.error, R.string.academy_error_generic);
        }

        displayWaiting(false);
        mRequestId = -1;
    }

    /**
     * Only an error id above zero adds text. With a label above zero, the error string is used as
     * a format and the label fills it; without one, the error text is added as it is. Each entry
     * ends with a newline, so the dialog lists one error per line.
     */
    private void addToStringBuilder(@NonNull StringBuilder sb, @StringRes int labelStringId, @StringRes int errorStringId)
    {
        if (errorStringId > 0)
        {
            if (labelStringId > 0)
            {
                sb.append(String.format(getString(errorStringId), getString(labelStringId)));
            }
            else
            {
                sb.append(getString(errorStringId));
            }
            sb.append("\n");
        }
    }

    /**
     * Maps a server error string to a message resource by prefix, or returns -1 for null, empty or
     * unmatched input. Example: "10002..." gives the invalid message when isEmail is false, but -1
     * when it is true.
     */
    @StringRes
    private int getErrorStringId(@Nullable String error, boolean isEmail)
    {
        if (!TextUtils.isEmpty(error))
        {
            if (isEmail)
            {
                if (error.startsWith(EMAIL_NOT_ASSOCIATED_ERROR_CODE))
                {
                    return R.string.academy_retrieve_password_error_email_not_associated;
                }
                else if (error.startsWith(CANNOT_RESET_PASSWORD_ERROR_CODE))
                {
                    return R.string.academy_retrieve_password_error_cannot_reset_password;
                }
            }
            else
            {
                if (error.startsWith(SOMETHING_IS_REQUIRED_ERROR_CODE))
                {
                    return R.string.academy_retrieve_password_error_something_is_required;
                }
                else if (error.startsWith(SOMETHING_IS_INVALID_ERROR_CODE))
                {
                    return R.string.academy_retrieve_password_error_something_is_invalid;
                }
                else if (error.startsWith(SOMETHING_IS_TOO_LONG_ERROR_CODE))
                {
                    return R.string.academy_retrieve_password_error_something_is_too_long;
                }
                else
                {
                    // Checked only after the three single codes fail to match; the first matching
                    // prefix wins.
                    for (String alreadyRegistered : SOMETHING_IS_ALREADY_REGISTERED)
                    {
                        if (error.startsWith(alreadyRegistered))
                        {
                            return R.string.academy_retrieve_password_error_something_is_already_registered;
                        }
                    }
                }
            }
        }
        return -1;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The listener is cleared before destroy so no theme callback reaches views that are being
        // torn down.
        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();
    }

    private void applyUiTheme()
    {
        // One product color drives the progress bar, the login button's background filter and its
        // text.
        final int color = mProductColor.getProductMainColor();
        mWaitingProgress.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        mRootLayout.setBackground(mProductColor.getProductBackgroundDrawable());
        mLoginButton.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        mLoginButton.setTextColor(color);
        mProductColor.apply(mLoginEditText);
        mProductColor.apply(mPasswordEditText);
        mProductColor.apply(mLoginRememberMeNoRadioButton);
        mProductColor.apply(mLoginRememberMeYesRadioButton);
    }

    /**
     * A public static nested class lets the framework recreate this dialog from its class after a
     * configuration change. Yes requests the permission again and No reports a denial to the
     * hosting activity.
     */
    public static class PermissionDialogFragment extends DialogFragment
    {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.permission_request);
            builder.setMessage(R.string.permission_storage_academy);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Requested on behalf of the activity with the same request code, so the
                    // answer reaches the activity's onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    ((AcademyLogInActivity)getActivity()).onPermissionDenied();
                }
            });
            return builder.create();
        }
    }

    /**
     * One listener class serves both request kinds, and mType chooses which handler runs. Answers
     * that arrive after the activity is gone and its weak reference cleared are dropped.
     */
    private static class AcademyListener extends AcademyManager.AcademyRequestListener<AcademyLogInActivity, Object>
    {
        public static final int TYPE_LOGIN = 0;
        public static final int TYPE_RESET_PASSWORD = 1;

        private final int mType;
        // The screen answered: a screen made again on rotation takes it over
        @NonNull
        private WeakReference<AcademyLogInActivity> mActivity;

        public AcademyListener(@NonNull AcademyLogInActivity activity, int type)
        {
            super(activity);
            mType = type;
            // Starts as the reference kept by the superclass; onCreate rebinds it to a recreated
            // activity.
            mActivity = mWeakReference;
        }

        @Override
        public void onSuccess(@Nullable Object report)
        {
            final AcademyLogInActivity activity = mActivity.get();
            if (activity != null)
            {
                switch (mType)
                {
                    case TYPE_LOGIN:
                        activity.loginSucceed();
                        // Logged after loginSucceed has already started MyFlightsActivity and
                        // finished this screen.
                        Analytic.getInstance().trackMainMyFlightsConncetedOk();
                        break;
                    case TYPE_RESET_PASSWORD:
                        // A null report casts to null, which passwordResetSucceed accepts.
                        activity.passwordResetSucceed((ARAcademyResetPassword) report);
                        break;
                }
            }
        }

        @Override
        public void onError(@NonNull ARACADEMY_ERROR_ENUM error, @Nullable Object report)
        {
            final AcademyLogInActivity activity = mActivity.get();
            if (activity != null)
            {
                switch (mType)
                {
                    case TYPE_LOGIN:
                        activity.loginFailed(error);
                        break;
                    case TYPE_RESET_PASSWORD:
                        // The report may be null, and passwordResetFailed then shows the generic
                        // error unless the failure was a connection error.
                        activity.passwordResetFailed(error, (ARAcademyResetPassword) report);
                        break;
                }
            }
        }
    }
}

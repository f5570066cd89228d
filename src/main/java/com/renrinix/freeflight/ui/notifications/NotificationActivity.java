/*
 * Shows a full-screen message with an optional title and a single button, built entirely from
 * intent extras. The static getIntent factories store the title, message and button text as plain
 * strings, resolving any resource ids with the caller's context. onCreate reads those strings
 * back, keeps the screen on, fills the bound views and closes the activity when the button is
 * tapped. Without any extras the activity finishes at once.
 */
package com.renrinix.freeflight.ui.notifications;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.ActivityNotificationBinding;
import com.renrinix.freeflight.util.ui.FontUtils;

public class NotificationActivity extends AppCompatActivity {

    /**
     * These keys are shared by every getIntent factory and onCreate, and the values under them are
     * always strings, so resource ids are turned into text when the intent is built.
     */
    public static final String MESSAGE_TITLE = "messageTitle";
    public static final String MESSAGE_TEXT = "message";
    public static final String BUTTON_TEXT = "button";

    /**
     * Each resource id is resolved here with the caller's context, so the activity receives ready
     * text rather than ids.
     */
    public static Intent getIntent(@NonNull Context context,
                                   @StringRes int messageTitle,
                                   @StringRes int message,
                                   @StringRes int button) {
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.putExtra(BUTTON_TEXT, context.getString(button));
        intent.putExtra(MESSAGE_TITLE, context.getString(messageTitle));
        intent.putExtra(MESSAGE_TEXT, context.getString(message));
        return intent;
    }

    /**
     * A null messageTitle is stored as a null extra, and onCreate then leaves the title view with
     * its layout text.
     */
    public static Intent getIntent(@NonNull Context context,
                                   @Nullable String messageTitle,
                                   @NonNull String message,
                                   @NonNull String button) {
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.putExtra(BUTTON_TEXT, button);
        intent.putExtra(MESSAGE_TITLE, messageTitle);
        intent.putExtra(MESSAGE_TEXT, message);
        return intent;
    }

    /**
     * No title extra is written, so onCreate skips the title view.
     */
    public static Intent getIntent(@NonNull Context context,
                                   @NonNull String message,
                                   @NonNull String button) {
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.putExtra(BUTTON_TEXT, button);
        intent.putExtra(MESSAGE_TEXT, message);
        return intent;
    }

    public static Intent getIntent(@NonNull Context context,
                                   @StringRes int message,
                                   @StringRes int button) {
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.putExtra(BUTTON_TEXT, context.getString(button));
        intent.putExtra(MESSAGE_TEXT, context.getString(message));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ActivityNotificationBinding binding = DataBindingUtil
                .setContentView(this, R.layout.activity_notification);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String messageTitle = bundle.getString(MESSAGE_TITLE, null);
            String message = bundle.getString(MESSAGE_TEXT, null);
            String btnText = bundle.getString(BUTTON_TEXT, null);

            // The title is optional and is only set when present.
            if (messageTitle != null) {
                binding.txtTitle.setText(messageTitle);
            }
            // Message and button text are applied only as a pair; if either is missing, both views
            // keep their layout text.
            if (message != null && btnText != null) {
                binding.txtMessage.setText(message);
                binding.btnOK.setText(btnText);
            }

            // The close handler is only installed when extras exist; with no extras the activity
            // is already finishing.
            binding.btnOK.setOnClickListener(v-> finish());
        } else {
            // finish does not return from onCreate, so the font calls below still run on this
            // path.
            finish();
        }

        // Fonts are applied to all three views on both paths.
        FontUtils.applyFont(this, binding.txtTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(this, binding.txtMessage, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(this, binding.btnOK, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
    }

}

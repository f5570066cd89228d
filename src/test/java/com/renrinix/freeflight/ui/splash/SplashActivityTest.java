/*
 * Drives the splash screen through its permission dialogs and its move to the next screen. Dialog
 * buttons are clicked on the latest alert dialog, and permission results are passed in by calling
 * onRequestPermissionsResult. The next started activity is polled for while the main looper idles
 * and the test thread sleeps. On a first start, location is asked for before storage. Once both
 * are granted, the legal mentions open. After the legal mentions have been marked shown, a new
 * splash opens onboarding instead.
 */
package com.renrinix.freeflight.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.renrinix.freeflight.about.LegalMentionsActivity;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.ui.onboard.OnboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void asksPermissionsThenOpensLegalMentionsOnFirstStartAndOnboardingAfter() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Location is asked first; a refusal is told as denied, and the second refusal sends the
        // user to the app's settings screen.
        click(DialogInterface.BUTTON_POSITIVE);
        // The first dialog's yes requests the coarse location permission.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        splash.onRequestPermissionsResult(123, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // After the denial, the dialog's yes starts the app details settings screen for a result.
        click(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Nothing else opens while the user is in settings, so the wait runs its 50 rounds and
        // returns null.
        assertEquals(null, waitForNextScreen(splash));

        // Granted there, the splash waits its timeout and the firmware copy, then shows the legal mentions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Returning from settings with both permissions granted lets the splash carry on.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_OK, null);
        Intent next = waitForNextScreen(splash);
        assertEquals(LegalMentionsActivity.class.getName(), next.getComponent().getClassName());
        // The legal mentions are told they were opened from the splash.
        assertTrue(next.getBooleanExtra(LegalMentionsActivity.EXTRA_IS_FROM_SPLASH_SCREEN, false));

        // Once the legal mentions are marked shown, a new splash skips them and opens onboarding.
        CoreManager.getInstance().getSettingsStore().setLegalMentionsShown();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(OnboardActivity.class.getName(), waitForNextScreen(again).getComponent().getClassName());
    }

    @Test
    public void storageGrantedAfterItsRationaleOpensTheNextScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With location already granted, storage is the only permission in question.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Storage has a rationale to show, so the splash opens the rationale dialog rather than
        // asking for storage directly.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The rationale's yes asks for storage, and the user grants it.
        grantStorageAskedByTheDialog(splash);
    }

    @Test
    public void storageRefusedThenGrantedFromTheDeniedDialogOpensTheNextScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash asked for storage on start; answering with its own request code reports a
        // refusal.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});

        // Once refused, storage has a rationale: the denied dialog's OK asks for it again, and the user grants it.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Now that a rationale is set, the yes of the denied dialog asks for storage again.
        grantStorageAskedByTheDialog(splash);
    }

    /** The dialog's yes asks for storage, the user grants it, and the splash goes on to the legal mentions. */
    private static void grantStorageAskedByTheDialog(SplashActivity splash) throws Exception {
        click(DialogInterface.BUTTON_POSITIVE);
        // The request made by the dialog's yes, whose code and permissions are passed back with a
        // grant.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The grant is recorded before the result is passed in, so any check the splash makes
        // afterwards finds it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(LegalMentionsActivity.class.getName(), waitForNextScreen(splash).getComponent().getClassName());
    }

    private static void click(int button) {
        // Clicks the latest alert dialog's button, then idles the main looper so work posted by
        // the click runs.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent waitForNextScreen(Activity activity) throws InterruptedException {
        // Up to 50 rounds, each idling 200 ms of looper time and sleeping 20 ms of real time, so
        // background work such as the firmware copy can finish.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                // Started intents with no component are passed over, so only an explicit next
                // screen is returned.
                if (next.getComponent() != null) {
                    return next;
                }
            }
            Thread.sleep(20);
        }
        // null means no screen was opened within the 50 rounds.
        return null;
    }
}

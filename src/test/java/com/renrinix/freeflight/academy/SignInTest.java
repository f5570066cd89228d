package com.renrinix.freeflight.academy;

import static com.renrinix.freeflight.core.rest.StandInAcademyServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrinix.arsdk.aracademy.ARAcademyProfile;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.academy.RunOfflineManager;
import com.renrinix.freeflight.core.rest.StandInAcademyServer;
import com.renrinix.freeflight.ui.profile.FlightsActivity;
import com.renrinix.freeflight.ui.profile.StandInFlights;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Log in (a wrong password first), log out, then sign up, against the stand-in pilots' service.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {

    private StandInAcademyServer mServer;
    /**
     * The app-wide manager taken from CoreManager in setUp; every test checks connection state
     * through it.
     */
    private AcademyManager mAcademyManager;

    @Before
    public void setUp() throws Exception {
        mServer = new StandInAcademyServer("ada", "secret").start();
        StandInAcademyServer.deviceNetworkDown();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mAcademyManager = CoreManager.getInstance().getAcademyManager();
        // The ARAcademyManager is not there as soon as the manager is, so the test waits for it to
        // be non-null before any test uses the manager.
        await(() -> mAcademyManager.getARAcademyManager() != null);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void logInLogOutAndSignUp() {
        Activity login = Robolectric.buildActivity(MyParrotLoginActivity.class).setup().get();
        enter(login, R.id.edittext_academy_login_username, "ada");
        enter(login, R.id.edittext_academy_login_password, "wrong");
        login.findViewById(R.id.button_academy_login).performClick();
        // The wrong password produces an error dialog that appears later, so the test waits for
        // it; its message must be the generic academy error string, and the user must stay
        // disconnected.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.academy_error_generic),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertFalse(mAcademyManager.isUserConnected());

        // The same login screen is reused; only the password changes before the second attempt.
        error.dismiss();
        enter(login, R.id.edittext_academy_login_password, "secret");
        login.findViewById(R.id.button_academy_login).performClick();
        // A successful log-in finishes the login screen and records a start of MyFlightsActivity;
        // the public name must then be the username typed.
        await(login::isFinishing);
        assertEquals(MyFlightsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mAcademyManager.isUserConnected());
        assertEquals("ada", CoreManager.getInstance().getMyParrotManager().getPublicName());

        // Log out from the profile page of the flights screen.
        Activity flights = Robolectric.buildActivity(MyFlightsActivity.class).setup().get();
        // Page 2 of the flights screen is the profile page; its logout button appears only after
        // the switch, hence the wait.
        StandInFlights.showPage(flights, 2);
        await(() -> flights.findViewById(R.id.btnLogout) != null);
        flights.findViewById(R.id.btnLogout).performClick();
        // No await here: the click must disconnect the user before it returns.
        assertFalse(mAcademyManager.isUserConnected());

        // A new pilot signs up and is signed in at once.
        Activity signUp = Robolectric.buildActivity(AcademySignUpActivity.class).setup().get();
        enter(signUp, R.id.edit_username, "bob");
        enter(signUp, R.id.edit_password, "pass1");
        enter(signUp, R.id.edit_confirm_password, "pass1");
        enter(signUp, R.id.edit_email, "bob@example.org");
        // Sign-up finishes its screen, records a start of ProfileActivity and connects the new
        // user, whose username must be in the cached profile.
        signUp.findViewById(R.id.button_register).performClick();
        await(signUp::isFinishing);
        assertEquals(ProfileActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mAcademyManager.isUserConnected());
        assertEquals("bob", mAcademyManager.getProfile().getUser().getUsername());
    }

    @Test
    public void refusedSignUpKeepsThePilotsFlights() throws Exception {
        // Seeds one remote run for a mini drone on the server.
        mServer.addRun("remote-run", "20240101100000",
                ARDiscoveryService.getProductID(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_MINIDRONE), 60000, 0, new JSONArray());
        mServer.signIn();
        StandInAcademyServer.networkAvailable(true);
        // With the network up, opening the flights screen fetches the run; the test waits until
        // the manager knows it, and exactly one summary file must then be on disk.
        Robolectric.buildActivity(FlightsActivity.class).setup();
        await(() -> mAcademyManager.getRunInformation("remote-run") != null);
        File flights = new File(RunOfflineManager.RUN_SUMMARY_FILES_PATH);
        assertEquals(1, flights.listFiles().length);

        // The passwords differ: no account is made, and the signed-in pilot's flight stays.
        Activity signUp = Robolectric.buildActivity(AcademySignUpActivity.class).setup().get();
        enter(signUp, R.id.edit_username, "bob");
        enter(signUp, R.id.edit_password, "pass1");
        enter(signUp, R.id.edit_confirm_password, "pass2");
        enter(signUp, R.id.edit_email, "bob@example.org");
        // The password mismatch is caught before any request: the dialog is checked right after
        // the click with no wait, and the one summary file is still there.
        signUp.findViewById(R.id.button_register).performClick();
        assertEquals(signUp.getString(R.string.academy_sign_up_error_passwords),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, flights.listFiles().length);
    }

    @Test
    public void profileKeptByAnOlderVersionShowsOffline() {
        ARAcademyProfile kept = new ARAcademyProfile();
        kept.setFirstName("Grace");
        // The network is up while the kept profile and connection flags are written and the token
        // is set, then goes down, so getProfile must come from the kept data and not the server.
        StandInAcademyServer.networkAvailable(true);
        // An older version kept the signed-in pilot's profile as text in the settings.
        RuntimeEnvironment.getApplication().getSharedPreferences(AcademyManager.SHARED_PREFERENCES_NAME, 0).edit()
                .putString(AcademyManager.PROFILE_SHARED_PREF_KEY, new Gson().toJson(kept))
                .putBoolean(AcademyManager.IS_CONNECTED_SHARED_PREF_KEY, true)
                .putString(AcademyManager.USERNAME_SHARED_PREF_KEY, "ada").commit();
        CoreManager.getInstance().getRestAdapter().updateUserToken("secret");

        StandInAcademyServer.networkAvailable(false);
        assertEquals("Grace", mAcademyManager.getProfile().getFirstName());
    }

    @Test
    public void remoteControllerMetAfterALogInIsRegisteredAtTheNext() {
        logIn();
        // The first log-in happens before any remote controller is known; disconnect leaves the
        // stored controller entry to be written next.
        mAcademyManager.disconnect();
        // A remote controller is met after the first log-in.
        RuntimeEnvironment.getApplication().getSharedPreferences("DEVICECONTROLLER_SHARED_PREFERENCES_KEY", 0).edit()
                .putInt("PI040SKY", ARDiscoveryService.getProductID(ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_SKYCONTROLLER)).commit();
        // The second log-in must register the controller now found in the device-controller
        // preferences, which shows up as a POST to the sky endpoint in the server's request log.
        logIn();
        await(() -> mServer.requests.contains("POST /api4/sky"));
    }

    @Test
    public void logInEndsOnTheScreenTurnedWhileItWaits() {
        // The controller is kept so the same activity can be recreated, as a screen rotation would
        // do.
        ActivityController<MyParrotLoginActivity> controller = Robolectric.buildActivity(MyParrotLoginActivity.class).setup();
        enter(controller.get(), R.id.edittext_academy_login_username, "ada");
        enter(controller.get(), R.id.edittext_academy_login_password, "secret");
        Activity turned;
        synchronized (mServer) { // the stand-in service answers only once the screen is turned
            controller.get().findViewById(R.id.button_academy_login).performClick();
            // recreate destroys and rebuilds the login screen while the request is held; the new
            // instance must show the progress view and then finish, so the result reaches the
            // recreated screen.
            turned = controller.recreate().get();
        }
        assertEquals(View.VISIBLE, turned.findViewById(R.id.progress_academy_login).getVisibility());
        await(turned::isFinishing);
        assertEquals(MyFlightsActivity.class.getName(), shadowOf(turned).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Logs in with the good credentials and waits for the login screen to finish, leaving the user
     * connected.
     */
    private static void logIn() {
        Activity login = Robolectric.buildActivity(MyParrotLoginActivity.class).setup().get();
        enter(login, R.id.edittext_academy_login_username, "ada");
        enter(login, R.id.edittext_academy_login_password, "secret");
        login.findViewById(R.id.button_academy_login).performClick();
        await(login::isFinishing);
    }

    /**
     * The cast requires id to name a TextView or a subclass such as EditText.
     */
    private static void enter(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}

package com.renrinix.freeflight.academy;

import static com.renrinix.freeflight.core.rest.StandInAcademyServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.rest.StandInAcademyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pilot edits the profile on two pages of the editor, opened from the profile, and saves it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileEditTest {

    /**
     * Set in setUp and stopped in tearDown, so each test gets its own server instance and its own
     * profile JSON.
     */
    private StandInAcademyServer mServer;

    @Before
    public void setUp() throws Exception {
        // start() returns a StandInAcademyServer, which is kept as the running server; the two
        // strings are the credentials that signIn uses.
        mServer = new StandInAcademyServer("ada", "secret").start();
    }

    @After
    public void tearDown() {
        // Runs after every test, including a failed one, so no server is left running into the
        // next test.
        mServer.stop();
    }

    @Test
    public void editPagesAndSave() throws Exception {
        // The returned manager is kept so its cached profile can be checked once the save has gone
        // through.
        AcademyManager academyManager = mServer.signIn();
        Activity editor = editFirstName("Grace");
        ViewPager pager = editor.findViewById(R.id.pager);
        // Page 1 holds the city field; passing false skips the scroll animation, but the page's
        // views may still not exist right after the switch, so the test waits for the field before
        // typing.
        pager.setCurrentItem(1, false);
        await(() -> pager.findViewById(R.id.edit_city) != null);
        ((TextView) pager.findViewById(R.id.edit_city)).setText("Lyon");
        // Jumping to page 3 makes the pager drop the first page, so the first-name field is gone;
        // the save must still send the first name typed there, as the server check below shows.
        pager.setCurrentItem(3, false);
        await(() -> pager.findViewById(R.id.edit_first_name) == null);
        editor.findViewById(R.id.button_save).performClick();

        // The server's copy is polled first (optString gives an empty string while the key is
        // missing), then the manager's copy, so the save must reach both.
        await(() -> "Lyon".equals(mServer.profile.optString("city")));
        assertEquals("Grace", mServer.profile.getString("first_name"));
        await(() -> "Grace".equals(academyManager.getProfile().getFirstName()));
        assertEquals("Lyon", academyManager.getProfile().getCity());
    }

    @Test
    public void saveKeepsAnOldBirthDate() throws Exception {
        // The birth date is seeded before sign-in so the editor loads it; the test only opens the
        // page with the birthday field and saves, and the server must still hold the exact same
        // string.
        mServer.profile.put("birth_date", "1940-05-03T00:00:00");
        mServer.signIn();
        Activity editor = editFirstName("Grace");
        ViewPager pager = editor.findViewById(R.id.pager);
        pager.setCurrentItem(1, false);
        await(() -> pager.findViewById(R.id.edit_birthday) != null);
        editor.findViewById(R.id.button_save).performClick();

        // Waiting for the first name shows that the save has arrived before the birth date is
        // compared.
        await(() -> "Grace".equals(mServer.profile.optString("first_name")));
        assertEquals("1940-05-03T00:00:00", mServer.profile.getString("birth_date"));
    }

    @Test
    public void profileCanBeCleared() {
        AcademyManager academyManager = mServer.signIn();
        // setProfile takes null, and getProfile must then return null and not an earlier copy.
        academyManager.setProfile(null);
        assertNull(academyManager.getProfile());
    }

    @Test
    public void editorShowsNoAvatarWhenThePilotHasNone() {
        // With no avatar key, the editor must still finish loading: the test waits for the avatar
        // progress view to become GONE.
        mServer.profile.remove("avatar");
        mServer.signIn();
        // Exceptions thrown on other threads do not fail a JUnit test, so a default handler
        // gathers them into a thread-safe list, which must stay empty.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Activity editor = editFirstName("Grace");
            await(() -> editor.findViewById(R.id.progress_avatar).getVisibility() == View.GONE);
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            // The earlier handler is restored in finally, so later tests keep the usual crash
            // handling even if an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void addressCommentsStayWhenTheProfileIsReadBack() throws Exception {
        // put returns the JSONObject, so both keys are set in one chain; their values differ, so
        // reading address comments from the wrong field would fail the assertion.
        mServer.profile.put("address_comments", "Gate B").put("comments", "Hello");
        AcademyManager academyManager = mServer.signIn();
        // A network change reloads the profile from the database.
        StandInAcademyServer.networkAvailable(true);
        assertEquals("Gate B", academyManager.getProfile().getAddressComments());
    }

    @Test
    public void savedCountriesKeepTheirCodes() {
        // No sign-in is needed: the country list is read from shared preferences under
        // AcademyManager's own name and key, and the stored entry has numcode 250.
        AcademyManager academyManager = CoreManager.getInstance().getAcademyManager();
        // commit writes synchronously, so the list is stored before the first read.
        RuntimeEnvironment.getApplication().getSharedPreferences(AcademyManager.SHARED_PREFERENCES_NAME, 0).edit()
                .putString(AcademyManager.COUNTRIES_SHARED_PREF_KEY, "[{\"numcode\":250,\"name\":\"FRANCE\",\"iso\":\"FR\"}]").commit();
        // The first read moves the older version's list into the database, the second reads it back.
        academyManager.getSavedProfileCountries();
        assertEquals(250, academyManager.getSavedProfileCountries().get(0).getNumcode());
    }

    /** Opens the editor from the profile of Ada, the signed-in pilot, and types that first name. */
    private static Activity editFirstName(String firstName) {
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The profile screen must first show the signed-in pilot's first name from the server.
        assertEquals("Ada", ((TextView) profile.findViewById(R.id.text_firstname)).getText().toString());
        profile.findViewById(R.id.button_profile_edit).performClick();

        // The click only records the intent; Robolectric does not launch it, so the editor is
        // built from getNextStartedActivity and receives whatever extras the profile screen put on
        // it.
        Activity editor = Robolectric.buildActivity(ProfileEditActivity.class, shadowOf(profile).getNextStartedActivity())
                .setup().get();
        ((TextView) editor.findViewById(R.id.pager).findViewById(R.id.edit_first_name)).setText(firstName);
        return editor;
    }
}

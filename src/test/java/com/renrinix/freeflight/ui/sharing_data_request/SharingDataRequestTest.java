/*
 * Checks the data sharing screen. The continue button stays disabled until a choice is made. Each
 * choice is written at once to the settings store. Continue then starts the social login screen
 * and finishes this one.
 */
package com.renrinix.freeflight.ui.sharing_data_request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.ui.social_login.SocialLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharingDataRequestTest {

    @Test
    public void acceptAndDeclineAreStored() {
        SharingDataRequestActivity activity = Robolectric.buildActivity(SharingDataRequestActivity.class).setup().get();
        View next = activity.findViewById(R.id.btnContinue);
        // No choice has been made yet, so continue starts disabled.
        assertFalse(next.isEnabled());

        // The right button turns sharing on; the left one below turns it back off, so the last
        // click wins.
        activity.findViewById(R.id.rdThirdRight).performClick();
        assertTrue(next.isEnabled());
        assertTrue(shared());
        activity.findViewById(R.id.rdThirdLeft).performClick();
        assertFalse(shared());

        // Continue carries on with sharing off.
        next.performClick();
        assertEquals(SocialLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static boolean shared() {
        // Reads the stored choice rather than the screen's buttons.
        return CoreManager.getInstance().getSettingsStore().getDataConfidentialitySettings().shareAnonymousFlightData;
    }
}

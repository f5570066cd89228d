/*
 * Checks that the two update tutorials render for one product, built by Robolectric from explicit
 * intents with no drone connected: the Bluetooth tutorial shows its labelled button and its site
 * link starts a view intent for that product's update page, then the computer tutorial shows its
 * USB message and its title.
 */
package com.renrinix.freeflight.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.update.updates_list_screen.activity.TutorialUpdateViaComputerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateTutorialsTest {

    @Test
    public void theUpdateTutorialAndTheUpdateViaComputerTutorialShow() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs create, start, resume and visible, so the views are attached and isShown()
        // can be true; the product and task extras decide which texts and which page the screen
        // uses.
        UpdateTutorialActivity tutorial = Robolectric.buildActivity(UpdateTutorialActivity.class, new Intent(app, UpdateTutorialActivity.class)
                .putExtra(UpdateTutorialActivity.PRODUCT, "ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3")
                .putExtra(UpdateTutorialActivity.TASK, UpdateProgressUIControl.INSTALL)).setup().get();
        assertTrue(tutorial.findViewById(R.id.btnViaBluetooth).isShown());
        assertEquals("Update via Bluetooth", ((TextView) tutorial.findViewById(R.id.btnViaBluetooth)).getText().toString());
        tutorial.findViewById(R.id.txtParrotSiteLink).performClick();
        // The click does not open anything under Robolectric; the started intent is queued on the
        // application shadow and its data string holds the page address the link chose.
        assertEquals("https://www.renrinix.com/en/update/mambo", shadowOf(app).getNextStartedActivity().getDataString());

        TutorialUpdateViaComputerActivity computer = Robolectric.buildActivity(TutorialUpdateViaComputerActivity.class,
                new Intent(app, TutorialUpdateViaComputerActivity.class)
                        .putExtra(TutorialUpdateViaComputerActivity.PRODUCT_KEY, "ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3")).setup().get();
        // Compared with the string resource rather than a literal, so the check is on which
        // message is chosen and not on its wording.
        assertEquals(app.getString(R.string.tutorial_update_via_computer_usb_screen_message),
                ((TextView) computer.findViewById(R.id.textview_tutorial_update_via_computer_message)).getText().toString());
        assertTrue(computer.findViewById(R.id.textview_tutorial_update_via_computer_title).isShown());
    }
}

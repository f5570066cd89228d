/*
 * Builds the notification screen from the intent its own factory makes, with a message and a
 * button label given as string resources, then checks both texts and that clicking the button
 * finishes the screen.
 */
package com.renrinix.freeflight.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.renrinix.freeflight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Test
    public void showsItsMessageAndClosesOnItsButton() {
        Intent intent = NotificationActivity.getIntent(RuntimeEnvironment.getApplication(),
                R.string.connect_to_internet, R.string.ok);
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.connect_to_internet),
                ((TextView) activity.findViewById(R.id.txtMessage)).getText().toString());
        TextView button = activity.findViewById(R.id.btnOK);
        assertEquals(activity.getString(R.string.ok), button.getText().toString());

        // Clicking the button only finishes the screen, with no other screen started, so
        // isFinishing is enough to check it.
        button.performClick();
        assertTrue(activity.isFinishing());
    }
}

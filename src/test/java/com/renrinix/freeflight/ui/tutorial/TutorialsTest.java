/*
 * Checks the home tutorial and the piloting tutorial. The home tutorial opens on the what's-new
 * page, and tapping topics swaps the fragment in the container. The page is read from the fragment
 * manager after the main looper idles. The piloting tutorial's next button steps through four
 * steps. It shows one step text at a time and counts in its own text. A press past the last step
 * finishes the activity.
 */
package com.renrinix.freeflight.ui.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.tutorialPiloting.TutorialPilotingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {

    @Test
    public void homeTutorialPagesFollowTheTopicsAndPilotingTutorialStepsThrough() {
        HomeTutorialActivity home = Robolectric.buildActivity(HomeTutorialActivity.class).setup().get();
        // The what's-new page is shown first, before any topic is tapped.
        assertEquals(WhatsNewTutorialFragment.class, page(home).getClass());

        RecyclerView topics = home.findViewById(R.id.recycler_view_tutorial);
        // Topic rows are tapped by their position in the list: position 1 shows the general page
        // and position 4 the MLS page.
        topics.getChildAt(1).performClick();
        assertEquals(GeneralTutorialFragment.class, page(home).getClass());
        topics.getChildAt(4).performClick();
        assertEquals(MLSTutorialFragment.class, page(home).getClass());

        TutorialPilotingActivity piloting = Robolectric.buildActivity(TutorialPilotingActivity.class).setup().get();
        TextView next = piloting.findViewById(R.id.next_step_button);
        assertEquals(View.VISIBLE, piloting.findViewById(R.id.step1_text).getVisibility());
        // Each press moves one step; the button text shows the step reached out of 4.
        next.performClick();
        assertEquals("2/4", next.getText().toString());
        // The step before is hidden with GONE while the new step's text is shown.
        assertEquals(View.GONE, piloting.findViewById(R.id.step1_text).getVisibility());
        assertEquals(View.VISIBLE, piloting.findViewById(R.id.step2_text).getVisibility());
        next.performClick();
        next.performClick();
        assertEquals("4/4", next.getText().toString());
        assertEquals(View.VISIBLE, piloting.findViewById(R.id.step4_text).getVisibility());
        // A press on the fourth step finishes the tutorial.
        next.performClick();
        assertTrue(piloting.isFinishing());
    }

    private static Fragment page(HomeTutorialActivity activity) {
        // Idles the main looper so a pending fragment change has run before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}

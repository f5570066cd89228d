/*
 * Walks from About to the legal mentions. Opened from About, the page hides its accept control.
 * Opened from the splash extra, a tap on accept first only shows the scroll-to-bottom message.
 * After the page reports finished, the same tap stores acceptance in the settings, opens
 * SharingDataRequestActivity and finishes.
 */
package com.renrinix.freeflight.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.ui.sharing_data_request.SharingDataRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LegalMentionsTest {

    @Test
    public void aboutOpensLegalMentionsWhoseAcceptanceIsRemembered() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.button_about_legal_mentions).performClick();
        // Robolectric records the started intent instead of launching it, and the test builds the
        // activity itself from that intent.
        Intent shown = shadowOf(about).getNextStartedActivity();
        assertEquals(LegalMentionsActivity.class.getName(), shown.getComponent().getClassName());
        LegalMentionsActivity legal = Robolectric.buildActivity(LegalMentionsActivity.class, shown).setup().get();
        assertEquals(View.GONE, legal.findViewById(R.id.text_legal_mentions_accept).getVisibility());

        // A copy of the same intent with the splash extra set to true.
        Intent fromSplash = new Intent(shown).putExtra(LegalMentionsActivity.EXTRA_IS_FROM_SPLASH_SCREEN, true);
        legal = Robolectric.buildActivity(LegalMentionsActivity.class, fromSplash).setup().get();
        View accept = legal.findViewById(R.id.text_legal_mentions_accept);
        // Not accepted before the page is read to its end.
        accept.performClick();
        assertEquals(View.VISIBLE, legal.findViewById(R.id.txtScrollToBottomMessage).getVisibility());
        // Nothing is stored while the message is shown.
        assertFalse(CoreManager.getInstance().getSettingsStore().isLegalMentionsShown());

        WebView page = legal.findViewById(R.id.legalMentionsWebView);
        // Calls the client's onPageFinished directly, standing in for the web engine; after this
        // the same tap is accepted.
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        accept.performClick();
        assertTrue(CoreManager.getInstance().getSettingsStore().isLegalMentionsShown());
        assertEquals(SharingDataRequestActivity.class.getName(),
                shadowOf(legal).getNextStartedActivity().getComponent().getClassName());
        // The legal screen closes once the next screen has started.
        assertTrue(legal.isFinishing());
    }
}

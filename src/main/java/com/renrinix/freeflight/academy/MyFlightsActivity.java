package com.renrinix.freeflight.academy;

import com.renrinix.freeflight.ui.profile.FlightsActivity;

/**
 * The pilot's flights, as opened after sign-in and from the home screen: the flights screen.
 */
public class MyFlightsActivity extends FlightsActivity {

    /**
     * Extra asking for the screen in full; the flights screen always shows in full.
     */
    public static final String KEY_FULL_UI = "key_full_ui";
}

package com.renrinix.freeflight.academy;

/**
 * Sign-in to the pilot's account, opened from welcome, the flights screens and the profile
 * editor: the academy log-in screen.
 */
public class MyParrotLoginActivity extends AcademyLogInActivity {
}

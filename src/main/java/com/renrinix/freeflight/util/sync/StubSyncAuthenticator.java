package com.renrinix.freeflight.util.sync;

import android.accounts.Account;
import android.support.annotation.NonNull;

/**
 * The sync adapter needs an account to run on; the app has no user accounts, so it syncs on this
 * single local one.
 */
public final class StubSyncAuthenticator {

    private static final String ACCOUNT_NAME = "local";
    private static final String ACCOUNT_TYPE = "com.renrinix.freeflight.sync";

    private StubSyncAuthenticator() {
    }

    @NonNull
    public static Account getAccount() {
        // A new object on each call, but Account equality by name and type makes them all one
        // account.
        return new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
    }
}

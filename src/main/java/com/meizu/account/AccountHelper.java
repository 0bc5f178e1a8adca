/*
 * Answers account questions about the one account type through AccountManager. Each method looks
 * the accounts up again and uses only the first one returned, so on a device with several,
 * whichever comes first decides.
 */
package com.meizu.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * The system's Flyme account (type com.meizu.account, kept by the account app): whether one is
 * signed in on the device and its id (the account name).
 */
public class AccountHelper {
    public static final String ACCOUNT_TYPE = "com.meizu.account";

    private AccountHelper() {
    }

    private static Account getAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        // A null or empty array gives null: hasAccount reads that as false, and getAccountId
        // returns it as it is.
        return accounts != null && accounts.length > 0 ? accounts[0] : null;
    }

    public static boolean hasAccount(Context context) {
        return getAccount(context) != null;
    }

    /**
     * Signed in: an account exists and the account app has issued it a token. A caller that may
     * not read the token counts an existing account as signed in.
     */
    public static boolean isLoggedIn(Context context) {
        Account account = getAccount(context);
        if (account == null) {
            return false;
        }
        try {
            // peekAuthToken reads only a cached token of type "basic" and never prompts. An
            // account whose token was cleared therefore counts as signed out.
            return AccountManager.get(context).peekAuthToken(account, "basic") != null;
        } catch (SecurityException e) {
            return true;
        }
    }

    public static String getAccountId(Context context) {
        Account account = getAccount(context);
        return account == null ? null : account.name;
    }
}

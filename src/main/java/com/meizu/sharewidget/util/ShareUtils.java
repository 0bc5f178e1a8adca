/*
 * Maps uids and intents to user ids, tags intents with a target user, and wraps the per-user
 * framework calls used for second-space share targets. A user id is the uid divided by
 * PER_USER_RANGE, and the calling user's id is derived from Process.myUid the same way; that id
 * decides every fallback. Each reflective wrapper looks the framework method up by name. If the
 * lookup or the call throws, it answers with the plain call when the asked user is the caller, and
 * null otherwise, so callers must expect null for other users.
 */
package com.meizu.sharewidget.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Users and profiles for the share panel's second-space targets. An intent meant for another
 * user carries that user's id in EXTRA_USER_ID. The per-user calls of the framework that are not
 * public are reached by reflection; where they are missing, the calling user's answer is given.
 */
public class ShareUtils {
    public static final int OWNER_USER_ID = 0;
    /**
     * Returned by getUserId(Intent) when the intent is null or carries no EXTRA_USER_ID.
     */
    public static final int INVALID_USER_ID = -10000;
    public static final int PER_USER_RANGE = 100000;
    public static final int SAME_USER = 0;
    public static final int SAME_PROFILE_GROUP = 1;
    public static final int OTHER_USER = 2;
    public static final String EXTRA_USER_ID = "com.meizu.sharewidget.USER_ID";

    private ShareUtils() {
    }

    public static int getUserId(int uid) {
        // Integer division: uid 1010123 gives user 10, and any uid below 100000 gives
        // OWNER_USER_ID.
        return uid / PER_USER_RANGE;
    }

    public static int getUserId(Intent intent) {
        return intent == null ? INVALID_USER_ID : intent.getIntExtra(EXTRA_USER_ID, INVALID_USER_ID);
    }

    public static Intent intentForUser(Intent intent, int userId) {
        // The copy constructor leaves the caller's intent without the extra; only the copy is
        // tagged.
        Intent result = new Intent(intent);
        result.putExtra(EXTRA_USER_ID, userId);
        return result;
    }

    public static UserHandle getUserHandle(int userId) {
        try {
            return (UserHandle) UserHandle.class.getMethod("of", int.class).invoke(null, userId);
        } catch (Exception e) {
            // On failure the calling process's own handle is returned, so the asked user is
            // replaced by the caller.
            return Process.myUserHandle();
        }
    }

    public static UserManager getUserManager(Context context) {
        return (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    /**
     * Ids of the calling user's profiles other than the calling user itself.
     */
    public static int[] getProfileIds(UserManager um) {
        List<UserHandle> profiles = um.getUserProfiles();
        int me = getUserId(Process.myUid());
        int[] ids = new int[profiles.size()];
        int n = 0;
        for (UserHandle handle : profiles) {
            // Each handle's hashCode is taken as its user id and compared with the caller's.
            int id = handle.hashCode();
            if (id != me) ids[n++] = id;
        }
        // ids was sized for every profile but only its first n slots are filled, so they are
        // copied into an exact-length array, which is empty when the caller has no other profiles.
        int[] result = new int[n];
        System.arraycopy(ids, 0, result, 0, n);
        return result;
    }

    public static int getUserRelation(int callingUser, int userId) {
        // SAME_PROFILE_GROUP is never returned here; any two different ids count as OTHER_USER.
        if (callingUser == userId) return SAME_USER;
        return OTHER_USER;
    }

    public static ResolveInfo resolveActivityAsUser(PackageManager pm, Intent intent, int flags, int userId) {
        try {
            Method m = PackageManager.class.getMethod("resolveActivityAsUser", Intent.class, int.class, int.class);
            return (ResolveInfo) m.invoke(pm, intent, flags, userId);
        } catch (Exception e) {
            // Without the hidden method only the caller's own user can be resolved, and any other
            // user gives null.
            return userId == getUserId(Process.myUid()) ? pm.resolveActivity(intent, flags) : null;
        }
    }

    public static Account[] getAccountsAsUser(AccountManager am, int userId) {
        try {
            Method m = AccountManager.class.getMethod("getAccountsAsUser", int.class);
            return (Account[]) m.invoke(am, userId);
        } catch (Exception e) {
            return userId == getUserId(Process.myUid()) ? am.getAccounts() : null;
        }
    }

    public static AuthenticatorDescription[] getAuthenticatorTypesAsUser(AccountManager am, int userId) {
        try {
            Method m = AccountManager.class.getMethod("getAuthenticatorTypesAsUser", int.class);
            return (AuthenticatorDescription[]) m.invoke(am, userId);
        } catch (Exception e) {
            return userId == getUserId(Process.myUid()) ? am.getAuthenticatorTypes() : null;
        }
    }
}

/*
 * Shows a sign-in intent handed in by a caller and, when that screen returns RESULT_OK, calls
 * MzAccountBaseManager.getUserOAuthToken(true) before closing. It closes on any other result as
 * well. actionForBindAccount wraps the intent in an extra and adds FLAG_ACTIVITY_NEW_TASK, which
 * lets it be started from a context that is not an activity.
 */
package com.meizu.media.video.base.online.data.meizu.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows the account app's sign-in screen that AccountManager hands back, from any context, and
 * asks for a fresh token once the user is back.
 */
public class MzAccount2BindActivity extends Activity {
    private static final String EXTRA_LOGIN_INTENT = "login_intent";
    private static final int REQUEST_LOGIN = 1;

    public static void actionForBindAccount(Context context, Intent loginIntent) {
        Intent intent = new Intent(context, MzAccount2BindActivity.class);
        intent.putExtra(EXTRA_LOGIN_INTENT, loginIntent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent loginIntent = getIntent().getParcelableExtra(EXTRA_LOGIN_INTENT);
        // Starts sign-in only on first creation, because after recreation the earlier request is
        // still pending and starting it again would open a second screen.
        if (savedInstanceState == null) {
            if (loginIntent == null) {
                finish();
                return;
            }
            startActivityForResult(loginIntent, REQUEST_LOGIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            MzAccountBaseManager.getInstance().getUserOAuthToken(true);
        }
        finish();
    }
}

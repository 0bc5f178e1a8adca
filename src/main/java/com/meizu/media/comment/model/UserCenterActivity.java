/*
 * Sets up the user center layout, then builds the user homepage URL from CommentManager's homepage
 * base and the intent's user id, business type, subtype and nickname.
 */
package com.meizu.media.comment.model;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;

public class UserCenterActivity extends NightModeActivity {

    private FrameLayout rootLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        rootLayout = (FrameLayout) findViewById(R.id.frame_layout_root);
        Intent intent = getIntent();
        // Missing ids default to -1; type and subtype join the query only when positive, while
        // userId is sent in every case.
        long user_id = intent.getLongExtra("user_id", -1);
        String nickName = intent.getStringExtra("nick_name");
        int business_type = intent.getIntExtra("business_type", -1);
        int business_subtype = intent.getIntExtra("business_subtype", -1);

        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(CommentManager.getInstance().getHomepageUrl());
        builder.appendQueryParameter("userId", String.valueOf(user_id));
        builder.appendQueryParameter("wxversion", "1.0");
        // Asks the page for its dark theme when isNightMode() is true.
        if (CommentManager.getInstance().isNightMode()) {
            builder.appendQueryParameter("theme", "dark");
        }
        if (business_type > 0) {
            builder.appendQueryParameter("bsType", String.valueOf(business_type));
        }
        if (business_subtype > 0) {
            builder.appendQueryParameter("bsSubType", String.valueOf(business_subtype));
        }
        String JS_SOURCE_URL = builder.toString();
        // Appended after toString(), so the nickname goes into the query as given, without the
        // encoding that appendQueryParameter applies.
        JS_SOURCE_URL = JS_SOURCE_URL + "&nickname=" + nickName;

    }

    /**
     * The empty body swallows the back key, so a back press leaves this activity open.
     */
    @Override
    public void onBackPressed() {

    }
}

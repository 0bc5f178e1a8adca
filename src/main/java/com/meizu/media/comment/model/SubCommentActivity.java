/*
 * Hosts a CommentView for sub-comments. On launch and on each new intent, the intent's
 * "sub_comment_bundle" is handed to the view's presenter. Every lifecycle callback is forwarded to
 * the view after the superclass callback returns.
 */
package com.meizu.media.comment.model;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentView;
import com.meizu.media.comment.R;

public class SubCommentActivity extends NightModeActivity {

    private CommentView commentView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_comment);

        //Application传递进来
        CommentManager.getInstance().bindApplication(getApplication());
        loadComment(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads from the new intent, using the view it looked up on the first
        // load.
        loadComment(intent);
    }
    private void loadComment(Intent intent) {
        // The view is looked up once and kept for later loads and for the lifecycle forwards.
        if(commentView == null) {
            commentView = (CommentView) findViewById(R.id.view_sub_comment_view);
        }
        Bundle commentViewBundle = intent.getBundleExtra("sub_comment_bundle");
        // A missing view is logged with its resource id.
        if (commentView == null) {
            Log.e("SubCommentActivity", "mCommentView id:" + R.id.view_sub_comment_view);
        }
        commentView.startPresenter(this,commentViewBundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each forward runs after the superclass callback has returned.
        commentView.handleStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        commentView.handleStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        commentView.handleResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        commentView.handlePause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        commentView.handleDestroy();
    }

}

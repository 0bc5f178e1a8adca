/*
 * Hosts a CommentView, hands it arguments taken from the launching intent, and passes each
 * lifecycle step on to it. onCreate and every later onNewIntent go through bindIntent. bindIntent
 * builds a Bundle either from the query parameters of an ACTION_VIEW intent with the mzcommentsdk
 * scheme or from the comment_bundle extra, then restarts the view's presenter with it. Window
 * theme and background are already set by NightModeActivity.onCreate before the layout is inflated
 * here.
 */
package com.meizu.media.comment.model;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentView;
import com.meizu.media.comment.R;
import com.meizu.media.comment.util.UriParamParser;

public class CommentActivity extends NightModeActivity {

    private CommentView commentView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // The manager receives the application before bindIntent starts the presenter below.
        CommentManager.getInstance().bindApplication(getApplication());
        bindIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bindIntent(intent);
    }

    private void bindIntent(Intent intent) {
        // The view is looked up only once, so a new intent restarts the presenter on the same
        // CommentView instead of a fresh one.
        if (commentView == null) {
            commentView = (CommentView) findViewById(R.id.view_comment_view);
        }
        commentView.startPresenter(this, buildArguments(intent));
    }

    // Arguments come either from a "mzcommentsdk" deep link or from the "comment_bundle" extra.
    private Bundle buildArguments(Intent i) {
        Bundle bundle;
        if (Intent.ACTION_VIEW.equals(i.getAction()) && i.getData() != null && "mzcommentsdk".equals(i.getData().getScheme())) {
            final Uri uri = i.getData();
            bundle = new Bundle();
            // Missing parameters fall back to 0 or "". For example, query
            // business_type=2&business_id=abc yields type 2, id abc, and 0 for subtype and source.
            bundle.putInt("business_type", UriParamParser.getIntQueryParam(uri, "business_type", 0));
            bundle.putInt("business_subtype", UriParamParser.getIntQueryParam(uri, "business_subtype", 0));
            bundle.putString("business_id", UriParamParser.getStringQueryParam(uri, "business_id", ""));
            bundle.putInt("source", UriParamParser.getIntQueryParam(uri, "source", 0));
            bundle.putBundle("extra_comment", UriParamParser.getBundleQueryParam(uri, "extra_comment"));
        } else {
            // Without that extra this is null, and the null goes on to startPresenter unchanged.
            bundle = i.getBundleExtra("comment_bundle");
        }
        return bundle;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // commentView is set here because onCreate always runs bindIntent first. The other
        // lifecycle forwards below rely on the same order.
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

}

/*
 * Builds the page view from its fragment arguments: newInstance stores them, and onCreateView
 * picks a WebView or the fallback text by the url's scheme. Only while a WebView exists do
 * backPressed and fireGlobalEvent act on it. Without one they do nothing, and back may close the
 * screen.
 */
package com.meizu.creator.commons.extend.module.navigator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meizu.creator.commons.R;

import java.util.Map;

/**
 * One creator page. A web page (http or https url) is shown in a WebView, with params added to
 * its query; a mini app page (a JS bundle for the mini-app engine, which is not part of this
 * app) shows the loading-failed text instead.
 */
public class CreatorFragment extends Fragment {
    private static final String ARG_TARGET = "target";
    private static final String ARG_URL = "url";
    private static final String ARG_PARAMS = "params";
    private static final String ARG_APP_ID = "appid";
    private static final String ARG_BUNDLE = "js_bundle";
    private static final String ARG_TYPE = "app_type";

    private WebView webView;

    public static CreatorFragment newInstance(String target, String url, String params, String appId, int appType) {
        // Stores a null JS bundle.
        return newInstance(target, url, params, appId, null, appType);
    }

    public static CreatorFragment newInstance(String target, String url, String params, String appId,
                                              String jsBundleData, int appType) {
        CreatorFragment fragment = new CreatorFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TARGET, target);
        args.putString(ARG_URL, url);
        args.putString(ARG_PARAMS, params);
        args.putString(ARG_APP_ID, appId);
        args.putString(ARG_BUNDLE, jsBundleData);
        args.putInt(ARG_TYPE, appType);
        // Kept as arguments, so Android can recreate the fragment with the same values.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String url = args.getString(ARG_URL);
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        // Compared exactly, so only lower-case "http" and "https" open the WebView.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            webView = new WebView(getActivity());
            webView.getSettings().setJavaScriptEnabled(true);
            // With a WebViewClient set, links load inside this WebView instead of being handed to
            // another app.
            webView.setWebViewClient(new WebViewClient());
            // A url ending "/p?a=1" with params {"b":2} loads "/p?a=1&b=2".
            webView.loadUrl(withParams(url, args.getString(ARG_PARAMS)));
            return webView;
        }
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.navigator_loading_exception_text);
        return text;
    }

    /**
     * params is a JSON object; each of its entries becomes a query parameter.
     */
    static String withParams(String url, String params) {
        // Null or empty params return the url unchanged.
        if (TextUtils.isEmpty(params)) return url;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Text that is not a JSON object makes parseObject throw.
        Map<String, Object> map = JSON.parseObject(params);
        for (Map.Entry<String, Object> e : map.entrySet()) {
            // String.valueOf turns a null value into "null", and appendQueryParameter encodes each
            // value.
            builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        return builder.build().toString();
    }

    /**
     * @return true when the page has nothing to go back to, so the screen may close
     */
    public boolean backPressed() {
        // The WebView's own history is used up first; the screen may close only when it is empty.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
    }

    public void activityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Tells the page an app-wide event (a window event of that name whose detail is the data).
     */
    public void fireGlobalEvent(String eventName, Map<String, Object> data) {
        if (webView != null) {
            // Event "resume" with {"a":1} runs window.dispatchEvent(new
            // CustomEvent("resume",{detail:{"a":1}})).
            String detail = data == null ? "null" : JSON.toJSONString(data);
            // The name goes through toJSONString, so any quotes in it are escaped inside the
            // JavaScript string.
            webView.evaluateJavascript("window.dispatchEvent(new CustomEvent(" + JSON.toJSONString(eventName)
                    + ",{detail:" + detail + "}));", null);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Nulled after destroy, so later backPressed or fireGlobalEvent calls fall to their
            // no-WebView paths.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}

/*
 * Ties JsAdBridge to a WebView. It registers itself under OBJECT_NAME so page script can call
 * call, mzAdCallback and mzAdCall, and it lets the delegate load URLs into the same WebView
 * through WebViewLoader.
 */
package com.meizu.advertise.api;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class SimpleJsAdBridge extends JsAdBridge {

    private WebView mWebView;

    public SimpleJsAdBridge(Context context, WebView webView) {
        super(context, new WebViewLoader(webView));
        // Registration follows super(), so construction of the delegate has finished before any
        // script can reach this object.
        webView.addJavascriptInterface(this, JsAdBridge.OBJECT_NAME);
        mWebView = webView;
    }

    @JavascriptInterface
    @Override
    public void call(String clientId, String promiseId, String args) {
        super.call(clientId, promiseId, args);
    }

    @JavascriptInterface
    @Override
    public void mzAdCallback(String promiseId, String data) {
        super.mzAdCallback(promiseId, data);
    }

    @JavascriptInterface
    @Override
    public void mzAdCall(String event, String data) {
        super.mzAdCall(event, data);
    }

    @Override
    public void release() {
        super.release();
        mWebView.removeJavascriptInterface(JsAdBridge.OBJECT_NAME);
        mWebView = null;
    }

    private static class WebViewLoader implements WebViewCallback {

        private WebView webView;

        WebViewLoader(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void loadUrl(String url) {
            webView.loadUrl(url);
        }
    }
}

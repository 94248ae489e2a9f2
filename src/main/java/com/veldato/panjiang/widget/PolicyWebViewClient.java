/*
 * Keeps link navigation inside the same WebView by loading each requested URL into it directly. It
 * does this for both the request-based callback and the older string-based one, and each still
 * returns what the WebViewClient base returns.
 */
package com.veldato.panjiang.widget;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PolicyWebViewClient extends WebViewClient {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A null request gives the text "null" from String.valueOf, and that text is what gets
        // loaded.
        String requestUrl = String.valueOf(request != null ? request.getUrl() : null);
        if (view != null) {
            view.loadUrl(requestUrl);
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view != null) {
            view.loadUrl(url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}

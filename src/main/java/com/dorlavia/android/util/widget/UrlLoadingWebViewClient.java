/*
 * Keeps followed links inside the WebView by loading each URL into the same view and returning
 * true.
 */
package com.dorlavia.android.util.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlLoadingWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

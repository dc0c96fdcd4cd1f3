// Stand-in for Tencent X5's com.tencent.smtt.sdk.WebViewClient: called from android.webkit's client.
package com.tencent.smtt.sdk;

public class WebViewClient {
    /** false lets the WebView load the URL itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}

/*
 * The constructor wires the title bar's back action to dismiss and loads the URL each time the
 * window is shown. initView sets up a transparent WebView with JavaScript that opens links in
 * place. Because of that, the back key first walks back through the pages opened here and closes
 * the window only when there is no history left.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A web page over the whole screen under a title bar, e.g. the rules behind a notice. Back steps
 * back through the page history before it closes.
 */
public class H5FullScreenDialog extends BaseDialog {
    /**
     * Loaded afresh on every show through the show listener.
     */
    private final String url;
    private WebView webView;

    public H5FullScreenDialog(Context context, final String title, String url) {
        super(context);
        this.url = url;
        // The title bar is looked up on the dialog itself. Its action closes the whole window
        // rather than stepping back a page.
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) findViewById(R.id.top_back);
        topBar.setTitleAndAction(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                webView.loadUrl(H5FullScreenDialog.this.url);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_h5_full_screen;
    }

    @Override
    public void initView(View view) {
        webView = (WebView) view.findViewById(R.id.web_view);
        // Color 0 is fully transparent, so the dialog's background shows until the page paints.
        webView.setBackgroundColor(0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With history, back goes to the previous page. On the first page it closes the window.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            dismiss();
        }
    }
}

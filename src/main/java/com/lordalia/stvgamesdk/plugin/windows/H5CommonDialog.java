/*
 * Shows a web page from h5Url in a WebView over a transparent background, with a loading view that
 * stays until a page finishes loading. http and https links stay inside the WebView, while any
 * other scheme is handed to the system as a browsable view intent and the dialog closes. The back
 * key steps back through page history until the starting URL is reached, then closes the dialog.
 * payInteceptor can instead take Alipay order data from a URL, pay on a worker thread and load the
 * page that comes back.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * H5浮空页
 *
 */

public class H5CommonDialog extends BaseDialog {
    public static final String TAG = "H5CommonDialog";
    private WebView webview;
    /**
     * initView applies this to the root view, so it must be set before the dialog is built; 1 is
     * fully opaque.
     */
    float alpha = 1f;
    /**
     * This must be set before the view is built. initView closes the dialog when it is empty, and
     * the show listener loads it.
     */
    String h5Url;

    public H5CommonDialog(@NonNull Context context) {
        super(context);
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_h5_common_dialog;
    }

    @Override
    public void initView(View view) {
        final LoadingView loadingView = new LoadingView(mContext);
        loadingView.show();
        webview = (WebView) findViewById(R.id.wb);
        WebSettings s = webview.getSettings();
        //设置能够解析Javascript
        s.setJavaScriptEnabled(true);

        //设置是否允许WebView使用File协议
        s.setAllowFileAccess(true);
        //启用或禁用使用内置变焦机构，这个使用屏幕缩放控件
        s.setBuiltInZoomControls(true);
        //不使用缓存，只从网络加载数据。
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用或者禁用Web Storage API,默认false
        s.setDomStorageEnabled(true);
        //启用或禁用地理位置的API
        s.setGeolocationEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty hit-test extra or type 0 is only logged as a redirect; it does not
                // change how the URL is handled.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (TextUtils.isEmpty(hitTestResult.getExtra()) || hitTestResult.getType() == 0) {
                    LOG.e("重定向", "重定向: " + hitTestResult.getType() + " && EXTRA（）" + hitTestResult.getExtra() + "------");//类型为0，extra为空
                    LOG.e("重定向", "GetURL: " + view.getUrl() + "\n" + "getOriginalUrl()" + view.getOriginalUrl());
                    Log.d("重定向", "URL: " + url);
                }
                // Web URLs are loaded into this same WebView.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    webview.loadUrl(url);
                    return false;
                } else {
                    try {
                        // Any other scheme goes to whatever app handles it; clearing the component
                        // leaves the choice of target to the system.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        LOG.CC("shouldOverrideUrlLoading--》启动重载url失败 ");
                    } finally {
                        // The dialog closes whether or not an app was found. Returning true stops
                        // the WebView from trying to load the scheme itself.
                        dismiss();
                    }
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading view is closed when a page finishes, so it covers the wait for the
                // first page.
                loadingView.dismiss();
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        // Loading waits until the dialog is actually shown.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (!TextUtils.isEmpty(h5Url))
                    webview.loadUrl(h5Url);
            }
        });
        view.setAlpha(alpha);
        if (TextUtils.isEmpty(h5Url)) dismiss();

    }

    @Override
    public int getBackGroundColor() {
        // Zero alpha, so the dialog window draws no backdrop colour.
        return Color.parseColor("#00000000");
    }

    @Override
    protected void onStop() {
        // Closing on stop means the dialog does not stay open once its window stops.
        super.onStop();
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    // Back goes to the previous page only while there is history and the current
                    // URL differs from h5Url, ignoring case. For example, after moving from h5Url
                    // to a second page, one back returns to h5Url and the next closes the dialog.
                    if (!TextUtils.isEmpty(h5Url) && keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
                        if (!webview.getUrl().equalsIgnoreCase(h5Url)) {
                            webview.goBack();
                            return true;
                        }
                    }
                    // Back closes the dialog, and the event still reaches the base handler.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                    }
                    break;
                default:
                    break;
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 首先判断url是否可以支付，如果不能支付则按照正常流程加载url；
     * 如果可以支付，则从中拦截出orderInfo，然后调用sdk支付逻辑。
     *
     * @return 总是返回 true
     */
    public boolean payInteceptor(final WebView webView, final String url) {
        // The cast requires the dialog's context to be an Activity.
        final PayTask task = new PayTask((Activity) mContext);
        final String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
        if (!TextUtils.isEmpty(orderInfo)) {
            // h5Pay runs on a new thread, and its result is posted back through the WebView so the
            // page loads on the UI thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final H5PayResultModel h5PayResultModel = task.h5Pay(orderInfo, true);
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(h5PayResultModel.getReturnUrl())) {
                                // This call is posted back to the UI thread.
                                webView.loadUrl(h5PayResultModel.getReturnUrl());

                            }
                            // The dialog closes whether or not a return URL came back.
                            dismiss();
                        }
                    });

                }
            });
            thread.start();
        } else {
            // URLs without order info load as normal pages.
            webView.loadUrl(url);
        }

        return true;
    }


}

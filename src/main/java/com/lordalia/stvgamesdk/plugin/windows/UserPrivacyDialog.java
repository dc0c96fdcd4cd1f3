/*
 * Shows the privacy policy in an embedded WebView inside a dialog titled with the current subject
 * name. The WebView is configured in initView but only loads when the dialog is shown. Its URL is
 * built from the app id, the channel and a service phone number taken from config or a fixed
 * fallback. Links open inside the same WebView, and back walks that history before closing the
 * dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Description : 隐私协议
 */

public class UserPrivacyDialog extends BaseDialog {
    private WebView webview;
    private PercentRelativeLayout root_view;
    /**
     * Format string with four %s slots, filled in order in onShow.
     */
    String xy_userAgree = "https://www.gameportal.example/h5/realN/agress.html?s=%s&a=%s&cn=%s&t=%s";

    public UserPrivacyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_agreement;
    }

    @Override
    public void initView(View contentView) {
        ScoreTopBarLayout back = (ScoreTopBarLayout) contentView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        back.setTitle(SubjectManager.getInstance().getSubjectName() +"隐私政策");
        root_view = (PercentRelativeLayout) contentView.findViewById(R.id.root_view);

        // 特定渠道定制
        if (ChannelUtils.isChangchengK()) {
            // One specific channel gets extra left padding, scaled from a design size of 50.
            int left = DisplayHelper.getInstance(mContext).getSizeByMinWidth(50);
            contentView.setPadding(left, 0, 0, 0);
        }
        webview = findViewById(R.id.wb_agreement);
        // A background colour of 0 is fully transparent, so the dialog's own background shows
        // through the page.
        webview.setBackgroundColor(0);
        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webview.setOverScrollMode(View.OVER_SCROLL_NEVER);


        WebSettings webSettings = webview.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // JavaScript is on and the cache is off, so each show fetches the page again.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // Fades from opaque to invisible over 500 ms. Without fillAfter, the view returns to full
        // opacity when the animation ends.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        webview.startAnimation(animation);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView,
                // which builds the history used by onBackPressed.
                view.loadUrl(url);
                return true;
            }
        });
        // 增加Console打印功能
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Page console output is written to the log, and returning true marks the message
                // as handled.
                LOG.d("onConsoleMessage", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                return true;
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Built at show time, so the phone number reflects the current config. The first
                // argument is always the fixed value 1.
                String xy_userAgree_load = String.format(xy_userAgree, "1", Launcher.mAppId, Launcher.mChannel, getServerPhoneNum());
                webview.loadUrl(xy_userAgree_load);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first; only on the first page does it close the dialog.
        if (webview.canGoBack()) {
            webview.goBack();
        }else {
            super.onBackPressed();
            dismiss();

        }
    }


    //  动态获取客服电话
    private String getServerPhoneNum() {
        String servicePhoneNumber = DatConfigManager.getInstance().getServicePhoneNumber();
        LOG.CC("DEV 客服电话 ： " + servicePhoneNumber);
        // TextUtils.isEmpty also treats null as empty, so a missing or empty config value gets the
        // fixed fallback string.
        if (!TextUtils.isEmpty(servicePhoneNumber)) {
            return servicePhoneNumber;
        } else {
            return "400-000-0000";
        }
    }
}

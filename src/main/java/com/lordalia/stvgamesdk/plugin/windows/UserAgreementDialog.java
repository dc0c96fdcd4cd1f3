/*
 * Shows the agreement page in a JavaScript-enabled WebView under a titled back bar. The page
 * address is filled in on every show with the app id and channel from Launcher. Links keep loading
 * inside the same view, and back walks the page history before closing the dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The user agreement page: the same agreement web page as {@link UserPrivacyDialog}, asked for the
 * agreement document (s=2) instead of the privacy policy (s=1).
 */
public class UserAgreementDialog extends BaseDialog {
    private static final String AGREEMENT_URL = "https://www.gameportal.example/h5/realN/agress.html?s=%s&a=%s&cn=%s";
    private WebView webview;

    public UserAgreementDialog(@NonNull Context context) {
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
        // The title is the subject name followed by the agreement label.
        back.setTitle(SubjectManager.getInstance().getSubjectName() + "用户协议");
        webview = (WebView) contentView.findViewById(R.id.wb_agreement);
        // 0 is fully transparent, so the dialog's background shows through until the page paints.
        webview.setBackgroundColor(0);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this view
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Loaded on show rather than in initView, so each time the dialog opens it
                // requests the page afresh, with "2" selecting the agreement.
                webview.loadUrl(String.format(AGREEMENT_URL, "2", Launcher.mAppId, Launcher.mChannel));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            dismiss();
        }
    }
}

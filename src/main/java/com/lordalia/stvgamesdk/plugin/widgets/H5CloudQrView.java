/*
 * Wraps a QrView in an inflated layout and mostly forwards start, stop, display and callback calls
 * to it. While the view is built it asks NoticeManager for the game notice and labels which phones
 * are supported from the drainage entry. start(cameraId) also shows the back panel only for camera
 * 0, and the no-argument start uses camera 0.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameNotice;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

public class H5CloudQrView extends PercentRelativeLayout {

    private static final String TAG = "H5CloudQrView";
    private QrView qr_view;
    private PercentLinearLayout rl_content;
    private PercentLinearLayout rl_back;
    private TextView tv_support_get_ph;
    private TextView tv_title1;
    private TextView tv_title2;
    private View line;

    public H5CloudQrView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View v = LayoutInflater.from(context).inflate(R.layout.layout_h5_cloud_qr, this, false);
        addView(v);
        initView(v);
    }

    private void initView(View view) {
        rl_content = (PercentLinearLayout) view.findViewById(R.id.rl_content);
        rl_back = (PercentLinearLayout) view.findViewById(R.id.rl_back);
        qr_view = (QrView) view.findViewById(R.id.qr_view);
        tv_support_get_ph = (TextView) view.findViewById(R.id.tv_support_get_ph);
        tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
        tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
        line = view.findViewById(R.id.line);
        setSupportPlatFormText();
    }

    private void setSupportPlatFormText() {
        NoticeManager.getInstance().getGameNotice(new NoticeManager.NoticeManagerCallback() {
            @Override
            public void onFinish(GameNoticeResult result) {
                // With no result or no drainage entry the label keeps the text from the layout.
                if (result == null) return;
                GameNotice drainage = result.getDrainage();
                if (drainage != null) {
                    LOG.i(TAG, ": " + drainage.toString());
                    String supportPlatform = drainage.getSupportPlatform();
                    // Any supportPlatform value of two or more characters selects the two-platform
                    // label; null or shorter values select the Android-only one.
                    if (supportPlatform != null && supportPlatform.length() >= 2) {
                        tv_support_get_ph.setText("支持安卓和苹果手机");
                    } else {
                        tv_support_get_ph.setText("支持安卓手机");
                    }
                }
            }
        });
    }

    public void setShowPosition(int showPosition) {
        // qr_view comes from findViewById, so this guard skips the call if the layout has no such
        // view.
        if (qr_view != null) {
            qr_view.setShowPosition(showPosition);
        }
    }

    public void start(int cameraId) {
        if (cameraId == 0) {
            rl_back.setVisibility(VISIBLE);
        } else {
            rl_back.setVisibility(GONE);
        }

        qr_view.start(cameraId);
    }

    public void start() {
        start(0);
    }

    /**
     * true hides both titles and false shows them; either way the label is set to the app name,
     * and whichever of this call and the asynchronous notice callback runs last decides its text.
     */
    public void isShowIcon(boolean isShow) {
        tv_title1.setVisibility(isShow ? GONE : VISIBLE);
        tv_title2.setVisibility(isShow ? GONE : VISIBLE);
        tv_support_get_ph.setText(Utils.getAPPName(Launcher.activity));
    }

    public void onlyShowQrCodeImage(){
        qr_view.onlyShowQrCode();
    }

    public void stop() {
        qr_view.stop();
    }


    public void setCloudQRCallback(CloudQRCallback cloudQRCallback) {
        qr_view.setCloudQRCallback(cloudQRCallback);
    }

    /**
     * INVISIBLE hides the line but keeps its space in the layout, unlike GONE.
     */
    public void setRightLineEnable(boolean isVisible) {
        if (line != null) {
            line.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        }
    }
}

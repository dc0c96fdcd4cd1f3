/*
 * Full-screen dialog that logs in by scanning a QR code: initView wires the layout, starts
 * decoding through CaptureManager and installs a result interceptor. An accepted result carrying
 * an event id is sent to Api.appQrCodeScan, and a non-null LoginResult goes to Launcher for a
 * native login before the dialog closes. WeChat codes get a hint, other http(s) links open in a
 * browser, and anything else gets a cannot-recognise toast. The start time and isWorking flag
 * throttle scans, while start, stop and dismiss drive the capture's resume, pause and destroy.
 */
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.activity.ScannerActivity;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.SyncAccountWindow;

import java.util.HashMap;
import java.util.Map;

public class ScannerDialog extends BaseDialog {

    /**
     * Categories sent by umevemt as event values; Third has no case there and would map to an
     * empty string.
     */
    private enum ScanType {
        login, getPH, WXLogin, other, Third
    }

    public enum LoginType {
        Auto,
        Scan
    }


    /**
     * The Scan view
     */
    private DecoratedBarcodeView decoratedBarcodeView;
    /**
     * Created in initView, which BaseDialog's constructor calls; onStart, onStop and dismiss all
     * use it.
     */
    private CaptureManager capture;


    private SyncAccountWindow syncAccountWindow;
    private AsyncAccount cacheAsync = null;

    public ScannerDialog(Context context) {
        super(context);

    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(getContext()).inflate(R.layout.activity_scanner_portrait, null);
    }

    /**
     * The Tv Zxing toast view
     */
    private TextView zxing_toast_view;

    /**
     * The Tv course
     */
    private TextView tv_course;

    /**
     * The Btn history
     */
    private Button btn_history;

    /**
     * The Rl title
     */
    private ScoreTopBarLayout topBarLayout;

    /**
     * Time in ms of the last accepted scan; it starts at 0, so the first result always passes the
     * 3-second check.
     */
    private long start;

    /**
     * Set when a scan is accepted and cleared once it is resolved: right away for non-event codes,
     * or in the appQrCodeScan callbacks for event codes.
     */
    private boolean isWorking;


    @Override
    public void initView(View view) {
        zxing_toast_view = (TextView) view.findViewById(R.id.zxing_toast_view);
        tv_course = (TextView) view.findViewById(R.id.tv_course);
        btn_history = (Button) view.findViewById(R.id.btn_history);

        topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.rl_title);
        // Empty title; the action closes the dialog through dismiss, which also releases the
        // capture.
        topBarLayout.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        syncAccountWindow = new SyncAccountWindow(getContext());

        decoratedBarcodeView = (DecoratedBarcodeView) view.findViewById(R.id.zxing_barcode_scanner);


        int sideLenght = DisplayHelper.getInstance(decoratedBarcodeView.getContext()).getSizeByMinWidth(620);
        decoratedBarcodeView.getBarcodeView().setFramingRectSize(new Size(sideLenght, sideLenght));

        capture = new CaptureManager(Launcher.activity, decoratedBarcodeView);
        capture.decode();
        onCaptureManagerReady(capture);


        cacheAsync = AsyncAccount.getCache(getContext());

        // Only without a cached account is the course text hidden and the history button wired to
        // open the sync window.
        if (cacheAsync == null) {
            tv_course.setVisibility(View.GONE);
            btn_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMEvent.onEvent(getContext(), "ACC_PH_clickHelp");
                    showSyncWindow();
                }
            });
        }
    }

    private void showSyncWindow() {
        if (!syncAccountWindow.isShowing()) {
            syncAccountWindow.show();
        }
    }

    private void dismissSyncWindow() {
        if (syncAccountWindow.isShowing()) {
            syncAccountWindow.dismiss();
        }
    }

    private void onCaptureManagerReady(CaptureManager captureManager) {
        captureManager.setResultIntercept(new CaptureResultIntercept() {
            @Override
            public boolean onInterceptResult(BarcodeResult result) {
                // Example: last accepted at 8000 ms and a result at 10000 ms gives 2000, not over
                // 3000, so it is dropped; a result at 11001 ms is accepted if no scan is in
                // progress.
                long current = System.currentTimeMillis();

                // ignore results within 3 seconds of the last one or while a scan is being handled
                if (current - start > 3 * 1000 && !isWorking) {
                    isWorking = true;
                    start = current;

                    String content = result.getText();
                    // Order: a URL carrying an event id logs in; otherwise filter handles WeChat
                    // and http(s) links; anything left shows the cannot-recognise toast.
                    String eventId = AsyncAccount.getEventIdByUrl(content);
                    if (!StringUtils.isEmpty(eventId)) {
                        umevemt(ScanType.login);
                        getQRByEventId(eventId);
                    } else if (!filter(content)) {
                        cannotRead();
                    } else {
                        // filter already handled the code, so only the busy flag is released.
                        isWorking = false;
                    }
                    LOG.i("eventId", eventId);
                    LOG.i("onInterceptResult", content);
                    return true;
                }

                // Throttled results are reported as intercepted too, so every result stops here.
                return true;
            }
        });
    }

    private void cannotRead() {
        isWorking = false;
        ToastUtil.show(getContext(), "无法识别，请查看使用教程");
    }

    private void getQRByEventId(String eventId) {
        // The request resolves the scan: isWorking is released and the loading view hidden in both
        // callbacks.
        Api.appQrCodeScan(eventId, new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                showToastMessage("-1");
                hideLoadingView();
                isWorking = false;
            }

            @Override
            public void onResponse(LoginResult response) {
                LOG.e("devtag", "response:" + response);
                if (response != null) {
                    // doLogin closes the dialog on success; a null response shows the same toast
                    // as cannotRead instead.
                    doLogin(response);
                } else {
                    ToastUtil.show(getContext(), "无法识别，请查看使用教程");
                }
                isWorking = false;
                hideLoadingView();
            }
        });
    }

    private void doLogin(LoginResult response) {
        UMEvent.onEvent(getContext(), "ACC_PH_scanLoginSuccess");
        if (response != null) {
            // Reported as a Scan login with the account kind from the response, before Launcher
            // performs the native login.
            ScannerDialog.scanLoginSuccessTotal(getContext(), ScannerActivity.LoginType.Scan, response.getLoginType());
            Launcher.getInstance().callNativeLogin(response);
            closeScanner();
        }
    }

    private void closeScanner() {
        // dismiss tears down the capture before Launcher is asked to dismissLoginTv.
        dismiss();
        Launcher.getInstance().dismissLoginTv();
    }

    public static void scanLoginSuccessTotal(Context tContext, ScannerActivity.LoginType type, int loginType) {
        // Maps loginType 0 to 3 to Guest, WeiXin, SMS and Third, and any other value to an empty
        // string. Example: a Scan with loginType 2 sends LoginType=scan and AccTpye=SMS.
        Map<String, String> map = new HashMap<>();
        String AccTpye = "";
        switch (loginType) {
            case 0:
                AccTpye = "Guest";
                break;
            case 1:
                AccTpye = "WeiXin";
                break;
            case 2:
                AccTpye = "SMS";
                break;
            case 3:
                AccTpye = "Third";
                break;
        }
        String loginType1 = "";
        switch (type) {
            case Auto:
                loginType1 = "auto";
                break;
            case Scan:
                loginType1 = "scan";
                break;
        }
        map.put("LoginType", loginType1);
        map.put("AccTpye", AccTpye);
        UMEvent.onEvent(tContext, "ACC_PH_synchLoginSuccessNew", map);
    }


    private void umevemt(ScanType type) {
        String loginType = "";
        switch (type) {
            case login:
                loginType = "login";
                break;
            case getPH:
                loginType = "getPH";
                break;
            case WXLogin:
                loginType = "WXLogin";
                break;
            case other:
                loginType = "other";
                break;
        }
        UMEvent.onEvent(getContext(), "ACC_PH_scanSuccess", loginType);
    }


    private void showToastMessage(String code) {

        // 1012 and -1 write red text into the in-frame hint view, 1013 and 1015 show toasts, and
        // any other code restores the default hint; within this dialog only onError calls it, with
        // -1.
        if (code.equals("1012")) {
            zxing_toast_view.setText("二维码已过期，请重新扫描");
            zxing_toast_view.setTextColor(Color.parseColor("#ff0000"));
        } else if (code.equals("1013")) {
            ToastUtil.show(getContext(), "请扫描" + DeviceState.getAppName(getContext()) + "TV版同步账号二维码");
        } else if (code.equals("1015")) {
            ToastUtil.show(getContext(), "手机端与电视端版本不匹配，请重新下载");
        } else if (code.equals("-1")) {
            zxing_toast_view.setText("网络连接失败，请检查网络");
            zxing_toast_view.setTextColor(Color.parseColor("#ff0000"));
        } else {
            zxing_toast_view.setText("将“账号同步”二维码放入框内");
            zxing_toast_view.setTextColor(getContext().getResources().getColor(R.color.white_f0f0f0));
        }
    }

    /**
     * 判断是否是微信的二维码并作出特殊提示和处理
     *
     * @param result 扫描结果字符串
     * @return true 拦截不再跳转二维码链接
     * false 继续浏览器打开
     */
    private boolean filter(String result) {
        // Checked anywhere in the text and before the scheme test, so a WeChat URL gets the hint
        // instead of the browser.
        if (result.contains("weixin.qq.com")) {
            ToastUtil.show(getContext(), "使用微信扫码登录");
            umevemt(ScanType.WXLogin);
            return true;
        }
        // Case-sensitive prefix match; the link opens in a browser and the scanner closes.
        if (result.startsWith("http://") || result.startsWith("https://")) {
            umevemt(ScanType.other);
            openBrowser(result);
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * 链接跳转
     *
     * @param url 要打开的链接
     */
    private void openBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        getContext().startActivity(intent);
    }

    /**
     * Camera work follows visibility: it is resumed when the dialog starts and paused when it
     * stops.
     */
    protected
    @Override
    void onStart() {
        super.onStart();
        capture.onResume();
    }

    protected
    @Override
    void onStop() {
        super.onStop();
        capture.onPause();
    }

    @Override
    public void dismiss() {
        // The title action, browser links and closeScanner all close through here, so the capture
        // is destroyed and any sync window and loading view hidden before the window closes.
        capture.onDestroy();
        dismissSyncWindow();
        hideLoadingView();
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets first chance at each key; the dialog's default handling runs only
        // if it returns false.
        return decoratedBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}

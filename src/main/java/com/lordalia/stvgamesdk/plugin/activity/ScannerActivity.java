/*
 * Runs a QR scanning screen on top of the barcode library's CaptureActivity, picks a portrait or
 * landscape layout and sizes a square scan frame. Each decoded result goes through an intercept
 * installed once the capture manager is ready. A three-second throttle plus the isWorking flag let
 * only one result be handled at a time. Text that yields an event id is sent to Api.appQrCodeScan,
 * and a non-null LoginResult is passed to Launcher for native login before the scanner closes.
 * WeChat links show a hint, other http(s) links open in a browser, and anything else shows an
 * unreadable notice, with a UMEvent recorded on most branches.
 */
package com.lordalia.stvgamesdk.plugin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CaptureResultIntercept;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.Size;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.HandlerUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.BindGuestToastWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.SyncAccountWindow;

import java.util.HashMap;
import java.util.Map;

public class ScannerActivity extends CaptureActivity implements Handler.Callback {

    private HandlerUtil.HandlerHolder handlerHolder;
    private DecoratedBarcodeView decoratedBarcodeView;
    private SyncAccountWindow syncAccountWindow;
    private LoadingView loadingView;
    private BindGuestToastWindow guestToastWindow;
    private TextView zxing_toast_view;
    private Button btn_history;
    /**
     * Time in milliseconds of the last accepted scan; it starts at 0, so the first scan always
     * passes the three-second check.
     */
    private long start;
    /**
     * Set when a scan is accepted and cleared on every finished path: the network callbacks,
     * cannotRead, the handled-link branch and the guest window's dismiss callback.
     */
    private boolean isWorking;//控制同一时间只处理一个扫描结果
    private AsyncAccount cacheAsync = null;//用来判断是否已经有缓存账号了
    private TextView tv_course;//账号同步教程
    private ScoreTopBarLayout topBarLayout;

    @Override
    protected DecoratedBarcodeView initializeContent() {
        // Portrait devices also lock the orientation so the portrait layout is not swapped out on
        // rotation; other orientations keep the default behaviour.
        if (DeviceState.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_scanner_portrait);
        } else {
            setContentView(R.layout.activity_scanner);
        }
        // Forces the window to fill the screen whatever size the layout or theme would give it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        decoratedBarcodeView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        // The frame side is whatever DisplayHelper derives from 620 for this screen, used for both
        // width and height to keep the frame square.
        int width = DisplayHelper.getInstance(decoratedBarcodeView.getContext()).getSizeByMinWidth(620);
        decoratedBarcodeView.getBarcodeView().setFramingRectSize(new Size(width, width));
        initView();
        return decoratedBarcodeView;
    }

    @Override
    protected void onCaptureManagerReady(CaptureManager manager) {
        LOG.i("manager is ready", "");
        // The intercept returns true on every path, including throttled scans.
        manager.setResultIntercept(new CaptureResultIntercept() {
            @Override
            public boolean onInterceptResult(BarcodeResult result) {
                long s = System.currentTimeMillis();
                // Example: a scan accepted at t=10000 sets start=10000, so a second read at
                // t=12000 (2000 ms later) is dropped, while one at t=13500 is handled if isWorking
                // is false.
                if (s - start > 3000 && !isWorking) {
                    isWorking = true;
                    // start moves only when a scan is accepted, so the three seconds count from
                    // that scan, not from rejected ones.
                    start = s;
                    String text = result.getText();
                    String eventId = AsyncAccount.getEventIdByUrl(text);

                    // On the event-id path isWorking stays true until a network callback clears
                    // it.
                    if (!StringUtils.isEmpty(eventId)) {
                        umevemt(ScanType.login);
                        getQRByEventId(eventId);
                    } else if (!filter(text)) {
                        cannotRead();
                    } else {
                        isWorking = false;
                    }


                    LOG.i("eventId", eventId);
                    LOG.i("onInterceptResult", text);
                    return true;
                }
                return true;
            }
        });
    }


    /**
     * Maps the scan type to a label for the ACC_PH_scanSuccess event; Third has no case and is
     * sent with an empty label.
     */
    private void umevemt(ScanType type) {
        String eventName = "";
        switch (type) {
            case login:
                eventName = "login";
                break;
            case getPH:
                eventName = "getPH";
                break;
            case WXLogin:
                eventName = "WXLogin";
                break;
            case other:
                eventName = "other";
                break;
        }
        UMEvent.onEvent(this, "ACC_PH_scanSuccess", eventName);

    }

    /**
     * Returns true when the text was handled. The weixin.qq.com check comes first, so an https
     * link on that host shows the hint and does not open a browser.
     */
    private boolean filter(String src) {
        if (src.contains("weixin.qq.com")) {
            ToastUtil.show(this, "使用微信扫码登录");
            umevemt(ScanType.WXLogin);
            return true;
        } else if (src.startsWith("http://") || src.startsWith("https://")) {
            umevemt(ScanType.other);
            openBrowser(src);
            // The scanner closes once the browser intent is started.
            finish();
            return true;
        }
        return false;
    }

    /**
     * Opens the URL with ACTION_VIEW, letting the system pick the app that handles it.
     */
    private void openBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }


    private void cannotRead() {
        isWorking = false;
        ToastUtil.show(this, "无法识别，请查看使用教程");
    }

    private void initView() {
        handlerHolder = new HandlerUtil.HandlerHolder(this);
        syncAccountWindow = new SyncAccountWindow(this);
        zxing_toast_view = (TextView) findViewById(R.id.zxing_toast_view);
        tv_course = (TextView) findViewById(R.id.tv_course);
        btn_history = (Button) findViewById(R.id.btn_history);
        topBarLayout = (ScoreTopBarLayout) findViewById(R.id.rl_title);
        topBarLayout.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The cache is read once, when the views are set up.
        cacheAsync = AsyncAccount.getCache(this);

        // With no cached account the tutorial text is hidden and the button opens the help window;
        // with a cached account the button gets no listener here.
        if (null == cacheAsync) {
            tv_course.setVisibility(View.GONE);
            btn_history.setOnClickListener(new ShowWindowListener());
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

    /**
     * "1012" and "-1" rewrite the in-frame hint in red, "1013" and "1015" show a toast, and any
     * other value resets the hint to its normal text and colour. Only "-1" is passed by the shown
     * code.
     */
    private void showToastMessage(String message) {
        if (message.equals("1012")) {
            zxing_toast_view.setText("二维码已过期，请重新扫描");
            zxing_toast_view.setTextColor(Color.parseColor("#ff0000"));
        } else if (message.equals("1013")) {
            ToastUtil.show(this, "请扫描" + DeviceState.getAppName(this) + "TV版同步账号二维码");
        } else if (message.equals("1015")) {
            ToastUtil.show(this, "手机端与电视端版本不匹配，请重新下载");
        } else if (message.equals("-1")) {
            zxing_toast_view.setText("网络连接失败，请检查网络");
            zxing_toast_view.setTextColor(Color.parseColor("#ff0000"));
        } else {
            zxing_toast_view.setText("将“账号同步”二维码放入框内");
            zxing_toast_view.setTextColor(getResources().getColor(R.color.white_f0f0f0));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Records a help click and shows the sync-account help window if it is not already showing.
     */
    private class ShowWindowListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            UMEvent.onEvent(ScannerActivity.this, "ACC_PH_clickHelp");
            showSyncWindow();
        }
    }

    /**
     * 显示临时弹框(暂时不用)
     */
    @Deprecated
    public void showSyncGuestToast() {
        // Created once and reused; both login callbacks show the loading view, and dismissing the
        // window frees the scanner for the next result.
        if (guestToastWindow == null) {
            guestToastWindow = new BindGuestToastWindow(this, account, new BindGuestToastWindow.BindGuestToastInterface() {
                @Override
                public void onWeichatClickListener() {
                    uploadSyncLoginInfo();
                }

                @Override
                public void onGuestLoginComplete(boolean needSwitch) {
                    uploadSyncLoginInfo();
                }

                @Override
                public void onDismissListener() {
                    isWorking = false;
                }
            });

        }
        if (!guestToastWindow.isShowing()) {
            guestToastWindow.show();
        }
    }

    @Deprecated
    public void dismissSyncGuestToast() {
        if (guestToastWindow != null && guestToastWindow.isShowing()) {
            guestToastWindow.dismiss();
        }
    }

    private AsyncAccount account;

    /**
     * Both callbacks clear isWorking and hide the loading view, so the scanner takes new results
     * after any reply or failure.
     */
    public void getQRByEventId(String eventId) {
        Api.appQrCodeScan(eventId, new JsonCallback<LoginResult>() {

            @Override
            public void onError(Exception error) {
                // Any request failure is shown as the network message in the scan frame.
                showToastMessage("-1");
                hideLoadingView();
                isWorking = false;
            }

            @Override
            public void onResponse(LoginResult response) {
                LOG.e("jdoe", "response:" + response);
                if (response != null) {
                    doLogin(response);
                } else {
                    // A null response is treated like unreadable text.
                    ToastUtil.show(ScannerActivity.this, "无法识别，请查看使用教程");
                }
                isWorking = false;
                hideLoadingView();
            }
        });
    }

    private void uploadSyncLoginInfo() {
        showLoadingView();
    }

    /**
     * The success event is sent before the null check, so it is recorded even when response is
     * null.
     */
    private void doLogin(LoginResult response) {
        UMEvent.onEvent(this, "ACC_PH_scanLoginSuccess");
        if (response != null) {
            scanLoginSuccessTotal(this, LoginType.Scan, response.getLoginType());
            Launcher.getInstance().callNativeLogin(response);
            closeScanner();
        }
    }

    /**
     * Maps account type 0 to 3 to Guest, WeiXin, SMS and Third; any other value sends an empty
     * AccTpye. Example: type 2 with LoginType.Scan sends LoginType "scan" and AccTpye "SMS".
     */
    public static void scanLoginSuccessTotal(Context ctx, LoginType loginType, int type) {
        Map<String, String> props = new HashMap<>();
        String t = "";
        switch (type) {
            case 0:
                t = "Guest";
                break;
            case 1:
                t = "WeiXin";
                break;
            case 2:
                t = "SMS";
                break;
            case 3:
                t = "Third";
                break;
        }

        String lt = "";
        switch (loginType) {
            case Auto:
                lt = "auto";
                break;
            case Scan:
                lt = "scan";
                break;
        }

        props.put("LoginType", lt);
        props.put("AccTpye", t);
        UMEvent.onEvent(ctx, "ACC_PH_synchLoginSuccessNew", props);
    }

    /**
     * Closes any help, guest or loading window still showing when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissSyncWindow();
        dismissSyncGuestToast();
        hideLoadingView();
    }

    /**
     * Finishes this activity and also asks Launcher to dismiss its TV login view.
     */
    private void closeScanner() {
        finish();
        Launcher.getInstance().dismissLoginTv();
    }

    /**
     * The loading view is created on first use and then reused; the isShowing check keeps repeated
     * calls from showing it twice.
     */
    private void showLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(this);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    private void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    /**
     * Public so other classes can pass the login source to scanLoginSuccessTotal.
     */
    public enum LoginType {
        Auto,
        Scan
    }

    private enum ScanType {
        login,
        getPH,
        WXLogin,
        other,
        Third;
    }
}

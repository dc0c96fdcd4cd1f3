package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventLoginComplete;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginWechatViewModel;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.LoadingViewSmall;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PrivacyView;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import rx.Subscription;
import rx.functions.Action1;

/**
 * WeChat login as a dialog: the QR code to scan with WeChat (or, in the app QR mode, the WeChat
 * app's own QR code) and, on phones, a button that hands over to the WeChat app. It runs on the
 * same LoginWechatViewModel as the login page LoginByWechatLayout and closes once a login
 * completes.
 */
public class LoginByWeChatDialog extends BaseDialog {
    private static final String TAG = "LoginByWeChatDialog";

    private ImageView iv_qr_pic, refreshIv;
    private PrivacyView privacyView;
    private Button btn_app_login, btn_refresh;
    private TextView tv_check_privacy_selected, tv_qr_error, btnRefreshSuccess;
    private PercentRelativeLayout qr_box;
    private LoadingViewSmall loading_small;
    private LoginWechatViewModel loginWechatViewModel;
    private Subscription loginSubscription;
    private long stayStart;

    public LoginByWeChatDialog(@NonNull Context context) {
        super(context);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                stayStart = System.currentTimeMillis();
                UMEvent.onEvent(mContext, "PROC_loginUI");
                loginWechatViewModel.getQr();
                loginWechatViewModel.onCreateWeChat();
                loginSubscription = RxBus.getDefault().toObservable(EventLoginComplete.class).subscribe(new Action1<EventLoginComplete>() {
                    @Override
                    public void call(EventLoginComplete eventLoginComplete) {
                        dismiss();
                    }
                });
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (loginSubscription != null) {
                    loginSubscription.unsubscribe();
                    loginSubscription = null;
                }
                loginWechatViewModel.release();
                loginWechatViewModel.onReleaseWeChat();
                UMEvent.onEvent(mContext, TAG, (int) (System.currentTimeMillis() - stayStart) / 1000);
            }
        });
    }

    /**
     * True when WeChat login goes through the WeChat app's QR code rather than the web QR code.
     */
    public static boolean isWxAppQr() {
        return LoginWechatViewModel.isWxAppQr();
    }

    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_login_by_wechat_portrait;
        }
        return R.layout.layout_login_by_wechat;
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#99000000");
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("微信登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_app_login = (Button) view.findViewById(R.id.btn_app_login);
        privacyView = (PrivacyView) view.findViewById(R.id.privacyView);
        PercentRelativeLayout rl_qr_root = (PercentRelativeLayout) view.findViewById(R.id.rl_qr_root);
        int radius = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
        rl_qr_root.setBackgroundDrawable(SelectorUtil.getDrawable(radius, Color.WHITE));
        tv_qr_error = (TextView) view.findViewById(R.id.tv_qr_error);
        btnRefreshSuccess = (TextView) view.findViewById(R.id.btnRefreshSuccess);
        iv_qr_pic = (ImageView) view.findViewById(R.id.iv_qr_pic);
        refreshIv = (ImageView) view.findViewById(R.id.refreshIv);
        loading_small = (LoadingViewSmall) view.findViewById(R.id.loading_small);
        btn_refresh = (Button) view.findViewById(R.id.btn_refresh);
        qr_box = (PercentRelativeLayout) view.findViewById(R.id.qr_box);
        tv_check_privacy_selected = (TextView) view.findViewById(R.id.tv_check_privacy_selected);

        // The WeChat app can only be called on a phone.
        if (DensityUtil.isPhone(mContext)) {
            btn_app_login.setVisibility(View.VISIBLE);
            btn_app_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (privacyView.checkAgreementStatus()) {
                        loginWechatViewModel.loginByWeChat();
                    }
                }
            });
        } else {
            btn_app_login.setVisibility(View.GONE);
        }

        privacyView.checkPrivacyListener(mContext, new PrivacyView.PrivacyViewListener() {
            @Override
            public void onChecked(boolean isChecked) {
                tv_check_privacy_selected.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
        tv_check_privacy_selected.setVisibility(privacyView.getAgreementStatus() ? View.GONE : View.VISIBLE);

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWechatViewModel.getQr();
            }
        });

        loginWechatViewModel = new ViewModelProvider(this).get(LoginWechatViewModel.class);
        loginWechatViewModel.getQrImage().observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                loading_small.setVisibility(View.INVISIBLE);
                loading_small.stop();
                iv_qr_pic.setImageBitmap(bitmap);
            }
        });
        loginWechatViewModel.getRefresh().observe(this, new Observer<Pair<Integer, String>>() {
            @Override
            public void onChanged(Pair<Integer, String> pair) {
                switch (pair.first) {
                    case -1:
                        hideRefresh();
                        break;
                    case 1:
                    case 2:
                        showRefresh(pair.second);
                        break;
                    case 3:
                        showRefreshSuccess(pair.second);
                        break;
                    default:
                        break;
                }
            }
        });
        (btn_app_login.getVisibility() == View.VISIBLE ? btn_app_login : btn_refresh).requestFocus();
    }

    /**
     * Loading: the spinner shows and the error overlay (qr_box) is hidden.
     */
    private void hideRefresh() {
        loading_small.setVisibility(View.VISIBLE);
        loading_small.start();
        qr_box.setAlpha(0);
    }

    private void showRefresh(String msg) {
        loading_small.setVisibility(View.INVISIBLE);
        loading_small.stop();
        qr_box.setAlpha(1);
        qr_box.setVisibility(View.VISIBLE);
        btn_refresh.setVisibility(View.VISIBLE);
        btnRefreshSuccess.setVisibility(View.GONE);
        tv_qr_error.setText(msg);
        iv_qr_pic.setImageBitmap(null);
        refreshIv.setImageResource(R.drawable.wechat_error_tips);
    }

    private void showRefreshSuccess(String msg) {
        loading_small.setVisibility(View.INVISIBLE);
        loading_small.stop();
        qr_box.setAlpha(1);
        qr_box.setVisibility(View.VISIBLE);
        btn_refresh.setVisibility(View.INVISIBLE);
        btnRefreshSuccess.setVisibility(View.VISIBLE);
        tv_qr_error.setText(msg);
        refreshIv.setImageResource(R.drawable.icon_get_success);
    }
}

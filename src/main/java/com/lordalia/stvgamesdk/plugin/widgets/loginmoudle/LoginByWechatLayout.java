/*
 * Shows the WeChat login screen: a QR code fetched through LoginWechatViewModel and, on phones, a
 * button that logs in through the WeChat app once the privacy agreement is accepted. initView
 * picks the layout controls, decides which login options are visible, wires the D-pad focus paths
 * around the QR box and the privacy view, and subscribes to the model's QR image and refresh-state
 * streams. onShow requests a QR code, starts the WeChat session and begins measuring stay time;
 * onFinish ends that measurement and releases the model's resources. The QR box's alpha also
 * serves as its visible state: 0 while loading and 1 once an image or message is shown, and focus
 * search reads it.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginWechatViewModel;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.LoadingViewSmall;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PrivacyView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

public class LoginByWechatLayout extends YTSFragment implements View.OnClickListener {
    private ImageView iv_qr_pic, refreshIv;
    private PrivacyView privacyView;
    private Button btn_app_login, btn_refresh;
    private TextView tv_check_privacy_selected, tv_qr_error, btnRefreshSuccess;
    private PercentRelativeLayout qr_box;
    private LoadingViewSmall loading_small;
    private LoginWechatViewModel loginWechatViewModel;

    private CustomRelativeLayout root_view;
    private PercentRelativeLayout rl_qr_root;
    private long stayStart;

    public LoginByWechatLayout(Context context) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DensityUtil.isPhone picks the phone layout or the larger-screen layout, and both must
        // contain every id that initView looks up.
        View view;
        if (DensityUtil.isPhone(mContext)) {
            view = inflater.inflate(R.layout.layout_login_by_wechat_phone_fragment, container, false);
        } else {
            view = inflater.inflate(R.layout.layout_login_by_wechat_fragment, container, false);
        }

        initView(view);
        return view;
    }


    private void initView(View view) {
        btn_app_login = (Button) view.findViewById(R.id.btn_app_login);
        privacyView = (PrivacyView) view.findViewById(R.id.privacyView);
        root_view = (CustomRelativeLayout) view.findViewById(R.id.root_view);

        // The left panel is always hidden in this fragment.
        view.findViewById(R.id.rl_left_layout).setVisibility(View.GONE);

        rl_qr_root = (PercentRelativeLayout) view.findViewById(R.id.rl_qr_root);
        // Gives the QR panel a white rounded background whose radius is 12 scaled through
        // DisplayHelper's min-width sizing.
        int radius=DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
        Drawable drawable = SelectorUtil.getDrawable(radius,Color.WHITE);
        rl_qr_root.setBackgroundDrawable(drawable);

        tv_qr_error = (TextView) view.findViewById(R.id.tv_qr_error);
        btnRefreshSuccess = (TextView) view.findViewById(R.id.btnRefreshSuccess);
        iv_qr_pic = (ImageView) view.findViewById(R.id.iv_qr_pic);
        refreshIv = (ImageView) view.findViewById(R.id.refreshIv);
        loading_small = (LoadingViewSmall) view.findViewById(R.id.loading_small);
        btn_refresh = (Button) view.findViewById(R.id.btn_refresh);
        qr_box = (PercentRelativeLayout) view.findViewById(R.id.qr_box);

        String packageName = mContext.getPackageName();
        // The app-login button appears only on phones whose package name does not end in .letv or
        // .mitv.
        if (DensityUtil.isPhone(mContext) && !packageName.endsWith(".letv") && !packageName.endsWith(".mitv")) {
            btn_app_login.setVisibility(View.VISIBLE);
            btn_app_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs in only when the privacy view confirms the agreement is checked.
                    boolean isChecked = privacyView.checkAgreementStatus();
                    if (isChecked) {
                        loginWechatViewModel.loginByWeChat();
                    }
                }
            });
            btn_app_login.setPressed(true);
        } else {
            btn_app_login.setVisibility(View.GONE);
        }
        // Runs after the phone rule, so this app id hides the button on every device.
        if (Launcher.mAppId == 119680) {
            btn_app_login.setVisibility(View.GONE);
        }

        // Must follow the visibility decisions above: moving down from refresh leads to the
        // app-login button when it is shown, and to the agreement checkbox otherwise.
        if (btn_app_login.getVisibility() == View.VISIBLE) {
            btn_refresh.setNextFocusDownId(R.id.btn_app_login);
        } else {
            btn_refresh.setNextFocusDownId(R.id.cb_agree_agreement);
        }

        // 未勾选隐私协议时显示提示
        tv_check_privacy_selected = (TextView) view.findViewById(R.id.tv_check_privacy_selected);
        privacyView.checkPrivacyListener(mContext, new PrivacyView.PrivacyViewListener() {
            @Override
            public void onChecked(boolean isChecked) {
                if (isChecked) {
                    tv_check_privacy_selected.setVisibility(View.GONE);
                } else {
                    tv_check_privacy_selected.setVisibility(View.VISIBLE);
                }
            }
        });

        // Sets the hint once from the current agreement state, so it is correct before any
        // checkbox change arrives.
        if (privacyView.getAgreementStatus()) {
            tv_check_privacy_selected.setVisibility(View.GONE);
        } else
            tv_check_privacy_selected.setVisibility(View.VISIBLE);

        privacyView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View current_focus, int fouces) {
                // Moving up from the checkbox goes to the app-login button if it is visible.
                // Otherwise it goes to refresh while the QR box is not fully transparent, and
                // otherwise focus stays on the checkbox.
                if (current_focus.getId() == R.id.cb_agree_agreement) {
                    if (fouces == View.FOCUS_UP) {
                        if (btn_app_login.getVisibility() == View.VISIBLE) {
                            return btn_app_login;
                        } else if (qr_box.getAlpha() != 0) {
                            return btn_refresh;
                        } else {
                            return current_focus;
                        }
                    }
                }
                return null;
            }
        });

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWechatViewModel.getQr();
            }
        });

        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View current_focus, int fouces) {
                // Moving left from the checkbox, refresh or app-login hands focus to the
                // next-focus listener's view, and moving down from app-login enters the privacy
                // view.
                if (fouces == View.FOCUS_LEFT) {
                    if (current_focus.getId() == R.id.cb_agree_agreement || current_focus == btn_refresh || current_focus == btn_app_login) {
                        if (getOnNextFocusViewListener() != null) {
                            return getOnNextFocusViewListener().nextFocusView();
                        }
                    }
                } else if (current_focus == btn_app_login && fouces == View.FOCUS_DOWN) {
                    return privacyView.getFirstFocusView();
                }
                return null;
            }
        });

        // Created after the click listeners above, which read it only when a click happens.
        loginWechatViewModel = new ViewModelProvider(this).get(LoginWechatViewModel.class);

        loginWechatViewModel.getQrImage().observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                iv_qr_pic.setImageBitmap(bitmap);
                loading_small.setVisibility(View.INVISIBLE);
                loading_small.stop();
                // Alpha 1 marks the QR box as shown, which the focus search checks.
                qr_box.setAlpha(1);
            }
        });

        loginWechatViewModel.getRefresh().observe(this, new Observer<Pair<Integer, String>>() {
            @Override
            public void onChanged(Pair<Integer, String> pair) {
                // -1 starts loading; 1 and 2 show an error with a refresh button; 3 shows the
                // refreshed-success state. Any other code is ignored.
                switch (pair.first) {
                    case -1://刷新
                        hideRefresh();
                        break;
                    case 1://二维码获取异常
                        showRefresh(pair.second);
                        break;
                    case 2://更新二维码失败
                        showRefresh(pair.second);
                        break;
                    case 3://更新二维码成功
                        showRefreshSeuccess(pair.second);
                        break;
                }
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        loginWechatViewModel.getQr();
        onUMEventStart();
        loginWechatViewModel.onCreateWeChat();
    }

    @Override
    public void onFinish() {
        // The null checks cover a finish before initView has run, because the model is assigned
        // only there.
        super.onFinish();
        if (loginWechatViewModel != null)
            loginWechatViewModel.release();
        onUMEventEnd();
        if (loginWechatViewModel != null)
            loginWechatViewModel.onReleaseWeChat();
    }

    /**
     * 显示加载动画并隐藏二维码区域
     */
    private void hideRefresh() {
        loading_small.setVisibility(View.VISIBLE);
        loading_small.start();
        // Alpha 0 hides the box but keeps its layout, and it also stops focus search from offering
        // refresh.
        qr_box.setAlpha(0);
    }

    /**
     * 获取二维码失败显示信息
     *
     * @param msg
     */
    private void showRefresh(String msg) {
        // Error state: clears the QR image and shows the refresh button next to the message.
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

    /**
     * 返回二维码失败刷新成功显示信息
     */
    private void showRefreshSeuccess(String msg) {
        // Keeps the current QR image. Refresh becomes INVISIBLE, so it keeps its space while the
        // success label replaces it.
        loading_small.setVisibility(View.INVISIBLE);
        loading_small.stop();
        qr_box.setAlpha(1);
        qr_box.setVisibility(View.VISIBLE);
        btn_refresh.setVisibility(View.INVISIBLE);
        btnRefreshSuccess.setVisibility(View.VISIBLE);
        tv_qr_error.setText(msg);
        refreshIv.setImageResource(R.drawable.icon_get_success);
    }

    /**
     * Clicks are handled by the per-button listeners set in initView, not here.
     */
    @Override
    public void onClick(View v) {
    }



    public void onUMEventStart() {
        // Start time for the stay duration that onUMEventEnd reports.
        stayStart = System.currentTimeMillis();
        UMEvent.onEvent(mContext, "PROC_loginUI");
    }

    public void onUMEventEnd() {
        // The millisecond difference is cast to int before dividing, so 65432 ms is reported as 65
        // seconds by integer division.
        UMEvent.onEvent(mContext, getClass().getName(), (int) (System.currentTimeMillis() - stayStart) / 1000);
    }

    @Override
    public View getFirstFocusView() {
        // Prefers the app-login button when it is shown; otherwise the base fragment's choice is
        // used.
        if (btn_app_login.getVisibility() == View.VISIBLE) {
            return btn_app_login;
        } else {
            return super.getFirstFocusView();
        }
    }

    @Override
    public boolean needNextFocusView(View currentView, int direction) {
        // Only a left move from the refresh button asks for the next focus view.
        if (direction == View.FOCUS_LEFT && currentView == btn_refresh) {
            return true;
        } else {
            return false;
        }
    }

}

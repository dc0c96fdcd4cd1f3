/*
 * Listens for EventLoginComplete on the RxBus only while the dialog is shown: the show listener
 * subscribes and the dismiss listener unsubscribes, so a login that completes after closing does
 * not reach this dialog. initView builds the top bar and adds the LoginByWechatLayout page into
 * the root focus view through a fragment transaction. The layout file is chosen by orientation. On
 * every dismiss the page's onFinish runs as well.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventLoginComplete;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginWechatViewModel;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginByWechatLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import rx.Subscription;
import rx.functions.Action1;

/**
 * WeChat login as a dialog: it shows the login page LoginByWechatLayout (the QR code to scan, and
 * on phones the button that hands over to the WeChat app); a login it completes goes on to the
 * launcher, as LoginTvDialog hands on its logins, and the dialog (and the login choice through
 * the listener) closes.
 */
public class LoginByWeChatDialog extends BaseDialog {

    private LoginByWechatLayout wechatPage;
    /**
     * Non-null only between show and dismiss.
     */
    private Subscription loginSubscription;

    public LoginByWeChatDialog(@NonNull Context context, final LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                loginSubscription = RxBus.getDefault().toObservable(EventLoginComplete.class).subscribe(new Action1<EventLoginComplete>() {
                    @Override
                    public void call(EventLoginComplete eventLoginComplete) {
                        // Order matters here. The result goes to the launcher first, then dismiss
                        // runs, whose listener ends this subscription, and the caller's listener
                        // is told last.
                        Launcher.getInstance().callNativeLogin(eventLoginComplete.getLoginResult());
                        dismiss();
                        // The listener may be null; in that case the dialog just closes.
                        if (listener != null) {
                            listener.onComplete();
                        }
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
                wechatPage.onFinish();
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
        // Portrait gets its own layout; landscape and any other orientation value use the default
        // one.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_login_by_wechat_portrait;
        }
        return R.layout.layout_login_by_wechat;
    }

    @Override
    public int getBackGroundColor() {
        // Semi-transparent black behind the dialog, with alpha 0x99 out of 0xFF, about 60%.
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
        wechatPage = new LoginByWechatLayout(mContext);
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        // The page is added into the view with id root_focus_view. That view must be a
        // CustomRelativeLayout, or the cast fails.
        transaction.add((CustomRelativeLayout) view.findViewById(R.id.root_focus_view), wechatPage);
        transaction.commit();
    }
}

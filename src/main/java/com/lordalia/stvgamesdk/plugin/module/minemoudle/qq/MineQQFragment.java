/*
 * Drives a QQ QR bind loop on the main thread. Every onShow asks for a new QR and session, and a
 * loaded QR starts a poll that re-posts itself every POLL_INTERVAL until an answer ends it. The
 * handler, the pollBind runnable and sessionId are shared by loadQr, checkBind and the lifecycle
 * methods. onHide, onFinish and close each remove the pending poll, and checkBind also returns
 * when the page is not showing. close() brings the account page forward and removes this page.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.qq;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.home.MineFragment;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Binds a QQ account to the account: shows the QR code to scan with QQ and polls the bind until
 * the backend reports it done (200), failed (204), or the page closes. Back returns to the
 * account page.
 */
public class MineQQFragment extends BaseFragment {
    private static final String TAG = "MineQQFragment";
    /**
     * 3 * 1000 = 3000 ms, the postDelayed wait after a QR loads or after a poll's answer, before
     * the next poll.
     */
    private static final long POLL_INTERVAL = 3 * 1000;

    private ImageView ivQr;
    private TextView tvTips;
    private ScoreTopBarLayout topBar;
    private String sessionId;
    /**
     * The handler is bound to the main looper, so pollBind runs on the UI thread and may touch the
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable pollBind = new Runnable() {
        @Override
        public void run() {
            checkBind();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_add_qq_layout, container, false);
        CustomRelativeLayout rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndBack("绑定QQ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        ivQr = (ImageView) view.findViewById(R.id.qq_qr_view);
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
        rootFocusView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // LEFT hands focus to the view the container supplies. Any other direction returns
                // null, whereas the other pages return focused.
                if (direction == View.FOCUS_LEFT && getOnNextFocusViewListener() != null) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        });
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each showing fetches a new QR, so sessionId is replaced and the earlier session is no
        // longer polled.
        loadQr();
    }

    @Override
    public void onHide() {
        super.onHide();
        handler.removeCallbacks(pollBind);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        handler.removeCallbacks(pollBind);
    }

    private void loadQr() {
        tvTips.setText("二维码加载中...");
        Api.getQQLoginQr(mContext, "binding", new JsonCallback<AccountBindBean>() {
            @Override
            public void onError(Exception e) {
                tvTips.setText("二维码获取失败，请稍后重试");
                LOG.i(TAG, "getQQLoginQr error:" + e.getMessage());
            }

            @Override
            public void onResponse(AccountBindBean bean) {
                // A null answer or an empty code URL shows the failure tip and starts no polling.
                if (bean == null || TextUtils.isEmpty(bean.getCodeUrl())) {
                    tvTips.setText("二维码获取失败，请稍后重试");
                    return;
                }
                sessionId = bean.getUuid();
                // The QR carries SubjectManager's centre image as its logo.
                Bitmap logo = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
                ivQr.setImageBitmap(QRCodeUtil.generateQrCodeBitmap(mContext, bean.getCodeUrl(), logo));
                tvTips.setText("请使用手机QQ扫码绑定");
                // Removing first keeps at most one poll queued, even if loadQr answers twice.
                handler.removeCallbacks(pollBind);
                handler.postDelayed(pollBind, POLL_INTERVAL);
            }
        });
    }

    private void checkBind() {
        // This guard ends the loop: a poll that fires after the page hides, or before a session
        // exists, returns without a request and posts nothing.
        if (!isShowing() || TextUtils.isEmpty(sessionId)) {
            return;
        }
        Api.getQQBind(sessionId, InitInfo.getXyCloudUsername(mContext), new JsonCallback<AccountBindBean>() {
            @Override
            public void onError(Exception e) {
                // Network errors keep polling at the same interval.
                handler.postDelayed(pollBind, POLL_INTERVAL);
            }

            @Override
            public void onResponse(AccountBindBean bean) {
                // 200 closes the page with a toast. 204 shows the server message and stops
                // polling, leaving the QR on screen until the page is shown again. Anything else,
                // null included, polls again.
                if (bean != null && bean.getCode() == 200) {
                    ToastUtil.show(mContext, "QQ绑定成功");
                    close();
                } else if (bean != null && bean.getCode() == 204) {
                    tvTips.setText(bean.getMessage());
                } else {
                    handler.postDelayed(pollBind, POLL_INTERVAL);
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Back always closes this page and returns true.
        close();
        return true;
    }

    private void close() {
        // Cancels the pending poll before the page goes.
        handler.removeCallbacks(pollBind);
        YTSFragment minePage = getFragmentLayoutManager().getYTSFragment(MineFragment.class);
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        // If the account page is not in the manager, this page is simply removed.
        if (minePage != null) {
            transaction.show(minePage, true);
        }
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public View getFirstFocusView() {
        // First focus goes to the top bar's own first focus view.
        return topBar.getFirstFocusView();
    }
}

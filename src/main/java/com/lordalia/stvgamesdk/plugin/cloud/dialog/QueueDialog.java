/*
 * Shows the cloud-game queue screen: the current queue position, a VIP purchase button, and a
 * right button that either exits or switches to local mode. Each show resets the panels, starts
 * the QR layout and fetches VIP info to decide whether purchasing is offered; each start
 * recomputes the right button's label from the launcher type. Position updates only ever move
 * downward and are drawn through a rotation whose midpoint callback writes the number, so queueNum
 * and enableRefresh are shared between setTvQueueNum, widgetRotate and interpolatedTime. Every
 * exit path goes through cancelServerNumQueue, which exits the app once the cancel request returns
 * when asked to.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.manager.GameCenterManager;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.utils.StartNativeManager;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRotateAnimation;
import com.lordalia.stvgamesdk.plugin.widgets.PercentFrameLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.DurationHintSingleDialog;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;

import java.util.HashMap;
import java.util.Map;

public class QueueDialog extends BaseDialog implements CloudVipManager.OnVipChargeListener, CustomRotateAnimation.InterpolatedTimeListener {

    private TextView tv_tips;
    private Button btn_left, btn_right;
    private TextView tvQueueNum;
    private TextView tv_queue_str;
    /**
     * Overwritten from CloudUtil.getLauncherType on every onStart; when it is -1, the right button
     * always reads as exit.
     */
    private int runType = 1;
    private View rl_queue, rl_queue_finish;
    private ImageView iv_vip_buy_sale_tag;
    private Context context;
    /**
     * Lowest queue position accepted so far, where 0 means none yet. setTvQueueNum only lowers it,
     * and interpolatedTime copies it into tvQueueNum.
     */
    private int queueNum;
    /**
     * Set when a rotation starts and cleared once the number is written past the midpoint, so the
     * text changes once per rotation.
     */
    private boolean enableRefresh;
    private TextView tv_queue_prefix;
    private TextView tv_queue_suffix;
    private View pll_queue_num;
    private PercentFrameLayout fl_btn_left;
    private QrCodeLayout qrCodeLayout;
    private ImageView iv_queue_gif;

    public QueueDialog(@NonNull Context context) {
        super(context);
        getWindow().setWindowAnimations(R.style.dialog_exit_anim);
        this.context = context;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_queue;
    }

    @Override
    public void initView(View view) {
        pll_queue_num = view.findViewById(R.id.pll_queue_num);
        tvQueueNum = (TextView) view.findViewById(R.id.tv_queue_num);
        tv_queue_str = (TextView) view.findViewById(R.id.tv_queue_str);
        tv_queue_prefix = (TextView) view.findViewById(R.id.tv_queue_prefix);
        tv_queue_suffix = (TextView) view.findViewById(R.id.tv_queue_suffix);
        qrCodeLayout = (QrCodeLayout) view.findViewById(R.id.qr_code_layout);
        qrCodeLayout.setShowPosition(6);
        tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        btn_left = (Button) view.findViewById(R.id.btn_left);
        fl_btn_left = (PercentFrameLayout) view.findViewById(R.id.fl_btn_left);
        rl_queue = view.findViewById(R.id.rl_queue);
        rl_queue_finish = view.findViewById(R.id.rl_queue_finish);
        iv_vip_buy_sale_tag = (ImageView) view.findViewById(R.id.iv_vip_buy_sale_tag);
        iv_queue_gif = (ImageView) view.findViewById(R.id.iv_queue_gif);
        // The drawable is cast to AnimationDrawable, so queue_gif_anim must be a frame animation
        // or this line throws ClassCastException.
        AnimationDrawable queue_gif = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.queue_gif_anim);
        iv_queue_gif.setImageDrawable(queue_gif);
        queue_gif.start();
        // Setting even an empty listener makes the QR layout clickable, so clicks on it are
        // consumed with no action.
        qrCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.dataReport(1, 2, -1);
                CloudVipManager.getInstance().openVipMall(1);
            }
        });
        btn_right = (Button) view.findViewById(R.id.btn_right);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitByRunType();
            }
        });

        // Runs on every show: it starts the QR layout, calls FloatMenuBtnWindow.priority and
        // fetches VIP info again, so the purchase controls reflect the account at that moment.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UMEvent.onEvent(getContext(), "queue_needed");
                qrCodeLayout.start();
                FloatMenuBtnWindow.priority();
                requestVipInfo();
            }
        });

        // Stops the QR layout on every dismiss, pairing with the start in the show listener.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qrCodeLayout.stop();
            }
        });
        // Pairs with the unregister in dismiss; while registered, CloudVipManager can call
        // onRechargeSuccess on this dialog.
        CloudVipManager.getInstance().registerOnVipChargeListener(this);
    }

    /**
     * With no logged-in account nothing is requested, and the left button and sale tag keep their
     * layout visibility. On error only the sale tag is hidden, and a null body changes nothing.
     */
    private void requestVipInfo() {
        LoginResult result = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (result == null) {
            return;
        }
        Api.getVipUserInfo(result.getXyAccount(), new JsonCallback<VipInfo>() {
            @Override
            public void onError(Exception exception) {
                iv_vip_buy_sale_tag.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(VipInfo vipInfo) {
                if (vipInfo == null) {
                    return;
                }
                int buyType = vipInfo.getBuyType();
                // userType 1 hides the purchase button. The tag shows only when buyType is 1 and
                // the button is visible; for example, userType 0 with buyType 1 shows both and
                // moves focus to the button.
                fl_btn_left.setVisibility(vipInfo.getUserType() == 1 ? View.GONE : View.VISIBLE);
                iv_vip_buy_sale_tag.setVisibility(buyType == 1 && fl_btn_left.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                if (fl_btn_left.getVisibility() == View.VISIBLE) {
                    //左按钮可用则获取焦点
                    btn_left.setFocusable(true);
                    btn_left.requestFocus();
                }
            }
        });
    }

    /**
     * 根据启动类型决定退出还是切换本地模式
     */
    private void exitByRunType() {
        // The confirm dialog is built on Launcher.activity rather than this dialog's context. Both
        // confirm branches cancel the queue with isExit true, so the app exits once the cancel
        // request returns, whether it succeeds or fails.
        final DurationHintSingleDialog alertDialog = new DurationHintSingleDialog(Launcher.activity);

        // The local-mode switch is offered only when a launcher type is set (not -1) and native
        // start is available; otherwise confirming just quits the queue.
        if (CloudUtil.getLauncherType() != -1 && StartNativeManager.getInstance().getIsStartNativeStatus()) {
            alertDialog.getHintTime(context.getResources().getString(R.string.tips_change_full_type));
            alertDialog.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMEvent.onEvent(Launcher.activity, "queue_window_switch");
                    // The start reason is reported and switchLauncherType(0) is requested before
                    // the queue cancel, so the exit triggered by the cancel callback comes after
                    // the switch request.
                    FpsCheckManager.getInstance().removeKeys();
                    //切换本地模式上报退出队列的原因。
                    Api.setStartReasion(5);
                    CloudUtil.switchLauncherType(0);
                    cancelServerNumQueue(true);
                    alertDialog.dismiss();
                }
            });
        } else {
            alertDialog.getHintTime(context.getResources().getString(R.string.quit_queue));
            alertDialog.setContentCenter(true);
            alertDialog.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMEvent.onEvent(Launcher.activity, "queue_window_out");
                    //排队中的退出属于手动的。
                    cancelServerNumQueue(true);
                    alertDialog.dismiss();
                }
            });
        }
        // Cancel only closes the confirm dialog, leaving the queue running.
        alertDialog.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setBtn_right_text("确认");
        alertDialog.setBtn_left_text("取消");
        alertDialog.setLeftVisible(true);
        alertDialog.setRightVisible(true);
        alertDialog.show();
    }

    /**
     * Cancels without exiting, dismisses right away without waiting for the request, then marks
     * the game-center start as complete.
     */
    public void cancleQueue() {
        UMEvent.onEvent(Launcher.activity, "queue_window_out");
        cancelServerNumQueue(false);
        dismiss();
        GameCenterManager.getInstance().setStartComplete();
    }

    /**
     * Resets to the queueing panel on each show, since setQueueFinishState may have switched to
     * the finished panel earlier.
     */
    @Override
    public void show() {
        super.show();

        rl_queue.setVisibility(View.VISIBLE);
        rl_queue_finish.setVisibility(View.GONE);
        CloudVipManager.getInstance().isExpiredDialogShow();
        Api.dataReport(1, 1, -1);
    }

    /**
     * Unregisters before closing, so this dialog is removed from CloudVipManager's listeners,
     * including when the delayed dismiss from setQueueFinishState fires.
     */
    @Override
    public void dismiss() {
        CloudVipManager.getInstance().unregisterOnVipChargeListener(this);
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The right button's label is recomputed on every start rather than fixed once in
        // initView.
        getErrorLauncherConfig();
    }

    /**
     * super.onBackPressed runs first, then a quit confirmation is shown. It is the same as the
     * quit branch of exitByRunType and never offers the local-mode switch.
     */
    @Override
    public void onBackPressed() {
        //排队中的退出属于手动的。
        super.onBackPressed();
        final DurationHintSingleDialog alertDialog = new DurationHintSingleDialog(Launcher.activity);

        alertDialog.getHintTime(context.getResources().getString(R.string.quit_queue));
        alertDialog.setContentCenter(true);
        alertDialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMEvent.onEvent(Launcher.activity, "queue_window_out");
                //排队中的退出属于手动的。
                cancelServerNumQueue(true);
                alertDialog.dismiss();
            }
        });
        alertDialog.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setBtn_right_text("确认");
        alertDialog.setBtn_left_text("取消");
        alertDialog.setLeftVisible(true);
        alertDialog.setRightVisible(true);
        alertDialog.show();
    }

    /**
     * 根据启动类型设置右侧按钮文字
     */
    private void getErrorLauncherConfig() {
        runType = CloudUtil.getLauncherType();
        // For example, launcher type 0 with native start available gives the switch label, while
        // type -1 always gives the exit label.
        if (runType != -1 && StartNativeManager.getInstance().getIsStartNativeStatus()) {
            setButtonRightText("切换本地模式\n免排队");
        } else {
            setButtonRightText("退出游戏");
        }
    }

    private void cancelServerNumQueue(final boolean isExit) {
        // rechargeStatus 0 means the queue is not requested again after cancelling.
        cancelServerNumQueue(isExit, 0);
    }

    /**
     * The request carries the device id, app id, channel and cloud account. With isExit, the app
     * exits on both error and success. On success, rechargeStatus 1 also asks MainPresenter for a
     * new server number, which puts the player back in the queue.
     */
    private void cancelServerNumQueue(final boolean isExit, final int rechargeStatus) {
        Map<String, String> map = new HashMap<>();
        map.put("uuid", MQTTHelper.getAndroidId());
        map.put("appId", String.valueOf(Launcher.mAppId));
        map.put("channel", Launcher.mChannel);
        map.put("xyAccount", InitInfo.getXyCloudUsername(Launcher.activity));
        Api.cancelServerNumQueue(map, new JsonCallback<String>() {

            @Override
            public void onError(Exception e) {
                if (isExit) {
                    Launcher.getInstance().onExit();
                    Launcher.getInstance().exitSystem();
                }
            }

            @Override
            public void onResponse(String serverQueueInfoResult) {
                if (isExit) {
                    Launcher.getInstance().onExit();
                    Launcher.getInstance().exitSystem();
                }
                if (rechargeStatus == 1) {
                    //充值成功后取消排队。重新获取排队。
                    MainPresenter.getInstance().getServerNumV3();
                }
            }
        });
    }

    public void setQueueFinishState(boolean b) {
        rl_queue.setVisibility(View.GONE);
        rl_queue_finish.setVisibility(View.VISIBLE);
        // The delayed dismiss runs on the UI thread through the finished panel's handler, 1000 ms
        // after the panel appears.
        rl_queue_finish.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 1000);
    }

    /**
     * 设置显示样式
     *
     * @param type 0：数字 1：文字
     */
    public void setQueueShowType(int type) {
        // Type 0 shows the prefix, number and suffix and hides the text line; any other value
        // shows only the text line.
        pll_queue_num.setVisibility(View.VISIBLE);
        if (type == 0) {
            tv_queue_prefix.setVisibility(View.VISIBLE);
            tv_queue_suffix.setVisibility(View.VISIBLE);
            tvQueueNum.setVisibility(View.VISIBLE);

            tv_queue_str.setVisibility(View.GONE);
        } else {
            tv_queue_prefix.setVisibility(View.GONE);
            tv_queue_suffix.setVisibility(View.GONE);
            tvQueueNum.setVisibility(View.GONE);

            tv_queue_str.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右侧按钮文字
     */
    public void setButtonRightText(String str) {
        // A null or empty string leaves the current label unchanged.
        if (!TextUtils.isEmpty(str)) {
            btn_right.setText(str);
        }
    }

    /**
     * 设置排队人数，无法解析为数字时直接显示文字
     */
    public void setTvQueueNum(String str) {
        // A number above 200 shows "200+" and the membership tip without touching queueNum.
        // Otherwise it is accepted only if it is the first value or lower than the current one:
        // with 15 stored, 12 is stored and rotated in, while 18 returns with nothing changed.
        // Non-numeric or null input lands in the catch block and is shown as text.
        try {
            int num = Integer.parseInt(str);
            if (num > 200) {
                tv_tips.setText("游戏爆满，排队时间较长，建议开通会员免排队");
                tvQueueNum.setText("200+");
            } else {
                if (queueNum == 0 || queueNum > num) {
                    queueNum = num;
                    String text = String.valueOf(queueNum);
                    tv_tips.setText("游戏服务器人数已满，正在排队");
                    // The text is not set here; interpolatedTime writes queueNum once the rotation
                    // passes its midpoint.
                    widgetRotate(tvQueueNum);
                } else {
                    return;
                }
            }
            setQueueShowType(0);
        } catch (Exception e) {
            tv_tips.setText("游戏服务器人数已满，正在排队");
            setQueueShowType(1);
            tv_queue_str.setText(str);
        }
    }

    /**
     * Applies the colour, a size in dp (the span's dip flag is true) and sans-serif to the first
     * occurrence of target. For example, allText "12 people" with target "12" spans indices 0 to
     * 2. If target is absent, indexOf gives -1 and setSpan throws IndexOutOfBoundsException.
     */
    public static SpannableStringBuilder setTextColorAndSize(String allText, String target, int color, int size) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(allText);
        //设置字体颜色
        int start = allText.indexOf(target);
        int end = allText.indexOf(target) + target.length();
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置字体大小
        spannable.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new TypefaceSpan("sans-serif"), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public void widgetRotate(View view) {
        enableRefresh = true;
        // The pivot is the centre of tvQueueNum's current size; for example, 80x40 px gives a
        // pivot of 40,20.
        float x = tvQueueNum.getWidth() / 2f;
        float y = tvQueueNum.getHeight() / 2f;
        CustomRotateAnimation rotate = new CustomRotateAnimation(x, y, true);
        rotate.setInterpolatedTimeListener(this);
        // Fill-after keeps the final transform once the animation ends; enableRefresh, set above,
        // arms the single midpoint text swap.
        rotate.setFillAfter(true);
        tvQueueNum.startAnimation(rotate);
    }

    @Override
    public void onRechargeSuccess() {
        //充值成功主动重新发起排队
        try {
            // Uses rechargeStatus 1 so the success callback asks for a new server number. Any
            // exception is swallowed so that the UI updates below still run.
            cancelServerNumQueue(false, 1);
        } catch (Exception e) {
            //ignore
        }
        fl_btn_left.setVisibility(View.GONE);
        iv_vip_buy_sale_tag.setVisibility(View.GONE);

        //隐藏充值入口后通知presenter
        Bundle message = new Bundle();
        // The presenter is notified only after the purchase entry is hidden, and only if
        // Launcher.presenter exists.
        message.putInt("type", 4131);
        if (Launcher.presenter != null) {
            Launcher.presenter.sendMsg2Self(message);
        }
    }

    @Override
    public void onRechargeFailure(int errorCode, String msg) {

    }

    @Override
    public void interpolatedTime(float interpolatedTime) {
        // The first callback past halfway writes queueNum and clears the flag, so later frames of
        // the same rotation don't rewrite the text.
        if (enableRefresh && interpolatedTime > 0.5f) {
            tvQueueNum.setText(String.valueOf(queueNum));
            enableRefresh = false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // The menu key opens the user center only while the float box is open; the event is still
        // passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            //浮标开启时按menu键打开用户中心
            if (FloatBoxManager.getIns().isFloatBoxOpen()) {
                new KeyEventInvocationHandler().showUserCenter();
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}

/*
 * Singleton that, on each hintVisitorBind call, uses Launcher.activity, RecordStatusUtil and the
 * cached UCUserInfo to decide whether the user is an unbound visitor. It then either reports
 * notVisitor to the listener or shows a dialog whose two buttons report bindHintOk or
 * bindHintCancle. The listener must be set before the call. getVisitorBindStatus tells callers
 * whether the dialog has been shown.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;

/**
 * Before a payment, reminds a visitor whose account is not bound that bought items are kept only
 * with a bound account. The listener hears how it ended: confirmed, cancelled, or no hint needed.
 */
public class VisitorBindHintUitl {

    private static VisitorBindHintUitl instance;

    private BindHintOnClickListener bindHintOnClickListener;
    /** Set once the hint has been shown in this session. */
    private boolean visitorBindStatus;

    public interface BindHintOnClickListener {
        void bindHintOk();

        void bindHintCancle();

        void notVisitor();
    }

    private VisitorBindHintUitl() {
    }

    public static synchronized VisitorBindHintUitl getInstance() {
        if (instance == null) {
            instance = new VisitorBindHintUitl();
        }
        return instance;
    }

    public void setBindHintOnClickListener(BindHintOnClickListener listener) {
        this.bindHintOnClickListener = listener;
    }

    /**
     * Whether the bind hint has already been shown in this session.
     */
    public boolean getVisitorBindStatus() {
        return visitorBindStatus;
    }

    /**
     * Shows the hint when the user is a visitor (RecordStatusUtil's visitor status false: like its
     * other readers, true means bound) and the cached account has no phone, mail or protection
     * bound; otherwise reports notVisitor at once.
     *
     * @param isProductPay true for buying a product, false for a wallet recharge (only the text
     *                     differs)
     */
    public void hintVisitorBind(boolean isProductPay) {
        // Captured once into a final local so the anonymous click listeners can use it. This also
        // fixes the listener this dialog reports to, so a later setBindHintOnClickListener does
        // not reach a dialog already shown.
        final BindHintOnClickListener listener = bindHintOnClickListener;
        Activity activity = Launcher.activity;
        UCUserInfo info = activity == null ? null : UCUserInfo.getUcUserInfo(activity);
        // A null activity means no hint, since the dialog needs an activity to attach to. Missing
        // cached user info counts as unbound, so the hint is shown.
        boolean needHint = activity != null && !RecordStatusUtil.getInstance().getVisitorStatus()
                && (info == null || !info.isBind());
        if (!needHint) {
            if (listener != null) {
                listener.notVisitor();
            }
            return;
        }
        visitorBindStatus = true;
        // The recharge text takes its pay description from SubjectManager.
        String what = isProductPay ? "购买的道具" : "充值的" + SubjectManager.getInstance().getPayDesc();
        // Because of setCancelable(false), the back key and outside taps do not close the dialog.
        // It closes through its buttons, and each button reports to the listener.
        new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("您当前为游客账号，" + what + "仅保存在本设备。绑定手机号后，更换设备也不会丢失。")
                .setCancelable(false)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons dismiss first and then notify. With no listener set, the
                        // buttons only close the dialog.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.bindHintOk();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.bindHintCancle();
                        }
                    }
                })
                .show();
    }
}

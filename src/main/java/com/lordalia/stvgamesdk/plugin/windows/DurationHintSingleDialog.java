/*
 * Shows a full-screen, non-cancelable hint dialog with a time message, up to two buttons and a QR
 * code layout. Callers set button texts, visibility, click callbacks and type through setters, and
 * most of these take effect only after initView has found the views. While the dialog is shown it
 * registers itself with CloudVipManager and runs the QR layout, and dismissing it undoes both. A
 * successful recharge closes it while isNeedCloseDialog is set, and a dialog of type 1 reports a
 * data event each time it is shown.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.QrCodeLayout;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.StreamDialogHelper;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.StartNativeManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

public class DurationHintSingleDialog extends BaseDialog implements CloudVipManager.OnVipChargeListener {

    private PercentLinearLayout ll_root;
    private Button btn_left;
    private Button btn_right;
    private TextView hintPlayer;
    private TextView tv_hint_player_center;
    private String btn_left_text;
    private String btn_right_text;
    private View.OnClickListener leftClick;
    private View.OnClickListener rightClick;
    private QrCodeLayout qrDownload;
    /**
     * Set from the constructor's context, which must be an Activity or the cast fails.
     */
    private Activity mContext;
    /**
     * When true, a back press also asks Launcher to show its exit prompt.
     */
    private boolean backPressQuit = false;
    /**
     * Defaults to true, so a recharge success closes the dialog unless a caller turns this off.
     */
    private boolean isNeedCloseDialog = true;
    /**
     * Only the value 1 triggers the report in show(); the default 0 does not.
     */
    private int type = 0;

    public void setLeftClick(View.OnClickListener onClickListener) {
        this.leftClick = onClickListener;
    }

    public void setRightClick(View.OnClickListener onClickListener) {
        this.rightClick = onClickListener;
    }

    public String getBtn_left_text() {
        return btn_left_text;
    }

    /**
     * The text is stored and shown only once initView has found the button; before that the call
     * is ignored and getBtn_left_text keeps its old value.
     */
    public void setBtn_left_text(String btn_left_text) {
        if (btn_left != null) {
            this.btn_left_text = btn_left_text;
            btn_left.setText(btn_left_text);
        }
    }

    public String getBtn_right_text() {
        return btn_right_text;
    }

    /**
     * Same rule as the left button: ignored until initView has run.
     */
    public void setBtn_right_text(String btn_right_text) {
        if (btn_right != null) {
            this.btn_right_text = btn_right_text;
            btn_right.setText(btn_right_text);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNeedCloseDialog() {
        return isNeedCloseDialog;
    }

    public void setNeedCloseDialog(boolean needCloseDialog) {
        isNeedCloseDialog = needCloseDialog;
    }

    /**
     * The dialog is non-cancelable, so default back handling never dismisses it. The window is
     * made transparent and unpadded and is stretched to match the parent both ways, so the layout
     * fills the screen.
     */
    public DurationHintSingleDialog(@NonNull Context context) {
        super(context);
        mContext = (Activity) context;
        setCancelable(false);
        getWindow().setWindowAnimations(-1);
        getWindow().setFlags(1024, 1024);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_single_hint;
    }

    /**
     * Writes the same text to both the top and the centered view, so whichever one
     * setContentCenter leaves visible shows it; it must run after initView.
     */
    public void getHintTime(String time) {
        LOG.i("lmn", "initView: " + time);
        hintPlayer.setText(time);
        tv_hint_player_center.setText(time);
    }
	
	/**
	 * Always hides the top hint and shows the centered one; initView calls it, so the centered
	 * view is the default.
	 */
	public void setContentCenter(boolean isCent){
        hintPlayer.setVisibility(View.GONE);
        tv_hint_player_center.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView(View view) {
        ll_root = (PercentLinearLayout) view.findViewById(R.id.ll_root);
        qrDownload = (QrCodeLayout) view.findViewById(R.id.qr_code_layout);
        hintPlayer = (TextView) view.findViewById(R.id.tv_hint_player);
		tv_hint_player_center = (TextView) view.findViewById(R.id.tv_hint_player_center);
        btn_left = (Button) view.findViewById(R.id.btn_left);
        // Gives the left button focus at once; onStart may later move focus to the right button.
        setFocusBtn(btn_left);
        btn_right = (Button) view.findViewById(R.id.btn_right);
		setContentCenter(false);
        // The dismiss listener undoes what the show listener does: it stops the QR layout and
        // drops the recharge listener.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qrDownload.stop();
                CloudVipManager.getInstance().unregisterOnVipChargeListener(DurationHintSingleDialog.this);
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                CloudVipManager.getInstance().registerOnVipChargeListener(DurationHintSingleDialog.this);
                qrDownload.start();
            }
        });
    }

    /**
     * Forwarded to the QR layout; ignored before initView.
     */
    public void setShowPosition(int setShowPosition) {
        if (qrDownload != null) {
            qrDownload.setShowPosition(setShowPosition);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These wrappers read leftClick and rightClick at click time, so callbacks set after show
        // still take effect, and a null callback makes the button do nothing.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClick != null) {
                    leftClick.onClick(v);
                }
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClick != null) {
                    rightClick.onClick(v);
                }
            }
        });
        // The left button gets focus when it is visible; if neither button is visible, focus stays
        // where it was.
        if (btn_left.getVisibility() == View.VISIBLE) {
            setFocusBtn(btn_left);
        } else if (btn_right.getVisibility() == View.VISIBLE) {
            setFocusBtn(btn_right);
        }
    }

    @Override
    public void show() {
        super.show();
        // Reporting happens after super.show and only for type 1.
        if (type != 1) {
            return;
        }
        // 上报提示信息
        Api.dataReport(2, 1, -1);
    }

    @Override
    public boolean isShowing() {
        // Any call that finds the dialog hidden also tells StreamDialogHelper to close its dialog,
        // including the check inside closeDialog.
        boolean isShowing = super.isShowing();
        if (!isShowing) {
            StreamDialogHelper.getInstance().closeDialog();
        }
        return isShowing;
    }

    @Override
    public void dismiss() {
        // Removes the recharge callback before the base dismissal, in addition to the removal in
        // the dismiss listener.
        CloudVipManager.getInstance().unregisterOnVipChargeListener(this);
        super.dismiss();
    }

    /**
     * Maps a message id to a tip string resource. Ids 7 and 8 depend on the native start status:
     * for example, 7 gives tips_time_strict9 when native has started and tips_time_strict7
     * otherwise. Ids outside 0 to 12 return -1, which is not a resource id, so callers must check
     * for it.
     */
    public int getMsgStringRes(int msgId) {
        switch (msgId) {
            case 0:
                return R.string.tips_time_strict;
            case 1:
                return R.string.tips_time_strict1;
            case 2:
                return R.string.tips_time_strict2;
            case 3:
                return R.string.tips_time_strict3;
            case 4:
                return R.string.tips_time_strict4;
            case 5:
                return R.string.tips_time_strict5;
            case 6:
                return R.string.tips_time_strict6;
            case 7:
                boolean isNative = StartNativeManager.getInstance().getIsStartNativeStatus();
                return isNative ? R.string.tips_time_strict9 : R.string.tips_time_strict7;
            case 8:
                boolean isNative1 = StartNativeManager.getInstance().getIsStartNativeStatus();
                return isNative1 ? R.string.tips_time_strict10 : R.string.tips_time_strict8;
            case 9:
                return R.string.tips_time_strict9;
            case 10:
                return R.string.tips_time_strict10;
            case 11:
                return R.string.tips_time_strict11;
            case 12:
                return R.string.tips_time_strict12;
            default:
                return -1;
        }
    }

    private void closeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onRechargeSuccess() {
        if (isNeedCloseDialog) {
            closeDialog();
        }
    }

    @Override
    public void onRechargeFailure(int code, String msg) {

    }

    /**
     * Enabling focus in touch mode as well lets requestFocus succeed whether the device is in
     * touch mode or key navigation.
     */
    private void setFocusBtn(Button btn) {
        btn.setFocusableInTouchMode(true);
        btn.setFocusable(true);
        btn.requestFocus();
    }

    public void setFullBackground(int resId) {
        if (ll_root != null) {
            ll_root.setBackgroundResource(resId);
        }
    }

    /**
     * Hidden buttons use GONE so they take no layout space; onStart's focus choice reads this
     * visibility.
     */
    public void setRightVisible(boolean isVisible) {
        if (btn_right != null) {
            btn_right.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setLeftVisible(boolean isVisible) {
        if (btn_left != null) {
            btn_left.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setBackPressQuit(boolean backPressQuit) {
        this.backPressQuit = backPressQuit;
    }

    /**
     * Because the dialog is non-cancelable, super does not dismiss it; the back key only shows the
     * exit prompt when backPressQuit is set.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(backPressQuit){
            Launcher.getInstance().showExit(0);
        }
    }
}

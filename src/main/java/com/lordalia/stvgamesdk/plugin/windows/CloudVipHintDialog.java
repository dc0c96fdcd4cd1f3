/*
 * Shows a full-screen hint about cloud-mode play time or cloud VIP membership, with two buttons
 * whose click handlers and labels come from the caller. One dialog serves two content styles:
 * setTimeMsgStringRes fills in time-limit text and the non-VIP hint, while setVipPopupMsgStringRes
 * fills in membership text and shows the privilege panel. While shown, it listens to
 * CloudVipManager for recharge results and asks the server whether to show the first-view image.
 * An EventCanclePay posted on RxBus dismisses it. The button text and visibility setters are
 * ignored until initView has bound the views.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.cloud.QueryVipPopupManager;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.StreamDialogHelper;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCanclePay;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.StartNativeManager;

import rx.Subscription;
import rx.functions.Action1;

public class CloudVipHintDialog extends BaseDialog implements CloudVipManager.OnVipChargeListener {
    private TextView hintPlayer;
    private TextView hintPlayerSpan;
    private TextView hintPlayerEnd;
    private TextView hintTitle;
    private TextView vipHintType;
    private Button btn_left;
    private Button btn_right;
    private TextView noVipHint;
    private View vipPrivilege;

    /**
     * Hides the base dialog's mContext under the same name. Callers must pass an Activity, because
     * the constructor casts the context and any other Context throws ClassCastException.
     */
    private Activity mContext;

    private View.OnClickListener leftClick;
    private View.OnClickListener rightClick;
    private String btn_left_text;

    private String btn_right_text;
    /**
     * When true, a back press also calls Launcher.showExit(0) after the normal back handling.
     */
    private boolean backPressQuit = false;

    /**
     * Defaults to true, so a successful recharge reported by CloudVipManager closes the dialog
     * unless the caller turns this off.
     */
    private boolean isNeedCloseDialog = true;

    /**
     * Created in initView and released in the dismiss listener.
     */
    private Subscription subscription;

    //用来标记显示的是哪一种CloudVipHintDialog
    private int type = 0;

    private ImageView ivFirstView;
    private ImageView ivVipHintLogo;

    /**
     * Turns off cancelling and window animation, sets the fullscreen flag, removes the decor
     * padding and makes the background transparent. It then sizes the window MATCH_PARENT both
     * ways so the layout covers the whole screen edge to edge.
     */
    public CloudVipHintDialog(@NonNull Context context) {
        super(context);
        mContext = (Activity) context;
        setCancelable(false);
        getWindow().setWindowAnimations(-1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

    }

    public void setLeftClick(View.OnClickListener leftClick) {
        this.leftClick = leftClick;
    }

    public void setRightClick(View.OnClickListener rightClick) {
        this.rightClick = rightClick;
    }

    public String getBtn_left_text() {
        return btn_left_text;
    }

    /**
     * The text is stored only once the button exists. A call made before initView is dropped, and
     * the getter keeps returning the old value.
     */
    public void setBtn_left_text(String text) {
        if (btn_left != null) {
            this.btn_left_text = text;
            btn_left.setText(text);
        }
    }

    public String getBtn_right_text() {
        return btn_right_text;
    }

    public void setBtn_right_text(String text) {
        if (btn_right != null) {
            this.btn_right_text = text;
            btn_right.setText(text);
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

    @Override
    public int getLayout() {
        return R.layout.dialog_cloud_vip_hint;
    }

    /**
     * Needs initView to have run. The three texts are the lead, the value and the trailing words,
     * for example a rest message, "30分钟" and "后再来".
     */
    public void setHintTime(CharSequence player, CharSequence player_span, CharSequence player_end) {
        hintPlayer.setText(player);
        hintPlayerSpan.setText(player_span);
        hintPlayerEnd.setText(player_end);
    }

    public void setHintTitle(String title) {
        hintTitle.setText(title);
    }

    /**
     * The parameter is passed straight to getTimeEndString, where 0 is the only value that can
     * produce the two-line text.
     */
    public void setNoVipHint(int isKukai) {
        noVipHint.setText(getTimeEndString(isKukai));
    }

    public void setContentCenter(int gravity) {
        hintPlayer.setGravity(gravity);
    }

    @Override
    public void initView(View view) {
        hintTitle = view.findViewById(R.id.vip_hint_title);
        hintPlayer = view.findViewById(R.id.tv_hint_player);
        hintPlayerSpan = view.findViewById(R.id.tv_hint_player_span);
        hintPlayerEnd = view.findViewById(R.id.tv_hint_player_end);

        vipHintType = view.findViewById(R.id.tv_vip_hint_type);
        noVipHint = view.findViewById(R.id.tv_no_vip_hint);
        vipPrivilege = view.findViewById(R.id.rl_vip_hint_type);
        btn_left = view.findViewById(R.id.btn_left);
        ivFirstView = view.findViewById(R.id.iv_vip_first_hint);
        ivVipHintLogo = view.findViewById(R.id.iv_vip_hint_logo);

        setFocusBtn(btn_left);
        btn_right = view.findViewById(R.id.btn_right);

        // Dismissal undoes what show set up: it unregisters the recharge listener and drops the
        // RxBus subscription. Only type 0 dialogs also call
        // QueryVipPopupManager.queryVipPopupAll() when they close.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (type == 0) {
                    QueryVipPopupManager.getInstance().queryVipPopupAll();
                }
                CloudVipManager.getInstance().unregisterOnVipChargeListener(CloudVipHintDialog.this);
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            }
        });

        // Registration and the VIP info request repeat on every show. They are paired with
        // unregistering in dismiss() and in the dismiss listener.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                CloudVipManager.getInstance().registerOnVipChargeListener(CloudVipHintDialog.this);
                requestVipInfo();
            }
        });
        // The subscription starts when the views are bound, before the dialog is shown.
        subscription = RxBus.getDefault().toObservable(EventCanclePay.class).subscribe(new Action1<EventCanclePay>() {
            @Override
            public void call(EventCanclePay eventCanclePay) {
                dismiss();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The listeners are set in onStart and look up the caller's handlers at click time, so
        // setLeftClick and setRightClick work before or after show. A null handler makes the
        // button do nothing.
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
        // Focus moves only when exactly one button is visible. With both visible, the left button
        // keeps the focus it got in initView; with neither visible, nothing changes.
        if (btn_left.getVisibility() == View.VISIBLE && btn_right.getVisibility() != View.VISIBLE) {
            setFocusBtn(btn_left);
        } else if (btn_right.getVisibility() == View.VISIBLE && btn_left.getVisibility() != View.VISIBLE) {
            setFocusBtn(btn_right);
        }
    }

    @Override
    public void show() {
        super.show();
        // Type 1 sends a data report every time the dialog is shown; other types send none.
        if (type == 1) {
            Api.dataReport(2, 1, -1);
        }
    }

    @Override
    public void dismiss() {
        // Unregistering here too removes the listener as soon as dismiss() is called, rather than
        // only when the dismiss listener runs.
        CloudVipManager.getInstance().unregisterOnVipChargeListener(this);
        super.dismiss();
    }

    private void setFocusBtn(Button view) {
        // Making the button focusable in touch mode lets requestFocus succeed even while the
        // device is in touch mode.
        view.setFocusableInTouchMode(true);
        view.setFocusable(true);
        view.requestFocus();
    }

    public void setRightVisible(boolean visible) {
        if (btn_right != null) {
            btn_right.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setLeftVisible(boolean visible) {
        if (btn_left != null) {
            btn_left.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    public void setBackPressQuit(boolean backPressQuit) {
        this.backPressQuit = backPressQuit;
    }

    @Override
    public boolean isShowing() {
        // Each check that finds the dialog not showing also calls
        // StreamDialogHelper.closeDialog(). A plain visibility query therefore has that side
        // effect, and closeDialog() below goes through it.
        boolean isShow = super.isShowing();
        if (!isShow) {
            StreamDialogHelper.getInstance().closeDialog();
        }
        return isShow;
    }

    @Override
    public void onBackPressed() {
        // super handles the press first; with backPressQuit set, the press also calls showExit(0).
        super.onBackPressed();
        if (backPressQuit) {
            Launcher.getInstance().showExit(0);

        }
    }

    /**
     * surplusSecond acts as a case selector, not as seconds. 5 and 6 show the minutes from
     * getSingleTimeRemain or getSingleDayRemain; 7 and 9 show getRemainInterval minutes plus
     * trailing text; 8 and 10 show a single middle line; any other value blanks all three texts.
     * It always switches to the non-VIP style first.
     */
    public void setTimeMsgStringRes(AvailableTime availableTime, int surplusSecond) {
        showUserVipHintStyle(false);
        switch (surplusSecond) {
            case 5:
                setHintTime("云模式：本次游戏剩余时间已不足",
                        String.format("%1$s分钟", availableTime.getSingleTimeRemain()), "");
                break;
            case 6:
                setHintTime("云模式：今日游戏剩余时间已不足",
                        String.format("%1$s分钟", availableTime.getSingleDayRemain()), "");
                break;
            case 7:
            case 9:
                setHintTime("云模式：本次游戏时长已耗尽，请您休息",
                        String.format("%1$s分钟", availableTime.getRemainInterval()), "后再来");
                break;
            case 8:
            case 10:
                setHintTime("", "云模式：今日游戏时长已耗尽", "");
                break;
            default:
                setHintTime("", "", "");
                break;
        }
    }

    /**
     * msgType 1 sets the crown image and the offer text. Type 2 shows the expiry text, with
     * surplusSencond formatted by vipTimer2string; surplusSencond is read only in this case. Any
     * other value blanks the hint texts but leaves the title, the logo and the privilege label as
     * they were.
     */
    public void setVipPopupMsgStringRes(int surplusSencond, int msgType) {
        showUserVipHintStyle(true);
        switch (msgType) {
            case 1:
                ivVipHintLogo.setImageResource(R.drawable.vip_privilege_crown);
                setHintTitle("恭喜你可以享受云会员专属优惠");
                setHintTime("现在开通，享受专属",
                        String.format("首开优惠"), "");
                vipHintType.setText("开通享受以下特权");
                break;
            case 2:
                setHintTitle("会员即将过期");
                setHintTime("亲爱的玩家，您的会员有效期还有",
                        vipTimer2string(surplusSencond), "过期哦！");
                vipHintType.setText("即将失去以下特权");
                break;
            default:
                setHintTime("", "", "");
                break;
        }
    }

    public String getTimeEndString(int isKukai) {
        // The two-line text needs both isKukai == 0 and an active start-native status. Otherwise
        // only the single line is returned.
        if (isKukai == 0 && StartNativeManager.getInstance().getIsStartNativeStatus()) {
            return "1、开通云会员可不限时长畅玩 \n2、切换本地模式，重启后继续游戏";
        } else {
            return "开通云会员可不限时长畅玩";
        }
    }

    @Override
    public void onRechargeSuccess() {
        // The dialog closes only when isNeedCloseDialog is set. onRechargeFailure does nothing, so
        // a failed recharge leaves the dialog as it is.
        if (isNeedCloseDialog) {
            closeDialog();
        }
    }

    private void closeDialog() {
        if (CloudVipHintDialog.this.isShowing()) {
            CloudVipHintDialog.this.dismiss();
        }
    }

    @Override
    public void onRechargeFailure(int code, String error) {
    }

    /**
     * Shows the two VIP views and hides the non-VIP hint, or the reverse, so exactly one style is
     * visible.
     */
    public void showUserVipHintStyle(boolean isShowVip) {
        vipHintType.setVisibility(isShowVip ? View.VISIBLE : View.GONE);
        vipPrivilege.setVisibility(isShowVip ? View.VISIBLE : View.GONE);
        noVipHint.setVisibility(isShowVip ? View.GONE : View.VISIBLE);
    }


    /**
     * Skipped when no account is logged in, which leaves the first-view image at its layout
     * default. An error hides the image, and a response shows it only when buyType is 1; a null
     * response changes nothing.
     */
    private void requestVipInfo() {
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (loginResult == null) {
            return;
        }
        Api.getVipUserInfo(loginResult.getXyAccount(), new JsonCallback<VipInfo>() {
            @Override
            public void onError(Exception e) {
                ivFirstView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(VipInfo vipInfo) {
                if (vipInfo == null) {
                    return;
                }
                int buyType = vipInfo.getBuyType();
                ivFirstView.setVisibility(buyType == 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Picks the unit by size and rounds up: minutes below 3600 s, hours below 86400 s, days
     * otherwise. For example, 3599 gives 60分钟, 3601 gives 2小时, 90000 gives 2天, and 0 gives 0分钟.
     */
    public static String vipTimer2string(int second) {
        String timeString = "";
        if (second < 3600) {
            timeString = String.format("%1$s分钟", timerTransform(second, 60));
        } else if (second < 24 * 60 * 60) {
            timeString = String.format("%1$s小时", timerTransform(second, 60 * 60));
        } else {
            timeString = String.format("%1$s天", timerTransform(second, 24 * 60 * 60));
        }
        return timeString;
    }


    /**
     * Ceiling division in integers: an exact multiple divides evenly, and any remainder adds one.
     * For example, (125, 60) gives 3 and (120, 60) gives 2. A singleCostUnit of 0 throws
     * ArithmeticException.
     */
    public static String timerTransform(int second, int singleCostUnit) {
        String vipTimeString = "";
        int vipTime = second % singleCostUnit == 0 ? second / singleCostUnit
                : second / singleCostUnit + 1;
        vipTimeString = String.valueOf(vipTime);
        return vipTimeString;
    }
}

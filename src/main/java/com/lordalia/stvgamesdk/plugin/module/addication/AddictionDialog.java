/*
 * Anti-addiction dialog that holds the game until the player verifies their real name or leaves.
 * On each show it sets the background for the orientation and shows the certification button only
 * when the dialog is not cancellable and the player is not yet authenticated. When certification
 * is optional it turns the exit button into a cancel button. It listens on RxBus for
 * EventCertification so it can close once certification happens elsewhere, and when exiting is the
 * only outcome it hides the button and counts down to a forced exit.
 */
package com.lordalia.stvgamesdk.plugin.module.addication;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCertification;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.module.addication.contract.AddictionContract;
import com.lordalia.stvgamesdk.plugin.module.addication.presenter.AddictionPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;

import rx.Subscription;
import rx.functions.Action1;

public class AddictionDialog extends BaseMvpDialog<AddictionContract.View, AddictionPresenter> implements AddictionContract.View {
    private final static String TAG = "AddictionDialog";
    private TextView tvTips;
    private Button btuCertification;
    public Button btuAddiction;
    private PercentRelativeLayout rlAddicationLayout;
    private String userName;

    private CertificationDialog certificationDialog;
    private UserLogin.CertificationCompleteListener onCertifiedListener;
    private Subscription subscription;
    private boolean cancellable;
    /**
     * Ticks of the forced-exit countdown. With 5, the label runs from 5s down to 0s, one second
     * apart, so the app exits about five seconds after the dialog shows.
     */
    private static final int MAX_TIMES = 5;
    private TextView tv_count_down;
    private ForceExitRunable forceExitRunable = new ForceExitRunable();
    private int currentTimes = MAX_TIMES;

    /**
     * Starts true and is only ever cleared, in onShow, when certification is optional and still
     * missing. exitApp reads it to choose between exiting and letting login go on.
     */
    public boolean exitGame = true;

    public AddictionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected AddictionPresenter createPresenter() {
        return new AddictionPresenter(this);
    }

    /**
     * 获取布局
     */
    @Override
    public int getLayout() {
        // The layout is picked from the orientation when the view is built; the background in
        // onShow follows the same check.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_addiction_portrait;
        } else {
            return R.layout.layout_addiction;
        }
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView(View view) {

        tv_count_down = view.findViewById(R.id.tv_count_down);
        tvTips = view.findViewById(R.id.tv_tips);
        rlAddicationLayout = view.findViewById(R.id.rl_addiction_layout);
        btuAddiction = view.findViewById(R.id.btu_addiction);
        btuCertification = view.findViewById(R.id.btu_certification);

        btuAddiction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitApp();
                // 根据实名认证状态退出游戏
            }
        });

        btuCertification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The certification dialog is created once and reused, with userName refreshed
                // before each show. On ok this dialog closes, PostStateThread starts the login
                // limit and the listener is told; cancel leaves this dialog open.
                if (certificationDialog == null) {
                    certificationDialog = new CertificationDialog(mContext, new CertificationDialog.CertificationDialogCallback() {
                        @Override
                        public void ok() {
                            dismiss();
                            PostStateThread.getInstance().startLoginLimit();
                            if (null != onCertifiedListener)
                                onCertifiedListener.onCertified();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
                certificationDialog.setUserName(userName);
                certificationDialog.show();
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
                    rlAddicationLayout.setBackgroundResource(R.drawable.addiction_portrait_bg);
                } else {
                    rlAddicationLayout.setBackgroundResource(R.drawable.addiction_bg);
                }
                // Same visibility rule as isCancellable, reapplied on each show because
                // cancellable may change between shows.
                if (!cancellable && !CertificationHelper.getInstance().getRealNameAuthentication()) {
                    btuCertification.setVisibility(View.VISIBLE);

                } else {
                    btuCertification.setVisibility(View.GONE);
                }

                // When certification is optional and still missing, the button reads as cancel and
                // exitGame becomes false. Pressing it then resumes login through the listener
                // instead of exiting.
                if (!CertificationHelper.getInstance().mustCertification() && !CertificationHelper.getInstance().getRealNameAuthentication()) {
                    btuAddiction.setText("取消");
                    exitGame = false;
                }

                // A new subscription is made on each show and undone in the dismiss listener. An
                // event acts only while the dialog is showing, and it calls the listener before
                // dismissing.
                subscription = RxBus.getDefault().toObservable(EventCertification.class).subscribe(new Action1<EventCertification>() {
                    @Override
                    public void call(EventCertification eventCertification) {
                        if (isShowing()) {
                            if (null != onCertifiedListener)
                                onCertifiedListener.onCertified();
                            dismiss();
                        }
                    }
                });

                // The countdown is forced only when exiting is the outcome and no certification
                // button is shown, which leaves the player no other choice. The runnable is posted
                // through btuAddiction's handler.
                if (exitGame && btuCertification.getVisibility() == View.GONE) {
                    btuAddiction.setVisibility(View.GONE);
                    tv_count_down.setVisibility(View.VISIBLE);
                    btuAddiction.post(forceExitRunable);
                }
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            }
        });

    }

    /**
     * Each run shows currentTimes. When that has reached 0 it resets it to MAX_TIMES and exits;
     * otherwise it decrements it and reschedules itself one second later.
     */
    private class ForceExitRunable implements Runnable {

        @Override
        public void run() {
            tv_count_down.setText(currentTimes + "s");
            if (currentTimes <= 0) {
                currentTimes = MAX_TIMES;
                exitApp();
            } else {
                currentTimes--;
                btuAddiction.postDelayed(this, 1000);
            }
        }
    }

    public void setOnCertifiedListener(UserLogin.CertificationCompleteListener listener) {
        this.onCertifiedListener = listener;
    }

    /**
     * tips is parsed as HTML. Called before initView, it has no effect.
     */
    public void setTips(String tips) {
        if (tvTips != null)
            tvTips.setText(Html.fromHtml(tips));
    }

    /**
     * Writes btuCertification directly, so initView must have run first; onShow applies the same
     * rule again.
     */
    public void isCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        if (!cancellable && !CertificationHelper.getInstance().getRealNameAuthentication()) {
            btuCertification.setVisibility(View.VISIBLE);
        } else {
            btuCertification.setVisibility(View.GONE);
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    private void exitApp() {
        // The dialog is dismissed first; the game exits only when exitGame is still true, else the login goes on.
        dismiss();
        // 执行退出逻辑
        if (exitGame) {
            LOG.i(TAG, "exitGame: ");
            Launcher.getInstance().onExit();
            Launcher.getInstance().exitSystem();
        } else if (null != onCertifiedListener) {
            onCertifiedListener.onCertified();
        }
    }
}

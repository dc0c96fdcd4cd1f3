/*
 * Shows one tip dialog whose text, visible buttons and focus depend on a TIPS_TYPE, and turns
 * button presses into actions on the shared Launcher presenter: exit messages to the host, a queue
 * retry, a log upload or a full-package download. The type comes from the constructor or from
 * setDialogType, and the show listener set in initView lays out the views for it each time the
 * dialog appears. Every button click goes through onClick, which branches first on the button id
 * and then on the type. While a download runs, the owner calls setDownloadInfo, downloadFailed and
 * downloadSuccess, which switch between the progress panel and the button row.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.TIPS_TYPE;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.MessageFormat;

public class TipsDialog extends BaseDialog implements View.OnClickListener {
    private TextView textTips;
    /**
     * The panel that setWidthAndHeight resizes.
     */
    private PercentRelativeLayout tipsDialog;
    private Button butOk;
    private Button btuCancel;
    /**
     * The download progress panel. The download handlers show it in place of rlDownloadBtuLayout
     * and swap the two back when the download ends or is cancelled.
     */
    private PercentRelativeLayout rlDownloadLayout;
    private TextView tvDownloadProgress;
    private TextView tvDownloadSpeed;
    private QrCodeLayout qrCodeLayout;
    private PercentRelativeLayout rlDownloadBtuLayout;
    private Button btuInstall;
    /**
     * The current tip kind. Both the show listener and every click branch read it, so changing it
     * through setDialogType also changes what the buttons do.
     */
    private TIPS_TYPE type;
    private CircleProgressBar completedView;
    /**
     * Receives the download request. While it is null, the install button does nothing for the
     * download types.
     */
    private OnDownloadListener listener;

    /**
     * The type only affects the screen once the dialog is shown, because the show listener is what
     * lays out the views.
     */
    public TipsDialog(@NonNull Context context, TIPS_TYPE type) {
        super(context);
        this.type = type;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_tips;
    }

    /**
     * Binds the views and installs the listeners. The view fields stay null until this runs, so
     * setDialogType and the download methods rely on it having run first.
     */
    @Override
    public void initView(View view) {
        tipsDialog = view.findViewById(R.id.tipsDialog);
        textTips = view.findViewById(R.id.tv_tips);
        butOk = view.findViewById(R.id.btu_ok);
        btuCancel = view.findViewById(R.id.btu_cancel);
        btuInstall = view.findViewById(R.id.btu_install);
        rlDownloadLayout = view.findViewById(R.id.rl_download_layout_root);
        tvDownloadProgress = view.findViewById(R.id.tv_download_progress);
        tvDownloadSpeed = view.findViewById(R.id.tv_download_speed);
        completedView =  view.findViewById(R.id.pb_download_progress);
        Button btuCancelDownload = view.findViewById(R.id.btu_cancel_download);
        btuCancelDownload.setOnClickListener(this);
        rlDownloadBtuLayout = view.findViewById(R.id.rl_download_btu_layout);
        qrCodeLayout = view.findViewById(R.id.qr_code_layout);
        // 信息框点击处理
        btuCancel.setOnClickListener(this);
        btuInstall.setOnClickListener(this);
        butOk.setOnClickListener(this);
        // Runs on every show, so a dialog reused with a new type is laid out again. Each branch
        // only sets the views it touches, so changes made for an earlier type, such as
        // btuInstall's text or a hidden qrCodeLayout, carry over.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 条件 是下载游戏引流
                if (type == TIPS_TYPE.USABLE_TIME_TIPS) {
                    // When the presenter reports the game package, the download row is not offered
                    // and only OK remains.
                    if (Launcher.presenter != null && Launcher.presenter.isGamePackageName()) {
                        rlDownloadBtuLayout.setVisibility(View.GONE);
                        butOk.setVisibility(View.VISIBLE);
                        textTips.setText(R.string.usable_time_tips_no_download);
                    } else {
                        // The "downwhole" online config switch decides whether the download row or
                        // a plain OK button is shown.
                        if (MainConfigManager.getIns().isConfigOpen(getContext(),"downwhole")) {
                            rlDownloadBtuLayout.setVisibility(View.VISIBLE);
                            butOk.setVisibility(View.GONE);
                            textTips.setText(R.string.usable_time_tips);
                        } else {
                            rlDownloadBtuLayout.setVisibility(View.GONE);
                            butOk.setVisibility(View.VISIBLE);
                            textTips.setText(R.string.usable_time_tips_no_download);
                        }
                        //如果本地已经安装了完整版，让用户优先选择启动本地
                        if (null != Launcher.presenter && Launcher.presenter.installFullPackage()) {
                            btuInstall.setText("启动本地模式");
                            textTips.setText(R.string.usable_time_tips_start);
                        }
                    }
                } else if (type == TIPS_TYPE.USABLE_TIME_NONE) { // 条件 时间到了
                    if (MainConfigManager.getIns().isConfigOpen(getContext(),"downwhole")) {
                        textTips.setText(R.string.usable_time_none);
                        rlDownloadBtuLayout.setVisibility(View.VISIBLE);
                        butOk.setVisibility(View.GONE);
                    } else {
                        // As in setDialogType, this branch hides the button row when downwhole is
                        // off and shows only the OK button.
                        textTips.setText("您的游戏时间已用完，游戏已退出。");
                        rlDownloadBtuLayout.setVisibility(View.GONE);
                        butOk.setVisibility(View.VISIBLE);
                    }
                } else if (type == TIPS_TYPE.NO_OPERATION_HINT) { // 长时间没有操作 提示游戏退出
                    // For NO_OPERATION_HINT, NO_OPERATION_EXIT and ILLEGAL_ERR only the text
                    // changes here. Button visibility stays as the layout file or an earlier type
                    // left it.
                    textTips.setText(R.string.no_operation_hint);
                } else if (type == TIPS_TYPE.NO_OPERATION_EXIT) { // 长时间没有操作 游戏退出
                    textTips.setText(R.string.no_operation_exit);
                } else if (type == TIPS_TYPE.INSTALL_NEW_VERSION) {// 安装完整版
                    textTips.setText(R.string.install_new_version);
                    rlDownloadBtuLayout.setVisibility(View.VISIBLE);
                    butOk.setVisibility(View.GONE);
                } else if (type == TIPS_TYPE.SERVER_ERR) {// 提示用户上报异常
                    textTips.setText(R.string.server_err);
                    rlDownloadBtuLayout.setVisibility(View.VISIBLE);
                    butOk.setVisibility(View.GONE);
                    btuInstall.setText("上报异常");
                    btuInstall.requestFocus();
                    btuCancel.setText("确认");
                } else if (type == TIPS_TYPE.ILLEGAL_ERR) {// 用户帐号非法
                    textTips.setText(R.string.illegal_err);
                } else if (type == TIPS_TYPE.QUIT_QUEUQ) {// 退出队列
                    qrCodeLayout.setVisibility(View.GONE);
                    textTips.setText(R.string.quit_queue);
                    btuInstall.setText("确认");
                    btuCancel.requestFocus();
                    rlDownloadBtuLayout.setVisibility(View.VISIBLE);
                    butOk.setVisibility(View.GONE);
                } else if (type == TIPS_TYPE.CLOUD_WAITING) { // 排队中
                    textTips.setText(R.string.cloud_waiting);
                    btuInstall.setText("重试");
                    btuCancel.setText("退出游戏");
                    btuInstall.requestFocus();
                    rlDownloadBtuLayout.setVisibility(View.VISIBLE);
                    butOk.setVisibility(View.GONE);
                } else if (type == TIPS_TYPE.CLOUD_GAME_ENTER) {// 焖头大厅点游戏
                    qrCodeLayout.setVisibility(View.GONE);
                    // CLOUD_GAME_ENTER also resizes the dialog panel, here to 900 by 496 units
                    // scaled through DisplayHelper.
                    setWidthAndHeight(900, 496);
                    textTips.setText(R.string.please_new_game);
                    btuInstall.setText("确认");
                    btuCancel.requestFocus();
                    rlDownloadBtuLayout.setVisibility(View.VISIBLE);
                    butOk.setVisibility(View.GONE);
                } else if (type == TIPS_TYPE.CHANGE_FULL_TYPE) { // 排队中-切换完整版
                    qrCodeLayout.setVisibility(View.GONE);
                    textTips.setText(R.string.tips_change_full_type);
                    btuInstall.setText("确认");
                    btuCancel.requestFocus();
                    rlDownloadBtuLayout.setVisibility(View.VISIBLE);
                    butOk.setVisibility(View.GONE);
                }
                // Started after every layout branch, even for types that hid the QR layout, and
                // paired with the stop call in the dismiss listener.
                qrCodeLayout.start();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qrCodeLayout.stop();
            }
        });
    }

    /**
     * Replaces the panel's layout params with a centered box. The WRAP_CONTENT and MATCH_PARENT
     * values are overwritten by the two scaled sizes, so only the centering rule carries over.
     */
    private void setWidthAndHeight(int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.width = DisplayHelper.getInstance(mContext).getSizeByMinWidth(width);
        params.height = DisplayHelper.getInstance(mContext).getSizeByMinWidth(height);
        tipsDialog.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        // Any button press first restarts the presenter's timer. An exception there is printed and
        // does not stop the click from being handled.
        try {
            if (Launcher.presenter != null) {
                Launcher.presenter.resetTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (view.getId() == R.id.btu_ok) {
            // USABLE_TIME_NONE, NO_OPERATION_EXIT and SERVER_ERR end the session: the dialog
            // closes and MSG_EXIT goes to the host. Other types only close the dialog.
            if (type == TIPS_TYPE.USABLE_TIME_NONE || type == TIPS_TYPE.NO_OPERATION_EXIT || type == TIPS_TYPE.SERVER_ERR) {
                dismiss();
                // 关闭提示框
                if (Launcher.presenter != null) {
                    Launcher.presenter.sendMsg2Host(MainPresenter.MSG_EXIT);
                }
            } else {
                dismiss();
            }
        } else if (view.getId() == R.id.btu_cancel) {
            // Cancel behaves like OK for the exit types. For CLOUD_WAITING it opens the exit
            // prompt with showExit(0) and leaves this dialog open.
            if (type == TIPS_TYPE.USABLE_TIME_NONE || type == TIPS_TYPE.NO_OPERATION_EXIT || type == TIPS_TYPE.SERVER_ERR) {
                dismiss();
                if (Launcher.presenter != null) {
                    Launcher.presenter.sendMsg2Host(MainPresenter.MSG_EXIT);
                }
            } else if (type == TIPS_TYPE.CLOUD_WAITING) {
                Launcher.getInstance().showExit(0);
            } else {
                dismiss();
            }
        } else if (view.getId() == R.id.btu_install) {
            // For SERVER_ERR the install button is labelled for reporting and uploads the log, and
            // the dialog stays open.
            if (type == TIPS_TYPE.SERVER_ERR) {
                uploadLog();
            } else if (type == TIPS_TYPE.QUIT_QUEUQ) {
                if (Launcher.presenter != null) {
                    UMEvent.onEvent(Launcher.activity,"queue_window_out");
                    // getCloudSdkTypeSeq("") picks the exit message: 0 sends MSG_EXIT, and any
                    // other value sends MSG_EXIT_CLOUD.
                    if (MainPresenter.getInstance().getCloudSdkTypeSeq("") == 0) {
                        Launcher.presenter.sendMsg2Host(MainPresenter.MSG_EXIT);
                    } else {
                        Launcher.presenter.sendMsg2Host(MainPresenter.MSG_EXIT_CLOUD);
                    }
                }
            } else if (type == TIPS_TYPE.CHANGE_FULL_TYPE) {
                if (Launcher.presenter != null) {
                    UMEvent.onEvent(Launcher.activity,"queue_window_switch");
                    // Before exiting, the switch to the full version clears the FPS-check keys,
                    // records start reason 5 and switches the launcher type to 0. All of this runs
                    // only when a presenter exists.
                    FpsCheckManager.getInstance().removeKeys();
                    Api.setStartReasion(5);
                    CloudUtil.switchLauncherType(0);
                    if (MainPresenter.getInstance().getCloudSdkTypeSeq("") == 0) {
                        Launcher.presenter.sendMsg2Host(MainPresenter.MSG_EXIT);
                    } else {
                        Launcher.presenter.sendMsg2Host(MainPresenter.MSG_EXIT_CLOUD);
                    }
                }
            } else if(type == TIPS_TYPE.CLOUD_GAME_ENTER) {
                // Unlike the default branch, this requests the download without showing the
                // progress panel or closing the dialog.
                if (listener != null) {
                    listener.downloadFullPackage();
                }
            } else if(type == TIPS_TYPE.CLOUD_WAITING) {
                // Retry restarts the queue request and then closes the dialog.
                MainPresenter.getInstance().startQueueRequest();
                dismiss();
            } else {
                // 下载完整版
                if (null != listener) {
                    // The default branch covers the download types such as USABLE_TIME_TIPS and
                    // INSTALL_NEW_VERSION. The listener is called first; then an installed full
                    // package makes the host exit, and otherwise the progress panel replaces the
                    // buttons until downloadSuccess, downloadFailed or the cancel button swaps
                    // them back.
                    listener.downloadFullPackage();
                    if (null != Launcher.presenter && Launcher.presenter.installFullPackage()) {
                        //如果本地已经安装了完整版，让用户优先选择启动本地
                        if (Launcher.presenter != null) {
                            Launcher.presenter.sendMsg2Host(MainPresenter.MSG_EXIT);
                        }
                    } else {
                        rlDownloadLayout.setVisibility(View.VISIBLE);
                        rlDownloadBtuLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else if (view.getId() == R.id.btu_cancel_download) {
            // 取消下载
            rlDownloadLayout.setVisibility(View.GONE);
            rlDownloadBtuLayout.setVisibility(View.VISIBLE);
            if (Launcher.presenter != null) {
                Launcher.presenter.cancelDownload(true);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void setDialogType(TIPS_TYPE type) {
        this.type = type;
        // 条件 是下载游戏引流
        if (type == TIPS_TYPE.USABLE_TIME_TIPS) {
            if (Launcher.presenter != null && Launcher.presenter.isGamePackageName()) {
                rlDownloadBtuLayout.setVisibility(View.GONE);
                butOk.setVisibility(View.VISIBLE);
                textTips.setText(R.string.usable_time_tips_no_download);
            } else {
                if (MainConfigManager.getIns().isConfigOpen(getContext(),"downwhole")) {
                    rlDownloadBtuLayout.setVisibility(View.VISIBLE);
                    butOk.setVisibility(View.GONE);
                    textTips.setText(R.string.usable_time_tips);
                } else {
                    rlDownloadBtuLayout.setVisibility(View.GONE);
                    butOk.setVisibility(View.VISIBLE);
                    textTips.setText(R.string.usable_time_tips_no_download);
                }
                //如果本地已经安装了完整版，让用户优先选择启动本地
                if (null != Launcher.presenter && Launcher.presenter.installFullPackage()) {
                    // Here the install button reads "启动", while the show listener uses "启动本地模式",
                    // so the label comes from whichever ran last.
                    btuInstall.setText("启动");
                    textTips.setText(R.string.usable_time_tips_start);
                }
            }
        } else if (type == TIPS_TYPE.USABLE_TIME_NONE) { // 条件 时间到了
            if (MainConfigManager.getIns().isConfigOpen(getContext(),"downwhole")) {
                textTips.setText(R.string.usable_time_none);
                rlDownloadBtuLayout.setVisibility(View.VISIBLE);
                butOk.setVisibility(View.GONE);
            } else {
                textTips.setText(R.string.usable_time_none);
                rlDownloadBtuLayout.setVisibility(View.GONE);
                butOk.setVisibility(View.VISIBLE);
            }
        } else if (type == TIPS_TYPE.NO_OPERATION_HINT) { // 长时间没有操作 提示游戏退出
            rlDownloadBtuLayout.setVisibility(View.GONE);
            butOk.setVisibility(View.VISIBLE);
            textTips.setText(R.string.no_operation_hint);
        } else if (type == TIPS_TYPE.NO_OPERATION_EXIT) { // 长时间没有操作 游戏退出
            rlDownloadBtuLayout.setVisibility(View.GONE);
            butOk.setVisibility(View.VISIBLE);
            textTips.setText(R.string.no_operation_exit);
        } else if (type == TIPS_TYPE.INSTALL_NEW_VERSION) {// 安装完整版
            textTips.setText(R.string.install_new_version);
            rlDownloadBtuLayout.setVisibility(View.VISIBLE);
            butOk.setVisibility(View.GONE);
        } else if (type == TIPS_TYPE.SERVER_ERR) {// 提示用户上报异常
            textTips.setText(R.string.server_err);
            rlDownloadBtuLayout.setVisibility(View.VISIBLE);
            butOk.setVisibility(View.GONE);
            btuInstall.setText("上报异常");
            btuInstall.requestFocus();
            btuCancel.setText("确认");
        } else if (type == TIPS_TYPE.QUIT_QUEUQ) {// 退出队列
            textTips.setText(R.string.quit_queue);
            btuInstall.setText("确定");
            btuCancel.requestFocus();
            rlDownloadBtuLayout.setVisibility(View.VISIBLE);
            butOk.setVisibility(View.GONE);
        }
    }

    /**
     * The click handler reads this field at the moment of the click, so the listener must be set
     * before the install button is pressed.
     */
    public void setOnDownloadListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * 显示下载信息
     */
    public void setDownloadInfo(long progress, double countLength) {
        // The progress value is a percentage. The label shows it unchanged and the circular bar
        // gets it cast to int.
        tvDownloadProgress.setText(MessageFormat.format("{0}%", progress));
        completedView.update((int)progress);
        // 单位是 KB
        if (countLength > 1024) {
            // Above 1024 KB the amount is shown in MB with one decimal, so 2048 gives "2.0MB/". A
            // value of exactly 1024 stays in the KB branch, and 512 gives "512KB/" through
            // MessageFormat's default number format.
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            String format = decimalFormat.format((float) countLength / 1024f);
            tvDownloadSpeed.setText(MessageFormat.format("{0}MB/", format));
        } else {
            tvDownloadSpeed.setText(MessageFormat.format("{0}KB/", countLength));
        }
    }

    /**
     * 下载失败
     */
    public void downloadFailed(String msg) {
        // Shows msg as a long toast, then brings back the button row so the user can start the
        // download again.
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        rlDownloadBtuLayout.setVisibility(View.VISIBLE);
        rlDownloadLayout.setVisibility(View.GONE);
    }

    /**
     * 下载成功
     */
    public void downloadSuccess() {
        // Brings back the button row without showing any message.
        rlDownloadLayout.setVisibility(View.GONE);
        rlDownloadBtuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uploads only when FileUtil returns an existing log file. The result arrives later through
     * the callback as a toast, and a missing file is only logged, with no toast.
     */
    private void uploadLog() {
        File file = FileUtil.getLogFile();
        if (file != null && file.exists()) {
            Api.uploadLogFile(file, new JsonCallback<String>() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    ToastUtil.getInstance(mContext).makeText("上传日志失败，请稍后重试。");
                }

                @Override
                public void onResponse(String response) {
                    ToastUtil.getInstance(mContext).makeText("上传日志成功");
                }
            });
        } else {
            LOG.i(getClass().getName(), "日志文件不存在");
        }
    }

    /**
     * Implemented by the owner to start the full-package download. The install button calls it for
     * CLOUD_GAME_ENTER and in the default download branch.
     */
    public interface OnDownloadListener {
        void downloadFullPackage();
    }
}

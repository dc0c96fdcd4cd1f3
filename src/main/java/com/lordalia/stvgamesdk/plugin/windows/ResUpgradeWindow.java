/*
 * Shows a dialog for the game-resource download and unzip, and switches its view between a
 * progress panel and an error/result panel as ResUpgradeManager reports progress and mode changes.
 * The dialog registers itself as the manager's listener when shown and unregisters when dismissed,
 * so callbacks update its views only while it is on screen. Each error mode rewrites the tip, the
 * message and the action of the single OK button; the retry, exit or switch-to-cloud actions then
 * call back into the manager or the Launcher. A menu key press can open the user center while the
 * dialog is up.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.SubPackListEntity;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.QrCodeLayout;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class ResUpgradeWindow extends BaseDialog implements ResUpgradeManager.OnResUpgradeListener {


    private QrCodeLayout qr_code_layout;
    private TextView tv_toast, tv_tip, tv_error_message, tv_percent, tv_res_count;
    private Button btn_ok, btn_switch;
    private ProgressBar pb_download_progress;
    private PercentRelativeLayout res_bg_image;
    private PercentLinearLayout rl_work_ui;
    private PercentRelativeLayout rl_error_ui;
    private TextView tv_btn_desc;

    /**
     * Last "(done/total)" resource count text, rebuilt on every download or unzip progress
     * callback.
     */
    private String resCount;

    public ResUpgradeWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_res_upgrade;
    }

    @Override
    public void initView(View mView) {
        res_bg_image = mView.findViewById(R.id.res_bg_image);
        qr_code_layout = mView.findViewById(R.id.qr_code_layout);
        qr_code_layout.setShowPosition(1);
        tv_toast = mView.findViewById(R.id.tv_toast);
        tv_tip = mView.findViewById(R.id.tv_tip);
        tv_toast.setText("下载中");
        tv_error_message = mView.findViewById(R.id.tv_error_message);
        tv_percent = mView.findViewById(R.id.tv_percent);
        tv_res_count = mView.findViewById(R.id.tv_res_count);
        btn_ok = mView.findViewById(R.id.btn_ok);
        // Making the button focusable in touch mode lets the requestFocus call in showErrorUI
        // succeed even when the device is in touch mode.
        btn_ok.setFocusableInTouchMode(true);
        btn_switch = mView.findViewById(R.id.btn_switch);
        tv_btn_desc = mView.findViewById(R.id.tv_btn_desc);
        rl_work_ui = mView.findViewById(R.id.rl_work_ui);
        rl_error_ui = mView.findViewById(R.id.rl_error_ui);
        pb_download_progress = mView.findViewById(R.id.pb_download_progress);
        // Registration happens on show rather than in the constructor, so the manager only calls
        // back into views that are already inflated and visible.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                qr_code_layout.start();
                ResUpgradeManager.getInstance().regisgerResUpgradeListener(ResUpgradeWindow.this);
                FloatMenuBtnWindow.priority();
            }
        });
        // Unregistering here pairs with the registration in onShow; without it the manager would
        // keep a reference to this dismissed dialog and keep updating its views.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qr_code_layout.stop();
                ResUpgradeManager.getInstance().unregisterResUpdaradeListener(ResUpgradeWindow.this);
            }
        });
        // Runs after the views are bound, because it needs res_bg_image to be set.
        showBgImage();
    }

    @Override
    public void onDownloadProgress(long speed, long proportion) {
        // progress is kept in per-mille, with a small minimum so the bar is visible once started
        float bfb = (float) speed / proportion * 1000;
        // The first argument divided by the second, times 1000: 25 and 100 give 250, which the
        // label shows as 25%; 1 and 100 give 10, which is raised to 40 and shown as 4%. A value of
        // exactly 0 stays 0.
        if (bfb > 0 && bfb < 40) {
            bfb = 40;
        }
        pb_download_progress.setProgress((int) bfb);
        // Done count is the total minus the entries still in the resource list, e.g. resNum 10
        // with 3 left gives "(7/10)"; the label is left unchanged when the manager has no sub
        // pack.
        SubPackListEntity subPack = ResUpgradeManager.getInstance().getSuitableSubPack();
        if (subPack != null) {
            resCount = "(" + (subPack.getResNum() - subPack.getResLists().size()) + "/" + subPack.getResNum() + ")";
            tv_res_count.setText(resCount);
        }
        tv_percent.setText(String.format("%d%%", (int) (bfb / 10)));
    }

    @Override
    public void onUnzipProgress(int totalRes, int remainRes) {
        // Same scaling as the download callback, but here the first argument is divided by the
        // second, e.g. 5 and 10 give 500 and show 50%.
        float bfb = (float) totalRes / remainRes * 1000;
        if (bfb > 0 && bfb < 40) {
            bfb = 40;
        }
        pb_download_progress.setProgress((int) bfb);
        tv_percent.setText(String.format("%d%%", (int) (bfb / 10)));
        SubPackListEntity subPack = ResUpgradeManager.getInstance().getSuitableSubPack();
        if (subPack != null) {
            resCount = "(" + (subPack.getResNum() - subPack.getResLists().size()) + "/" + subPack.getResNum() + ")";
            tv_res_count.setText(resCount);
        }
    }

    @Override
    public void onWorkModelChanged(int mode) {
        if (mode == ResUpgradeManager.MODEL_DOWNLOADING) {
            showWorkUI();
            tv_toast.setText("完整游戏资源\n下载中");
        } else if (mode == ResUpgradeManager.MODEL_UNZIPING) {
            showWorkUI();
            tv_toast.setText("完整游戏资源\n解压安装中");
        } else if (mode == ResUpgradeManager.MODEL_UNZIP_ERROR) {
            UMEvent.onEvent(mContext, "res_install_error");
            showErrorUI();
            tv_tip.setText(getContext().getResources().getString(R.string.up_grade_tips));
            tv_error_message.setText("安装失败");
            btn_ok.setText("重新安装");
            UMEvent.onEvent(mContext, "downzip_window_appear");
            // setOnClickListener replaces the previous handler, so the OK button only runs the
            // action of the most recent error mode.
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMEvent.onEvent(mContext, "downzip_reunzip");
                    ResUpgradeManager.getInstance().retryUnzip();
                }
            });
        } else if (mode == ResUpgradeManager.MODEL_DOWNLOAD_ERROR) {
            UMEvent.onEvent(mContext, "download_res_error");
            showErrorUI();
            tv_tip.setText(getContext().getResources().getString(R.string.up_grade_tips));
            tv_error_message.setText("下载失败");
            btn_ok.setText("重新下载");
            UMEvent.onEvent(mContext, "downzip_window_appear");
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMEvent.onEvent(mContext, "downzip_redownload");
                    ResUpgradeManager.getInstance().retryDownload();
                }
            });
        } else if (mode == ResUpgradeManager.MODEL_NOT_ENOUGH_SPACE) {
            UMEvent.onEvent(mContext, "download_not_emough_space");
            showErrorUI();
            tv_tip.setText("内存空间不足");
            boolean isCanGotoCloundGame = false;
            // Cloud play is offered when either the cloud property is "sub_pack_stream" or the box
            // cloud property is "appbox", ignoring case for the latter.
            if ("sub_pack_stream".equals(CloudUtil.getCloudPropert()) || "appbox".equalsIgnoreCase(CloudUtil.getBoxCloudProp())) {
                isCanGotoCloundGame = true;
            }
            // This runs after showErrorUI has hidden the switch button and its description, so
            // they reappear only in this mode and only while the launcher type is 0.
            if (isCanGotoCloundGame && CloudUtil.getLauncherType() == 0) {

                btn_switch.setVisibility(View.VISIBLE);
                tv_btn_desc.setVisibility(View.VISIBLE);
                btn_switch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click sets the launcher type to 1, closes the dialog through the
                        // manager and exits the app, so the change takes effect on the next start.
                        CloudUtil.switchLauncherType(1);
                        ResUpgradeManager.getInstance().dismissDialog();
                        Launcher.getInstance().exitSystem();
                    }
                });
            }
            // The required size text comes from the sub pack's downloaded size when one exists,
            // otherwise from fixed values for specific app ids or YouHao; if none applies, a
            // generic message without size or cloud hint is shown.
            SubPackListEntity subPack = ResUpgradeManager.getInstance().getSuitableSubPack();
            if (subPack != null) {
                tv_error_message.setText(getNoSpaceText(isCanGotoCloundGame, subPack.getDownloadedSize() + " M"));
            } else if (Launcher.mAppId == 1006) {
                tv_error_message.setText(getNoSpaceText(isCanGotoCloundGame, "600 M"));
            } else if (Launcher.mAppId == 178266) {
                tv_error_message.setText(getNoSpaceText(isCanGotoCloundGame, "3 G"));
            }else if (SubjectManager.getInstance().isYouHao()){
                tv_error_message.setText(getNoSpaceText(isCanGotoCloundGame, "800 M"));
            } else {
                tv_error_message.setText("可用磁盘空间不足，请清理后重试\n");
            }
            btn_ok.setText("确定");
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ResUpgradeManager.getInstance().dismissDialog();
                    Launcher.getInstance().exitSystem();
                }
            });
        } else if (mode == ResUpgradeManager.MODEL_UNZIPING_COMPLETE) {
            UMEvent.onEvent(mContext, "unzip_complete_restart");
            showErrorUI();
            tv_tip.setText(getContext().getResources().getString(R.string.up_grade_tips));
            tv_error_message.setText("完整资源更新完成，请重新启动游戏");
            btn_ok.setText("关闭应用");
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Launcher.getInstance().exitSystem();
                }
            });
        }
    }

    /**
     * Builds the no-space message with the given size, adding a suggestion to try the cloud
     * version only when cloud play is available.
     */
    private String getNoSpaceText(boolean isCouldGamePlay, String size) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("可用磁盘空间不足 " + size + "，请清理磁盘空间后重试");
        if (isCouldGamePlay) {
            stringBuilder.append("，也可以尝试云版本");
        }
        return stringBuilder.toString();
    }

    public void showBgImage() {
        // Only this app id gets a custom background; all others keep the layout's default.
        if (Launcher.mAppId == 184894) {
            res_bg_image.setBackgroundResource(R.drawable.qhjx_res_bg_image);
        }
    }

    @Override
    public void onComplete(int errorCode) {
        tv_toast.setText("安装成功");
        UMEvent.onEvent(mContext, "res_install_success");
        // The success text is set first and the dialog is dismissed 300 ms later from a runnable
        // posted on the toast view.
        tv_toast.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 300);
    }

    private void showWorkUI() {
        rl_work_ui.setVisibility(View.VISIBLE);
        rl_error_ui.setVisibility(View.GONE);
    }

    /**
     * Every error state starts from this baseline: work panel hidden, switch button and its
     * description hidden, and focus moved to OK so a remote can press it directly.
     */
    private void showErrorUI() {
        rl_work_ui.setVisibility(View.GONE);
        rl_error_ui.setVisibility(View.VISIBLE);
        btn_switch.setVisibility(View.GONE);
        tv_btn_desc.setVisibility(View.GONE);
        btn_ok.requestFocus();
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // When the float box is open, the menu key also opens the user center; the event is still
        // passed to the default handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_MENU && FloatBoxManager.getIns().isFloatBoxOpen()) {
            new KeyEventInvocationHandler().showUserCenter();
        }
        return super.onKeyUp(keyCode, event);
    }
}

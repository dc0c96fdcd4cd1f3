/*
 * A full-screen dialog pinned to the top that hosts an H5CloudQrView and is scheduled through
 * showSyncView. showSyncView checks NoticeManager.canShowQr and the static hasShow flag, then
 * posts a delayed task. That task creates one shared instance on Launcher.activity if none exists
 * and shows it if it is not already showing. On show the QR view starts and a 40-second timer
 * dismisses the dialog; on dismiss the view is stopped and hidden, and the show override makes it
 * visible again.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.arch.ArchTaskExecutor;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CloudQRCallback;
import com.lordalia.stvgamesdk.plugin.widgets.H5CloudQrView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class SyncCloudGame extends BaseDialog {

    /**
     * Set to true as soon as the task is posted and never reset, so only the first call that
     * passes canShowQr schedules anything in this process.
     */
    private static boolean hasShow=false;

    private PercentRelativeLayout sync_cloud_topbar,rl_cloud_bar;
    private H5CloudQrView rl_content;

    /**
     * Created lazily in the delayed task with Launcher.activity and reused after that, so repeated
     * runs never create a second dialog.
     */
    private static SyncCloudGame syncCloudGame;


    public static void showSyncView(){
        if(NoticeManager.getInstance().canShowQr()&&!hasShow){
            hasShow=true;
            //五分钟之后显示
            ArchTaskExecutor.getInstance().postToMainThreadDelay(new Runnable() {
                @Override
                public void run() {
                    if(syncCloudGame==null){
                        syncCloudGame=new SyncCloudGame(Launcher.activity);
                    }
                    // Only logs hasOneOrMoreDialog; whether the dialog appears depends only on the
                    // isShowing check below.
                    LOG.i("syncCloud", "显示条件："+syncCloudGame.hasOneOrMoreDialog());
                        if(!syncCloudGame.isShowing()){
                            syncCloudGame.show();
                        }
                }
            },1000*60*5 );
        }
    }

    private static final String TAG="SyncCloudGame";

    public SyncCloudGame(@NonNull Context context) {
        super(context);
        // Top gravity plus MATCH_PARENT width and height make the window fill the screen; this is
        // set in the constructor so it applies before the first show.
        getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height= ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_sync_cloud_game;
    }

    @Override
    public void initView(View root) {
        sync_cloud_topbar = root.findViewById(R.id.sync_cloud_topbar);
        rl_cloud_bar = root.findViewById(R.id.rl_cloud_bar);
        rl_content = root.findViewById(R.id.rl_content);
        // The QR view's finish callback closes the dialog.
        rl_content.setCloudQRCallback(new CloudQRCallback() {
            @Override
            public void onFinish() {
                dismiss();
            }
        });
        rl_content.setShowPosition(8);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                rl_content.setRightLineEnable(false);
                // 1000*40 = 40,000 ms, posted on rl_content at every show, so the dialog closes
                // about 40 seconds after opening unless it was dismissed earlier.
                rl_content.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                },1000*40);
                rl_content.start();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The view is stopped and set to GONE; show() sets it back to VISIBLE, so the next
                // show displays it again.
                rl_content.stop();
                rl_content.setVisibility(View.GONE);
            }
        });
        // The background is a drawable built from a size scaled by getSizeByMinWidth(12) and a
        // solid gray.
        int sizeByMinWidth = DisplayHelper.getInstance(root.getContext()).getSizeByMinWidth(12);
        GradientDrawable drawable = SelectorUtil.getDrawable(sizeByMinWidth, Color.parseColor("#505259"));
        rl_content.setBackgroundDrawable(drawable);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show because onDismiss left the content GONE; without this line a
        // reopened dialog would be blank.
        rl_content.setVisibility(View.VISIBLE);
    }
}

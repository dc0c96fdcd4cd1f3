/*
 * A dialog that fetches the current user's invitation code, shows it, and lets the user copy a
 * promotional text with that code or share a web link. getLayout picks a portrait or landscape
 * layout from the device orientation, and initView finds the views and attaches the listeners.
 * Each time the dialog is shown it requests the code, focuses the copy button and registers
 * ShareResultReceiver; each dismiss unregisters that receiver. The code field starts as null and
 * is filled only by a successful response, so both buttons do nothing until a code has arrived.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.InvitationCode;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ClickBoardUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class ShareDialog extends BaseDialog {

    private ScoreTopBarLayout scoreTopBarLayout;
    private TextView tv_answer,tv_share_content,tv_mine_code;
    private PercentRelativeLayout rl_copy,btn_go_share;

    /**
     * Stays null until getInvitationCode succeeds; both buttons test it with TextUtils.isEmpty, so
     * clicks made before the response or after an error do nothing.
     */
    private String code=null;
    /**
     * A single receiver instance is reused across shows: registered in onShow and unregistered in
     * onDismiss.
     */
    private ShareResultReceiver shareResultReceiver=new ShareResultReceiver();


    public ShareDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Portrait gets its own layout; any other orientation value falls through to the landscape
        // layout.
        if(DeviceState.getOrientation(mContext)== Configuration.ORIENTATION_PORTRAIT){
            return R.layout.layout_share_protrait_dialog;
        }
        return R.layout.layout_share_dialog;
    }

    @Override
    public void initView(View root) {
        tv_answer=root.findViewById(R.id.tv_answer);
        tv_share_content=root.findViewById(R.id.tv_share_content);
        // The sentence starts with the subject name from SubjectManager; the copy handler below
        // builds the same sentence again for the clipboard.
        tv_share_content.setText(SubjectManager.getInstance().getSubjectName()+ "将在近期隆重推出战友招募玩法，随手转发邀请链接奖励拿到手软！");
        tv_answer.setText(Html.fromHtml("答案是：<font color=\"#FFE600\">会的</font>"));
        tv_mine_code=root.findViewById(R.id.tv_mine_code);

        scoreTopBarLayout= (ScoreTopBarLayout) root.findViewById(R.id.rl_title);
        scoreTopBarLayout.setTitleAndAction("分享链接", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rl_copy=root.findViewById(R.id.rl_copy);
        btn_go_share=root.findViewById(R.id.btn_go_share);
        // onShow runs on every show, so the code is fetched again and the receiver registered
        // again each time the dialog opens.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                getShareCode();
                rl_copy.requestFocus();
                IntentFilter filter=new IntentFilter();
                filter.addAction(ShareResultReceiver.SHARE_ACTION);
                mContext.registerReceiver(shareResultReceiver,filter);
            }
        });


        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Undoes the registration made in onShow, so each show and dismiss pair leaves no
                // receiver behind.
                mContext.unregisterReceiver(shareResultReceiver);
            }
        });

        btn_go_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(code)){
                    share();
                }
            }
        });
        rl_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(code)){
                    // The clipboard text is the promo sentence, a newline, and the code inside
                    // brackets, for example "…\n注册填我邀请码：【ABC123】".
                    String content=SubjectManager.getInstance().getSubjectName()+ "将在近期隆重推出战友招募玩法，随手转发邀请链接奖励拿到手软！\n注册填我邀请码：【"+code+"】";
                    ClickBoardUtil.copy2ClickBoard(mContext,content);
                }
            }
        });

        // One drawable is built from a size scaled by getSizeByMinWidth(8) and an ARGB color with
        // a low alpha byte (0x12), and the same instance is set on both buttons.
        GradientDrawable gradientDrawable = SelectorUtil.getDrawable(DisplayHelper.getInstance(mContext).getSizeByMinWidth(8), Color.parseColor("#12ffffff"));
        rl_copy.setBackgroundDrawable(gradientDrawable);
        btn_go_share.setBackgroundDrawable(gradientDrawable);

    }

    /**
     * Sends a fixed URL, a description that starts with the subject name, and a fixed title to
     * WxLoginHelper; it runs only once code is non-empty.
     */
    private void share() {
        String desc=SubjectManager.getInstance().getSubjectName()+"邀你一起游戏，快来成为我的战友。";
        String url="http://www.game-portal.example/h5/invite/index.html";
        WxLoginHelper.getInstance().shareWebUrl(mContext,url, desc,"手机就是游戏机");
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    /**
     * Reads the user name from InitInfo; if it is empty no request is made and code keeps its
     * value. Otherwise the name is sent as xyAccount, and the response stores the code and shows
     * it highlighted. onError is empty, so the label keeps its previous text.
     */
    private void getShareCode() {


        String id = InitInfo.getXyCloudUsername(mContext);
        if(!TextUtils.isEmpty(id)){
            Map<String,String>params=new HashMap<>();
            params.put("xyAccount",id);
            Api.getInvitationCode(params, new JsonCallback<InvitationCode>() {
                @Override
                public void onResponse(InvitationCode response) {
                    code=response.getUserInvitationCode();
                    tv_mine_code.setText(Html.fromHtml("注册填我邀请码：【<font color=\"#FFE600\">"+code+ "</font>】"));
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }


    /**
     * Inner receiver that only logs a broadcast whose action equals SHARE_ACTION; other actions
     * are ignored.
     */
    public class ShareResultReceiver extends BroadcastReceiver {

        /**
         * The same string goes into the IntentFilter in onShow, so only broadcasts with this
         * action reach the receiver while the dialog is shown.
         */
        public static final String SHARE_ACTION="com.lordalia.stvgamesdk.ShareResultReceiver";
        @Override
        public void onReceive(Context context, Intent intent) {

            String action =intent.getAction();
            if(SHARE_ACTION.equals(action)){
                LOG.i("ShareResult",action);
            }
        }
    }
}

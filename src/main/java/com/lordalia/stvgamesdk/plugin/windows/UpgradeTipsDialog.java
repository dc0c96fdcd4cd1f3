/*
 * A two-button alert dialog whose layout depends on orientation. initView finds the message, OK
 * and cancel views, and callers then set the text, the listeners and the cancel button's
 * visibility. On non-phone devices initial focus goes to OK for one particular channel value and
 * to cancel otherwise. The back key is ignored, and every touch release made with a finger and
 * every key event is reported through PluginMessage before normal dispatch.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class UpgradeTipsDialog extends BaseDialog {

    private TextView alertMsg;
    private Button alertOkBtn;
    private View roo_view;
    private Button alertCancelBtn;


    String TAGG="UpgradeTipsDialog";
    public UpgradeTipsDialog(@NonNull Context context) {
        super(context);
        // getLayout reads mContext for the orientation check and logs whether it is null.
        mContext=context;
    }

    @Override
    public int getLayout() {
        LOG.i(TAGG,"plugin_alert_dialog mContext"+(mContext==null?"null":"不为空"));
        if(DeviceState.getOrientation(mContext)== Configuration.ORIENTATION_PORTRAIT){
            return R.layout.upgrade_dialog_view_portrait;
        }
        return R.layout.upgrade_dialog_view;
    }


    @Override
    public void initView(View root) {
        LOG.i(TAGG,"plugin_alert_dialog 4");
        alertMsg = (TextView) root.findViewById(R.id.tv_msg);
        LOG.i(TAGG,"plugin_alert_dialog 5");
        alertOkBtn = (Button) root.findViewById(R.id.btn_ok);
        LOG.i(TAGG,"plugin_alert_dialog 6");
        alertCancelBtn = (Button) root.findViewById(R.id.btn_cancel);
        LOG.i(TAGG,"plugin_alert_dialog 7");
        roo_view=root.findViewById(R.id.roo_view);


        // Clears the padding on both buttons before their backgrounds are set.
        alertOkBtn.setPadding(0, 0, 0, 0);
        alertCancelBtn.setPadding(0, 0, 0, 0);
        LOG.i(TAGG,"plugin_alert_dialog 8");
        // Both branches set the same background; only the phone branch also sets the text size to
        // 18.
        if(DensityUtil.isPhone(null)){
            alertOkBtn.setBackgroundResource(R.drawable.login_btu_selector);
            alertCancelBtn.setBackgroundResource(R.drawable.login_btu_selector);
            alertOkBtn.setTextSize(18);
            alertCancelBtn.setTextSize
                    (18);
        } else{
            alertOkBtn.setBackgroundResource(R.drawable.login_btu_selector);
            alertCancelBtn.setBackgroundResource(R.drawable.login_btu_selector);
        }

        // Focus is set only on non-phone devices; the channel compare ignores case and is skipped
        // when mChannel is null.
        if(!DensityUtil.isPhone(null)){
            if(Launcher.mChannel!=null&&Launcher.mChannel.equalsIgnoreCase("shiboyun")){
                setFocusBtn(alertOkBtn);
            }else{
                setFocusBtn(alertCancelBtn);
            }
        }
    }

    /**
     * setFocusableInTouchMode lets requestFocus succeed even when the device is in touch mode.
     */
    private void setFocusBtn(Button btn) {
        btn.setFocusableInTouchMode(true);
        btn.setFocusable(true);
        btn.requestFocus();
    }

    /**
     * The body is empty, so back neither calls super nor dismisses; the dialog stays open.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Calls made before initView, or with an empty string, are ignored, and the message keeps the
     * layout's text.
     */
    public void setAlertMes(String str){
        if(this.alertMsg!=null) {
            if (!TextUtils.isEmpty(str)) {
                this.alertMsg.setText(str);
            }
        }
    }

    /**
     * The null guard means a listener set before initView is silently dropped.
     */
    public void setPositiveButton(View.OnClickListener listener){
        if(alertOkBtn!=null) {
            alertOkBtn.setOnClickListener(listener);
        }
    }
    public void setCancelButton(View.OnClickListener listener){
        if(alertCancelBtn!=null) {
            alertCancelBtn.setOnClickListener(listener);
        }
    }

    /**
     * Unlike the setters there is no null check, so this must run only after initView.
     */
    public void showCancleBtn() {
        alertCancelBtn.setVisibility(View.VISIBLE);
    }

    public void hideCancleBtn(){
        alertCancelBtn.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a release made with a finger reports onDeviceTypeMessage(false); a stylus or mouse
        // reports nothing, and every event still reaches super.
        if (ev.getAction() == MotionEvent.ACTION_UP){
            if (ev.getToolType(ev.getActionIndex()) == MotionEvent.TOOL_TYPE_FINGER){
                PluginMessage.onDeviceTypeMessage(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event, both down and up, is reported before normal dispatch, and the return
        // value comes from super.
        PluginMessage.pushDeviceTypeByKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }
}

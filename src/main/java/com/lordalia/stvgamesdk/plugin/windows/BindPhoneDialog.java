/*
 * Shows a dialog in which the logged-in user binds a phone number using an SMS code. The layout
 * comes from getLayout, and initView finds the views and wires them up. The resend button asks the
 * server to text a code for the "bind" purpose and drives its countdown from the reply. The OK
 * button sends the account name, app name, phone and code to the bind endpoint, then maps the
 * returned flag to a toast. A shared focus listener restyles the two input fields on devices that
 * DensityUtil does not treat as phones.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MessageResultUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.TimeButton;

import java.util.LinkedHashMap;

public class BindPhoneDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "BindPhoneDialog";
    private PercentRelativeLayout rl_bind_phone;
    private EditText et_phone;
    private EditText et_smscode;
    private Button btn_ok;
    private static LinkedHashMap<String, String> ctHashMap = new LinkedHashMap<String, String>();
    /**
     * Countdown button: startTimer runs after a valid send reply, and clearTimer runs on a failed
     * or rejected send so the user can try again.
     */
    private TimeButton btn_re_getcode;
    private TextView tv_title;

    public BindPhoneDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_bind_phone_dialog;
    }

    @Override
    public void initView(View view) {
        rl_bind_phone = (PercentRelativeLayout) view.findViewById(R.id.rl_bind_phone);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        // Both fields get their own instance of the same focus listener, which only restyles them
        // on non-phone devices.
        et_phone.setOnFocusChangeListener(new MyOnFouceListener());
        et_smscode = (EditText) view.findViewById(R.id.et_smscode);
        et_smscode.setOnFocusChangeListener(new MyOnFouceListener());

        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        btn_re_getcode = (TimeButton) view.findViewById(R.id.btn_re_getcode);
        btn_re_getcode.setOnClickListener(this);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id, because the dialog itself is the click listener for both
        // buttons.
        int id = v.getId();
        if (id == R.id.btn_ok) {
            bindPhone();
        } else if (id == R.id.btn_re_getcode) {
            getPhCode();
        }
    }

    private void getPhCode() {
        // An empty or whitespace-only number returns silently: no toast and no request, unlike
        // bindPhone, which shows a message.
        String mobile = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        Api.sendMessage(mobile, "bind", new JsonCallback<SendMessage>() {
            @Override
            public void onError(Exception error) {
                LOG.i(TAG, "getPhoneCode onError:" + error.getMessage());
                ToastUtil.show(mContext, error.getMessage());
                btn_re_getcode.clearTimer();
            }

            @Override
            public void onResponse(SendMessage response) {
                // MessageResultUitl.isEfficacy decides whether the send counts as accepted. Only
                // then does the countdown start, and focus moves to the code field on non-phone
                // devices.
                if (MessageResultUitl.isEfficacy(response)) {
                    if (!DensityUtil.isPhone(mContext)){
                        et_smscode.requestFocus();
                    }
                    btn_re_getcode.startTimer();
                } else {
                    btn_re_getcode.clearTimer();
                }
            }
        });
    }

    private void bindPhone() {
        Launcher launcher = Launcher.getInstance();
        // The account name is read from the login info held by the Launcher singleton. The
        // nickname getter is called, but its value is not kept.
        InitInfo initInfo = launcher.getUserLogin().getInitInfo();
        String xyAccountName = initInfo.getXyCloudUserName();
        initInfo.getUserNickName();
        String phone = et_phone.getText().toString().trim();
        String code = et_smscode.getText().toString().trim();
        // Both inputs are trimmed first, so either one being blank shows a toast saying the number
        // and code are required, and no request is sent.
        if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)){
            ToastUtil.show(mContext,"手机号和验证码不能为空");
            return;
        }
        LOG.i("devtag", "xyAccountName:" + xyAccountName);
        // The two empty strings fill the endpoint's two trailing parameters. The app name comes
        // from the current context.
        Api.phoneBind(xyAccountName, Utils.getAPPName(mContext), phone, code, "", "",
                new JsonCallback<BaseResult>() {
                    @Override
                    public void onError(Exception error) {
                        ToastUtil.show(mContext, "网络异常,请稍后重试~");
                    }

                    @Override
                    public void onResponse(BaseResult response) {
                        // A null response does nothing at all. Only a flag of "success" (case
                        // ignored) dismisses the dialog. For 407, 402, 403 and 408, a toast
                        // appears and the dialog stays open. Any other flag shows nothing.
                        if (response != null) {
                            String flag = response.getFlag();
                            if (flag.equalsIgnoreCase("success")) {
                                ToastUtil.show(mContext, "绑定成功");
                                dismiss();
                            } else if (flag.equals("407")) {
                                ToastUtil.show(mContext, "该手机号已经被注册");
                            } else if (flag.equalsIgnoreCase("402")) {
                                ToastUtil.show(mContext, "验证码失效");
                            } else if (flag.equalsIgnoreCase("403")) {
                                ToastUtil.show(mContext, "验证码错误");
                            } else if (flag.equalsIgnoreCase("408")) {
                                ToastUtil.show(mContext, "该手机号已经被绑定");
                            }
                        }
                    }
                });
    }

    @Override
    public int getBackGroundColor() {
        // An ARGB value with zero alpha, so the dialog window's own background is fully
        // transparent.
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled only on ACTION_DOWN. The dialog is dismissed, and the event still goes
        // to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    class MyOnFouceListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Phones return early, so the fields keep their default look there.
            if (DensityUtil.isPhone(mContext)){
                return;
            }
            if (v instanceof EditText) {
                EditText editText = (EditText) v;
                if (editText != null) {
                    int id = v.getId();
                    // Only the phone and code fields are restyled, via setEditViewStyle with the
                    // new focus state.
                    if (id == R.id.et_smscode || id == R.id.et_phone) {
                        setEditViewStyle(editText, hasFocus);
                    }
                }
            }
        }
    }
}

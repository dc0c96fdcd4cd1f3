/*
 * Drives the phone-based password reset step. It shows the bound phone number, requests an SMS
 * code for it, and checks the code the user types. setNumber supplies account and phone, which
 * initView, getPhCode and checkSMSCode all read, so it is meant to run before the view is built.
 * Tapping the code button calls Api.sendMessage and, on an accepted reply, starts the
 * CountDownButton. Tapping OK calls Api.checkSmsCode and, on a success flag, builds a
 * RetrievePasswordStep4Layout and passes it to the FragmentCallback.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MessageResultUitl;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.widgets.FragmentCallback;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class RetrievePasswordByPhoneLayout extends YTSFragment implements View.OnClickListener {
    private static final String TAG = "RetrievePasswordByPhoneLayout";
    private Context mContext;
    /**
     * account is what the server check uses, while phone is where the SMS is sent and what the tip
     * text shows.
     */
    private String account;
    private String phone;
    private CountDownButton getVerify;
    private EditText etVerifyCode;

    /**
     * Set through setForgetPasswordCallback; while it is null, a correct code produces no
     * navigation.
     */
    FragmentCallback fragmentCallback;

    public RetrievePasswordByPhoneLayout(Context context) {
        mContext = context;
    }

    public void setNumber(String account, String phone) {
        this.account = account;
        this.phone = phone;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_retrieve_password_by_phone, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.rl_left_layout).setVisibility(View.GONE);

        // phone is turned into a display string by StringUtils.getStarString3 with 3 and 4;
        // because it is read here, setNumber has to be called before onCreateView.
        String starPhone = StringUtils.getStarString3(phone, 3, 4);
        ScoreTopBarLayout scoreTopBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.tv_login_by_phone_tips);

        TextView tvRetrieveTips = view.findViewById(R.id.tv_retrieve_password_by_phone_tips);

        Button btuGetVerifyCode = view.findViewById(R.id.btu_ok);
        getVerify = view.findViewById(R.id.tv_retrieve_password_get_verify_code);

        etVerifyCode = view.findViewById(R.id.et_verify_code);
        // The countdown length is set once here, 60 * 1000 = 60000, but start() is only called
        // later, after the server accepts the SMS request.
        getVerify.init(60 * 1000);

        getVerify.setOnClickListener(this);
        btuGetVerifyCode.setOnClickListener(this);

        tvRetrieveTips.setText(String.format("您的账号已绑定：%s，点击获取验证码", starPhone));

        // The title is empty, and the bar's action closes this page with finish().
        scoreTopBarLayout.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setForgetPasswordCallback(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_retrieve_password_get_verify_code) {
            getPhCode();
        } else if (id == R.id.btu_ok) {
            checkSMSCode();
        }
    }

    private void getPhCode() {
        // Only account is checked here, while the request below is sent to phone with purpose
        // "reset"; with an empty account the tap is ignored and shows no message.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        Api.sendMessage(phone, "reset", new JsonCallback<SendMessage>() {

            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "getPhoneCode onError:" + e.getMessage());
                // The exception's own message is what the user sees.
                ToastUtil.show(mContext, e.getMessage());

            }

            @Override
            public void onResponse(SendMessage SendMessage) {
                // Only a reply that MessageResultUitl.isEfficacy accepts moves focus and starts
                // the countdown.
                if (MessageResultUitl.isEfficacy(SendMessage)) {
                    // Focus moves to the code field only when DensityUtil.isPhone returns false.
                    if (!DensityUtil.isPhone(mContext)) {
                        etVerifyCode.requestFocus();
                    }
                    getVerify.start();
                }
            }

        });
    }

    private void checkSMSCode() {
        String verCode = etVerifyCode.getText().toString().trim();
        // The empty check runs after trim, so a code made only of spaces is rejected locally and
        // no request is sent.
        if (TextUtils.isEmpty(verCode)) {
            ToastUtil.show(mContext, "短信验证码不能为空");
            return;
        }

        // Verification sends account and Launcher.mAppName, not phone, with the same "reset"
        // purpose that was used when sending.
        Api.checkSmsCode(account, Launcher.mAppName, verCode, "reset", new JsonCallback<BaseResult>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
            }

            @Override
            public void onResponse(BaseResult baseResult) {
                if (baseResult != null) {
                    String flag = baseResult.getFlag();
                    // Either "success" or "200" passes, compared case-insensitively; for example
                    // "SUCCESS" passes, while "500" shows the wrong-code toast. A null baseResult
                    // shows nothing at all.
                    if (flag.equalsIgnoreCase("success") || flag.equalsIgnoreCase("200")) {
                        if (fragmentCallback != null) {
                            // The verified code travels with account and phone, so the next step
                            // receives all three.
                            RetrievePasswordStep4Layout step4Layout = new RetrievePasswordStep4Layout(mContext);
                            step4Layout.initData(account, phone, verCode);
                            fragmentCallback.nextStep(step4Layout);
                        }
                    } else {
                        ToastUtil.show(mContext, "验证码错误");
                    }
                }
            }
        });
    }
}

/*
 * Lets a user resubmit their real name and national ID number in a dialog whose layout follows the
 * screen orientation. The OK button checks both fields locally, then opens a
 * CertificationConfirmDialog. Only when that dialog reports ok are the values sent with
 * Api.realNameUpdate, and the server's code becomes either a toast or the success path: clear the
 * input and the stored values, mark the real-name state, notify the caller, post an event and
 * dismiss. A QR panel opens an H5AddictionDialog in modify mode as a second route to the same
 * success handling. Leaving through the title bar or the back key reports cancel to the callback.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.paylib.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCertification;
import com.lordalia.stvgamesdk.plugin.module.addication.CertificationHelper;
import com.lordalia.stvgamesdk.plugin.module.addication.H5AddictionDialog;
import com.lordalia.stvgamesdk.plugin.module.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.CerificationResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DialogManager;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.InfoChange;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.RegexValidateUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class CertificationModifyDialog extends BaseDialog implements InfoChange{
    private static final String TAG = "CertificationDialog";
    private EditText et_name;
    private EditText et_id_card;
    private Button btn_ok;
    private String userName;
    boolean isForce=false;
    /**
     * Shares CertificationDialog's callback type: ok() runs after a successful or pending
     * certification and cancel() when the user backs out. It may be null, so every use checks it
     * first.
     */
    private CertificationDialog.CertificationDialogCallback callback;

    /**
     * The instance is handed to DialogManager and registered with UserInfoChangeObservable as soon
     * as it is built, before it is ever shown.
     */
    public CertificationModifyDialog(@NonNull Context context, CertificationDialog.CertificationDialogCallback callback) {
        super(context);
        this.callback=callback;
        DialogManager.getInstance().addDialog(this);
        UserInfoChangeObservable.getInstance().registerObserver(this);
    }

    @Override
    public int getLayout() {
        // Portrait gets its own layout; every other orientation value, undefined included, falls
        // through to the landscape layout.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_certification_modify_dialog_portrait;
        }
        return R.layout.layout_certification_modify_dialog;
    }

    @Override
    public void initView(View view) {
        et_name=view.findViewById(R.id.et_name);
        et_id_card=view.findViewById(R.id.et_id_card);
        btn_ok=view.findViewById(R.id.btn_ok);
        ScoreTopBarLayout top_back = view.findViewById(R.id.top_back);
        // The title bar's action does the same as the back key in onKeyDown: cancel the callback,
        // then dismiss.
        top_back.setTitleAndAction("修改实名认证信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.cancel();
                }
                dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                if (ucUserInfo != null) {
                    TextUtils.isEmpty(ucUserInfo.getNickName());
                }
            }
        });
        // Every dismissal stores whatever is still typed under the plain keys "name" and "idCard"
        // before clearing the fields. After a successful submit the fields are already cleared, so
        // empty strings are stored; after the H5 route the typed text is kept.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                PreferenceUitl.getInstance(mContext).saveString("name", et_name.getText().toString());
                PreferenceUitl.getInstance(mContext).saveString("idCard", et_id_card.getText().toString());
                et_id_card.setText("");
                et_name.setText("");
            }

        });

        PercentRelativeLayout rl_qr_layout=view.findViewById(R.id.rl_qr_layout);
        // The QR entry is hidden on phones and when ChannelUtils.isKukai() holds. Its click
        // listener is still attached, but a GONE view gets no clicks.
        if (DensityUtil.isPhone(mContext)||ChannelUtils.isKukai()){
            rl_qr_layout.setVisibility(View.GONE);
        }
        rl_qr_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A successful H5 certification bypasses the server call made in submit and goes
                // straight to marking the real-name state, notifying the callback and closing this
                // dialog. Cancelling in the H5 dialog leaves this one open.
                H5AddictionDialog h5AddictionDialog=new H5AddictionDialog(mContext, new CertificationDialog.CertificationDialogCallback() {
                    @Override
                    public void ok() {
                        //认证成功
                        CertificationHelper.getInstance().setRealNameState(true);
                        if (callback != null) {
                            callback.ok();
                        }
                        dismiss();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                // The H5 dialog is put into modify mode before it is shown.
                h5AddictionDialog.setModify(true);
                h5AddictionDialog.show();
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        // Eight hex digits with alpha 00, so the colour is fully transparent.
        return Color.parseColor("#00000000");
    }

    public void setUserName(String userName){
        this.userName=userName;
    }

    /**
     * The checks run in a fixed order and stop at the first failure with a single toast: empty
     * name, name failing checkChinese, empty ID, ID failing checkChinaIdCard. Both values are
     * trimmed first, so a name made only of spaces counts as empty. Nothing is sent until the user
     * confirms in the confirm dialog, which shows the same trimmed values.
     */
    public void submit(){

        LOG.i(TAG, "submit");
        // Declared final so the nested callbacks capture the values that passed validation, not
        // whatever the fields hold later.
        final String name = et_name.getText().toString().trim();
        final String idCard = et_id_card.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getContext(), "请输入姓名");
        } else if (!RegexValidateUtil.checkChinese(name)) {
            ToastUtil.show(getContext(), "请输入真实姓名");
        } else if (TextUtils.isEmpty(idCard)) {
            ToastUtil.show(getContext(), "请输入身份证号");
        } else if (!RegexValidateUtil.checkChinaIdCard(idCard)) {
            ToastUtil.show(getContext(), "请输入有效身份证号");
        } else {
            CertificationConfirmDialog certificationConfirmDialog;
            certificationConfirmDialog=new CertificationConfirmDialog(mContext, new CertificationDialog.CertificationDialogCallback() {
                @Override
                public void ok() {
                    // Runs only on the confirm dialog's ok; its cancel does nothing and leaves
                    // this dialog open with the input intact. A network error is only logged and
                    // shows the user no toast.
                    Api.realNameUpdate(name, idCard, new Api.ApiCallback<String>() {
                        @Override
                        public void onError(Exception e) {
                            LOG.e("sjy","UserIdCard has exception = "+e.getMessage());
                        }

                        @Override
                        public void onResponse(String data) {
                            LOG.i(TAG,data);
                            // A response that fails to parse gives null and is dropped without any
                            // message.
                            CerificationResult certificationBean= GsonUtil.parseJsonToBean(data,CerificationResult.class);
                            if(certificationBean!=null){
                                // Code 200 alone is not enough: verify must also be 1 or 2. For
                                // example, code 200 with verify 0 shows the failure toast and
                                // keeps the dialog open.
                                if(certificationBean.getCode()==200){
                                    int verify = certificationBean.getData().getVerify();
                                    if( verify== 1 || verify == 2) {
                                        et_name.getText().clear();
                                        et_id_card.getText().clear();
                                        // These per-user keys join the launcher's user name with a
                                        // suffix, so user "abc" gives "abc_name". They are
                                        // separate from the plain keys written in the dismiss
                                        // listener.
                                        PreferenceUitl.getInstance(mContext).saveString(Launcher.getInstance().getUserName() + "_name", "");
                                        PreferenceUitl.getInstance(mContext).saveString(Launcher.getInstance().getUserName() + "_idCard", "");
                                        ToastUtil.show(getContext(),"审核中");
                                        CertificationHelper.getInstance().setRealNameState(true);
                                        if (callback != null) {
                                            callback.ok();
                                        }
                                        // Besides the direct callback, success is broadcast as an
                                        // EventCertification on RxBus, and after dismiss it is
                                        // reported through PostStateThread.postLoginState(1).
                                        RxBus.getDefault().post(new EventCertification());
                                        dismiss();
                                        PostStateThread.getInstance().postLoginState(1);
                                    }else{
                                        ToastUtil.show(getContext(),"认证失败,请填写正确的身份证号和姓名");
                                    }
                                }else if(certificationBean.getCode()==4002){
                                    ToastUtil.show(getContext(),"认证失败");
                                }else if(certificationBean.getCode()==4003){
                                    ToastUtil.show(getContext(),"认证失败,该账号已实名");
                                }else if(certificationBean.getCode()==4005||certificationBean.getCode()==4004){
                                    ToastUtil.show(getContext(),"认证失败,该证件绑定账号数已到最大值");
                                }else if(certificationBean.getCode()==2001){
                                    ToastUtil.show(getContext(),certificationBean.getMessage());
                                }else {
                                    ToastUtil.show(getContext(),"认证失败");
                                }
                            }
                        }
                    });
                }

                @Override
                public void cancel() {

                }
            });
            certificationConfirmDialog.setRealName(name);
            certificationConfirmDialog.setUserIdCard(idCard);
            certificationConfirmDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of BACK is handled here, so cancel fires once per press. The event
        // is still passed on to super.onKeyDown afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (callback != null) {
                callback.cancel();
            }
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onChanged(UCUserInfo ucUserInfo) {
        if (ucUserInfo != null) {
            TextUtils.isEmpty(ucUserInfo.getNickName());
        }
    }
}

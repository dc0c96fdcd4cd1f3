/*
 * Collects a real name and ID number, checks them locally, and submits them for real-name
 * verification. A submission passes submit's checks, then an optional minor warning, then a
 * confirmation dialog. Only after that does Api.getUserIdCard run, and its result code picks the
 * toast and whether verification succeeded. Unfinished input is kept per user in preferences:
 * saved when the dialog is dismissed and restored when it is shown. The optional callback hears ok
 * on success and cancel on back or top-bar exit.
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
import com.lordalia.stvgamesdk.plugin.utils.IdCardUtil;
import com.lordalia.stvgamesdk.plugin.utils.InfoChange;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.RegexValidateUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class CertificationDialog extends BaseDialog implements InfoChange {
    private static final String TAG = "CertificationDialog";
    private String userName;
    private EditText et_name;
    private EditText et_id_card;
    private Button btn_ok;
    boolean isForce = false;
    /**
     * May be null; every use checks it first.
     */
    private CertificationDialogCallback callback;

    public CertificationDialog(@NonNull Context context, CertificationDialogCallback callback) {
        super(context);
        this.callback=callback;
        // The dialog registers with DialogManager and with UserInfoChangeObservable when
        // constructed, before it is ever shown.
        DialogManager.getInstance().addDialog(this);
        UserInfoChangeObservable.getInstance().registerObserver(this);
        setTranslucentStatus();
    }

    @Override
    public int getLayout() {
        // An orientation value of 1 selects the layout named portrait; any other value selects the
        // default layout.
        if (DeviceState.getOrientation(mContext) == 1) {
            return R.layout.layout_certification_dialog_portrait;
        } else {
            return R.layout.layout_certification_dialog;
        }
    }

    @Override
    public void initView(View view) {
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_id_card = (EditText) view.findViewById(R.id.et_id_card);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        ScoreTopBarLayout top_back = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        top_back.setTitleAndAction("实名认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the top bar reports cancel before dismissing, the same as the
                // back key in onKeyDown.
                if(callback!=null){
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
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UCUserInfo uc = UCUserInfo.getUcUserInfo(mContext);
                if(uc!=null){
                    TextUtils.isEmpty(uc.getNickName());
                }
                // Keys are the current user name plus a suffix, e.g. user "abc" reads "abc_name"
                // and "abc_idCard"; a missing key yields an empty field.
                String name = PreferenceUitl.getInstance(mContext).getString(Launcher.getInstance().getUserName() + "_name", "");
                et_name.setText(name);
                String idCard = PreferenceUitl.getInstance(mContext).getString(Launcher.getInstance().getUserName() + "_idCard", "");
                et_id_card.setText(idCard);
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Current text is saved before the fields are cleared, so the next show restores
                // whatever the player had typed.
                PreferenceUitl.getInstance(mContext).saveString(Launcher.getInstance().getUserName() + "_name", et_name.getText().toString());
                PreferenceUitl.getInstance(mContext).saveString(Launcher.getInstance().getUserName() + "_idCard", et_id_card.getText().toString());
                et_id_card.setText("");
                et_name.setText("");
            }
        });
        PercentRelativeLayout qr_layout= (PercentRelativeLayout) view.findViewById(R.id.rl_qr_layout);
        // The QR entry is hidden on phones or when ChannelUtils.isKukai() is true; its click
        // listener is attached either way.
        if(DensityUtil.isPhone(mContext)|| ChannelUtils.isKukai()){
            qr_layout.setVisibility(View.GONE);
        }
        qr_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new H5AddictionDialog(mContext, new CertificationDialogCallback() {
                    @Override
                    public void ok() {
                        // The H5 path counts as verified: it sets real-name state, forwards ok and
                        // closes this dialog; its cancel does nothing.
                        CertificationHelper.getInstance().setRealNameState(true);
                        if (callback!=null){
                            callback.ok();
                        }
                        dismiss();
                    }

                    @Override
                    public void cancel() {

                    }
                }).show();
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Checks run in order and the first failure shows a toast and stops. The order is empty name,
     * name failing checkChinese, empty ID, ID failing checkChinaIdCard, then the underage branch.
     * Input is trimmed first, so a name of only spaces counts as empty.
     */
    public void submit() {
        LOG.i(TAG, "submit");
        String realName = et_name.getText().toString().trim();
        String userIdCard = et_id_card.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.show(getContext(), "请输入姓名");
        } else if (!RegexValidateUtil.checkChinese(realName)) {
            ToastUtil.show(getContext(), "请输入真实姓名");
        } else if (TextUtils.isEmpty(userIdCard)) {
            ToastUtil.show(getContext(), "请输入身份证号");
        } else if (!RegexValidateUtil.checkChinaIdCard(userIdCard)) {
            ToastUtil.show(getContext(), "请输入有效身份证号");
        } else if(IdCardUtil.isUnderage(userIdCard)){
            // For a minor the warning dialog is shown first; only its positive button continues to
            // goSubmit, and closing it any other way ends the submission.
            final UserChildDialog userChildDialog = new UserChildDialog(getContext());
            userChildDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userChildDialog.dismiss();
                    goSubmit(realName, userIdCard);
                }
            });
            userChildDialog.show();
        } else{
            goSubmit(realName, userIdCard);
        }
    }

    private void goSubmit(final String realName, final String userIdCard) {
        // The network request runs only from the confirmation dialog's ok; its cancel leaves this
        // dialog open with the input intact.
        CertificationConfirmDialog certificationConfirmDialog=new CertificationConfirmDialog(mContext, new CertificationDialogCallback() {
            @Override
            public void ok() {
                Api.getUserIdCard(realName, userIdCard, new Api.ApiCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        // Errors are only logged, so the player sees no toast and the dialog stays
                        // open.
                        LOG.e("dev","UserIdCard has exception = "+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        LOG.i(TAG, response);
                        CerificationResult cerificationResult = GsonUtil.parseJsonToBean(response, CerificationResult.class);

                        // A response that does not parse into a result gives no feedback at all.
                        if (cerificationResult != null) {
                            if (cerificationResult.getCode() == 200) {

                                int verify=cerificationResult.getData().getVerify();
                                //认证失败
                                if(verify!=1&&verify!=2){
                                    CertificationHelper.getInstance().setRealNameState(false);
                                    ToastUtil.show(getContext(), "认证失败,请填写正确的身份证号和姓名");
                                }else{
                                    //认证通过
                                    et_name.getText().clear();
                                    et_id_card.getText().clear();
                                    PreferenceUitl.getInstance(mContext).saveString(Launcher.getInstance().getUserName() + "_name", "");
                                    PreferenceUitl.getInstance(mContext).saveString(Launcher.getInstance().getUserName() + "_idCard", "");
                                    ToastUtil.show(getContext(), "认证成功");
                                    CertificationHelper.getInstance().setRealNameState(true);
                                    // The callback is notified and the event posted before
                                    // dismiss, and the login state 1 is posted last.
                                    if(callback!=null){
                                        callback.ok();
                                    }
                                    RxBus.getDefault().post(new EventCertification());
                                    dismiss();
                                    PostStateThread.getInstance().postLoginState(1);
                                }
                            } else if (cerificationResult.getCode() == 4002) {
                                ToastUtil.show(getContext(), "认证失败");
                            }else if (cerificationResult.getCode() == 4003) {
                                ToastUtil.show(getContext(), "认证失败,该账号已实名");
                            } else if (cerificationResult.getCode() == 4005||cerificationResult.getCode() == 4004) {
                                ToastUtil.show(getContext(), "认证失败,该证件绑定账号数已到最大值");
                            } else if (cerificationResult.getCode() == 2001) {
                                ToastUtil.show(getContext(), cerificationResult.getMessage());
                            } else {
                                ToastUtil.show(getContext(), "认证失败");
                            }
                        }
                    }
                });
            }

            @Override
            public void cancel() {

            }
        });
        certificationConfirmDialog.setRealName(realName);
        certificationConfirmDialog.setUserIdCard(userIdCard);
        certificationConfirmDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press reports cancel and dismisses on key down, then still passes to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == event.KEYCODE_BACK) {
            if(callback!=null){
                callback.cancel();
            }
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onChanged(UCUserInfo uc) {
        if(uc!=null){
            TextUtils.isEmpty(uc.getNickName());
        }
    }

    /**
     * Besides this dialog's own callback, the same interface is used for the confirmation and H5
     * dialogs to report ok or cancel back here.
     */
    public interface CertificationDialogCallback {
        void ok();

        void cancel();
    }
}

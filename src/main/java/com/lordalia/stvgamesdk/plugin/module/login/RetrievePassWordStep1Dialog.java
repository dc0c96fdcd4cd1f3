/*
 * Reads and trims the account, asks RetrievePasswordVM to confirm it, and waits for the bind info
 * that the view model's LiveData sends back to an observer owned by this dialog. When a value
 * arrives, it opens RetrievePasswordStep2Dialog for recovery before login, passing the account,
 * phone, email and the security-question flag, and then closes itself.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.RetrievePasswordVM;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Step 1 of password recovery before login: the user enters the account, its bound phone, email
 * and security questions are looked up, and step 2 offers the ways that account can use.
 */
public class RetrievePassWordStep1Dialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "RetrievePassWordStep1Dialog";

    private EditText etAccount;
    private RetrievePasswordVM retrievePasswordVM;
    /**
     * Kept from the last Next press, so showStep2 passes on the account that was actually sent for
     * lookup, even if the field was edited since.
     */
    private String account;

    public RetrievePassWordStep1Dialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_retrieve_password_portrait;
        }
        return R.layout.layout_retrieve_password;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.tv_retrieve_password_tips);
        topBar.setTitleAndBack("找回密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        etAccount = (EditText) view.findViewById(R.id.et_account);
        // The hint and the toast for an empty field both use the subject's account description.
        etAccount.setHint("请输入" + SubjectManager.getInstance().getAccountDesc());
        Button btnNext = (Button) view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        etAccount.requestFocus();

        // The view model comes from a provider built on this dialog, and observe gets this dialog
        // as its owner.
        retrievePasswordVM = new ViewModelProvider(this).get(RetrievePasswordVM.class);
        retrievePasswordVM.getBindInfoMutableLiveData().observe(this, new Observer<XYBindInfo>() {
            @Override
            public void onChanged(XYBindInfo xyBindInfo) {
                showStep2(xyBindInfo);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            account = etAccount.getText().toString().trim();
            // Empty or whitespace-only input stops here with a toast, so confirmAccount never gets
            // an empty account.
            if (TextUtils.isEmpty(account)) {
                ToastUtil.show(mContext, "请输入" + SubjectManager.getInstance().getAccountDesc());
                return;
            }
            retrievePasswordVM.confirmAccount(account);
        }
    }

    private void showStep2(XYBindInfo xyBindInfo) {
        // An answer that arrives after the dialog was closed, or a null value, opens nothing.
        if (!isShowing() || xyBindInfo == null) {
            return;
        }
        RetrievePasswordStep2Dialog step2Dialog = new RetrievePasswordStep2Dialog(mContext);
        step2Dialog.setUIDialogType(account, xyBindInfo.getPhone(), xyBindInfo.getEmail(), xyBindInfo.isProtectSet(),
                RetrievePasswordStep2Dialog.TYPE_RETRIEVE_LOGIN_BEFORE);
        // Step 2 is configured, loaded and shown before this dialog is dismissed, so one of the
        // two is always on screen.
        step2Dialog.loadingUIDialogType();
        step2Dialog.show();
        dismiss();
    }
}

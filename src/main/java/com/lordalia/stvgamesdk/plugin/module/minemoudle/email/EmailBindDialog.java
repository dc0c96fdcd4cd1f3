/*
 * Dialog that drives EmailBindPresenter through one binding. On show it asks for the domain list;
 * the get-code button requests a bind code for the typed email, and the bind button sends email,
 * code and a type string. The presenter answers through the View methods: a sent code starts the
 * countdown, the first domain list builds a popup tied to the email field, and finish() announces
 * the new binding on RxBus and closes. The countdown is cancelled whenever the dialog is
 * dismissed.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.email;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventBindSuccess;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Binds an email to the account: the user enters the email (the configured domains are offered
 * after "@"), gets a code sent to it and enters the code.
 */
public class EmailBindDialog extends BaseMvpDialog<EmailBindContract.View, EmailBindPresenter> implements EmailBindContract.View, View.OnClickListener {

    /**
     * Type 0 binds a first email.
     */
    public static final int TYPE_BIND = 0;

    /**
     * Any value other than TYPE_BIND makes the bind request use type "change"; set it before the
     * bind button is pressed.
     */
    private int currentType = TYPE_BIND;
    private EditText etEmail;
    private EditText etCode;
    private CountDownButton btGetCode;
    private ListPopupWindow suffixPopup;

    public EmailBindDialog(@NonNull Context context) {
        super(context);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Runs on every show, but showEmailSuffixList builds the popup only once, so later
                // lists are ignored.
                presenter.getEmailSuffixList();
                etEmail.requestFocus();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops the countdown so it does not keep running after the dialog is gone.
                btGetCode.cancel();
            }
        });
    }

    @Override
    protected EmailBindPresenter createPresenter() {
        return new EmailBindPresenter(this);
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_bind_email_dialog_portrait;
        }
        return R.layout.layout_bind_email_dialog;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("绑定邮箱", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        etEmail = (EditText) view.findViewById(R.id.et_email);
        etCode = (EditText) view.findViewById(R.id.et_code);
        btGetCode = (CountDownButton) view.findViewById(R.id.bt_getCode);
        // 60 * 1000 = 60000 is the countdown length; it starts only when the presenter reports the
        // code as sent.
        btGetCode.init(60 * 1000);
        Button btBind = (Button) view.findViewById(R.id.bt_bind);
        btGetCode.setOnClickListener(this);
        btBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The email is read and trimmed for both buttons; no emptiness check is made here for it.
        String email = etEmail.getText().toString().trim();
        if (v.getId() == R.id.bt_getCode) {
            // The code request always uses type "bind", whatever currentType is.
            presenter.getEmailVerificationCode(email, "bind");
        } else if (v.getId() == R.id.bt_bind) {
            String code = etCode.getText().toString().trim();
            // An empty code stops with a toast and no request.
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(mContext, "验证码不能为空");
                return;
            }
            presenter.emailBind(email, code, currentType == TYPE_BIND ? "bind" : "change");
        }
    }

    @Override
    public void getEmailVerificationSuccess() {
        ToastUtil.show(mContext, "验证码已发送到邮箱");
        btGetCode.start();
        etCode.requestFocus();
    }

    @Override
    public void checkEmailVerificationSuccess() {
    }

    /**
     * Typing "@" offers the domains; picking one completes the address.
     */
    @Override
    public void showEmailSuffixList(final String[] emailSuffixes) {
        // Guard so repeated suffix lists neither build a second popup nor add a second text
        // watcher.
        if (suffixPopup != null) {
            return;
        }
        suffixPopup = new ListPopupWindow(mContext);
        suffixPopup.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, emailSuffixes));
        suffixPopup.setAnchorView(etEmail);
        // Non-modal so the email field keeps taking input while the list is open.
        suffixPopup.setModal(false);
        suffixPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = etEmail.getText().toString();
                int at = text.indexOf('@');
                String name = at >= 0 ? text.substring(0, at) : text;
                etEmail.setText(name + "@" + emailSuffixes[position]);
                // The cursor moves to the end of the completed address.
                etEmail.setSelection(etEmail.length());
                suffixPopup.dismiss();
            }
        });
        etEmail.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // The list opens when the text ends in @, e.g. after typing "tom@", and is not
                // reopened while it is showing.
                if (s.toString().endsWith("@") && !suffixPopup.isShowing()) {
                    suffixPopup.show();
                }
            }
        });
    }

    @Override
    public void finish() {
        // The event is posted before dismissing, and dismissing also cancels the countdown through
        // the dismiss listener.
        RxBus.getDefault().post(new EventBindSuccess());
        dismiss();
    }
}

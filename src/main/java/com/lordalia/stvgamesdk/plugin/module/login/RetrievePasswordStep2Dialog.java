/*
 * Shows the second step of a password recovery or change flow: a menu of routes (phone code, email
 * code, security question, person) where each row opens its own follow-up dialog. Callers store
 * the account, phone, email, protection flag and flow type through setUIDialogType or the single
 * setters before show(), because onShow reads them to decide which rows are visible.
 * loadingUIDialogType writes into the title bar and text views found in initView, so it needs
 * initView to have run first. Focus changes repaint the rows with a border, and a broadcast
 * receiver registered on show and removed on dismiss lets other dialogs close this one.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.email.EmailUpdateDialog;
import com.lordalia.stvgamesdk.plugin.module.secretquestion.UserSecretQuestionDialog;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.PhoneConfirmDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class RetrievePasswordStep2Dialog extends BaseDialog implements View.OnClickListener, View.OnFocusChangeListener{

    private static final String TAG = "RetrievePasswordStep2Layout";
    public static final int TYPE_RETRIEVE_LOGIN_BEFORE = 0;//默认情况，找回密码
    /**
     * TYPE_REBY_OLDPWD and TYPE_NEW_PEDED are the non-default flow types; onClick treats both
     * alike and sends the user to modify-style dialogs, while loadingUIDialogType gives each its
     * own title.
     */
    public static final int TYPE_REBY_OLDPWD = 1;
    public static final int TYPE_NEW_PEDED = 2;

    private ScoreTopBarLayout back;
    private PercentRelativeLayout passwordLayout;
    private PercentRelativeLayout personLayout;
    private PercentRelativeLayout questionLayout;
    private PercentRelativeLayout emailLayout;
    private String account;
    private String phone;
    private View rootView;

    private TextView tv_phone;
    private TextView tv_email;
    private TextView tv_question;
    private TextView tv_persion;
    private String email;
    /**
     * When true, the question row can be shown (if no phone or email is set) and gets a click
     * listener in onShow.
     */
    private boolean isProtectSet;
    private int currentType;


    /**
     * Border drawable shared by all four rows; onFocusChange puts it on whichever row gains focus.
     */
    private GradientDrawable selectorDrawable;
    /**
     * Dividers paired one-to-one with the phone, email, question and person rows; each is hidden
     * while its row is focused and shown again on any focus loss.
     */
    private View line1;
    private View line2;
    private View line3;
    private View line4;

    public RetrievePasswordStep2Dialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Only a portrait orientation selects the portrait layout; every other value gets the
        // landscape one.
        if(DeviceState.getOrientation(mContext)== Configuration.ORIENTATION_PORTRAIT){
            return R.layout.layout_retrieve_password_step_2_portrait;
        }
        return R.layout.layout_retrieve_password_step_2;
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    /**
     * A non-empty phone makes the phone row the one shown in onShow, and both values are passed on
     * to the phone dialogs.
     */
    public void setRetrievePasswordByPhone(String account, String phone) {
        this.account = account;
        this.phone = phone;
    }

    public void setProtectSet(boolean protectSet) {
        isProtectSet = protectSet;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public void initView(View view) {
        rootView = view;
        back = (ScoreTopBarLayout) view.findViewById(R.id.tv_retrieve_password_tips);
        back.setTitleAndBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        passwordLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_retrieve_password_by_number_parent_layout);
        personLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_retrieve_password_by_person_parent_layout);

        questionLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_retrieve_password_by_question_parent_layout);
        emailLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_retrieve_password_by_email_parent_layout);
        final PercentRelativeLayout rl_parent_root = (PercentRelativeLayout) view.findViewById(R.id.rl_parent_root);

        line1 = view.findViewById(R.id.register_password_step_2_line1);
        line2 = view.findViewById(R.id.register_password_step_2_line2);
        line3 = view.findViewById(R.id.register_password_step_2_line3);
        line4 = view.findViewById(R.id.register_password_step_2_line4);

        tv_phone = (TextView) view.findViewById(R.id.tv_retrieve_by_phone);
        tv_email = (TextView) view.findViewById(R.id.tv_retrieve_by_email);
        tv_question = (TextView) view.findViewById(R.id.tv_retrieve_by_question);
        tv_persion = (TextView) view.findViewById(R.id.tv_retrieve_by_persion);
        // Focus listeners are attached here, but click listeners wait for onShow, where the
        // question row only gets one when isProtectSet is true.
        passwordLayout.setOnFocusChangeListener(this);
        personLayout.setOnFocusChangeListener(this);
        questionLayout.setOnFocusChangeListener(this);
        emailLayout.setOnFocusChangeListener(this);

        // Radius and stroke width come from base values 12 and 2 scaled by DisplayHelper; the fill
        // color has zero alpha, so only the stroke is visible.
        int radius = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
        int width = DisplayHelper.getInstance(mContext).getSizeByMinWidth(2);
        selectorDrawable = SelectorUtil.getDrawable(radius, Color.parseColor("#00000000"), width, Color.parseColor("#FFE600"));


        // One receiver instance is captured by both the show and dismiss listeners, so the object
        // that was registered is the same one unregistered.
        final CloseBroadcast closeBroadcast = new CloseBroadcast();

        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Unregistering relies on onShow having registered the receiver first;
                // Context.unregisterReceiver throws IllegalArgumentException for a receiver that
                // is not registered.
                mContext.unregisterReceiver(closeBroadcast);
            }
        });

        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                IntentFilter intentFilter = new IntentFilter("com.lordalia.close.page");
                mContext.registerReceiver(closeBroadcast, intentFilter);
                // At most one of the phone, email and question rows is visible, by priority phone,
                // then email, then question; e.g. empty phone, set email and isProtectSet true
                // shows only the email row. The person row is never hidden here, so with none set
                // it is the only option.
                if(!TextUtils.isEmpty(phone)){
                    passwordLayout.setVisibility(View.VISIBLE);
                    emailLayout.setVisibility(View.GONE);
                    questionLayout.setVisibility(View.GONE);
                }else if(!TextUtils.isEmpty(email)){
                    passwordLayout.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.VISIBLE);
                    questionLayout.setVisibility(View.GONE);
                }else if(isProtectSet){
                    passwordLayout.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.GONE);
                    questionLayout.setVisibility(View.VISIBLE);
                }else{
                    passwordLayout.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.GONE);
                    questionLayout.setVisibility(View.GONE);
                }

                if(isProtectSet){
                    questionLayout.setOnClickListener(RetrievePasswordStep2Dialog.this);
                }
                passwordLayout.setOnClickListener(RetrievePasswordStep2Dialog.this);
                personLayout.setOnClickListener(RetrievePasswordStep2Dialog.this);
                emailLayout.setOnClickListener(RetrievePasswordStep2Dialog.this);

                // Only the phone and person rows are made focusable in touch mode on non-phone
                // devices, and the phone row takes first focus, which fires onFocusChange and
                // draws its border.
                if(DensityUtil.isPhone(getContext())){
                    //手机上让根布局获得焦点，选项不显示选中状态
                    rl_parent_root.setFocusable(true);
                    rl_parent_root.setFocusableInTouchMode(true);
                    rl_parent_root.requestFocus();
                }else{
                    passwordLayout.setFocusableInTouchMode(true);
                    personLayout.setFocusableInTouchMode(true);
                    passwordLayout.requestFocus();
                }

            }
        });
    }



    /**
     * Closes this dialog when the "com.lordalia.close.page" broadcast arrives, letting later steps
     * shut the whole flow.
     */
    private class CloseBroadcast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(TextUtils.isEmpty(intent.getAction()))return;
            if("com.lordalia.close.page".endsWith(intent.getAction())){
                RetrievePasswordStep2Dialog.this.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each click opens the next dialog on the same context while this dialog stays open
        // underneath; later steps can close it through the close broadcast.
        int id = v.getId();
        if (id == R.id.rl_retrieve_password_by_number_parent_layout) {
            // In the default flow the phone dialog receives the account and phone; in the other
            // flows PhoneConfirmDialog opens in modify mode with the stored phone.
            if(currentType == TYPE_RETRIEVE_LOGIN_BEFORE){
                // 通过手机找回密码
                RetrievePasswordByPhoneDialog dialog = new RetrievePasswordByPhoneDialog(mContext);
                dialog.setNumber(account, phone);
                dialog.show();
            }else{
                //修改密码等
                PhoneConfirmDialog phoneConfirmDialog = new PhoneConfirmDialog(mContext);
                phoneConfirmDialog.setCurrentType(PhoneConfirmDialog.TYPE_MODIFY);
                phoneConfirmDialog.setLastPhone(phone);

                phoneConfirmDialog.show();

            }
        } else if (id == R.id.rl_retrieve_password_by_person_parent_layout) {
            new RetrievePasswordStep3Dialog(mContext).show();

        }  else if (id == R.id.rl_retrieve_password_by_email_parent_layout) {
            // EmailUpdateDialog gets type 3 in the default recovery flow and 2 in both other
            // flows; the email and account are passed either way.
            int type;
            if(currentType== TYPE_RETRIEVE_LOGIN_BEFORE){
                type = 3;
            }else{
                type = 2;
            }
            EmailUpdateDialog emailBindDialog = new EmailUpdateDialog(mContext);
            emailBindDialog.setCurrentType(type);
            emailBindDialog.setLastEmail(email);
            emailBindDialog.setAccount(account);
            emailBindDialog.show();
        }
        else if (id == R.id.rl_retrieve_password_by_question_parent_layout) {
            UserSecretQuestionDialog userSecretQuestionDialog;
            // Only the default flow passes the account, in find mode; the other flows open the
            // question dialog in modify mode without it.
            if(currentType== TYPE_RETRIEVE_LOGIN_BEFORE){
                 userSecretQuestionDialog = new UserSecretQuestionDialog(mContext, UserSecretQuestionDialog.TYPE_CHECK_FIND, account);
            }else{
                userSecretQuestionDialog = new UserSecretQuestionDialog(mContext, UserSecretQuestionDialog.TYPE_CHECK_MODIFY);
            }
            userSecretQuestionDialog.show();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is consumed by returning true after dismissing, so it never reaches the super call;
        // all other keys fall through to BaseDialog.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // The cast relies on every view registered for focus being a ViewGroup, which holds for
        // the four rows; children mirror the focus state through their selected flag.
        ViewGroup viewGroup = (ViewGroup) v;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            view.setSelected(hasFocus);
        }
        // A gaining row gets the border and hides its divider, but any loss of focus takes the
        // else branch and resets all four rows; so when focus moves from phone to email, the phone
        // row's loss clears everything and the email row's gain then highlights it and hides
        // line2.
        if (v.getId() == R.id.rl_retrieve_password_by_number_parent_layout && hasFocus) {
            passwordLayout.setBackground(selectorDrawable);
            line1.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rl_retrieve_password_by_email_parent_layout && hasFocus) {
            emailLayout.setBackground(selectorDrawable);
            line2.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rl_retrieve_password_by_question_parent_layout && hasFocus) {
            questionLayout.setBackground(selectorDrawable);
            line3.setVisibility(View.GONE);
        }
        else if (v.getId() == R.id.rl_retrieve_password_by_person_parent_layout && hasFocus) {
            personLayout.setBackground(selectorDrawable);
            line4.setVisibility(View.GONE);
        } else {
            passwordLayout.setBackgroundResource(android.R.color.transparent);
            emailLayout.setBackgroundResource(android.R.color.transparent);
            questionLayout.setBackgroundResource(android.R.color.transparent);
            personLayout.setBackgroundResource(android.R.color.transparent);

            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            line4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stores the values, so it must run before show() to affect row visibility;
     * loadingUIDialogType must still be called to update the texts.
     */
    public void setUIDialogType(String account,String phone,String email, boolean isProtectSet, int currentType){
        setRetrievePasswordByPhone(account,phone);
        setEmail(email);
        setProtectSet(isProtectSet);
        setCurrentType(currentType);
    }
    public void loadingUIDialogType(){
        String titleString;
        // Any currentType other than the two non-default types falls back to the default recovery
        // title, which is then appended to each row's label prefix.
        if(currentType == TYPE_REBY_OLDPWD){
            titleString = "修改密码";
        }else if(currentType == TYPE_NEW_PEDED){
            titleString = "设置新密码";
        }else {
            titleString = "找回密码";

        }
        back.setTitle(titleString);
        tv_phone.setText("通过手机验证码方式"+titleString);
        tv_email.setText("通过邮箱验证码方式"+titleString);
        tv_question.setText("通过密保问题方式"+titleString);
        tv_persion.setText("通过联系客服方式"+titleString);
    }
}
